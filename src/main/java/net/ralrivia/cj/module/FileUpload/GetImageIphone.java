package net.ralrivia.cj.module.FileUpload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

public class GetImageIphone {
	
	public static Bitmap getLocalImageBitmap(String path, String contenttype,Context mContext){
		 // 要返回的Bitmap信息
        Cursor c = null;
        Bitmap bitmap = null;
        try {
            // 指定我们想要返回的字段：文件ID和文件全路径
            final String[] PROJECTION = new String[] {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA
            };
            
            // 条件为文件全路径
            if(contenttype.startsWith("image/")){
            	// 执行查询操作
                c = mContext.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, PROJECTION[1]+"=?",
                        new String[] { path }, null);
                
            }else{
            	c = mContext.getContentResolver().query(
            			MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, PROJECTION[1]+"=?",
                        new String[] { path }, null);
            }
           
            if (c == null)
                return null;
            if (c.moveToFirst()) {
                try {
                    // 拿到文件ID
                    long imageId = c.getLong(0);
 
                    // 拿到文件路径String类型
                    String imagePath = c.getString(1);
                    if (imagePath.equals(path)) {
                    	if(contenttype.startsWith("image/")){
                    		// 根据ID拿到Bitmap（有可能为空）
                            bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                                    mContext.getContentResolver(), imageId,
                                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    	}else{
                    		bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                    mContext.getContentResolver(), imageId,
                                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    	}
                        
                    } else {
                        // 查询的结果和参数不一致， 无法展示图片
                        Log.e("E", "image path " + imagePath 
                                + "is not equal to original file path" + path);
                    }
                } catch (OutOfMemoryError ex) {
                    // 内存不足，无法展示图片
                    Log.e("E", 
                            "failed to allocate memory for file path " + path + "; " + ex);
                }
            }
        } catch (SQLiteException e) {
            Log.w("E", e);
            return null;
        } finally {
            if (c != null)
                c.close();
        }
        return bitmap;
	}

	
}
