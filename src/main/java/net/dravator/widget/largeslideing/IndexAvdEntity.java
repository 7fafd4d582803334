/*
 * Home advert record of title, image URL and link URL with plain getters and setters;
 * BackgroundTest reads its title to tell cached data from fresh data.
 */
package net.dravator.widget.largeslideing;

/**
 * 首页广告对象，属性名即json的键（JsonParse按setXXX赋值）
 */
public class IndexAvdEntity {
	private String title;
	private String imgurl;
	private String adurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
}
