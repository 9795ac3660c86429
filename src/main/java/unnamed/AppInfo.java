/*
 * Facts about this client that are sent to the server.
 */
package unnamed;

public class AppInfo {
    /**
     * The client's id, appended to the captcha token in the sign-up summary.
     */
    public static String clientId = "midp2";
}
