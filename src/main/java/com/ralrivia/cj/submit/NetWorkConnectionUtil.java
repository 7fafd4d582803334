/*
 * Reports whether the device has an active network that is both available and connected, giving
 * false for a null context, a missing connectivity service or no active network.
 */
package com.ralrivia.cj.submit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * 功能：获取网络连接信息
 * 
 */
public class NetWorkConnectionUtil {

	/**
	 * 功 能:判断网络是否链接上
	 * 参 数:Context上下文句柄
	 * 返 回：： netWorkConnection true:网络链接上，false:网络没有链接上
	 */
	public static boolean connectionNetWork(Context context) {
		boolean netWorkConnection=false;
		if(context==null){
			return netWorkConnection;
		}
		Object obj=context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(obj==null){
			return netWorkConnection;
		}
		ConnectivityManager 	connectivityManager=(ConnectivityManager)obj;
		NetworkInfo netWorkInfo=connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which keeps the false
		// default.
		if (netWorkInfo!=null){ 
			// 当前网络可用且已连接
			if (netWorkInfo.isAvailable() && netWorkInfo.isConnected()) {
				netWorkConnection = true;
			}
			else{
				netWorkConnection = false;
			}
		}
            
		return netWorkConnection;
	}

}
