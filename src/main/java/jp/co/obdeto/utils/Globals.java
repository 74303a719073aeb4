package jp.co.obdeto.utils;

/**
 * Global variables is static and can be shared as below:
 * <p>
 * &nbsp;&nbsp;{@code Globals.INSTANCE.gloabalVariableName = value;}
 */
public enum Globals {
    /**
     * Enum singleton: one instance per process. Its fields are plain mutable state with no
     * synchronisation.
     */
    INSTANCE;

    public String todoCount = "";

    /**
     * Flag check out app is launch
     */
    public boolean isAppLaunched = false;

    /**
     * Flag check out splash is launch
     */
    public boolean isSplashLaunched = false;

    /**
     * Is handle url scheme for deep link.
     */
    public String handleUrlScheme = "";

}
