package com.brirevel.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.brirevel.util.CrashApplication;

import java.util.Vector;

/**
 * Connects with TCPSocketFactory_a on this thread, then sends queued writes from a separate writer
 * thread. Used for the server links (CrashApplication) and, through TCPSocketConnect_a, for the
 * local plug links on port 9957.
 */
public class TCPSocketConnectRunner implements Runnable {
	
	/**
	 * One queue per connection, so a write to one plug or server never goes out on another
	 * instance's socket. disconnect clears what this connection still has queued.
	 */
	private final Vector<byte[]> datas = new Vector<byte[]>();// 缓冲区数据队列
	private boolean isConnect = false;// 连接状态
	private boolean isWrite = false;// 写线程状态
	private Object lock = new Object();// 阻塞对象
	private TCPSocketCallback_a callback;
	private String ip = null;
	private int port = -1;
	private long time = 200;
	private TCPSocketFactory_a mSocket;
	private WriteRunnable writeRunnable;
	private static final int THREADTIME = 200;
	private CrashApplication.TCPSocketStateCallback callback_b;
	private Handler handler;
	private Context context;
	public TCPSocketConnectRunner(TCPSocketCallback_a callback,CrashApplication.TCPSocketStateCallback callback_b,Handler handler,Context context) {
		this.callback = callback;
		this.callback_b = callback_b;
		mSocket = new TCPSocketFactory_a(callback,context);// 初始化socket
		this.handler = handler;
		this.context=context;
		writeRunnable = new WriteRunnable();
	}
	
	@Override
	public void run() {
		// setAddress must be called before run, or the thread exits at once.
		if (ip == null || port == -1) {
			return;
		}
		
		// Set before connecting, so getconnect reports true while the connect is still in
		// progress; a failure sets it back to false.
		isConnect = true;// 连接状态
		// connect runs under lock, so disconnect blocks until a connect in progress returns.
		synchronized (lock) {
			try {
				System.out.println("ip/port****"+ip+":"+port);
				mSocket.connect(ip, port);
			} catch (Exception e) {
				Log.e(">=TCP结束连接线程=<", ">=TCP结束连接线程=<");
				isConnect = false;// 连接状态
				// On a failed connect the writer thread is never started.
				callback_b.tcp_timeout();
				return;
			}
		}
		
		// Set before the writer starts; if it were false, the writer loop would end right away.
		isWrite = true;// 写线程状态
		new Thread(writeRunnable).start();
		
		callback_b.tcp_success();//发送一个成功信息
		
		try {
			// Blocks here while the connection is open; an error here resets the link and stops
			// the writer.
			mSocket.read();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(">TCP连接异常<", ">TCP连接异常<");
			Log.e(">=TCP结束连接线程=<", ">=TCP结束连接线程=<");
			resetConnect();
		}
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		synchronized (lock) {
			lock.notify();//恢复线程
			datas.clear();//缓冲区数据清空
			resetConnect();//关闭SOCKET连接
		}
	}

	/**
	 * 重置连接
	 */
	private void resetConnect() {
		Log.e(">TCP初始化<", ">TCP初始化<");
		isConnect = false;// 连接状态为假
		// The writer is stopped before the socket closes, so no queued buffer is sent on a closing
		// socket.
		writeRunnable.stop();//停止发送线程
		mSocket.disconnect();//关闭SOCKET
	}
	
	public void write(byte[] buffer) {//缓冲区写数据 在写线程中发出
		writeRunnable.write(buffer);
    }
	
	public boolean getconnect(){
		return isConnect;
	}
	
	public void setAddress(String ip,int port){
		this.ip=ip;
		this.port=port;
	}
	
	/**
	 * On failure the whole connection is reset and the buffer is dropped.
	 */
	private boolean writes(byte[] buffer) {
		try {
			mSocket.write(buffer);
			Thread.sleep(1);
			return true;
		} catch (Exception e) {
			Log.e("ico_TCPSocketConnectRunner_writes", "写线程异常！");
			resetConnect();//关闭连接
		}
		return false;
	}
	
	//TCP 发送线程
	private class WriteRunnable implements Runnable {

		private Object wlock = new Object();// 阻塞对象

		@Override
		public void run() {
			Log.i(">TCP发送线程开启<", ">TCP发送线程开启<");
			while (isWrite) {
				synchronized (wlock) {
					
					// A wait that ends with an empty queue (the notify from stop) skips the inner
					// loop, and the outer loop then sees isWrite false.
					if (datas.size() <= 0) {
						try {
							this.wlock.wait();// 阻塞
						} catch (InterruptedException e) {
							// An interrupted wait just rechecks isWrite.
							continue;
						}
					}
					// With isWrite false, queued buffers are still removed but not sent, so the
					// queue drains.
					while (datas.size() > 0) {
						try {
							// Buffers go out in the order write queued them.
							byte[] buffer = datas.remove(0);
							if (isWrite) {
								// A failed write calls resetConnect, which clears isWrite, so the
								// remaining buffers are dropped unsent.
								writes(buffer);
							} else {
								wlock.notify();//恢复阻塞
							}
						} catch (Exception e) {
							Log.d("error", "TCP发送线程异常");
						}
					}
				}

			}
			Log.e(">TCP发送线程结束<", "TCP发送线程结束");
		}
		
		/**
		 * Buffers queued while no writer runs stay in the queue and are sent by the next writer
		 * thread.
		 */
		public void write(byte[] buffer) {
			synchronized (wlock) {
				// The add happens under wlock, so it cannot fall between the writer's size check
				// and its wait and be missed.
				datas.add(buffer);// 写数据添到缓冲区
				wlock.notify();// 恢复写线程阻塞
			}
    	}

		/**
		 * 停止发送线程
		 */
		public void stop() {
			// Clears the flag under wlock and wakes a waiting writer, so the loop can see the flag
			// and exit.
			synchronized (wlock) {
				isWrite = false;// 停止写线程
				this.wlock.notify();// 解除阻塞
			}
		}
	
	}
	
}
