/*
 * Copies four push-message fields from parsed XML into static strings, so the latest parse is
 * visible across the whole process. An element missing from a new document leaves the earlier
 * value, and unknown elements are ignored.
 */
package net.dravator.push;

import net.ralrivia.cj.comm.ParseXML;

/**
 * 推送消息xml: content, hasprog, attribute, progid
 */
public class ParseMessageXML extends ParseXML.TextHandler {
	public static String content = "";
	public static String hasprog = "";
	public static String attribute = "";
	public static String progid = "";

	@Override
	protected void endText(String name, String text) {
		if ("content".equals(name)) {
			content = text;
		} else if ("hasprog".equals(name)) {
			hasprog = text;
		} else if ("attribute".equals(name)) {
			attribute = text;
		} else if ("progid".equals(name)) {
			progid = text;
		}
	}
}
