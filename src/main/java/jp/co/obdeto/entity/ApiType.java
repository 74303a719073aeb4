package jp.co.obdeto.entity;

/**
 * ApiType
 * <p>
 * description: request url of each API
 */
public enum  ApiType {

    /** API to post registration client token */
    PUT_PUSH_TOKEN("https://api.app.example/putPushTokun.php"),
    /** API to get notice data to display top screen */
    GET_TOP_NOTICE("https://api.app.example/getTopNotice.php"),
    /** API to check login authentication */
    LOGIN_AUTH("https://api.app.example/chkLoginAuth.php"),
    /** API to check login authentication */
    CHECK_LOGIN_AUTH("https://api.app.example/chkLoginAuth.php"),
    /** API to get error message data */
    GET_ERROR_MESSAGE("http://mente.app.example/mente.php"),
    /** API to get maintenance flag */
    GET_MAINTENANCE("http://check.app.example/health.php"),
    /** API to get top screen data */
    GET_INDEX("https://api.app.example/getIndex.php"),
    /** API to get OPG info */
    GET_OPG_INFO("https://api.app.example/getOPGinfo.php"),
    /** API to logout user */
    LOGOUT("https://api.app.example/setLogout.php"),
    /** API to get inbox mail list */
    GET_MAIL("https://api.app.example/getMail.php"),
    /** API to read inbox mail */
    SET_MAIL_READ("https://api.app.example/setMailRead.php"),
    /** API to get research list */
    GET_RESEARCH("https://api.app.example/getResearch.php"),
    /** API to get footer screen info */
    GET_FOOTER_INFO("https://api.app.example/getFooterInfo.php"),
    /** API to delete group */
    DELETE_GROUP("https://api.app.example/delGroup.php"),
    /** API to get detail of inbox mail */
    GET_MAIL_DETAIL("https://api.app.example/getMailDetail.php"),
    /** API to delete inbox mail */
    SET_MAIL_DELETE("https://api.app.example/setMailDelete.php"),
    /** API to mark inbox mail */
    SET_MAIL_MARK("https://api.app.example/setMailMark.php"),
    /** API to upload image */
    SET_UPLOAD_IMAGE("https://api.app.example/setUploadImage.php"),
    /** DUMMY value, not http request url */
    DUMMY("")
    ;

    /**
     * LOGIN_AUTH and CHECK_LOGIN_AUTH share one URL. GET_ERROR_MESSAGE and GET_MAINTENANCE use
     * plain http on their own hosts. DUMMY carries no address.
     */
    private final String url;

    ApiType(final String url) {
        this.url = url;
    }

    /**
     * Returns the full request URL. DUMMY has no usable address and must not be requested.
     */
    public String getUrl() {
        return url;
    }
}
