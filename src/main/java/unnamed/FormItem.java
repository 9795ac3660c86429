/*
 * One item of a form: its bounds, a label that can be hidden, and the value shown in it.
 */
package unnamed;

public class FormItem extends Rect {
    private ItemStyle style;
    private String label;
    private boolean labelVisible = true;
    private String value;

    public FormItem(ItemStyle style) {
        this.style = style;
    }

    public void setLabel(String label) {
        this.label = label;
        labelVisible = true;
    }

    public void hideLabel() {
        labelVisible = false;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getBottom() {
        return y + height;
    }
}
