/*
 * Shared static settings: a debug flag, app name strings and a service base URL.
 */
package utils;

public class Utils {

    public static boolean DEBUG_APK = false;

    public static String ANDROID_APP = "androidapp";
    public static String GLOBAL_APP = "globalapp";

    /**
     * Read from the smoothbalance.url system property at class load, else the default.
     */
    public static String VIANET_URL = System.getProperty("smoothbalance.url", "https://appapi.provider.example");
}
