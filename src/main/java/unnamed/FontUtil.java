/*
 * Maps the app's font numbers 1..3 to MIDP fonts and measures text in them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class FontUtil {
    /**
     * Built on the first call and reused after that; font number n maps to element n - 1, so 1 is
     * bold medium, 2 plain small and 3 plain medium.
     */
    private static Font[] fonts;

    public static Font getFont(int font) {
        if (fonts == null) {
            fonts = new Font[] {
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM),
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)
            };
        }
        // A number outside 1..3 throws ArrayIndexOutOfBoundsException.
        return fonts[font - 1];
    }

    public static int stringWidth(String text, int font) {
        return getFont(font).stringWidth(text);
    }

    public static int charWidth(char c, int font) {
        return getFont(font).charWidth(c);
    }

    public static int getHeight(int font) {
        return getFont(font).getHeight();
    }
}
