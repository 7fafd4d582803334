/*
 * Like the screen-off receiver, any broadcast here saves the push switch as "1" and starts the
 * service.
 */
package net.dravator.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TemplePowerOn extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TrunOnUnits.trunOnPush(context);
	}

}
