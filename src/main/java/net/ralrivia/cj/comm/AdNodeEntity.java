/*
 * Advert node with type, ad URL, image URL, title and receiveFlowUrl; every field can be set, but
 * only receiveFlowUrl can be read back.
 */
package net.ralrivia.cj.comm;

/**
 * 广告节点（AdNode）
 */
public class AdNodeEntity {
	private int type;
	private String adurl;
	private String imgurl;
	private String title;
	private String receiveFlowUrl;

	public void setType(int type) {
		this.type = type;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReceiveFlowUrl() {
		return receiveFlowUrl;
	}

	public void setReceiveFlowUrl(String receiveFlowUrl) {
		this.receiveFlowUrl = receiveFlowUrl;
	}
}
