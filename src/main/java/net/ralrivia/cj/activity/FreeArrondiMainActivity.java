/*
 * Hosts a full-screen WebView that browses a site of free live and on-demand programmes, and
 * intercepts its links to start native players, audio playback or network-setup prompts. onCreate
 * wires the back buttons, the WebView client, a menu dialog and a two-tab toolbar, then loads the
 * page named by the intent's "path" extra, resolved through getVerInfo.getUrl.
 * shouldOverrideUrlLoading routes each clicked URL by its content: home links close the activity,
 * mp4/3gp go to the on-demand player, m3u8/rtsp to the live player, and setwap=true links ask the
 * user to change network settings. setWap and setWapUrl carry that request across the trip to the
 * settings screen, so onRestart can resend it and reload the page two seconds later.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.R;
import net.ralrivia.cj.comm.BrocastCommUnits;
import net.ralrivia.cj.comm.CheckUrlComment;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.comm.PictureAdapter;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

public class FreeArrondiMainActivity extends BaseActivity {

	/**
	 * Resolves a base page address into the URL that is actually loaded; the back-key checks
	 * compare myweb.getUrl() against that resolved form, so they must go through it too.
	 */
	GetVerInfo getVerInfo;
	private WebSettings ws = null;

	CustomWebView myweb;
	GridView menuGrid;
	GridView toolbarGrid;
	AlertDialog menuDialog;
	View menuView;
	private PictureAdapter pictureAdapter;
	ProgressDialog progress;
	private TelephonyManager mTelephonyManager;
	/**
	 * The toolbar constants are the positions in menu_toolbar_name_array, and the ITEM_* constants
	 * are the positions in menu_name_array (home, refresh, about, exit); reordering either array
	 * changes what each click does.
	 */
	private final int TOOLBAR_ITEM_INDEX = 0;

	private final int TOOLBAR_ITEM_COLLECT = 1;
	private final int ITEM_INDEX = 0;
	private final int ITEM_REFISH = 1;
	private final int ITEM_ABOUT = 2;
	private final int ITEM_EXIT = 3;

	private String path;

	ListView listView;
	private Button back_button;
	private Button web_back;

	/**
	 * menu_name_array and menu_image_array are parallel and must keep the same length and order;
	 * the same holds for the two toolbar arrays below.
	 */
	String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
	int[] menu_image_array = { R.drawable.home_bottom, R.drawable.refish_bottom,
			R.drawable.about_bottom, R.drawable.exit_bottom };
	int[] menu_toolbar_image_array0 = { R.drawable.tool_zhi,

	R.drawable.tool_dian };
	String[] menu_toolbar_name_array = { "直播", "点播" };
	private AdapterServices adapterServices;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the platform rejects window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_arrondi_main);
		mTelephonyManager = ((TelephonyManager) getSystemService("phone"));
		getVerInfo = new GetVerInfo();
		adapterServices = new AdapterServices(this);

		// The page to open is taken from the intent; it is resolved through getVerInfo before
		// loading, but it is passed raw to sendPhoneNumRequest in the network switch below.
		path = getIntent().getStringExtra("path");

		back_button = (Button) findViewById(R.id.home_back);
		 back_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 // Swaps the pressed and normal images; returning false leaves the event unconsumed, so
		 // the click listener above still fires.
		 back_button.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					back_button.setBackgroundResource(R.drawable.back_1);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					back_button.setBackgroundResource(R.drawable.back);
				}
					
				return false;
			}
			 
		 });

		web_back = (Button) findViewById(R.id.home_web_back);
		web_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// myweb is assigned later in onCreate, but clicks can only arrive after onCreate
				// returns, so the field is set by then.
				String url1 = myweb.getUrl();

				// The two list pages are the roots of the two toolbar tabs, so back on either of
				// them leaves the activity rather than stepping back through WebView history.
				if (url1.equals(getVerInfo.getUrl(
						"http://live.station.example/freelivelist.aspx",
						FreeArrondiMainActivity.this))
						|| url1.equals(getVerInfo.getUrl(
								"http://live.station.example/freeProlist.aspx",
								FreeArrondiMainActivity.this))) {
					finish();
				} else {
					if (myweb.canGoBack()) {
						myweb.goBack();
					} else {
						finish();
					}
				}

			}
		});
		
		web_back.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					web_back.setBackgroundResource(R.drawable.web_back_1);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					web_back.setBackgroundResource(R.drawable.web_back);
				}
					
				return false;
			}
			 
		 });
		// createInstance has to come before getInstance, or getInstance throws.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		myweb = (CustomWebView) findViewById(R.id.homeweb);
		myweb.requestFocus();

		ws = myweb.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);
		myweb.setVerticalScrollBarEnabled(false);
		ws.setBuiltInZoomControls(false);
		progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("请稍等，内容加载中...");
		myweb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Runs for every URL before any routing decision, including the ones that finish
				// the activity.
				downloadApk(url);

				Log.d("cjy", "url::" + url);
				// Returning true here stops the WebView from loading the home URL after the
				// activity is finished.
				if (CheckUrlComment.IsCheckHomePage(url)) {
					finish();
					return true;
				}
				// Unlike the check above, this does not return, so the URL still runs through the
				// routing below while the activity finishes.
				if (url.contains("type=home")) {
					finish();
				}
				if (TvActivity.readSimState(mTelephonyManager)) {// 判断sim卡是否可用
					if (url.contains("setwap=true")) {

						// With a network type of neither 5 nor 6 the user is sent to APN settings;
						// with 6 (the value the onCreate switch logs as wifi/net) to the wireless
						// settings; with 5 no dialog is shown. All three cases return false and
						// load the URL as it is.
						if (TvActivity.checkNetworkType(FreeArrondiMainActivity.this) != 6
								&& TvActivity.checkNetworkType(FreeArrondiMainActivity.this) != 5) {

							showSetWap("您的网络接入点需切换到CTWAP");
							setWap = true;
							Log.i("MainActivity", url.substring(0, url
									.lastIndexOf("setwap=true")));
							setWapUrl = url.substring(0,
									url.lastIndexOf("setwap=true"))
									+ "setwap=false";
							Log.i("MainActivity", setWapUrl);
						} else if (TvActivity.checkNetworkType(FreeArrondiMainActivity.this) == 6) {
							showSetwifi("请关闭WIFI并确保接入点为CTWAP");
							setWap = true;
							Log.i("MainActivity", url.substring(0, url
									.lastIndexOf("setwap=true")));
							setWapUrl = url.substring(0,
									url.lastIndexOf("setwap=true"))
									+ "setwap=false";
							Log.i("MainActivity", setWapUrl);
						}

						return false;
					}

					else if (getPath(url)) {
						// Returning false after launching the player lets the WebView also load
						// the media URL; onResume later steps back off it.
						BApp.getIns().demanPlayer(url, "点播",
								FreeArrondiMainActivity.this);
						return false;
					} else if (url.contains("name1") && url.contains("name2")
							&& url.contains("img") && url.contains("url")) {
						// Taken only when all four markers appear; the callback starts
						// AudioActivity with the URL and the two titles joined with no separator.
						// The branch falls through to return true, so the WebView does not load
						// this URL.
						BrocastCommUnits.getInsCommUnits().parseXml(url,
								new IParseBroadCaseXmlListener() {

									@Override
									public void callBackBroadCase(String url,
											String title, String title2) {
										AudioActivity
												.launcher(
														url,
														new StringBuilder(String.valueOf(title))
																.append(title2)
																.toString(),
														FreeArrondiMainActivity.this);
									}
								});
					} else if (url.contains("m3u8")
							|| url.indexOf("rtsp") == 0) {
						Log.i("MainActivity", url);
						String videoTitle = "";
						if (url.contains("livename")) {
							videoTitle = url.substring(
									url.indexOf("livename=") + 9, url.length());
							if (url.contains("livefullurl")) {
								videoTitle = videoTitle.substring(0,
										videoTitle.indexOf("&"));
								url = url.substring(url
										.indexOf("livefullurl=") + 12,
										url.length());
							}
							try {
								videoTitle = URLDecoder.decode(videoTitle,
										"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						// An empty title is only logged; the player is still started.
						if (TextUtils.isEmpty(videoTitle)) {
							Log.d("cjy", "videoTitle is null :" + url);
						}
						intentSkipM3U8(url, videoTitle, "video");

						return false;
					} else {

						// Any other URL is loaded by hand, and the true returned below tells the
						// WebView not to load it a second time.
						view.loadUrl(url);
					}
				} else {
					// With no usable SIM, no URL is loaded and true is returned, so the click does
					// nothing but show the toast.
					Toast.makeText(FreeArrondiMainActivity.this, "您的sim卡不可用",
							3).show();
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The spinner is shown on every page start and hidden on every page finish.
				progress.show();
				Log.i("tag",
						"================================FreeArrondiMainActivity url: "
								+ url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progress.hide();
			}

		});

		myweb.setWebChromeClient(new MyWebChromeClient() {

			// Overridden with an empty body and without calling super, so progress updates do
			// nothing here; the spinner from the WebViewClient is the only load indicator.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}
		});
		// Only case 5 acts beyond logging; it sends a phone-number request for the raw path. Its
		// failures are printed and loading carries on either way.
		switch (TvActivity.checkNetworkType(this)) {

		case 0:

			Log.i("MainActivity", "网络不可用");

			break;

		case 4:

			Log.i("MainActivity", "移动联通wap");

			break;

		case 5:

			Log.i("MainActivity", "电信wap");
			try {
				TvActivity.sendPhoneNumRequest(path, this);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 6:

			Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");

			break;

		}
		 // Loads regardless of the network type found above, including 0.
		 myweb.loadUrl(getVerInfo.getUrl(path, this));
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		// The menu key closes the open menu dialog; returning false lets the key event continue to
		// normal handling.
		menuDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}

		});

		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(
				menu_name_array, menu_image_array));

		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position, which the ITEM_* constants map to the menu
				// entries.
				switch (arg2) {
				case ITEM_REFISH:
					menuDialog.hide();
					myweb.reload();
					break;
				case ITEM_ABOUT:
					menuDialog.hide();
					// overridePendingTransition exists only from API level 5, hence the check on
					// the SDK string.
					int version = Integer.valueOf(android.os.Build.VERSION.SDK);

					startActivity(new Intent(FreeArrondiMainActivity.this,
							HelpActivity.class));
					if (version >= 5) {
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}
					break;

				case ITEM_EXIT:
					menuDialog.hide();
					showDialog();
					break;
				case ITEM_INDEX:
					menuDialog.hide();
					finish();
					break;
				}
			}
		});

		toolbarGrid = (GridView) findViewById(R.id.GridView_toolbar);
		toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
		toolbarGrid.setNumColumns(2);
		toolbarGrid.setGravity(Gravity.CENTER);
		toolbarGrid.setVerticalSpacing(5);
		toolbarGrid.setHorizontalSpacing(10);

		pictureAdapter = adapterServices.getPictureAdapter(
				menu_toolbar_name_array, menu_toolbar_image_array0);

		toolbarGrid.setAdapter(pictureAdapter);
		// Starts with the first (live) tab highlighted, whatever page path opened.
		pictureAdapter.setSelectPosition(0);
		pictureAdapter.setImgSelectId(R.drawable.tool_zhi_select);

		toolbarGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each tab loads its resolved list page, records the selection and its highlighted
				// image, then notifyDataSetChanged redraws the grid so the new image shows.
				switch (arg2) {
				case TOOLBAR_ITEM_INDEX:

					myweb.loadUrl(getVerInfo.getUrl(
							"http://live.station.example/freelivelist.aspx",
							FreeArrondiMainActivity.this));
					pictureAdapter.setSelectPosition(0);
					pictureAdapter.setImgSelectId(R.drawable.tool_zhi_select);
					// 选中后,更新图片:
					pictureAdapter.notifyDataSetChanged();
					break;
				case TOOLBAR_ITEM_COLLECT:

					myweb.loadUrl(getVerInfo.getUrl(
							"http://live.station.example/freeProlist.aspx",
							FreeArrondiMainActivity.this));
					pictureAdapter.setSelectPosition(1);
					pictureAdapter.setImgSelectId(R.drawable.tool_dian_select);
					// 选中后,更新图片:
					pictureAdapter.notifyDataSetChanged();
					break;
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Gives the options menu one item so the menu key opens it and reaches onMenuOpened, which
		// shows the custom grid dialog instead.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	public void intentSkipM3U8(String url, String play_title, String tag) {
		// Hands the stream URL and title to the app-wide live player.
		BApp.getIns().livePlayer(url, play_title, this);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		// Returning false keeps the system options menu closed, leaving only the grid dialog on
		// screen.
		return false;
	}

	public boolean getPath(String path) {
		String end = path.substring(path.lastIndexOf(".") + 1, path.length())
				.toLowerCase();
		if (end.equals("mp4") || end.equals("3gp")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onStart() {
		if (myweb.getUrl() != null) {
			Log.i("MainActivity", myweb.getUrl());
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with enablePlatformNotifications in onResume.
		WebView.disablePlatformNotifications();
	}

	@Override
	protected void onRestart() {
		// setWap is set when the user was sent to a settings screen from one of the dialogs below;
		// returning here resends the request with setWapUrl and shows the spinner.
		if (setWap) {

			myweb.canGoBack();
			try {
				TvActivity.sendPhoneNumRequest_webView(setWapUrl, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progress.show();
			Log.i("MainActivity", "先休息两秒吧");
			Handler handler = new Handler();
			// 两秒后检查网络并重新加载页面
			handler.postDelayed(new splashhandler(), 2000);

		}
		super.onRestart();
	}

	/**
	 * Runs once after the delay: with no active or available network it offers the phone settings
	 * again, otherwise it reloads and then loads setWapUrl. setWap is not cleared here, so every
	 * later restart repeats the follow-up.
	 */
	class splashhandler implements Runnable {
		@Override
		public void run() {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkinfo == null || !networkinfo.isAvailable()) {
				showSet3G("当前网络不可用");
			} else {
				Log.i("MainActivity", "嘻嘻  重新加载了订购页面哦");
				Log.i("MainActivity", "休息好了  起来干活吧");
				myweb.reload();
				myweb.loadUrl(setWapUrl);
				Log.i("MainActivity", setWapUrl);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the on-screen web_back button; returning true consumes the back key in every
		// case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			String url1 = myweb.getUrl();

			if (url1.equals(getVerInfo.getUrl(
					"http://live.station.example/freelivelist.aspx",
					FreeArrondiMainActivity.this))
					|| url1.equals(getVerInfo.getUrl(
							"http://live.station.example/freeProlist.aspx",
							FreeArrondiMainActivity.this))) {
				finish();
			} else {
				if (myweb.canGoBack()) {
					myweb.goBack();
				} else {
					finish();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Shared by shouldOverrideUrlLoading, the three dialogs, onRestart and splashhandler;
	 * setWapUrl holds the setwap=false form of the last intercepted setwap URL.
	 */
	boolean setWap = false;
	String setWapUrl = "";

	/**
	 * The confirm button opens APN settings and keeps setWap set for the onRestart follow-up;
	 * cancel loads setWapUrl at once and clears the flag.
	 */
	private void showSetWap(String title) {
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// If starting the generic APN settings screen throws, the CDMA APN
								// settings component is tried instead.
								try {
									Intent intent = new Intent(
											"android.intent.action.MAIN");
									intent.setClassName(
											"com.android.settings",
											"com.android.settings.ApnSettings");
									startActivity(intent);

								} catch (Exception e) {

									Intent intent = new Intent();
									ComponentName comPonentName = new ComponentName(
											"com.android.settings",
											"com.android.settings.CdmaApnSettings");
									intent.setComponent(comPonentName);
									startActivity(intent);
								}
								setWap = true;
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								myweb.loadUrl(setWapUrl);
								dialog.cancel();
								setWap = false;
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Used by splashhandler when no network is available; confirm opens the phone settings
	 * component, and cancel behaves as in showSetWap.
	 */
	private void showSet3G(String title) {
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent();
								ComponentName comPonentName = new ComponentName(
										"com.android.phone",
										"com.android.phone.Settings");
								intent.setComponent(comPonentName);
								startActivity(intent);
								setWap = true;
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								myweb.loadUrl(setWapUrl);
								dialog.cancel();
								setWap = false;
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Confirm opens the system wireless settings so wifi can be turned off; cancel behaves as in
	 * showSetWap.
	 */
	private void showSetwifi(String title) {
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent mBootIntent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(mBootIntent);
						setWap = true;
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								myweb.loadUrl(setWapUrl);
								dialog.cancel();
								setWap = false;
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onResume() {

		super.onResume();
		WebView.enablePlatformNotifications();
		// A media URL (rtsp, .mp4, .3gp) can be left in the WebView after a player was launched
		// with a false return from shouldOverrideUrlLoading; on return it is cleared and history
		// steps back to the list page.
		if (myweb.getUrl() != null) {
			Log.i("MainActivity", "url的判断");
			if (myweb.getUrl().contains("rtsp")) {
				myweb.clearView();
				myweb.goBack();
				myweb.setVisibility(View.VISIBLE);
				Log.i("MainActivity", "清了webView");
			}
			if (myweb.getUrl().endsWith(".mp4")
					|| myweb.getUrl().endsWith(".3gp")) {
				myweb.clearView();
				myweb.goBack();
				myweb.setVisibility(View.VISIBLE);
				Log.i("MainActivity", "清了webView");
			}
		}
		// Paired with MobclickAgent.onPause so the analytics session covers exactly the time the
		// activity is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
