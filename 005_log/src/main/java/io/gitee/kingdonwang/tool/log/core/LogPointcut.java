/*
 * Chooses which methods the log advice wraps. Every class passes the class filter, so the choice
 * rests on the method matcher, which decides statically without looking at arguments.
 */
package io.gitee.kingdonwang.tool.log.core;

import java.lang.reflect.Method;

import org.springframework.aop.ClassFilter;
import org.springframework.aop.MethodMatcher;
import org.springframework.aop.Pointcut;

/**
 * 日志切入点实现
 */
public class LogPointcut implements Pointcut{

    @Override
    public ClassFilter getClassFilter() {
        return new ClassFilter() {
            @Override
            public boolean matches(Class<?> clazz) {
                //匹配所有类
                return true;
            }
        };
    }

    @Override
    public MethodMatcher getMethodMatcher() {
        return new MethodMatcher() {
            @Override
            public boolean matches(Method method, Class<?> targetClass) {
                // When the target class carries LogProxy, every method declared in it matches, but
                // inherited ones do not. Otherwise a method matches only if it carries LogProxy
                // itself.
                LogProxy logProxy = targetClass.getAnnotation(LogProxy.class);
                if (null != logProxy) {
                    //类需要被代理,则类中所有方法均需要被代理
                    return method.getDeclaringClass() == targetClass;
                }
                //类不需要被代理,则检查方法是否需要被代理
                return method.getAnnotation(LogProxy.class) != null;
            }

            @Override
            public boolean isRuntime() {
                // Returning false tells Spring to decide once per method and not to call the
                // three-argument matches below.
                return false;
            }

            @Override
            public boolean matches(Method method, Class<?> targetClass, Object ... args) {
                return true;
            }
        };
    }
}
