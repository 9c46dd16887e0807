/*
 * Keeps one TCP connection to a device and turns the device's binary status frames into stored
 * user and schedule rows. connect opens the socket and streams and notifies the callback, and
 * write sends raw bytes. read loops on the input stream. For a chunk of exactly 956 or 996 bytes
 * with the expected header, it calls the Alarms delete methods, walks eight 88-byte records to
 * write users and alarms back, then reloads both lists for the device. Every chunk read, parsed or
 * not, is passed to callback.tcp_receive with a time flag and the current lists. disconnect tears
 * everything down and always reports tcp_disconnect. Parsing state lives in instance fields reused
 * across records and reads rather than in locals.
 */
package com.brirevel.network;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TCPSocketFactory_a
{
    
    /**
     * Callback
     */
    private TCPSocketCallback_a callback;
    
    /**
     * Socket instance
     */
    private Socket                       mSocket;
    
    /**
     * The data input stream of socket
     */
    private DataInputStream         in;
    
    /**
     * The data output stream of socket
     */
    private DataOutputStream         out;
    
    /**
     * Read in the data
     */
    private byte[]                   buffer  = new byte[3072];
    
    /**
     * Exact-length copy of the bytes from the latest read call. It is handed to the callback and
     * then set to null, so it is non-null only while a chunk is being processed.
     */
    private byte[]					 tmpBuffer;
    
    /**
     * Current connect time
     */
    private int                      timeOut = 30000;
    
    /*
     * 定时,使用时间(策略)
     */
    int	use;
    /*
     * 定时,(策略)
     */
    int	week;
    /*
     * 定时,开关(策略)
     */
    int	onoff;
    /**
     * Two clock times are built per record. With onoff 1 the begin time goes into hours/minutes
     * and the derived time into hours2/minutes2; for any other onoff value the roles are swapped.
     */
    int hours,hours2;
    int minutes,minutes2;
    /**
     * Sixty, used both as seconds per minute and as minutes per hour in formatTime and in the
     * five-minute wrap.
     */
    private static final int TIME_NUMBERS = 60;
    private static final int TIME_MILLISECONDS = 1000;
    /**
     * Hours per day, used to wrap a derived hour past midnight.
     */
    private static final int TIME_HOURSES = 24;
    /**
     * Repeat count read from a record's count field; a record whose count is 0 produces no alarm
     * row.
     */
    int countnum;
    /*
     * 定时,重复次数
     */
    byte count[]=new byte[4];
    /*
     * 定时,间隔时间
     */
    byte interval[]=new byte[4];
    /*
     * 定时,持续时间
     */
    byte lasttime[]=new byte[4];
    /**
     * Decoded 4-byte values. lasttimenum is the record's duration field divided by 1000 with
     * integer division, e.g. 5400000 becomes 5400, and it drives formatTime.
     */
    int intervalnum;
    int lasttimenum;
    /**
     * Eight bytes copied from a record at offset 120 (160 in the longer frame). The same bytes
     * give both an 8-byte number that gates a user and, from their first six bytes, that user's
     * colon-separated address.
     */
    byte lasttime_near_run_time[]=new byte[8];
    /*
     * 权限控制1
     */
    byte mask1[]=new byte[4];
    /*
     * 权限控制2
     */
    byte mask2[]=new byte[4];
    /*
     * 定时,开始时间
     */
    byte begin[]=new byte[8];
    /**
     * Decoded begin field, given to getHour, getTime and getSec, which format it as milliseconds
     * since the epoch.
     */
    long beginnum;
    /*
     * 计划下次执行时间
     */
    byte near_run_time[]=new byte[8];
    /**
     * Colon-separated address built from six header bytes of the latest matching frame. It is the
     * key for every user and alarm lookup and is kept between reads.
     */
    private String deviceAddress;
    /*
     * 设备当前时间
     */
    byte fun[]=new byte[4];
    /**
     * Value from record 0 at offset 148 (188 in the longer frame), reset to 0 at the start of
     * every chunk; it decides settimeflag.
     */
    int fun_num;
    long time_2000;
    /*
     *标识
     */
    byte mark[]=new byte[32];
    /**
     * UTF-8 text decoded from the non-zero bytes of a record's 32-byte mark field.
     */
    String marknum; 
    private Cursor mCursor,devCursor;
    /**
     * Record number 0..7 of the record being turned into an alarm; used both as the alarm id and
     * as the lookup key.
     */
    int id;
    /**
     * The 4-byte values at offsets 112 and 148 (152 and 188) of each record. They are either
     * compared with 30 or passed on to UserList.
     */
    int mask2_num,mask1_num;
    
    /**
     * Holds record 0's mask1_num for the whole frame. When index is non-zero it is passed to users
     * created from records 1..7.
     */
    int defalutauthority;
    /*
     *计划下次发生  时间  服务器
     */
    long lasttime_near_run_time_num=0;
    
    int hours_test,minutes_test;
    /*
     * 设备自己的时间
     */
    long near_run_time_num=0;
    /*
     * 计划
     */
    long hhmm[]=new long[2];
    /**
     * Seconds of the begin time, used to round the minute: 0..30 keep it and 31..59 add one.
     */
    int sec,sec2;
    /**
     * Start/stop flags for the alarm. At most one of them is false, chosen from onoff and from
     * whether the duration is positive.
     */
    boolean startebabled;
    boolean stopenabled;
    /**
     * Set when fun_num is non-zero and under the bound, passed to tcp_receive, and reset right
     * after, so it applies to one chunk only.
     */
    private boolean settimeflag;
    /**
     * Addresses from records 4..7, two slots per record: (ii-4)*2 for the first address field and
     * the next slot for the second, e.g. record 5 fills slots 2 and 3. Cleared at the start of
     * each chunk.
     */
    private String[] macnum = new String[8]; 
    /**
     * Addresses from records 0..3 when index is non-zero, in slots ii*2 and ii*2+1. Cleared each
     * chunk and passed whole to Alarms.updateisauthusers.
     */
    private String[] isauthorityuser = new String[8];
    /**
     * Users and alarms reloaded from Alarms after each chunk of a parsed length. The last loaded
     * lists are passed to every tcp_receive call, including calls for chunks that were not parsed.
     */
    private ArrayList<RemoteUser>      userlist = new ArrayList<RemoteUser>();
    private ArrayList<TimeList> alarmlist = new ArrayList<TimeList>();
    private List<UserList> userlist1= new ArrayList<UserList>();
    
    /**
     * Stores the callback for connect, disconnect and receive events, and the context whose
     * content resolver serves every Alarms call in read.
     */
    public TCPSocketFactory_a(TCPSocketCallback_a callback,Context context)
    {
    	this.callback = callback;
    	this.context = context;
    	Log.v("callback",callback+"");
    }
    /**
     * First record's 8-byte value at offset 120 (160). Zero selects the branch where only records
     * 4..7 create users; non-zero also handles records 0..3 and later calls updateisauthusers.
     */
    long index = 0;
    private Context context;
    /**
     * Launch connect task
     * 
     * @param ip
     * @param port
     */
    public void connect(String ip, int port) throws IOException
    {
        // Creates a fresh socket on each call with a fixed 1500 ms connect timeout. A refused or
        // timed-out connect throws IOException to the caller before any callback fires.
        mSocket = new Socket();
        SocketAddress serverAddress = new InetSocketAddress(ip, port);
        mSocket.connect(serverAddress, 1500);
        // A stream setup failure is only printed and leaves out or in null. A null out turns write
        // into a no-op, and a null in keeps read's loop from starting.
        if (isConnected())
        {
            try
            {
                out = new DataOutputStream(mSocket.getOutputStream());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                in = new DataInputStream(mSocket.getInputStream());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Checked again so that tcp_connected is reported only while the socket is still open;
            // connect returns normally whether or not it fired.
            if (isConnected())
            {
                callback.tcp_connected();
            }
        }
    }
    
    /**
     * Set time
     * 
     * @param timeOut
     */
    public void setTimeOut(int timeOut)
    {
        this.timeOut = timeOut;
    }
    
    /**
     * The judged socket whether is connecting
     * 
     * @return
     */
    public boolean isConnected()
    {
        // isClosed is tested first because Socket.isConnected keeps returning true after a
        // connected socket has been closed.
        if (mSocket != null && !mSocket.isClosed())
        {
            return mSocket.isConnected();
        }
        return false;
    }
    
    /**
     * Send bytes
     * 
     * @param msg
     */
    public void write(byte[] msg) throws IOException
    {
        // Does nothing before connect or after disconnect, when out is null. Otherwise it writes
        // the whole array and flushes so the bytes go out at once.
        if (out != null)
        {
            out.write(msg);
            out.flush();
        }
    }
    
    /**
     * Close socket
     */
    public void disconnect()
    {
        // Half-closes each direction, then closes the streams and the socket. Any exception skips
        // the remaining steps and is only printed.
        try
        {
            if (mSocket != null)
            {
                // Each direction is checked first because shutting down an already shut-down
                // direction throws.
                if (!mSocket.isInputShutdown())
                {
                    mSocket.shutdownInput();
                }
                if (!mSocket.isOutputShutdown())
                {
                    mSocket.shutdownOutput();
                }
            }
            if (out != null)
            {
                out.close();
            }
            if (in != null)
            {
                in.close();
            }
            if (mSocket != null && !mSocket.isClosed())
            {
                mSocket.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The finally block always runs. So tcp_disconnect is reported even if nothing was
            // connected or a close step failed, and the nulled fields make isConnected false,
            // write a no-op and read's loop condition fail.
            Log.v("callback",callback+"");
            callback.tcp_disconnect();
            out = null;
            in = null;
            mSocket = null;
        }
    }
    /**
     * Formats the millisecond value in GMT+8 as "yyyy-MM-dd HH:mm:ss" and returns characters
     * 11..12, the two-digit hour, e.g. "08". The result always has two digits, so Integer.parseInt
     * reads it directly.
     */
    public static  String getHour(long data)
    {
    	SimpleDateFormat ft=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	ft.setTimeZone(TimeZone.getTimeZone("GMT+8")); 
        String time=ft.format(data).substring(11, 13);
        return time;
    }
    /**
     * Same format and zone as getHour; characters 14..15 are the two-digit minute.
     */
    public static String getTime(long data)
    {
    	SimpleDateFormat ft=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	ft.setTimeZone(TimeZone.getTimeZone("GMT+8")); 
        String time=ft.format(data).substring(14, 16);
        return time;
    }
    /**
     * Characters 17..18 of the same formatted text, the two-digit second.
     */
    public static String getSec(long data)
    {
    	SimpleDateFormat ft=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	ft.setTimeZone(TimeZone.getTimeZone("GMT+8")); 
        String time=ft.format(data).substring(17, 19);
        return time;
    }
   
    /**
     * Splits a seconds count into whole hours and leftover whole minutes, dropping leftover
     * seconds. For example, 3725 gives hour 1 and remainder 125, so minute 2 and the result {1,
     * 2}; 59 gives {0, 0}.
     */
    public static long[] formatTime(long secs) {
		//时
		long hour = secs / TIME_NUMBERS / TIME_NUMBERS;
		//分
		long minute = secs - hour * TIME_NUMBERS * TIME_NUMBERS;
		// A zero or negative remainder gives minute 0 instead of being divided.
		if (minute > 0) {
			minute = minute / TIME_NUMBERS;
		} else {
			minute = 0;
		}
		
		long[] hhmm = new long[2];
		
		hhmm[0] = hour;
		hhmm[1] = minute;
		
		return hhmm;
	}
    
    /**
     * Left-pads a one-character hex string with "0" so every address byte shows as two digits,
     * e.g. "a" becomes "0a". Longer strings are returned unchanged.
     */
    public String concat(String string1){
    	if(string1.length()==1){
    		string1="0"+string1;
    	}
		return string1;  
  	}
   
    public void read() throws IOException
    {
        // k is the index shared by every copy loop in the method.
        int len = 0;
        int k=0;
        // Runs until end of stream or until disconnect sets in to null. Each pass blocks in read
        // and handles the bytes that one call returned, up to the 3072-byte buffer.
        while (in != null)
        {
        	len = in.read(buffer);
        	// End of stream ends the loop without calling the callback.
        	if(len == -1)
            {
                break;
            }
        	
        	// Copies exactly len bytes so the callback never sees stale bytes left over from a
        	// longer earlier read.
        	tmpBuffer = new byte[len];
        	// Cleared for each chunk so that settimeflag reflects only a value read from this
        	// chunk.
        	fun_num=0;
    		System.arraycopy(buffer, 0, tmpBuffer, 0, len);
    		
    		// Both address arrays are cleared per chunk so addresses from an earlier frame are not
    		// reported again.
    		for(int i=0;i<macnum.length;i++){
    			macnum[i]=null;
	    	}
    		
        		for(int i=0;i<isauthorityuser.length;i++){
        			isauthorityuser[i]=null;
       	    	}
	        	// Only a chunk of exactly 956 bytes is parsed with this layout. Other sizes,
	        	// except 996, skip parsing but still reach the callback at the end.
	        	if(len==956){
	        	// Header check: byte 2 must be 0x03 and bytes 12..15 must be 5c 6c 5c 6c.
	        	if(tmpBuffer[2] == 0x03 && tmpBuffer[12] == 0x5c&& tmpBuffer[13] == 0x6c&& tmpBuffer[14] == 0x5c&& tmpBuffer[15] == 0x6c){
		        	// Bytes 48..53 form the device address. The &0xFF keeps each byte unsigned, so
		        	// 0xF0 becomes "f0" rather than "fffffff0", and concat pads, e.g. 0x0A gives
		        	// "0a".
		        	String ip1=concat(Integer.toHexString(tmpBuffer[48]&0xFF));
		        	String ip2=concat(Integer.toHexString(tmpBuffer[49]&0xFF));
		        	String ip3=concat(Integer.toHexString(tmpBuffer[50]&0xFF));
		        	String ip4=concat(Integer.toHexString(tmpBuffer[51]&0xFF));
		        	String ip5=concat(Integer.toHexString(tmpBuffer[52]&0xFF));
		        	String ip6=concat(Integer.toHexString(tmpBuffer[53]&0xFF));
		        	if(ip1.length()==1){
		        		ip1="0"+ip1;
		        	}
		        	// Six two-digit hex groups joined by colons; this string keys every user and
		        	// alarm call for the frame.
		        	deviceAddress=ip1 +":"+ip2 + ":" + ip3 +":"+ip4 + ":" + ip5+":"+ip6;
		        	index=0;
		        	defalutauthority=0;
		        	// Alarms.deleteallAlarm and deleteallUser run before any record is written
		        	// back.
		        	Alarms.deleteallAlarm(context);
		        	Alarms.deleteallUser(context);
		        	// Eight records of 88 bytes each; record ii's fields sit at ii*88 plus a fixed
		        	// offset, e.g. record 2's mask1 is at 2*88+112 = 288.
		        	for(int ii=0;ii<8;ii++){
		        		TDO proPacketBuilder = new TDO();		        		
		        		// Reset so that a record's values are never mixed with the previous
		        		// record's.
		        		lasttime_near_run_time_num=0;
		        		near_run_time_num=0;
		        		// The 8 bytes at +120 act both as a gate (zero means no user) and, through
		        		// their first six bytes, as that user's address.
		        		for(k=0;k<8;k++){ 
		        			lasttime_near_run_time[k]=tmpBuffer[ii*88+120+k];
		        		}   
		        		lasttime_near_run_time_num=TDO.byteToLong(lasttime_near_run_time);
		        		for(k=0;k<4;k++){
		        			mask1[k] =tmpBuffer[ii*88+112+k];
	        			}
		        		mask1_num=TDO.little_bytesToInt(mask1);
		        		// Same pattern at +140 for the record's second address, with its mask at
		        		// +148.
		        		for(k=0;k<8;k++){ 
		        			near_run_time[k]=tmpBuffer[ii*88+140+k];
		        		}   
		        		near_run_time_num=TDO.byteToLong(near_run_time);
		        		for(k=0;k<4;k++){
		        			mask2[k] =tmpBuffer[ii*88+148+k];
	        			}
		        		mask2_num=TDO.little_bytesToInt(mask2);
		        		// Record 0 is handled first, so index and defalutauthority are set before
		        		// any later record reads them.
		        		if(ii==0){
		        			index=lasttime_near_run_time_num;
		        			defalutauthority=mask1_num;
		        		}
		        		// With index zero, records 0..3 add no users and records 4..7 each add up
		        		// to two users, recorded in macnum.
		        		if(index==0){
		        			//计划临时授权用户  读取（读取一个用户  时间 内容到数据库）
		        			if(ii>=4){
		        				// Only a non-zero 8-byte field counts as a present user.
		        				if(lasttime_near_run_time_num!=0 ){
		        					String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+120]&0xFF));
		        					String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+121]&0xFF));
		        					String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+122]&0xFF));
		        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+123]&0xFF));
		        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+124]&0xFF));
		        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+125]&0xFF));
		        					if(ip_0.length()==1){
		        						ip_0="0"+ip_0;
		        					}
		        					// Fills even macnum slot (ii-4)*2, that is 0, 2, 4 or 6 for
		        					// records 4..7.
		        					final String phoneAddress=ip_0 +":"+ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
		        					macnum[(ii-4)*2]=phoneAddress;
		        					int mask1_num1;
		        					// A mask1 above 30 becomes 0, and 30 or less becomes 1; e.g.
		        					// 31 gives 0 and 30 gives 1.
		        					if(mask1_num>30){
		        						mask1_num1=0;
		        					}else{
		        						mask1_num1=1;
		        					}
		        					// For an existing user with this address and device, the row
		        					// is read through a cursor and written back with setUser2. Any
		        					// exception is swallowed so the other records still run, and
		        					// the cursor is closed in finally either way.
		        					if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
			        					Cursor c = null;
			        					try{
			        					c=Alarms.getUserCursor(context.getContentResolver(),phoneAddress,deviceAddress);
				        					UserList useralarm=new UserList(c, 255,mask1_num1,0,65534,0,10);
				        					Alarms.setUser2(context,useralarm);
			        					}catch(Exception e){
			        						
			        					}finally{
			        						if(c!=null){
			        							c.close();
			        						}
			        					}
		        					}else{
		        						// A new user gets the literal name "PhoneName" and the
		        						// constant values shown, plus the 0/1 mask result.
		        						UserList useralarm=new UserList(phoneAddress, "PhoneName", 65534, mask1_num1, 0, 0, deviceAddress, 65534);
		        						Alarms.addUser(context,useralarm);
		        					}
		        				}
		        				// The record's second user, taken from +140, goes into the odd
		        				// macnum slot.
		        				if(near_run_time_num!=0 ){
		        					String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+140]&0xFF));
		        					String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+141]&0xFF));
		        					String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+142]&0xFF));
		        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+143]&0xFF));
		        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+144]&0xFF));
		        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+145]&0xFF));
		        					if(ip_0.length()==1){
		        						ip_0="0"+ip_0;
		        					}
		        					final String phoneAddress=ip_0 + ":" +ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
		        					macnum[(ii-4)*2+1]=phoneAddress;
		        					int mask2_num1;
		        					if(mask2_num>30){
		        						mask2_num1=0;
		        					}else{
		        						mask2_num1=1;
		        					}
		        					if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
		        						Cursor c2 = null;
		        						try{
		        							c2=Alarms.getUserCursor(context.getContentResolver(),phoneAddress,deviceAddress);
			        						UserList useralarm=new UserList(c2, 65534, mask2_num1, 0, 65534, 0, 10);
			        						Alarms.setUser2(context,useralarm); 
		        						}catch(Exception e){
		        							
		        						}finally{
		        							if(c2!=null){
		        								c2.close();
		        							}
		        						}
		        					}else{
		        						UserList useralarm=new UserList(phoneAddress, "PhoneName", 65534, mask2_num1, 0, 0, deviceAddress, 65534);
		        						Alarms.addUser(context,useralarm);
		        					}
		        				}
		        			}
		        		}else{
		        			// With index non-zero, records 0..3 fill isauthorityuser. Record 0's
		        			// first user gets different UserList arguments from records 1..3.
		        			if(ii<4){
		        				if(lasttime_near_run_time_num!=0 ){
		        					// Record 0 passes its own mask1_num as the last argument; this
		        					// equals defalutauthority, which was set from the same record.
		        					if(ii==0){
		        						String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+120]&0xFF));
		        						String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+121]&0xFF));
		        						String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+122]&0xFF));
		        						String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+123]&0xFF));
		        						String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+124]&0xFF));
		        						String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+125]&0xFF));
		        						if(ip_0.length()==1){
		        							ip_0="0"+ip_0;
		        						}
		        						final String phoneAddress=ip_0 +":"+ip_1 + ":" + ip_2 +":"+ ip_3 +":"+ ip_4+":"+ip_5;
		        						isauthorityuser[ii*2]=phoneAddress;
		        						if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
						        			Cursor c1=null;
						        			try{
						        				c1 = Alarms.getUserCursor(context.getContentResolver(),phoneAddress, deviceAddress);
						        				UserList useralarm=new UserList(c1, 256, 0, 1, mask1_num, 10);
						        				Alarms.setUser2(context,useralarm);
						        			}catch(Exception e){
						        				
						        			}finally{
						        				if(c1!=null){
						        					c1.close();
						        				}
						        			}
		        						}else{
		        							UserList useralarm=new UserList(phoneAddress, "PhoneName", 256, 0, 1, 1, deviceAddress, mask1_num);
		        							Alarms.addUser(context,useralarm);
		        						}
		        					}else{
		        						String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+120]&0xFF));
				        				String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+121]&0xFF));
				        				String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+122]&0xFF));
			        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+123]&0xFF));
			        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+124]&0xFF));
			        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+125]&0xFF));
			        					if(ip_0.length()==1){
			        						ip_0="0"+ip_0;
			        					}
			        					final String phoneAddress=ip_0  +":"+ ip_1 +":"+ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
				        				isauthorityuser[ii*2]=phoneAddress;
				        				if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
				        					Cursor c6=null;
				        					try{
				        						c6 = Alarms.getUserCursor(context.getContentResolver(),phoneAddress, deviceAddress);
				        						// Existing users from records 1..3 are rewritten
				        						// with their own mask1_num and record 0's
				        						// defalutauthority.
				        						UserList useralarm=new UserList(c6, mask1_num, 0, 1, defalutauthority, true);
				        						Alarms.setUser2(context,useralarm);
				        					}catch(Exception e){
				        						
				        					}finally{
				        						if(c6!=null){
				        							c6.close();
				        						}
				        					}
				        				}else{
				        					UserList useralarm=new UserList(phoneAddress, "PhoneName", mask1_num, 0, 1, 0, deviceAddress, defalutauthority);
				        					Alarms.addUser(context,useralarm);
				        				}
		        					}
		        				}
		        				// The second address of records 0..3 goes into the odd
		        				// isauthorityuser slot, ii*2+1.
		        				if(near_run_time_num!=0 ){
	        						String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+140]&0xFF));
	        						String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+141]&0xFF));
	        						String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+142]&0xFF));
	        						String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+143]&0xFF));
	        						String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+144]&0xFF));
	        						String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+145]&0xFF));
	        						if(ip_0.length()==1){
	        							ip_0="0"+ip_0;
	        						}
	        						final String phoneAddress=ip_0 + ":" +ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
	        						isauthorityuser[ii*2+1]=phoneAddress;
	        						if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
	        							Cursor c2 = null;
	        							try{
	        								c2 = Alarms.getUserCursor(context.getContentResolver(),phoneAddress, deviceAddress);
	        								UserList useralarm=new UserList(c2, mask2_num, 0, 1, defalutauthority, true);
	        								Alarms.setUser2(context,useralarm); 
	        							}catch(Exception e){
	        								
	        							}finally{
	        								if(c2!=null){
	        									c2.close();
	        								}
	        							}
	        						}else{
	        							UserList useralarm=new UserList(phoneAddress, "PhoneName", mask2_num, 0, 1, 0, deviceAddress, defalutauthority);
	        							Alarms.addUser(context,useralarm);
	        						}
		        				}
		        			}else{
		        				// Records 4..7 in this branch still create users into macnum,
		        				// passing defalutauthority as the authority argument.
		        				if(lasttime_near_run_time_num!=0 ){
		        					String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+120]&0xFF));
		        					String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+121]&0xFF));
		        					String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+122]&0xFF));
		        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+123]&0xFF));
		        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+124]&0xFF));
		        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+125]&0xFF));
		        					if(ip_0.length()==1){
		        						ip_0="0"+ip_0;
		        					}
		        					final String phoneAddress=ip_0 +":"+ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
		        					macnum[(ii-4)*2]=phoneAddress;
		        					int mask1_num1;
		        					// Here a mask1 of 30 or more gives 0, so a value of exactly 30
		        					// yields 0 in this branch.
		        					if(mask1_num>=30){
		        						mask1_num1=0;
		        					}else{
		        						mask1_num1=1;
		        					}
		        					if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
		        						Cursor c6=null;
		        						try{
		        							c6=Alarms.getUserCursor(context.getContentResolver(),phoneAddress,deviceAddress);
		        							// Existing users here take the 0/1 mask result and
		        							// defalutauthority through a shorter UserList
		        							// constructor.
		        							UserList useralarm=new UserList(c6, mask1_num1, defalutauthority, true);
		        							Alarms.setUser2(context,useralarm);
		        						}catch(Exception e){
		        							
		        						}finally{
		        							if(c6!=null){
		        								c6.close();
		        							}
		        						}
		        					}else{
		        						UserList useralarm=new UserList(phoneAddress, "PhoneName", defalutauthority, mask1_num1, 0, 0, deviceAddress,defalutauthority);
		        						Alarms.addUser(context,useralarm);
		        					}
		        				}
		        				if(near_run_time_num!=0 ){
		        					String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+140]&0xFF));
		        					String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+141]&0xFF));
		        					String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+142]&0xFF));
		        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+143]&0xFF));
		        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+144]&0xFF));
		        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+145]&0xFF));
		        					if(ip_0.length()==1){
		        						ip_0="0"+ip_0;
		        					}
		        					final String phoneAddress=ip_0 + ":" +ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
		        					macnum[(ii-4)*2+1]=phoneAddress;
		        					int mask2_num1;
		        					// A mask2 above 30 gives 0, and 30 or less gives 1.
		        					if(mask2_num>30){
		        						mask2_num1=0;
		        					}else{
		        						mask2_num1=1;
		        					}
		        					if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
		        						Cursor c7=null;
		        						try{
		        							c7=Alarms.getUserCursor(context.getContentResolver(),phoneAddress,deviceAddress);
		        							UserList useralarm=new UserList(c7, mask2_num1, defalutauthority, true);
		        							Alarms.setUser2(context,useralarm); 
		        						}catch(Exception e){
		        							
		        						}finally{
		        							if(c7!=null){
		        								c7.close();
		        							}
		        						}
		        					}else{
		        						UserList useralarm=new UserList(phoneAddress, "PhoneName", defalutauthority, mask2_num1, 0, 0, deviceAddress,defalutauthority);
		        						Alarms.addUser(context,useralarm);
		        					}
		        				}
		        			}
		        		}
		        		// Repeat count at +104; a record with count 0 creates no alarm.
		        		for(k=0;k<4;k++){
		        			count[k] =tmpBuffer[ii*88+104+k];
	        			}
		        		countnum = proPacketBuilder.little_bytesToInt(count);
			        	if(countnum!=0){
			        		//设置/读取 定时 到设备
			        		use=tmpBuffer[ii*88+100];
			        		week=tmpBuffer[ii*88+101];
			        		// A byte of 0xFF reads as -1 in Java and is stored as week 0.
			        		if(week == -1){
			        			week = 0;
			        		}
			        		onoff=tmpBuffer[ii*88+102];
			        		// The record number doubles as the alarm id, so one frame maps to
			        		// alarm ids 0..7.
			        		id=ii;
			        		for(k=0;k<4;k++){
			        			interval[k] =tmpBuffer[ii*88+108+k];
		        			}
			        		intervalnum = proPacketBuilder.little_bytesToInt(count);
			        		for(k=0;k<4;k++){
			        			lasttime[k] =tmpBuffer[ii*88+116+k];
		        			}
			        		// Duration at +116, divided by 1000 with integer division, e.g.
			        		// 5400000 becomes 5400, which formatTime later splits.
			        		lasttimenum = proPacketBuilder.little_bytesToInt(lasttime)/1000;
			        		for(k=0;k<8;k++){
			        			lasttime_near_run_time[k]=tmpBuffer[ii*88+120+k];
			        		}   
			        		lasttime_near_run_time_num=TDO.byteToLong(lasttime_near_run_time);
			        		for(k=0;k<8;k++){
			        			// Begin time at +132, decoded into the value that getHour, getTime
			        			// and getSec format.
			        			begin[k]=tmpBuffer[ii*88+132+k];
			        		}
			        		beginnum=TDO.byteToLong(begin);
			        		System.out.println("beginnum"+beginnum);
			        		// Only record 0's +148 field feeds fun_num, and only when that record
			        		// has a non-zero count.
			        		if(ii == 0)
			        		{
			        			for(k=0;k<4;k++){
				        			fun[k] =tmpBuffer[ii*88+148+k];
			        			}
					        	fun_num=TDO.little_bytesToInt(fun);
			        		}
			        		// count of non-zero mark bytes
			        		int marklen=0;
			        		// Copies each non-zero byte of the 32-byte field at +156 into mark at
			        		// its own index and counts them. The string is then decoded from the
			        		// first marklen bytes, so text followed by zero padding keeps its
			        		// letters, e.g. five letters then 27 zeros gives marklen 5.
			        		for(k=0;k<32;k++){
			        			byte b=tmpBuffer[ii*88+156+k];
			        			if(b!=0){
			        				mark[k]=b;
			        				marklen++;
			        			}
			        		}   
			        		byte mark1[]=new byte[marklen];
			        		System.arraycopy(mark, 0, mark1, 0, marklen);
			        		marknum=new String(mark1, "utf-8");
			        		// With onoff 1, the begin time fills hours/minutes. A positive
			        		// duration gives hours2/minutes2 as begin plus duration; no duration
			        		// gives a point five minutes after the begin minute.
			        		if(onoff==1){
			        			if(lasttimenum>0){
			        				startebabled=true;
			        				stopenabled=true;
			        				// Minute rounding: seconds 0..30 keep the minute and 31..59
			        				// add one, so a begin at 08:10:45 gives minutes 11.
			        				hours = Integer.parseInt(getHour(beginnum));
			        				sec = Integer.parseInt(getSec(beginnum));
			        				if(sec==0){
			        					minutes = Integer.parseInt(getTime(beginnum));
			        				}else if(sec<=30 && sec>0){
			        					minutes = Integer.parseInt(getTime(beginnum));
			        				}else{
			        					minutes = Integer.parseInt(getTime(beginnum))+1;
			        				}
			        				// Adds the whole hours and minutes from formatTime, e.g. 08:10
			        				// plus 5400 s ({1, 30}) gives 09:40.
			        				hhmm=formatTime(lasttimenum);
			        				hours2 = (int) (hours+hhmm[0]);
			        				minutes2= (int) (minutes+hhmm[1]);
			        			}else{
			        				startebabled=true;
			        				stopenabled=false;
			        				hours = Integer.parseInt(getHour(beginnum));
			        				sec = Integer.parseInt(getSec(beginnum));
			        				if(sec==0){
			        					minutes = Integer.parseInt(getTime(beginnum));
			        				}else if(sec<=30 && sec>0){
			        					minutes = Integer.parseInt(getTime(beginnum));
			        				}else{
			        					minutes = Integer.parseInt(getTime(beginnum))+1;
			        				}
			        				// Five minutes later, with wrap. A begin at 23:58 gives
			        				// minutes2 = 63 % 60 = 3 and hours2 = (23 + 63/60) % 24 = 0,
			        				// so 00:03.
			        				hours2 = (Integer.parseInt(getHour(beginnum))+(minutes+5)/TIME_NUMBERS)%TIME_HOURSES;
			        				minutes2 = (minutes+5)%TIME_NUMBERS;
			        			}
			        		}else{
			        			if(lasttimenum>0){
			        				startebabled=true;
			        				stopenabled=true;
			        				hours2 = Integer.parseInt(getHour(beginnum));
			        				sec = Integer.parseInt(getSec(beginnum));
			        				if(sec==0){
			        					minutes2 = Integer.parseInt(getTime(beginnum));
			        				}else if(sec<=30 && sec>0){
			        					minutes2 = Integer.parseInt(getTime(beginnum));
			        				}else{
			        					minutes2 = Integer.parseInt(getTime(beginnum))+1;
			        				}
			    					hhmm=formatTime(lasttimenum);
			    					hours = (int) (hours2+hhmm[0]);
			        				minutes = (int) (minutes2+hhmm[1]);
			        			}else{
			        				// With no duration here, startebabled is false and stopenabled
			        				// is true.
			        				startebabled=false;
			        				stopenabled=true;
			        				hours2 = Integer.parseInt(getHour(beginnum));
			        				sec = Integer.parseInt(getSec(beginnum));
			        				if(sec==0){
			        					minutes2 = Integer.parseInt(getTime(beginnum));
			        				}else if(sec<=30 && sec>0){
			        					minutes2 = Integer.parseInt(getTime(beginnum));
			        				}else{
			        					minutes2 = Integer.parseInt(getTime(beginnum))+1;
			        				}
			        				hours = (Integer.parseInt(getHour(beginnum))+(minutes2+5)/TIME_NUMBERS)%TIME_HOURSES;
			        				minutes = (minutes2+5)%TIME_NUMBERS;
			        			}
			        		}
			        		// If an alarm with id ii is already stored, it is rebuilt from its
			        		// cursor with the new values and saved via setAlarm; otherwise a new
			        		// Alarm is added. Exceptions in the update path are swallowed, and the
			        		// cursor is closed in finally.
			        		if (Alarms.isalarmexists(context.getContentResolver(),id)) {
			        			Cursor alarmCursor=null;
			        			try{
			        				alarmCursor = Alarms.getAlarmsaaCursor(context.getContentResolver(),id);
			        				Alarm alarm1=new Alarm(alarmCursor, id, hours, minutes, hours2, minutes2, startebabled, stopenabled, use, week, onoff, marknum, id,deviceAddress);
			        				Alarms.setAlarm(context,alarm1); 
			        			}catch(Exception e){
			        				
			        			}finally{
			        				if(alarmCursor!=null){
			        					alarmCursor.close();
			        				}
			        			}
			        		}else{
			        			Alarm alarm=new Alarm(id, hours, minutes, hours2, minutes2, startebabled, stopenabled, use, week, onoff, marknum, id, 0, deviceAddress);
			        			Alarms.addAlarm(context,alarm);
			        		}
			        	}
		        	}
		        	// updateisauthusers runs only when index is non-zero, after all records, with
		        	// the whole isauthorityuser array including null slots for absent users.
		        	if(index!=0){
		        		Alarms.updateisauthusers(context,context.getContentResolver(),isauthorityuser,deviceAddress);
		        	}
	        	}
		        	// These reloads run whenever the length is 956, even if the header check
		        	// failed. In that case deviceAddress is the one left from an earlier frame, or
		        	// null.
		        	userlist=Alarms.GetUser(context,context.getContentResolver(),deviceAddress);
		        	alarmlist=Alarms.GetAlarm(context,context.getContentResolver(), deviceAddress);
		        	System.out.println("alarmlist"+alarmlist);
	        	}else if(len==996){
	        	if(tmpBuffer[42] == 0x03 && tmpBuffer[52] == 0x5c&& tmpBuffer[53] == 0x6c&& tmpBuffer[54] == 0x5c&& tmpBuffer[55] == 0x6c){
		        	String ip1=concat(Integer.toHexString(tmpBuffer[88]&0xFF));
		        	String ip2=concat(Integer.toHexString(tmpBuffer[89]&0xFF));
		        	String ip3=concat(Integer.toHexString(tmpBuffer[90]&0xFF));
		        	String ip4=concat(Integer.toHexString(tmpBuffer[91]&0xFF));
		        	String ip5=concat(Integer.toHexString(tmpBuffer[92]&0xFF));
		        	String ip6=concat(Integer.toHexString(tmpBuffer[93]&0xFF));
		        	if(ip1.length()==1){
		        		ip1="0"+ip1;
		        	}
		        	deviceAddress=ip1 +":"+ip2 + ":" + ip3 +":"+ip4 + ":" + ip5+":"+ip6;
		        	index=0;
		        	defalutauthority=0;
		        	// The same Alarms delete calls run before the records are rewritten, as in the
		        	// shorter frame.
		        	Alarms.deleteallAlarm(context);
		        	Alarms.deleteallUser(context);
		        	for(int ii=0;ii<8;ii++){
		        		TDO proPacketBuilder = new TDO();
		        		lasttime_near_run_time_num=0;
		        		near_run_time_num=0;
		        		// +160 here corresponds to +120 in the 956-byte layout: a zero/non-zero
		        		// gate and the first user's address.
		        		for(k=0;k<8;k++){ 
		        			lasttime_near_run_time[k]=tmpBuffer[ii*88+160+k];
		        		}   
		        		lasttime_near_run_time_num=TDO.byteToLong(lasttime_near_run_time);
		        		for(k=0;k<4;k++){
		        			mask1[k] =tmpBuffer[ii*88+152+k];
	        			}
		        		mask1_num=TDO.little_bytesToInt(mask1);
		        		for(k=0;k<8;k++){
		        			near_run_time[k]=tmpBuffer[ii*88+180+k];
		        		}   
		        		near_run_time_num=TDO.byteToLong(near_run_time);
		        		for(k=0;k<4;k++){
		        			mask2[k] =tmpBuffer[ii*88+188+k];
	        			}
		        		mask2_num=TDO.little_bytesToInt(mask2);
		        		// As before, record 0 fixes index and defalutauthority for the whole
		        		// frame.
		        		if(ii==0){
		        			index=lasttime_near_run_time_num;
		        			defalutauthority=mask1_num;
		        		}
		        		// With index zero, only records 4..7 create users, recorded in macnum.
		        		if(index==0){
		        			//计划临时授权用户  读取（读取一个用户  时间 内容到数据库）
		        			if(ii>=4){
		        				if(lasttime_near_run_time_num!=0 ){
		        					String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+160]&0xFF));
		        					String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+161]&0xFF));
		        					String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+162]&0xFF));
		        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+163]&0xFF));
		        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+164]&0xFF));
		        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+165]&0xFF));
		        					if(ip_0.length()==1){
		        						ip_0="0"+ip_0;
		        					}
		        					final String phoneAddress=ip_0 +":"+ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
		        					macnum[(ii-4)*2]=phoneAddress;
		        					int mask1_num1;
		        					// Same cut-off as before: a value above 30 gives 0.
		        					if(mask1_num>30){
		        						mask1_num1=0;
		        					}else{
		        						mask1_num1=1;
		        					}
		        					if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
		        						Cursor c4=null;
		        						try{
		        							c4=Alarms.getUserCursor(context.getContentResolver(),phoneAddress,deviceAddress);
		        							UserList useralarm=new UserList(c4, 255, mask1_num1, 0, 65534, 0, 10);
		        							Alarms.setUser2(context,useralarm);
		        						}catch(Exception e){
		        							
		        						}finally{
		        							if(c4!=null){
		        								c4.close();
		        							}
		        						}
		        					}else{
		        						UserList useralarm=new UserList(phoneAddress, "PhoneName", 65534, mask1_num1, 0, 0, deviceAddress, 65534);
		        						Alarms.addUser(context,useralarm);
		        					}
		        				}
		        				if(near_run_time_num!=0 ){
		        					String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+180]&0xFF));
		        					String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+181]&0xFF));
		        					String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+182]&0xFF));
		        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+183]&0xFF));
		        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+184]&0xFF));
		        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+185]&0xFF));
		        					if(ip_0.length()==1){
		        						ip_0="0"+ip_0;
		        					}
		        					final String phoneAddress=ip_0 + ":" +ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
		        					macnum[(ii-4)*2+1]=phoneAddress;
		        					int mask2_num1;
		        					if(mask2_num>30){
		        						mask2_num1=0;
		        					}else{
		        						mask2_num1=1;
		        					}
		        					if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
		        						Cursor c4=null;
		        						try{
		        							c4=Alarms.getUserCursor(context.getContentResolver(),phoneAddress,deviceAddress);
			        						UserList useralarm=new UserList(c4, 65534, mask2_num1, 0, 65534, 0, 10);
			        						Alarms.setUser2(context,useralarm);
		        						}catch(Exception e){
		        							
		        						}finally{
		        							if(c4!=null){
		        								c4.close();
		        							}
		        						}
		        					}else{
		        						UserList useralarm=new UserList(phoneAddress, "PhoneName", 65534, mask2_num1, 0, 0, deviceAddress, 65534);
		        						Alarms.addUser(context,useralarm);
		        					}
		        				}
		        			}
		        		}else{
		        			// With index non-zero, records 0..3 fill isauthorityuser at ii*2 and
		        			// ii*2+1.
		        			if(ii<4){
		        				if(lasttime_near_run_time_num!=0 ){
		        					if(ii==0){
		        						String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+160]&0xFF));
		        						String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+161]&0xFF));
		        						String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+162]&0xFF));
		        						String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+163]&0xFF));
		        						String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+164]&0xFF));
		        						String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+165]&0xFF));
		        						if(ip_0.length()==1){
		        							ip_0="0"+ip_0;
		        						}
		        						final String phoneAddress=ip_0 +":"+ip_1 + ":" + ip_2 +":"+ ip_3 +":"+ ip_4+":"+ip_5;
		        						isauthorityuser[ii*2]=phoneAddress;
		        						if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
						        			Cursor c1=null;
						        			try{
						        				c1 = Alarms.getUserCursor(context.getContentResolver(),phoneAddress, deviceAddress);
						        				UserList useralarm=new UserList(c1, 256, 0, 1, mask1_num, 10);
						        				Alarms.setUser2(context,useralarm);
						        			}catch(Exception e){
						        				
						        			}finally{
						        				if(c1!=null){
						        					c1.close();
						        				}
						        			}
		        						}else{
		        							UserList useralarm=new UserList(phoneAddress, "PhoneName", 256, 0, 1, 1, deviceAddress, mask1_num);
		        							Alarms.addUser(context,useralarm);
		        						}
		        					}else{
		        						String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+160]&0xFF));
				        				String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+161]&0xFF));
				        				String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+162]&0xFF));
			        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+163]&0xFF));
			        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+164]&0xFF));
			        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+165]&0xFF));
			        					if(ip_0.length()==1){
			        						ip_0="0"+ip_0;
			        					}
			        					final String phoneAddress=ip_0  +":"+ ip_1 +":"+ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
				        				isauthorityuser[ii*2]=phoneAddress;
				        				if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
				        					Cursor c6=null;
				        					try{
				        						c6 = Alarms.getUserCursor(context.getContentResolver(),phoneAddress, deviceAddress);
				        						UserList useralarm=new UserList(c6, mask1_num, 0, 1, defalutauthority, true);
				        						Alarms.setUser2(context,useralarm); 
				        					}catch(Exception e){
				        						
				        					}finally{
				        						if(c6!=null){
				        							c6.close();
				        						}
				        					}
				        				}else{
				        					UserList useralarm=new UserList(phoneAddress, "PhoneName", mask1_num, 0, 1, 0, deviceAddress, defalutauthority);
				        					Alarms.addUser(context,useralarm);
				        				}
		        					}
		        				}
		        				if(near_run_time_num!=0 ){
	        						String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+180]&0xFF));
	        						String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+181]&0xFF));
	        						String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+182]&0xFF));
	        						String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+183]&0xFF));
	        						String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+184]&0xFF));
	        						String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+185]&0xFF));
	        						if(ip_0.length()==1){
	        							ip_0="0"+ip_0;
	        						}
	        						final String phoneAddress=ip_0 + ":" +ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
	        						isauthorityuser[ii*2+1]=phoneAddress;
	        						if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
	        							Cursor c2 = null;
	        							try{
	        								c2 = Alarms.getUserCursor(context.getContentResolver(),phoneAddress, deviceAddress);
	        								UserList useralarm=new UserList(c2, mask2_num, 0, 1, defalutauthority, true);
	        								Alarms.setUser2(context,useralarm); 
	        							}catch(Exception e){
	        								
	        							}finally{
	        								if(c2!=null){
	        									c2.close();
	        								}
	        							}
	        						}else{
	        							UserList useralarm=new UserList(phoneAddress, "PhoneName", mask2_num, 0, 1, 0, deviceAddress, defalutauthority);
	        							Alarms.addUser(context,useralarm);
	        						}
		        				}
		        			}else{
		        				if(lasttime_near_run_time_num!=0 ){
		        					String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+160]&0xFF));
		        					String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+161]&0xFF));
		        					String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+162]&0xFF));
		        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+163]&0xFF));
		        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+164]&0xFF));
		        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+165]&0xFF));
		        					if(ip_0.length()==1){
		        						ip_0="0"+ip_0;
		        					}
		        					final String phoneAddress=ip_0 +":"+ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
		        					macnum[(ii-4)*2]=phoneAddress;
		        					int mask1_num1;
		        					// In this branch 30 or more gives 0, as in the 956-byte case.
		        					if(mask1_num>=30){
		        						mask1_num1=0;
		        					}else{
		        						mask1_num1=1;
		        					}
		        					if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
		        						Cursor c6=null;
		        						try{
		        							c6=Alarms.getUserCursor(context.getContentResolver(),phoneAddress,deviceAddress);
		        							UserList useralarm=new UserList(c6, mask1_num1, defalutauthority, true);
		        							Alarms.setUser2(context,useralarm);
		        						}catch(Exception e){
		        							
		        						}finally{
		        							if(c6!=null){
		        								c6.close();
		        							}
		        						}
		        					}else{
		        						UserList useralarm=new UserList(phoneAddress, "PhoneName", defalutauthority, mask1_num1, 0, 0, deviceAddress,defalutauthority);
		        						Alarms.addUser(context,useralarm);
		        					}
		        				}
		        				if(near_run_time_num!=0 ){
		        					String ip_0=concat(Integer.toHexString(tmpBuffer[ii*88+180]&0xFF));
		        					String ip_1=concat(Integer.toHexString(tmpBuffer[ii*88+181]&0xFF));
		        					String ip_2=concat(Integer.toHexString(tmpBuffer[ii*88+182]&0xFF));
		        					String ip_3=concat(Integer.toHexString(tmpBuffer[ii*88+183]&0xFF));
		        					String ip_4=concat(Integer.toHexString(tmpBuffer[ii*88+184]&0xFF));
		        					String ip_5=concat(Integer.toHexString(tmpBuffer[ii*88+185]&0xFF));
		        					if(ip_0.length()==1){
		        						ip_0="0"+ip_0;
		        					}
		        					final String phoneAddress=ip_0 + ":" +ip_1 + ":" + ip_2 +":"+ip_3 + ":" + ip_4+":"+ip_5;
		        					macnum[(ii-4)*2+1]=phoneAddress;
		        					int mask2_num1;
		        					if(mask2_num>30){
		        						mask2_num1=0;
		        					}else{
		        						mask2_num1=1;
		        					}
		        					if(Alarms.isuserexists3(context.getContentResolver(),phoneAddress,deviceAddress)){
		        						Cursor c7=null;
		        						try{
		        							c7=Alarms.getUserCursor(context.getContentResolver(),phoneAddress,deviceAddress);
		        							UserList useralarm=new UserList(c7, mask2_num1, defalutauthority, true);
		        							Alarms.setUser2(context,useralarm);
		        						}catch(Exception e){
		        							
		        						}finally{
		        							if(c7!=null){
		        								c7.close();
		        							}
		        						}
		        					}else{
		        						UserList useralarm=new UserList(phoneAddress, "PhoneName", defalutauthority, mask2_num1, 0, 0, deviceAddress,defalutauthority);
		        						Alarms.addUser(context,useralarm);
		        					}
		        				}
		        			}
		        		}
		        		// Count at +144; zero skips the alarm for this record.
		        		for(k=0;k<4;k++){
		        			count[k] =tmpBuffer[ii*88+144+k];
	        			}
		        		countnum = proPacketBuilder.little_bytesToInt(count);
			        	if(countnum!=0){
			        		//设置/读取 定时 到设备
			        		use=tmpBuffer[ii*88+140];
			        		week=tmpBuffer[ii*88+141];
			        		// A 0xFF day byte reads as -1 and is stored as 0.
			        		if(week == -1){
			        			week = 0;
			        		}
			        		onoff=tmpBuffer[ii*88+142];
			        		id=ii;
			        		for(k=0;k<4;k++){
			        			interval[k] =tmpBuffer[ii*88+148+k];
		        			}
			        		intervalnum = proPacketBuilder.little_bytesToInt(count);
			        		for(k=0;k<4;k++){
			        			lasttime[k] =tmpBuffer[ii*88+156+k];
		        			}
			        		// Duration at +156, divided by 1000.
			        		lasttimenum = proPacketBuilder.little_bytesToInt(lasttime)/1000;
			        		for(k=0;k<8;k++){
			        			lasttime_near_run_time[k]=tmpBuffer[ii*88+160+k];
			        		}   
			        		lasttime_near_run_time_num=TDO.byteToLong(lasttime_near_run_time);
			        		for(k=0;k<8;k++){
			        			// Begin time at +172.
			        			begin[k]=tmpBuffer[ii*88+172+k];
			        		}
			        		beginnum=TDO.byteToLong(begin);
			        		//<---- 获取设备当前时间 ---->
			        		if(ii == 0)
			        		{
			        			// fun_num comes from record 0 at +188 only.
			        			for(k=0;k<4;k++){
				        			fun[k] =tmpBuffer[ii*88+188+k];
			        			}
					        	fun_num=TDO.little_bytesToInt(fun);
			        		}
			        		// count of non-zero mark bytes
			        		int marklen=0;
			        		// Mark field at +196, 32 bytes, collected the same way as in the
			        		// shorter frame.
			        		for(k=0;k<32;k++){
			        			byte b=tmpBuffer[ii*88+196+k];
			        			if(b!=0){
			        				mark[k]=b;
			        				marklen++;
			        			}
			        		}   
			        		byte mark1[]=new byte[marklen];
			        		System.arraycopy(mark, 0, mark1, 0, marklen);
			        		marknum=new String(mark1, "utf-8");
			        		System.out.println("******" + marknum);
			        		// Same start/stop derivation and minute rounding as in the 956-byte
			        		// branch.
			        		if(onoff==1){
			        			if(lasttimenum>0){
			        				startebabled=true;
			        				stopenabled=true;
			        				hours = Integer.parseInt(getHour(beginnum));
			        				sec = Integer.parseInt(getSec(beginnum));
			        				if(sec==0){
			        					minutes = Integer.parseInt(getTime(beginnum));
			        				}else if(sec<=30 && sec>0){
			        					minutes = Integer.parseInt(getTime(beginnum));
			        				}else{
			        					minutes = Integer.parseInt(getTime(beginnum))+1;
			        				}
			        				hhmm=formatTime(lasttimenum);
			        				hours2 = (int) (hours+hhmm[0]);
			        				minutes2= (int) (minutes+hhmm[1]);
			        			}else{
			        				startebabled=true;
			        				stopenabled=false;
			        				hours = Integer.parseInt(getHour(beginnum));
			        				sec = Integer.parseInt(getSec(beginnum));
			        				if(sec==0){
			        					minutes = Integer.parseInt(getTime(beginnum));
			        				}else if(sec<=30 && sec>0){
			        					minutes = Integer.parseInt(getTime(beginnum));
			        				}else{
			        					minutes = Integer.parseInt(getTime(beginnum))+1;
			        				}
			        				// Five-minute end time with wrap past midnight, as above.
			        				hours2 = (Integer.parseInt(getHour(beginnum))+(minutes+5)/TIME_NUMBERS)%TIME_HOURSES;
			        				minutes2 = (minutes+5)%TIME_NUMBERS;
			        			}
			        		}else{
			        			if(lasttimenum>0){
			        				startebabled=true;
			        				stopenabled=true;
			        				hours2 = Integer.parseInt(getHour(beginnum));
			        				sec = Integer.parseInt(getSec(beginnum));
			        				if(sec==0){
			        					minutes2 = Integer.parseInt(getTime(beginnum));
			        				}else if(sec<=30 && sec>0){
			        					minutes2 = Integer.parseInt(getTime(beginnum));
			        				}else{
			        					minutes2 = Integer.parseInt(getTime(beginnum))+1;
			        				}
			    					hhmm=formatTime(lasttimenum);
			    					hours = (int) (hours2+hhmm[0]);
			        				minutes = (int) (minutes2+hhmm[1]);
			        			}else{
			        				startebabled=false;
			        				stopenabled=true;
			        				hours2 = Integer.parseInt(getHour(beginnum));
			        				sec = Integer.parseInt(getSec(beginnum));
			        				if(sec==0){
			        					minutes2 = Integer.parseInt(getTime(beginnum));
			        				}else if(sec<=30 && sec>0){
			        					minutes2 = Integer.parseInt(getTime(beginnum));
			        				}else{
			        					minutes2 = Integer.parseInt(getTime(beginnum))+1;
			        				}
			        				hours = (Integer.parseInt(getHour(beginnum))+(minutes2+5)/TIME_NUMBERS)%TIME_HOURSES;
			        				minutes = (minutes2+5)%TIME_NUMBERS;
			        			}
			        		}
			        		// Creates or updates the alarm for id ii, as in the shorter frame.
			        		if (Alarms.isalarmexists(context.getContentResolver(),id)) {
			        			Cursor alarmCursor=null;
			        			try{
			        				alarmCursor = Alarms.getAlarmsaaCursor(context.getContentResolver(),id);
			        				Alarm alarm1=new Alarm(alarmCursor, id, hours, minutes, hours2, minutes2, startebabled, stopenabled, use, week, onoff, marknum, id,deviceAddress);
			        				Alarms.setAlarm(context,alarm1); 
			        			}catch(Exception e){
			        				
			        			}finally{
			        				if(alarmCursor!=null){
			        					alarmCursor.close();
			        				}
			        			}
			        		}else{
			        			Alarm alarm=new Alarm(id, hours, minutes, hours2, minutes2, startebabled, stopenabled, use, week, onoff, marknum, id, 0, deviceAddress);
			        			Alarms.addAlarm(context,alarm);
			        		}
			        	}
		        	}
		        	// Runs only for index non-zero, after all eight records.
		        	if(index!=0){
		        		Alarms.updateisauthusers(context,context.getContentResolver(),isauthorityuser,deviceAddress);
		        	}
	        	}
		        	// Reloaded whenever the length is 996, whether or not the header matched.
		        	userlist=Alarms.GetUser(context,context.getContentResolver(),deviceAddress);
		        	alarmlist=Alarms.GetAlarm(context,context.getContentResolver(), deviceAddress);
	        	}
        	// settimeflag is raised only for a non-zero fun_num below this bound. fun_num stays 0
        	// for chunks of other sizes, and when record 0's count is 0.
        	if(fun_num < 922752000 && fun_num != 0)
        	{
        		settimeflag = true;
        	}
	    		// Every chunk, parsed or not, reaches the callback with the exact-length copy, the
	    		// flag and the most recently loaded lists.
	    		callback.tcp_receive(tmpBuffer,settimeflag,userlist,alarmlist);
	    		// Both are reset after the callback returns, so neither the copy nor the flag
	    		// carries into the next chunk.
	    		tmpBuffer = null;
	    		settimeflag = false;
        }
    }
    
}
