/*
 * Immutable programme-list entry whose title, display time text and start time in milliseconds are
 * fixed in the constructor.
 */
package org.miscwidgets.widget;

/**
 * 节目单条目:节目名、显示的播出时间、开始时间(毫秒)
 */
public class IndexEntry {
	private String srcPGTitle;
	private String srcPGTimeStr;
	private long srcPGTime;

	public IndexEntry(String srcPGTitle, String srcPGTimeStr, long srcPGTime) {
		this.srcPGTitle = srcPGTitle;
		this.srcPGTimeStr = srcPGTimeStr;
		this.srcPGTime = srcPGTime;
	}

	public String getsrcPGTitle() {
		return srcPGTitle;
	}

	public String getsrcPGTimeStr() {
		return srcPGTimeStr;
	}

	public long getsrcPGTime() {
		return srcPGTime;
	}
}
