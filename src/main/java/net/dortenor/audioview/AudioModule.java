/*
 * A RelativeLayout that inflates an audio player screen and opens a stream URL in an embedded
 * LivePlayer. It opens the stream on construction and again in onResume, and stops it in onPause,
 * so the host activity must forward its lifecycle calls and volume keys. Volume is the music
 * stream of AudioManager, mirrored on a SeekBar, and positive levels are saved to the "audio"
 * preferences. When the player reports info code 1, a Handler message hides the loading layout,
 * marks the player prepared and starts the wave animation, and after that the play button toggles
 * pause and play. set_PGList finds the programme airing now in an IndexEntry list and chains
 * AlarmManager broadcasts so AlarmReceiver updates the title at each next start time.
 */
package net.dortenor.audioview;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xhmm.livePlayer.IPlayerListener;
import com.xhmm.livePlayer.LivePlayer;

import java.util.List;

import net.dravator.player.R;

import org.miscwidgets.widget.IndexEntry;
import org.miscwidgets.widget.WaveView;

/**
 * Audio模块。
 * 
 * 
 */
public class AudioModule extends RelativeLayout implements View.OnClickListener {

	private WaveView waveView;
	private TextView Radio_Station, Movie_Title_Time, Movie_Title;
	/**
	 * Message code posted to myHandler when playback starts, and the only code handleMessage acts
	 * on.
	 */
	private static final int PROGRESS_CHANGED = 0;
	private SeekBar Volume_Bar;
	private RelativeLayout rlvideoloadlayout;
	AudioManager mAudioManager;
	/**
	 * Music stream volume read once in init, before the stream is forced to defaultVolume, and
	 * used as the seek bar's starting progress.
	 */
	int current;
	private int maxvolume;
	/**
	 * Receiver created by set_PGList; onDestroy unregisters it only when it is non-null.
	 */
	AlarmReceiver rev;
	private Context context = null;
	private SharedPreferences audioSharedPreferences;
	Audio_CallBackActivityStaticListener backActivityStaticListener = null;
	CallBackMediaPlayerOverListener backMediaPlayerOverListener = null;
	public final int MSG_LOAD_FINISHED = 10; // 加載完成
	public final int MSG_LOAD_UNFINISHED = 11;// 加载未完成
	public final int MSG_OPEN_ERROR = 12; // 播放错误
	public final int MSG_OPEN_OK = 13; // 播放准备OK
	public final int MSG_FINISH_PLAYER = 14; // 结束播放
	private LivePlayer livePlayer;
	String radiostation = "";
	/**
	 * Title of the programme on air as picked by set_PGList; the share button passes it to
	 * audio_share together with radiostation.
	 */
	String mCurrentPGTitle = "";
	private String mUrl;
	private ImageButton ibPlayer = null;
	private ImageButton backButton = null;
	private ImageButton shareButton = null;
	/**
	 * Programme entries cast to IndexEntry; set_PGList's search expects them in ascending
	 * start-time order.
	 */
	private List<Object> PG_Data = null;
	/**
	 * Index of the entry whose start time has the pending alarm; AlarmReceiver shows this entry
	 * and then moves on.
	 */
	private int current_index = 0;
	/**
	 * Set true only when myHandler handles PROGRESS_CHANGED; until then playing() ignores clicks.
	 */
	private boolean isPrepare = false;
	/**
	 * Level written to the music stream by every init, and the fallback progress when no volume
	 * can be read or restored.
	 */
	private int defaultVolume = 5;

	public AudioModule(Context context, AttributeSet attrs, String url,
			String title) {
		super(context, attrs);
		this.context = context;
		init(context, url, title);
	}

	public AudioModule(Context context, String url, String title) {
		super(context);
		this.context = context;
		init(context, url, title);
	}

	public void setBackMediaPlayerOverListener(
			CallBackMediaPlayerOverListener backMediaPlayerOverListener) {
		this.backMediaPlayerOverListener = backMediaPlayerOverListener;
	}

	public void setBackActivityStaticListener(
			Audio_CallBackActivityStaticListener backActivityStaticListener) {

		this.backActivityStaticListener = backActivityStaticListener;
	}

	public List<Object> getPG_Data() {
		return PG_Data;
	}

	public void setPG_Data(List<Object> pG_Data) {
		PG_Data = pG_Data;
	}

	/**
	 * 初始化应用程序。
	 * 
	 */
	public void init(Context context, String url, String title) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then added with fill-parent params so the screen fills this
		// layout.
		View layout1 = inflater.inflate(R.layout.xinhua_audio_module_activity,
				null);
		// 装入View
		this.addView(layout1, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		waveView = (WaveView) findViewById(R.id.waveView);
		rlvideoloadlayout = (RelativeLayout) findViewById(R.id.rlvideoloadlayout);
		// The context is cast to Activity here and in several listeners, so the constructors need
		// an Activity context or they throw ClassCastException.
		mAudioManager = (AudioManager) ((Activity) context)
				.getSystemService(Context.AUDIO_SERVICE);
		// Read before setStreamVolume below, so current holds the level from before init and not
		// defaultVolume.
		current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxvolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// 音量
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				defaultVolume, AudioManager.FLAG_PLAY_SOUND);
		Volume_Bar = (SeekBar) findViewById(R.id.Volume_Bar);
		Volume_Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Runs for user drags and also for setProgress calls from init and the key handlers,
			// since formUser is not checked. progress stays within 0..maxvolume, so it is a valid
			// stream index. Zero is not saved and switches the ringer to silent; any other level
			// is saved and restores normal ringer mode.
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean formUser) {
				if (seekbar.getId() == R.id.Volume_Bar) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							progress, 0);
					if (progress > 0) {
						saveAudio(progress);
					}
					if (progress==0) {
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}else {
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		});
		// Progress range becomes 0..maxvolume of the music stream.
		Volume_Bar.setMax(maxvolume);
		audioSharedPreferences = ((Activity) context).getSharedPreferences(
				"audio", 0);
		// Example: current 7 gives progress 7. current -1 with no saved value (getInt returns -1)
		// gives progress 5, and 5 is saved.
		int currentAudio = current;
		if (current < 0) {
			int audio = audioSharedPreferences.getInt("audio", -1);
			if (audio < 0) {
				currentAudio = defaultVolume;
				saveAudio(currentAudio);
			}
		}
		// setProgress fires onProgressChanged, which writes this level to the stream again and
		// sets the ringer mode.
		Volume_Bar.setProgress(currentAudio);

		Radio_Station = (TextView) findViewById(R.id.tvPlayerTitle);
		Movie_Title_Time = (TextView) findViewById(R.id.Item_Movie_Time);
		Movie_Title = (TextView) findViewById(R.id.Item_Movie_Name);
		// The play button belongs to the WaveView and is not looked up by id.
		ibPlayer = waveView.ibPlayer;
		ibPlayer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				playing();
			}
		});

		backButton = (ImageButton) findViewById(R.id.Imageback);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				((Activity) context).finish();
			}
		});
		shareButton = (ImageButton) findViewById(R.id.Imageshare);
		// radiostation and mUrl must be set here, before the share listener and setURl read them.
		radiostation = title;
		mUrl = url;
		shareButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (backActivityStaticListener != null) {
					backActivityStaticListener.audio_share(radiostation,
							mCurrentPGTitle);
				}
			}
		});

		// initListener needs livePlayer to be found first, and it runs before setURl so no early
		// player event is missed.
		livePlayer = (LivePlayer) findViewById(R.id.livePlayer);

		initListener();
		// 播放RTMP
		setURl(mUrl, radiostation);
		Radio_Station.setText(title);

	}

	// 根据当前时间显示节目单中正在播出的节目，并设置下一个节目的定时器
	public void set_PGList(List<Object> Pgmdata) {
		// Example: starts at 8:00, 9:00 and 10:00 with the time now 9:30. At i=1, 9:00 <= 9:30 <
		// 10:00, so the 9:00 entry is shown, an alarm is set for 10:00 and current_index becomes
		// 2. If the time is before the first start or after the last start, no pair matches, and
		// the last entry is shown with no alarm.
		if (Pgmdata != null) {
			this.setPG_Data(Pgmdata);
			// Listens for the same action string that setAlarmTime's intent carries.
			rev = new AlarmReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.alarm.xhmm.action");
			context.registerReceiver(rev, filter);
			long mSecond = System.currentTimeMillis();
			for (int i = 0; i < PG_Data.size(); i++) {
				// The last index is checked first so that get(i + 1) below never goes past the
				// end.
				if (i == PG_Data.size() - 1) {
					mCurrentPGTitle = ((IndexEntry) PG_Data.get(i))
							.getsrcPGTitle();
					Movie_Title_Time.setText(((IndexEntry) PG_Data.get(i))
							.getsrcPGTimeStr());
					Movie_Title.setText(mCurrentPGTitle);
					break;
				} else {
					if (((IndexEntry) PG_Data.get(i)).getsrcPGTime() <= mSecond
							&& ((IndexEntry) PG_Data.get(i + 1)).getsrcPGTime() > mSecond) {
						mCurrentPGTitle = ((IndexEntry) PG_Data.get(i))
								.getsrcPGTitle();
						Movie_Title_Time.setText(((IndexEntry) PG_Data.get(i))
								.getsrcPGTimeStr());
						Movie_Title.setText(mCurrentPGTitle);
						setAlarmTime(context, ((IndexEntry) PG_Data.get(i + 1))
								.getsrcPGTime());
						current_index = i + 1;
						break;
					}
				}
			}
		}
	}

	public void onPause() {

		Log.v("SDL", "onPause()");
		// Drops a queued PROGRESS_CHANGED so the playing state is not shown after the player
		// stops.
		if (myHandler.hasMessages(PROGRESS_CHANGED)) {
			myHandler.removeMessages(PROGRESS_CHANGED);
		}
		livePlayer.stop();
	}

	public void onRestart() {
		Log.v("SDL", "onRestart()");
	}

	public void onStart() {
		Log.v("SDL", "onStart()");
	}

	/**
	 * Reopens the same URL that onPause stopped.
	 */
	public void onResume() {
		Log.v("SDL", "onResume()");
		setURl(mUrl, radiostation);
	}

	public void onDestroy() {
		Log.v("SDL", "onDestroy()");

		// Clears any queued message so the handler does not touch the views after destruction.
		if (myHandler.hasMessages(PROGRESS_CHANGED)) {
			myHandler.removeMessages(PROGRESS_CHANGED);
		}
		if (null != rev) {
			context.unregisterReceiver(rev);
		}
	}

	/**
	 * Volume keys are consumed (true is returned) after the music stream moves one step. The seek
	 * bar is then synced, and its listener writes the level back and saves it. All other keys go
	 * to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// 减小音量
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 0);
			int volume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// 更新拖动条
			Volume_Bar.setProgress(volume);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// 增大音量
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 0);
			int volume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// 更新拖动条
			Volume_Bar.setProgress(volume);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Same as the volume-down branch of onKeyDown, for hosts that forward keys without a KeyEvent.
	 */
	public void volumeOnkeyDown() {
		// 减小音量
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, 0);
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 更新拖动条
		Volume_Bar.setProgress(volume);
	}

	public void volumeOnkeyUp() {
		// 增大音量
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, 0);
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 更新拖动条
		Volume_Bar.setProgress(volume);
	}

	// 获取当前屏幕的亮度值 0-255
	public int getScreenBrightness(Activity activity) {
		int nowBrightnessValue = 0;
		ContentResolver resolver = activity.getContentResolver();
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	public void saveAudio(int audio) {
		// The null check covers calls made before init has loaded the preferences; commit writes
		// synchronously.
		if (audioSharedPreferences != null) {
			SharedPreferences.Editor editor = audioSharedPreferences.edit();
			// 存入数据
			editor.putInt("audio", audio);
			// 提交修改
			editor.commit();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 播放。
	 */
	private void setURl(String url, String title) {
		// Playback start is reported later through the OnInfo listener and not by this call.
		livePlayer.openUrl(url, 0);

	}


	/**
	 * Only the info listener acts; the buffering, time and error callbacks return true without
	 * doing anything.
	 */
	private void initListener() {
		/* 设置缓冲的监听 */
		livePlayer.setOnBufferingUpdateListener(new IPlayerListener.IBufferingUpdateListener() {
			public boolean OnBufferingUpdate(int iBufferingPercent) {
				return true;
			}
		});

		/* 设置播放时间更新的监听 */
		livePlayer.setOnTimeUpdateListener(new IPlayerListener.ITimeUpdateListener() {
			public boolean OnTimeUpdate(int iCurPos, int iDuration) {
				return true;
			}
		});

		/* 设置播放过程中的各种信息的监听 */
		livePlayer.setOnInfoListener(new IPlayerListener.IInfoListener() {
			public boolean OnInfo(int iInfoCode, String data) {
				// The hasMessages guard keeps at most one PROGRESS_CHANGED queued when info code 1
				// repeats. Info code 2 finishes the host activity.
				if (iInfoCode == 1) {
					if (!myHandler.hasMessages(PROGRESS_CHANGED)) {
						myHandler.sendEmptyMessage(PROGRESS_CHANGED);
					}
				}
				else if (iInfoCode == 2) {
					((Activity) context).finish();
				}
				return true;
			}
		});

		/* 设置播放过程中的各种错误异常的监听 */
		livePlayer.setOnErrorListener(new IPlayerListener.IErrorListener() {
			public boolean OnError(int iErrorCode, String errorString) {
				return true;
			}
		});
	}

	/**
	 * Toggles the player between pause and play, and swaps the button drawable and the wave
	 * animation to match; nothing happens before isPrepare is set.
	 */
	public void playing() {
		if (isPrepare) {
			LivePlayer sp = livePlayer;
			if (sp != null) {
				if (sp.isPlaying()) {
					sp.pause();
					ibPlayer.setBackgroundResource(R.drawable.audio_button_play_style);
					waveView.stop();
				} else {
					sp.play();
					ibPlayer.setBackgroundResource(R.drawable.audio_button_pause_style);
					waveView.play();
				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this view, so the view
	 * changes in handleMessage run on that thread.
	 */
	Handler myHandler = new Handler() {
		// Handler处理消息队列
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				/* 隐藏加载布局，进入播放状态 */
				rlvideoloadlayout.setVisibility(View.GONE);
				isPrepare = true;
				ibPlayer.setBackgroundResource(R.drawable.audio_button_pause_style);
				waveView.play();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 设置定时器
	private void setAlarmTime(Context context, long timeInMillis) {
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
		// action, so only the newest alarm fires. RTC_WAKEUP takes wall-clock milliseconds, which
		// matches the start times compared with currentTimeMillis.
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("android.alarm.xhmm.action");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
	}

	// 利用Broadcast Receiver接收AlarmManager所传来的广播
	public class AlarmReceiver extends BroadcastReceiver {

		/**
		 * Example with three entries and current_index 2: entry 2 is shown and, as it is the last,
		 * no further alarm is set.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.alarm.xhmm.action".equals(intent.getAction())) {
				Movie_Title_Time.setText(((IndexEntry) PG_Data
						.get(current_index)).getsrcPGTimeStr());
				Movie_Title.setText(((IndexEntry) PG_Data.get(current_index))
						.getsrcPGTitle());
				if (current_index != PG_Data.size() - 1) {
					current_index++;
					setAlarmTime(context, ((IndexEntry) PG_Data.get(current_index))
							.getsrcPGTime());
				}
			}
		}

	}

	/**
	 * Of these callbacks, this class calls only audio_share, from the share button.
	 */
	public interface Audio_CallBackActivityStaticListener {
		void audio_callBackActivityStatus(boolean isTopActivity);

		void audio_collection();

		void audio_callbackFinsh(boolean isFinish);

		void audio_share(String titile, String current);
	}

	public interface CallBackMediaPlayerOverListener {
		void callBackbeginplay();

		void callbackmediaplayover();
	}

}
