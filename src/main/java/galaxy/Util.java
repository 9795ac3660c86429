/*
 * Small helpers that CLDC lacks: random numbers, string replacement and comparison, and image
 * loading that reports failures instead of throwing.
 */
package galaxy;

import java.util.Random;

import javax.microedition.lcdui.Image;

public class Util {
    private static Random rnd = new Random();

    /**
     * A number from 0 to n - 1.
     */
    public static int random(int n) {
        return rnd.nextInt(n);
    }

    /**
     * Replaces every occurrence of from in s with to.
     */
    public static String replace(String s, String from, String to) {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int p;
        while ((p = s.indexOf(from, start)) >= 0) {
            sb.append(s.substring(start, p)).append(to);
            start = p + from.length();
        }
        return sb.append(s.substring(start)).toString();
    }

    /**
     * Loads the image resource at path, or prints the failure and returns null.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            Midlet.sout("Util.loadImage: " + path + ": " + e);
            return null;
        }
    }

    public static boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
