/*
 * Names map tile sources through the IEnum contract, each with a stored value code and a
 * description. The only constant is GAODE, whose value is "gaode".
 */
package io.gitee.kingdonwang.tool.location.core.tile.enums;

import io.gitee.kingdonwang.tool.common.enums.IEnum;

/**
 * 地图瓦片来源
 */
public enum MapTileProcessorEnum implements IEnum<String> {

    /** 高德 */
    GAODE("gaode", "高德");

    private String value;

    private String desc;

    MapTileProcessorEnum(final String value, final String desc) {
        this.value = value;
        this.desc = desc;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
