/*
 * Immutable pair of tile column and row numbers, as produced by parseToTile from a longitude,
 * latitude and zoom level.
 */
package io.gitee.kingdonwang.tool.location.core.tile.model;

/**
 * 瓦片编号
 */
public class PictureTile {
    /**
     * 列号,自西向东递增
     */
    private int x;

    /**
     * 行号,自北向南递增
     */
    private int y;

    public PictureTile(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
