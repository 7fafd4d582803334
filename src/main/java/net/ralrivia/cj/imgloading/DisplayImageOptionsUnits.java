/*
 * Singleton that builds Universal Image Loader display options with one placeholder drawable for
 * every state other than success.
 */
package net.ralrivia.cj.imgloading;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载显示参数
 */
public class DisplayImageOptionsUnits {
	private static DisplayImageOptionsUnits ins = new DisplayImageOptionsUnits();

	public static DisplayImageOptionsUnits getIns() {
		return ins;
	}

	/**
	 * resId为加载中、地址为空、加载失败时显示的图片
	 */
	public DisplayImageOptions displayImageOptions(int resId) {
		// Builds a new options object on each call, with both memory and disk caching turned on.
		return new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}
}
