/*
 * Request codes; the only one marks the location permission request.
 */
package jp.co.obdeto.entity;

public enum RequestCode {
    /** request location permission */
    REQUEST_PERMISSION_LOCATION(3000);

    public final int code;

    RequestCode(int code) {
        this.code = code;
    }
}
