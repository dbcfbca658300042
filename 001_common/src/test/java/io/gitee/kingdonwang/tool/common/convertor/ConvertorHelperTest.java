/*
 * Checks that ConvertorHelper maps one object, or each list element, through a function, and that
 * a null input gives null. The list form keeps null results in place unless its flag is true.
 */
package io.gitee.kingdonwang.tool.common.convertor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ConvertorHelperTest {

    @Test
    void convertsOneObjectAndListsKeepingOrDroppingNulls() {
        assertEquals(Integer.valueOf(3), ConvertorHelper.convert("abc", String::length));
        assertNull(ConvertorHelper.convert(null, String::length));
        assertEquals(Arrays.asList(1, null, 2), ConvertorHelper.convertList(Arrays.asList("a", null, "bb"), String::length));
        assertEquals(Arrays.asList(1, 2), ConvertorHelper.convertList(Arrays.asList("a", null, "bb"), String::length, true));
        // The flag drops null results as well as null inputs: "a" maps to null and is dropped,
        // which leaves [2].
        assertEquals(Arrays.asList(2), ConvertorHelper.convertList(Arrays.asList("a", "bb"), s -> s.length() > 1 ? 2 : null, true));
    }
}
