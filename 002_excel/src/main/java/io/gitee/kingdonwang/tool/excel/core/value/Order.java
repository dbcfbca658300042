/*
 * Runtime class annotation ranking ValueParser beans: for one data type the higher value wins, and
 * an absent annotation counts as 0.
 */
package io.gitee.kingdonwang.tool.excel.core.value;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 排序
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Order {

    int value() default 0;
}
