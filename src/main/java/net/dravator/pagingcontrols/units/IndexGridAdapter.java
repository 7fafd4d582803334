/*
 * Maps grid positions onto a window of a shared list by adding begin to each position.
 * setAbsListView must be called before setList, since setList changes the grid's visibility. The
 * list is kept by reference, not copied.
 */
package net.dravator.pagingcontrols.units;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.viewpagergridview.R;

import java.util.List;

/**
 * 首页一页栏目的适配器，显示list中[begin, end)的AdvertInfo
 */
public class IndexGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private GridView absListView;
	private List<Object> list;
	private int begin = 0;
	private int end = 0;

	public IndexGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setAbsListView(GridView absListView) {
		this.absListView = absListView;
	}

	public void setList(List<Object> list, int begin, int end) {
		this.list = list;
		this.begin = begin;
		this.end = end;
		// 本页无数据时隐藏GridView
		absListView.setVisibility(end > begin ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getCount() {
		// With begin 8 and end 12 the page has 4 cells; equal bounds give 0 cells.
		return end - begin;
	}

	@Override
	public Object getItem(int position) {
		return list.get(begin + position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are indexes in the whole list, so they differ across pages: position 0 with begin 8
		// has id 8.
		return begin + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xinhua_index_gridview_item, parent, false);
		}
		// Every element in the window must be an AdvertInfo or this cast throws. Both views are
		// set on each call, so a recycled cell keeps nothing stale.
		AdvertInfo advertInfo = (AdvertInfo) getItem(position);
		((ImageView) convertView.findViewById(R.id.ivItemImg)).setImageResource(advertInfo.getImageResId());
		((TextView) convertView.findViewById(R.id.tvshowtext)).setText(advertInfo.getTitle());
		return convertView;
	}
}
