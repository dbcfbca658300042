/*
 * Downloads map tiles covering a rectangle and joins them into one result file. As a Spring bean
 * post-processor, it registers every MapTileProcessor bean in a static map keyed by the type that
 * bean reports, so registration must finish before any download. downloadMapTile turns the
 * rectangle's corners into tile coordinates and saves each tile as basePath/x/y.png, skipping
 * files already present. It then asks the processor to join the folder. Any failure deletes the
 * whole map folder and returns null.
 */
package io.gitee.kingdonwang.tool.location.core.tile;

import io.gitee.kingdonwang.tool.location.core.tile.enums.MapTileProcessorEnum;
import io.gitee.kingdonwang.tool.location.core.tile.model.PictureTile;
import io.gitee.kingdonwang.tool.location.core.tile.source.MapTileProcessor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.locationtech.spatial4j.shape.Rectangle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Service;

@Service
public class MapTileProcessorManager implements BeanPostProcessor {
    private static final Logger log = LoggerFactory.getLogger(MapTileProcessorManager.class);
    /**
     * Static and shared by all callers; if two processors report the same type, the later put
     * replaces the earlier one.
     */
    private static final Map<MapTileProcessorEnum, MapTileProcessor> PROCESSOR_MAP = new HashMap<>(16);
    private static OkHttpClient HTTP_CLIENT = new OkHttpClient();


    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof MapTileProcessor) {
            MapTileProcessor processor = (MapTileProcessor) bean;
            MapTileProcessorEnum type = processor.getType();
            PROCESSOR_MAP.put(type, processor);
            log.info("Map tile processor [{}] init success!", processor.getType());
        }
        return bean;
    }


    public File downloadMapTile(String mapName, Rectangle rectangle, MapTileProcessorEnum type, int level) {
        MapTileProcessor processor = PROCESSOR_MAP.get(type);

        // Covers an unknown type or a lookup made before that processor's bean was registered; the
        // caller gets null, not an exception.
        if (null == processor) {
            log.error("Map tile processor is not exist:{}", type);
            return null;
        }

        //Calculate map download scope
        PictureTile southwest = processor.parseToTile(rectangle.getMinX(), rectangle.getMinY(), level);
        PictureTile northeast = processor.parseToTile(rectangle.getMaxX(), rectangle.getMaxY(), level);

        // The two corners may map to tile numbers in either order, so min/max set the loop bounds;
        // e.g. corner y values 12 and 9 give rows 9 to 12, four rows.
        int minX = Math.min(southwest.getX(), northeast.getX());
        int maxX = Math.max(southwest.getX(), northeast.getX());

        int minY = Math.min(southwest.getY(), northeast.getY());
        int maxY = Math.max(southwest.getY(), northeast.getY());

        String basePath = processor.getDownloadRootDir() + "/" + mapName;

        try {
            for (int x = minX; x <= maxX; x++) {
                String folderPath = basePath + "/" + x;
                // The return value is ignored; a folder that already exists is fine here.
                new File(folderPath).mkdirs();
                for (int y = minY; y <= maxY; y++) {

                    //Format download url
                    String downloadUrl = MessageFormat.format(processor.getSourceUrl(), Integer.toString(x), Integer.toString(y), Integer.toString(level));

                    //Do download
                    String fileName = folderPath + "/" + y + ".png";
                    download(downloadUrl, fileName);

                }
            }

            //Join picture
            return processor.tileJoin(basePath);


        } catch (Throwable e) {
            // Catching Throwable also covers runtime errors from the processor and from tileJoin.
            // The cleanup below removes tiles cached by earlier runs as well.
            log.error("Download map error,mapName:{},type:{},level:{}", mapName, type, level, e);
            //Remove exception folder
            removeDirs(new File(basePath));
            return null;
        }

    }

    private void download(String downloadUrl, String fileName) throws IOException {
        File file = new File(fileName);
        // Existing tiles are reused, so a repeated call only fetches what is missing.
        if (file.exists()) {
            log.info("File exist,no need to download again:{}", fileName);
            //If file already exist,do not download it again
            return;
        }

        //Request to download url
        Request request = new Request.Builder().url(downloadUrl).build();
        try (Response response = HTTP_CLIENT.newCall(request).execute()) {
            // An answer other than success is no tile: it fails the download and is not saved.
            if (!response.isSuccessful()) {
                throw new IOException("Download tile failed,code:" + response.code() + ",url:" + downloadUrl);
            }
            // The file is created only after the success check, so a failed response leaves no
            // empty tile behind.
            BufferedOutputStream out = new BufferedOutputStream(Files.newOutputStream(file.toPath()));
            try {
                out.write(response.body().bytes());
            } catch (Throwable e) {
                log.error("Download tile error,url:{},fileName:{}", downloadUrl, fileName);
                // Rethrown so downloadMapTile's handler removes the partial folder.
                throw e;
            } finally {
                out.close();
            }
        }
    }


    /**
     * Deletes depth-first because a non-empty directory cannot be deleted; listFiles gives null
     * for a plain file, which ends the recursion.
     */
    private void removeDirs(File file) {
        if (null == file) {
            return;
        }
        File[] subFiles = file.listFiles();
        if (null != subFiles) {
            for (File subFile : subFiles) {
                removeDirs(subFile);
            }
        }
        // A failed delete is only logged, so cleanup of the remaining entries goes on.
        boolean delete = file.delete();
        if (delete) {
            log.info("File delete success:{}", file.getPath());
        } else {
            log.error("File delete failed:{}", file.getPath());
        }
    }
}
