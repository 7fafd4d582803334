/*
 * Runs a background thread that reports the phone's start or stop level to the SOAP endpoint named
 * in WebAccessUrl. Each onStart reads the level, phone number, IMSI and IP from the intent extras
 * and starts a new worker thread. The worker sleeps for the chosen interval and then submits. It
 * repeats until the server answers with a non-empty result field or the attempt cap is reached.
 * The worker reads state, the submission fields and the loop guard that onStart writes.
 */
package com.ralrivia.cj.submit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * 启动或停止一个线程，线程指定提交一个网络接口
 * 
 */
public class SubmitDataNetWorkInterceptService extends Service {
	private String phoneNum;// 手机电话号
	private String imsi; // 手机的IMSI标识
	private String phoneIp;// 手机ip
	/**
	 * Default before any onStart; overwritten by the "levelState" extra.
	 */
	private String state = WebAccessUrl.stopAppState; // 手机停止，启动状态,2：启动，0：停止
	public static Context context;
	public String openTianyi = WebAccessUrl.openTianyi; // 启用或关闭，2：启用，0：关闭
	public static String start = "start";
	public static String stop = "stop";
	public static String split = "split";
	/**
	 * Attempts made by the current run; reset in onStart.
	 */
	int count = 0;
	/**
	 * Loop guard for the worker, cleared once a result arrives or the attempt cap is reached.
	 */
	private boolean isInstercept = true;

	public String responseCode = WebAccessUrl.requestSuccess;
	/**
	 * Delay in milliseconds before each attempt; set in onStart.
	 */
	public int submitSplitTime = 20000;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// All five values come from the starting intent's extras; a missing extra reads as
			// null and is sent as such.
			state = bundle.getString("levelState");
			phoneNum = bundle.getString("phoneNum");
			imsi = bundle.getString("imsi");
			phoneIp = bundle.getString("phoneIp");
			String stateTag= bundle.getString("splitTag");
			// "split" selects a 15 s delay between attempts; any other tag, including a missing
			// one, selects 3 s.
			if (split.equals(stateTag)) {
				submitSplitTime = 15000; // 线程执行时间 （毫秒）
			}else{
				submitSplitTime = 3000; // 线程执行时间 （毫秒）
			}
			
			try {
				// Resets the guard and counter before a fresh worker starts; any earlier worker
				// still running sees the same reset fields.
				isInstercept = true;
				count = 0;
				Thread submitDataNetWorkTread = new Thread(backgroudWork);
				submitDataNetWorkTread.start();
			} catch (Exception e) {
				Log.i("tag", "SubmitDataNetWorkInterceptService ==> start submitDataNetWorkTread error ");
			}

		}
	}

	private Runnable backgroudWork = new Runnable() {
		@Override
		public void run() {
			try {
				while (!Thread.interrupted()) {
					if (isInstercept) {
						Thread.sleep(submitSplitTime);
						// Trace: with count 0, 1 and 2 the guard stays set; on the pass where
						// count is 3 the guard is cleared but that attempt still submits, so a run
						// makes at most four submissions, each after a sleep.
						if (count >= 3) {
							isInstercept = false;
						}
						count++;
						submitData();
					} else {
						break;
					}
				}
			} catch (InterruptedException e) {
				System.out.println("thread stop" + e.getMessage());
			}
		}
	};

	public void submitData() {
		String code = submitAppState(state);
		// Any non-empty result, whatever its value, ends the attempts; a null from a failed call
		// or parse lets the worker try again.
		if (code != null && !"".equals(code)) {
			isInstercept = false;
		}
	}

	/**
	 * 功 能: 提交手机启动或停止状态 参 数: stateType为手机停止或启动状态，2启动，0停止 返 回： :
	 * 服务端返回的result值，失败时为null
	 */
	public String submitAppState(String stateType) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(WebAccessUrl.phonenumber, phoneNum);
		map.put(WebAccessUrl.imsi, imsi);
		map.put(WebAccessUrl.userip, phoneIp);
		map.put(WebAccessUrl.userlevel, stateType);
		// These keys must match the key array below, which fixes the order of the SOAP properties.
		map.put(WebAccessUrl.failuretime, "");

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put(WebAccessUrl.origin, openTianyi);
		map1.put(WebAccessUrl.operator, "");
		map1.put(WebAccessUrl.optFlag1, "");
		map1.put(WebAccessUrl.optFlag2, "");
		map1.put(WebAccessUrl.optFlag3, "");
		map1.put(WebAccessUrl.timeStamp, "");

		// The client details travel as one JSON string inside the clientObject property, not as
		// separate SOAP properties.
		JSONObject jsonObject = new JSONObject(map1);
		String jsonString = jsonObject.toString();

		map.put(WebAccessUrl.clientObject, jsonString);
		String[] key = { WebAccessUrl.phonenumber, WebAccessUrl.imsi, WebAccessUrl.userip, WebAccessUrl.userlevel, WebAccessUrl.failuretime,
				WebAccessUrl.clientObject };
		String result = GetResponse(WebAccessUrl.namespace, WebAccessUrl.method, WebAccessUrl.webUrl, map, key);
		// Takes only the "result" field of the JSON reply; null for an empty reply or a parse
		// error.
		String responseResult = parseWebDataToObject(null, result);
		return responseResult;
	}

	/**
	 * 功 能: web数据解析，取出其中的result字段 参 数: key:外层json的键（可为空） strArray:为web数据 返 回： :
	 * result字段的字符串值，解析失败时为null
	 */
	public String parseWebDataToObject(String key, String strArray) {
		String responseVal = null;
		try {
			if (strArray != null && !"".equals(strArray)) {
				JSONObject jsonObject = null;
				if (key != null && !"".equals(key)) {
					jsonObject = new JSONObject(strArray);
					strArray = jsonObject.get(key).toString();
				}

				if (strArray != null && !"".equals(strArray)) {
					if (jsonObject == null) {
						jsonObject = new JSONObject(strArray);
					}
					// Read from the outer object even when a key was given, because the key only
					// replaced strArray.
					responseVal = (String) jsonObject.get("result").toString();
				}

			}
		} catch (Exception e) {
			Log.i("tag", "JsonParse-->parseWebDataToObject() ERROR: " + e.toString());
		}
		return responseVal;
	}

	/**
	 * 功 能: 访问web service 参 数: namespace :namespace值获取一般通过调用webservice
	 * wsdl地址看到.例如http://WebXml.com.cn/ METHOD_NAME：：为调用的方法名 webUrl为调用的web地址
	 * map：请求参数—封装在map值中 返 回：： 返回String类型值
	 */
	public String GetResponse(String namespace, String METHOD_NAME, String webUrl, Map<String, Object> map, String[] key) {
		String strResponse = null;
		try {
			SoapObject rpc = new SoapObject(namespace, METHOD_NAME);
			if (map != null) {
				if (0 < map.size()) {
					// Loops map.size() times indexing key, so key must hold at least that many
					// names; properties are added in key order.
					for (int i = 0; i < map.size(); i++) {
						rpc.addProperty(key[i], map.get(key[i]));
					}
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.encodingStyle = "UTF-8";
			envelope.dotNet = false;
			envelope.setOutputSoapObject(rpc);
			AndroidHttpTransport aht = new AndroidHttpTransport(webUrl);
			// The SOAP action is the namespace with the method name appended.
			aht.call(namespace + METHOD_NAME, envelope);
			// The cast expects a primitive reply; any error, including another reply type, is
			// printed and leaves the result null.
			SoapPrimitive response2 = (SoapPrimitive) envelope.getResponse();
			strResponse = response2.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResponse;
	}

}
