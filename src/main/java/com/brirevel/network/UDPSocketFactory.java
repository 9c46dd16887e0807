/*
 * Receives device broadcasts on a UDP socket and turns each accepted packet into a device MAC,
 * sender IP, result text and status. It keeps the device store in step and hands the result to the
 * registered callback. The constructor binds the socket; setUDPSocketCallback must run before
 * receive for any packet to be parsed, and setSendAddress must run before send. receive handles
 * one packet per call: it copies the bytes into temp, picks a branch by byte 1, adds unknown
 * devices through Alarms (and updates known ones in the second branch), then calls udp_receive.
 * close releases the socket, after which receive and send meet a null socket.
 */
package com.brirevel.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * Listens on UDP port 9957 (Constant.plugLocalPort) with broadcast on, parses device packets and
 * passes them to the callback.
 */
public class UDPSocketFactory {
	/**
	 * Reused for every receive; its 1024-byte buffer caps what one call can read, so a longer
	 * datagram is truncated.
	 */
	private DatagramPacket receivePacket;
	private DatagramPacket sendPacket;
	private DatagramSocket mSocket;
    private Cursor mCursor;
  
	private SocketAddress sendAddress;
	/**
	 * Used both as the receive buffer size and as the limit in send, where data must be shorter
	 * than this.
	 */
	private  int dataLength = 1024;
	private byte[] receiveData = new byte[dataLength];	
	private UDPSocketCallback callback;
	Context context;
	/**
	 * Holds the current packet's received bytes; filled at the start of parsing and reset to null
	 * after the callback.
	 */
	private byte[] temp = null;
	private Alarms alarms=new Alarms();
	
	/**
	 * Set true only while the callback runs for a device not yet stored, then reset, so it never
	 * carries over to the next packet.
	 */
	private boolean newdevice=false;
	public UDPSocketFactory(Context context) throws SocketException {
		this.receivePacket = new DatagramPacket(receiveData, receiveData.length);
		// The port is fixed (9957 unless set), so a second instance in the same process throws a
		// SocketException until the first is closed.
		this.mSocket = new DatagramSocket(com.brirevel.util.Constant.plugLocalPort());		
		this.mSocket.setBroadcast(true);	
		this.context=context;
	}
	
	public void setUDPSocketCallback(UDPSocketCallback callback) {
		this.callback = callback;
	}

	/**
	 * Left-pads a one-character string with "0", so Integer.toHexString of a masked byte always
	 * gives two digits: 0x0A gives "a" then "0a", and 0xFF stays "ff". Longer or empty strings
	 * come back unchanged.
	 */
	public String concat(String a) {
		if(a.length()==1) {
			a = "0" + a;
		}
		return a;
	}
	
	/**
	 * Blocks until one datagram arrives and handles only that one. The store and callback are left
	 * untouched when no callback is set, the packet comes from this device's own Wi-Fi IP, it has
	 * 56 bytes or fewer, or it matches neither branch.
	 */
	public void receive() throws IOException {
		this.mSocket.receive(receivePacket);
		TDO protocolbuilder = new TDO();
		WIFIAdmin wifiAda;
		wifiAda = new WIFIAdmin(this.context);
		wifiAda.Init();		
		String localIp1 =wifiAda.intToIp(wifiAda.GetIPAddress());
		String ipString1 = String.valueOf(receivePacket.getAddress()).substring(1);	
		if(this.callback != null) {
			temp = new byte[receivePacket.getLength()];
			// Only the received length is copied, so stale bytes left in the shared buffer by a
			// longer earlier packet are not seen.
			System.arraycopy(receivePacket.getData(), 0,temp , 0,
					receivePacket.getLength());
			// only packets from other hosts, type 0x09 with the 0x5c 0x6c 0x5c 0x6c marker at offset 12
			if(!localIp1.equals(ipString1)&&temp.length>56){
			// Byte 1 equal to 0x01 selects this branch, and bit 0 of byte 3 must be clear; the
			// device MAC comes from bytes 48..53 in lowercase hex.
			if(temp[2] == 0x09 && temp[1] == 0x01 && (temp[3] & 0x01) == 0 && temp[12] == 0x5c && temp[13] == 0x6c && temp[14] == 0x5c && temp[15] == 0x6c){
				String macAddress0 = concat(Integer.toHexString(temp[48] & 0xFF));
				String macAddress1 = concat(Integer.toHexString(temp[49] & 0xFF));
				String macAddress2 = concat(Integer.toHexString(temp[50] & 0xFF));
				String macAddress3 = concat(Integer.toHexString(temp[51] & 0xFF));
				String macAddress4 = concat(Integer.toHexString(temp[52] & 0xFF));
				String macAddress5 = concat(Integer.toHexString(temp[53] & 0xFF));
				if(macAddress0.length() == 1){
					macAddress0 = "0" + macAddress0;
				}
				String move="0";
				String alarmtype;
				// A packet of exactly 60 bytes sets move to "1"; any other length gives "0".
				if(temp.length==60){
					move="1";
				}else{
					move="0";
				}
				// The test is true when bit 0 of byte 56 is set; in this branch that yields alarm
				// type "0", and a clear bit yields "1".
				if((temp[56]|1)==temp[56]){
					alarmtype="0";
				}else{
					alarmtype="1";
				}
				String c="0";		
				String d="0";
				// Up to 32 name bytes from offset 60 are decoded as UTF-8; unused slots stay zero
				// and end up inside the last space-separated token. c takes the first three
				// characters of the last token and d the first character of the first: "1 kit
				// abcd" gives d="1" and c="abc". Shorter tokens leave the "0" defaults.
				if(temp.length>60){
					byte[] name = new byte[32];
					int nameLength = Math.min(name.length, temp.length - 60);
					for(int i = 0; i < nameLength; i++) {
						name[i] = temp[i + 60];
					}	
					String s = new String(name,"utf-8");
					String[] a=s.split(" ");
					if(a.length > 0) {
						if(a[a.length-1].length() >= 3) {
							c=a[a.length-1].substring(0, 3);
						}
						if(a[0].length() >= 1) {
							d=a[0].substring(0, 1);
						}
					}
					System.out.println("******"+d);
				}
				final String macAdr= macAddress0 + ":" + macAddress1 + ":" + macAddress2 + ":" + macAddress3 + ":" + macAddress4 + ":" + macAddress5;
				String result;
				// When bit 1 of byte 3 is set, bytes 16..21 must match the login MAC or the result
				// is "macerror"; with the bit clear the result is always "ok".
				if((temp[3] & 0x02) == 0x02) {
					String macString0 = concat(Integer.toHexString(temp[16] & 0xFF));
					String macString1 = concat(Integer.toHexString(temp[17] & 0xFF));
					String macString2 = concat(Integer.toHexString(temp[18] & 0xFF));
					String macString3 = concat(Integer.toHexString(temp[19] & 0xFF));
					String macString4 = concat(Integer.toHexString(temp[20] & 0xFF));
					String macString5 = concat(Integer.toHexString(temp[21] & 0xFF));
					if(macString0.length() == 1){
						macString0 = "0" + macString0;
					}
					String macString = macString0 + ":" + macString1 + ":" + macString2 + ":" + macString3 + ":" + macString4 + ":" + macString5;
					// compare the MAC in the packet with the stored login MAC, or the local one if none is stored
					String mac = "1";
					SharedPreferences spf = context.getSharedPreferences("loginSp", Context.MODE_PRIVATE);
					String string = spf.getString("mac", mac);
					mac = string;
					String macAddress = "00:00:00:00:00:00";
					if(macAddress.equals(mac) || mac == null || "1".equals(mac)) {
						String localMacAddressFromIp = GetLocalMac.getLocalMacAddressFromIp(context);
						mac = localMacAddressFromIp;
					}
					// The stored value must use the same lowercase, colon-separated form as
					// macString for this string comparison to succeed.
					if(macString.equals(mac)) {
						result = "ok";
					}else {
						result = "macerror";
					}
				}else {
					result = "ok";
				}
				final String str = macAdr + "/" + ipString1 + "/" + result + "/" + alarmtype;
				final String mydevice=macAddress0 + ":" +macAddress1 + ":" + macAddress2 + ":" + macAddress3 + ":" +macAddress4 + ":" + macAddress5;
				// Status is the two bytes at offsets 6 and 7, converted by TDO.BytesToShort.
				byte[]status=new byte[2];
				for(int i=0;i<2;i++){
					status[i]=this.temp[i+6];
				}
				
				final  short st=protocolbuilder.BytesToShort(status);
				// An unknown MAC is stored only when the status is 0, but newdevice is set for any
				// status, so the callback can report a new device that was not saved.
				if(!alarms.isexists( context.getContentResolver(),mydevice)){
					if(st==0){
					DeviceList device=new DeviceList(mydevice, ipString1,result, st, 0, 0,0,move,"0");
					Alarms.addDevice(context, device);
					}
					newdevice=true;
				}
				this.callback.udp_receive(mydevice, str, newdevice,st,c,d);
				newdevice=false;
				this.temp = null;
				return ;
			  }
			// Byte 1 of 0x02 or 0x03 selects this branch; 0x03 also needs at least 60 bytes so
			// that the result code at 56..59 exists. The byte 3 bit and marker rules match the
			// first branch.
			if(temp[2] == 0x09&&(temp[1]==0x02||(temp[1]==0x03&&temp.length>=60))&&(temp[3] & 0x01) == 0&&temp[12] == 0x5c && temp[13] == 0x6c && temp[14] == 0x5c && temp[15] == 0x6c) {
				String expired = null;
				String macAddress0 = concat(Integer.toHexString(temp[48] & 0xFF));
				String macAddress1 = concat(Integer.toHexString(temp[49] & 0xFF));
				String macAddress2 = concat(Integer.toHexString(temp[50] & 0xFF));
				String macAddress3 = concat(Integer.toHexString(temp[51] & 0xFF));
				String macAddress4 = concat(Integer.toHexString(temp[52] & 0xFF));
				String macAddress5 = concat(Integer.toHexString(temp[53] & 0xFF));
				if(macAddress0.length() == 1){
					macAddress0 = "0" + macAddress0;
				}	

				String move="0";
				if(temp.length==60){
					move="1";
				}else{
					move="0";
				}
				String alarmtype="0";
						// In this branch a set bit 0 of byte 56 gives alarm type "1" and a clear
						// one gives "0".
						if((temp[56]|1)==temp[56]){
					alarmtype="1";
				}else{
					alarmtype="0";
				}
				byte[] code = new byte[4];
				if(temp[1] == 0x03) {
				// result code of the request, little-endian at offset 56
				for(int i = 0; i < 4; i++) {
					code[i] = temp[i + 56];
				}
				int a = TDO.little_bytesToInt(code);
				// Any code other than the three listed, success values included, is reported as
				// "ok".
				if(a == -10000) {
					expired = "passerror";
				}else if(a == -10001) {
					expired = "macerror";
				}else if(a == -10004) {
					expired = "authorityerror";
				}else {
					expired = "ok";
				}
				}else if(temp[1] == 0x02){
					expired="ok";
				}
				String c="0";
				String d="0";
				if(temp.length>60){
					byte[] name = new byte[32];
					int nameLength = Math.min(name.length, temp.length - 60);
					for(int i = 0; i < nameLength; i++) {
						name[i] = temp[i + 60];
					}	
					// There are no length checks here: a token that is too short makes substring
					// throw, and the catch sets d to "-1", while c keeps whatever was assigned
					// before the throw.
					try {
						String s = new String(name,"utf-8");
						String[] a=s.split(" ");
						c=a[a.length-1].substring(0, 3);
						d=a[0].substring(0, 1);
					} catch (Exception e) {
						d="-1";
					}
				}
				final String macAdr = macAddress0 + ":" +macAddress1 + ":" + macAddress2 + ":" + macAddress3 + ":" +macAddress4 + ":" + macAddress5;
				final String str = macAdr + "/" + ipString1 + "/" + expired + "/" + alarmtype;
				final String mydevice = macAddress0 + ":" +macAddress1 + ":" + macAddress2 + ":" + macAddress3 + ":" +macAddress4 + ":" + macAddress5;
				byte[]status=new byte[2];
				for(int i=0;i<2;i++){
					status[i]=this.temp[i+6];
				}
				
				 final  short st=protocolbuilder.BytesToShort(status);
				if(!alarms.isexists( context.getContentResolver(),mydevice)){
					 if(st==0){
					DeviceList device=new DeviceList(mydevice, ipString1,expired, st, 0, 0,0,move,"0");
					Alarms.addDevice(context, device);
					 }
					newdevice=true;
				}else{
					// For a device already stored, its row is fetched and updated; nothing is
					// written when the status is non-zero.
					Cursor cursor=null;
					try {
						 cursor=Alarms.getDevicesaaCursor(context.getContentResolver(),mydevice);
						 DeviceList device;
						 // A 60-byte packet updates only IP, result, status and move; longer
						 // packets also supply time fields and the alarm type.
						 if(temp.length==60 && st == 0){
							 device = new DeviceList(cursor, ipString1,expired, st,move);
							 Alarms.setDevice2(context, device);
						 }else {
							if(st==0) {
						// Bytes 26, 25 and 24 are turned into two hex digits and then parsed as
						// decimal, so 0x23 gives 23. A byte with a digit above 9, such as 0x1a,
						// throws NumberFormatException; the empty catch absorbs it and no update
						// is written.
						int h=Integer.parseInt(concat(Integer.toHexString(temp[26] & 0xFF)));
						int m=Integer.parseInt(concat(Integer.toHexString(temp[25] & 0xFF)));
						int s=Integer.parseInt(concat(Integer.toHexString(temp[24] & 0xFF)));
						  device = new DeviceList(cursor, ipString1,expired, st,h,m,s,move,alarmtype);
						  Alarms.setDevice2(context, device);
							}	
						 }	
					} catch (Exception e) {
					}finally{
						// The cursor is closed on every path, including a failed update.
						if(cursor!=null){
							cursor.close();
						}
					}
				}
				this.callback.udp_receive(mydevice, str, newdevice,st,c,d);
				newdevice=false;
				this.temp = null;
				return;
			}
			}
		}
	}
	
	/**
	 * Must be called before send, because sendAddress stays null until then.
	 */
	public void  setSendAddress(String ip, int port) {
		this.sendAddress = new InetSocketAddress(ip, port);
	}
	
	public void send(byte[] data) throws IOException {
		// Rejects data of 1024 bytes or more with an IOException before the socket is used.
		if(data.length >= this.dataLength) {
			throw new IOException("发送数据包大于限定长度");
		}
		sendPacket = new DatagramPacket(data, data.length, sendAddress);
		mSocket.send(sendPacket);
	}
	
	/**
	 * Disconnects a connected socket before closing it; afterwards mSocket is null, so a second
	 * call does nothing to the socket.
	 */
	public void close() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        if(mSocket != null) {
            if(mSocket.isConnected()) {
            	mSocket.disconnect();
            }
            if(!mSocket.isClosed()) {
            	mSocket.close();
            }			
		}		
		mSocket = null;
	}
	
}
