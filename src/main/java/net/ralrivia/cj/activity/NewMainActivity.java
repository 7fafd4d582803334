/*
 * Shows a news section: a horizontal gallery of categories downloaded as XML at startup, a WebView
 * showing the chosen category's list page, a three-cell toolbar for three root pages, and a custom
 * grid menu dialog. Each page URL goes through GetVerInfo.getUrl before loading. The back button
 * and the BACK key compare the current URL with those same wrapped root URLs to choose between
 * leaving and going back in history. Link taps pass through a WebViewClient that sends video and
 * stream URLs to BApp players and can route the user to network settings. The setWap and setWapUrl
 * fields carry that detour across onRestart, which resumes loading after a two-second delay.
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
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.R;
import net.ralrivia.cj.comm.CheckUrlComment;
import net.ralrivia.cj.comm.GallaryAdapter;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.comm.PictureAdapter;
import net.ralrivia.cj.comm.TypeNodeXMLContentHandler;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

public class NewMainActivity extends BaseActivity{

	private TelephonyManager mTelephonyManager;
	private AdapterServices adapterServices;
	private PictureAdapter pictureAdapter;
    /**
     * Wraps every page URL before it is loaded; the back logic compares the current URL against
     * the same wrapped strings, so both sides must go through getUrl to match.
     */
    GetVerInfo getVerInfo;
    ListView listView;

	private WebSettings ws = null;
	GridView  toolbarGrid;
    CustomWebView myweb;
    GallaryAdapter gallaryAdapter = null;
    Gallery gallery = null;
    /**
     * Index of the highlighted gallery category; it starts at 3, the same index initGallaryAdapter
     * highlights, and it picks the type id of the first page loaded in onCreate.
     */
    private int _clickPosition = 3;
    /**
     * Holds one inflated row per category entry, in the order of
     * TypeNodeXMLContentHandler.typeNodeEntities, so one gallery position indexes both lists.
     */
    List<LinearLayout> _allLinerlayouts;
    ProgressDialog progress;
    private Button back_button,web_back;
    private String path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		adapterServices = new AdapterServices(this);
		getVerInfo = new GetVerInfo();
		
		gallery = (Gallery)findViewById(R.id.gallery1);
		// The menu XML is fetched and handed to a TypeNodeXMLContentHandler before
		// initGallaryAdapter builds one gallery view per entry of that class's static
		// typeNodeEntities list; the click handler and the first URL read the same list.
		ParseXml();
		initGallaryAdapter();
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears the highlight on the previously selected row before marking the tapped
				// one, so only one row stays highlighted, then records the new position.
				LinearLayout _liner = _allLinerlayouts.get(_clickPosition);
				TextView _textView = (TextView) _liner.findViewById(R.id.textView1);
				_textView.setBackgroundColor(0);
				
				LinearLayout _ck_liner = _allLinerlayouts.get(position);
				TextView _ck_textView = (TextView) _ck_liner.findViewById(R.id.textView1);
				_ck_textView.setBackgroundResource(R.drawable.onclcik);
				_clickPosition = position;
				// The type id is appended after wrapping: for a tapped entry with type id 7 the
				// loaded URL is getUrl(listUrl) followed by "&tid=7".
				myweb.loadUrl(getVerInfo.getUrl("http://mobile-portal.example/iphone/news/list.aspx", NewMainActivity.this)+"&tid="+TypeNodeXMLContentHandler.typeNodeEntities.get(position).getTypeId());
			}
		});
		
		path=this.getIntent().getStringExtra("path");
		back_button = (Button) this.findViewById(R.id.news_back);
		back_button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Swaps to the pressed drawable on ACTION_DOWN and back on ACTION_UP; returning false
		// leaves the event unconsumed, so the click listener still fires.
		back_button.setOnTouchListener(new OnTouchListener() {
			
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
		
		web_back = (Button) this.findViewById(R.id.news_web_back);
		web_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Follows the same rule as onKeyDown. On one of the three wrapped toolbar root
				// URLs the activity finishes; elsewhere it steps back in WebView history,
				// finishing when there is no history left.
				String url = myweb.getUrl();
				if(url.equals(getVerInfo.getUrl("http://mobile-portal.example/iphone/news/", NewMainActivity.this))||
						url.equals(getVerInfo.getUrl("http://mobile-portal.example/iphone/news/favlist.aspx", NewMainActivity.this))||
						url.equals(getVerInfo.getUrl("http://mobile-portal.example/iphone/news/search.aspx", NewMainActivity.this))){
					finish();
				}else{
					if (myweb.canGoBack()) {
						myweb.goBack();
					} else {
						finish();
					}
				}
			}
		});
		web_back.setOnTouchListener(new OnTouchListener() {
			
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
		
		// The cookie sync manager is created and started before the WebView is configured, so
		// cookies set by the pages are synced to storage while browsing.
		CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        
        myweb = (CustomWebView) findViewById(R.id.newsweb);
        myweb.requestFocus();
        ws = myweb.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptEnabled(true);
        
        myweb.setVerticalScrollBarEnabled(false);
        ws.setBuiltInZoomControls(false);
        progress= new ProgressDialog(this);
        //网页加载进度条
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
        progress.setMessage("请稍等，内容加载中...");  
        // For every page, the spinner dialog is shown from onPageStarted until onPageFinished.
        myweb.setWebViewClient(new WebViewClient() {
		
        	@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		
				// Starts as true, meaning the URL is handled here. Branches that set it to false
				// let the WebView load the URL itself, as the WebViewClient contract defines.
				boolean status = true;
				// Every URL goes to downloadApk first, before the home-page check and the network
				// handling below.
				downloadApk(url);
				if(CheckUrlComment.IsCheckHomePage(url)){
					finish();
				}else{
					// Only network type 5 sends a phone-number request for the URL. The other
					// listed codes only log, and any other value falls through with nothing done.
					switch (TvActivity.checkNetworkType(NewMainActivity.this)) {
					case 6:
						Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");
						break;
					case 4:
						Log.i("MainActivity", "移动联通wap");
						break;
					case 5:
						Log.i("MainActivity", "电信wap");
						try {
							TvActivity.sendPhoneNumRequest(url,NewMainActivity.this);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 0:
						Log.i("MainActivity", "网络不可用");
					}

					// Everything below runs only when readSimState accepts the SIM. Otherwise a
					// toast is shown, nothing is loaded and true is returned.
					if (TvActivity.readSimState(mTelephonyManager)) {

						if (url.contains("setwap=true")) { // 是否切换到CTWAP
							
							if ((TvActivity.checkNetworkType(NewMainActivity.this) != 6)
									&&(TvActivity.checkNetworkType(NewMainActivity.this) != 5)) {
								showSetWap("您的网络接入点需切换到CTWAP");
								setWap = true;
								Log
										.i("MainActivity", url.substring(0,
												url.lastIndexOf("setwap=true")));
								setWapUrl = url.substring(0, url
										.lastIndexOf("setwap=true"))
										+ "setwap=false";
								Log.i("MainActivity", setWapUrl);
							} else if (TvActivity.checkNetworkType(NewMainActivity.this) == 6) {
								// 当前连接方式是wifi
								showSetwifi("请关闭WIFI并确保接入点为CTWAP");
								setWap = true;
								Log
										.i("MainActivity", url.substring(0,
												url.lastIndexOf("setwap=true")));
								setWapUrl = url.substring(0, url
										.lastIndexOf("setwap=true"))
										+ "setwap=false";
								Log.i("MainActivity", setWapUrl);
							}
							status = false;
						}else if (getPath(url)) {//对mp4,3gp视频进行判断
							BApp.getIns().demanPlayer(url, "", NewMainActivity.this);//跳转视频播放
							myweb.setVisibility(View.INVISIBLE);
							status = false;
						}else if(url.contains("m3u8") || url.indexOf("rtsp") == 0){
							String play_title = "";
							if(url.contains("?")){
								if(url.contains("livefullurl")) {
								}else{
									String playerPath=null;
									try {
										if(url.contains("livename")){
											play_title = url.substring(url.indexOf("=")+1, url.length());
											play_title = URLDecoder.decode(play_title,"UTF-8");
										}
										playerPath = url.substring(0,url.indexOf("?"));
									} catch (UnsupportedEncodingException e) {
										Log.i("tag","error: player url format error ");
									}
									if(playerPath==null || "".equals(playerPath)) {
									}else{
										intentSkipM3U8(url,play_title,"video");//直播
									}
								}
							}else{
								intentSkipM3U8(url,play_title,"video");
							}
							status = false;
						}else{
							// Any other URL is loaded explicitly, and true is returned so the
							// WebView does not load it a second time.
							view.loadUrl(url);
						}
					} else {
						Toast.makeText(NewMainActivity.this, "您的sim卡不可用", 3).show();
					}
				}
				
				return status;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress.show();
				Log.i("tag", "================================NewMainActivity url: "+url);
			}
        	@Override
            public void onPageFinished(WebView view, String url) {
                progress.hide();
            }
		});
        
        // onProgressChanged is overridden with an empty body, so MyWebChromeClient's own version
        // of it does not run for this WebView.
        myweb.setWebChromeClient(new MyWebChromeClient() {  
            public void onProgressChanged(WebView view, int pro) {
             
            }
        });
        // The first page is the list for the category at _clickPosition. This local shadows the
        // path field and is what the last line of onCreate loads after getUrl wrapping, while the
        // type-5 request below receives it unwrapped.
        String path = "http://mobile-portal.example/iphone/news/list.aspx?tid="+TypeNodeXMLContentHandler.typeNodeEntities.get(_clickPosition).getTypeId();
        switch (TvActivity.checkNetworkType(NewMainActivity.this)) {
 		case 6:
 			Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");
 			break;
 		case 4:
 			Log.i("MainActivity", "移动联通wap");
 			break;
 		case 5:
 			Log.i("MainActivity", "电信wap");
 			try {
 				TvActivity.sendPhoneNumRequest(path,NewMainActivity.this);
 			} catch (IOException e) {
 				e.printStackTrace();
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 			break;
 		case 0:
 			Log.i("MainActivity", "网络不可用");
 		}
        
        // The grid menu is built once here and onMenuOpened only shows it; the key listener
        // dismisses it when MENU is pressed again.
        menuView =  View.inflate(this, R.layout.gridview_menu, null);
    	
    	menuDialog = new AlertDialog.Builder(this).create();
    	menuDialog.setView(menuView);
    	menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
    		
    		@Override
    		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    			if (keyCode == KeyEvent.KEYCODE_MENU)
    				dialog.dismiss();
    			return false;
    		}
    	});
    	
    	menuGrid = (GridView) menuView.findViewById(R.id.gridview);
    	menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(menu_name_array, menu_image_array));
    	
    	menuGrid.setOnItemClickListener(new OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
    				long id) {
    			switch (position) {
    			case ITEM_INDEX:// 首页
    				menuDialog.hide();
    				finish();
    				break;
    			case ITEM_REFISH:// 刷新
    				menuDialog.hide();
    				myweb.reload();
    				break;
    			case ITEM_ABOUT:// 使用帮助
    				menuDialog.hide();
    				// overridePendingTransition exists from API level 5 on, so the zoom animation
    				// is requested only there.
    				int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
    				startActivity(new Intent(NewMainActivity.this, HelpActivity.class));
    				if (currentapiVersion >= 5) {
    					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    				}
    				break;
    			case ITEM_EXIT:// 退出
    				menuDialog.hide();
    				showDialog();
    				break;
    			}
    		}
    	});
        
        // Three columns, one per toolbar entry; position 0 is marked selected at start.
        toolbarGrid = (GridView)findViewById(R.id.GridView_toolbar);
        toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
        toolbarGrid.setNumColumns(3);
        toolbarGrid.setGravity(Gravity.CENTER);
        toolbarGrid.setVerticalSpacing(5);
        toolbarGrid.setHorizontalSpacing(10);
        pictureAdapter = adapterServices.getPictureAdapter(menu_toolbar_name_array, menu_toolbar_image_array0);
        toolbarGrid.setAdapter(pictureAdapter);
        pictureAdapter.setSelectPosition(0);
        pictureAdapter.setImgSelectId(R.drawable.index_select);
        toolbarGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each position sets its root path and moves the selected image; 0, 1 and 2 match
				// TOOLBAR_ITEM_*. The path is wrapped by getUrl for loading, but the type-5
				// phone-number request gets the raw path.
				String path = "";
				switch (position) {
				case TOOLBAR_ITEM_INDEX://热点新闻
					path = "http://mobile-portal.example/iphone/news/";
					pictureAdapter.setSelectPosition(0);
					pictureAdapter.setImgSelectId(R.drawable.index_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				case TOOLBAR_ITEM_COLLECT://收藏
					path = "http://mobile-portal.example/iphone/news/favlist.aspx";
					pictureAdapter.setSelectPosition(1);
					pictureAdapter.setImgSelectId(R.drawable.collect_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				case TOOLBAR_ITEM_SEARCH://搜索
					path = "http://mobile-portal.example/iphone/news/search.aspx";
					pictureAdapter.setSelectPosition(2);
					pictureAdapter.setImgSelectId(R.drawable.search_select);
					pictureAdapter.notifyDataSetChanged();
					break;
				}
				myweb.loadUrl(getVerInfo.getUrl(path, NewMainActivity.this));
				 switch (TvActivity.checkNetworkType(NewMainActivity.this)) {
			 		case 6:
			 			Log.i("MainActivity", "电信,移动,联通,wifi 等net网络");
			 			break;
			 		case 4:
			 			Log.i("MainActivity", "移动联通wap");
			 			break;
			 		case 5:
			 			Log.i("MainActivity", "电信wap");
			 			try {
			 				TvActivity.sendPhoneNumRequest(path,NewMainActivity.this);
			 			} catch (IOException e) {
			 				e.printStackTrace();
			 			} catch (Exception e) {
			 				e.printStackTrace();
			 			}
			 			break;
			 		case 0:
			 			Log.i("MainActivity", "网络不可用");
			 		}
			}
		});
        myweb.loadUrl(getVerInfo.getUrl(path, this));
	}
	
    AlertDialog menuDialog;
	/**
	 * Name and image arrays are parallel, so entry i of each describes grid cell i, and positions
	 * match the ITEM_* (menu) and TOOLBAR_ITEM_* (toolbar) values used in the click switches.
	 */
	String[] menu_name_array = {"首页","刷新","关于","退出"};
	int[] menu_image_array = { R.drawable.home_bottom,R.drawable.refish_bottom,R.drawable.about_bottom,R.drawable.exit_bottom };
	int[] menu_toolbar_image_array0 = { R.drawable.index,R.drawable.collect,R.drawable.search};
	String[] menu_toolbar_name_array = {"热点新闻","收藏","搜索"};
	private final int TOOLBAR_ITEM_INDEX = 0;
	private final int TOOLBAR_ITEM_COLLECT = 1;
	private final int TOOLBAR_ITEM_SEARCH = 2;
	private final int ITEM_INDEX = 0;
	private final int ITEM_REFISH = 1;
	private final int ITEM_ABOUT = 2;
	private final int ITEM_EXIT = 3;

	View menuView;
	GridView menuGrid;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}
	      
    /**
     * Hands the stream URL and title to BApp's live player with this activity as context.
     */
    public void intentSkipM3U8(String path,String name,String type){
    	BApp.getIns().livePlayer(path, name, this);
    }

	/**
	 * Shows the custom grid dialog instead of the system menu; if the dialog field is still null
	 * it is built from menuView and shown.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {//重写菜单按键
    	if(menuDialog == null)
    		menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
    	else
    		menuDialog.show();
		return false;// 必须return false 创建的menu才不会被显示。
	}
    
  //判断是否为mp4或3gp视频
    public boolean getPath(String url){
		String temp=url.substring(url.lastIndexOf(".")+1, url.length()).toLowerCase();
		if (temp.equals("mp4") || temp.equals("3gp")) {
			return true;
		} else {
			return false;
		}
	}
    /**
     * Opens a blocking HttpURLConnection for the menu XML and parses it with a namespace-aware SAX
     * parser into a TypeNodeXMLContentHandler. Any exception, including a network failure, is only
     * printed, and the gallery is then built from whatever the handler's static list holds.
     */
    public void ParseXml() {
	    try {
	    	URL url = new URL("http://mobile-portal.example/iphone/interface/IGetTypeMenu.aspx?tid=1");
	    	HttpURLConnection connUrlConnection = (HttpURLConnection)url.openConnection();
	    	InputStream inStream = connUrlConnection.getInputStream();
	    	SAXParserFactory spf = SAXParserFactory.newInstance();
	    	spf.setNamespaceAware(true);
	    	SAXParser saxParser = spf.newSAXParser();
	    	TypeNodeXMLContentHandler handler = new TypeNodeXMLContentHandler();
	    	saxParser.parse(inStream, handler);
	    	inStream.close();
	    } catch (Exception e) {
	     e.printStackTrace();
	    }
	}
    
    public void initGallaryAdapter(){
    	// Inflates one R.layout.data row per category with its content as text. Row 3 is
    	// highlighted to match the starting _clickPosition, and the gallery is scrolled to that
    	// position.
    	_allLinerlayouts = new ArrayList<LinearLayout>(TypeNodeXMLContentHandler.typeNodeEntities.size());
    	for (int i = 0; i < TypeNodeXMLContentHandler.typeNodeEntities.size(); i++) {
    		LinearLayout _liner = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.data, null);
			TextView _tv = (TextView) _liner.findViewById(R.id.textView1);
			_tv.setText(TypeNodeXMLContentHandler.typeNodeEntities.get(i).getContent());
			if(i==3){
				_tv.setBackgroundResource(R.drawable.onclcik);
			}
			
			_allLinerlayouts.add(_liner);
		}
    	gallaryAdapter = new GallaryAdapter(_allLinerlayouts);
    	gallery.setAdapter(gallaryAdapter);
    	gallery.setSelection(_clickPosition);
    }
    @Override
	protected void onResume() {
		super.onResume();
		// Platform notifications are enabled here and disabled in onStop; MobclickAgent.onResume
		// is paired with MobclickAgent.onPause in onPause.
		WebView.enablePlatformNotifications();
		MobclickAgent.onResume(this);
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		WebView.disablePlatformNotifications();
	}
	/**
	 * Set when a setwap URL opens a settings dialog and again by each dialog's confirm button; any
	 * Cancel clears it. While it is true, every onRestart resends setWapUrl.
	 */
	boolean setWap = false;
	String setWapUrl = "";
	protected void onRestart() {
		// On return from settings, sends the phone-number request for setWapUrl, shows the spinner
		// and posts splashhandler on a Handler 2000 ms later, which then checks connectivity.
		if (setWap) {
			myweb.canGoBack();
			try {
				TvActivity.sendPhoneNumRequest_webView(setWapUrl, NewMainActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progress.show();
			Log.i("MainActivity", "先休息两秒吧");
			Handler handler = new Handler();
			handler.postDelayed(new splashhandler(), 2000);
		}
		super.onRestart();
	}
	/**
	 * Runs on the main thread after the delay. With an available active network it reloads and
	 * loads setWapUrl; with none it shows the phone-settings dialog, whose confirm keeps setWap
	 * true so the next onRestart repeats this check.
	 */
	class splashhandler implements Runnable {
		public void run() {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取网络连接管理的对象
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {

				myweb.reload();
				myweb.loadUrl(setWapUrl);
				Log.i("MainActivity", setWapUrl);
			} else {
				showSet3G("当前网络不可用");
			}

		}
	}
	/**
	 * Confirm opens the APN settings screen, falling back to the CDMA APN settings component if
	 * starting the first throws; Cancel loads setWapUrl directly and clears setWap.
	 */
	private void showSetWap(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewMainActivity.this);
		builder.setMessage(string).setCancelable(false)
				.setIcon(R.drawable.icon).setTitle("天翼长江手机台").setPositiveButton(
						"确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent
											.setClassName(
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
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
	 * Confirm opens the phone settings component and keeps setWap true; Cancel loads setWapUrl and
	 * clears setWap, like the other two dialogs.
	 */
	private void showSet3G(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewMainActivity.this);
		builder
				.setMessage(string)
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
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
	 * Confirm opens the system wireless settings screen and keeps setWap true; Cancel behaves as
	 * in showSetWap.
	 */
	private void showSetwifi(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewMainActivity.this);
		builder
				.setMessage(string)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								final String action = android.provider.Settings.ACTION_WIRELESS_SETTINGS;
								Intent mBootIntent = new Intent(action);
								startActivity(mBootIntent);
								setWap = true;
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						myweb.loadUrl(setWapUrl);
						dialog.cancel();
						setWap = false;

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	//重写按键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _boolean ;
		// BACK is consumed (true) after applying the same root-URL rule as the web_back button;
		// other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			String url = myweb.getUrl();
			if(url.equals(this.getVerInfo.getUrl("http://mobile-portal.example/iphone/news/", this))||
					url.equals(getVerInfo.getUrl("http://mobile-portal.example/iphone/news/favlist.aspx", NewMainActivity.this))||
					url.equals(getVerInfo.getUrl("http://mobile-portal.example/iphone/news/search.aspx", NewMainActivity.this))){
				finish();
			}else{
				if (myweb.canGoBack()) {
					// 显示上一级网页
					myweb.goBack();
				} else {
					finish();
				}
			}
			_boolean = true;
		} else
			_boolean = super.onKeyDown(keyCode, event);

		return _boolean;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
