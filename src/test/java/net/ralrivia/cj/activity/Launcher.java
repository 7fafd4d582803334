package net.ralrivia.cj.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.dravator.widget.largeslideing.LargeSlideControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the phone's launcher does and leads it to the home screen. */
public final class Launcher {

	/** The home screen of the last start: its slideshow loop holds a pool thread until stopped. */
	private static MainActivity last;

	/** The manifest's MAIN/LAUNCHER activity, created and resumed. */
	public static Activity splash() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, launch).setup().get();
	}

	/** Lets the 2 s splash pass and starts the screen it opens, waiting for the adverts. */
	public static MainActivity home() throws Exception {
		Activity splash = splash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
		until(() -> slides(main).getAlAdvertinfos().size() > 0);
		if (last != null) {
			slides(last).executeStopPlay();
		}
		return last = main;
	}

	public static LargeSlideControl slides(Activity main) {
		return (LargeSlideControl) main.findViewById(R.id.lsControl);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static boolean until(BooleanSupplier done) throws InterruptedException {
		return until(10, done);
	}

	/** Runs the main looper until the condition holds, for the given seconds at most. */
	public static boolean until(int seconds, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}
}
