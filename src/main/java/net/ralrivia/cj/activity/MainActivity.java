/*
 * Runs the app's home screen. OnCreate inflates the bottom menu panel, caches the IMEI, applies
 * the stored push setting, starts the version check and the app-state submit task, and loads
 * adverts plus an XML feed on a worker thread. That worker hands off to onPostexecute on the UI
 * thread, which may offer free traffic once. The Isshow flag is shared by AboutBottom, onKeyDown,
 * onResume and the grid listener to track whether the panel is open. Each onResume stores this
 * instance in the static activity field and re-scans installed packages for the old package name,
 * offering an uninstall when it is found. Tile and advert taps are routed to other activities by
 * position or by URL content.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrivia.cj.submit.PhoneUtil;
import com.ralrivia.cj.submit.ResultEntity;
import com.ralrivia.cj.submit.SubmitDataNetWorkInterceptService;
import com.ralrivia.cj.submit.WebDataSubmitUtil;
import com.example.viewpagergridview.ControlsBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.comm.DataResources;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.comm.MyAdapter;
import net.ralrivia.cj.comm.ParseXML;
import net.ralrivia.cj.comm.XMLContentHandler;
import net.ralrivia.cj.tools.SocketUDPService;
import net.ralrivia.cj.versionupdate.UpdateApkVersionUtil;
import net.dravator.pagingcontrols.units.AdvertInfo;
import net.dravator.web.WebDataSubmitUtils;
import net.dravator.widget.largeslideing.IndexAvdEntity;

import org.xml.sax.InputSource;

/**
 * Overrides the base class hooks (OnCreate, getobObjects, advOnclick, onclick, loadingimage,
 * onPostexecute) and uses the inherited lsControl for the slide show.
 */
public class MainActivity extends ControlsBaseActivity implements View.OnClickListener {

	/**
	 * Both are loaded in OnCreate from translate and translate_back; they are played on
	 * llfullbottem each time the panel opens or closes.
	 */
	Animation show, hide;
	AlertDialog alertDialog, alertUpdate;
	CheckBox chnowarning;
	String code;

	private GetVerInfo getVerInfo;
	private String receiveFlowUrl;

	/**
	 * Preference file names: the save_imei file holds the "imei" and "isFirstStartApp" keys, and
	 * the push_set file holds the "item" key read in OnCreate.
	 */
	public static String save_imei = "changjiang_save_imei";
	public static String push_set = "changjiang_push_set";
	
	public static boolean ISFIRST = false;//在首屏的时候，状态。true表示在首屏
	public static boolean pushSetIsOn = false;

	TelephonyManager tm;
	/**
	 * Static copy of the device id: read from preferences, or on the first run from
	 * TelephonyManager and then persisted.
	 */
	public static String imei1;

	String imageurl_1;
	String imageurl_2;
	String imageurl_3;

	//首屏
	ImageView ivfirstimage;
	//第二个页面
	ImageView ivsecondimage;
	
	ImageView ivthreeimage;

	ImageButton ivaddimage;
	String onetitle;//第一个标题
	String twotitle;//第二个标题
	String threetitle;//第三个标题 和滚动标题配合使用
	/**
	 * Base page; OnCreate builds moreUrl from it by appending "?push=on" or "?push=off".
	 */
	public static String morePath = "http://mobiletv.example/iphone/personManger/more.aspx";
	public static String moreUrl = "http://mobiletv.example/iphone/personManger/more.aspx";

	//第三个页面的
	ImageButton ibwhat;
	LinearLayout llshowresult;
	LinearLayout llfullbottem;
	RelativeLayout rlabout, rltop,  rlwhat;
	ImageView ivgridviewimage_1, ivgridviewimage_2;
	ProgressDialog mydialog;
	/**
	 * Sent as the broad_flag extra with live tiles 12 to 23; only case 23 assigns it (to 0), so
	 * its value stays 0.
	 */
	int broad_flag = 0;//带不带有直播

	ImageView ivlayout_head_one, ivlayout_head_two, ivlayout_head_three;//切换的图片
	LinearLayout  llMainUIBottomContor = null;

	/**
	 * True means the bottom panel is hidden. AboutBottom flips it, and the back key, onResume and
	 * the grid listener set it back to true.
	 */
	boolean Isshow = true;
	String display = "";
	String v = "";//传递的值
	boolean IsBegin = true;

	/**
	 * Paired by index with contents; GetMyAdapter loops over picinfo's length and indexes contents
	 * with it, so both arrays need the same length (four entries, grid positions 0 to 3).
	 */
	int picinfo[] = { R.drawable.setting, R.drawable.refish_bottom,
			R.drawable.about_bottom,
			R.drawable.exit_bottom };
	String[] contents = new String[] { "帮助", "检查更新", "关于", "退出" };

	GridView mygridview;
	ProgressDialog progressUpdata;

	private UpdateApkVersionUtil updateApkVersionUtil;
	private WebDataSubmitUtil webDataSubmitUtil;
	
	/**
	 * Static handle set in onResume, so it refers to the most recently resumed instance; the exit
	 * dialog finishes the activity through it.
	 */
	public static MainActivity activity;//首层

	//末尾处的逻辑
	boolean isExist = false;

	int warningstatus = 0;
	int jcbl = 0;
	int alllength = 0;
	SharedPreferences imei_sharedPreferences = null;
	SharedPreferences pushSetSharedPreferences = null;
	int versioncode = 0;
	String versionname = "0";
	String updateCanOrMust = "-1";
	String title = "";
	/**
	 * Overwritten in OnCreate from preferences, where a missing key gives 0. Only 0 lets
	 * onPostexecute offer free traffic, and accepting the offer stores 1.
	 */
	int isFirstStartApp = 1;
	

	/**
	 * Builds one map per menu entry; its "img" and "text" keys are bound to myimg and tvcontent in
	 * gv_item.
	 */
	public MyAdapter GetMyAdapter() {
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < picinfo.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img", picinfo[i]);
			map.put("text", contents[i]);
			lists.add(map);
		}
		MyAdapter adapter = new MyAdapter(MainActivity.this, lists,
				R.layout.gv_item, new String[] { "img", "text" }, new int[] {
						R.id.myimg, R.id.tvcontent });

		return adapter;
	}

	/**
	 * 初始化数据 获取控件
	 */
	public void InitData() {
		// Binds the top-level views and starts MusicService. OnCreate calls this once, after the
		// bottom layout has been inflated.
		ivfirstimage = (ImageView) findViewById(R.id.ivfirstimage);
		ivsecondimage = (ImageView) findViewById(R.id.ivsecondimage);

		ivthreeimage = (ImageView) findViewById(R.id.ivthreeimage);

		ivgridviewimage_1 = (ImageView) findViewById(R.id.ivgridviewimage_1);//灰色
		ivgridviewimage_2 = (ImageView) findViewById(R.id.ivgridviewimage_2);//红色

		ivlayout_head_one = (ImageView) findViewById(R.id.ivlayout_head_one);
		ivlayout_head_two = (ImageView) findViewById(R.id.ivlayout_head_two);
		ivlayout_head_three = (ImageView) findViewById(R.id.ivlayout_head_three);

		rltop = (RelativeLayout) findViewById(R.id.rltop);
		rlabout = (RelativeLayout) findViewById(R.id.rlabout);

		startService(new Intent(MainActivity.this, MusicService.class));

	}

	/**
	 * 跳转到m3u8播放视频
	 * @param playerPath
	 *            视频地址
	 * @param titleStr
	 *            视频标题
	 * @param tag
	 *            视频/直播 标识
	 */
	public void intentSkipM3U8(String playerPath, String titleStr, String tag) {
		// Hands the path and title to BApp's live player, with this activity as context.
		BApp.getIns().livePlayer(playerPath, titleStr, MainActivity.this);
	}

	/**
	 * Blocking download and decode of one image. It returns null when decoding yields nothing or
	 * an IOException is caught, so call it off the UI thread.
	 */
	public Bitmap GetImageResultInfo(String imageurl) {
		URL picUrl = null;
		try {
			picUrl = new URL(imageurl);
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
		}
		Bitmap pngBM = null;
		try {
			pngBM = BitmapFactory.decodeStream(picUrl.openStream());
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return pngBM;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id: the add button opens the bundled about.html in TvActivity, and
		// ibwhat or rlwhat toggle the panel.
		if (v.getId() == R.id.ivaddimage) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, TvActivity.class);
			intent.putExtra("path", "file:///android_asset/about.html");
			startActivity(intent);
		} else if (v.getId() == R.id.rlabout) {
			Toast.makeText(MainActivity.this, "您点击了布局", 3).show();
		} else if (v.getId() == R.id.ibwhat || v.getId() == R.id.rlwhat) {
			// 显示关于框
			AboutBottom();
		}
	}

	/**
	 * Toggle: when the panel is hidden it becomes visible, plays the show animation and clears
	 * Isshow; otherwise it is set GONE, plays hide and sets Isshow true.
	 */
	public void AboutBottom() {
		if (Isshow) {
			llshowresult.setVisibility(LinearLayout.VISIBLE);
			llfullbottem.startAnimation(show);
			Isshow = false;
		} else if (!Isshow) {
			llshowresult.setVisibility(LinearLayout.GONE);
			llfullbottem.startAnimation(hide);
			Isshow = true;
		}

	}

	/**
	 * Index 1 gives the first dot initdot3 and the second initdot1, and index 2 swaps them; any
	 * other index leaves both images unchanged.
	 */
	public void UpdataImageViewBottom(int index) {
		switch (index) {
		case 1:
			ivgridviewimage_1.setImageResource(R.drawable.initdot3);
			ivgridviewimage_2.setImageResource(R.drawable.initdot1);
			break;
		case 2:
			ivgridviewimage_1.setImageResource(R.drawable.initdot1);
			ivgridviewimage_2.setImageResource(R.drawable.initdot3);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isback = false;
		// Back is always consumed: it closes an open panel, or asks for exit confirmation when the
		// panel is already hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Isshow == false) {
				llshowresult.setVisibility(LinearLayout.GONE);
				llfullbottem.startAnimation(hide);
				Isshow = true;
			} else {
				showDialog();
			}
			isback = true;
		} else {
			// Menu toggles the panel but still passes the key to super, and super's result is
			// returned.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				AboutBottom();
			}
			isback = super.onKeyDown(keyCode, event);
		}

		return isback;
	}

	/**
	 * The dialog cannot be cancelled by touching outside. "Yes" finishes the statically held
	 * activity and then calls BApp.exitApp; "No" only dismisses.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出天翼长江手机台吗?").setCancelable(false)
				.setIcon(R.drawable.icon).setTitle("天翼长江手机台")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.finish();
						BApp.getIns().exitApp();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * 启动Service 传递数据
	 * 
	 * @param context
	 * @param levelState
	 * @param splitTag
	 */
	public void startSubmitService(Context context, String levelState, String splitTag) {
		// The context is put on the service's static field before startService, so it is set
		// before the service is started. The extras carry the level, phone number, IP, IMSI and
		// split tag.
		Intent intent = new Intent();
		intent.putExtra("levelState", levelState);
		SubmitDataNetWorkInterceptService.context = context;//传递全局的context
		intent.putExtra("phoneNum",
				PhoneUtil.getPhoneNo(context));
		intent.putExtra("phoneIp",
				PhoneUtil.getPhoneIp(context));
		intent.putExtra("imsi",PhoneUtil.getPhoneIMSI(context));
		intent.putExtra("splitTag", splitTag);
		intent.setClass(this, SubmitDataNetWorkInterceptService.class);
		startService(intent);
	}
	
	@Override
	protected void onResume () {
		// Assigned first so the static reference used by the exit dialog points at the visible
		// instance.
		activity = this;
		if (mydialog!= null) {
			mydialog.hide();
		}
		// A panel left open is collapsed by shrinking llshowresult to 0x0, not by making it GONE,
		// and then marked closed.
		if (Isshow == false) {
			ViewGroup.LayoutParams layoutParams = llshowresult.getLayoutParams();
			layoutParams.height = 0;
			layoutParams.width = 0;
			llshowresult.setLayoutParams(layoutParams);

			llfullbottem.startAnimation(hide);
			Isshow = true;
		}
		// A new scan runs on every resume, so the uninstall prompt comes back each time the
		// activity returns while the old package is still installed.
		findVerTask findverTask = new findVerTask();
		findverTask.execute();

		// Refreshes the slide adapter so its images rebind; the null checks cover the case where
		// lsControl or its adapter does not exist yet.
		if(lsControl!=null&& lsControl.getIndexSlideImgAdapter()!=null){
			lsControl.getIndexSlideImgAdapter().notifyDataSetChanged();
		}
		super.onResume();
		// Analytics session start, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void deleteApp() {
	}

	/**
	 * Logs each installed package name and returns true on the first exact match; an empty list or
	 * no match gives false.
	 */
	public boolean getQuickApp() {
		boolean flag = false;
		PackageManager pm = getPackageManager();
		List<PackageInfo> packinfolist = pm.getInstalledPackages(0);

		for (int i = 0; i < packinfolist.size(); i++) {
			Log.i("MainActivity", packinfolist.get(i).packageName);
			if ("net.ralrivia.cjsjt.activity".equals(packinfolist.get(i).packageName)) {
				flag = true;
				break;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * "Yes" opens the system uninstall screen for the old package through ACTION_DELETE. "No"
	 * cancels the update helper and kills this process, so the app does not continue without the
	 * uninstall.
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("为了您能正常使用，请卸载旧的版本").setCancelable(false)
				.setIcon(R.drawable.icon).setTitle("天翼长江手机台")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Uri packageURI = Uri.parse("package:net.ralrivia.cjsjt.activity");
						Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
						startActivity(uninstallIntent);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						updateApkVersionUtil.cancel();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	public String getImsi(String url) {
		// 解析用户ＩＭＳＩ
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = mTelephonyMgr.getSubscriberId(); //获取用户的ＩＭＳＩ
		String imei_tag = "";

		if (url.contains("?")) {
			imei_tag = "&imsi="+imsi;
		} else {
			imei_tag = "?imsi="+imsi;
		}
		return imei_tag;
	}
	/**
	 * 显示对话框
	 */
	private void showDialog_get(final String url) {//领取赠送流量

		// The URL is stored on the field and on BApp before the dialog shows. "Yes" opens it in
		// TvActivity and writes isFirstStartApp=1, which stops later launches from offering it
		// again; "No" leaves the flag, so the offer repeats.
		receiveFlowUrl = url;
		BApp.liulianglingqu = url;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否领取赠送流量?").setCancelable(false)
				.setIcon(R.drawable.icon).setTitle("天翼长江手机台")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent_11 = new Intent();
						intent_11.setClass(MainActivity.this, TvActivity.class);
						intent_11.putExtra("path", url);
						startActivity(intent_11);
						SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences(MainActivity.save_imei, Context.MODE_PRIVATE);
						SharedPreferences.Editor sharedata = sharedPreferences.edit();
						sharedata.putInt("isFirstStartApp", 1);
						sharedata.commit();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		// Any exception from show() is logged and swallowed, so a failed dialog does not end the
		// callback.
		try {
			alert.show();
		} catch (Exception e) {
			Log.i("tag", "===================error: dialog show error");
		}
	}

	SharedPreferences preferencesUpdateVersion;
	SharedPreferences preferencesId;
	String preferencesIdName = "ChangJiangSaveId";
	private List<Object> objects = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public List<Object> getobObjects() {
		// Builds one AdvertInfo per string in allvalues, using the image at the same index in
		// DataResources.allimage; that array must be at least as long as allvalues.
		List<Object> list = new ArrayList<Object>();
		String[] itemvalues = getResources().getStringArray(R.array.allvalues);
		int[] imgresids = DataResources.allimage;

		for (int i = 0; i < itemvalues.length; i++) {
			AdvertInfo businessAdvertInfo = new AdvertInfo();
			
			businessAdvertInfo.setTitle(itemvalues[i]);
			businessAdvertInfo.setImageResId(imgresids[i]);
			list.add(businessAdvertInfo);
		}
		return list;
	}

	@Override
	public void OnCreate() {
		
		// The bottom layout must be added before the lookups below, because ibwhat, llshowresult,
		// llfullbottem, rlwhat and mygridview are searched inside llMainUIBottomContor.
		llMainUIBottomContor = (LinearLayout)findViewById(R.id.llMainUIBottomContor);
		View bottom = LayoutInflater.from(this).inflate(R.layout.main_ui_bottom_layout, null);
		llMainUIBottomContor.addView(bottom);

		getVerInfo = new GetVerInfo();
		SharedPreferences share = getSharedPreferences(save_imei, MODE_PRIVATE);

		BApp.getIns().setEnter(true);
		ISFIRST = true;
		BApp.getIns().addActivityInstance(this);


		//首次进入启动程序才弹出提示并提交状态
		isFirstStartApp = share.getInt("isFirstStartApp", 0);

		InitData();

		show = AnimationUtils.loadAnimation(MainActivity.this, R.anim.translate);
		hide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.translate_back);

		//加载显示结果
		ibwhat = (ImageButton)llMainUIBottomContor.findViewById(R.id.ibwhat);
		llshowresult = (LinearLayout)llMainUIBottomContor.findViewById(R.id.llshowresult);
		llfullbottem = (LinearLayout)llMainUIBottomContor.findViewById(R.id.llfullbottem);
		rlwhat = (RelativeLayout)llMainUIBottomContor.findViewById(R.id.rlwhat);
		ibwhat.setOnClickListener(this);
		rlwhat.setOnClickListener(this);

		BottomItemClickGridView bottomItemClickGridView  = new BottomItemClickGridView();
		mygridview = (GridView)llMainUIBottomContor.findViewById(R.id.mygridview);
		mygridview.setAdapter(GetMyAdapter());
		mygridview.setOnItemClickListener(bottomItemClickGridView);

		// The device id is fetched only when none is stored, then committed, so later launches
		// reuse the stored value.
		imei1 = share.getString("imei", null);
		if (imei1 == null) {
			tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei1 = tm.getDeviceId();
			//获取到imei号码
			SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.save_imei, MODE_PRIVATE);
			SharedPreferences.Editor sharedata = sharedPreferences.edit();
			sharedata.putString("imei", imei1);

			sharedata.commit();
		}

		SharedPreferences push_share = getSharedPreferences(push_set, MODE_PRIVATE);
		String push_result = push_share.getString("item", null);


		// A missing value or "yes" starts SocketUDPService and sets moreUrl to
		// morePath+"?push=on"; any other value, for example "no", gives "?push=off" and no
		// service.
		if (push_result == null || push_result.equals("yes")) {
			startService(new Intent(MainActivity.this, SocketUDPService.class));
			moreUrl = morePath + "?push=on";
			
		} else {
			moreUrl = morePath + "?push=off";
		}

		String mobileSystemNo = android.os.Build.VERSION.RELEASE;//android系统版本号
		String mobileType = android.os.Build.MODEL; //手机型号
		// The singleton is configured before checkUpate. An empty yesorno with isinto true marks
		// the automatic check; the grid's update item instead sets "yes" and false and calls
		// startUpdate.
		updateApkVersionUtil = UpdateApkVersionUtil.getInstace();
		updateApkVersionUtil.setContext(MainActivity.this);
		updateApkVersionUtil.setPhoneType(mobileType);
		updateApkVersionUtil.setSysNo(mobileSystemNo);
		updateApkVersionUtil.setYesorno("");
		updateApkVersionUtil.setIsinto(true);
		updateApkVersionUtil.checkUpate();
		
		// Must be set before AppStartSubmitStateTask runs, because its doInBackground calls
		// webDataSubmitUtil.
		webDataSubmitUtil = WebDataSubmitUtil.getDataSubmitUtil();
		webDataSubmitUtil.setmContext(MainActivity.this);

		// 设置应用状态
		new AppStartSubmitStateTask("2").execute();

		// The advert JSON and the main_gg feed are fetched off the UI thread; onPostexecute reads
		// both on the UI thread before lsControl takes (and empties) objects.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A null or empty result leaves onPostexecute with nothing to check, so no
				// free-traffic dialog is shown.
				objects = WebDataSubmitUtils.getHttpRequestData("http://mobiletv.example/iphone/interface/IGetDefaultJson.aspx", IndexAvdEntity.class);
				ParseXML feed = new ParseXML();
				feed.parseXml(new XMLContentHandler(), new InputSource(feed.getFile(DataResources.main_gg)));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Runs before setAlAdvertinfos, so the free-traffic check sees the list as
						// fetched.
						onPostexecute();
						lsControl.setAlAdvertinfos(objects);
					}
				});
			}
		}).start();
	}

	/**
	 * 广告的点击事件
	 * @param position
	 * @param avdEntity
	 */
	@Override
	public void advOnclick(int position, IndexAvdEntity avdEntity) {
		Intent intent;
		String Adurl = avdEntity.getAdurl();
		//点点的点击事件
		if((Adurl.contains("mp4")||Adurl.contains("mp3"))||Adurl.contains("3gp")){
			BApp.getIns().demanPlayer(avdEntity.getAdurl(), "", MainActivity.this);
		} else if (Adurl.contains("m3u8") || Adurl.indexOf("rtsp") == 0) {//跳播放
			String play_title = "";
			String playerPath = "";
			if (Adurl.contains("?")) {
				if (Adurl.contains("livefullurl")) {
					// 带完整直播地址的链接不做处理
				} else {
					//解析播放标题
					try {
						if(Adurl.contains("livename")) {
							play_title = Adurl.substring(Adurl.indexOf("=") + 1, Adurl.length());
							play_title = URLDecoder.decode(play_title, "UTF-8");
						}
						playerPath = Adurl.substring(0, Adurl.indexOf("?"));
					} catch (Exception e) {
						Log.i("tag", "error: player url format error ");
					}

					// The stripped playerPath only gates the call; the full Adurl is what gets
					// played.
					if (playerPath != null && !"".equals(playerPath)) {
						intentSkipM3U8(Adurl, play_title, "video");
					}
				}
			} else {
				// Without a query string the URL plays as-is, with an empty title.
				intentSkipM3U8(Adurl, play_title, "video");
			}
		} else {
			// Any other URL is opened as a page in TvActivity with an empty name.
			intent = new Intent(MainActivity.this, TvActivity.class);
			Log.i("MainActivity", "广告先从这里进来了");
			intent.putExtra("path", Adurl);
			intent.putExtra("name", "");
			startActivity(intent);
		}
	}

	@Override
	public void onclick(Object object, int position, List<Object> list) {
		// Position selects the destination. Positions 0 to 11 start section activities or pages;
		// 12 to 23 reuse the prepared TvActivity intent with a livename URL and broad_flag, and 19
		// to 21 also send tag 2. Positions outside 0 to 23 start nothing.
		AdvertInfo businessAdvertInfo = (AdvertInfo) object;
		String title = businessAdvertInfo.getTitle();

		Intent intent = new Intent();
		intent.setClass(MainActivity.this, TvActivity.class);

		switch (position) {
		case 0:
		{
			Intent intent_4 = new Intent(this, VideoMainActivity.class);
			startActivity(intent_4);


		}
			break;
		case 1:
		{
			Intent intent_2 = new Intent(this, TvActivity.class);
			intent_2.putExtra("path", "http://mobiletv.example/NewRadioList.aspx");
			intent_2.putExtra("name", title);
			startActivity(intent_2);
		}
			break;
		case 2:
		{
			Intent intent_2 = new Intent(this, TvActivity.class);
			intent_2.putExtra("path", "http://mobiletv.example/TypeList.aspx?typeId=4");
			intent_2.putExtra("name", title);
			startActivity(intent_2);
		}
			break;
		case 3:
		{
			Intent intent_2 = new Intent(this, TvActivity.class);
			intent_2.putExtra("path", "http://mobiletv.example/new_fcwr.aspx");
			intent_2.putExtra("name", title);
			startActivity(intent_2);
		}
			break;
		case 4:
		{
            Intent intent_5 = new Intent(this, NewMainActivity.class);
			startActivity(intent_5);
		}
			break;
		case 5:
		{
			Intent intent_6 = new Intent(this, GovermentMainActivity.class);
			intent_6.putExtra("path", "http://mobiletv.example/iphone/goverment/index.aspx");
			startActivity(intent_6);
		}
		break;

		case 6:
		{
			Intent intent_8 = new Intent(this, MapActivity.class);
			startActivity(intent_8);
		}
			break;
		case 7:
		{
			Intent intent_10 = new Intent(this, FoodMainActivity.class);
			intent_10.putExtra("path", "http://mobiletv.example/iphone/fashion/index.aspx");
			startActivity(intent_10);
		}
			break;

			case 8:
		{
			Intent intent_7 = new Intent(this, HomeMainActivity.class);
			intent_7.putExtra("path", "http://mobiletv.example/iphone/build/index.aspx");
			startActivity(intent_7);
		}
		break;

		case 9:
		{
			Intent intent_33 = new Intent(this, TvActivity.class);
			intent_33.putExtra("path", "http://mobiletv.example/iphone/lv/index.aspx");
			intent_33.putExtra("name", title);
			startActivity(intent_33);
		}
		break;

		case 10:
		{
			Intent intent_mian = new Intent(this, FreeArrondiMainActivity.class);
			intent_mian.putExtra("path", "http://mobiletv.example/freelivelist.aspx");
			startActivity(intent_mian);
		}
			break;

			case 11:
		{
			Intent intent_11 = new Intent();
			intent_11.setClass(MainActivity.this, TvActivity.class);
			intent_11.putExtra("path", "http://mobiletv.example/iphone/personManger/Index.aspx");
			startActivity(intent_11);
		}
			break;
		case 12:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jsws");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;

		case 13:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jscs");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;

		case 14:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jsgg");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;

		case 15:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jszy");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;
		case 16:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jsys");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;
		case 17:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jsty");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;

		case 18:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=ymkt");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;

		case 19:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jssj");
			intent.putExtra("name", title);
			intent.putExtra("tag", 2);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;

		case 20:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jslz");
			intent.putExtra("name", title);
			intent.putExtra("tag", 2);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;

		case 21:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=hxgw");
			intent.putExtra("name", title);
			intent.putExtra("tag", 2);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;

		case 22:
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=xwgbxml");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;
		
		case 23:
			broad_flag = 0;
			intent.putExtra("path", "http://mobiletv.example/LiveRedirect.aspx?livename=jtgbxml");
			intent.putExtra("name", title);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			break;
		}

		// The SDK string is parsed and the zoom transition applied from API 5 up, where
		// overridePendingTransition exists; this runs even when no case matched.
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			MainActivity.this.overridePendingTransition(R.anim.zoomin,
					R.anim.zoomout);
		}
	}


	/**
	 * The background step only parses the URL; the stream is opened, decoded and set as the view
	 * background in onPostExecute.
	 */
	class LoadImageTask extends AsyncTask<String, Integer, String> {
		URL picUrl = null;
		Bitmap pngBM = null;
		ImageView imageView;
		String imageurl;

		public LoadImageTask(String url, ImageView ivshow) {
			imageView = ivshow;
			imageurl = url;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				picUrl = new URL(imageurl);
			} catch (MalformedURLException e) {
				
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Log.i("MainActivity", "加载图片");
				pngBM = BitmapFactory.decodeStream(picUrl.openStream());
				Drawable drawable_1 = new BitmapDrawable(pngBM);
				imageView.setBackgroundDrawable(drawable_1);

			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadingimage(String imageurl, ImageView imageView) {
		// Delegates to BApp's image loader, with default_mainui_larger as the placeholder.
		BApp.getIns().display(imageurl, imageView, R.drawable.default_mainui_larger);
	}

	/**
	 * 提交用户状态的异步
	 */
	public class AppStartSubmitStateTask extends AsyncTask<String, String, String>{

		String state;
		Object object;
		public AppStartSubmitStateTask(String state){
			this.state = state;
		}

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// A non-null result is cast to ResultEntity. When its code is null or empty, the state
			// is sent again through the submit service with level "2" and the start tag, using the
			// application context. A null result does nothing.
			object = webDataSubmitUtil.submitAppState(state);
			if (object != null) {
				ResultEntity resultEntity = (ResultEntity) object;
				String code = resultEntity.getCode();
				if (code == null || code.equals("")) {
					Context context = MainActivity.this.getApplicationContext();
					startSubmitService(context, "2", SubmitDataNetWorkInterceptService.start);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
		
	}
	/**
	 * 判断天翼长江手机台是否安装过
	 *
	 */
	class findVerTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Same scan as getQuickApp, but the result goes to isExist; the loop stops at the
			// first match, so a later non-matching package cannot reset it.
			PackageManager pm = getPackageManager();
			List<PackageInfo> packinfolist = pm.getInstalledPackages(0);

			for (int i = 0; i < packinfolist.size(); i++) {
				if ("net.ralrivia.cjsjt.activity".equals(packinfolist.get(i).packageName)) {
					isExist = true;
					break;
				} else {
					isExist = false;
				}
			}
			return "";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			if (isExist) {
				Log.i("MainActivity", "要卸载了哦");
				showDeleteDialog();
			} else {
				Log.i("MainActivity","没找到诶");
			}
		}
	}

	@Override
	public void onPostexecute() {

		// Only the first advert is examined. The dialog needs its imgurl to contain
		// "ReceiveFlow=true" and isFirstStartApp to be 0, and the URL shown comes from the first
		// entry of XMLContentHandler.adNodeEntities.
		if (objects != null && objects.size() > 0) {
			IndexAvdEntity indexAvdEntity = (IndexAvdEntity) objects.get(0);

				//这里设置专有流量的链接
				if (indexAvdEntity
						.getImgurl().contains("ReceiveFlow=true")
						&& isFirstStartApp == 0) {
					showDialog_get(XMLContentHandler.adNodeEntities.get(0).getReceiveFlowUrl());
				}

		}
	}

	/**
	 * Positions follow the contents array: 0 help, 1 update check, 2 about page, 3 exit
	 * confirmation.
	 */
	class BottomItemClickGridView implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int version = Integer.valueOf(android.os.Build.VERSION.SDK);
			switch (position) {
			case 0:
				Intent intent_help = new Intent(MainActivity.this, CJHelpActivity.class);
				startActivity(intent_help);

				if (version >= 5) {
					MainActivity.this.overridePendingTransition(R.anim.zoomin,
							R.anim.zoomout);
				}
				break;

			case 1: 
				// Marks a manual check: "yes" with isinto false tells the update helper that the
				// user asked, which differs from the automatic check set up in OnCreate.
				yesorno = "yesorno";
				updateApkVersionUtil.setYesorno("yes");
				updateApkVersionUtil.setIsinto(false);
				updateApkVersionUtil.startUpdate();

				break;
			case 2:

				Intent intent_5 = new Intent(MainActivity.this, TvActivity.class);
				intent_5.putExtra("path", "http://mobiletv.example/about.aspx");
				startActivity(intent_5);


				if (version >= 5) {
					MainActivity.this.overridePendingTransition(R.anim.zoomin,
							R.anim.zoomout);
				}
				break;
			case 3: 
				showDialog();
				break;
			}
			// Forcing Isshow to false before AboutBottom makes that call always take the hide
			// branch, so the panel closes after any item.
			Isshow = false;
			AboutBottom();
		}
	}

	String yesorno = "";

}//end activity
