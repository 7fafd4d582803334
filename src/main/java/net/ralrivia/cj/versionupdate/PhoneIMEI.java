/*
 * Reads the raw device ID and subscriber ID from the telephony service. Unlike the utils variant,
 * it has no MAC fallback, so either value may be null.
 */
package net.ralrivia.cj.versionupdate;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneIMEI {
	/**
	 * Reassigned on every call; no state carries over between calls.
	 */
	static TelephonyManager telephonyManager;
	
	public static String getPhoneIMEI(Context mContext){
		telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		  String imei = telephonyManager.getDeviceId();
		 
		  return imei;
	}
	
	public static String getPhoneIMSI(Context mContext)
	{
		telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		  String imsi = telephonyManager.getSubscriberId();

		  return imsi;
	}
}
