package jp.co.obdeto.entity;

public enum ApiAuthRequestKey {
    /** key of device token */
    DEVICE_TOKEN("device_token"),
    /** key of key id */
    KEY_ID("keyid"),
    /** key of host id */
    HOST_ID("hostid"),
    /** key of token */
    TOKEN("token"),
    /** key of registration id */
    REGISTRATION_ID("registration_id"),
    /** key of client id */
    CLIENT_ID("client_id");

    private final String key;

    ApiAuthRequestKey(final String key) {
        this.key = key;
    }

    /**
     * Returns the wire key rather than the constant name. For example, KEY_ID gives "keyid" when
     * concatenated into a string.
     */
    @Override
    public String toString() {
        return this.key;
    }
}
