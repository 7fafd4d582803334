/*
 * Sends a GET request to a URL through a single shared instance and returns the response body as a
 * stream when the server answers 200. Every failure path, including a null URL, a malformed URL, a
 * non-200 code or an I/O error, ends with null, so callers need only check for null.
 */
package net.ralrivia.cj.versionupdate;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 提交URL 并返回响应数据流
 *
 */
public class HttpSubmit {

	/**
	 * Created eagerly when the class loads; the constructor is private, so this is the only
	 * instance.
	 */
	public static HttpSubmit httpSubmit = new HttpSubmit();
	
	private HttpSubmit(){
		
	}
	public static HttpSubmit getHttpSubmitInstance(){
		return httpSubmit;
	}

	/**
	 * 提交sumitUrl
	 * @return 请求成功时的响应流,否则为null
	 */
	public InputStream submit(String downLoadUrl){	
		InputStream inputStream = null;
		if(downLoadUrl == null){
			return null;
		}
		try {
			URL url = new URL(downLoadUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
			// A 6 second read timeout; no connect timeout is set.
			httpURLConnection.setReadTimeout(6000);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			// Sends the requested URL itself as the Referer header.
			httpURLConnection.setRequestProperty("Referer", downLoadUrl);

			httpURLConnection.connect();
			if(httpURLConnection.getResponseCode() == 200){
				// The caller owns the returned stream and should close it when done.
				inputStream = (InputStream)httpURLConnection.getContent();
			}else{
				Log.i("tag", "xxxxxxx UpdateApkVersionUtil.updateVerSubmit() submit error xxxxxxx");
			}
		} catch (MalformedURLException e) {
			Log.i("tag", "xxxxxxx UpdateApkVersionUtil.updateVerSubmit() url error xxxxxxx");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
}
