/*
 * Supplies the row of position dots to a GridView: countSize dots, with the one at index visiable
 * drawn with the selected image and every other with the unselected one. Both values are set from
 * outside, and a change shows only after notifyDataSetChanged or a new setAdapter.
 */
package net.dravator.widget.largeslideing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.viewpagergridview.R;

/**
 * 幻灯片 小圆点数据适配器。
 */
public class ViewFlipperPointAdapter extends BaseAdapter {
	/** 应用上下文信息	 */
	private Context mContext;
	/** 幻灯点个数	 */
	private int countSize;
	/** 当前被选择的索引	 */
	private int visiable = 0;

	/**
	 * 构造函数
	 * @param context
	 */
	public ViewFlipperPointAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		return countSize;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled view through its ViewHolder tag; the inflated root is itself cast to
	 * ImageView, so that layout must be a single ImageView. The image is set on every call because
	 * a recycled dot may have been the selected one.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			LayoutInflater infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalter.inflate(R.layout.xinhua_lsc_item, null);

			holder = new ViewHolder();

			holder.ivPointPic = (ImageView) convertView;

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		if (visiable == position) {

			holder.ivPointPic.setImageResource(R.drawable.point_select_info);
		} else {
			holder.ivPointPic.setImageResource(R.drawable.point_noselect_info);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView ivPointPic = null;

	}

	/**
	 * 设置当前被选择的索引。
	 * @param visiable 当前被选择的索引
	 */
	public void setVisiable(int visiable) {
		this.visiable = visiable;
	}

	/**
	 * 设置幻灯点个数。
	 * @param countSize 幻灯点个数
	 */
	public void setCountSize(int countSize) {
		this.countSize = countSize;
	}
}
