package io.gitee.kingdonwang.tool.common.convertor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * convertor helper
 *
 */
public class ConvertorHelper {

    /**
     * convert one object
     *
     * @param source      source object
     * @param convertFunc convert function
     * @param <S>         source type
     * @param <T>         target type
     * @return target object
     */
    public static <S, T> T convert(S source, Function<S, T> convertFunc) {
        // A null source short-circuits to null, so convertFunc is never called with null.
        if (null == source) {
            return null;
        }
        return convertFunc.apply(source);
    }

    /**
     * convert object list
     *
     * @param sourceList  source object list
     * @param convertFunc convert function
     * @param <S>         source type
     * @param <T>         target type
     * @return target object list
     */
    public static <S, T> List<T> convertList(List<S> sourceList, Function<S, T> convertFunc) {
        return convertList(sourceList, convertFunc, false);
    }

    /**
     * convert object list with filter null option
     *
     * @param sourceList  source object list
     * @param convertFunc convert function
     * @param filterNull  filter null flag
     * @param <S>         source type
     * @param <T>         target type
     * @return target object list
     */
    public static <S, T> List<T> convertList(List<S> sourceList, Function<S, T> convertFunc, boolean filterNull) {
        // A null list gives null rather than an empty list.
        if (null == sourceList) {
            return null;
        }
        // With filterNull false, null elements and null results are kept in place, so the output
        // has the same size and order as the input.
        List<T> resultList = new ArrayList<>();
        for (S s : sourceList) {
            if (null == s && filterNull) {
                continue;
            }
            T t = convert(s, convertFunc);
            if (null == t && filterNull) {
                continue;
            }
            resultList.add(t);
        }
        return resultList;
    }

}
