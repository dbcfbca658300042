package io.gitee.kingdonwang.tool.location.core.tile.source;

import io.gitee.kingdonwang.tool.location.core.tile.enums.MapTileProcessorEnum;
import io.gitee.kingdonwang.tool.location.core.tile.model.PictureTile;

import java.io.File;

/**
 * 地图瓦片处理器,注册为Spring bean后由MapTileProcessorManager按类型使用
 */
public interface MapTileProcessor {

    /**
     * 瓦片来源类型
     */
    MapTileProcessorEnum getType();

    /**
     * 经纬度所在的瓦片
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param level     缩放级别
     * @return 瓦片编号
     */
    PictureTile parseToTile(double longitude, double latitude, int level);

    /**
     * 瓦片下载地址模板,{0}=x,{1}=y,{2}=level
     */
    String getSourceUrl();

    /**
     * 下载根目录
     */
    String getDownloadRootDir();

    /**
     * 将basePath/x/y.png瓦片拼接成一张图片
     *
     * @param basePath 瓦片目录
     * @return 拼接后的文件
     */
    File tileJoin(String basePath);
}
