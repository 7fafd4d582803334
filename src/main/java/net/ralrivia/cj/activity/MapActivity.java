/*
 * Shows a web-based map page in a CustomWebView and reports the device identifier and its location
 * to a server through SendDateService. onCreate wires the two title-bar buttons, configures the
 * web view, loads a start page built from the device id, then reads or subscribes to a location,
 * and finally builds a grid popup menu. Link clicks go through shouldOverrideUrlLoading: the
 * markers weizhi and upload after the last '?' trigger a position report or open LKActivity, and
 * any other URL loads in the same view. The back key and the in-page back button both step back
 * through the web history before closing the activity.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.service.SendDateService;
import net.ralrivia.cj.utils.MsgBox;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

public class MapActivity extends BaseActivity {

    private ImageButton back_button;
    private WebSettings ws = null;
    private CustomWebView mapWeb;
    private String userId;
    GetVerInfo getVerInfo;

    private ProgressDialog progress;

    private ImageButton web_back;

    AlertDialog menuDialog;
    GridView menuGrid;
    View menuView;

    private final int ITEM_index = 0;
    private final int ITEM_refish = 1;
    private final int ITEM_about = 2;
    private final int ITEM_exit = 3;

    /**
     * Labels and drawables are paired by index, and the menu click handler's cases 0 to 3 rely on
     * this order, so both arrays must keep the same length and order.
     */
    String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
    int[] menu_image_array = { R.drawable.home_bottom,
	    R.drawable.refish_bottom, R.drawable.about_bottom,
	    R.drawable.exit_bottom };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// requestWindowFeature has to run before setContentView, or the framework throws; here it even
	// comes before super.onCreate.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	super.onCreate(savedInstanceState);
	setContentView(R.layout.map_main);
	WebView.enablePlatformNotifications();
	getVerInfo = new GetVerInfo();
	back_button = (ImageButton) findViewById(R.id.map_back);
	back_button.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		MapActivity.this.finish();
	    }
	});
	// Returning false leaves the event unconsumed, so the click listener above still fires; this
	// listener only swaps the pressed and normal backgrounds.
	back_button.setOnTouchListener(new OnTouchListener() {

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
	web_back = (ImageButton) findViewById(R.id.map_web_back);
	// Steps back through the page history while there is one, and closes the activity only from
	// the first page, like the hardware back key in onKeyDown.
	web_back.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (mapWeb.canGoBack()) {
		    mapWeb.goBack();
		} else {
		    finish();
		}

	    }
	});
	// Same press-feedback pattern as back_button, with the web_back drawables.
	web_back.setOnTouchListener(new OnTouchListener() {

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

	// The device id serves both as the user identifier sent to the server and as the userId query
	// parameter of the start page.
	TelephonyManager tm = (TelephonyManager) this
		.getSystemService(Context.TELEPHONY_SERVICE);
	userId = tm.getDeviceId();
	Log.i("III", userId);
	// The report is wrapped in a Throwable catch, so a failure is printed and never stops the
	// activity from starting.
	try {
	    SendDateService.SendMapId(userId);
	} catch (Throwable e1) {
	    e1.printStackTrace();
	}
	// Cookie syncing starts before the first page loads, so cookies the map pages set are synced
	// to persistent storage.
	CookieSyncManager.createInstance(this);
	CookieSyncManager.getInstance().startSync();
	mapWeb = (CustomWebView) findViewById(R.id.mapweb);
	mapWeb.requestFocus();
	ws = mapWeb.getSettings();
	ws.setBuiltInZoomControls(false);
	ws.setJavaScriptEnabled(true);
	mapWeb.setVerticalScrollBarEnabled(false);
	ws.setBuiltInZoomControls(false);

	// One spinner dialog is reused: onPageStarted shows it for every page and onPageFinished hides
	// it.
	progress = new ProgressDialog(this);
	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progress.setMessage("请稍等，内容加载中...");
	mapWeb.setWebViewClient(new WebViewClient() {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("mapdebug", "您点击的url是:" + url);
		switch (TvActivity.checkNetworkType(MapActivity.this)) {
		case 0:
		    Log.i("MainActivity", "网络不可用");
		    break;
		case 4:
		    Log.i("MainActivity", "移动联通wap");
		    break;
		case 5:
		    Log.i("MainActivity", "电信wap");
		    try {
			TvActivity.sendPhoneNumRequest(url, MapActivity.this);

		    } catch (IOException e) {
			e.printStackTrace();
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    break;
		}
		if (IsWeiZhi(url)) {

		    getJingWeiDu();
		} else if (IsUpLoad(url)) {
		    startActivity(new Intent(MapActivity.this, LKActivity.class));
		    // Build.VERSION.SDK is a string and is parsed here; overridePendingTransition exists
		    // from API level 5, so it is only called there or later.
		    if (Integer.valueOf(Build.VERSION.SDK) >= 5)
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {
		    view.loadUrl(url);
		}
		return true;

	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progress.show();
		Log.i("tag",
			"================================MapActivity url: " + url);
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
		progress.hide();
		mapWeb.setVisibility(android.view.View.VISIBLE);
	    }

	});
	// Progress callbacks are overridden to do nothing; loading feedback comes only from the
	// ProgressDialog.
	mapWeb.setWebChromeClient(new MyWebChromeClient() {

	    @Override
	    public void onProgressChanged(WebView view, int pro) {

	    }
	});
	// The final URL comes from getVerInfo.getUrl, which receives this path and the activity.
	String path1 = "http://portal.example/iphone/map/baidumap.aspx?userId="
		+ userId;

	// Same network classification as for link clicks: only type 5 sends an extra request with the
	// start path; types 0, 4 and 6 just log.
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
		TvActivity.sendPhoneNumRequest(path1, this);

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
	mapWeb.loadUrl(getVerInfo.getUrl(path1, this));
	// With GPS enabled, only the last known GPS fix is read and nothing is sent. Otherwise a
	// network-provider listener is registered that reports each new fix through SendMapData,
	// asking for updates every 1000 ms with no minimum distance.
	try {
	    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

	    if (locationManager.isProviderEnabled("gps")) {
		Location location = locationManager
			.getLastKnownLocation("gps");
		if (location != null) {
		    location.getLatitude();
		    location.getLongitude();
		}
	    } else {
		LocationListener locationListener = new LocationListener() {

		    @Override
		    public void onLocationChanged(Location location) {
			// SendMapData takes longitude before latitude, the same order getJingWeiDu uses.
			if (location != null) {
			    try {
				SendDateService.SendMapData(userId,
					location.getLongitude(),
					location.getLatitude());
				Log.i("mapdebug",
					"在这里我也得到了经纬度: "
						+ "经度是:"
						+ location.getLongitude()
						+ " 纬度:"
						+ location.getLatitude());

			    } catch (Throwable e) {
				e.printStackTrace();
			    }
			}
		    }

		    @Override
		    public void onProviderDisabled(String provider) {

		    }

		    @Override
		    public void onProviderEnabled(String provider) {

		    }

		    @Override
		    public void onStatusChanged(String provider,
			    int status, Bundle extras) {

		    }
		};
		locationManager.requestLocationUpdates(
			LocationManager.NETWORK_PROVIDER, 1000, 0F,
			locationListener);
		Location location = locationManager
			.getLastKnownLocation("network");
		if (location != null) {
		    location.getLatitude();
		    location.getLongitude();
		}
	    }
	} catch (Exception e) {
	    MsgBox.alert("获取位置失败！");
	}

	// The menu dialog is built once here and reused by onMenuOpened, which only shows it.
	menuView = View.inflate(MapActivity.this, R.layout.gridview_menu, null);
	menuDialog = new AlertDialog.Builder(MapActivity.this).create();
	menuDialog.setView(menuView);
	// While the dialog is open the menu key closes it; returning false lets the key event carry on
	// to normal handling.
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
	/** \u81ea\u5b9a\u4e49\u9002\u914d\u5668 */
	AdapterServices asc = new AdapterServices(this);
	menuGrid.setAdapter(asc.getMenuAdapter1(menu_name_array,
		menu_image_array));
	/** \u76d1\u542c\u83dc\u5355\u70b9\u51fb */
	menuGrid.setOnItemClickListener(new OnItemClickListener() {
	    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		    long arg3) {
		// arg2 is the clicked grid position, matching the index in menu_name_array: 0 closes the
		// activity, 1 reloads the current page, 2 opens HelpActivity, and 3 hides the menu and
		// calls the no-argument showDialog.
		switch (arg2) {
		case 0:
		    menuDialog.hide();
		    MapActivity.this.finish();

		    break;
		case 1:
		    menuDialog.hide();
		    mapWeb.reload();
		    break;
		case 2:
		    menuDialog.hide();
		    int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		    startActivity(new Intent(MapActivity.this,
			    HelpActivity.class));
		    if (version >= 5)
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		    break;
		case 3:
		    menuDialog.hide();
		    showDialog();
		    break;
		}

	    }
	});
    }

    /**
     * Replaces the system options panel with the custom grid dialog; returning false keeps the
     * default menu from opening.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
	if (menuDialog == null) {
	    menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
	} else {
	    menuDialog.show();
	}
	return false;
    }

    /**
     * A single placeholder item is added so the options menu exists and the menu key reaches
     * onMenuOpened.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	menu.add("menu");
	return super.onCreateOptionsMenu(menu);

    }

    /**
     * Compares the text after the last '?'; with no '?', lastIndexOf gives -1 and the whole URL is
     * compared. Example: page?weizhi matches, page?weizhi&x=1 does not.
     */
    public boolean IsWeiZhi(String url) {
	String endname = url.substring(url.lastIndexOf("?") + 1, url.length());
	return "weizhi".equals(endname);
    }

    public boolean IsUpLoad(String url) {
	String endwith = url.substring(url.lastIndexOf("?") + 1, url.length());
	return "upload".equals(endwith);
    }

    /**
     * Picks the best enabled provider for fine accuracy, low power, cost allowed and no altitude
     * or bearing, then reports only that provider's last known fix; no new fix is requested.
     */
    public void getJingWeiDu() {
	String contextService = Context.LOCATION_SERVICE;
	LocationManager loctionManager = (LocationManager) getSystemService(contextService);

	Criteria criteria = new Criteria();
	criteria.setAccuracy(Criteria.ACCURACY_FINE);// \u8bbe\u7f6e\u7cbe\u5ea6
	criteria.setAltitudeRequired(false);// \u8bbe\u5b9a\u9700\u4e0d\u9700\u8981\u6d77\u62d4\u9ad8\u5ea6
	criteria.setBearingRequired(false);// \u8bbe\u5b9a\u9700\u4e0d\u9700\u8981\u65b9\u5411
	criteria.setCostAllowed(true);// \u652f\u4e0d\u652f\u6301\u5e26\u8d39
	criteria.setPowerRequirement(Criteria.POWER_LOW);// \u8bbe\u5b9a\u4f4e\u4e8f\u7684\u80fd\u91cf

	String provider = loctionManager.getBestProvider(criteria, true);

	Location location = loctionManager.getLastKnownLocation(provider);

	if (location != null) {
	    try {
		SendDateService.SendMapData(userId, location.getLongitude(),
			location.getLatitude());
		Log.i("mapdebug",
			"userId 是:" + userId + "   经度-->>>"
				+ location.getLongitude() + "   维度是:"
				+ location.getLatitude());

	    } catch (Throwable e) {
		e.printStackTrace();
	    }
	} else {
	    // With no cached fix, nothing is sent and a toast asks the user to try again later.
	    Toast.makeText(this, "获取当前位置失败，请稍后再试!", 3).show();
	}
    }

    /**
     * The back key is always consumed, whether it steps back in the page history or closes the
     * activity; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean b = true;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    if (mapWeb.canGoBack()) {
		mapWeb.goBack();
	    } else {
		finish();
	    }
	} else {
	    b = super.onKeyDown(keyCode, event);
	}
	return b;
    }

    /**
     * onResume and onPause report to MobclickAgent in pairs to mark the session for analytics.
     */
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
