/*
 * Turns cell values into strings by picking a ValueParser for each one. As a Spring
 * BeanPostProcessor it sees each bean at startup and keeps every ValueParser bean in a static map,
 * keyed by the type its generic interface names, with @Order settling clashes. parse first tries a
 * per-column parser class created by reflection. It then tries the global parser registered for
 * the data's exact class, and finally the one registered for Object. Both maps are static and
 * shared by every instance of the manager.
 */
package io.gitee.kingdonwang.tool.excel.core.value;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;

/**
 * 值转换工具管理器
 *
 */
@Component
public class ValueParserManager implements BeanPostProcessor {

    private final static Logger log = LoggerFactory.getLogger(ValueParserManager.class);

    /**
     * Holds the Spring-registered parsers keyed by data type and is filled during startup. Lookups
     * in parse use the data's exact class, so a parser registered for Number is not found for an
     * Integer.
     */
    private final static Map<Class<?>, ValueParser<?>> GLOBAL_VALUE_PARSER_MAP = new HashMap<>(16);

    /**
     * Parsers named per column, created once by reflection and reused for later calls, also by
     * exports running at the same time.
     */
    private final static Map<Class<? extends ValueParser<?>>, ValueParser<?>> CUSTOM_VALUE_PARSER_MAP = new ConcurrentHashMap<>(16);

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Returns the bean unchanged, because registration is only a side effect.
        register(bean);
        return bean;
    }

    private void register(Object bean){
        // Spring calls this for every bean it creates, so anything that is not a parser is skipped
        // here.
        if (!(bean instanceof ValueParser)){
            return;
        }
        ValueParser<?> registerValueParser = (ValueParser<?>) bean;
        Class<?> type = parseType(registerValueParser);
        // Parsers whose type cannot be read from their first interface are left out without a log
        // entry.
        if (null == type){
            return;
        }
        ValueParser<?> existValueParser = GLOBAL_VALUE_PARSER_MAP.get(type);
        String typeName = type.getSimpleName();
        String registerValueParserName = registerValueParser.getClass().getSimpleName();
        if (null == existValueParser){
            GLOBAL_VALUE_PARSER_MAP.put(type, registerValueParser);
            log.info("Excel value parser [{}] for type [{}] init success!", registerValueParserName, typeName);
            return;
        }
        String existValueParserName = existValueParser.getClass().getSimpleName();
        Order registerOrderAnnotation = registerValueParser.getClass().getAnnotation(Order.class);
        Order existOrderAnnotation = existValueParser.getClass().getAnnotation(Order.class);
        // Worked case: an existing parser without @Order counts as 0, so a new one with @Order(1)
        // replaces it. A new one with @Order(0), or with no annotation, is ignored, so on a tie
        // the first registered parser stays.
        int registerOrder = null == registerOrderAnnotation ? 0 : registerOrderAnnotation.value();
        int existOrder = null == existOrderAnnotation ? 0 : existOrderAnnotation.value();
        if (registerOrder > existOrder){
            GLOBAL_VALUE_PARSER_MAP.put(type, registerValueParser);
            log.info("Excel value parser [{}] for type [{}] is replaced by [{}].", existValueParserName, typeName, registerValueParserName);
        }else {
            log.info("Excel value parser [{}] for type [{}] already exists, low priority is ignored:[{}].", existValueParserName, typeName, registerValueParserName);
        }
    }

    /**
     * Only the first directly declared interface is read; if it is not a parameterized
     * ValueParser, null is returned and the parser is not registered. A parameterized type
     * argument, such as IEnum<?>, gives its raw class.
     */
    private Class<?> parseType(ValueParser<?> valueParser){
        Type[] interfaces = valueParser.getClass().getGenericInterfaces();
        if (interfaces.length == 0){
            return null;
        }
        if (!(interfaces[0] instanceof ParameterizedType)){
            return null;
        }
        ParameterizedType genericInterface = (ParameterizedType) interfaces[0];
        Type[] types = genericInterface.getActualTypeArguments();
        if (types.length == 0){
            return null;
        }
        if (types[0] instanceof ParameterizedType){
            return (Class<?>) ((ParameterizedType) types[0]).getRawType();
        }
        return (Class<?>) types[0];
    }

    /**
     * 转换核心
     * @param data 数据
     * @param valueParserClazz 转换器Class，为null时使用全局转换器
     * @return 转换后的字符串
     */
    public String parse (Object data, Class<? extends ValueParser<?>> valueParserClazz){
        if (null == data){
            // Null data gives an empty string before any parser is looked up.
            return "";
        }
        try {
            Class<?> clazz = data.getClass();
            if (valueParserClazz != null){
                ValueParser customValueParser = CUSTOM_VALUE_PARSER_MAP.get(valueParserClazz);
                if (null == customValueParser){
                    // The parser is created by reflection, not taken from Spring, so its class
                    // needs an accessible no-argument constructor. If creation fails, the catch
                    // below returns an empty string.
                    customValueParser = valueParserClazz.newInstance();
                    CUSTOM_VALUE_PARSER_MAP.put(valueParserClazz, customValueParser);
                }
                Class<?> parserType = parseType(customValueParser);
                // An Object parser, the column default, matches only exactly, so the global parser of
                // the data's class still applies; any other parser takes data of its subtypes too.
                if (null == parserType){
                    log.warn("Excel value parser type is null.");
                }else if (clazz == parserType || (Object.class != parserType && parserType.isAssignableFrom(clazz))){
                    return customValueParser.parse(data);
                }else {
                    log.warn("Ignore custom excel value parser type [{}] for not matching data type [{}].", parserType.getSimpleName(), clazz.getSimpleName());
                }
            }
            // This is an exact-class lookup: no superclass or interface of the data is searched.
            ValueParser globalValueParser = GLOBAL_VALUE_PARSER_MAP.get(clazz);
            if (null != globalValueParser){
                return globalValueParser.parse(data);
            }
            ValueParser defaultValueParser = GLOBAL_VALUE_PARSER_MAP.get(Object.class);
            // If no parser was registered for Object, this call throws and the catch returns an
            // empty string.
            return defaultValueParser.parse(data);
        }catch (Throwable e){
            log.warn("Excel value parse failed:{},", data, e);
            return "";
        }
    }
}
