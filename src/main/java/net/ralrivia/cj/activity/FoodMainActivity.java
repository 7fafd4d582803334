/*
 * Shows web pages in a CustomWebView and intercepts link navigation to send media links to native
 * players or ask the user to change network settings. onCreate wires the two back buttons, the
 * WebView client, a Menu-key grid dialog and a three-item bottom toolbar, then loads the "path"
 * extra after passing it through getVerInfo.getUrl. The setWap flag and setWapUrl are shared by
 * the link handler, the three settings dialogs and onRestart. A link carrying setwap=true prompts
 * a trip to a settings screen, and when the activity restarts it loads setWapUrl after a
 * two-second delay. The on-screen back button and the hardware back key both finish on the three
 * toolbar root pages and otherwise step back through WebView history.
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
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.comm.CheckUrlComment;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.comm.PictureAdapter;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

public class FoodMainActivity extends BaseActivity {

	AlertDialog menuDialog; // menu菜单Dialog
	GridView menuGrid; // menu菜单Grid
	View menuView; // menu菜单View
	private AdapterServices adapterServices;
	private Button back_button;
	private Button web_back;
	CustomWebView myweb;
	private WebSettings ws = null;
	ProgressDialog progress;
	GetVerInfo getVerInfo;
	/**
	 * Raw URL from the launching intent. It goes through getVerInfo.getUrl before the first load,
	 * but is passed untransformed to sendPhoneNumRequest in the type-5 network case.
	 */
	private String path;
	/**
	 * Toolbar positions must match the order of menu_toolbar_name_array and
	 * menu_toolbar_image_array0, so position 1 is the collect/favlist item.
	 */
	private final int TOOLBAR_ITEM_INDEX = 0;
	private final int TOOLBAR_ITEM_COLLECT = 1;
	private final int TOOLBAR_ITEM_SEARCH = 2;
	private PictureAdapter pictureAdapter;
	GridView toolbarGrid;
	private TelephonyManager mTelephonyManager;

	/**
	 * Positions into menu_name_array, in the same order as its four titles.
	 */
	private final int ITEM_INDEX = 0;
	private final int ITEM_REFISH = 1;
	private final int ITEM_ABOUT = 2;
	private final int ITEM_EXIT = 3;

	// menu按钮 item 标题
	String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
	// menu按钮 item 图片
	int[] menu_image_array = { R.drawable.home_bottom,
			R.drawable.refish_bottom, R.drawable.about_bottom,
			R.drawable.exit_bottom };
	// toolbar item图片
	int[] menu_toolbar_image_array0 = { R.drawable.foodindex,
			R.drawable.collect, R.drawable.search };
	// toolbar item标题
	String[] menu_toolbar_name_array = { "时尚美食", "收藏", "搜索" };

	ListView listView;

	/**
	 * True once a setwap link has sent the user to a settings prompt. onRestart checks it to
	 * reload setWapUrl, and every negative dialog button clears it.
	 */
	boolean setWap = false;
	/**
	 * The triggering link with everything from its last "setwap=true" onward replaced by
	 * "setwap=false".
	 */
	String setWapUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_main);

		adapterServices = new AdapterServices(this);
		mTelephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		getVerInfo = new GetVerInfo();
		path = getIntent().getStringExtra("path");

		back_button = (Button) this.findViewById(R.id.food_back);
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FoodMainActivity.this.finish();
			}
		});
		// Returning false leaves the event unconsumed, so the click listener above still fires;
		// this listener only swaps the pressed and released backgrounds.
		back_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back_button.setBackgroundResource(R.drawable.back_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					back_button.setBackgroundResource(R.drawable.back);
				}
				return false;
			}
		});

		web_back = (Button) this.findViewById(R.id.food_web_back);
		web_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The root URLs are put through the same getVerInfo.getUrl used when the toolbar
				// loads them, so an exact string match identifies a toolbar root page.
				String url = myweb.getUrl();
				if (url.equals(getVerInfo.getUrl(
						"http://m.food.example/iphone/fashion/index.aspx", FoodMainActivity.this))
						|| url.equals(getVerInfo.getUrl(
								"http://m.food.example/iphone/fashion/favlist.aspx",
								FoodMainActivity.this))
						|| url.equals(getVerInfo.getUrl(
								"http://m.food.example/iphone/fashion/search.aspx",
								FoodMainActivity.this))) {
					FoodMainActivity.this.finish();
				} else {
					if (myweb.canGoBack() == true) {
						myweb.goBack();
					} else {
						FoodMainActivity.this.finish();
					}
				}
			}
		});
		web_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					web_back.setBackgroundResource(R.drawable.web_back_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					web_back.setBackgroundResource(R.drawable.web_back);
				}
				return false;
			}
		});

		// The cookie sync manager is created and started before the WebView is configured or loads
		// anything.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		myweb = (CustomWebView) findViewById(R.id.foodweb);
		myweb.requestFocus();

		ws = myweb.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);
		myweb.setVerticalScrollBarEnabled(false);
		ws.setBuiltInZoomControls(false);
		
		progress = new ProgressDialog(this);
		// Style 0 is ProgressDialog.STYLE_SPINNER. The dialog is shown in onPageStarted, hidden in
		// onPageFinished, and shown again in onRestart.
		progress.setProgressStyle(0);
		progress.setMessage("请稍等，内容加载中...");
		myweb.setWebViewClient(new WebViewClient() {

			// Returning true tells the WebView not to load the URL itself. Returning false (the
			// setwap, mp4/3gp and m3u8/rtsp branches) lets it go on loading the link.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 判断是否apk地址
				downloadApk(url);
				boolean flag = true;

				// A home-page link closes the activity; flag stays true, so the WebView loads
				// nothing.
				if (CheckUrlComment.IsCheckHomePage(url)) {
					FoodMainActivity.this.finish();
				} else if (TvActivity.readSimState(mTelephonyManager)) {
					if (url.contains("setwap=true")) {
						// By the labels in the switch further down, 6 is a net/wifi connection and
						// 5 is the telecom wap. Type 5 gets no prompt and no state change. Any
						// other type gets the APN prompt below.
						if (TvActivity.checkNetworkType(FoodMainActivity.this) == 6
								|| TvActivity
										.checkNetworkType(FoodMainActivity.this) == 5) {
							if (TvActivity
									.checkNetworkType(FoodMainActivity.this) == 6) {
								showSetwifi("请关闭WIFI并确保接入点为CTWAP");
								setWap = true;
								Log.i("MainActivity",
										url.substring(
												0,
												url.lastIndexOf("setwap=true")));
								setWapUrl = url.substring(0,
										url.lastIndexOf("setwap=true"))
										+ "setwap=false";
								Log.i("MainActivity", setWapUrl);
							}
						} else {
							showSetWap("您的网络接入点需切换到CTWAP");
							setWap = true;
							Log.i("MainActivity",
									url.substring(0,
											url.lastIndexOf("setwap=true")));
							setWapUrl = url.substring(0,
									url.lastIndexOf("setwap=true"))
									+ "setwap=false";
							Log.i("MainActivity", setWapUrl);
						}
						flag = false;
					} else if (getPath(url)) // 判断是mp4或3gp点播文件
					{
						Log.i("url", url);
						// 播放文件
						BApp.getIns().demanPlayer(url, "点播",
								FoodMainActivity.this);
						// The page is hidden while the on-demand file is handed to the player.
						myweb.setVisibility(View.INVISIBLE);
						flag = false;
					} else if (url.contains("m3u8")
							|| url.indexOf("rtsp") == 0) {// 判断是m3u8或rtsp直播链接
						String livename = "";
						// 判断是否带参数
						if (url.contains("?")) {
							if (!url.contains("livefullurl")) {
								// 获取链接以及链接上参数
								String playerPath = null;
								try {
									// 判断链接上有标题参数
									if (url.contains("livename")) {
										// 获取播放的标题
										livename = url.substring(url
												.indexOf("=") + 1, url.length());
										// 对标题进行解码
										livename = URLDecoder.decode(livename,
												"UTF-8");
									}
									// playerPath only confirms there is a non-empty base before
									// "?". The full url, query included, is what gets played.
									playerPath = url.substring(0,
											url.indexOf("?"));
								} catch (UnsupportedEncodingException e) {
									Log.i("tag", "error: player url format error ");
								}
								if (playerPath != null
										&& !"".equals(playerPath)) {
									// 播放视频
									intentSkipM3U8(url, livename, "video");
								}

							}
						} else {
							// 播放视频
							intentSkipM3U8(url, livename, "video");
						}
						flag = false;
					} else {
						// Any other link is loaded explicitly into the same view.
						view.loadUrl(url);
					}
				} else {
					Toast.makeText(FoodMainActivity.this, "您的sim卡不可用", 3).show();
				}
				return flag;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress.show();
				Log.i("tag", "================================FoodMainActivity url: " + url);
			}

			public void onPageFinished(WebView view, String url) {
				progress.hide();
			}
		});
		// The empty override replaces MyWebChromeClient's progress callback.
		myweb.setWebChromeClient(new MyWebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		// Only type 5 sends the SIM request; the other recognised types only log. Both exception
		// handlers only print, so the first page load below still happens.
		switch (TvActivity.checkNetworkType(this)) {
		case 0:
			Log.i("MainActivity", "网络不可用");
			break;

		case 4: // 移动联通wap
			Log.i("MainActivity", "移动联通wap");
			break;

		case 5:
			// 电信wap
			Log.i("MainActivity", "电信wap");
			try {
				// 发送手机SIM信息
				TvActivity.sendPhoneNumRequest(path, this);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 6: // 电信,移动,联通,wifi 等net网络
			Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");
			break;
		}

		myweb.loadUrl(getVerInfo.getUrl(path, this));

		// Inflated once. menuDialog shows this view, and onMenuOpened reuses the dialog unless it
		// is null.
		menuView = View.inflate(this, R.layout.gridview_menu, null); // 获取自定义菜单布局文件

		// 创建一个AlertDialog
		menuDialog = new AlertDialog.Builder(this).create();

		menuDialog.setView(menuView); // 让自定义菜单view成为AlertDialog的显示内容

		// 监听AlertDialog的按键事件，这里是监听menu按钮被按下时让AlertDialog消失
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});

		menuGrid = (GridView) menuView.findViewById(R.id.gridview); // 获取自定义菜单View上的menuGrid

		// 设置menu按钮菜单GridView为Menu按钮弹出的菜单项
		menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(
				menu_name_array, menu_image_array));

		// 监听menu选项按钮的点击事件
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {

				case ITEM_INDEX: {
					menuDialog.hide();
					FoodMainActivity.this.finish();
				}
					break;
				case ITEM_REFISH: {
					menuDialog.hide();
					myweb.reload();
				}
					break;
				case ITEM_ABOUT: {
					menuDialog.hide();
					// 获取系统的SDK版本
					int version = Integer.valueOf(Build.VERSION.SDK);
					startActivity(new Intent(FoodMainActivity.this,
							HelpActivity.class));
					if (version >= 5) {
						FoodMainActivity.this.overridePendingTransition(
								R.anim.zoomin, R.anim.zoomout);
					}
				}
					break;
				case ITEM_EXIT:
					menuDialog.hide();
					showDialog();
					break;

				default:
					break;
				}
			}
		});

		toolbarGrid = (GridView) this.findViewById(R.id.GridView_toolbar);
		toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
		toolbarGrid.setNumColumns(3);
		toolbarGrid.setGravity(Gravity.CENTER);
		toolbarGrid.setVerticalSpacing(5);
		toolbarGrid.setHorizontalSpacing(10);
		pictureAdapter = adapterServices.getPictureAdapter(
				menu_toolbar_name_array, menu_toolbar_image_array0);
		toolbarGrid.setAdapter(pictureAdapter);
		// Highlights the first toolbar item before any click, matching the initial page.
		pictureAdapter.setSelectPosition(TOOLBAR_ITEM_INDEX);
		pictureAdapter.setImgSelectId(R.drawable.foodindex_select);
		toolbarGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						switch (position) {
						case TOOLBAR_ITEM_INDEX: {
							myweb.loadUrl(getVerInfo.getUrl(
									"http://m.food.example/iphone/fashion/index.aspx",
									FoodMainActivity.this));
							pictureAdapter
									.setSelectPosition(TOOLBAR_ITEM_INDEX);
							pictureAdapter
									.setImgSelectId(R.drawable.foodindex_select);
							// Without this the grid would not redraw the new highlight.
							pictureAdapter.notifyDataSetChanged();
						}
							break;
						case TOOLBAR_ITEM_COLLECT: {
							myweb.loadUrl(getVerInfo.getUrl(
									"http://m.food.example/iphone/fashion/favlist.aspx",
									FoodMainActivity.this));
							pictureAdapter
									.setSelectPosition(TOOLBAR_ITEM_COLLECT);
							pictureAdapter
									.setImgSelectId(R.drawable.collect_select);
							pictureAdapter.notifyDataSetChanged();
						}
							break;
						case TOOLBAR_ITEM_SEARCH: {
							myweb.loadUrl(getVerInfo.getUrl(
									"http://m.food.example/iphone/fashion/search.aspx",
									FoodMainActivity.this));
							pictureAdapter
									.setSelectPosition(TOOLBAR_ITEM_SEARCH);
							pictureAdapter
									.setImgSelectId(R.drawable.search_select);
							pictureAdapter.notifyDataSetChanged();
						}
							break;
						}
					}
				});
	}

	/**
	 * 播放视频
	 * @param url
	 * @param channelName
	 * @param tag
	 */
	public void intentSkipM3U8(String url, String channelName, String tag) {
		// Hands the URL to the BApp singleton's live player, with channelName as its title; tag is
		// not passed on.
		BApp.getIns().livePlayer(url, channelName, this);
	}

	/**
	 * 创建menu按钮
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single placeholder item makes the system open the options menu, which triggers
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 设置 menu按钮事件 监听,显示自定义菜单
	 */

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false suppresses the system menu, so only the custom grid dialog appears.
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		// 返回为true 则显示系统menu
		return false;
	}

	/**
	 * 判断链接是点播还是直播的函数
	 **/
	public boolean getPath(String path) {
		// Example: "a/b/clip.MP4" gives "mp4" and returns true. "x/live.m3u8" gives "m3u8" and
		// returns false.
		String mPath = path.substring(path.lastIndexOf(".") + 1, path.length())
				.toLowerCase();
		if (mPath.equals("mp4") || mPath.equals("3gp")) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Platform notifications are enabled here and disabled in onStop. The analytics onResume
		// call is paired with onPause below.
		WebView.enablePlatformNotifications();
		MobclickAgent.onResume(this);
	}

	/**
	 * 停止平台通知
	 */
	@Override
	protected void onStop() {
		super.onStop();
		WebView.disablePlatformNotifications();
	}

	/**
	 * 重新加载
	 */
	@Override
	protected void onRestart() {
		// Runs when the user returns from a settings screen opened by a setwap prompt. It sends
		// the request with setWapUrl, shows the spinner and waits 2000 ms before splashhandler
		// checks the connection.
		if (setWap == true) {
			myweb.canGoBack();
			try {
				TvActivity.sendPhoneNumRequest_webView(setWapUrl, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progress.show();
			Log.i("MainActivity", "先休息两秒吧");
			Handler x = new Handler();
			x.postDelayed(new splashhandler(), 2000);
		}
		super.onRestart();
	}

	/**
	 * Posted on a Handler created on the main thread, so it can touch the WebView. With an
	 * available active network it reloads the current page and then loads setWapUrl; otherwise it
	 * offers the phone settings.
	 */
	class splashhandler implements Runnable {

		public void run() {
			ConnectivityManager manager = (ConnectivityManager) FoodMainActivity.this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {
				Log.i("MainActivity", "嘻嘻  重新加载了订购页面哦");

				Log.i("MainActivity", "休息好了  起来干活吧");
				myweb.reload();
				myweb.loadUrl(setWapUrl);
				Log.i("MainActivity", setWapUrl);

			} else {
				showSet3G("当前网络不可用");
			}
		}

	}

	/**
	 * Confirm first tries the ApnSettings screen. If that start throws, it falls back to
	 * CdmaApnSettings, and setWap is set so onRestart acts on return. Cancel loads setWapUrl at
	 * once and clears the flag.
	 */
	private void showSetWap(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									Intent intent = new Intent(
											"android.intent.action.MAIN");
									intent.setClassName("com.android.settings",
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
	 * Same dialog shape as showSetWap, but confirm opens the phone settings component. It is shown
	 * from splashhandler when no network is available.
	 */
	private void showSet3G(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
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
	 * Confirm opens the system wireless settings so the user can turn WIFI off. Cancel loads
	 * setWapUrl at once without switching.
	 */
	private void showSetwifi(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent mBootIntent = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
								startActivity(mBootIntent);
								setWap = true;
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same rule as the web_back button. Returning true consumes the back key in every
		// path, so the default finish never runs on top of it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String url = myweb.getUrl();
			if (url.equals(getVerInfo.getUrl("http://m.food.example/iphone/fashion/index.aspx", this))
					|| url.equals(getVerInfo.getUrl("http://m.food.example/iphone/fashion/favlist.aspx", this))
					|| url.equals(getVerInfo.getUrl("http://m.food.example/iphone/fashion/search.aspx", this))) {
				FoodMainActivity.this.finish();
			} else {
				if (myweb.canGoBack() == true) {
					myweb.goBack();
				} else {
					FoodMainActivity.this.finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Paired with the analytics onResume call so each session is closed.
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
