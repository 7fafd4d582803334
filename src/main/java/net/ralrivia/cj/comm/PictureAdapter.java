/*
 * Adapter for toolbar cells of icon and title that reuses views through a ViewHolder kept in each
 * cell's tag. The cell at selectPosition shows imgSelectId instead of its own icon; the default -1
 * selects no cell.
 */
package net.ralrivia.cj.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivia.cj.activity.R;

/**
 * 图标加文字的工具栏适配器，被选中的一格显示imgSelectId
 */
public class PictureAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] titles;
	private int[] images;
	private int selectPosition = -1;
	private int imgSelectId;

	public PictureAdapter(Context context, String[] titles, int[] images) {
		inflater = LayoutInflater.from(context);
		this.titles = titles;
		this.images = images;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public void setImgSelectId(int imgSelectId) {
		this.imgSelectId = imgSelectId;
	}

	@Override
	public int getCount() {
		// The count comes from images, so titles needs at least as many entries or getView and
		// getItem throw.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_menu, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is set on every bind, so a recycled cell that showed the selected image gets
		// its own icon back.
		holder.image.setImageResource(position == selectPosition ? imgSelectId : images[position]);
		holder.title.setText(titles[position]);
		return convertView;
	}
}
