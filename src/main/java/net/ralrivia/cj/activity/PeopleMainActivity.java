/*
 * Shows a portal page in a WebView, starting from the "path" extra, and routes each link the user
 * taps inside it. Home-page links close the activity. Video links go to the app's players. Links
 * flagged "setwap=true" prompt the user to change the access point or Wi-Fi, and other links load
 * in place. Before a load, the code reported by TvActivity.checkNetworkType decides whether a
 * phone-number request is sent. The fields setWap and setWapUrl, set when a switch prompt appears,
 * are read by onRestart, which reloads the page once the user comes back from the settings screen.
 * A floating grid menu opened by the menu key and a four-item toolbar grid give fixed navigation.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import net.ralrivia.cj.comm.CheckUrlComment;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

/**
 * Link taps inside the page pass through the WebViewClient built in onCreate. Loads started by the
 * toolbar, the menu, onRestart or the dialogs call loadUrl directly and skip that routing.
 */
public class PeopleMainActivity extends BaseActivity {
    // 页面webView
    CustomWebView myweb;
    private Button back_button;
    private Button web_back;
    // 网站设置类
    private WebSettings ws = null;
    /**
     * These values are grid positions. They must match the order of menu_toolbar_name_array and
     * menu_toolbar_image_array0, because the toolbar click listener switches on the clicked
     * position.
     */
    private final int TOOLBAR_ITEM_INDEX = 0;// 工具条：首页
    private final int TOOLBAR_ITEM_PEOPLE = 1;// 工具条：民生
    private final int TOOLBAR_ITEM_COLLECT = 2;// 工具条：收藏
    private final int TOOLBAR_ITEM_SEARCH = 3;// 工具条：搜索

    // 浮动菜单栏下面的
    ListView listView;
    /**
     * Positions in the floating menu grid. They must stay in step with menu_name_array and
     * menu_image_array, since the menu click listener switches on them.
     */
    private final int ITEM_INDEX = 0;// 首页菜单
    private final int ITEM_REFISH = 1;// 刷新
    private final int ITEM_ABOUT = 2;// 关于我们
    private final int ITEM_EXIT = 3; // 离开

    GridView menuGrid;
    GridView toolbarGrid;
    View menuView;
    AlertDialog menuDialog;// 菜单
    // 页面地址
    private String path;
    // 加载窗
    ProgressDialog progress;
    /**
     * Index 0 to 3 lines up with ITEM_INDEX to ITEM_EXIT. A new entry needs both an icon at the
     * same index and a new case in the menu listener.
     */
    String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
    /**
     * Kept in the same order as menu_name_array so each label sits with its icon.
     */
    int[] menu_image_array = { R.drawable.home_bottom,
            R.drawable.refish_bottom, R.drawable.about_bottom,
            R.drawable.exit_bottom, };
    // 图标
    int[] menu_toolbar_image_array0 = { R.drawable.index, R.drawable.people,
            R.drawable.collect, R.drawable.search };
    /**
     * Same order as menu_toolbar_image_array0 and the TOOLBAR_ITEM_ constants. The toolbar is laid
     * out with four columns to fit these four entries.
     */
    String[] menu_toolbar_name_array = { "首页", "民生", "收藏", "搜索" };
    // 取运营商标志
    private TelephonyManager mTelephonyManager;
    // ----------------------------------------
    // 流量切换回来重新加载页面
    boolean setWap = false;
    // 切换接入点后重新加载的地址
    String setWapUrl = "";

    /**
     * Used once in onCreate to build the address of the first page from path.
     */
    GetVerInfo getVerInfo;

    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_main);

        getVerInfo = new GetVerInfo();

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // The starting address from the launching intent. It feeds the first load, its log line
        // and the phone-number request when the network code is 5.
        path = this.getIntent().getStringExtra("path");

        // title界面的后退按钮
        back_button = (Button) findViewById(R.id.people_back);
        back_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Swaps in the pressed image on touch-down and restores it on touch-up.
        back_button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    back_button.setBackgroundResource(R.drawable.back_1);
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    back_button.setBackgroundResource(R.drawable.back);
                // Returning false leaves the touch unconsumed, so the click listener above still
                // closes the activity.
                return false;
            }
        });
        web_back = (Button) findViewById(R.id.people_web_back);
        web_back.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("static-access")
            public void onClick(View v) {
                // Steps back through the WebView history first and closes the activity only when
                // there is no history left, the same rule onKeyDown applies to the hardware back
                // key.
                if (myweb.canGoBack() == true) {
                    myweb.goBack();
                } else {
                    finish();
                }
            }
        });
        web_back.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    web_back.setBackgroundResource(R.drawable.web_back_1);
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    web_back.setBackgroundResource(R.drawable.web_back);
                return false;
            }
        });
        // ----webView
        CookieSyncManager.createInstance(PeopleMainActivity.this);
        CookieSyncManager.getInstance().startSync();
        myweb = (CustomWebView) findViewById(R.id.peopleweb);
        myweb.requestFocus();
        ws = myweb.getSettings();
        ws.setBuiltInZoomControls(false);
        // JavaScript is on because the portal pages are loaded as live pages in this WebView.
        ws.setJavaScriptEnabled(true);
        // ---------------------------
        myweb.setVerticalScrollBarEnabled(false);
        // 加载窗口出提示
        ws.setBuiltInZoomControls(false);
        // One spinner is shared by the whole activity. onPageStarted shows it, onPageFinished
        // hides it, and onRestart also shows it while the delayed reload is waiting.
        progress = new ProgressDialog(PeopleMainActivity.this);
        progress.setProgressStyle(progress.STYLE_SPINNER);
        progress.setMessage("请稍等，内容加载中...");
        // ------------------------------------------
        // 改写了WebViewClient类的shouldOverrideUrlLoading()方法,该方法负责跳转到新的网页
        @SuppressWarnings("deprecation")
        WebViewClient wvc = new WebViewClient() {
            // Returning true tells the WebView the app has handled the URL. flag stays true except
            // in the setwap and stream branches, where false lets the WebView also load the URL
            // itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = true;

                // Every tapped URL is passed to downloadApk first, before any other routing,
                // home-page links included.
                downloadApk(url);
                // A home-page link only closes this activity. Nothing else in the method runs, and
                // true is returned.
                if (CheckUrlComment.IsCheckHomePage(url)) {
                    finish();
                } else {
                    // Only code 5 does work here: it sends the phone-number request for the tapped
                    // URL. The other codes only log. Exceptions are printed and swallowed so that
                    // routing goes on either way.
                    switch (TvActivity.checkNetworkType(PeopleMainActivity.this)) {
                    case 0:
                        Log.i("MainActivity", "网络不可用");
                        break;
                    case 4:
                        Log.i("MainActivity", "移动联通wap");
                        break;
                    case 5:
                        Log.i("MainActivity", "电信wap");
                        // 当前为电信GPRS网络接入时
                        try {
                            TvActivity.sendPhoneNumRequest(url, PeopleMainActivity.this);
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
                    // When TvActivity.readSimState returns false, only a toast is shown. flag
                    // stays true, so the tap loads nothing.
                    if (TvActivity.readSimState(mTelephonyManager)) {
                        if (url.contains("setwap=true")) {
                            // The network code is read afresh in each test. Any code other than 5
                            // or 6 gets the access-point prompt and code 6 gets the Wi-Fi prompt.
                            // Code 5 gets no prompt and leaves setWap as it was.
                            if ((TvActivity.checkNetworkType(PeopleMainActivity.this) != 6)
                                    && (TvActivity.checkNetworkType(PeopleMainActivity.this) != 5)) {
                                showSetWap("您的网络接入点需切换到CTWAP");
                                setWap = true;
                                Log.i("MainActivity", url.substring(0, url.lastIndexOf("setwap=true")));
                                setWapUrl = url.substring(0, url.lastIndexOf("setwap=true"))
                                        + "setwap=false";
                                Log.i("MainActivity", setWapUrl);
                            } else if (TvActivity.checkNetworkType(PeopleMainActivity.this) == 6) {
                                showSetwifi("请关闭WIFI并确保接入点为CTWAP");
                                setWap = true;
                                Log.i("MainActivity", url.substring(0, url.lastIndexOf("setwap=true")));
                                setWapUrl = url.substring(0, url.lastIndexOf("setwap=true"))
                                        + "setwap=false";
                                Log.i("MainActivity", setWapUrl);
                            }
                            flag = false;
                        } else if (getPath(url)) {
                            BApp.getIns().demanPlayer(url,"",PeopleMainActivity.this);
                            myweb.setVisibility(View.INVISIBLE);
                        } else if (url.contains("m3u8") || url.indexOf("rtsp") == 0) {
                            // m3u8 播放链接
                            String pm = "";
                            if (url.contains("?")) {
                                // A URL that has a query and contains "livefullurl" starts no
                                // player here. flag is still set false below, so the WebView loads
                                // it.
                                if (!url.contains("livefullurl")) {
                                    String playerPath = null;
                                    try {
                                        if (url.contains("livename")) {
                                            pm = url.substring(url.indexOf("=") + 1, url.length());
                                            pm = URLDecoder.decode(pm, "UTF-8");
                                        }
                                        playerPath = url.substring(0, url.indexOf("?"));
                                    } catch (UnsupportedEncodingException e) {
                                        Log.i("tag", "error: player url format error ");
                                    }

                                    if (playerPath != null && !"".equals(playerPath)) {
                                        intentSkipM3U8(url, pm,"video");
                                    }

                                }
                            } else {
                                // A stream URL with no query is played at once with an empty name.
                                intentSkipM3U8(url, pm,"video");
                            }

                            flag = false;

                        } else {
                            // Any other link loads unchanged. The device query parameters appear
                            // only in the log line, not in the loaded address.
                            view.loadUrl(url);
                            Log.i("MainActivity", url + getImsi(url));
                        }
                    } else {
                        Toast.makeText(PeopleMainActivity.this, "您的sim卡不可用", 3)
                                .show();
                    }
                }

                return flag;
            }

            // Each page start shows the shared spinner again, including redirects, and
            // onPageFinished hides it.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.show();
                Log.i("tag", "================================PeopleMainActivity url: " + url);
            }

            public void onPageFinished(WebView view, String url) {
                progress.hide();
            }

        };
        myweb.setWebViewClient(wvc);
        // This client's onProgressChanged has an empty body, so progress updates are ignored here.
        // The spinner is driven by the WebViewClient callbacks instead.
        myweb.setWebChromeClient(new MyWebChromeClient() {
            public void onProgressChanged(WebView view, int pro) {

            }
        });

        // --------------------应用启动第一次自动加载首页----------------

        switch (TvActivity.checkNetworkType(PeopleMainActivity.this)) {
        case 0:
            Log.i("MainActivity", "网络不可用");
            break;
        case 4:
            Log.i("MainActivity", "移动联通wap");
            break;
        case 5:
            Log.i("MainActivity", "电信wap");
            try {
                // The same phone-number request the link handler makes, sent for the starting path
                // before the first load when the network code is 5.
                TvActivity.sendPhoneNumRequest(path, PeopleMainActivity.this);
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
        // The first page address comes from GetVerInfo.getUrl, while the log beside it shows path
        // with the getImsi parameters appended.
        myweb.loadUrl(getVerInfo.getUrl(path, this));
        Log.i("MainActivity", path + getImsi(path));

        // ---------------设置浮动窗口-----------
        menuView = View.inflate(this, R.layout.gridview_menu, null);

        /* 创建对话框对象 */
        menuDialog = new AlertDialog.Builder(this).create();
        menuDialog.setView(menuView);
        menuDialog.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The menu key closes the floating menu while it is open. Returning false still
                // lets the key event go on to its default handling.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        // 菜单
        menuGrid = (GridView) menuView.findViewById(R.id.gridview);
        // The floating menu uses getMenuAdapter1 and the toolbar uses getMenuAdapter, each fed
        // with its own parallel label and icon arrays.
        menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(menu_name_array,
                menu_image_array));
        // 监听菜单事件
        menuGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked position, compared with the ITEM_ constants.
                switch (arg2) {
                case ITEM_INDEX:
                    // 主菜单
                    menuDialog.hide();
                    finish();
                    break;
                case ITEM_REFISH:
                    // 刷新
                    menuDialog.hide();
                    myweb.reload();
                    break;
                case ITEM_ABOUT:
                    // 关于
                    menuDialog.hide();
                    // VERSION.SDK is a numeric string. overridePendingTransition exists from API
                    // level 5, so the zoom animation is applied only on 5 or higher.
                    int version = Integer.valueOf(android.os.Build.VERSION.SDK);

                    Intent intent = new Intent(PeopleMainActivity.this, HelpActivity.class);
                    startActivity(intent);
                    if (version >= 5) {
                        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                    break;
                case ITEM_EXIT:
                    // 退出
                    menuDialog.hide();
                    // The menu is hidden before the exit confirmation from showDialog appears.
                    showDialog();
                    break;
                }
            }
        });
        // --------------------------------------
        // ---------------工具条----------------------
        toolbarGrid = (GridView) findViewById(R.id.GridView_toolbar);
        toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
        toolbarGrid.setNumColumns(4);
        toolbarGrid.setGravity(Gravity.CENTER);
        toolbarGrid.setVerticalSpacing(5);
        toolbarGrid.setHorizontalSpacing(10);
        toolbarGrid.setAdapter(new AdapterServices(this).getMenuAdapter(menu_toolbar_name_array,
                menu_toolbar_image_array0));
        toolbarGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // This local path hides the field of the same name, so toolbar loads never change
                // the address onCreate used. A position with no case leaves it "".
                String path = "";
                switch (arg2) {
                case TOOLBAR_ITEM_INDEX:
                    path = "http://portal.example/iphone/life/index.aspx";
                    myweb.loadUrl(path + getImsi(path));
                    Log.i("MainActivity", path + getImsi(path));

                    Toast.makeText(PeopleMainActivity.this, "首页", 3).show();
                    break;
                case TOOLBAR_ITEM_PEOPLE:
                    path = "http://portal.example/iphone/life/list.aspx?menuid=1&tid=31";
                    myweb.loadUrl(path + getImsi(path));
                    Log.i("MainActivity", path + getImsi(path));
                    Toast.makeText(PeopleMainActivity.this, "民生", 3).show();
                    break;
                case TOOLBAR_ITEM_COLLECT:
                    path = "http://portal.example/iphone/life/favlist.aspx";
                    // The favourites page is the one toolbar entry loaded without the getImsi
                    // parameters.
                    myweb.loadUrl(path);
                    Toast.makeText(PeopleMainActivity.this, "收藏", 3).show();
                    break;
                case TOOLBAR_ITEM_SEARCH:
                    path = "http://portal.example/iphone/life/search.aspx";
                    myweb.loadUrl(path + getImsi(path));
                    Log.i("MainActivity", path + getImsi(path));
                    Toast.makeText(PeopleMainActivity.this, "搜索", 3).show();
                    break;
                }
                // The network check runs after loadUrl, so for code 5 the phone-number request
                // goes out after the load has already started.
                switch (TvActivity.checkNetworkType(PeopleMainActivity.this)) {
                case 0:
                    Log.i("MainActivity", "网络不可用");
                    break;
                case 4:
                    Log.i("MainActivity", "移动联通wap");
                    break;
                case 5:
                    Log.i("MainActivity", "电信wap");
                    try {
                        TvActivity.sendPhoneNumRequest(path, PeopleMainActivity.this);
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
            }
        });
        // ---------------------------------
    }

    /**
     * Hands the stream URL and the name decoded from it to the live player in BApp.
     */
    public void intentSkipM3U8(String livePath, String livePw,String filter) {
        BApp.getIns().livePlayer(livePath, livePw,PeopleMainActivity.this);
    }

    // 创建菜单触发函数
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single placeholder item, so the system has a menu to open. onMenuOpened then replaces
        // it with the grid dialog.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returning false stops the system menu from appearing, so only the custom grid dialog shows.
     * A dialog is built from menuView only if none exists.
     */
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menuDialog == null) {
            menuDialog = new AlertDialog.Builder(PeopleMainActivity.this).setView(menuView).show();
        } else {
            menuDialog.show();
        }

        return false;
    }

    public boolean getPath(String path) {
        boolean b = false;

        String end = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        if (end.equals("mp4") || end.equals("3gp")) {
            b = true;
        }

        return b;
    }

    // 获取IMSI号
    public String getImsi(String url) {
        // Builds a query suffix holding the subscriber ID, device model, OS release, device ID and
        // app version, for appending to a portal address.
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        String imei = mTelephonyMgr.getDeviceId();
        String uid = mTelephonyMgr.getDeviceId();
        String mobileSystemNo = android.os.Build.VERSION.RELEASE; // 当前系统版本
        String phoneType = android.os.Build.MODEL;// 手机类型

        String verName = "";// 版本号
        int verCode = 0;// 版本编号

        // If the package lookup fails, verName stays "" and verCode stays 0, and the suffix is
        // still built.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            verName = pi.versionName;
            verCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        String result;

        if (url.contains("?")) {
            result = "&imsi=" + imsi;
        } else {
            result = "?imsi=" + imsi;
        }

        // Each value is URL-encoded with the one-argument URLEncoder.encode, which uses the
        // platform default charset. The version name is sent twice, as currVer and as verName, and
        // sid is fixed.
        result += "&sys=" + java.net.URLEncoder.encode(phoneType) + "&os="
                + java.net.URLEncoder.encode(mobileSystemNo) + "&uid="
                + java.net.URLEncoder.encode(imei) + "&currVer="
                + java.net.URLEncoder.encode(verName + "") + "&verCode="
                + java.net.URLEncoder.encode(verCode + "") + "&verName="
                + java.net.URLEncoder.encode(verName) + "&sid=cjtv";

        Log.i("MainActivity", result + "&uid=" + uid);

        return result;

    }

    protected void onResume() {
        super.onResume();
        // Paired with disablePlatformNotifications in onStop, so WebView platform notifications
        // are on only while the activity is on screen.
        WebView.enablePlatformNotifications();
        
        // The analytics session is opened here and closed in onPause.
        MobclickAgent.onResume(this);
    };

    protected void onStop() {
        super.onStop();
        WebView.disablePlatformNotifications();
    }

    protected void onRestart() {
        // setWap is set when a switch prompt appears or its Confirm is pressed, so a return from
        // the settings screen lands here. It is not cleared here, so every later restart repeats
        // this until a Cancel button sets it false.
        if (setWap == true) {
            myweb.canGoBack();
            try {
                TvActivity.sendPhoneNumRequest_webView(setWapUrl, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            progress.show();
            Log.i("MainActivity", "先休息两秒吧");
            Handler handler = new Handler();
            // splashhandler runs on this activity's thread 2000 ms after the restart, with the
            // spinner showing meanwhile.
            handler.postDelayed(new splashhandler(), 2000);
        }
        super.onRestart();

    };

    /**
     * With no active or usable network it offers the phone settings. Otherwise it reloads and then
     * loads setWapUrl, and that later load replaces the reload.
     */
    class splashhandler implements Runnable {
        public void run() {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();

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

    /**
     * The dialog cannot be dismissed without a choice. Confirm opens the access-point settings,
     * trying ApnSettings first and CdmaApnSettings if that start throws, and keeps setWap true so
     * onRestart reloads on return. Cancel loads setWapUrl at once and clears setWap.
     */
    private void showSetWap(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PeopleMainActivity.this);

        builder.setMessage(title).setCancelable(false).setIcon(R.drawable.icon)
                .setTitle("天翼长江手机台")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setClassName("com.android.settings", "com.android.settings.ApnSettings");
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            ComponentName comPonentName = new ComponentName(
                                    "com.android.settings", "com.android.settings.CdmaApnSettings");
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
     * Same pattern as showSetWap, but Confirm opens the phone's network settings. splashhandler
     * shows it when there is no usable connection.
     */
    private void showSet3G(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PeopleMainActivity.this);

        builder.setMessage(title).setCancelable(false).setIcon(R.drawable.icon)
                .setTitle("天翼长江手机台")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        ComponentName comPonentName = new ComponentName("com.android.phone",
                                "com.android.phone.Settings");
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
     * Same pattern, but Confirm opens the wireless settings so the user can turn Wi-Fi off. It is
     * shown when the network code is 6.
     */
    private void showSetwifi(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PeopleMainActivity.this);

        builder.setMessage(title).setCancelable(false).setIcon(R.drawable.icon)
                .setTitle("天翼长江手机台")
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
        boolean res = true;
        // Back walks the WebView history and then closes the activity, matching the web_back
        // button. res stays true, so the back key is consumed, and every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (myweb.canGoBack()) {
                myweb.goBack();
            } else {
                finish();
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics session opened in onResume.
        MobclickAgent.onPause(this);
    }

}
