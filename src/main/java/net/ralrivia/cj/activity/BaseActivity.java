/*
 * Base class for the app's screens. On creation each activity is pushed onto ActivityStack and
 * registered with the application so that exitApp can close it. finish() is routed through
 * finishQuiet, which removes the activity from ActivityStack before finishing. The back key defers
 * to onBackPress, and the class also offers an exit confirmation dialog, APK download by URL, and
 * analytics session calls on resume and pause.
 */
package net.ralrivia.cj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.utils.ActivityStack;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration happens before super.onCreate, so the activity is tracked even before the
		// framework has set it up.
		ActivityStack.push(this);
		BApp.getIns().addActivityInstance(this);

		super.onCreate(savedInstanceState);
	}

	public void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) means the dialog can only be closed with one of its two buttons.
		builder.setMessage("您确定要退出天翼长江手机台吗?")
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Closes the static MainActivity.activity first, then finishes the
								// rest of the tracked activities through exitApp.
								MainActivity.activity.finish();
								BApp.getIns().exitApp();
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();

		alert.show();

	}

	public void finish() {
		finishQuiet();
	}

	public void finishQuiet() {
		ActivityStack.remove(this);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only ACTION_DOWN events are handled, and any other action returns false. When
		// onBackPress returns true, result stays false, so the back key does not close the screen
		// and is not reported as handled.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				boolean resultLocal = onBackPress();
				if (!resultLocal) {
					finish();
					result = true;
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		}
		return result;
	}

	public boolean onBackPress() {
		return false;
	}

	public void downloadApk(String url) {
		if (url.startsWith("http://") && url.endsWith(".apk")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
