/*
 * The smiley codes that text may hold and the pictures shown for them.
 */
package unnamed;

public class Smileys {
    private static final String[] CODES = {":)", ":(", ";)", ":D"};
    private static final String[] IMAGES = {
        "/res/smileys/smile.png", "/res/smileys/sad.png", "/res/smileys/wink.png", "/res/smileys/laugh.png"
    };

    /**
     * Returns the earliest smiley in text as {code, start offset, image path}, or null when it
     * holds none.
     */
    public static String[] find(String text) {
        int best = -1;
        int start = -1;
        for (int i = 0; i < CODES.length; i++) {
            int p = text.indexOf(CODES[i]);
            if (p >= 0 && (start < 0 || p < start)) {
                start = p;
                best = i;
            }
        }
        if (best < 0) {
            return null;
        }
        return new String[] {CODES[best], Integer.toString(start), IMAGES[best]};
    }

    /**
     * Width and height of a smiley picture in pixels.
     */
    public static int getSize() {
        return 16;
    }
}
