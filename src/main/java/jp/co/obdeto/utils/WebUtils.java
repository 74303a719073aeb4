package jp.co.obdeto.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import jp.co.obdeto.GenericWebViewActivity;

public class WebUtils {

	public static void openObdetoWeb(final Activity activity, String strUrl){
		   

	    Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
	    intent.putExtra("url",  strUrl);  
	    activity.startActivity(intent);
		
	}
	
	public static void openWebNext(final Activity activity, String strUrl){
		   

	    Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
	    intent.putExtra("url",  strUrl);  
	    activity.startActivity(intent);
		
	}
	
	public static void openWebTop(final Activity activity, String strUrl){
		   

	    Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
	    
	    // getBytes uses the platform default charset. Base64.DEFAULT output can contain '+', '/'
	    // and '=' and ends with a newline, and all of these go into the Href parameter without
	    // escaping.
	    String encodeUrl = Base64.encodeToString(strUrl.getBytes(), Base64.DEFAULT);
	                
	    strUrl = String.format("obdeto://webtop?Href=%s&s=1&b=0&pb=0&r=0", encodeUrl);
	    
	    intent.putExtra("url",  strUrl);  
	    activity.startActivity(intent);
		
	}
}
