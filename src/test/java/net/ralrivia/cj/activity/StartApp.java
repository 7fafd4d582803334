/*
 * Runs the app from its launcher to the home screen and prints the first 24 tile titles and the
 * advert title shown. It then draws the home screen at 480×800 into target/start-home.png and
 * prints its path. It asserts nothing. NATIVE graphics mode is what makes the drawing produce real
 * pixels.
 */
package net.ralrivia.cj.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import net.dravator.pagingcontrols.units.AdvertInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): the app from its launcher to the home screen, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = Launcher.home();
		View root = main.getWindow().getDecorView();
		StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < 24; i++) {
			tiles.append(i == 0 ? "" : " | ").append(((AdvertInfo) main.getobObjects().get(i)).getTitle());
		}
		System.out.println("tiles: " + tiles);
		System.out.println("advert shown: " + Launcher.slides(main).getTxtAdvertTitle().getText());
		// The view is measured with EXACTLY and laid out at 480×800, so it has a size before it is
		// drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start-home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 makes no difference to the output.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}
}
