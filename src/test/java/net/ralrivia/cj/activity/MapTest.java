/*
 * Opens MapActivity through home tile 6 with a device id that is new on each run. It checks that
 * the map page URL carries the id, and that the id and later positions show up in map.txt, read
 * through BackgroundTest.records. It also checks web-back, the menu dialog and the back button,
 * and then the road report in LKActivity. For the report, the test plays the camera by writing a
 * picture to the output file, and compares the bytes uploaded under target/stubs/ftp with that
 * file. Because the report text contains the device id, earlier runs' lines in the record files
 * cannot match.
 */
package net.ralrivia.cj.activity;

import static net.ralrivia.cj.activity.Launcher.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.ralrivia.cj.BackgroundTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home tile 6: the map page, location sending and the road report (LKActivity). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * The stubs.dir property (default "stubs") is made absolute and its parent is taken. The paths
	 * below are resolved from there, for example "/w/stubs" gives "/w" and then
	 * "/w/target/stubs/reports.txt".
	 */
	static final File TARGET = new File(System.getProperty("stubs.dir", "stubs")).getAbsoluteFile().getParentFile();
	/**
	 * "86" followed by the current milliseconds, so each test instance has a device id that
	 * earlier runs' records cannot match.
	 */
	final String imei = "86" + System.currentTimeMillis();
	final LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

	/** Taps tile 6 on the home screen and starts the screen it opens. */
	MapActivity openMap() throws Exception {
		MainActivity main = Launcher.home();
		TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		// The id must be set before the tile tap, because the map page URL that is built includes
		// it.
		shadowOf(tm).setDeviceId(imei);
		GridView page = (GridView) ((ViewGroup) main.findViewById(R.id.scrollView)).getChildAt(0);
		// Position 6 on the home screen's first grid page. The view is null, and the id is the
		// same as the position.
		page.performItemClick(null, 6, 6);
		return Launcher.start(MapActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Arguments are in the order longitude, then latitude. The fix time is set to now so the
	 * location is current rather than time zero.
	 */
	static Location at(String provider, double lon, double lat) {
		Location l = new Location(provider);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void mapSendsIdLoadsPageAndSendsPositions() throws Exception {
		// With GPS off and the network provider on, both position paths below go through
		// NETWORK_PROVIDER.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		MapActivity map = openMap();
		WebView web = map.findViewById(R.id.mapweb);
		assertTrue(shadowOf(web).getLastLoadedUrl(),
				shadowOf(web).getLastLoadedUrl().startsWith("http://portal.example/iphone/map/baidumap.aspx?userId=" + imei + "&sys="));
		// The id is sent in the background, so the test waits until a map.txt record containing it
		// appears.
		assertTrue(until(() -> !BackgroundTest.records("map.txt", "userId=" + imei).isEmpty()));

		String weizhi = "http://portal.example/iphone/map/baidumap.aspx?weizhi";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, weizhi);
		// There is no last known location yet, so the weizhi link shows a failure toast instead of
		// sending anything.
		assertEquals("获取当前位置失败，请稍后再试!", ShadowToast.getTextOfLatestToast());

		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 114.5, 30.75));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, weizhi);
		// Records are tab-separated fields. The last known fix 114.5 / 30.75 must be sent as
		// longitude=114.5 and latitude=30.75.
		assertTrue(until(() -> !BackgroundTest.records("map.txt", "userId=" + imei + "\tlongitude=114.5\tlatitude=30.75").isEmpty()));
		// simulateLocation delivers to the listeners registered on the manager. A later fix must
		// therefore be sent as well, without another tap.
		shadowOf(lm).simulateLocation(at(LocationManager.NETWORK_PROVIDER, 114.25, 30.5));
		assertTrue(until(() -> !BackgroundTest.records("map.txt", "userId=" + imei + "\tlongitude=114.25\tlatitude=30.5").isEmpty()));
	}

	@Test
	public void backWebBackAndMenu() throws Exception {
		MapActivity map = openMap();
		WebView web = map.findViewById(R.id.mapweb);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/iphone/map/road.aspx");
		assertEquals("http://portal.example/iphone/map/road.aspx", shadowOf(web).getLastLoadedUrl());
		// Without this the WebView would report no history, and web-back would close the screen
		// instead of calling goBack.
		shadowOf(web).setCanGoBack(true);
		map.findViewById(R.id.map_web_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// The key goes down and then up through the decor view, as a key press would. The menu
		// dialog is checked only after the up event.
		map.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		map.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(map.menuDialog.isShowing());
		// Menu item 1 reloads the page and item 2 opens HelpActivity.
		map.menuGrid.performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		map.menuGrid.performItemClick(null, 2, 2);
		assertEquals(HelpActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		map.findViewById(R.id.map_back).performClick();
		assertTrue(map.isFinishing());
	}

	/** The phone's media provider as far as the camera intent needs it: a scanned file keeps its Uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public boolean onCreate() { return true; }
		/**
		 * The remaining operations do nothing. query has no rows, and insert, delete and update
		 * change nothing.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void uploadLinkSendsRoadReportWithPicture() throws Exception {
		// Registered under MediaStore.AUTHORITY before the screen opens, so calls to the media
		// provider reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		MapActivity map = openMap();
		WebView web = map.findViewById(R.id.mapweb);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/iphone/map/baidumap.aspx?upload");
		LKActivity lk = Launcher.start(LKActivity.class, shadowOf(map).getNextStartedActivity());
		// The device id makes the report text unique, so the reports.txt line found below belongs
		// to this run.
		String text = "长江二桥 堵车 " + imei;
		((EditText) lk.findViewById(R.id.etlkcontent)).setText(text);
		lk.findViewById(R.id.iblkcamera).performClick();
		Intent camera = shadowOf(lk).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File pic = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The copy plays the camera: the picture is written to the file the intent named in
		// EXTRA_OUTPUT, replacing any file already there.
		Files.copy(new File(TARGET, "stubs/data/files/img/advert1.png").toPath(), pic.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// The result comes back with null data, so LKActivity has to read the picture from its own
		// output path.
		shadowOf(lk).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) lk.findViewById(R.id.ivlkneedsend)).getDrawable());

		lk.findViewById(R.id.btnlkxxsend).performClick();
		// Sending runs in the background, so the test waits until LKActivity finishes and only
		// then reads the toast.
		assertTrue(until(lk::isFinishing));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		String line = Files.readAllLines(new File(TARGET, "target/stubs/reports.txt").toPath(), StandardCharsets.UTF_8).stream()
				.filter(l -> l.contains("content=" + text + "\timgpath=")).findFirst().get();
		// 8 is the length of "imgpath=". For a line ending in "imgpath=a/b.png", the rest,
		// "a/b.png", is looked up under target/stubs/ftp.
		File sent = new File(TARGET, "target/stubs/ftp/" + line.substring(line.indexOf("imgpath=") + 8));
		assertArrayEquals(Files.readAllBytes(pic.toPath()), Files.readAllBytes(sent.toPath()));
	}
}
