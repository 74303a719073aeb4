package jp.co.obdeto.entity;

public enum SplashProgress {
    /** progress value when animation is start */
    INIT(0),
    /** progress value when fade in animation is start */
    FADE_IN_START(8),
    /** progress value when fade in animation is complete */
    FADE_IN_FINISH(17),
    /** progress value when initialize is start */
    APP_INIT_START(25),
    /** progress value when cache is clear */
    CACHE_CLEAR_FINISH(33),
    /** progress value when initialize is complete */
    APP_INIT_FINISH(42),
    /** progress value when check is login or not */
    CHECK_LOGIN(50),
    /** progress value when put (register) push token is start */
    PUT_PUSH_TOKEN_START(58),
    /** progress value when put (register) push token is complete */
    PUT_PUSH_TOKEN_FINISH(67),
    /** progress value when start to check login info */
    CHECK_LOGIN_AUTH_START(75),
    /** progress value when finish to check login info */
    CHECK_LOGIN_AUTH_FINISH(92),
    /** progress value when fade out animation is start */
    FADE_OUT_START(100);

    /**
     * Percent shown on the splash progress, rising in declaration order from 0 to 100 in steps of
     * 8 or 9. The one larger jump is 75 to 92. Keep the order rising when adding a step.
     */
    public final int value;

    SplashProgress(int value) {
        this.value = value;
    }
}
