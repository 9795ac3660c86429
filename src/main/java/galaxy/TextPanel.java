/*
 * A block of text wrapped at spaces to a fixed width; its height is the sum of its lines.
 */
package galaxy;

import unnamed.FontUtil;

public class TextPanel {
    private int width;
    private int height;

    public TextPanel(int width) {
        this.width = width;
    }

    /**
     * Adds text in the given font, broken at spaces into lines no wider than the panel; a word
     * wider than the panel stands on a line of its own.
     */
    public void addLine(String text, int font) {
        String line = "";
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) end = text.length();
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && FontUtil.stringWidth(joined, font) > width) {
                height += FontUtil.getHeight(font);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        height += FontUtil.getHeight(font);
    }

    public int getHeight() {
        return height;
    }
}
