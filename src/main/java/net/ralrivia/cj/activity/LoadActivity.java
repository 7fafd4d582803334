/*
 * Shows a full-screen splash picture chosen by screen size, then either stops the user with a
 * dialog or opens MainActivity after a delay. If the app reports it has already been entered, the
 * activity just finishes. Otherwise airplane mode is checked first, then the network. Only when
 * both checks pass is the two-second hand-off to MainActivity posted. Push parameters are
 * submitted whatever the checks decide.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.cj.BApp;
import net.dravator.push.AsyncPushParam;
import net.dravator.push.TrunOnUnits;

public class LoadActivity extends BaseActivity
{  
	ImageView imageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		    // The title and full-screen window features are set before super.onCreate and
		    // setContentView, because Android rejects window features requested after content is
		    // added.
		    this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			super.onCreate(savedInstanceState);
			if(!BApp.getIns().isEnter()){
				setContentView(R.layout.load);
				imageView = (ImageView) findViewById(R.id.welcome);
				imageView.setImageResource(welcome());
				// In airplane mode the network check is skipped, so no hand-off is posted and the
				// dialog is the only way out.
				if (isAirMode()) {
					show_msg("请不要在飞行模式下使用本软件.");
				} else {
					isNetworkAvailable();
				}
				// When the listener's callback runs, TrunOnUnits.trunOnPush is called with this
				// activity.
				AsyncPushParam.getInstance().submitpushparam(this, new AsyncPushParam.ExecuteListener() {
					
					@Override
					public void callback() {
						TrunOnUnits.trunOnPush(LoadActivity.this);
					}
				});
				
			}else{
				finish();
			}
		}

		public void isNetworkAvailable() {
			ConnectivityManager manager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkinfo = manager.getActiveNetworkInfo();

			// A missing active network and an unavailable one both lead to the dialog, which then
			// closes the activity.
			if (networkinfo == null || !networkinfo.isAvailable()) {
				show_msg("请设置您的网络接入方式");
			} else {
				Handler x = new Handler();
				x.postDelayed(new splashhandler(), 2000);
			}
		}

		public boolean isAirMode() {
			// Reads the system airplane setting, taking 0 (off) when the setting is absent.
			int mode = Settings.System.getInt(getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			return (mode != 0) ? true : false;
		}

		/**
		 * The OK button finishes this activity, so every caller's message ends the splash screen.
		 */
		public void show_msg(String msg) {
			new AlertDialog.Builder(this)
					.setTitle("提示:")
					.setMessage(msg)
					.setMessage(msg)
					.setIcon(R.drawable.icon)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									LoadActivity.this.finish();
								}
							}).show();
		}

		/**
		 * Matches exact pixel sizes only, e.g. 480x854 gives welcome_854, while any unlisted size
		 * such as 720x1280 keeps the default welcome image.
		 */
		public int welcome() {
			int i = R.drawable.welcome;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			if ((screenWidth == 320 && screenHeight == 480)
					|| (screenWidth == 480 && screenHeight == 800)) {
				i = R.drawable.welcome;
			} else if (screenWidth == 480 && screenHeight == 854) {
				i = R.drawable.welcome_854;
			} else if (screenWidth == 540 && screenHeight == 960) {
				i = R.drawable.welcome_540;
			}
			return i;
		}
    
	class splashhandler implements Runnable {
		public void run() {
			LoadActivity.this.startActivity(new Intent(getApplication(),
					MainActivity.class));// 启动一个新的Activity
			// The zoom transition is applied only on SDK level 5 or later; older devices use the
			// default animation.
			if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
				LoadActivity.this.overridePendingTransition(R.anim.zoomin,
						R.anim.zoomout);
			}
			LoadActivity.this.finish();// 关闭当前 Activity
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
