/*
 * Checks the normal start, where the home screen shows 24 tiles and at least two adverts, titled
 * after the first one. It also checks the start with no network, where the splash screen asks for
 * network settings and finishes once the dialog is answered.
 */
package net.ralrivia.cj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import net.dravator.widget.largeslideing.IndexAvdEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLeadsToHomeWithTilesAndAdverts() throws Exception {
		MainActivity main = Launcher.home();
		assertEquals(24, main.getobObjects().size());
		IndexAvdEntity first = (IndexAvdEntity) Launcher.slides(main).getAlAdvertinfos().get(0);
		// The slide control starts on its first advert, so the shown title must be that advert's
		// title.
		assertEquals(first.getTitle(), Launcher.slides(main).getTxtAdvertTitle().getText().toString());
		assertTrue(Launcher.slides(main).getAlAdvertinfos().size() >= 2);
	}

	@Test
	public void withoutNetworkTheSplashAsksAndFinishes() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all, which sends the splash screen to the
		// dialog path.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Launcher.splash();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请设置您的网络接入方式", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button callback is posted, so the looper must run before the splash screen
		// can be seen finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
