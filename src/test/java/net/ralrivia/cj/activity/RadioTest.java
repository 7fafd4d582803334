/*
 * Opens the radio screens with an xmlUrl extra. open() checks that the header shows name1, name2
 * and the image from that link. RadioModule plays through its VideoView, which the test prepares
 * by hand, and MainActivityBroadcast2 plays through its own MediaPlayer in a field named mp.
 * MainActivityBroadcast controls MusicService through MUSICACTION broadcasts carrying a cmd extra.
 * MusicService reports progress in SEEKACTION broadcasts, which the tests find in the
 * application's sent broadcasts. The last test checks that a ringing call closes two radio screens
 * and sends a stop command.
 */
package net.ralrivia.cj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The radio screens started with a broadcast XML link, MusicService and incoming calls. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	static final String STREAM = "http://radio.example/live/cjzs.mp3";
	/** 频道直播xml的链接, name1是未转码的中文(界面自己转码) */
	static final String XML = "http://mobiletv.example/radio/play.aspx?name1=长江之声&name2=FM1018&img=/img/advert2.png&url=" + STREAM;

	/**
	 * Set in setUp before each test, and used by the helpers for broadcasts and intents.
	 */
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Registering STREAM with a 600000 ms duration lets every player in these tests open it.
		// That duration is what the timeall check expects.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T open(Class<T> cls) {
		// The three header checks run on every open, so each test also checks the screen's header.
		T act = Launcher.start(cls, new Intent(app, cls).putExtra("xmlUrl", XML));
		assertEquals("长江之声", ((TextView) act.findViewById(R.id.text_title1)).getText().toString());
		assertEquals("FM1018", ((TextView) act.findViewById(R.id.tvbroadcastname)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) act.findViewById(R.id.ivinfobg)).getDrawable()).getBitmap());
		return act;
	}

	/** 最后一条发给MusicService的命令 */
	Intent lastCommand() {
		// The list is searched from its end, so the most recent MUSICACTION is returned. If none
		// was sent, the result is null.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (MusicService.MUSICACTION.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	@Test
	public void radioScreensShowTheBroadcastPlayPauseAndClose() throws Exception {
		RadioModule radio = open(RadioModule.class);
		ShadowVideoView video = shadowOf(radio.videoView);
		assertEquals(STREAM, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The shadow VideoView never prepares by itself, so onPrepared is called by hand with
		// null. The loading layout must then be hidden.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, radio.findViewById(R.id.rlLoading).getVisibility());
		radio.findViewById(R.id.ivmediaplayer).performClick();
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		radio.findViewById(R.id.ivmediaplayer).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		radio.findViewById(R.id.ivimg).performClick();
		assertTrue(radio.isFinishing());

		MainActivityBroadcast2 second = open(MainActivityBroadcast2.class);
		// ReflectionHelpers reads the private field mp, because the screen does not expose its
		// player.
		MediaPlayer mp = ReflectionHelpers.getField(second, "mp");
		View loading = second.findViewById(R.id.text_loding);
		// Loading ends asynchronously, and the mp checks below are valid only after it has ended.
		assertTrue(Launcher.until(() -> loading.getVisibility() == View.INVISIBLE));
		assertTrue(mp.isPlaying());
		second.findViewById(R.id.ivmediaplayer).performClick();
		assertFalse(mp.isPlaying());
		second.findViewById(R.id.ivmediaplayer).performClick();
		assertTrue(mp.isPlaying());
		second.findViewById(R.id.ivimg).performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void musicServicePlaysPausesStopsAndPlaysAgain() throws Exception {
		MainActivity main = Launcher.home();
		Intent started = shadowOf(main).getNextStartedService();
		// The home screen starts several services. The queue is read until MusicService's intent
		// comes up; if it never comes, the queue returns null and the loop fails.
		while (!MusicService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(main).getNextStartedService();
		}
		// Starts the service with the intent from the home screen, using 0 as flags and 1 as start
		// id.
		Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1);
		// 真机上已释放的播放器再调用reset会抛IllegalStateException
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));

		// The second round checks that the service can play again after the first round's stop.
		for (int round = 0; round < 2; round++) {
			MainActivityBroadcast screen = open(MainActivityBroadcast.class);
			assertEquals(STREAM, lastCommand().getStringExtra("url"));
			assertTrue(Launcher.until(() -> MusicService.mp != null && MusicService.mp.isPlaying()));
			assertTrue(Launcher.until(() -> screen.findViewById(R.id.text_loding).getVisibility() == View.INVISIBLE));
			// Progress broadcasts come from the service while it plays. The timeall extra is the
			// 600000 ms duration registered in setUp.
			assertTrue(Launcher.until(() -> progress() != null));
			assertEquals(600000, progress().getIntExtra("timeall", 0));

			// The pause is broadcast to the service just as the screen would send it.
			app.sendBroadcast(new Intent(MusicService.MUSICACTION).putExtra("cmd", MainActivityBroadcast.CMD_PAUSE));
			idle();
			assertFalse(MusicService.mp.isPlaying());
			screen.findViewById(R.id.ivimg).performClick();
			idle();
			assertTrue(screen.isFinishing());
			assertEquals(MainActivityBroadcast.CMD_STOP, lastCommand().getIntExtra("cmd", -1));
			// Clearing the broadcasts means lastCommand and progress in the next round see only
			// new intents.
			shadowOf(app).clearBroadcastIntents();
		}
	}

	Intent progress() {
		// Searches from the start, so the oldest SEEKACTION for STREAM is returned, or null if
		// there is none.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (MusicService.SEEKACTION.equals(i.getAction()) && STREAM.equals(i.getStringExtra("url"))) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void incomingCallClosesTheRadioScreens() throws Exception {
		MainActivityBroadcast screen = open(MainActivityBroadcast.class);
		RadioModule radio = open(RadioModule.class);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The state is changed to ringing first, so the broadcast that follows reports an incoming
		// call. idle() then delivers it to both screens.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		assertTrue(screen.isFinishing());
		assertTrue(radio.isFinishing());
		assertEquals(MainActivityBroadcast.CMD_STOP, lastCommand().getIntExtra("cmd", -1));
	}
}
