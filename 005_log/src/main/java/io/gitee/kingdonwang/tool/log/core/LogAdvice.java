/*
 * Intercepts calls on proxied beans and logs their arguments, their return value and the elapsed
 * milliseconds, with values written as JSON. invoke asks three needLog methods whether each part
 * is wanted. Each one looks in its own map, keyed by the target's runtime class name and method
 * name. Only on a miss does it call the matching doNeedLog method, which reads LogProxy from the
 * method and then from the class. Answers are cached in this instance, so the first decision for a
 * key holds for as long as this advice lives.
 */
package io.gitee.kingdonwang.tool.log.core;

import com.alibaba.fastjson.JSON;

import io.gitee.kingdonwang.tool.common.util.StringHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志切面类--用于拦截切点，获取方法入参和出参并且打印日志
 */
public class LogAdvice  implements MethodInterceptor {

    private final static Logger log = LoggerFactory.getLogger(LogAdvice.class);

    /**
     * Each map stores one decision per key. A missing entry means the key is not yet decided,
     * which is why Boolean is used rather than boolean.
     */
    private final Map<String, Boolean> LOG_REQUEST_MAP = new HashMap<>(256);
    private final Map<String, Boolean> LOG_RESPONSE_MAP = new HashMap<>(256);
    private final Map<String, Boolean> LOG_TIME_COST_MAP = new HashMap<>(256);

    /**
     * 拦截目标方法并进行处理的方法
     */
    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {

        // The names come from the target object, not the proxy, so the log shows the bean's own
        // class.
        String className=invocation.getThis().getClass().getName();
        String methodName=invocation.getMethod().getName();

        //打印方法入参
        if(needLogRequest(invocation)) {
            // If serializing the arguments throws, the exception leaves invoke before the target
            // method runs.
            log.info("{}-{}-request:{}",
                    className,
                    methodName,
                    JSON.toJSONString(invocation.getArguments()));
        }

        // The time is read just before and after the call, so request and response logging do not
        // count toward timeCost.
        long startTime=System.currentTimeMillis();
        //执行目标方法
        Object proceed = invocation.proceed();
        // If the target throws, the exception propagates from proceed, and neither the response
        // nor the time cost is logged.
        long timeCost=System.currentTimeMillis()-startTime;

        //打印方法出参
        if(needLogResponse(invocation)) {
            log.info("{}-{}-response:{}",
                    className,
                    methodName,
                    JSON.toJSONString(proceed));
        }

        //打印方法执行耗时
        if(needLogTimeCost(invocation)) {
            log.info("{}-{}-timeCost:{}",
                    className,
                    methodName,
                    timeCost);
        }

        //放行
        return proceed;
    }

    private Boolean needLogRequest(MethodInvocation invocation) {
        String className=invocation.getThis().getClass().getName();
        String methodName=invocation.getMethod().getName();
        String key= StringHelper.combine("-", className, methodName);
        // A miss computes the decision once and stores it, false included, so later calls skip the
        // reflection.
        Boolean needLog = LOG_REQUEST_MAP.get(key);
        if(null==needLog) {
            needLog=doNeedLogRequest(invocation);
            LOG_REQUEST_MAP.put(key,needLog);
        }
        return needLog;
    }

    private boolean doNeedLogRequest(MethodInvocation invocation) {
        Class<?> clazz = invocation.getThis().getClass();
        Method method=invocation.getMethod();
        LogProxy methodLogProxy = method.getAnnotation(LogProxy.class);
        // A method annotation can only switch logging on here. When its flag is false, the class
        // annotation below is still checked. For example, a method marked logRequest=false inside
        // a class marked with the defaults still logs its request.
        if(null!=methodLogProxy && methodLogProxy.logRequest()) {
            return true;
        }
        LogProxy logProxy = clazz.getAnnotation(LogProxy.class);
        // The class annotation counts only for methods declared directly in the runtime class, so
        // inherited methods are not logged on its account, as in LogPointcut.
        return method.getDeclaringClass() == clazz && null != logProxy && logProxy.logRequest();
    }

    private Boolean needLogResponse(MethodInvocation invocation) {
        String className=invocation.getThis().getClass().getName();
        String methodName=invocation.getMethod().getName();
        String key= StringHelper.combine("-", className, methodName);
        Boolean needLog = LOG_RESPONSE_MAP.get(key);
        if(null==needLog) {
            needLog=doNeedLogResponse(invocation);
            LOG_RESPONSE_MAP.put(key,needLog);
        }
        return needLog;
    }

    private boolean doNeedLogResponse(MethodInvocation invocation) {
        Class<?> clazz = invocation.getThis().getClass();
        Method method=invocation.getMethod();
        LogProxy methodLogProxy = method.getAnnotation(LogProxy.class);
        if(null!=methodLogProxy && methodLogProxy.logResponse()) {
            return true;
        }
        LogProxy logProxy = clazz.getAnnotation(LogProxy.class);
        return method.getDeclaringClass() == clazz && null != logProxy && logProxy.logResponse();
    }

    private Boolean needLogTimeCost(MethodInvocation invocation) {
        String className=invocation.getThis().getClass().getName();
        String methodName=invocation.getMethod().getName();
        String key= StringHelper.combine("-", className, methodName);
        Boolean needLog = LOG_TIME_COST_MAP.get(key);
        if(null==needLog) {
            needLog=doNeedLogTimeCost(invocation);
            LOG_TIME_COST_MAP.put(key,needLog);
        }
        return needLog;
    }

    /**
     * Same rule as above, but for logTimeCost, which defaults to false, so a bare annotation does
     * not time a call.
     */
    private boolean doNeedLogTimeCost(MethodInvocation invocation) {
        Class<?> clazz = invocation.getThis().getClass();
        Method method=invocation.getMethod();
        LogProxy methodLogProxy = method.getAnnotation(LogProxy.class);
        if(null!=methodLogProxy && methodLogProxy.logTimeCost()) {
            return true;
        }
        LogProxy logProxy = clazz.getAnnotation(LogProxy.class);
        return method.getDeclaringClass() == clazz && null != logProxy && logProxy.logTimeCost();
    }
}
