package jp.co.obdeto.entity;

/**
 * The hosts and query parameters of the obdeto:// links that ReceiveUrlSchemeActivity receives.
 */
public class UrlType {

    public static class Host {
        public static final String LOGIN = "login";
        /**
         * The values differ in case (Register and Mail against login), so a case-sensitive match
         * must use them exactly as written.
         */
        public static final String REGISTER = "Register";
        public static final String MAIL = "Mail";
        public static final String WEBTOP = "webtop";
        public static final String WEBNEXT = "webnext";
        public static final String WEBBROWSER = "webbrowser";
        public static final String OBROWSER = "obrowser";

        private Host() {
        }
    }

    public enum Param {
        DSES("Dses"),
        HREF("href"),
        SITEID("siteid"),
        RSEQ("rseq");

        private final String value;

        Param(String value) {
            this.value = value;
        }

        /**
         * Returns the key as it appears in the link, for example Dses for DSES, not the enum
         * constant's name.
         */
        public String getValue() {
            return value;
        }
    }

    private UrlType() {
    }
}
