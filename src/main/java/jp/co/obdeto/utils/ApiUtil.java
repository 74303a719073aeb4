/*
 * Posts form parameters to a URL on the calling thread from within the constructor, then reports
 * the outcome through a CallbackAPI. With no network, only apiFailNetwork is called. An I/O error
 * calls apiFailTimeout. Otherwise the body is checked as a JSON object to pick between apiSuccess
 * and apiFailOther.
 */
package jp.co.obdeto.utils;

import android.app.Activity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * call API
 * 
 */
public class ApiUtil {

    public interface CallbackAPI {
	void apiSuccess(String data);

	void apiFailTimeout();

	void apiFailNetwork();

	void apiFailOther();
    }
    
    /**
     * constructor call API
     */
    public ApiUtil(Activity act, String url, ArrayList<BasicNameValuePair> params, boolean isCheckResearch
	    , CallbackAPI callbackAPI) {
	if (!Utils.isNetwokAvailable(act)) {
	    callbackAPI.apiFailNetwork();
	    return;
	}
	DLog.e("Obdeto", "url : " + url);
	DLog.e("Obdeto", "params : " + params.toString());
	// Stays empty if an encoding or malformed-URL error is caught below, so the JSON check then
	// fails and apiFailOther is called.
	String result = "";
	try {
	    BasicHttpParams httpParameters = new BasicHttpParams();
	    if (isCheckResearch) {
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
	    } else {
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
	    }

	    // A new client is built for each call with 10-second socket and connect timeouts, and its
	    // connections are shut down in the finally block.
	    DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
	    try {
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		// Logging happens before the request is sent, so failed calls are logged too.
		Utils.sendLog(act, url, params);
		Utils.setUserAgent(httpclient);
		HttpResponse response = httpclient.execute(httppost);
		result = EntityUtils.toString(response.getEntity(), "utf-8");
	    } finally {
		httpclient.getConnectionManager().shutdown();
	    }
	} catch (UnsupportedEncodingException e) {

	} catch (MalformedURLException e) {

	} catch (IOException e) {
	    callbackAPI.apiFailTimeout();
	    return;
	}
	try {
	    // Used only as a check. The parsed object is discarded and the raw text is passed on; a
	    // JSON array or plain text counts as a failure.
	    new JSONObject(result);
	    callbackAPI.apiSuccess(result);
	}catch (Exception e) {
	    callbackAPI.apiFailOther();
	}
    }

}
