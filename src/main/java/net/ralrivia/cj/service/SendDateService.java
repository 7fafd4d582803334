/*
 * Sends a user id, and optionally coordinates, to the updateLoad address as GET requests that
 * nothing waits on.
 */
package net.ralrivia.cj.service;

import net.dravator.web.HttpRequestHelper;
import net.ralrivia.cj.comm.DataResources;

/**
 * 向地图服务上报用户和位置
 */
public class SendDateService {

	public static void SendMapId(String userId) {
		send(DataResources.updateLoad + "?userId=" + userId);
	}

	public static void SendMapData(String userId, double longitude,
			double latitude) {
		// Coordinates use Double's default string form, so a longitude of 114.3 is sent as
		// longitude=114.3.
		send(DataResources.updateLoad + "?userId=" + userId + "&longitude="
				+ longitude + "&latitude=" + latitude);
	}

	// 在后台线程发送,不等结果
	private static void send(final String url) {
		new Thread() {
			public void run() {
				HttpRequestHelper.getInstance().getSubmitResult(url);
			}
		}.start();
	}
}
