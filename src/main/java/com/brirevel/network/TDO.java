/*
 * Builds the byte layouts of a device-control and server protocol, and sends raw UDP datagrams.
 * Most device packets begin with a 56-byte local header from headdata followed by a fixed body,
 * and may be wrapped in a 40-byte remote header from remotehead that carries two MAC addresses in
 * a reordered 8-byte form; an int or flag argument picks the bare or the wrapped form. Server
 * packets for login, logout, heartbeat, version and phone info are stacked by buildCMD as
 * service_head (40 bytes), then local_head (56 bytes), then a body, and the instance field serial
 * is written into each service header. Integers are written little-endian through little_intToByte
 * and longToByte, and device facts come from Android services, SharedPreferences and a Phone
 * object.
 */
package com.brirevel.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class TDO {
	public static byte SEND_TYPE=1;
	public static byte RESPONSE_TYPE=2;
	public static byte ERROR_TYPE=3;
	private int VERSION=0X00;
	private int VERSION_TWO=0X02;
	private int DEVICE_TYPE=0X00;
	/**
	 * These four bytes are copied into local_head at offsets 12..15; headdata, sedTCPdown and
	 * sedTCPUP write the same four values from their own literals rather than from this field.
	 */
	private byte[] CHECK_CODE={0X5C,0X6C,0X5C,0X6C};
	
	private byte[] BODY_START={(byte) 0XFE,(byte) 0XF0};
	private byte[] BODY_END={(byte) 0XFE,(byte) 0XF1};
	
	private byte BODY_TYPE=0X01;
	private byte CONTROL_CMD=0X01;
	private byte SELECT_CMD=0X01;
	private byte  FIND_CMD=0X09 ;
	private byte  UPDATE_CMD=0X0A;
	private byte  UPDATE_PROGRESS_CMD=0X0B;
	private byte MODIFY_HOSTNAME_CMD=0X0C;
	private byte REGISTER_CMD=0X51;
	private byte LOGIN_CMD=0X52;
	private byte LOGIN_OUT_CMD=0X53;
	private byte HEARTBEAT_CMD=0X54;
	private byte UPDATE_INFO_CMD=0X56;
	
	/**
	 * Static, so a call to setAppname changes the value for every TDO instance; getAppName encodes
	 * it as the app-id field of the login, version and phone-info packets.
	 */
	private static String appname ="wf5lWSCP";
	
	
	private byte     GETPHONE_INFO=0X57;
	/**
	 * Charset name used for most string fields, such as OS version, account, password, SSID, keys
	 * and the timing repeat text; update_init, sedTCPdown and connect pass "utf-8" literally
	 * instead.
	 */
	private String CODE_TYPE="utf-8";
	/**
	 * Sequence number written at bytes 32..35 of every service_head. It starts at 0 and only
	 * getNull_CMD2_0 assigns it, so later packets built on the same instance carry the last value
	 * it set.
	 */
	private int serial;
	/**
	 * Each branch of the open/close check in SetTimingControlData sets this flag; false makes that
	 * call return a 4-byte zero array instead of a packet.
	 */
	private boolean isuse=true;
	public static void setAppname(String name){
		appname=name;
	}
	public String getAppname(){
		return appname;
	}
	
	/**
	 * Opens a fresh socket for each call and sends buf once to host:port. Every failure (socket
	 * creation, name lookup, send) is printed and swallowed, so the caller cannot tell whether the
	 * datagram left.
	 */
	public void udpsend(byte[] buf, String host, int port){
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
			return;
			
		} 
		InetAddress to = null;
		try {
			to = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			socket.close();
			return;
		}
		
		// The whole array is one datagram; after a send error the method still falls through to
		// close the socket.
		DatagramPacket packet = new DatagramPacket(buf, buf.length, to, port);
		try {
			socket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		socket.close();
	}

	/**
	 * Turns a colon-separated hex MAC string into 6 bytes in written order, so a1:a2:a3:a4:a5:a6
	 * gives a1..a6.
	 */
	public byte[] getMacBytes(String macAdress){
		byte[] mac_byte = new byte[6];
		byte[] macbyte = new byte[6];
		// Fewer than six parts leave trailing zero bytes; more than six throw
		// ArrayIndexOutOfBoundsException, and a part that is not hex throws NumberFormatException.
		String[] macArr = macAdress.split(":");
		for (int i = 0; i < macArr.length; i++) {
			mac_byte[i] = (byte) Integer.parseInt(macArr[i],16);
			macbyte[i]=bytetoint(mac_byte[i]);
		}
		
		return macbyte;
	}
	
	/**
	 * Dotted IPv4 text to 4 bytes in written order, so a.b.c.d gives a, b, c, d; a part above 255
	 * keeps only its low 8 bits, and more than four parts throw.
	 */
	public byte[] getIpBytes(String ip){
		byte[] ip_byte = new byte[4];
		byte[] ipbyte = new byte[4];
		String[] ipArr = ip.split("\\.");
		
		for (int i = 0; i < ipArr.length; i++) {
			
			ip_byte[i] = (byte) Integer.parseInt(ipArr[i]);
			ipbyte[i]=bytetoint(ip_byte[i]);
		}
		
		return ipbyte;
	}
	/**
	 * Little-endian split of i into len bytes: byte j is bits 8j..8j+7, so 0x0A0B0C0D with len 4
	 * gives 0D 0C 0B 0A. The arithmetic shift on the top byte does not matter because the cast
	 * keeps only the low 8 bits.
	 */
	public static byte[] intToByte(int i,int len){
		byte []b  = new byte[len];  
        for (int j=0;j<b.length;j++){  
            int off = j*8;  
            b[j]=(byte)((i&(0xff<<off))>>off);  
        }  
        return b;  
	}

	public byte bytetoint(byte b){
		 int temp=b;
	
		return (byte) ((temp < 0)?(b & 0xff):b); 
	}
	
	
	/**
	 * Parses year-month-day-hour-minute-second text in the default time zone and returns epoch
	 * seconds; null or unparseable text gives 0. Because every field is separated by a hyphen,
	 * unpadded numbers such as a one-digit minute still parse.
	 */
	public long getSecondsFromDate(String str_date){
		if(str_date == null || str_date.trim().equals(" ")){
			return 0;
		}
		
		long seconds =0;
		String format = "yyyy-MM-dd-HH-mm-ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);		
		try {
			Date date = sdf.parse(str_date);
			// Date.getTime is in milliseconds, so the division drops the sub-second part.
			seconds = date.getTime()/1000;
			return seconds;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return seconds;
	}
	
	
	/**
	 * Lays out the 40-byte remote header: optype little-endian at 0..3, fdstmac at 4..11, srcmac
	 * at 12..19, checkcode at 20..27, optpri at 28..31, ProtoType at 32..35 and currlen at 36..39.
	 * The arrays must fit their slots; a longer one spills into the next field or throws.
	 */
	public byte[] remotehead(int optype,byte []fdstmac,byte[] srcmac,byte[] checkcode,int optpri,int ProtoType,int currlen){
		byte[]remotehead=new byte[40];
		TDO tdo=new TDO();
		byte []op=tdo.little_intToByte(optype,4);
		for (int i = 0; i < op.length; i++) {
			remotehead[i]=op[i];
		}
		for (int i = 0; i < fdstmac.length; i++) {
			remotehead[i+4]=fdstmac[i];
		}
		for (int i = 0; i < srcmac.length; i++) {
			remotehead[i+4+8]=srcmac[i];
		}
		for (int i = 0; i < checkcode.length; i++) {
			remotehead[4+8+8+i]=checkcode[i];
		}
		byte[] optac=tdo.little_intToByte(optpri, 4);
		for (int i = 0; i < optac.length; i++) {
			remotehead[i+4+8+8+8]=optac[i];
		}
		byte[] protop=tdo.little_intToByte(ProtoType, 4);
		for (int i = 0; i < protop.length; i++) {
			remotehead[i+4+8+8+8+4]=protop[i];
		}
		byte[] currlenp=tdo.little_intToByte(currlen, 4);
		for (int i = 0; i < currlenp.length; i++) {
			remotehead[i+4+8+8+8+4+4]=currlenp[i];
		}
		return remotehead;
	}
	
	
	/**
	 * Builds a 44-byte packet: a remote header whose currlen field says 44, followed by four bytes
	 * 00 00 00 01.
	 */
	public byte[] seek( String source,String fdst){
		byte[] remoteIp=new byte[4];
		byte[] seek=new byte[44];
		byte[]optype=new byte[8];
		byte []fstmac =new byte[8];
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
		
		int optpri=0;
		int currlen=44;

		byte[] macBytes2 = getMacBytes(fdst);
		// Converts the 6 MAC bytes to the 8-byte header form used throughout this class: reversed
		// MAC, then 01, then 00. For a MAC m0..m5 this gives m5 m4 m3 m2 m1 m0 01 00.
		for (int i = 0; i < 8; i++) {
			if(i==7){
				optype[i]=0;
			}else if(i==6){
				optype[i]=1;
			}else if(i>=0 && i<6){
				optype[i]=macBytes2[5-i];
			}
		}
		
		byte[] macBytes3 = getMacBytes(source);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				fstmac[i]=0;
			}else if(i==6){
				fstmac[i]=1;
			}else if(i>=0 && i<6){
				fstmac[i]=macBytes3[5-i];
			}
		}
		// By position, bytes 0..3 get optpri (0), 4..11 the form of fdst, 12..19 that of source,
		// 20..27 the 8-byte check code, then 0, 0 and 44 fill the three int fields.
		byte[]head=remotehead(optpri, optype, fstmac, checkcode, 0, 0, currlen);
		
		// Only the last of the four trailing bytes is set, so the packet ends 00 00 00 01.
		remoteIp[3]=1;
		
		for (int i = 0; i < 44; i++) {
			if(i<40){
				seek[i]=head[i];
			}else {
				seek[i]=remoteIp[i-40];
			}
		}
		
		
		return seek;
		
	}
	/**
	 * Variant 44-byte header: op at 0..3, two 8-byte MAC fields at 4..19, checkcode at 20..27,
	 * ProtoType at 28..31, rev at 32..35, currlen at 36..39, and a fixed 00 00 00 01 at 40..43.
	 */
	public byte[] remotehead1(int optpri,byte []fdstmac,byte[] srcmac,byte[] checkcode,int ProtoType,int rev, int currlen ){
		byte[]remotehead=new byte[44];
		TDO tdo=new TDO();
		byte []op=tdo.little_intToByte(optpri,4);
		for (int i = 0; i < op.length; i++) {
			remotehead[i]=op[i];
		}
		for (int i = 0; i < fdstmac.length; i++) {
			remotehead[i+4]=fdstmac[i];
		}
		for (int i = 0; i < srcmac.length; i++) {
			remotehead[i+4+8]=srcmac[i];
		}
		for (int i = 0; i < checkcode.length; i++) {
			remotehead[4+8+8+i]=checkcode[i];
		}
		
		byte[] protop=tdo.little_intToByte(ProtoType, 4);
		for (int i = 0; i < protop.length; i++) {
			remotehead[i+4+8+8+8]=protop[i];
		}
		byte[] revp=tdo.little_intToByte(rev, 4);
		for (int i = 0; i < revp.length; i++) {
			remotehead[i+4+8+8+8+4]=revp[i];
		}
		byte[] currlenp=tdo.little_intToByte(currlen, 4);
		for (int i = 0; i < currlenp.length; i++) {
			remotehead[i+4+8+8+8+4+4]=currlenp[i];
		}
		for (int i = 0; i < 4; i++) {
			
			if(i==3){
				remotehead[i+4+8+8+8+4+4+4]=1;
			}else {
				remotehead[i+4+8+8+8+4+4+4]=0;
			}
		}
		return remotehead;
	}
	/**
	 * Packs the 72-byte timing/GPIO body: l as an 8-byte little-endian long at 0..7, then eight
	 * 4-byte little-endian ints at 8..35 in parameter order, att_day at 36..67 and status at
	 * 68..71. Callers in this class place a GPIO number in different int slots, so each caller's
	 * argument order decides the meaning of each slot.
	 */
	public byte[] System_onoff(long l,int advance,int infrared_advance,int attime,int redo_type,int att,int atd,int atw,byte[] att_day,int status){
		byte []system_onoff=new byte[72];
		TDO tdo=new TDO();
		byte []bt=tdo.longToByte(l);
		byte[] adv= tdo.little_intToByte(advance, 4);
		byte[] infrared_adv=tdo.little_intToByte(infrared_advance, 4);
		byte[] att_=tdo.little_intToByte(attime, 4);
		byte[] redo_type_=tdo.little_intToByte(redo_type, 4);
		byte[] att__=tdo.little_intToByte(att, 4);
		byte[] atd_=tdo.little_intToByte(atd, 4);
		byte[] atw_=tdo.little_intToByte(atw, 4);
		byte[] status_=tdo.little_intToByte(status, 4);
		
	
		for (int i = 0; i < system_onoff.length; i++) {
			if(i<8){
				system_onoff[i]=bt[i];
			}else if(i>=8 && i<12){
				system_onoff[i]=adv[i-8];
			}else if(i>=12 && i<16){
				system_onoff[i]=infrared_adv[i-12];
			}else if(i>=16 && i<20){
				system_onoff[i]=att_[i-16];
			}else if(i>=20 && i<24){
				system_onoff[i]=redo_type_[i-20];
			}else if(i>=24 && i<28){
				system_onoff[i]=att__[i-24];
			}else if(i>=28 && i<32){
				system_onoff[i]=atd_[i-28];
			}else if(i>=32 && i<36){
				system_onoff[i]=atw_[i-32];
			}else if(i>=36 && i<68){
				// att_day must hold at least 32 bytes; a shorter array throws
				// ArrayIndexOutOfBoundsException here.
				system_onoff[i]=att_day[i-36];
			}else{
				system_onoff[i]=status_[i-68];
			}
		}
		return system_onoff;
		
		
	}
	
	
	/**
	 * Builds an 82-byte packet: a 40-byte remote header followed by the 42-byte Login body with an
	 * empty id and zero counters. The source MAC field is all zeros and only the destination field
	 * is filled from fdstmac.
	 */
	public byte[] SetLoginServerData(String fdstmac)
	{
		byte[] ls=new byte[82];
		byte[]optype=new byte[8];
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
	
		byte[] macBytes2 = getMacBytes(fdstmac);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				optype[i]=0;
			}else if(i==6){
				optype[i]=1;
			}else if(i>=0 && i<6){
				optype[i]=macBytes2[5-i];
			}
		}
		byte[]srcmac=new byte[8];
			for (int i = 0; i < 8; i++) {
					srcmac[i]=0;
		
		}
		
		// Bytes 00 00 01 00 read little-endian give 0x00010000 (65536), which becomes the first
		// int of the remote header.
		byte []command=new byte[4];
		for (int i = 0; i < 4; i++) {
		if(i==0){
			command[i]=0;
		}else if(i==1){
			command[i]=0;
		}else if(i==2){
			command[i]=1;
		}else if(i==3){
			command[i]=0;
		}
		}
		
		int protoType=0X64;
		int c=little_bytesToInt(command);
		// 100 (0x64) goes into the ProtoType slot at 32..35, and 82 into the length slot, matching
		// the final array size.
		byte []ha=remotehead(c, optype, srcmac, checkcode, 0,protoType,82);
		byte[] login=Login("", 0, 0);
		for (int i = 0; i < 82; i++) {
			if(i<40){
				ls[i]=ha[i];
			}else{
				ls[i]=login[i-40];
			}
		}
		return ls;
		
	}
	
	/**
	 * Returns a find request for the device whose MAC is fdstmac: the bare 56-byte local header
	 * when istrue is 0, otherwise that header behind a 40-byte remote header, 96 bytes in all.
	 */
	public byte[] SetFindSwitchFromService(String fdstmac ,String fstmac ,int istrue)
	{
	
		byte[]fv=new byte[96];
		
		byte[]optype=new byte[8];
		byte []fstmac_byte =new byte[8];
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
		TDO tdo=new TDO();
		byte[] macBytes1 = tdo.getMacBytes(fdstmac);
		

		// Message type 1, device type 1, operate code 9, operate way 1, header length 56 and
		// design length 1; the packet has no body, so the length field equals the header size.
		byte[]f=tdo.headdata((byte)1, (byte)1, (byte)9, (byte)1,56,1,"",macBytes1);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				optype[i]=0;
			}else if(i==6){
				optype[i]=1;
			}else if(i>=0 && i<6){
				optype[i]=macBytes1[5-i];
			}
		}
		
		byte[] macBytes2 = tdo.getMacBytes(fstmac);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				fstmac_byte[i]=0;
			}else if(i==6){
				fstmac_byte[i]=1;
			}else if(i>=0 && i<6){
				fstmac_byte[i]=macBytes2[5-i];
			}
		}
		
		// The destination field comes from fdstmac and the source field from fstmac, and 96 is
		// written as the total length.
		byte[]head=tdo.remotehead(0, optype, fstmac_byte, checkcode, 0,0, 96);
		for (int i = 0; i < 96; i++) {
			if(i<40){
				fv[i]=head[i];
			}else{
				fv[i]=f[i-40];
			}
		}
		if(istrue==0){
			return f;
		}else{
			return fv;
		}
		
		
	}
	
	/**
	 * Same construction as SetFindSwitchFromService except that the design-length field is 3 and
	 * index chooses the form: 0 gives the bare 56-byte header, anything else the 96-byte wrapped
	 * packet.
	 */
	public byte[]ListItemIntent(String fisrc,String fidst,int index,int type){
		byte[]fv=new byte[96];
		byte[]optype=new byte[8];
		byte []fstmac_byte =new byte[8];
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
		TDO tdo=new TDO();
		byte[] macBytes5 = tdo.getMacBytes(fisrc);
		byte[]f=tdo.headdata((byte)1, (byte)1, (byte)9, (byte)1,56,3,"",macBytes5);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				optype[i]=0;
			}else if(i==6){
				optype[i]=1;
			}else if(i>=0 && i<6){
				optype[i]=macBytes5[5-i];
			}
		}
		
		byte[] macBytes3 = tdo.getMacBytes(fidst);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				fstmac_byte[i]=0;
			}else if(i==6){
				fstmac_byte[i]=1;
			}else if(i>=0 && i<6){
				fstmac_byte[i]=macBytes3[5-i];
			}
		}
		
		byte[]head=tdo.remotehead(0, optype, fstmac_byte, checkcode, 0,0, 96);
		for (int i = 0; i < 96; i++) {
			if(i<40){
				fv[i]=head[i];
			}else{
				fv[i]=f[i-40];
			}
		}
	
		if(index==0){
			return f;
		}else{
			return fv;
		}
	}
	/**
	 * Bare 56-byte find header for one MAC, with no remote header.
	 */
	public byte[] SetFindSwitch(String fdstmac )
	{
		  byte[] macBytes = getMacBytes(fdstmac);
		byte[]f=headdata((byte)1, (byte)1, (byte)9, (byte)1,56,1,"",macBytes);
		return f;
	}
	
	/**
	 * Sends the phone's clock to a switch: a 64-byte local packet (56-byte header with operate
	 * code 7, then 8 time bytes), or, when istrue is not 0, the same behind a 40-byte remote
	 * header for 104 bytes.
	 */
	public byte[] SetPhoneTimeToSwitch(int istrue,String srcsmac,String fdstmac)
	{
	
		byte[] p=new byte[64];
		byte[] t=new byte[104];
		byte[]optype=new byte[8];
		byte []fstmac =new byte[8];
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
		byte[] macBytes2 = getMacBytes(fdstmac);
		byte[]f=headdata((byte)1, (byte)1, (byte)7, (byte)1,64,1,"",macBytes2);

		Time time = new Time("Asia/Shanghai");
		time.set(System.currentTimeMillis());
		   int year=time.year;
		   int month=time.month+1;
		   int day=time.monthDay;
		   int hour=time.hour;
		   int minute=time.minute;
		   int sec=time.second;
		
		   // Current time rounded down to a whole second but still in milliseconds; for example
		   // 1234567 becomes 1234000.
		   long  sj =System.currentTimeMillis()/1000*1000;
		  
		   String strTime=""+year+""+month+""+day+""+hour+""+minute+""+sec;
		   
		// cs_time writes the long as 8 little-endian bytes, which become bytes 56..63 of p.
		byte[] z=cs_time(sj);
		for (int i = 0; i < 64; i++) {
			if(i<56){
				p[i]=f[i];
			}else{
				p[i]=z[i-56];
			}
		}
		for (int i = 0; i < 8; i++) {
			if(i==7){
				optype[i]=0;
			}else if(i==6){
				optype[i]=1;
			}else if(i>=0 && i<6){
				optype[i]=macBytes2[5-i];
			}
		}
		
		byte[] macBytes3 = getMacBytes(srcsmac);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				fstmac[i]=0;
			}else if(i==6){
				fstmac[i]=1;
			}else if(i>=0 && i<6){
				fstmac[i]=macBytes3[5-i];
			}
		}
		
		// Destination field from fdstmac, source field from srcsmac, total length 104.
		byte[]head=remotehead(0, optype, fstmac, checkcode, 0,0, 104);
		for (int i = 0; i < 104; i++) {
			if(i<40){
				t[i]=head[i];
			}else{
				t[i]=p[i-40];
			}
		}
		
		
	if(istrue==0){
		return p;
	}else{
		return t;
	}
		
	}
	
	
	/**
	 * Builds the authority packet: 56-byte header (operate code 16, length 72) plus the 16-byte
	 * body from authoritydata. callType 0 returns those 72 bytes; any other value prefixes a
	 * 40-byte remote header for 112 bytes.
	 */
	public byte[] SetAuthorityData(int userid,int authtimeout,int callType,
			String gatewayId
			,String fisrcmac,
			String fdstmac
			)
	{
	
		byte[] p=new byte[72];
		byte[] h=new byte[8];
		byte[] AuthorityData=new byte[112];
		byte[]optype=new byte[8];
		byte []fstmac =new byte[8];
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
	
		TDO tdo=new TDO();
		
		byte[] macBytes = tdo.getMacBytes(fisrcmac);
		byte[] macBytes2 = tdo.getMacBytes(fdstmac);
		
		// The user field is fdstmac in written order, not reversed, padded with two zero bytes to
		// 8.
		for (int i = 0; i < 8; i++) {
			if(i<6){
				h[i]=macBytes2[i];
			}else{
				h[i]=0;
			}
		}
		
		
		byte[]f=tdo.headdata((byte)1, (byte)1, (byte)16, (byte)1,72,1,"",macBytes);
		
		byte[] ff=authoritydata(userid, authtimeout,h );
		
		
		for (int i = 0; i < 72; i++) {
			if(i<56){
				p[i]=f[i];
			}else{
				p[i]=ff[i-56];
			}
		}
		for (int i = 0; i < 8; i++) {
			if(i==7){
				optype[i]=0;
			}else if(i==6){
				optype[i]=1;
			}else if(i>=0 && i<6){
				optype[i]=macBytes[5-i];
			}
		}
		
		byte[] m = tdo.getMacBytes(gatewayId);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				fstmac[i]=0;
			}else if(i==6){
				fstmac[i]=1;
			}else if(i>=0 && i<6){
				fstmac[i]=m[5-i];
			}
		}
		
		
		// In the remote header, bytes 4..11 carry the form of fisrcmac and 12..19 that of
		// gatewayId.
		byte[]head=tdo.remotehead(0, optype, fstmac, checkcode, 0,0, 112);
		// Rebuilds the same content as p behind the remote header: 40 header bytes, then 56 from
		// f, then 16 from ff.
		for (int i = 0; i < 112; i++) {
			if(i<40){
				AuthorityData[i]=head[i];
			}else if(i>=40 && i<96){
				AuthorityData[i]=f[i-40];
			}else{
				AuthorityData[i]=ff[i-96];
			}
		}
		if(callType==0){
			return p;
		}else{
			return AuthorityData;
		}
	}
	
	
/**
 * 16-byte authority body: authtimeout little-endian at 0..3, the 8-byte user field at 4..11,
 * userid little-endian at 12..15. user must hold at least 8 bytes.
 */
private byte[] authoritydata(int userid,int authtimeout,byte[] user){
		
		byte[] p=new byte[16];
		byte[] userId=little_intToByte(userid,4);
		byte[] t= little_intToByte(authtimeout, 4);
		
		for (int i = 0; i < 16; i++) {
			if(i<4){
				p[i]=t[i];
			}else if(i>=4 && i<12){
				p[i]=user[i-4];
			}else {
				p[i]=userId[i-12];
			}
		}
		
		return p;
		
	}
		/**
		 * Query packet with operate code 3: the 56-byte header built from fstmac when isTrue is 0,
		 * otherwise 96 bytes with a remote header whose destination field comes from fstmac and
		 * source field from fdstmac.
		 */
		public byte[] WriteQuerySwitchData(int isTrue,String fdstmac,String fstmac){

			byte[] ls=new byte[96];
			byte[]optype=new byte[8];
			byte []fstmac_byte =new byte[8];
			byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
		
			byte[] macBytes2 = getMacBytes(fstmac);
			byte[]f=headdata((byte)1, (byte)1, (byte)0x03, (byte)1,56,1,"",macBytes2);
			
			for (int i = 0; i < 8; i++) {
				if(i==7){
					optype[i]=0;
				}else if(i==6){
					optype[i]=1;
				}else if(i>=0 && i<6){
					optype[i]=macBytes2[5-i];
				}
			}
			byte[] macBytes3 = getMacBytes(fdstmac);
			for (int i = 0; i < 8; i++) {
				if(i==7){
					fstmac_byte[i]=0;
				}else if(i==6){
					fstmac_byte[i]=1;
				}else if(i>=0 && i<6){
					fstmac_byte[i]=macBytes3[5-i];
				}
			}
			byte[]head=remotehead(0, optype, fstmac_byte, checkcode, 0,0, 96);
			for (int i = 0; i < 96; i++) {
				if(i<40){
					ls[i]=head[i];
				}else{
					ls[i]=f[i-40];
				}
			}
			
			
			if(isTrue==0){
				return f;
			}else{
				return ls;
			}
		}
		/**
		 * Builds a timing-delete packet for one GPIO: a 128-byte local packet (56-byte header,
		 * operate code 1, then the 72-byte System_onoff body), or 168 bytes with a remote header
		 * when isTrue is not 0.
		 */
		public byte[] DeleteTimingControlData(int gpioNUm,int isTrue,String gatewayId,String fisrcmac){
			byte[] bc=new byte[128];
			byte[] system_onoff=new byte[168];
			byte[]optype=new byte[8];
			byte []fstmac =new byte[8];
			byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
			
			byte[] bytes = new byte[32];
			
			
			byte[] macBytes = getMacBytes(fisrcmac);
			byte[]head=headdata((byte)1, (byte)1, (byte)1, (byte)1,128,1,"",macBytes);
			// By System_onoff's layout, gpioNUm lands at bytes 16..19 of the body, 3 at 20..23 and
			// 2 in the status slot at 68..71; the 32 repeat bytes are zeros.
			byte[] ivanZhouTime=System_onoff(1, 1, 1, gpioNUm, 3, 1, 1, 0, bytes,2 );
			for (int i = 0; i < 128; i++) {
				if(i<56){
					bc[i]=head[i];
				}else{
					bc[i]=ivanZhouTime[i-56];
				}
			}
			
			for (int i = 0; i < 8; i++) {
				if(i==7){
					optype[i]=0;
				}else if(i==6){
					optype[i]=1;
				}else if(i>=0 && i<6){
					optype[i]=macBytes[5-i];
				}
			}
			
			byte[] macBytes2 = getMacBytes(gatewayId);
			for (int i = 0; i < 8; i++) {
				if(i==7){
					fstmac[i]=0;
				}else if(i==6){
					fstmac[i]=1;
				}else if(i>=0 && i<6){
					fstmac[i]=macBytes2[5-i];
				}
			}
			
			byte[]hea=remotehead(0, optype, fstmac, checkcode, 0,0, 168);
			for (int i = 0; i < 168; i++) {
				if(i<40){
					system_onoff[i]=hea[i];
				}else if(i>=40 && i<96){
					system_onoff[i]=head[i-40];
				}else{
					system_onoff[i]=ivanZhouTime[i-96];
				}
			}
			if(isTrue==0){
				return bc;
			}else{
				return system_onoff;
			}

		}
	
	
	/**
	 * Builds a timed on/off packet for one GPIO from today's open and close times. It works out
	 * how long the on period lasts and how many seconds until the first event, then packs these
	 * with the repeat text and flags into a System_onoff body behind a 56-byte header (128 bytes),
	 * and optionally behind a remote header (168 bytes).
	 */
	public byte[] SetTimingControlData(Context c,int gpioNUm,int goOpenTime,boolean isOpena,
			int openHour,int openMinute,boolean isClose,int closeHour,
			int closeMinute,String repeatindicr,int timeout,int callType,String gatewayId
			){
		byte[] t=new byte[4];
		byte[] TimingData=new byte[128];
		// The year, month and day come from the default time zone, as does getSecondsFromDate, so
		// openSeconds and closeSeconds are today's local times as epoch seconds.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar. MONTH )+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
			
		
				Time time = new Time("Asia/Shanghai");
				time.set(System.currentTimeMillis());
				   int years=time.year;
				   int months=time.month+1;
				   int days=time.monthDay;
				   int hours=time.hour;
				   int minutes=time.minute;
				   int sec=time.second;
				   System.out.println("5555555555"+hours+"66666666"+minutes);
				   // Current epoch seconds, compared against the open and close times below.
				   long  sj =System.currentTimeMillis()/1000;
				  
				  Settings.System.getString(c.getContentResolver(), Settings.System.TIME_12_24);
				  
				  // Seconds are fixed at 0; for example an open time of 8:05 gives the text
				  // year-month-day-8-5-0.
				  String openTime=year+"-"+month+"-"+day+"-"+openHour+"-"+openMinute+"-"+0;
				  String closeTime=year+"-"+month+"-"+day+"-"+closeHour+"-"+closeMinute+"-"+0;
				  
				long closeSeconds=getSecondsFromDate(closeTime);
				long openSeconds=getSecondsFromDate(openTime);
				
				int ximenzimadeshijian2 = 0;
				long EID2=0;
				int att2 =0;
			
				// With both times set, the on period is close minus open. For open 8:00, close
				// 18:00 and now 20:00 that is 36000 seconds, and the wait to open is -43200 +
				// 86400 = 43200 seconds.
				if(isOpena==true&&isClose==true){
					this.isuse=true;
					// When open is later than close, for example open 22:00 and close 6:00, the
					// else branch stores the 57600-second gap and counts down to close instead,
					// with att2 = 0.
					if(openSeconds<=closeSeconds){
						ximenzimadeshijian2=(int) (closeSeconds-openSeconds);
						if(ximenzimadeshijian2<0)
						{
							ximenzimadeshijian2=-ximenzimadeshijian2;
						}
					
						EID2=openSeconds-sj;
						if(EID2<0){
							// A time that has already passed today is moved one day ahead; only
							// one day is added, so the wait stays in 0..86399 for times within
							// today.
							EID2+=86400;
						}
						att2=1;
					}else{
						ximenzimadeshijian2=(int) (closeSeconds-openSeconds);
						if(ximenzimadeshijian2<0)
						{
							ximenzimadeshijian2=-ximenzimadeshijian2;
						}
						EID2=closeSeconds-sj;
						if(EID2<0){
							EID2+=86400;
						}
						att2=0;
					}
				}else if(isOpena==true&&isClose==false){
					this.isuse=true;
					long EID_TEST=openSeconds-sj;
						if(EID_TEST<0){
							EID_TEST+=86400;
						}
					EID2=EID_TEST;
					att2=1;
				}else if(isOpena==false&&isClose==true){
					this.isuse=true;
					long EID_TEST=closeSeconds-sj;
						if(EID_TEST<0){
							EID_TEST+=86400;
						}
					
					EID2=EID_TEST;
					att2=0;
				}else{
					// With neither time enabled the packet is not built; the flag makes the method
					// return the 4-byte zero array t.
					this.isuse=false;
				}
				
				int ivanZhoutime=0;
				// Any goOpenTime other than 0 or 255 sets one day (86400 seconds) in the third int
				// slot of the body.
				if(goOpenTime !=0&&goOpenTime !=255){
				ivanZhoutime=86400;
				
				}
				
				TDO tdo=new TDO();
				
				WIFIAdmin w= new  WIFIAdmin(c);
				
				w.Init();
				SharedPreferences spf = c.getSharedPreferences("loginSp", 0);

				// The saved MAC is used unless it is missing, the all-zero MAC or the default "1",
				// in which case GetLocalMac supplies one.
				String mac = spf.getString("mac", "1");
				
				if ("00:00:00:00:00:00".equals(mac)||mac==null||"1".equals(mac)) {
					mac = GetLocalMac.getLocalMacAddressFromIp(c);
				}

				byte[] macBytes2 = tdo.getMacBytes(mac);
				
				byte[] head=tdo.headdata((byte)1, (byte)1, (byte)1, (byte)1, 128, 1, "", macBytes2);
				
				byte[] isysOnoff=new byte[32];
				byte[] sourceBytes=new byte[32];
				
				// The repeat text is UTF-8 encoded into a 32-byte zero-filled field; longer text
				// is cut at 32 bytes and shorter text is padded with zeros.
				if(repeatindicr!=null){
					try {
						sourceBytes=repeatindicr.getBytes(CODE_TYPE);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < 32; i++) {
					isysOnoff[i]=0;
				}
			
				if(sourceBytes.length>=32)
				{
					for (int i = 0; i < 32; i++) {
						isysOnoff[i]=sourceBytes[i];
					}
				}else{
					for (int i = 0; i < sourceBytes.length; i++) {
						isysOnoff[i]=sourceBytes[i];
					}
				}
				
				int xiakaimen=0;
				int xiaguanmen=0;
				// goOpenTime 255 gives 1 in the second slot, and any other value gives -1, written
				// as FF FF FF FF.
				if(goOpenTime==255){
					xiakaimen=1;
				}else{
					xiakaimen=-1;
				}
			
				// goOpenTime 0 becomes 255 in the sixth slot; any other value is copied unchanged.
				if(goOpenTime ==0){
					xiaguanmen=255;
				}else{
					xiaguanmen=goOpenTime;
				}
				int status  = 0;
				// timeout 1 gives status 0, and any other value gives 1.
				if(timeout==1){
					status = 0;
				}else{
					status = 1;
				}
				// Body layout: EID2 at 0..7, the two goOpenTime-derived ints at 8..15, gpioNUm at
				// 16..19, att2 at 20..23, xiaguanmen at 24..27, 0 at 28..31, the on period at
				// 32..35, the repeat text at 36..67 and status at 68..71.
				byte[] ivanZhouTime=tdo.System_onoff(EID2, xiakaimen, ivanZhoutime, gpioNUm , att2, xiaguanmen, 0, ximenzimadeshijian2 , isysOnoff, status);
				for (int i = 0; i < 128; i++) {
					if(i<56){
						TimingData[i]=head[i];
					}else{
						TimingData[i]=ivanZhouTime[i-56];
					}
				}
				
				
				byte[] localip=new byte[168];
				byte[]optype=new byte[8];
				byte []fstmac =new byte[8];
				byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
				
				
				for (int i = 0; i < 8; i++) {
					if(i==7){
						optype[i]=0;
					}else if(i==6){
						optype[i]=1;
					}else if(i>=0 && i<6){
						optype[i]=macBytes2[5-i];
					}
				}
				
				byte[] macBytes = tdo.getMacBytes(gatewayId);
				for (int i = 0; i < 8; i++) {
					if(i==7){
						fstmac[i]=0;
					}else if(i==6){
						fstmac[i]=1;
					}else if(i>=0 && i<6){
						fstmac[i]=macBytes[5-i];
					}
				}
				
				// Destination field from the phone MAC, source field from gatewayId, total 168 =
				// 40 + 128.
				byte[]hea=tdo.remotehead(0, optype, fstmac, checkcode, 0,0, 168);
				for (int i = 0; i < 168; i++) {
					if(i<40){
						localip[i]=hea[i];
					}else{
						localip[i]=TimingData[i-40];
					}
				}
				
				
				// isuse was set by the branch above during this same call, so it reflects only
				// this call's arguments.
				if(isuse){
					if(callType==0){
						return TimingData;
					}else{
						
						return localip;
					}
				}else{
					return t;
				}
				
				
			
	}
	
	/**
	 * Lock packet: 56-byte header (operate code 6, length 62) plus 6 lock bytes, which are
	 * fisrcmac in written order when openCheck is set and zeros otherwise. lockTange 0 returns the
	 * 62 bytes; anything else wraps them in a remote header for 102.
	 */
	public byte[] SetLockData(boolean openCheck,int lockTange,String gatewayId ,String fisrcmac ){
		
		byte[] lockdata_=	new byte[6];
		byte[] lockdata=new byte[6];
		
		byte[] LockData=new byte[62];
		byte[] LockData_=new byte[102];
		
		byte[]optype=new byte[8];
		byte []fstmac =new byte[8];
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
	
		TDO tdo=new TDO();
		
		byte[] macBytes2 = tdo.getMacBytes(fisrcmac);
		byte[] macBytes3 = tdo.getMacBytes(fisrcmac);
		for (int i = 0; i < 6; i++) {
			lockdata[i]=0;
		}
		
		
		byte[]h=tdo.headdata((byte)1, (byte)1, (byte)0x06, (byte)1,62,1,"",macBytes2);
		
		if(openCheck){
			for (int i = 0; i < 6; i++) {
				lockdata_[i]=macBytes2[i];
			}
		}else{
			for (int i = 0; i < 6; i++) {
				lockdata_[i]=lockdata[i];
			}
		}

		for (int i = 0; i < 62; i++) {
			if((i>=0 && i<56)){
				LockData[i]=h[i];
			}
			else{
				LockData[i]=lockdata_[i-56];
			}
		}
		
		for (int i = 0; i < 6; i++) {
			lockdata[i]=0;
		}
		
	
		
		for (int i = 0; i < 8; i++) {
			if(i==7){
				optype[i]=0;
			}else if(i==6){
				optype[i]=1;
			}else if(i>=0 && i<6){
				optype[i]=macBytes3[5-i];
			}
		}
		
		byte[] macBytes4 = tdo.getMacBytes(gatewayId);
		for (int i = 0; i < 8; i++) {
			if(i==7){
				fstmac[i]=0;
			}else if(i==6){
				fstmac[i]=1;
			}else if(i>=0 && i<6){
				fstmac[i]=macBytes4[5-i];
			}
		}
		
		
		// Destination field from fisrcmac, source field from gatewayId.
		byte[]head=tdo.remotehead(0, optype, fstmac, checkcode, 0,0, 102);
		for (int i = 0; i < 102; i++) {
			if(i<40){
				LockData_[i]=head[i];
			}else{
				LockData_[i]=LockData[i-40];
			}
		}
		
				if(lockTange==0){
					return LockData;
				}else{
					
					return LockData_;
				}
				
				
			
	}
	
	
	/**
	 * GPIO switch packet built like DeleteTimingControlData: 128 bytes, or 168 with a remote
	 * header when lockTange is not 0.
	 */
	public byte[] SetGPIOData(int gpionum,int lockTange,String gatewayId ,String fisrcmac ){
	
		byte[] bc=new byte[128];
		byte[] system_onoff=new byte[168];
		byte[]optype=new byte[8];
		byte []fstmac =new byte[8];
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
		
		TDO tdo=new TDO();
	
		byte[] bytes = new byte[32];
		
		
		byte[] macBytes = tdo.getMacBytes(fisrcmac);
		byte[]head=tdo.headdata((byte)1, (byte)1, (byte)1, (byte)1,128,1,"",macBytes);
		// Here gpionum goes into the fifth argument, so it lands at bytes 20..23 of the body, and
		// the second slot holds 1; every other field is zero.
		byte[] ivanZhouTime=tdo.System_onoff(0, 1, 0, 0 , gpionum , 0, 0, 0, bytes,0 );
		for (int i = 0; i < 128; i++) {
			if(i<56){
				bc[i]=head[i];
			}else{
				bc[i]=ivanZhouTime[i-56];
			}
		}
		
		for (int i = 0; i < 8; i++) {
			if(i==7){
				optype[i]=0;
			}else if(i==6){
				optype[i]=1;
			}else if(i>=0 && i<6){
				optype[i]=macBytes[5-i];
			}
		}
		
		byte[] macBytes2 = tdo.getMacBytes(gatewayId);
		
		for (int i = 0; i < 8; i++) {
			if(i==7){
				fstmac[i]=0;
			}else if(i==6){
				fstmac[i]=1;
			}else if(i>=0 && i<6){
				fstmac[i]=macBytes2[5-i];
			
			}
		}
		
		byte[]hea=tdo.remotehead(0, optype, fstmac, checkcode, 0,0, 168);
		for (int i = 0; i < 168; i++) {
			if(i<40){
				system_onoff[i]=hea[i];
			}else if(i>=40 && i<96){
				system_onoff[i]=head[i-40];
			}else{
				system_onoff[i]=ivanZhouTime[i-96];
			}
		}
		
		if(lockTange==0){
			return bc;
		}else{
			
			return system_onoff;
		}
		
		
	}

	/**
	 * 42-byte login body: id bytes at 0..31 zero-padded, sn little-endian at 32..35, logoutTimeout
	 * at 36..41.
	 */
	public byte[] Login(String id,int sn,int logoutTimeout)
	{
		
		byte[] d=new byte[42];
		byte[] b=new byte[32];
	
		for (int i = 0; i < 32; i++) {
			b[i]=0;
		}
		// Uses the platform default charset; an id longer than 32 encoded bytes throws
		// ArrayIndexOutOfBoundsException.
		byte[] bytes1 = id.getBytes();
		for (int i = 0; i < bytes1.length; i++) {
			b[i]=bytes1[i];
		}
		for (int i = 0; i < 32; i++) {
			d[i]=b[i];
		}
		byte[] bytes = little_intToByte(sn, 4);
		for (int i = 0; i < bytes.length; i++) {
			d[i+32]=bytes[i];
		}
		
		// With byteNum 6 the converter fills only the first four bytes, so bytes 40 and 41 stay
		// zero.
		byte[] bytes2 = little_intToByte(logoutTimeout, 6);
		for (int i = 0; i < bytes2.length; i++) {
			d[i+32+4]=bytes2[i];
		}
		
		return d;
	}
	/**
	 * Builds the 56-byte local header: type, device type, operate code and operate way at 0..3,
	 * headerLength at 4..7, designHeaderLength at 8..11, check code at 12..15, zeros at 16..47,
	 * and originateAddress at 48..55.
	 */
	public byte[] headdata(byte messageType,
			byte deviceType,
			byte operateCode,
			byte operateWay,
			int headerLength,
			int designHeaderLength,
			String packLength,
			byte[] originateAddress
	){
		
		byte[] headernull=new byte[56];
		byte []extend = new byte[32];
		byte []source=new byte[8];
	
		headernull[0]=messageType;
		headernull[1]=deviceType;
		headernull[2]=operateCode;
		headernull[3]=operateWay;
		
		for (int i = 0; i < 32; i++) {
			extend[i]=0;
		}
		
		for (int i = 0; i < 8; i++) {
			source[i]=0;
		}
		// headerLength is the full local packet size given by the caller (for example 128 for a
		// timing packet), not the header's own 56 bytes.
		byte[] bytes = little_intToByte(headerLength, 4);
		
		for (int i = 0; i < 4; i++) {
			headernull[4+i]=bytes[i];
		}
		byte[] bytes2 = little_intToByte(designHeaderLength, 4);
		
		for (int i = 0; i < 4; i++) {
			headernull[4+4+i]=bytes2[i];
		}
		byte []checkcode = {0X5c,0X6c,0X5c,0X6c};
		for (int i = 0; i < 4; i++) {
			headernull[8+4+i]=checkcode[i];
		}
		TDO tdo=new TDO();
		 tdo.GetMD5(packLength).getBytes();
		 
		 // the 32 bytes after the check code stay zero
		 for (int i = 0; i < 32; i++) {
				headernull[12+4+i]=0;
		}

		
		// originateAddress may hold up to 8 bytes; a 6-byte MAC leaves bytes 54 and 55 zero, and
		// more than 8 throws.
		for (int i = 0; i < originateAddress.length; i++) {
			source[i]=originateAddress[i];
		}
		for (int i = 0; i < 8; i++) {
			headernull[16+32+i]=source[i];
		}
		return headernull;
	}
	
	/**
	 * Builds an update-init packet whose size depends on the path: 72 fixed bytes plus urlpath in
	 * UTF-8 with a trailing NUL. For the path "a/b" that is 4 bytes, so init is 76 bytes and that
	 * is also the header's length field.
	 */
	public byte[] update_init(String serverip,
			int serverport,
			int serverType,
			String urlpath,
			String userMac){

		byte[] headernull=new byte[4];
		TDO tdo=new TDO();
		byte[] ip=tdo.getIpBytes(serverip);
		byte []port=tdo.little_intToByte(serverport, 2);
		byte [] sty = tdo.little_intToByte(serverType, 2);
		
		for (int i = 0; i < 4; i++) {
			headernull[i]=0;
		}
	
		// The NUL terminator is appended before encoding, so the receiver gets a C-style string
		// and its byte counts in the length.
		urlpath=urlpath+'\0';	
		byte[] f=null;
		if(urlpath!=null){
			try {
				f=urlpath.getBytes("utf-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	
		int updateLen=72+f.length;
		byte[] init=new byte[updateLen];
		byte[]data=tdo.headdata((byte)1, (byte)1, (byte)10, (byte)1,init.length,1,"",tdo.getMacBytes(userMac));
		// Body layout after the header: server IP at 56..59, port little-endian at 60..61, server
		// type at 62..63, zeros at 64..71, then the path bytes.
		for (int i = 0; i < init.length; i++) {
			if(i<56){
				init[i]=data[i];
			}else if(i>=56 && i<56+4){
				init[i]=ip[i-56];
			}else if(i>=56+4 && i<56+4+2){
				init[i]=port[i-60];
			}else if(i>=56+4+2 && i<56+4+2+2){
				init[i]=sty[i-62];
			}else if(i>=56+4+2+2 && i<56+4+2+2+4){
				init[i]=headernull[i-64];
			}else if(i>=56+4+2+2+4 && i<56+4+2+2+4+4){
				init[i]=0;
			}else if(i>=56+4+2+2+4+4 && i<init.length){
				init[i]=f[i-72];
			}
		}
		
		System.out.println("");
		System.out.println("local_init_len="+init.length);
		return init;
	}
	
	/**
	 * Four-byte little-endian form of amount, for example 0x01020304 gives 04 03 02 01.
	 */
	public byte[] little_intToByte(int amount){  
	    byte[] buffer = new byte[4];  
	    buffer[3] = (byte) (amount >> 24 & 0xFF);  
	    buffer[2] = (byte) (amount >> 16 & 0xFF);  
	    buffer[1] = (byte) (amount >> 8 & 0xFF);  
	    buffer[0] = (byte) (amount & 0xFF);  
	    return buffer;  
	} 
	
	/**
	 * Reads bytes[0..3] as a little-endian int; the masks stop sign extension of each byte, so
	 * {FF,00,00,00} gives 255, not -1.
	 */
	public int bytesToInt(byte[] bytes){
		
		int temp=bytes[0]&0xFF|bytes[1]<<8&0xFF00|bytes[2]<<16&0xFF0000;
		int addr=temp|bytes[3]<<24&0xFF000000;
		return addr;  
		
	}

	public byte[] cs_time( long time){
		 TDO tdo=new TDO(); 
		byte[] buffer= tdo.longToByte(time);
		return buffer;  
	}
	
	/**
	 * Little-endian encoder: byteNum 1 keeps the low byte, 2 the low two (300 gives 2C 01), and
	 * any other value writes four bytes. Sizes above 4 leave the extra bytes zero, while 0 or 3
	 * throws because the array is too short.
	 */
	public static byte [] little_intToByte(int n,int byteNum)
	{
		byte[]b=new byte[byteNum];

		if (byteNum==1){
			b[0]=(byte) (0xff&n);
		}else if (byteNum==2){
			b[0]=(byte) (0xff&n);
			b[1]=(byte) ((0xff00&n)>>8);
	

		}else{
			b[0]=(byte) (0xff&n);
			b[1]=(byte) ((0xff00&n)>>8);
			b[2]=(byte) ((0xff0000&n)>>16);
			b[3]=(byte) ((0xff000000&n)>>24);
		
		}
		
		return b;
	}
	/**
	 * Inverse of little_intToByte: one byte reads as 0..255, two bytes as 0..65535, and any other
	 * length reads the first four, so {00,00,01,00} gives 65536.
	 */
	public static int little_bytesToInt(byte[] bytes)
	{
		int addr = 0;
		if(bytes.length==1){
			addr= bytes[0]&0xff;

		}else if (bytes.length==2){
			int temp2=bytes[0]&0xff|bytes[1]<<8&0xff00;
			addr=temp2;
	
		}else{
			int temp=bytes[0]&0xff|bytes[1]<<8&0xff00|bytes[2]<<16&0xff0000;
			 addr=temp|bytes[3]<<24&0xff000000;
		
		}
		return addr;
	}
	
	/**
	 * Two-byte little-endian form of a short.
	 */
	public byte[] ShortToByte(short value)
	{
		byte[]buffer=new byte[2];
		buffer[1]=(byte) ((value>>8)&0xff);
		buffer[0]=(byte) (value&0xFF);
		
		return buffer;
	
	}
	public short BytesToShort(byte[]buffer)
	{
		// The result is signed, so {FF,FF} gives -1.
		short low=(short) (buffer[0]&0xff);
		short temp=(short) (low | buffer[1]<<8&0xff00 );
		return temp;
	}
	
	 /**
	  * Eight little-endian bytes, lowest first; the arithmetic shift is harmless since each step
	  * keeps only the low byte.
	  */
	 public static byte[] longToByte(long number) { 
	        long temp = number; 
	        byte[] b=new byte[8]; 
	        for (int i = 0; i < b.length; i++) { 
	            b[i] = new Long(temp & 0xff).byteValue();
	            temp = temp >> 8;
	        } 
	        return b; 
	    } 
	 /**
	  * Inverse of longToByte; b must hold at least 8 bytes.
	  */
	 public static  long byteToLong(byte[] b) { 
	        long s = 0; 
	        long s0 = b[0] & 0xff;
	        long s1 = b[1] & 0xff; 
	        long s2 = b[2] & 0xff; 
	        long s3 = b[3] & 0xff; 
	        long s4 = b[4] & 0xff;
	        long s5 = b[5] & 0xff; 
	        long s6 = b[6] & 0xff; 
	        long s7 = b[7] & 0xff; 
	
	        s1 <<= 8; 
	        s2 <<= 16; 
	        s3 <<= 24; 
	        s4 <<= 8 * 4; 
	        s5 <<= 8 * 5; 
	        s6 <<= 8 * 6; 
	        s7 <<= 8 * 7; 
	        s = s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7; 
	        return s; 
	    } 
	 // XORs the first 32 bytes of b into a
	 public byte[]MD5(byte[]a,byte[]b)
	 {
		// a is changed in place and returned, and both arrays need at least 32 bytes.
		for (int i = 0; i < 32; i++) {
			a[i]=(byte) (a[i]^b[i]);
		
		}
		return a;
		 
	 }
	 
	 
	 
/**
 * Returns the middle 16 hex characters (positions 8..23) of the MD5 of the UTF-8 text, in upper
 * case. A missing MD5 algorithm ends the process with exit code -1.
 */
private String getMD5Str(String str) {  
		  
		    MessageDigest messageDigest = null;  
		  
		    try {  
		      messageDigest = MessageDigest.getInstance("MD5");  
		  
		      messageDigest.reset();  
		  
		      messageDigest.update(str.getBytes("UTF-8"));  
		  
		    } catch (NoSuchAlgorithmException e) {  
		      System.exit(-1);  
		    } catch (UnsupportedEncodingException e) {  
		      e.printStackTrace();  
		    }  
		  
		    byte[] byteArray = messageDigest.digest();  
		  
		    StringBuffer md5StrBuff = new StringBuffer();  
		  
		    for (int i = 0; i < byteArray.length; i++) {              
		      // A byte below 0x10 gets a leading zero so each byte is exactly two characters and
		      // the substring offsets line up.
		      if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)  
		      md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));  
		      else  
		        md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
		    }  
		        
	
		    return md5StrBuff.substring(8, 24).toString().toUpperCase();  
		  }  



/**
 * Returns the full 32-character lower-case hex MD5 of pwd, or an empty string if MD5 is
 * unavailable.
 */
public String GetMD5(String pwd) { 
	
	 MessageDigest md5 = null; 
	
	 try { 
	 md5 = MessageDigest.getInstance("MD5"); 
	
	
	 } catch (Exception e) { 
	 e.printStackTrace(); 
	 return ""; 
	 } 
	
	 // Each char is cast to a byte, keeping only its low 8 bits, so this matches a UTF-8 digest
	 // only for ASCII text.
	 char[] cs=pwd.toCharArray();
	 byte[] b=new byte[cs.length];
	 for(int i=0;i<cs.length;i++){
		 b[i]=(byte)cs[i];
	 }
	
	 byte[] byteArray = md5.digest(b); 
	
	 StringBuffer md5StrBuff = new StringBuffer(); 
	
	 for (int i = 0; i < byteArray.length; i++) { 
	 if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) 
	 md5StrBuff.append("0").append( 
	 Integer.toHexString(0xFF & byteArray[i])); 
	 else 
	 md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i])); 
	 } 
	
	 return md5StrBuff.toString(); 
	 } 
	
	
	 
	/**
	 * Concatenates bt1 and bt2 into a new array.
	 */
	private byte[] buildCMD(byte[]bt1,byte[]bt2){
		byte[]bt=new byte[bt1.length+bt2.length];
		for (int i = 0; i < bt1.length; i++) {
			bt[i]=bt1[i];
		}
		for (int i = 0; i < bt2.length; i++) {
			bt[bt1.length+i]=bt2[i];
		}
		return bt;
		
	}
	
	
	/**
	 * 40-byte service header: VERSION_TWO, 0, messageType and the low byte of messageClass at
	 * 0..3, the reversed-MAC form of userMac at 4..11, zeros at 12..19, the 8-byte check code at
	 * 20..27, zeros at 28..31, serial at 32..35 and sendTotalLen at 36..39.
	 */
	public byte[]service_head(int messageType,int messageClass,byte[]userMac,int sendTotalLen ){
		byte[]head=new byte[40];
		head[0]=(byte) this.VERSION_TWO;
		head[1]=0X00;
		head[2]=(byte)messageType;
		head[3]=(byte)messageClass;
		byte[] CeshiheadMac=new byte[8];
		for (int i = 0; i < CeshiheadMac.length; i++) {
			CeshiheadMac[i]=0x00;
		}
		// userMac may have up to 8 bytes; only its first six are used, reversed, and more than 8
		// throws.
		for (int i = 0; i < userMac.length; i++) { 
			CeshiheadMac[i]=userMac[i];
		}
		for (int i = 0; i < 8; i++) {
			if(i==7){
				head[i+4]=0X00;
			}else if(i==6){
				head[i+4]=0X01;
			}else if(i>=0 && i<6){
				head[i+4]=CeshiheadMac[5-i];
			}
		}
		byte[]ClicentMac=new byte[8];
		for (int i = 0; i < ClicentMac.length; i++) {
			ClicentMac[i]=0x00;
		}
		for (int i = 0; i < 8; i++) {
				head[i+12]=ClicentMac[i];
		}
		byte []checkcode = {0X6C, 0X5C,0X5C, 0X6C,0X5C, 0X6C,0X5C, 0X6C };
		for (int i = 0; i < 8; i++) {
				head[i+20]=checkcode[i];
		}
		for (int i = 0; i < 4; i++) {
			head[i+28]=0;

		}
		System.out.println("serial="+serial);
		// serial is read from the instance, so getNull_CMD2_0 must set it before calling this
		// method for its sn to appear here.
		byte[] ss = little_intToByte(serial, 4);
		for (int i = 0; i < ss.length; i++) {
			head[i+32]=ss[i];
		}
		byte[] mmessageFinishCode = little_intToByte(sendTotalLen, 4);
		for (int i = 0; i < mmessageFinishCode.length; i++) {
			head[i+36]=mmessageFinishCode[i];
		}
		return head;	
	}
	
	
/**
 * 56-byte local header for server commands: VERSION_TWO, version, serviceCMD and identify at 0..3,
 * packLength as 2 bytes at 4..5, DEVICE_TYPE at 6..7, type at 8..11, CHECK_CODE at 12..15,
 * loginTime as 8 bytes at 16..23, zeros at 24..47 and file at 48..55.
 */
public byte[]local_head(int version,int serviceCMD,int identify,int type,int packLength,long loginTime,byte[]file){
		byte[]f=new byte[56];
		byte[] ver=little_intToByte(VERSION_TWO, 1);
		f[0]=ver[0];
		byte[] versions =little_intToByte(version, 1);
		f[1]=versions[0];
		byte[] servicess = little_intToByte(serviceCMD, 1);
		f[2]=servicess[0];
		byte[] identifys =little_intToByte(identify, 1);
		f[3]=identifys[0];
		// Only 16 bits are kept, so a packLength above 65535 wraps.
		byte[] packLengths=little_intToByte(packLength, 2);
		for (int i = 0; i < packLengths.length; i++) {
			f[4+i]=packLengths[i];
		}
		byte []splitBag=little_intToByte(this.DEVICE_TYPE, 2);
		for (int i = 0; i < splitBag.length; i++) {
			f[6+i]=splitBag[i];
		}
		byte[] typeBytes = little_intToByte(type, 4);
		for (int i = 0; i < typeBytes.length; i++) {
			f[8+i]=typeBytes[i];
		}
		for (int i = 0; i < CHECK_CODE.length; i++) {
			f[12+i]=CHECK_CODE[i];
		}
		byte [] baotoubyte=new byte[32];
		byte []loginTimeBytes = longToByte(loginTime);
		for (int i = 0; i < loginTimeBytes.length; i++) {
			baotoubyte[i]=loginTimeBytes[i];
		}
		for (int i = 0; i < baotoubyte.length; i++) {
			f[16+i]=baotoubyte[i];
		}
		byte[]extern=new byte[8];
		for (int i = 0; i < extern.length; i++) {
			extern[i]=0;
		}
		// file may be up to 8 bytes; the callers here pass a 6-byte MAC, leaving two zero bytes.
		for (int i = 0; i < file.length; i++) {
			extern[i]=file[i];
		}
		for (int i = 0; i < 8; i++) {
			f[48+i]=extern[i];
		}
		
		return f;
		
	}
	
/**
 * Gathers device details and the Phone fields into a login packet. Missing uid, account, password
 * or heart period is only logged; the packet is still built with zeros in those places.
 */
public byte[] getLogin_CMD2_0(long loginTime,
		  Activity activity,
		  Phone phone,
		  int type){
		if(phone.getUid()==0){
			Log.e("ico_TDO_getLogin_CMD2_0", "uid不存在");
		}
		if(phone.getAccount()==null){
			Log.e("ico_TDO_getLogin_CMD2_0", "用户名不存在");
		}
		if(phone.getPassword()==null){
			Log.e("ico_TDO_getLogin_CMD2_0", "密码不存在");
		}
		if(phone.getHeartRound()==0){
			Log.e("ico_TDO_getLogin_CMD2_0", "心跳周期为默认值！");
		}
	
		byte[]getAndroidVersion=this.getOsVersion();
		byte[]getversion=this.getAppVersion(activity);
		byte[]getappId=this.getAppName(activity);
		
		
		byte[]getphoneMac=this.getPhoneMac(activity);			
		byte[]getRouterMac=this.getBssid(activity);
		
		
		WIFIAdmin w=new WIFIAdmin(activity);
		w.Init();

		byte[]addr;
		addr = new byte[4];
		// An IP of 0 leaves the four zero bytes.
		int a=w.GetIPAddress();
		if(a!=0){
			addr= intToByte(a, 4) ;
		}

		
	byte[] getRouterAddress=new byte[4];
		// intToByte gives the int's bytes lowest first; this loop reverses them, so
		// getRouterAddress[0] holds the int's most significant byte.
		for (int i = 0; i < 4; i++) {
			getRouterAddress[i]=addr[3-i];
		}
		byte[]uid=this.longToByte(phone.getUid());
		int getPhoneWeight=this.getPhoneWeight(activity);
		int getPhoneHeight=this.getPhoneHeight(activity);
		
	// Wall-clock milliseconds at build time, sent as the 8-byte date field; loginTime goes
	// separately into local_head.
	byte[]getDate=this.longToByte((new Date())
				.getTime());
	byte[] result=this.login_CMD2_0(
				loginTime, 
				getAndroidVersion, 
				2, 
				getversion, 
				getappId, 
				getphoneMac, 
				getRouterMac, 
				getRouterAddress,
				type, 
				new byte[0], 
			new byte[0], 
				uid, 
				getPhoneWeight, 
				getPhoneHeight, 
				(int)phone.getHeartRound(), 
				getDate, 
				new byte[0]);
		return result;
	}
	/**
	 * Builds the 134-byte login body, then wraps it in local_head (length 190) and service_head
	 * (total 230).
	 */
	private byte[]login_CMD2_0( long loginTime,
			  byte[]androidVersion,
			  int service_version,
			  byte[]version,
			  byte[]appId,
			  byte[]phoneMac,
			  byte[]routerMac,
			  byte[]routerAddress,
			  int type,
			  byte[]ssid,
			  byte[]phoneNum,
			  byte[]uid,
			  int phoneWight,
			  int phoneHeight,
			  int heartRound,
			  byte[]date,
			  byte[]extern){

		byte[]com=new byte[134];
		 // A fixed version 1, written 01 00 at bytes 0..1.
		 byte[]versionByte = little_intToByte(1, 2);
		byte[]androidVersionByte=new byte[16];
		for (int i = 0; i < androidVersionByte.length; i++) {
			androidVersionByte[i]=0;
		}
		for (int i = 0; i < androidVersion.length; i++) {
			androidVersionByte[i]=androidVersion[i];
		}
		byte[] service=little_intToByte(service_version,2);
		byte [] versionYTO=new byte[2];
		for (int i = 0; i < versionYTO.length; i++) {
			versionYTO[i]=0x00;
		}
		for (int i = 0; i < version.length; i++) {
			versionYTO [i]=version[i];
		}
		
		byte[]appIdByte=new byte[8];
		for (int i = 0; i < appIdByte.length; i++) {
			appIdByte[i]=0;
		}
		for (int i = 0; i < appId.length; i++) {
			appIdByte[i]=appId[i];
		}
		
		byte[] phoneMacByte=new byte[6];
		for (int i = 0; i < phoneMacByte.length; i++) {
			phoneMacByte[i]=0;
		}
		// phoneMac must be exactly 6 bytes; it is written reversed, and a shorter array throws
		// because index 5 - i starts at 5.
		for (int i = 0; i < phoneMac.length; i++) {
			phoneMacByte[i]=phoneMac[5-i];
		}
		
		byte[]routerMacByte=new byte[6];
		for (int i = 0; i < routerMacByte.length; i++) {
			routerMacByte[i]=0;
		}
		for (int i = 0; i < routerMac.length; i++) {
			routerMacByte[i]=routerMac[i];
		}
		
		byte[] routerAddressByte=new byte[4];
		for (int i = 0; i < routerAddressByte.length; i++) {
			routerAddressByte[i]=0;
		}
		for (int i = 0; i < routerAddress.length; i++) {
			routerAddressByte[i]=routerAddress[i];
		}
		byte[]typeBytes=little_intToByte(type, 2);
		 byte[]ssidByte = new byte[16];
		 for (int i = 0; i < ssidByte.length; i++) {
			ssidByte[i]=0;
		}
		 for (int i = 0; i < ssid.length; i++) {
			ssidByte[i]=ssid[i];
		}
		 byte[] phoneNumByte = new byte[16];
		 for (int i = 0; i < phoneNumByte.length; i++) {
			phoneNumByte[i]=0;
		}
		 for (int i = 0; i < phoneNum.length; i++) {
			phoneNumByte[i]=phoneNum[i];
		}
		 
		 byte[] uidByte=new byte[8];
		 for (int i = 0; i < uidByte.length; i++) {
			 uidByte[i]=0;
		}
		 for (int i = 0; i < uid.length; i++) {
			uidByte[i]=uid[i];
		}
		 byte[]phoneWightBytes=little_intToByte(phoneWight, 2);
		 byte[]phoneHeightBytes=little_intToByte(phoneHeight, 2);
		 byte[]heartRoundBytes=little_intToByte(heartRound, 2);
		 byte[]dateBytes=new byte[8];
		 for (int i = 0; i < dateBytes.length; i++) {
			dateBytes[i]=0;
		}
		 for (int i = 0; i < date.length; i++) {
			dateBytes[i]=date[i];
		}
		
		 byte[] externBytes = new byte[32];
		 for (int j = 0; j < externBytes.length; j++) {
			externBytes[j]=0;
		}
		
		// Body layout: 0..1 version, 2..17 OS version, 18..19 service version, 20..27 app id,
		// 28..29 app version, 30..35 phone MAC, 36..41 router MAC, 42..45 router address, 46..47
		// type, 48..63 SSID, 64..79 phone number, 80..87 uid, 88..93 width, height and heart
		// period, 94..101 date, 102..133 zeros.
		for (int j = 0; j < com.length; j++) {
			if(j<2){
				com[j]=versionByte[j];
			}else if(j>1 && j<18){
				com[j]=androidVersionByte[j-2];
			}else if(j>17 && j<20){
				com[j]=service[j-18];
			}else if(j>19 && j<28){
				com[j]=appIdByte[j-20];
			}else if(j>27 && j<30){
				com[j]=versionYTO[j-28];
			}else if(j>29 && j<36){
				com[j]=phoneMacByte[j-30];
			}else if(j>35 && j<42){
				com[j]=routerMacByte[j-36];
			}else if(j>41 && j<46){
				com[j]=routerAddressByte[j-42];
			}else if(j>45 && j<48){
				com[j]=typeBytes[j-46];
			}else if(j>47 && j<64){
				com[j]=ssidByte[j-48];
			}else if(j>63 && j<80){
				com[j]=phoneNumByte[j-64];
			}else if(j>79 && j<88){
				com[j]=uidByte[j-80];
			}else if(j>87 && j<90){
				com[j]=phoneWightBytes[j-88];
			}else if(j>89 && j<92){
				com[j]=phoneHeightBytes[j-90];
			}else if(j>91 && j<94){
				com[j]=heartRoundBytes[j-92];
			}else if(j>93 && j<102){
				com[j]=dateBytes[j-94];
			}else{
				com[j]=externBytes[j-102];
			}
		}
		
		// 190 = 56 + 134, the local header plus the body; it is stored in 2 bytes as BE 00.
		byte[] k=buildCMD(
				local_head(
						1, 
						LOGIN_CMD, 
						1, 
						0, 
						134+56,
						loginTime,
						phoneMac),
				com);
		
		// The service total 230 adds the 40-byte service header; the second argument 190 is stored
		// in head[3] as its low byte.
		byte[] b = buildCMD(
				service_head(
						1, 
						134+56, 
						phoneMac,
						134+56+40),
				k);
		return b;
	}
	
	
	/**
	 * Logout: a 16-byte body with currentTimeMillis then serial, each 8 bytes little-endian,
	 * behind local_head (72 = 56 + 16) and service_head (112). The serial argument goes into the
	 * body, not into the header's serial field.
	 */
	private byte[] logout_CMD_2_0(long currentTimeMillis,
			long serial,
			byte[]mobileAccount){
		
		byte[] head = new byte[16];
		byte[] uidBytes=longToByte(currentTimeMillis);
		
		for (int i = 0; i < uidBytes.length; i++) {
			head[i]=uidBytes[i];
		}
		byte[] serialBytes=longToByte(serial);
		for (int i = 0; i < serialBytes.length; i++) {
			head[i+8]=serialBytes[i];
		}
		byte[]k=buildCMD(local_head(1, LOGIN_OUT_CMD, 1, 0, 72, currentTimeMillis, mobileAccount), head);
		
		byte[]er=buildCMD(service_head(0, 72, mobileAccount, 72+40), k);
		
		return er;
		
	}
	
	
/**
 * Public wrapper over logout_CMD_2_0.
 */
public byte[] getLogout_CMD_2_0( long currentTimeMillis ,long serial, byte[] mobileAccount){
		
		byte[] head=this.logout_CMD_2_0(currentTimeMillis, serial, mobileAccount);
		return head;
	}
/**
 * Heartbeat: a 2-byte zero body, local length 58, service type 2 and total 98.
 */
private byte[]heart_CMD_2_0( long currentTimeMillis ,byte[]mobileAccount){
	byte[] heart_CMD_2_0_Body=new byte[2];
	byte[] kk=buildCMD(local_head(1, HEARTBEAT_CMD, 1, 0, 58, currentTimeMillis, mobileAccount), heart_CMD_2_0_Body);
	byte[] kkk=buildCMD(service_head(2, 58, mobileAccount, 58+40), kk);
	return kkk;
}
/**
 * Public wrapper over heart_CMD_2_0.
 */
public byte[] getHeart_CMD_2_0( long currentTimeMillis ,byte[]mobileAccount){
	byte[] heart_CMD_2_0=this.heart_CMD_2_0( currentTimeMillis ,mobileAccount);
	return heart_CMD_2_0;
}
/**
 * Empty-bodied reply or ack for any command code: local_head gets version 2 and code, with sn in
 * the type field, and the result is 96 bytes.
 */
public byte[] getNull_CMD2_0(long currentTimeMillis,
		byte code,
		byte[]mobileAccount,
		int sn){
	byte[]nullBody=new byte[0];
	byte[]kk = buildCMD(local_head(2, code, 1, sn, 56, currentTimeMillis, mobileAccount), nullBody);
	// Must come before service_head so sn also lands in bytes 32..35 of the service header; it
	// stays in the instance for later packets.
	this.serial=sn;
	byte[]oooo = buildCMD(service_head(0, 56, mobileAccount, 56+40), kk);
	return oooo;
}
/**
 * Builds the app-version packet from the static app name and the installed version name.
 */
public byte[] getService_App_Version_CDM_2_0( long currentTimeMillis,
		Activity  activity,
		Phone phone,
		byte[] mobileAccount) throws UnsupportedEncodingException, Resources.NotFoundException{
	return service_App_Version_CDM_2_0(currentTimeMillis,
			this.getAppName(activity),
			this.getAppVersion(activity),
			mobileAccount);
	

}

/**
 * 10-byte body: the app id zero-padded at 0..7 and the 2 version bytes at 8..9, behind local_head
 * (66) and service_head (106).
 */
private byte[] service_App_Version_CDM_2_0(long currentTimeMillis,
		byte[]appId,
		byte[]version,
		byte[]mobileAccount){
	byte[] b=new byte[10];
	// An app id over 8 bytes runs into the version slot and is then overwritten; over 10 bytes it
	// throws.
	for (int i = 0; i < appId.length; i++) {
		b[i]=appId[i];
	}
	for (int i = 0; i < version.length; i++) {
		b[i+8]=version[i];
	}
	byte[]a=buildCMD(local_head(1, UPDATE_INFO_CMD, 1,0, 66, currentTimeMillis, mobileAccount), b);
	byte[] mm=buildCMD(service_head(0, 66, mobileAccount, 66+40), a);
	return mm;
}
/**
 * Builds a phone-info packet from a list of info codes, after expanding group codes. Body: a
 * 2-byte count, then each code, then each data length, then all data blocks in the same order. For
 * [0x200] it becomes 0x201..0x203 with lengths 32, 2, 2, giving a body of 2 + 6 + 6 + 36 = 50
 * bytes.
 */
public byte[] get0x59_CMD2_0( Long currentTimeMillis,
	ArrayList<Integer> code,
	byte[] mobileAccount,
	Activity activity,
	Phone phone){
	ArrayList<Integer> codeList=getCodeList(code);
	ArrayList<Byte> body =new ArrayList<Byte>();
	int c=codeList.size();
	byte[] byteInt = little_intToByte(c, 2);
	
	body.add(byteInt[0]);
	body.add(byteInt[1]);

	
	for(int ii:codeList){
		byteInt = little_intToByte(ii, 2);
		
		body.add(byteInt[0]);
		body.add(byteInt[1]);
	}
	// getDateByCode runs again in the next loop, so the lengths here match the data only if each
	// code returns the same size both times.
	for(int ii:codeList){
		byte[] a=little_intToByte((getDateByCode(ii, activity, phone)).length, 2);
		body.add(a[0]);
		body.add(a[1]);
	}
	for(int ii:codeList){
		byte[] serviceinfoTemp=getDateByCode(ii, activity, phone);
		for (int i = 0; i < serviceinfoTemp.length; i++) {
			body.add(serviceinfoTemp[i]);
		}
	}
	int k1 = body.size();
	byte[] k = new byte[k1];
	for (int j = 0; j < k1; j++) {
		k[j] = body.get(j);
	}
	byte[] UdaPacketBody=k;
	// The local length is 56 plus the body, and the service total adds 40 more.
	UdaPacketBody=buildCMD(local_head(1, GETPHONE_INFO, 1, 0, 56+k1, currentTimeMillis, mobileAccount), UdaPacketBody);
	UdaPacketBody=buildCMD(service_head(0, 56+k1, mobileAccount, 96+k1), UdaPacketBody);
	return UdaPacketBody;
}
/**
 * Single-code form of get0x59_CMD2_0; a group code is still expanded.
 */
public byte[]get0x57_CMD2_0(Long currentTimeMillis,
		Integer code,
		byte[]mobileAccount,
		Activity activity,
		Phone phone){
	ArrayList<Integer> arr=new ArrayList<Integer>();
	arr.add(code);
	return get0x59_CMD2_0( currentTimeMillis, arr, mobileAccount,  activity, phone);
}
// expands a group code (0x100, 0x200, ...) into its member codes
private ArrayList<Integer> getCodeList(ArrayList<Integer> code){
	ArrayList<Integer> city=new ArrayList<Integer>();
	// Output keeps input order and keeps duplicates; a code that is not a group code is passed
	// through unchanged.
	for(int invitationCmd:code){
		switch(invitationCmd){
		case 0x100:
			// 0x100 expands to 0x101..0x10E, fourteen codes; each other group uses its own upper
			// bound, for example 0x400 gives 0x401..0x405.
			for(int ii=1;ii<0x0F;ii++){
				city.add(invitationCmd+ii);
			}
			break;
		case 0x200:
			for(int ii=1;ii<0x04;ii++){
				city.add(invitationCmd+ii);
			}
			break;
		case 0x300:
			for(int ii=1;ii<0x04;ii++){
				city.add(invitationCmd+ii);
			}
			break;
		case 0x400:
			for(int ii=1;ii<0x06;ii++){
				city.add(invitationCmd+ii);
			}
			break;
		case 0x500:
			for(int ii=1;ii<0x03;ii++){
				city.add(invitationCmd+ii);
			}
			break;
		case 0x600:
			for(int ii=1;ii<0x05;ii++){
				city.add(invitationCmd+ii);
			}
			break;
		case 0x700:
			for(int ii=1;ii<0x04;ii++){
				city.add(invitationCmd+ii);
			}
			break;
		default:
			city.add(invitationCmd);
			break;

		}
	}
	return city;
}
	
	/**
	 * Returns the value for one info code at its own width: fixed 01 00 for 0x101, 16 bytes for OS
	 * version, 2 for sizes and ports, 8 for the uid, 32 for keys and text fields. Unknown codes
	 * give an empty array, which the phone-info body still counts with length 0.
	 */
	public byte[] getDateByCode(int code,Activity activity,Phone phone){
		byte[] bt=new byte[0];
		switch(code){
		case 0x101:
			bt = new byte[2];
			bt[0]=0x01;
			bt[1]=0x00;
			
			break;
		case 0x102:
			bt = getOsVersion();
			break;
		case 0x103:
			bt = little_intToByte(VERSION_TWO, 2);
			break;
		case 0x104:
			bt = getAppName(activity);
			
			break;
		case 0x105:
			bt = getAppVersion(activity);
			
			break;
		case 0x106:
			// Stored MAC bytes are reversed for this field.
			byte[] ffff = getPhoneMac(activity);
			byte[] ii=new byte[6];
			for (int i = 0; i < ii.length; i++) {
				ii[i]=ffff[5-i];
			}
		
			bt=ii;
			
			break;
		case 0x107:
			bt = getPhoneNum(activity);
			
			
			break;
		case 0x108:
			bt =getAccount(phone);
			
			break;
			
		case 0x109:
			bt =getEmail(phone);
			
			break;
		case 0x10a:
			bt =getPassword(phone);
			break;
		case 0x10b:
			bt =longToByte(phone.getUid());
			break;
		case 0x10c:
			bt = new byte[32];
			
			break;
		case 0x10d:
			int ffff2 = getPhoneWeight(activity);
			bt=little_intToByte(ffff2, 2);
			break;
		case 0x10e:
			int ffff3 = getPhoneHeight(activity);
			bt=little_intToByte(ffff3, 2);
			break;
		// Server address codes share getServiceInfoByCode; an encoding failure there yields an
		// empty value instead of an exception.
		case 0x201:
		case 0x202:
		case 0x203:
		case 0x301:
		case 0x302:
		case 0x303:
		case 0x401:
		case 0x402:
		case 0x403:
		case 0x501:
		case 0x502:
			try {
				bt =getServiceInfoByCode(phone, code);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bt =new byte[0];
			}
			break;
		case 0x404:
			bt =little_intToByte((int)phone.getHeartRound(), 2);
			
			break;
		case 0x405:
			
			bt =little_intToByte((int)phone.getTimeout(), 2);
			break;
		case 0x601:
			bt = getSsid(activity);
			break;
		case 0x602:
			bt = getBssid(activity);
			break;
		case 0x603:
			bt = getRoutePassword(activity);			           
			break;
		case 0x604:
			bt = getRouteSecurityMode(activity);				           
			break;
		case 0x701:
			bt=getGlobalKey(phone);
			break;
		case 0x702:
			bt=getCommunicationKey(phone);
			break;
		case 0x703:
			bt=getUsingKey(phone);
			break;
			default:
				bt =new byte[0];
				
		}
		
		return bt;
	}

	/**
	 * OS release text in a 16-byte zero-padded field; a release string longer than 16 encoded
	 * bytes would throw.
	 */
	private byte[] getOsVersion(){
		byte[] b2=new byte[16];
		String a= Build.VERSION.RELEASE;
	try {
		byte[] b1=a.getBytes(CODE_TYPE);
		for (int i = 0; i < b1.length; i++) {
			b2[i]=b1[i];
		}
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
		android.util.Log.i("ico_TDO_getOsVersion", "android版本："+a+Arrays.toString(b2));
		return b2;
	}
	
	/**
	 * Encodes the static appname and ignores the activity.
	 */
	private byte[] getAppName(Activity  activity) {
		byte[] b = new byte[0];
		try {
			b=appname.getBytes(CODE_TYPE);
		} catch (UnsupportedEncodingException  e){
			e.printStackTrace();
		}
		return b;
	}
	/**
	 * Splits the installed version name at its last dot, so "3.12" gives {12, 3}, minor first.
	 * Each part must fit a signed byte, -128..127.
	 */
	private  byte[] getAppVersion(Activity  activity){
		byte first=0,second=0;
		try {
			String versionName =activity.getApplication().getPackageManager().getPackageInfo(
				activity.getApplication().getPackageName(), 0).versionName;
			String str = versionName;
			first=Byte.parseByte(str.substring(0, str.lastIndexOf(".")));
			second=Byte.parseByte(str.substring(str.lastIndexOf(".")+1,str.length()));
		} catch (Exception e) {
			// On any failure the parts not yet parsed stay 0; "1.2.3" fails on "1.2", so both
			// bytes are 0.
			e.printStackTrace();
			second=0;
		}
		return new byte[]{second,first};
		
	}
	
	/**
	 * Reads the saved MAC from the "loginSp" preferences and falls back to GetLocalMac when it is
	 * missing, all zeros or "1"; six zero bytes are returned if that also yields null.
	 */
	private byte[] getPhoneMac(Activity  activity){

		WIFIAdmin w= new  WIFIAdmin(activity);
		w.Init();
		SharedPreferences spf = activity.getSharedPreferences("loginSp", 0);

		String mac = spf.getString("mac", "1");
		if ("00:00:00:00:00:00".equals(mac)||mac==null||"1".equals(mac)) {
			mac = GetLocalMac.getLocalMacAddressFromIp(activity);
		}

		byte[] b=new byte[6];
		if(mac!=null){
			b=getMacBytes(mac);
		}

		return b;
	}
	
	/**
	 * Line-1 phone number in a 16-byte field, cut at 16 bytes; a null number gives 16 zeros.
	 */
	private byte[] getPhoneNum(Activity activity){
		
		byte[] b1 =new byte[16];
	
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);  
	    String m = tm.getLine1Number();  
		if(m == null){
			return new byte[16];
	
		}
		try {
			byte[] b = m.getBytes(CODE_TYPE);
			
			for (int i = 0; i < b.length && i < 16; i++) {
				b1[i]=b[i];
			}
			
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		
		return b1;
	}
	/**
	 * Account text in a 16-byte field, cut at 16 bytes, or 16 zeros when unset.
	 */
	private byte[] getAccount(Phone phone){


		if(phone.getAccount()==null){

			return new byte[16];
		}
		byte[] b=new byte[16];
		try {
			byte[] bt = phone.getAccount().getBytes(CODE_TYPE);
			for (int i = 0; i < bt.length && i < b.length; i++) {
				b[i]=bt[i];
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return b;
	}
	private byte[] getPassword(Phone phone){

		
		if(phone.getPassword()==null){
			return new byte[16];
		}
		byte[] b=new byte[16];
		try {
			byte[] bt = phone.getPassword().getBytes(CODE_TYPE);
			for (int i = 0; i < bt.length && i < b.length; i++) {
				b[i]=bt[i];
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return b;
	}
	/**
	 * Email in a 32-byte field; unlike account and password there is no length cap, so more than
	 * 32 bytes throws ArrayIndexOutOfBoundsException.
	 */
	private byte[] getEmail(Phone phone){

		
		if(phone.getEmail()==null){
			return new byte[32];
		}
		byte[] b=new byte[32];
		try {
			byte[] bt = phone.getEmail().getBytes(CODE_TYPE);
			for (int i = 0; i < bt.length; i++) {
				b[i]=bt[i];
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return b;
	}
	/**
	 * Display width in pixels.
	 */
	private int getPhoneWeight(Activity activity){

		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	private int getPhoneHeight(Activity activity){

		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}
	/**
	 * Per-server values: 0x201, 0x301 and 0x501 hold the address text in 32 bytes, 0x401 holds a
	 * dotted IPv4 as 4 bytes, and ports and communication types are 2 bytes each. A null address
	 * text gives 32 zeros; text over 32 bytes throws.
	 */
	private byte[] getServiceInfoByCode(Phone phone,int code) throws UnsupportedEncodingException{
		byte[] b=new byte[32];
		byte[] b1=new byte[4];
		byte[] b3;
		switch(code){
		case 0x201:
			String ip = phone.getGatewaySevice().getIp();
			if(ip==null){
				return new byte[32];
			}
			byte[] bb2 = ip.getBytes(CODE_TYPE);
			for (int i = 0; i < bb2.length; i++) {
				b[i]=bb2[i];
			}
			return b;
		case 0x202:
			return little_intToByte(phone.getGatewaySevice().getPort(), 2);
		case 0x203:
			return little_intToByte(phone.getGatewaySevice().getCommunicationType(), 2);
		case 0x301:
			String ip1 = phone.getStandbyGatewaySevice().getIp();
			if(ip1==null){
				return new byte[32];
			}
			byte[] b2 = ip1.getBytes(CODE_TYPE);
			for (int i = 0; i < b2.length; i++) {
				b[i]=b2[i];
			}
			
			
			return b;
		case 0x302:
			return little_intToByte(phone.getStandbyGatewaySevice().getPort(), 2);
		case 0x303:
			return little_intToByte(phone.getStandbyGatewaySevice().getCommunicationType(), 2);
		// This branch has no null check; getIpBytes fails on a null IP.
		case 0x401:
			byte[] bb = getIpBytes(phone.getSevice().getIp());
			for(int i=0;i<bb.length;i++){
			b1[i]=bb[i];
			}
			return b1;
		case 0x402:
			return little_intToByte(phone.getSevice().getPort(), 2);
		case 0x403:
			return little_intToByte(phone.getSevice().getCommunicationType(), 2);
		case 0x501:
			String methodStr = phone.getWebSevice().getIp();
			if(methodStr==null){
				return new byte[32];
			}
			b3 = methodStr.getBytes(CODE_TYPE);
			for (int i = 0; i < b3.length; i++) {
				b[i]=b3[i];
			}
			return b;
		case 0x502:
			return little_intToByte(phone.getWebSevice().getPort(), 2);
			default:
				return new byte[0];
		}
	}
	/**
	 * SSID text in a 32-byte field, or 32 zeros when there is none or encoding fails.
	 */
	private byte[]getSsid(Activity activity){

		WIFIAdmin w = new WIFIAdmin(activity);
		w.Init();
		if(w.GetSSID()==null){

			return new byte[32];
		}

		try {
			byte[]bt = w.GetSSID().getBytes(CODE_TYPE);
			byte[]bt1 = new byte[32];
			for (int i = 0; i < bt.length; i++) {
				bt1[i]=bt[i];
			}
			return bt1;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
			return new byte[32];	
		}
	/**
	 * BSSID as 6 MAC bytes in written order, or 6 zeros when unavailable.
	 */
	private byte[]getBssid(Activity activity){
		byte[]b=new byte[6];

		WIFIAdmin w = new WIFIAdmin(activity);
		w.Init();
		if(w.GetBSSID()==null){
			return new byte[6];
		}
		String mac = w.GetBSSID();
		if(mac!=null){
		 b=getMacBytes(mac);

		}

		return b;
	}
	/**
	 * Returns 32 zero bytes regardless of the activity.
	 */
	private byte[]getRoutePassword(Activity activity){
		return new byte[32];
	}
	private byte[]getRouteSecurityMode(Activity activity){
		return new byte[2];
	}
	/**
	 * Global key text in a 32-byte field, 32 zeros when unset, or an empty array on encoding
	 * failure; the two methods below follow the same rule for their keys.
	 */
	private byte[]getGlobalKey(Phone phone){
		String m = phone.getGlobalKey();
		if(m==null){
			return new byte[32];
		}
		byte[] b=new byte[32];
		try {
			byte[] bt = m.getBytes(CODE_TYPE);
			for (int i = 0; i < bt.length; i++) {
				b[i]=bt[i];
			}
			return b;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
	private byte[]getCommunicationKey(Phone phone){

		String m = phone.getCommunicationKey();
		if(m==null){
			return new byte[32];
		}
		byte[] b=new byte[32];
		try {
			byte[] bt = m.getBytes(CODE_TYPE);
			for (int i = 0; i < bt.length; i++) {
				b[i]=bt[i];
			}
			return b;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
	private byte[]getUsingKey(Phone phone){

		
		String m = phone.getUsingKey();
		if(m==null){
			return new byte[32];
		}
		byte[] b=new byte[32];
		try {
			byte[] bt = m.getBytes(CODE_TYPE);
			for (int i = 0; i < bt.length; i++) {
				b[i]=bt[i];
			}
			return b;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
	
/**
 * Builds a fixed 66-byte frame: FE FC marker, its own length 66 little-endian, 01 00, FC FE, a
 * 2-byte 2, then xing at 10..17, name at 18..19, ip text at 20..51, six bytes of data at 52..57,
 * two fixed 2-byte fields at 58..61 and the check code at 62..65.
 */
public byte[] sedTCPdown(String ip,String xing,byte[]name,byte[]data){

		byte[] headernull=new byte[]{(byte) 0xFE,(byte) 0xFC};
		byte[]currentCMD={01,00};
		byte[]endCMD={(byte) 0xFC,(byte) 0xFE};
		byte[] xingBytes=new byte[8];
		byte[] ipBytes=new byte[32];
		byte []fileSize=new byte[]{0,40};
		byte[]fileEffect=new byte[]{01,00};
		byte []checkCode= new byte[]{(byte)0x5c,(byte)0x6c,(byte)0x5c,(byte)0x6c};
		byte []k = new byte[66];
		for (int i = 0; i < headernull.length; i++) {
				k[i]=headernull[i];
			
		}
	
		// Length of the whole frame, 66, written 42 00.
		byte[] h = little_intToByte(k.length, 2);
		for (int i = 0; i < h.length; i++) {
			k[i+2]=h[i];
		}
		for (int i = 0; i < currentCMD.length; i++) {
			k[i+4]=currentCMD[i];
		}
		for (int i = 0; i < endCMD.length; i++) {
			k[i+6]=endCMD[i];
		}
		byte[] re = little_intToByte(2, 2);
		for (int i = 0; i < re.length; i++) {
			k[i+8]=re[i];
		}
		
		try {
			xingBytes = xing.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// xing over 8 bytes spills into the name slot, which is then overwritten.
		for (int i = 0; i < xingBytes.length; i++) {
			k[i+10]=xingBytes[i];
		}
		
		// Name bytes past the second are overwritten when the ip text is copied from offset 20.
		for (int i = 0; i < name.length; i++) {
			k[i+18]=name[i];
		}

		try {
			ipBytes= ip.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < ipBytes.length; i++) {
			k[i+20]=ipBytes[i];
		}
		// data must hold at least 6 bytes.
		for (int i = 0; i < 6; i++) {
			k[i+52]=data[i];
		}
		for (int i = 0; i < fileSize.length; i++) {
			k[i+58]=fileSize[i];
		}
		for (int i = 0; i < fileEffect.length; i++) {
			k[i+60]=fileEffect[i];
		}
		for (int i = 0; i < checkCode.length; i++) {
			k[i+62]=checkCode[i];
		}
		return k;
	}

/**
 * 18-byte frame: FE FC marker, length 18 (12 00), result code 02 00, FC FE, interactionId at 8..9
 * and the low four bytes of the timestamp at 10..13, followed by the check code.
 */
public byte[] sedTCPUP(long currentTimeMillis,int interactionId){
	byte[] headernull=new byte[]{(byte) 0xFE,(byte) 0xFC};
	byte[]resultCode={02,00};
	byte[]endCMD={(byte) 0xFC,(byte) 0xFE};
	byte []checkCode= new byte[]{(byte)0x5c,(byte)0x6c,(byte)0x5c,(byte)0x6c};
	byte[]bytes=new byte[18];
	for (int i = 0; i < headernull.length; i++) {
		bytes[i]=headernull[i];
	}
	byte[] h = little_intToByte(bytes.length, 2);
	for (int i = 0; i < h.length; i++) {
		bytes[i+2]=h[i];
	}
	for (int i = 0; i < resultCode.length; i++) {
		bytes[i+4]=resultCode[i];
	}
	for (int i = 0; i < endCMD.length; i++) {
		bytes[i+6]=endCMD[i];
	}
	byte[] s = little_intToByte(interactionId, 2);
	for (int i = 0; i < s.length; i++) {
		bytes[i+8]=s[i];
	}
	byte[] b = longToByte(currentTimeMillis);
	for (int i = 0; i < b.length; i++) {
		bytes[i+10]=b[i];
	}
	// the check code overwrites the upper half of the timestamp
	for (int i = 0; i < checkCode.length; i++) {
		bytes[i+10+4]=checkCode[i];
	}

	return bytes;
	}
/**
 * Builds a 144-byte connect packet: a 56-byte header (operate code 2, length 144) from routerMac,
 * then 2-byte mode 1, 2-byte 0, bytes 00 00 00 01, the device id at 64..95, the password at
 * 96..127 and 16 zero bytes.
 */
public byte[] connect(String deviceId,String password,String routerMac,String  routerPwd,
		String defaultGateway,String phoneMac,String genericRouter){
	byte[] s=new byte[144];
	byte[] deviceBytes=new byte[32];
	byte[] routerPwdBytes=new byte[32];
	byte[] name=new byte[32];
	byte[] pwd=new byte[32];
	byte[] securityMode=new byte[4];
	TDO dh = new TDO();
	byte[]ssidMode = little_intToByte(1, 2);
	byte[]isPrimaryGateway = little_intToByte(0, 2);
	for(int i=0;i<securityMode.length;i++){
		securityMode[i]=0;
	}
	for(int i=0;i<routerPwdBytes.length;i++){
		deviceBytes[i]=0;
		routerPwdBytes[i]=0;
	}
	try {
		// An id or password longer than 32 UTF-8 bytes throws when copied into its 32-byte slot.
		name = deviceId.getBytes("utf-8");
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}
	try {
		pwd = password.getBytes("utf-8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	for(int i=0;i<name.length;i++){
		deviceBytes[i]=name[i];
		
	}
	for(int i=0;i<pwd.length;i++){
		routerPwdBytes[i]=pwd[i];
	}
	
	byte[]mac = dh.headdata((byte)1, (byte)1, (byte)2, (byte)1, 144, 1, "", dh.getMacBytes(routerMac));
	
	for (int i = 0; i < 144; i++) {
		if(i<56){
			s[i]=mac[i];
		}else if(i>=56 && i<56+2){
			s[i]=ssidMode[i-56];
		}else if(i>=58 && i<58+2){
			s[i]=isPrimaryGateway[i-58];
		}else if(i==60){
			s[i]=0;
		}else if(i==60+1){
			s[i]=0;
		}else if(i==60+2){
			s[i]=0;
		}else if(i==60+3){
			s[i]=1;
		}else if(i>=64 && i<64+32){
			s[i]=deviceBytes[i-64];
		}else if(i>=96 && i<96+32){
			s[i]=routerPwdBytes[i-96];
		}else if(i>=128 && i<128+4){
			s[i]=securityMode[i-128];
		}else if(i>=132 && i<132+4){
			s[i]=securityMode[i-132];
		}else if(i>=136 && i<136+4){
			s[i]=securityMode[i-136];
		}else if(i>=140 && i<140+4){
			s[i]=securityMode[i-140];
		}
	}
	
	
	return s;
	}
}
