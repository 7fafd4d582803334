/*
 * Reports whether external storage can be used; both methods return true only when its state is
 * exactly MEDIA_MOUNTED, so read-only or shared media count as unavailable.
 */
package net.dravator.web;

import android.content.Context;
import android.os.Environment;

/**
 * 判断SDCARD是否可用
 */

public class SdCardExists {
	public static boolean SdCardState(Context context) {
		boolean sdcardResult = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdcardResult = true;
		} else {
			sdcardResult = false;
		}
		return sdcardResult;
	}
	public static boolean SdCardStatesNoWarn(Context context){
		boolean sdcardResult = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdcardResult = true;
		} else {
			sdcardResult = false;
		}
		return sdcardResult;
	}
}
