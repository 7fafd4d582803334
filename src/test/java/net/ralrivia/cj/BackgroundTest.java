/*
 * Robolectric tests of the app's background work: boot and screen broadcasts starting the push
 * polling service, queued push and UDP messages turning into notifications, the UDP push switch on
 * the more page, state submission with retries, and the advert JSON disk cache. They drive the app
 * through Launcher helpers and through files under STUBS, writing queue files and counting
 * matching lines in record files. started consumes the shadow's started-service queue, so each
 * call also drops the non-matching starts it passes over.
 */
package net.ralrivia.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrivia.cj.submit.SubmitDataNetWorkInterceptService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.dravator.push.SharedPreferencesDao;
import net.dravator.push.TempleMessageGetService;
import net.dravator.web.FilePathUtils;
import net.dravator.web.TextMD5;
import net.dravator.web.WebDataSubmitUtils;
import net.dravator.widget.largeslideing.IndexAvdEntity;
import net.ralrivia.cj.activity.Launcher;
import net.ralrivia.cj.activity.LoadActivity;
import net.ralrivia.cj.activity.MainActivity;
import net.ralrivia.cj.activity.R;
import net.ralrivia.cj.activity.TvActivity;
import net.ralrivia.cj.tools.SocketUDPService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The background jobs against the stand-ins: push polling, UDP push, state submit, JSON cache. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	/**
	 * Root for the queue folders these tests write and the record files they count lines in.
	 */
	static final File STUBS = new File("target/stubs");
	Context app;
	NotificationManager nm;
	String imei;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// "86" plus up to 13 digits from nanoTime gives a fresh IMEI per test, so lines recorded
		// in earlier runs never match the counts below.
		imei = "86" + System.nanoTime() % 10000000000000L;
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Device id and line number get the same value, so whichever one the app reads gives this
		// IMEI.
		shadowOf(tm).setDeviceId(imei);
		shadowOf(tm).setLine1Number(imei);
	}

	/** Lines of a stand-in record file that contain the text. */
	public static List<String> records(String file, String text) {
		// A missing or unreadable file gives an empty list, so a count of 0 means nothing has been
		// recorded yet rather than an error.
		try {
			File f = new File(STUBS, file);
			return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).stream().filter(l -> l.contains(text)).collect(Collectors.toList());
		} catch (Exception e) {
			return new ArrayList<String>();
		}
	}

	static int lines(String file, String text) {
		return records(file, text).size();
	}

	static void queue(String dir, String name, String text) throws Exception {
		new File(STUBS, dir).mkdirs();
		// Writes the text as that file, replacing any earlier file with the same name.
		Files.write(new File(STUBS, dir + "/" + name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The next start of that service the app asked for, null if none */
	Intent started(Class<?> cls) {
		// getNextStartedService removes each intent it returns, so starts skipped before a match
		// are gone for later calls.
		for (Intent i; (i = shadowOf((Application) app).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}

	Intent waitStarted(Class<?> cls) throws InterruptedException {
		Intent[] i = new Intent[1];
		// The one-element array lets the lambda keep the intent it found, since captured locals
		// must be effectively final.
		Launcher.until(() -> i[0] != null || (i[0] = started(cls)) != null);
		return i[0];
	}

	@Test
	public void pushIsRegisteredOnceAndAQueuedMessageBecomesOneNotification() throws Exception {
		// 开机: 装好还没启动过(推送状态未存, 读作"0")时不开启轮询; 状态存在进程里的单例上
		SharedPreferencesDao.savePushStatus(app, "0");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// idle runs the broadcast work queued on the main looper before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(started(TempleMessageGetService.class));
		Launcher.splash();
		// The tabs around the IMEI keep a longer id that contains it from matching; exactly one
		// registration line is expected.
		assertTrue(Launcher.until(() -> lines("push-registrations.txt", "\t" + imei + "\t") == 1));
		Intent start = waitStarted(TempleMessageGetService.class);
		// The service is built from the intent the app actually sent and is given one start
		// command.
		Robolectric.buildService(TempleMessageGetService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle(); // 第一次轮询: 没有消息
		assertEquals(0, shadowOf(nm).size());
		// One key=value message file; the assertions below expect content in the notification
		// body, and progid and attribute in the tap intent.
		queue("push-queue/" + imei, "1", "content=今晚八点 新闻直播\nprogid=12\nattribute=live\nhasprog=1\n");
		// Ten seconds of main-looper time must be enough for another poll to pick up the message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The custom RemoteViews is inflated so that its text views can be read.
		View v = n.contentView.apply(app, null);
		assertEquals("今晚八点 新闻直播", ((TextView) v.findViewById(R.id.notification_content)).getText().toString());
		assertEquals(app.getString(R.string.app_name), ((TextView) v.findViewById(R.id.notification_title)).getText().toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(LoadActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("push", tap.getStringExtra("status"));
		assertEquals("12", tap.getStringExtra("progId"));
		assertEquals("live", tap.getStringExtra("attribute"));
		// 第二次启动不再登记; 灭屏/亮屏重新开启服务
		Launcher.splash();
		assertTrue(waitStarted(TempleMessageGetService.class) != null);
		assertEquals(1, lines("push-registrations.txt", "\t" + imei + "\t"));
		// Screen off alone must start the polling service again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(started(TempleMessageGetService.class) != null);
		// 启动过后开机: 重新开启轮询
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(started(TempleMessageGetService.class) != null);
	}

	@Test
	public void udpPushRegistersNotifiesAndStopsWhenSwitchedOff() throws Exception {
		// Opening home must have requested the UDP service, whose intent feeds buildService.
		MainActivity main = Launcher.home();
		ServiceController<SocketUDPService> udp = Robolectric.buildService(SocketUDPService.class, started(SocketUDPService.class));
		try {
			udp.create().startCommand(0, 1);
			// ",1" after the IMEI is the record expected after start; the check after finally
			// expects ",3" once the service is destroyed.
			assertTrue(Launcher.until(() -> lines("udp-registrations.txt", imei + ",1") == 1));
			// The message is split at the full-width comma into the notification's title and text.
			queue("udp-queue/" + imei, "1", "路况提醒，长江大桥拥堵");
			assertTrue(Launcher.until(() -> shadowOf(nm).size() == 1));
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("路况提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("长江大桥拥堵", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			// The tap intent is resolved through the package manager rather than compared by
			// component name.
			assertEquals(LoadActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
			// 更多页面 more.aspx 上关闭、再打开推送
			main.onclick(main.getobObjects().get(11), 11, main.getobObjects());
			TvActivity tv = Launcher.start(TvActivity.class, shadowOf(main).getNextStartedActivity());
			WebView web = (WebView) tv.findViewById(R.id.tvweb);
			// Calling the WebViewClient directly acts as the page navigating to push=off.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MainActivity.morePath + "?push=off");
			assertEquals(SocketUDPService.class.getName(), shadowOf(tv).getNextStoppedService().getComponent().getClassName());
			assertEquals("no", app.getSharedPreferences(MainActivity.push_set, 0).getString("item", null));
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MainActivity.morePath + "?push=on");
			assertTrue(started(SocketUDPService.class) != null);
			assertEquals("yes", app.getSharedPreferences(MainActivity.push_set, 0).getString("item", null));
		} finally {
			// Destroyed in finally so the service never outlives a failed assertion.
			udp.destroy();
		}
		assertTrue(Launcher.until(() -> lines("udp-registrations.txt", imei + ",3") == 1));
	}

	@Test
	public void appStateIsSubmittedAtStartAndTheServiceRetriesUntilAResultComes() throws Exception {
		Launcher.home();
		assertTrue(Launcher.until(() -> lines("states.txt", imei + "\t") == 1));
		// split with -1 keeps trailing empty fields, so column indexes stay fixed even when the
		// last columns are empty.
		String[] state = records("states.txt", imei + "\t").get(0).split("\t", -1);
		assertEquals("2", state[4]); // userlevel 2: 启动
		assertEquals("1", state[7]); // code
		// 无结果(userlevel为空)时重试, 至多4次; 有结果时第一次就停
		for (String level : new String[] { "", "0" }) {
			// phoneNum carries the level as a suffix, so each variant's lines are counted apart:
			// the IMEI plus "-" for the empty level and "-0" for level 0.
			Intent i = new Intent(app, SubmitDataNetWorkInterceptService.class).putExtra("levelState", level)
					.putExtra("phoneNum", imei + "-" + level).putExtra("imsi", "").putExtra("phoneIp", "1")
					.putExtra("splitTag", SubmitDataNetWorkInterceptService.start);
			Robolectric.buildService(SubmitDataNetWorkInterceptService.class, i).create().startCommand(0, 1);
		}
		assertTrue(Launcher.until(30, () -> lines("states.txt", imei + "-\t") == 4));
		assertTrue(Launcher.until(30, () -> lines("states.txt", imei + "-0\t") == 1));
		// A final five-second window must show no extra retry for either variant.
		assertFalse(Launcher.until(5, () -> lines("states.txt", imei + "-\t") > 4 || lines("states.txt", imei + "-0\t") > 1));
	}

	@Test
	public void theAdvertJsonIsServedFromTheDiskCacheForFiveMinutes() throws Exception {
		// Makes external storage look mounted and not full before the cache is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		String url = "http://mobiletv.example/iphone/interface/IGetDefaultJson.aspx";
		// The cache file is named by the MD5 of the URL; deleting it makes the home screen write a
		// new one.
		File cache = new File(FilePathUtils.CRASHHANDLER_TEXTDIR + TextMD5.generator(url));
		cache.delete();
		MainActivity main = Launcher.home();
		assertTrue(Launcher.until(() -> cache.length() > 0));
		String first = ((IndexAvdEntity) Launcher.slides(main).getAlAdvertinfos().get(0)).getTitle();
		// 缓存里的数据改过: 4分钟前的缓存仍然用, 6分钟前的不用
		Files.write(cache.toPath(), "[{\"title\":\"缓存\",\"imgurl\":\"\",\"adurl\":\"\"}]".getBytes(StandardCharsets.UTF_8));
		// Four minutes old is inside the five-minute window, so the edited file is parsed and its
		// title comes back.
		cache.setLastModified(System.currentTimeMillis() - 4 * 60 * 1000);
		List<Object> again = WebDataSubmitUtils.getHttpRequestData(url, IndexAvdEntity.class);
		assertEquals("缓存", ((IndexAvdEntity) again.get(0)).getTitle());
		// Six minutes old is past the window, so the data is fetched again and matches the first
		// title.
		cache.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000);
		List<Object> fresh = WebDataSubmitUtils.getHttpRequestData(url, IndexAvdEntity.class);
		assertEquals(first, ((IndexAvdEntity) fresh.get(0)).getTitle());
	}
}
