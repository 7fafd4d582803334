/*
 * Lets the user pick images and videos into a grid, then uploads them through UploadManager while
 * showing a progress bar. GVAdapter holds the picked items. Tapping the grid's trailing add cell
 * opens a chooser dialog that starts a gallery pick, and onActivityResult turns the returned Uri
 * into a file path and adds it to the adapter. The upload button hands every path to
 * UploadManager.ftpUpload with uploadHandler, which then receives percentages in msg.what. The
 * uploading flag is shared by the button, the handler and the adapter, and hides the add cell and
 * the delete icons while a transfer runs.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.cj.module.FileUpload.FtpUploadStatus;
import net.ralrivia.cj.module.FileUpload.UploadManager;
import net.ralrivia.cj.utils.MsgBox;

public class FileUploadActivity extends BaseActivity {
	/**
	 * Intent extra for the file cap; onCreate reads the same "maxFileNum" key as a literal, and
	 * when it is absent the cap is Integer.MAX_VALUE, so the add cell never disappears for size
	 * reasons.
	 */
	public static final String INTENT_MAX_FILE_NUM = "maxFileNum";
	//http
	public static final int UPLOAD_MODE_HTTP = 0;
	//ftp
	public static final int UPLOAD_MODE_FTP = 1;

	private static final int REQUEST_CODE_GETIMAGE_BY_SDCARD = 0;
	private static final int REQUEST_CODE_GETIMAGE_BY_CAMERA = 1;
	private static final int REAUEST_VEODIA_INFO = 3;
	private static final int REQUEST_CODE_GETIMAGE_BY_VIDEO = 4;
	/**
	 * Value of msg.what that uploadHandler treats as failure; being negative, it cannot collide
	 * with progress values from 0 to 100.
	 */
	public static int FTP_ERROR=-100;
	private GridView gvMain;
	private String path;
	private GVAdapter adapter;
	private int uploadMode = UPLOAD_MODE_HTTP;
	private FtpUploadStatus status;
	private int maxFileNum;
	private Button bCancle;
	private Button bUpload;
	private ImageView ivProgress;
	private ImageView ivProgressBackground;
	private TextView tvProgress;
	private RelativeLayout rlProgress;
	private int jsonIndex=0;
	/**
	 * Set to true when an upload starts and back to false once the last item is removed; the
	 * adapter reads it to drop the add cell and hide delete icons.
	 */
	private boolean uploading=false;
	/**
	 * Once set, uploadHandler ignores every later message, so only one failure dialog is shown.
	 */
	private boolean error=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_file);

		maxFileNum = getIntent().getIntExtra("maxFileNum", Integer.MAX_VALUE);
		gvMain = (GridView) findViewById(R.id.gvMain);
		adapter = new GVAdapter();
		gvMain.setAdapter(adapter);
		rlProgress=(RelativeLayout)findViewById(R.id.rlProgress);
		bCancle=(Button)findViewById(R.id.bCancle);
		bUpload=(Button)findViewById(R.id.bUpload);
		ivProgress=(ImageView)findViewById(R.id.ivProgress);
		ivProgressBackground=(ImageView)findViewById(R.id.ivProgressBackground);
		tvProgress=(TextView)findViewById(R.id.tvProgress);
		bCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadManager.getIns().stopUpload();
				FileUploadActivity.this.finish();
			}
		});
		
		bUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty list only shows an alert, and a second click while uploading is
				// ignored, so ftpUpload is never started twice.
				if(adapter.list.size()<=0){
					MsgBox.alert("请先添加需要上传的文件后，再点击上传");
				}else if(!uploading){
					ArrayList<String> filePath=new ArrayList<String>();
					for(GVAdapter.Item item:adapter.list){
						filePath.add(item.filePath);
					}
					// The flag is set and the grid refreshed after starting, so getCount drops the
					// add cell and getView hides the delete icons on the redraw.
					UploadManager.getIns().ftpUpload(uploadHandler, filePath);
					uploading=true;
					rlProgress.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(!error){
				if(FTP_ERROR==msg.what){
					error=true;
					try {
						MsgBox.alert("由于网络原因,上传失败,请重试！", FileUploadActivity.this, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								FileUploadActivity.this.finish();
								UploadManager.getIns().onFileUploadComplete(false);
							}
						});
					} catch (Exception e) {
					}
				}else{
					// A value of 100 or more means a file finished; the head of the list is taken
					// as that file and removed, and an empty list means the whole batch is done.
					if(msg.what>=100){
						
						adapter.list.remove(0);
						adapter.notifyDataSetChanged();
						if(adapter.list.size()==0){
							MsgBox.alert("上传完成！", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									FileUploadActivity.this.finish();
									UploadManager.getIns().onFileUploadComplete(true);
								}
							});
							uploading=false;
						}
					}
					// The bar width scales the background width by the percentage, multiplying
					// before dividing so integer math keeps precision: a 400px background at 25
					// gives 400*25/100 = 100px.
					tvProgress.setText(new StringBuilder().append(msg.what).append("%").toString());
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) ivProgress.getLayoutParams();
					params.width=ivProgressBackground.getWidth()*msg.what/100;
					ivProgress.setLayoutParams(params);
				}
			}
		};
	};
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image and video picks share this branch; a cancelled pick or null data adds nothing.
		if (requestCode == REQUEST_CODE_GETIMAGE_BY_SDCARD||REAUEST_VEODIA_INFO==requestCode) {
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage.toString().startsWith("content://")) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					path = cursor.getString(columnIndex);
					cursor.close();
				} else if (selectedImage.toString().startsWith("file://")) {
					path = Uri.decode(selectedImage.toString()).replace("file://", "");
				}
				adapter.addItem(path);
			}

		}
	}

	@Override
	public boolean onBackPress() {
		UploadManager.getIns().stopUpload();
		return false;
	}
	

	/**
	 * Backs the grid with the picked items plus an optional trailing add cell, and acts as the
	 * click listener for both icons of every cell.
	 */
	public class GVAdapter extends BaseAdapter implements View.OnClickListener {
		private ArrayList<Item> list = new ArrayList<Item>();
		private LayoutInflater inflater;

		public GVAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			// 未上传且未达到最大文件数时，显示+号
			if (!uploading&&maxFileNum > list.size()) {
				// With 2 items and a cap of 3, this returns 3, and position 2 renders as the add
				// cell.
				return list.size() + 1;
			} else {
				return list.size();
			}
		}

		public void addItem(String filePath) {
			Item item = new Item();
			// Decodes the full file as a thumbnail; a video that cannot be decoded gets the
			// default camera drawable, while any other undecodable file keeps a null bitmap.
			item.bitmap = BitmapFactory.decodeFile(filePath);
			if (item.bitmap == null && isVideo(filePath)) {
				item.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camdefault);
			}
			item.filePath = filePath;
			list.add(item);
			notifyDataSetChanged();
		}
		public boolean isVideo(String filePath){
			// Lower-casing first lets upper-case extensions such as ".MP4" match.
			filePath = filePath.toLowerCase();
			return filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".avi") || filePath.endsWith(".rmvb")
					|| filePath.endsWith(".mpeg") || filePath.endsWith(".mpg") || filePath.endsWith(".dat") || filePath.endsWith(".ra")
					|| filePath.endsWith(".dat") || filePath.endsWith(".ra") || filePath.endsWith(".rm") || filePath.endsWith(".mov")
					|| filePath.endsWith(".qt") || filePath.endsWith(".wmv") || filePath.endsWith(".asf");
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			if (v == null) {
				v = inflateLayout();
			}

			Handle handle = (Handle) v.getTag();
			// Recycled cells are reset to the default look before this position's state is
			// applied.
			initView(handle);
			if(uploading){
				handle.ivDelete.setVisibility(View.GONE);
			}else{
				handle.ivDelete.setVisibility(View.VISIBLE);
			}
			// Positions past the list are the add cell; its image tag is set to null so onClick
			// can tell it apart from a real item.
			if (pos >= list.size()) {
				// 设置默认背景
				handle.ivDelete.setVisibility(View.INVISIBLE);
				handle.ivImage.setImageResource(R.drawable.grid_item_add);
				handle.ivImage.setTag(null);
			} else {
				// Both icons carry the item index so a click can find the item it belongs to.
				handle.ivDelete.setTag(pos);
				handle.ivImage.setTag(pos);
				handle.ivImage.setImageBitmap(list.get(pos).bitmap);
			}
			return v;
		}

		View inflateLayout() {
			View v = inflater.inflate(R.layout.upload_grid_item, null);
			Handle handle = new Handle();
			handle.ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
			handle.ivImage = (ImageView) v.findViewById(R.id.ivImage);
			handle.ivDelete.setOnClickListener(this);
			handle.ivImage.setOnClickListener(this);
			v.setTag(handle);
			return v;
		}

		void initView(Handle handle) {
			handle.ivDelete.setVisibility(View.VISIBLE);
			handle.ivImage.setVisibility(View.VISIBLE);
			handle.ivImage.setImageResource(R.drawable.grid_item_add_default);
		}

		@Override
		public void onClick(View v) {
			// A null tag marks the add cell, which opens the picker chooser instead of acting on
			// an item.
			if (v.getTag() == null) {
				showDialog(new CharSequence[] { "相册", "视频" });
				notifyDataSetChanged();
			} else {
				if (v.getId() == R.id.ivDelete) {
					// Unboxing to int makes ArrayList.remove(int) remove by index rather than
					// searching for an Integer object.
					list.remove(((Integer) v.getTag()).intValue());
					notifyDataSetChanged();
				} else if (v.getId() == R.id.ivImage) {

				}
			}
		}

		public class Handle {
			public ImageView ivDelete;
			public ImageView ivImage;
		}

		class Item {
			Bitmap bitmap;
			String filePath;
		}
	}

	/**
	 * Shows the given labels as a list; index 0 picks an image and index 1 a video, and both
	 * results return through onActivityResult.
	 */
	public void showDialog(final CharSequence[] listStr) {

		new AlertDialog.Builder(this).setItems(listStr, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BY_SDCARD);
					break;
				case 1:
					Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
					intent2.setType("video/*");
					startActivityForResult(intent2, REAUEST_VEODIA_INFO);
					break;
				case 2:
					break;
				default:
					break;
				}
			}

		}).create().show();

	}

	/**
	 * Queries external images sorted by _ID descending, so the first row is the one with the
	 * highest id, and returns its DATA column (index 1) or null when the query yields no rows.
	 */
	protected String getLatestImage() {
		String filePath = null;
		String[] projects = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = null;
		cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projects, null, null,
				MediaStore.Images.ImageColumns._ID + " desc");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
				filePath = cursor.getString(1);
		}
		return filePath;
	}
}
