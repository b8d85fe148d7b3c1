/*
 * Background service that loads a daily notification schedule from the server and posts
 * notifications that open MainActivity. onCreate starts MyThread, which posts the access token and
 * game code to the getPushInfo endpoint, parses the JSON array into PushInfo entries and gives
 * each entry its own Timer firing once a day at the entry's HH:mm time. Each firing runs
 * PushInfoTask, which calls Mnotification. The timers list is shared by the worker thread, which
 * adds to it, and onDestroy, which cancels every timer in it.
 */
package weldefen.android.shell;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import weldefen.android.bean.util.RUtils;
import weldefen.android.platform.push.PushInfo;
import weldefen.android.sdk.HConstant;
import weldefen.android.sdk.HMetaData;
import weldefen.android.sdk.user.HUserSession;
import weldefen.android.sdk.utils.DateUtil;
import weldefen.android.sdk.utils.JSONUtils;
import weldefen.android.sdk.web.HHttpConnection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class PushService extends Service {

	private String TAG = "PushService";

	private MyThread myThread;

	private PendingIntent pi;

	private NotificationManager manager;

	private Notification notification;

	/**
	 * Synchronized because MyThread adds timers while onDestroy may be iterating them on the main
	 * thread.
	 */
	private List<Timer> timers = Collections.synchronizedList(new ArrayList<Timer>());

	@Override
	public void onCreate() {
		Log.i(TAG, "Service start...");
		// The network request runs on its own thread because onCreate is called on the main
		// thread.
		myThread = new MyThread();
		myThread.start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Iterating a synchronizedList requires holding its lock; cancelling each Timer stops its
		// future firings and ends its thread.
		synchronized (timers) {
			for (Timer timer : timers) {
				timer.cancel();
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only works when started.
		return null;
	}

	/**
	 * Builds and shows one notification; the content doubles as the ticker text shown when it
	 * arrives.
	 */
	public void Mnotification(String content, String title) {
		content = content.replace("|", " ");
		title = title.replace("|", " ");

		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(RUtils.getDrawableId("pushicon"), content,
				System.currentTimeMillis());

		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Combined flags: the notification disappears when tapped but is kept when the user clears
		// all notifications.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		Intent intent = new Intent(this.getApplicationContext(),
				MainActivity.class);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications,
		// refreshing it each time.
		pi = PendingIntent.getActivity(this.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this.getApplicationContext(), title, content, pi);
		// The fixed id 0 means each new push replaces the one already shown instead of adding
		// another.
		manager.notify(0, notification);
	}

	private class PushInfoTask extends TimerTask {
		private String pushTitle;
		private String pushContent;

		public PushInfoTask(String pushTitle, String pushContent) {
			this.pushTitle = pushTitle;
			this.pushContent = pushContent;
		}

		@Override
		public void run() {
			// Runs on the Timer's own thread, not the main thread.
			Mnotification(pushContent, pushTitle);
		}
	}

	private class MyThread extends Thread {
		@Override
		public void run() {

			String url = HConstant.URL + "/game/getPushInfo";
			Log.i(TAG, "url:" + url);
			Log.i("gameCode", HMetaData.GameCode);
			// Any failure in the request, parsing or date handling jumps to the catch below;
			// timers already scheduled for earlier entries stay active.
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("accessToken", HUserSession
						.instance().getUserInfo().getAccessToken()));
				params.add(new BasicNameValuePair("gameCode",
						HMetaData.GameCode));
				String content = HHttpConnection.syncConnect(url, params);
				Log.i(TAG, "content:" + content);
				JSONArray jsonArray = new JSONArray(content);
				List<PushInfo> list = JSONUtils.toList(jsonArray,
						PushInfo.class);
				for (PushInfo pushInfo : list) {
					Date currentTime = new Date();
					String currentDate = DateUtil.dateFormat(currentTime,
							"yyyy-MM-dd");

					// Joins today's date with the entry's time, e.g. "09:30" becomes today at
					// 09:30.
					Date pushDate = DateUtil.parseStringToDate(currentDate
							+ " " + pushInfo.getPushTime(),
							"yyyy-MM-dd HH:mm");

					// a time already passed today is pushed first tomorrow
					if (pushDate.getTime() < currentTime.getTime()) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(pushDate);
						calendar.add(Calendar.DAY_OF_MONTH, 1);
						pushDate = calendar.getTime();
					}

					String pushContent = pushInfo.getPushContent();
					pushContent = pushContent.replace("|", " ");
					String pushTitle = pushInfo.getPushTitle();
					pushTitle = pushTitle.replace("|", " ");

					// One Timer, and so one background thread, per entry; it is recorded so
					// onDestroy can cancel it.
					Timer timer = new Timer();
					timers.add(timer);
					Log.i("pushinfo", "pushtitle:" + pushTitle
							+ ",pushContent:" + pushContent + ",pushtime:"
							+ pushDate);
					// Fires first at pushDate, then every 86,400,000 ms; e.g. at 10:00 an entry
					// for "09:30" first fires tomorrow at 09:30, then daily.
					timer.schedule(new PushInfoTask(pushTitle, pushContent),
							pushDate, 24 * 60 * 60 * 1000);
				}
			} catch (Exception e) {
				Log.e(TAG, "push schedule not set", e);
			}
		}
	}
}
