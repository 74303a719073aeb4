package jp.co.obdeto.entity;

/**
 * Preference
 * <p>
 * description: name and key of shared preferences
 */
public enum Preference {
    /** key：token auth */
    AUTH_TOKEN("SHARE_REFERENCE_LOGIN", "auth_token"),
    /** key：password */
    PASSWORD("SHARE_REFERENCE_LOGIN", "password"),
    /** key: email */
    EMAIL("SHARE_REFERENCE_LOGIN", "email"),
    /** key: is login */
    LOGIN("SHARE_REFERENCE_IS_LOGIN", "SHARE_REFERENCE_IS_LOGIN"),
    /** key: host id */
    HOST_ID("SHARE_REFERENCE_HOST_ID", "hostid"),
    /** key: keep login */
    KEEP_LOGIN("SHARE_REFERENCE_KEEP_LOGIN", "keep"),
    /** key: uuid key id */
    UUID_KEYID("", "uuid_keyid"),
    /** key: uuid */
    UUID("SHARE_REFERENCE_UUID", "uuid"),
    /** key: registration id */
    REGISTRATION_ID("SHARE_REFERENCE_REGISTRATION_ID", "registration_id"),
    /** key: whether tutorial shows or not */
    TUTORIAL("share_reference_startup", "show_tutorial"),
    /** key: expire token date */
    EXPIRE_TOKEN_DATE("", "expire_token_date"),
    /** key: was migrate */
    MIGRATE("SHARE_PREFERENCE_MIGRATE", "migrate"),
    /** key: keep show bottom half modal */
    KEEP_BOTTOM_SHEET("", "keep_bottom_sheet"),
    /** DUMMY value */
    DUMMY("", "");

    private final String mPrefName;
    private final String mPrefKey;

    /**
     * Several constants share one file name; for example, AUTH_TOKEN, PASSWORD and EMAIL all use
     * SHARE_REFERENCE_LOGIN. Keys must therefore stay unique within a name. Renaming a name or key
     * leaves values stored under the old one unread.
     */
    Preference(String name, String key) {
        mPrefName = name;
        mPrefKey = key;
    }

    /**
     * get name of shared preferences
     * @return name of shared preferences
     */
    public final String getName() {
        return mPrefName;
    }
    /**
     * get key of Preference in shared preferences
     * @return key of Preference name
     */
    public final String getKey() {
        return mPrefKey;
    }
}
