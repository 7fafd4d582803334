/*
 * Feeds tapped links straight to the WebViewClient of each web screen and checks where each kind
 * of link ends up. Installer links start an ACTION_VIEW intent, and video links start
 * VideoTempleActivity with a title and a live flag. Ordinary pages load in the same WebView, home
 * links finish the screen, the channel link starts AudioActivity, and setwap links raise network
 * dialogs. SCREENS and WEBS are read by the same index, so open(i), tap(a, i, …) and loaded(a, i)
 * must all get the same i. Started activities are read from the application shadow's queue, which
 * the tests clear between taps.
 */
package net.ralrivia.cj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import net.dortenor.videoview.VideoTempleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The links a web screen's page hands its WebViewClient, as the WebView does on a tap. */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {

	static final String CHANNEL = "http://mobiletv.example/radio/play.aspx?name1=%E6%B1%9F%E8%8B%8F&name2=%E6%96%B0%E9%97%BB"
			+ "&img=/img/advert1.png&url=http://radio.example/jsxw.mp3";

	/** Each screen's WebView. */
	static final Class<?>[] SCREENS = { FoodMainActivity.class, HomeMainActivity.class, GovermentMainActivity.class,
			PeopleMainActivity.class, NewMainActivity.class, TvActivity.class, VideoMainActivity.class,
			FreeArrondiMainActivity.class };
	/**
	 * WEBS[i] is the WebView id inside SCREENS[i]. HomeMainActivity (index 1) and
	 * FreeArrondiMainActivity (index 7) share R.id.homeweb, so only the index pairs a screen with
	 * its view. For example, index 5 gives TvActivity and R.id.tvweb.
	 */
	static final int[] WEBS = { R.id.foodweb, R.id.homeweb, R.id.governmentweb, R.id.peopleweb, R.id.newsweb, R.id.tvweb,
			R.id.web, R.id.homeweb };

	static ShadowApplication app() {
		// The application shadow records every activity started through the application context,
		// and the tests read and clear that record.
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	static Activity open(int i) {
		// The device id is set before the launch, so the screen sees it when it builds its first
		// links.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001"); // PeopleMainActivity puts it in its links
		// asSubclass throws ClassCastException if a SCREENS entry is not an Activity, so the
		// launch fails before it starts.
		Class<? extends Activity> cls = SCREENS[i].asSubclass(Activity.class);
		// Every screen gets the same "path" extra, so each one starts from the same index page.
		return Launcher.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("path",
				"http://mobiletv.example/index.aspx"));
	}

	static boolean tap(Activity a, int i, String url) {
		WebView web = (WebView) a.findViewById(WEBS[i]);
		// Calls the client the screen installed, just as a tap in the page would. A true result
		// means the client dealt with the URL itself, and the test at the plain-page tap relies on
		// that.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	static String loaded(Activity a, int i) {
		// This is the last URL given to loadUrl on this WebView, which shows whether the client
		// reloaded a link into the page.
		return shadowOf((WebView) a.findViewById(WEBS[i])).getLastLoadedUrl();
	}

	@Test
	public void channelLinkOfTheRadioListOpensTheRadioPlayer() throws Exception {
		// TvActivity is reached through home tile 1, and index 5 in this class is its tvweb.
		tap(Launcher.start(TvActivity.class, WebScreensTest.tile(Launcher.home(), 1)), 5, CHANNEL);
		// The player may start after posted work has run, so the test waits until an intent is
		// queued before reading it.
		assertTrue(Launcher.until(() -> app().peekNextStartedActivity() != null));
		Intent radio = app().getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), radio.getComponent().getClassName());
		assertEquals("http://radio.example/jsxw.mp3", radio.getStringExtra("url"));
		assertEquals("江苏新闻", radio.getStringExtra("radiostation"));
	}

	@Test
	public void linksGoToViewerPlayersOrThePageAndHomeCloses() throws Exception {
		for (int i = 0; i < SCREENS.length; i++) {
			Activity a = open(i);
			String name = a.getClass().getSimpleName();
			// The queue is cleared so that getNextStartedActivity returns the intent from this tap
			// and not one left over from the launch.
			app().clearNextStartedActivities();
			tap(a, i, "http://mobiletv.example/apk/cj-1.2.apk");
			Intent apk = app().getNextStartedActivity();
			assertEquals(name, Intent.ACTION_VIEW, apk.getAction());
			assertEquals(name, "http://mobiletv.example/apk/cj-1.2.apk", apk.getDataString());
			app().clearNextStartedActivities();

			// Each row holds a link, the expected title extra and the expected live flag as text
			// for Boolean.parseBoolean. The .mp4 link gives "点播" and false, and the rtsp link
			// gives "直播" and true.
			String[][] players = { { "http://vod.example/news/0101.mp4", "点播", "false" },
					{ "http://live.example/jsws.m3u8?livename=%E6%B1%9F%E8%8B%8F%E5%8D%AB%E8%A7%86", "江苏卫视", "true" },
					{ "rtsp://live.example/jscs", "直播", "true" } };
			for (String[] p : players) {
				tap(a, i, p[0]);
				Intent play = app().getNextStartedActivity();
				assertEquals(name + " " + p[0], VideoTempleActivity.class.getName(), play.getComponent().getClassName());
				assertEquals(name, p[0], play.getStringExtra("url"));
				assertEquals(name, p[1], play.getStringExtra("title"));
				assertEquals(name, Boolean.parseBoolean(p[2]), play.getBooleanExtra("live", false));
			}
			// A plain page must be consumed, loaded into the same WebView and start nothing, and
			// the screen must stay open.
			assertTrue(name, tap(a, i, "http://mobiletv.example/list.aspx?id=7"));
			assertEquals(name, "http://mobiletv.example/list.aspx?id=7", loaded(a, i));
			assertNull(name, app().getNextStartedActivity());
			assertFalse(name, a.isFinishing());
			tap(a, i, "http://mobiletv.example/index.aspx?to=home");
			assertTrue(name, a.isFinishing());
		}
		// Two screens also treat a list page with type=home as home, each on its own host:
		// TvActivity (5) and FreeArrondiMainActivity (7).
		Activity tv = open(5), free = open(7);
		tap(tv, 5, "http://mobiletv.example/list.aspx?type=home&p=1");
		tap(free, 7, "http://live.station.example/list.aspx?type=home&p=1");
		assertTrue(tv.isFinishing() && free.isFinishing());
	}

	@Test
	public void setwapLinksAskForTheApnOrToLeaveWifi() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network active before any change is kept, so it can be restored at the start of each
		// round.
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, NetworkInfo.State.CONNECTED);
		for (int i = 0; i < SCREENS.length; i++) {
			Activity a = open(i);
			String name = a.getClass().getSimpleName();
			// The previous round left wifi active, so the starting network is set again before
			// each screen is tested.
			shadowOf(cm).setActiveNetworkInfo(mobile);
			tap(a, i, "http://mobiletv.example/order.aspx?id=1&setwap=true");
			AlertDialog apn = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(name, "您的网络接入点需切换到CTWAP", shadowOf(apn).getMessage().toString());
			// AlertDialog posts its button callbacks, so idle() must run before the started intent
			// can be read.
			apn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			WebScreensTest.idle();
			assertEquals(name, "com.android.settings.ApnSettings", app().getNextStartedActivity().getComponent().getClassName());

			shadowOf(cm).setActiveNetworkInfo(wifi);
			tap(a, i, "http://mobiletv.example/order.aspx?id=2&setwap=true");
			AlertDialog off = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(name, "请关闭WIFI并确保接入点为CTWAP", shadowOf(off).getMessage().toString());
			// Choosing the negative button on the wifi dialog must reload the same link with
			// setwap=false.
			off.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			WebScreensTest.idle();
			assertEquals(name, "http://mobiletv.example/order.aspx?id=2&setwap=false", loaded(a, i));
		}
	}
}
