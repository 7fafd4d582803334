/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the real library: the served jar
 * does not load here. Only the members the app calls; nothing is counted or sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
		Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
