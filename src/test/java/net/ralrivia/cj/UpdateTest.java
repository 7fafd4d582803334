/*
 * Drives the app's version check under Robolectric and asserts on the dialogs it leaves behind. A
 * test may set the installed version with installed, then starts the app with Launcher.home, whose
 * start queues a check. checked and shown wait for that check by draining AsyncTask's serial
 * executor and then the main looper, and shown returns the newest dialog. checkFromMenu repeats
 * the check on demand, and restart exits and relaunches in the same process, so state kept in
 * memory carries over.
 */
package net.ralrivia.cj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.ralrivia.cj.activity.Launcher;
import net.ralrivia.cj.activity.MainActivity;
import net.ralrivia.cj.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The version update against the stand-in's releases (1.0 forced, 1.1 and 1.2 optional). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** The version this install reports (the manifest's is 1 / "1.0"). */
	static void installed(int code, String name) {
		// Edits the package record that the shadow package manager returns for this app, so it
		// must run before Launcher.home for the startup check to read the new code and name.
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		pi.versionCode = code;
		pi.versionName = name;
	}

	/** Waits until the app's queued AsyncTasks (the checks) have run and shown their result. */
	static void checked() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in submission order, so this countdown
		// fires only after every check queued earlier has left the executor; the test fails if
		// that takes more than 10 s. Results arrive on the main thread, so the looper is then
		// idled to let them show.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog shown() throws Exception {
		checked();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof AlertDialog && d.isShowing());
		return (AlertDialog) d;
	}

	/** 菜单 → 检查更新 */
	static void checkFromMenu(MainActivity main) {
		// The menu key opens the bottom panel before grid item 1, the update entry, is clicked.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		((GridView) main.findViewById(R.id.mygridview)).performItemClick(null, 1, 1);
	}

	/** 菜单 → 退出 → 是, then the launcher again in the same process */
	static void restart(MainActivity main) throws Exception {
		((GridView) main.findViewById(R.id.mygridview)).performItemClick(null, 3, 3);
		// button1 is the positive button of the exit confirmation; idling lets the exit run before
		// a new splash starts in the same process.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Launcher.home();
	}

	@Test
	public void theStartOffersTheOptionalUpdateAndInstallsTheDownloadedApk() throws Exception {
		// Reports external storage as mounted before the start, so the download can proceed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Launcher.home();
		AlertDialog offer = shown();
		// With the manifest's 1.0 installed, the newest optional release, 1.2, is the one offered,
		// with its notes and a don't-remind checkbox.
		assertEquals("发现新版本 1.2", shadowOf(offer).getTitle().toString());
		assertEquals("直播更流畅；修复已知问题", ((TextView) offer.findViewById(R.id.tvUpdateTitle)).getText().toString());
		assertTrue(offer.findViewById(R.id.ckState).isShown());
		assertEquals("以后再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the offer replaces it with a progress dialog whose maximum of 100 reads as a
		// percentage.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(100, progress.getMax());
		assertTrue(Launcher.until(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file named by the install intent must match the served package byte for byte, and by
		// then the progress dialog is closed.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/apk/cj-1.2.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertFalse(progress.isShowing());
	}

	@Test
	public void theMenuCheckSaysLatestButTheStartSaysNothing() throws Exception {
		// Code 3 with name 1.2 matches the newest release, so the startup check shows no dialog at
		// all, while the menu check still reports the version.
		installed(3, "1.2");
		MainActivity main = Launcher.home();
		checked();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		checkFromMenu(main);
		assertEquals("您的客户端已经是最新版本(当前版本:1.2)", shadowOf(shown()).getMessage().toString());
	}

	@Test
	public void aForcedUpdateCannotBeDismissed() throws Exception {
		// Code 0 lies below the forced release, so its dialog must have no cancel button and no
		// don't-remind row, and must survive the back key.
		installed(0, "1.0");
		Launcher.home();
		AlertDialog forced = shown();
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, forced.findViewById(R.id.layoutState).getVisibility());
		forced.onBackPressed();
		assertTrue(forced.isShowing());
	}

	@Test
	public void dontRemindSkipsThatVersionAtTheStartButNotOnTheMenuCheck() throws Exception {
		MainActivity main = Launcher.home();
		AlertDialog offer = shown();
		((CheckBox) offer.findViewById(R.id.ckState)).setChecked(true);
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		checkFromMenu(main);
		AlertDialog again = shown();
		assertEquals("发现新版本 1.2", shadowOf(again).getTitle().toString());
		// The menu check still offers the skipped 1.2 but hides the don't-remind row.
		assertEquals(View.GONE, again.findViewById(R.id.layoutState).getVisibility());
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// 退出后再启动(同一进程): 启动时的检查不再提示1.2
		int dialogs = ShadowDialog.getShownDialogs().size();
		restart(main);
		checked();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // 只有退出确认框
	}
}
