/*
 * Plays a radio stream whose address comes from a remote XML document. onCreate reads the "xmlUrl"
 * extra, percent-encodes its name1 value, fetches and parses the XML and downloads the background
 * image, all before the player starts. A loading panel stays up until the player reports prepared,
 * or until a one-shot 3-second timer sees playback running and posts message 12 to hide it. Volume
 * keys, the seek bar and the music stream are kept in step, and the play button switches between
 * stopping playback and re-initializing from the static url.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivia.cj.comm.ParseBroadcastXML;
import net.ralrivia.cj.comm.ParseXML;

import org.xml.sax.InputSource;

/**
 * 广播模块
 * 
 */
public class RadioModule extends BaseActivity {
	//finish()MainActivity
	public static final String FINISHMAINACTIVITYBROADCAST="COM.BON.FINISHMAINACTIVITYBROADCAST";
	//关闭MainActivity的update广播
	class updateReceiver extends BroadcastReceiver
	{
		
		/**
		 * Finishes this activity when FINISHMAINACTIVITYBROADCAST arrives; the receiver is
		 * registered in onCreate.
		 */
		public void onReceive(Context context, Intent intent)
		{
			
			finish();
			Log.i("MainActivity", "关闭了");
		}
	}
	protected VideoView videoView = null;
	private SeekBar seekBar=null;
	ImageView ivimg=null;
	/**
	 * allVolume is the music stream maximum and becomes the seek bar maximum; nowVolume is
	 * refreshed by progress().
	 */
	int allVolume,nowVolume;
	AudioManager audioM;
	int volume=0;
	/**
	 * Static, so every instance shares it; parseBroadcast overwrites it, and onCreate and the
	 * play-button handler read it.
	 */
	public static String url="";
	String tempurl="";
	TextView tvloading;
	/** 发送广播隐藏加载进度 */
	public static final String DISSMESPROGRESS = "COM.BON.ILISTEN.DESSMESPROGRESS";
	public static final String STARTVOICE = "COM.BON.STARTVOICE";// 发送广播开启声音
	PhoneStatReceiver phoneStatReceiver=null;
	Handler myHandler;
	TimerTask task;
	String imageurl="";
	ImageView ivmediaplayer;
	TextView tvbroadcastname,text_title1;
	private boolean isPlay = false;
	String title1="";
	String title2="";
	TextView text_loding;
	RelativeLayout rlLoading=null;
	ImageView ivinfobg;
	int tag=0;

	Timer timer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	 	
		View v = LayoutInflater.from(this).inflate(R.layout.main_broadcast, null);
		LinearLayout layoutmain=(LinearLayout) v.findViewById(R.id.relative_layout_music);
		rlLoading=(RelativeLayout)v.findViewById(R.id.rlLoading);
		/**
		 *结束mainActivity的广播接收器 
		 */
		updateReceiver update = new updateReceiver();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(FINISHMAINACTIVITYBROADCAST);
    	registerReceiver(update, filter);
    	
		videoView = new VideoView(this);
		layoutmain.addView(videoView);
		
		setContentView(v);
		
	RegisterBroadcastReceiver();
	audioM=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
	volume=audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
	allVolume=audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	seekBar = (SeekBar) v.findViewById(R.id.seekbar);
	seekBar.setMax(allVolume);
	seekBar.setProgress(volume);
	seekBar.setOnSeekBarChangeListener(new soundSeekChange());
	ivmediaplayer=(ImageView)v.findViewById(R.id.ivmediaplayer);
	ivimg= (ImageView) v.findViewById(R.id.ivimg);
	text_loding=(TextView) v.findViewById(R.id.text_loding);
	ivinfobg=(ImageView)v.findViewById(R.id.ivinfobg);
	tvbroadcastname=(TextView)v.findViewById(R.id.tvbroadcastname);
	text_title1=(TextView)v.findViewById(R.id.text_title1);
	ivmediaplayer.setOnClickListener(new butOnClick());
	ivimg.setOnClickListener(new butOnClick());
	// The extra must contain both "name1=" and "&name2"; for example "…?name1=中文&name2=x" keeps
	// its structure while the Chinese text becomes UTF-8 percent-escapes.
	String xmlUrl=urlEncode(this.getIntent().getStringExtra("xmlUrl"));
	// Must run before the next three lines, because it fills title1, title2, imageurl and url.
	parseBroadcast(xmlUrl);
	tvbroadcastname.setText(title2);
	text_title1.setText(title1);
	ivinfobg.setImageBitmap(returnBitMap(imageurl));
	//定义时间事件
	timer=new Timer();
	// Runs once on the Timer thread and only posts to myHandler, so hideProgress touches views on
	// the UI thread; myHandler is assigned below, before the task is scheduled.
	task=new TimerTask() {
		
		@Override
		public void run() {
			if(videoView.isPlaying()&&tag==0){
				Message message=new Message();
				message.what=12;
				myHandler.sendMessage(message);
			}
		}
	};
	
	myHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 12:
				hideProgress();
				Log.i("MainActivity", "show");
				break; 
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * 获得播放地址，判断链接
	 */
	String data= url;
	if (data.contains("rtsp")) {
		rtsp = true;
	}
	// Fires 3000 ms later; if playback has not started by then, the panel waits for onPrepared
	// instead.
	timer.schedule(task, 3000);
	showProgress();
	if (data != null) {
		initialize(data);
	}
	// Hides the loading panel as soon as the stream is ready; the completion listener below closes
	// the activity when the stream ends.
	videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			hideProgress();
			videoView.start();
		}
	});
	videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			finish();
		}
	});
	
	}  
	
	private int playedTime = 0;
	private boolean rtsp = false;
	private boolean seek = false;
	
	

	// 开始显示进度条
		public void showProgress() {
			rlLoading.setVisibility(View.VISIBLE);
		}

		// 隐藏进度条
		public void hideProgress() {
			// Also hides the loading text, while showProgress only shows the panel, so the
			// play-button path makes text_loding visible again itself.
			text_loding.setVisibility(View.INVISIBLE);
			rlLoading.setVisibility(View.GONE);
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// result starts false, so the superclass result is always what gets returned.
			boolean result = false;
			if (!result) {
				event.getAction();
				result = super.onTouchEvent(event);
			}

			return result;
		}

	@SuppressWarnings("deprecation")
	private void initialize(String url) {
			
			  // Sets the source and starts it, then sets isPlay, so the next tap on the play
			  // button takes the stop branch.
			  Uri uri =Uri.parse(url);;
		        videoView.setVideoURI(uri);
		        videoView.requestFocus();
		        videoView.start();
		        Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.broad_bg_tycj);
		        videoView.setBackgroundDrawable(drawable);
		        isPlay=true;

	}
	protected void onPause()
	{
		super.onPause();
	}
	
	protected void onRestart()
	{
		super.onRestart();
	}
	

	protected void onStart()
	{
		super.onStart();
	}
	protected void onResume()
	{
		super.onResume();
	}
	protected void onDestroy()
	{
	
		
		videoView.destroyDrawingCache();
		videoView=null;
		System.gc();
		
		super.onDestroy();
	}
	
	/** 注册广播接收器 */
	public void RegisterBroadcastReceiver() {
		phoneStatReceiver = new PhoneStatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		registerReceiver(phoneStatReceiver, filter);

	}
	public void show_msg(String msg){
		new AlertDialog.Builder(this)
		.setTitle("提示:")
		.setMessage(msg)
		.show();
	}
	
	//中文链接转码
		public String urlEncode(String url) {
			String newUrl = "";
			// n is the text between "name1=" and "&name2"; if either marker is missing, indexOf
			// returns -1 and substring throws StringIndexOutOfBoundsException.
			String n = url.substring(url.indexOf("name1=") + 6, url
					.indexOf("&name2"));
			try {
				newUrl = url.substring(0, url.indexOf("name1=") + 6)
						+ URLEncoder.encode(n, "UTF-8")
						+ url.substring(url.indexOf("&name2"), url.length());

			} catch (UnsupportedEncodingException e) {
				// If encoding fails, newUrl stays "" and that empty string is returned.
				e.printStackTrace();
			}
			return newUrl;

		}
								//解析XML文件
		public void parseBroadcast(String xmlUrl){
			
			ParseXML parse=new ParseXML();
			// Fetches the XML synchronously; ParseBroadcastXML stores its results in static
			// fields, which are copied into this activity right after parsing.
			InputStream input= parse.getFile(xmlUrl);
			parse.parseXml(new ParseBroadcastXML(), new InputSource(new BufferedInputStream(input)));
			url=ParseBroadcastXML.url;
			imageurl=ParseBroadcastXML.imgurl;
			title1=ParseBroadcastXML.title1;
			title2=ParseBroadcastXML.title2;
			Log.i("tag", "====================================url: "+url);
			
		}
		//从url取得bitmap
		public Bitmap returnBitMap(String url) {

			URL myFileUrl = null;
			Bitmap bitmap = null;
			Log.i("URI", url);
			try {
				// If the URL is malformed, myFileUrl stays null, the next block throws
				// NullPointerException, and its catch makes the method return null.
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				// Connect timeout of 6000 ms.
				conn.setConnectTimeout(6000);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// null after any failure, and setImageBitmap(null) then leaves ivinfobg without an
			// image.
			return bitmap;
		}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听物理返回按键，用来返回上一个activity
		boolean isreturn = true;
		// Only the first event of a press (repeat count 0) is handled here; repeats from a held
		// key fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 按下返回键时，结束当前的activity
			finish();

		}
		//对音量键进行处理
		else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN&&event.getRepeatCount() ==0){
			// Moves the music stream one step, mirrors the real level onto the seek bar and
			// consumes the key; flag 0 shows no system volume panel.
			audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			int currentinfo = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress(currentinfo);
			return isreturn;
		}
		else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP&&event.getRepeatCount() ==0){
			audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
			int nowVolume_up = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress(nowVolume_up);
			return isreturn;
		}
		isreturn = super.onKeyDown(keyCode, event);

		return isreturn;
	}
	/**
	 * Reads back the real stream level so the bar matches what the system accepted.
	 */
	public void progress(){
		nowVolume=audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBar.setProgress(nowVolume);
	}
	class soundSeekChange implements SeekBar.OnSeekBarChangeListener{

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

			
		}

		/**
		 * Volume is applied only when the drag ends, because onProgressChanged is empty;
		 * progress() then snaps the bar to the actual level.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			int s=seekBar.getProgress();
			audioM.setStreamVolume(AudioManager.STREAM_MUSIC, s, 0);
			progress();
		}
		
	}
	
	class butOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivmediaplayer:
				Log.i("MainActivity", "单击事件");
					
					// isPlay true means a stream is running: stop it and show the play icon.
					if(isPlay){
						videoView.stopPlayback();
						isPlay=false;
						ivmediaplayer.setImageResource(R.drawable.play_broadcast);
					}else{
						// Replaces the listener set in onCreate; it does not call start, because
						// initialize below already starts playback.
						videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								text_loding.setVisibility(View.VISIBLE);
								// 加载成功后恢复播放屏
								hideProgress();
								ivmediaplayer.setFocusable(true);
							}
						});
						// After 500 ms, message 2 shows the loading panel and text and makes the
						// button unfocusable until onPrepared restores focus; this local myHandler
						// shadows the field.
						Timer timer1=new Timer();
						Handler myHandler=new Handler(){

							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								
								case 2:
									showProgress();
									text_loding.setVisibility(View.VISIBLE);
									ivmediaplayer.setFocusable(false);
									break; 
								default:
									break;
								}
								super.handleMessage(msg);
							}

						};
						
						TimerTask task=new TimerTask() {
							
							@Override
							public void run() {
									Message message=new Message();
									message.what=2;
									myHandler.sendMessage(message);
								}
						};
						timer1.schedule(task,500);
						
						
						initialize(url);
						isPlay=true;
						ivmediaplayer.setImageResource(R.drawable.pause);
					
			}
				
				
				break;
			// The ivimg button closes the activity.
			case R.id.ivimg:
				finish();
				break;
			default:
		
				break;
			}
		}
	}

}
