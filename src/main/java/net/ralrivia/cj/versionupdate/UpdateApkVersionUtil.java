/*
 * Checks a remote XML feed for a newer app build, shows an update dialog, then downloads the APK
 * to external storage and hands it to the package installer. One shared instance holds the
 * context, dialogs, preferences and download state, and setContext must run before checkUpate or
 * startUpdate because it builds the dialogs and loads the preferences. UpdateAsynTask fetches and
 * parses the feed off the main thread, then on the main thread shows either an optional dialog
 * (status "2") or a non-cancelable one (any other positive status). UploadTask streams the file
 * while reporting progress. When the status is "1", a failed update kills the process, and a
 * launched install finishes every activity.
 */
package net.ralrivia.cj.versionupdate;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.ralrivia.cj.activity.R;
import net.ralrivia.cj.comm.ParseXML;
import net.ralrivia.cj.utils.ActivityStack;
import net.ralrivia.cj.utils.NetWorkConnectionUtil;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.InputSource;

public class UpdateApkVersionUtil {
/**
 * Eagerly created singleton; the constructor is private, so getInstace is the only way in.
 */
private static UpdateApkVersionUtil updateApkVersionUtil=new UpdateApkVersionUtil();
private static Context mContext;
private static String mobileSystemNo;
private static String mPhoneType;
private ProgressDialog mydialog;
private HttpSubmit httpSubmit;
/**
 * Filled from the response Content-Length and used as the divisor for the progress percentage.
 */
private int alllength=0;//apk总大小
/**
 * Status text from the feed: "1" makes failures end the app, "2" gives the optional dialog, and
 * empty or non-positive means no update dialog.
 */
private String updateCanOrMust="";
/**
 * When non-empty, the check is user-visible: it shows a spinner, and it shows the "already latest"
 * alert when the feed status is not positive.
 */
private String yesorno="";
/**
 * Cleared when a download starts and set again when it finishes. While false, the feed fetch is
 * skipped and the dialog button reopens the progress dialog instead of starting a second download.
 */
private boolean IsBegin=true;  //是否升级 
private AlertDialog alertUpdate;
private ProgressDialog progressUpdata;
private CheckBox ckState;
/**
 * Last state of the don't-remind checkbox, read later by the postpone button.
 */
private boolean ischecked;
private TextView tvUpdateTitle;
private SharedPreferences sharedPreferences = null;
private LinearLayout layoutState;
/**
 * Newest version parsed from the feed, kept as a field so the postpone button can save it.
 */
Double updateNo;
private boolean isinto = true;  //true为系统初始化，false为手动升级

private UpdateApkVersionUtil(){
	
}
public static UpdateApkVersionUtil getInstace(){
	return updateApkVersionUtil;
}
/**
 * The dialogs are bound to the given context, so they are rebuilt on every call.
 */
public void setContext(Context context){
	this.mContext=context;
    createUpdateDialog();
}
public void setSysNo(String systemNo){
	this.mobileSystemNo="android"+systemNo;
}
public void setPhoneType(String phoneType){
	this.mPhoneType=phoneType;
}
public void createUpdateDialog(){
	mydialog = new ProgressDialog(this.mContext);
    mydialog.setTitle("长江手机台");
    mydialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    mydialog.setMax(100);      
    mydialog.setMessage("请稍等...正在下载最新版本!");      
 	progressUpdata=new ProgressDialog(mContext);  
	progressUpdata.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressUpdata.setMessage("正在检查请稍候...");
	// Mode 0 is private mode. This "index" file also holds the "count" value that the failure
	// paths reset to 0.
	sharedPreferences = mContext.getSharedPreferences("index", 0);
}
/**
 * Without a network connection the check is silently skipped.
 */
public void checkUpate(){
	if(NetWorkConnectionUtil.connectionNetWork(mContext)){
		startUpdate();
	}
}
public void startUpdate(){
    // The phone type and system number from the setters are passed in when building the query
    // string.
    String url="http://updates.example/clientxml/GetAndroidXML.aspx?"+ SubmitParmasUtil.appendUrl(mContext,this.mPhoneType, this.mobileSystemNo);
    Log.i("tag", "===========================================url: "+url);
    UpdateAsynTask upateAsynTask=new UpdateAsynTask(url);
    upateAsynTask.execute();
 }
public void notNewVerAlert() {
	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	// Reads the version from the last parsed feed, so it is only meaningful after UpdateAsynTask
	// has run.
	builder.setMessage("您的客户端已经是最新版本(当前版本:"+ParseVerXML.apkUpdateinfo.getVerNo()+")")
	       .setTitle("版本更新").setCancelable(false)
	       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	       }
	    });
	AlertDialog alert = builder.create();
	alert.show();
}
public void choiceUpdate(final CheckBox ckNotAlert,
		Builder builder,final LinearLayout layoutState) {
	boolean hasNewVer = false;
	// The installed versionName must parse as a number, or this throws NumberFormatException.
	Double currVersionName = Double.parseDouble(SubmitParmasUtil.getApkVerCode(mContext).versionName);
	String strUpdateNo = ParseVerXML.apkUpdateinfo.getVerNo();
	// A feed without a version is treated as 0, which never exceeds the installed version, so no
	// update is offered.
	if(strUpdateNo == null){
		strUpdateNo = "0";
	}
	 updateNo = Double.parseDouble(strUpdateNo);
	 //系统初始化并且不点检查更新
	 if(isinto){
		// On startup checks, a saved ignored version replaces the installed one in the comparison.
		// Example: installed 2.0 and ignored 2.5 gives no dialog for feed 2.5 but a dialog for
		// 2.6.
		String notAlertVer = sharedPreferences.getString("notAlertVer",
				"0");
		double alertVer = Double.parseDouble(notAlertVer);
		if (alertVer == 0) {
			if (currVersionName < updateNo) {
				hasNewVer = true;
			}
		} else if (alertVer > 0) {
			if (alertVer < updateNo) {
				hasNewVer = true;
			}
		}
		// The don't-remind checkbox appears only on startup checks; manual checks hide it below.
		layoutState.setVisibility(View.VISIBLE);
		ckNotAlert.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ischecked = isChecked;
			}
		});
	}
	//点检查更新
	else{
		if (currVersionName < updateNo) {
			hasNewVer = true;
		}
		layoutState.setVisibility(View.GONE);
	}
	if(hasNewVer){
		// Postpone saves the offered version only on startup checks, and only when the box was
		// ticked.
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   //系统初始化并且不点检查更新
		        	   if(isinto){
		        		    saveNoAlert(ischecked,updateNo+""); 
		        	   }
		                dialog.cancel();
		           }
		    });
		if (builder != null) {
			alertUpdate = builder.create();
			alertUpdate.show();
		}
	}
	else{
		// A startup check with nothing new stays silent; a manual check tells the user they are
		// current.
		if(!isinto)
         notNewVerAlert();
	}
}
/**
 * Does nothing unless ticked. The stored string is a Double's text, such as "2.5", which
 * choiceUpdate parses back.
 */
public void saveNoAlert(boolean isChecked, String notAlertVer) {
	if (isChecked) {
		if (sharedPreferences != null) {
			Editor editor = sharedPreferences.edit();
			editor.putString("notAlertVer", notAlertVer);
			editor.commit();
		}
	}
}
/**
 * The dialog passed in has only the positive button and cannot be cancelled, so once shown the
 * user can only start the download.
 */
public void mustUpdate(AlertDialog alertUpdate) {
	Double currVersionName = Double.parseDouble(SubmitParmasUtil.getApkVerCode(mContext).versionName);
	String strUpdateNo = ParseVerXML.apkUpdateinfo.getVerNo();
	if(strUpdateNo == null){
		strUpdateNo = "0";
	}
	updateNo = Double.parseDouble(strUpdateNo);
	if (currVersionName < updateNo) {
		alertUpdate.show();
	} else {
		if(!isinto)
		notNewVerAlert();
	}
}
 /**
  * Checks the feed and decides which dialog to show; startUpdate creates a new one per check.
  */
 public class UpdateAsynTask extends AsyncTask<String,Integer,String>{
	    String url;
	    public UpdateAsynTask(String path){
		    httpSubmit=HttpSubmit.getHttpSubmitInstance();
			this.url=path;
		}
		@Override
		protected String doInBackground(String... params) {  
			// While a download is in progress, the fetch is skipped, so onPostExecute reuses the
			// previous status and offers the view-progress button.
			if(IsBegin){		
				InputStream inputStream=httpSubmit.submit(url);
		 		if(inputStream!=null){
		 	            ParseXML parse=new ParseXML();
		 	            ParseVerXML parseVerXml=new ParseVerXML();
		 	            parse.parseXml(parseVerXml, new InputSource(new BufferedInputStream(inputStream)));	 	                
		 	            // parseXml fills the static ParseVerXML.apkUpdateinfo, which the dialogs
		 	            // read afterwards.
		 	            updateCanOrMust=ParseVerXML.apkUpdateinfo.getUpdatestatus();
                }
			}
			return "";
		}
		@Override
		protected void onPostExecute(String result) {  
			// Hides the spinner that onPreExecute showed for user-visible checks.
			if(!TextUtils.isEmpty(yesorno))
			   progressUpdata.hide();
			if(updateCanOrMust!=null&&!updateCanOrMust.equals("")){
				  // A non-numeric status throws NumberFormatException here on the main thread.
				  int updateCan=Integer.parseInt(updateCanOrMust);
				  if(updateCan>0){
						LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				        View layout = inflater.inflate(R.layout.update_ver_dialog, null);
				        String statucic;
				        if(IsBegin)
				           statucic="现在升级";
				         else
				           statucic ="查看下载进度";
				        Builder builder = new AlertDialog.Builder(mContext); 
				        builder.setView(layout).setTitle(ParseVerXML.apkUpdateinfo.getTitle()).setCancelable(false)
				             .setPositiveButton(statucic, new DialogInterface.OnClickListener() {
				                 public void onClick(DialogInterface dialog, int id) {
				                	      if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){// 如果SDCard未挂载
				                    	  	Toast.makeText(mContext, "请检查sdCard是否安装", Toast.LENGTH_SHORT).show();
				                	  		if(alertUpdate != null){
				                	  			alertUpdate.hide();
				                	  		}
				                	  		// When the update is forced ("1") and storage is not
				                	  		// mounted, the process ends after the two-second wait
				                	  		// in UpdateFailedExitTask.
				                	  		if(!TextUtils.isEmpty(updateCanOrMust)&&updateCanOrMust.equals("1")){
				                	  			UpdateFailedExitTask updateFailedExitTask = new UpdateFailedExitTask();
				                	  			updateFailedExitTask.execute();
				                	  		}
				                       return;
				                    }
				                     // The first click starts the download; clicks made after that
				                     // only reopen the progress dialog.
				                     if(IsBegin){
				                       IsBegin=false;
					                   new UploadTask(mContext).execute(ParseVerXML.apkUpdateinfo.getApkUrl());
				                     }
				                     else{
				                    	 if(mydialog!=null){
				                    		 mydialog.show();
				                    	 }
				                        
				                     }
				                 }
				             });          
				        layoutState	= (LinearLayout) layout.findViewById(R.id.layoutState);
				        tvUpdateTitle = (TextView) layout.findViewById(R.id.tvUpdateTitle);
				        tvUpdateTitle.setText(ParseVerXML.apkUpdateinfo.getContent());
					    ckState=(CheckBox)layout.findViewById(R.id.ckState);
					    //二选一---ischeckbox
						if(!TextUtils.isEmpty(updateCanOrMust)&&updateCanOrMust.equals("2")){
							choiceUpdate(ckState, builder, layoutState);
						}
				        //强制查询
						else{
							if(layoutState!=null){
								layoutState.setVisibility(View.GONE);
							}
				           // The forced dialog hides this extra notice text along with the
				           // checkbox row.
				           TextView tvUpdateAlert = (TextView) layout.findViewById(R.id.tvUpdateAlert);
				           tvUpdateAlert.setVisibility(View.GONE);
				           alertUpdate = builder.create();
						   mustUpdate(alertUpdate);
						}
				  }
				 else
					if(!TextUtils.isEmpty(yesorno)){
						if(layoutState!=null){
							layoutState.setVisibility(View.GONE);
						}
						notNewVerAlert();
					}
			}
		}
		
		@Override
		protected void onPreExecute() {  
		    if(!TextUtils.isEmpty(yesorno))
			 progressUpdata.show();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {   
			
		}		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		 }
	}
 /**
  * Downloads the APK given as the first parameter into a "cjsjt" folder on external storage and
  * reports percent progress to mydialog.
  */
 class UploadTask extends AsyncTask<String,Integer,String>{
		Context context=null;
	    File file=null;
	    boolean boo=true;
	    public UploadTask(Context _context){
	    	 context=_context;
	    }
		@Override
		protected String doInBackground(String... params) {  
		    File tmpFile=new File(Environment.getExternalStorageDirectory(), "cjsjt");

				if(!tmpFile.exists()){
                	tmpFile.mkdir();
                }
				// The file name uses the installed versionName. Any old file with that name is
				// deleted so the download starts empty.
				file=new File(tmpFile,"cjsjt_v"+SubmitParmasUtil.getApkVerCode(mContext).versionName+".apk");
		     if(file.exists()){file.delete(); }
		        try {
		        	file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			try{
			    String apkPath =((String[])params)[0];
			    // URLs not ending in "apk" take the failure branch: the file is deleted and
			    // "count" is reset.
			    if(apkPath.endsWith("apk")){
					URL url = new URL(apkPath);
					HttpURLConnection conn=(HttpURLConnection)url.openConnection();
					alllength=conn.getContentLength();
					InputStream is = conn.getInputStream();

					FileOutputStream fos=new FileOutputStream(file);
					ByteArrayBuffer bab = new ByteArrayBuffer(1000*1000);

					byte [] buf = new byte[4096];

					conn.connect();
					double count = 0;

					if(conn.getResponseCode() >= 400){

					}else{
						// count never changes, so the loop ends only when read returns zero or
						// less, or the stream is null.
						while(count <= 100){

							if(is != null){
								int numRead = is.read(buf);
								if(numRead <= 0)
									break;
								else{
									 fos.write(buf, 0, numRead);
									 downloadsize+=numRead;
									 // Example: with 1,000,000 bytes in total and 250,000 read so
									 // far, (250000*100)/1000000 gives 25.
									 int pre=(int)((downloadsize*100)/alllength );
								     publishProgress(pre);
					                 }
                              }else{   
                                 break;   
                                  } 
						}
					}
                conn.disconnect(); 
				fos.close();	
				is.close();	
			}else{
				boo=false;
            	if(file.exists()){
            		file.delete();
            	}
            	if(sharedPreferences!=null){
            		Editor editor = sharedPreferences.edit();
            	   editor.putInt("count", 0);
			       editor.commit();
            	}        	
            }
		}catch(Exception e) {
			// Any exception marks the download as failed, removes the partial file and resets
			// "count".
			boo=false;
        	if(file.exists()){
        		file.delete();
        	}
        	if(sharedPreferences!=null){
        		Editor editor = sharedPreferences.edit();
        	   editor.putInt("count", 0);
		       editor.commit();
        	}
        	Log.i("tag", "======UpdateApkVersionUtil-->UploadTask-->url format exception ");
		}   
        return "";
		}
		@Override
		protected void onPostExecute(String result) {  
			// Resets the shared progress state so a later download starts from zero and IsBegin
			// allows a new fetch.
			mydialog.setProgress(0);
			mydialog.hide();
			downloadsize=0;
			IsBegin=true;
			// Installs only if the file exists and no failure was flagged.
			if(file.exists()&&boo){
				openFile(file);
			}else{
				boo=false;
				Toast.makeText(mContext, "升级失败", Toast.LENGTH_SHORT).show();
				// boo was just set to false, so this returns only when the status is not "1"; a
				// forced update that failed finishes every activity and kills the process.
				if(boo || !"1".equals(updateCanOrMust)){
					return;
				}
				ActivityStack.finishAll();  //结束堆栈中所有的activity
				Process.killProcess(Process.myPid()); //结束本身的进程
			}	
		}
		
		@Override
		protected void onPreExecute() {  
			downloadsize=0;
		 // boo starts true in each new task, so the progress dialog is shown before the download
		 // begins.
		 if(boo)
			mydialog.show();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {   
			mydialog.setProgress(values[0]);
		}		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		 }
	}
	/**
	 * Opens the downloaded APK with the package installer. NEW_TASK is needed because mContext may
	 * not be an Activity. After launching, a forced update ("1") finishes every activity in the
	 * stack.
	 */
	private  void openFile(File file){   
		Intent intent = new Intent(); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW); 
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"); 
		
		mContext.startActivity(intent);
		if(TextUtils.isEmpty(updateCanOrMust)||!updateCanOrMust.equals("1"))
			return;
		ActivityStack.finishAll();  //结束堆栈中所有的activity
	} 
    /**
     * Bytes written so far, shared with UploadTask and reset before and after each download.
     */
    private int downloadsize=0;
	/**
	 * Set to a non-empty value before a user-initiated check so that the spinner and the "already
	 * latest" alert appear.
	 */
	public void setYesorno(String yesorno) {
		this.yesorno = yesorno;
	}
	
	/**
	 * Resets the stored "count" to 0, the same reset the failure paths apply.
	 */
	public void cancel(){
		if (sharedPreferences != null) {
			Editor editor = sharedPreferences.edit();
			editor.putInt("count", 0);
			editor.commit();
		}
	}

	/**
	 * Pass false for a manual check so that choiceUpdate compares against the installed version
	 * and hides the checkbox.
	 */
	public void setIsinto(boolean isinto) {
		this.isinto = isinto;
	}
	 /**
	  * Waits two seconds off the main thread, then resets "count" and kills the process; used when
	  * a forced update cannot find storage.
	  */
	 class UpdateFailedExitTask extends AsyncTask<String,Integer,String>{
			
			@Override
			protected String doInBackground(String... params) {
				try {
					// An interruption only cuts the wait short; the kill still follows in
					// onPostExecute.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return "";
			}
			@Override
			protected void onPostExecute(String result) {
				if (sharedPreferences != null) {
					Editor editor = sharedPreferences.edit();
					editor.putInt("count", 0);
					editor.commit();
				}
				Process.killProcess(Process.myPid()); //结束本身的进程
			}
			
			@Override
			protected void onPreExecute() {  
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {   
				
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
		}
}
