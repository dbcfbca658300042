/*
 * Holds a fixed two-way table between MySQL column types and short Java type names, filled once by
 * the static block through add. SqlParser uses mysqlToJava for each column; both lookups throw a
 * RuntimeException for unknown keys instead of returning null.
 */
package io.gitee.kingdonwang.tool.sql;

import java.util.HashMap;
import java.util.Map;

public class TypeTranslator {
    private static final Map<String, String> MYSQL_TO_JAVA_MAP = new HashMap<>(64);
    private static final Map<String, String> JAVA_TO_MYSQL_MAP = new HashMap<>(64);

    static {
        add("int", "Integer");
        add("tinyint", "Integer");
        add("bigint", "Long");
        add("varchar", "String");
        add("datetime", "Date");
        add("date", "Date");
        add("timestamp", "Date");
        add("float", "Double");
        add("decimal", "BigDecimal");
        add("text", "String");
        add("longtext", "String");
        add("json", "String");
    }

    private static void add(String mysqlType, String javaType) {
        MYSQL_TO_JAVA_MAP.put(mysqlType, javaType);
        // Several MySQL types share a Java type, so later add calls overwrite the reverse entry:
        // javaToMysql("String") gives json, "Date" gives timestamp, and "Integer" gives tinyint.
        JAVA_TO_MYSQL_MAP.put(javaType, mysqlType);
    }

    public static String mysqlToJava(String mysqlType) throws Exception {
        String javaType = MYSQL_TO_JAVA_MAP.get(mysqlType);
        if (null == javaType) {
            throw new RuntimeException("Java type is not found,mysqlType type:".concat(mysqlType));
        }
        return javaType;
    }

    public static String javaToMysql(String javaType) throws Exception {
        String mysqlType = JAVA_TO_MYSQL_MAP.get(javaType);
        if (null == mysqlType) {
            throw new RuntimeException("Mysql type is not found,java type:".concat(javaType));
        }
        return mysqlType;
    }

}
