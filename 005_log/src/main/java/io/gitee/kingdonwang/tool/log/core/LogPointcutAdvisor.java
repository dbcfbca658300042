/*
 * Pairs LogPointcut with LogAdvice so that a ProxyFactory applies logging only to the methods the
 * pointcut selects.
 */
package io.gitee.kingdonwang.tool.log.core;

import org.aopalliance.aop.Advice;
import org.springframework.aop.Pointcut;
import org.springframework.aop.PointcutAdvisor;

/**
 * 切入点顾问实现
 */
public class LogPointcutAdvisor implements PointcutAdvisor {


    /**
     * 获取切入点到对象
     */
    @Override
    public Pointcut getPointcut() {
        return new LogPointcut();
    }

    /**
     * 获取切入点对应到，切面逻辑实现对象
     */
    @Override
    public Advice getAdvice() {
        // Each call creates a new LogAdvice with empty decision caches.
        return new LogAdvice();
    }

    /**
     * 切面逻辑是否与特定实例关联
     */
    @Override
    public boolean isPerInstance() {
        return true;
    }
}
