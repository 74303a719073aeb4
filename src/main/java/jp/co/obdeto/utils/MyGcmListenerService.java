/*
 * Turns each incoming push message's data payload into a system notification that opens a screen
 * chosen by the message type, and hands new push tokens to RegistrationIntentService.
 * onMessageReceived copies the known keys from the data map into strings that default to empty,
 * may start an OPG fetch for types 9 and 10, then passes every value to generateNotification.
 * generateNotification picks the target activity, going through SplashActivity when Globals says
 * the app is not launched. It then posts the notification, bumps per-type counters kept in shared
 * preferences, broadcasts the values locally under the action push-notification, and wakes the
 * screen if it is off.
 */
package jp.co.obdeto.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.GetIndexActivity;
import jp.co.obdeto.NewsActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.ResearchListActivity;
import jp.co.obdeto.TempActivity;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.secondary_distribution.activity.SplashActivity;
import jp.co.obdeto.service.api.ApiManager;

public class MyGcmListenerService extends FirebaseMessagingService {
	private static final String TAG = MyGcmListenerService.class.getSimpleName();
	private static final String PARTIAL_WAKE_LOCK_TAG = "jp.co.obdeto.utils:MyCpuLock";
	private static final String FULL_WAKE_LOCK_TAG = "jp.co.obdeto.utils:MyLock";

	/**
	 * Both flags are reset and set again by the task scan in onMessageReceived on every message
	 * that carries at least one known key.
	 */
	private boolean isRunning = false;
	private boolean dialogIsShow = false;


	/**
	 * Called when message is received.
	 * <p>
	 * data property can be accessed here.
	 * <p>
	 * メッセージを受け取った場合にコールされます
	 *
	 * @param remoteMessage 受けとったメッセージ | Received message
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		// Only the data payload is read; any notification payload on the message is not looked at
		// here.
		Map<String, String> p = remoteMessage.getData();
		// Null when the payload has no message key, because this field is not defaulted to an
		// empty string as the others are, so the null reaches the notification text.
		String message = p.get("message");
		L.i(TAG, "Received message");

		// Becomes true if any one of the eleven recognized keys is present; every other value
		// stays an empty string, so a later equals("") check means the key was absent or sent
		// empty.
		boolean flag = false;
		String title = "";
		String link = "";
		String groupid = "";
		String siteid = "";
		String rseq = "";
		String newsid = "";
		String url = "";
		String opg = "";
		String type = "";
		String id = "";

		if (p.containsKey("type")) {
			String tmpType = p.get("type");
			// 実際にきている値は7だが、アプリで使っているのは1
			if (tmpType.equalsIgnoreCase("7")) {
				tmpType = "1";
			}
			type = tmpType;
			flag = true;
		}
		if (p.containsKey("title")) {
			title = p.get("title");
			flag = true;
		}
		if (p.containsKey("message")) {
			message = p.get("message");
			flag = true;
		}
		if (p.containsKey("link")) {
			link = p.get("link");
			flag = true;
		}
		if (p.containsKey("id")) {
			id = p.get("id");
			flag = true;
		}
		if (p.containsKey("groupid")) {
			groupid = p.get("groupid");
			flag = true;
		}
		if (p.containsKey("siteid")) {
			siteid = p.get("siteid");
			flag = true;
		}
		if (p.containsKey("rseq")) {
			rseq = p.get("rseq");
			flag = true;
		}
		if (p.containsKey("newsid")) {
			newsid = p.get("newsid");
			flag = true;
		}
		if (p.containsKey("url")) {
			url = p.get("url");
			flag = true;
		}
		if (p.containsKey("opg")) {
			opg = p.get("opg");
			flag = true;
		}

		// 受け取った値がないことを確認
		if (!flag) return;

		// アプリ起動中かの確認をする
		isRunning = false;
		// The loop breaks on its first pass whenever the foremost task's base activity belongs to
		// this package, and it always reads index 0, so the flags describe only that first task.
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
		dialogIsShow = false;
		for (int i = 0; i < taskInfo.size(); i++) {
			L.d("Executed app", "Application executed : " + taskInfo.get(i).baseActivity.toShortString() + "\t\t ID: " + taskInfo.get(i).id);
			if (taskInfo.get(0).baseActivity.getPackageName().equalsIgnoreCase("jp.co.obdeto")) {
				isRunning = true;
				if (taskInfo.get(0).baseActivity.getClassName().equalsIgnoreCase("jp.co.obdeto.utils.PushDialogActivity")) {
					dialogIsShow = true;
				}
				break;
			}
		}

		// type 9 で url に f=7 を含む場合、OPGの情報を取得してくる
		if ("9".equals(type) && (url.matches(".*f=7.*") || url.matches(".*F=7.*"))) {
			// The match is a plain substring test on the whole url, so both a query ending in &f=7
			// and one containing ref=70 start the fetch.
			requestGetOpgInfo();
		}
		// type 10 の場合、OPGの情報が変わっていた場合のみOPGの情報を取得してくる
		if ("10".equals(type) && !Utils.getConfig("opg", getApplicationContext()).equals(opg)) {
			// A type 10 push whose opg equals the value already saved starts no request; the fetch
			// runs asynchronously and is not awaited before the notification is posted.
			requestGetOpgInfo();
		}

		generateNotification(getApplicationContext(), title, message, id, link, type, groupid, siteid, rseq, newsid, url, opg);

	}

	/**
	 * 送信側でcollapseがつかっている場合、
	 * protocolレイヤでmergeされる
	 * サーバからのレスポンスでdeleted_messagesがセットされていればコールされる。
	 * <p>
	 * Called when collapsing of downstream messages has occurred.
	 * If server is called too often to retrieve messages, server may perform collapsing of messages at Google cloud messaging server.
	 * <p>
	 * サーバ上でCollapsing が発生するとコールされる
	 */
	@Override
	public void onDeletedMessages() {
		// Only logs; messages collapsed or dropped on the server are not fetched again here.
		super.onDeletedMessages();
		L.i(TAG, "Received deleted messages notification");
	}

	/**
	 * 新tokenが発行された場合、コールされる
	 *
	 * @param token 新規発行されたtoken
	 */
	@Override
	public void onNewToken(String token) {
		// The token travels in EXTRA_UID, which is how RegistrationIntentService tells a token
		// handoff from a plain request to fetch one.
		Intent intent = new Intent(this, RegistrationIntentService.class);
		intent.putExtra(Intent.EXTRA_UID, token);
		startService(intent);
	}

	/**
	 * Create and show a simple notification containing the received message.
	 * <p>
	 * Notificationを生成する
	 *
	 * @param context	 Context
	 * @param title	   message title
	 * @param message	 message
	 * @param id		   message id
	 * @param link		message link
	 * @param type		message type
	 * @param groupid	 groupid
	 * @param siteid	  siteid
	 * @param rseq		rseq
	 * @param newsid	  newsid ニュースのID
	 * @param url		 url	開く画面のurl
	 * @param opg		 opg	opg情報
	 */
	private void generateNotification(Context context, String title, String message, String id, String link, String type, String groupid, String siteid, String rseq, String newsid, String url, String opg) {
		Notification notification;
		Intent notificationIntent;
		PendingIntent intent;
		final String tag = TAG;
		L.e(tag, "Received message title : " + title);
		L.e(tag, "Received message message : " + message);
		L.e(tag, "Received message id : " + id);
		L.e(tag, "Received message link : " + link);
		L.e(tag, "Received message type : " + type);
		L.e(tag, "Received message groupid : " + groupid);
		L.e(tag, "Received message siteid : " + siteid);
		L.e(tag, "Received message rseq : " + rseq);
		L.e(tag, "Received message newsid : " + newsid);
		L.e(tag, "Received message url : " + url);
		L.e(tag, "Received message opg : " + opg);
		long when = System.currentTimeMillis();

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Replaced by the builder's result before posting, so only the builder settings reach the
		// user.
		notification = new Notification(R.drawable.icon, message, when);
		String notificationTitle = title;
		// An empty title falls back to the app name, and that resolved title is also the one
		// broadcast later.
		if (title.length() < 1) {
			notificationTitle = context.getString(R.string.app_name);
		}

		Log.d(tag, "app launched : " + Globals.INSTANCE.isAppLaunched);

		Log.d(tag, "Received message type : " + type);
		// 起動時のIntentを生成する
		if (type.equalsIgnoreCase("1")) {
			if (!siteid.equals("") && !rseq.equals("")) {
				Log.d(tag, "From Mail");
				if (Globals.INSTANCE.isAppLaunched) {
					notificationIntent = new Intent(context, TopActivity.class);
				} else {
					notificationIntent = new Intent(context, SplashActivity.class);
				}
				notificationIntent.putExtra("groupid", groupid);
				notificationIntent.putExtra("siteid", siteid);
				notificationIntent.putExtra("rseq", rseq);
				notificationIntent.putExtra("push_from_mail", true);
			} else {
				notificationIntent = new Intent(context, TempActivity.class);
			}
		} else if (type.equalsIgnoreCase("2")) {
			if (Globals.INSTANCE.isAppLaunched) {
				notificationIntent = new Intent(context, ResearchListActivity.class);
			} else {
				notificationIntent = new Intent(context, SplashActivity.class);
			}
		} else if (type.equalsIgnoreCase("3")) {
			// With a siteid, type 3 opens GetIndexActivity directly whatever the launch state.
			if (!siteid.equals("")) {
				notificationIntent = new Intent(context, GetIndexActivity.class);
				notificationIntent.putExtra("siteid", siteid);
			} else {
				if (Globals.INSTANCE.isAppLaunched) {
					notificationIntent = new Intent(context, TopActivity.class);
				} else {
					notificationIntent = new Intent(context, SplashActivity.class);
				}
			}
		} else if (type.equalsIgnoreCase("6")) {
			if (Globals.INSTANCE.isAppLaunched) {
				notificationIntent = new Intent(context, NewsActivity.class);
			} else {
				notificationIntent = new Intent(context, SplashActivity.class);
			}
			String nid;
			// A missing newsid is sent as the literal text NULL, so newsid 123 yields a query of
			// newsid=123 and an empty one yields newsid=NULL.
			if (newsid.equals("")) {
				nid = "NULL";
			} else {
				nid = newsid;
			}
			String targetUrl = "http://press.newsportal.example/?newsid=" + nid;
			notificationIntent.putExtra("url", targetUrl);
		} else if (type.equalsIgnoreCase("8")) {
			if (Globals.INSTANCE.isAppLaunched) {
				notificationIntent = new Intent(context, GenericWebViewActivity.class);
			} else {
				notificationIntent = new Intent(context, SplashActivity.class);
			}
			notificationIntent.putExtra("url", url);
		} else if (type.equalsIgnoreCase("9")) {
			if (Globals.INSTANCE.isAppLaunched) {
				notificationIntent = new Intent(context, GenericWebViewActivity.class);
			} else {
				notificationIntent = new Intent(context, SplashActivity.class);
			}
			notificationIntent.putExtra("url", url);
		} else if (type.equalsIgnoreCase("10")) {
			if (Globals.INSTANCE.isAppLaunched) {
				notificationIntent = new Intent(context, GenericWebViewActivity.class);
			} else {
				notificationIntent = new Intent(context, SplashActivity.class);
			}
			// Type 10 ignores the payload url and always opens a fixed in-app scheme address.
			String targetUrl = "obdeto://footer?fm=7";
			notificationIntent.putExtra("url", targetUrl);
		} else {
			// Unknown or empty types fall back to the top screen.
			if (Globals.INSTANCE.isAppLaunched) {
				notificationIntent = new Intent(context, TopActivity.class);
			} else {
				notificationIntent = new Intent(context, SplashActivity.class);
			}
		}
		// Every intent carries the type, so whichever screen opens, splash included, can tell
		// which kind of push launched it.
		notificationIntent.putExtra("type", type);

		if (type.equalsIgnoreCase("8") || type.equalsIgnoreCase("9") || type.equalsIgnoreCase("10")) {
			// Web view types start in a new task and clear anything above an existing instance;
			// other types reuse an existing instance through CLEAR_TOP, SINGLE_TOP and
			// REORDER_TO_FRONT.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP |
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}

		// Request code 0 with FLAG_UPDATE_CURRENT means pushes aimed at the same activity share
		// one PendingIntent, whose extras are overwritten by the latest message.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android 6.0 以降
			intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
		builder.setContentIntent(intent);
		builder.setTicker(notificationTitle);
		builder.setSmallIcon(R.drawable.ic_notification_icon);
		builder.setContentTitle(notificationTitle);
		builder.setContentText(message);
		builder.setLargeIcon(bmp);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		builder.setAutoCancel(true);
		// From Android 8.0 a notification needs a channel, and the app_tag string must name a
		// channel already registered with the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8.0 以降
			builder.setChannelId(getString(R.string.app_tag));
		}

		NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notification = builder.build();

		// The fixed id 0 makes each new push replace the previous notification instead of adding
		// another.
		notificationManager.notify(0, notification);

		// Counters start at 0, and a stored value that fails to parse also leaves 0, which is then
		// saved back, so a corrupt entry resets that counter.
		int topcount = 0;
		int researchcount = 0;
		int newscount = 0;
		int bbscount = 0;

		SharedPreferences properties = context.getSharedPreferences("SHARE_REFERENCE_COUNT", MODE_PRIVATE);

		if (properties.contains("PROPERTIES_TOP_COUNT")) {
			try {
				topcount = Integer.parseInt(properties.getString("PROPERTIES_TOP_COUNT", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (properties.contains("PROPERTIES_RESEARCH_COUNT")) {
			try {
				researchcount = Integer.parseInt(properties.getString("PROPERTIES_RESEARCH_COUNT", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (properties.contains("PROPERTIES_NEWS_COUNT")) {
			try {
				newscount = Integer.parseInt(properties.getString("PROPERTIES_NEWS_COUNT", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (properties.contains("PROPERTIES_BBS_COUNT")) {
			try {
				bbscount = Integer.parseInt(properties.getString("PROPERTIES_BBS_COUNT", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only type 1 with siteid and rseq, type 2 with rseq, type 6 and type 8 count; for
		// example, a stored research count of 4 plus a type 2 push with rseq saves 5, and all four
		// counters are rewritten even when none changed.
		if (type.equalsIgnoreCase("1")) {
			if (!siteid.equals("") && !rseq.equals("")) {
				topcount++;
			}
		} else if (type.equalsIgnoreCase("2")) {
			if (!rseq.equals("")) {
				researchcount++;
			}
		} else if (type.equalsIgnoreCase("6")) {
			newscount++;
		} else if (type.equalsIgnoreCase("8")) {
			bbscount++;
		}

		Utils.saveCountStore(context, String.valueOf(topcount), String.valueOf(researchcount), String.valueOf(newscount), String.valueOf(bbscount));

		//Notification通知後に処理を進めるためブロードキャスト発信
		Intent i = new Intent("push-notification");
		// Link, id, newsid, url and opg are not put in the broadcast, so receivers get only these
		// six values.
		i.putExtra("title", notificationTitle);
		i.putExtra("message", message);
		i.putExtra("type", type);
		i.putExtra("groupid", groupid);
		i.putExtra("siteid", siteid);
		i.putExtra("rseq", rseq);

		// A local broadcast reaches only receivers registered inside this app's process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);

		// detect lock screen
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// isScreenOn reports only whether the display is lit, so a locked screen that is still on
		// does not take the wake locks.
		boolean b = pm.isScreenOn();
		L.e("screen on.................................", "" + b);
		if (!b) {
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
					PowerManager.ACQUIRE_CAUSES_WAKEUP |
					PowerManager.ON_AFTER_RELEASE, FULL_WAKE_LOCK_TAG);
			// Both locks are taken with a 10000 ms timeout, which releases them without an
			// explicit release call.
			wl.acquire(10000);
			PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PARTIAL_WAKE_LOCK_TAG);
			wl_cpu.acquire(10000);
		}
	}

	//OPGの情報を取得して保存するAPI叩く
	public void requestGetOpgInfo() {
		// The callback's type argument is ignored, and config is saved only when both opg and
		// opgurl are present, so a partial response leaves the stored values unchanged; exceptions
		// are printed and dropped.
		ApiManager.requestGetOpgInfo((response, type) -> {
			try {
				if (response.has("opg") && response.has("opgurl")) {
					ArrayMap<String, String> data = new ArrayMap<String, String>();
					data.put("opg", response.getString("opg"));
					data.put("opgurl", response.getString("opgurl"));
					Utils.saveConfig(data, getApplicationContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
}
