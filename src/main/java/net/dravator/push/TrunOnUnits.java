/*
 * Saves the push switch as "1", which the boot receiver checks, then starts the polling service.
 */
package net.dravator.push;

import android.content.Context;
import android.content.Intent;

public class TrunOnUnits {

	public static void trunOnPush(Context context){
			SharedPreferencesDao.savePushStatus(context, "1");
			context.startService(new Intent(context,
					TempleMessageGetService.class));
	}
}
