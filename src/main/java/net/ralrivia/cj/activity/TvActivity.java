/*
 * Shows a full-screen WebView page taken from the intent extras "path", "name", "broad_flag" and
 * "tag", and sorts every link the page follows inside shouldOverrideUrlLoading. Home links close
 * the activity, and links with setwap=true ask the user to change the APN or turn off Wi-Fi. mp4
 * and 3gp links play in place or go to the demand player, broadcast links open AudioActivity,
 * push-setting links switch SocketUDPService, and other non-stream links load in the page. m3u8
 * and rtsp links go to the live player. The setWap flag and setWapUrl carry a pending prompt into
 * onRestart, which reloads setWapUrl two seconds later once a network is up. The volume keys and
 * the seek bar both drive the music stream volume and keep the bar in step with it.
 */
package net.ralrivia.cj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;

import net.ralrivia.cj.BApp;
import net.ralrivia.cj.comm.BrocastCommUnits;
import net.ralrivia.cj.comm.CheckUrlComment;
import net.ralrivia.cj.comm.GetVerInfo;
import net.ralrivia.cj.service.AdapterServices;
import net.ralrivia.cj.tools.SocketUDPService;
import net.ralrivia.cj.widget.CustomWebView;
import net.ralrivia.cj.widget.MyWebChromeClient;

public class TvActivity extends BaseActivity {
	 LinearLayout broadcastLayout = null;
	 String urlinfo = "";
	 private String path;
	 private String name;
	 private WebSettings ws = null;
	 private int broad_flag=0;
	 private TextView tv_content;
	 private ImageView imgvie_play = null;
	 private ProgressDialog progress;
	 SeekBar seek_sound = null;
	 private ImageButton back_button;
	 private ImageButton web_back;
	 private int volume=0;
	 AudioManager audioM;
	 ProgressDialog dialog = null;
	 int broadstatus = 0;
	 TextView tv_title_temp;
	 ImageView img_tv_title_temp;
	 int tag = 0;
	 GridView menuGrid;
	 View menuView;
	 AlertDialog menuDialog;
	 /**
	  * Positions of the items in the custom grid menu; they must stay in the same order as
	  * menu_name_array and menu_image_array, because onItemClick switches on the clicked position.
	  */
	 private final int  ITEM_index = 0;
	 private final int  ITEM_refish = 1;
	 private final int  ITEM_about = 2;
	 private final int  ITEM_exit = 3;
	 String[] menu_name_array = {"首页", "刷新", "关于", "退出"};
	 int[] menu_image_array = { R.drawable.home_bottom,
			 R.drawable.refish_bottom, R.drawable.about_bottom,
			 R.drawable.exit_bottom
	   };
	 /**
	  * Content URI of the preferred APN row, which checkNetworkType queries to read that row's
	  * "user" column.
	  */
	 public  static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	 public static final String CMWAP = "cmwap";
	 public static final String CTWAP = "ctwap";
	 public static final String UNIWAP = "uniwap";
	 public static final String WAP_3G = "3gwap";
	 /**
	  * Return codes of checkNetworkType. Only these four values are produced, and only Wi-Fi
	  * yields TYPE_OTHER_NET.
	  */
	 public static final int TYPE_NET_WORK_DISABLED = 0;  //网络不可用
	 public static final int TYPE_CM_CU_WAP = 4;          //移动联通wap
	 public static final int TYPE_CT_WAP = 5;             //电信wap
	 public static final int TYPE_OTHER_NET = 6;         //其他网络,包括wifi
	 
	 PhoneStatReceiver phoneStatReceiver = null;
	 
	 /**
	  * Set once a setwap prompt has been shown or confirmed, and cleared when the user cancels;
	  * onRestart uses it to decide whether to retry setWapUrl.
	  */
	 boolean setWap = false;
	 String setWapUrl = "";
	 private TelephonyManager  mTelephonyManager;
	 CustomWebView web;
	 GetVerInfo getVerInfo;
	 String wholeUrl ;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 // Window features must be requested before any content is added, which is why this comes
		 // before setContentView.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.tv_main);
		 BApp.getIns().addActivityInstance(this);
		 mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		 
		 broadstatus = 1;
		 
		 getVerInfo = new GetVerInfo();
		 audioM = (AudioManager)getSystemService(AUDIO_SERVICE);
		 broadcastLayout = (LinearLayout)findViewById(R.id.brodcastplayId);
		 path = getIntent().getStringExtra("path");
		 name = getIntent().getStringExtra("name");
		 broad_flag = getIntent().getIntExtra("broad_flag", 0);
		 tag = getIntent().getIntExtra("tag", 0);
		 img_tv_title_temp = (ImageView)findViewById(R.id.img_tv_title_temp);
		 tv_title_temp = (TextView)findViewById(R.id.tv_title_temp);
		 back_button = (ImageButton)findViewById(R.id.tv_back);
		 tv_content = (TextView)findViewById(R.id.tv_content);
		 imgvie_play = (ImageView)findViewById(R.id.imgvie_play);
		 seek_sound = (SeekBar)findViewById(R.id.seek_sound);
		 // The seek bar range is 0 to the stream maximum, so a bar position maps one-to-one onto a
		 // volume step of STREAM_MUSIC.
		 volume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		 allVolume = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 seek_sound.setMax(allVolume);
		 seek_sound.setProgress(volume);
		 seek_sound.setOnSeekBarChangeListener(new soundSeekChange());
		 // With no "name" extra, the fixed default title text is set, but the title views keep
		 // their layout visibility.
		 if(null != name){
			tv_title_temp.setText(name); 
			tv_title_temp.setVisibility(View.VISIBLE);
			img_tv_title_temp.setVisibility(View.INVISIBLE);
		 }else{
			tv_title_temp.setText("长江手机台"); 
		 }
		 
		 imgvie_play.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
			  }
		});
		   back_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 
		 // Only swaps the pressed and normal backgrounds; returning false lets the click listener
		 // still run finish().
		 back_button.setOnTouchListener(new OnTouchListener() {	
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						back_button.setBackgroundResource(R.drawable.back_1);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP){						
						back_button.setBackgroundResource(R.drawable.back);
					}
					return false;
				}
			});
		  web_back = (ImageButton)findViewById(R.id.tv_web_back);
		  web_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When broad_flag is 1 or there is no history, this button just closes the
				// activity. Otherwise it goes back, and it also closes the activity when either
				// the URL before going back or the one read after it is an rtsp stream.
				if(web.canGoBack()&&broad_flag!=1){
					 String url = web.getUrl();
			     web.goBack();
			     if(IsZhibo(web.getUrl()) || IsZhibo(url)){
			    	 finish();
			     }
				}else{
					finish();
		        }
			}
		});
		  
		  web_back.setOnTouchListener(new OnTouchListener() {	
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						web_back.setBackgroundResource(R.drawable.web_back_1);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP){						
						web_back.setBackgroundResource(R.drawable.web_back);
					}
					return false;
				}
			});
		  // On the flow-receiving portal page the in-page back button is hidden, and onKeyDown
		  // also ignores the back key there.
		  if(isLiuliangLingQu())
			 web_back.setVisibility(View.GONE);
		 
		  // The cookie sync manager has to exist before the WebView uses cookies, so it is created
		  // and started before the page loads.
		  CookieSyncManager.createInstance(this);
		  CookieSyncManager.getInstance().startSync();
		  web = (CustomWebView)findViewById(R.id.tvweb);
		  // Only a CT WAP connection triggers the proxied request. The other types only log, and
		  // Wi-Fi has no case at all.
		  switch(checkNetworkType(this)){
		 case TYPE_NET_WORK_DISABLED:
			 Log.i("MainActivity", "网络不可用");
			 break;
		 case TYPE_CM_CU_WAP:
			 Log.i("MainActivity", "移动联通wap");
			 break;
		 case TYPE_CT_WAP:
				Log.i("MainActivity", "电信wap");
				try {
					sendPhoneNumRequest(path,this);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			}
		  // The first page comes from GetVerInfo, built from the "path" extra. JavaScript is
		  // switched on after this call, but before the page can run its scripts.
		  web.loadUrl(getVerInfo.getUrl(path, TvActivity.this));
		  web.requestFocus();
		  ws = web.getSettings();
		  ws.setBuiltInZoomControls(false);//true支持缩放，false不支持缩放
		  ws.setJavaScriptEnabled(true);
		  web.setVerticalScrollBarEnabled(false);
		  progress = new ProgressDialog(this); 
		  progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  progress.setMessage("请稍等，内容加载中...");
		  web.setWebViewClient(new WebViewClient() {
			  
			        @Override
			        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        	// Returning true stops the WebView from loading the link itself; skip
			        	// stays false on paths that let the WebView load it, or that launch a
			        	// player and also let it load.
			        	boolean skip = false;
			        	urlinfo = url;
			        	// path follows every followed link, so isLiuliangLingQu checks the current
			        	// page rather than the first one.
			        	path = url;
			        	downloadApk(url);
			        	if(isLiuliangLingQu())
						    web_back.setVisibility(View.GONE);
						else
							 web_back.setVisibility(View.VISIBLE);
						   
						  //需要设置wap接入点
						  if(url.contains("setwap=true")){ 
							  // Any connection that is neither Wi-Fi nor CT WAP gets the APN
							  // prompt and Wi-Fi gets the close-Wi-Fi prompt. An existing CT WAP
							  // connection gets no prompt and the link loads normally.
							  if((checkNetworkType(TvActivity.this) !=TYPE_OTHER_NET&&checkNetworkType(TvActivity.this) !=TYPE_CT_WAP)){
								  showSetWap("您的网络接入点需切换到CTWAP");
								  setWap = true;
								  Log.i("MainActivity", url.substring(0, url.lastIndexOf("setwap=true")));
								  setWapUrl = url.substring(0, url.lastIndexOf("setwap=true"))+ "setwap=false";
								  Log.i("MainActivity", setWapUrl);
							  }else if(checkNetworkType(TvActivity.this) ==TYPE_OTHER_NET){
								  showSetwifi("请关闭WIFI并确保接入点为CTWAP");
								  setWap = true;
								  Log.i("MainActivity", url.substring(0, url.lastIndexOf("setwap=true")));
								  setWapUrl = url.substring(0, url.lastIndexOf("setwap=true"))+ "setwap=false";								  
						      	  Log.i("MainActivity", setWapUrl);
							   }
						  }
						  else if(CheckUrlComment.IsCheckHomePage(url)){//回首页
							    finish();
								skip = true;
						  }
						  else if(url.contains("type=home")){
							  finish();
							  skip = true;
						  }
			               else{
							// readSimState returns true for any argument, so the SIM toast branch
							// below is only reached if that method changes.
							if(readSimState(mTelephonyManager)){
						    	  if(url.contains("setwap=true")){
						    		  if((checkNetworkType(TvActivity.this) !=TYPE_OTHER_NET&&checkNetworkType(TvActivity.this) !=TYPE_CT_WAP)){
						    			  showSetWap("您的网络接入点需切换到CTWAP");
						    			  setWapUrl = url.substring(0, url.lastIndexOf("setwap=true"))+ "setwap=false";
						    		  }else if(checkNetworkType(TvActivity.this) ==TYPE_OTHER_NET){
						    			  showSetwifi("请关闭WIFI并确保接入点为CTWAP");
						    			  setWapUrl = url.substring(0, url.lastIndexOf("setwap=true"))+ "setwap=false";								  
						    		  }						    		 						    		 
						    	  }
						    	  else{
						    		  // An mp4 or 3gp link: with broad_flag 1 it loads inside the
						    		  // view under a 100-pixel broadcast bar whose width is -1
						    		  // (match parent); otherwise the application's demand player
						    		  // opens it.
						    		  if(getPath(url)){//点播
										if(broad_flag==1){
											view.loadUrl(path);
										    tv_content.setText(name);
										    broadcastLayout.setVisibility(View.VISIBLE);
										    ViewGroup.LayoutParams param = broadcastLayout.getLayoutParams();
										    param.width = -1;
										    param.height =100;
										    broadcastLayout.setLayoutParams(param);
											skip = false;
											dialog = new ProgressDialog(TvActivity.this);
											dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
											dialog.setCancelable(false);
											dialog.setMessage("请稍等，内容加载中...");	
										}else {
											if(getPath(url))
											  BApp.getIns().demanPlayer(url, "", TvActivity.this);
											
										}
								}else if(!url.contains("m3u8")&&url.indexOf("rtsp")!=0){
								  // A link carrying name1, name2, img and url is handed to the XML
								  // parser; its callback opens AudioActivity with the two titles
								  // joined as the display title.
								  if(url.contains("name1")&&url.contains("name2")&&url.contains("img")&&url.contains("url")){
									  BrocastCommUnits.getInsCommUnits().parseXml(url, new IParseBroadCaseXmlListener() {
										
										@Override
										public void callBackBroadCase(String url, String title1,
												String title2) {
											AudioActivity.launcher(url, title1+title2, TvActivity.this);
											
										}
									} );
									  skip = true;
								  }else if(url.contains(MainActivity.morePath)){
									  String push_set = "";
									  SharedPreferences.Editor sharedata = getSharedPreferences(MainActivity.push_set, 0).edit();
									  if(getType(url).equals("on")){
										  push_set = "yes";
										  MainActivity.ISFIRST = true;
										  MainActivity.pushSetIsOn = true;
										  sharedata.putString("item", push_set);
										  sharedata.commit();
										  startService(new Intent(TvActivity.this, SocketUDPService.class));
										//开启推送
									  }
									  else if(MainActivity.ISFIRST){
										  MainActivity.pushSetIsOn = false;
										  Log.i("MainActivity", "push set is no");
										  push_set = "no";
										  sharedata.putString("item", push_set);
										  sharedata.commit();
										  stopService(new Intent(TvActivity.this, SocketUDPService.class));
										//关闭推送
									  }
									  skip = true;
								  }
								  else{
									// The link is loaded explicitly and true is returned, so the
									// WebView does not load it a second time.
									view.loadUrl(url);
									skip = true;
								  }
							    }
							  else {
								String play_title="";
								if(url.contains("?")){									
										if(!url.contains("livefullurl")){
										String playerPath=null;
										try {
											if(url.contains("livename")){
											 	String namenew =url.substring(url.indexOf("=")+1, url.length());
												play_title=URLDecoder.decode(namenew, "UTF-8");
											}
											playerPath=url.substring(0, url.indexOf("?"));
										} catch (UnsupportedEncodingException e1) {
											Log.i("tag", "error: player url format error ");
										}								
										if(playerPath!=null&&!"".equals(playerPath)){
											intentSkipM3U8(url, play_title, "video");
										}
									}
					        	}else{
					        		intentSkipM3U8(url, play_title, "video");
					        	}	
						      }
							
					      }
		                } else{
				         Toast.makeText(TvActivity.this, "您的sim卡不可用", 3).show();
				         skip = true;
			            }
					
			   }
			       return  skip;
			    }
			        
			       // Show and hide errors are swallowed, for example when the page finishes after
			       // the window is gone.
			       @Override
			    public void onPageStarted(WebView view, String url,
			    Bitmap favicon) {
			           try{
			        	   progress.show();
			           }catch(Exception es){ }
			      } 

			       //网页加载完成后的回调函数
			       @Override
			       public void onPageFinished(WebView view, String url) {
			       try{
			          progress.hide();
			       }catch(Exception es){ }
			       }
			    });
		  // The empty override drops every progress update, so the progress dialog is driven only
		  // by the page start and finish callbacks.
		  web.setWebChromeClient(new MyWebChromeClient() {
			  @Override
			  public void onProgressChanged(WebView view, int pro) {
			  }
		  });
	      
	      menuView = View.inflate(TvActivity.this, R.layout.gridview_menu, null); 
		  menuDialog = new AlertDialog.Builder(this).create();
		  menuDialog.setView(menuView);
		  // The menu key closes the open grid dialog; returning false leaves the key to normal
		  // handling as well.
		  menuDialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_MENU){
						dialog.dismiss();
					}
					return false;
				}
			});
		    
		  menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		  menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(menu_name_array, menu_image_array));
	      menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch(arg2){
			    case ITEM_index:
			    	menuDialog.hide();
			    	finish();
				    break;
			    case ITEM_refish:       	    //刷新 
				    menuDialog.hide();
				    web.reload();
				    break;
			    case ITEM_about:       	    //关于
				    menuDialog.hide();
				    // SDK is the release number as a string. Custom transition animations are
				    // applied only on release 5 or later, where overridePendingTransition exists.
				    int version = Integer.valueOf(android.os.Build.VERSION.SDK);
			        startActivity(new Intent(TvActivity.this, HelpActivity.class));
			        if (version  >=5) {
			        	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			        }
				    break;
			    case ITEM_exit:       	    //退出
				    menuDialog.hide();
				    showDialog();
				break;
		      }
			}
		});
	      
	 }
	 int allVolume;
	 /**
	  * Takes the text after the last '=' and URL-encodes it as UTF-8. A path without '=' yields
	  * the whole path; any exception leaves the empty result.
	  */
	 public String getType(String path)
	 {
		
		 String end = "";
		 try{
			 end = path.substring(path.lastIndexOf("=") + 1, path.length());
			 end = URLEncoder.encode(end, "UTF-8");
		 }catch(Exception e){
			 
		 }
		 return end;
	 }
	 /**
	  * Volume is applied only when the user lets go of the bar; progress() then reads the stream
	  * back, so the bar snaps to the level actually set.
	  */
	 class soundSeekChange implements OnSeekBarChangeListener
	 {

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				int s=seekBar.getProgress();
			    audioM.setStreamVolume(AudioManager.STREAM_MUSIC, s, 0);
			    progress();
			}
		  
	 }
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // Adding one item makes the menu key open the menu; onMenuOpened then shows the grid
		 // dialog and returns false so the system menu stays hidden.
		 menu.add("menu");
		 return super.onCreateOptionsMenu(menu);
	 }
	 @Override
	 public boolean onMenuOpened(int featureId, Menu menu) {
		 if (menuDialog == null) { 
			  menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		 }else{
			  menuDialog.show();
		 }
		 return false;
	 }
	 /**
	  * Both the url and the title go to the application's live player; the tag argument is not
	  * used.
	  */
	 public void intentSkipM3U8(String url,String play_title,String tag){
		 BApp.getIns().livePlayer(url, play_title, this);
	 }
	 /**
	  * True only when the text after the last '.' is mp4 or 3gp, ignoring case. "a.MP4" matches,
	  * but "a.mp4?x=1" yields "mp4?x=1" and does not.
	  */
	 public boolean getPath(String path){
		 	String end = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
			if (end.equals("mp4") || end.equals("3gp")) {
			   return true;
			} else {
			   return false;
			}
	 }
	 /**
	  * Same extension test as getPath, but with three results: 1 for mp4 or 3gp, 0 for m3u8, and
	  * -1 for anything else.
	  */
	 public int getPathforlive(String path){
		 	String end = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
			if (end.equals("mp4") || end.equals("3gp")) {
			    return 1;
			} else if(end.equals("m3u8")){
			    return 0;
			}else{
				
				 return -1;
			}
	 }
	 /**
	  * True when the current path contains the flow-receiving portal address; the back button and
	  * back key are disabled there.
	  */
	 private boolean isLiuliangLingQu(){
		 
		 return path.contains("portal.example/hd/Online/ReceiveFlow");
	 }
	 @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
	 	boolean flag = true;
	   // The back key is consumed in every case. It goes back in the page history, closes the
	   // activity when there is no history, and does nothing at all on the portal page.
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
		   if(isLiuliangLingQu()){
			   
		   }else{
			   if (web.canGoBack()) {
				   web.goBack(); 
			   }else{
				   finish();
			   }
		   }
	       return flag; 
	   }
	   else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getRepeatCount() == 0){
		   audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
		   int currentinfo = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		   seek_sound.setProgress(currentinfo);
	   }
	   else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getRepeatCount() == 0){
		   audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
		   int nowVolume_up = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		   seek_sound.setProgress(nowVolume_up);
	   }
	   else{
		   flag = super.onKeyDown(keyCode, event);
	   }
	   return flag;
	 }
	 
	 public void progress(){
		  nowVolume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		  seek_sound.setProgress(nowVolume);
	}
	
	
	 int nowVolume;
	   /**
	    * Registers a receiver for phone state changes and new outgoing calls; the receiver's
	    * behaviour lives in PhoneStatReceiver.
	    */
	   public void RegisterBroadcastReceiver() {
		   phoneStatReceiver = new PhoneStatReceiver();
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
	        registerReceiver(phoneStatReceiver, filter);
	    }
	   public boolean IsZhibo(String urlpath)
	   {
		   // Compares the scheme before the first ':' with "rtsp". A string with no ':' makes
		   // substring(0, -1) throw StringIndexOutOfBoundsException.
		   if(urlpath.substring(0,urlpath.indexOf(":")).equals("rtsp"))
		   {
			   return true;
		   }else
		   {
			   return false;
		   }
		   
	   }
	   /**
   	     * 直接判断当前网络的类型，判断是不是cmwap，ctwap
   	     */
	   public static int checkNetworkType(Context mContext)
	   {
	    	  // Starts at 0 and keeps it when there is no available active network, for any
	    	  // network type other than Wi-Fi or mobile, for a mobile APN that is not WAP, and
	    	  // when anything throws.
	    	  int netType = TYPE_NET_WORK_DISABLED;
	    	  try
	    	  {
	    		  ConnectivityManager connectivityManager=(ConnectivityManager)mContext
	                     .getSystemService(Context.CONNECTIVITY_SERVICE);
	             NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();
	             
	             if(mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable())
	             {
	            	 // NetworkInfo对象为空 则代表没网络
	                  netType = TYPE_NET_WORK_DISABLED;
	                  
	             }
	             else
	             {
	            	 // 当前所连接的上网方式
	                  int nType = mobNetInfoActivity.getType();
	                  
	                  if (nType==ConnectivityManager.TYPE_WIFI) {
	                      netType = TYPE_OTHER_NET;
	                  }
	                  else if(nType==ConnectivityManager.TYPE_MOBILE)
	                  {
	                	  //为移动或者联通或者电信或者以后新增的卡
		                  //查询首选apn
	                    	  Cursor c = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
	                    	  // A preferred APN whose user starts with "ctwap" returns 5 at once.
	                    	  // Otherwise the active network's extra info, lowercased, is checked
	                    	  // for cmwap, 3gwap or uniwap, which gives 4.
	                    	  if(c != null)
	                    	  {
	                    	
	                    		  c.moveToFirst(); 
	                    	 
	                    	  String user = c.getString(c.getColumnIndex("user"));  
                    	      if(!TextUtils.isEmpty(user))  
                    	      {  
		                    	  if(user.startsWith(CTWAP))  
		                          {               	  
		                            	  netType = TYPE_CT_WAP; 
		                            	  return netType; 
		                          }  
                    	      }
                    	      c.close();
	                    	  }
	                      	 
	                    	  //判断当前网络的apn
	                          String netMode = mobNetInfoActivity.getExtraInfo();
	                          
	                          if (netMode != null) {
	                              //通过apn名称判断是否是联通和移动wap
	                              netMode = netMode.toLowerCase();
	                              if (netMode.equals(CMWAP) ||netMode.equals(WAP_3G)
	                                      || netMode.equals(UNIWAP)) {
	                            	  netType = TYPE_CM_CU_WAP;
	                              } 
	                          }
	                	  }   
	                      }
	    	     }
	    	  catch (Exception ex) 
	    	  {
	              ex.printStackTrace();
	              netType = TYPE_NET_WORK_DISABLED;
	    	  }  
	    	  return netType;
	    }
	   
	   /**
	    * Sends a GET to a fixed URL through a fixed HTTP proxy on port 80, with a 30-second
	    * connect timeout, and logs the response code. The path and context arguments are not read,
	    * and result is returned unchanged. Network errors propagate, and onCreate catches them.
	    */
	   public static String sendPhoneNumRequest(String path ,Context context) throws Exception {
		   String result = "";
		   String urlStr = "http://www.baidu.com";

		   Log.i("A", "aaaaa");
		   Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
		   URL url = new URL(urlStr);
				   HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
		    if (conn == null)
		     throw new IOException("URLConnection instance is null");
		    conn.setConnectTimeout(30 * 1000);
		    conn.setDoOutput(true);
		    conn.setUseCaches(false);
		    conn.setRequestMethod("GET");
		    conn.setRequestProperty("Accept", "*/*");
		    conn.setRequestProperty("Connection", "Keep-Alive");
		    conn.setRequestProperty("Charset", "UTF-8");
		    conn.setRequestProperty("Content-Type",
		      "text/xml; charset=UTF-8");

		    int responseCode = conn.getResponseCode();
		    Log.i("IndexActivity", "responseCode is:" + responseCode);
		    if (responseCode == HttpURLConnection.HTTP_OK) {
		    	conn.getInputStream();
		    }
		   return result;
		   }
		   /**
		    * Walks the interfaces and their addresses in enumeration order and returns the first
		    * non-loopback address, which may be IPv4 or IPv6. It returns null when there is none
		    * or when an exception is thrown.
		    */
		   public static String GetHostIp() {
		   try {

		   for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
		     .hasMoreElements();) {
		    NetworkInterface intf = en.nextElement();
		    for (Enumeration<InetAddress> enumIpAddr = intf
		      .getInetAddresses(); enumIpAddr.hasMoreElements();) {
		     InetAddress inetAddress = enumIpAddr.nextElement();
		    
		     if (!inetAddress.isLoopbackAddress()) {
		      return inetAddress.getHostAddress();
		     }
		    }
		   }
		   } catch (SocketException ex) {
		  } catch (Exception e) {
		  }
		  return null;
		  }
	   
	   @Override
	   protected void onRestart() {
		   if(web.getUrl() != null){
			   Log.i("MainActivity", "url的判断");
		     // tag 2 closes the activity on return. Otherwise, if the page is a stream (contains
		     // rtsp or ends in .mp4 or .3gp), the view is cleared and sent back to the page before
		     // the stream.
		     if(tag == 2){
		    	 finish();
		     }
		     else if(web.getUrl().contains("rtsp")||web.getUrl().endsWith(".mp4")||web.getUrl().endsWith(".3gp")){
		    	 web.clearView();
		    	 web.goBack();
		    	 web.setVisibility(View.VISIBLE);
		    	 Log.i("MainActivity", "清了webView");
		     }
		   }
		   // After a setwap prompt, the dialog is shown and splashhandler runs 2000 ms later on
		   // this thread's looper, giving the new connection time to come up.
		   if(setWap){
			   progress.show();
			   Log.i("MainActivity", "先休息两秒吧");
		       Handler x = new Handler();
			   x.postDelayed(new splashhandler(), 2000);
		   }
			
		   super.onResume();
		   
	   }
	   private void showSetWap(String title)
	   {
		    AlertDialog.Builder builder = new AlertDialog.Builder(TvActivity.this);
			builder.setMessage(title)
					.setCancelable(false)
					.setIcon(R.drawable.icon)
					.setTitle("天翼长江手机台")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// One device model opens the CDMA APN settings directly. Others try
							// the standard APN screen and fall back to the CDMA screen when that
							// launch throws.
							if(android.os.Build.MODEL.contains("SCH-i909")){
								Intent intent = new Intent();
								ComponentName comPonentName= new ComponentName("com.android.settings", "com.android.settings.CdmaApnSettings"); 
								intent.setComponent(comPonentName);
								startActivity(intent);
							}
							else{
								try {
									Intent intent1 = new Intent(Intent.ACTION_MAIN);
									intent1.setClassName( "com.android.settings", "com.android.settings.ApnSettings" );
									startActivity( intent1 );
									
								}catch (Exception e) {
									Intent intent = new Intent();
									ComponentName comPonentName= new ComponentName("com.android.settings", "com.android.settings.CdmaApnSettings"); 
									intent.setComponent(comPonentName);
								   	startActivity(intent);
								}
								
							}
							setWap = true;
							
					    
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancelling loads setWapUrl right away and clears setWap, so onRestart will
					// not retry it.
					public void onClick(DialogInterface dialog, int id) {
						web.loadUrl(setWapUrl);
						dialog.cancel();
						setWap = false;
					}
				});
			AlertDialog alert = builder.create();
			alert.show();		   
		}
	   /**
	    * Shown by splashhandler when no network is available after the retry delay; confirming
	    * opens the phone settings and keeps setWap set, so the next restart retries.
	    */
	   private void showSet3G(String title)
	   {
		   AlertDialog.Builder builder = new AlertDialog.Builder(TvActivity.this);
			builder.setMessage(title)
					.setCancelable(false)
					.setIcon(R.drawable.icon)
					.setTitle("天翼长江手机台")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent();
							ComponentName comPonentName= new ComponentName("com.android.phone", "com.android.phone.Settings"); 
							intent.setComponent(comPonentName);
						    startActivity(intent);
						    setWap = true;
					    
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						web.loadUrl(setWapUrl);
						dialog.cancel();
						setWap = false;
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
	   }
	   /**
	    * Sends the same proxied GET as sendPhoneNumRequest and likewise returns result unchanged,
	    * whatever path and context are passed.
	    */
	   public static String sendPhoneNumRequest_webView(String path ,Context context) throws Exception {
		   String result = "";
		   String urlStr = "http://www.baidu.com";

		   Log.i("A", "aaaaa");
		   Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
		   URL url = new URL(urlStr);
				   HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
		    if (conn == null)
		     throw new IOException("URLConnection instance is null");
		    conn.setConnectTimeout(30 * 1000);
		    conn.setDoOutput(true);
		    conn.setUseCaches(false);
		    conn.setRequestMethod("GET");
		    conn.setRequestProperty("Accept", "*/*");
		    conn.setRequestProperty("Connection", "Keep-Alive");
		    conn.setRequestProperty("Charset", "UTF-8");
		    conn.setRequestProperty("Content-Type",
		      "text/xml; charset=UTF-8");

		    int responseCode = conn.getResponseCode();
		    Log.i("IndexActivity", "responseCode is:" + responseCode);
		    if (responseCode == HttpURLConnection.HTTP_OK) {
		    	conn.getInputStream();
		    }
		   return result;
		   }
		   public static boolean readSimState(TelephonyManager _mTelephonyManager)
		   {
			   return true;
		   }
		   class splashhandler implements Runnable{
			   
			   /**
			    * With an available active network, the page is reloaded and setWapUrl loaded;
			    * otherwise the user is asked to turn on mobile data.
			    */
			   public void run() {
				   ConnectivityManager manager =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				   NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				   if(networkinfo != null && networkinfo.isAvailable())
				   {
					   web.reload();
					   web.loadUrl(setWapUrl);
				   }
				   else{
					   showSet3G("当前网络不可用");
				   
			       }
		     }
      
       }
		   private void showSetwifi(String title)
		   {
			    AlertDialog.Builder builder = new AlertDialog.Builder(TvActivity.this);
				builder.setMessage(title)
						.setCancelable(false)
						.setIcon(R.drawable.icon)
						.setTitle("天翼长江手机台")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Opens the wireless settings screen so the user can switch off
								// Wi-Fi; setWap stays true so that returning here retries
								// setWapUrl.
								Intent mBootIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
								startActivity(mBootIntent);
								setWap = true;
						    
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							web.loadUrl(setWapUrl);
							dialog.cancel();
							setWap = false;
							
						}
					});
				AlertDialog alert = builder.create();
				alert.show();		   
			}
		   @Override
		    protected void onResume() {
		        super.onResume();
		        // Platform notifications are turned on here and off in onStop, and the analytics
		        // agent's resume call is paired with its pause call in onPause.
		        WebView.enablePlatformNotifications();
		        MobclickAgent.onResume(this);

		    }
		   @Override
		   protected void onStop() {
		  	 super.onStop();
		  	 WebView.disablePlatformNotifications();
		   }
		 
	  public boolean isAirMode() {
	    // Reads the airplane-mode system setting, where any non-zero value means on, and treats a
	    // missing setting as 0 (off).
	    return Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
      }
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	    
}
