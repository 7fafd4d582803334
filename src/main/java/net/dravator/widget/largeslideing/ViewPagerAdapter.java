/*
 * Supplies one ImageView page per IndexAvdEntity to a ViewPager and asks a listener to load each
 * page's image by URL. setData copies the given list into its own, so callers may clear theirs
 * afterwards, and does not itself notify the pager. Because getItemPosition answers POSITION_NONE,
 * each notifyDataSetChanged makes the pager drop and rebuild all pages; no page state is saved or
 * restored.
 */
package net.dravator.widget.largeslideing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.viewpagergridview.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 幻灯片数据适配器。
 */
public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * 应用布局信息对象。
	 */
	LayoutInflater layoutInflater;
	/** 前台图片显示hash key=imgurl */
	HashMap<String, Drawable> hashMapDrawable = new HashMap<String, Drawable>();
	/** 该图片加载事件  */
	IViewPagerImageLoadingListener viewPagerImageLoadingListener = null;
	/** 图片数据信息  */
	private List<Object> alObjects = new ArrayList<Object>();

	/** 应用上下文信息 */
	Context context;

	/**
	 * 获取幻灯片图片加载事件。
	 * @return viewPagerImageLoadingListener 幻灯片图片加载事件
	 */
	public IViewPagerImageLoadingListener getViewPagerImageLoadingListener() {
		return viewPagerImageLoadingListener;
	}

	/**
	 * 设置幻灯片图片加载事件。当需要加载图片时，会执行对应图片加载方法
	 * @param viewPagerImageLoadingListener 图片加载事件
	 */
	public void setViewPagerImageLoadingListener(IViewPagerImageLoadingListener viewPagerImageLoadingListener) {
		this.viewPagerImageLoadingListener = viewPagerImageLoadingListener;
	}

	/**
	 * 获取图片数据信息。
	 * @return alObjects 图片数据信息
	 */
	public List<Object> getAlObjects() {
		return alObjects;
	}

	/**
	 * 清除列表数据。并立即刷新
	 */
	public void clear() {
		// Empties the copy and notifies, so the pager removes all pages at once.
		alObjects.clear();
		notifyDataSetChanged();
	}

	/**
	 * 设置幻灯片显示数据信息
	 * @param alData 幻灯片数据信息
	 */
	public void setData(List<Object> alData) {
		// Copies the caller's list through clear then addAll instead of keeping it; a null
		// argument is not accepted by addAll.
		alObjects.clear();
		alObjects.addAll(alData);
	}

	/**
	 * 构造函数。
	 * @param context 应用上下文信息
	 */
	public ViewPagerAdapter(Context context) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	/**
	 * Inflates an ImageView, adds it to the pager and requests its image only when the entity's
	 * URL is non-empty. The view itself is returned as the page key, which isViewFromObject
	 * matches by identity, and an image listener must be set before the first page with a URL.
	 */
	@Override
	public Object instantiateItem(View collection, int position) {
		ImageView img = (ImageView) layoutInflater.inflate(R.layout.xinhua_viewpager_item, null);


		((ViewPager) collection).addView(img);

		IndexAvdEntity mainScreenEntity = (IndexAvdEntity) alObjects.get(position);

		// 加载图片
		String url = mainScreenEntity.getImgurl();
		if (!TextUtils.isEmpty(url)) {
			viewPagerImageLoadingListener.loadimg(url, img);
		}

		return img;
	}

	/**
	 * 移除一个页面
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据变化时重新创建所有页面
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	/**
	 * 图片加载事件。
	 */
	public interface IViewPagerImageLoadingListener {
		/**
		 * 图片加载操作
		 * @param imgurl 图片地址
		 * @param imgView 显示图片的页面对象
		 */
		public void loadimg(String imgurl, ImageView imgView);
	}
}
