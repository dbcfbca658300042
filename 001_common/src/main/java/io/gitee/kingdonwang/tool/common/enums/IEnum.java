package io.gitee.kingdonwang.tool.common.enums;

/**
 * 枚举接口
 *
 * @param <T> value type
 */
public interface IEnum<T> {

    T getValue();

    String getDesc();

    /**
     * A null enum gives a null desc.
     */
    static String getDesc(IEnum<?> iEnum) {
        return null == iEnum ? null : iEnum.getDesc();
    }
}
