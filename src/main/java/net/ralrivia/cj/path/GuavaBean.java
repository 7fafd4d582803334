package net.ralrivia.cj.path;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;

public class GuavaBean extends Application {
	public static final String STOREAGE_PATH;
	public static String imgUri;
	public static String videoUri;
	
	
	public static boolean isSaveIcon =false;
	
	
	public static int DelayTime = 0;
	 
	
	static {
		Calendar c = Calendar.getInstance();
		File localFile = Environment.getExternalStorageDirectory();
		STOREAGE_PATH = localFile + "/WXJS";
		String basePath = STOREAGE_PATH;
		imgUri = basePath + String.valueOf(c.get(Calendar.MILLISECOND)) + "image.jpg";
		videoUri = basePath + String.valueOf(c.get(Calendar.MILLISECOND))+"video.mp4";

	}
	
	
}
