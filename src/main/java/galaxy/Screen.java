/*
 * A screen of the app and the form of controls it shows.
 */
package galaxy;

import unnamed.Form;

public class Screen {
    private Form form = new Form();

    public Form getForm() {
        return form;
    }
}
