/*
 * Makes one SOAP 1.1 call: it adds the map values as properties of a request named METHOD_NAME, in
 * the order given by key. It posts the request to webUrl with action namespace+METHOD_NAME and
 * returns the primitive reply as text, or null on any failure.
 */
package com.ralrivia.cj.submit;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * web服务访问帮助类
 * 
 */
public class WSHelper {

	/**
	 * 功 能: 访问web service 参 数: namespace :namespace值获取一般通过调用webservice
	 * wsdl地址看到.例如http://WebXml.com.cn/ METHOD_NAME：：为调用的方法名 webUrl为调用的web地址
	 * map：请求参数—封装在map值中 返 回：： 返回String类型值
	 */
	public static String GetResponse(String namespace, String METHOD_NAME, String webUrl, Map<String, Object> map, String[] key) {
		String strResponse = null;
		try {
			SoapObject rpc = new SoapObject(namespace, METHOD_NAME);
			if (map != null) {
				if (0 < map.size()) {
					// Reads key[i] for each of map.size() entries, so key needs at least that many
					// names and sets the order of the properties.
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
			aht.call(namespace + METHOD_NAME, envelope);
			SoapPrimitive response2 = (SoapPrimitive) envelope.getResponse();
			// The reply text is returned raw; WebDataSubmitUtil parses it as JSON.
			strResponse = response2.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResponse;
	}

}
