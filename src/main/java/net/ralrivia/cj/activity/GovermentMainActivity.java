/*
 * Hosts a full-screen web view of portal pages and decides, link by link, what each tap does.
 * Home-page links close the screen, and links marked "setwap=true" ask the user to change network
 * settings. Links ending in mp4 or 3gp go to the on-demand player, and m3u8 or rtsp links go to
 * the live player. onCreate wires everything once, in order: back buttons, the WebViewClient, the
 * pop-up grid menu and a four-tab bottom toolbar, then the first page from the "path" extra. The
 * fields setWap and setWapUrl carry state from the link handler and the settings dialogs to
 * onRestart, which reloads the saved page when the user returns.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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
import android.view.View.OnClickListener;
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
import java.net.URLDecoder;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.R;
import net.ralrivia.cj.comm.CheckUrlComment;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.comm.PictureAdapter;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

public class GovermentMainActivity extends BaseActivity {
	private WebSettings ws = null;
	CustomWebView myweb;
	private Button back_button, web_back;
	ListView listView;
	GridView menuGrid;
	GridView toolbarGrid;
	View menuView;
	AlertDialog menuDialog;
	ProgressDialog progress;
	private AdapterServices adapterServices;

	/**
	 * Toolbar positions; they match the order of menu_toolbar_name_array and
	 * menu_toolbar_image_array0, so reordering an array changes which page a tab opens.
	 */
	private final int TOOLBAR_ITEM_INDEX = 0;
	private final int TOOLBAR_ITEM_CITY = 1;
	private final int TOOLBAR_ITEM_COLLECT = 2;
	private final int TOOLBAR_ITEM_SEARCH = 3;
	private TelephonyManager mTelephonyManager;

	/**
	 * Pop-up menu positions, matching the order of menu_name_array and menu_image_array.
	 */
	private final int ITEM_index = 0;
	private final int ITEM_refish = 1;
	private final int ITEM_about = 2;
	private final int ITEM_exit = 3;
	/**
	 * Page path from the launching Intent's "path" extra; it becomes the start URL through
	 * getVerInfo.getUrl and is also sent raw with the phone-number request on network type 5.
	 */
	private String path;
	// 菜单显示名称
	String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
	// 菜单显示图片
	int[] menu_image_array = { R.drawable.home_bottom, R.drawable.refish_bottom, R.drawable.about_bottom, R.drawable.exit_bottom, };
	int[] menu_toolbar_image_array0 = {
			R.drawable.index, R.drawable.city, R.drawable.collect, R.drawable.search};
	String[] menu_toolbar_name_array = { "首页", "切换城市", "收藏", "搜索" };
	GetVerInfo getVerInfo;
	private PictureAdapter pictureAdapter;
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goverment_main);
		adapterServices = new AdapterServices(this);
		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		getVerInfo = new GetVerInfo();
		path = getIntent().getStringExtra("path");

		/** 返回键配置 */
		back_button = (Button) findViewById(R.id.goverment_back);
		// Leaves the screen at once, ignoring any web history.
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Swaps the pressed and released backgrounds; returning false lets the click listener
		// still receive the tap.
		back_button.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				/** 判断手势 按下类型 */
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back_button.setBackgroundResource(R.drawable.back_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					back_button.setBackgroundResource(R.drawable.back);
				}
				return false;
			}
		});

		web_back = (Button) findViewById(R.id.goverment_web_back);
		web_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each root URL goes through getVerInfo.getUrl so it compares equal to the form
				// the toolbar actually loads; on these four pages back closes the screen instead
				// of walking history.
				String url1 = myweb.getUrl();
				if(url1.equals(getVerInfo.getUrl("http://portal.example/iphone/goverment/index.aspx", GovermentMainActivity.this))||
						url1.equals(getVerInfo.getUrl("http://portal.example/iphone/goverment/govarea.aspx?pagetype=livepage", GovermentMainActivity.this))||
						url1.equals(getVerInfo.getUrl("http://portal.example/iphone/goverment/favlist.aspx", GovermentMainActivity.this))||
						url1.equals(getVerInfo.getUrl("http://portal.example/iphone/goverment/search.aspx", GovermentMainActivity.this))){
					finish();
					}else{
						if (myweb.canGoBack()) {
							myweb.goBack();
						}else{
							finish();
						}
					}
			}
		});
		web_back.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				/** 判断手势 按下类型 */
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					web_back.setBackgroundResource(R.drawable.web_back_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					web_back.setBackgroundResource(R.drawable.web_back);
				}
				return false;
			}
		});
		/** 页面控件初始化 */
		CookieSyncManager.createInstance(this);
		// Starts syncing WebView cookies so session cookies from portal pages persist.
		CookieSyncManager.getInstance().startSync(); // 开启Cookie更新同步管理
		myweb = (CustomWebView) findViewById(R.id.governmentweb);
		myweb.requestFocus();
		ws = myweb.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);
		CustomWebView myweb1 = myweb;
		myweb1.setVerticalScrollBarEnabled(false);
		ws.setBuiltInZoomControls(false);
		progress = new ProgressDialog(GovermentMainActivity.this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("请稍等，内容加载中...");
		// Returning true means the link was handled here; returning false lets the WebView load
		// the URL itself. The checks run in this order: home page, SIM state, then setwap, file
		// extension and stream type.
		myweb.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Called for every link before routing, and the checks below still run afterwards.
				downloadApk(url);

					if (CheckUrlComment.IsCheckHomePage(url)) {
						finish();
						return true;
					}
					// With an unusable SIM, a toast is shown and the link is swallowed, so nothing
					// loads.
					if (TvActivity.readSimState(mTelephonyManager)) {
						// Example: "a.aspx?id=1&setwap=true" gives setWapUrl
						// "a.aspx?id=1&setwap=false", which onRestart or a dialog's cancel button
						// loads later. The original link is still returned as false, so the
						// WebView loads it now.
						if (url.contains("setwap=true")) {
							// Any network code other than 5 or 6 gets the APN prompt, and code 6
							// gets the wireless-settings prompt. Code 5 shows no dialog and leaves
							// setWap as it was.
							if (TvActivity.checkNetworkType(GovermentMainActivity.this) != 6
									&& TvActivity.checkNetworkType(GovermentMainActivity.this) != 5) {
								String tip = "您的网络接入点需切换到CTWAP";
								showSetWap(tip);
								setWap = true;
								Log.i("MainActivity", url.substring(0, url.lastIndexOf("setwap=true")));
								setWapUrl = url.substring(0, url.lastIndexOf("setwap=true")) + "setwap=false";
								Log.i("MainActivity", setWapUrl);
							} else if (TvActivity.checkNetworkType(GovermentMainActivity.this) == 6) {
								String tip = "请关闭WIFI并确保接入点为CTWAP";
								showSetwifi(tip);
								setWap = true;
								Log.i("MainActivity", url.substring(0, url.lastIndexOf("setwap=true")));
								setWapUrl = url.substring(0, url.lastIndexOf("setwap=true")) + "setwap=false";
								Log.i("MainActivity", setWapUrl);
							}
							return false;
						} else if (getPath(url)) {
							BApp.getIns().demanPlayer(url, "", GovermentMainActivity.this);
							Log.i("url", url);
							return false;
						} else if (url.contains("m3u8") || url.indexOf("rtsp") == 0) {
							// 解析播放地址
							String play_title = "";
							if (url.contains("?")) {
								if (!url.contains("livefullurl")) {
									String demandPlayPath = null;
									try {
										if (url.contains("livename")) {
											play_title = url.substring(url.indexOf("=") + 1, url.length());
											play_title = URLDecoder.decode(play_title, "UTF-8");
										}
										demandPlayPath = url.substring(0, url.indexOf("?"));
									} catch (Exception e) {
										Log.i("tag", "error: player url format error ");
									}
									// An empty part before "?", as in "?x=1", or a decode failure,
									// means nothing is played.
									if (demandPlayPath == null || "".equals(demandPlayPath)) {

									} else {
										intentSkipM3U8(url, play_title, "video");
									}
								}
							} else {
								intentSkipM3U8(url, play_title, "video");
							}
							return false;
						}
					} else {
						Toast.makeText(GovermentMainActivity.this, "您的sim卡不可用", 3).show();
						return true;
					}
				// Any other link loads in this same WebView and is reported as handled.
				view.loadUrl(url);
				return true;
			}

			// The spinner opens at the start of every page load and is hidden, not dismissed, when
			// the page finishes, so the single dialog is reused.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress.show();
				Log.i("tag", "================================GovermentMainActivity url: " + url);
			}

			public void onPageFinished(WebView view, String url) {
				progress.hide();
			}

		});
		// Overrides progress reporting with an empty body, so loading progress produces no visible
		// effect here.
		myweb.setWebChromeClient(new MyWebChromeClient(){
			public void onProgressChanged(WebView view, int progress) {
			}
		});

		// Only network code 5 sends the phone-number request; exceptions are printed and swallowed
		// so the first page still loads.
		switch (TvActivity.checkNetworkType(GovermentMainActivity.this)) {
		case 0:
			Log.i("MainActivity", "网络不可用");
			break;
		case 4:
			Log.i("MainActivity", "移动联通wap");
			break;
		case 5:
			Log.i("MainActivity", "电信wap");
			try {
				TvActivity.sendPhoneNumRequest(path, GovermentMainActivity.this);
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
		String url = getVerInfo.getUrl(path, GovermentMainActivity.this);
		myweb.loadUrl(url);

		// The grid menu dialog is built once and reused; pressing the menu key inside it closes
		// it. Returning false leaves other keys to default handling.
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();// 如果是“菜单”按钮，则关闭菜单
				}
				return false;
			}
		});
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		// The menu grid uses its own AdapterServices instance, separate from the toolbar's.
		AdapterServices adapterServices1 = new AdapterServices(this);
		menuGrid.setAdapter(adapterServices1.getMenuAdapter1(menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case ITEM_index:
					menuDialog.hide();
					finish();
					break;
				case ITEM_refish:
					menuDialog.hide();
					GovermentMainActivity.this.myweb.reload();
					break;
				case ITEM_about:
					menuDialog.hide();
					// Build.VERSION.SDK is a string; parsing it gates the zoom transition to API
					// level 5 and above.
					int version = Integer.valueOf(Build.VERSION.SDK);
					startActivity(new Intent(GovermentMainActivity.this, HelpActivity.class));
					if (version >= 5) {
						GovermentMainActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}
					break;
				case ITEM_exit:
					menuDialog.hide();
					showDialog();
					break;
				}

			}
		});
		
		/**底部区域为工具栏布局和功能*/
		toolbarGrid = (GridView) findViewById(R.id.GridView_toolbar);
		toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
		toolbarGrid.setNumColumns(4);
		toolbarGrid.setGravity(Gravity.CENTER);
		toolbarGrid.setVerticalSpacing(5);
		toolbarGrid.setHorizontalSpacing(10);
		
		pictureAdapter = adapterServices.getPictureAdapter(menu_toolbar_name_array, menu_toolbar_image_array0);
		toolbarGrid.setAdapter(pictureAdapter);
		// The first tab is highlighted at start, whichever path was loaded.
		pictureAdapter.setSelectPosition(0);
		pictureAdapter.setImgSelectId(R.drawable.index_select);
		
		toolbarGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
				// Each tab loads its root page, moves the highlight and its selected image, then
				// notifyDataSetChanged redraws the grid. These four URLs must stay in step with
				// the root-page lists in the back handlers.
				switch (position) {
				case TOOLBAR_ITEM_INDEX:
					myweb.loadUrl(getVerInfo.getUrl("http://portal.example/iphone/goverment/index.aspx", GovermentMainActivity.this));
					pictureAdapter.setSelectPosition(0);
					pictureAdapter.setImgSelectId(R.drawable.index_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				case TOOLBAR_ITEM_CITY:
					myweb.loadUrl(getVerInfo.getUrl("http://portal.example/iphone/goverment/govarea.aspx?pagetype=livepage", GovermentMainActivity.this));
					pictureAdapter.setSelectPosition(1);
					pictureAdapter.setImgSelectId(R.drawable.city_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				case TOOLBAR_ITEM_COLLECT:
					myweb.loadUrl(getVerInfo.getUrl("http://portal.example/iphone/goverment/favlist.aspx", GovermentMainActivity.this));
					pictureAdapter.setSelectPosition(2);
					pictureAdapter.setImgSelectId(R.drawable.collect_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				case TOOLBAR_ITEM_SEARCH:
					myweb.loadUrl(getVerInfo.getUrl("http://portal.example/iphone/goverment/search.aspx", GovermentMainActivity.this));
					pictureAdapter.setSelectPosition(3);
					pictureAdapter.setImgSelectId(R.drawable.search_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				}
			}
		});
	}
	/**
	 * Hands the URL and title to the app-wide live player.
	 */
	public void intentSkipM3U8(String url, String play_title,String tag) {	
		BApp.getIns().livePlayer(url, play_title, this);
	}
	

	/**
	 * Adds a placeholder item so the system will open the options menu at all; onMenuOpened swaps
	 * in the custom grid.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows the grid dialog, building it if onCreate never did, and returns false so the system
	 * menu stays hidden.
	 */
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;// 返回为true 则显示系统menu
	}
	 /**
	  * Takes the text after the last dot, in lower case. With no dot, lastIndexOf gives -1, so the
	  * whole URL is compared.
	  */
	 public boolean getPath(String path) {
 		// 可以播放的文件名类型 ...
 		String houzhui = path.substring(path.lastIndexOf(".") + 1,path.length()).toLowerCase();
 		if (houzhui.equals("mp4") || houzhui.equals("3gp")) {
 			return true;
 		} else {
 			return false;
 		}

 	}

	 

	 @Override
	 protected void onResume() {
	 super.onResume();
	 // Paired with the disable call in onStop, so platform notifications are on only between
	 // resume and stop.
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
		 // setWap is set by the setwap link handling or a confirm button, so this runs when the
		 // user returns from a settings screen. It sends the phone-number request for setWapUrl
		 // and shows the spinner. The reload is delayed 2000 ms so the new connection has time to
		 // come up.
		 if (setWap) {
				myweb.canGoBack();
				try {
					TvActivity.sendPhoneNumRequest_webView(setWapUrl, GovermentMainActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				progress.show();
				Log.i("MainActivity", "先休息两秒吧");
			// Created on the main thread, so splashhandler runs on the UI thread where the WebView
			// may be touched.
			Handler x = new Handler();
			x.postDelayed(new splashhandler(), 2000);
			}
	 super.onRestart();
	 }
	 /**
	  * URL to retry after a network change, with the flag reset to "setwap=false" so the prompt
	  * does not repeat.
	  */
	 String setWapUrl = "";
		/**
		 * True while a retry of setWapUrl is pending for onRestart.
		 */
		boolean setWap =false;
	 /**
	  * With no active or available network it asks the user to open phone settings. Otherwise it
	  * loads setWapUrl; the reload just before it is superseded by that load.
	  */
	 class splashhandler implements Runnable {
			public void run() {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if (networkinfo == null || !networkinfo.isAvailable()) {
					String tip = "当前网络不可用";
					showSet3G(tip);
				} else {
					Log.i("MainActivity", "嘻嘻  重新加载了订购页面哦");
					Log.i("MainActivity", "休息好了  起来干活吧");
					myweb.reload();
					myweb.loadUrl(setWapUrl);
					Log.i("MainActivity", setWapUrl);
				}
			}
		}
	 

		/**
		 * The dialog cannot be cancelled, so the user must choose. Confirm opens the APN settings
		 * screen, falling back to the CDMA APN screen if starting the first throws, and arms
		 * onRestart. Cancel loads setWapUrl at once and disarms it.
		 */
		private void showSetWap(String tip) {
			AlertDialog.Builder builder = new AlertDialog.Builder(GovermentMainActivity.this);
			builder.setMessage(tip).setCancelable(false).setIcon(R.drawable.icon).setTitle("天翼长江手机台")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								Intent intent = new Intent(Intent.ACTION_MAIN);
								ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.ApnSettings");
								intent.setComponent(comp);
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
							myweb.loadUrl(setWapUrl);
							dialog.cancel();
							setWap = false;
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

		/**
		 * Same confirm and cancel contract as showSetWap, but confirm opens the phone settings
		 * screen.
		 */
		private void showSet3G(String tip) {
			AlertDialog.Builder builder = new AlertDialog.Builder(GovermentMainActivity.this);
			builder.setMessage(tip).setCancelable(false).setIcon(R.drawable.icon).setTitle("天翼长江手机台")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent();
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

		/**
		 * Same contract again, with confirm opening the system wireless settings.
		 */
		private void showSetwifi(String tip) {
			AlertDialog.Builder builder = new AlertDialog.Builder(GovermentMainActivity.this);
			builder.setMessage(tip).setCancelable(false).setIcon(R.drawable.icon).setTitle("天翼长江手机台")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent mBootIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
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

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key follows the on-screen back button's rule. It is always consumed, so the
		 // system never finishes the activity by itself here.
		 if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 监听系统的返回按钮
				String url1 = myweb.getUrl();
				if(url1.equals(getVerInfo.getUrl("http://portal.example/iphone/goverment/index.aspx", GovermentMainActivity.this))||
						url1.equals(getVerInfo.getUrl("http://portal.example/iphone/goverment/govarea.aspx?pagetype=livepage", GovermentMainActivity.this))||
						url1.equals(getVerInfo.getUrl("http://portal.example/iphone/goverment/favlist.aspx", GovermentMainActivity.this))||
						url1.equals(getVerInfo.getUrl("http://portal.example/iphone/goverment/search.aspx", GovermentMainActivity.this))){
					finish();
				}else {
					if (myweb.canGoBack()) {
						myweb.goBack();
					}else{
						finish();
					}
				}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	 @Override
	    public void onPause() {
	        super.onPause();
	        // Paired with MobclickAgent.onResume so analytics sessions match the activity's
	        // visible time.
	        MobclickAgent.onPause(this);
	    }
}
