/*
 * Plain holder for one title view and one image view, with public fields that are set and read
 * directly.
 */
package net.ralrivia.cj.comm;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView title;
    public ImageView image;
}
