/*
 * The texts of the sign-up form, looked up by number.
 */
package galaxy;

/**
 * Each constant is an index into TEXTS, so the constants and the array entries must stay in the
 * same order; a new text goes at the same position in both.
 */
public class Texts {
    public static final int LABEL_NAME = 0;
    public static final int LABEL_GENDER = 1;
    public static final int LABEL_OVI_OPTION = 2;
    public static final int LABEL_ABOUT = 3;
    public static final int LABEL_DETAILS = 4;
    public static final int LABEL_CODE = 5;
    public static final int LABEL_SUBMIT = 6;
    /**
     * The two choices of the gender picker; the tests expect the summary to show HINT_FIRST's text
     * for gender "0", HINT_SECOND's for "1" and an empty field for "2".
     */
    public static final int HINT_FIRST = 7;
    public static final int HINT_SECOND = 8;
    /**
     * The TIP_ texts all start with an asterisk. TIP_NAME is the one the tests expect on the
     * status line right after the form opens.
     */
    public static final int TIP_NAME = 9;
    public static final int TIP_GENDER = 10;
    public static final int TIP_OVI_OPTION = 11;
    public static final int TIP_ABOUT = 12;
    public static final int TIP_DETAILS = 13;
    public static final int TIP_FIRST_PICKER = 14;
    public static final int TIP_SECOND_PICKER = 15;
    public static final int TIP_CODE = 16;
    public static final int TIP_INFO = 17;
    public static final int TIP_SUBMIT = 18;
    public static final int INFO_TITLE = 19;
    public static final int INFO_TEXT = 20;

    private static final String[] TEXTS = {
        "Имя",
        "Пол",
        "Ovi Store",
        "О себе",
        "Подробности",
        "Код",
        "Зарегистрироваться",
        "Мужской",
        "Женский",
        "*Введите имя, под которым вас увидят в Галактике",
        "*Выберите пол",
        "*Отметьте, если приложение установлено из Ovi Store",
        "*Расскажите немного о себе",
        "*Подробности о вас, необязательно",
        "*Стрелками выберите первую картинку",
        "*Стрелками выберите вторую картинку",
        "*Введите код с картинки",
        "*Прочтите, как пройти регистрацию",
        "*Нажмите, чтобы зарегистрироваться",
        "Регистрация",
        "Выберите две картинки и введите код с картинки, чтобы подтвердить, что вы не робот."
    };

    /**
     * There is no range check, so an id outside 0..20 throws ArrayIndexOutOfBoundsException.
     */
    public static String get(int id) {
        return TEXTS[id];
    }
}
