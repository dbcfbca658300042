package io.gitee.kingdonwang.tool.common.context;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the application context, so code outside Spring can get beans. The context is let go
 * when it closes.
 */
@Component
public class SpringContextHolder implements ApplicationContextAware, DisposableBean {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringContextHolder.applicationContext = context;
    }

    @Override
    public void destroy() {
        SpringContextHolder.applicationContext = null;
    }

    /**
     * Gives null outside a Spring context, or when the context has no such bean.
     */
    public static <T> T getBean(Class<T> clazz) {
        if (null == applicationContext) {
            return null;
        }
        return applicationContext.getBeanProvider(clazz).getIfAvailable();
    }
}
