/*
 * Registered under Object.class as the fallback for data whose class has no parser of its own, and
 * renders values through StringHelper.toString.
 */
package io.gitee.kingdonwang.tool.excel.core.value.impl;

import io.gitee.kingdonwang.tool.common.util.StringHelper;
import io.gitee.kingdonwang.tool.excel.core.value.ValueParser;

import org.springframework.stereotype.Component;

@Component
public class DefaultValueParser implements ValueParser<Object> {
    @Override
    public String parse(Object data) {
        return StringHelper.toString(data);
    }
}
