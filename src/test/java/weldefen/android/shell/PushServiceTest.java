/*
 * Starts PushService against the stub server and reads the two pushinfo log lines it writes when
 * it schedules daily times from the server's schedule. pushTime matches each line's trailing time
 * against hour:minute today and on the next two days. Each match must fall between the start of
 * the test and one day after its end. Mnotification must then post one notification whose ticker
 * and title have | replaced by a space.
 */
package weldefen.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;
import weldefen.android.sdk.HConstant;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	/**
	 * One day in milliseconds, the upper margin for a scheduled time.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** The time the log line names, found among the next days at hour:minute. */
	private static long pushTime(String line, int hour, int minute) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// Tries today, tomorrow and the day after; the line must end with ,pushtime: followed by
		// Date.toString of that moment, which is why seconds and milliseconds are zeroed first.
		for (int i = 0; i < 3; i++) {
			if (line.endsWith(",pushtime:" + day.getTime())) {
				return day.getTimeInMillis();
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		fail(line);
		// Not reached, since fail throws; the return only satisfies the compiler.
		return 0;
	}

	@Test
	public void scheduleFromServerBecomesDailyTimersAndNotificationShows() throws Exception {
		StubServer server = StubServer.start(0);
		// HConstant.URL is static, so it is saved here and restored in finally.
		String url = HConstant.URL;
		HConstant.URL = server.url();
		try {
			long before = System.currentTimeMillis();
			PushService service = Robolectric.buildService(PushService.class).create().get();
			long deadline = before + 10000;
			List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("pushinfo");
			// Polls the log for up to ten seconds because the schedule arrives through a
			// background request.
			while (lines.size() < 2 && System.currentTimeMillis() < deadline) {
				Thread.sleep(10);
				lines = ShadowLog.getLogsForTag("pushinfo");
			}
			long after = System.currentTimeMillis();
			assertEquals(2, lines.size());

			// each time is the next one to come: 00:00 tomorrow, 23:59 today (tomorrow once passed)
			long midnight = pushTime(lines.get(0).msg, 0, 0);
			long evening = pushTime(lines.get(1).msg, 23, 59);
			for (long t : new long[] { midnight, evening }) {
				// For a test run at 10:00, midnight matches tomorrow 00:00 and evening matches
				// today 23:59, both between before and after plus one day.
				assertTrue(t >= before && t <= after + DAY);
			}

			service.Mnotification("Come|back", "Daily|gift");
			NotificationManager manager = (NotificationManager) service
					.getSystemService(Context.NOTIFICATION_SERVICE);
			List<Notification> shown = shadowOf(manager).getAllNotifications();
			assertEquals(1, shown.size());
			assertEquals("Come back", shown.get(0).tickerText.toString());
			assertEquals("Daily gift", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		} finally {
			HConstant.URL = url;
			server.stop();
		}
	}
}
