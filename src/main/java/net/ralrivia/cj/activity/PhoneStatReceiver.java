/*
 * Reacts to phone broadcasts: an outgoing call is only logged, while the phone ringing sends the
 * COM.BON.FINISHMAINACTIVITYBROADCAST action.
 */
package net.ralrivia.cj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 类实现描述：监听电话状态，配合android.permission.PROCESS_OUTGOING_CALLS ，PHONE_STATE权限
 */
public class PhoneStatReceiver extends BroadcastReceiver {

  private static final String TAG = "PhoneStatReceiver";
  /**
   * Static, so it outlives each receiver instance; an outgoing call clears it, and the off-hook
   * branch logs only while it is true.
   */
  private static boolean incomingFlag = false;
  private static String incoming_number = null;

  @Override
  public void onReceive(Context context, Intent intent) {
	Intent intentq = new Intent();
	intentq.setAction(MusicService.MUSICACTION);
	if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {

	  incomingFlag = false;
	  String phoneNumber = intent
		  .getStringExtra("android.intent.extra.PHONE_NUMBER");
	  Log.i(TAG, "call OUT:" + phoneNumber);

	} else {
	  TelephonyManager tm = (TelephonyManager) context
		  .getSystemService(Context.TELEPHONY_SERVICE);
	  // Every broadcast that is not an outgoing call is classified by the current call state from
	  // TelephonyManager, not by the intent's extras.
	  switch (tm.getCallState()) {
	  case TelephonyManager.CALL_STATE_RINGING:
		// 发送广播
		Log.i("MainActivity", "发送关闭的广播");
		Intent intentq2 = new Intent();
		intentq2.setAction("COM.BON.FINISHMAINACTIVITYBROADCAST");
		context.sendBroadcast(intentq2);

		break;
	  case TelephonyManager.CALL_STATE_OFFHOOK:
		if (incomingFlag) {
		  Log.i(TAG, "incoming ACCEPT :" + incoming_number);
		}
		break;
	  case TelephonyManager.CALL_STATE_IDLE:
		break;
	  }
	}

  }
}
