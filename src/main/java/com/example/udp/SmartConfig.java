/*
 * Builds and parses the byte packets exchanged with a networked switch. StartSmartConfig packs an
 * SSID and password into an 84-byte block, masks it and prefixes a 4-byte header into head_data,
 * and a SendThread keeps handing every byte of head_data, with its index, to UDPMuc until
 * StopSmartConfig clears sendflag. The command builders join a 56-byte header from tdo.headdata
 * with a body, and can put a 40-byte tdo.remotehead block in front that carries byte-reversed MAC
 * IDs; a type, timer or ishost argument picks the short or the long packet. ReadDevice and
 * ReadGPIOData decode replies at fixed offsets into the shared deviceinfo and gpioinfo objects,
 * which are reused from call to call. SetPhoneTimeToSwitch and SetTimingControlData turn the
 * device clock into seconds through getSecondsFromDate.
 */
package com.example.udp;

import android.content.Context;
import android.provider.Settings;

import com.brirevel.network.WIFIAdmin;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

//这个类是快速连接的配置类
public class SmartConfig 
{
	/**
	 * 一天多少小时
	 */
	private static final int TIME_HOURSES = 24;
	/**
	 * 一分钟多少秒
	 */
	private static final int TIME_NUMBERS = 60;
	/**
	 * 时间转换毫秒
	 */
	private static final int TIME_MILLISECONDS = 1000;
	
	/**
	 * This is the loop condition of SendThread. StartSmartConfig sets it before it starts the
	 * thread, and StopSmartConfig clears it so the loop ends after the pass in progress.
	 */
	boolean sendflag=false;//发送标志位
	//线程
	private Thread smartsend=null,sersend;
	byte bt[]=new byte[64];
	byte desbt[],data_mask[]=new byte[84];
	/**
	 * SetTimingControlData sets this in every branch of its enable checks. It then decides whether
	 * that call returns a timer packet or the 4-byte empty array.
	 */
	private boolean isuse = true;
	String despass;
	/**
	 * 
	 * 功能：STOP SMART Config
	 */
	public void StopSmartConfig()
    {
        // The null check makes a second stop, or a stop before any start, do nothing.
        if(smartsend!=null)
        {
        	// The flag is cleared before the interrupt because SendThread only tests sendflag
        	// between passes. The interrupt alone would not end its loop.
        	sendflag=false;
			smartsend.interrupt();
			// Thread.interrupted() acts on the calling thread and clears that thread's own
			// interrupt status. It does not touch smartsend.
			Thread.interrupted();
			// Clearing the reference lets a later StartSmartConfig create a new thread, because
			// that method only starts a thread when smartsend is null.
			smartsend=null;
        }
    }
	
	/**
	 * 
	 * 功能：START SMART Config
	 * @param SSID
	 * @param PASSWORD
	 */
	public void StartSmartConfig(String SSID,String PASSWORD)
	{
		// The header bytes are 00 01 00 58. 0x58 is 88, which is the length of head_data: this
		// 4-byte header plus the 84-byte masked block.
		byte[] head_bt = head((byte)0x00, (byte)0x01, (byte)0x00, (byte)0x58);
		byte bt_encrypt[] = new byte[4];
		for(int i = 0;i<bt_encrypt.length;i++)
		{
			bt_encrypt[i] = (byte) 0x00;
		}
		// The result is 84 bytes: the SSID in 32 bytes, the password in 32 bytes, four single zero
		// bytes, and then the same 4-byte zero array in each of the four 4-byte slots.
		byte bt_head_data[] = data(SSID, PASSWORD, (byte)0x00,(byte) 0x00, (byte)0x00, (byte)0x00,bt_encrypt,bt_encrypt,bt_encrypt,bt_encrypt);

		// This masks all 84 bytes with ogemray_encrypt. The 0xC5 argument does not change the
		// result, because the method uses its own constant.
		data_mask = ogemray_encrypt(bt_head_data,bt_head_data.length, (byte)0xC5);//加密的操作
		
		// Index 0-3 take the header and index 4-87 take data_mask shifted by four. head_data is
		// the field declared after SendThread, so a thread that is already running sees these
		// bytes on its next pass.
		for (int i = 0; i < head_data.length; i++) {
			if (i < 4) {
				head_data[i] = head_bt[i];
			} else {
				head_data[i] = data_mask[i-4];
			}
		}
		// If a thread is already sending, only head_data is replaced. The same thread goes on
		// sending the new bytes and no second thread is started.
		if (smartsend == null) {
			//发送标志位
			sendflag = true;
			smartsend = new SendThread();
			smartsend.start();
		}
	}
	
	/**
	 * 
	 * 功能：循环通过 UDP 发送配置数据的线程
	 */
	class SendThread extends Thread
	{
		/**
		 * The thread reads the outer fields sendflag and head_data directly, so StartSmartConfig
		 * and StopSmartConfig steer it without any call into the thread.
		 */
		@Override
		public void run() 
		{
			
			// Each pass sends all 88 bytes in order. The next pass starts right away because the
			// shown loop has no pause in it.
			while(sendflag)
			{
				for (int i = 0; i < head_data.length; i++) 
				{
							//send data by UDP 
							UDPMuc send = new UDPMuc();
							// Each byte gets a fresh UDPMuc object, along with its byte value and
							// its position 0-87 in head_data.
							send.send(head_data[i], i);
				}
			}
		}
	}
	
	/**
	 * This is the buffer that StartSmartConfig writes and SendThread reads. Several builder
	 * methods declare a local head_data that hides this field, so they never touch it.
	 */
	byte[] head_data = new byte[88];
	
	/**
	 *
	 * 功能：Get the hour of the time and return to the formatted hours
	 * @param time
	 * @return hour
	 */
	// 获得时间的 小时 并返回格式化的小时
	public static String getHour(long time) 
	{
		// SimpleDateFormat.format accepts a long as epoch milliseconds and uses the device's
		// default time zone. Characters 11-12 of this pattern are the two-digit hour.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(time);
		// getTime takes characters 14-15 (minutes) and getSec takes characters 17-18 (seconds)
		// from the same pattern. Each result is zero-padded to two digits.
		return date.substring(11, 13);
	}

	/**
	 * 
	 * 功能：Get the minute and return to the formatted minute
	 * @param time
	 * @return minute
	 */
	// 获得时间的 分钟 并返回格式化的分钟
	public static String getTime(long time) 
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(time);
		return date.substring(14, 16);
	}

	/**
	 * 
	 * 功能：Get the Sec and return to the formatted sec
	 * @param time
	 * @return sec
	 */
	// 获得时间的 秒钟 并返回格式化的秒钟
	public static String getSec(long time) 
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(time);
		return date.substring(17, 19);
	}

	/**
	 * @param duration
	 * @return {小时, 分钟}
	 */
	public static long[] formatTime(long duration) 
	{
		// duration is in seconds. For 5430 this gives 5430/60/60 = 1 hour and leaves 5430 - 3600 =
		// 1830.
		long houres = duration / TIME_NUMBERS / TIME_NUMBERS;
		long numbers_hours = duration - houres * TIME_NUMBERS * TIME_NUMBERS;
		long nums = 0;
		// For the 1830 left over, this gives 1830/60 = 30 minutes, and the last 30 seconds are
		// dropped, so the result is {1, 30}. For a negative duration such as -100, hours is 0
		// (division truncates toward zero) and the remainder is not positive, so minutes stay 0.
		if (numbers_hours > 0) 
		{
			nums = numbers_hours / TIME_NUMBERS;
		}
		long time[] = new long[2];
		time[0] = houres;
		time[1] = nums;

		return time;
	}

	/**
	 * 
	 * 功能：  Data resolution
	 * @param size
	 * @param d
	 * @return
	 */
	public int lockbytetoint(byte[] d, int size) 
	{
	
		// Returns 1 when any of 8 bytes is non-zero, and 0 otherwise. With size 0 it reads bytes
		// 60-67 and needs at least 68 bytes. Any other size reads bytes 100-107 and needs at least
		// 108, which is the same field moved by the 40-byte remote header.
		boolean b_lock = false;
		byte bt[] = new byte[8];
		int i = 0;
		int end = 0;
		if (size == 0) {
			i = 68;
			end = 60;
		} else {
			i = 108;
			end = 100;
		}

		// An array that is too short returns 0 instead of throwing.
		if (d.length >= i) {
			for (int j = 0; j < 8; j++) {
				bt[j] = d[end + j];
			}

			for (int j = 0; j < 8; j++) {
				// 判断
				if (bt[j] != 0) {
					b_lock = true;
					// Setting j to 8 ends the scan at the first non-zero byte.
					j = 8;
				}
			}

			if (b_lock) {
				return 1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * @param size
	 * @param d
	 * @return Data conversion
	 */
	public String[] powerbytetostring(byte[] d, int size) 
	{
		// Both entries stay null when the array is shorter than the length needed.
		String bt[] = new String[2];
		String REAL_TIME_POWER_FORMAT = "0.0";
		String TOTAL_POWER_FORMAT = "0.000";

		int i = 0;
		int end = 0;

		byte real_time_power_byte[] = new byte[4];
		byte total_power_byte[] = new byte[8];
		// With size 0 the base is 940 and at least 956 bytes are needed. Any other size uses base
		// 980 and needs at least 996, the same layout moved by 40 bytes.
		if (size == 0) {
			i = 956;
			end = 940;
		} else {
			i = 996;
			end = 980;
		}

		// From the base, the 8-byte total is taken at base+4..+11 and the 4-byte real-time value
		// at base+12..+15. For size 0 that is bytes 944-951 and 952-955.
		if (d.length >= i) {
			for (int j = 0; j < 4; j++) {
				real_time_power_byte[j] = d[end + 12 + j];
			}

			for (int j = 0; j < 8; j++) {
				total_power_byte[j] = d[end + 4 + j];
			}
			int real_time_power_int = TDO.little_bytesToInt(real_time_power_byte);
			long total_power_long = TDO.byteToLong(total_power_byte);

			DecimalFormat REAL_TIME_POWER_DecimalFormat = new DecimalFormat(REAL_TIME_POWER_FORMAT);// 格式化对象
			DecimalFormat TOTAL_POWER_DecimalFormat = new DecimalFormat(TOTAL_POWER_FORMAT);// 格式化对象

			// The raw integer is divided by 1000 and shown with one decimal place. For example,
			// 12345 gives 12.345 and prints as "12.3".
			bt[0] = REAL_TIME_POWER_DecimalFormat.format(real_time_power_int / 1000f);
			// The raw total is divided by 3600000 and then by 1000, and shown with three decimal
			// places. For example, 7200000000 gives 2000 and then 2, and prints as "2.000". The
			// long is turned into a float first, so very large totals lose low digits.
			bt[1] = TOTAL_POWER_DecimalFormat.format(total_power_long / 3600000f / 1000f);
		}
		return bt;
	}

	
	/**
	 * 
	 * 功能：Get remote MAC address
	 * @param size
	 * @param d
	 * @return MAC
	 */
	public String getRemoteMac(int size, byte[] d) 
	{
		// Reads six bytes starting at index size and needs d.length of at least size+6. The result
		// joins six hex parts with colons.
		String mac = "";
		String macSB = "";
		String str = "";
		TDO jt = new TDO();

		int j;
		j = size;
		// Masking with 0xff makes a negative byte print as two hex digits, so -1 gives "ff" and
		// not a sign-extended value. Integer.toHexString gives lowercase letters.
		str = Integer.toHexString(d[j] & 0xff);
		macSB = jt.concat(str);
		// Only the first octet is padded here, when it comes back as one character, as with 0x0a
		// giving "0a". The other five are used exactly as jt.concat returns them.
		if (macSB.length() == 1) {
			macSB = "0" + macSB;
		}
		str = Integer.toHexString(d[j + 1] & 0xff);
		mac = macSB + ":" + jt.concat(str);
		str = Integer.toHexString(d[j + 2] & 0xff);
		mac = mac + ":" + jt.concat(str);
		str = Integer.toHexString(d[j + 3] & 0xff);
		mac = mac + ":" + jt.concat(str);
		str = Integer.toHexString(d[j + 4] & 0xff);
		mac = mac + ":" + jt.concat(str);
		str = Integer.toHexString(d[j + 5] & 0xff);
		mac = mac + ":" + jt.concat(str);
		return mac;
	}

	/**
	 * 
	 * 功能：String Format
	 * @param size 定时器序号
	 * @param chimStart 起始位置
	 * @param d 数据的数组
	 * @return format data
	 */
	public int gettimedata_int(int size,int chimStart,byte[] d)
	{
		// Reads a 4-byte integer from a timer record. The records are 88 bytes each and start at
		// byte 100.
		int i = 0;
		byte bt[] = new byte[4];
		for (int j = 0; j < 4; j++) {
			// The offset is size*88 + 100 + chimStart. For example, timer 2 with chimStart 8 reads
			// bytes 284-287. The long and string readers below use the same formula.
			bt[j] = d[size * 88 + 100 + chimStart + j];
		}
		i = TDO.little_bytesToInt(bt);
		return i;
	}

	/**
	 * 
	 * 功能：Byte output into long type 
	 * @param size 定时器序号
	 * @param chimStart 起始位置
	 * @param d 数据的数组
	 * @return format data
	 */
	public long gettimedata_long(int size,int chimStart,byte[] d)
	{
		long l = 0;
		byte bt[] = new byte[8];
		for (int j = 0; j < 8; j++) {
			bt[j] = d[size * 88 + 100 + chimStart + j];
		}

		l = TDO.byteToLong(bt);
		return l;
	}

	/** 
	 * 功能：Bytes for String
	 * @param size 定时器序号
	 * @param chimStart 起始位置
	 * @param d 数据的数组
	 * @return 返回字节转成字符串
 	*/
	public String gettimedata_string(int size,int chimStart,byte[] d)
	{
		// Decodes 32 bytes as UTF-8. Trailing zero bytes come out as U+0000 characters and are not
		// trimmed off.
		String x = null;
		byte name[] = new byte[32];

		for (int j = 0; j < 32; j++) {
			name[j] = d[size * 88 + 100 + chimStart + j];
		}
		try {
			// Every Java platform must support UTF-8, so the catch below does not run in practice
			// and x is set here.
			x = new String(name, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return x;
	}

	/**
	 * ReadDevice fills and returns this one object on every call. A reply that matches neither
	 * pattern returns it with the values from the earlier call.
	 */
	DeviceInfo deviceinfo=new DeviceInfo();
	
	/**
	 * 功能：解析设备信息
	 * @param mac 用于比较的 mac 地址
	 * @param d	数据的数组
	 * @return	设备信息
	 */
	public DeviceInfo ReadDevice(String mac, byte[] d)
	{
		// Both accepted shapes need byte 2 to be 0x09, bit 0 of byte 3 to be clear, and the bytes
		// 5c 6c 5c 6c at index 12-15. The array must hold at least 60 bytes because of the later
		// reads at 48-53 and 56-59.
		byte bt[] = new byte[2];
		boolean ison=false;
		short device_type;
		int lock;
		String macAdress;

			// This first shape has byte 1 equal to 0x01.
			if (d[2] == 0x09&& d[1] == 0x01 &&(d[3] & 0x01) == 0
					&& d[12] == 0x5c && d[13] == 0x6c && d[14] == 0x5c
					&& d[15] == 0x6c) {
				for (int i = 0; i < 2; i++) {
					bt[i] = d[i + 6];
				}
				// Lock is reported only when bit 1 of byte 3 is set and the MAC formatted from
				// bytes 16-21 equals the mac argument. equals compares the strings exactly,
				// including letter case.
				ison= ((d[3]&0x02)==0x02&&this.getRemoteMac(16, d).equals(mac))?true:false;
				// The device type is built from bytes 6 and 7 by the shared tdo helper.
				device_type=tdo.BytesToShort(bt);
				deviceinfo.SetRemoteMac(this.getRemoteMac(48, d));//被控设备mac地址
				deviceinfo.SetGPIOStatus(gpiobytetointo(d[56]));
				deviceinfo.SetLockStatus(ison? 1: 0);
				deviceinfo.SetDeviceType(device_type);
			}else if ((d[2] == 0x09)&& (d[1]==0x02|| d[1]==0x03) && ((d[3] & 0x01) == 0)&& d[12] == 0x5c
				&& d[13] == 0x6c && d[14] == 0x5c&& d[15] == 0x6c)
			{
					// This second shape has byte 1 equal to 0x02 or 0x03. Only 0x03 carries lock
					// information.
					byte i_power[] = new byte[4];
					 lock=0;
	
					macAdress = this.getRemoteMac(48, d);

					// Bit 0 of byte 56 gives on/off. For 0x03 replies, that same byte is also the
					// first byte of the 4-byte lock value read below.
					int onoff = gpiobytetointo(d[56]);
					
					if (d[1] == 0x03) 
					{
						for (int j = 0; j <  4; j++) {
							i_power[j] = d[j + 56];
						}
						int pov = TDO.little_bytesToInt(i_power);
	
						// The lock value from bytes 56-59 maps -10000 to lock 2 and -10001 to lock
						// 1. Any other value gives 0.
						if (pov == -10000) {
							lock=2;
						} else if (pov == -10001) {
							lock=1;
						}else
						{
							lock=0;
						}
					} 
					else 
					{
						lock=0;
					}
					for (int i = 0; i < 2; i++) {
						bt[i] = d[i + 6];
					}
					device_type = tdo.BytesToShort(bt);
					deviceinfo.SetRemoteMac(macAdress);
					deviceinfo.SetGPIOStatus(onoff);
					deviceinfo.SetLockStatus(lock);
					deviceinfo.SetDeviceType(device_type);
			}
			// Callers get back the same DeviceInfo every time, so keeping a reference and calling
			// again changes what they already hold.
			return deviceinfo;
	}
	/**
	 * These are shared by all ReadGPIOData and ReadDevice calls. A GPIOInfo field that one reply
	 * does not set keeps whatever an earlier reply stored.
	 */
	GPIOInfo gpioinfo=new GPIOInfo();
	TDO tdo=new TDO();
	
	/**
	 * 功能：解析开关状态、锁定状态、功率及各定时器的数据
	 * @param d
	 * @param size 0 本地数据，其他为带40字节远程头的数据
	 * @return 返回值解析
	 */
	public GPIOInfo ReadGPIOData(byte[] d, int size) 
	{
		// With size 0 the packet is read at local offsets. Any other size reads the same fields
		// shifted by 40 bytes for the remote header. Each branch ends at the single return, and
		// the result is always the shared gpioinfo.
		int onoff;
		byte bt[] = new byte[4];
		int use[]=new int[8];
		int week[]=new int[8];
		int id[]=new int[8];
		int timestamp2[]=new int[8];
		int timestamp3[]=new int[8];
		int id_time[]=new int[8];
		long endtime[]=new long[8];
		long timestamp[]=new long[8];
		String name[]=new String[8];
		boolean enableOpen[]=new boolean[8];
		boolean enableClose[]=new boolean[8];
		int openHour[]=new int[8];
		int openMinute[]=new int[8];
		int closeHour[]=new int[8];
		int closeMinute[]=new int[8];
		int lock;
		// The label height1 lets every branch of the size-0 path jump straight to the return with
		// break.
		height1:
		if (size == 0) 
		{
			byte type = d[2];
			// The packet type is in byte 2. It only counts when bytes 12-15 hold the 5c 6c 5c 6c
			// marker, just as in ReadDevice.
			if (type == 0x01 && (d[12] == 0x5c && d[13] == 0x6c && d[14] == 0x5c && d[15] == 0x6c)) 
			{

				onoff = gpiobytetointo(d[56]);
				gpioinfo.SetOnoff(onoff);
				break height1;
			} 
			else if (type == 0x07&& (d[12] == 0x5c && d[13] == 0x6c && d[14] == 0x5c && d[15] == 0x6c)) 
			{
				for (int i = 0; i < 4; i++) {
					bt[i] = d[i + 56];
				}
				TDO.little_bytesToInt(bt);
				break height1;
			} 
			else if (type == 0x03 && (d[12] == 0x5c && d[13] == 0x6c && d[14] == 0x5c && d[15] == 0x6c)) 
			{
				onoff = gpiobytetointo(d[56]);
				gpioinfo.SetOnoff(onoff);
				lock = lockbytetoint(d,0);
				gpioinfo.SetLock(lock);
				gpioinfo.SetRealTimePower(powerbytetostring(d,0)[0]);
				gpioinfo.SetTotalPower(powerbytetostring(d,0)[1]);
				// Timer records are decoded only when the array is exactly 956 bytes. A shorter
				// type-3 packet updates only on/off, lock and power.
				if (d.length == 956) 
				{
					gpioinfo.SetRemoteMac(getRemoteMac(48, d));
					for (int i = 0; i < 8; i++) 
					{
						// A record whose int at offset 4 is zero is skipped. Its entries in the
						// local arrays keep their defaults: 0, false or null.
						if (gettimedata_int(i, 4,d) != 0) 
						{
							use[i]=d[i * 88 + 100];
							// A week byte of 0xFF, which reads as -1 as a signed byte, is stored
							// as 0.
							week[i]=d[i * 88 + 100 + 1] == -1 ? 0 : d[i * 88 + 100 + 1];
							id[i]=d[i * 88 + 100 + 2];
							id_time[i]=i;
							timestamp2[i]=gettimedata_int(i, 8,d);
							// The int at offset 16 is divided by 1000 to give the duration that
							// formatTime works in. timestamp, the long at offset 32, is later read
							// as epoch milliseconds by getHour, getTime and getSec.
							timestamp3[i]=gettimedata_int(i, 16,d) / 1000;
							endtime[i]=gettimedata_long(i, 20,d);
							timestamp[i]=gettimedata_long(i, 32,d);
							name[i]=gettimedata_string(i, 56,d);

							if (i == 0) 
							{
								int qcatime = gettimedata_int( i, 48,d);
								gpioinfo.SetQcaTime(qcatime);
							}
							gpioinfo.SetWeek(week);
							gpioinfo.SetUse(use);
							gpioinfo.SetId(id_time);
							gpioinfo.SetLabel(name);
							// When id is 1, timestamp is the open moment: the close time is worked
							// out from it, or close is turned off when the duration is zero or
							// less. For any other id the roles swap and timestamp is the close
							// moment.
							if(id[i]==1)
							{
								if(timestamp3[i]>0)
								{
									enableOpen[i]=true;
									enableClose[i]=true;
									openHour[i]=Integer.parseInt(getHour(timestamp[i]));
									int sec	=Integer.parseInt(getSec(timestamp[i]));
									// Seconds from 31 to 59 round the minute up by one. So a
									// timestamp that formats as 23:58:45 gives open 23:59.
									if(sec<=30&&sec>=0)
									{
										openMinute[i]=Integer.parseInt(getTime(timestamp[i]));
									}
									else
									{
										openMinute[i]=Integer.parseInt(getTime(timestamp[i]))+1;
									}
									// Continuing the example, a duration of 5430 gives {1, 30}, so
									// the close time becomes hour 24 and minute 89. The
									// normalising step below brings these back into range.
									long[] times=formatTime(timestamp3[i]);
									closeHour[i]=(int) (openHour[i]+times[0]);
									closeMinute[i]=(int) (openMinute[i]+times[1]);
									
								}
								else
								{
									enableOpen[i]=true;
									enableClose[i]=false;
									openHour[i]=Integer.parseInt(getHour(timestamp[i]));
									int sec	=Integer.parseInt(getSec(timestamp[i]));
									if(sec<=30&&sec>=0)
									{
										openMinute[i]=Integer.parseInt(getTime(timestamp[i]));
									}
									else
									{
										openMinute[i]=Integer.parseInt(getTime(timestamp[i]))+1;
									}
									closeHour[i]=Integer.parseInt(getHour(timestamp[i]));
									// Close is turned off, but the close hour is still filled in,
									// with the minute set to the open minute plus 5.
									closeMinute[i]=openMinute[i]+5;
								}
								
							}
							else
							{
								// When id is not 1, timestamp gives the close time and the open
								// time is close plus the duration. The same rounding up of seconds
								// applies.
								if(timestamp3[i]>0)
								{
									enableOpen[i]=true;
									enableClose[i]=true;
									closeHour[i]=Integer.parseInt(getHour(timestamp[i]));
									int sec	=Integer.parseInt(getSec(timestamp[i]));
									if(sec<=30&&sec>=0)
									{
										closeMinute[i]=Integer.parseInt(getTime(timestamp[i]));
									}
									else
									{
										closeMinute[i]=Integer.parseInt(getTime(timestamp[i]))+1;
									}
									long[] times=formatTime(timestamp3[i]);
									openHour[i]=(int) (closeHour[i]+times[0]);
									openMinute[i]=(int) (closeMinute[i]+times[1]);
								}
								else
								{
									enableOpen[i]=false;
									enableClose[i]=true;
									closeHour[i]=Integer.parseInt(getHour(timestamp[i]));
									int sec	=Integer.parseInt(getSec(timestamp[i]));
									if(sec<=30&&sec>=0)
									{
										closeMinute[i]=Integer.parseInt(getTime(timestamp[i]));
									}
									else
									{
										closeMinute[i]=Integer.parseInt(getTime(timestamp[i]))+1;
									}
									openHour[i]=Integer.parseInt(getHour(timestamp[i]));
									openMinute[i]=closeMinute[i]+5;
								}
							}
							// This rolls minute overflow into the hour and wraps at 24. For 24:89
							// the hour becomes (24 + 89/60) % 24 = 1 and the minute 89 % 60 = 29,
							// so the time reads 01:29. A rounded-up minute of 60 becomes minute 0
							// of the next hour.
							openHour[i]=(openHour[i]+openMinute[i]/TIME_NUMBERS)%TIME_HOURSES;
							openMinute[i]=openMinute[i]%TIME_NUMBERS;
							closeHour[i]=(closeHour[i]+closeMinute[i]/TIME_NUMBERS)%TIME_HOURSES;
							closeMinute[i]=closeMinute[i]%TIME_NUMBERS;
								
							// The setters receive the whole local arrays after each record is
							// decoded, so all records decoded so far are passed every time.
							gpioinfo.SetEnableOpenTime(enableOpen);
							gpioinfo.SetEnableCloseTime(enableClose);
							gpioinfo.SetOpenHour(openHour);
							gpioinfo.SetOpenMinute(openMinute);
							gpioinfo.SetCloseHour(closeHour);
							gpioinfo.SetCloseMinute(closeMinute);
						}

					}
				}
				break height1;
			}
		} 
		else 
		{
			// The remote path looks at byte 42 and the marker at bytes 52-55, each 40 bytes past
			// its local position. The array must be longer than 40 bytes before any of this is
			// read.
			if (d.length > 40) 
			{
				byte type = d[42];
				if (type == 0x01 && (d[52] == 0x5c && d[53] == 0x6c && d[54] == 0x5c && d[55] == 0x6c)) 
				{
					onoff = gpiobytetointo(d[56 + 40]);
					gpioinfo.SetOnoff(onoff);
					
				} 
				else if (type == 0x07&& (d[52] == 0x5c && d[53] == 0x6c && d[54] == 0x5c && d[55] == 0x6c)) 
				{
					for (int i = 0; i < 4; i++) {
						bt[i] = d[i + 56 + 40];
					}
					TDO.little_bytesToInt(bt);
				} 
				else if (type == 0x03 && (d[52] == 0x5c && d[53] == 0x6c && d[54] == 0x5c && d[55] == 0x6c)) 
				{
	
					onoff = gpiobytetointo(d[56 + 40]);
					gpioinfo.SetOnoff(onoff);
					lock = lockbytetoint(d,1);
					gpioinfo.SetLock(lock);
					gpioinfo.SetRealTimePower(powerbytetostring(d,1)[0]);
					gpioinfo.SetTotalPower(powerbytetostring(d,1)[1]);
					// Timer records in remote packets are decoded only when the array is exactly
					// 996 bytes, which is 956 plus the 40-byte header. The MAC is read at 88
					// instead of 48.
					if (d.length == 996) 
					{
						gpioinfo.SetRemoteMac(getRemoteMac(88, d));
						for (int i = 0; i < 8; i++) 
						{
							// Every chimStart here is the local offset plus 40: 44 for 4, 48 for
							// 8, 56 for 16, 60 for 20, 72 for 32, 88 for 48 and 96 for 56. The
							// use, week and id bytes move by 40 too.
							if (gettimedata_int(i, 44,d) != 0) 
							{
								endtime[i] = gettimedata_long(i, 60,d);
								timestamp3[i] = gettimedata_int(i, 56,d) / 1000;
								timestamp[i] = gettimedata_long(i,72,d);
								use[i]=d[i * 88 + 100+40];
								week[i]=d[i * 88 + 100 + 1+40] == -1 ? 0: d[i * 88 + 100 + 1+40];
								id[i]=d[i * 88 + 100 + 2+40];
								id_time[i]=i;
								timestamp2[i]=gettimedata_int(i, 48,d);
								name[i]=gettimedata_string(i,96,d);
	
								if (i == 0) 
								{
									gpioinfo.SetQcaTime(gettimedata_int(i,88,d));
								}
								gpioinfo.SetWeek(week);
								gpioinfo.SetUse(use);
								gpioinfo.SetId(id_time);
								gpioinfo.SetLabel(name);
								if(id[i]==1)
								{
									if(timestamp3[i]>0)
									{
										enableOpen[i]=true;
										enableClose[i]=true;
										openHour[i]=Integer.parseInt(getHour(timestamp[i]));
										int sec	=Integer.parseInt(getSec(timestamp[i]));
										if(sec<=30&&sec>=0)
										{
											openMinute[i]=Integer.parseInt(getTime(timestamp[i]));
										}
										else
										{
											openMinute[i]=Integer.parseInt(getTime(timestamp[i]))+1;
										}
										long[] times=formatTime(timestamp3[i]);
										closeHour[i]=(int) (openHour[i]+times[0]);
										closeMinute[i]=(int) (openMinute[i]+times[1]);
										
									}
									else
									{
										enableOpen[i]=true;
										enableClose[i]=false;
										openHour[i]=Integer.parseInt(getHour(timestamp[i]));
										int sec	=Integer.parseInt(getSec(timestamp[i]));
										if(sec<=30&&sec>=0)
										{
											openMinute[i]=Integer.parseInt(getTime(timestamp[i]));
										}
										else
										{
											openMinute[i]=Integer.parseInt(getTime(timestamp[i]))+1;
										}
										closeHour[i]=Integer.parseInt(getHour(timestamp[i]));
										closeMinute[i]=openMinute[i]+5;
									}
									
								}
								else
								{
									if(timestamp3[i]>0)
									{
										enableOpen[i]=true;
										enableClose[i]=true;
										closeHour[i]=Integer.parseInt(getHour(timestamp[i]));
										int sec	=Integer.parseInt(getSec(timestamp[i]));
										if(sec<=30&&sec>=0)
										{
											closeMinute[i]=Integer.parseInt(getTime(timestamp[i]));
										}
										else
										{
											closeMinute[i]=Integer.parseInt(getTime(timestamp[i]))+1;
										}
										long[] times=formatTime(timestamp3[i]);
										openHour[i]=(int) (closeHour[i]+times[0]);
										openMinute[i]=(int) (closeMinute[i]+times[1]);
									}
									else
									{
										enableOpen[i]=false;
										enableClose[i]=true;
										closeHour[i]=Integer.parseInt(getHour(timestamp[i]));
										int sec	=Integer.parseInt(getSec(timestamp[i]));
										if(sec<=30&&sec>=0)
										{
											closeMinute[i]=Integer.parseInt(getTime(timestamp[i]));
										}
										else
										{
											closeMinute[i]=Integer.parseInt(getTime(timestamp[i]))+1;
										}
										openHour[i]=Integer.parseInt(getHour(timestamp[i]));
										openMinute[i]=closeMinute[i]+5;
									}
								}
								openHour[i]=(openHour[i]+openMinute[i]/TIME_NUMBERS)%TIME_HOURSES;
								openMinute[i]=openMinute[i]%TIME_NUMBERS;
								closeHour[i]=(closeHour[i]+closeMinute[i]/TIME_NUMBERS)%TIME_HOURSES;
								closeMinute[i]=closeMinute[i]%TIME_NUMBERS;
									
								gpioinfo.SetEnableOpenTime(enableOpen);
								gpioinfo.SetEnableCloseTime(enableClose);
								gpioinfo.SetOpenHour(openHour);
								gpioinfo.SetOpenMinute(openMinute);
								gpioinfo.SetCloseHour(closeHour);
								gpioinfo.SetCloseMinute(closeMinute);
	
							}
	
						}
					}
					break height1;
				} 
			}
		}
		// Returns the shared gpioinfo even when nothing matched, so callers see the values from
		// earlier calls.
		return gpioinfo;
	}

	/**
	 * 功能：登录服务器的数据
	 * @param mac
	 * @return 返回登录数据的字节对象
	 */
	public byte[] SetLoginServerData(String mac)
	{
		// The local desbt and head_data hide the fields with the same names, so building a login
		// packet leaves the smart-config buffer alone.
		byte[] desbt = new byte[8];
		byte[] bt1 = new byte[8];
		byte[] bt3 = new byte[4];
		byte[] data = new byte[8];
		byte newbyte[] = new byte[80];
		data[0] = 0x6c;
		data[1] = 0x5c;
		data[2] = 0x5c;
		data[3] = 0x6c;
		data[4] = 0x5c;
		data[5] = 0x6c;
		data[6] = 0x5c;
		data[7] = 0x6c;
		
		// getMacBytes must return at least six bytes, because indexes 0-5 are read below.
		byte s1[] =tdo.getMacBytes(mac);

		// An 8-byte ID is the six MAC bytes in reverse order followed by 01 00. For example, MAC
		// bytes aa bb cc dd ee ff give ff ee dd cc bb aa 01 00. Every builder below uses the same
		// pattern.
		for (int i = 0; i < 8; i++) 
		{
			if (i == 7) {
				desbt[i] = 0x00;
			} else if (i == 6) {
				desbt[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				desbt[i] = s1[5-i];
			}
		}

		for (int i = 0; i < 8; i++) {
			bt1[i] = 0x00;
		}
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				bt3[i] = 0x00;
			} else if (i == 1) {
				bt3[i] = 0x00;
			} else if (i == 2) {
				bt3[i] = 0x01;
			} else if (i == 3) {
				bt3[i] = 0x00;
			}
		}

		// The four bytes 00 00 01 00 are turned into an int by TDO.little_bytesToInt and passed to
		// remotehead as its first argument. The other builders pass 0 there.
		int type = TDO.little_bytesToInt(bt3);
		byte[] head_data = tdo.remotehead(type, desbt, bt1, data,0, 100,80);

		byte[] body = tdo.Login("", 0, 0);

		// The 80-byte packet is the first 40 bytes of the remote header followed by the first 40
		// bytes of the Login body. Both arrays must be at least 40 bytes long.
		for (int i = 0; i < 80; i++) 
		{
			if (i < 40) 
			{
				newbyte[i] = head_data[i];
			} 
			else 
			{
				newbyte[i] = body[i - 40];
			}
		}
		return newbyte;
	}
	
	
	/**
	 * 功能：Find switch byte to send to the device
	 * @param mac
	 * @return
	 */
	public byte[] SetFindSwitch(String mac) {
		// Builds a single 56-byte header with 0x09 as its third byte argument. That is the same
		// value ReadDevice expects in byte 2 of the replies it accepts. No remote header is added.
		byte s1[] = tdo.getMacBytes(mac);
		byte bt[] = tdo.headdata((byte) 0x01, (byte) 0x01, (byte) 0x09, (byte) 0x01, 56, 1, "", s1);
		return bt;
	}
	
	/**
	 * 功能：Remote control byte to send data;
	 * @param state (openlock closelock)
	 * @param type  remote
	 * @param mac  MAC address of receiver
	 * @param remote_mac
	 * @return state
	 */
	public byte[] SetGPIOData(int state, int type, String mac, String remote_mac) 
	{
	
		// The local form is 128 bytes: the 56-byte header plus the first 72 body bytes. The remote
		// form is 168 bytes: the 40-byte remote header, then the same 56 and 72.
		byte[] gpio_bt=new byte[128];
		byte[] new_gpio_bt=new byte[128+40];
		byte desbt[] = new byte[8];
		byte bt1[] = new byte[8];
		byte data[] = new byte[8];
		byte attr_new_page[] = new byte[32];
	
		data[0] = 0x6c;
		data[1] = 0x5c;
		data[2] = 0x5c;
		data[3] = 0x6c;
		data[4] = 0x5c;
		data[5] = 0x6c;
		data[6] = 0x5c;
		data[7] = 0x6c;
		// 十六进制的数据
		byte s1[] = tdo.getMacBytes(remote_mac);
		// The header is addressed with remote_mac. mac is used only for the second ID in the
		// remote header.
		byte bt[] = tdo.headdata((byte) 0x01, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, 128, 1, "", s1);// 128
		byte body[] = tdo.System_onoff(0L, 1, 0, 0, state, 0, 0, 0, attr_new_page, 0);
	
		// Bytes 56-127 take body[0..71], so System_onoff must return at least 72 bytes.
		for (int i = 0; i < 128; i++)
		{
			if (i < 56) {
				gpio_bt[i] = bt[i];
			} else {
				gpio_bt[i] = body[i - 56];
			}
		}
	
		// bt1 is made from remote_mac and desbt from mac, and they go to remotehead in that order.
		// The lock, time and query builders follow the same order.
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				bt1[i] = 0x00;
			} else if (i == 6) {
				bt1[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				bt1[i] = s1[5-i];
			}
		}

		byte b[]=tdo.getMacBytes(mac);
		
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				desbt[i] = 0x00;
			} else if (i == 6) {
				desbt[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				desbt[i] = b[5-i];
			}
		}
		// The last argument is 168, the total length assembled just below. The other builders also
		// pass their own total length here.
		byte[] head_data= tdo.remotehead(0, bt1, desbt, data, 0, 0, 168);
		for (int i = 0; i < 168; i++) 
		{
			if (i < 40) 
			{
				new_gpio_bt[i] = head_data[i];
			} else if (i >= 40 && i < 40 + 56) {
				new_gpio_bt[i] = bt[i - 40]; // head
			} else {
				new_gpio_bt[i] = body[i - 40 - 56]; // body
			}
		}
	
		// type 0 returns the 128-byte local frame. Any other value returns the 168-byte frame with
		// the remote header.
		if (type == 0) 
		{
			return gpio_bt;
		}
		else
		{
			return new_gpio_bt;
		}
	}
	
	/**
	 * 功能：Remote control byte to send data;
	 * @param islock 是否锁定
	 * @param type  remote
	 * @param mac  MAC address of receiver
	 * @param remote_mac
	 * @return state
	 */
	public byte[] SetLockData(boolean islock, int type, String mac,	String remote_mac) 
	{
		// The local frame is 62 bytes: the 56-byte header with 0x06 as its third byte argument,
		// then 6 lock bytes. The remote frame adds 40 in front, making 102.
		byte lock_bt[] = new byte[6]; 
		// 存放锁的数组
		byte[] gpio_bt = new byte[62];
		byte[] new_gpio_bt = new byte[62 + 40];
		byte remote_mac_bt[] = new byte[6];

		byte[] user_id;
		byte[] src_id = new byte[8];
		byte[] pass_id = new byte[8];
		byte[] body = null;
		byte[] head_data = null;

		byte[] data = new byte[8];

		data[0] = 0x6c;
		data[1] = 0x5c;
		data[2] = 0x5c;
		data[3] = 0x6c;
		data[4] = 0x5c;
		data[5] = 0x6c;
		data[6] = 0x5c;
		data[7] = 0x6c;

		user_id = tdo.getMacBytes(remote_mac);
		
		byte mac_bt[] = tdo.getMacBytes(remote_mac);

		for (int i = 0; i < 6; i++) 
		{
			remote_mac_bt[i] = 0x00;
		}

		body = tdo.headdata((byte) 0x01, (byte) 0x01, (byte) 0x06,
											(byte) 0x01, 62, 1, "", user_id);

		// Locking puts the MAC bytes of remote_mac into the 6 lock bytes. Unlocking puts six zero
		// bytes there.
		if (islock) 
		{
			for (int i = 0; i < 6; i++) {
				lock_bt[i] = user_id[i];
			}
		} else 
		{
			for (int i = 0; i < 6; i++) {
				lock_bt[i] = remote_mac_bt[i];
			}
		}

		// user_id must hold at least six bytes, and body at least 56.
		for (int i = 0; i < 62; i++)
		{
			if (i >= 0 && i < 56) {
				gpio_bt[i] = body[i];
			} else {
				gpio_bt[i] = lock_bt[i - 56];
			}
		}

		for (int i = 0; i < 6; i++) {
			remote_mac_bt[i] = 0x00;
		}
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				src_id[i] = 0x00;
			} else if (i == 6) {
				src_id[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				src_id[i] =mac_bt[5-i];
			}
		}

		byte b[] = tdo.getMacBytes(mac);

		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				pass_id[i] = 0x00;
			} else if (i == 6) {
				pass_id[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				pass_id[i] = b[5-i];
			}
		}

		// src_id comes from remote_mac and pass_id from mac, and both use the reversed-MAC + 01 00
		// pattern.
		head_data = tdo.remotehead(0, src_id, pass_id, data, 0, 0, 102);

		for (int i = 0; i < 102; i++) 
		{
			if (i < 40) 
			{
				new_gpio_bt[i] = head_data[i];
			} else 
			{
				new_gpio_bt[i] = gpio_bt[i - 40];
			}
		}
		// type 0 gives the 62-byte local frame. Any other value gives the 102-byte remote frame.
		if (type == 0) {
			return gpio_bt;
		} else {
			return new_gpio_bt;
		}
	}
	/**
	 * 功能：生成恢复默认命令的数据;
	 * @param mac
	 * @return bt
	 */
	public byte[] SetDefault(String mac)
	{
		// This local TDO hides the tdo field, but it is used the same way. The result is a 56-byte
		// header with 0x08 as its third byte argument and no remote header.
		TDO tdo=new TDO();
		byte bt[] = tdo.headdata((byte) 0x01, (byte) 0x01, (byte) 0x08, (byte) 0x01, 56, 1, "", tdo.getMacBytes(mac));
		return bt;
	}

	
	/**
	 * 功能：The mobile device sends the current time to the switch;
	 * @param type
	 * @param remote_mac	telephone mac
	 * @param mac transmitter mac
	 * @return bt
	 */
	public byte[] SetPhoneTimeToSwitch(int type, String mac, String remote_mac) 
	{
		// The local frame is 64 bytes: a 56-byte header with 0x07 as its third byte argument, then
		// the 8 time bytes. The remote frame is 104 bytes.
		byte[] date_bt = new byte[64];
		byte[] new_date_bt = new byte[64+40];
		byte bt1[] = new byte[8];
		byte desbt[] = new byte[8];
		byte data[] = new byte[8];
		data[0] = 0x6c;
		data[1] = 0x5c;
		data[2] = 0x5c;
		data[3] = 0x6c;
		data[4] = 0x5c;
		data[5] = 0x6c;
		data[6] = 0x5c;
		data[7] = 0x6c;
	
		byte s1[] = tdo.getMacBytes(remote_mac);
	
		byte bt[] = tdo.headdata((byte) 0x01, (byte) 0x01, (byte) 0x07,
				(byte) 0x01, 64, 1, "", s1);// 56字节头 + body
		Calendar cal = null;
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		//Returns the year (eg: 2012).  
		int year = cal.get(Calendar.YEAR);
		//Returns 1 (January) - 12 (December)
		int month = cal.get(Calendar.MONTH) + 1;
		//Returns the day of the month
		int day_of_month = cal.get(Calendar.DAY_OF_MONTH);
		//Returns the second within the minute
		int second = cal.get(Calendar.SECOND);
		//Returns 0 to 11.
		int hourse = cal.get(Calendar.HOUR);
		//Returns the minute within an hour, for example, the current time is 12:34, the returned value is 34. 
		int minute = cal.get(Calendar.MINUTE);
		//Returns morning or afternoon.
		int is_am_pm = cal.get(Calendar.AM_PM);// 0 表示上午
		// Calendar.HOUR runs from 0 to 11, so adding 12 for PM gives a 0-23 hour. For example, 3
		// PM becomes 15.
		if (is_am_pm != 0) 
		{
			//下午加 12 小时
			hourse += 12;
		}
		// The string is built with no zero padding, so 15:07:09 becomes "...-15-7-9".
		// getSecondsFromDate's parser accepts this.
		String time_type = year + "-" + month + "-" + day_of_month + "-"
							+ hourse + "-" + minute + "-" + second;
		//Time to turn into milliseconds;
		long seconds_now = this.getSecondsFromDate(time_type) * 1000;
		System.out.println("secnum_now====="+seconds_now);
		// Seconds times 1000 gives milliseconds with the sub-second part dropped. If parsing
		// fails, getSecondsFromDate returns 0 and this value is 0 too.
		byte head_time[] = cs_time(seconds_now);
		// Bytes 56-63 take the first 8 bytes that cs_time returns.
		for (int i = 0; i < 64; i++)
		{
			if (i < 56) {
				date_bt[i] = bt[i];
			} else {
				date_bt[i] = head_time[i - 56];
			}
		}
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				bt1[i] = 0x00;
			} else if (i == 6) {
				bt1[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				bt1[i] = s1[5-i];
			}
		}
		byte b[] = tdo.getMacBytes(mac);
	
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				desbt[i] = 0x00;
			} else if (i == 6) {
				desbt[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				desbt[i] = b[5-i];
			}
		}
	
		// The total length passed in is 104, which is 40 plus the 64-byte local frame.
		byte[] head_data = tdo.remotehead(0, bt1, desbt, data, 0, 0, 104);
		for (int i = 0; i < 104; i++) 
		{
			if (i < 40) 
			{
				new_date_bt[i] = head_data[i];
			} else 
			{
				new_date_bt[i] = date_bt[i - 40];
			}
		}
	
		// type 0 returns the local time frame. Any other value returns the frame with the remote
		// header.
		if (type == 0) 
		{
			return date_bt;
		} 
		else 
		{
			return new_date_bt;
		}
	}
	
	/**
	 * 功能：查询开关状态的发送数据
	 * @param type 0 返回不带远程头的数据
	 * @param mac
	 * @param remote_mac
	 * @return
	 */
	public byte[] WriteQuerySwitchData(int type, String mac, String remote_mac) 
	{
		// The remote frame is 96 bytes: 40 bytes of remote header followed by the 56-byte query
		// header.
		byte[] new_senddata = new byte[96];
		byte bt1[] = new byte[8];
		byte desbt[] = new byte[8];
		byte data[] = new byte[8];
		data[0] = 0x6c;
		data[1] = 0x5c;
		data[2] = 0x5c;
		data[3] = 0x6c;
		data[4] = 0x5c;
		data[5] = 0x6c;
		data[6] = 0x5c;
		data[7] = 0x6c;
	
		byte s1[] = tdo.getMacBytes(remote_mac);
	
		// The query is only a 56-byte header with 0x03 as its third byte argument. The type-3
		// replies that ReadGPIOData decodes use the same value in their type byte.
		byte bt[] = tdo.headdata((byte) 0x01, (byte) 0x01,
				(byte) 0x03, (byte) 0x01, 56, 1, "", s1);
	
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				bt1[i] = 0x00;
			} else if (i == 6) {
				bt1[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				bt1[i] = s1[5-i];
			}
		}
		byte b[] =tdo.getMacBytes(mac);
	
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				desbt[i] = 0x00;
			} else if (i == 6) {
				desbt[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				desbt[i] = b[5-i];
			}
		}

		// The total length passed in is 96, matching new_senddata.
		byte[] head_data = tdo.remotehead(0, bt1, desbt, data, 0, 0, 96);
	
		for (int i = 0; i < 96; i++) 
		{
			if (i < 40) 
			{
				new_senddata[i] = head_data[i];
			} else 
			{
				new_senddata[i] = bt[i - 40];
			}
		}
	
		// type 0 returns the array from tdo.headdata itself, not a copy made here.
		if (type == 0) 
		{
			return bt;
		} 
		else
		{
			return new_senddata;
		}
	}
	
	/**
	 * 功能：删除定时的发送数据
	 * @param isuse
	 * @param timer 0 返回不带远程头的数据
	 * @param mac
	 * @param remote_mac
	 * @return
	 */
	public byte[] DeleteTimingControlData(int isuse, int timer,
			String mac, String remote_mac) 
	{
		// The layout is the same as SetGPIOData: 128 bytes locally, or 168 with the remote header
		// in front.
		byte[] timing_senddata = new byte[128];
		byte[] new_timing_senddata = new byte[128+40];
		byte bt1[] = new byte[8];
		byte desbt[] = new byte[8];
		byte attr_new_page[] = new byte[32];
	
		byte data[] = new byte[8];

		data[0] = 0x6c;
		data[1] = 0x5c;
		data[2] = 0x5c;
		data[3] = 0x6c;
		data[4] = 0x5c;
		data[5] = 0x6c;
		data[6] = 0x5c;
		data[7] = 0x6c;
	
		byte s1[] =tdo.getMacBytes(remote_mac);
		byte bt[] = tdo.headdata((byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, 128, 1, "", s1);// 头部
		// The isuse parameter hides the isuse field here, so this call does not change the field.
		byte body[] = tdo.System_onoff(1L, 1, 1, isuse, 3, 1,1, 0, attr_new_page, 2);
	
		for (int i = 0; i < 128; i++) 
		{
			if (i < 56) {
				timing_senddata[i] = bt[i];
			} else {
				timing_senddata[i] = body[i - 56];
			}
		}
		
		for (int i = 0; i < 8; i++) 
		{
			if (i == 7) {
				bt1[i] = 0x00;
			} else if (i == 6) {
				bt1[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				bt1[i] = s1[5-i];
			}
		}

		byte b[] = tdo.getMacBytes(mac);
	
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				desbt[i] = 0x00;
			} else if (i == 6) {
				desbt[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				desbt[i] = b[5-i];
			}
		}
		// The total length passed in is 168, the remote frame size.
		byte[] head_data = tdo.remotehead(0, bt1, desbt, data, 0, 0, 168);

		for (int i = 0; i < 168; i++) 
		{
			if (i < 40) 
			{
				new_timing_senddata[i] = head_data[i];
			}
			else if(i>=40&&i<40+56)
			{
				new_timing_senddata[i] = bt[i-40];
			}
			else 
			{
				new_timing_senddata[i] = body[i - (40+56)];
			}
		}

		// The argument named timer, not type, chooses the frame: 0 returns the local frame and any
		// other value the remote one.
		if (timer == 0)
		{
			return timing_senddata;
		} 
		else
		{
			return new_timing_senddata;
		}
	}
	
	/**
	 * 功能：定时器设置
	 * @param context
	 * @param state
	 * @param use
	 * @param enableOpenTime
	 * @param hourOpen
	 * @param timeOpen
	 * @param enableCloseTime
	 * @param hourClose
	 * @param timeClose
	 * @param label
	 * @param type
	 * @param ishost 0 返回不带远程头的数据
	 * @param remote_mac
	 * @return 定时无效时返回4字节的空数据
	 */
	// enableOpenTime 是否启用开的定时
	// hourOpen 开启开关小时
	// timeOpen 开启开关分钟
	// enableCloseTime: 是否启用关，
	// hourClose，timeClose 关闭的时间
	// label: 名称；
	public byte[] SetTimingControlData(Context context, int state, int use,
			boolean enableOpenTime, int hourOpen, int timeOpen, boolean enableCloseTime, int hourClose, int timeClose, String label, int type, int ishost, String remote_mac)
	{
	
		// These four zero bytes are what the method returns when neither the open nor the close
		// time is turned on.
		byte[] date_senddata = new byte[4];
		Calendar cal = null;
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		//年
		int year = cal.get(Calendar.YEAR);
		//月  记得 +1  
		int month = cal.get(Calendar.MONTH) + 1;
		//日（每月）
		int day_of_month = cal.get(Calendar.DAY_OF_MONTH);
		//秒
		int second = cal.get(Calendar.SECOND);
		//12小时制的小时
		int hourse = cal.get(Calendar.HOUR);
		//分
		int minute = cal.get(Calendar.MINUTE);
		//是上午还是下午
		int is_am_pm = cal.get(Calendar.AM_PM);// 0 am
		// Adding 12 for PM gives a 0-23 hour, so the "now" string matches the 24-hour pattern used
		// for the open and close strings.
		if (is_am_pm != 0) 
		{
			hourse += 12;
		}
		
		Settings.System.getString(context.getContentResolver(),
				Settings.System.TIME_12_24);
	
		// The open and close times are placed on today's date with zero seconds. They are parsed
		// in the same time zone as "now", so subtracting them gives differences in seconds.
		String time_type2 = year + "-" + month + "-" + day_of_month + "-"
				+ hourOpen + "-" + timeOpen + "-0";
		String time_type3 = year + "-" + month + "-" + day_of_month + "-"
				+ hourClose + "-" + timeClose + "-0";
		String time_type44 = year + "-" + month + "-" + day_of_month + "-"
				+ hourse + "-" + minute + "-" + second;
		
		//Time to turn into seconds  
		// 关闭的时间
		long secnum2 = getSecondsFromDate(time_type3);
		// 开启的时间
		long secnum = getSecondsFromDate(time_type2);
		// If any of the three strings fails to parse, its value is 0, and the differences below
		// are then measured from 0.
		long seconds_now = getSecondsFromDate(time_type44);
		
		long remainTime = 0; // 距离执行还差多少秒
		int duringTime = 0;// 持续时间
		int during_period = 0;
		 // When both times are on, duringTime is the gap between the two times and remainTime is
		 // the wait until the first one. A negative wait is pushed to the next day by adding
		 // 86400.
		 if (enableOpenTime && enableCloseTime) 
		{
			//开启和关闭都要有
			System.out.println("启用开 和关");
			isuse=true;
			System.out.println("secnum=="+secnum);
			System.out.println("secnum2=="+secnum2);
			//开启的时间在关闭的时间之前
			if (secnum <= secnum2) 
			{
				//关闭的时间减去开启的时间
				duringTime = (int) (secnum2 - secnum);
				if (duringTime < 0) 
				{
					duringTime = -duringTime;
				}
				// For example, with open 08:00, close 10:30 and now 09:00, duringTime is 9000 and
				// remainTime is -3600. That becomes 82800 after adding 86400. during_period is 1.
				remainTime = secnum - seconds_now;
	
				if (remainTime < 0) 
				{
					//表示后一天执行
					remainTime = remainTime + TIME_HOURSES * TIME_NUMBERS * TIME_NUMBERS;
				}
				// during_period is 1 when the open time comes first and 0 when the close time
				// comes first.
				during_period = 1;
			}
			else
			{
				//持续时间始终是+的  
				duringTime = (int) (secnum2 - secnum);
				if (duringTime < 0) 
				{
					duringTime = -duringTime;
				}
				
				// When the close time is earlier in the day than the open time, the wait is
				// measured to the close time. duringTime is still the absolute gap between the two
				// times.
				remainTime = secnum2 - seconds_now;
			
				if (remainTime < 0) 
				{
					remainTime = remainTime + TIME_HOURSES * TIME_NUMBERS * TIME_NUMBERS;
				}
				during_period = 0;
			}
		} else if (enableOpenTime && !enableCloseTime)
		{
			//启用开 不启用关
			isuse=true;
			System.out.println("启用开 不启用关");
			// With only the open time on, duringTime stays 0 and the wait is until the open time,
			// moved to tomorrow if that time has already passed today.
			remainTime = secnum - seconds_now;
			if (remainTime < 0) 
			{
				remainTime = remainTime + TIME_HOURSES * TIME_NUMBERS * TIME_NUMBERS;
			}
			during_period = 1;
		}
		else if (!enableOpenTime && enableCloseTime) 
		{
			System.out.println("/启用关不启用开");
			//启用关 不启用开
			isuse=true;
			// With only the close time on, during_period keeps its starting value 0 and duringTime
			// stays 0.
			remainTime = secnum2 - seconds_now;
			if (remainTime < 0) 
			{
				remainTime = remainTime + TIME_HOURSES * TIME_NUMBERS * TIME_NUMBERS;
			}
		} 
		else 
		{
			//都不启用
			System.out.println("无效的定时");
			// isuse false makes the method return the 4-byte empty array at the end. The packet is
			// still built first, but it is thrown away.
			isuse=false;
		}
	
		byte timing_senddata[] = new byte[128];
		int remote_type;
		int offtime;
		// A use of 0 selects remote_type 1 and offtime 0. Any other use selects -1 and 86400.
		if(use==0)
		{
			remote_type=1;
			offtime=0;
		}
		else
		{
			remote_type=-1;
			offtime=86400;
		}
		TDO tdo=new TDO();
		// This runs after the check above, so a use of 0 is sent to System_onoff as 255.
		if(use==0)
		{
			use=255;
		}
		byte[] author_mac=new byte[6];
		WIFIAdmin wifiadmin = new WIFIAdmin(context);
		wifiadmin.Init();
		byte[] ber_mac;
		// The phone's own Wi-Fi MAC addresses the header. If WIFIAdmin reports none, six zero
		// bytes are used instead.
		if(wifiadmin.GetMacAddress()!=null)
		{
			ber_mac=tdo.getMacBytes(wifiadmin.GetMacAddress()); 
		}
		else
		{
			ber_mac=author_mac;
		}
		
		byte bt[] = tdo.headdata((byte) 0x01,(byte) 0x01, (byte) 0x01,(byte) 0x01,128,1,"",ber_mac);
		
		byte[] label_byte = new byte[32];
		byte[] send_byte = new byte[32];
		
		// If label is null, label_byte stays as 32 zero bytes.
		try
		{
			if(label!=null)
			{
				label_byte=label.getBytes("utf-8");
			}
		} catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		}
		
		for(int i=0;i<32;i++)
		{
			send_byte[i]=(byte) 0x00;
		}
	
		// The label bytes are cut to 32 or padded with zeros up to 32, so send_byte is always
		// exactly 32 bytes.
		if (label_byte.length >=32)
		{
			for(int i=0;i<32;i++)
			{
				send_byte[i]=label_byte[i];
			}
		}
		else
		{
			for (int i = 0; i < label_byte.length ; i++) 
			{
				send_byte[i] =label_byte[i];
			}
		}
		
	    // The last argument is 0 when type is 1 and 1 for any other type.
	    byte body[] = tdo.System_onoff(remainTime, remote_type, offtime,state,during_period,use,0, duringTime,send_byte,type==1?0:1);
		
		for(int i=0;i<128;i++)
		{
			if(i<56)
			{
				timing_senddata[i]=bt[i];
			}
			else
			{
				timing_senddata[i]=body[i-56];
			}
		}
		//组成新数据
		byte[] new_timing_senddata = new byte[168];
		byte bt1[] = new byte[8];
		byte desbt[] = new byte[8];
		byte data1[] = new byte[8];
	
		data1[0] = 0x6c;
		data1[1] = 0x5c;
		data1[2] = 0x5c;
		data1[3] = 0x6c;
		data1[4] = 0x5c;
		data1[5] = 0x6c;
		data1[6] = 0x5c;
		data1[7] = 0x6c;
	
		// Here the source ID comes from the phone's MAC (ber_mac), not from remote_mac. remote_mac
		// gives the destination ID.
		for (int i = 0; i < 8; i++) 
		{
			if (i == 7) {
				bt1[i] = 0x00;
			} else if (i == 6) {
				bt1[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				bt1[i] = ber_mac[5-i];
			}
		}

		byte[] bt3 =tdo.getMacBytes(remote_mac);
	
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				desbt[i] = 0x00;
			} else if (i == 6) {
				desbt[i] = 0x01;
			} else if (i >= 0 && i < 6) {
				desbt[i] = bt3[5-i];
			}
		}
		// The total length passed in is 168, which is 40 plus the 128-byte local frame.
		byte[] head_data = tdo.remotehead(0, bt1, desbt, data1, 0, 0, 168);
	
		for(int i=0;i<168;i++)
		{
			if(i<40)
			{
				new_timing_senddata[i] = head_data[i];
			}
			else
			{
				new_timing_senddata[i] = timing_senddata[i-40];
			}
		}
	
		// ishost 0 returns the 128-byte local frame and any other value the 168-byte remote frame.
		// Both are returned only when a time is turned on.
		if (isuse)
		{
			if (ishost == 0)
			{
				return timing_senddata;
			} 
			else
			{
				return new_timing_senddata;
			}
		} 
		else
		{
			return date_senddata;
		}
	}
	
	/**
	 * 将时间转成long类型的秒数
	 * @param time
	 * @return
	 */
	public long getSecondsFromDate(String time) 
	{
		// A null input returns 0 without trying to parse. An empty string reaches the parser,
		// fails, and also returns 0.
		if (time == null || time.trim().equals(" ")) 
		{
			return 0;
		}

		// SimpleDateFormat is lenient by default, so single-digit fields such as "7" parse, and
		// out-of-range values such as hour 24 or minute 75 roll over into the next unit.
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

		try 
		{
			// The result is epoch seconds for that local time in the device's default time zone,
			// with milliseconds dropped.
			return sim.parse(time).getTime() / 1000;
		} catch (ParseException e) 
		{
			// A parse failure returns 0. Callers cannot tell this apart from a real epoch time of
			// 0.
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * 功能：将时间转换成字节
	 * @param t 需要转换的时间
	 * @return 返回字节的数组
	 */
	private byte[] cs_time(long t) 
	{
		TDO s = new TDO();
		// SetPhoneTimeToSwitch copies the first 8 bytes of this result into its frame.
		byte bt[] = s.longToByte(t);
		return bt;
	}
	
	/**
	 * 功能：组成4字节的头部
	 * @param bt1 
	 * @param bt2
	 * @param bt3
	 * @param bt4
	 * @return bt
	 */
	public byte[] head(byte bt1, byte bt2, byte bt3, byte bt4) {
		byte b[] = new byte[4];
		b[0] = bt1;
		b[1] = bt2;
		b[2] = bt3;
		b[3] = bt4;
		return b;
	}

	/**
	 * 
	 * 功能：Big entity transfer byte
	 * @param mSSID
	 * @param password
	 * @param bt1
	 * @param bt2
	 * @param bt3
	 * @param bt4
	 * @param bt5
	 * @param bt6
	 * @param bt7
	 * @param bt8
	 */
	public byte[] data(String mSSID, String password, byte bt1, byte bt2,
			byte bt3, byte bt4, byte bt5[], byte bt6[], byte bt7[], byte bt8[]) {
		//定义字符数组
		byte attr_pass[] = new byte[84];
		// Both fields start as 32 zero bytes, so a short SSID or password is padded with zeros.
		byte pass[] = new byte[32];
		byte ssid[] = new byte[32];
	
		for (int i = 0; i < 32; i++) {
			ssid[i] = 0x00;
			pass[i] = 0x00;
		}
		//生成数组
		byte ssid_bt[] = mSSID.getBytes();
		// getBytes uses the platform's default charset. The loops below copy at most 32 bytes, so
		// anything longer is cut off.
		byte pass_bt[] = password.getBytes();
		//拼接数组
		for (int i = 0; i < ssid_bt.length && i < 32; i++) {
			// The final layout is: 0-31 SSID, 32-63 password, 64-67 the four single bytes, then
			// bt5 to bt8 at 68, 72, 76 and 80. Each of bt5 to bt8 must hold at least 4 bytes.
			ssid[i] = ssid_bt[i];
		}
		for (int i = 0; i < pass_bt.length && i < 32; i++) {
			pass[i] = pass_bt[i];
		}
		for (int i = 0; i < 84; i++) {
			if (i < 32) { // 32 ssid
				attr_pass[i] = ssid[i];
			} else if (i >= 32 && i < 64) { // 32 password
				attr_pass[i] = pass[i - 32];
			} else if (i == 64) {
				attr_pass[i] = bt1;
			} else if (i == 65) {
				attr_pass[i] = bt2;
			} else if (i == 66) {
				attr_pass[i] = bt3;
			} else if (i == 67) {
				attr_pass[i] = bt4;
			} else if (i >= 68 && i < 72) {
				attr_pass[i] = bt5[i - 68];
			} else if (i >= 72 && i < 76) {
				attr_pass[i] = bt6[i - 72];
			} else if (i >= 76 && i < 80) {
				attr_pass[i] = bt7[i - 76];
			} else if (i >= 80 && i < 84) {
				attr_pass[i] = bt8[i - 80];
			}
		}
		return attr_pass;
	}

	
	/**
	 * 功能：字节加密
	 * @param d  需要加密的字节
	 * @param len 所需要的长度
	 * @param mub  未使用，始终按 0xC5 运算
	 * @return 返回字节的字节
	 */
	public byte[] ogemray_encrypt(byte[] d, int len, byte mub) 
	{
		// Only the first len bytes of d are used, so len must not be larger than d.length.
		byte[] return_bt = new byte[len];
		
		for (int i = 0; i < len; i++) 
		{
			// The byte is widened to int before the XOR, but the cast back keeps only the low 8
			// bits. For example, 0x41 XOR 0xC5 gives 0x84.
			return_bt[i] = (byte) (d[i]^0xC5);
			// The compound addition wraps modulo 256. For example, 0x84 + 0xC5 = 0x149, which is
			// stored as 0x49, so the input 0x41 comes out as 0x49.
			return_bt[i] += 0xC5;
		}
		return return_bt;
	}

	
	/**
	 * 功能：字节、密码进行des加密
	 * @param data 需要加密的字节
	 * @param md5pass  密码
	 * @return 返回字节
	 */
	public byte[] desCrypto(byte[] data, String md5pass) 
	{
		byte[] bt = null;
		try 
		{
			// Any failure while building the key or encrypting is caught below and gives a null
			// result, so callers must check for null.
			SecureRandom sr = new SecureRandom();
			// The key comes from the string's bytes in the platform's default charset. DESKeySpec
			// uses the first 8 bytes and throws if there are fewer, which makes the result null.
			DESKeySpec dks = new DESKeySpec(md5pass.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);
			// "DES" with no mode or padding uses the provider's default transformation for DES.
			Cipher cipher = Cipher.getInstance("DES");
	
			cipher.init(Cipher.ENCRYPT_MODE, key, sr);
	
			// The output contains only the ciphertext and no IV, and the length depends on the
			// provider's padding.
			bt = cipher.doFinal(data);
		} catch (Throwable e) 
		{
			e.printStackTrace();
		}
		return bt;
	}

	/**
	 * 
	 * 功能：判断 开关 最低位是否为1
	 * @param b
	 * @return 1 开启 0 关闭
	 */
	public int gpiobytetointo(byte b) 
	{
		// Only bit 0 counts. For example, 0x03 and -1 (0xFF) both give 1, and 0x02 gives 0.
		int onoff = 0;
		int b1 = (int) b; // 将其转为有符号int
		// OR-ing in bit 0 leaves the value unchanged only when bit 0 is already set.
		if ((b1 | 0x01) == b1) 
		{
			onoff = 1;
		}
		return onoff;
	}
}
