/*
 * Factory that wraps menu names and icon ids in a PictureAdapter for the stored context; all three
 * methods build the same kind of adapter and differ only in declared return type.
 */
package net.ralrivia.cj.service;

import android.content.Context;
import android.widget.ListAdapter;

import net.ralrivia.cj.comm.PictureAdapter;

/**
 * 菜单与工具栏适配器（图标加文字，布局item_menu）
 */
public class AdapterServices {
	private Context context;

	public AdapterServices(Context context) {
		this.context = context;
	}

	/** MENU键弹出的菜单 */
	public ListAdapter getMenuAdapter1(String[] menuNameArray, int[] imageResourceArray) {
		return getPictureAdapter(menuNameArray, imageResourceArray);
	}

	/** 不带选中状态的工具栏 */
	public ListAdapter getMenuAdapter(String[] menuNameArray, int[] imageResourceArray) {
		return getPictureAdapter(menuNameArray, imageResourceArray);
	}

	/** 带选中状态的工具栏 */
	public PictureAdapter getPictureAdapter(String[] menuNameArray, int[] imageResourceArray) {
		// The arrays are kept by reference, so later edits to them show in the adapter.
		return new PictureAdapter(context, menuNameArray, imageResourceArray);
	}
}
