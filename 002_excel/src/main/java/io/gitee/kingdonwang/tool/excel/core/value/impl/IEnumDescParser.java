/*
 * Column parser that prints an IEnum's description. It is not a Spring component, so
 * ValueParserManager creates it by reflection when a column names it.
 */
package io.gitee.kingdonwang.tool.excel.core.value.impl;

import io.gitee.kingdonwang.tool.common.enums.IEnum;
import io.gitee.kingdonwang.tool.excel.core.value.ValueParser;

/**
 * IEnum值描述转换
 *
 */
public class IEnumDescParser implements ValueParser<IEnum<?>> {

    @Override
    public String parse(IEnum<?> data) {
        return IEnum.getDesc(data);
    }
}
