package net.ralrivia.cj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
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

/** The video player, the radio player and the broadcast link of a web screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

	static final String STREAM = "http://radio.example/live/cjzs.mp3";
	/** 网页里的频道直播链接, 中文已按网页转码 */
	static final String LINK = "http://mobiletv.example/radio/play.aspx?name1=%E9%95%BF%E6%B1%9F&name2=%E4%B9%8B%E5%A3%B0"
			+ "&img=/img/advert1.png&url=" + STREAM;

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 手指在原处按下抬起 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 22, 20, 0));
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void advertsPlayInTheVideoPlayer() throws Exception {
		MainActivity main = Launcher.home();
		tap(Launcher.slides(main).getViewPager());
		VideoTempleActivity demand = Launcher.start(VideoTempleActivity.class, shadowOf(main).getNextStartedActivity());
		ShadowVideoView video = shadowOf((VideoView) demand.findViewById(R.id.vv));
		assertEquals("点播", text(demand, R.id.tvPlayerTitle));
		assertEquals("http://media.example/vod/advert1.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		demand.findViewById(R.id.Imageback).performClick();
		assertTrue(demand.isFinishing());

		Launcher.slides(main).getViewPager().setCurrentItem(1);
		tap(Launcher.slides(main).getViewPager());
		VideoTempleActivity live = Launcher.start(VideoTempleActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("江苏卫视", text(live, R.id.tvPlayerTitle));
		assertTrue(shadowOf((VideoView) live.findViewById(R.id.vv)).getVideoURIString().startsWith("http://live.example/live/jsws.m3u8"));
	}

	@Test
	public void broadcastLinkOfTheVideoScreenOpensTheRadioPlayer() throws Exception {
		MainActivity main = Launcher.home();
		GridView tiles = (GridView) ((ViewGroup) main.findViewById(R.id.scrollView)).getChildAt(0);
		tiles.performItemClick(null, 0, 0);
		VideoMainActivity videoScreen = Launcher.start(VideoMainActivity.class, shadowOf(main).getNextStartedActivity());
		WebView web = (WebView) videoScreen.findViewById(R.id.web);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LINK);
		assertTrue(Launcher.until(() -> shadowOf(videoScreen).peekNextStartedActivity() != null));
		Intent radio = shadowOf(videoScreen).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), radio.getComponent().getClassName());
		assertEquals(STREAM, radio.getStringExtra("url"));
		assertEquals("长江之声", radio.getStringExtra("radiostation"));
	}

	/** 波纹动画无限循环: 宿主的帧只随时钟走(否则idle()停不下来), 界面上的事靠走几帧 */
	static AudioActivity radio() {
		ShadowChoreographer.setPaused(true);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		AudioActivity.launcher(STREAM, "长江之声", from);
		AudioActivity act = Launcher.start(AudioActivity.class, shadowOf(from).getNextStartedActivity());
		frames();
		return act;
	}

	static void frames() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void radioPlayerPlaysPausesSetsVolumeSharesAndCloses() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(600000, 0));
		AudioActivity act = radio();
		LivePlayer player = (LivePlayer) act.findViewById(R.id.livePlayer);
		View loading = act.findViewById(R.id.rlvideoloadlayout);
		View wave = act.findViewById(R.id.ivWave1);
		assertEquals("长江之声", text(act, R.id.tvPlayerTitle));
		assertTrue(player.isPlaying());
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, wave.getVisibility());

		View button = act.findViewById(R.id.ibPlayer);
		button.performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.INVISIBLE, wave.getVisibility());
		button.performClick();
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, wave.getVisibility());

		AudioManager audio = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) act.findViewById(R.id.Volume_Bar);
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, bar.getProgress());

		act.findViewById(R.id.Imageshare).performClick();
		assertEquals("长江之声 ", ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.Imageback).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void radioPlayerWaitsForTheStreamAndFollowsTheProgrammeList() throws Exception {
		AudioActivity act = radio();
		LivePlayer player = (LivePlayer) act.findViewById(R.id.livePlayer);
		// 流打不开: 仍在加载, 播放键不起作用
		act.findViewById(R.id.ibPlayer).performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, act.findViewById(R.id.rlvideoloadlayout).getVisibility());

		AudioModule module = (AudioModule) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		long now = System.currentTimeMillis();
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
