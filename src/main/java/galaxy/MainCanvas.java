/*
 * The app's one canvas: it draws the scroll bar and the status line, and a thread started with it
 * moves the status line and repaints when that changes what is shown or when asked to.
 */
package galaxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.FontUtil;

public class MainCanvas extends Canvas implements Runnable {
    /**
     * Font number of the status line.
     */
    public static final int STATUS_FONT = 2;
    public static int screenWidth;
    /**
     * Set by whoever changed what is shown; the canvas thread repaints and clears it.
     */
    public static boolean needsRepaint;
    public static ScrollBar scrollBar = new ScrollBar();
    public static TextFlow statusBar;
    public static Screen currentScreen = new Screen();
    private static MainCanvas instance;
    /**
     * True between beginLayout and endLayout, while repaints are held back.
     */
    private static boolean layingOut;

    public MainCanvas() {
        instance = this;
        setFullScreenMode(true);
        screenWidth = getWidth();
        statusBar = new TextFlow("", screenWidth, STATUS_FONT);
        new Thread(this).start();
    }

    /**
     * Lets other threads run during long work.
     */
    public static void idle() {
        Thread.yield();
    }

    public static void beginLayout() {
        layingOut = true;
    }

    public static void endLayout() {
        layingOut = false;
        needsRepaint = true;
    }

    /**
     * Repaints at once, unless a layout is in progress.
     */
    public static void refresh() {
        if (instance != null && !layingOut) {
            instance.repaint();
            instance.serviceRepaints();
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        scrollBar.paint(g);
        String text = statusBar.getVisibleText();
        if (text != null) {
            g.setColor(0xFFFFFF);
            g.setFont(FontUtil.getFont(STATUS_FONT));
            g.drawString(text, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    public void run() {
        while (true) {
            String shown = statusBar.getVisibleText();
            statusBar.advance();
            if ((needsRepaint || !Util.stringsEqual(shown, statusBar.getVisibleText())) && !layingOut) {
                needsRepaint = false;
                repaint();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }
}
