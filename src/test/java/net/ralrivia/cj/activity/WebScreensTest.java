/*
 * Reaches TvActivity, the seven section screens and the help screens through the home grid and
 * menus, as a user would. Expected URLs are built with url(), which uses GetVerInfo in the same
 * way the app builds them, so the parameters it adds are never written out by hand. sections()
 * returns one row per section screen, and a single test runs its tab, back and menu checks on
 * every row. The helpers tile, menu, back and started read the intents and dialogs that
 * Robolectric records, and idle() runs the main looper after posted work.
 */
package net.ralrivia.cj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import net.dravator.pagingcontrols.units.AdvertInfo;
import net.ralrivia.cj.comm.GetVerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** TvActivity, the seven section screens and the help screens, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	static void idle() {
		// Runs every message now due on the main looper. LinkRoutingTest also uses it after dialog
		// button clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a tile of the home screen's first page; returns the intent it started. */
	static Intent tile(MainActivity main, int i) {
		GridView page = (GridView) ((ViewGroup) main.findViewById(R.id.scrollView)).getChildAt(0);
		page.performItemClick(null, i, i);
		// Read from MainActivity's own queue, so the intent comes from that tap.
		return shadowOf(main).getNextStartedActivity();
	}

	static ShadowWebView web(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id));
	}

	static String url(String page) {
		// Gives back whatever GetVerInfo adds to the page for this application, so expectations
		// follow the app's own URL building.
		return new GetVerInfo().getUrl(page, RuntimeEnvironment.getApplication());
	}

	static String started() {
		// Takes the next start from the application's queue, so each intent is read once; the
		// result is null when nothing was started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The MENU key (the platform then calls onMenuOpened), then an item of the menu dialog. */
	static void menu(Activity a, int item) {
		// onMenuOpened is called directly instead of sending a key. The latest dialog must then be
		// the menu that this call just opened.
		a.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		grid.performItemClick(null, item, item);
		idle();
	}

	static boolean back(Activity a) {
		// The return value is whether the activity consumed BACK, and some tests assert it.
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Collects the text of every TextView under v, depth-first in child order, each followed by
	 * "|". A group holding one TextView "要闻" gives "要闻|", and a view that is neither kind gives
	 * "".
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	@Test
	public void radioTileOpensTvScreenWithVolumeBackAndMenu() throws Exception {
		MainActivity main = Launcher.home();
		String title = ((AdvertInfo) main.getobObjects().get(1)).getTitle();
		// The same intent is used to start three TvActivity instances below.
		Intent intent = tile(main, 1);
		TvActivity tv = Launcher.start(TvActivity.class, intent);
		ShadowWebView web = web(tv, R.id.tvweb);
		String start = url("http://mobiletv.example/NewRadioList.aspx");
		assertEquals(start, web.getLastLoadedUrl());
		assertEquals(title, ((TextView) tv.findViewById(R.id.tv_title_temp)).getText().toString());

		AudioManager audio = (AudioManager) tv.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) tv.findViewById(R.id.seek_sound);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		bar.setProgress(3);
		// The volume is applied when tracking stops, so the listener is called after setProgress.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Each volume key changes STREAM_MUSIC by one and moves the bar with it: 3 → 4, then back
		// to 3.
		tv.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, bar.getProgress());
		tv.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(3, bar.getProgress());

		// the WebView keeps the pages it went through; web-back steps back, then closes
		web.pushEntryToHistory(start);
		web.pushEntryToHistory("http://mobiletv.example/Radio.aspx?id=2");
		tv.findViewById(R.id.tv_web_back).performClick();
		assertEquals(start, ((WebView) tv.findViewById(R.id.tvweb)).getUrl());
		assertFalse(tv.isFinishing());
		// With only one entry left, there is nothing to go back to and web-back finishes the
		// screen.
		tv.findViewById(R.id.tv_web_back).performClick();
		assertTrue(tv.isFinishing());

		TvActivity second = Launcher.start(TvActivity.class, intent);
		second.findViewById(R.id.tv_back).performClick();
		assertTrue(second.isFinishing());

		TvActivity third = Launcher.start(TvActivity.class, intent);
		menu(third, 0);
		assertTrue(third.isFinishing());
		menu(third, 1);
		assertEquals(1, web(third, R.id.tvweb).getReloadInvocations());
		menu(third, 2);
		assertEquals(HelpActivity.class.getName(), started());
		menu(third, 3);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要退出天翼长江手机台吗?", shadowOf(exit).getMessage().toString());
		// Confirming exit finishes the home screen too, not just this one.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	/** class, home tile (-1: none starts it), WebView, back, web-back, start page, tab 1 page, its highlight */
	static Object[][] sections() {
		// Rows use the home tile numbers of the first grid page. PeopleMainActivity has no tile,
		// so it is launched with a path extra, and it has no tab page or highlight (null and 0).
		return new Object[][] {
			{ VideoMainActivity.class, 0, R.id.web, R.id.video_back, R.id.web_back, url("http://mobile.example/newdefault.aspx"),
					url("http://mobile.example/newLiveList.aspx"), R.drawable.tool_zhi_select },
			{ NewMainActivity.class, 4, R.id.newsweb, R.id.news_back, R.id.news_web_back,
					url("http://mobile-portal.example/iphone/news/list.aspx?tid=4"),
					url("http://mobile-portal.example/iphone/news/favlist.aspx"), R.drawable.collect_select },
			{ GovermentMainActivity.class, 5, R.id.governmentweb, R.id.goverment_back, R.id.goverment_web_back,
					url("http://mobiletv.example/iphone/goverment/index.aspx"),
					url("http://portal.example/iphone/goverment/govarea.aspx?pagetype=livepage"), R.drawable.city_select },
			{ FoodMainActivity.class, 7, R.id.foodweb, R.id.food_back, R.id.food_web_back,
					url("http://mobiletv.example/iphone/fashion/index.aspx"),
					url("http://m.food.example/iphone/fashion/favlist.aspx"), R.drawable.collect_select },
			{ HomeMainActivity.class, 8, R.id.homeweb, R.id.home_back, R.id.home_web_back,
					url("http://mobiletv.example/iphone/build/index.aspx"),
					url("http://mobile.tvstation.example/iphone/build/favlist.aspx"), R.drawable.collect_select },
			{ FreeArrondiMainActivity.class, 10, R.id.homeweb, R.id.home_back, R.id.home_web_back,
					url("http://mobiletv.example/freelivelist.aspx"), url("http://live.station.example/freeProlist.aspx"),
					R.drawable.tool_dian_select },
			{ PeopleMainActivity.class, -1, R.id.peopleweb, R.id.people_back, R.id.people_web_back,
					url("http://portal.example/iphone/life/index.aspx"), null, 0 } };
	}

	@Test
	public void sectionScreensStartPageToolbarBackAndMenu() throws Exception {
		MainActivity main = Launcher.home();
		TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is set once before the loop, and every screen launched here reads it.
		shadowOf(tm).setDeviceId("860000000000001"); // PeopleMainActivity puts it in its links
		for (Object[] s : sections()) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) s[0];
			int webId = (Integer) s[2];
			String name = cls.getSimpleName();
			// A tile below 0 means no tile, so the intent is built by hand with the life index
			// page as its path.
			Intent intent = (Integer) s[1] >= 0 ? tile(main, (Integer) s[1])
					: new Intent(main, cls).putExtra("path", "http://portal.example/iphone/life/index.aspx");
			assertEquals(name, cls.getName(), intent.getComponent().getClassName());
			// on a toolbar's root page web-back, the BACK key and back close the screen (People has no
			// root pages: it steps back)
			for (int k = 0; k < 3; k++) {
				Activity a = Launcher.start(cls, intent);
				ShadowWebView web = web(a, webId);
				assertEquals(name, s[5], web.getLastLoadedUrl());
				GridView toolbar = (GridView) a.findViewById(R.id.GridView_toolbar);
				// Tab 1 loads its page. For rows with a tab page, that page and the highlight
				// resource of the cell at position 1 are checked.
				toolbar.performItemClick(null, 1, 1);
				String tab = web.getLastLoadedUrl();
				if (s[6] != null) {
					assertEquals(name, s[6], tab);
					// The adapter's view for position 1 is taken without a recycled view, so its
					// image shows the tab's current drawable.
					ImageView cell = (ImageView) toolbar.getAdapter().getView(1, null, toolbar).findViewById(R.id.item_image);
					assertEquals(name, s[7], shadowOf(cell.getDrawable()).getCreatedFromResId());
				} else {
					// People has no fixed tab page, so only the start of its URL is checked.
					assertTrue(name + " " + tab, tab.startsWith("http://portal.example/iphone/life/list.aspx?menuid=1&tid=31&"));
				}
				web.pushEntryToHistory("http://portal.example/page.aspx");
				// Two entries are pushed so that web-back and BACK have history to step through on
				// screens that allow it.
				web.pushEntryToHistory(tab);
				if (k < 2) {
					assertTrue(k == 0 ? a.findViewById((Integer) s[4]).performClick() : back(a));
				} else {
					a.findViewById((Integer) s[3]).performClick();
				}
				assertEquals(name + " " + k, s[6] != null || k == 2, a.isFinishing());
			}

			Activity b = Launcher.start(cls, intent);
			menu(b, 1);
			assertEquals(name, 1, web(b, webId).getReloadInvocations());
			menu(b, 2);
			assertEquals(name, HelpActivity.class.getName(), started());
			menu(b, 3);
			// The exit dialog is dismissed instead of confirmed, so the home screen stays open and
			// menu item 0 can be tested next.
			assertEquals(name, "您确定要退出天翼长江手机台吗?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
			ShadowDialog.getLatestDialog().dismiss();
			menu(b, 0);
			assertTrue(name, b.isFinishing());
		}
	}

	@Test
	public void newsCategoriesFromTheStandInFillTheGallery() throws Exception {
		Intent intent = tile(Launcher.home(), 4);
		NewMainActivity news = Launcher.start(NewMainActivity.class, intent);
		Gallery gallery = (Gallery) news.findViewById(R.id.gallery1);
		// The news screen fills the gallery with five categories, and texts() reads the text views
		// of each item.
		assertEquals(5, gallery.getAdapter().getCount());
		assertEquals("要闻|", texts((View) gallery.getAdapter().getItem(0)));
		assertEquals("国际|", texts((View) gallery.getAdapter().getItem(3)));
		gallery.performItemClick(null, 1, 1);
		// Choosing the gallery item at position 1 loads the list page with "&tid=2" appended to
		// the list URL.
		assertEquals(url("http://mobile-portal.example/iphone/news/list.aspx") + "&tid=2", web(news, R.id.newsweb).getLastLoadedUrl());
	}

	@Test
	public void helpEntriesOpenTheirPages() throws Exception {
		MainActivity main = Launcher.home();
		((GridView) main.findViewById(R.id.mygridview)).performItemClick(null, 0, 0);
		assertEquals(CJHelpActivity.class.getName(), started());
		CJHelpActivity help = Launcher.start(CJHelpActivity.class, new Intent());
		// ids and pages go together. "2" and "3" are the position extras expected by
		// AboutHelpActivity, and the other entries are the URLs the help WebView loads.
		int[] ids = { R.id.ibdgbz, R.id.ibnrds, R.id.ibother, R.id.iRequestion, R.id.mianFeiZhuanQu };
		String[] pages = { url("http://portal.example/iphone/personManger/OrderHelper.aspx"), "2", "3",
				url("http://portal.example/iphone/personManger/feedback.aspx"), url("http://portal.example/freehot.aspx") };
		for (int i = 0; i < ids.length; i++) {
			help.findViewById(ids[i]).performClick();
			Intent next = shadowOf(help).getNextStartedActivity();
			// Each started intent is launched by its class name, so the check depends on which
			// screen the button opened.
			Activity page = Launcher.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			if (page instanceof AboutHelpActivity) {
				assertEquals(pages[i], String.valueOf(next.getIntExtra("position", 0)));
			} else {
				assertEquals(pages[i], web(page, R.id.webHelp).getLastLoadedUrl());
			}
		}
		help.findViewById(R.id.ibdgbz).performClick();
		HelpMenuActivity menu = Launcher.start(HelpMenuActivity.class, shadowOf(help).getNextStartedActivity());
		ShadowWebView web = web(menu, R.id.webHelp);
		String start = pages[0];
		web.pushEntryToHistory(start);
		web.pushEntryToHistory("http://portal.example/iphone/personManger/OrderStep2.aspx");
		// The first BACK steps the help WebView back to the start page, and the second one, with
		// nothing left to go back to, finishes the screen.
		back(menu);
		assertEquals(start, ((WebView) menu.findViewById(R.id.webHelp)).getUrl());
		back(menu);
		assertTrue(menu.isFinishing());
	}
}
