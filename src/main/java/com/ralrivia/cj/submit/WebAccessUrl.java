/*
 * Holds the constants shared by the submit classes: the SOAP namespace, endpoint address and
 * method of the level-change call, the property names of that request, the names inside the JSON
 * clientObject, and the level codes "0" and "2".
 */
package com.ralrivia.cj.submit;

/**
 * 访问web service 的一系列的命名空间，接口，方法定义
 * 
 */
public interface WebAccessUrl {

	public static final String requestSuccess = "000"; // web连接成功标识
	public static final String requestFalied = "999"; // web连接失败标识

	/**
	 * Also the prefix of the SOAP action, which is this value followed by the method name.
	 */
	public static final String namespace = "http://server.webservice.example/"; // 接口对应的命名空间
	public static final String webUrl = "http://203.0.113.10:8081/services/UserInterface"; // web服务访问地址
	public static final String method = "changeUserLevel"; // web访问接口方法


	public static final String phonenumber = "phonenumber"; // 手机电话号码
	public static final String imsi = "imsi"; // 手机IMSI标识
	public static final String userip = "userip"; // 手机ip地址
	/**
	 * Sent with stopAppState or startAppState as its value.
	 */
	public static final String userlevel = "userlevel";// 手机启动或停止标识,2,启动，0停止

	public static final String stopAppState = "0"; // 手机停止启用标识
	public static final String startAppState = "2"; // 手机启动启用标识
	
	
	public static final String failuretime = "failuretime";// 失败时间

	/** 电信天翼校园网客户端类 **/
	public static final String clientObject = "clientObject"; // 天翼标签
	/**
	 * This key and those that follow name fields inside the JSON string sent as clientObject, not
	 * separate SOAP properties.
	 */
	public static final String origin = "origin"; // 天翼开启或停止状态，2，启动，0停止
	public static final String operator = "operator";
	public static final String optFlag1 = "optFlag1";
	public static final String optFlag2 = "optFlag2";
	public static final String optFlag3 = "optFlag3";
	public static final String timeStamp = "timeStamp";

	/**
	 * Sent as origin by the service; WebDataSubmitUtil sends startAppState there instead, which
	 * has the same value "2".
	 */
	public static final String openTianyi = "2"; // 天翼开启
	

}
