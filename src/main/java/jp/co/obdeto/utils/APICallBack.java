/*
 * Callback for a string result tagged with an int request code, a failure message, and UI start
 * and end hooks.
 */
package jp.co.obdeto.utils;

public interface APICallBack {
    void success(String result, int request);
    void fail(final String message);
    void uiStart();
    void uiEnd();
}
