package io.gitee.kingdonwang.tool.excel.boot;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * excel模块配置
 */
@Configuration
@ConditionalOnProperty(prefix = "tool", name = "excel.enable", havingValue = "true")
@ComponentScan(value = {"io.gitee.kingdonwang.tool.excel", "io.gitee.kingdonwang.tool.common.context"})
public class ExcelConfiguration {

}
