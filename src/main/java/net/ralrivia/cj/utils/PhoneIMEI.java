/*
 * Reads phone identifiers from the telephony service. The device ID falls back to the Wi-Fi MAC
 * address when it is missing or empty. The static telephonyManager field is reassigned on every
 * call.
 */
package net.ralrivia.cj.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class PhoneIMEI {
	static TelephonyManager telephonyManager;
	
	public static String getPhoneIMEI(Context mContext){
		telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		  String imei = telephonyManager.getDeviceId();
		  // Either null or "" triggers the fallback, so the result can still be null if the MAC
		  // lookup yields null.
		  if (imei == null || "".equals(imei)) {
			  imei = getMacAddress(mContext);
		  }
		  return imei;
	}
	
	public static String getPhoneIMSI(Context mContext)
	{
		telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		  // May be null; callers such as SubmitParmasUtil check for null and empty.
		  String imsi = telephonyManager.getSubscriberId();	   
		  return imsi;
	}
	
	/**
     * 根据wifi信息获取本地mac地址
     */
    public static String getMacAddress(Context context) {
        // Reads the MAC of the current Wi-Fi connection info.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return  info.getMacAddress();
    }
}
