/*
 * Holder for one home-grid item: its title text and the drawable resource id of its icon, both
 * read by IndexGridAdapter.getView.
 */
package net.dravator.pagingcontrols.units;

/**
 * 首页栏目对象：标题与图标
 */
public class AdvertInfo {
	private String title;
	private int imageResId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}
}
