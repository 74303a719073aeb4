/*
 * Provides a logging facade in which every method body is empty, so all messages and throwables
 * passed in are discarded and nothing reaches the system log.
 */
package jp.co.obdeto.utils;

public final class L {
    /**
     * Private so the class is used only through its static methods.
     */
    private L() {
    }

    private static final String TAG = "Obdeto";

    public static void d(Object message) {
    }

    public static void d(String logger, Object message) {
    }

    public static void e(Object message) {
    }

    public static void e(String logger, Object message) {
    }

    public static void e(String logger, Object message, Throwable tr) {
    }

    public static void e(String logger, Throwable tr) {
    }

    public static void i(Object message) {
    }

    public static void i(String logger, Object message) {
    }

    public static void v(Object message) {
    }

    public static void v(String logger, Object message) {
    }

    public static void w(Object message) {
    }

    public static void w(String logger, Object message) {
    }

    public static void w(String logger, Object message, Throwable tr) {
    }

    public static void w(String logger, Throwable tr) {
    }
}
