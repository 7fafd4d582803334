/*
 * Turns phone call state into play-control broadcasts. When the phone rings it sends cmd 1 on
 * PLAY_STRING_CMD; when the state is idle it sends cmd 2. Both carry an empty url extra.
 */
package net.ralrivia.cj.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outgoing-call intents are skipped; for any other action the current call state is read,
        // and CALL_STATE_OFFHOOK sends nothing.
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                Intent intentstart = new Intent();
                intentstart.setAction(DataReceours.PLAY_STRING_CMD);
                intentstart.putExtra("url", "");
                intentstart.putExtra("cmd", 2);
                context.sendBroadcast(intentstart);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Intent intentpause = new Intent();
                intentpause.setAction(DataReceours.PLAY_STRING_CMD);
                intentpause.putExtra("url", "");
                intentpause.putExtra("cmd", 1);
                context.sendBroadcast(intentpause);
                break;
            }

        }
    }

}
