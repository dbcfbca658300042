/*
 * Wraps each bean that carries LogProxy, either on its class or on a method declared in its class,
 * in a class-based proxy holding the log advisor. This happens before the bean's init callbacks
 * run. needLogProxy makes the choice, and any bean it rejects is returned unchanged. If building
 * the proxy fails, a warning is logged and the original bean is kept, so startup continues without
 * logging for that bean.
 */
package io.gitee.kingdonwang.tool.log.core;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Configuration;

/**
 * 被{@link LogProxy}注解标记的bean会被动态代理
 */
@Configuration
public class LogProxyConfiguration implements BeanPostProcessor {
    private final static Logger log = LoggerFactory.getLogger(LogProxyConfiguration.class);

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName)
            throws BeansException {
        try {
            if (!needLogProxy(bean)) {
                return bean;
            }
            // The proxy wraps this bean instance and always proxies its class, also when the bean
            // implements interfaces, so the pointcut sees the class's own methods.
            final ProxyFactory proxyFactory = new ProxyFactory(bean);
            proxyFactory.setProxyTargetClass(true);
            proxyFactory.addAdvisor(new LogPointcutAdvisor());
            final Object proxyBean = proxyFactory.getProxy();
            log.info("Log proxy bean [{}] init success", beanName);
            return proxyBean;
        } catch (Throwable e) {
            log.warn("Log proxy init failed,beanName:{}", beanName, e);
            return bean;
        }
    }

    /**
     * 是否需要被{@link LogProxy}注解标记的bean会被动态代理
     */
    private boolean needLogProxy(Object bean) {
        // Only the runtime class is inspected, so annotations on a superclass or on inherited
        // methods do not cause proxying.
        final Class<?> clazz = bean.getClass();
        final LogProxy logProxy = clazz.getAnnotation(LogProxy.class);
        if (null != logProxy) {
            return true;
        }
        // getDeclaredMethods also lists private and static methods, so an annotation on any of
        // them is enough to proxy the bean.
        final Method[] declaredMethods = clazz.getDeclaredMethods();
        for (final Method method : declaredMethods) {
            final LogProxy methodLogProxy = method.getAnnotation(LogProxy.class);
            if (null != methodLogProxy) {
                return true;
            }
        }
        return false;
    }
}
