/*
 * Reads and writes the app's stored settings as strings through SharedPreferencesBase, under the
 * keys in SharedPreferencesKey. The settings are the push switch, the newbie-guide flag, the saved
 * baoliao input, the user id and nickname, and a new-version marker.
 */
package net.dravator.push;

import android.content.Context;
import android.text.TextUtils;

public class SharedPreferencesDao{
	
	public static void savePushStatus(Context context, String trueOROff){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.NAME_PUSH_TRUE_ONOROFF_KEY, trueOROff);
	}
	
	public static String getPushStatus(Context context){
		// Returns "0" when the switch was never saved; the boot receiver starts the push service
		// only when this is "1".
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.NAME_PUSH_TRUE_ONOROFF_KEY, "0");
	}
	
	
	public static void saveNewbieguide(Context context, String open){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.NEWBIE_GUIDE_KEY, open);
	}
	
	/**
	 * True only when the stored value is exactly "1"; a missing key reads as "0" and so gives
	 * false.
	 */
	public static boolean getNewbieguide(Context context){
		String info = SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.NEWBIE_GUIDE_KEY, "0");
		return "1".equals(info);
	}
	
	public static void saveBaoliaoInput(Context context, String input){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.BAOLIAO_EMAIL_OO_KEY, input);
	}
	
	public static String getBaoliaoInput(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.BAOLIAO_EMAIL_OO_KEY, "");
	}
	
	/**
	 * True when the saved input is missing or empty, since the getter returns "" for a missing
	 * key.
	 */
	public static boolean hasNeedInput(Context context){
		return TextUtils.isEmpty(getBaoliaoInput(context));
	}
	
	public static String getUserId(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_ID, "");
	}
	
	public static String getUserNickName(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_NICKNAME, "");
	}
	
	public static void saveUserId(Context context,String uid){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ID, uid);
	}
	
	public static void saveUserNickName(Context context,String nickname){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NICKNAME, nickname);
	}
	
	public static void saveNewVersionStatus(Context context,String verstatus){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.HAVE_NEW_VERSION, verstatus);
	}
	
	/**
	 * Returns an empty string when no status has been saved.
	 */
	public static String getNewVersionStatus(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.HAVE_NEW_VERSION, "");
	}
}
