/*
 * Turns the log tool on only when the property tool.log.enable equals "true", then scans the log
 * packages so that LogProxyConfiguration is registered.
 */
package io.gitee.kingdonwang.tool.log.boot;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(prefix = "tool", name = "log.enable", havingValue = "true")
@ComponentScan("io.gitee.kingdonwang.tool.log")
public class LogConfiguration {
}
