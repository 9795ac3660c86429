/*
 * Starts the app once in MicroEmulator, the way its host does, for the tests.
 */
package galaxy;

import org.microemu.app.Headless;

import unnamed.ItemStyle;
import unnamed.Rect;

class Host {
    static final Rect AREA = new Rect(0, 0, 240, 300);
    private static boolean started;

    static synchronized void start() {
        if (!started) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                "galaxy.Midlet"});
            started = true;
        }
    }

    /**
     * Opens the form as the Midlet does: twice, the first call only storing after a cleanup.
     */
    static void openForm() {
        CaptchaForm2.open(AREA, new ItemStyle());
        CaptchaForm2.open(AREA, new ItemStyle());
    }
}
