/*
 * The app's start: shows the canvas and opens the captcha sign-up form above the status line.
 */
package galaxy;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.FontUtil;
import unnamed.ItemStyle;
import unnamed.Rect;

public class Midlet extends MIDlet {
    /**
     * True for the Ovi Store build, read from the JAD attribute Ovi-Store.
     */
    public static boolean isVersionOvi;

    protected void startApp() {
        MainCanvas canvas = new MainCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        isVersionOvi = "true".equals(getAppProperty("Ovi-Store"));
        Rect area = new Rect(0, 0, canvas.getWidth(),
                canvas.getHeight() - FontUtil.getHeight(MainCanvas.STATUS_FONT));
        // The first call only stores the area and style; the second builds the form.
        CaptchaForm2.open(area, new ItemStyle());
        CaptchaForm2.open(area, new ItemStyle());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static boolean fnIsVersionOvi() {
        return isVersionOvi;
    }

    public static void sout(String line) {
        System.out.println(line);
    }
}
