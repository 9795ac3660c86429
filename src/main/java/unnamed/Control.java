/*
 * A named control of a form that holds a text.
 */
package unnamed;

public class Control {
    private String name;
    private String text;

    public Control(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
