/*
 * Stand-in for the game server's captcha service, JDK only, on 127.0.0.1. It answers
 * GET /services/kcaptcha/index.php?rand=R with a PNG showing a code derived from R, so each token
 * gets its own picture. The app keeps its own address and reaches this server as its HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 */
package kcaptcha;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CaptchaServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("captcha stand-in on 127.0.0.1:" + port);
    }

    /**
     * Starts the server on port, 0 for a free one; the caller stops it.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/services/kcaptcha/index.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String rand = "";
                String query = exchange.getRequestURI().getQuery();
                String[] params = query == null ? new String[0] : query.split("&");
                for (int i = 0; i < params.length; i++) {
                    if (params[i].startsWith("rand=")) {
                        rand = params[i].substring(5);
                    }
                }
                System.out.println("captcha request rand=" + rand);
                byte[] png = picture(code(rand));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                OutputStream out = exchange.getResponseBody();
                out.write(png);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * The five-digit code shown for a token.
     */
    static String code(String rand) {
        return Integer.toString(10000 + (rand.hashCode() & 0x7fffffff) % 90000);
    }

    private static byte[] picture(String code) throws IOException {
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(code, 18, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
