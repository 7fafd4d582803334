/*
 * Plays one streamed broadcast whose stream address, background image and titles are read from an
 * XML document named by the "xmlUrl" intent extra. onCreate re-encodes that address, parses the
 * XML on the calling thread into the static url and the image and title fields, downloads the
 * background bitmap, then starts BroadcastTask to prepare and start the MediaPlayer while a
 * spinner shows. The play button toggles the player using the isPlay flag. Volume keys and the
 * seek bar both drive STREAM_MUSIC and write the resulting level back to the bar. A
 * FINISHMAINACTIVITYBROADCAST intent closes the screen and frees the player.
 */
package net.ralrivia.cj.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import net.ralrivia.cj.comm.ParseBroadcastXML;
import net.ralrivia.cj.comm.ParseXML;

import org.xml.sax.InputSource;

/**
 * 广播播放
 */

public class MainActivityBroadcast2 extends BaseActivity{
	public static final String FINISHMAINACTIVITYBROADCAST="COM.BON.FINISHMAINACTIVITYBROADCAST";
	public static final String DISSMESPROGRESS = "COM.BON.ILISTEN.DESSMESPROGRESS";
	public static final int CMD_PAUSE = 0;
	public static final int CMD_PLAY = 1;
	public static final int CMD_STOP = 2;
	/**
	 * Static, written by parseBroadcast and read by BroadcastTask, so parsing has to finish before
	 * the task runs.
	 */
	public static  String url = "";
	public static final int STATUS_PAUSE = 0;
	public static final int STATUS_PLAY = 1;
	public static  int STATUS_STOP = 2; 
	public static int status = 1;
	ImageView ivmediaplayer,ivimg,ivinfobg;
	TextView tvloading,text_loding,tvbroadcastname,text_title1;//表示正在加载界面
	AudioManager audioM;//音频管理器
	SeekBar seekBar;//音量调节滚动条
	int nowVolume;//当前音量
	int allVolume;//最大音量

	ProgressDialog progress;
	int volume = 0;
	String tempurl = "";
	PhoneStatReceiver phoneStatReceiver = null;//通话监听器
	String imageurl = "";
	/**
	 * Chooses between pause and start on a tap; refreshed from the player's real state in
	 * onPrepared.
	 */
	private boolean isPlay = false;//判断MP是否播放
	String title1 = "";
	String title2 = "";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.main_broadcast);

		audioM = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The current music volume becomes the bar's starting position, and the stream maximum
		// becomes its range.
		volume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		allVolume = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setMax(allVolume);
		seekBar.setProgress(volume);
		seekBar.setOnSeekBarChangeListener(new soundSeekChange());

		ivmediaplayer = (ImageView) findViewById(R.id.ivmediaplayer);
		ivimg = (ImageView) findViewById(R.id.ivimg);
		text_loding =(TextView)findViewById(R.id.text_loding);
		ivinfobg =(ImageView)findViewById(R.id.ivinfobg);
		tvbroadcastname =(TextView)findViewById(R.id.tvbroadcastname);
		text_title1 =(TextView)findViewById(R.id.text_title1);
		ivmediaplayer.setOnClickListener(new butOnClick());
		ivimg.setOnClickListener(new butOnClick());
		String xmlUrl = getIntent().getStringExtra("xmlUrl");
		
		// urlEncode needs both "name1=" and "&name2" in the extra, or substring throws here.
		xmlUrl = urlEncode(xmlUrl);
		
		// Runs on the calling thread and fills url, imageurl, title1 and title2 that the next
		// lines use.
		parseBroadcast(xmlUrl);
		tvbroadcastname.setText(title2);
		text_title1.setText(title1);
		// Created only after parsing, because BroadcastTask reads url from it; the field itself is
		// declared further down.
		mp = new MediaPlayer();

		// returnBitMap returns null on any failure, which leaves the view with no bitmap.
		ivinfobg.setImageBitmap(returnBitMap(imageurl));
		progress =new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("正在加载请稍候...");
		RegisterBroadcastReceiver();
		updateReceiver update = new updateReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(FINISHMAINACTIVITYBROADCAST);
		// Another component can close this screen by sending FINISHMAINACTIVITYBROADCAST.
		registerReceiver(update, filter1);
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			public void onPrepared(MediaPlayer mp) {
				
				if(mp.isPlaying()){
					isPlay = true;
				}else{
					isPlay = false;
				}
			}
		});
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
				
			}
		});
		// doInBackground ignores its parameters, so an empty array is passed.
		BroadcastTask task = new BroadcastTask();
		task.execute(new String[]{});
		Log.i("MainActivity", url);
	}

	class butOnClick implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivimg:
				MainActivityBroadcast2.this.finish();
				break;
			case R.id.ivmediaplayer:

				if (mp.isPlaying()) {
					Log.i("MainActivity", "mp is play");
				}

				// Pauses only when the flag and the player both say it is playing; otherwise the
				// player is started and the icon switches to pause.
				if (isPlay) {

					if (mp != null) {
						if(mp.isPlaying()){
							
							mp.pause();
							isPlay = false;
							ivmediaplayer.setImageResource(R.drawable.play_broadcast);
						}
					}

				} else {
					isPlay = true;
					mp.start();
					ivmediaplayer.setImageResource(R.drawable.pause);
				}

				break;

			default:
				break;
			}

		}

	}

	private MediaPlayer mp = null;

	public void RegisterBroadcastReceiver(){
		phoneStatReceiver = new PhoneStatReceiver();
		IntentFilter filter_phone = new IntentFilter();
		filter_phone.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter_phone.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(phoneStatReceiver, filter_phone);
	}
	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The player is released before the activity goes away.
		if (mp != null) {
			mp.release();
		}
		
		super.onDestroy();
	}

	/**
	 * 异步播放
	 */
	 class BroadcastTask extends AsyncTask<String,Integer,String>{
		
		

		public BroadcastTask() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Set, prepare and start run off the UI thread; each listed exception is only
				// logged and "play" is still returned, so the loader hides even when playback
				// failed.
				mp.setDataSource(url);
				mp.prepare();
				mp.start();
				if(mp.isPlaying()){
					Log.i("MainActivity", "start");
				}else{
					Log.i("MainActivity", "no start");
				}

			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (IllegalStateException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			return "play";
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {

			text_loding.setVisibility(View.INVISIBLE);
			// hide() rather than dismiss(), so the same dialog object stays attached to the
			// activity.
			progress.hide();
		}

		@Override
		protected void onPreExecute() {

			text_loding.setVisibility(View.VISIBLE);
			progress.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			
		}

	}
	/**
	 * 切换中文到URI字符，没有加密工作
	 * @param url
	 */
	public String urlEncode(String url){
		// Returned unchanged, as an empty string, if the encoding call throws.
		String newUrl = "";
		String encodeString = url.substring(url.indexOf("name1=")+6, url.indexOf("&name2")); 
		
		try {
			newUrl = url.substring(0, url.indexOf("name1=")+6)+URLEncoder.encode(encodeString, "UTF-8")+url.substring(url.indexOf("&name2"), url.length());
			
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		return newUrl;
	}
	/**
	 * 解析XMl文件获得播放地址
	 */
	
	public void parseBroadcast(String xmlUrl) {
		ParseXML parse = new ParseXML();
		InputStream is = parse.getFile(xmlUrl);
		parse.parseXml(new ParseBroadcastXML(), new InputSource(
				new BufferedInputStream(is)));
		// The parser hands its results back through static fields of ParseBroadcastXML, which are
		// copied here.
		url = ParseBroadcastXML.url;
		imageurl = ParseBroadcastXML.imgurl;
		title1 = ParseBroadcastXML.title1;
		title2 = ParseBroadcastXML.title2;
		Log.i("url", url);
	}

	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		Log.i("URI", url);
		try {
			// A malformed address leaves myFileUrl null; the next block then throws on
			// openConnection, and the catch returns null.
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			// Connection attempts give up after 6000 ms, and the catch turns that into a null
			// bitmap.
			conn.setConnectTimeout(6000);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Only the first event of a key press is handled; held-key repeats fall through to the
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				
				// Back finishes the activity but still returns super's result.
				finish();

			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					&& event.getRepeatCount() == 0) {

				// Lowers the volume one step with flags 0, so no system volume panel shows, then
				// moves the bar to the new level and consumes the key.
				audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,0);
				
				int currentinfo = audioM
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				seekBar.setProgress(currentinfo);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
					&& event.getRepeatCount() == 0) {

				// Same as volume down, one step up.
				audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,0);
				int nowVolume_up = audioM
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				seekBar.setProgress(nowVolume_up);
				return true;
			}

			return super.onKeyDown(keyCode, event);
	}
	class soundSeekChange implements SeekBar.OnSeekBarChangeListener {

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				int s = seekBar.getProgress();
				
				// Volume is applied only when the drag ends, not on every progress change.
				audioM.setStreamVolume(AudioManager.STREAM_MUSIC, s,0);
				// Reads the volume back so the bar shows the level the stream actually took.
				progress();
			}
		}

		public void progress() {
			nowVolume = audioM
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress(nowVolume);
		}
		
		class updateReceiver extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				MainActivityBroadcast2.this.finish();
				if (mp != null) {
					// reset() before release() returns the player to its idle state before its
					// resources are freed.
					mp.reset();
					mp.release();
				}
			}
			
		}
}
