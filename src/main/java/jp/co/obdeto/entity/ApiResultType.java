package jp.co.obdeto.entity;

/**
 * Outcome of an API call. Anything that is neither a timeout nor a lost connection is
 * OTHER_FAILURE.
 */
public enum ApiResultType {
    /** not occurring any problem */
    SUCCESS,
    /** time out exception is occurred */
    TIMEOUT,
    /** error by not being able to connect to the Internet */
    OFFLINE,
    /** other exception */
    OTHER_FAILURE
}
