/*
 * Builds solid-colour PNG files in a temporary folder and reads back the joined file to check it.
 * horizontalJoin places images left to right and their widths add up; verticalJoin places them top
 * to bottom and their heights add up. An empty list joins to null.
 */
package io.gitee.kingdonwang.tool.location.core.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageUtilsTest {

    @Test
    void joinsImagesSideBySideAndOneUnderAnother(@TempDir Path dir) throws Exception {
        File a = image(dir, "a.png", 0xFF0000, 10, 30);
        File b = image(dir, "b.png", 0x0000FF, 10, 30);
        List<File> images = Arrays.asList(a, image(dir, "wide.png", 0x00FF00, 20, 30), b);
        BufferedImage horizontal = ImageIO.read(ImageUtils.horizontalJoin(dir.resolve("h.png").toString(), images));
        // Widths 10 + 20 + 10 give 40. x = 15 falls in the green wide image at 10–29, and x = 35
        // falls in the blue image at 30–39.
        assertEquals(40, horizontal.getWidth());
        assertEquals(30, horizontal.getHeight());
        // getRGB includes an alpha byte, so the mask keeps only the colour.
        assertEquals(0x00FF00, horizontal.getRGB(15, 5) & 0xFFFFFF);
        assertEquals(0x0000FF, horizontal.getRGB(35, 5) & 0xFFFFFF);
        images = Arrays.asList(a, image(dir, "tall.png", 0x00FF00, 10, 60), b);
        BufferedImage vertical = ImageIO.read(ImageUtils.verticalJoin(dir.resolve("v.png").toString(), images));
        assertEquals(10, vertical.getWidth());
        // Heights 30 + 60 + 30 give 120. y = 45 lies in the green tall image at 30–89, and y = 105
        // lies in the blue image at 90–119.
        assertEquals(120, vertical.getHeight());
        assertEquals(0xFF0000, vertical.getRGB(5, 5) & 0xFFFFFF);
        assertEquals(0x00FF00, vertical.getRGB(5, 45) & 0xFFFFFF);
        assertEquals(0x0000FF, vertical.getRGB(5, 105) & 0xFFFFFF);
        assertNull(ImageUtils.verticalJoin(dir.resolve("e.png").toString(), Collections.<File>emptyList()));
    }

    private static File image(Path dir, String name, int rgb, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Every pixel is set, so any sampled point has the given colour.
                image.setRGB(x, y, rgb);
            }
        }
        File file = dir.resolve(name).toFile();
        ImageIO.write(image, "png", file);
        return file;
    }
}
