/*
 * Builds a request URL by appending device and app parameters from a ParamEntity to a base URL as
 * query parameters.
 */
package net.dravator.push;

import java.net.URLEncoder;

public class PushOrUpdateUrlUnits {

	static String split = "&";

	/**
	 * The base url must already carry a query part, because the first parameter is joined with
	 * "&". Most values go through URLEncoder.encode with the platform default charset, while
	 * channelid is a fixed literal and push is appended as is.
	 */
	public static String getLastUrl(String url, ParamEntity paramEntity) {
		System.out.println("imsi:" + paramEntity.getImei());
		return String.valueOf(url) + "&sys="
				+ URLEncoder.encode(paramEntity.getSys()) + split + "os="
				+ URLEncoder.encode(paramEntity.getOs()) + split + "appVer="
				+ URLEncoder.encode(paramEntity.getCurrVer()) + split + "uid="
				+ split + "imei=" + URLEncoder.encode(paramEntity.getImei())
				+ split + "imsi=" + URLEncoder.encode(paramEntity.getImsi())
				+ split + "currVer="
				+ URLEncoder.encode(paramEntity.getCurrVer()) + split
				+ "verCode=" + URLEncoder.encode(paramEntity.getVerCode())
				+ split + "verName="
				+ URLEncoder.encode(paramEntity.getVerName()) + split + "sid="
				+ URLEncoder.encode(paramEntity.getSid()) + split
				+ "deviceToken="
				+ URLEncoder.encode(paramEntity.getDeviceToken()) + split
				+ "channelid=xhmm" + split + "push=" + paramEntity.getPush();
	}

}
