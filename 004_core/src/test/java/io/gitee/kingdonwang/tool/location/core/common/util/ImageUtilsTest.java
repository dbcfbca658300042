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
        List<File> images = Arrays.asList(image(dir, "a.png", 0xFF0000), image(dir, "b.png", 0x0000FF));
        BufferedImage horizontal = ImageIO.read(ImageUtils.horizontalJoin(dir.resolve("h.png").toString(), images));
        assertEquals(20, horizontal.getWidth());
        assertEquals(30, horizontal.getHeight());
        assertEquals(0x0000FF, horizontal.getRGB(15, 5) & 0xFFFFFF);
        BufferedImage vertical = ImageIO.read(ImageUtils.verticalJoin(dir.resolve("v.png").toString(), images));
        assertEquals(10, vertical.getWidth());
        assertEquals(60, vertical.getHeight());
        assertEquals(0xFF0000, vertical.getRGB(5, 5) & 0xFFFFFF);
        assertNull(ImageUtils.verticalJoin(dir.resolve("e.png").toString(), Collections.<File>emptyList()));
    }

    private static File image(Path dir, String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(10, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = dir.resolve(name).toFile();
        ImageIO.write(image, "png", file);
        return file;
    }
}
