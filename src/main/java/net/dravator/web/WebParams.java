/*
 * Push-service endpoints that differ only in the action query value: one sets system parameters,
 * the other fetches push data.
 */
package net.dravator.web;

public interface WebParams {
	/**
	 *  推送部分：设置推送参数与获取推送数据的接口地址
	 * */
	public static final  String  PushParam ="http://push.example/wapadmin/push/webPushData.aspx?action=setSysParameter";	
	public static final String  PushUrl="http://push.example/wapadmin/push/webPushData.aspx?action=getPushData";	
	
}
