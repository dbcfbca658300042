package io.gitee.kingdonwang.tool.common.util;

/**
 * string helper
 *
 */
public class StringHelper {

    /**
     * A null object gives an empty string.
     */
    public static String toString(Object object) {
        return null == object ? "" : object.toString();
    }

    /**
     * combine parts with separator, e.g. ("-", "a", "b") gives "a-b"
     */
    public static String combine(String separator, String... parts) {
        return String.join(separator, parts);
    }

    /**
     * underscore to camel case, e.g. created_at gives createdAt
     */
    public static String underscoreToCamelCase(String underscore) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : underscore.toCharArray()) {
            if (c == '_') {
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
