/*
 * Writes every parse into one static ApkUpdateinfo, so all callers share it and fields missing
 * from a new document keep their old values.
 */
package net.ralrivia.cj.versionupdate;

import net.ralrivia.cj.comm.ParseXML;

/**
 * 升级信息xml: verNo, updatestatus, apkUrl, title, content
 */
public class ParseVerXML extends ParseXML.TextHandler {
	public static ApkUpdateinfo apkUpdateinfo = new ApkUpdateinfo();

	@Override
	protected void endText(String name, String text) {
		if ("verNo".equals(name)) {
			apkUpdateinfo.setVerNo(text);
		} else if ("updatestatus".equals(name)) {
			apkUpdateinfo.setUpdatestatus(text);
		} else if ("apkUrl".equals(name)) {
			apkUpdateinfo.setApkUrl(text);
		} else if ("title".equals(name)) {
			apkUpdateinfo.setTitle(text);
		} else if ("content".equals(name)) {
			apkUpdateinfo.setContent(text);
		}
	}
}
