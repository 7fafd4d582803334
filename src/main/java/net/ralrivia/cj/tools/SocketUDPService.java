package net.ralrivia.cj.tools;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

import net.ralrivia.cj.activity.LoadActivity;
import net.ralrivia.cj.activity.R;

/**
 * Socket 消息推送服务 通过UDP广播模拟
 */
public class SocketUDPService extends Service {

	public static int UDP_PORT = Integer.getInteger("cj.udp.port", 60003);
	public static String address = System.getProperty("cj.udp.host", "10.0.0.203");
	public static Notification myNotification;
	public static NotificationManager myNotificationManager = null;
	// 手动触发广播的动作
	public static String action = "CHANGJIANGFASONGGUANGBO";
	String temp = "";

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("MainActivity", "create");

		// 注册广播接收器
		updateReceiver receiver = new updateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		registerReceiver(receiver, filter);
		
		// 注册广播接收器
	   	IntentFilter filter_off = new IntentFilter("android.intent.action.SCREEN_OFF");
	   	PowerOff mScreenOffReceiver_off = new PowerOff();
    	registerReceiver(mScreenOffReceiver_off, filter_off);
    	// 注册广播接收器
	   	IntentFilter filter_on = new IntentFilter("android.intent.action.SCREEN_ON");
	   	PowerOn mScreenOffReceiver_on = new PowerOn();
    	registerReceiver(mScreenOffReceiver_on, filter_on);
    	
    	System.out.println("开启服务");
	}

	/**
	 * 停止UDP连接
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("MainActivity", "destory");
		SocketUDP.ConnectStop();
	}

	// 开启服务
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("MainActivity", "start");
		new SocketUDP(address, UDP_PORT, this);
	}

	/**
	 * service启动后与activity的通信接口
	 * 
	 * @param intent
	 * @return
	 */
	public IBinder onBind(Intent intent) {
		Log.i("MainActivity", "ibinder");
		return null;
	}

	/**
	 * 接受到广播信息后生成notification
	 * 
	 * @param message
	 */
	public void notification(String message) {

		CharSequence contentTitle; // 通知栏标题

		myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = null;

		Intent intentsub = new Intent();

		String defaultLauncher = "net.ralrivia.cjsjt.activity";

		ActivityManager mng = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList_bb = mng.getRunningTasks(1);
		if (!taskList_bb.isEmpty()) {
			System.out.println("---------------包名-----------"
					+ taskList_bb.get(0).topActivity.getPackageName());
			if (defaultLauncher
					.equals(taskList_bb.get(0).topActivity.getPackageName())) {
				intentsub.setComponent(new ComponentName(this, LoadActivity.class));
				Log.i("MainActivity", "运行运行在栈顶");
			}else{
				intentsub.setComponent(new ComponentName(this, LoadActivity.class));
			}
		}else{
			intentsub.setComponent(new ComponentName(this, LoadActivity.class));
		}
		

		intentsub.setAction(Intent.ACTION_VIEW);
		contentIntent = PendingIntent
				.getActivity(this, 0, intentsub, 0);

		myNotification = new Notification();
		// 点击后自动清除通知
		myNotification.flags = Notification.FLAG_AUTO_CANCEL;
		myNotification.icon = R.drawable.icon;

		myNotification.defaults = Notification.DEFAULT_SOUND;// 默认声音
		Log.i("MainActivity", "title    " + message);

		if (message.contains("，")) {
			String title = message.substring(0, message.indexOf("，"));
			String ss = message.substring(message.indexOf("，") + 1,
					message.length());
			myNotification.setLatestEventInfo(this, title, ss, contentIntent);
		} else {
			contentTitle = "接收到远端消息";
			myNotification.setLatestEventInfo(this, contentTitle, message,
					contentIntent);
		}

		myNotificationManager.notify(16, myNotification);

	}

	class updateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.i("MainActivity", "发送广播");
			String title = intent.getStringExtra("temp");
			Log.i("Main", title);
			notification(title);
		}
	}
}
