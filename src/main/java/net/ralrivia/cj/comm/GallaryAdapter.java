/*
 * Adapter that shows a prebuilt list of LinearLayout views as they are: getView ignores
 * convertView and returns the stored layout for the position, and the position doubles as the item
 * id.
 */
package net.ralrivia.cj.comm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class GallaryAdapter extends BaseAdapter {
    private Context mContext;
    List<LinearLayout> alTextView;
    TextView i;

    public GallaryAdapter(List<LinearLayout> alTextView) {
        this.alTextView = alTextView;
    }

    /**
     * Leaves alTextView null; getCount, getItem and getView need an adapter built with the list
     * constructor.
     */
    public GallaryAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return alTextView.size();
    }

    @Override
    public Object getItem(int position) {
        return alTextView.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return alTextView.get(position);
    }

}
