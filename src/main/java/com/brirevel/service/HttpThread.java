/*
 * Downloads a file from a URL to external storage on a background thread and reports progress to a
 * Handler. doStart stores the URL and starts the thread only when the handling type given to the
 * constructor is 1. run saves the body under /ResourceBank/DownLoad/Hall/, using the URL's last
 * path segment as the file name. Messages go out as what 0 before the first read and 1 after each
 * chunk, both carrying fileSize and downLoadFileSize. Then comes 2 with filePath on completion, or
 * -1 on an unknown or zero length or any exception. isURLCorrect is a separate synchronous check
 * for an HTTP 200 response.
 */
package com.brirevel.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 联网功能类
 */
public class HttpThread extends Thread {
    private Map<String, String> map;
    private String[] tag;
    private String[] content;
    private int what;

    private File[] files;
    private String path;
    private String result;
    // 下载地址字符串
    private String urlString = null;

    // 处理Http请求方式: 1-下载
    private int mHttpHandleType;

    private static String TAG = "HttpThread";
    private ProgressDialog pdDialog;

    // 处理消息的Handler
    private Handler handler;
    private Context mContext;

    /**
     *
     * @param handler
     *            处理消息Handler
     * @param mHttpHandleType
     *            获取http处理方式（下载-1）
     * @param mContext
     */
    public HttpThread(Handler handler, int mHttpHandleType, Context mContext) {
        this.mHttpHandleType = mHttpHandleType;
        this.handler = handler;
        this.mContext = mContext;
    }

    /**
     * 开启解析
     */
    public void doStart(String urlString) {
        // The URL is stored even when the type is not 1; in that case the thread never starts and
        // the handler receives nothing.
        this.urlString = urlString;
        if (mHttpHandleType == 1)
        // 下载
        {
            this.start();
        }
    }

    /**
     * 停止解析
     */
    public void doStop() {
        // run checks the interrupt flag once, before the download starts; the read loop itself
        // never checks it.
        this.interrupt();
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper, but loop() is never called, so no messages are
        // processed on it.
        Looper.prepare();
        if (Thread.currentThread().isInterrupted()) {
            Log.d("tt", "thread is stop after parse");
            return;
        }
        if (mHttpHandleType == 1) {
            // The file name is everything after the last '/'; for example, .../files/report.pdf is
            // saved as report.pdf.
            getMutiDataFromHttpByPost(urlString,
                    "/ResourceBank/DownLoad/Hall/", urlString.substring(
                            urlString.lastIndexOf("/") + 1, urlString.length()));
        } else {
            pdDialog.dismiss();
        }
    }

    /**
     * 判断地址是否能连接
     *
     * @param urlString
     */
    public boolean isURLCorrect(String urlString) {
        URL url;
        HttpURLConnection connection;
        try {
            url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            // Asks the server to close the connection after this response instead of keeping it
            // alive.
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(5000);
            connection.connect();
            // Returns true only for exactly 200; redirects, other 2xx codes, a malformed URL or
            // any I/O failure give false. The 5000 ms limit covers connecting only.
            int responseCode = connection.getResponseCode();
            Log.e("URL ResponseCode", responseCode + "");
            if (responseCode == 200) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过URL下载文件
     *
     * @param urlString
     * @param fileRootPath
     * @param fileName
     */
    public void getMutiDataFromHttpByPost(String urlString,
                                          String fileRootPath, String fileName) {
        URL url;
        HttpURLConnection connection;
        int fileSize;
        int downLoadFileSize = 0;
        byte[] buffer = new byte[1024];
        int length = -1;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            // 获得输入流
            is = connection.getInputStream();
            // 通过连接获得文件大小
            fileSize = connection.getContentLength();
            // getContentLength returns -1 when the server sends no length, so such downloads, like
            // empty ones, are reported as -1 and no file is written.
            if (fileSize > 0 && is != null) {
                // 获得SD卡上的目标文件
                File fileRoot = new File(Environment
                        .getExternalStorageDirectory()
                        + fileRootPath);
                if (!fileRoot.exists()) {
                    // The mkdirs result is not checked, so a failure shows up as an IOException
                    // from the FileOutputStream constructor.
                    fileRoot.mkdirs();
                }
                String fullPath = Environment.getExternalStorageDirectory()
                        + fileRootPath + fileName;
                // 将数据写到SD卡上
                fos = new FileOutputStream(fullPath);
                sendMsg(0, fileSize, downLoadFileSize);
                // Each pass reads up to 1024 bytes and sends one progress message. For example, a
                // 3000-byte file may report 1024, 2048 and 3000, though read can return fewer
                // bytes per pass.
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                    downLoadFileSize = downLoadFileSize + length;
                    sendMsg(1, fileSize, downLoadFileSize);
                }
                // what 2 carries the absolute path built above, including the external storage
                // root.
                sendMsg(2, fullPath);
                fos.close();
                is.close();
            } else {
                sendMsg(-1);
            }
        } catch (MalformedURLException e) {
            sendMsg(-1);
            e.printStackTrace();
        } catch (IOException e) {
            sendMsg(-1);
            e.printStackTrace();
        }

    }

    /**
     * 进度条
     *
     * @param str1
     * @param str2
     */
    private void progressDialog(String str1, String str2) {
        // 加载框
        pdDialog = new ProgressDialog(mContext);
        pdDialog.setTitle(str1);
        pdDialog.setMessage(str2);
        pdDialog.show();
    }

    /**
     * 发送消息
     *
     * @param what
     *            用于识别消息
     */
    private void sendMsg(int what) {
        // Carries no data; it is used only for the -1 failure code.
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 发送消息
     *
     * @param what
     *            用于识别消息
     * @param fileSize
     *            文件大小
     * @param downLoadFileSize
     *            下载文件大小
     */
    private void sendMsg(int what, int fileSize, int downLoadFileSize) {
        // Shared by the start (0) and per-chunk (1) messages; for example, 512 of 2048 bytes means
        // 25% done.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("fileSize", fileSize);
        bundle.putInt("downLoadFileSize", downLoadFileSize);
        msg.setData(bundle);
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 发送下载文件的路径
     *
     * @param what
     * @param fullPath
     */
    private void sendMsg(int what, String fullPath) {
        // Used only for the what 2 completion message.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", fullPath);
        msg.setData(bundle);
        msg.what = what;
        handler.sendMessage(msg);
    }
}
