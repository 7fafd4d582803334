/*
 * SimpleAdapter subclass that adds nothing, so binding from the from keys to the to view ids
 * follows SimpleAdapter's own rules.
 */
package net.ralrivia.cj.comm;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 底部菜单适配器：图片资源id绑定到ImageView，文字绑定到TextView
 */
public class MyAdapter extends SimpleAdapter {

	public MyAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
