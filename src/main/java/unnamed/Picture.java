/*
 * An image that can be shown or hidden.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Picture {
    private Image image;
    private boolean visible;

    public Picture(Image image) {
        this.image = image;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }
}
