/*
 * Builds and lays out an eleven-item form, picks a random background and code picture, and
 * requests a fresh captcha image. It also holds a two-choice field, two picture-choice buttons, a
 * code entry with a reload icon, an info panel and a submit button. All state is static and
 * shared: open fills formItems and fieldValues, setFieldValue keeps the two in step, and
 * buildSummary later joins the stored values with the captcha token into one space-separated
 * string. open must be called once with the screen rectangle and style before a later call can
 * build anything. staticSuperCleaningRoutine drops every reference, so the next open starts over
 * at that first step.
 */
package galaxy;

import multime.MultiME;

import unnamed.AppInfo;
import unnamed.Control;
import unnamed.FontUtil;
import unnamed.FormItem;
import unnamed.ImageLoader;
import unnamed.ItemStyle;
import unnamed.Picture;
import unnamed.Rect;

public final class CaptchaForm2 {


    static {
        MultiME.classLoaded("galaxy.f");
    }
    private static int pos = 0;
    private static final int SPACING = 3;
    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 30;
    private static final int PADDING = 8;
    private static final int ITEM_INDENT = 7;
    private static final int NUM_OF_FIELDS = 11;
    /**
     * Values the user entered, one per item index; created once together with formItems and kept
     * across opens, so entries survive a reopen except index 7, the code, which open clears.
     */
    private static String[] fieldValues;
    private static FormItem[] formItems;
    /**
     * Four 20 px hit squares: 0 and 1 are the left and right arrows of item 5, 2 and 3 those of
     * item 6.
     */
    private static Rect[] arrowAreas;
    private static TextPanel infoPanel;
    private static String[] labels;
    public static String[] hints;
    private static String[] captions;
    /**
     * Distance from the top of screenArea to 5 px below the submit item; given to the scroll bar
     * as the content extent.
     */
    private static int footerOffset;
    private static int centerX;
    /**
     * Suffix of the latest captcha request; buildSummary sends it with the entered code, so it has
     * to belong to the image the user actually saw.
     */
    private static String token = "";
    private static ItemStyle style;
    private static Rect screenArea;
    private static Picture backgroundImage;
    private static Picture codeImage;
    private static String captchaUrl;
    private static Picture reloadIcon;
    /**
     * Backgrounds and code pictures are numbered from 1 up to these limits.
     */
    private static final int MAX_GALAXY_BACKGROUNDS = 49;
    private static final int MAX_GALAXY_CODES = 51;
    /**
     * Index of the loaded picture, 0 while none is loaded; a picture is loaded only when the drawn
     * index differs from it.
     */
    private static int backgroundIndex;
    private static int codeIndex;

    /**
     * Builds the token from the current time followed by the free heap size, stores it for
     * buildSummary and returns the request address with it as the rand parameter; calling it
     * replaces the token open set.
     */
    public static String generateCaptchaUrl() {
        token = System.currentTimeMillis() + "" + Runtime.getRuntime().freeMemory();

        return "http://game.example/services/kcaptcha/index.php?rand=" + token;
    }

    /**
     * The first call after class load or cleanup only stores rect and style and returns without
     * building; each later call lays out the items and starts a new captcha request.
     */
    public static void open(Rect rect, ItemStyle style) {
        if (screenArea == null) {
            CaptchaForm2.screenArea = rect;
            CaptchaForm2.style = style;
            return;
        }

        // Pictures are chosen only while no code picture is loaded, so once one is in place,
        // reopening keeps both the background and the code picture.
        if (codeImage == null) {
            int index;
            // Найти случайный фон для Галактики.
            index = Util.random(MAX_GALAXY_BACKGROUNDS) + 1;
            // The two checks clamp the drawn number into 1..49: should Util.random(49) return 49,
            // index 50 wraps to 1, and any value of 0 or below becomes 49.
            if (index > MAX_GALAXY_BACKGROUNDS) {
                index = 1;
            }
            if (index <= 0) {
                index = MAX_GALAXY_BACKGROUNDS;
            }
            // Drawing the same index as last time skips the reload and the repaint request.
            if (index != backgroundIndex) {
                backgroundIndex = index;
                backgroundImage = ImageLoader.loadBackground(index);
                backgroundImage.setVisible(true);
                MainCanvas.needsRepaint = true;
            }

            // Найти случайный код для Галактики.
            index = Util.random(MAX_GALAXY_CODES) + 1;
            if (index > MAX_GALAXY_CODES) {
                index = 1;
            }
            if (index <= 0) {
                index = MAX_GALAXY_CODES;
            }
            if (index != codeIndex) {
                codeIndex = index;
                codeImage = ImageLoader.loadCodeImage(codeIndex);
                codeImage.setVisible(true);
                MainCanvas.needsRepaint = true;
            }
        }

        if (reloadIcon == null) {
            // The reload icon is loaded once and kept until cleanup; its width later sets the
            // square bounds of item 8.
            reloadIcon = new Picture(Util.loadImage("/res/_res/code_reload.png"));
        }

        // Texts are fetched again on every open; indexes 5, 6, 8 and 9 have no label, and only the
        // first two hints are set while the rest stay null.
        labels = new String[NUM_OF_FIELDS];
        hints = new String[NUM_OF_FIELDS];
        captions = new String[NUM_OF_FIELDS];

        labels[0] = Texts.get(Texts.LABEL_NAME);
        labels[1] = Texts.get(Texts.LABEL_GENDER);
        labels[2] = Texts.get(Texts.LABEL_OVI_OPTION);
        labels[3] = Texts.get(Texts.LABEL_ABOUT);
        labels[4] = Texts.get(Texts.LABEL_DETAILS);
        labels[5] = "";
        labels[6] = "";
        labels[7] = Texts.get(Texts.LABEL_CODE);
        labels[8] = "";
        labels[9] = "";
        labels[10] = Texts.get(Texts.LABEL_SUBMIT);

        hints[0] = Texts.get(Texts.HINT_FIRST);
        hints[1] = Texts.get(Texts.HINT_SECOND);

        captions[0] = Texts.get(Texts.TIP_NAME);
        captions[1] = Texts.get(Texts.TIP_GENDER);
        captions[2] = Texts.get(Texts.TIP_OVI_OPTION);
        captions[3] = Texts.get(Texts.TIP_ABOUT);
        captions[4] = Texts.get(Texts.TIP_DETAILS);
        captions[5] = Texts.get(Texts.TIP_FIRST_PICKER);
        captions[6] = Texts.get(Texts.TIP_SECOND_PICKER);
        captions[7] = Texts.get(Texts.TIP_CODE);
        captions[8] = "*Нажмите, чтобы перезагрузить картинку с кодом";
        captions[9] = Texts.get(Texts.TIP_INFO);
        captions[10] = Texts.get(Texts.TIP_SUBMIT);

        // Items and values are created only on the first build, every value starting as an empty
        // string, so text typed earlier is kept when the form is reopened.
        if (formItems == null) {
            formItems = new FormItem[NUM_OF_FIELDS];
            fieldValues = new String[NUM_OF_FIELDS];
            for (int i = 0; i < NUM_OF_FIELDS; i++) {
                formItems[i] = new FormItem(CaptchaForm2.style);
                fieldValues[i] = "";
                Midlet.sout(labels[i]);
            }
            arrowAreas = new Rect[4];
            for (int i = 0; i < arrowAreas.length; i++) {
                arrowAreas[i] = new Rect();
            }
        }

        // Обнулить код, который вводит пользователь.
        fieldValues[7] = "";

        int y = screenArea.getY() + 2;
        int gap = SPACING;
        // Screens narrower than 150 px get a 3 px margin instead of 8. For a 240 px screen: margin
        // is 8, w is 240-16-7 = 217, centerX is 8+108 = 116 and halfw is 120-8 = 112.
        int margin = (MainCanvas.screenWidth < 150) ? 3 : PADDING;
        int w = MainCanvas.screenWidth - margin * 2 - ITEM_INDENT;
        centerX = margin + (w / 2);
        int x = margin;
        int halfw = (MainCanvas.screenWidth / 2) - margin;
        // Every text item is one line of font 3 high.
        int h = FontUtil.getHeight(3);

        // The info panel is rebuilt at the full item width, so the height used for item 9 matches
        // the current screen.
        infoPanel = new TextPanel(w);
        infoPanel.addLine(Texts.get(Texts.INFO_TITLE) + " ", 1);
        infoPanel.addLine(Texts.get(Texts.INFO_TEXT), 2);

        int idx = 0;
        formItems[idx].setLabel(labels[idx]);
        formItems[idx].setSize(w, h);
        formItems[idx].setPosition(x, y);
        // Each item starts SPACING px below the previous one's bottom; y carries the running
        // position through the whole layout.
        y = formItems[idx].getBottom() + gap;

        // Пол.
        idx = 1;
        formItems[idx].setLabel(labels[idx]);
        formItems[idx].setSize(halfw, h);
        formItems[idx].setPosition(x, y);
        y = formItems[idx].getBottom() + gap;

        // Item 2 is placed only when fnIsVersionOvi is true; otherwise y does not advance for it
        // and item 3 moves up into its place.
        if (Midlet.fnIsVersionOvi()) {
            idx = 2;
            formItems[idx].setLabel(labels[idx]);
            formItems[idx].setSize(halfw, h);
            formItems[idx].setPosition(x, y);
            y = formItems[idx].getBottom() + gap;
        }

        idx = 3;
        formItems[idx].setLabel(labels[idx]);
        formItems[idx].setSize(w, h);
        formItems[idx].setPosition(x, y);
        y = formItems[idx].getBottom() + gap;

        idx = 4;
        formItems[idx].setLabel(labels[idx]);
        formItems[idx].setSize(w, h);
        formItems[idx].setPosition(x, y);
        y = formItems[idx].getBottom() + gap;

        MainCanvas.beginLayout();

        // первый выбор картинки
        idx = 5;
        // Picture buttons are 100 by 30 and centered on centerX: with centerX 116 the left edge is
        // 66. The first one sits a further 7 px lower.
        formItems[idx].setBounds(centerX - BUTTON_WIDTH / 2, y + ITEM_INDENT, BUTTON_WIDTH, BUTTON_HEIGHT);
        formItems[idx].hideLabel();
        y = formItems[idx].getBottom() + gap;

        // второй выбор картинки
        idx = 6;
        formItems[idx].setBounds(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        formItems[idx].hideLabel();
        y = formItems[idx].getBottom() + gap;

        x = margin;
        // An extra 15 px separates the picture buttons from the code row.
        y += 15;

        // поле ввода кода
        idx = 7;
        formItems[idx].setLabel(labels[idx]);
        // The code field takes a third of the width, 72 px when w is 217.
        formItems[idx].setSize(w / 3, h);
        formItems[idx].setPosition(x, y);

        // границы для иконки "перезагрузить"
        int iconSize = reloadIcon.getWidth();

        idx = 8;
        // The reload icon gets a square as wide as the icon, 5 px right of the code field and with
        // its bottom on the field's bottom; y continues from the code field, so the icon adds no
        // height.
        formItems[idx].setBounds(x + (w / 3) + 5, formItems[idx - 1].getBottom() - iconSize, iconSize, iconSize);
        y = formItems[idx - 1].getBottom() + gap;

        // информационная панель
        idx = 9;
        y += 5;
        // Item 9's height comes from the panel built above.
        formItems[idx].setBounds(x, y, w, infoPanel.getHeight());
        formItems[idx].hideLabel();
        y = formItems[idx].getBottom() + gap;

        // Последний элемент по центру формы, шириной по своему тексту.
        int submitWidth = FontUtil.stringWidth(Texts.get(Texts.LABEL_SUBMIT), 3) + 20;
        // The submit width is its label's width plus 20, and half of that is taken from centerX to
        // center it; idx + 1 is item 10.
        x = centerX - submitWidth / 2;
        y += 5;
        formItems[idx + 1].setBounds(x, y, submitWidth, h + 2);
        formItems[idx + 1].hideLabel();

        // Связать введённые пользователем значения с элементами соответствующими.
        for (int i = 0; i < NUM_OF_FIELDS; i++) {
            // Stored values are pushed into the items after all bounds are set, so a reopened form
            // shows earlier input, with the code now empty.
            formItems[i].setValue(fieldValues[i]);
        }

        MainCanvas.endLayout();

        // Области стрелок у элементов выбора картинок.
        Rect pickerArea = new Rect(formItems[5].getX(), formItems[5].getY(),
                formItems[5].getWidth(), formItems[5].getHeight());

        // Each arrow area is a 20 px square inset 5 px from the button's left edge, or ending 5 px
        // before its right edge, and centered vertically: a 30 px button puts its top 5 px below
        // the button's top.
        arrowAreas[0].setBounds(pickerArea.getX() + 5, pickerArea.getY() + (pickerArea.getHeight() - 20) / 2, 20, 20);
        arrowAreas[1].setBounds(pickerArea.getX() + pickerArea.getWidth() - 25, pickerArea.getY() + (pickerArea.getHeight() - 20) / 2, 20, 20);

        pickerArea = new Rect(formItems[6].getX(), formItems[6].getY(),
                formItems[6].getWidth(), formItems[6].getHeight());

        arrowAreas[2].setBounds(pickerArea.getX() + 5, pickerArea.getY() + (pickerArea.getHeight() - 20) / 2, 20, 20);
        arrowAreas[3].setBounds(pickerArea.getX() + pickerArea.getWidth() - 25, pickerArea.getY() + (pickerArea.getHeight() - 20) / 2, 20, 20);

        // Measured after all items are placed, so it reflects whether item 2 was laid out.
        footerOffset = formItems[10].getBottom() - screenArea.getY() + 5;

        // Полоса прокрутки.
        // The scroll bar stands at the right edge, from the area top plus 2 over the area height
        // minus 4, then gets its range from the visible height and the content extent.
        MainCanvas.scrollBar.setBounds(MainCanvas.screenWidth - ScrollBar.WIDTH, screenArea.getY() + 2,
                screenArea.getHeight() - 4);
        MainCanvas.scrollBar.setRange(screenArea.getHeight(), footerOffset);


        // Scrolling and the status caption restart at the first item on every open.
        MainCanvas.scrollBar.setPosition(0);
        MainCanvas.statusBar.setText(captions[0]);

        pos = 0;
        MainCanvas.refresh();

        // A fresh token and address are made on every open, and the image loader is reset before
        // the request.
        token = System.currentTimeMillis() + "" + Runtime.getRuntime().freeMemory();

        captchaUrl = "http://game.example/services/kcaptcha/index.php?rand=" + token;

        ImageLoader.reset();
        ImageLoader.request(captchaUrl, true);
    }

    /**
     * Joins the stored values in a fixed order with single spaces: name (or - when empty), both
     * picture choices, gender, the token directly followed by AppInfo.clientId, the typed code,
     * the two arguments, details (or - when empty), and last the comment after a space and colon,
     * only when it is longer than one character.
     */
    public static String buildSummary(String captcha_code, String about) {
        String gender = "";
        String name = fieldValues[0];
        if (name == null || name.length() == 0)
            name = "-";
        String genderValue = fieldValues[1];
        // Only the values 0 and 1 map to a gender word; anything else leaves gender empty, which
        // still leaves its separating space in the result.
        if (Util.stringsEqual(genderValue, "0"))
            gender = "Мужской";
        else if (Util.stringsEqual(genderValue, "1"))
            gender = "Женский";

        String firstPick = fieldValues[5];
        String secondPick = fieldValues[6];
        String comment = fieldValues[3];
        String details = fieldValues[4];
        String code = fieldValues[7];

        if (details.length() == 0) details = "-";

        String service = "";
        service += name + " ";
        service += firstPick + " ";
        service += secondPick;
        service += " " + gender;

        service += " " + token + AppInfo.clientId;

        service += " " + code;
        service += " " + captcha_code;
        service += " " + about;
        service += " " + details;
        if (comment.length() > 1) {
            service += " :" + comment;
        }

        return service;
    }

    public static FormItem getField(int index) {
        return formItems[index];
    }

    /**
     * Returns the raw stored value, not the word buildSummary maps it to.
     */
    public static String getGender() {
        return fieldValues[1];
    }

    public static void setCodeText(String text) {
        // Looks up a control named code on the current screen's form and sets its text; nothing
        // happens when there is no such control, and fieldValues is not touched.
        Control field = MainCanvas.currentScreen.getForm().findControl("code");
        if (field != null) {
            field.setText(text);
        }
    }

    /**
     * Writes both the stored value and the item, so later builds and buildSummary see the same
     * text; fieldNum must be 0..10 and open must already have built the arrays.
     */
    public static void setFieldValue(int fieldNum, String text) {
        fieldValues[fieldNum] = text;
        formItems[fieldNum].setValue(text);
    }

    public static int getStatus() {
        return 0;
    }

    /**
     * Clears every static reference and counter, so the next open only stores the rectangle and
     * style, and the pictures, icon and items are loaded and created anew after that.
     */
    public static void staticSuperCleaningRoutine() {
        fieldValues = null;
        pos = 0;
        formItems = null;
        arrowAreas = null;
        infoPanel = null;
        labels = null;
        hints = null;
        captions = null;
        footerOffset = 0;
        centerX = 0;
        token = null;
        style = null;
        screenArea = null;
        backgroundImage = null;
        codeImage = null;
        captchaUrl = null;
        reloadIcon = null;
        backgroundIndex = 0;
        codeIndex = 0;
    }

    /**
     * Repeats what the static initializer and field initializers set, restoring pos and token to
     * their start values.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("galaxy.f");
        pos = 0;
        token = "";
    }
}
