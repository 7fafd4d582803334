/*
 * Reads device identity values for submission: the subscriber IMSI and line number from the
 * telephony service, and the first non-loopback address found across network interfaces. The two
 * telephony getters return "" instead of null, so callers can put the results straight into
 * request maps.
 */
package com.ralrivia.cj.submit;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取手机信息工具类
 */
public class PhoneUtil {

	/**
	 * Shared by both telephony getters and reassigned on every call.
	 */
	static TelephonyManager telephonyManager;

	/**
	 * 获取手机IMSI
	 * 
	 */
	public static String getPhoneIMSI(Context mContext) {
		String imsi=null;
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			// Can be null, for example without a SIM, which is turned into "" below.
			imsi = telephonyManager.getSubscriberId();
		}
		if(imsi==null){
			imsi="";
		}
		return imsi;
	}

	/**
	 * 获取手机电话号码
	 * 
	 */
	public static String getPhoneNo(Context mContext) {
		String phoneNo=null;
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			phoneNo = telephonyManager.getLine1Number();
		}
		if(phoneNo==null){
			phoneNo="";
		}
		return phoneNo;

	}

	/**
	 * 获取手机IP地址（第一个非回环地址）
	 * 
	 */
	public static String getPhoneIp(Context mContext) {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					// The first non-loopback address in interface enumeration order wins, whether
					// IPv4 or IPv6.
					if (!inetAddress.isLoopbackAddress()) {
						String ip=inetAddress.getHostAddress().toString();
						if(ip==null){
							ip=" ";
						}
						return ip;
					}
				}
			}
		} catch (SocketException ex) {
			Log.i("tag", "ERROR: PhoneUtil webdataSubmit "+ex.toString());
		}
		// Returned when no non-loopback address exists or enumeration fails, so these cases do not
		// produce null.
		return "1";
	}

   
}
