/*
 * Turns a longitude and latitude into a tile column and row at a zoom level, and returns the url
 * pattern and download folder given at construction. It also stitches a folder of downloaded tiles
 * into one picture: basePath must hold one numbered folder per column, each holding numbered
 * images per row. Each column is joined into a strip, then the strips are joined side by side. Any
 * failed join stops the process with an IllegalStateException.
 */
package io.gitee.kingdonwang.tool.location.core.tile.source;

import io.gitee.kingdonwang.tool.location.core.common.util.ImageUtils;
import io.gitee.kingdonwang.tool.location.core.tile.enums.MapTileProcessorEnum;
import io.gitee.kingdonwang.tool.location.core.tile.model.PictureTile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 高德瓦片处理器: web-Mercator XYZ tile numbers. The source url pattern and the download root
 * folder are given by the caller.
 */
public class GaodeMapTileProcessor implements MapTileProcessor {

    private final String sourceUrl;

    private final String downloadRootDir;

    public GaodeMapTileProcessor(String sourceUrl, String downloadRootDir) {
        this.sourceUrl = sourceUrl;
        this.downloadRootDir = downloadRootDir;
    }

    @Override
    public MapTileProcessorEnum getType() {
        return MapTileProcessorEnum.GAODE;
    }

    @Override
    public PictureTile parseToTile(double longitude, double latitude, int level) {
        // n is the number of tiles along each axis at this level, for example 1024 at level 10.
        double n = Math.pow(2, level);
        double latRad = Math.toRadians(latitude);
        int x = (int) Math.floor((longitude + 180) / 360 * n);
        // Web-Mercator row: y is 0 at the north edge and grows southward. At latitude 0 the log
        // term is 0, so y = n / 2, which is 512 at level 10.
        int y = (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * n);
        return new PictureTile(x, y);
    }

    @Override
    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public String getDownloadRootDir() {
        return downloadRootDir;
    }

    /**
     * Each x folder is joined top to bottom by ascending y into basePath/x.png, then the columns
     * left to right by ascending x into basePath/map.png.
     */
    @Override
    public File tileJoin(String basePath) {
        List<File> columnList = new ArrayList<>();
        for (File folder : sortByNumber(new File(basePath).listFiles(File::isDirectory))) {
            // Each strip is written to basePath/<x>.png. That is a file, not a directory, so the
            // directory filter in the outer listing skips it. The folders are sorted by number, so
            // column 10 follows column 9.
            columnList.add(checkJoined(ImageUtils.verticalJoin(folder.getPath() + ".png", sortByNumber(folder.listFiles()))));
        }
        return checkJoined(ImageUtils.horizontalJoin(basePath + "/map.png", columnList));
    }

    private static List<File> sortByNumber(File[] files) {
        // Sorts by the number before the first dot of each name, so 10.png follows 9.png rather
        // than 1.png as a text sort would put it. A name that does not start with a number throws
        // NumberFormatException.
        return Arrays.stream(files)
                .sorted(Comparator.comparingInt(file -> Integer.parseInt(file.getName().split("\\.")[0])))
                .collect(Collectors.toList());
    }

    private static File checkJoined(File file) {
        if (null == file) {
            throw new IllegalStateException("Join map tiles failed");
        }
        return file;
    }
}
