/*
 * Holds the key strings that SharedPreferencesDao uses in the shared preferences file; several
 * constant names differ from their string values.
 */
package net.dravator.push;

public interface SharedPreferencesKey {

	public static final String NAME_PUSH_TRUE_ONOROFF_KEY = "push_true_on_off";
	public static final String NEWBIE_GUIDE_KEY = "newbie_guide_key";
	public static final String BAOLIAO_EMAIL_OO_KEY = "baoliao_input_emial";
	public static final String USER_ID = "user_id";
	public static final String USER_NICKNAME = "user_nickname";
	public static final String HAVE_NEW_VERSION = "new_ver";
}
