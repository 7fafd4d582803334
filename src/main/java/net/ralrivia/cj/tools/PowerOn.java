package net.ralrivia.cj.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.ralrivia.cj.activity.MainActivity;

public class PowerOn extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("MainActivity", "屏幕亮了");
		String item = context.getSharedPreferences(
				MainActivity.push_set, context.MODE_PRIVATE).getString("item",
				null);
		if (item == null || item.equals("yes")) {
			context.startService(new Intent(context,
					SocketUDPService.class));
		}
	}

}
