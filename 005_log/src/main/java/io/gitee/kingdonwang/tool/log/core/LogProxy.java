/*
 * Marks a class or a method for logging. Runtime retention lets reflection find it, and each flag
 * switches on one part of the log.
 */
package io.gitee.kingdonwang.tool.log.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AOP日志注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface LogProxy {

    boolean logRequest() default true;

    boolean logResponse() default true;

    boolean logTimeCost() default false;

}
