/*
 * Fetches data for a URL through HttpRequestHelper and turns the response text into objects with
 * JsonParse, returning null when the response is empty. Only the first method caches: it keys a
 * file in CRASHHANDLER_TEXTDIR by the URL and serves that file while it is younger than five
 * minutes.
 */
package net.dravator.web;

import android.text.TextUtils;
import android.util.Log;

import com.ralrivia.cj.submit.JsonParse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebDataSubmitUtils {
	public static ArrayList<Object> getHttpRequestData(String urlpath, Class<?> cla) {
		ArrayList<Object> alObjects = null;	
		String fileName=TextMD5.generator(urlpath);
		File file=new File(FilePathUtils.CRASHHANDLER_TEXTDIR+fileName);
		String result;
		Log.e("TAG", "准备数据");
		// 5*60*1000 is 300000 ms, so a file modified 4 minutes ago is read locally, while one
		// modified 6 minutes ago triggers a fresh request.
		if(file.exists()&&(System.currentTimeMillis()-file.lastModified())<5*60*1000){
		   result=LocalRequestDataText.getLocalMemory().getTextValues(fileName, FilePathUtils.CRASHHANDLER_TEXTDIR);
		   Log.e("TAG", "本地文件:---请求数据接口是:" +urlpath+"        返回数据集合是:"+result);
		}else{
	    	 result = HttpRequestHelper.getInstance().getSubmitResult(urlpath);
	    	 // The save runs on the pool, so a repeat call made before it finishes still goes to
	    	 // the server.
	    	 AsyncTextSaveUnits.getInstance().saveTxt(result, fileName,FilePathUtils.CRASHHANDLER_TEXTDIR);
		     Log.e("TAG", "服务器:-----请求数据接口是:" +urlpath+"        返回数据集合是:"+result);
		}
		if (!TextUtils.isEmpty(result)) {		 
			JsonParse jsonParse = JsonParse.getJsonParse();
			alObjects = jsonParse.parseWebDataToList("", result, cla);
		}
		return alObjects;
	}


	public static List<Object> getHttpRequestData(String urlpath,
			Class<?> cla,Class<?> childcla,String childKey,String childlistKey) {
		List<Object> alObjects = null;	
		String result = HttpRequestHelper.getInstance().getSubmitResult(urlpath);
		if (!TextUtils.isEmpty(result)) {			
			 JsonParse jsonParse = JsonParse.getJsonParse();
			// Unlike the cached overload, this one parses under the "data" key with a child class
			// and keys, and it always asks the server.
			alObjects = jsonParse.parseWebDataToList("data", result, cla,
					childcla, childKey, childlistKey);
		}
		return alObjects;
	}
	
	public static Object getHttpRequestForObjectIncluse(String urlpath,
			Class<?> cla,Class<?> includeclass,String listKey,boolean cache) {
		Object object=null;
		String result = HttpRequestHelper.getInstance().getSubmitResult(urlpath);
		Log.e("TAG", "请求数据接口是:" +urlpath+"        返回数据集合是:"+result);
		if (!TextUtils.isEmpty(result)) {			
			 JsonParse jsonParse = JsonParse.getJsonParse();
			 object = jsonParse.parseWebDataToObjectInCludeList(result, cla, includeclass, listKey);
		}
		return object;
	}
}
