/*
 * App-wide constants; AdvActivity prefixes APP_URL_DOMAIN to its endpoint script paths.
 */
package jp.co.obdeto;

public class AppConfig {

	public static final boolean APP_LOG_ENABLED = true;
	
	/**
	 * Twelve hours, or 43200 seconds.
	 */
	public static final int TOKEN_EXPIRE_SECONDS = 60*60*12;

	public static final String APP_URL_DOMAIN = "https://apiv2.backend.example";

	public static final boolean DEBUG = false;

}
