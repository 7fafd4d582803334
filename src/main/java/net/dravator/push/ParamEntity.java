/*
 * Snapshot of device and app version values for push requests, built by getInstent from a fresh
 * GetVerInfo and read-only after that. No field has a setter, so push stays "off".
 */
package net.dravator.push;

import android.content.Context;

import net.ralrivia.cj.comm.GetVerInfo;

/**
 * 推送参数，取值同GetVerInfo（含getUrl中的deviceToken与push）
 */
public class ParamEntity {
	private String sys;
	private String os;
	private String currVer;
	private String imei;
	private String imsi;
	private String verCode;
	private String verName;
	private String sid;
	private String deviceToken;
	private String push = "off";

	public static ParamEntity getInstent(Context context) {
		GetVerInfo info = new GetVerInfo();
		// Fields are assigned directly since the class has no setters; each call builds a new
		// entity.
		ParamEntity entity = new ParamEntity();
		entity.sys = info.getSys();
		entity.os = info.getOs();
		entity.currVer = info.getCurrVer(context);
		entity.imei = info.getImei(context);
		entity.imsi = info.getImsi(context);
		entity.verCode = info.getVerCode(context);
		entity.verName = info.getVerName(context);
		entity.sid = info.getSid();
		entity.deviceToken = entity.verName;
		return entity;
	}

	public String getSys() {
		return sys;
	}

	public String getOs() {
		return os;
	}

	public String getCurrVer() {
		return currVer;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public String getSid() {
		return sid;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getPush() {
		return push;
	}
}
