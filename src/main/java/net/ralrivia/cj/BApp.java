/*
 * Application subclass that holds the process-wide instance, the image loader setup and a list of
 * started activities. onCreate stores the instance, initializes the live player, configures the
 * universal image loader and creates a static Handler. Because onCreate runs on the main thread,
 * that Handler is bound to the main looper. Activities register through addActivityInstance, and
 * exitApp finishes them and clears the entry flag. The class also launches live and on-demand
 * video and creates push parameters on first use.
 */
package net.ralrivia.cj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xhmm.livePlayer.LivePlayer;

import java.util.ArrayList;

import net.ralrivia.cj.imgloading.DisplayImageOptionsUnits;
import net.ralrivia.cj.utils.BLog;
import net.dravator.push.ParamEntity;
import net.dortenor.videoview.VideoTempleActivity;

/**
 * Application管理器
 * 
 */
public class BApp extends Application {
	public static String liulianglingqu = "";
	public static Handler handler;
	/** 应用启动标志 */
	private boolean isEnter = false;


	public boolean isEnter() {
		return isEnter;
	}

	public void setEnter(boolean isEnter) {
		this.isEnter = isEnter;
	}

	private static BApp instance = null;

	/** 推送参数 */
	private ParamEntity paramEntity = null;

	/** Activity管理 */
	private ArrayList<Activity> alActivities = new ArrayList<Activity>();
	ImageLoader imageLoader = null;

	public synchronized static BApp getIns() {
		return instance;
	}

	@Override
	public void onCreate() {

		// getIns() returns null until this line runs, so the instance is stored before any other
		// initialization.
		instance = this;
		
		LivePlayer.initialize(this);
		
		
		super.onCreate();

		imageLoader = ImageLoader.getInstance();
		// 初始化ImageLoader
		initImageLoader(getApplicationContext());

		handler = new Handler();
		BLog.d("bapp oncreate!");
	}

	/**
	 * 获取当前版本名称
	 * 
	 * @return String
	 */
	public String getApkVerName() {
		// Stays empty when the package info cannot be found.
		String verName = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			verName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * 直播
	 * 
	 * @param url
	 *            void
	 */
	public void livePlayer(String url, String tittle, Context arg) {
		// An empty or null title falls back to "直播". Apart from the title, this passes different
		// trailing arguments from demanPlayer.
		VideoTempleActivity.launcher(url,
				TextUtils.isEmpty(tittle) ? "直播" : tittle, arg, true, 0, 0);
	}

	/**
	 * 点播
	 * 
	 * @param url
	 *            void
	 */
	public void demanPlayer(String url, String tittle, Context arg) {

		VideoTempleActivity.launcher(url,
				TextUtils.isEmpty(tittle) ? "点播" : tittle, arg, false, 1, 0);

	}

	/**
	 * 添加Activity实例到后台管理器
	 * 
	 * @param activity
	 */
	public void addActivityInstance(Activity activity) {
		alActivities.add(activity);

	}

	/**
	 * 退出
	 * 
	 */
	public void exitApp() {
		// remove(i) shifts later entries left, and i-- makes the loop revisit the same slot. Null
		// entries are stepped over and stay in the list. For example, with [A, null, B], A is
		// removed, the loop steps past null, then B is removed, which leaves [null].
		for (int i = 0; i < alActivities.size(); i++) {
			Activity act = alActivities.get(i);
			if (act != null) {
				alActivities.remove(i);
				i--;
				act.finish();
			}
		}

		setEnter(false);
		instance.onTerminate();
	}

	public ParamEntity getParamEntity() {
		// Created on the first request and reused on later calls.
		if (paramEntity == null) {
			paramEntity = ParamEntity.getInstent(this);
		}
		return paramEntity;
	}

	public void initImageLoader(Context context) {
		// Loader threads run two steps below normal priority. The memory cache keeps one size per
		// image, disc cache file names are MD5 hashes of the URI, and the most recently queued
		// requests load first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Relies on imageLoader set in onCreate. picId is handed to DisplayImageOptionsUnits to build
	 * the display options.
	 */
	public void display(String imgurl, ImageView imageView, int picId) {
		imageLoader.displayImage(imgurl, imageView,
				DisplayImageOptionsUnits.getIns().displayImageOptions(picId));
	}
}
