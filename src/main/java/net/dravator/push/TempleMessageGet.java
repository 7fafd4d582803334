/*
 * Polls the push server and passes each non-empty message to the service as an app-local
 * broadcast. The constructor builds the polling URL and, when the "pushstatus" preference is
 * absent or "1", creates one shared Runnable. ConnectStart posts it at once, and each run reposts
 * itself on the static Handler until ConnectStop removes it. All state is static, so the latest
 * constructor call sets the URL and Context for every run.
 */
package net.dravator.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.comm.ParseXML;

import org.xml.sax.InputSource;

public class TempleMessageGet {
	TelephonyManager tm;
	static String imei = "";
	static InputStream input = null;
	static Context _context;
	static ParseXML parse = null;
	/**
	 * Delay between polls in milliseconds; set_time changes it from the next repost on.
	 */
	private static int _time = 10000;
	public static String _path = "";
	public static Timer timer = null;
	public static TimerTask temerTask = null;
	/**
	 * Created when the class is initialised, so posted runs execute on that thread's Looper.
	 */
	private static Handler handler = new Handler();
	static Runnable runnable = null;
	ParamEntity paramEntity;

	public static void set_time(int _time) {
		TempleMessageGet._time = _time;
	}

	// 连接消息数据接口
	public TempleMessageGet(String path, Context _context) {
		TempleMessageGet._context = _context;

		paramEntity = BApp.getIns().getParamEntity();
		TempleMessageGet._path = PushOrUpdateUrlUnits.getLastUrl(path,
				paramEntity);
		System.out.println("执行地址是:" + _path);

		String info = _context.getSharedPreferences("push", 0).getString(
				"pushstatus", null);
		// A missing preference counts as enabled; any value other than "1" skips creating the
		// poller.
		if (info == null || info.equals("1")) {
			parse = new ParseXML();
			// Built once per process; each run reads _path, _context and parse from static fields,
			// so later constructor calls still change what it fetches.
			if (runnable == null) {
				runnable = new Runnable() {
					@Override
					public void run() {
						int random = (int) (Math.random() * 10) * 1000;
						TempleMessageGet.input = TempleMessageGet.parse
								.getFile(TempleMessageGet._path + "&par="
										+ Math.random() * 1000);
						if (TempleMessageGet.input != null) {
							// Cleared before parsing so a response that yields no content is not
							// taken for the previous message.
							ParseMessageXML.content = "";
							TempleMessageGet.parse.parseXml(
									new ParseMessageXML(), new InputSource(
											new BufferedInputStream(
													TempleMessageGet.input)));
							if (ParseMessageXML.content.trim().length() == 0) {
							} else {
								// setPackage keeps the broadcast inside this app, and broadcastId
								// lets the service's receiver ignore intents from other senders.
								Intent intent = new Intent();
								intent.setAction(TempleMessageGetService.action);
								intent.setPackage(TempleMessageGet._context
										.getPackageName());
								intent.putExtra("broadcastId",
										TempleMessageGetService.broadcastId);
								intent.putExtra("content",
										ParseMessageXML.content);
								intent.putExtra("hasprog",
										ParseMessageXML.hasprog);
								intent.putExtra("attribute",
										ParseMessageXML.attribute);
								intent.putExtra("progid",
										ParseMessageXML.progid);
								TempleMessageGet._context.sendBroadcast(intent);
							}
						}
						// Reposted after every run, whether or not a response or a message
						// arrived.
						TempleMessageGet.handler.postDelayed(this,
								TempleMessageGet._time);

					}
				};
			}

		}

	}

	public String readToString(InputStream inputStream) {
		String result = null;
		Reader reader = new BufferedReader(new InputStreamReader(inputStream));
		try {
			char[] temp = new char[inputStream.available()];

			while (true) {
				int len = reader.read();
				if (len == -1) {
					break;
				}
				reader.read(temp, 0, len);
			}
			result = new String(temp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void ConnectStop() {
		handler.removeCallbacks(runnable);
	}

	public static void ConnectStart() {
		// Removes any pending run first, so repeated starts never queue two polling loops.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 0);
	}

	/**
	 * Returns 0 when the package lookup fails; the name getter below returns "" in that case.
	 */
	public int getApkVerCode() {
		int verCode = 0;
		PackageManager pm;
		PackageInfo pi;
		try {
			pm = _context.getPackageManager();
			pi = pm.getPackageInfo(_context.getPackageName(), 0);
			verCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public String getApkVerName() {
		PackageManager pm;
		String verName = "";
		PackageInfo pi;
		try {
			pm = _context.getPackageManager();
			pi = pm.getPackageInfo(_context.getPackageName(), 0);
			verName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
}
