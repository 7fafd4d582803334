/*
 * Hosts a full-screen WebView that opens the page named by the "path" intent extra, after
 * rewriting it through GetVerInfo.getUrl. One WebViewClient handles every link the page navigates
 * to: home-page links finish the activity, .mp4/.3gp links go to the on-demand player, and m3u8 or
 * rtsp links go to the live player. Links carrying "setwap=true" instead prompt the user to change
 * network settings. The setWap flag and setWapUrl are shared state: the dialogs set or clear them,
 * and onRestart reads them to resend the request and reload setWapUrl two seconds later through
 * splashhandler. A three-item toolbar and a grid menu dialog switch pages, reload, open help or
 * exit.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLDecoder;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.R;
import net.ralrivia.cj.comm.CheckUrlComment;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.comm.PictureAdapter;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

//--------------------------我们自己的activity--------------------------------------------------------------
public class HomeMainActivity extends BaseActivity {


	/**
	 * Toolbar adapter whose selected position and selected image decide which toolbar icon is
	 * highlighted; it is updated on each toolbar click.
	 */
	private PictureAdapter pictureAdapter;
	private Button back_button;
	private Button web_back;
	private TelephonyManager mTelephonyManager;
	private WebSettings ws = null;
	private AdapterServices adapterServices;
	GetVerInfo getVerInfo;
	/**
	 * URL from the "path" extra; it is used for the first load and for the phone-number request
	 * when the network code is 5.
	 */
	private String path;
	CustomWebView myweb;
	ProgressDialog progress;
	/**
	 * The toolbar listener switches on grid position, so these indices must match the order of
	 * menu_toolbar_name_array and menu_toolbar_image_array0.
	 */
	private final int TOOLBAR_ITEM_INDEX = 0;

	private final int TOOLBAR_ITEM_COLLECT = 1;

	private final int TOOLBAR_ITEM_SEARCH = 2;

	// define the menu items' index
	private final int ITEM_INDEX = 0;

	private final int ITEM_REFISH = 1;

	private final int ITEM_ABOUT = 2;

	private final int ITEM_EXIT = 3;


	GridView toolbarGrid;

	GridView menuGrid;
	/**
	 * Parallel with menu_image_array; positions 0 to 3 line up with ITEM_INDEX through ITEM_EXIT.
	 */
	String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
	int[] menu_image_array = { R.drawable.home_bottom, R.drawable.refish_bottom, R.drawable.about_bottom, R.drawable.exit_bottom };

	int[] menu_toolbar_image_array0 = { R.drawable.index, R.drawable.collect, R.drawable.search };

	String[] menu_toolbar_name_array = { "江苏房产", "收藏", "搜索" };
	AlertDialog menuDialog;

	View menuView;
	ListView listView;
	/**
	 * True while a network-settings prompt is pending; onRestart reads it to decide whether to
	 * resend setWapUrl.
	 */
	boolean setWap = false;
	/**
	 * The intercepted URL with everything from its last "setwap=true" onward replaced by
	 * "setwap=false".
	 */
	String setWapUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		getVerInfo = new GetVerInfo();
		adapterServices = new AdapterServices(this);
		path = getIntent().getStringExtra("path");
		back_button = (Button) findViewById(R.id.home_back);
		back_button.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeMainActivity.this.finish();

			}
		});

		// Swaps to the pressed image on down and restores it on up; returning false lets the click
		// listener still fire.
		back_button.setOnTouchListener(new Button.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					back_button.setBackgroundResource(R.drawable.back_1);

				else if (event.getAction() == MotionEvent.ACTION_UP) {
					back_button.setBackgroundResource(R.drawable.back);
				}
				return false;
			}
		});

		web_back = (Button) findViewById(R.id.home_web_back);
		web_back.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On one of the three toolbar root pages, as rewritten by getUrl, the activity
				// finishes rather than walking back through history; elsewhere it goes back if it
				// can, otherwise it finishes.
				String url1 = myweb.getUrl();
				if (url1.equals(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/index.aspx", HomeMainActivity.this))
						|| url1.equals(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/favlist.aspx", HomeMainActivity.this))
						|| url1.equals(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/search.aspx", HomeMainActivity.this)))
					HomeMainActivity.this.finish();
				else if (myweb.canGoBack()) {

					myweb.goBack();
				} else
					HomeMainActivity.this.finish();

			}
		});
		web_back.setOnTouchListener(new Button.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					web_back.setBackgroundResource(R.drawable.web_back_1);
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					web_back.setBackgroundResource(R.drawable.web_back);
				}
				return false;
			}
		});
		// createInstance must run before getInstance, which throws IllegalStateException if no
		// instance exists.
		CookieSyncManager.createInstance(this);

		CookieSyncManager.getInstance().startSync();

		myweb = (CustomWebView) findViewById(R.id.homeweb);
		myweb.requestFocus();
		ws = myweb.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);
		myweb.setVerticalScrollBarEnabled(false);

		ws.setBuiltInZoomControls(false);
		// Shared by onPageStarted, onPageFinished and onRestart.
		progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("请稍等，内容加载中...");

		// webViewClient
		myweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the link is handled here. Branches that set
				// flag to false let the WebView also load the original URL itself.
				boolean flag = true;
				// Every link is first passed to downloadApk, before any other check.
				downloadApk(url);
				if (CheckUrlComment.IsCheckHomePage(url)) {
					// 到首页
					HomeMainActivity.this.finish();
				} else {
					// Apart from code 5, which sends the phone-number request for this URL, the
					// network type is only logged; exceptions are printed and ignored.
					switch (TvActivity.checkNetworkType(HomeMainActivity.this)) {
					case 4:
						Log.i("MainActivity", "移动联通wap");
						break;
					case 0:
						Log.i("MainActivity", "网络不可用");
						break;
					case 5:
						Log.i("MainActivity", "电信wap");
						try {
							TvActivity.sendPhoneNumRequest(url, HomeMainActivity.this);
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

					// 首先先检测有无SIM卡
					if (TvActivity.readSimState(mTelephonyManager)) {
						if (url.contains("setwap=true")) {
							// 检测用户当前的网络接入方式为wifi还是Wap
							if (TvActivity.checkNetworkType(HomeMainActivity.this) == 6 || TvActivity.checkNetworkType(HomeMainActivity.this) == 5) {
								if (TvActivity.checkNetworkType(HomeMainActivity.this) == 6) {
									showSetwifi("请关闭WIFI并确保接入点为CTWAP");
									setWap = true;
									Log.i("MainActivity", url.substring(0, url.lastIndexOf("setwap=true")));
									// Example: "a.aspx?id=1&setwap=true" becomes
									// "a.aspx?id=1&setwap=false".
									setWapUrl = url.substring(0, url.lastIndexOf("setwap=true")) + "setwap=false";
									Log.i("MainActivity", setWapUrl);
								}
							} else {
								showSetWap("您的网络接入点需切换到CTWAP");
								setWap = true;
								Log.i("MainActivity", url.substring(0, url.lastIndexOf("setwap=true")));
								setWapUrl = url.substring(0, url.lastIndexOf("setwap=true")) + "setwap=false";
								Log.i("MainActivity", setWapUrl);
							}
							flag = false;
						} else {
							String play_title = "";
							// The path is chosen by file extension; see getPath.
							if (getPath(url)) {
								BApp.getIns().demanPlayer(url, "", HomeMainActivity.this);
								// The WebView is hidden once the on-demand player is launched.
								myweb.setVisibility(View.INVISIBLE);
								flag = false;
							} else {
								// The URL is treated as live if it contains "m3u8" anywhere or
								// starts with "rtsp". Query URLs containing "livefullurl" start no
								// player but still set flag to false.
								if (url.contains("m3u8") || url.indexOf("rtsp") == 0) {
									if (url.contains("?")) {
										if (!url.contains("livefullurl")) {
											String playerPath = null;
											try {

												if (url.contains("livename")) {
													// The title is everything after the first "=" in the
													// whole URL, URL-decoded. For example,
													// "x.m3u8?livename=abc" gives "abc".
													play_title = url.substring(url.indexOf("=") + 1, url.length());
													play_title = URLDecoder.decode(play_title, "UTF-8");
												}
												// playerPath only checks that a non-empty part
												// precedes "?"; the full URL, query included, is
												// what gets played.
												playerPath = url.substring(0, url.indexOf("?"));

											} catch (Exception e) {
												Log.i("tag", "error: player url format error ");
											}
											if (playerPath != null) {
												if (!"".equals(playerPath)) {

													intentSkipM3U8(url, play_title, "video");

												}
											}

										}
									} else {
										intentSkipM3U8(url, play_title, "video");
									}
									flag = false;
								} else
									view.loadUrl(url);
							}
						}
					} else {
						Toast.makeText(HomeMainActivity.this, "您的sim卡不可用", 3).show();
					}
				}
				return flag;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The spinner shows on each page start and hides in onPageFinished.
				progress.show();

				Log.i("tag", "================================HomeMainActivity url: " + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progress.hide();
			}
		});
		// WebChromeClient
		myweb.setWebChromeClient(new MyWebChromeClient() {
			// The progress callback does nothing here.
			@Override
			public void onProgressChanged(WebView view, int pro) {

			}
		});

		// 判断手机 网络类型
		switch (TvActivity.checkNetworkType(this)) {
		case 4:
			Log.i("MainActivity", "移动联通wap");
			break;
		case 0:
			Log.i("MainActivity", "网络不可用");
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
		myweb.loadUrl(getVerInfo.getUrl(path, HomeMainActivity.this));

		menuView = View.inflate(HomeMainActivity.this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(HomeMainActivity.this).create();
		menuDialog.setView(menuView);
		// The menu key dismisses the dialog; returning false leaves the key for further handling.
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU)
					dialog.dismiss();
				return false;
			}
		});
		// gridview item selected listener
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);

		menuGrid.setAdapter(new AdapterServices(HomeMainActivity.this).getMenuAdapter1(menu_name_array, menu_image_array));

		/* item listener */
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions follow menu_name_array order.
				switch (position) {
				case ITEM_INDEX:
					menuDialog.hide();
					HomeMainActivity.this.finish();
					break;
				case ITEM_REFISH:
					menuDialog.hide();
					myweb.reload();
					break;
				case ITEM_ABOUT:
					menuDialog.hide();
					// Build.VERSION.SDK is a string and is parsed here; overridePendingTransition
					// is only called at level 5 or above.
					final int version = Integer.valueOf(Build.VERSION.SDK).intValue();
					Intent intent = new Intent(HomeMainActivity.this, HelpActivity.class);
					startActivity(intent);

					if (version >= 5) {
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}

					break;
				case ITEM_EXIT:
					menuDialog.hide();
					showDialog();
					break;
				}
			}
		});

		/* toolbar menu */

		toolbarGrid = (GridView) findViewById(R.id.GridView_toolbar);
		toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
		toolbarGrid.setNumColumns(3);
		toolbarGrid.setGravity(android.view.Gravity.CENTER);
		toolbarGrid.setVerticalSpacing(5);
		toolbarGrid.setHorizontalSpacing(10);
		pictureAdapter = adapterServices.getPictureAdapter(menu_toolbar_name_array, menu_toolbar_image_array0);
		toolbarGrid.setAdapter(pictureAdapter);
		// The index item starts highlighted, matching the page loaded first.
		pictureAdapter.setSelectPosition(TOOLBAR_ITEM_INDEX);
		pictureAdapter.setImgSelectId(R.drawable.index_select);

		toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Each item loads its page, moves the highlight and calls notifyDataSetChanged so
				// the grid redraws the icons.
				switch (position) {
				case TOOLBAR_ITEM_INDEX:
					myweb.loadUrl(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/index.aspx", HomeMainActivity.this));
					pictureAdapter.setSelectPosition(TOOLBAR_ITEM_INDEX);
					pictureAdapter.setImgSelectId(R.drawable.index_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				case TOOLBAR_ITEM_COLLECT:
					myweb.loadUrl(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/favlist.aspx", HomeMainActivity.this));
					pictureAdapter.setSelectPosition(TOOLBAR_ITEM_COLLECT);
					pictureAdapter.setImgSelectId(R.drawable.collect_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				case TOOLBAR_ITEM_SEARCH:
					myweb.loadUrl(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/search.aspx", HomeMainActivity.this));
					pictureAdapter.setSelectPosition(TOOLBAR_ITEM_SEARCH);
					pictureAdapter.setImgSelectId(R.drawable.search_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		});
	}
	// 直播
	public void intentSkipM3U8(String url,String play_title,String tag) {
		// Playback goes to BApp's livePlayer with the URL and title.
		BApp.getIns().livePlayer(url, play_title, HomeMainActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single item is added so the menu can open; onMenuOpened then shows the grid dialog
		// instead.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(HomeMainActivity.this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		// Returning false keeps the system options menu from showing on top of the grid dialog.
		return false;
	}

	public boolean getPath(String path) {
		String end = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
		if (end.equals("mp4") || end.equals("3gp"))
			return true;
		else
			return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Enabled here and disabled in onStop, so the two calls stay paired.
		WebView.enablePlatformNotifications();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		WebView.disablePlatformNotifications();

	}
	@Override
	protected void onRestart() {
		// On return from a settings screen opened by a prompt, setWapUrl is resent and the
		// progress spinner shown. After 2000 ms, splashhandler checks the network and reloads.
		if (setWap == true) {
			myweb.canGoBack();
			try {
				TvActivity.sendPhoneNumRequest_webView(setWapUrl, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progress.show();
			Log.i("MainActivity", "先休息两秒吧");
			// The Handler binds to the calling thread's looper, so splashhandler runs on the UI
			// thread.
			Handler x = new Handler();
			x.postDelayed(new splashhandler(), 2000);
		}
		super.onRestart();
	}

	/**
	 * 提示 切换到CTWAP接入点
	 */
	private void showSetWap(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title).setCancelable(false).setIcon(R.drawable.icon).setTitle("天翼长江手机台")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {

							// ApnSettings is tried first; if startActivity throws, CdmaApnSettings
							// is opened instead. Both paths set setWap so onRestart follows up.
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setClassName("com.android.settings", "com.android.settings.ApnSettings");
							startActivity(intent);
						} catch (Exception e) {
							Intent intent = new Intent();
							ComponentName comPonentName = new ComponentName("com.android.settings", "com.android.settings.CdmaApnSettings");
							intent.setComponent(comPonentName);
							startActivity(intent);
						}
						setWap = true;
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancelling loads setWapUrl directly and clears setWap, so onRestart does
						// nothing.
						myweb.loadUrl(setWapUrl);
						dialog.cancel();
						setWap = false;
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 提示网络不可用,打开手机网络设置
	 */
	private void showSet3G(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title).setCancelable(false).setIcon(R.drawable.icon).setTitle("天翼长江手机台")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent();
						// The phone settings component is opened; this dialog is shown by
						// splashhandler when no network is available.
						ComponentName comPonentName = new ComponentName("com.android.phone", "com.android.phone.Settings");
						intent.setComponent(comPonentName);
						startActivity(intent);
						setWap = true;
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						myweb.loadUrl(setWapUrl);
						dialog.cancel();
						setWap = false;
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showSetwifi(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title).setCancelable(false).setIcon(R.drawable.icon).setTitle("天翼长江手机台").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The system wireless settings screen is opened, used when a "setwap=true" link
				// arrives on network code 6.
				Intent mBootIntent = new Intent("android.settings.WIRELESS_SETTINGS");
				startActivity(mBootIntent);
				setWap = true;
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				myweb.loadUrl(setWapUrl);
				dialog.cancel();
				setWap = false;
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	class splashhandler implements Runnable {
		public void run() {
			// With no active or no available network, showSet3G is shown; confirming it sets
			// setWap again, so the cycle repeats on the next restart. Otherwise the page reloads
			// and setWapUrl is loaded.
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (null == networkinfo || !networkinfo.isAvailable()) {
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final boolean res;
		// Mirrors the web_back button logic. The back key is always consumed, with res set to
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String url1 = myweb.getUrl();
			if (url1.equals(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/index.aspx", this)) || url1.equals(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/favlist.aspx", this))
					|| url1.equals(getVerInfo.getUrl("http://mobile.tvstation.example/iphone/build/search.aspx", this)))
				this.finish();
			else if (myweb.canGoBack())
				myweb.goBack();
			else
				this.finish();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}
}
