/*
 * One element of the app's small markup: a tag name with attributes and either a text or child
 * elements.
 */
package unnamed;

import java.util.Hashtable;

public class HtmlElement {
    private String name;
    private Hashtable attributes = new Hashtable();
    private String text;
    private HtmlElement[] children;

    public HtmlElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getAttribute(String name) {
        return (String) attributes.get(name);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setChildren(HtmlElement[] children) {
        this.children = children;
    }

    public HtmlElement[] getChildren() {
        return children;
    }

    /**
     * The tags this markup uses: body, p, a and br, which also comes as br/.
     */
    public static boolean isKnownTag(String name) {
        return name.equals("body") || name.equals("p") || name.equals("a")
                || name.equals("br") || name.equals("br/");
    }

    /**
     * Tags whose content is parsed into child elements.
     */
    public static boolean isContainerTag(String name) {
        return name.equals("body");
    }
}
