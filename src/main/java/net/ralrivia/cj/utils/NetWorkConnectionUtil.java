/*
 * Answers two connectivity questions. One asks the system connectivity service whether an active
 * network is both available and connected. The other tries to open an HTTP connection to a given
 * URL and reads its response code.
 */
package net.ralrivia.cj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 判断网络连接是否可用,及Url是否能正常访问
 */
public class NetWorkConnectionUtil {

	/**
	 * 判断网络连接是否可用
	 * @return true,可用;false,不可用
	 */
	static public boolean connectionNetWork(Context context){
		boolean boo = false;
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network leaves the result false.
		if(netWorkInfo != null){
			if(netWorkInfo.isAvailable() && netWorkInfo.isConnected()){
				boo = true;// 可用
			}else{
				boo = false;// 不可用
			}
		}
		return boo;
	}
	
	/**
	 * 判断url是否能正常访问
	 * @param strUrl
	 * 地址格式不正确,返回false
	 * 否则返回true
	 */
	static public boolean connectionUrlValid(String strUrl){
		// Starts true; only a malformed URL turns it false, so a non-200 code or an I/O failure
		// still returns true.
		boolean connectionFalg = true;
		URL url = null;
	    try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {
			Log.i("tag", "url format error");
			connectionFalg = false;
			return connectionFalg;
		}
		
		try {
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
			// Limits only the connect phase to 5 seconds; reading the response code has no timeout
			// set here.
			urlConnection.setConnectTimeout(5000);
			if(urlConnection.getResponseCode() == 200){// 200:响应码，请求成功
				connectionFalg = true;
			}
		} catch (IOException e) {
			Log.i("tag", "url connection timeOut");
		}
		return connectionFalg;
	}
}
