/*
 * Builds the query string of device and app details sent with a version-update request. It gathers
 * the app's version from the package manager and the identifiers from the utils PhoneIMEI, then
 * URL-encodes and joins them into key=value pairs with no leading '?'.
 */
package net.ralrivia.cj.versionupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.URLEncoder;

public class SubmitParmasUtil {
	public static String appendUrl(Context context, String mPhoneType, String mobileSystemNo){
		
		// The defaults 0 and "" are used when the package info cannot be read.
		int  ver =0;
		String  currver="";
		
		PackageInfo packageInfo = getApkVerCode(context); //获取应用安装包信息
		if (packageInfo != null){
			ver = packageInfo.versionCode;//获取应用内部版本
			currver=packageInfo.versionName;//获取应用本版本名
		}
		// Encoded below without a null check, so this must be non-null; it may come from the MAC
		// fallback.
		String imei=net.ralrivia.cj.utils.PhoneIMEI.getPhoneIMEI(context);
		String imsi=net.ralrivia.cj.utils.PhoneIMEI.getPhoneIMSI(context);
		// A null or empty IMSI becomes an empty value rather than being encoded.
		if(imsi==null || "".equals(imsi)){
			imsi="";
		}else{
			imsi = URLEncoder.encode(imsi);
		}
		
		// The currVer, verName and deviceToken values all carry the version name, and uid is left
		// empty. For example, version code 12 and name 1.2.0 give
		// "&currVer=1.2.0&verCode=12&verName=1.2.0". The one-argument encode uses the platform
		// default charset.
		String url="sys=" + URLEncoder.encode(mPhoneType)
			+"&os=" + URLEncoder.encode(mobileSystemNo) 
			+"&uid=" 
			+"&imei=" + URLEncoder.encode(imei)
			+"&imsi=" + imsi
			+"&currVer=" + URLEncoder.encode(currver)
			+"&verCode=" + ver
			+"&verName=" + URLEncoder.encode(currver)
			+"&sid=cjsjt"
			+"&deviceToken=" + URLEncoder.encode(currver)
			+"&push=off";
		
		return url;
	}	
	
	/**
	 * 获取应用安装包信息
	 * @return
	 */
	 public static PackageInfo getApkVerCode(Context context)
	 	{
		 PackageInfo pi = null; 
		 try
		 { 
		   PackageManager pm = context.getPackageManager(); 
		   // Flags 0 requests the basic package info; a missing package yields null.
		   pi = pm.getPackageInfo(context.getPackageName(), 0); 
		 } 
		 catch (PackageManager.NameNotFoundException e) 
		 { 
			 e.printStackTrace(); 
		 } 
		 return pi; 
	 }
}
