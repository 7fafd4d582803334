/*
 * Keeps the message poller running and turns its broadcasts into status-bar notifications.
 * onCreate registers receivers for the private action and for screen-off and screen-on, and
 * constructs TempleMessageGet with the data URL. onStart then begins polling. Each matching
 * broadcast reaches notification(), which posts a notification that opens LoadActivity with the
 * message extras. onDestroy stops polling and restarts the service when "pushstatus" is "1".
 */
package net.dravator.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.UUID;

import net.ralrivia.cj.activity.LoadActivity;
import net.ralrivia.cj.activity.R;

public class TempleMessageGetService extends Service {

	public static Notification myNotification;// 消息通知
	public static NotificationManager myNotificationManager = null;
	static String action = "cjsjt_v1.6";
	/**
	 * Random for each process, so only broadcasts from this process's poller carry a matching id.
	 */
	static final String broadcastId = UUID.randomUUID().toString();
	String temp = "";

	int id = 16;

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册广播变量
		updateReceiver update = new updateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);

		registerReceiver(update, filter);

		// 接受屏幕的状态改变
		IntentFilter filter_off = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// register the ScreenOffReceiver
		TemplePowerOff mScreenOffReceiver_off = new TemplePowerOff();
		registerReceiver(mScreenOffReceiver_off, filter_off);

		IntentFilter filter_on = new IntentFilter(Intent.ACTION_SCREEN_ON);
		TemplePowerOn mScreenOffReceiver_on = new TemplePowerOn();
		registerReceiver(mScreenOffReceiver_on, filter_on);

		// Only the constructor runs here; polling begins when onStart calls ConnectStart.
		new TempleMessageGet("http://push.example/wapadmin/push/webPushData.aspx?action=getPushData", this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int id) {
		int _id = 1;
		return super.onStartCommand(intent, _id, id);
	}

	// 服务销毁
	@Override
	public void onDestroy() {
		super.onDestroy();

		TempleMessageGet.ConnectStop();

		SharedPreferences share = getSharedPreferences("push", 0);
		String Str = share.getString("pushstatus", "0");
		// Restarts only on an explicit "1"; here a missing value reads as "0", unlike the poller's
		// own check.
		if ("1".equals(Str)){
			Intent localIntent = new Intent();
			localIntent.setClass(this, TempleMessageGetService.class);
			startService(localIntent);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Runs on every start request and restarts the poll immediately.
		TempleMessageGet.ConnectStart();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 收到网络中的消息，并通知
	// 自定义消息
	public void notification(String progid, String attribute, String hasprog,
			String content) {
		myNotificationManager = TempleNotificationManagerUnits
				.getNotificationManager(this);
		Intent intentsub = new Intent();
		intentsub.setClass(this, LoadActivity.class);
		intentsub.setAction(Intent.ACTION_VIEW);
		intentsub.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// A null or empty progid becomes "0". The value is also the request code and notification
		// id, so it must parse as an integer, and a new message with the same progid replaces the
		// earlier notification.
		String progid1 = "0";
		if (!TextUtils.isEmpty(progid))
			progid1 = progid;

		intentsub.putExtra("status", "push");
		intentsub.putExtra("progId", progid1);
		intentsub.putExtra("attribute", attribute);
		intentsub.putExtra("hasprog", hasprog);
		intentsub.putExtra("content", content);
		// FLAG_UPDATE_CURRENT makes a reused request code carry this message's extras instead of
		// the older ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				Integer.valueOf(progid1), intentsub,
				PendingIntent.FLAG_UPDATE_CURRENT);

		myNotification = new Notification();
		// 设置属性值
		myNotification.icon = R.drawable.icon;
		// Auto-cancel dismisses the notification once the user taps it.
		myNotification.flags = Notification.FLAG_AUTO_CANCEL;
		myNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.notification_message);
		myNotification.defaults = Notification.DEFAULT_SOUND;
		myNotification.contentView.setTextViewText(R.id.notification_title,
				getResources().getString(net.dravator.player.R.string.app_name));
		myNotification.contentView.setTextViewText(R.id.notification_time,
				getSystemTime());
		myNotification.contentView.setTextViewText(R.id.notification_content,
				ParseMessageXML.content);
		myNotification.contentIntent = pendingIntent;

		myNotificationManager.notify(Integer.valueOf(progid1),
				myNotification);
	}

	/**
	 * Formats the current time as hour:minute with an unpadded hour and a zero-padded minute. For
	 * example, 9:05 gives "9:05" and 14:30 gives "14:30".
	 */
	public String getSystemTime() {
		String time;
		Calendar c = Calendar.getInstance();

		if (c.get(Calendar.MINUTE) >= 10)
			time = c.get(Calendar.HOUR_OF_DAY) + ":"
					+ c.get(Calendar.MINUTE);
		else
			time = c.get(Calendar.HOUR_OF_DAY) + ":0" + c.get(Calendar.MINUTE);
		return time;
	}

	class updateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Drops any intent whose broadcastId differs from this process's id, including intents
			// that carry none.
			if (!broadcastId.equals(intent.getStringExtra("broadcastId")))
				return;
			String progid = intent.getStringExtra("progid");
			String attribute = intent.getStringExtra("attribute");
			String hasprog = intent.getStringExtra("hasprog");
			String content = intent.getStringExtra("content");
			notification(progid, attribute, hasprog, content);
		}
	}

}
