/*
 * Plays one broadcast stream through a separate music service, which it controls only by sending
 * "COM.MUSICPLAYERSERVICE" broadcasts carrying a cmd and, sometimes, a url. onCreate re-encodes
 * the intent's xmlUrl and parses the XML it points to. It copies the stream url, image url and
 * titles from ParseBroadcastXML's static fields, shows them, then starts playback with display.
 * Registered receivers let the service hide the loading text or close the screen. The image
 * button, the back key and the FINISH broadcast all send the stop command. The static status field
 * holds the play/pause state that display toggles.
 */
package net.ralrivia.cj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import net.ralrivia.cj.comm.ParseBroadcastXML;
import net.ralrivia.cj.comm.ParseXML;

import org.xml.sax.InputSource;

public class MainActivityBroadcast extends BaseActivity {

	public static final String DISSMESPROGRESS = "COM.BON.ILISTEN.DESSMESPROGRESS";
	public static final String FINISH = "COM.BON.FINISHMAINACTIVITYBROADCAST";
	public static final int CMD_PLAY = 1; // 0 暂停，1 播放，2 停止
	public static final int CMD_PAUSE = 0;
	public static final int CMD_STOP = 2;
	public static final int STATUS_PLAY = 1; // 0 状态暂停，1 状态播放，2 状态停止，5 状态结束
	public static final int STATUS_PAUSE = 0;
	public static final int STATUS_FINISH = 5;
	/**
	 * Static, so the last parsed stream url outlives this activity and is shared by every
	 * instance.
	 */
	public static String url = "";
	public static int STATUS_STOP = 2;
	/**
	 * Static play state read and changed by display; it starts as STATUS_PLAY.
	 */
	public static int status = STATUS_PLAY;
	ImageView ivimg = null;
	int volume = 0;
	SeekBar seekBar = null;
	AudioManager audioM;
	int nowVolume;
	int allVolume;
	String tempurl = "";
	PhoneStatReceiver phoneStatReceiver = null;
	String imageurl = "";
	String title1 = "";
	String title2 = "";
	TextView tvloading;
	ImageView ivinfobg;
	TextView tvbroadcastname;
	TextView text_title1;
	TextView text_loding;
	private MediaPlayer mp = new MediaPlayer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_broadcast);
		audioM = (AudioManager) getSystemService(AUDIO_SERVICE);
		volume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		allVolume = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setMax(allVolume);
		seekBar.setProgress(volume);
		seekBar.setOnSeekBarChangeListener(new soundSeekChange());
		ivimg = (ImageView) findViewById(R.id.ivimg);
		ivinfobg = (ImageView) findViewById(R.id.ivinfobg);
		tvbroadcastname = (TextView) findViewById(R.id.tvbroadcastname);
		text_title1 = (TextView) findViewById(R.id.text_title1);
		text_loding = (TextView) findViewById(R.id.text_loding);
		ivimg.setOnClickListener(new butOnClick());
		// The network fetch, the parse and the image download below all run on this thread, so the
		// screen shows nothing until they finish.
		String xmlUrl = getIntent().getStringExtra("xmlUrl");
		xmlUrl = urlEncode(xmlUrl);
		parseBroadcast(xmlUrl);
		tvbroadcastname.setText(title2);
		text_title1.setText(title1);
		ivinfobg.setImageBitmap(returnBitMap(imageurl));
		updateReceiver update = new updateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("COM.MUSICPLAYERACTIVITY");
		registerReceiver(update, filter);

		ProgressBroadcast pregress = new ProgressBroadcast();
		IntentFilter pregressFilter = new IntentFilter();
		pregressFilter.addAction(DISSMESPROGRESS);
		registerReceiver(pregress, pregressFilter);
		
		MainActivityBroadcaFinsh  finish = new MainActivityBroadcaFinsh();
		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction(FINISH);
		registerReceiver(finish, finishFilter);
		display(url, true);
		RegisterBroadcastReceiver();

	}

	class MainActivityBroadcaFinsh extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("MainActivity", "关闭界面");
			MainActivityBroadcast.this.finish();
			Intent sendser = new Intent();
			sendser.setAction("COM.MUSICPLAYERSERVICE");
			// STATUS_STOP and CMD_STOP are both 2, so the service receives a stop command.
			int cmd = STATUS_STOP;
			sendser.putExtra("cmd", cmd);
			sendBroadcast(sendser);
		}

	}
	
	
	class ProgressBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("MainActivity", "进到广播了~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
			text_loding.setVisibility(View.INVISIBLE);
			Log.i("MainActivity", "关闭滚动条");
		}

	}

	class butOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivimg:
				MainActivityBroadcast.this.finish();
				Intent intent = new Intent();
				intent.setAction("COM.MUSICPLAYERSERVICE");
				int cmd = STATUS_STOP;
				intent.putExtra("cmd", cmd);
				sendBroadcast(intent);

				break;
			}
		}

	}

	/**
	 * With isFarstPlay true, or after a stop, this sends play with the url. Otherwise it toggles:
	 * from PLAY it sends cmd 0 without a url and sets PAUSE; from PAUSE it sends cmd 1 with the
	 * url and sets PLAY. Any other status, such as 5, sends cmd 1 with no url and leaves status
	 * unchanged.
	 */
	public void display(String url, boolean isFarstPlay) {
		int cmd = CMD_PLAY;
		Intent intent = new Intent();
		intent.setAction("COM.MUSICPLAYERSERVICE");
		if (status == STATUS_STOP || isFarstPlay) {
			intent.putExtra("url", url);
			status = STATUS_PLAY;
			cmd = CMD_PLAY;

		} else {
			if (status == STATUS_PLAY) {
				cmd = CMD_PAUSE;
				status = STATUS_PAUSE;
			} else if (status == STATUS_PAUSE) {
				cmd = CMD_PLAY;
				intent.putExtra("url", url);
				status = STATUS_PLAY;
			}
		}
		intent.putExtra("cmd", cmd);
		sendBroadcast(intent);

	}

	public void RegisterBroadcastReceiver() {
		phoneStatReceiver = new PhoneStatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");

		MainActivityBroadcast.this.registerReceiver(phoneStatReceiver, filter);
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

	class updateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This local status hides the static field; a broadcast without the extra yields -1
			// and falls to default.
			int status = intent.getIntExtra("status", -1);
			Log.i("MainActivity", "更新界面的广播" + status);
			switch (status) {
			case STATUS_FINISH:
				MainActivityBroadcast.this.finish();
				break;
			case STATUS_PLAY:
				Log.i("ssssssssssss", "STATUS1");
				break;
			default:
				break;
			}
		}
	}

	class soundSeekChange implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/**
		 * The volume changes only when the thumb is released; progress() then reads the actual
		 * stream volume back into the bar.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int s = seekBar.getProgress();
			audioM.setStreamVolume(AudioManager.STREAM_MUSIC, s, 0);
			progress();
		}

	}

	/**
	 * Percent-encodes only the text between "name1=" and "&name2", so both markers must be present
	 * and in that order. For example, "a?name1=x y&name2=z" becomes "a?name1=x+y&name2=z". If
	 * UTF-8 encoding throws, an empty string is returned.
	 */
	public String urlEncode(String url) {
		String n = url.substring(url.indexOf("name1=") + 6,
				url.indexOf("&name2"));
		String newUrl = "";
		try {
			n = URLEncoder.encode(n, "UTF-8");
			newUrl = url.substring(0, url.indexOf("name1=") + 6) + n
					+ url.substring(url.indexOf("&name2"), url.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return newUrl;

	}

	public void parseBroadcast(String xmlUrl) {
		ParseXML parse = new ParseXML();
		InputStream input = parse.getFile(xmlUrl);
		parse.parseXml(new ParseBroadcastXML(), new InputSource(
				new BufferedInputStream(input)));
		// The parser stores its results in static fields of ParseBroadcastXML, so they are copied
		// right after parsing.
		url = ParseBroadcastXML.url;
		imageurl = ParseBroadcastXML.imgurl;
		title1 = ParseBroadcastXML.title1;
		title2 = ParseBroadcastXML.title2;
		Log.i("url", url);
	}

	/**
	 * Downloads and decodes the image with a 6000 ms connect timeout. If the URL is malformed,
	 * myFileUrl stays null and the second try fails too. That failure, like any other, is caught,
	 * and the method returns null.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		Log.i("URI", url);
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blean = false;
		// The back key sends stop but still falls through to super.onKeyDown, which handles the
		// back press itself.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			Intent intent = new Intent();
			intent.setAction("COM.MUSICPLAYERSERVICE");
			int cmd = STATUS_STOP;
			intent.putExtra("cmd", cmd);
			sendBroadcast(intent);

		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				&& event.getRepeatCount() == 0) {
			// The volume keys are consumed by returning true, after the seek bar is set to the new
			// stream volume.
			audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 0);
			int currentinfo = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress(currentinfo);
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				&& event.getRepeatCount() == 0) {
			audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 0);
			int nowVolume_up = audioM
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress(nowVolume_up);
			return true;
		}
		blean = super.onKeyDown(keyCode, event);
		return blean;
	}

	public void progress() {
		nowVolume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBar.setProgress(nowVolume);

	}

}
