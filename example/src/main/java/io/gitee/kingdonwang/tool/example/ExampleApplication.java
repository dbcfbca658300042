/*
 * Spring Boot application whose command-line runner, on startup, writes a three-row Excel file
 * through ReportService. It then builds a reachable circle around a fixed point, prints it as
 * JSON, and draws a demonstration picture into a 600 by 600 canvas. Last, it downloads the map
 * tiles covering the circle's bounding rectangle at level 15 through the imported
 * MapTileProcessorManager. The Gaode tile processor bean takes its URL pattern and tile directory
 * from the example.tile-url and example.tile-dir properties.
 */
package io.gitee.kingdonwang.tool.example;

import io.gitee.kingdonwang.tool.excel.core.ExcelGenerator;
import io.gitee.kingdonwang.tool.excel.core.style.standard.BorderAllPaintIntervalStyle;
import io.gitee.kingdonwang.tool.excel.core.title.ExcelTitleInfo;
import io.gitee.kingdonwang.tool.excel.core.title.StandardExcelTitleTypeEnum;
import io.gitee.kingdonwang.tool.excel.core.value.impl.IEnumDescParser;
import io.gitee.kingdonwang.tool.geom.common.GeomJsonUtils;
import io.gitee.kingdonwang.tool.geom.common.GeomUtils;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GeoRegion;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.AbstractReachableCircleGenerator;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.draw.DrawContext;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.model.GenerationBaseCondition;
import io.gitee.kingdonwang.tool.location.core.tile.MapTileProcessorManager;
import io.gitee.kingdonwang.tool.location.core.tile.enums.MapTileProcessorEnum;
import io.gitee.kingdonwang.tool.location.core.tile.source.GaodeMapTileProcessor;
import io.gitee.kingdonwang.tool.log.core.LogProxy;
import io.gitee.kingdonwang.tool.task.enums.TaskResultEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.locationtech.jts.geom.Polygon;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * Example: an excel export from a logged service, a reachable circle with its picture, and the map
 * tiles around it.
 */
@SpringBootApplication
@Import(MapTileProcessorManager.class)
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public GaodeMapTileProcessor gaodeMapTileProcessor(@Value("${example.tile-url}") String tileUrl,
                                                       @Value("${example.tile-dir}") String tileDir) {
        return new GaodeMapTileProcessor(tileUrl, tileDir);
    }

    @Bean
    public ReportService reportService() {
        return new ReportService();
    }

    @Bean
    public CommandLineRunner runner(ReportService reportService, MapTileProcessorManager mapTileProcessorManager) {
        return args -> {
            // The counts are doubles, which lets the second row carry 3.5.
            reportService.export(Arrays.asList(new Task("导入", 120, TaskResultEnum.SUCCESS),
                    new Task("校验", 3.5, TaskResultEnum.FAILED), new Task("导出", 42, TaskResultEnum.SUCCESS)), "example.xlsx");

            // Longitude 116.397, latitude 39.909, precision 7, and a distance limit of 1000 in
            // whatever unit calculateEarthDistance returns.
            DistanceCondition condition = new DistanceCondition(116.397, 39.909, 7, 1000);
            Polygon circle = new DistanceGenerator().generate(condition).getReachableCirclePolygon();
            System.out.println("Reachable circle: " + GeomJsonUtils.toJsonString(circle));

            // Buffering the circle by 0.005 coordinate units before taking its bounding rectangle
            // leaves a margin around the circle in the picture.
            DrawContext drawContext = new DrawContext(GeomUtils.getExteriorRectangle(circle.buffer(0.005)), 600, 600,
                    new File("example-demo.png"));
            // A fresh generator runs the same condition again, this time with the draw context.
            new DistanceGenerator().demonstrate(condition, drawContext);

            // Tiles cover the unbuffered bounding rectangle; a null result is reported as a failed
            // download instead of being dereferenced.
            File tiles = mapTileProcessorManager.downloadMapTile("example", GeomUtils.getExteriorRectangle(circle),
                    MapTileProcessorEnum.GAODE, 15);
            System.out.println(null == tiles ? "Map tile download failed, is the tile server running?"
                    : "Map tiles joined: " + tiles.getPath());
        };
    }

    public static class ReportService {
        @LogProxy(logTimeCost = true)
        public String export(List<Task> tasks, String fileName) throws IOException {
            ExcelGenerator<Task> generator = new ExcelGenerator<>(Arrays.asList(
                    ExcelTitleInfo.builder("任务").subTitleList(Arrays.asList(
                            ExcelTitleInfo.builder("名称").index("name").build(),
                            ExcelTitleInfo.builder("数量").index("count").titleType(StandardExcelTitleTypeEnum.NUMERIC).build())).build(),
                    ExcelTitleInfo.builder("结果").index("result").valueParser(IEnumDescParser.class).build()));
            generator.setExcelStyle(BorderAllPaintIntervalStyle.AZURE);
            generator.appendData(tasks);
            // try-with-resources closes the file even when write throws; the IOException still
            // propagates to the caller.
            try (OutputStream out = new FileOutputStream(fileName)) {
                generator.write(out);
            }
            return fileName;
        }
    }

    /**
     * Row type for the export; its getters match the indexes used in the header.
     */
    public static class Task {
        private final String name;
        private final double count;
        private final TaskResultEnum result;

        public Task(String name, double count, TaskResultEnum result) {
            this.name = name;
            this.count = count;
            this.result = result;
        }

        public String getName() {
            return name;
        }

        public double getCount() {
            return count;
        }

        public TaskResultEnum getResult() {
            return result;
        }
    }

    /**
     * Adds a distance limit to the point and precision held by the base condition.
     */
    public static class DistanceCondition extends GenerationBaseCondition {
        private final double distance;

        public DistanceCondition(double longitude, double latitude, int precision, double distance) {
            super(longitude, latitude, precision);
            this.distance = distance;
        }

        public double getDistance() {
            return distance;
        }
    }

    public static class DistanceGenerator extends AbstractReachableCircleGenerator<DistanceCondition> {
        @Override
        protected boolean doReachDetection(DistanceCondition condition, GeoRegion newGeo) {
            // A region counts as reachable when the distance from the condition's point to the
            // region's centre is at most the limit, with equality counting as reachable.
            return GeomUtils.calculateEarthDistance(condition.getLongitude(), condition.getLatitude(),
                    newGeo.getCenterLongitude(), newGeo.getCenterLatitude()) <= condition.getDistance();
        }
    }
}
