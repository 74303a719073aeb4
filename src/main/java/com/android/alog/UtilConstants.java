package com.android.alog;

/**
 * Constants of the alog part: the provider's URI segments (content://<package>.AlogProvider/
 * <category>/<operation>) and its answers.
 */
final class UtilConstants {
    static final String PROVIDER_CATEGORY_AGREEMENT_SETTING = "agreement_setting";
    static final String PROVIDER_AGREEMENT_GET = "get";
    static final String PROVIDER_AGREEMENT_ON = "on";
    static final String PROVIDER_AGREEMENT_OFF = "off";
    static final int AGREEMENT_SETTING_OK = 1;
    static final int AGREEMENT_SETTING_NG = 0;
    static final boolean DEBUG_FLAG_UNENCODE = BuildConfig.DEBUG_FLAG_UNENCODE;
    /** The provider's debug reads answer only when this is on. */
    static final boolean mDebugGetProvider = BuildConfig.DEBUG_GET_PROVIDER;

    private UtilConstants() {
    }
}
