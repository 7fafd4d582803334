package net.ralrivia.cj.widget;

import android.webkit.WebChromeClient;

/**
 * 各栏目页的WebChromeClient，页面按需重写
 */
public class MyWebChromeClient extends WebChromeClient {
}
