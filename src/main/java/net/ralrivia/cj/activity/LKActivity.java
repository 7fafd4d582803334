/*
 * Sends a text report with an optional picture. Camera and gallery results both end up in picFile,
 * and a downscaled preview is shown. send then either FTP-uploads that file through UploadManager
 * and waits for its callback, or reports at once with an empty image path. report sends the GET on
 * a worker thread and ends in done on the UI thread, which closes the screen only on success.
 */
package net.ralrivia.cj.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.dravator.web.HttpRequestHelper;
import net.ralrivia.cj.comm.DataResources;
import net.ralrivia.cj.module.FileUpload.OnFileUploadComplete;
import net.ralrivia.cj.module.FileUpload.UploadManager;
import net.ralrivia.cj.path.GuavaBean;

import org.json.JSONArray;

/**
 * 路况上报:文字加一张图片(拍照或相册),图片经FTP上传后连同文字报给地图服务
 */
public class LKActivity extends BaseActivity implements OnFileUploadComplete {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICK = 2;
	private EditText etContent;
	private ImageView ivPic;
	// 拍照和相册选的图片都存到这里
	private File picFile = new File(GuavaBean.imgUri);
	private boolean hasPic = false;
	/**
	 * Set by send and cleared by uploadHandler; messages that arrive while it is false are
	 * ignored.
	 */
	private boolean uploading = false;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lukuang_main);
		etContent = (EditText) findViewById(R.id.etlkcontent);
		ivPic = (ImageView) findViewById(R.id.ivlkneedsend);
		progress = new ProgressDialog(this);
		progress.setMessage("正在发送，请稍候...");
		findViewById(R.id.iblkcamera).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo straight into picFile, so onActivityResult
				// reads that file rather than the returned data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		});
		findViewById(R.id.iblkchoosepic).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK);
			}
		});
		findViewById(R.id.btnlkxxsend).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
		findViewById(R.id.btnlkxxback).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick keeps any earlier picture and leaves hasPic as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			// Gallery images are re-encoded as JPEG at quality 80 into picFile, so both sources
			// end in the same file; camera results are already there.
			if (requestCode == REQUEST_PICK) {
				FileOutputStream out = new FileOutputStream(picFile);
				BitmapFactory.decodeStream(
						getContentResolver().openInputStream(data.getData()))
						.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The preview is decoded at a quarter of each side, so a 2000x1600 photo shows as
			// 500x400.
			opts.inSampleSize = 4;
			ivPic.setImageBitmap(BitmapFactory.decodeFile(picFile.getPath(), opts));
			hasPic = true;
		} catch (Exception e) {
			// A decode that returns null makes compress throw, which also lands here and leaves
			// hasPic unchanged.
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void send() {
		if (etContent.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请输入路况信息", Toast.LENGTH_SHORT).show();
			return;
		}
		progress.show();
		if (hasPic) {
			uploading = true;
			ArrayList<String> files = new ArrayList<String>();
			files.add(picFile.getPath());
			// The listener is registered before ftpUpload starts, so the completion can reach this
			// activity.
			UploadManager.getIns().setOnFileUploadComplete(this);
			UploadManager.getIns().ftpUpload(uploadHandler, files);
		} else {
			report("");
		}
	}

	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 只取本次上传的第一个结果:传完(>=100)或失败
			if (uploading && (msg.what >= 100 || msg.what == FileUploadActivity.FTP_ERROR)) {
				uploading = false;
				// Tells UploadManager whether the file finished; a message of 100 or more counts
				// as success.
				UploadManager.getIns().onFileUploadComplete(msg.what >= 100);
			}
		}
	};

	public void onFileUploadComplete(boolean isSuccessed, String json) {
		// Success needs JSON whose first object has a path; a parse error or a missing key falls
		// through to done(false), the same as a failed upload.
		try {
			if (isSuccessed) {
				report(new JSONArray(json).getJSONObject(0).getString("path"));
				return;
			}
		} catch (Exception e) {
		}
		done(false);
	}

	// 文字和图片路径报给地图服务
	private void report(String imgPath) {
		// Both values are URL-encoded so that spaces and Chinese text survive in the query string.
		final String url = DataResources.lkUath + "?content="
				+ URLEncoder.encode(etContent.getText().toString()) + "&imgpath="
				+ URLEncoder.encode(imgPath);
		new Thread() {
			public void run() {
				// Runs off the UI thread; any non-null body counts as success and null as a failed
				// request.
				final String result = HttpRequestHelper.getInstance().getSubmitResult(url);
				runOnUiThread(new Runnable() {
					public void run() {
						done(result != null);
					}
				});
			}
		}.start();
	}

	private void done(boolean ok) {
		progress.dismiss();
		Toast.makeText(this, ok ? "发送成功" : "发送失败，请重试", Toast.LENGTH_SHORT).show();
		// On failure the screen stays open with its text and picture, so the user can send again.
		if (ok) {
			finish();
		}
	}
}
