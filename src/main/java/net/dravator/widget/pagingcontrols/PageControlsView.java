/*
 * Spreads a list of items over GridView pages inside a GridScrollView, 12 items per page, with a
 * row of dot indicators below. setGridView works out the page count, builds the page grids once,
 * then gives each page's IndexGridAdapter its begin..end slice of the list. GridScrollView reports
 * page changes to MyPageListener, which clamps the page, stores it in PageControViewCfg and
 * redraws the dots. Item clicks turn the page-local position into a list index using that stored
 * page, then pass the AdvertInfo to the callback. initWidget runs only from the AttributeSet
 * constructor.
 */
package net.dravator.widget.pagingcontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.viewpagergridview.R;

import java.util.List;

import net.dravator.pagingcontrols.units.AdvertInfo;
import net.dravator.pagingcontrols.units.IndexGridAdapter;

/**
 * @purpose 界面控制翻页效果
 * 
 */
public class PageControlsView extends RelativeLayout {
	private LayoutInflater layoutInflater;
	private GridView gridViewMain;
	private GridScrollView myScrollView;
	private LinearLayout layPage;
	/** GridView填充数据对象 */
	private List<Object> listDate = null;
	/** 每页菜单的个数 */
	private int pageSize = 12;
	/**
	 * Static, so every instance shares it and the latest setGridView call decides its value.
	 */
	private static int pageCount = 0;
	private Context mContext = null;
	private ICallBackOnclickListener callBackOnclickListener = null;

	public PageControlsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initWidget(context);
	}

	/**
	 * Skips initWidget, so the inflater, layPage and myScrollView stay unset.
	 */
	public PageControlsView(Context context) {
		super(context);
		mContext = context;
	}

	public List<Object> getListDate() {
		return listDate;
	}

	public void setListDate(List<Object> listDate) {
		this.listDate = listDate;
	}

	public ICallBackOnclickListener getCallBackOnclickListener() {
		return callBackOnclickListener;
	}

	public void setCallBackOnclickListener(ICallBackOnclickListener callBackOnclickListener) {
		this.callBackOnclickListener = callBackOnclickListener;
	}

	/**
	 * 初始化控件；
	 * 
	 */
	private void initWidget(Context context) {
		// Kept for setGridView, which inflates one GridView per page.
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.xinhua_pagingcontrols_layout, null);
		// 装入View
		this.addView(layout1);

		layPage = (LinearLayout) this.findViewById(R.id.layPage);
		myScrollView = (GridScrollView) this.findViewById(R.id.scrollView);
		myScrollView.setPageListener(new MyPageListener());
	}

	/**
	 * 设置菜单数据
	 * 
	 * @param listDate
	 * @param context
	 */
	public void setGridView(List<Object> listDate, Context context) {
		this.setListDate(listDate);
		// Example: 25 items gives 25 % 12 = 1, so 3 pages; 24 items gives exactly 2 pages; an
		// empty list gives 0 pages and no grids.
		int count = this.listDate.size();
		if (count % pageSize > 0) {
			pageCount = count / pageSize + 1;
		} else {
			pageCount = count / pageSize;
		}
		// 添加每个GridView每页显示容器
		// 判断是否添加GridView，如果已经添加GridView，不添加View
		if (this.myScrollView.getChildCount() <= 0) {
			for (int i = 0; i < pageCount; i++) {
				this.gridViewMain = (GridView) this.layoutInflater.inflate(R.layout.xinhua_index_gridview, null);
				this.gridViewMain.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// The grid id equals its page index.
				this.gridViewMain.setId(i);
				IndexGridAdapter gridAdapter = new IndexGridAdapter(context);
				this.gridViewMain.setAdapter(gridAdapter);
				this.gridViewMain.setOnItemClickListener(gridListener);
				this.gridViewMain.setGravity(Gravity.CENTER);
				// View的隐藏
				gridAdapter.setAbsListView(gridViewMain);
				this.myScrollView.addView(this.gridViewMain);
			}
		}
		// 更新所有container中个数
		for (int i = 0; i < pageCount; i++) {
			// Example with 25 items on page 2: begin is 24 and end is min(36, 25) = 25, so one
			// item.
			int begin = pageSize * i;
			int end = pageSize * (i + 1) > count ? count : pageSize * (i + 1);
			GridView gridView = (GridView) myScrollView.getChildAt(i);
			if (gridView != null) {
				IndexGridAdapter gridAdapter = (IndexGridAdapter) gridView.getAdapter();
				gridAdapter.setList(this.listDate, begin, end);
				gridAdapter.notifyDataSetChanged();
			}
		}
		// Redraws the dots for the page stored in the shared config, which can come from an
		// earlier instance.
		setCurPage(PageControViewCfg.getCurPage());
	}

	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is local to the page. Example: position 3 on page 1 gives list index 3 + 12
			// = 15. The page is taken from the stored current page and not from the clicked grid.
			GridView gridItem = (GridView) myScrollView.getChildAt(PageControViewCfg.getCurPage());
			if (gridItem != null) {
				int item = position + (PageControViewCfg.getCurPage() * pageSize);
				IndexGridAdapter gridAapter = (IndexGridAdapter) gridItem.getAdapter();
				if (gridAapter != null) {
					AdvertInfo columnEntity = (AdvertInfo) listDate.get(item);
					if (callBackOnclickListener != null) {

						callBackOnclickListener.callBackOnclicEntity(columnEntity, item, getListDate());
					}
				}
			}
		}
	};

	private class MyPageListener implements GridScrollView.PageListener {
		@Override
		public void page(int page) {
			// Clamps the reported page into 0..pageCount-1. Example: page 5 with 3 pages becomes
			// 2.
			if (page < 0) {
				page = 0;
			} else if (page > pageCount - 1) {
				page = pageCount - 1;
			}
			PageControViewCfg.setCurPage(page);
			setCurPage(page);
		}
	}

	/**
	 * 当前页指示句柄
	 * 
	 * @param index
	 */
	private void setCurPage(int index) {

		// Draws one dot per page and uses the selected drawable for the dot whose id equals index.
		// With one page or none, the dots are cleared.
		if (pageCount > 1) {
			layPage.removeAllViews();
			for (int i = 0; i < pageCount; i++) {
				ImageView imgCur = new ImageView(mContext);
				imgCur.setId(i);
				if (imgCur.getId() == index) {
					imgCur.setBackgroundResource(R.drawable.point_select_info);
				} else {
					imgCur.setBackgroundResource(R.drawable.point_noselect_info);
				}
				layPage.addView(imgCur);
			}
		}else{
			layPage.removeAllViews();
		}
	}

	/**
	 * Receives the clicked entity, its index in the whole list, and the full list.
	 */
	public interface ICallBackOnclickListener {
		void callBackOnclicEntity(Object columnEntity, int position, List<Object> listDate);
	}

}
