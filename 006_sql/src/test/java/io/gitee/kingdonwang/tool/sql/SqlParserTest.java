/*
 * Checks SQL-to-code generation and type translation. The first test parses user.sql with the
 * MyBatis-Plus annotation option on. It then reads the generated model, resultMap, column list,
 * insert and update fragments from the classpath under sqlParser/ and compares them with expected
 * text. The insert is also run through MyBatis's XMLLanguageDriver to confirm it renders working
 * SQL for a partly filled map. The second test pins several type mappings and the exceptions
 * thrown for unknown types.
 */
package io.gitee.kingdonwang.tool.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.common.util.ClassPathResourcesFileUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.scripting.xmltags.XMLLanguageDriver;
import org.apache.ibatis.session.Configuration;
import org.junit.jupiter.api.Test;

class SqlParserTest {

    @Test
    void generatesModelAndMybatisFragmentsBesideTheInput() throws Exception {
        SqlParseOption option = new SqlParseOption();
        option.setUseMybatisPlusModelAnnotation(true);
        SqlParser.parse("user.sql", option);

        String model = ClassPathResourcesFileUtils.read("sqlParser/model.txt");
        assertTrue(model.contains("import java.util.Date;\n"), model);
        assertTrue(model.contains("import java.math.BigDecimal;\n"));
        assertTrue(model.contains("import com.baomidou.mybatisplus.annotation.TableField;\n"));
        // The column's comment is expected as a Javadoc block above the field, followed by a
        // TableField annotation naming the snake_case column.
        assertTrue(model.contains("/**\n* 创建时间\n*/\n@TableField(\"created_at\")\nprivate Date createdAt;\n"));
        assertTrue(model.contains("private Long id;"));
        // The resultMap type attribute is expected to be empty, and only the id column uses the id
        // element.
        assertEquals("<resultMap id=\"baseResultMap\" type=\"\">\n<id property=\"id\" column=\"id\"/>\n"
                + "<result property=\"userName\" column=\"user_name\"/>\n<result property=\"amount\" column=\"amount\"/>\n"
                + "<result property=\"createdAt\" column=\"created_at\"/>\n</resultMap>",
                ClassPathResourcesFileUtils.read("sqlParser/resultMap.txt"));
        assertEquals("<sql id=\"baseColumn\">\nid,\nuser_name,\namount,\ncreated_at\n</sql>\n\n",
                ClassPathResourcesFileUtils.read("sqlParser/baseColumn.txt"));
        String insert = ClassPathResourcesFileUtils.read("sqlParser/insert.txt");
        assertTrue(insert.contains("<if test=\"userName != null\">\n,user_name\n</if>\n"), insert);
        assertTrue(insert.contains("<if test=\"createdAt != null\">\n,#{createdAt}\n</if>\n</trim>\n)\n</insert>"));
        // MyBatis renders the insert of the fields that are set, with no comma before the first.
        Map<String, Object> user = new HashMap<>();
        user.put("userName", "ann");
        user.put("amount", BigDecimal.ONE);
        // Swapping the insert tags for script tags lets XMLLanguageDriver parse the fragment as
        // dynamic SQL without a mapper namespace.
        String script = insert.replace("<insert id=\"insert\" parameterType=\"\">", "<script>").replace("</insert>", "</script>");
        // The if tests are evaluated against the map, so id and createdAt, which are absent and
        // therefore null, drop out of the statement.
        String sql = new XMLLanguageDriver().createSqlSource(new Configuration(), script, Map.class).getBoundSql(user).getSql();
        // Runs of whitespace are collapsed so the assertion does not depend on the fragment's line
        // breaks; [[tableName]] is left unreplaced in the generated text.
        assertEquals("INSERT INTO [[tableName]] ( user_name ,amount ) VALUES ( ? ,? )", sql.replaceAll("\\s+", " "));
        String update = ClassPathResourcesFileUtils.read("sqlParser/update.txt");
        assertTrue(update.contains("    ,user_name = #{userName}\n"), update);
        assertTrue(update.endsWith("</set>\nWHERE id = #{id}\n</update>"));
    }

    @Test
    void translatesTypesAndRefusesUnknownOnes() throws Exception {
        assertEquals("Date", TypeTranslator.mysqlToJava("timestamp"));
        // The reverse mapping is expected to turn String into json.
        assertEquals("json", TypeTranslator.javaToMysql("String"));
        assertEquals("java.math.BigDecimal", JavaTypeAliasTranslator.parseClassFullName("BigDecimal"));
        // Long is expected to give null while Boolean throws, so callers must handle both a null
        // and an exception.
        assertNull(JavaTypeAliasTranslator.parseClassFullName("Long"));
        assertThrows(RuntimeException.class, () -> TypeTranslator.mysqlToJava("geometry"));
        // An uppercase type name is expected to be refused, so the lookup is case-sensitive.
        assertThrows(RuntimeException.class, () -> TypeTranslator.mysqlToJava("VARCHAR"));
        assertThrows(RuntimeException.class, () -> JavaTypeAliasTranslator.parseClassFullName("Boolean"));
    }
}
