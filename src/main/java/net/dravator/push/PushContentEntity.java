/*
 * Holds one push message's fields as plain strings, each exposed through a getter and setter pair
 * with no checks or conversion.
 */
package net.dravator.push;

public class PushContentEntity {

	/**
	 * Every field starts as an empty string rather than null, so a getter called before its setter
	 * returns "".
	 */
	private String LINKED_MODULE_TYPE = "";
	private String LINKED_DATA_ID = "";
	private String RETURN_CODE = "";
	private String INFO_TITLE = "";
	private String RETURN_DESC = "";
	private String LINKED_DATA_TYPE = "";

	private String INFO_ID = "";

	/**
	 * Kept exactly as set; nothing here parses it into a date or time.
	 */
	private String GETDATATTME = "";

	public String getGETDATATTME() {
		return GETDATATTME;
	}

	/**
	 * Setters store the argument as given, so passing null replaces the empty-string default with
	 * null.
	 */
	public void setGETDATATTME(String gETDATATTME) {
		GETDATATTME = gETDATATTME;
	}

	public String getLINKED_MODULE_TYPE() {
		return LINKED_MODULE_TYPE;
	}

	public void setLINKED_MODULE_TYPE(String lINKED_MODULE_TYPE) {
		LINKED_MODULE_TYPE = lINKED_MODULE_TYPE;
	}

	public String getLINKED_DATA_ID() {
		return LINKED_DATA_ID;
	}

	public void setLINKED_DATA_ID(String lINKED_DATA_ID) {
		LINKED_DATA_ID = lINKED_DATA_ID;
	}

	public String getRETURN_CODE() {
		return RETURN_CODE;
	}

	public void setRETURN_CODE(String rETURN_CODE) {
		RETURN_CODE = rETURN_CODE;
	}

	public String getINFO_TITLE() {
		return INFO_TITLE;
	}

	public void setINFO_TITLE(String iNFO_TITLE) {
		INFO_TITLE = iNFO_TITLE;
	}

	public String getRETURN_DESC() {
		return RETURN_DESC;
	}

	public void setRETURN_DESC(String rETURN_DESC) {
		RETURN_DESC = rETURN_DESC;
	}

	public String getLINKED_DATA_TYPE() {
		return LINKED_DATA_TYPE;
	}

	public void setLINKED_DATA_TYPE(String lINKED_DATA_TYPE) {
		LINKED_DATA_TYPE = lINKED_DATA_TYPE;
	}

	public String getINFO_ID() {
		return INFO_ID;
	}

	public void setINFO_ID(String iNFO_ID) {
		INFO_ID = iNFO_ID;
	}

}
