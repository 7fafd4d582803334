/*
 * Starts the polling service when its broadcast arrives, but only if the stored push switch equals
 * "1"; otherwise nothing happens.
 */
package net.dravator.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TempleBootBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if("1".equals(SharedPreferencesDao.getPushStatus(context))){
		context.startService(new Intent(context, TempleMessageGetService.class));
		}
	}
}
