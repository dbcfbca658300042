/*
 * Tests AbstractNoGenerator, which builds a number from the enum's prefix, today's date as
 * yyyyMMdd and the index the subclass returns. The index is left-padded with zeros to the enum's
 * suffix length. FixedNoGenerator always returns the index it was built with, so the expected text
 * can be written out.
 */
package io.gitee.kingdonwang.tool.common.util.nogenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class AbstractNoGeneratorTest {

    enum ReportNo implements INoGenerateEnum {
        CHECK;

        @Override
        public String getValue() {
            return "check";
        }

        @Override
        public String getDesc() {
            return "检查";
        }

        @Override
        public String getNoPrefix() {
            return "CK";
        }

        @Override
        public int getNoSuffixLength() {
            return 3;
        }
    }

    static class FixedNoGenerator extends AbstractNoGenerator {
        private final long index;

        FixedNoGenerator(long index) {
            this.index = index;
        }

        /**
         * The generator asks the subclass for the running index of each enum. Here the index is
         * the same for every enum.
         */
        @Override
        protected Long getNoIndex(INoGenerateEnum noGenerateEnum) {
            return index;
        }
    }

    @Test
    void generatesPrefixDateAndPaddedIndex() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Index 7 with suffix length 3 is padded to "007", giving "CK" + today's date + "007".
        assertEquals("CK" + today + "007", new FixedNoGenerator(7).generateReportNo(ReportNo.CHECK));
        assertEquals("CK" + today + "999", new FixedNoGenerator(999).generateReportNo(ReportNo.CHECK));
    }

    @Test
    void refusesAnIndexPastTheDailyLimit() {
        // 1000 needs four digits, more than the suffix length of 3 allows, so generation throws.
        // 999 is the largest index one day can take.
        assertThrows(RuntimeException.class, () -> new FixedNoGenerator(1000).generateReportNo(ReportNo.CHECK));
    }
}
