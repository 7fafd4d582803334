/*
 * Holds version-update details: the new version number, status strings for the check and the
 * upgrade, the download address of the new package, and the title and text of the prompt. Fields
 * are public and also exposed through getters and setters.
 */
package net.ralrivia.cj.versionupdate;

/**
 * 升级版本号信息
 */
public class ApkUpdateinfo {
	
	public String verNo;// 新版本号
	public String checkStatus;// 检测结果
	public String updatestatus;// 升级结果
	/**
	 * Unlike the other fields, it has no getter or setter.
	 */
	public String checkingstatus; // 检测状态
	
	public String apkUrl;   //新版本地址
	public String title;    //提示标题
	public String content;  //提示语内容	

	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	
	public String getUpdatestatus() {
		return updatestatus;
	}
	public void setUpdatestatus(String updatestatus) {
		this.updatestatus = updatestatus;
	}

	public String getVerNo() {
		return verNo;
	}
	public void setVerNo(String verNo) {
		this.verNo = verNo;
	}
	public String getCheckStatus() {
		return checkStatus;
	}
	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
