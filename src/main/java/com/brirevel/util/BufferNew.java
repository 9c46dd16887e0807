/*
 * Parses binary packets from the remote side and acts on them. getObjectByBytes drops packets
 * shorter than 94 bytes, decodes the fixed header, and only when both fixed marker sequences match
 * does it dispatch on the command byte at offset 42 to the login-reply, read-config, write-config
 * or pushed-message handler. Those handlers decode a TLV list laid out as a count, then every tag,
 * then every length, then the values packed back to back. They store the results in the "phone"
 * SQLite table through SceneHelper and push server, gateway, standby-gateway and session data into
 * the shared CrashApplication. Most of them then answer through application.sendCMD with a command
 * built by TDO, using the MAC from the "loginSp" preferences converted to bytes.
 */
package com.brirevel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calterel.R;
import com.brirevel.network.GetLocalMac;
import com.brirevel.network.Phone;
import com.brirevel.network.SceneHelper;
import com.brirevel.network.TDO;
import com.brirevel.network.WIFIAdmin;
import com.brirevel.service.DownAPKService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * <h1>解析遥控器报文</h1>
 */
public class BufferNew {
	/**
	 * Taken from the activity in the constructor; handlers use it for session state, heartbeat and
	 * login commands, server addresses and sending replies.
	 */
	private CrashApplication application;
	private Activity activity;
	/**
	 * Set by getObjectByBytes to byte 40 as two lowercase hex characters, e.g. 0x0A becomes "0a".
	 */
	private String version;
	/**
	 * Text of the last pushed message; kept in a field so the dialog thread started in issued can
	 * read it after the method returns.
	 */
	private String issuedmarknum;
	private String appName; // 版本名称
	private String appVersion; // 版本
	/**
	 * Decimal version number, high byte * 256 + low byte, sent as the version parameter of the
	 * HTTP download query.
	 */
	private String appVersion1;
	/**
	 * Package size from body bytes 106-109; handed to setTCPdownBagSize and to DownAPKService for
	 * HTTP downloads.
	 */
	private int appSize=0; // 包的大小
	private int appDownload; // 更新方式 0为TCP 1为http
	private String appDownloadHash; // 包哈希值
	private String appDownloadCode; // 包的授权码
	/**
	 * Static, so the last parsed address is shared by every BufferNew instance and read by the
	 * update dialog's TCP path.
	 */
	private static String appDownloadAddress; // 包的下载地址
	/**
	 * Full HTTP download query built by mobileVersionInformation; the update dialog's HTTP path
	 * reads it when the button is pressed, so it must be built before the dialog is shown.
	 */
	private String httploadaddress;
	/**
	 * Re-created and initialised by each handler; any exception from Init is swallowed.
	 */
	private WIFIAdmin wifiAdmin;
	private static boolean interceptFlag = false;
	private int downLoadFileSize;// 下载包大小
	private int fileSize;
	private static Dialog downloadDialog;
	private static ProgressBar pb;
	private static TextView tv;
	long lastClick = 0L;
	protected String DATABASE_PATH = "";

	/**
	 * The activity's application object must be a CrashApplication, otherwise the cast throws
	 * ClassCastException at construction.
	 */
	public BufferNew(Activity activity) {
		this.activity = activity;
		application = (CrashApplication) activity.getApplication();
	}

	/**
	 * Entry point for one received packet. The 94-byte minimum covers the highest header index
	 * read, the local MAC at 88-93. The decoded header values are discarded; only the two marker
	 * checks and byte 42 decide what happens.
	 */
	public void getObjectByBytes(byte[] datas) {
		if (datas == null || datas.length < 94) {
			return;
		}
		new TDO();
		// 错误码
		remoteErrorCode(datas);
		concat(Integer.toHexString(datas[3] & 0xFF));
		// 源地址 MAC
		remoteSourceAddress(datas);
		// 目标地址MAC
		remoteDestinationAddress(datas);
		// 标志串
		Boolean chechCode = checkCode(datas);
		// 整包报长度4B
		remoteAllMessageLength(datas);
		// Byte 40 is masked with 0xFF first so a negative byte such as -1 becomes "ff" rather than
		// a long sign-extended hex string.
		version = concat(Integer.toHexString(datas[40] & 0xFF));
		
		// 安卓帧头
		// 安卓包类型 1B
		localPackageType(datas);
		// 安卓命令字 1B
		localCommandWord(datas);
		// 安卓消息长度
		localMessageLength(datas);
		// 安卓设备类型
		localDeviceType(datas);
		// 安卓校验标志
		Boolean localCheckCode = localCheckCode(datas);
		// mac地址
		localMacAddress(datas);
		// If either marker sequence differs, the packet is ignored without a reply. Masking byte
		// 42 with 0xff makes the comparison unsigned.
		if (chechCode && localCheckCode) {
			switch (datas[42] & 0xff) {
			case 0x52:
				// 登入数据
				phoneLogin(datas);
				break;
			case 0x57:
				// 读手机配置
				redPhone(datas);
				break;
			case 0x58:
				// 写手机配置
				writrPhone(datas);
				break;
			case 0x5B:
				// 信息下发
				issued(datas);
				break;

			// Other command words, such as logout (0x53), heartbeat (0x54) or upgrade notice
			// (0x55), get no handling here.
			default:
				break;
			}
		}

	}

	// 帧头

	private static String remoteErrorCode(byte[] datas) {
		// 返回错误码
		String[] remoteErrorCode = { "没有错误", "数据转发错误", "消息长度错误", "校验码错误",
				"登录服务器地址错误" };
		// Byte 2 values 0 to 4 select a description; any other value returns null.
		byte datas2 = datas[2];
		if (datas2 == 0x00) {
			return remoteErrorCode[0];
		} else if (datas2 == 0x01) {
			return remoteErrorCode[1];
		} else if (datas2 == 0x02) {
			return remoteErrorCode[2];
		} else if (datas2 == 0x03) {
			return remoteErrorCode[3];
		} else if (datas2 == 0x04) {
			return remoteErrorCode[4];
		}
		return null;
	}


	/**
	 * Builds a colon-separated lowercase hex MAC from bytes 4-9, e.g.
	 * {0x0A,0xFF,0x01,0x02,0x03,0x04} gives "0a:ff:01:02:03:04"; concat pads each octet to two
	 * characters.
	 */
	private static String remoteSourceAddress(byte[] datas) {
		// 模块源地址
		String datasByte6 = concat(Integer.toHexString(datas[4] & 0xff));
		String datasByte7 = concat(Integer.toHexString(datas[5] & 0xff));
		String datasByte8 = concat(Integer.toHexString(datas[6] & 0xff));
		String datasByte9 = concat(Integer.toHexString(datas[7] & 0xff));
		String datasByte10 = concat(Integer.toHexString(datas[8] & 0xff));
		String datasByte11 = concat(Integer.toHexString(datas[9] & 0xff));
		if (datasByte6.length() == 1) {
			datasByte6 = 0 + datasByte6;
		}
		String remoteSourceAddress = datasByte6 + ":" + datasByte7 + ":"
				+ datasByte8 + ":" + datasByte9 + ":" + datasByte10 + ":"
				+ datasByte11;
		return remoteSourceAddress;
	}

	/**
	 * Destination MAC is read from bytes 12-17, formatted the same way as the source address;
	 * bytes 10 and 11 are not part of it.
	 */
	private static String remoteDestinationAddress(byte[] datas) {
		// 模块目标地址
		String datasByte12 = concat(Integer.toHexString(datas[12] & 0xff));
		String datasByte13 = concat(Integer.toHexString(datas[13] & 0xff));
		String datasByte14 = concat(Integer.toHexString(datas[14] & 0xff));
		String datasByte15 = concat(Integer.toHexString(datas[15] & 0xff));
		String datasByte16 = concat(Integer.toHexString(datas[16] & 0xff));
		String datasByte17 = concat(Integer.toHexString(datas[17] & 0xff));
		if (datasByte12.length() == 1) {
			datasByte12 = 0 + datasByte12;
		}
		String remoteDestinationAddress = datasByte12 + ":" + datasByte13 + ":"
				+ datasByte14 + ":" + datasByte15 + ":" + datasByte16 + ":"
				+ datasByte17;
		return remoteDestinationAddress;
	}

	/**
	 * Bytes 20-27 must equal the fixed eight-byte marker exactly; any single mismatch returns
	 * false and makes getObjectByBytes drop the packet.
	 */
	private static boolean checkCode(byte[] datas) {
		boolean checkCode = false;
		// 固定0x6C 0x5C 0x5C 0x6C 0x5C 0x6C 0x5C 0x6C
		if ((datas[20] == 0x6C) && (datas[21] == 0x5C) && (datas[22] == 0x5C)
				&& (datas[23] == 0x6C) && (datas[24] == 0x5C)
				&& (datas[25] == 0x6C) && (datas[26] == 0x5C)
				&& (datas[27] == 0x6C)) {
			checkCode = true;
		} else {
			checkCode = false;
		}
		return checkCode;
	}

	/**
	 * The total packet length sits in bytes 36-39 and is decoded by TDO.little_bytesToInt.
	 */
	private static int remoteAllMessageLength(byte[] datas) {
		// 整包长度
		TDO ppb = new TDO();
		byte[] remoteAllMessageLength = new byte[4];
		for (int i = 0; i < remoteAllMessageLength.length; i++) {
			remoteAllMessageLength[i] = datas[36 + i];
		}
		return ppb.little_bytesToInt(remoteAllMessageLength);
	}

	// 安卓报帧头格式

	private static String localPackageType(byte[] datas) {
		// Byte 41 gives the packet type: 1 send, 2 reply, 3 error; any other value returns null.
		byte datas41 = datas[41];
		// 安卓报包类型
		if (datas41 == 0x01) {
			return "发送类型";
		} else if (datas41 == 0x02) {
			return "应答类型";
		} else if (datas41 == 0x03) {
			return "错误类型";
		}
		return null;
	}

	/**
	 * Commands 0x01-0x12 index the 18-entry name table at command - 1, so 0x03 gives index 2,
	 * "读配置信息". Phone commands 0x52-0x58 and 0x5B get their own names, and anything else returns
	 * null.
	 */
	private static String localCommandWord(byte[] datas) {
		String localCommandWord = null;
		// 安卓命令字
		int localCommand = datas[42] & 0xff;
		String[] localCommandWordStr = { "定时开关", "连接命令", "读配置信息",
				"写配置信息", "设置登录密码", "绑定手机mac地址", "设置和查询时间", "恢复出厂设置", "设备发现",
				"启动更新智能插座程序", "设置蓝色LED的开关状态", "设置服务器地址", "获取版本号", "自动化测试结束指令",
				"设置计量系数和校准器模式", "设置权限", "开关", "查询功率" };
		// The exclusive bounds keep command - 1 within indices 0 to 17 of the table.
		if (localCommand > 0x00 && localCommand < 0x13 ) {
			for (int i = 0; i < 18; i++) {
				localCommandWord = localCommandWordStr[localCommand - 1];
			}
		}
		// 手机调用命令字
		if (localCommand > 0x51 && localCommand < 0x59 || localCommand == 0x5b) {
			if (localCommand == 0x52) {
				// 手机登录服务器
				localCommandWord = "手机登录服务器";
			} else if (localCommand == 0x53) {
				// 手机登出服务器
				localCommandWord = "手机登出服务器";
			} else if (localCommand == 0x54) {
				// 手机心跳
				localCommandWord = "手机心跳";
			} else if (localCommand == 0x55) {
				// 手机升级通知
				localCommandWord = "手机升级通知";
			} else if (localCommand == 0x56) {
				// 手机获取版本信息
				localCommandWord = "手机获取版本信息";
			} else if (localCommand == 0x57) {
				// 读取手机配置指令
				localCommandWord = "读取手机配置指令";
			} else if (localCommand == 0x58) {
				// 写入手机配置指令
				localCommandWord = "写入手机配置指令";
			} else if (localCommand == 0x5b) {
				// 服务器信息下发
				localCommandWord = "服务器信息下发";
			}
		}
		return localCommandWord;
	}

	/**
	 * Android message length, two bytes at 44-45.
	 */
	private static int localMessageLength(byte[] datas) {
		// 安卓消息长度
		TDO ppb = new TDO();
		byte[] localMessageLength = new byte[2];
		for (int i = 0; i < localMessageLength.length; i++) {
			localMessageLength[i] = datas[44 + i];
		}
		return ppb.little_bytesToInt(localMessageLength);
	}

	/**
	 * Device type, two bytes at 46-47, mapped to a name; unmatched values give "其他设备".
	 */
	private static String localDeviceType(byte[] datas) {
		// 安卓设备类型
		TDO ppb = new TDO();
		byte[] localDeviceType = new byte[2];
		for (int i = 0; i < localDeviceType.length; i++) {
			localDeviceType[i] = datas[46 + i];
		}
		int a = ppb.little_bytesToInt(localDeviceType);
		if (a == 0x0000) {
			return "插座";
		} else if (a == 0x0001) {
			return "窗帘";
		} else if (a == 0x0002) {
			return "微波炉";
		} else if (a == 0x0003) {
			return "电饭煲";
		} else if (a == 0x0004) {
			return "机械型电热水器";
		} else if (a == 0x0005) {
			return "智能型电热水器";
		} else if (a == 0x0006) {
			return "蘑菇灯";
		} else if (a == 0x0006) {
			return "世博创开关面板";
		} else {
			return "其他设备";
		}
	}

	/**
	 * Second marker, bytes 52-55; getObjectByBytes requires this check and checkCode to both pass
	 * before dispatching.
	 */
	private static boolean localCheckCode(byte[] datas) {
		boolean checkCode = false;
		// 安卓校验码 5C 6C 5C 6C
		if ((datas[52] == 0x5C) && (datas[53] == 0x6C) && (datas[54] == 0x5C)
				&& (datas[55] == 0x6C)) {
			checkCode = true;
		}
		return checkCode;
	}

	/**
	 * Local MAC from bytes 88-93, the highest header indices read, which is where the 94-byte
	 * minimum comes from.
	 */
	private static String localMacAddress(byte[] datas) {
		// 安卓MAC地址
		String datasByte88 = concat(Integer.toHexString(datas[88] & 0xff));
		String datasByte89 = concat(Integer.toHexString(datas[89] & 0xff));
		String datasByte90 = concat(Integer.toHexString(datas[90] & 0xff));
		String datasByte91 = concat(Integer.toHexString(datas[91] & 0xff));
		String datasByte92 = concat(Integer.toHexString(datas[92] & 0xff));
		String datasByte93 = concat(Integer.toHexString(datas[93] & 0xff));
		if (datasByte88.length() == 1) {
			datasByte88 = 0 + datasByte88;
		}
		String localMacAddress = datasByte88 + ":" + datasByte89 + ":"
				+ datasByte90 + ":" + datasByte91 + ":" + datasByte92 + ":"
				+ datasByte93;
		return localMacAddress;
	}

	/**
	 * <p>
	 * 解析手机登录服务器应答
	 * </p>
	 */
	private void phoneLogin(byte[] datas) {
		// 登入数据
		TDO ppb = new TDO();
		// The login reply body starts at 96: session id 96-103, UID 104-111, heartbeat maximum
		// 112-119 and TLV count 120-121, 26 bytes in all, checked before any of them is read.
		if (!inBounds(datas, 96, 26)) {
			return;
		}

		byte[] sessionId = new byte[8];
		byte[] UID = new byte[8];
		byte[] heartMax = new byte[8];
		byte[] TLVNumber = new byte[2];
		for (int i = 0; i < sessionId.length; i++) {
			sessionId[i] = datas[96 + i];
		}
		for (int i = 0; i < UID.length; i++) {
			UID[i] = datas[104 + i];
		}
		for (int i = 0; i < heartMax.length; i++) {
			heartMax[i] = datas[112 + i];
		}
		for (int i = 0; i < TLVNumber.length; i++) {
			TLVNumber[i] = datas[120 + i];
		}

		// The 8-byte session id and UID are converted to Long by TDO.byteToLong; the session id
		// later drives the heartbeat and version commands.
		Long sessionIdHex = ppb.byteToLong(sessionId);
		Long UIDHex = ppb.byteToLong(UID);
		Long heartMaxHex = ppb.byteToLong(heartMax);

		List<Integer> TList = new ArrayList<Integer>();
		TList = new ArrayList<Integer>();
		List<Integer> LList = new ArrayList<Integer>();
		List<String> VList = new ArrayList<String>();
		// With count N, tags start at 122, lengths at 122+2N and values at 122+4N. The check
		// covers both 2-byte tables (4N bytes); for N=2, tags are 122-125, lengths 126-129 and the
		// first value starts at 130.
		int TLVNumberHex = ppb.little_bytesToInt(TLVNumber);
		if (TLVNumberHex > 0 && !inBounds(datas, 122, TLVNumberHex * 4)) {
			return;
		}
		// Index of the entry whose tag is 260 (0x0104). It stays 0 when the tag is absent, which
		// is why the value decoder also requires TList.contains(0x0104). With duplicate tags the
		// last index wins.
		int UIDFlag = 0;
		if (TLVNumberHex != 0) {
			// 获得tlv 的号码
			for (int i = 0; i < TLVNumberHex; i++) {
				byte[] TTemp = new byte[2];

				for (int j = 0; j < TTemp.length; j++) {
					TTemp[j] = datas[122 + j + i * 2];
				}
				int TNumber = ppb.little_bytesToInt(TTemp);
				if("260".equals(Integer.toString(TNumber))) {
					UIDFlag = i;
				}
				TList.add(TNumber);

			}
			// 获得tlv 的长度length
			for (int i = 0; i < TLVNumberHex; i++) {
				byte[] TTemp = new byte[2];

				for (int j = 0; j < TTemp.length; j++) {
					TTemp[j] = datas[122 + j + TLVNumberHex * 2 + i * 2];
				}
				int LNumber = ppb.little_bytesToInt(TTemp);
				LList.add(LNumber);

			}

			// temp is the sum of earlier value lengths, so value i starts at 122+4N+temp. For N=2
			// with lengths 4 and 9, value 0 occupies 130-133 and value 1 occupies 134-142.
			int temp = 0;
			for (int i = 0; i < TLVNumberHex; i++) {
				// Each value is bounds-checked before copying; a length running past the packet
				// ends the whole login handling with nothing stored and nothing sent.
				if (!inBounds(datas, 122 + TLVNumberHex * 4 + temp, LList.get(i))) {
					return;
				}
				byte[] Vtemp = new byte[LList.get(i)];
				// 获得value 值
				for (int j = 0; j < LList.get(i); j++) {
					if (i == 0) {

						Vtemp[j] = datas[122 + TLVNumberHex * 2
								+ TLVNumberHex * 2 + j];
					} else if (i > 0) {
						Vtemp[j] = datas[122 + TLVNumberHex * 2
								+ TLVNumberHex * 2 + temp + j];
					}

				}
			
				temp = temp + LList.get(i);
				String Vname = null ;
				// Tag 0x0104, and any value longer than 7 bytes, is decoded as UTF-8 text. Values
				// of 7 bytes or fewer become the decimal string of little_bytesToInt, e.g. a port,
				// which the code later reads back with Integer.parseInt.
				if (TList.contains(0x0104) && i==UIDFlag) {
					  try {
						Vname = new String(Vtemp,"utf-8");
						// new String(new byte[1]) is the single NUL character, so the text is cut
						// at the first NUL. A value made only of NULs splits into an empty array,
						// and Vname then keeps the whole NUL-filled string.
						String[] Vnames = Vname.split(new String(new byte[1],"utf-8"));
						if(Vnames.length >0){
							Vname = Vnames[0];
						}
					} catch (UnsupportedEncodingException e) {
					}
				}else if (LList.get(i) > 7) {
					try {
						Vname = new String(Vtemp, "utf-8");
						String[] Vnames = Vname.split(new String(new byte[1],"utf-8"));
						if(Vnames.length >0){
							Vname = Vnames[0];
						}
					} catch (UnsupportedEncodingException e) {
					}
				} else {
					Vname = Integer.toString(ppb.little_bytesToInt(Vtemp));
				}
				VList.add(Vname);

			}

		}
		// Map from tag to decoded value; if a tag repeats, the later value overwrites the earlier
		// one.
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		if (TList.size() > 0) {
			for (int i = 0; i < TList.size(); i++) {
				map.put(TList.get(i), VList.get(i));
			}
		}
		
		try {
			wifiAdmin = new WIFIAdmin(application);
			wifiAdmin.Init();
		} catch (Exception e) {

		}
		// A missing preference gives "1". Both "1" and the all-zero MAC string trigger
		// GetLocalMac.getLocalMacAddressFromIp, which may itself return null; getMacByte turns
		// null into six zero bytes.
		SharedPreferences sp = activity.getSharedPreferences("loginSp",
				Activity.MODE_PRIVATE);
		String macString = sp.getString("mac", "1");
		if ("00:00:00:00:00:00".equals(macString) || null == macString
				|| "1".equals(macString)) {
			macString = GetLocalMac.getLocalMacAddressFromIp(activity);
		}
		System.out.println("phonemac" + macString);
		// The first stored Phone row decides the path: an empty table inserts a new row built from
		// the reply, otherwise only changed columns are updated.
		ArrayList<Phone> list = Phone.selectAll(activity);
		Phone phone = new Phone();
		if (list.size() > 0) {
			phone = list.get(0);
		}
		SceneHelper scene = new SceneHelper(activity);
		SQLiteDatabase db = scene.getWritableDatabase();
		ContentValues values = new ContentValues();
		// First-login path: every tag present in the reply is copied into a new "phone" row.
		if (list.size() <= 0) {

			if (null != sessionIdHex) {
				application.setSessionId(sessionIdHex);
				application.setHeartCMD(ppb.getHeart_CMD_2_0(sessionIdHex,
						getMacByte(macString)));
			}
			// The UID is stored as a Long column.
			values.put("uid", UIDHex);

			// Tags 0x0201-0x0203 map to the gateway ip, port and type, and 0x0301-0x0303 to the
			// standby gateway. Numeric values go through Integer.parseInt, so a text value here
			// throws NumberFormatException before the insert.
			if (map.containsKey(0x0201)) {
				values.put("gatewaySevice_ip", map.get(0x0201));
			}

			if (map.containsKey(0x0202)) {
				values.put("gatewaySevice_port",
						Integer.parseInt(map.get(0x0202)));
			}

			if (map.containsKey(0x0203)) {

				values.put("gatewaySevice_communicationType",
						Integer.parseInt(map.get(0x0203)));
			}
			if (map.containsKey(0x0301)) {
				values.put("standbyGatewaySevice_ip", map.get(0x0301));
			}

			if (map.containsKey(0x0302)) {
				values.put("standbyGatewaySevice_port",
						Integer.parseInt(map.get(0x0302)));
			}

			if (map.containsKey(0x0303)) {

				values.put("standbyGatewaySevice_communicationType",
						Integer.parseInt(map.get(0x0303)));
			}
			// Set when the pushed server IP or port differs from the stored Phone values, or when
			// that tag is missing from the reply.
			boolean bool = false;
			boolean pb = false;
			if (map.containsKey(0x0401)) {
				if (phone.getSevice() != null
						&& phone.getSevice().getIp() != null) {
					if (!phone.getSevice()
							.getIp()
							.equals(getIpString(intToByte(
									Integer.parseInt(map.get(0x0401)), 4)))) {
						bool = true;
					}

				}
				values.put("sevice_ip",
						getIpString(intToByte(Integer.parseInt(map.get(0x0401)), 4)));
			} else {
				// 未下发IP时按已变化处理
				bool = true;
			}
			if (map.containsKey(0x0402)) {

				if (phone.getSevice() != null && phone.getSevice().getPort() != 0) {
					if (phone.getSevice().getPort() != Integer.parseInt(map
							.get(0x0402))) {
						pb = true;
					}

				}
				values.put("sevice_port",
						Integer.parseInt(map.get(0x0402)));
			} else {
				// 未下发端口时按已变化处理
				pb = true;
			}

			if (map.containsKey(0x0403)) {

				values.put("sevice_communicationType",
						Integer.parseInt(map.get(0x0403)));
			}

			// Heartbeat period (0x0404) is stored as text and applied with setDelay(parseDouble);
			// timeout (0x0405) with setTimeout(parseLong). A malformed value throws before the
			// insert.
			if (map.containsKey(0x0404)) {
				values.put("heartRound", map.get(0x0404));
				application.setDelay(Double.parseDouble(map.get(0x0404)));
			}
			if (map.containsKey(0x0405)) {
				values.put("timeout", map.get(0x0405));
				application.setTimeout(Long.parseLong(map.get(0x0405)));
			}
			// The insert runs before the application setters below, and the database is closed
			// straight after it.
			db.insert("phone", null, values);
			db.close();
			// The login command is built with session 0 and the Phone read before the insert,
			// which is a fresh Phone when the table was empty.
			application.setLoginCMD(new TDO().getLogin_CMD2_0(0L, activity, phone,
					0));
			if (null != sessionIdHex) {
				application.setSessionId(sessionIdHex);
				application.setHeartCMD(ppb.getHeart_CMD_2_0(sessionIdHex,
						getMacByte(macString)));
			}
			if (map.get(0x0401) != null && map.get(0x0402) != null) {
				application.setSeviceIpAndPort(getIpString(bigIntToByte(Integer
						.parseInt(map.get(0x0401)), 4)), Integer.parseInt(map
						.get(0x0402)));
			}

			// Gateway and standby gateway addresses are applied only when both ip and port tags
			// are present and the port parses to a non-zero value.
			if (map.get(0x0201) != null && map.get(0x0202) != null) {
				if (Integer.parseInt(map.get(0x0202)) != 0) {
						application.setGatewayIpAndPort(map.get(0x0201),
								Integer.parseInt(map.get(0x0202)));

				}

			}

			if (map.get(0x0301) != null && map.get(0x0302) != null) {
				if (Integer.parseInt(map.get(0x0302)) != 0) {

					if (Integer.parseInt(map.get(0x0302)) != 0) {

						application.setStandbyGatewayIpAndPort(map.get(0x0301),
								Integer.parseInt(map.get(0x0302)));
					}
				}

			}
		} else {

			// Existing-row path. When both IP and port tags are present, the application is
			// updated if either differs; when only one is present, the other part is taken from
			// the stored Phone.
			if (map.get(0x0401) != null && map.get(0x0402) != null) {
				if (!phone.getSevice().getIp().equals(map.get(0x0401))
						|| !Integer.toString(phone.getSevice().getPort())
								.equals(map.get(0x0402))) {
					application.setSeviceIpAndPort(getIpString(bigIntToByte(Integer
							.parseInt(map.get(0x0401)), 4)), Integer.parseInt(map
							.get(0x0402)));
				}

			} else {
				if (map.get(0x0401) != null) {
					if (!phone.getSevice().getIp().equals(map.get(0x0401))) {
						application.setSeviceIpAndPort(getIpString(bigIntToByte(Integer
								.parseInt(map.get(0x0401)), 4)), phone.getSevice()
								.getPort());
					}
				}
				if (map.get(0x0402) != null) {
					if (!Integer.toString(phone.getSevice().getPort())
							.equals(map.get(0x0402))) {
						application.setSeviceIpAndPort(phone.getSevice().getIp(),
								Integer.parseInt(map.get(0x0402)));
					}

				}
			}

			if (map.get(0x0201) != null && map.get(0x0202) != null) {
				if (!phone.getGatewaySevice().getIp()
						.equals(map.get(0x0201))
						|| !Integer.toString(
								phone.getGatewaySevice().getPort()).equals(
								map.get(0x0202))) {

					application.setGatewayIpAndPort(map.get(0x0201),
							Integer.parseInt(map.get(0x0202)));
				}

			} else {

				if (map.get(0x0201) != null) {

					if (!phone.getGatewaySevice().getIp()
							.equals(map.get(0x0201))) {

						application.setGatewayIpAndPort(map.get(0x0201), phone
								.getGatewaySevice().getPort());

					}
				}
				if (map.get(0x0202) != null) {
					if (!Integer.toString(
							phone.getGatewaySevice().getPort()).equals(
							map.get(0x0202))) {

						application.setGatewayIpAndPort(phone
								.getGatewaySevice().getIp(), Integer.parseInt(map
								.get(0x0202)));

					}
				}
			}

			if (map.get(0x0301) != null && map.get(0x0302) != null) {
				if (!phone.getStandbyGatewaySevice().getIp()
						.equals(map.get(0x0301))
						|| !Integer.toString(
								phone.getStandbyGatewaySevice().getPort())
								.equals(map.get(0x0302))) {
					application.setStandbyGatewayIpAndPort(map.get(0x0301),
							Integer.parseInt(map.get(0x0302)));
				}

			} else {

				if (map.get(0x0301) != null) {

					if (!phone.getStandbyGatewaySevice().getIp()
							.equals(map.get(0x0301))) {

						application.setStandbyGatewayIpAndPort(map.get(0x0301),
								phone.getStandbyGatewaySevice().getPort());
					}
				}
				if (map.get(0x0302) != null) {
					if (!Integer.toString(
							phone.getStandbyGatewaySevice().getPort()).equals(
							map.get(0x0302))) {
						application.setStandbyGatewayIpAndPort(phone
								.getStandbyGatewaySevice().getIp(),
								Integer.parseInt(map.get(0x0302)));

					}

				}
			}

			if (null != sessionIdHex) {
				if (!Long.toString(application.getSessionId()).equals(
						sessionIdHex)) {
					application.setSessionId(sessionIdHex);
					application.setHeartCMD(ppb.getHeart_CMD_2_0(sessionIdHex,
							getMacByte(macString)));
				}

			}

			// The UID is always written; the other columns are added only when their tag is
			// present and differs from the stored row.
			values.put("uid", UIDHex);

			if (map.get(0x0201) != null && !phone.getGatewaySevice().getIp()
					.equals(map.get(0x0201))) {
				values.put("gatewaySevice_ip", map.get(0x0201));
			}

			if (map.get(0x0202) != null && !Integer.toString(phone.getGatewaySevice().getPort()).equals(
					map.get(0x0202))) {
				values.put("gatewaySevice_port",
						Integer.parseInt(map.get(0x0202)));
			}

			if (map.get(0x0203) != null && !Integer.toString(
					phone.getGatewaySevice().getCommunicationType()).equals(
					map.get(0x0203))) {
				values.put("gatewaySevice_communicationType",
						Integer.parseInt(map.get(0x0203)));
			}
			if (map.get(0x0301) != null && !phone.getStandbyGatewaySevice().getIp()
					.equals(map.get(0x0301))) {
				values.put("standbyGatewaySevice_ip", map.get(0x0301));
			}

			if (map.get(0x0302) != null && !Integer.toString(phone.getStandbyGatewaySevice().getPort())
					.equals(map.get(0x0302))) {
				values.put("standbyGatewaySevice_port",
						Integer.parseInt(map.get(0x0302)));
			}

			if (map.get(0x0303) != null && !Integer.toString(
					phone.getStandbyGatewaySevice().getCommunicationType())
					.equals(map.get(0x0303))) {
				values.put("standbyGatewaySevice_communicationType",
						Integer.parseInt(map.get(0x0303)));
			}

			if (map.get(0x0401) != null && !phone.getSevice().getIp()
					.equals(getIpString(bigIntToByte(Integer.parseInt(map.get(0x0401)),4)))) {
				values.put("sevice_ip", getIpString(bigIntToByte(Integer.parseInt(map.get(0x0401)),4)));
			}

			// Unlike the checks above, this one and the next three have no null guard: when tag
			// 0x0402 to 0x0405 is absent, map.get returns null, equals is false, and the column is
			// set to null.
			if (!Integer.toString(phone.getSevice().getPort()).equals(
					map.get(0x0402))) {
				values.put("sevice_port", map.get(0x0402));
			}

			if (!Integer.toString(phone.getSevice().getCommunicationType())
					.equals(map.get(0x0403))) {
				values.put("sevice_communicationType", map.get(0x0403));
			}

			if (!Double.toString(phone.getHeartRound()).equals(
					map.get(0x0404))) {
				values.put("heartRound", map.get(0x0404));
			}

			if (!Double.toString(phone.getTimeout()).equals(map.get(0x0405))) {
				values.put("timeout", map.get(0x0405));
			}

			// The where clause 1=1 updates every row in the "phone" table with the collected
			// changes.
			if (values.size() > 0) {
				db.update("phone", values, "1=1", null);
			}
			db.close();
			
		}
		// Both paths end by sending a heartbeat and then the app-version query built from the
		// session id, stored Phone and MAC bytes; only encoding and missing-resource errors from
		// building it are caught.
		application.sendHeart();
		try {
			
			Log.e("Buffernew/获取版本信息!!!!!!!!!!!!!!!!!!!!!!!!!", "发送查询!!!!!!!!!!!!!!!");
			System.out.println("" +Arrays.toString(getMacByte(macString)));
			application.sendCMD(ppb.getService_App_Version_CDM_2_0(
				
					sessionIdHex, activity, phone, getMacByte(macString)));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Time of the last version-info parse; a new parse within 10 seconds of it does not start
	 * another dialog thread.
	 */
	long apksystemttime = 0L;

	/**
	 * <p>
	 * 解析手机信息
	 * </p>
	 */
	private void mobileVersionInformation(byte[] datas) {
		// Body layout at 96: name 8 bytes, version 104-105, size 106-109, download mode 110-111,
		// address length 112-113, auth code 114-145, hash 146-161, second length 162-163. The
		// 68-byte check covers them all, and the address follows at 164.
		Log.i("BufferNew/手机版本信息", "获取手机版本信息");
		TDO ppb = new TDO();
		if (!inBounds(datas, 96, 68)) {
			return;
		}
		// Fields are reset only after the length check, so a too-short packet keeps the previous
		// values, while a later failed bounds check leaves them reset.
		appName = "";

		appVersion = null;
		appSize = 0;
		appDownload = 0;
		appDownloadCode = "";
		appDownloadHash = "";
		appDownloadAddress = "";

		// These locals share names with the fields; the fields are reached through this. or
		// BufferNew. below.
		byte[] appName = new byte[8]; // 名字
		byte[] appVersion = new byte[2]; // 版本
		byte[] appSize = new byte[4]; // 包的大小
		byte[] appDownload = new byte[2]; // 更新方式
		byte[] downloadFileSize = new byte[2]; // 下载地址长度
		byte[] downloadCode = new byte[32]; // 包的授权码
		byte[] appHash = new byte[16]; // 包的哈希值
		byte[] appDownloadAddressSize = new byte[2];
		for (int i = 0; i < appName.length; i++) {
			appName[i] = datas[96 + i];
		}
		for (int i = 0; i < appVersion.length; i++) {
			appVersion[i] = datas[104 + i];
		}
		for (int i = 0; i < appSize.length; i++) {
			appSize[i] = datas[106 + i];
		}
		for (int i = 0; i < appDownload.length; i++) {
			appDownload[i] = datas[110 + i];
		}
		for (int i = 0; i < downloadFileSize.length; i++) {
			downloadFileSize[i] = datas[112 + i];
		}
		for (int i = 0; i < downloadCode.length; i++) {
			downloadCode[i] = datas[114 + i];
		}
		for (int i = 0; i < appHash.length; i++) {
			appHash[i] = datas[146 + i];
		}
		for (int i = 0; i < appDownloadAddressSize.length; i++) {
			appDownloadAddressSize[i] = datas[162 + i];
		}

		try {
			this.appName = new String(appName, "utf-8");

		} catch (Exception e) {
		}

		// Header bytes 48-51 supply the value echoed in the acknowledgment sent for command 0x55.
		byte[] appSizeTemp = new byte[4];
		for (int i = 0; i < appSizeTemp.length; i++) {
			appSizeTemp[i] = datas[48 + i];
		}
		int apkSize = ppb.little_bytesToInt(appSizeTemp);

		// Version string is "high.low": byte 104 = 3 and byte 105 = 1 give "1.3", and appVersion1
		// becomes 1*256+3 = "259". A high byte of 128 or more makes 32768 or more, which
		// Short.valueOf rejects with NumberFormatException.
		this.appVersion = (datas[105] & 0xff) + "." + (datas[104] & 0xff); // 获取版本信息

		// 版本号数值：高字节 * 256 + 低字节
		appVersion1 = String.valueOf(Short.valueOf(String.valueOf((datas[105] & 0xff) * 256)).shortValue()
				+ Short.valueOf(String.valueOf(datas[104] & 0xff)).shortValue());

		// Size and download mode (1 selects HTTP in the update dialog, anything else TCP) are
		// decoded by TDO.little_bytesToInt.
		this.appSize = ppb.little_bytesToInt(appSize); // 获取包的大小
		this.appDownload = ppb.little_bytesToInt(appDownload); // 获取更新方式
		int downloadFileSizeHex = ppb.little_bytesToInt(downloadFileSize);

		try {
			appDownloadCode = new String(downloadCode, "utf-8");
			appDownloadHash = new String(appHash, "utf-8");
		} catch (Exception e) {
		}

		// ttt is the second length field. The address occupies 164 onward for downloadFileSizeHex
		// bytes and the second block follows it; either range running past the packet ends
		// parsing.
		int ttt = ppb.little_bytesToInt(appDownloadAddressSize);
		if (!inBounds(datas, 164, downloadFileSizeHex)
				|| !inBounds(datas, 164 + downloadFileSizeHex, ttt)) {
			return;
		}
		byte[] appDownloadAddress = new byte[downloadFileSizeHex];
		for (int i = 0; i < appDownloadAddress.length; i++) {
			appDownloadAddress[i] = datas[164 + i];
		}
		try {
			BufferNew.appDownloadAddress = new String(appDownloadAddress, "utf-8");
		} catch (Exception e) {
		}

		byte[] a1 = new byte[ttt];
		for (int i = 0; i < a1.length; i++) {
			a1[i] = datas[164 + downloadFileSizeHex + i];
		}
		try {
			String str = new String(a1, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		String versionName = null;
		int versionCode = 0;

		// versionName is the installed app's version name. If the package lookup fails it stays
		// null, and the later versionName.equals call throws NullPointerException.
		try {
			PackageInfo packageInfo = application.getPackageManager()
					.getPackageInfo(application.getPackageName(), 0);
			versionName = packageInfo.versionName;// 得到版本信息
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			wifiAdmin = new WIFIAdmin(application);
			wifiAdmin.Init();
		} catch (Exception e) {
		}
		SharedPreferences sp = activity.getSharedPreferences("loginSp",
				Activity.MODE_PRIVATE);
		// Here the MAC defaults to the all-zero string and no IP-based fallback is tried.
		final String macString = sp.getString("mac", "00:00:00:00:00:00");

		String macs = macString.replace(":", "-");

		String string = macString.replace(":", "");
		// The query carries firmType=2, the name, the decimal version appVersion1, the auth code
		// and the MAC with its colons removed.
		httploadaddress = BufferNew.appDownloadAddress + "?firmType=2&firmKey="
				+ this.appName + "&version=" + this.appVersion1 + "&authCode="
				+ this.appDownloadCode + "&mac=" + string;
		application.setTCPdownBagSize(this.appSize);
		// Only the upgrade-notification command 0x55 gets an acknowledgment here, carrying apkSize
		// from header bytes 48-51.
		if (datas[42] == 0x55) {
			application.sendCMD(ppb.getNull_CMD2_0(
					application.getSessionId(), datas[42],
					getMacByte(macString), apkSize));
		}

		
		// The installed version name is compared with the parsed "high.low" text. When they differ
		// and at least 10 seconds have passed, any progress dialog is dismissed and a Looper
		// thread shows the update dialog. The raw two-byte version array is passed on for the TCP
		// request.
		if (!versionName.equals(this.appVersion)) {
			// 时间间隔
			if (System.currentTimeMillis() - apksystemttime > 10000) {
				if (application.getProgressAlertDialog() != null) {
					application.getProgressAlertDialog().dismiss();
				}
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						getUpdateVersion(BufferNew.this.appVersion, appDownloadHash,
								BufferNew.this.appDownload, appDownloadCode,
								BufferNew.this.appName, macString,
								BufferNew.appDownloadAddress,
								appVersion);
						Looper.loop();
					}
				}).start();
			}
		} else if (versionName.equals(this.appVersion)) {
			// When the versions match, the same 10-second rule only dismisses the progress dialog.
			if (System.currentTimeMillis() - apksystemttime > 10000) {
				if (application.getProgressAlertDialog() != null) {
					application.getProgressAlertDialog().dismiss();
				}
				
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						
						Looper.loop();
					}
				}).start();
			}
			
		}
		// Updated on every parse that gets this far, whether or not a dialog was started.
		apksystemttime = System.currentTimeMillis();
	}

	private void phoneUpgradeNotification(byte[] datas) {
	}

	/**
	 * <p>
	 * 解析读手机配置信息
	 * </p>
	 */
	private void redPhone(byte[] datas) {
		// Only the 2-byte count at 96 is used. It is passed to get0x57_CMD2_0 with the session id,
		// MAC bytes and stored Phone, and TDO builds the configuration reply from those.
		TDO ppb = new TDO();
		if (!inBounds(datas, 96, 2)) {
			return;
		}
		// Copies everything from offset 96 to the end; the inBounds check guarantees at least the
		// two count bytes.
		byte[] phoneConfiguration = new byte[datas.length - 96];
		byte[] TLVNumber = new byte[2];

		System.arraycopy(datas, 96, phoneConfiguration, 0, datas.length - 96);
		List<Integer> TList = new ArrayList<Integer>();

		for (int i = 0; i < TLVNumber.length; i++) {
			TLVNumber[i] = phoneConfiguration[i];
		}

		int TLVNumberHex = ppb.little_bytesToInt(TLVNumber);

		Phone phone = new Phone();
		ArrayList<Phone> list = Phone.selectAll(activity);
		if (list.size() > 0) {
			phone = list.get(0);
		}
		
		try {
			wifiAdmin = new WIFIAdmin(application);
			wifiAdmin.Init();
		} catch (Exception e) {

		}
		SharedPreferences sp = activity.getSharedPreferences("loginSp",
				Activity.MODE_PRIVATE);
		// Same MAC resolution as the login handler; unlike the other handlers the command is sent
		// even if the fallback returns null, and then six zero MAC bytes go out.
		String macString = sp.getString("mac", "1");
		if ("00:00:00:00:00:00".equals(macString) || null == macString
				|| "1".equals(macString)) {
			macString = GetLocalMac.getLocalMacAddressFromIp(activity);
		}
		application.sendCMD(ppb.get0x57_CMD2_0(
				application.getSessionId(), TLVNumberHex, getMacByte(macString),
				activity, phone));
		
	}

	/**
	 * <p>
	 * 解析读手机配置信息
	 * </p>
	 */
	private static HashMap<String, String> redPhoneConfigurationInformation(
			byte[] datas) {
		// Returns a map from tag names (via phoneParameters) to raw UTF-8 values, or an empty map
		// when any bound check fails.
		TDO ppb = new TDO();
		if (!inBounds(datas, 96, 2)) {
			return new HashMap<String, String>();
		}
		byte[] TLVNumber = new byte[2];
		for (int i = 0; i < TLVNumber.length; i++) {
			TLVNumber[i] = datas[96 + i];
		}
		
		List<String> TList = new ArrayList<String>();
		List<Integer> LList = new ArrayList<Integer>();
		List<String> VList = new ArrayList<String>();
		int TLVNumberHex = ppb.little_bytesToInt(TLVNumber);
		// For a single entry, the tag is at 98-99, the length at 100-101 and the value starts at
		// 102.
		if (TLVNumberHex > 0 && !inBounds(datas, 98, TLVNumberHex * 2 + 2)) {
			return new HashMap<String, String>();
		}
		if (TLVNumberHex != 0) {
			// 获得tlv 的号码
			for (int i = 0; i < TLVNumberHex; i++) {
				byte[] TTemp = new byte[2];
				for (int j = 0; j < TTemp.length; j++) {
					TTemp[j] = datas[98 + j + i * 2];
				}
				int TNumber = ppb.little_bytesToInt(TTemp);
				// Tags outside phoneParameters' ranges give a null name. HashMap accepts one null
				// key, so values with unknown tags overwrite each other.
				String ts = phoneParameters(TNumber);
				TList.add(ts);

			}
			// 获得tlv 的长度length
			for (int i = 0; i < TLVNumberHex; i++) {
				byte[] TTemp = new byte[2];

				for (int j = 0; j < TTemp.length; j++) {
					TTemp[j] = datas[100 + j + i * 2];
				}
				int LNumber = ppb.little_bytesToInt(TTemp);
				LList.add(LNumber);

			}

			for (int i = 0; i < TLVNumberHex; i++) {
				if (!inBounds(datas, i == 0 ? 102 : 102 + LList.get(i),
						LList.get(i))) {
					return new HashMap<String, String>();
				}
				byte[] Vtemp = new byte[LList.get(i)];
				// 获得value 值
				for (int j = 0; j < LList.get(i); j++) {
					if (i == 0) {
						Vtemp[j] = datas[102 + j];
					} else if (i > 0) {
						Vtemp[j] = datas[102 + LList.get(i) + j];
					}
				}
				String Vname = null;
				try {
					Vname = new String(Vtemp, "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
				VList.add(Vname);

			}

		}
		// Values are not cut at NUL here, unlike the write-config and login handlers.
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < TList.size(); i++) {
			map.put(TList.get(i), VList.get(i));
		}
		return map;
	}

	/**
	 * <p>
	 * 解析写手机配置信息
	 * </p>
	 */
	private void writrPhone(byte[] datas) {
		// Uses the same TLV layout as the login reply, shifted to start at 96: count at 96, N tags
		// from 98, N lengths from 98+2N, values from 98+4N. For N=3, tags are 98-103, lengths
		// 104-109 and values start at 110.
		TDO ppb = new TDO();
		if (!inBounds(datas, 96, 2)) {
			return;
		}
		byte[] TLVNumber = new byte[2];
		for (int i = 0; i < TLVNumber.length; i++) {
			TLVNumber[i] = datas[96 + i];
		}
		List<Integer> TList = new ArrayList<Integer>();
		List<Integer> LList = new ArrayList<Integer>();
		List<String> VList = new ArrayList<String>();
		int TLVNumberHex = ppb.little_bytesToInt(TLVNumber);
		// The check covers only the tag and length tables; each value is checked separately below.
		if (TLVNumberHex > 0 && !inBounds(datas, 98, TLVNumberHex * 4)) {
			return;
		}
		// Indices of tag 260 (0x0104) and tag 267 (0x010B). Both default to 0, so the decoder also
		// checks TList.contains before using them.
		int m = 0;
		int t = 0;
		if (TLVNumberHex != 0) {
			// 获得tlv 的号码
			for (int i = 0; i < TLVNumberHex; i++) {
				byte[] TTemp = new byte[2];
				for (int j = 0; j < TTemp.length; j++) {
					TTemp[j] = datas[98 + j + i * 2];
				}
				int TNumber = ppb.little_bytesToInt(TTemp);

				if ("260".equals(Integer.toString(TNumber))) {
					m = i;
				}
				
				if ("267".equals(Integer.toString(TNumber))) {
					t = i;
				}
				TList.add(TNumber);

			}
			// 获得tlv 的长度length
			for (int i = 0; i < TLVNumberHex; i++) {
				byte[] TTemp = new byte[2];

				for (int j = 0; j < TTemp.length; j++) {
					TTemp[j] = datas[98 + j + TLVNumberHex * 2 + i * 2];
				}
				int LNumber = ppb.little_bytesToInt(TTemp);
				LList.add(LNumber);

			}

			// temp accumulates earlier value lengths, giving each value's start as 98+4N+temp.
			int temp = 0;
			for (int i = 0; i < TLVNumberHex; i++) {
				if (!inBounds(datas, 98 + TLVNumberHex * 4 + temp, LList.get(i))) {
					return;
				}
				byte[] Vtemp = new byte[LList.get(i)];
				// 获得value 值
				for (int j = 0; j < LList.get(i); j++) {
					if (i == 0) {

						Vtemp[j] = datas[98 + TLVNumberHex * 2
								+ TLVNumberHex * 2 + j];
					} else if (i > 0) {
						Vtemp[j] = datas[98 + TLVNumberHex * 2
								+ TLVNumberHex * 2 + temp + j];
					}
					
					
				}
			
				temp = temp + LList.get(i);
				String Vname = null;

				if (TList.contains(0x0104) && i==m) {
					try {
						Vname = new String(Vtemp, "utf-8");
						String[] Vnames = Vname.split(new String(new byte[1],"utf-8"));
						if(Vnames.length >0){
							Vname = Vnames[0];
						}
					} catch (UnsupportedEncodingException e) {
					}
				} else if (TList.contains(0x010B) && i==t) {
					// The UID value (0x010B) is always read as a long via byteToLong whatever its
					// length, so Long.parseLong can store it in the uid column.
					Vname = Long.toString(ppb.byteToLong(Vtemp));
				} else if (LList.get(i) > 7) {
					try {
						Vname = new String(Vtemp, "utf-8");
						String[] Vnames = Vname.split(new String(new byte[1],"utf-8"));
						if(Vnames.length >0){
							Vname = Vnames[0];
						}
					} catch (UnsupportedEncodingException e) {
					}
				} else {
					Vname = Integer.toString(ppb.little_bytesToInt(Vtemp));
				}
				VList.add(Vname);

			}
				
		}
		
		// Tag-to-value map; a repeated tag keeps its last value.
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		for (int i = 0; i < TList.size(); i++) {
			map.put(TList.get(i), VList.get(i));
		}
		
		
		// The first stored row is the baseline for change detection in both the database update
		// and the application setters.
		Phone phone = new Phone();
		ArrayList<Phone> list = Phone.selectAll(activity);
		if (list.size() > 0) {
			phone = list.get(0);
		}
		SceneHelper scene = new SceneHelper(activity);
		SQLiteDatabase db = scene.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Tag-to-column mapping: 0x0103 proVersion, 0x0108 account, 0x0109 email, 0x010A password,
		// 0x010B uid, 0x05xx web server, 0x07xx keys. A numeric parse failure throws before
		// anything is written.
		if (map.containsKey(0x0103)) {
			values.put("proVersion", Integer.parseInt(map.get(0x0103)));
		}
		if (map.containsKey(0x0108)) {
			values.put("account", map.get(0x0108));
		}
		if (map.containsKey(0x0109)) {
			values.put("email", map.get(0x0109));
		}
		if (map.containsKey(0x010A)) {
			values.put("password", map.get(0x010A));
		}

		if (map.containsKey(0x010B)) {
			values.put("uid", Long.parseLong(map.get(0x010B)));
		}
		if (map.containsKey(0x0201)) {
			if (!phone.getGatewaySevice().getIp()
					.equals(map.get(0x0201))) {
				values.put("gatewaySevice_ip", map.get(0x0201));
			}
		}
		if (map.containsKey(0x0202)) {
			if (!Integer.toString(phone.getGatewaySevice().getPort()).equals(
					map.get(0x0202))) {
				values.put("gatewaySevice_port",
						Integer.parseInt(map.get(0x0202)));
			}
		}
		if (map.containsKey(0x0203)) {
			if (!Integer.toString(
					phone.getGatewaySevice().getCommunicationType()).equals(
					map.get(0x0203))) {
				values.put("gatewaySevice_communicationType",
						Integer.parseInt(map.get(0x0203)));
			}
		}
		if (map.containsKey(0x0301)) {
			if (!phone.getStandbyGatewaySevice().getIp()
					.equals(map.get(0x0301))) {
				values.put("standbyGatewaySevice_ip", map.get(0x0301));
			}
		}
		if (map.containsKey(0x0302)) {
			if (!Integer.toString(phone.getStandbyGatewaySevice().getPort())
					.equals(map.get(0x0302))) {
				values.put("standbyGatewaySevice_port",
						Integer.parseInt(map.get(0x0302)));
			}
		}
		if (map.containsKey(0x0303)) {
			if (!Integer.toString(phone.getStandbyGatewaySevice().getCommunicationType())
					.equals(map.get(0x0303))) {
				values.put("standbyGatewaySevice_communicationType",
						Integer.parseInt(map.get(0x0303)));
			}
		}
		if (map.containsKey(0x0401)) {
			if (!phone.getSevice().getIp()
					.equals(getIpString(intToByte(Integer.parseInt(map.get(0x0401)),4)))) {
				values.put("sevice_ip", getIpString(intToByte(Integer.parseInt(map.get(0x0401)),4)));
			}

		}
		if (map.containsKey(0x0402)) {
			if (!Integer.toString(phone.getSevice().getPort()).equals(
					map.get(0x0402))) {
				values.put("sevice_port", Integer.parseInt(map.get(0x0402)));
			}
		}

		// The communication type 0x0403 is written whenever present, without comparing it to the
		// stored value.
		if (map.containsKey(0x0403)) {
			values.put("sevice_communicationType",
					Integer.parseInt(map.get(0x0403)));
		}

		// The comparison is by text, so a stored 30.0 ("30.0") and a pushed "30" count as
		// different and the value is rewritten and reapplied.
		if (map.containsKey(0x0404)) {
			if (!Double.toString(phone.getHeartRound()).equals(
					map.get(0x0404))) {
				values.put("heartRound",
						Double.parseDouble(map.get(0x0404)));
				application.setDelay(Double.parseDouble(map.get(0x0404)));
			}
		}
		if (map.containsKey(0x0405)) {
			if (!Double.toString(phone.getTimeout()).equals(map.get(0x0405))) {
				values.put("timeout", Long.parseLong(map.get(0x0405)));
				application.setTimeout(Long.parseLong(map.get(0x0405)));
			}

		}
		if (map.containsKey(0x0501)) {
			values.put("webSevice_ip", map.get(0x0501));
		}
		if (map.containsKey(0x0502)) {
			values.put("webSevice_port", Integer.parseInt(map.get(0x0502)));
		}
		if (map.containsKey(0x0701)) {
			values.put("globalKey", map.get(0x0701));
		}
		if (map.containsKey(0x0702)) {
			values.put("communicationKey", map.get(0x0702));
		}
		if (map.containsKey(0x0703)) {
			values.put("usingKey", map.get(0x0703));
		}
		// A single update covers all rows; the database is closed before the application setters
		// run.
		if (values.size() > 0) {
			db.update("phone", values, "1=1", null);
		}
		db.close();

		// The application is updated the same way as in the login handler's existing-row path, and
		// the server IP again goes through bigIntToByte.
		if (map.get(0x0401) != null && map.get(0x0402) != null) {
			if (!phone.getSevice().getIp().equals(map.get(0x0401))
					|| !Integer.toString(phone.getSevice().getPort()).equals(
							map.get(0x0402))) {
				application.setSeviceIpAndPort(getIpString(bigIntToByte(Integer
						.parseInt(map.get(0x0401)), 4)), Integer.parseInt(map
						.get(0x0402)));
			}

		} else {
			if (map.get(0x0401) != null) {
				if (!phone.getSevice().getIp().equals(map.get(0x0401))) {
					application.setSeviceIpAndPort(getIpString(bigIntToByte(Integer
							.parseInt(map.get(0x0401)), 4)), phone.getSevice()
							.getPort());
				}
			}
			if (map.get(0x0402) != null) {
				if (!Integer.toString(phone.getSevice().getPort()).equals(
						map.get(0x0402))) {
					application.setSeviceIpAndPort(phone.getSevice().getIp(),
							Integer.parseInt(map.get(0x0402)));
				}

			}
		}

		if (map.get(0x0201) != null && map.get(0x0202) != null) {
			if (!phone.getGatewaySevice().getIp().equals(map.get(0x0201))
					|| !Integer.toString(phone.getGatewaySevice().getPort())
							.equals(map.get(0x0202))) {

				application.setGatewayIpAndPort(map.get(0x0201),
						Integer.parseInt(map.get(0x0202)));
			}

		} else {

			if (map.get(0x0201) != null) {

				if (!phone.getGatewaySevice().getIp().equals(map.get(0x0201))) {

					application.setGatewayIpAndPort(map.get(0x0201), phone
							.getGatewaySevice().getPort());

				}
			}
			if (map.get(0x0202) != null) {
				if (!Integer.toString(phone.getGatewaySevice().getPort())
						.equals(map.get(0x0202))) {

					application.setGatewayIpAndPort(phone.getGatewaySevice()
							.getIp(), Integer.parseInt(map.get(0x0202)));

				}
			}
		}

		if (map.get(0x0301) != null && map.get(0x0302) != null) {
			if (!phone.getStandbyGatewaySevice().getIp()
					.equals(map.get(0x0301))
					|| !Integer.toString(phone.getStandbyGatewaySevice().getPort())
							.equals(map.get(0x0302))) {

				application.setStandbyGatewayIpAndPort(map.get(0x0301),
						Integer.parseInt(map.get(0x0302)));
			}

		} else {

			if (map.get(0x0301) != null) {

				if (!phone.getStandbyGatewaySevice().getIp().equals(map.get(0x0301))) {

					application.setStandbyGatewayIpAndPort(map.get(0x0301), phone
							.getStandbyGatewaySevice().getPort());

				}
			}
			if (map.get(0x0302) != null) {
				if (!Integer.toString(phone.getStandbyGatewaySevice().getPort())
						.equals(map.get(0x0302))) {

					application.setStandbyGatewayIpAndPort(phone.getStandbyGatewaySevice()
							.getIp(), Integer.parseInt(map.get(0x0302)));

				}
			}
		}
		// 获取回执
		byte[] executiveCode = new byte[4];
		// Header bytes 48-51 hold the execution code, which is echoed back in the acknowledgment
		// together with the command byte 42.
		for (int i = 0; i < executiveCode.length; i++) {
			executiveCode[i] = datas[48 + i];
		}
		int executiveCodeHex = ppb.little_bytesToInt(executiveCode);

		
		try {
			wifiAdmin = new WIFIAdmin(application);
			wifiAdmin.Init();
		} catch (Exception e) {

		}
		SharedPreferences sp = activity.getSharedPreferences("loginSp",
				Activity.MODE_PRIVATE);
		String macString = sp.getString("mac", "1");
		if ("00:00:00:00:00:00".equals(macString) || null == macString
				|| "1".equals(macString)) {
			macString = GetLocalMac.getLocalMacAddressFromIp(activity);

		}
		// The acknowledgment is skipped only when no MAC string could be resolved.
		if (macString != null) {
			application.sendCMD(ppb.getNull_CMD2_0(
					application.getSessionId(), datas[42],
					getMacByte(macString), executiveCodeHex));
		}
	}

	/**
	 * Returns true only when the TLV count at 96 is zero, and false for a non-zero count or a
	 * packet too short to hold it.
	 */
	private static boolean writePhoneConfigurationInformation(byte[] datas) {
		boolean flag;
		if (!inBounds(datas, 96, 2)) {
			return false;
		}

		TDO ppb = new TDO();
		byte[] TLVNumber = new byte[2];
		for (int i = 0; i < TLVNumber.length; i++) {
			TLVNumber[i] = datas[96 + i];
		}
		int TLVNumberHex = ppb.little_bytesToInt(TLVNumber);
		if (TLVNumberHex == 0x0000) {
			flag = true;
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * <p>
	 * 服务器信息下发
	 * </p>
	 */
	private void issued(byte[] datas) {
		// Pushed message layout: execution code in header bytes 48-51, type at 96-97, length at
		// 98-99, UTF-8 text from 100.
		TDO ppb = new TDO();
		if (!inBounds(datas, 96, 4)) {
			return;
		}
		byte[] executiveCode = new byte[4];// 执行码
		byte[] infoType = new byte[2]; // 信息类型
		byte[] infoLength = new byte[2];// 信息长度

		for (int i = 0; i < executiveCode.length; i++) {
			executiveCode[i] = datas[48 + i];
		}
		for (int i = 0; i < infoType.length; i++) {
			infoType[i] = datas[96 + i];
		}
		for (int i = 0; i < infoLength.length; i++) {
			infoLength[i] = datas[98 + i];
		}

		int executiveCodeHex = ppb.little_bytesToInt(executiveCode);
		int infoTypeHex = ppb.little_bytesToInt(infoType);
		int infoLengthHex = ppb.little_bytesToInt(infoLength);
		// The text length comes from the packet, so it is checked against the packet size before
		// copying.
		if (!inBounds(datas, 100, infoLengthHex)) {
			return;
		}
		byte[] info = new byte[infoLengthHex];
		for (int i = 0; i < info.length; i++) {
			info[i] = datas[100 + i];
		}
		 // Reset before decoding, so a failed decode shows a dialog with no message instead of the
		 // previous one.
		 issuedmarknum = null;
		try {
			issuedmarknum = new String(info, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		try {
			wifiAdmin = new WIFIAdmin(application);
			wifiAdmin.Init();
		} catch (Exception e) {

		}
		SharedPreferences sp = activity.getSharedPreferences("loginSp",
				Activity.MODE_PRIVATE);
		String macString = sp.getString("mac", "1");
		if ("00:00:00:00:00:00".equals(macString) || null == macString
				|| "1".equals(macString)) {
			macString = GetLocalMac.getLocalMacAddressFromIp(activity);

		}

		// The acknowledgment is sent before the dialog appears.
		if (macString != null) {
			application.sendCMD(ppb.getNull_CMD2_0(
					application.getSessionId(), datas[42],
					getMacByte(macString), executiveCodeHex));
		}

		// Looper.prepare gives this thread a message queue so the AlertDialog can be built and
		// shown from it; Looper.loop then blocks and runs the dialog's events, and no quit call
		// follows, so the thread stays alive afterwards.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				new AlertDialog.Builder(activity)
						.setTitle(R.dimen.abc_button_padding_horizontal_material)
						.setMessage(issuedmarknum)
						.setNegativeButton(
								R.dimen.abc_control_corner_material,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

										dialog.dismiss();
									}
								}).show();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * <p>
	 * 信息 是否下发正常
	 * </p>
	 */
	private static boolean informationIssued(byte[] datas) {
		// Returns true when the information type at 96-97 is zero, and false when it is non-zero
		// or the packet is too short.
		TDO ppb = new TDO();
		if (!inBounds(datas, 96, 2)) {
			return false;
		}
		byte[] infoType = new byte[2]; // 信息类型
		for (int i = 0; i < infoType.length; i++) {
			infoType[i] = datas[96 + i];
		}
		int infoTypeHex = ppb.little_bytesToInt(infoType);
		boolean flag;
		if (infoTypeHex == 0x0000) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Maps a tag to its name by subtracting a per-group offset, e.g. 0x0104 - 0x0101 = 3 gives
	 * "app名称". Tags outside all the ranges return null.
	 */
	private static String phoneParameters(int data) {
		String TNumber = null;
		String[] TNumbers = { "系统类型", "操作系统版本", "协议版本号", "app名称", "app版本",
				"MAC", "手机号", "帐号", "邮箱", "密码", "UID", "deviceToken", "屏宽(像素)",
				"屏高(像素)", "网关服务器域名", "网关服务器端口号", "网关服务器通信协议类型", "备用网关域名",
				"备用网关端口号", "备用网关通信协议类型", "通信服务器IP", "通信服务器Port",
				"通信服务器通信协议类型", "通信服务器心跳周期(秒)", "通信服务器应答超时(毫秒)", "WEB服务器域名",
				"WEB服务器端口号", "路由器信息SSID", "路由器信息BSSID", "路由器信息密码", "路由器信息加密模式",
				"安全参数全局公钥", "安全参数通信密钥", "安全参数应用密钥" };

		if (data > 0x0100 && data < 0x010F) {
			for (int i = 0; i < 34; i++) {
				TNumber = TNumbers[data - 0x0101];
			}
		} else if (data > 0x0200 && data < 0x0204) {
			for (int i = 0; i < 34; i++) {
				TNumber = TNumbers[data - 0x01F2];
			}
		} else if (data > 0x0300 && data < 0x0304) {
			for (int i = 0; i < 34; i++) {
				TNumber = TNumbers[data - 0x02EF];
			}
		} else if (data > 0x0400 && data < 0x0406) {
			for (int i = 0; i < 34; i++) {
				TNumber = TNumbers[data - 0x03EC];
			}
		} else if (data > 0x0500 && data < 0x0503) {
			for (int i = 0; i < 34; i++) {
				TNumber = TNumbers[data - 0x04E7];
			}
		} else if (data > 0x0600 && data < 0x0605) {
			for (int i = 0; i < 34; i++) {
				TNumber = TNumbers[data - 0x05F9];
			}
		} else if (data > 0x0700 && data < 0x0704) {
			for (int i = 0; i < 34; i++) {
				TNumber = TNumbers[data - 0x06E1];
			}
		}
		return TNumber;

	}

	/**
	 * True when offset..offset+length-1 lies inside the array. Written as offset <= length of
	 * array - length so the sum cannot overflow int. For a 100-byte array, offset 96 with length 4
	 * passes and length 5 fails; null or negative inputs fail.
	 */
	private static boolean inBounds(byte[] datas, int offset, int length) {
		return datas != null && offset >= 0 && length >= 0
				&& offset <= datas.length - length;
	}

	/**
	 * Splits on ":" and parses each part as hex, so "0a:ff:01:02:03:04" gives
	 * {0x0A,(byte)0xFF,1,2,3,4}. Null gives six zero bytes, a string without colons gives a
	 * one-byte array, and a non-hex part throws NumberFormatException.
	 */
	public byte[] getMacByte(String str) {
		if (str == null) {
			return new byte[6];
		}
		String[] split = str.split(":");
		byte[] mac = new byte[split.length];
		for (int i = 0; i < split.length; i++) {
			mac[i] = (byte) Integer.parseInt(split[i], 16);
		}
		return mac;
	}

	public String getIpString(byte[] b) {
		if (b == null) {
			return null;
		}
		String result = "";
		StringBuilder stringBuilder = new StringBuilder(result);
		for (int i = 0; i < b.length - 1; i++) {
			int num = b[i] & 255;
			stringBuilder.append(num).append(".");
		}
		int num = b[b.length - 1] & 255;
		stringBuilder.append(num);
		return stringBuilder.toString();
	}

	/**
	 * Left-pads a one-character string to two, "a" becomes "0a"; longer strings pass unchanged and
	 * null throws NullPointerException.
	 */
	public static String concat(String str) {
		if (str.length() == 1) {
			str = "0" + str;

		}
		return str;

	}

	/**
	 * 
	 * 非负数转换大端 高到低
	 * 
	 */

	public static byte[] bigIntToByte(int number, int byteLength) {
		// Extracts bytes least significant first, then reverses them, so 0x0A0B0C0D with length 4
		// gives {0x0A,0x0B,0x0C,0x0D}.
		byte[] bytes = new byte[byteLength];
		for (int i = 0; i < byteLength; i++) {
			bytes[i] = (byte) ((0xff << (8 * i) & number) >> (8 * i));
		}
		byte[] bytes1 = new byte[byteLength];
		for (int i = 0; i < bytes1.length; i++) {
			bytes1[i] = bytes[bytes.length - 1 - i];
		}
		return bytes1;
	}
	/**
	 * 
	 * 非负数转换小端 低到高
	 * 
	 */

	public static byte[] intToByte(int number, int byteLength) {
		// Same extraction without the reversal: 0x0A0B0C0D with length 4 gives
		// {0x0D,0x0C,0x0B,0x0A}.
		byte[] bytes = new byte[byteLength];
		for (int i = 0; i < byteLength; i++) {
			bytes[i] = (byte) ((0xff << (8 * i) & number) >> (8 * i));
		}
		return bytes;
	}
	/**
	 * Runs on the Looper thread started by mobileVersionInformation. The positive button starts a
	 * download only when both getOnlydown and getClickdown are true, then clears clickdown so a
	 * second press shows the repeat toast. Mode 1 hands httploadaddress, appSize and the hash to
	 * DownAPKService; any other mode sends a TDO-built TCP request to the host and port taken from
	 * appDownloadAddress.
	 */
	private void getUpdateVersion(final String appVersion,
			final String appDownloadHash, final int appDownload,
			final String appDownloadCode, final String appName,
			final String phonemac, final String appDownloadAddress,
			byte[] appversion) {
		try {
			final byte[] apk = appversion;
			AlertDialog myDialog = new AlertDialog.Builder(activity)
					.setTitle(R.dimen.abc_button_padding_horizontal_material)
					.setMessage(R.string.apprecommended)
					.setPositiveButton(R.dimen.abc_config_prefDialogWidth,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									if (application.getOnlydown()
											&& application.getClickdown()) {
										// android.text.format.Time months are zero-based, so
										// January appears as 0 in the stored download time string.
										Time time = new Time("GMT+8");
										time.setToNow();
										int year = time.year; 
										int month = time.month; 
										int day = time.monthDay;
										int hour = time.hour; 
										int minute = time.minute; 
										int second = time.second;
										String timeStr = year+"_"+month+"_"+day+"_"+hour+"_"+minute+"_"+second;
										application.setApkDownTime(timeStr);
										long time1 = System
												.currentTimeMillis();
										Toast.makeText(activity,
												R.string.downloadapp,
												Toast.LENGTH_LONG).show();
										application.setClickdown(false);
										if (appDownload == 1) {
											// http下载
											DownAPKService
													.startService(
															application,
															activity,
															activity.getResources().getString(
																	R.dimen.abc_action_bar_content_inset_material),
															httploadaddress,
															appSize,
															appDownloadHash);
										} else {
											// TCP下载
											TDO ppb = new TDO();
											byte[] byref = ppb.sedTCPdown(
													appDownloadCode, appName,
													apk, getMacByte(phonemac));
											// Host and port are split at the last colon, so
											// "host:9000" gives "host" and 9000. An address with
											// no colon makes substring throw inside the click
											// handler, outside the surrounding try.
											String ip = appDownloadAddress
													.substring(
															0,
															appDownloadAddress
																	.lastIndexOf(":"));
											String por = appDownloadAddress
													.substring(
															appDownloadAddress
																	.lastIndexOf(":") + 1,
															appDownloadAddress
																	.length());
											int port = Integer.parseInt(por);
											application.startDownloadNewApk(ip,port, byref, time1);
										}
									} else {
										Toast.makeText(
												activity,
												R.string.downloadrepeat,
												Toast.LENGTH_SHORT).show();
									}
								}

							})
					.setNegativeButton(R.dimen.abc_control_corner_material,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}

							}).create();

			// Any exception while building or showing the dialog is swallowed by the enclosing
			// catch, so no dialog appears and nothing is logged.
			myDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			myDialog.show();
		} catch (Exception e) {
			
		}
	}

}
