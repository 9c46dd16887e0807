/*
 * Downloads an APK in a started Service, shows its percentage in a status-bar notification,
 * reports success or failure to a status address, and installs the file when a slice of its MD5
 * matches the expected hash. startService stores the caller's activity, URL, size and hash in
 * static fields and derives the status address before starting the service. onStart posts a
 * notification keyed by URL and runs MyTask, which calls download on a background thread. MyTask
 * passes progress, success and failure messages to handMessage on the main thread. handMessage
 * reads those statics, so startService must run first.
 */
package com.brirevel.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.WindowManager;

import com.calterel.R;
import com.brirevel.util.CrashApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownAPKService extends Service{   
    public static final String ACTION = "android.intent.action.UpdateSoftService";  
      
    private static final String KEY_URL = "url";  
    private static final String KEY_NAME = "name";  
    private static final String KEY_SIZE = "size";  
    /**
     * Codes for Message.what read by handMessage: failure, success, and progress, where arg1
     * carries the percent.
     */
    private final int TYPE_DOWNLOAD_FAIL = 1;  
    private final int TYPE_DOWNLOAD_SUCC = 2;  
    private final int TYPE_DOWNLOAD_PORGRESS = 3;  
    private PendingIntent contentIntent = null;  
    private NotificationManager notificationManager = null;  
    /**
     * Maps each download URL to its notification so later progress and failure messages can
     * re-post the same notification id; built lazily by getHashMap.
     */
    private HashMap<String, NotificationInfo> myMap = null;  
    /**
     * Path of the most recent download, written by MyTask and read by the success branch of
     * handMessage and by installApk; static so the static installApk can reach it, and a second
     * task overwrites it.
     */
    private static File file;
    /**
     * Set by startService and reused by the retry dialog; upurl is the status report base, and
     * hash is compared with the middle 16 hex digits of the file's MD5.
     */
    private static Activity myactivity;
    private static String apkurl;
    private static int apksize;
    private static String hash;
    private static String upurl;
    private static CrashApplication application;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMessage(msg);
        }
    };
  
    /**
     * Keeps the notification id with its name and object, so an update can change the text and
     * re-notify under the same id.
     */
    private class NotificationInfo {  
        public int id;  
        public String name;  
        public Notification notification;  
        public NotificationInfo(int id, String name, Notification notification) {  
            this.id = id;  
            this.name = name;  
            this.notification = notification;  
        }  
    }  
    /**
     * Example: url ".../download/x.apk?v=1&authCode=A&mac=M" gives three
     * ".../download/recvStatus?v=1&authCode=A&mac=M", and cutting from the '&' before authCode up
     * to the '&' before mac leaves upurl ".../download/recvStatus?v=1&mac=M". The url must contain
     * '?', "authCode" and "mac" (mac after authCode), or the substring calls throw.
     */
    public static void startService(CrashApplication application1,Activity activity,String name,String url,int size,String hashcode) {
       application=application1;
   	   myactivity=activity;
   	   apkurl=url;
   	   apksize=size;   
   	   hash=hashcode;
   	   String one[] = url.split("download");
   	   String two=one[0]+"download/recvStatus";
   	   String three=two+url.substring(url.lastIndexOf("?"),url.length());
   	   // drop the authCode parameter from the status report address
   	   upurl=three.substring(0,three.lastIndexOf("authCode")-1)+three.substring(three.lastIndexOf("mac")-1,three.length());
   	   Log.e("downAPKService---》", apkurl+"");
   	   Intent intent = new Intent(activity, DownAPKService.class);  
	   intent.putExtra(KEY_NAME, name);  
	   intent.putExtra(KEY_URL, url);  
	   intent.putExtra(KEY_SIZE, size);  
	   // onStart runs later on the main thread, and it reads name, url and size from these extras.
	   activity.startService(intent);  
	}
  
    @Override
    public void onCreate() {  
        super.onCreate();  
        
    }  
      
    @Override  
    public void onStart(Intent intent, int startId) {  
        super.onStart(intent, startId);  
        // A service restarted by the system can be handed a null intent, and then there is nothing
        // to download.
        if (intent == null) {
            return;  
        }  
        String name = intent.getStringExtra(KEY_NAME);  
        String url = intent.getStringExtra(KEY_URL);  
        int size = intent.getIntExtra(KEY_SIZE, 0);  
        sendNotification(name, url, size);  
        MyTask task = new MyTask(url,size);  
        task.execute(); 
          
    }  
      
      
    /**
     * Must run before MyTask reports anything, because it assigns notificationManager, which the
     * later handlers use. The id is the current time truncated to int, and a second start with the
     * same URL replaces that URL's map entry.
     */
    public void sendNotification(String name,String url,int process) {  
        Notification n = new Notification(android.R.drawable.stat_notify_chat, getResources().getString(2131165554) + name, System.currentTimeMillis()); 
        n.flags |= Notification.FLAG_AUTO_CANCEL;  
        n.setLatestEventInfo(this, name, getResources().getString(2131165555) + "0%", geUpdateIntent());  
          
        // 创建一个NotificationManager的引用  
        notificationManager =   
            (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);  
          
        // 把Notification传递给NotificationManager  
        int id = (int)System.currentTimeMillis();  
        notificationManager.notify(id, n);  
          
        NotificationInfo info = new NotificationInfo(id, name, n);  
        getHashMap().put(url, info);  
    }  
      
      
    private HashMap<String, NotificationInfo> getHashMap() {  
        if (myMap  == null) {  
            myMap = new HashMap<String, NotificationInfo>();  
        }  
        return myMap;  
    }  
      
    /**
     * Built once per service instance and reused by every progress and failure update.
     */
    private PendingIntent geUpdateIntent(){  
        if (contentIntent == null) {  
            Intent intent = new Intent();  
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);  
        }  
        return contentIntent;  
    }  
      
      
    /**
     * Wraps an ACTION_VIEW intent with the APK MIME type for the file, so tapping the notification
     * opens the package installer; used by onDownOver.
     */
    private PendingIntent getInstallIntent(String filepath){  
        File file = new File(filepath);  
        Uri uri = Uri.fromFile(file);  
        Intent i = new Intent(Intent.ACTION_VIEW);  
        i.setDataAndType(uri, "application/vnd.android.package-archive");  
          
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);  
        return contentIntent;  
    }  
      

    /**
     * doInBackground runs download off the main thread. publishProgress routes each percent to
     * onProgressUpdate, and the final Message goes to onPostExecute; both of those run on the main
     * thread and call handMessage.
     */
    private class MyTask extends AsyncTask<Object, Integer, Message>{   
        private String url;  
        private int size;  
        public MyTask(String url,int size) {  
            this.url = url;  
            this.size = size;  
        }  
          
        @Override  
        protected void onPreExecute() {  
            super.onPreExecute();  
        }  
          
        @Override  
        protected Message doInBackground(Object... params) { 	
            // Starts as failure and is overwritten below. Message.obtain leaves arg1 at 0, so the
            // recvSize that handMessage reports is 0.
            Message msg = Message.obtain();  
            msg.what = TYPE_DOWNLOAD_FAIL;  
            String timetag="";
            Time t=new Time("GMT+8"); 
            t.setToNow();
            // Time.month counts from 0, and no field is zero-padded, so minute 5 appears as "_5".
            // Each start gets a new name, which means download normally finds no existing file and
            // skips its resume branch.
            timetag="http"+t.year+"_"+t.month+"_"+t.monthDay+"_"+t.hour+"_"+t.minute+"_"+t.second;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wifiplug/Wifiplug"+timetag+".apk";  
            file = new File(path);  
            boolean result = download(url,file,size,new AppDownUpdateListener() {  
                  
                @Override  
                public void onUpdate(int percent) {  
                    publishProgress(percent);  
                }  
            });  
            if (result) {  
                msg.what = TYPE_DOWNLOAD_SUCC;  
                // obj carries the URL so handMessage can find this download's notification in the
                // map.
                msg.obj = url;  
            } else {  
                msg.what = TYPE_DOWNLOAD_FAIL;  
                msg.obj = url;                
            }  
           
            return msg;  
        }  
          
        @Override  
        protected void onPostExecute(Message result) {  
            super.onPostExecute(result);  
            handMessage(result);            
        }  
        @Override  
        protected void onProgressUpdate(Integer... values) {  
            super.onProgressUpdate(values);             
            Message msg = Message.obtain();  
            msg.what = TYPE_DOWNLOAD_PORGRESS;  
            msg.arg1 = values[0];  
            msg.obj = url;  
             handMessage(msg);  
        }  
    }  
      
    private interface AppDownUpdateListener{  
        public void onUpdate(int percent);  
    }  
      
    /**
     * Returns true if the file already has fileSize bytes, or if a 200 or 206 response was read to
     * end of stream. Any exception is caught and yields false, which sends handMessage down the
     * failure path.
     */
    private boolean download(String url,File file,int fileSize,AppDownUpdateListener listener) {  
        boolean result = false;  
          
        InputStream is = null;  
        OutputStream os = null;  
      
        int alreadyCount = 0;  
        int lastPercent = 0;  
        try {  
            URL uri = new URL(url);  
            HttpURLConnection huc = (HttpURLConnection) uri.openConnection();  
            huc.setDoInput(true);  
            huc.setRequestMethod("GET");  
            huc.setRequestProperty("Accept", "*/*");  
            byte buf[] = new byte[1024];  
            if(!file.getParentFile().exists()){  
                file.getParentFile().mkdirs();  
            }  
            if(!file.exists()){  
                file.createNewFile(); 
            } else {  
                  
                // resume a partial download from the bytes already on disk
                alreadyCount = (int) file.length();    
                  
                // The end of the range is fileSize itself, so for a 1000-byte file with 400 on
                // disk the request asks for bytes 400 through 1000.
                huc.setRequestProperty("Range", "bytes=" + alreadyCount + "-" + fileSize);  
                  
                  
                  
                if (alreadyCount == fileSize) {  
                    return true;  
                }  
                 
            }     
              
            // Example: 500000 of 2000000 bytes gives 25. With fileSize 0 (the default extra) this
            // is 0, and after the first bytes it becomes Integer.MAX_VALUE.
            lastPercent = (int) (alreadyCount * 1.0 / fileSize * 100);  
              
            if (listener != null) {  
                listener.onUpdate(lastPercent);  
            }  
              
            int responseCode = huc.getResponseCode();  
            if (responseCode == 200 || responseCode == 206) {  
                is = huc.getInputStream();  
                // Opened in append mode so that bytes from a resumed range follow the bytes
                // already on disk.
                os = new FileOutputStream(file,true);  
                int len = 0;  
                // handMessage sets this back to true on success or failure, and the retry button
                // sets it to false again.
                application.setOnlydown(false);
                while ((len = is.read(buf)) > 0) {  
                          
                    os.write(buf, 0, len);  
                    alreadyCount += len;  
                    int currentPercent = (int) (alreadyCount * 1.0 / fileSize * 100);  
                    // The listener fires only when the whole percent rises, so a large file gives
                    // at most about 101 notification updates instead of one per 1 KB buffer.
                    if (currentPercent > lastPercent) {  
                        if (listener != null) {  
                            listener.onUpdate(currentPercent);  
                        }  
                        lastPercent = currentPercent;  
                    }  
                      
                }  
                  
                // len is -1 only when the stream reached its end, so a loop that stops any other
                // way leaves result false.
                if (len == -1) {  
                    result = true;  
                }  
            }  
                  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
            if (is != null) {  
                try {  
                    is.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
            if (os != null) {  
                try {  
                    os.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        return result;  
    }  
    /**
     * Reads the file in 1 KB chunks. Returns null for a missing path, a directory, or any read or
     * digest error.
     */
    public static String getFileMD5(File file) {      
        if (!file.isFile()) {      
            return null;      
        }      
        MessageDigest digest = null;      
        FileInputStream in=null;      
        byte buffer[] = new byte[1024];      
        int len;      
        try {      
            digest = MessageDigest.getInstance("MD5");      
            in = new FileInputStream(file);      
            while ((len = in.read(buffer, 0, 1024)) != -1) {      
                digest.update(buffer, 0, len);      
            }      
            in.close();      
        } catch (Exception e) {      
            e.printStackTrace();      
            return null;      
        }      
              
        // Signum 1 keeps the digest positive even when its top bit is set.
        BigInteger bigInt = new BigInteger(1,digest.digest());      
        // all 32 hex digits, leading zeros kept, so the slice at 8..24 lines up
        return String.format("%032x", bigInt);      
          
          
    }      
    /**
     * Called only on the main thread, from onPostExecute and onProgressUpdate, which is why it can
     * touch notifications and show a dialog.
     */
    private void handMessage(Message result) {  
        if (result == null) {  
            return;  
        }  
      
        switch(result.what){  
            case TYPE_DOWNLOAD_FAIL:
            	// onDownFail rewrites the notification and may call stopSelf, then a report with
            	// recvStatus=3 goes out before the retry dialog.
            	application.setOnlydown(true);
            	onDownFail((String)result.obj);  
                   String three=upurl+"&recvStatus=3&recvSize="+result.arg1;
            	   //下载失败
                   HttpGet request = new HttpGet(three); 
            	   HttpClient client = new DefaultHttpClient(); 
            	   // handMessage runs on the main thread, where a blocking request is refused
            	   new Thread(new Runnable() {
            		   public void run() {
            	   try {
                	    client.execute(request);  
            	   }catch (Exception e) {
            		   e.printStackTrace();
            	   } finally {
            		   client.getConnectionManager().shutdown();
            	   }
            		   }
            	   }).start();
            	   // Removes every notification this app has posted, including the failure text
            	   // onDownFail just set; the dialog shows the message instead.
            	   notificationManager.cancelAll();
            	   // Built on the activity stored by startService, so that activity must still be
            	   // showing when the download ends.
            	   final AlertDialog dlg = new AlertDialog.Builder(myactivity) 
                               .setTitle(R.string.label_title_update)
                               .setMessage(2131165556)
                               .setPositiveButton(R.string.downloadrepeat, new DialogInterface.OnClickListener() {
           	                      public void onClick(DialogInterface dialog, int whichButton) {
           	                    	 application.setOnlydown(false);
           	                    	 // Restarts with the stored URL, size and hash; MyTask picks a
           	                    	 // new timestamped file, so the download starts from byte 0.
           	                    	 DownAPKService.startService(application, myactivity,getResources().getString(R.string.app_name),apkurl,apksize,hash);
           	                      }
                               })
                               .setNegativeButton(R.string.label_button_cancel, new DialogInterface.OnClickListener() {						
           						@Override
           						public void onClick(DialogInterface dialog, int which) {
           						}
                               })     
                               .create();
                             dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                             dlg.show();
                 break;  
            case TYPE_DOWNLOAD_SUCC:
            	application.setOnlydown(true);
            	String filex=(String)result.obj;
        	    String hex=getFileMD5(file);
                // Keeps hex digits 8 through 23: "0123456789abcdef0123456789abcdef" gives
                // "89abcdef01234567".
                hex=hex.substring(8,24);
                // Success is reported with recvStatus=2, and the report is sent whether or not the
                // hash matches.
                String four=upurl+"&recvStatus=2&recvSize="+result.arg1;
                // upurl已经包含了前面那些字符
                // 下载成功
                HttpGet requesta = new HttpGet(four); 
         	    HttpClient clienta = new DefaultHttpClient(); 
         	    new Thread(new Runnable() {
         		    public void run() {
         	    try {
                 clienta.execute(requesta);  
         	    }catch (Exception e) {
         		   e.printStackTrace();
         	    } finally {
         		   clienta.getConnectionManager().shutdown();
         	    }
         		    }
         	    }).start();
         	    notificationManager.cancelAll();
        	    // %x gives lowercase digits and equals is case-sensitive, so hash must be
        	    // lowercase. On a mismatch the file stays on disk and nothing is installed.
        	    if(hash.equals(hex))
        	    {
                  installApk();
        	    }
            	break;             
            case TYPE_DOWNLOAD_PORGRESS:  
                  
                onUpdateProgress((String)result.obj,result.arg1);  
                 break;  
        }  
    }  
      
    /**
     * Removing the entry is what lets the service stop once no download is still tracked.
     */
    private void onDownFail(String url) {  
          
        NotificationInfo info = getHashMap().get(url);  
        if (info != null) {  
            info.notification.setLatestEventInfo(this, info.name, getResources().getString(2131165556), geUpdateIntent());  
            notificationManager.notify(info.id, info.notification);  
            getHashMap().remove(url);  
        }  
          
        if (getHashMap().size() <= 0) {  
            stopSelf();  
        }  
    }     
      
    /**
     * Makes the notification's tap install the file named by getStoragePath plus the URL's last
     * path segment, then drops the entry and stops the service when none remain.
     */
    private void onDownOver(String url) {  
          
        NotificationInfo info = getHashMap().get(url);  
        if (info != null) {  
            info.notification.setLatestEventInfo(this, info.name, getResources().getString(2131165559), getInstallIntent(getStoragePath() + "/" + getFileNameOfTailFromUrl(url)));  
            notificationManager.notify(info.id, info.notification);  
            getHashMap().remove(url);  
        }  
          
        if (getHashMap().size() <= 0) {  
            stopSelf();  
        }  
    }  
      
    private void onUpdateProgress(String url,int percent) {  
        // No entry, for example after a failure removed it, means the update is ignored.
        NotificationInfo info = getHashMap().get(url);  
          
  
        if (info != null) {  
            info.notification.setLatestEventInfo(this, info.name, getResources().getString(2131165555) + percent + "%", geUpdateIntent());  
            notificationManager.notify(info.id, info.notification);  
        }  
    }  
      
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
    }  
    @Override  
    public IBinder onBind(Intent arg0) {  
        return null;  
    }  
      
    private String getFileNameOfTailFromUrl(String url) {  
        String result = "";  
        if (url == null || url.trim().length() <= 0) {  
            return result;  
        }  
        int start = url.lastIndexOf("/") + 1;  
        int end = url.length();  
        if ((start > 0) && (end > 0) && (end > start)) {  
            result = url.substring(start, end);  
        }  
        return result;  
    }  
      
    /**
     * Returns null while external storage is shared ("shared" is the value of MEDIA_SHARED).
     * Otherwise it uses mounted external storage, then the app's files directory, and the result
     * ends in '/'.
     */
    private String getStoragePath() {  
        String path = null;  
        File storage = null;  
        String lifecycle = android.os.Environment.getExternalStorageState();  
        String Alex_lifecycle = "shared";  
        if (lifecycle != null && Alex_lifecycle.equals(lifecycle)) {  
            return path;  
        }  
          
        boolean avalible = lifecycle != null && android.os.Environment.MEDIA_MOUNTED.equals(lifecycle);  
        boolean internalAvalible = isExitInternalStorage();  
          
        if (avalible) {  
            storage = Environment.getExternalStorageDirectory();  
        } else if(internalAvalible) {  
            storage = CrashApplication.getInstance().getFilesDir();  
        }  
          
        if (storage != null) {  
            path = storage.getPath() + "/";  
        }  
          
        return path;  
    }  
      
    /**
     * True whenever the application's files directory is non-null.
     */
    private static boolean isExitInternalStorage(){  
        File file = CrashApplication.getInstance().getFilesDir();  
        if (file != null) {  
            return true;  
        }  
        return false;  
    }  
      /**
       * Starts from the application context rather than an Activity, which is why
       * FLAG_ACTIVITY_NEW_TASK is required; it installs whatever the static file holds.
       */
      public static void installApk() {  
	          
	    	      
	        Intent intent = new Intent();  
	        //执行动作  
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        intent.setAction(Intent.ACTION_VIEW);  
	        //执行的数据类型  
	        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");  
	        CrashApplication.getInstance().startActivity(intent); 

	    }  
}
