/*
 * Keeps the four channel fields of the latest parse in static strings shared across the whole
 * process; elements missing from a new document keep their old values.
 */
package net.ralrivia.cj.comm;

/**
 * 频道直播xml: url, imgurl, title1, title2
 */
public class ParseBroadcastXML extends ParseXML.TextHandler {
	public static String url = "";
	public static String imgurl = "";
	public static String title1 = "";
	public static String title2 = "";

	@Override
	protected void endText(String name, String text) {
		if ("url".equals(name)) {
			url = text;
		} else if ("imgurl".equals(name)) {
			imgurl = text;
		} else if ("title1".equals(name)) {
			title1 = text;
		} else if ("title2".equals(name)) {
			title2 = text;
		}
	}
}
