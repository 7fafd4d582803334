/*
 * Plays audio in the background and is driven entirely by broadcasts. commandBroadcast reads an
 * int cmd extra (1 plays, 0 pauses, 2 and 5 release the player) and broadcasts the resulting
 * status on UPDATEACTION after each command. A new URL goes through BroadcastTask, which creates
 * the MediaPlayer off the UI thread and stores the url in preferences, then BroadcastTask1, which
 * starts it. While isplaying is true, a seekbarThread posts a message each second to
 * handlerSeekTime, which broadcasts position and duration on SEEKACTION, and seekbarBroadcast
 * turns a progress pair into a seek. The player is the static field mp, shared across the process.
 */
package net.ralrivia.cj.activity;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Timer;

public class MusicService extends Service {

    MediaPlayer.OnCompletionListener completed;

    seekbarBroadcast seek;
    commandBroadcast command;
    ProgressDialog progress;
    public static final String PLAYSTATUS = "COM.MUSICPLAYERSERVICE.PLAY";
    public static final String UPDATEACTION = "COM.MUSICPLAYERACTIVITY";
    public static final String MUSICACTION = "COM.MUSICPLAYERSERVICE";
    public static final String SEEKACTION = "COM.MUSICPLAYERSERVICE.SEEK";
    public static final String SEEKBARACTION = "COM.MUSICPLAYERSERVICE.SEEKBAR";
    public static final String STOPTHREAD = "COM.MUSICPLAYERSERVICE.STOPTHREAD";
    private static final boolean isFinash = false;
    public static int FLAG = 2;
    public static String path = "";
    /**
     * Static and shared by the receivers, both AsyncTasks and the progress handler; each of them
     * reads or replaces the same instance.
     */
    public static MediaPlayer mp = null;
    int status;

    boolean isplaying = false;
    Context _commContext = null;
    private int nowPercent;
    Timer timer;
    handlerSeekTime seekTime;
    String title;
    boolean isplay = false;
    public boolean sta = false;

    @Override
    public IBinder onBind(Intent intent) {
	return null;
    }

    @Override
    public void onCreate() {
	Log.i("***********************", "broadcast");
	// The status starts at 2, the same value the stop command leads to, until the first command
	// arrives.
	status = 2;
	command = new commandBroadcast();
	// This filter matches only MUSICACTION intents that carry http data of an audio type; filter1
	// below matches plain MUSICACTION intents without data, so both kinds reach the same receiver.
	IntentFilter filter = new IntentFilter();
	filter.addAction(MUSICACTION);
	try {
	    filter.addDataScheme("http");
	    filter.addDataType("audio/*");
	} catch (IntentFilter.MalformedMimeTypeException e) {
	    e.printStackTrace();
	}
	registerReceiver(command, filter);

	seek = new seekbarBroadcast();
	IntentFilter filterseek = new IntentFilter();
	filterseek.addAction(SEEKBARACTION);
	registerReceiver(seek, filterseek);

	IntentFilter filter1 = new IntentFilter();
	filter1.addAction(MUSICACTION);
	registerReceiver(command, filter1);

	// Each finished track broadcasts PLAYSTATUS; both creation paths and the resume path attach
	// this listener.
	completed = new MediaPlayer.OnCompletionListener() {

	    @Override
	    public void onCompletion(MediaPlayer mp) {
		Intent intenttype = new Intent(PLAYSTATUS);
		sendBroadcast(intenttype);
	    }
	};
    }

    @Override
    public void onStart(Intent intent, int startId) {
	super.onStart(intent, startId);
	// Each start request re-broadcasts the current status so a newly opened screen can pick up the
	// player state.
	updateUI();
	Log.i("******************", "start");
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	if (mp != null) {
	    mp.release();
	}
	unregisterReceiver(command);
    }

    public void updateUI() {
	Log.i("MainActivity", "status" + status);
	Intent intent = new Intent("COM.MUSICPLAYERACTIVITY");
	intent.putExtra("status", status);
	sendBroadcast(intent);
    }

    class commandBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
	    // An unknown or missing cmd leaves the state unchanged but still broadcasts the status via
	    // updateUI.
	    int cmd = -1;
	    cmd = intent.getIntExtra("cmd", -1);
	    switch (cmd) {
	    case 2:
		if (mp != null) {
		    mp.release();
		    mp = null;
		}
		status = MainActivityBroadcast.STATUS_STOP;
		break;
	    case 5:
		if (mp != null) {
		    mp.release();
		}
		status = 5;
		break;
	    case 0:
		if ((mp != null) && mp.isPlaying()) {
		    mp.pause();
		}
		isplaying = false;
		status = 0;
		break;
	    case 1:
		try {
		    // With a url extra, any old player is reset and released and a new one is built
		    // asynchronously; without one, the existing player is resumed, which is the path after
		    // a pause.
		    path = intent.getStringExtra("url");
		    if (path != null) {
			if (mp != null) {
			    mp.reset();
			    mp.release();
			}
			BroadcastTask broadcastTask = new BroadcastTask(
				context, path);
			broadcastTask.execute();
			// The isplaying flag keeps a single seekbarThread running per play session; pause sets
			// it false, which ends that thread's loop.
			if (!isplaying) {
			    isplaying = true;
			    new seekbarThread().start();
			}
		    } else {
			mp.setOnCompletionListener(completed);
			mp.start();
			if (!isplaying) {
			    isplaying = true;
			    new seekbarThread().start();
			}
		    }
		} catch (Exception e) {

		}
		status = 1;
		break;
	    }
	    updateUI();
	}
    }

    class BroadcastTask extends AsyncTask<String, Integer, String> {
	Context _context;
	String _url;

	public BroadcastTask(Context context, String url) {
	    this._context = context;
	    this._url = url;
	}

	@Override
	protected String doInBackground(String... params) {
	    try {
		mp = MediaPlayer.create(this._context, Uri.parse(_url));
		System.out.println(_url + "mp对象");
		mp.setOnCompletionListener(completed);
		System.out.println(_url);
	    } catch (Exception e) {

	    }

	    return "play";
	}

	@Override
	protected void onCancelled() {
	    super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
	    if (("play".equals(result)) && (mp != null)) {
		try {
		    BroadcastTask1 tt = new BroadcastTask1();
		    tt.execute();
		} catch (Exception e) {

		}
		// Saves Uistataus as 1 and the playing url in the playstatus preferences.
		SharedPreferences share = getSharedPreferences("playstatus",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt("Uistataus", 1);
		editor.putString("url", _url);
		editor.commit();
	    }
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

    }

    class BroadcastTask1 extends AsyncTask<String, Integer, String> {
	public BroadcastTask1() {

	}

	/**
	 * start runs on a worker thread; onPostExecute then sends COM.BON.ILISTEN.DESSMESPROGRESS on
	 * the UI thread once mp is set.
	 */
	@Override
	protected String doInBackground(String... params) {
	    try {
		if (mp != null) {
		    mp.start();
		    System.out.println("播放");
		}
	    } catch (Exception e) {

	    }

	    return "play";
	}

	@Override
	protected void onCancelled() {
	    super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
	    if (("play".equals(result)) && (mp != null)) {
		try {
		    Intent intent2 = new Intent(
			    "COM.BON.ILISTEN.DESSMESPROGRESS");
		    sendBroadcast(intent2);
		} catch (Exception e) {

		}
	    }
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

    }

    class handlerSeekTime extends Handler {

	public handlerSeekTime(Looper looper) {
	    super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    Intent intent = new Intent();
	    intent.setAction(SEEKACTION);
	    // Position and duration stay -1 when reading the player fails, and the broadcast is still
	    // sent with those values.
	    int timeNow = -1;
	    int timeAll = -1;
	    try {
		timeNow = mp.getCurrentPosition();
		timeAll = mp.getDuration();
		intent.putExtra("timenow", timeNow);
		intent.putExtra("timeall", timeAll);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    intent.putExtra("title", title);
	    intent.putExtra("url", path);
	    intent.putExtra("nowPercent", nowPercent);
	    sendBroadcast(intent);
	}

    }

    class seekbarThread extends Thread {
	int seconds;

	@Override
	public void run() {
	    super.run();

	    // The flag is checked once per second; a new handler bound to the main looper is made each
	    // tick, so handleMessage and its broadcast run on the UI thread.
	    while (isplaying) {

		System.gc();
		handlerSeekTime ah = new handlerSeekTime(Looper.getMainLooper());
		ah.sendEmptyMessage(0);
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    class seekbarBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    Log.i("MainActivity", "播放地址" + path);
	    Log.i("MainActivity", "截取的地址" + path.substring(0, 4));
	    if (!path.substring(0, 4).equals("rtsp")) {
		Log.i("MainActivity", "播放地址" + path);
		int musicTime = mp.getDuration();
		int progress = intent.getIntExtra("progress", -1);
		int progressMax = intent.getIntExtra("progressMax", -1);
		mp.seekTo(progress * musicTime / progressMax);
	    }
	}
    }
}
