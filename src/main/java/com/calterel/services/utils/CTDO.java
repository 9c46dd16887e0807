/*
 * Builds the byte packets that the app exchanges with devices and servers, and sends one of them
 * over UDP. Device-side packets put a 40-byte routing head from remotehead in front of a 56-byte
 * common head from headdata. Account-side packets (login, logout, heartbeat, empty, version and
 * 0x57/0x59 info queries) build a body, wrap it with local_head and then with service_head, and
 * join the pieces with buildCMD. Field values come from Android services, the Phone object and the
 * static appname, which every instance shares. Builders only return arrays; a caller passes the
 * result to udpsend or to its own transport.
 */
package com.calterel.services.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.brirevel.network.Phone;
import com.brirevel.network.TDO;
import com.brirevel.network.WIFIAdmin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Each builder fills fixed byte offsets by index and zero-pads short values. A source array longer
 * than its slot throws ArrayIndexOutOfBoundsException, except where a copy is capped at the slot
 * size. Several methods create a new CTDO to reach helpers; all instances share the static
 * appname.
 */
public class CTDO extends TDO {

	/*----------------------public Package -----------------------------------*/
	public static byte 		SEND_TYPE 			= (byte) 0x01;				//发送
	/**
	 * These type bytes and SEND_TYPE above are public static and not final, so an assignment
	 * anywhere changes them for every instance.
	 */
	public static byte 		RESPONSE_TYPE 		= (byte) 0x02;				//响应
	public static byte 		ERROR_TYPE 			= (byte) 0x03;				//错误

	/* ------------------------HEAD PART----------------------------*/
    private int	 			VERSION_TWO 		= 0x02;						//版本
    private int 			DEVICE_TYPE 		= 0x00;						//保留设备类型：默认：TDO
    private byte[] 			CHECK_CODE 			= new byte[]{0x5c,0x6c,0x5c,0x6c};	//CHECK_CODE
	/**
	 * Static, so setAppname changes the name for every instance. getAppName encodes it for login
	 * and version packets and for info code 0x104.
	 */
	private static String   appname             = "wf5lWSCP";				//app名字
    /**
     * Written only by getNull_CMD2_0, which stores the serial it last put into an empty packet.
     */
    private int 			serial;										//序号
    
	/* ----------------------BODY PART-----------------------------*/
    private byte[] 			BODY_START 			= new byte[]{(byte) 0xfe,(byte) 0xf0};	//开始位
    private byte[] 			BODY_END 			= new byte[]{(byte) 0xfe,(byte) 0xf1};  //结束位
    private byte 			BODY_TYPE 			= (byte) 0X01;				//体类型
    
    private byte 			CONTROL_CMD 		= (byte) 0X01;				//1控制命令
    private byte 			SELECT_CMD 			= (byte) 0X01;				//2设备专用查询命令
    private byte 			FIND_CMD 			= (byte) 0X09;				//3设备专用搜索命令
    private byte 			UPDATE_CMD 			= (byte) 0X0a;				//4设备专用升级命令
    private byte 			UPDATE_PROGRESS_CMD = (byte) 0X0b;				//5设备通用升级进度命令
    private byte 			MODIFY_HOSTNAME_CMD = (byte) 0X0c;				//6设备专用设置名字命令

    private byte 			REGISTER_CMD 		= (byte) 0x51;				//7注册命令
	/**
	 * Passed to local_head as the command byte of the login packet built by login_CMD2_0.
	 */
	private byte 			LOGIN_CMD 			= (byte) 0x52;				//8登陆命令
	/**
	 * Passed to local_head as the command byte of the logout packet.
	 */
	private byte 			LOGIN_OUT_CMD 		= (byte) 0x53;				//9注销命令
	/**
	 * Passed to local_head as the command byte of the heartbeat packet.
	 */
	private byte 			HEARTBEAT_CMD 		= (byte) 0x54;				//10心跳命令
	/**
	 * Passed to local_head as the command byte of the app version info packet.
	 */
	private byte 			UPDATE_INFO_CMD 	= (byte) 0x56;				//更新信息命令
    /**
     * Used as the command byte for both get0x57_CMD2_0 and get0x59_CMD2_0, since the 0x57 entry
     * point forwards to the 0x59 builder.
     */
    private byte            GETPHONE_INFO       = (byte) 0X57;              //0x57,0x59获取更新软件信息,命令
    /**
     * Charset name that the field readers below pass to getBytes. An unsupported name sends each
     * of them into its catch branch, which leaves a zero-filled or empty result.
     */
    private String 			CODE_TYPE 			= "utf-8";									//编码
	private boolean isuse=true;
		
	/**
	 * Static setter: the new name applies to every existing and future instance, including the
	 * helper instances created inside builder methods.
	 */
	public static void setAppname(String appname) {
		CTDO.appname = appname;
	}

	/**
	 * 获取App名字
	 * @return
	 */
	@Override
	public String getAppname() {
		// Both branches return the static field, so the result is the last name set, or null if
		// null was set.
		if(appname!=null){
			return appname;
		}else{
			return null;
		}
	}

	/**
     * UDP发送
     * @param cmd 要发送的内容
     * @param ip 目标ip地址
     * @param port 目标端口号
     */
	@Override
    public void udpsend(final byte[] cmd,String ip,int port) {
   	    
   	    // Each call opens a new socket on an ephemeral local port, sends one datagram of the whole
   	    // array, and closes it. No reply is read. Resolve and send failures are printed and not
   	    // passed to the caller.
   	    DatagramSocket udp_socket = null;
   	    
		try {
			udp_socket = new DatagramSocket();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
			InetAddress serverAddr = null;
			try {
			// getByName takes either a literal address or a host name, and a host name can block
			// here on a DNS lookup.
			serverAddr = InetAddress.getByName(ip);
			} catch (UnknownHostException e) {
			e.printStackTrace();
			}
			DatagramPacket packet = new DatagramPacket(cmd, cmd.length, serverAddr, port);
			  try {
				  //发送包
				udp_socket.send(packet);
			} catch (IOException e) {
			e.printStackTrace();
			}
			
			udp_socket.close();
	}
    
    /**
    *    FullPacket = remotehead + bodycmd
    *    remotehead 共40字节
    */
	@Override
    public  byte[] remotehead(int flag, byte[] source, byte[] dest,
   		        byte[] checkcode,
   		        int body_type,
   		        int device_type,
   		        int length)
    {
   	    // Head layout: 0-3 flag, 4-11 source ID, 12-19 destination ID, 20-27 check code, 28-31
   	    // body_type, 32-35 device_type, 36-39 length. Any other bytes of the 40 stay zero.
   	    int send_len = 40;
   	    byte[] remote = new byte[send_len];
   	    byte[] temp = new byte[4];
   	    
   	    TDO pkt = new  CTDO();
   	    
   	    // Each int field goes through little_intToByte with a width of 4, so it fills exactly its
   	    // 4-byte slot.
   	    temp = little_intToByte(flag,4);
   	    for(int i=0,j=0;i<temp.length; i++)
   	    remote[j++] = temp[i];
   	    
   	    // source, dest and checkcode are each copied at their own offset with no cap. Each must be
   	    // at most 8 bytes: a longer one runs into the next field, and the check code past byte 39
   	    // throws.
   	    for(int i=0,j=0;i<source.length; i++)
   	    remote[i+4] = source[j++];
   	    
   	    for(int i=0,j=0;i<dest.length; i++)
   	    remote[i+12] = dest[j++];
   	    
   	    for(int i=0,j=0;i<checkcode.length; i++)
   	    remote[i+20] = checkcode[j++];
   	    
   	    temp = little_intToByte(body_type,4);
   	    for(int i=0,j=0;i<temp.length; i++)
   	    remote[i+28] = temp[j++];
   	    
   	    temp = little_intToByte(device_type,4);
   	    for(int i=0,j=0;i<temp.length; i++)
   	    remote[i+32] = temp[j++];
   	    
   	    // Callers pass the length of the whole packet, head included. For example, the search
   	    // packets pass 96, which is 40 plus the 56-byte body.
   	    temp = little_intToByte(length,4);
   	    for(int i=0,j=0;i<temp.length; i++)
   	    remote[i+36] = temp[j++];
   	    
		return remote;
	}
    
	@Override
   public byte[]  seek(String mac,String mymac)
   {

	   	byte[] cmd;
	   	byte[] remote_head;
	   	byte[] body = new byte[4];
	   	int send_len=0;
		
	   	// The packet is the 40-byte head plus a 4-byte body, 44 bytes in all, and 44 is also what
	   	// goes into the head's length field.
	   	send_len = 40 + body.length;

	   	cmd = new byte[send_len];
	   	
	   	byte[] source = new byte[8];

		// This 8-byte check code fills head bytes 20-27. The same sequence is used by every
		// builder that calls remotehead.
		byte[] check = new byte[]{(byte) 0x6c,(byte) 0x5c,(byte) 0x5c,(byte) 0x6c,(byte) 0x5c,(byte) 0x6c,(byte) 0x5c,(byte) 0x6c};

		int flag = 0;
		
		int body_type = 0;
		
		int device_type = 0;
		

		// The first six bytes from getMacBytes are stored reversed and followed by 01 00. For
		// example, b0..b5 becomes b5 b4 b3 b2 b1 b0 01 00. getMacBytes must return at least six
		// bytes.
		byte[] sour_mac = getMacBytes(mymac);
		for(int i=0;i<8;i++)
		{
			if(i==7)
			{
				source[i]=0x00;
			}else if(i==6)
			{
				source[i]=0x01;
			}else if(i>=0&&i<6)
			{
				source[i]=sour_mac[5-i];
			}
		}


		// The destination ID is built from mac the same way as the source ID is built from mymac.
		byte[] desc_mac = getMacBytes(mac);
		byte[] desc = new byte[8];
		for(int i=0;i<8;i++)
		{
			if(i==7)
			{
				desc[i]=0x00;
			}else if(i==6)
			{
				desc[i]=0x01;
			}else if(i>=0&&i<6)
			{
				desc[i]=desc_mac[5-i];
			}

		}

	
			remote_head = remotehead(flag,
								source,
								desc,
								check,
							    body_type,
							    device_type,
							    send_len);

			// Fixed body word that fills bytes 40-43 of the result.
			byte[] data = new byte[]{0,0,0,1};
	   	    
	   	    // Indices below 40 copy the head. The rest copy the body at offset i-40, so index 40
	   	    // takes data[0].
	   	    for(int i=0;i<send_len;i++)
	   	    {
	  
	   	    	if(i<remote_head.length)
	   	    	{
	   	    		cmd[i] = remote_head[i];
	   	    	}else
	   	    	{
	   	    		cmd[i] = data[i-remote_head.length];
	   	    	}
	   	    }
	   
		return cmd;
	}
	
	/**
	*
	*    FullPacket = remotehead + bodycmd
	*
	*/
	@Override
	public byte[] remotehead1(int flag,
			byte[] source,
			byte[] dest,
			byte[] checkcode,
			int body_type,
			int device_type,
			int length)
	{
		// Same 40-byte layout as remotehead, followed by the fixed word 0,0,0,1 at bytes 40-43.
		// This yields a 44-byte array shaped like the packet seek returns.
		int send_len = 44;
		byte[] remote = new byte[send_len];
		byte[] temp = new byte[4];
		
		TDO pkt = new  CTDO();
		
		temp = little_intToByte(flag,4);
		for(int i=0,j=0;i<temp.length; i++)
			remote[j++] = temp[i];
		
		for(int i=0,j=0;i<source.length; i++)
			remote[i+4] = source[j++];
		
		for(int i=0,j=0;i<dest.length; i++)
			remote[i+12] = dest[j++];
		
		for(int i=0,j=0;i<checkcode.length; i++)
			remote[i+20] = checkcode[j++];
		
		temp = little_intToByte(body_type,4);
		for(int i=0,j=0;i<temp.length; i++)
			remote[i+28] = temp[j++];
		
		temp = little_intToByte(device_type,4);
		for(int i=0,j=0;i<temp.length; i++)
			remote[i+32] = temp[j++];
		
		temp = little_intToByte(length,4);
		for(int i=0,j=0;i<temp.length; i++)
			remote[i+36] = temp[j++];
		
		// Reuses temp for the trailing body word, which is written after every head field.
		temp = new byte[]{0, 0, 0, 1};
		
		for(int i=0,j=0;i<temp.length; i++)
			remote[i+40] = temp[j++];
		
		return remote;
	}
	/**
	 * 
	 * @param netaddr
	 * @param mac
	 * @param source
	 * @param dest
	 * @param checkcode
	 * @param body_type
	 * @param device_type
	 * @param work_status
	 * @param sys_desc
	 * @param real_time_if
	 * @return
	 */
	@Override
	public byte[] System_onoff(long netaddr,
			int mac,
			int source,
			int dest,
			int checkcode,
			int body_type,
			int device_type,
			int work_status,
			byte[] sys_desc,
			int real_time_if)
	{
		// Layout of the 72 bytes: 0-7 netaddr, 8-11 mac, 12-15 source, 16-19 dest, 20-23
		// checkcode, 24-27 body_type, 28-31 device_type, 32-35 work_status, 36-67 sys_desc, 68-71
		// real_time_if.
		int send_len = 72;
		
		byte[] remote = new byte[send_len];
		
		TDO pkt = new  CTDO();
		
		
		byte[] temp = new byte[8];
		
		byte[] temp1 = new byte[4];
			
		// The loop reads temp[0..7], so longToByte must return at least 8 bytes.
		temp = longToByte(netaddr);
		
		temp1 = little_intToByte(mac,4);
		
		byte[] temp2 = little_intToByte(source,4);
		
		byte[] temp3 = little_intToByte(dest,4);
		
		byte[] temp4 = little_intToByte(checkcode,4);
		
		byte[] temp5 = little_intToByte(body_type,4);
		
		byte[] temp6 = little_intToByte(device_type,4);
		
		byte[] temp7 = little_intToByte(work_status,4);
		
		byte[] temp8 = little_intToByte(real_time_if,4);
		
		
		for(int i=0; i<send_len ;i++)
		{		
		    if(i<8)
		    {
			 remote[i] = temp[i];
		    }else if((i>=8)&&(i<12))
		    {
			 remote[i] = temp1[i-8];
		    }else if(i>=12&&i<16)
		    {
			 remote[i] = temp2[i-12];
		    }else if(i>=16&&i<20)
		    {
			remote[i] = temp3[i-16];
		    }else if(i>=20&&i<24)
		    {
			 remote[i] = temp4[i-20];
		    }else if(i>=24&&i<28)
		    {
			 remote[i] = temp5[i-24];
		    }else if(i>=28&&i<32)
		    {
			 remote[i] = temp6[i-28];
		    }else if(i>=32&&i<36)
		    {
			remote[i] = temp7[i-32];
		    }else if(i>=36&&i<68)
		    {
			// Exactly 32 bytes of sys_desc are read, so sys_desc must hold at least 32. Bytes
			// beyond 32 are ignored.
			remote[i] = sys_desc[i-36];
		    }else if(i>=68)
		    {
			remote[i] = temp8[i-68];
		    }
		
		}
		
		return remote;
		
	}
	
/**
 * 设备登陆服务器认证数据封装
 * @param mac 本机mac
 * @return
 */
	@Override
    public byte[] SetLoginServerData(String mac)
    {

		// 82 bytes is the 40-byte head plus the 42-byte body returned by Login.
		int send_len = 82;
        
		byte[] local_body = new byte[send_len];

		byte[] source = new byte[8];
		byte[] desc = new byte[8];
		byte[] check_code_val = new byte[]{(byte) 0x6c,(byte) 0x5c,(byte) 0x5c,(byte) 0x6c,(byte) 0x5c,(byte) 0x6c,(byte) 0x5c,(byte) 0x6c};
		byte[] flag = new byte[4];

		byte[] sour_mac = getMacBytes(mac);
		for(int i=0;i<8;i++)
		{
			if(i==7)
			{
				source[i]=0x00;
			}else if(i==6)
			{
				source[i]=0x01;
			}else if(i>=0&&i<6)
			{
				source[i]=sour_mac[5-i];
			}

		}


		// The destination ID is all zeros, unlike the device packets, which put a device MAC
		// there.
		for(int i=0;i<8;i++)
		{
				desc[i]=0x00;
		}


		// Fixed flag bytes 00 00 01 00. They are turned into an int with little_bytesToInt, and
		// remotehead turns that int back into 4 bytes.
		for(int i=0;i<4;i++)
		{
			if(i==0)
			{
				flag[0]=0x00;
			}else if(i==1)
			{
				flag[1]=0x00;
			}else if(i==2)
			{
				flag[2]=0x01;
			}else if(i==3)
			{
				flag[3]=0x00;
			}

		}

		
		int flags = little_bytesToInt(flag);
		// Device type 100 and length 82 are fixed here. The length equals the full packet size.
		byte[] remote_head = remotehead(flags,source,desc,check_code_val,0,100,82);
		// An empty account, netaddr 0 and sequence 0 give a body of 42 zero bytes, because Login
		// zero-fills each field.
		byte[] cmd = Login("",0,0);

		// Bytes 0-39 come from the head and bytes 40-81 from cmd at index i-40.
		for(int i=0;i<send_len;i++)
		{
			if(i<remote_head.length)
			{
				local_body[i] = remote_head[i];
			}else
			{
				local_body[i] = cmd[i-remote_head.length];
			}
		}
		
		return local_body;
    }

	
	/**
	 * 设置获得搜索到的设备响应参数
     * @param mac
     * @param send
     * @return
     */
	@Override
    public byte[] SetFindSwitchFromService(String mac,String dest,int send)
    {
		byte[] cmd;
		byte[] remote_head;
		
		// The size 56 only feeds send_len (40+56=96). headdata then replaces the array with its
		// own 56-byte result.
		byte[] body = new byte[56];
		
		int send_len = 0;
		
		send_len = 40 + body.length;
		// Common head with code 0x09, declared length 56 and sequence 1. Its MAC slot holds the
		// bytes of mac.
		body = headdata((byte) 0x01,(byte) 0x01,(byte) 0x09,(byte) 0x01,56,1,"",getMacBytes(mac));

		cmd = new byte[send_len];
		
		byte[] source = new byte[8];

		byte[] check = new byte[]{0x6c,0x5c,0x5c,0x6c,0x5c,0x6c,0x5c,0x6c};


		int flag = 0;

		int body_type = 0;

		int device_type = 0;

		TDO packet = new CTDO();

		// The sender MAC fills both the source ID here and the MAC slot of the body.
		byte[] sour_mac = getMacBytes(mac);
		for(int i=0;i<8;i++)
		{
			if(i==7)
			{
				source[i]=0x00;
			}else if(i==6)
			{
				source[i]=0x01;
			}else if(i>=0&&i<6)
			{
				source[i]=sour_mac[5-i];
			}

		}

		// The destination ID comes from dest and is built like the source ID.
		byte[] desc_mac = packet.getMacBytes(dest);
		byte[] desc = new byte[8];
		for(int i=0;i<8;i++)
		{
			if(i==7)
			{
				desc[i]=0x00;
			}else if(i==6)
			{
				desc[i]=0x01;
			}else if(i>=0&&i<6)
			{
				desc[i]=desc_mac[5-i];
			}

		}

		remote_head = packet.remotehead(flag,
									source,
									desc,
									check,
								    body_type,
								    device_type,
								    send_len);

		for(int i=0;i<send_len;i++)
		{

			if(i<remote_head.length)
			{
				cmd[i] = remote_head[i];
			}else
			{
				cmd[i] = body[i-remote_head.length];
			}
		}
		
		
		//send为0时只返回包体，否则返回带远程包头的完整包
		if(send==0)
		{
			return body;
		}else
		{
			return cmd;
		}
	
	}
	
	/**
	 * 设置获得列表分区命令参数
     * @param mac
     * @param send
     * @return
     */
	@Override
    public byte[] ListItemIntent(String mac,String dest,int send,int cache)
    {
			byte[] cmd;
			byte[]remote_head;
			
			byte[]body = new byte[56];
			
			int send_len = 0;
			
			send_len = 40 + body.length;
			// Same as SetFindSwitchFromService except that the sequence field is 3. send selects
			// the 56-byte body or the 96-byte packet in the same way.
			body = headdata((byte) 0x01,(byte) 0x01,(byte) 0x09,(byte) 0x01,56,3,"",getMacBytes(mac));

			cmd = new byte[send_len];
			
			byte[] source = new byte[8];

			byte[] check = new byte[]{0x6c,0x5c,0x5c,0x6c,0x5c,0x6c,0x5c,0x6c};


			int flag = 0;

			int body_type = 0;

			int device_type = 0;

			TDO packet = new CTDO();

			byte[] sour_mac = getMacBytes(mac);
			for(int i=0;i<8;i++)
			{
				if(i==7)
				{
					source[i]=0x00;
				}else if(i==6)
				{
					source[i]=0x01;
				}else if(i>=0&&i<6)
				{
					source[i]=sour_mac[5-i];
				}

			}

			byte[] desc_mac = packet.getMacBytes(dest);
			byte[] desc = new byte[8];
			for(int i=0;i<8;i++)
			{
				if(i==7)
				{
					desc[i]=0x00;
				}else if(i==6)
				{
					desc[i]=0x01;
				}else if(i>=0&&i<6)
				{
					desc[i]=desc_mac[5-i];
				}

			}

			remote_head = packet.remotehead(flag,
										source,
										desc,
										check,
									    body_type,
									    device_type,
									    send_len);

			for(int i=0;i<send_len;i++)
			{
				if(i<remote_head.length)
				{
					cmd[i] = remote_head[i];
				}else
				{
					cmd[i] = body[i-remote_head.length];
				}
			}

			//send为0时只返回包体，否则返回带远程包头的完整包
			if(send==0)
			{
				return body;
			}else
			{
				return cmd;
			}
	}
	
	/**
	 * 设置搜索设备的参数
	 * @param mac
     * @return
     */
	@Override
	public byte[] SetFindSwitch(String mac)
    {
		byte[] body = new byte[56];
		
		// Returns the same 56 bytes that SetFindSwitchFromService returns with send 0, without
		// building a routing head.
		body = headdata((byte) 0x01,(byte) 0x01,(byte) 0x09,(byte) 0x01,56,1,"",getMacBytes(mac));
		
		return body;
    }

	
	/**
	 * 获取设备列表选中所需要操作值
     * @param send
     * @param mac
     * @return
     */
	@Override
	public byte[] WriteQuerySwitchData(int send,String dest,String mac)
    {
		byte[] cmd,remote_head;
		
		byte[] body = new byte[56];
		
		int send_len = 0;
		
		send_len = 40 + body.length;
		// Code 0x03 in the common head. The rest of the packet is built like the search packet:
		// source from mac, destination from dest, 96 bytes in full.
		body = headdata((byte) 0x01,(byte) 0x01,(byte) 0x03,(byte) 0x01,56,1,"",getMacBytes(mac));

		cmd = new byte[send_len];
		
		
		byte[] source = new byte[8];

		byte[] check = new byte[]{0x6c,0x5c,0x5c,0x6c,0x5c,0x6c,0x5c,0x6c};


		int flag = 0;

		int body_type = 0;

		int device_type = 0;

		byte[] sour_mac = getMacBytes(mac);
		for(int i=0;i<8;i++)
		{
			if(i==7)
			{
				source[i]=0x00;
			}else if(i==6)
			{
				source[i]=0x01;
			}else if(i>=0&&i<6)
			{
				source[i]=sour_mac[5-i];
			}

		}

		byte[] desc_mac = getMacBytes(dest);
		byte[] desc = new byte[8];
		for(int i=0;i<8;i++)
		{
			if(i==7)
			{
				desc[i]=0x00;
			}else if(i==6)
			{
				desc[i]=0x01;
			}else if(i>=0&&i<6)
			{
				desc[i]=desc_mac[5-i];
			}

		}

		remote_head = remotehead(flag,
									source,
									desc,
									check,
								    body_type,
								    device_type,
								    send_len);

		for(int i=0;i<send_len;i++)
		{

			if(i<remote_head.length)
			{
				cmd[i] = remote_head[i];
			}else
			{
				cmd[i] = body[i-remote_head.length];
			}
		}
		
		// send 0 returns only the 56-byte common head. Any other value returns the full 96-byte
		// packet.
		if(send==0)
		{
			return body;
		}else
		{
			return cmd;
		}
    
    }
	
	/**
	 * 登陆认证编号字段
	 * @param account
     * @param netaddr
     * @param sequence
     * @return
     */
	@Override
	public byte[] Login(String account,int netaddr,int sequence)
    {
	       byte[] cmd;
	       byte[] acc = new byte[32];
	       
	       byte[] netaddr_cmd;
	       
	       byte[] sequence_cmd;

	       // The result has three fields: bytes 0-31 hold the zero-padded account, 32-35 netaddr,
	       // and 36-41 sequence.
	       for(int i=0;i<32;i++)
	    	   acc[i] = 0x00;

	       // getBytes without a charset uses the platform default. An account encoding to more
	       // than 32 bytes throws here.
	       byte[] account_cmd = account.getBytes();
	       for(int i=0;i<account_cmd.length; i++)
	    	   acc[i] = account_cmd[i];
	      
	       cmd = new byte[42];
	       
	       for(int i=0;i<32; i++)
	    	   cmd[i] = acc[i];
	       
	       netaddr_cmd = little_intToByte(netaddr,4);
	       for(int i=0,j=0;i<netaddr_cmd.length; i++)
	    	   cmd[i+32] = netaddr_cmd[i];
	       
	       // The sequence is encoded into 6 bytes, and at offset 36 it fills the 42-byte array
	       // exactly.
	       sequence_cmd = little_intToByte(sequence,6);
	       for(int i=0,j=0;i<sequence_cmd.length; i++)
	    	   cmd[i+36] = sequence_cmd[j++];
	      
       return cmd;
    }
	
	/**
	 * 通用包头数据
	 * @param version
     * @param code_type
     * @param code
     * @param device_type
     * @param length
     * @param sequence
     * @param authid
     * @param pmac
     * @return
     */
	@Override
	public byte[] headdata(byte version, byte code_type,byte code, byte device_type,int length,int sequence,String authid,byte[] pmac)
	{
		// Common head layout: 0 version, 1 code_type, 2 code, 3 device_type, 4-7 length, 8-11
		// sequence, 12-15 fixed bytes, 16-47 key field, 48-55 MAC.
		byte[] cmd = new byte[56];
		
		byte[] key = new byte[32];

		byte[] mac_cmd = new byte[8];
		
		TDO android = new CTDO();
		
		cmd[0] = version;
		cmd[1] = code_type;
		cmd[2] = code;
		cmd[3] = device_type;

		
		for(int i=0,j=0;i<32;i++)
		{
			key[i] = 0x00;
		}

		for(int i=0;i<8;i++)
			mac_cmd[i] = 0x00;
		
		
		// The length and sequence ints are each encoded into 4 bytes at offsets 4 and 8.
		byte[] temp = little_intToByte(length,4);
		for(int i=0,j=0;i<temp.length; i++)
			cmd[i+4] = temp[i];
		
		
		byte[] temp2 = little_intToByte(sequence,4);
		for(int i=0,j=0;i<temp2.length; i++)
		    cmd[i+8] = temp2[i];

		// The same four bytes appear in every common head, whatever the arguments.
		cmd[12] = 0x5c;
		cmd[13] = 0x6c;
		cmd[14] = 0x5c;
		cmd[15] = 0x6c;

		// MD5结果未写入包中，key保持全0
		android.GetMD5(authid).getBytes();
		for(int i=0,j=0;i<32;i++)
		{
			key[i] = 0x00;
		}

		//登录key作为认证包
        for(int i=0,j=0;i<key.length; i++)
        	cmd[i+16] = key[i];
        
        // pmac fills mac_cmd from its start and the rest stays zero, so a 6-byte MAC leaves bytes
        // 54-55 zero. A pmac longer than 8 bytes throws.
        for(int i=0,j=0;i<pmac.length; i++)
        	mac_cmd[i] = pmac[i];
        
        for(int i=0,j=0;i<8; i++)
        	cmd[i+48] = mac_cmd[j++];
		return cmd;
	}
	
	/**
	 * 文件更新地址参数启动
	 * @param addr
     * @param port
     * @param multiflag
     * @param md5code
     * @param macaddr
     * @return
     */
	@Override
	public byte[] update_init(String addr,int port,int multiflag,String md5code,String macaddr)
	{
	   byte[] update_cmd;
	   byte[] port_cmd;
	   byte[] multiflag_cmd;
	   byte[] rev = new byte[4];
	   byte[] md5code_nul = null;
	   
	   TDO packet = new CTDO();
	  
       // Only the first four bytes from getIpBytes are read, into bytes 56-59, so it must return
       // at least four.
       byte[] addr_cmd = packet.getIpBytes(addr);
	   
	   // Port and multiflag are encoded into 2 bytes each and go to bytes 60-61 and 62-63.
	   port_cmd = little_intToByte(port,2);
	   
	   multiflag_cmd = little_intToByte(multiflag,2);
	   
	   for(int i=0;i<4;i++)
		   rev[i] = 0x00;
       
	   // The appended NUL ends the text in the packet. A null md5code becomes the text null plus
	   // NUL through this concatenation, so the branch below always runs.
	   md5code += '\0';
	   if(md5code!=null)
	   {
		   try {
			md5code_nul = md5code.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	   }
	   // 56 head bytes, 16 fixed bytes, then the text. For example, a 32-character hex code
	   // encodes to 33 bytes with the NUL, so the total is 105.
	   update_cmd = new byte[56+16+md5code_nul.length];
	   // Code 0x0a. The declared length equals the whole array size, and the MAC slot comes from
	   // macaddr.
	   byte[] head_cmd = packet.headdata((byte) 0x01, (byte) 0x01, (byte) 0x0a,(byte) 0x01, 56+16+md5code_nul.length, 1,"",packet.getMacBytes(macaddr));
	   
	   // Bytes 64-71 are zero: the four rev bytes and then four bytes written as zero. The text
	   // starts at 72.
	   for(int i=0;i<update_cmd.length;i++)
	   {
		   if(i<56)
		   {
			   update_cmd[i] = head_cmd[i];
		   }else if(i>=56&&i<56+4)
		   {
			   update_cmd[i] = addr_cmd[i-56];
		   }else if(i>=56+4&&i<56+6)
		   {
			   update_cmd[i] = port_cmd[i-56-4];
		   }else if(i>=56+6&&i<56+8)
		   {
			   update_cmd[i] = multiflag_cmd[i-56-6];
		   }else if(i>=56+8&&i<56+12)
		   {
			   update_cmd[i] = rev[i-56-8];
		   }else if(i>=56+12&&i<56+16)
		   {
			   update_cmd[i] = 0x00;
		   }else
		   {
			   update_cmd[i] = md5code_nul[i-56-16];
		   }
	   }
	   
	   // Prints the packet size to standard output after building the packet.
	   System.out.println("");
	   System.out.println("local_init_len="+update_cmd.length);
	   return update_cmd;
	}
	
	/**
	 * 组合发送指令包
	 * @param head
     * @param body
     * @return
     */
	private byte[] buildCMD(byte[] head,byte[] body)
	{
		byte[] fullCMD;

		// Returns a new array with head first and body right after it. For example, 40 and 56
		// bytes give 96 bytes, with the body starting at index 40.
		fullCMD = new byte[head.length + body.length];
		
		for (int i = 0; i < head.length; i++) 
		{
			fullCMD[i] = head[i];
		}
		
		for (int i = 0; i < body.length; i++) 
		{
			fullCMD[head.length + i] = body[i];
		}
    	return fullCMD;
	}
	
	/**
	 * 登陆
	 * @param uid  
	 * @param a
	 * @return  cmd登陆包
     */
	@Override
	public byte[] getLogin_CMD2_0(long uid, Activity a,Phone p,int ip) {
            // These checks only log. The packet is still built with whatever the Phone holds.
            if(p.getUid()==0){
                   Log.e("ico_TDO_getLogin_CMD2_0","uid不存在");
            }
            if(p.getAccount()==null){
                   Log.e("ico_TDO_getLogin_CMD2_0","用户名不存在");
            }
            if(p.getPassword()==null){
                   Log.e("ico_TDO_getLogin_CMD2_0","密码不存在");
            }
            if(p.getHeartRound()==0){
               Log.e("ico_TDO_getLogin_CMD2_0","心跳周期为默认值！");
            }
		// Gathers the fixed-width fields first: a 16-byte OS version, a 2-byte app version, the
		// encoded app name, and 6-byte phone and router MACs.
		byte[] app_os_version=getOsVersion();
		byte[] app_version=getAppVersion(a);
		byte[] app_name=getAppName(a);
		byte[] phone_Mac_longByte=getPhoneMac(a);			
		byte[] phone_SSID_longByte=getBssid(a);
		
		//获取wifi服务
		WIFIAdmin mWifiAdmin = new WIFIAdmin(a);
		mWifiAdmin.Init();
		byte[] ipAddress=new byte[4];
		// An address of 0 leaves ipAddress as four zeros. Otherwise the four bytes from intToByte
		// are reversed into ip_m, so [a,b,c,d] becomes [d,c,b,a].
		int mip=mWifiAdmin.GetIPAddress();
        if(mip!=0) {
            ipAddress=intToByte(mip,4);
        }
		byte[] ip_m=new byte[4];
		for(int i=0;i<4;i++){
			ip_m[i]=ipAddress[3-i];
		}
		byte[] uid_m=longToByte(p.getUid());
		int phoneWeight=getPhoneWeight(a);
		int phoneHeight=getPhoneHeight(a);
		
		// The current time in milliseconds goes through longToByte into the 8-byte timestamp
		// field.
		long time=new Date().getTime();
		byte[] time_m=longToByte(time);
		// Fixed arguments: key version 2 and empty phone number and global key, so both fields end
		// up zero. The int ip parameter fills the network type field, and uid is used as app_uid
		// for the local head.
		return login_CMD2_0(uid,app_os_version,2,app_version,app_name,phone_Mac_longByte,phone_SSID_longByte,ip_m,ip,new byte[0],new byte[0],uid_m,phoneWeight,phoneHeight,(int)p.getHeartRound(),time_m,new byte[]{});
	}
	/**
	 * 构建登陆包
	 * @return
	 */
	private byte[] login_CMD2_0(long app_uid,byte[] app_os_version,int auth_keys_vesion,byte[] app_version,byte[] app_name,
				byte[] phone_mac,byte[] phone_SSID_longByte,byte[] phone_ip,int phone_netType,byte[] phone_number,
				byte[] app_global_encrypt_key,byte[] uid,int screen_xy_width,int screen_xy_height,int heart_com_time,byte[] time_stamp,
				byte[] winphone_encrypt_key_for_app){
		byte[] local_login;
		byte[] after_head;

			// Body layout of 134 bytes, assembled by offset in the loop further down. Each part is
			// first zero-filled to its slot size.
			local_login=new byte[134];

			byte[] begin_bit=little_intToByte(1, 2);//(0-1)
			byte[] o_version=new byte[16];//(2-17) byte
			for(int i=0;i<16;i++){
				o_version[i]=0;
			}
			// Exactly 16 bytes are read, so app_os_version must hold at least 16. getOsVersion
			// always returns 16.
			for(int i=0;i<16;i++){
				o_version[i]=app_os_version[i];
			}

            byte[] a_keys_version=little_intToByte(auth_keys_vesion, 2);//(18-19)

			byte[] a_version=new byte[2];//（28-29）byte
			for(int i=0;i<2;i++){
				a_version[i]=0;
			}
			// app_version may be at most 2 bytes and app_name at most 8, or these copies throw.
			for(int i=0;i<app_version.length;i++){
				a_version[i]=app_version[i];
			}

			byte[] a_name=new byte[8];//(20-27) byte
			for(int i=0;i<8;i++){
				a_name[i]=0;
			}
			for(int i=0;i<app_name.length;i++){
				a_name[i]=app_name[i];
			}

			byte[] mac=new byte[6];//（30-35）byte
			for(int i=0;i<6;i++){
				mac[i]=0;
			}
            // The MAC is stored reversed and is read from index 5 down. phone_mac must therefore
            // be exactly 6 bytes: a shorter one throws on its first read.
            for(int i=0;i<phone_mac.length;i++){
                mac[i]=phone_mac[5-i];
            }

			byte[] phone_SSID_Byte=new byte[6];//（36-41）byte
			for(int i=0;i<6;i++){
				phone_SSID_Byte[i]=0x00;
			}
			// The router MAC may be at most 6 bytes. getBssid returns a 6-byte array or the result
			// of getMacBytes.
			for(int i=0;i<phone_SSID_longByte.length;i++){
				phone_SSID_Byte[i]=phone_SSID_longByte[i];
			}

			byte[] ip_type=new byte[4];//（42-45）byte
			for(int i=0;i<4;i++){
				ip_type[i]=0;
			}
			for(int i=0;i<phone_ip.length;i++){
				ip_type[i]=phone_ip[i];
			}

            byte[] a_netType=little_intToByte(phone_netType, 2);//(46-47)

            byte[] a_phone_number=new byte[16];//(48-63)
            for(int i=0;i<16;i++){
                a_phone_number[i]=0;
            }
            for(int i=0;i<phone_number.length;i++){
                a_phone_number[i]=phone_number[i];
            }

            byte[] a_global_key=new byte[16];//(64-79)
            for(int i=0;i<16;i++){
                a_global_key[i]=0;
            }
            for(int i=0;i<app_global_encrypt_key.length;i++){
                a_global_key[i]=app_global_encrypt_key[i];
            }

            byte[] a_uid=new byte[8];//(80-87)
            for(int i=0;i<8;i++){
                a_uid[i]=0;
            }
            for(int i=0;i<uid.length;i++){
                a_uid[i]=uid[i];
            }

            byte[] a_xy_screen=little_intToByte(screen_xy_width, 2);//(88-89)

            byte[] b_xy_screen=little_intToByte(screen_xy_height, 2);//(90-91)

            byte[] heart_com_time_m=little_intToByte(heart_com_time, 2);//(92-93)

            //时间戳(94-101)
            byte[] time_stamp_m=new byte[8];
            for(int i=0;i<8;i++){
                time_stamp_m[i]=0;
            }
            for(int i=0;i<time_stamp.length;i++){
                time_stamp_m[i]=time_stamp[i];
            }

            //保留(102-133)
            byte[] reserve_a=new byte[32];
            for(int i=0;i<32;i++){
                reserve_a[i]=0x00;
            }

            // Each index range maps to one field. For example, index 30 is mac[0] and index 101 is
            // time_stamp_m[7]. Everything from 102 to 133 is zero.
            for(int i=0;i<134;i++){

                if(i<2){
                    local_login[i]=begin_bit[i];
                }else if(i>1&&i<18){
                    local_login[i]=o_version[i-2];
                }else if(i>17&&i<20){
                    local_login[i]=a_keys_version[i-18];
                }else if(i>19&&i<28){
                    local_login[i]=a_name[i-20];
                }else if(i>27&&i<30){
                    local_login[i]=a_version[i-28];
                }else if(i>29&&i<36){
                    local_login[i]= mac[i-30];
                }else if(i>35&&i<42){
                    local_login[i]= phone_SSID_Byte[i-36];
                }else if(i>41&&i<46){
                    local_login[i]=ip_type[i-42];
                }else if(i>45&&i<48){
                    local_login[i]= a_netType[i-46];
                }else if(i>47&&i<64){
                    local_login[i]=a_phone_number[i-48];
                }else if(i>63&&i<80){
                    local_login[i]= a_global_key[i-64];
                }else if(i>79&&i<88){
                    local_login[i]= a_uid[i-80];
                }else if(i>87&&i<90){
                    local_login[i]=a_xy_screen[i-88];
                }else if(i>89&&i<92){
                    local_login[i]= b_xy_screen[i-90];
                }else if(i>91&&i<94){
                    local_login[i]=heart_com_time_m[i-92];
                }else if(i>93&&i<102){
                    local_login[i]=time_stamp_m[i-94];
                }else {
                    local_login[i]=reserve_a[i-102];
                }

            }
            after_head=local_login;
			// The length passed is body plus 56. For the 134-byte body that is 190. The phone MAC
			// is passed as the last argument.
			byte[] local_head=local_head(1,LOGIN_CMD,1,0,after_head.length+56,app_uid,phone_mac);
			local_login=buildCMD(local_head,local_login);

			// The first argument is 1 for login. Logout, empty and info packets pass 0 and the
			// heartbeat passes 2. The last argument is the local packet length plus 40.
			byte[] service_head=service_head(1,local_login.length,phone_mac,local_login.length+40);
			local_login=buildCMD(service_head,local_login);

		return local_login;
	}
		
	/**
	 * 退出
     * @return
     */
	@Override
	public byte[] getLogout_CMD_2_0(long app_uid,long auth_key,byte[] phone_ip) {
		return logout_CMD_2_0(app_uid,auth_key,phone_ip);
	}
	/**
     * 构造退出包
     * @return
     */
	private byte[] logout_CMD_2_0(long app_uid,long auth_key,byte[] phone_ip){
		byte[] local_logout;
		byte[] after_head;

			// Bytes 0-7 hold app_uid and bytes 8-15 hold auth_key. longToByte must return at most
			// 8 bytes for each of them to stay in its half.
			local_logout=new byte[16];
            byte[] tmp=longToByte(app_uid);//0-8
            for(int i=0;i<tmp.length;i++){
                local_logout[i]=tmp[i];
            }
            tmp=longToByte(auth_key);//8-16
            for(int i=0;i<tmp.length;i++){
                local_logout[i + 8]=tmp[i];
            }
            after_head=local_logout;

			// Unlike login, which passes the phone MAC, this passes phone_ip as the last argument
			// of both heads.
			byte[] local_head=local_head(1,LOGIN_OUT_CMD,1,0,after_head.length+56,app_uid,phone_ip);
			local_logout=buildCMD(local_head,local_logout);

			byte[] service_head=service_head(0,local_logout.length,phone_ip,local_logout.length+40);
			local_logout=buildCMD(service_head,local_logout);

		return local_logout;
	}
		
	/**
	 * 心跳
     * @return
     */

	@Override
	public byte[] getHeart_CMD_2_0(long app_uid,byte[] phone_ip) {
		return heart_CMD_2_0(app_uid,phone_ip);
	}
	
	/**
     * 构建心跳包
     * @return
     */
	private byte[] heart_CMD_2_0(long app_uid,byte[] phone_ip){
		byte[] local_heart;
		byte[] after_head;

			// The heartbeat body is two zero bytes, so the local head is given a length of 58.
			local_heart=new byte[2];

			after_head=local_heart;

			byte[] local_head=local_head(1,HEARTBEAT_CMD,1,0,after_head.length+56,app_uid,phone_ip);
			local_heart=buildCMD(local_head,local_heart);

			byte[] service_head=service_head(2,local_heart.length,phone_ip,local_heart.length+40);
			local_heart=buildCMD(service_head,local_heart);

		return local_heart;
	}
	
	/**
	 * 无效数据包
	 * @param app_uid
     * @param service_request_type 操作命令
     * @param phone_ip
     * @param serial 序号
     * @return
     * 
     */

	@Override
	public byte[] getNull_CMD2_0(long app_uid,byte service_request_type,byte[] phone_ip
			,int serial) {
		byte[] local_null;
		byte[] after_head;

			local_null=new byte[0];

			after_head=local_null;

			// The body is empty, so the length is 56. This is the only builder that passes 2 as
			// the first argument, and it uses the caller's command byte and serial.
			byte[] local_head=local_head(2,service_request_type,1,serial,56,app_uid,phone_ip);

			local_null=buildCMD(local_head,local_null);

            // Remembers the serial in the instance. Only this method writes the field.
            this.serial=serial;

			byte[] service_head=service_head(0,local_null.length,phone_ip,local_null.length+40);

			local_null=buildCMD(service_head,local_null);

		return local_null;
	}
	
	/**
     * App/服务器 更新信息包
     * @return Byte[]
     * @throws UnsupportedEncodingException
     * @throws Resources.NotFoundException
     */
	@Override
	public byte[] getService_App_Version_CDM_2_0(long app_uid,Activity a,Phone p,byte[] phone_ip)
			throws UnsupportedEncodingException,
			Resources.NotFoundException {
		byte[] appName=getAppName(a);
		byte[] phone_appVersion=getAppVersion(a);
		return service_App_Version_CDM_2_0(app_uid, appName, phone_appVersion,phone_ip);
	}
	
	/**
     * 构建系统更新信息包
     * @param app_uid
     * @param app_name
     * @param app_version
     * @param phone_ip
     * @return
     */
	private byte[] service_App_Version_CDM_2_0(long app_uid,byte[] app_name,byte[] app_version,byte[] phone_ip){
		byte[] local_version;
		byte[] after_head;

			// Bytes 0-7 hold the app name and bytes 8-9 the version.
			local_version=new byte[8+2];

			// A name longer than 8 bytes runs into the version slot and is overwritten there. A
			// name over 10 bytes throws.
			for(int i=0;i<app_name.length;i++){
                local_version[i]=app_name[i];
            }

            for(int i=0;i<app_version.length;i++){
                local_version[i+8]=app_version[i];
            }

			after_head=local_version;
			byte[] local_head=local_head(1, UPDATE_INFO_CMD, 1, 0, after_head.length+56, app_uid,phone_ip );
			local_version=buildCMD(local_head,local_version);

			byte[] service_head=service_head(0,local_version.length,phone_ip,local_version.length+40);
			local_version=buildCMD(service_head,local_version);

		return local_version;
	}
	
	/**
     * (0x57,0x59)获取更新软件信息  获取码  多条
     * @param GETDATAupdate
     * @param keySet
     * @param ImAddr
     * @param a
     * @param p
     * @return Byte[]
     */
	@Override
	public byte[] get0x59_CMD2_0(Long GETDATAupdate, ArrayList<Integer> keySet,
			byte[] ImAddr, Activity a,Phone p) {
		// Payload layout: a 2-byte count N, then N 2-byte codes, then N 2-byte data lengths, then
		// the data. For example, [0x200] expands to 0x201..0x203, with lengths 32, 2 and 2, which
		// gives 2+6+6+36=50 bytes.
		ArrayList<Integer> searchCode_good = new ArrayList<Integer>();
		searchCode_good=getCodeList(keySet);
		byte[] k;
		ArrayList<Byte> keyValue=new ArrayList<Byte>();
		keyValue.add(little_intToByte(searchCode_good.size(),2)[0]);
		keyValue.add(little_intToByte(searchCode_good.size(),2)[1]);
		for(Integer i:searchCode_good){
			keyValue.add(little_intToByte(i,2)[0]);
			keyValue.add(little_intToByte(i,2)[1]);
		}
		// getDateByCode runs twice per code, once here for the length and once below for the data.
		// A value that changes between the two calls, such as WiFi state, would make the length
		// disagree with the data.
		for(Integer i:searchCode_good){
			k=getDateByCode(i,a,p);
			keyValue.add(little_intToByte(k.length,2)[0]);
			keyValue.add(little_intToByte(k.length,2)[1]);
		}

		for(Integer i:searchCode_good){
			k=getDateByCode(i,a,p);
			for(int j=0;j<k.length;j++){
				keyValue.add(k[j]);
			}
		}
		byte[] local_head;
		byte[] data=new byte[keyValue.size()];
		for(int i=0;i<data.length;i++){
			data[i]=keyValue.get(i);
		}
		byte[] body=data;
		// The command byte is always GETPHONE_INFO, whether the call entered through the 0x57 or
		// the 0x59 method.
		int xieyiNumber=GETPHONE_INFO;
			// The local head length is the payload plus 56. The service head below gets that total
			// plus 40.
			local_head=local_head(1,(byte)xieyiNumber,1,0,body.length+56,GETDATAupdate,ImAddr);
			body=buildCMD(local_head,data);

			byte[] net_keyValue=service_head(0,body.length,ImAddr,body.length+40);
			byte[] pro_keyValue=buildCMD(net_keyValue,body);
		return pro_keyValue;
	}
	
	@Override
	public byte[] get0x57_CMD2_0(Long GETDATAupdate, Integer searchCode,
			byte[] ImAddr, Activity a,Phone p) {
		// Sends a single code through the 0x59 builder. A group code such as 0x100 is still
		// expanded there.
		ArrayList<Integer> keySet=new ArrayList<Integer>();
		keySet.add(searchCode);
		return get0x59_CMD2_0(GETDATAupdate,keySet,ImAddr,a,p);
	}
	
	/**
	 * 将分组获取码展开为具体获取码
	 * @param keyList
	 * @return ArrayList<Integer>
	 */
	private ArrayList<Integer> getCodeList(ArrayList<Integer> keyList){
		// The output keeps the input order and any duplicates. A group code is replaced by its
		// members, so [0x100, 0x404] gives 15 codes.
		ArrayList<Integer> returnList=new ArrayList<Integer>();
		for(Integer i:keyList){
			switch (i) {
			case 0x100:
				//展开为0x101~0x10E共14个标识
				for(int j=1;j<15;j++){
					returnList.add(i+j);
				}
				break;
			case 0x200:
				//展开为0x201~0x203
				for(int j=1;j<4;j++){
					returnList.add(i+j);
				}
				break;
			case 0x300:
				//展开为0x301~0x303共3个标识。
				for(int j=1;j<4;j++){
					returnList.add(i+j);
				}
				break;
			case 0x400:
				//展开为0x401~0x405共5个标识。
				for(int j=1;j<6;j++){
					returnList.add(i+j);
				}
				break;
			case 0x500:
				//展开为0x501~0x502共2个标识。
				for(int j=1;j<3;j++){
					returnList.add(i+j);
				}
				break;
			case 0x600:
				//展开为0x601~0x604共4个标识。
				for(int j=1;j<5;j++){
					returnList.add(i+j);
				}
				break;
			case 0x700:
				//展开为0x701~0x703共3个标识。
				for(int j=1;j<4;j++){
					returnList.add(i+j);
				}
				break;
			default:
				// Any code that is not one of the seven group codes passes through unchanged,
				// including codes that getDateByCode does not handle.
				returnList.add(i);
				break;
			}
		}
		return returnList;
	}

	/**
	 * 根据获取码返回对应的数据
     * @return Byte[]
     */
	@Override
	public byte[] getDateByCode(int searchCode, Activity context, Phone p) {
		byte[] returnGETData;
		// Each code maps to a fixed-width field. For example, 0x102 gives 16 bytes, 0x10c 32 zero
		// bytes, and 0x404 2 bytes. An unknown code gives an empty array, which the 0x59 payload
		// records with length 0.
		switch (searchCode) {
		case 0x101://固定值0x0001
			returnGETData=new byte[]{0x01,0x00};
			break;
        case 0x102://Android系统版本
            returnGETData=getOsVersion();
            break;
		case 0x103://版本
			returnGETData=little_intToByte(VERSION_TWO, 2);
			break;
		case 0x104://app名称
			returnGETData=getAppName(context);
			break;
		case 0x105://app版本
			returnGETData=getAppVersion(context);
			break;
		case 0x106://mac地址，倒序
			// getPhoneMac must return 6 bytes. They are stored reversed, as login_CMD2_0 also
			// stores them.
			byte[] mac=getPhoneMac(context);
			byte[] newmac=new byte[6];
			for(int mi=0;mi<6;mi++){
				newmac[mi]=mac[5-mi];
			}
			returnGETData=newmac;
			break;
		case 0x107://电话
			returnGETData=getPhoneNum(context);
			break;
		case 0x108://app账号
			returnGETData=getAccount(p);
			break;
		case 0x109://app邮箱
			returnGETData=getEmail(p);
			break;
		case 0x10a://app密码
			returnGETData=getPassword(p);
			break;
		case 0x10b://app uid
			returnGETData=longToByte(p.getUid());
			break;
		case 0x10c://32字节空数据
			returnGETData=new byte[32];
			break;
		case 0x10d://手机屏幕宽
			returnGETData=little_intToByte(getPhoneWeight(context),2);
			break;
		case 0x10e://手机屏幕高
			returnGETData=little_intToByte(getPhoneHeight(context),2);
			break;
		case 0x201://网关信息
		case 0x202:
        case 0x203:
		case 0x301://备用网关信息
		case 0x302:
        case 0x303:
		case 0x401://服务器信息
        case 0x402:
        case 0x403:
		case 0x501://web服务器信息
		case 0x502:
			// The gateway, standby gateway, server and web server codes share
			// getServiceInfoByCode. An encoding failure there yields an empty field.
			try {
				returnGETData=getServiceInfoByCode(p,searchCode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				returnGETData=new byte[0];
			}
			break;
		case 0x404://心跳周期
			returnGETData=little_intToByte((int)p.getHeartRound(),2);
			break;
		case 0x405://超时时间
			returnGETData=little_intToByte((int)p.getTimeout(),2);
			break;
		case 0x601://网络ssid
			returnGETData=getSsid(context);
			break;
		case 0x602://路由mac地址
			returnGETData=getBssid(context);
			break;
		case 0x603://路由密码
			returnGETData=getRoutePassword(context);
			break;
		case 0x604://网络安全模式
			returnGETData=getRouteSecurityMode(context);
			break;
		case 0x701://全局秘钥
			returnGETData=getGlobalKey(p);
			break;
        case 0x702://通信秘钥
			returnGETData=getCommunicationKey(p);
			break;
        case 0x703://当前使用秘钥
			returnGETData=getUsingKey(p);
			break;
		default://暂无功能
			returnGETData=new byte[0];
			break;
		}
		return returnGETData;
	}
	
	/**
	 * 获取手机系统版本
     * @return
     */
	private byte[] getOsVersion(){
		// The release string is zero-padded to 16 bytes. A release encoding to more than 16 bytes
		// throws.
		byte[] returnGETData=new byte[16];
		String vers=Build.VERSION.RELEASE;
		try {
            byte[] str=vers.getBytes(CODE_TYPE);
            for(int i=0;i<str.length;i++){
                returnGETData[i]=str[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("ico_TDO_getOsVersion", "android版本："+vers+Arrays.toString(returnGETData));
		return returnGETData;
	}

	/**
	 * 获取app名称
     * @return
     */
	private byte[] getAppName(Activity context){
		// The context is not read. The result is the static appname encoded with CODE_TYPE, and it
		// stays empty only if encoding fails.
		byte[] appName=new byte[0];
		try {
			appName=appname.getBytes(CODE_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		return appName;
	}

	/**
	 * 获取app版本
     * @return
     */
	private byte[] getAppVersion(Activity context){
		// Major and minor come from the first two dot-separated parts and are stored minor first.
		// For example, 3.12.5 gives [12, 3]. A part outside the byte range, or one that is not a
		// number, stops parsing and leaves 0 for each value not yet set.
		byte[] appVersion = new byte[2];
	    byte leftVer = 0x00;  
		byte rightVer = 0x00;
		try {
	        PackageInfo packInfo = context.getApplication().getPackageManager().getPackageInfo(context.getApplication().getPackageName(), 0);  
	        String packVer = packInfo.versionName;
	        String[] pv=packVer.split("\\.");
	        leftVer=Byte.parseByte(pv.length>0?pv[0]:"0");
	        rightVer=Byte.parseByte(pv.length>1?pv[1]:"0");
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }
	    appVersion[0] =rightVer;  
	    appVersion[1] =leftVer;  
	    return appVersion;  
	}
	
	/**
	 * 获取 手机mac地址
     * @return
     */
	private byte[] getPhoneMac(Activity context){
		byte[] macAddr16;
		WIFIAdmin mWifiAdmin = new WIFIAdmin(context);
		mWifiAdmin.Init();
		// The stored mac entry is used unless it is missing, equals the default 1, or is the
		// all-zero text. In those cases NetworkUtil is asked instead.
		SharedPreferences pre=context.getSharedPreferences("loginSp", Activity.MODE_PRIVATE);
		String macaddress=pre.getString("mac", "1");
		if("00:00:00:00:00:00".equals(macaddress)||macaddress==null||"1".equals(macaddress)){
			macaddress=NetworkUtil.getMacAdress(context);
		}
		macAddr16=new byte[6];
		// With no address from either source, the result is six zero bytes.
		if(macaddress!=null) {
			macAddr16 = getMacBytes(macaddress);
		}
    	return macAddr16;
	}
	
	/**
	 * 获取手机号码
     * @return
     */
	private byte[] getPhoneNum(Activity context){
		byte[] phoneNum=new byte[16];
		TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null number gives 16 zero bytes. Otherwise the encoded number is cut or zero-padded to
		// 16.
		String tmp=phoneMgr.getLine1Number();
		if(tmp==null){
			return new byte[16];
		}
		try {
            byte[] str=tmp.getBytes(CODE_TYPE);
            for(int i=0;i<16&&i<str.length;i++){
                phoneNum[i]=str[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		return phoneNum;
	}
	
	/**
	 * 获取app账号
     * @return
     */
	private byte[] getAccount(Phone p){
		// The account is cut or zero-padded to 16 bytes, and a null account gives 16 zeros.
		if(p.getAccount()==null){
			return new byte[16];
		}
		byte[] a=new byte[16];
		try {
            byte[] str=p.getAccount().getBytes(CODE_TYPE);
            for(int i=0;i<16&&i<str.length;i++){
                a[i]=str[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

		return a;
	}
	/**
	 * 获取app密码
     * @return
     */
	private byte[] getPassword(Phone p){
		// The password is handled like the account: 16 bytes, cut or padded, and zeros when null.
		if(p.getPassword()==null){
			return new byte[16];
		}
		byte[] e=new byte[16];
		try {
            byte[] str=p.getPassword().getBytes(CODE_TYPE);
            for(int i=0;i<16&&i<str.length;i++){
                e[i]=str[i];
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
		return e;
	}

	/**
	 * 获取邮件地址
     * @return
     */
	private byte[] getEmail(Phone p){
		// The email field is 32 bytes but is not capped. An address encoding to more than 32 bytes
		// throws.
		if(p.getEmail()==null){
			return new byte[32];
		}
		byte[] email=new byte[32];
		try {
            byte[] str=p.getEmail().getBytes(CODE_TYPE);
            for(int i=0;i<str.length;i++){
            	email[i]=str[i];
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
		return email;
	}
	
	/**
	 * 获取手机屏幕宽度
     * @return
     */
	private int getPhoneWeight(Activity a){
		// Width of the default display in pixels, written by callers as a 2-byte field.
		int screenWidth=0;
        Display display = a.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        return screenWidth;
	}
	
	/**
	 * 获取手机屏幕高度
     * @return
     */
	private int getPhoneHeight(Activity a){
        int screenHeight = 0;
        Display display = a.getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        return screenHeight;
	}
	
	/**
	 * 获取网关相关信息
     * @return
     */
	private byte[] getServiceInfoByCode(Phone p,int searchCode) throws UnsupportedEncodingException{
		// Codes 0x201/0x301 and 0x501 give 32-byte zero-padded IP text. Codes 0x202/0x302/0x402
		// and 0x502 give 2-byte ports, 0x203/0x303/0x403 a 2-byte type, and 0x401 a 4-byte
		// address.
		byte[] info;
		int i=0;
		switch (searchCode) {
		case 0x201://网关IP
		case 0x301:
			info=new byte[32];
			// A null IP gives 32 zero bytes. A longer IP text is not capped and would throw.
			String ip=null;
			if(searchCode==0x201)
				ip=p.getGatewaySevice().getIp();
			else if(searchCode==0x301)
				ip=p.getStandbyGatewaySevice().getIp();
			if(ip==null)
				return new byte[32];
			byte[] tmpIp=ip.getBytes(CODE_TYPE);
            for (int j = 0; j < tmpIp.length; j++) {
                info[j]=tmpIp[j];
            }
			break;
		case 0x202://端口
		case 0x302:
		case 0x402:
			info=new byte[2];
			int port=0;
			if(searchCode==0x202)
				port=p.getGatewaySevice().getPort();
			else if(searchCode==0x302)
				port=p.getStandbyGatewaySevice().getPort();
			else if (searchCode==0x402) {
				port=p.getSevice().getPort();
			}
			byte[] portByte=little_intToByte(port, 2);
            for(i=0;i<portByte.length;i++){
                info[i]=portByte[i];
            }
			break;
		case 0x203://通讯类型
		case 0x303:
		case 0x403:
			info=new byte[2];
	    	int communication_type=0;
			if(searchCode==0x203)
				communication_type=p.getGatewaySevice().getCommunicationType();
			else if(searchCode==0x303)
				communication_type=p.getStandbyGatewaySevice().getCommunicationType();
			else if (searchCode==0x403) {
				communication_type=p.getSevice().getCommunicationType();
			}
			byte[] byteNum=little_intToByte(communication_type, 2);
            for(i=0;i<byteNum.length;i++){
                info[i]=byteNum[i];
            }
			break;
        case 0x401://服务器IP（4字节）
            info=new byte[4];
			// Here the server IP is packed by getIpBytes into 4 bytes instead of text, so
			// getIpBytes must return at most 4 bytes.
			byte[] tmpIp_m=getIpBytes(p.getSevice().getIp());
            for (int j = 0; j < tmpIp_m.length; j++) {
                info[j]=tmpIp_m[j];
            }
            break;
		case 0x501://web服务器IP
            info=new byte[32];
            String local_ip=p.getWebSevice().getIp();
            if(local_ip==null)
                return new byte[32];
            byte[] LocalIp=local_ip.getBytes(CODE_TYPE);

            for(int j=0;j<LocalIp.length;j++){
            	info[j] = LocalIp[j];
            }
			break;
		case 0x502:
            // Unlike the other port codes, this returns the little_intToByte result directly
            // rather than copying it into a fresh 2-byte array.
            info=little_intToByte(p.getWebSevice().getPort(),2);
            break;
		default:
			info=new byte[0];
			break;
		}
		return info;
	}


	/**
	 * 获取网络名称
     * @return
     */
	private byte[] getSsid(Activity a){
		byte[] info;
		int length=32;
		//获取wifi服务
		WIFIAdmin mWifiAdmin = new WIFIAdmin(a);
		mWifiAdmin.Init();

		// A null SSID gives 32 zero bytes. Otherwise the SSID is zero-padded to 32, and a longer
		// one throws.
		if(mWifiAdmin.GetSSID()==null){
			info=new byte[length];
        	return info;
        }
		
		try {
			byte[] ssid=mWifiAdmin.GetSSID().getBytes(CODE_TYPE);
			info=new byte[length];
			for(int i=0;i<ssid.length;i++){
				info[i]=ssid[i];
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			info=new byte[length];
		}
		return info;
	}
	/**
	 * 获取手机连接的路由mac地址
	 * @param a
     * @return
     */
	private byte[] getBssid(Activity a){
		byte[] info;
		int length=6;
		//获取wifi服务
		WIFIAdmin mWifiAdmin = new WIFIAdmin(a);
		mWifiAdmin.Init();
		 
		// A null BSSID gives six zero bytes. Otherwise getMacBytes decides the length.
		if(mWifiAdmin.GetBSSID()==null){
			info=new byte[length];
        	return info;
        }
		info=new byte[length];
		String bssid=mWifiAdmin.GetBSSID();
		if(bssid!=null) {
			info=getMacBytes(bssid);
		}
		return info;
	}
	/**
	 * 获取网关密码
     * @return
     */
	private byte[] getRoutePassword(Activity a){
		// Returns 32 zero bytes whatever the activity, which keeps the fixed width of code 0x603.
		byte[] info=new byte[32];
		return info;
	}
	
	/**
	 * 获取网络安全模式
     * @return
     */
	private byte[] getRouteSecurityMode(Activity a){
		// Returns 2 zero bytes whatever the activity, the width used for code 0x604.
		byte[] info=new byte[2];
		return info;
	}
	
	/**
	 * 获取全局秘钥
     * @return
     */
	private byte[] getGlobalKey(Phone p){
		// Each key reader gives 32 zero-padded bytes, or 32 zeros for a null key. It returns an
		// empty array on an encoding failure, and a key over 32 bytes throws.
		String key=p.getGlobalKey();
		if(key==null)
            return new byte[32];
		byte[] keyByte=new byte[32];
		try {
			byte[] str=key.getBytes(CODE_TYPE);
            for(int i=0;i<str.length;i++){
                keyByte[i]=str[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }
		return keyByte;
	}
	/**
	 * 获取通信秘钥
     * @return
     */
	private byte[] getCommunicationKey(Phone p){
		String key=p.getCommunicationKey();
		if(key==null)
            return new byte[32];
		byte[] keyByte=new byte[32];
		try {
			byte[] str=key.getBytes(CODE_TYPE);
            for(int i=0;i<str.length;i++){
                keyByte[i]=str[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }

		return keyByte;
	}
	/**
	 * 获取当前使用秘钥
     * @return
     */
	private byte[] getUsingKey(Phone p){
		String key=p.getUsingKey();
		if(key==null)
            return new byte[32];
		byte[] keyByte=new byte[32];
		try {
			byte[] str=key.getBytes(CODE_TYPE);
            for(int i=0;i<str.length;i++){
            	keyByte[i]=str[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }

		return keyByte;
	}

	@Override
	public byte[] sedTCPdown(String ipurl,String port, byte[] ImAddr, byte[] MacAddr) {
		// 66-byte frame: 0-1 start marker, 2-3 frame length, 4-5 begin word, 6-7 end marker, 8-9
		// the value 2, 10-17 port text, 18-19 ImAddr, 20-51 URL text, 52-57 MAC, 58-59 type, 60-61
		// builder word, 62-65 check bytes.
		byte[] head={(byte)0xfe,(byte)0xfc};
		byte[] beginBit={(byte)0x01,(byte)0x00};
		byte[] end={(byte)0xfc,(byte)0xfe};
		byte[] portByte=new byte[8];
		byte[] urlip2p=new byte[32];
		
		byte[] type={(byte)0x00,(byte)0x28};
		byte[] builder={(byte)0x01,(byte)0x00};
		byte[] check={(byte)0x5c,(byte)0x6c,(byte)0x5c,(byte)0x6c};
		
		byte[] localdown=new byte[66];
		for(int i=0;i<head.length;i++)
			localdown[i]=head[i];
		
		// The length field holds the full frame size, 66, encoded into 2 bytes.
		byte[] localdownLenght=little_intToByte(localdown.length, 2);
		for(int i=0;i<localdownLenght.length;i++)
			localdown[i+head.length]=localdownLenght[i];
		
		for(int i=0;i<beginBit.length;i++)
			localdown[i+4]=beginBit[i];
		
		for(int i=0;i<end.length;i++)
			localdown[i+6]=end[i];
		
		byte[] ipPort=little_intToByte(2, 2);
		for(int i=0;i<ipPort.length;i++)
			localdown[i+8]=ipPort[i];
		
		// The port is written as UTF-8 text, not as a number. For example, 8080 takes four bytes
		// at 10-13, and text over 8 bytes runs into the ImAddr slot.
		try {
			portByte=(port).getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		for(int i=0;i<portByte.length;i++)
			localdown[i+10]=portByte[i];
		
		// ImAddr starts at 18 with no cap. Bytes past 19 land in the URL slot, and the URL copied
		// below then overwrites them.
		for(int i=0;i<ImAddr.length;i++)
			localdown[i+18]=ImAddr[i];
		
		try {
			urlip2p=(ipurl).getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// URL text over 32 bytes runs into the MAC slot and is overwritten by the MAC.
		for(int i=0;i<urlip2p.length;i++)
			localdown[i+20]=urlip2p[i];
		
		// Exactly six MAC bytes are read, so MacAddr must hold at least six.
		for(int i=0;i<6;i++)
			localdown[i+52]=MacAddr[i];
		
		for(int i=0;i<type.length;i++)
			localdown[i+58]=type[i];
		
		for(int i=0;i<builder.length;i++)
			localdown[i+60]=builder[i];
		
		for(int i=0;i<check.length;i++)
			localdown[i+62]=check[i];
		return localdown;
	}

	@Override
	public byte[] sedTCPUP(long uid, int port) {
		byte[] head={(byte)0xfe,(byte)0xfc};
		byte[] beginBit={(byte)0x02,(byte)0x00};
		byte[] end={(byte)0xfc,(byte)0xfe};
		byte[] check={(byte)0x5c,(byte)0x6c,(byte)0x5c,(byte)0x6c};

		// 18-byte frame: 0-1 start marker, 2-3 length 18, 4-5 begin word, 6-7 end marker, 8-9
		// port, 10-13 uid bytes, 14-17 check bytes.
		byte[] localdown=new byte[18];
		for(int i=0;i<head.length;i++)
			localdown[i]=head[i];
		
		byte[] localdownLenght=little_intToByte(localdown.length, 2);
		for(int i=0;i<localdownLenght.length;i++)
			localdown[i+head.length]=localdownLenght[i];
		
		for(int i=0;i<beginBit.length;i++)
			localdown[i+4]=beginBit[i];
		
		for(int i=0;i<end.length;i++)
			localdown[i+6]=end[i];
		
		byte[] ipPort=little_intToByte(port, 2);
		for(int i=0;i<ipPort.length;i++)
			localdown[i+8]=ipPort[i];
		
		// All bytes of longToByte(uid) are written from offset 10, but the check bytes then
		// replace 14-17, so only the first four uid bytes remain. Only up to 8 uid bytes fit.
		byte[] userid=longToByte(uid);
		for(int i=0;i<userid.length;i++)
			localdown[i+10]=userid[i];
		
		//校验码覆盖最后4字节
		for(int i=0;i<check.length;i++)
			localdown[i+14]=check[i];
		return localdown;
	}

	@Override
	public byte[] connect(String gatewaySSID, String gatewayPassword,
			String gatewayNumberID, String gatewayIp,
			String gatewayPort, String communicationType,
			String conformType) {
		byte[] send_connect;
		// 144-byte layout: 56-byte common head, 56-57 communication type, 58-59 conform type,
		// 60-63 the word 00 00 00 01, 64-95 SSID, 96-127 password, 128-143 four 4-byte zero
		// address slots.
		int send_len = 144;
		byte[] gatewaySSIDByte=new byte[32];
		byte[] gatewayPasswordByte=new byte[32];
		byte[] ssidB=new byte[32];
		byte[] passwordB=new byte[32];
		byte[] allIpSite=new byte[4];
		TDO pb=new CTDO();
		// Both type fields are fixed at 1 and 0, whatever the string arguments hold.
		byte[] domainCommunicationType=little_intToByte(1, 2);
		byte[] domainConformType=little_intToByte(0, 2);

		for(int i=0;i<4;i++) {
			allIpSite[i]=0x00;
		}
		for(int i=0;i<32;i++) {
			gatewaySSIDByte[i]=0x00;
			gatewayPasswordByte[i]=0x00;
		}
		try {
			ssidB=gatewaySSID.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			passwordB=gatewayPassword.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (int i = 0; i < ssidB.length; i++) {
			gatewaySSIDByte[i]=ssidB[i];
		}
		// The password is cut to 32 bytes. The SSID loop above has no cap, so an SSID over 32
		// bytes throws.
		for (int i = 0; i < passwordB.length && i < gatewayPasswordByte.length; i++) {
			gatewayPasswordByte[i]=passwordB[i];
		}
		send_connect=new byte[send_len];
		byte[] dest_mac= pb.getMacBytes(gatewayNumberID);
		// Code 0x02 with declared length 144 and sequence 1. The gateway ID goes through
		// getMacBytes into the head's MAC slot.
		byte[] head_cmd=pb.headdata((byte)1,(byte)1,(byte)2,(byte)1,send_len,1,"",dest_mac);
		for(int i=0;i<send_len;i++)
		{
			if(i<56)
			{
				send_connect[i] = head_cmd[i];
			}else if(i>=56&&i<58)
			{
				send_connect[i] = domainCommunicationType[i-56];
			}else if(i>=58&&i<60)
			{
				send_connect[i] = domainConformType[i-58];
			}else if(i==60||i==61||i==62)
			{
				send_connect[i] = 0x00;
			}else if(i==63)
			{
				send_connect[i] = 0x01;
			}else if(i>=64&&i<96)
			{
				send_connect[i] = gatewaySSIDByte[i-64];
			}else if(i>=96&&i<128)
			{
				send_connect[i] = gatewayPasswordByte[i-96];
			}else if(i>=128&&i<132)
			{
				// All four address slots, 128-143, copy the same four zero bytes.
				send_connect[i] = allIpSite[i-128];
			}else if(i>=132&&i<136)
			{
				send_connect[i] = allIpSite[i-132];
			}else if(i>=136&&i<140)
			{
				send_connect[i] = allIpSite[i-136];
			}else if(i>=140&&i<144)
			{
				send_connect[i] = allIpSite[i-140];
			}
		}
		return send_connect;
	}
}
