/*
 * Switch read by SqlParser.parseLine to add MyBatis-Plus TableField annotations.
 */
package io.gitee.kingdonwang.tool.sql;

import lombok.Data;

@Data
public class SqlParseOption {
    //使用mybatisPlus模型注解
    private boolean useMybatisPlusModelAnnotation = false;

}
