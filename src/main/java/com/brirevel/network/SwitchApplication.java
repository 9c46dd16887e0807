/*
 * Finds devices on the local network by UDP broadcast and keeps them alive with per-device
 * heartbeats. sendBroadcast sends a discovery packet every second from port 11111, and
 * receiveBroadcast reads replies on that same socket, so sendBroadcast must have opened it first.
 * Each reply becomes a "mac/ip/status/flag" string in mChannels, replacing any older entry for
 * that MAC. heartbeatconnect pings each listed IP through SendMsg then GetMsg and drops an entry
 * after three missed replies. All three loop forever, so each needs its own thread, and they share
 * the mChannels monitor.
 */
package com.brirevel.network;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 *  全局数据传送vab-Socket连接，注册广播。
 * 
 */
public class SwitchApplication extends Application {
	private static final String TAG = "Switch.Application";
	public static String PACKAGE_NAME;
	public ComponentName mRunningService = null;
	private String ipaddress;
	/**
	 * Consecutive missed heartbeat replies, indexed by position in mChannels, so positions run 0
	 * to 99; an entry is removed at 3.
	 */
	private int[] errornum=new int[100];
	/**
	 * Set by GetMsg: true if the last wait for position i got a reply, false on any exception or
	 * timeout.
	 */
	private boolean[] controlFlag=new boolean[100];
	private boolean sendflag=true;
	private boolean receiveflag=true;
	/**
	 * Broadcast socket bound to port 11111, opened by sendBroadcast and also read by
	 * receiveBroadcast.
	 */
	private DatagramSocket socket;
	/**
	 * Opened anew by each SendMsg and closed by the following GetMsg, so the two calls must
	 * alternate.
	 */
	private DatagramSocket ssocket;
	private Socket tcpsocket;
	/**
	 * False until the first heartbeat reply; GetMsg then cuts its receive timeout from 100000 ms
	 * to 3000 ms.
	 */
	private boolean passFlag=false;
	public List<String> mChannels = new ArrayList<String>();
	public List<String> mIp = new ArrayList<String>();
	public String public_ip;
	private Intent intent;
	@Override
	public void onCreate() {
		PACKAGE_NAME = getApplicationContext().getPackageName();
	}
	//检测应用服务是否开启
	public void checkin() {
		
		if (null == mRunningService) {
			Log.i(TAG, "checkin():  Starting the SwitchService");
		}
	}
	//停用检测服务
	public void StopService(){
		Log.v("mRunningService", mRunningService+"");
		if (null != mRunningService) {
			// intent is built from mRunningService, the component of the running service.
			intent = new Intent().setComponent(mRunningService);
			stopService(intent);
		}
	}
	//发送广播
	public void sendBroadcast() throws SocketException,
			UnknownHostException {
		TDO ppb = new TDO();
		
		byte[] bytes = ppb.headdata((byte) 0x01, (byte) 0x01, (byte) 0x09,
				(byte) 0x01, 16 + 40, 1, "", ppb.getMacBytes(new WIFIAdmin(
								SwitchApplication.this).GetMacAddress()));
		
				socket = new DatagramSocket(11111);
				socket.setBroadcast(true);
				
				DatagramPacket dp = new DatagramPacket(bytes, bytes.length,
						InetAddress.getByName("255.255.255.255"),9957);
				// The outer loop resumes sending after an interrupt or I/O error, so this method
				// returns only by an unchecked exception.
				while(true)
				{
				try {
					while(true)
					{
					Thread.sleep(1000);
					socket.send(dp);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}  
				}
	}
	//接收广播
	public synchronized void receiveBroadcast() throws IOException {
		byte[] buf = new byte[1024];
		DatagramPacket dp = new DatagramPacket(buf, buf.length);
		WIFIAdmin wa = new WIFIAdmin(SwitchApplication.this);
		wa.Init();
		String myip = wa.intToIp(wa.GetIPAddress());
		String getip;
    	while(true){		
		socket.receive(dp);
		String data = new String(dp.getData(), 0, dp.getLength());
		getip = dp.getAddress() + "";
		getip = getip.substring(1);
		if (!myip.equals(getip)) {
			//报文头校验
			if (((buf[2] == 9)&&(((buf[12])) == '\\')&&(((buf[13])) == 'l')&&(((buf[14])) == '\\')&&(((buf[15])) == 'l')))
			{
				// Bytes 48 to 53 hold the MAC; & 0xFF turns (byte)0xAB into 171, giving "ab"
				// instead of "ffffffab".
				String s0 = concat(Integer.toHexString(buf[48] & 0xFF));
				String s1 = concat(Integer.toHexString(buf[49] & 0xFF));
				String s2 = concat(Integer.toHexString(buf[50] & 0xFF));
				String s3 = concat(Integer.toHexString(buf[51] & 0xFF));
				String s4 = concat(Integer.toHexString(buf[52] & 0xFF));
				String s5 = concat(Integer.toHexString(buf[53] & 0xFF));
				
				if(s0.length() == 1){
					 s0= "0"+s0;	
				   }
				
				String ok = null;
				byte[] buff=new byte[4];
                // Status 0x03 carries an int in bytes 56 to 59: -10000 gives "passerror", -10001
                // "macerror", and any other value leaves ok null, written as "null" in the entry,
                // as does any status besides 0x02 and 0x03.
                if(buf[1]==0x03){
                	for (int i = 0; i < 4; i++) {
						
						buff[i]=buf[56+i];
					}
                    TDO ppb1=new TDO();
                    int key=ppb1.little_bytesToInt(buff);
                	if (key==-10000) {
                		ok="passerror";
					}else if(key==-10001){
                		ok="macerror";
                	} 
                }
				
                else if (buf[1]==0x02) {
				    ok="ok";
				  }
                String f="";
				// True only when bit 0 of buf[56] is set: 0x05 gives "1", 0x04 gives "0".
				if((1|buf[56])==buf[56]){
					f="1";
					Log.v("on_off_size","1");
				}else {
					f="0";
					Log.v("on_off_size","0");
				}
				
				String trmp = s0 + ":" + s1 + ":" + s2 + ":" + s3 + ":" + s4
						+ ":" + s5 + "/" + getip + "/" +ok+"/"+f;
				
				
				// Removes the old entry for this MAC first, so each device appears once with its
				// latest state. Both steps hold the mChannels monitor, as the heartbeat's passes do.
				synchronized (mChannels) {
				removeFoundChannel(s0 + ":" + s1 + ":" + s2 + ":" + s3 + ":" + s4
						+ ":" + s5);
	
				mChannels.add(trmp);
				}
				
		}
	}
    	}
	}
	//字符串处理，对HEX的mac处理
	public String concat(String str){
  		// Pads one hex digit to two, so "5" becomes "05" and MAC strings from different packets
  		// compare equal.
  		if(str.length() == 1){
  			str = "0"+str;
  		}
		return str;
	}
	//心跳处理
	public void heartbeatconnect() throws IOException, InterruptedException {
		// Holds the mChannels monitor for one pass over the list at a time, so discovery can add
		// and remove entries between passes.
			while (true) {
		synchronized (mChannels) {
				String ad[] = new String[100];
				int k=0;
				for (int i = 0; i < mChannels.size(); i++) {
					String[] dd = mChannels.get(i).split("/");
					k++;
					ad[i] = dd[1];
					int m[]=new int[100];
				// m is recreated for each device, so m[i] starts at 0 and every device gets
				// exactly three rounds, each a 1 s sleep plus the receive wait.
				while (m[i]<3) {
					SendMsg(ad[i]);
					GetMsg(i);
					if (controlFlag[i]==false) {
						 errornum[i]++;
					}else {
						 errornum[i]=0;
					}
					
					// After remove(i) the next entry shifts into position i, so its counter is
					// reset here.
					if (errornum[i] >= 3 && mChannels.size()>0) {
						mChannels.remove(i);
						mChannels.notifyAll();
						errornum[i] = 0;
					}
					m[i]++;
					}
				}
			}
		}

	}
	//读取线程-失败则记录
	public void GetMsg(int i) {
		try {
		
		    byte[]  msgR = new byte[256];
		    DatagramPacket rpkt =  new DatagramPacket(msgR,256);
		    if (passFlag==false) {
		    	ssocket.setSoTimeout(100000);
			}else {
				ssocket.setSoTimeout(3000);
			}
			// A timeout throws SocketTimeoutException, an IOException, so it lands in the last
			// catch and marks position i as failed.
			ssocket.receive(rpkt);
		   controlFlag[i]=true;
		   passFlag=true;
		    String responseString = new String(rpkt.getData(), rpkt.getOffset(), rpkt.getLength());
	        ssocket.close();
	        } catch (SocketException e) {
		    	ssocket.close();
		    	controlFlag[i]=false;
	            e.printStackTrace();
	        } catch (UnknownHostException e) {
	        	ssocket.close();
	        	controlFlag[i]=false;
	        	e.printStackTrace();
	        } catch (IOException e) {
	        	ssocket.close();
	        	controlFlag[i]=false;
	        	e.printStackTrace();
	        }   
	}
	
	//发送消息到服务器,心跳包检测-地址查询判定
	public void SendMsg(String ip) {
		try {
			Thread.sleep(1000);
			ssocket =  new DatagramSocket(7777);
			InetAddress serverAddress=InetAddress.getByName(ip);
			String str="服务端网络故障！";
			byte[] data=str.getBytes();
			DatagramPacket ApngPacket=new DatagramPacket(data,data.length,serverAddress,9957);
			
			// Sent to port 9957, the same port the discovery broadcast targets.
			ssocket.send(ApngPacket);
		} catch (SocketException e) {
			Log.d(TAG, "Server未找到服务器");
			e.printStackTrace();
		} catch (UnknownHostException e) {
			Log.d(TAG, "Server未连接到服务器");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d(TAG, "Server消息未发送成功");
			e.printStackTrace();
		} catch (InterruptedException e) {
			Log.d(TAG, "Sleep线程");
			e.printStackTrace();
		}

	}

	public void removelist() {
		this.mChannels.clear();
	}

	public List<String> getFoundChannels() {
		// Returns a new list, so changes the caller makes to it leave mChannels untouched.
		List<String> channels = new ArrayList<String>(mChannels.size());
		for (String channel : mChannels) {
			channels.add(new String(channel));
		}
		return channels;
	}

	// 通信完成后移除对应的channel名称
	public synchronized void removeFoundChannel(String channel) {
		for (int index = 0; index < mChannels.size(); index++) {
			// Compares only the MAC part before the first '/', so a new IP or status still counts
			// as the same device.
			if (mChannels.get(index).split("/")[0].equals(channel)) {
				if (!mChannels.isEmpty()) {
					mChannels.remove(index);
				}
			}
		}
	}

	// 获取IP地址
	public String getIP() {
		WIFIAdmin ADMIN = new WIFIAdmin(SwitchApplication.this);
		ADMIN.Init();
		ipaddress = ADMIN.intToIp(ADMIN.GetIPAddress());
		return ipaddress;
	}
	
	public void writeip(String ip) {
		this.public_ip=ip;
	}
	public String readip() {
		return public_ip;
	}
	
}
