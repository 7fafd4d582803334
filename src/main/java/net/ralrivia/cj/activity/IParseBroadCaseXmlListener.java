/*
 * Declares one callback that receives a label, a name and a URL.
 */
package net.ralrivia.cj.activity;

public interface IParseBroadCaseXmlListener {
	public void callBackBroadCase(String label,String name,String  url);
}
