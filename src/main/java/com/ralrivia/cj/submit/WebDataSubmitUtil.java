/*
 * Submits the same level-change request as the service, but synchronously and with values read
 * live from PhoneUtil. It sends the request through WSHelper and parses the reply into a
 * ResultEntity via JsonParse. It is a singleton whose context must be set with setmContext before
 * submitAppState, since the telephony lookups need it.
 */
package com.ralrivia.cj.submit;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据提交web服务器工具类
 * 
 */
public class WebDataSubmitUtil {

	private Context mContext;
	/**
	 * The single shared instance; the private constructor keeps it the only one.
	 */
	static WebDataSubmitUtil webDataSubmitUtil = new WebDataSubmitUtil();

	private WebDataSubmitUtil() {
	}

	public static WebDataSubmitUtil getDataSubmitUtil() {
		return webDataSubmitUtil;
	}
	

	/**
	 * The stored context stays after the call and is shared by every caller of the singleton.
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 命令中心提交启动，或停止状态信息数据接口
	 * 
	 * @param stateType
	 *            为手机停止或启动状态，2启动，0停止
	 * */
	public Object submitAppState(String stateType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(WebAccessUrl.phonenumber, PhoneUtil.getPhoneNo(mContext));
		map.put(WebAccessUrl.imsi, PhoneUtil.getPhoneIMSI(mContext));
		// Falls back to "1" when no address is found.
		map.put(WebAccessUrl.userip, PhoneUtil.getPhoneIp(mContext));
		map.put(WebAccessUrl.userlevel, stateType);
		map.put(WebAccessUrl.failuretime, "");

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put(WebAccessUrl.origin, WebAccessUrl.startAppState);
		map1.put(WebAccessUrl.operator, "");
		map1.put(WebAccessUrl.optFlag1, "");
		map1.put(WebAccessUrl.optFlag2, "");
		map1.put(WebAccessUrl.optFlag3, "");
		map1.put(WebAccessUrl.timeStamp, "");
		
	 	JSONObject  jsonObject=new JSONObject(map1);
		String   jsonString=jsonObject.toString();
		
		map.put(WebAccessUrl.clientObject, jsonString);
		String[] key = { WebAccessUrl.phonenumber, WebAccessUrl.imsi, WebAccessUrl.userip, WebAccessUrl.userlevel, WebAccessUrl.failuretime,
				WebAccessUrl.clientObject };
		// Runs the network call on the calling thread; gives null text on failure.
		String result = WSHelper.GetResponse(WebAccessUrl.namespace, WebAccessUrl.method, WebAccessUrl.webUrl, map, key);
		JsonParse jsonParse = JsonParse.getJsonParse();
		// A null or empty reply gives null; otherwise a ResultEntity filled through its setters.
		Object object = jsonParse.parseWebDataToObject(null, result, ResultEntity.class);
		return object;
	}
}
