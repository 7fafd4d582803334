package net.ralrivia.cj.module.FileUpload;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.activity.FileUploadActivity;

public class UploadManager {
	public static final int UPLOAD_COMPLETE = -1;
	ContinueFTP myFtp;
	private static UploadManager instance;
	private boolean stop;
	private OnFileUploadComplete onFileUploadComplete;
	private FtpUploadStatus uploadStatus;// 文件上传服务器返回状态（是否成功等）
	private String json = "";
	private Handler uploadHandler;
	private ArrayList<String> filePath;

	private Runnable upLoadTask = new Runnable() {
		public void run() {
			while (filePath.size() > 0
					&& !stop) {
				Calendar c = Calendar.getInstance();
				String xx;
				if (c.get(Calendar.MONTH) + 1 < 10) {
					xx = "0" + (c.get(Calendar.MONTH) + 1);
				} else {
					xx = c.get(Calendar.MONTH) + 1 + "";
				}
				String dd;
				if (c.get(Calendar.DAY_OF_MONTH) < 10) {
					dd = "0" + c.get(Calendar.DAY_OF_MONTH);
				} else {
					dd = c.get(Calendar.DAY_OF_MONTH) + "";
				}
				String remote = String.valueOf(c.get(Calendar.YEAR))
						+ String.valueOf(xx) + String.valueOf(dd) + "/"
						+ createName(filePath.get(0));
				try {
					if (!myFtp.isConnected()) {
						myFtp.connect(System.getProperty("cj.ftp.host", "203.0.113.10"), Integer.getInteger("cj.ftp.port", 4728), "FTP_USER",
								"FTP_PASSWORD");
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath.get(0), opts);
					json += ",{\"path\":\"" + remote + "\",\"fileW\":\""
							+ opts.outWidth + "\",\"fileH\":\""
							+ opts.outHeight + "\"}";
					uploadStatus = myFtp.upload(filePath.get(0), remote);
					filePath.remove(0);
				} catch (Exception e) {
					System.out.println("连接FTP失败：" + e.getMessage());
					stop = true;
					uploadHandler.sendEmptyMessage(FileUploadActivity.FTP_ERROR);
					BApp.handler.post(new Runnable() {
						public void run() {
							Toast.makeText(BApp.getIns(),
									"连接FTP失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}
	};

	public void setOnFileUploadComplete(
			OnFileUploadComplete onFileUploadComplete) {
		this.onFileUploadComplete = onFileUploadComplete;

	}

	public void onFileUploadComplete(boolean isSuccessed) {
		if(json.length()>1){
			json = json.substring(1);
		}
		if (onFileUploadComplete != null) {
			onFileUploadComplete.onFileUploadComplete(isSuccessed, "[" + json
					+ "]");
		}
	}

	public void stopUpload() {
		stop = true;
		if (myFtp != null) {
			myFtp.stopUpload();
		}

	}

	public static UploadManager getIns() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	private UploadManager() {

	}

	public void ftpUpload(final Handler uploadHandler,
			final ArrayList<String> filePath) {
		stop = false;
		json = "";
		this.filePath = filePath;
		ExecutorService uploadService = Executors.newSingleThreadExecutor();
		myFtp = new ContinueFTP(uploadHandler);
		this.uploadHandler = uploadHandler;
		new Thread(upLoadTask).start();
		uploadService.shutdown();
	}

	public String createName(String ss) {
		String num = "";
		String filetype = ss.substring(ss.lastIndexOf(".") + 1, ss.length())
				.toLowerCase();
		num += System.currentTimeMillis();
		for (int i = 0; i < 6; i++) {
			char temp = (char) ((Math.random() * 26) + 97);
			num += temp;
		}
		num += "." + filetype;
		return num;
	}

}
