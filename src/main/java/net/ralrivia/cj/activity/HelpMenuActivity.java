/*
 * Shows one help page in a web view, chosen by the "position" string extra of the launching
 * intent. Positions 1, 4 and 5 each pick a page; any other value, or no extra, leaves the view
 * empty. onCreate runs init once, which picks the URL, checks the network type, loads the page
 * through GetVerInfo and shows a spinner while each page loads. Resume and pause are reported to
 * the analytics agent.
 */
package net.ralrivia.cj.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.widget.CustomWebView;

public class HelpMenuActivity extends BaseActivity {

	private CustomWebView web;
	private WebSettings  ws;
	private ProgressDialog progress;
	GetVerInfo getVerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_help_activity);
		
		WebView.enablePlatformNotifications();
		// 判断网络，取得url地址
		getVerInfo = new GetVerInfo();
		
		init();
	}

	public void init() {
 
		String url = "";
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String strPosition = bundle.getString("position");
			if (strPosition != null && !strPosition.equals("")) {
				// A non-numeric extra makes parseInt throw NumberFormatException here.
				int position = Integer.parseInt(strPosition);
				switch (position) {
					case 1 :
						// 订购帮助
						url = "http://portal.example/iphone/personManger/OrderHelper.aspx";
						break;
						
					case 4 :
						// 意见反馈
						url = "http://portal.example/iphone/personManger/feedback.aspx";
						break;
						
					case 5 :
						// 网站免责声明
						url = "http://portal.example/freehot.aspx";
						break;
						
					default :
						break;
				}
			}
		}
		web = (CustomWebView) findViewById(R.id.webHelp);

		// url stays empty when the position is absent or unmatched, so nothing is loaded and no
		// client or dialog is created.
		if (url != null && !"".equals(url)) {
	 		switch (TvActivity.checkNetworkType(this)) {
				case 0 :
					Log.i("MainActivity", "网络不可用");
					break;

				case 4 :
	 				Log.i("MainActivity", "移动联通wap");
					break;
					
				case 5 :
	 				Log.i("MainActivity", "电信wap");
					// Only network type 5 triggers the phone number request; any exception is
					// printed and loading still continues.
					try {
						//取用户手机号
						TvActivity.sendPhoneNumRequest(url,this);
		 
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				case 6 :
	 				Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");
					break;
					
				default :
					break;
			}
	 
			// The page loaded is whatever getVerInfo.getUrl returns for url, not url itself.
			web.loadUrl(getVerInfo.getUrl(url, this));
			web.requestFocus();
			ws = web.getSettings();
			ws.setBuiltInZoomControls(false);
			ws.setJavaScriptEnabled(true);
			web.setVerticalScrollBarEnabled(false);

			progress = new ProgressDialog(this);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage("请稍等，内容加载中...");
	 
			// progress is created first because onPageStarted shows it on every page start.
			web.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}

				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					progress.show();
	 				Log.i("tag","================================HelpMenuActivity url: " + url);	
				}
	
				public void onPageFinished(WebView view, String url) {
					// hide rather than dismiss keeps the dialog for the next page start.
					progress.hide();
					web.setVisibility(View.VISIBLE);
				}
			});
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean b = false;
		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK :
				// Back steps through the web view's history first and finishes only when none is
				// left; returning true stops further handling of the key.
				if (web.canGoBack()) {
					web.goBack();
				} else {
					finish();
				}
				b = true;
				break;

			default :
				b = super.onKeyDown(keyCode, event);
				break;
		}

		return b;
	}

	@Override
	public void onResume() {
		super.onResume();
	
		// Pairs with the MobclickAgent.onPause call to bracket the analytics session.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
	
		MobclickAgent.onPause(this);
	}

}
