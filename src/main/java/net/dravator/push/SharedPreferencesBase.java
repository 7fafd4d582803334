/*
 * Wraps one private preferences file, "temple_share_xml", in a lazily created singleton with typed
 * save and read methods. getInstance must run first, because it opens the file and a shared Editor
 * from the first Context it gets. Later Contexts are ignored. Every save commits at once.
 */
package net.dravator.push;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesBase {
	private static SharedPreferencesBase baseSharedPreferences = null;
	/**
	 * Static, so the file and editor opened on the first call are shared by every caller for the
	 * life of the process.
	 */
	private static SharedPreferences sharedPreferences = null; 
	private static SharedPreferences.Editor sharedEdit = null;
	public static final String SHARE_XML_NAME = "temple_share_xml";
	
	private SharedPreferencesBase() {
	}
	
	public static SharedPreferencesBase getInstance(Context context) {
		if (baseSharedPreferences == null) {
			baseSharedPreferences = new SharedPreferencesBase();
			sharedPreferences = context.getSharedPreferences(SHARE_XML_NAME, Context.MODE_PRIVATE);
			sharedEdit = sharedPreferences.edit();
		}
		return baseSharedPreferences;
	}

	/**
	 * commit() writes synchronously, so each save blocks the calling thread until the value is
	 * stored.
	 */
	public void saveParams(String keyName,int value){
		sharedEdit.putInt(keyName, value);
		sharedEdit.commit();
	}
	
	public void saveParams(String keyName,String value){
		sharedEdit.putString(keyName, value);
		sharedEdit.commit();
	}
	
	public void saveParams(String keyName,boolean value){
		sharedEdit.putBoolean(keyName, value);
		sharedEdit.commit();
	}
	
	public void saveParams(String keyName,Long value){
		sharedEdit.putLong(keyName, value);
		sharedEdit.commit();
	}
	
	/**
	 * Reads without a caller default fall back to "" for strings, -1 for ints, false for booleans
	 * and 0 for longs.
	 */
	public String getStrParams(String keyName){
		return sharedPreferences.getString(keyName, "");
	}
	
	public String getStrParams(String keyName,String defalutVal){
		return sharedPreferences.getString(keyName, defalutVal);
	}
	
	public int getIntParams(String keyName){
		return sharedPreferences.getInt(keyName, -1);
	}
	
	public int getIntParams(String keyName,int defalutVal){
		return sharedPreferences.getInt(keyName, defalutVal);
	}
	
	public boolean getBooleanParams(String keyName){
		return sharedPreferences.getBoolean(keyName, false);
	}
	
	public boolean getBooleanParams(String keyName,boolean defalutVal){
		return sharedPreferences.getBoolean(keyName, defalutVal);
	}
	
	public Long getLongParams(String keyName){
		return sharedPreferences.getLong(keyName, 0L);
	}
	
	public Long getLongParams(String keyName,Long defalutVal){
		return sharedPreferences.getLong(keyName, defalutVal);
	}
}
