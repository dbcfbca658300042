/*
 * Maps a longitude/latitude rectangle onto a fixed-size RGB image and paints on it. The
 * constructor fills the canvas white, draw fills one region's cell in a chosen colour, and drawAll
 * traces a polygon's exterior ring in red and then writes the image as PNG to the output file. toX
 * and toY share one linear scaling, so x grows eastward and y grows southward from the area's
 * north-west corner. Cells painted by draw only reach the file if drawAll runs after them.
 */
package io.gitee.kingdonwang.tool.location.core.reachablecircle.draw;

import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GeoRegion;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.spatial4j.shape.Rectangle;

/**
 * 绘图上下文: the canvas of a demonstration. The given longitude/latitude area fills the whole
 * image, north up; each region drawn paints its cell, and drawAll outlines the result and writes
 * the image as PNG.
 */
public class DrawContext {

    private final Rectangle area;

    private final File outputFile;

    /**
     * Its pixel width and height are also the scale factors used by toX and toY.
     */
    private final BufferedImage image;

    private final Graphics2D graphics;

    public DrawContext(Rectangle area, int width, int height, File outputFile) {
        this.area = area;
        this.outputFile = outputFile;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        this.graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
    }

    /**
     * 绘制区域
     *
     * @param geoRegion geoRegion
     * @param color     颜色
     */
    public void draw(GeoRegion geoRegion, Color color) {
        Rectangle region = geoRegion.getRegion();
        int minX = toX(region.getMinX());
        // The top edge comes from the region's maximum latitude because pixel y grows southward.
        int minY = toY(region.getMaxY());
        graphics.setColor(color);
        // Width and height are held to at least 1 pixel, so a cell narrower than a pixel still
        // shows. For example, 300 pixels over 0.06° make each pixel 0.0002° wide, and a smaller
        // cell would otherwise round to zero width.
        graphics.fillRect(minX, minY, Math.max(1, toX(region.getMaxX()) - minX), Math.max(1, toY(region.getMinY()) - minY));
    }

    /**
     * 绘制结果轮廓并输出图片
     *
     * @param polygon 可达圈
     */
    public void drawAll(Polygon polygon) {
        Coordinate[] coordinates = polygon.getExteriorRing().getCoordinates();
        int[] xPoints = new int[coordinates.length];
        int[] yPoints = new int[coordinates.length];
        for (int i = 0; i < coordinates.length; i++) {
            xPoints[i] = toX(coordinates[i].getX());
            yPoints[i] = toY(coordinates[i].getY());
        }
        graphics.setColor(Color.RED);
        // drawPolyline joins the points in order without closing them, but a JTS exterior ring
        // repeats its first coordinate at the end, so the outline comes out closed.
        graphics.drawPolyline(xPoints, yPoints, coordinates.length);
        try {
            ImageIO.write(image, "png", outputFile);
        } catch (IOException e) {
            // A write failure is rethrown unchecked, so drawAll declares no checked exception.
            throw new UncheckedIOException(e);
        }
    }

    private int toX(double longitude) {
        // Linear scale from the area's west edge. With the area 99.97–100.03 and width 300,
        // longitude 100.0 gives (0.03 / 0.06) × 300 = 150.
        return (int) Math.round((longitude - area.getMinX()) / area.getWidth() * image.getWidth());
    }

    private int toY(double latitude) {
        // Measured down from the north edge. With the area 0.47–0.53 and height 200, latitude 0.5
        // gives (0.03 / 0.06) × 200 = 100.
        return (int) Math.round((area.getMaxY() - latitude) / area.getHeight() * image.getHeight());
    }
}
