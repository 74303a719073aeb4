package jp.co.obdeto.entity;

/**
 * TimeOut in the app
 */
public enum TimeOut {
    /** timeout milliseconds of http request */
    API(60000),
    /** timeout milliseconds of error message api */
    ERROR_MESSAGE_API(2000),
    /** timeout milliseconds of maintenance api */
    MAINTENANCE_API(5000),
    /** timeout milliseconds of web view */
    WEB_VIEW(60000),
    /** timeout milliseconds of top half modal */
    TOP_HALF_MODAL(60000)
    ;

    /**
     * Milliseconds. API, web view and top modal allow 60 s, the maintenance check 5 s, and the
     * error message API 2 s.
     */
    private final int milliseconds;

    TimeOut(final int milliseconds) {
        this.milliseconds = milliseconds;
    }

    public int getTimeoutMilliseconds() {
        return milliseconds;
    }
}
