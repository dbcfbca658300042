/*
 * Runs MapTileProcessorManager inside a small Spring context with a GaodeMapTileProcessor pointed
 * at local servers. The first test starts a tile server in a separate JVM and downloads the tiles
 * covering a 0.4-degree square at level 10. It then checks the joined picture tile by tile by
 * colour, and checks that an unreachable server leaves no folder. The second test uses an
 * in-process server that answers each tile with an image but status 404, and expects null and no
 * folder.
 */
package io.gitee.kingdonwang.tool.location.core.tile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.location.core.tile.enums.MapTileProcessorEnum;
import io.gitee.kingdonwang.tool.location.core.tile.model.PictureTile;
import io.gitee.kingdonwang.tool.location.core.tile.source.GaodeMapTileProcessor;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.spatial4j.context.SpatialContext;
import org.locationtech.spatial4j.shape.Rectangle;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class MapTileProcessorManagerTest {

    private static final Rectangle AREA = SpatialContext.GEO.getShapeFactory().rect(116.2, 116.6, 39.7, 40.1);

    private static final int LEVEL = 10;

    @Test
    void downloadsAndJoinsTheTilesOfAnArea(@TempDir Path dir) throws Exception {
        // A manager built with new rather than through Spring returns null here.
        assertNull(new MapTileProcessorManager().downloadMapTile("none", AREA, MapTileProcessorEnum.GAODE, LEVEL));

        int port = freePort();
        // The tile server runs from a source file in its own JVM. It is headless so it can draw
        // images without a display, and it shares this process's output through inheritIO.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "../stubs/TileServer.java", String.valueOf(port)).inheritIO().start();
        try {
            // Waits until the port accepts connections, because the child JVM needs time to start.
            awaitPort(port);
            // {2}, {0} and {1} are replaced by level, x and y, following the MapTileProcessor url
            // contract.
            String url = "http://127.0.0.1:" + port + "/{2}/{0}/{1}.png";
            File joined = download(new GaodeMapTileProcessor(url, dir.toString()), "beijing");
            // The south-west corner gives the lowest column and the highest row, since rows grow
            // southward; the north-east corner gives the reverse.
            PictureTile southwest = new GaodeMapTileProcessor(url, "").parseToTile(AREA.getMinX(), AREA.getMinY(), LEVEL);
            PictureTile northeast = new GaodeMapTileProcessor(url, "").parseToTile(AREA.getMaxX(), AREA.getMaxY(), LEVEL);
            int columns = northeast.getX() - southwest.getX() + 1;
            // Rows count from the north-east y down to the south-west y, with both ends included.
            int rows = southwest.getY() - northeast.getY() + 1;
            assertTrue(columns > 1 && rows > 1);

            BufferedImage image = ImageIO.read(joined);
            // Each tile is 256 pixels square, so the joined picture is columns × 256 wide and rows
            // × 256 high.
            assertEquals(columns * 256, image.getWidth());
            assertEquals(rows * 256, image.getHeight());
            for (int i = 0; i < columns; i++) {
                for (int j = 0; j < rows; j++) {
                    // Samples the middle of each tile, 128 pixels into it.
                    Color color = new Color(image.getRGB(i * 256 + 128, j * 256 + 128));
                    // Red must be the tile's column × 40 mod 256, and green its row the same way,
                    // so each tile is checked at its own place in the join. At level 10, longitude
                    // 116.2 lies in column floor(296.2 / 360 × 1024) = 842, whose red is 842 × 40
                    // % 256 = 144.
                    assertEquals((southwest.getX() + i) * 40 % 256, color.getRed());
                    assertEquals((northeast.getY() + j) * 40 % 256, color.getGreen());
                }
            }
        } finally {
            // The child process is stopped even when an assertion fails.
            server.destroy();
        }

        // freePort closes its socket before returning, so nothing listens on this port and the
        // download cannot connect.
        String closedUrl = "http://127.0.0.1:" + freePort() + "/{2}/{0}/{1}.png";
        assertNull(download(new GaodeMapTileProcessor(closedUrl, dir.toString()), "failed"));
        // A failed download must leave no map folder behind.
        assertFalse(dir.resolve("failed").toFile().exists());
    }

    @Test
    void savesNoTileThatTheServerAnswersWithAnError(@TempDir Path dir) throws Exception {
        // This server answers every tile with a picture, but with status 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", png);
            // The body is a valid PNG, so only the status code can make the manager reject it.
            exchange.sendResponseHeaders(404, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/{2}/{0}/{1}.png";
            assertNull(download(new GaodeMapTileProcessor(url, dir.toString()), "missing"));
            assertFalse(dir.resolve("missing").toFile().exists());
        } finally {
            server.stop(0);
        }
    }

    private static File download(GaodeMapTileProcessor processor, String mapName) {
        // A fresh context per download lets each call use its own processor; try-with-resources
        // closes it after the call.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.register(MapTileProcessorManager.class);
            // Registers the ready-made processor as a bean so the manager can find it by its GAODE
            // type.
            context.registerBean(GaodeMapTileProcessor.class, () -> processor);
            context.refresh();
            return context.getBean(MapTileProcessorManager.class).downloadMapTile(mapName, AREA, MapTileProcessorEnum.GAODE, LEVEL);
        }
    }

    private static int freePort() throws IOException {
        // Port 0 makes the system pick a free port; the socket is closed on return so the port can
        // be used again.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void awaitPort(int port) throws InterruptedException {
        // Tries up to 300 times, 100 ms apart, about 30 seconds in all, before giving up.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("Tile server did not start on port " + port);
    }
}
