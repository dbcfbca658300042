/*
 * Lists five Chinese font names as enum constants. getValue and getDesc return the same name
 * string, so either one can supply the font name.
 */
package io.gitee.kingdonwang.tool.excel.core;

import io.gitee.kingdonwang.tool.common.enums.IEnum;

/**
 * 字体枚举
 */
public enum FontNameEnum implements IEnum<String> {

    SIMHEI("黑体", "黑体"),
    DENGXIAN("等线", "等线"),
    REGULAR_SCRIPT("楷体", "楷体"),
    SIMSUN("宋体", "宋体"),
    MICROSOFT_YAHEI("微软雅黑", "微软雅黑");

    private String value;

    private String desc;

    private FontNameEnum(final String value, final String desc) {
        this.value = value;
        this.desc = desc;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public String getDesc() {
        return desc;
    }

}
