/*
 * Stand-in for the outside map tile server that MapTileProcessorManager downloads from; not the
 * real service. It uses the JDK alone: run it as `java stubs/TileServer.java 8090` and point the
 * tile URL pattern at http://127.0.0.1:8090/{2}/{0}/{1}.png. GET /<level>/<x>/<y>.png answers a
 * 256x256 PNG of one plain colour that depends on x and y, so a joined image shows the tiles'
 * order; any other path answers 404.
 */

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class TileServer {

    private static final Pattern TILE_PATH = Pattern.compile("/(\\d+)/(\\d+)/(\\d+)\\.png");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Matcher matcher = TILE_PATH.matcher(exchange.getRequestURI().getPath());
            if (!"GET".equals(exchange.getRequestMethod()) || !matcher.matches()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] png = tile(Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        System.out.println("Tile server listening on http://127.0.0.1:" + port);
    }

    /** Red grows with x and green with y, each in steps of 40. */
    static Color colorOf(int x, int y) {
        return new Color(x * 40 % 256, y * 40 % 256, 128);
    }

    private static byte[] tile(int x, int y) throws java.io.IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(colorOf(x, y));
        graphics.fillRect(0, 0, 256, 256);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
