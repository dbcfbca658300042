package io.gitee.kingdonwang.tool.location.core.common.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 图像工具类
 */
public class ImageUtils {

    private static final Logger log = LoggerFactory.getLogger(ImageUtils.class);

    /**
     * 水平拼接图片
     *
     * @param filePath      文件存放路径(含文件名)
     * @param imageFileList 拼接图片文件列表
     * @return 拼接后的文件;若拼接失败,则返回null
     */
    public static File horizontalJoin(String filePath, Collection<File> imageFileList) {
        File joinFile = new File(filePath);
        // An existing file at the path is returned as is, without checking that it was built from
        // these images.
        if (joinFile.exists()) {
            log.info("File exist,no need to join again:{}", joinFile.getPath());
            return joinFile;
        }

        if (CollectionUtils.isEmpty(imageFileList)) {
            log.error("ImageFileList can not be empty:{}", joinFile.getPath());
            return null;
        }

        try {
            List<BufferedImage> imageList = new ArrayList<>();
            for (File imageFile : imageFileList) {
                // ImageIO.read returns null for unreadable formats. That null fails below, and the
                // method returns null.
                imageList.add(ImageIO.read(imageFile));
            }

            int joinWidth = imageList.stream().mapToInt(BufferedImage::getWidth).sum();
            // Height comes from the first image. The output is TYPE_INT_RGB, so alpha is dropped.
            int joinHeight = imageList.get(0).getHeight();

            BufferedImage joinImage = new BufferedImage(joinWidth, joinHeight, BufferedImage.TYPE_INT_RGB);
            int offsetX = 0;
            for (int i = 0; i < imageList.size(); i++) {
                BufferedImage image = imageList.get(i);
                int width = image.getWidth();
                int height = image.getHeight();

                // 转成一维向量进行赋值
                int[] imageMatrix = image.getRGB(0, 0, width, height, null, 0, width);
                // Each image starts where the ones before it end, so images of any width sit edge
                // to edge. Each image is expected to be no taller than the first.
                joinImage.setRGB(offsetX, 0, width, height, imageMatrix, 0, width);
                offsetX += width;
            }

            // The format name is the text after the last dot, so "a.b.png" gives "png". A name
            // that no image writer takes is not written, and the method returns null.
            String fileName = joinFile.getName();
            if (!ImageIO.write(joinImage, fileName.substring(fileName.lastIndexOf('.') + 1), joinFile)) {
                throw new IllegalArgumentException("No image writer for " + fileName);
            }
            return joinFile;
        } catch (Throwable e) {
            log.error("Join image horizontal failed,filePath:{}", filePath, e);
            return null;
        }
    }

    /**
     * 垂直拼接图片
     *
     * @param filePath      文件存放路径(含文件名)
     * @param imageFileList 拼接图片文件列表
     * @return 拼接后的文件;若拼接失败,则返回null
     */
    public static File verticalJoin(String filePath, Collection<File> imageFileList) {
        File joinFile = new File(filePath);
        if (joinFile.exists()) {
            log.info("File exist,no need to join again:{}", joinFile.getPath());
            return joinFile;
        }

        if (CollectionUtils.isEmpty(imageFileList)) {
            log.error("ImageFileList can not be empty:{}", joinFile.getPath());
            return null;
        }

        try {
            List<BufferedImage> imageList = new ArrayList<>();
            for (File imageFile : imageFileList) {
                imageList.add(ImageIO.read(imageFile));
            }

            // Width comes from the first image.
            int joinWidth = imageList.get(0).getWidth();
            int joinHeight = imageList.stream().mapToInt(BufferedImage::getHeight).sum();

            BufferedImage joinImage = new BufferedImage(joinWidth, joinHeight, BufferedImage.TYPE_INT_RGB);
            int offsetY = 0;
            for (int i = 0; i < imageList.size(); i++) {
                BufferedImage image = imageList.get(i);
                int width = image.getWidth();
                int height = image.getHeight();

                // 转成一维向量进行赋值
                int[] imageMatrix = image.getRGB(0, 0, width, height, null, 0, width);
                // The same rules apply vertically: each image starts below the ones before it, and
                // each image is expected to be no wider than the first.
                joinImage.setRGB(0, offsetY, width, height, imageMatrix, 0, width);
                offsetY += height;
            }

            String fileName = joinFile.getName();
            if (!ImageIO.write(joinImage, fileName.substring(fileName.lastIndexOf('.') + 1), joinFile)) {
                throw new IllegalArgumentException("No image writer for " + fileName);
            }
            return joinFile;
        } catch (Throwable e) {
            log.error("Join image vertical failed,filePath:{}", filePath, e);
            return null;
        }
    }
}
