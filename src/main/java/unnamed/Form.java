/*
 * The controls of a screen, found by name.
 */
package unnamed;

import java.util.Vector;

public class Form {
    private Vector controls = new Vector();

    public void add(Control control) {
        controls.addElement(control);
    }

    /**
     * Returns the control of that name, or null when there is none.
     */
    public Control findControl(String name) {
        for (int i = 0; i < controls.size(); i++) {
            Control control = (Control) controls.elementAt(i);
            if (name.equals(control.getName())) {
                return control;
            }
        }
        return null;
    }
}
