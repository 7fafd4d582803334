/*
 * Sets up a paging grid view and a sliding advert view from one layout, and routes their events to
 * abstract hooks that a subclass implements. onCreate fills the grid from getobObjects(),
 * registers this activity as the listener on both views, and only then calls OnCreate(), so both
 * views are ready when subclass setup runs. Grid clicks reach onclick, advert clicks reach
 * advOnclick, and image-loading requests reach loadingimage.
 */
package com.example.viewpagergridview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.List;

import net.dravator.widget.largeslideing.IndexAvdEntity;
import net.dravator.widget.largeslideing.LargeSlideControl;
import net.dravator.widget.pagingcontrols.PageControlsView;

public abstract class ControlsBaseActivity extends Activity implements
		PageControlsView.ICallBackOnclickListener,
		LargeSlideControl.CallBackViewPagerOnclickListener,
		LargeSlideControl.ICallBackViewPageListener {
	private PageControlsView pcview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinhua_widget_activity_main);
		pcview = (PageControlsView) findViewById(R.id.pcmainview);
		pcview.setCallBackOnclickListener(this);
		// getobObjects() runs before OnCreate(), so a subclass must be able to return its grid
		// data before its own setup code has run.
		pcview.setGridView(getobObjects(), this);
		lsControl = (LargeSlideControl) findViewById(R.id.lsControl);
		lsControl.setCallBackViewPageListener(this);
		lsControl.setViewPagerOnclickListener(this);
		OnCreate();
	}

	/**
	 * Assigned in onCreate. It is protected so subclasses can reach the slide control after
	 * OnCreate() is called.
	 */
	protected LargeSlideControl lsControl = null;

	@Override
	public void callBackOnclicEntity(Object entity, int postion,
			List<Object> alObjects) {
		onclick(entity, postion, alObjects);
	}

	@Override
	public void callback(int item) {
		// The clicked index is looked up in the control's advert list. A null entry at that index
		// is skipped and advOnclick is not called.
		IndexAvdEntity iae = (IndexAvdEntity) lsControl.getAlAdvertinfos().get(
				item);
		if (iae != null) {
			advOnclick(item,iae);
		}
	}

	@Override
	public void loading(String arg0, ImageView arg1) {
		loadingimage(arg0, arg1);
	}

	/**
	 * 加载数据完成
	 * */
	public abstract void onPostexecute();

	/**
	 * 加载自己的onCreate
	 * */
	public abstract void OnCreate();

	/**
	 * 返回需要显示的数据
	 * */
	public abstract List<Object> getobObjects();

	/**
	 * 处理图片加载
	 * */
	public abstract void loadingimage(String imageurl, ImageView imageview);

	/**
	 * 处理GridView的事件
	 * */
	public abstract void onclick(Object obj, int gridviewItem,
			List<Object> alobj);

	/**
	 * 处理广告事件
	 * */
	public abstract void advOnclick(int index, IndexAvdEntity iae);
}
