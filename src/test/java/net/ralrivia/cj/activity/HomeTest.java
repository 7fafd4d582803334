/*
 * Starts the app through Launcher under Robolectric and checks the home screen: the two tile pages
 * and their dots, the advert slideshow and its timing, advert and tile routing, the bottom menu,
 * the exit prompt, the old-package prompt and the free-traffic prompt. home lays each screen out
 * at 480 by 800 and records it so the After method can stop its slideshow. swipe, key, menuItem
 * and click feed input and then idle the main looper, and waitFor polls alerts until a prompt is
 * showing. Static state that would outlive a test, the current tile page and the rewritten advert
 * file, is reset around each test.
 */
package net.ralrivia.cj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.dortenor.videoview.VideoTempleActivity;
import net.dravator.widget.largeslideing.IndexAvdEntity;
import net.dravator.widget.largeslideing.LargeSlideControl;
import net.dravator.widget.pagingcontrols.GridScrollView;
import net.dravator.widget.pagingcontrols.PageControViewCfg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;

/** The home screen as a new user meets it, from the launcher, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * alerts compares this against the whole message or title, so the prompt text must match
	 * exactly.
	 */
	private static final String EXIT = "您确定要退出天翼长江手机台吗?";

	/** A variant of the stand-in's advert data that the backend reads instead of stubs/data/adverts.txt. */
	private static final File ADVERTS = new File(System.getProperty("stubs.out",
			new File(System.getProperty("stubs.dir"), "../target/stubs").getPath()), "data/adverts.txt");

	@Before
	public void freshProcess() {
		// The current page is static and would otherwise keep an earlier test's swipe.
		PageControViewCfg.setCurPage(0); // 新进程从第一页开始
	}

	/** Home screens of this test, whose slideshow loops would otherwise hold pool threads for good. */
	private static final List<MainActivity> HOMES = new ArrayList<MainActivity>();

	@After
	public void plainDataAndNoSlideshows() {
		// Deleting the variant file makes the next test read the plain advert data again.
		ADVERTS.delete();
		// Launcher.home stops only the previous screen's slideshow, so every screen this class
		// created is stopped here, the last one included.
		for (MainActivity main : HOMES) {
			Launcher.slides(main).executeStopPlay();
		}
		HOMES.clear();
	}

	@Test
	public void tilesLieOnTwoPagesAndTheDotsFollowASwipe() throws Exception {
		// A right-to-left drag from x 400 to 50 moves to the second page, and exactly one dot
		// shows as selected.
		MainActivity main = home();
		GridScrollView pages = (GridScrollView) main.findViewById(R.id.scrollView);
		assertEquals(2, pages.getChildCount());
		assertEquals(12, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
		assertEquals(12, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
		assertEquals(0, selectedDot(main));
		swipe(pages, 400, 50);
		assertEquals(1, selectedDot(main));
	}

	@Test
	public void pageDotsStayWithinThePages() throws Exception {
		MainActivity main = home();
		GridScrollView pages = (GridScrollView) main.findViewById(R.id.scrollView);
		// A left-to-right drag on the first page stays on page 0, and a second leftward drag on
		// the last page stays on page 1, so the dots never leave the range 0 to 1.
		swipe(pages, 50, 400);
		assertEquals(0, selectedDot(main));
		swipe(pages, 400, 50);
		swipe(pages, 400, 50);
		assertEquals(1, selectedDot(main));
		assertEquals(1, PageControViewCfg.getCurPage());
	}

	@Test
	public void slideshowShowsTheAdvertsAndMovesEveryFourSeconds() throws Exception {
		// The start time is taken before launching, so the first change must come more than 3.5 s
		// later: a 4 s interval with some slack.
		long start = System.nanoTime();
		MainActivity main = home();
		LargeSlideControl slides = Launcher.slides(main);
		List<Object> ads = slides.getAlAdvertinfos();
		assertEquals(3, ads.size());
		assertEquals(title(ads, 0), slides.getTxtAdvertTitle().getText().toString());
		assertEquals(3, slides.getViewFlipperPointAdapter().getCount());
		assertEquals(0, selectedSlideDot(slides));
		ImageView page = (ImageView) slides.getViewPager().getChildAt(0);
		// The first page's image must be replaced by a loaded picture instead of the default
		// placeholder.
		assertTrue(Launcher.until(() -> page.getDrawable() != null
				&& shadowOf(page.getDrawable()).getCreatedFromResId() != R.drawable.default_mainui_larger));
		ImageView missing = new ImageView(main);
		// A link that cannot be fetched leaves the placeholder drawable in place.
		main.loading("http://mobiletv.example/img/missing.png", missing);
		assertEquals(R.drawable.default_mainui_larger, shadowOf(missing.getDrawable()).getCreatedFromResId());
		// 4秒一换
		assertTrue(Launcher.until(() -> slides.getTxtAdvertTitle().getText().toString().equals(title(ads, 1))));
		long moved = System.nanoTime();
		assertTrue(moved - start > 3_500_000_000L);
		assertEquals(1, selectedSlideDot(slides));
		// 2.5秒时手动滑到第三张, 计时重来: 下一次换到第一张至少再过3秒
		Launcher.until(() -> System.nanoTime() - moved > 2_500_000_000L);
		long swiped = System.nanoTime();
		swipe(slides.getViewPager(), 400, 50);
		assertEquals(title(ads, 2), slides.getTxtAdvertTitle().getText().toString());
		assertEquals(2, selectedSlideDot(slides));
		assertTrue(Launcher.until(() -> slides.getTxtAdvertTitle().getText().toString().equals(title(ads, 0))));
		assertTrue(System.nanoTime() - swiped > 2_900_000_000L);
		assertEquals(0, selectedSlideDot(slides));
	}

	@Test
	public void advertsAreRoutedByTheirLink() throws Exception {
		MainActivity main = home();
		// A link with a percent-encoded livename opens the video player as a live stream, titled
		// with the decoded name.
		Intent live = advert(main, "http://live.example/live/jsws.m3u8?livename=%E6%B1%9F%E8%8B%8F%E5%8D%AB%E8%A7%86");
		assertEquals(VideoTempleActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("江苏卫视", live.getStringExtra("title"));
		assertTrue(live.getBooleanExtra("live", false));
		// An rtsp link is passed through as the url extra, with a fixed title.
		Intent rtsp = advert(main, "rtsp://live.example/jsws");
		assertEquals("rtsp://live.example/jsws", rtsp.getStringExtra("url"));
		assertEquals("直播", rtsp.getStringExtra("title"));
		// A link carrying livefullurl starts nothing, so the next started intent is null.
		assertNull(advert(main, "http://live.example/live/a.m3u8?livefullurl=http://x/a.m3u8"));
		// Any other http link opens the web screen with the link as its path.
		Intent page = advert(main, "http://mobile-tv.example/freelivelist.aspx");
		assertEquals(TvActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://mobile-tv.example/freelivelist.aspx", page.getStringExtra("path"));
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		String m = "http://mobiletv.example/";
		// Each entry is an activity's simple name, optionally followed by a space and the expected
		// path extra; entries without a path expect null.
		String[] expected = { "VideoMainActivity", "TvActivity " + m + "NewRadioList.aspx",
				"TvActivity " + m + "TypeList.aspx?typeId=4", "TvActivity " + m + "new_fcwr.aspx", "NewMainActivity",
				"GovermentMainActivity " + m + "iphone/goverment/index.aspx", "MapActivity",
				"FoodMainActivity " + m + "iphone/fashion/index.aspx", "HomeMainActivity " + m + "iphone/build/index.aspx",
				"TvActivity " + m + "iphone/lv/index.aspx", "FreeArrondiMainActivity " + m + "freelivelist.aspx",
				"TvActivity " + m + "iphone/personManger/Index.aspx" };
		String[] live = { "jsws", "jscs", "jsgg", "jszy", "jsys", "jsty", "ymkt", "jssj", "jslz", "hxgw", "xwgbxml", "jtgbxml" };
		MainActivity main = home();
		String[] titles = main.getResources().getStringArray(R.array.allvalues);
		GridScrollView pages = (GridScrollView) main.findViewById(R.id.scrollView);
		for (int tile = 0; tile < 24; tile++) {
			if (tile == 12) {
				// Tile 12 is the first on the second page, which must be swiped into view before
				// it is clicked.
				swipe(pages, 400, 50);
			}
			// tile / 12 picks the page and tile % 12 the position; tile 14, for example, is
			// position 2 on page 1 and expects livename jsgg.
			GridView grid = (GridView) pages.getChildAt(tile / 12);
			shadowOf(grid).performItemClick(tile % 12);
			Intent opened = shadowOf(main).getNextStartedActivity();
			String[] want = (tile < 12 ? expected[tile] : "TvActivity " + m + "LiveRedirect.aspx?livename=" + live[tile - 12]).split(" ");
			assertEquals("tile " + tile, "net.ralrivia.cj.activity." + want[0], opened.getComponent().getClassName());
			assertEquals("tile " + tile, want.length > 1 ? want[1] : null, opened.getStringExtra("path"));
			if (tile >= 12) {
				assertEquals(titles[tile], opened.getStringExtra("name"));
				// Tiles 19 to 21 (jssj, jslz, hxgw) carry tag 2 and the other second-page tiles
				// carry tag 0; every one carries the allvalues title at its own index.
				assertEquals(tile >= 19 && tile <= 21 ? 2 : 0, opened.getIntExtra("tag", 0));
			}
		}
	}

	@Test
	public void bottomMenuOpensClosesAndLeadsToHelpUpdateAboutAndExit() throws Exception {
		MainActivity main = home();
		View panel = main.findViewById(R.id.llshowresult);
		View bottom = main.findViewById(R.id.llfullbottem);
		key(main, KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// show and hide are the animations MainActivity applies to the bottom bar.
		assertEquals(main.show, bottom.getAnimation());
		main.findViewById(R.id.ibwhat).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(main.hide, bottom.getAnimation());
		main.findViewById(R.id.rlwhat).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, panel.getVisibility());
		// Back with the panel open only closes the panel, and no exit prompt appears.
		assertTrue(alerts(EXIT).isEmpty());
		GridView menu = (GridView) main.findViewById(R.id.mygridview);
		menuItem(main, menu, 0);
		assertEquals(CJHelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, panel.getVisibility());
		menuItem(main, menu, 2);
		assertEquals("http://mobiletv.example/about.aspx", shadowOf(main).getNextStartedActivity().getStringExtra("path"));
		menuItem(main, menu, 3);
		// Item 3 raises the exit prompt, which is dismissed here to keep the screen running.
		waitFor(EXIT).dismiss();
		// 检查更新: 先显示检查中(结果见 UpdateTest)
		menuItem(main, menu, 1);
		// Any shown ProgressDialog with the checking message counts, since earlier dialogs stay in
		// the shown list.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
				&& "正在检查请稍候...".equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()))));
	}

	@Test
	public void backAsksToExitAndYesFinishesEveryScreen() throws Exception {
		MainActivity main = home();
		// Opening tile 1 and starting its screen gives a second activity, so the test can show
		// that confirming exit finishes it as well.
		shadowOf((GridView) ((GridScrollView) main.findViewById(R.id.scrollView)).getChildAt(0)).performItemClick(1);
		Activity radio = Launcher.start(TvActivity.class, shadowOf(main).getNextStartedActivity());
		key(main, KeyEvent.KEYCODE_BACK);
		AlertDialog ask = waitFor(EXIT);
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());
		key(main, KeyEvent.KEYCODE_BACK);
		click(waitFor(EXIT), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertTrue(radio.isFinishing());
	}

	@Test
	public void anOldPackageIsOfferedForUninstall() throws Exception {
		PackageInfo old = new PackageInfo();
		// Registering a package under the old name makes the home screen ask to uninstall it as
		// soon as it starts.
		old.packageName = "net.ralrivia.cjsjt.activity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		MainActivity main = home();
		AlertDialog ask = waitFor("为了您能正常使用，请卸载旧的版本");
		click(ask, DialogInterface.BUTTON_POSITIVE);
		Intent delete = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:net.ralrivia.cjsjt.activity", delete.getDataString());
		// 回到首页又问, 这次不卸载: 进程结束
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		AlertDialog again = waitFor("为了您能正常使用，请卸载旧的版本");
		assertNotEquals(ask, again);
		click(again, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void freeTrafficIsOfferedFromTheFeedUntilAccepted() throws Exception {
		home();
		assertEquals(0, alerts("是否领取赠送流量?").size());
		receiveFlowData();
		home();
		// Declining keeps the offer alive, so the next start asks again.
		click(waitFor("是否领取赠送流量?"), DialogInterface.BUTTON_NEGATIVE);
		MainActivity main = home();
		click(waitFor("是否领取赠送流量?"), DialogInterface.BUTTON_POSITIVE);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(TvActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://mobile-tv.example/hd/Online/ReceiveFlow.aspx", page.getStringExtra("path"));
		// Accepting opens the traffic page and stores isFirstStartApp as 1. After that, a further
		// start adds no prompt, leaving two in total.
		assertEquals(1, main.getSharedPreferences(MainActivity.save_imei, Context.MODE_PRIVATE).getInt("isFirstStartApp", 0));
		home();
		assertEquals(2, alerts("是否领取赠送流量?").size());
	}

	// ---- helpers ----

	private static MainActivity home() throws Exception {
		MainActivity main = Launcher.home();
		HOMES.add(main);
		View root = main.getWindow().getDecorView();
		// A fixed layout gives swipe a real height and lets the pagers place their children.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return main;
	}

	/** The first advert's image link asks for the free-traffic prompt. */
	private static void receiveFlowData() throws Exception {
		String plain = new String(Files.readAllBytes(new File(System.getProperty("stubs.dir"), "data/adverts.txt").toPath()),
				StandardCharsets.UTF_8);
		ADVERTS.getParentFile().mkdirs();
		// Only the first occurrence of the image name gains the ReceiveFlow query; the result goes
		// to the file the backend reads.
		Files.write(ADVERTS.toPath(), plain.replaceFirst("advert1.png", "advert1.png?ReceiveFlow=true").getBytes(StandardCharsets.UTF_8));
	}

	private static String title(List<Object> ads, int i) {
		return ((IndexAvdEntity) ads.get(i)).getTitle();
	}

	private static Intent advert(MainActivity main, String url) {
		IndexAvdEntity ad = new IndexAvdEntity();
		ad.setAdurl(url);
		// Calls the click handler directly with a bare advert that holds only the link; the result
		// is the intent it started, or null when none was started.
		main.advOnclick(0, ad);
		return shadowOf(main).getNextStartedActivity();
	}

	private static int selectedDot(Activity main) {
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.layPage);
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The selected dot is the one whose background comes from point_select_info; more than
			// one selected dot fails the test, and none returns -1.
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.point_select_info) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	private static int selectedSlideDot(LargeSlideControl slides) {
		int selected = -1;
		for (int i = 0; i < slides.getViewFlipperPointAdapter().getCount(); i++) {
			// Slide dots are built from the adapter rather than read from the grid's children.
			ImageView dot = (ImageView) slides.getViewFlipperPointAdapter().getView(i, null, slides.getGridViewFlipperPoint());
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.point_select_info) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	/** A finger drag across the view, from x to x at mid height. */
	private static void swipe(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves split the distance evenly, 10 ms apart; from 400 to 50 they land at
			// 312.5, 225, 137.5 and 50, with the up event at 50 ms.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void key(Activity a, int code) {
		// Sends both halves of the key press, so handlers on either the down or the up event see
		// it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private static void menuItem(MainActivity main, GridView menu, int item) {
		// ibwhat toggles the bottom panel, as the menu test shows; callers have the panel closed,
		// so this click opens it before the item click.
		main.findViewById(R.id.ibwhat).performClick();
		shadowOf(menu).performItemClick(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog waitFor(String text) throws Exception {
		// Passes once the newest alert with the text is showing; older alerts with the same text
		// may already be closed, as after a repeated prompt.
		assertTrue(text, Launcher.until(() -> !alerts(text).isEmpty() && last(alerts(text)).isShowing()));
		return last(alerts(text));
	}

	private static AlertDialog last(List<AlertDialog> l) {
		return l.get(l.size() - 1);
	}

	/** Every alert shown so far whose title or message is the text. */
	private static List<AlertDialog> alerts(String text) {
		List<AlertDialog> l = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a missing message or title into the text null instead of
			// throwing.
			if (d instanceof AlertDialog && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))
					|| text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))) {
				l.add((AlertDialog) d);
			}
		}
		return l;
	}
}
