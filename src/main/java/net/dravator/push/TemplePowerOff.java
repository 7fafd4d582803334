/*
 * Whenever this receiver fires, it saves the push switch as "1" and starts the polling service.
 */
package net.dravator.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TemplePowerOff extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TrunOnUnits.trunOnPush(context);
	}

}
