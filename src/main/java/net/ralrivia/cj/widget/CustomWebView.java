/*
 * WebView subclass with only the XML-inflation constructor and no added behavior.
 */
package net.ralrivia.cj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 各栏目页使用的WebView
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
