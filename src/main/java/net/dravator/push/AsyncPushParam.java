/*
 * Registers the device's parameters with the push server once, on a background thread.
 * submitpushparam queues a task that reads a "status" flag in the "firstentityApp" preferences.
 * The task fetches the parameter URL only while that flag is "0", then sets it to "1" so later
 * calls skip the request. The listener's callback runs in both branches, on the executor's thread.
 */
package net.dravator.push;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.comm.ParseXML;

/**
 * 异步推送参数
 * 
 */
public class AsyncPushParam {

	private static AsyncPushParam instance;

	/**
	 * A single worker thread, so submitted tasks run one at a time in the order queued.
	 */
	private ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	public static AsyncPushParam getInstance() {
		if (null == instance) {
			instance = new AsyncPushParam();
		}
		return instance;
	}

	public void submitpushparam(final Context context,
			final ExecuteListener executeListener) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (context.getSharedPreferences("firstentityApp", 0)
						.getString("status", "0").equals("0")) {
					new ParseXML().getFile(PushOrUpdateUrlUnits.getLastUrl(
							"http://push.example/wapadmin/push/webPushData.aspx?action=setSysParameter",
							BApp.getIns().getParamEntity()));
					context.getSharedPreferences("firstentityApp", 0).edit()
							.putString("status", "1").commit();
					executeListener.callback();
				} else {
					executeListener.callback();
				}
			}
		});
	}

	public interface ExecuteListener {
		void callback();
	}
}
