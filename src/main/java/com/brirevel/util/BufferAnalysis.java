/*
 * Parses raw byte packets from devices and remote controls, updates the stored device records and
 * returns or posts the decoded state. receive_buffer, receive_buffer2 and receive_buffer3 read a
 * length field at a fixed offset and cut a stream of packets joined end to end into single
 * packets, calling themselves on each remainder. Each packet goes to a parser chosen by its
 * length. Most parsers rebuild a MAC string from six bytes, look the device up through Alarms, and
 * write its state through Alarms.setDevice22 and the device_service_state table from SceneHelper.
 * receive_buffer2 and receive_buffer3 post a Message with what = 291 to the given Handler for each
 * packet. The static fields are shared across all calls.
 */
package com.brirevel.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brirevel.network.Alarms;
import com.brirevel.network.DeviceList;
import com.brirevel.network.GetLocalMac;
import com.brirevel.network.SceneHelper;
import com.brirevel.network.TDO;

import java.util.ArrayList;
import java.util.List;

public class BufferAnalysis {
	/**
	 * Two-digit lowercase hex form of byte 43 of the last packet given to Equipment_offline; each
	 * call overwrites it.
	 */
	static String field43Hex ;
	/**
	 * One shared instance, used only for its isexists lookups by MAC.
	 */
	private static Alarms alarms = new Alarms();
	private static String  ip=null;
	//用来判断buffer是那一条
	public static int Cmdjudgment(byte[] buffer) {
		int judgment_index = 0;
		
		if(buffer[2] == 0x01 || buffer[42] == 0x01) {
			judgment_index = 1;
		}
		if(buffer[2] == 0x02 || buffer[42] == 0x02){
			judgment_index = 2;
		}
		if(buffer[2] == 0x03 || buffer[42] == 0x03){
			if((buffer[1] == 0x02) || (buffer[41] == 0x02)){
				judgment_index = 3;
			}else{
				judgment_index = 4;
			}
		}
		if(buffer[2] == 0x06 || buffer[42] == 0x06){
			judgment_index = 6;
		}
		if(buffer[42] == 0x09){
			if(buffer[41] == 0x02|| buffer[41] == 0x02){
				judgment_index = 9;
			}else{
				judgment_index = 7;
			}
		}
		return judgment_index;
	}
//设备上下线状态变化
	public static  void Equipment_offline(byte[]buffer,Context context) {
		byte[] bytes = new byte[4];
		//长度
		for(int i = 0; i < 4; i++) {
			bytes[i] = buffer[i+32];
		}
		TDO.little_bytesToInt(bytes);
		//时间戳
		byte [] time = new byte[8];
		for(int j = 0; j < 8; j++) {
			time[j] = buffer[j+4];
		}
		long bytesToLong = TDO.byteToLong(time);

		//设备mac
		byte[] bytesmac = new byte[4];
		// The MAC is built from bytes 9 down to 4, in reverse order. For example, bytes 4..9 = 11
		// 22 33 44 55 66 give "66:55:44:33:22:11". Each pair is padded by concat, so 0x0a becomes
		// "0a".
		String _9 = Integer.toHexString((buffer[9]&0xff));
		String _8 = Integer.toHexString((buffer[8]&0xff));
		String _7 = Integer.toHexString((buffer[7]&0xff));
		String _6 = Integer.toHexString((buffer[6]&0xff));
		String _5 = Integer.toHexString((buffer[5]&0xff));
		String _4 = Integer.toHexString((buffer[4]&0xff));
		field43Hex = concat(Integer.toHexString((buffer[43]&0xff)));
		_9 = concat(_9);
		_8 = concat(_8);
		_7 = concat(_7);
		_6 = concat(_6);
		_5 = concat(_5);
		_4 = concat(_4);
		
		String mac = _9+":"+_8+":"+_7+":"+_6+":"+_5+":"+_4;

		//失败原因
		byte[] Failure_cause=  new byte[4];
		String mac_password_error="ok";
		// A failure code is read only from a packet at least 100 bytes long whose byte 41 is 0x03.
		// It is bytes 96..99 read little-endian, and the loop count comes from bytesmac, which is
		// 4 long. The code -10000 gives "passerror", -10001 gives "macerror", and any other value
		// keeps "ok".
		if(buffer[41]==0x03 && buffer.length >= 100) {
			for (int i = 0; i < bytesmac.length; i++) {
				Failure_cause[i] = buffer[i+96];
			}
			new TDO();
			int ff = TDO.little_bytesToInt(Failure_cause);
			if(ff==-10000){
				mac_password_error="passerror";
			}else if(ff==-10001){
				mac_password_error="macerror";
			}
		}
		Cursor cursor = null;
		 try {
	            cursor = Alarms.getDevicesaaCursor(context.getContentResolver(), mac);
	            // Reads the current stored status for this MAC. A nonzero status also updates the
	            // device record with the failure string. Both branches set the
	            // device_service_state status to 1 for this MAC.
	            DeviceList dlv = new DeviceList(cursor,1,1);
	            
	            if(dlv.status != 0) {
	            	Alarms.setDevice22(context, new DeviceList(cursor,1,mac_password_error));
				
					SQLiteDatabase sdb = new SceneHelper(context).getWritableDatabase();
					ContentValues cv = new ContentValues();
					
					String where = "mac=?";
					cv.put("status", 1);
					sdb.update("device_service_state", cv, where, new String[]{String.valueOf(dlv.mac)});
					sdb.close();
	            } else {
					SQLiteDatabase sdb = new SceneHelper(context).getWritableDatabase();
					ContentValues cv = new ContentValues();
					String where = "mac=?";
					cv.put("status", 1);
					sdb.update("device_service_state", cv, where, new String[]{String.valueOf(dlv.mac)});
					sdb.close();
	            }
		 } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	}

	//接收远程方式
	public static  void Remote_equipment(byte[]buffer,Context context) {
		// Byte 96 is read below, so anything up to 96 bytes long is ignored.
		if(buffer.length <= 96) {
			return;
		}
		TDO ppb = new TDO();
		//设备mac地址
		String _88 = Integer.toHexString((buffer[88]&0xff));
		
		String _89 = Integer.toHexString((buffer[89]&0xff));
		String _90 = Integer.toHexString((buffer[90]&0xff));
		String _91 = Integer.toHexString((buffer[91]&0xff));
		String _92 = Integer.toHexString((buffer[92]&0xff));
		String _93 = Integer.toHexString((buffer[93]&0xff));
		_88 = concat(_88);
		
		// "1" only when the packet is exactly 100 bytes. A 136-byte packet leaves it "0".
		String is = "0";
		if(buffer.length == 100) {
			is = "1";
		}
		
		String is1 = "0";
		// (b | 0x01) == b holds exactly when bit 0 of b is set. For example, 0x05 gives "1" and
		// 0x04 gives "0".
		if((buffer[96] | 0x01) == buffer[96]) {
			is1 = "1";
		}
		String mac_is = _88;
		int f43 = buffer[43]&0xff;
		// Bit 1 of byte 43 marks a lock MAC in bytes 56..61. Only its first pair is padded. The
		// local MAC comes from the "loginSp" preferences and falls back to GetLocalMac when it is
		// the default "1" or all zeros.
		if(((f43 & 2) == 2) ) {
			//取出数据包中的锁的MAC地址
			String l = Integer.toHexString((buffer[56]&0xff));
			String l1 = Integer.toHexString((buffer[57]&0xff));
			String l2 = Integer.toHexString((buffer[58]&0xff));
			String l3 = Integer.toHexString((buffer[59]&0xff));
			String l4 = Integer.toHexString((buffer[60]&0xff));
			String l5 = Integer.toHexString((buffer[61]&0xff));
			
			l = concat(l);
			String lmac = l+":"+l1+":"+l2+":"+l3+":"+l4+":"+l5;
			SharedPreferences sp = context.getSharedPreferences("loginSp", Context.MODE_PRIVATE);
			String locmac = sp.getString("mac", "1");

			if(("00:00:00:00:00:00").equals(locmac) || locmac == null || "1".equals(locmac)) {
				locmac = GetLocalMac.getLocalMacAddressFromIp(context);
			}
			
			if(lmac.equals("00:00:00:00:00:00")) {
				lmac = "00:00:00:00:00:00";
			}
		}
		
		// The device MAC is bytes 88..93 in forward order, with every pair padded. It is the key
		// for the lookups below.
		String mac = _88+":"+concat(_89)+":"+concat(_90)+":"+concat(_91)+":"+concat(_92)+":"+concat(_93);
		//id
		byte[] id = new byte[2];
		for (int i = 0; i < id.length; i++) {
			id[i] = buffer[i+46];
		}
		ppb.BytesToShort(id);
		// Packets for MACs that are not stored are dropped without further work.
		if(alarms.isexists(context.getContentResolver(), mac) == true) {
			 Cursor cursor = null;
			 try {
		            cursor = Alarms.getDevicesaaCursor(context.getContentResolver(), mac);
		            //查看当前mac设备是否是离线
		            DeviceList dlv = new DeviceList(cursor,1,1);
		            // An offline device (status 0) is only marked with status 2 in
		            // device_service_state. Then every row of that table is read for its mac
		            // column before the database is closed.
		            if(dlv.status == 0) {
		            	SQLiteDatabase sdb = new SceneHelper(context).getWritableDatabase();
		            	ContentValues cv = new ContentValues();
		            	String where = "mac=?";
						cv.put("status", 2);
						sdb.update("device_service_state", cv, where, new String[]{dlv.mac.toString()});
						sdb.close();
		            	SQLiteDatabase readableDatabase = new SceneHelper(context).getReadableDatabase();
		            	Cursor cursor22 = readableDatabase.query("device_service_state", new String[]{"mac","version","type"}, null, null, null, null, null);
		            		
		            	while(cursor22.moveToNext()) {
		            		String macYmac = cursor22.getString(cursor22.getColumnIndex("mac"));
		            	}
		            	cursor22.close();
		            	readableDatabase.close();
		            } else {
		            	// Bytes 66, 65 and 64 are turned into hex text and then parsed as decimal,
		            	// so 0x25 gives 25. A byte whose hex form has a letter, such as 0x1a,
		            	// makes parseInt throw. The empty catch then skips both the record update
		            	// and the status write.
		            	String dm = Integer.toHexString((buffer[66]&0xff));
		            	dm = concat(dm);
						int dm_value = Integer.parseInt(dm);
						
						String lnd = Integer.toHexString((buffer[65]&0xff));
						lnd = concat(lnd);
						
						int lnd_value = Integer.parseInt(lnd);
						
						String cw = Integer.toHexString((buffer[64]&0xff));
						cw = concat(cw);
						
						int cw_value = Integer.parseInt(cw);
						
						// The new record carries the three values, both flags and status 2. Then
						// the service-state row is also set to 2.
						Alarms.setDevice22(context, new DeviceList(cursor, dm_value, lnd_value, cw_value, is, is1, 2));
						SQLiteDatabase sdb = new SceneHelper(context).getWritableDatabase();
		            	ContentValues cv = new ContentValues();
		            	String where = "mac=?";
						cv.put("status", 2);
						sdb.update("device_service_state", cv, where, new String[]{dlv.mac.toString()});
						sdb.close();
		            }
			 }catch(Exception e) {
				 
			 }finally {
		            if (cursor != null) {
		                cursor.close();
		            }
		     
			}
		}
	}
	
	/**
	 * There is no length check, so the packet needs at least 100 bytes because bytes 88..99 are
	 * read. Offline devices are left unchanged.
	 */
	public static  void Device_remote_lock(byte[]buffer,Context context) {
		TDO ppb = new TDO();
		//取出数据包中的MAC地址
		String _88 = Integer.toHexString((buffer[88]&0xff));
		String _89 = Integer.toHexString((buffer[89]&0xff));
		String _90 = Integer.toHexString((buffer[90]&0xff));
		String _91 = Integer.toHexString((buffer[91]&0xff));
		String _92 = Integer.toHexString((buffer[92]&0xff));
		String _93 = Integer.toHexString((buffer[93]&0xff));
		_88 = concat(_88);
		
		// Each of bytes 96..99 is appended as its signed decimal value, so 0xFF adds "-1". Only an
		// exact match with one of the two patterns below sets lock_state to "1".
		String str = "";
		for (int i = 0; i < 4; i++) {
			str += buffer[i+96];
		}
		
		String lock_state = "0";
		if(str.equals("-17-40-1-1")) {
			lock_state = "1";
		}
		if(str.equals("-25-40-1-1")) {
			lock_state = "1";
		}
		// is1 reflects bit 0 of byte 96 only when byte 42 is 0x01. For any other type it stays
		// "0".
		String is1 = "0";
		if(buffer[42] == 0x01) {
			if((buffer[96] | 0x01) == buffer[96]) {
				is1 = "1";
			}
		}
		if(buffer[42] == 0x01) {
			if((buffer[96] | 0x01) != buffer[96]) {
				is1 = "0";
			}
		}
		String mac_is = _88;
		String mac = _88+":"+_89+":"+_90+":"+_91+":"+_92+":"+_93;
		int f43 = buffer[43]&0xff;
			if(((f43 & 2) == 2) ) {
			//取出数据包中的锁的MAC地址
			String l = Integer.toHexString((buffer[56]&0xff));
			String l1 = Integer.toHexString((buffer[57]&0xff));
			String l2 = Integer.toHexString((buffer[58]&0xff));
			String l3 = Integer.toHexString((buffer[59]&0xff));
			String l4 = Integer.toHexString((buffer[60]&0xff));
			String l5 = Integer.toHexString((buffer[61]&0xff));
			
			l = concat(l);
			String lmac = l+":"+l1+":"+l2+":"+l3+":"+l4+":"+l5;
			SharedPreferences sp = context.getSharedPreferences("loginSp", Context.MODE_PRIVATE);
			String locmac = sp.getString("mac", "1");

			if(("00:00:00:00:00:00").equals(locmac) || locmac == null || "1".equals(locmac)) {
				locmac = GetLocalMac.getLocalMacAddressFromIp(context);
			}
			
			if(lmac.equals("00:00:00:00:00:00")) {
				lmac = "00:00:00:00:00:00";
			}
		}
		
		// mac2 pads every pair, unlike mac above, and is the key used for the lookup.
		String mac2 = _88+":"+concat(_89)+":"+concat(_90)+":"+concat(_91)+":"+concat(_92)+":"+concat(_93);
		//取出id号
		byte[] id22 = new byte[2];
		for (int i = 0; i < id22.length; i++) {
			id22[i] = buffer[i+46];
		}
		ppb.BytesToShort(id22);
		if(alarms.isexists(context.getContentResolver(), mac2) == true) {
			 Cursor cursor = null;
			 try {
		            cursor = Alarms.getDevicesaaCursor(context.getContentResolver(), mac2);
		            //查看当前mac设备是否是离线
		            DeviceList dlv = new DeviceList(cursor,1,1);
		            // An offline device gets no update. Otherwise the record takes lock_state, is1
		            // and status 2.
		            if(dlv.status == 0) {
			
		            } else {
		            	Alarms.setDevice22(context, new DeviceList(cursor,lock_state,is1, 2));
		            }
			 }catch(Exception e) {
				 
			 }finally {
		            if (cursor != null) {
		                cursor.close();
		            }
		     
			}
		}
	}
	
//遥控器遥控锁开关机
	public static  Bundle Remote_switch_lock_cotrol(byte[]buffer,Context context) {
		// Returns null unless the packet is exactly 100 bytes.
		Bundle bd = null;
		if(buffer.length == 100) {
			bd = new Bundle();
			String ys88 = Integer.toHexString((buffer[88]&0xff));
			String ys89 = Integer.toHexString((buffer[89]&0xff));
			String ys90 = Integer.toHexString((buffer[90]&0xff));
			String ys91 = Integer.toHexString((buffer[91]&0xff));
			String ys92 = Integer.toHexString((buffer[92]&0xff));
			String ys93 = Integer.toHexString((buffer[93]&0xff));
			ys88 = concat(ys88);
			String mac = ys88+":"+concat(ys89)+":"+concat(ys90)+":"+concat(ys91)+":"+concat(ys92)+":"+concat(ys93);
			
			String str = "";
			for (int i = 0; i < 4; i++) {
				str += buffer[i+96];
			}
			// seton defaults to true. It becomes false only when byte 42 is 0x01 and bit 0 of byte
			// 96 is clear.
			Boolean seton = true ;
			if(buffer[42] == 0x01) {
				if((buffer[96] | 0x01) == buffer[96]) {
					seton = true ;
				}
			}
			if(buffer[42] == 0x01) {
				if((buffer[96] | 0x01) != buffer[96]) {
					seton = false ;
				}
			}
			bd.putString("mac", mac);
			bd.putInt("length", buffer.length);
			bd.putString("receive", str);
			bd.putBoolean("seton", seton);
		}
		return bd ;
	}
	
//遥控器信息广播包
	public static  Bundle Remote_state_query(byte[]buffer,Context context) {
		// Returns null unless the packet is exactly 996 bytes. Otherwise the Bundle always carries
		// "length".
		Bundle bd = null;
		if(buffer.length == 996) {
			new TDO();
			bd = new Bundle();
			//传入时间戳数组
			byte[] currenttime = new byte[4];
			//读取buffer里面的时间戳
			for(int i = 0; i < 4; i++) {
				currenttime[i] = buffer[i+32];
			}
			// Bytes 32..35 are read little-endian. When they equal 100, "sq" is true only if byte
			// 2 is 0, and no other key except "length" is set.
			int currenttime_pd = TDO.little_bytesToInt(currenttime);
			
			if(currenttime_pd == 100) {
				if(buffer[2] == 0) {
					bd.putBoolean("sq", true);
				}

			} else {
				bd.putBoolean("sq", false);
				// Only type 0x03 carrying the marker 5c 6c 5c 6c in bytes 52..55 adds "seton",
				// "lock", "rt" and "tp".
				if((buffer.length >40) && (buffer[42] == 0x03)) {
					if(buffer[52] == (byte)0x5c && buffer[53] == (byte)0x6c && buffer[54] == (byte)0x5c && buffer[55] == (byte)0x6c) {
						if((buffer[96] | 0x01) == buffer[96]) {

							bd.putBoolean("seton", true);
						} else {
							bd.putBoolean("seton", false);
						}
						
						//判断是那个锁处于锁的状态
						if(buffer.length >= 108) {
							boolean ff = false;
							for (int i = 0; i < 8; i++) {
								if(buffer[i+100] != 0) {
									ff = true;
									break;
								}
							}
							if(ff) {
								bd.putBoolean("lock", true);

							} else {
								bd.putBoolean("lock", false);

							}
						} else {
							bd.putBoolean("lock", false);
						}
						
						if(buffer.length >= 996) {
							// "rt" is bytes 992..995 as a little-endian int, and "tp" is bytes
							// 984..991 through byteToLong.
							byte[] currenttime1 = new byte[4];
							for(int i = 0; i < 4; i++) {
								currenttime1[i] = buffer[i+992];
							}
							byte[] currenttime2 = new byte[8];
							for (int i = 0; i < 8; i++) {
								currenttime2[i] = buffer[i+984];
							}
							int re_state = TDO.little_bytesToInt(currenttime1); 
							long re_power = TDO.byteToLong(currenttime2);
							
							bd.putInt("rt", re_state);
							bd.putLong("tp", re_power);
						}
					}
				}
			}
			bd.putInt("length", buffer.length);
		}
		return bd;
	}
	
	//设备防区状态改变时接收的buffer进行解析
		public static  Bundle Local_switch_lock_change_cotrol(byte[]buffer,Context context) {
			// Returns null unless the packet is exactly 60 bytes. "receive" holds bytes 56..59 as
			// signed decimals joined together.
			Bundle bd = null;
			if(buffer.length == 60) {
				bd = new Bundle();
				String str = "";
				for (int i = 0; i < 4; i++) {
					str += buffer[i+56];
				}
				bd.putString("receive", str);
				// "seton" is set only when byte 2 is 0x01, from bit 0 of byte 56. For other types
				// the key is absent, so getBoolean returns false.
				if(buffer[2] == 0x01) {
					if((buffer[56] | 0x01) == buffer[56]) {
						bd.putBoolean("seton", true);
					}
				}
				if(buffer[2] == 0x01){
					if((buffer[56] | 0x01) != buffer[56]) {
						bd.putBoolean("seton", false);
					}
				}
				// "config_send" is true only for type 0x02.
				if(buffer[2] == 0x02){
					bd.putBoolean("config_send", true);
				}else{
					bd.putBoolean("config_send", false);
				}
				bd.putInt("length", buffer.length);
			}
			return bd;
		}
		
		//设备信息广播
		public static  Bundle Local_state_query(byte[]buffer,Context context) {
			// Uses the same layout as Remote_state_query with offsets 40 lower: the marker is at
			// 12..15, seton at byte 56, lock at 60..67, tp at 944..951 and rt at 952..955. It
			// returns null unless the packet is 956 bytes, and applies only when byte 2 is 0x03.
			Bundle bd = null;
			if(buffer.length == 956) {
				new TDO();
				bd = new Bundle();
				byte[] currenttime = new byte[4];
				byte[] currenttime2 = new byte[8];
				if((buffer[2] == 0x03) && (buffer[12] == (byte)0x5c) && (buffer[13] == (byte)0x6c) && (buffer[14] == (byte)0x5c) && (buffer[15] == (byte)0x6c)  ) {
					if((buffer[56] | 0x01) == buffer[56]) {
						bd.putBoolean("seton", true);
					} else {
						bd.putBoolean("seton", false);
					}
					//判断那个锁处于锁的状态
					if(buffer.length >= 68) {
						boolean ff = false;
						for (int i = 0; i < 8; i++) {
							if(buffer[i+60] != 0) {
								ff = true;
								break;
							}
						}
						if(ff) {
							bd.putBoolean("lock", true);

						} else {
							bd.putBoolean("lock", false);

						}
					} else {
						bd.putBoolean("lock", false);
					}
					if(buffer.length >= 956) {
						byte[] currenttime1 = new byte[4];
						for(int i = 0; i < 4; i++) {
							currenttime1[i] = buffer[i+952];
						}
						byte[] currenttime22 = new byte[8];
						for (int i = 0; i < 8; i++) {
							currenttime22[i] = buffer[i+944];
						}
						int re_state = TDO.little_bytesToInt(currenttime1); 
						long re_power = TDO.byteToLong(currenttime22);
						
						bd.putInt("rt", re_state);
						bd.putLong("tp", re_power);
					}
					
				}
				bd.putInt("length", buffer.length);
			}
			
			return bd;
		}
		
		/**
		 * 设备手动开关锁
		 */
		public static  Bundle Equipment_lock_switch(byte[]buffer,Context context) {
			List<String> equipmentmaclist = new ArrayList<String>();
			List<String> yuankongqimaclist = new ArrayList<String>();
			
			TDO ppb = new TDO();
			Bundle bd = new Bundle();
			//设备mac地址
			String _88 = Integer.toHexString((buffer[88]&0xff));
			String _89 = Integer.toHexString((buffer[89]&0xff));
			String _90 = Integer.toHexString((buffer[90]&0xff));
			String _91 = Integer.toHexString((buffer[91]&0xff));
			String _92 = Integer.toHexString((buffer[92]&0xff));
			String _93 = Integer.toHexString((buffer[93]&0xff));
			
			_88 = concat(_88);
			// "1" when bit 0 of byte 96 is set.
			String yj = "0";
			if((buffer[96] | 0x01) == buffer[96]) {
				yj = "1";
			}
			
			String is  = _88;
			int f43 = (buffer[43]&0xff);
			if(((f43 & 2) == 2) ) {
				//取出数据包中的锁的MAC地址
				String l = Integer.toHexString((buffer[56]&0xff));
				String l1 = Integer.toHexString((buffer[57]&0xff));
				String l2 = Integer.toHexString((buffer[58]&0xff));
				String l3 = Integer.toHexString((buffer[59]&0xff));
				String l4 = Integer.toHexString((buffer[60]&0xff));
				String l5 = Integer.toHexString((buffer[61]&0xff));
				
				l = concat(l);
				String lmac = l+":"+l1+":"+l2+":"+l3+":"+l4+":"+l5;
				SharedPreferences sp = context.getSharedPreferences("loginSp", Context.MODE_PRIVATE);
				String locmac = sp.getString("mac", "1");
				if(("00:00:00:00:00:00").equals(locmac) || locmac == null || "1".equals(locmac)) {
					locmac = GetLocalMac.getLocalMacAddressFromIp(context);
				}
				
				if(lmac.equals("00:00:00:00:00:00")) {
					lmac = "00:00:00:00:00:00";
				}
			}
			
			String mac = _88+":"+concat(_89)+":"+concat(_90)+":"+concat(_91)+":"+concat(_92)+":"+concat(_93);
			byte[] id = new byte[2];
			for (int i = 0; i < id.length; i++) {
				id[i] = buffer[i+46];
			}
			ppb.BytesToShort(id);
			if(alarms.isexists(context.getContentResolver(), mac) == true) {
				 Cursor cursor = null;
				 try {
			            cursor = Alarms.getDevicesaaCursor(context.getContentResolver(), mac);
			            //查看当前mac设备是否是离线
			            DeviceList dlv = new DeviceList(cursor,1,1);
			            // The stored record always gets lock state "0" and the on/off flag. A
			            // nonzero status is written as 2, and status 0 stays 0.
			            if(dlv.status != 0) {
			            	Alarms.setDevice22(context, new DeviceList(cursor,"0",yj, 2));
			            }else {
			            	Alarms.setDevice22(context, new DeviceList(cursor,"0",yj, 0));
			            }
				 }catch(Exception e) {
					 
				 }finally {
			            if (cursor != null) {
			                cursor.close();
			            }
			     
				}
			}
			bd.putInt("length", buffer.length);
			bd.putString("mac", mac);
			bd.putString("on_off", yj);
			return bd;
		}
		
		
//场景下发广播信息解析
	public static  Bundle Scene_switch_lock(byte[]buffer,Context context) {
		TDO ppb = new TDO();
		Bundle bd = new Bundle();
		//设备mac地址
		String _88 = Integer.toHexString((buffer[48]&0xff));
		String _89 = Integer.toHexString((buffer[49]&0xff));
		String _90 = Integer.toHexString((buffer[50]&0xff));
		String _91 = Integer.toHexString((buffer[51]&0xff));
		String _92 = Integer.toHexString((buffer[52]&0xff));
		String _93 = Integer.toHexString((buffer[53]&0xff));
		
		_88 = concat(_88);
		String yj = "0";
		if((buffer[56] | 0x01) == buffer[56]) {
			yj = "1";
		}
		String is  = _88;
		
		String mac = _88+":"+concat(_89)+":"+concat(_90)+":"+concat(_91)+":"+concat(_92)+":"+concat(_93);
		byte[] id = new byte[2];
		for (int i = 0; i < id.length; i++) {
			id[i] = buffer[i+46];
		}
		ppb.BytesToShort(id);
		if(alarms.isexists(context.getContentResolver(), mac) == true) {
			 Cursor cursor = null;
			 try {
		            cursor = Alarms.getDevicesaaCursor(context.getContentResolver(), mac);
		            // Unlike Equipment_lock_switch, a known device is always written with status
		            // 0, whatever its current status.
		            Alarms.setDevice22(context, new DeviceList(cursor,"0",yj, 0));
			 }catch(Exception e) {
				 
			 }finally {
		            if (cursor != null) {
		                cursor.close();
		            }
		     
			}
		}
		bd.putInt("length", buffer.length);
		bd.putString("mac", mac);
		bd.putString("on_off", yj);
		return bd;
	}
		
	public static void receive_buffer(byte[] buffer,Context context, Handler handler) {
		// Null input and anything shorter than the 44-byte minimum packet are ignored. This also
		// ends the recursion on short remainders.
		if(buffer == null || buffer.length < 44) {
			return;
		}
		Message msg = new Message();
		msg.what = 1110;
		int length = 0;//总长度
		String c = Integer.toHexString((buffer[12]&0xff));
		String c1 = Integer.toHexString((buffer[13]&0xff));
		String c2 = Integer.toHexString((buffer[14]&0xff));
		String c3 = Integer.toHexString((buffer[15]&0xff));
		// The marker 5c 6c 5c 6c in bytes 12..15 selects a header whose length is in bytes 4..5.
		// Other packets keep it in bytes 36..37.
		if(c.equals("5c") && c1.equals("6c") && c2.equals("5c") && c3.equals("6c")) {//设备上下线
			String l = concat(Integer.toHexString((buffer[4]&0xff)));
			String l1 = concat(Integer.toHexString((buffer[5]&0xff)));
			int l_yi = formatting(l.charAt(0)+"");
			int l_er = formatting(l.charAt(1)+"");
			int l1_yi = formatting(l1.charAt(0)+"");
			int l1_er = formatting(l1.charAt(1)+"");
			// Each byte is turned into two hex digits and back, so the length is the sum of the
			// two byte values. For example, 0x2c 0x00 gives 2*16+12+0 = 44, and 0x88 0x00 gives
			// 136.
			length = l_yi*16 + l_er + l1_yi*16 + l1_er ;
			// A length of 44 goes to Equipment_offline. A buffer with exactly that length is
			// parsed whole. A longer one has its first 44 bytes parsed and the rest passed back
			// in. A shorter one is dropped.
			if(length == 44) {
				byte[] receiveOne = new byte[44];
				byte[] surplus = null;
				if(length == buffer.length) {
					Equipment_offline(buffer,context);
				} else if(buffer.length > 44) {
					int sx = buffer.length - 44;
					surplus = new byte[sx];
					System.arraycopy(buffer, 44, surplus, 0, (buffer.length - 44));
					System.arraycopy(buffer, 0, receiveOne, 0, 44);
					Equipment_offline(receiveOne,context);
					//递归执行
					try {
						receive_buffer(surplus,context,handler);
					} catch (Throwable e) {
						throw e;
					}
				}
			}else {
				byte[] receiveOne = new byte[136];
				byte[] surplus = null;
				if(length == buffer.length) {
					Remote_equipment(buffer,context);
				} else if(buffer.length > 136) {
					int sx = buffer.length - 136;
					surplus = new byte[sx];
					System.arraycopy(buffer, 136, surplus, 0, (buffer.length - 136));
					System.arraycopy(buffer, 0, receiveOne, 0, 136);
					Remote_equipment(receiveOne, context);
					//递归执行
					receive_buffer(surplus,context,handler);
				}
			}
		} else {//其他信息接收
			String l = concat(Integer.toHexString((buffer[36]&0xff)));
			String l1 = concat(Integer.toHexString((buffer[37]&0xff)));
			int l_yi = formatting(l.charAt(0)+"");
			int l_er = formatting(l.charAt(1)+"");
			int l1_yi = formatting(l1.charAt(0)+"");
			int l1_er = formatting(l1.charAt(1)+"");
			// Same summed length as above, read from bytes 36..37. Only 44, 100 and 136 are
			// handled, and any other value drops the buffer and its remainder.
			length = l_yi*16 + l_er + l1_yi*16 + l1_er ;
			if(length == 44) {
				byte[] receiveOne = new byte[44];
				byte[] surplus = null;
				if(length == buffer.length) {
					Equipment_offline(buffer,context);
				} else if(buffer.length > 44) {
					int sx = buffer.length - 44;
					surplus = new byte[sx];
					System.arraycopy(buffer, 44, surplus, 0, (buffer.length - 44));
					System.arraycopy(buffer, 0, receiveOne, 0, 44);
					Equipment_offline(receiveOne,context);
					//递归执行
					receive_buffer(surplus,context,handler);
				}
			} else if(length == 100) {
				byte[] receiveOne = new byte[100];
				byte[] surplus = null;
				if(length == buffer.length) {
					Device_remote_lock(buffer,context);
				} else if(buffer.length > 100) {
					int sx = buffer.length - 100;
					surplus = new byte[sx];
					System.arraycopy(buffer, 100, surplus, 0, (buffer.length - 100));
					System.arraycopy(buffer, 0, receiveOne, 0, 100);
					Device_remote_lock(receiveOne, context);
					//递归执行
					receive_buffer(surplus,context,handler);
				}
			} else if(length == 136) {
				byte[] receiveOne = new byte[136];
				byte[] surplus = null;
				if(length == buffer.length) {
					Remote_equipment(buffer,context);
				} else if(buffer.length > 136) {
					int sx = buffer.length - 136;
					surplus = new byte[sx];
					System.arraycopy(buffer, 136, surplus, 0, (buffer.length - 136));
					System.arraycopy(buffer, 0, receiveOne, 0, 136);
					Remote_equipment(receiveOne, context);
					//递归执行
					receive_buffer(surplus,context,handler);
				}
			}
		}
	}
	
	//从设备发送过来的数据，判断是什么,recevie_buffer判断出是当前的
	public static  void receive_buffer2(byte[] buffer,Context context, Handler handler) {
		if(buffer == null || buffer.length < 6) {
			return;
		}
		Message msg = new Message();
		Bundle bd = new Bundle(); 
		//长度
		byte[] bytes = new byte[2];
		int  judgment_index = 0;

		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = buffer[i+4] ;
		}
		new TDO();
		int lslc = TDO.little_bytesToInt(bytes);
		switch(lslc) {
			case 956:
				judgment_index = 1;
				break;
			case 60:
				judgment_index = 2;
				break;
		}

		byte[] receiveOne = null;
		byte[] surplus = null;
		int sx = 1;
		switch(judgment_index) {
			case 1:
				receiveOne = new byte[956];
				if(lslc == buffer.length) {
					Local_state_query(buffer, context);
					bd.putByteArray("buffer", buffer);
					msg.what = 291;
					msg.obj = bd;
					// Each call builds its own Message, so the handler gets one per packet in
					// stream order. If the handler is null, parsing still runs but nothing is
					// posted.
					if(handler != null) {
						handler.sendMessage(msg);
					}
				} else if(buffer.length > 956) {
					sx = buffer.length - 956;
					surplus = new byte[sx];
					System.arraycopy(buffer, 956, surplus, 0, (buffer.length - 956));
					System.arraycopy(buffer, 0, receiveOne, 0, 956);
					
					bd.putByteArray("buffer", receiveOne);
					
					msg.what = 291;
					msg.obj = bd;
					if(handler != null) {
						handler.sendMessage(msg);
					}
					//递归
					receive_buffer2(surplus, context,handler);
				}
				break;
			case 2:
				receiveOne = new byte[60];
			  	if(lslc == buffer.length) {
			  		Local_switch_lock_change_cotrol(buffer,context);
			  		bd.putByteArray("buffer", buffer);
			  		msg.what = 291;
			  		msg.obj = bd;
			  		if(handler != null) {
			  			handler.sendMessage(msg);
			  		}
			  	} else if(buffer.length > 60) {
			  		sx = buffer.length - 60;
			  		surplus = new byte[sx];
			  		System.arraycopy(buffer, 60, surplus, 0, (buffer.length - 60));
			  		System.arraycopy(buffer, 0, receiveOne, 0, 60);
			  		
			  		bd.putByteArray("buffer", receiveOne);
			  		
			  		msg.what = 291;
					msg.obj = bd;
					if(handler != null) {
						handler.sendMessage(msg);
					}
			  		//递归
			  		receive_buffer2(surplus, context,handler);
			  	}
				break;
			// Any other length, including a remainder that does not start a known packet, ends in
			// a thrown NullPointerException.
			default:
				//未知长度
				throw new NullPointerException();
		}
	}
	
	/**
	 * Same splitting as receive_buffer2, but the length is in bytes 36..37: 996 goes to
	 * Remote_state_query and 100 to Remote_switch_lock_cotrol. Any other length falls through the
	 * switch with nothing done.
	 */
	public static  void receive_buffer3(byte[] buffer,Context context, Handler handler) {
		if(buffer == null || buffer.length < 38) {
			return;
		}
		Message msg = new Message();
		Bundle bd = new Bundle(); 
		//长度
		byte[] bytes = new byte[2];
		int  judgment_index = 0;
		
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = buffer[i+36] ;
		}
		new TDO();
		int lslc = TDO.little_bytesToInt(bytes);
		switch(lslc) {
			case 996:
				judgment_index = 1;
				break;
			case 100:
				judgment_index = 2;
				break;
		}
		byte[] receiveOne = null;
		byte[] surplus = null;
		int sx = 1;
		switch(judgment_index) {
			case 1:
				receiveOne = new byte[996];
				if(lslc == buffer.length) {
					Remote_state_query(buffer,context);
					bd.putByteArray("buffer", buffer);
					msg.what = 291;
					msg.obj = bd;
					if(handler != null) {
						handler.sendMessage(msg);
					}
				} else if(buffer.length > 996) {
					sx = buffer.length - 996;
					surplus = new byte[sx];
					System.arraycopy(buffer, 996, surplus, 0, (buffer.length - 996));
					System.arraycopy(buffer, 0, receiveOne, 0, 996);
					Remote_state_query(receiveOne,context);
					bd.putByteArray("buffer", receiveOne);
					msg.what = 291;
					msg.obj = bd;
					if(handler != null) {
						handler.sendMessage(msg);
					}
					//递归
					receive_buffer3(surplus, context,handler);
				}
				break;
			case 2:
				receiveOne = new byte[100];
			  	if(lslc == buffer.length) {
			  		Remote_switch_lock_cotrol(buffer,context);
			  		bd.putByteArray("buffer", buffer);
			  		msg.what = 291;
			  		msg.obj = bd;
			  		if(handler != null) {
			  			handler.sendMessage(msg);
			  		}
			  	} else if(buffer.length > 100) {
			  		sx = buffer.length - 100;
			  		surplus = new byte[sx];
			  		System.arraycopy(buffer, 100, surplus, 0, (buffer.length - 100));
			  		System.arraycopy(buffer, 0, receiveOne, 0, 100);
			  		Remote_switch_lock_cotrol(receiveOne, context);
			  		bd.putByteArray("buffer", receiveOne);
			  		msg.what = 291;
			  		msg.obj = bd;
			  		if(handler != null) {
			  			handler.sendMessage(msg);
			  		}
			  		//递归
			  		receive_buffer3(surplus, context,handler);
			  	}
				break;
		}
	}
	//当位数1的时候就在前面补0数组
	public static String concat(String l) {
		if(l.length() == 1) {
			return "0"+l;
		}
		return l;
	}
	
	//将一位十六进制字符换算成数值
	public static int formatting(String str) {
		int a = 0;
		for (int i = 0; i < 10; i++) {
			if(str.equals(i+"")) {
				a = i ;
			}
		}
		if(str.equals("a")) {
			a = 10;
		}
		if(str.equals("b")) {
			a = 11;
		}
		if(str.equals("c")) {
			a = 12;
		}
		if(str.equals("d")) {
			a = 13;
		}
		if(str.equals("e")) {
			a = 14;
		}
		if(str.equals("f")) {
			a = 15;
		}
		return a;
	}
}
