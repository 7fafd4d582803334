/*
 * Stand-in for the player view of the proprietary xhmm native player SDK, not the real library
 * (it is not served anywhere). Only the members the app calls (AudioModule, BApp); playing is
 * handed on to android.media.MediaPlayer, the view itself shows nothing.
 */
package com.xhmm.livePlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class LivePlayer extends View {

	private final MediaPlayer mPlayer = new MediaPlayer();
	private final Handler mHandler = new Handler();
	private String mUrl;
	private IPlayerListener.IBufferingUpdateListener mBufferingListener;
	private IPlayerListener.ITimeUpdateListener mTimeListener;
	private IPlayerListener.IInfoListener mInfoListener;
	private IPlayerListener.IErrorListener mErrorListener;

	// 播放中每秒报告一次时间
	private final Runnable mTimeUpdate = new Runnable() {
		public void run() {
			mTimeListener.OnTimeUpdate(mPlayer.getCurrentPosition(), mPlayer.getDuration());
			mHandler.postDelayed(this, 1000);
		}
	};

	public LivePlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** 原SDK在此加载本地库；这里无事可做 */
	public static void initialize(Context context) {
		Log.d("LivePlayer", "initialize");
	}

	private void init() {
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				play();
				mInfoListener.OnInfo(1, mUrl);
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mHandler.removeCallbacks(mTimeUpdate);
				mInfoListener.OnInfo(2, mUrl);
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mHandler.removeCallbacks(mTimeUpdate);
				return mErrorListener.OnError(what, "extra " + extra);
			}
		});
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				mBufferingListener.OnBufferingUpdate(percent);
			}
		});
	}

	/** 打开并在准备好后自动播放（flag 调用方总传 0，此处不用） */
	public void openUrl(String url, int flag) {
		stop();
		mUrl = url;
		try {
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			mErrorListener.OnError(-1, e.toString());
		}
	}

	public void play() {
		mPlayer.start();
		mHandler.removeCallbacks(mTimeUpdate);
		mHandler.post(mTimeUpdate);
	}

	public void pause() {
		mPlayer.pause();
		mHandler.removeCallbacks(mTimeUpdate);
	}

	public void stop() {
		mHandler.removeCallbacks(mTimeUpdate);
		mPlayer.reset();
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	public void setOnBufferingUpdateListener(IPlayerListener.IBufferingUpdateListener listener) {
		mBufferingListener = listener;
	}

	public void setOnTimeUpdateListener(IPlayerListener.ITimeUpdateListener listener) {
		mTimeListener = listener;
	}

	public void setOnInfoListener(IPlayerListener.IInfoListener listener) {
		mInfoListener = listener;
	}

	public void setOnErrorListener(IPlayerListener.IErrorListener listener) {
		mErrorListener = listener;
	}
}
