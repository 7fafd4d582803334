/*
 * Checks the video player opened from a home advert, and AudioActivity, the radio player. tap()
 * sends real touch events through the root view, so only views that were laid out where the finger
 * lands receive them. radio() pauses the Choreographer because the wave animation never ends, and
 * frames() moves the clock 100 ms at a time to let screen changes happen. The first radio test
 * registers STREAM with ShadowMediaPlayer, and the second leaves it unregistered so the stream
 * does not open. The radio tests cover play and pause, volume kept in step with the seek bar, the
 * share toast, and a programme list advanced by AlarmManager alarms.
 */
package net.ralrivia.cj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.xhmm.livePlayer.LivePlayer;

import java.time.Duration;
import java.util.Arrays;

import net.dortenor.audioview.AudioModule;
import net.dortenor.videoview.VideoTempleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.miscwidgets.widget.IndexEntry;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The video player and the radio player. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

	static final String STREAM = "http://radio.example/live/cjzs.mp3";

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 手指在控件于窗口中的中点按下抬起: 没摆在屏上的控件点不到 */
	static void tap(View v) {
		// getLocationInWindow fills at[0] with x and at[1] with y.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// This is the centre of the view. A 40×20 view at (100, 200) is pressed at (120, 210).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger lifts 50 ms later and 2 px to the right, a small move that should still count
		// as a click. idle() then runs the click, which the view posts on ACTION_UP.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + 2, y, 0));
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void advertsPlayInTheVideoPlayer() throws Exception {
		MainActivity main = Launcher.home();
		// Tapping the advert slide's ViewPager starts the player for that advert.
		tap(Launcher.slides(main).getViewPager());
		VideoTempleActivity demand = Launcher.start(VideoTempleActivity.class, shadowOf(main).getNextStartedActivity());
		ShadowVideoView video = shadowOf((VideoView) demand.findViewById(R.id.vv));
		assertEquals("点播", text(demand, R.id.tvPlayerTitle));
		assertEquals("http://media.example/vod/advert1.mp4", video.getVideoURIString());
		// START means the player was told to play the advert URI as soon as it opened.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		demand.findViewById(R.id.Imageback).performClick();
		assertTrue(demand.isFinishing());
	}

	/** 波纹动画无限循环: 宿主的帧只随时钟走(否则idle()停不下来), 界面上的事靠走几帧 */
	static AudioActivity radio() {
		// While paused, frames advance only as the looper clock moves, so idle() returns even
		// though the animation repeats.
		ShadowChoreographer.setPaused(true);
		// A bare set-up Activity is the caller, so AudioActivity.launcher's intent is recorded on
		// it and can be replayed by Launcher.start.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		AudioActivity.launcher(STREAM, "长江之声", from);
		AudioActivity act = Launcher.start(AudioActivity.class, shadowOf(from).getNextStartedActivity());
		frames();
		return act;
	}

	static void frames() {
		// Five steps of 20 ms each run the looper through 100 ms of clock time, with due messages
		// handled at every step.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void radioPlayerPlaysPausesSetsVolumeSharesAndCloses() throws Exception {
		// Registers STREAM with a 600000 ms duration and a preparation delay of 0, so playback can
		// begin without further clock time.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(600000, 0));
		AudioActivity act = radio();
		LivePlayer player = (LivePlayer) act.findViewById(R.id.livePlayer);
		View loading = act.findViewById(R.id.rlvideoloadlayout);
		View wave = act.findViewById(R.id.ivWave1);
		assertEquals("长江之声", text(act, R.id.tvPlayerTitle));
		assertTrue(act.findViewById(R.id.tvPlayerTitle).getGlobalVisibleRect(new Rect()));
		// The volume bar must fill the whole window width, and it must already be visible after
		// radio().
		assertEquals(act.getWindow().getDecorView().getWidth(), act.findViewById(R.id.Volume_Bar).getWidth());
		assertTrue(player.isPlaying());
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, wave.getVisibility());

		View button = act.findViewById(R.id.ibPlayer);
		tap(button);
		assertFalse(player.isPlaying());
		// Pausing hides the wave with INVISIBLE, not GONE, so the layout stays the same.
		assertEquals(View.INVISIBLE, wave.getVisibility());
		tap(button);
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, wave.getVisibility());

		AudioManager audio = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) act.findViewById(R.id.Volume_Bar);
		// Setting the bar's progress changes STREAM_MUSIC directly. A later VOLUME_UP moves the
		// volume by one and the bar follows, 3 → 4.
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, bar.getProgress());

		tap(act.findViewById(R.id.Imageshare));
		// Until a programme list is set, the shared text is the station name followed by a space.
		assertEquals("长江之声 ", ShadowToast.getTextOfLatestToast());
		tap(act.findViewById(R.id.Imageback));
		assertTrue(act.isFinishing());
	}

	@Test
	public void radioPlayerWaitsForTheStreamAndFollowsTheProgrammeList() throws Exception {
		// STREAM is not registered in this test, so the player never gets past loading.
		AudioActivity act = radio();
		LivePlayer player = (LivePlayer) act.findViewById(R.id.livePlayer);
		// 流打不开: 仍在加载, 播放键不起作用
		tap(act.findViewById(R.id.ibPlayer));
		assertFalse(player.isPlaying());
		assertTrue(act.findViewById(R.id.rlvideoloadlayout).getGlobalVisibleRect(new Rect()));

		// The AudioModule is the first child of the content view, and the programme list is given
		// to it directly.
		AudioModule module = (AudioModule) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		long now = System.currentTimeMillis();
		// The four start times are now − 2 h, now − 1 h, now + 1 h and now + 2 h. The entry shown
		// is "长江潮", the latest one that has already started, and an alarm is set for the next
		// start, now + 1 h.
		module.set_PGList(Arrays.<Object>asList(new IndexEntry("早新闻", "07:00", now - 7200000),
				new IndexEntry("长江潮", "08:00", now - 3600000), new IndexEntry("午间", "09:00", now + 3600000),
				new IndexEntry("晚间", "10:00", now + 7200000)));
		assertEquals("长江潮", text(act, R.id.Item_Movie_Name));
		assertEquals("08:00", text(act, R.id.Item_Movie_Time));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		assertEquals(now + 3600000, next.triggerAtTime);
		act.findViewById(R.id.Imageshare).performClick();
		assertEquals("长江之声 长江潮", ShadowToast.getTextOfLatestToast());
		// Firing that alarm and running the frames moves the screen to "午间", and the next alarm is
		// then set for now + 2 h.
		alarms.fireAlarm(next);
		frames();
		assertEquals("午间", text(act, R.id.Item_Movie_Name));
		assertEquals(now + 7200000, alarms.peekNextScheduledAlarm().triggerAtTime);

		// 全在过去: 显示最后一档
		module.set_PGList(Arrays.<Object>asList(new IndexEntry("早新闻", "07:00", now - 7200000),
				new IndexEntry("长江潮", "08:00", now - 3600000)));
		assertEquals("长江潮", text(act, R.id.Item_Movie_Name));
	}
}
