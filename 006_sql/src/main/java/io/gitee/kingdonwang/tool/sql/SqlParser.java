/*
 * Turns lines of MySQL column definitions, read from the classpath under sqlParser/, into MyBatis
 * scaffolding text. parse hands each line to parseLine, which returns one Java property
 * declaration and, as side effects, appends the column name to columnList and any needed import to
 * importTypeList. The generators run only after every line is parsed, because each needs the full,
 * ordered column list. They write a model, a resultMap, a column fragment, an insert and an
 * update, each to its own file under sqlParser/.
 */
package io.gitee.kingdonwang.tool.sql;

import io.gitee.kingdonwang.tool.common.util.ClassPathResourcesFileUtils;
import io.gitee.kingdonwang.tool.common.util.StringHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SqlParser {

    public static void parse(String fileClassPath, SqlParseOption option) throws Exception {
        StringBuilder modelContent = new StringBuilder();
        // Being a set, an import added once per line, such as TableField, is written only once,
        // but the order of imports in the model is not fixed.
        Set<String> importTypeList = new HashSet<>();
        List<String> propertyList = new ArrayList<>();
        List<String> columnList = new ArrayList<>();
        // 读取sql文件内容
        String read = ClassPathResourcesFileUtils.read("sqlParser/".concat(fileClassPath));
        //解析每一行
        String[] lines = read.split("\n");
        for (String line : lines) {
            propertyList.add(parseLine(option, line, importTypeList, columnList));
        }
        //生成model
        generateModel(modelContent, importTypeList, propertyList);
        //生成baseResultMap
        generateResultMap(columnList);
        //生成baseColumn
        generateBaseColumn(columnList);
        //生成insert
        generateInsert(columnList);
        //生成update
        generateUpdate(columnList);
    }

    private static void generateResultMap(List<String> columnList) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<resultMap id=\"baseResultMap\" type=\"\">\n");
        for (String column : columnList) {
            // Only a column named exactly id becomes the id element; every other column, such as
            // create_time, becomes a result element whose property is what underscoreToCamelCase
            // derives from it.
            if ("id".equals(column)) {
                sb.append("<id property=\"id\" column=\"id\"/>\n");
            } else {
                String property = StringHelper.underscoreToCamelCase(column);
                sb.append("<result property=\"").append(property).append("\" column=\"").append(column).append("\"/>\n");
            }
        }
        sb.append("</resultMap>");
        ClassPathResourcesFileUtils.coverWrite("sqlParser/resultMap.txt", sb.toString());
    }

    private static void generateBaseColumn(List<String> columnList) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<sql id=\"baseColumn\">\n");
        // Stops one short so the last column is written without a trailing comma; an empty list
        // makes get(-1) throw, so at least one column is required.
        for (int i = 0; i < columnList.size() - 1; i++) {
            sb.append(columnList.get(i)).append(",\n");
        }
        sb.append(columnList.get(columnList.size() - 1)).append("\n");
        sb.append("</sql>\n\n");
        ClassPathResourcesFileUtils.coverWrite("sqlParser/baseColumn.txt", sb.toString());
    }

    private static void generateInsert(List<String> columnList) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<insert id=\"insert\" parameterType=\"\">\n");
        sb.append("INSERT INTO [[tableName]] (\n");
        // The column list and the VALUES list use the same null checks in the same order, so each
        // value lines up with its column. Each entry starts with a comma, and trim drops the first.
        sb.append("<trim prefixOverrides=\",\">\n");
        for (int i = 0; i < columnList.size() - 1; i++) {
            sb.append("<if test=\"").append(StringHelper.underscoreToCamelCase(columnList.get(i))).append(" != null\">\n");
            sb.append(",").append(columnList.get(i)).append("\n");
            sb.append("</if>\n");
        }
        // The last column gets the same if block as the loop body; like generateBaseColumn this
        // needs at least one column.
        sb.append("<if test=\"").append(StringHelper.underscoreToCamelCase(columnList.get(columnList.size() - 1))).append(" != null\">\n");
        sb.append(",").append(columnList.get(columnList.size() - 1)).append("\n");
        sb.append("</if>\n");
        sb.append("</trim>\n");
        sb.append(") VALUES (").append("\n");
        sb.append("<trim prefixOverrides=\",\">\n");
        for (int i = 0; i < columnList.size() - 1; i++) {
            sb.append("<if test=\"").append(StringHelper.underscoreToCamelCase(columnList.get(i))).append(" != null\">\n");
            sb.append(",").append("#{").append(StringHelper.underscoreToCamelCase(columnList.get(i))).append("}\n");
            sb.append("</if>\n");
        }
        sb.append("<if test=\"").append(StringHelper.underscoreToCamelCase(columnList.get(columnList.size() - 1))).append(" != null\">\n");
        sb.append(",").append("#{").append(StringHelper.underscoreToCamelCase(columnList.get(columnList.size() - 1))).append("}\n</if>\n</trim>\n)\n");
        sb.append("</insert>");

        ClassPathResourcesFileUtils.coverWrite("sqlParser/insert.txt", sb.toString());
    }

    private static void generateUpdate(List<String> columnList) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<update id=\"update\" parameterType=\"\">\n");
        sb.append("UPDATE [[tableName]]\n");
        sb.append("<set>\n");
        // Unlike the last-column split in insert, this loops over all columns, id included; each
        // entry starts with a comma, which the MyBatis set element removes when it comes first.
        for (int i = 0; i < columnList.size(); i++) {
            String property = StringHelper.underscoreToCamelCase(columnList.get(i));
            sb.append("<if test=\"").append(property).append(" != null\">\n");
            sb.append("    ,").append(columnList.get(i)).append(" = ").append("#{").append(property).append("}\n");
            sb.append("</if>\n");
        }
        sb.append("</set>\n");
        // The row is always matched on #{id}, whatever columns were parsed.
        sb.append("WHERE id = #{id}\n");
        sb.append("</update>");
        ClassPathResourcesFileUtils.coverWrite("sqlParser/update.txt", sb.toString());
    }

    /**
     * Writes every import, then the blank separator, then the property blocks in the file's line
     * order.
     */
    private static void generateModel(StringBuilder content, Set<String> importTypeList, List<String> propertyList) throws IOException {
        for (String importType : importTypeList) {
            content.append("import ").append(importType).append(";\n");
        }
        content.append("\n\n\n");
        for (String property : propertyList) {
            content.append(property);
        }
        ClassPathResourcesFileUtils.coverWrite("sqlParser/model.txt", content.toString());
    }

    private static String parseLine(SqlParseOption option, String line, Set<String> importTypeList, List<String> columnList) throws Exception {
        // Expects a line like `user_name` varchar(64) NOT NULL COMMENT 'user name', split on
        // single spaces, so the name is part 0 and the type part 1; two spaces between them would
        // leave an empty part.
        String[] elements = line.trim().split(" ");
        //取字段名
        String nameElement = elements[0];
        // Drops the first and last character, the quotes around the name, so `user_name` becomes
        // user_name, which is stored as the column.
        String propertyNameUnderline = nameElement.substring(1, nameElement.length() - 1);
        columnList.add(propertyNameUnderline);
        String propertyName = StringHelper.underscoreToCamelCase(propertyNameUnderline);
        //取字段类型
        String typeElement = elements[1];
        String mysqlType;
        //判断是否有括号
        int typeIndex = typeElement.indexOf("(");
        if (typeIndex == -1) {
            mysqlType = typeElement;
        } else {
            mysqlType = typeElement.substring(0, typeIndex);
        }
        String javaType = TypeTranslator.mysqlToJava(mysqlType);
        //获取类型全限定名
        String fullName = JavaTypeAliasTranslator.parseClassFullName(javaType);
        // Null means the type needs no import, as with String for varchar; decimal, by contrast,
        // adds java.math.BigDecimal.
        if (null != fullName) {
            importTypeList.add(fullName);
        }
        if (option.isUseMybatisPlusModelAnnotation()) {
            //使用mybatisPlus注解
            importTypeList.add("com.baomidou.mybatisplus.annotation.TableField");
        }
        //取注释
        String comment = line.split("COMMENT '")[1].split("',")[0];
        //拼接成model属性
        StringBuilder sb = new StringBuilder();
        // The javadoc body is the text between COMMENT ' and the next ', so COMMENT 'user name',
        // yields user name; a line without COMMENT fails at the split above.
        sb.append("/**\n");
        sb.append("* ").append(comment).append("\n");
        sb.append("*/\n");
        if (option.isUseMybatisPlusModelAnnotation()) {
            sb.append("@TableField(\"").append(propertyNameUnderline).append("\")\n");
        }
        // Uses the short Java type name, relying on the import added above when one is needed.
        sb.append("private ").append(javaType).append(" ").append(propertyName).append(";").append("\n\n");
        return sb.toString();
    }
}
