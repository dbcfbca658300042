/*
 * Maps a short Java type name, as TypeTranslator yields it, to the fully qualified class the
 * generated model must import, or to null for java.lang types that need no import.
 */
package io.gitee.kingdonwang.tool.sql;

import java.util.HashMap;
import java.util.Map;

public class JavaTypeAliasTranslator {
    private static final String IGNORE = "ignore";
    private static final Map<String, String> MAP = new HashMap<>(64);

    static {
        MAP.put("BigDecimal", "java.math.BigDecimal");
        MAP.put("Date", "java.util.Date");
        //不需要处理的
        MAP.put("Integer", IGNORE);
        MAP.put("Long", IGNORE);
        MAP.put("Double", IGNORE);
        MAP.put("String", IGNORE);
    }

    public static String parseClassFullName(String alias) throws Exception {
        String fullName = MAP.get(alias);
        // An unknown alias throws instead of returning null, so a null result only ever means that
        // no import is needed.
        if (null == fullName) {
            throw new RuntimeException("Full name is not found,alias:".concat(alias));
        }
        if (IGNORE.equals(fullName)) {
            return null;
        } else {
            return fullName;
        }
    }

}
