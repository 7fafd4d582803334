/*
 * Hosts the video section as a web page inside a custom WebView, with a five-tab bottom toolbar, a
 * custom menu dialog and its own back handling. Every link the page follows goes through the
 * WebViewClient. That client ends the activity for the home page, sends mp4/3gp, m3u8/rtsp and
 * broadcast-XML links to native players, and loads the rest in place. A link with a setwap=true
 * flag asks the user to change network settings, and setWap and setWapUrl carry that state to
 * onRestart, which reloads the page with setwap=false after two seconds. Page addresses go through
 * GetVerInfo.getUrl before loading, and back-navigation compares against the same rewritten
 * addresses.
 */
package net.ralrivia.cj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.comm.BrocastCommUnits;
import net.ralrivia.cj.comm.CheckUrlComment;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.comm.PictureAdapter;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

public class VideoMainActivity extends BaseActivity{
	
	private Button back_button;  //返回键
	private Button web_back;  //返回键

	TextView tv_ideo_title;

	private AdapterServices adapterServices;

	private WebSettings ws = null;

	String wholeUrl;

	View menuView; // 自定义菜单
	GridView menuGrid;
	AlertDialog menuDialog;// 菜单
	
	private TelephonyManager mTelephonyManager;
	
	CustomWebView myweb;  //自定义的webview
	String lasturl = "";
	
	
	ProgressDialog progress;
	/**
	 * Toolbar positions; they must match the order of menu_toolbar_name_array and the image
	 * arrays, because the grid click handler switches on the clicked position.
	 */
	private final int TOOLBAR_ITEM_TUI = 0; // 推荐
	private final int TOOLBAR_ITEM_ZHI = 1; // 直播
	private final int TOOLBAR_ITEM_DIAN = 2; // 点播
	private final int TOOLBAR_ITEM_ZHUAN = 3; // 专题
	private final int TOOLBAR_ITEM_MORE = 4; // 更多
	
	/**
	 * Menu dialog positions; they must match the order of menu_name_array and menu_image_array.
	 */
	private final int ITEM_INDEX = 0; // 首页
	private final int ITEM_REFISH = 1;// 刷新
	private final int ITEM_ABOUT = 2; // 关于
	private final int ITEM_EXIT = 3; // 退出
	
	
	GetVerInfo getVerInfo;
	
	
	private PictureAdapter pictureAdapter;
	
    // 程序图标
	int[] menu_image_array = { R.drawable.home_bottom,
			R.drawable.refish_bottom, R.drawable.about_bottom, R.drawable.exit_bottom };
	
	// 程序图标
	int[] menu_toolbar_image_array0 = { R.drawable.tool_tui, R.drawable.tool_zhi,
			R.drawable.tool_dian, R.drawable.tool_zhuan, R.drawable.tool_more };
	
	/**
	 * Each of these arrays is the plain toolbar set with one entry swapped for its _select icon,
	 * at the index in the array's name; the adapter is built from array0.
	 */
	int[] menu_toolbar_image_array1 = { R.drawable.tool_tui, R.drawable.tool_zhi_select,
			R.drawable.tool_dian, R.drawable.tool_zhuan, R.drawable.tool_more };
	
	int[] menu_toolbar_image_array2 = { R.drawable.tool_tui, R.drawable.tool_zhi,
			R.drawable.tool_dian_select, R.drawable.tool_zhuan, R.drawable.tool_more };
	int[] menu_toolbar_image_array3 = { R.drawable.tool_tui, R.drawable.tool_zhi,
			R.drawable.tool_dian, R.drawable.tool_zhuan_select, R.drawable.tool_more };
	int[] menu_toolbar_image_array4 = { R.drawable.tool_tui, R.drawable.tool_zhi,
			R.drawable.tool_dian, R.drawable.tool_zhuan, R.drawable.tool_more_select };

	// 程序名称
	String[] menu_name_array = { "首页","刷新", "关于", "退出" };

	String[] menu_toolbar_name_array = { "首页","直播", "点播", "专题", "更多"};

	GridView toolbarGrid;
	
	ListView listView;
	
	/**
	 * Set when a setwap=true link prompts for a network change; onRestart then re-requests
	 * setWapUrl, and a dialog's cancel button clears it again.
	 */
	boolean setWap = false;
	String setWapUrl = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去title
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_main);
		adapterServices = new AdapterServices(this);
		
		mTelephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		getVerInfo = new GetVerInfo();
		
		tv_ideo_title = (TextView)findViewById(R.id.tv_ideo_title);
		
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Chooses the title size by raw pixel width: a 720-pixel-wide screen gets 28, a 480-pixel
		// one gets 20.
		if (dm.widthPixels > 480) {
			tv_ideo_title.setTextSize(28);
		} else {
			tv_ideo_title.setTextSize(20);
		}
		
		back_button = (Button)findViewById(R.id.video_back);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		} );
		// Swaps the pressed and normal images on down and up; returning false lets the click
		// listener still receive the tap.
		back_button.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					back_button.setBackgroundResource(R.drawable.back_1);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					back_button.setBackgroundResource(R.drawable.back);
				}
				return false;
			}
		});
		
		web_back = (Button)findViewById(R.id.web_back);
		web_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On one of the five top-level toolbar pages, back closes the activity instead of
				// walking the WebView history; elsewhere it steps back, and it finishes once
				// history is empty. onKeyDown repeats this logic for the hardware key.
				String url = myweb.getUrl();
				if (url != null && (url.equals(getVerInfo.getUrl("http://mobile.example/iphone/video/VodType.aspx", VideoMainActivity.this)) || url.equals(getVerInfo.getUrl("http://mobile.example/morelist.aspx", VideoMainActivity.this)) || url.equals(getVerInfo.getUrl("http://mobile.example/newdefault.aspx", VideoMainActivity.this)) || url.equals(getVerInfo.getUrl("http://mobile.example/newLiveList.aspx", VideoMainActivity.this)) 
						|| url.equals(getVerInfo.getUrl("http://mobile.example/Subject.aspx", VideoMainActivity.this)))) {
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
		web_back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					web_back.setBackgroundResource(R.drawable.web_back_1);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					web_back.setBackgroundResource(R.drawable.web_back);
				}
				return false;
			}
		});
		
		
		// The cookie sync manager is created and started before the WebView loads anything, so
		// session cookies from the pages get persisted.
		CookieSyncManager.createInstance(this); 
		CookieSyncManager.getInstance().startSync();
		
		myweb = (CustomWebView) findViewById(R.id.web);
		
		
		//关于背景
		myweb.setBackgroundColor(Color.WHITE);
				
		myweb.requestFocus(); // 启动焦点
		//获得web设置
		ws = myweb.getSettings();
		ws.setBuiltInZoomControls(false); // 关闭缩放控制
		
		ws.setJavaScriptEnabled(true); // 启动JS
		//设置除去滚动条
		myweb.setVerticalScrollBarEnabled(false);
		
		// Shown from onPageStarted and from onRestart, and hidden only in onPageFinished.
		progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("请稍等，内容加载中...");
		// 设置client
		myweb.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Returning true tells the WebView the app handled the link itself. It stays true
				// for the home-page exit, a missing SIM and the in-place loadUrl path, and becomes
				// false for the setwap and native-player branches.
				boolean is = true;
				
				// downloadApk sees every intercepted link before any other check.
				downloadApk(url);
				
				Log.d("cjy", "url---:"+url);
				
				// A home-page link closes this activity rather than loading, which returns to the
				// screen that launched it.
				if (CheckUrlComment.IsCheckHomePage(url)) {
					finish();
				}else {
					// Only code 5, which the log labels a WAP connection, does anything beyond
					// logging: it sends the phone-number request for the clicked link before the
					// link is handled.
					switch (TvActivity.checkNetworkType(VideoMainActivity.this)) {
					case 0:
						Log.i("MainActivity", "网络不可用");
						break;
					case 4:
						Log.i("MainActivity", "移动联通wap");
						break;
					case 5:
						Log.i("MainActivity", "电信wap");
						try {
							TvActivity.sendPhoneNumRequest(url, VideoMainActivity.this);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 6:
						Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");
						break;
					default:
						break;
					}
					lasturl = url;
					// All routing below needs a usable SIM; without one the link is dropped with a
					// toast and nothing loads.
					if(TvActivity.readSimState(mTelephonyManager)){
						Log.i("MainActivity", "点击   "+url);
						if (url.contains("setwap=true")) {
							// Outside codes 5 and 6, the APN dialog is shown; for code 6, which
							// the log labels wifi or net, the wifi dialog is shown; for code 5
							// neither dialog appears and setWap is left unchanged. In every case
							// the link itself is not followed.
							if(TvActivity.checkNetworkType(VideoMainActivity.this) != 6 && TvActivity.checkNetworkType(VideoMainActivity.this) != 5){
								showSetWap("您的网络接入点需切换到CTWAP");
								setWap = true;
								Log.i("MainActivity", url.substring(0,url.lastIndexOf("setwap=true")));
								setWapUrl = url.substring(0,url.lastIndexOf("setwap=true"))+"setwap=false";
								Log.i("MainActivity", setWapUrl);
	
							}else if(TvActivity.checkNetworkType(VideoMainActivity.this) == 6) {
								//如果是wifi模式的话，提示关闭wifi模式
								showSetwifi("请关闭WIFI并确保接入点为CTWAP");
								setWap = true;
								Log.i("MainActivity", url.substring(0,url.lastIndexOf("setwap=true")));
								setWapUrl = url.substring(0,url.lastIndexOf("setwap=true"))+"setwap=false";
								Log.i("MainActivity", setWapUrl);
	
							}
							is = false;
						}else{
							// Code 1 (ends in mp4 or 3gp) is checked first, so a file link goes to
							// the on-demand player even if it also looks like a stream.
							if (getPath(url)==1) {
								
								BApp.getIns().demanPlayer(url, "", VideoMainActivity.this);
								is =false;
								
							}else if(url.contains("m3u8") || url.indexOf("rtsp")==0){
									Log.d("cjy", "livename:"+url);
									
									String videoTitle = "";
									if (url.contains("livename")) {
										videoTitle = url.substring(url.indexOf("livename=")+9, url.length());
										if (url.contains("livefullurl")) {
											//截取字符串   截取到&
						                    videoTitle = videoTitle.substring(0, videoTitle.indexOf("&"));

											// 12 is the length of "livefullurl=", so the real
											// stream address becomes everything after it.
											url = url.substring(url.indexOf("livefullurl=")+12, url.length());
										}
										
										try {
											videoTitle = URLDecoder.decode(videoTitle, "UTF-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}
									
									if (TextUtils.isEmpty(videoTitle)) {
										Log.d("cjy", "videoTitle is null :"+url);
									}
									
									intentSkipM3U8(url,videoTitle,"video");
									
									is = false;
							}
							else {
								// Code 2 marks a link whose text contains name1, name2, img and
								// url. The parser reports the stream and two name parts, and they
								// are joined as the audio title.
								if (getPath(url)==2) {
										BrocastCommUnits.getInsCommUnits().parseXml(url, new IParseBroadCaseXmlListener() {
	
											@Override
											public void callBackBroadCase(String url,String name1, String name2) {
												AudioActivity.launcher(url, name1+name2, VideoMainActivity.this);
											}
										});
								}else {
									// Any other link is loaded into the same WebView by hand, so
									// the method still returns true.
									view.loadUrl(url);
								}
							}
						}
					}else{
						Toast.makeText(VideoMainActivity.this, "您的sim卡不可用", 3).show();
					}
				} 

		        
				// A link that fails the SIM check, or that is routed to a player or dialog, never
				// reaches the WebView's own loader.
				return is;
			}
			
		
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress.show();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				progress.hide();
			}
			
		});
		
		// Progress updates are ignored; the spinner dialog is driven only by page start and
		// finish.
		myweb.setWebChromeClient(new MyWebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int pro) {
			}
		});
		
		// The same network check runs once at startup, so on code 5 the phone-number request for
		// the start page goes out before the first load.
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
				TvActivity.sendPhoneNumRequest("http://mobile.example/newdefault.aspx", VideoMainActivity.this);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");
			break;
		default:
			break;
		}
		
		// The start page goes through getVerInfo.getUrl, which is the same rewrite the back
		// handlers compare against.
		String url = getVerInfo.getUrl("http://mobile.example/newdefault.aspx", VideoMainActivity.this);
		myweb.loadUrl(url);
		

		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		// The menu key closes the open menu dialog; returning false still lets the dialog process
		// the key normally.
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
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		// A second AdapterServices is built here just for the menu grid's adapter, separate from
		// the field used for the toolbar.
		menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(menu_name_array,
				menu_image_array));
		menuGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				switch (arg2) {
				case ITEM_INDEX:
					menuDialog.hide();
					finish();
					break;
				case ITEM_REFISH:
					menuDialog.hide();
					myweb.reload();
					break;
				case ITEM_ABOUT:

					menuDialog.hide();
						
					// Build.VERSION.SDK is a string holding the API level;
					// overridePendingTransition exists from level 5, so the zoom animation is
					// applied only there.
					int version = Integer.valueOf(android.os.Build.VERSION.SDK);
					Intent intent = new Intent(VideoMainActivity.this,
							HelpActivity.class);
					startActivity(intent);
					if(version  >= 5){
						VideoMainActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					} 
					break;
				case ITEM_EXIT:
					menuDialog.hide();
					showDialog();
					break;
				}
			}
		});
		/************* Gridview ****************/

		toolbarGrid = (GridView)findViewById(R.id.GridView_toolbar);
		
		toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
		
		// Five columns, one per toolbar entry, so the tabs sit in a single row.
		toolbarGrid.setNumColumns(5);
		
		toolbarGrid.setGravity(Gravity.CENTER);
		toolbarGrid.setVerticalSpacing(5);
		toolbarGrid.setHorizontalSpacing(10);
		
		
		
		pictureAdapter = adapterServices.getPictureAdapter(menu_toolbar_name_array, menu_toolbar_image_array0);
		
		toolbarGrid.setAdapter(pictureAdapter);
		
		// Tab 0 is highlighted at start because the start page is the same page tab 0 opens.
		pictureAdapter.setSelectPosition(0);
		pictureAdapter.setImgSelectId(R.drawable.tool_tui_select);
		toolbarGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				
				String path ="";
				
				// The grid holds exactly the five toolbar entries, so every click hits one of
				// these cases. Each case sets the page, the highlighted position and its
				// highlighted icon, then redraws the grid.
				switch (arg2) {
				case TOOLBAR_ITEM_TUI:
					
					path  = "http://mobile.example/newdefault.aspx";
					pictureAdapter.setSelectPosition(0);
					pictureAdapter.setImgSelectId(R.drawable.tool_tui_select);
					pictureAdapter.notifyDataSetChanged();
					
					break;
				case TOOLBAR_ITEM_ZHI:
					
					path = "http://mobile.example/newLiveList.aspx";
					pictureAdapter.setSelectPosition(1);
					pictureAdapter.setImgSelectId(R.drawable.tool_zhi_select);
					pictureAdapter.notifyDataSetChanged();
					
					break;
				case TOOLBAR_ITEM_DIAN:
					
					path  = "http://mobile.example/iphone/video/VodType.aspx";
					pictureAdapter.setSelectPosition(2);
					pictureAdapter.setImgSelectId(R.drawable.tool_dian_select);
					pictureAdapter.notifyDataSetChanged();
					
					break;
				case TOOLBAR_ITEM_ZHUAN:
					
					path  = "http://mobile.example/Subject.aspx";
					pictureAdapter.setSelectPosition(3);
					pictureAdapter.setImgSelectId(R.drawable.tool_zhuan_select);
					pictureAdapter.notifyDataSetChanged();
					
					break;
				case TOOLBAR_ITEM_MORE:
					
					path  = "http://mobile.example/morelist.aspx";
					pictureAdapter.setSelectPosition(4);
					pictureAdapter.setImgSelectId(R.drawable.tool_more_select);
					pictureAdapter.notifyDataSetChanged();
					
					break;
				
				}
				
				// The chosen page loads before the network check, so the code-5 request below goes
				// out after the load has started.
				String url = getVerInfo.getUrl(path, VideoMainActivity.this);
				Log.i("tag", "VideoMainActivity===================================url: "+url);
				
				myweb.loadUrl(url);
				
				switch (TvActivity.checkNetworkType(VideoMainActivity.this)) {
				case 0:
					Log.i("MainActivity", "网络不可用");
					break;
				case 4:
					Log.i("MainActivity", "移动联通wap");
					break;
				case 5:
					Log.i("MainActivity", "电信wap");
					try {
						// This request gets the raw path, not the rewritten url that was loaded.
						TvActivity.sendPhoneNumRequest(path, VideoMainActivity.this);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6:
					Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Reports true only when the text before the first colon is exactly "rtsp". The argument must
	 * contain a colon, since indexOf then returns -1 and substring(0, -1) throws.
	 */
	public boolean IsZhibo(String urlpath){
		boolean iszhibo = false;
		
		String url = urlpath.substring(0, urlpath.indexOf(":"));
		
		if (url.equals("rtsp")) {
			iszhibo = true;
		}else{
			iszhibo = false;
		}
		
		return iszhibo;
	}

	/**
	 * Compares the text after the last dot with "mp4": "a/b.mp4" gives "mp4" and true. With no
	 * dot, lastIndexOf gives -1, so the whole string is compared.
	 */
	public boolean IsMP4(String urlPath){
		boolean isMp4 = false;
		
		String url = urlPath.substring(urlPath.lastIndexOf(".")+1, urlPath.length());
		
		if ("mp4".equals(url)) {
			isMp4 = true;
		}
		
		return isMp4;
	}
	
	/**
	 * Only url and play_title reach the live player; tag is not passed on.
	 */
	public void intentSkipM3U8(String url,String play_title,String tag){
		   
		
		   BApp.getIns().livePlayer(url, play_title, VideoMainActivity.this);
		   
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// At least one item has to exist for the system to call onMenuOpened when the menu key is
		// pressed.
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// onCreate always builds menuDialog, so the builder branch here only runs if that field
		// has been cleared.
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}

		// Returning false keeps the system menu hidden, so only the custom grid dialog appears.
		return false;// 返回为true 则显示系统menu
	}

	

	/**
	 * 判断url 是走站点还是走直播
	 * 
	 * @param path
	 * @return
	 */ 
	public int getPath(String path) {
		
		int ret = -1;
		
		if (path.endsWith("mp4") || path.endsWith("3gp")) {
			ret  = 1;
		}else if (path.endsWith("m3u8") || path.startsWith("rtsp")) {
			ret  = 0;
		}else if(path.contains("name1") && path.contains("name2") && path.contains("img") && path.contains("url"))
		{
			ret = 2;
		}

		return ret;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Resumes the WebView platform notifications that onStop disables.
		WebView.enablePlatformNotifications();
		// When the WebView is left on a stream or media-file address, which happens after handing
		// off to a player, that entry is cleared and history steps back to the page behind it.
		if (myweb.getUrl() != null) {	
			Log.i("MainActivity", "url的判断");
			   if ( myweb.getUrl().contains("rtsp")) {
				   myweb.clearView();
				   myweb.goBack();
				   myweb.setVisibility(View.VISIBLE);
				   Log.i("MainActivity", "清了webView");
			   }
			   if ( myweb.getUrl().endsWith(".mp4") || myweb.getUrl().endsWith(".3gp")) {
				   myweb.clearView();
				   myweb.goBack();
				   myweb.setVisibility(View.VISIBLE);
				   Log.i("MainActivity", "清了webView");
			   }
		}
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		WebView.disablePlatformNotifications();

	}
	
	@Override
	protected void onRestart() {
		// Runs when the user returns from a settings screen opened by one of the network dialogs.
		// It re-sends the request for setWapUrl, shows the spinner, and reloads two seconds later
		// so the new connection has time to come up.
		if (setWap) {
			myweb.canGoBack();
			try {
				TvActivity.sendPhoneNumRequest_webView(setWapUrl, VideoMainActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progress.show();
			Log.i("MainActivity", "先休息两秒吧");
			Handler x = new Handler();
			// The Handler is created on the main thread, so splashhandler runs there and can touch
			// the WebView.
			x.postDelayed(new splashhandler(), 2000);//2秒后重新加载页面
		}
		super.onRestart();
	}

	/**
	 * The delayed step after a network change: with no active or available network it asks the
	 * user to fix it again, and otherwise it loads setWapUrl.
	 */
	class splashhandler implements Runnable{
		@Override
		public void run() {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isAvailable()) {
            	showSet3G("当前网络不可用");
            }else{
            	Log.i("MainActivity", "嘻嘻  重新加载了订购页面哦");
            	Log.i("MainActivity", "休息好了  起来干活吧");
            	// reload is followed at once by loading setWapUrl, so the page that ends up shown
            	// is setWapUrl.
            	myweb.reload();
            	myweb.loadUrl(setWapUrl);
            	Log.i("MainActivity", setWapUrl);
            }
        }
	}
	/**
	 * 将用户的WAP网络设置为CTWAP的弹出框
	 * 用户手机设置为WAP网络
	 * @param title 设置提示的弹出框的详细说明
	 */
	private void showSetWap(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Tries the APN settings screen first; if starting it throws, it falls
						// back to the CDMA APN screen, and an error there is not caught.
						try {
			                Intent intent = new Intent("android.intent.action.MAIN");
			                intent.setClassName("com.android.settings", "com.android.settings.ApnSettings");
			                startActivity(intent);
			            } catch (Exception e) {
			                Intent intent = new Intent();
			                ComponentName comPonentName = new ComponentName("com.android.settings","com.android.settings.CdmaApnSettings");
			                intent.setComponent(comPonentName);
			                startActivity(intent); 
			            }
						// Keeps setWap true so onRestart re-requests the page when the user comes
						// back from settings.
						setWap = true;
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Cancelling skips the network change: the setwap=false page loads right
						// away, and setWap is cleared so onRestart does nothing.
						myweb.loadUrl(setWapUrl);
			                dialog.cancel();
			                setWap = false;
					}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * 提示用户设置接入点的对话框
	 * @param title 设置提示的弹出框的详细说明
	 */
	private void showSet3G(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Opens the phone settings screen by explicit component; setWap stays true
						// so the page is retried on return.
						Intent intent = new Intent();  
					    ComponentName comPonentName = new ComponentName("com.android.phone",
					            "com.android.phone.Settings");  
					    intent.setComponent(comPonentName); 
					    startActivity(intent);
					    setWap = true;
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
	 * 设置为wifi的弹出提示框
	 * 提示为关闭wifi的提示框
	 * @param title 设置提示的弹出框的详细说明
	 */
	private void showSetwifi(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Opens wireless settings so the user can turn wifi off, and again relies
						// on onRestart to reload.
						Intent mBootIntent = new Intent("android.settings.WIRELESS_SETTINGS");
						startActivity(mBootIntent);
			            setWap = true;
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
	 * 监听并执行back操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
	     // Same exit-or-go-back rule as the on-screen back button, using the same five rewritten
	     // top-level addresses.
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	 String url = myweb.getUrl();
	    		if (url != null && (url.equals(getVerInfo.getUrl("http://mobile.example/iphone/video/VodType.aspx", VideoMainActivity.this)) || url.equals(getVerInfo.getUrl("http://mobile.example/morelist.aspx", VideoMainActivity.this)) || url.equals(getVerInfo.getUrl("http://mobile.example/newdefault.aspx", VideoMainActivity.this)) || url.equals(getVerInfo.getUrl("http://mobile.example/newLiveList.aspx", VideoMainActivity.this)) || url.equals(getVerInfo.getUrl("http://mobile.example/Subject.aspx", VideoMainActivity.this)))) {
	    			finish();
	    		}else{
	    			if (myweb.canGoBack()) {
	    				myweb.goBack();
	    			}else{
	    				finish();
	    			} 
	    		}
	    		// Back is always consumed here, so the default Activity back behaviour never runs.
	    		flag = true;	
	     }else{
	    	 flag = super.onKeyDown(keyCode, event);
	     }
	     return flag;
	    }
	@Override
	public void onPause() {
	    super.onPause();
	    // Pairs with MobclickAgent.onResume in onResume, so every resume has a matching pause
	    // report.
	    MobclickAgent.onPause(this);
	}
}
