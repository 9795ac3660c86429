/*
 * Loads the form's numbered pictures from resources and downloads images by address, keeping
 * each download under its address until reset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Image;

import galaxy.MainCanvas;
import galaxy.Midlet;
import galaxy.Util;

public class ImageLoader {
    private static Hashtable loaded = new Hashtable();

    public static Picture loadBackground(int index) {
        return new Picture(Util.loadImage("/res/_res/bg_" + index + ".png"));
    }

    public static Picture loadCodeImage(int index) {
        return new Picture(Util.loadImage("/res/_res/code_" + index + ".png"));
    }

    /**
     * Downloads the image at url, on a new thread when background is true; get returns it once it
     * has arrived.
     */
    public static void request(final String url, boolean background) {
        if (background) {
            new Thread() {
                public void run() {
                    download(url);
                }
            }.start();
        } else {
            download(url);
        }
    }

    private static void download(String url) {
        InputStream in = null;
        try {
            in = Connector.openInputStream(url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            loaded.put(url, new Picture(Image.createImage(data, 0, data.length)));
            MainCanvas.needsRepaint = true;
        } catch (Exception e) {
            Midlet.sout("ImageLoader: " + url + ": " + e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The image downloaded from url, or null until it has arrived or after a failure.
     */
    public static Picture get(String url) {
        return (Picture) loaded.get(url);
    }

    public static void reset() {
        loaded.clear();
    }
}
