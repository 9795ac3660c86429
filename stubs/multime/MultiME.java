/*
 * Stand-in for the MultiME runtime, which loads the app and calls each class's cleanup and
 * re-initialisation routines; it only keeps the registry of loaded classes.
 */
package multime;

import java.util.Vector;

public class MultiME {
    private static Vector loadedClasses = new Vector();

    public static void classLoaded(String name) {
        if (!loadedClasses.contains(name)) {
            loadedClasses.addElement(name);
        }
    }
}
