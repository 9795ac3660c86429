/*
 * Tests of the captcha sign-up form, run in the app as its host started it.
 */
package galaxy;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import unnamed.AppInfo;
import unnamed.Control;
import unnamed.FontUtil;
import unnamed.FormItem;
import unnamed.ImageLoader;
import unnamed.ItemStyle;

public class CaptchaForm2Test {
    /**
     * The captcha address up to the token; a request URL is ADDRESS followed by the token, so
     * cutting off this prefix gives the token back.
     */
    private static final String ADDRESS = "http://game.example/services/kcaptcha/index.php?rand=";

    @BeforeClass
    public static void start() {
        // Starts the app once for the whole class; each test then reopens the form, so values
        // typed in earlier tests carry over.
        Host.start();
    }

    /**
     * The token of the latest request, read from the summary, where it stands fifth.
     */
    private static String openedToken() {
        // The empty code and arguments still leave the token fifth among the space-separated
        // fields, with the client id appended to it, so the id's length is cut off the end.
        String field = CaptchaForm2.buildSummary("", "").split(" ")[4];
        return field.substring(0, field.length() - AppInfo.clientId.length());
    }

    /**
     * The four numbers are compared as one string, so a failure shows the whole rectangle at once.
     */
    private static void assertItem(int x, int y, int w, int h, FormItem item) {
        assertEquals(x + "," + y + " " + w + "x" + h,
                item.getX() + "," + item.getY() + " " + item.getWidth() + "x" + item.getHeight());
    }

    @Test
    public void openLaysOutTheFormAt240() {
        Host.openForm();
        // Text fields are one line of font 3 high.
        int h = FontUtil.getHeight(3);
        // Field 0 is 217 px wide from x 8 and field 1 only 112; each field in the column starts 3
        // px below the bottom of the one above.
        assertItem(8, 2, 217, h, CaptchaForm2.getField(0));
        assertItem(8, 2 + h + 3, 112, h, CaptchaForm2.getField(1));
        // Buttons 5 and 6 start 3 + 7 px below field 4, are 100 x 30 at x 66 and stand 33 px (30 +
        // 3) apart.
        int buttonTop = CaptchaForm2.getField(4).getBottom() + 3 + 7;
        assertItem(66, buttonTop, 100, 30, CaptchaForm2.getField(5));
        assertItem(66, buttonTop + 33, 100, 30, CaptchaForm2.getField(6));
        FormItem code = CaptchaForm2.getField(7);
        // The code field starts 15 px below the second button's row; field 8, 16 px square, sits 5
        // px right of the 72 px code field and shares its bottom edge.
        assertItem(8, buttonTop + 33 + 33 + 15, 72, h, code);
        assertItem(85, code.getBottom() - 16, 16, 16, CaptchaForm2.getField(8));
        // The submit button is its label width plus 20, centred on x 116; a 100 px label gives
        // width 120 and x 116 - 60 = 56.
        int submit = FontUtil.stringWidth(Texts.get(Texts.LABEL_SUBMIT), 3) + 20;
        assertEquals(116 - submit / 2, CaptchaForm2.getField(10).getX());
        assertEquals(submit, CaptchaForm2.getField(10).getWidth());
        assertEquals(Texts.get(Texts.TIP_NAME), MainCanvas.statusBar.getVisibleText());
    }

    @Test
    public void oviBuildPlacesItem2AboveItem3() {
        try {
            Midlet.isVersionOvi = true;
            Host.openForm();
            assertEquals(CaptchaForm2.getField(1).getBottom() + 3, CaptchaForm2.getField(2).getY());
            assertEquals(CaptchaForm2.getField(2).getBottom() + 3, CaptchaForm2.getField(3).getY());
        } finally {
            Midlet.isVersionOvi = false;
        }
        // Without the flag, field 3 follows field 1 directly and field 2 takes no place in the
        // column.
        Host.openForm();
        assertEquals(CaptchaForm2.getField(1).getBottom() + 3, CaptchaForm2.getField(3).getY());
    }

    @Test
    public void captchaRequestReachesTheServer() throws Exception {
        // Port 0 picks a free port; the two properties make the app reach this local server as its
        // HTTP proxy.
        HttpServer server = kcaptcha.CaptchaServer.start(0);
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
            Host.openForm();
            String url = ADDRESS + openedToken();
            // Polls up to 100 times at 100 ms, 10 s in all, for the image to arrive.
            for (int i = 0; i < 100 && ImageLoader.get(url) == null; i++) {
                Thread.sleep(100);
            }
            // The server always draws 120 x 40 pictures, so width 120 shows the image came from
            // it.
            assertEquals(120, ImageLoader.get(url).getWidth());
        } finally {
            server.stop(0);
        }

        // Binding a free port and closing it at once leaves a local port with nothing listening,
        // so the proxy connection fails.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        closed.close();
        try {
            Host.openForm();
            String url = ADDRESS + openedToken();
            Thread.sleep(1000);
            // A failed download stores nothing, so get stays null, and the status line keeps the
            // name tip.
            assertNull(ImageLoader.get(url));
            assertEquals(Texts.get(Texts.TIP_NAME), MainCanvas.statusBar.getVisibleText());
        } finally {
            // Cleared so later tests do not go through the proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void summaryJoinsStoredValuesWithTheToken() {
        Host.openForm();
        // One value for each of fields 0 to 10; field 1 holds the gender.
        String[] values = {"Ann", "1", "", "about me", "details", "3", "4", "", "", "", ""};
        for (int i = 0; i < values.length; i++) {
            CaptchaForm2.setFieldValue(i, values[i]);
        }
        String token = CaptchaForm2.generateCaptchaUrl().substring(ADDRESS.length());
        // Order here: field 0, fields 5 and 6, the gender text for field 1, token with client id,
        // field 7 (empty, hence two spaces), the two arguments, field 4, then a colon and field 3.
        assertEquals("Ann 3 4 Женский " + token + AppInfo.clientId + "  qwe yes details :about me",
                CaptchaForm2.buildSummary("qwe", "yes"));
    }

    @Test
    public void summaryRules() {
        Host.openForm();
        CaptchaForm2.setFieldValue(0, "");
        CaptchaForm2.setFieldValue(4, "");
        CaptchaForm2.setFieldValue(3, "x");
        CaptchaForm2.setFieldValue(1, "0");
        String[] s = CaptchaForm2.buildSummary("c", "a").split(" ");
        // An empty name field becomes "-".
        assertEquals("-", s[0]);
        assertEquals("Мужской", s[3]);
        // With field 4 empty, the last field is expected to be "-" as well.
        assertEquals("-", s[s.length - 1]);
        CaptchaForm2.setFieldValue(1, "2");
        assertEquals("", CaptchaForm2.buildSummary("c", "a").split(" ")[3]);

        // Reopening keeps what was typed but clears the code.
        CaptchaForm2.setFieldValue(0, "Bob");
        CaptchaForm2.setFieldValue(7, "123");
        Host.openForm();
        s = CaptchaForm2.buildSummary("c", "a").split(" ");
        assertEquals("Bob", s[0]);
        // Position 5 is the code, empty again after the reopen.
        assertEquals("", s[5]);
    }

    @Test
    public void genderAndFieldReturnWhatIsStored() {
        Host.openForm();
        CaptchaForm2.setFieldValue(1, "1");
        assertEquals("1", CaptchaForm2.getGender());
        assertEquals(CaptchaForm2.getField(5).getY() + 33, CaptchaForm2.getField(6).getY());
    }

    @Test
    public void setCodeTextSetsTheCodeControl() {
        // A control with another name must stay untouched; the lookup is by the name "code" on the
        // current screen's form.
        Control other = new Control("name");
        MainCanvas.currentScreen.getForm().add(other);
        // With no control named "code" yet, the call must go through without touching other.
        CaptchaForm2.setCodeText("AB12");
        assertNull(other.getText());

        Control code = new Control("code");
        MainCanvas.currentScreen.getForm().add(code);
        CaptchaForm2.setCodeText("AB12");
        assertEquals("AB12", code.getText());
        assertNull(other.getText());
    }

    @Test
    public void generateCaptchaUrlMakesANewToken() throws Exception {
        Host.openForm();
        String before = openedToken();
        // A short pause before asking for a token; the new one must differ from the one made by
        // opening.
        Thread.sleep(5);
        String url = CaptchaForm2.generateCaptchaUrl();
        assertTrue(url.startsWith(ADDRESS));
        String token = url.substring(ADDRESS.length());
        assertFalse(token.equals(before));
        // The summary carries the newest token.
        assertEquals(token, openedToken());
    }

    @Test
    public void afterCleanupTheNextOpenOnlyStores() {
        Host.openForm();
        // After these two calls the next open only stores area and style, as the first open at
        // start does.
        CaptchaForm2.staticSuperCleaningRoutine();
        CaptchaForm2.staticClinitSuperClone();
        // A marker text that shows whether an open rebuilt the form and reset the status line.
        MainCanvas.statusBar.setText("before");
        CaptchaForm2.open(Host.AREA, new ItemStyle());
        assertEquals("before", MainCanvas.statusBar.getVisibleText());
        CaptchaForm2.open(Host.AREA, new ItemStyle());
        assertEquals(Texts.get(Texts.TIP_NAME), MainCanvas.statusBar.getVisibleText());
    }
}
