/*
 * A vertical scroll bar: a 7 px track with a thumb sized and placed by the visible part of the
 * content.
 */
package galaxy;

import javax.microedition.lcdui.Graphics;

public class ScrollBar {
    public static final int WIDTH = 7;
    private int x;
    private int y;
    private int height;
    private int visible;
    private int total;
    private int position;

    public void setBounds(int x, int y, int height) {
        this.x = x;
        this.y = y;
        this.height = height;
    }

    public void setRange(int visible, int total) {
        this.visible = visible;
        this.total = total;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void paint(Graphics g) {
        g.setColor(0x404040);
        g.fillRect(x, y, WIDTH, height);
        int thumb = height;
        int top = y;
        // When the content fits (total not above visible) the thumb fills the whole track, and
        // this guard also keeps total - visible from being zero in the division below.
        if (total > visible) {
            thumb = height * visible / total;
            // Example: height 100, visible 50, total 200 gives thumb 100 * 50 / 200 = 25; position
            // 75 of the 150 scrollable units puts the top at y + 75 * 75 / 150 = y + 37.
            top = y + (height - thumb) * position / (total - visible);
        }
        g.setColor(0xC0C0C0);
        // The thumb is inset 1 px on each side of the 7 px track, so it is 5 px wide.
        g.fillRect(x + 1, top, WIDTH - 2, thumb);
    }
}
