/*
 * Shared singleton that runs a GET through HttpSubmit and reads the whole response as one UTF-8
 * string.
 */
package net.dravator.web;

import java.io.InputStream;
import java.util.Scanner;

import net.ralrivia.cj.versionupdate.HttpSubmit;

public class HttpRequestHelper {
	private static HttpRequestHelper instance = new HttpRequestHelper();

	public static HttpRequestHelper getInstance() {
		return instance;
	}

	/**
	 * GET请求,返回响应内容(UTF-8),失败时返回null
	 */
	public String getSubmitResult(String url) {
		InputStream input = HttpSubmit.getHttpSubmitInstance().submit(url);
		if (input == null) {
			return null;
		}
		// The \A delimiter matches only at the start of input, so next returns everything; an
		// empty body gives no token, hence the empty string.
		Scanner scanner = new Scanner(input, "UTF-8").useDelimiter("\\A");
		String result = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return result;
	}
}
