/*
 * Holds one account's connection settings and loads them from the "phone" table. These settings
 * are protocol version, credentials, four endpoints as nested Sevice objects, heartbeat period,
 * timeout and three key strings. The three get*_CMD2_0 methods build byte packets by handing data
 * to a new TDO on each call. Login passes the whole Phone, logout passes only uid and token, and
 * heartbeat passes only the token. selectAll opens the database through SceneHelper, whose create
 * path builds the phone table on a fresh install.
 */
package com.brirevel.network;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Phone {
	// 协议版本
	private int proVersion;
	// 账户
	private String account;
	// 绑定的邮箱
	private String email;
	// 密码
	private String password;
	// 用户id
	private long uid;
	// 网关的ip和端口
	private Sevice gatewaySevice;
	// 备用网关的ip和端口
	private Sevice standbyGatewaySevice;
	// 服务的ip和端口
	private Sevice sevice;
	// Web服务的ip和端口
	private Sevice webSevice;
	// 心跳周期
	private double heartRound;
	// 超时时间
	private long timeout;
	// 全局密钥
	private String globalKey;
	// 通信密钥
	private String communicationKey;
	// 使用密钥
	private String usingKey;

	/**
	 * The packet is built from this object's fields, so they should be filled (for example by
	 * selectAll) before calling.
	 */
	public byte[] getLogin_CMD2_0(long sequence, Activity context, int devicetype) {
		TDO tdo = new TDO();
		return tdo.getLogin_CMD2_0(sequence, context, this, devicetype);
	}

	/**
	 * Only uid is taken from this object; on a Phone whose uid was never set, 0 is sent.
	 */
	public byte[] getLogout_CMD2_0(long sequence, byte[] token) {
		TDO tdo = new TDO();
		return tdo.getLogout_CMD_2_0(sequence, this.uid, token);
	}

	/**
	 * No field of this Phone is used; the packet depends only on sequence and token.
	 */
	public byte[] getHeart_CMD2_0(long sequence, byte[] token) {
		TDO tdo = new TDO();
		return tdo.getHeart_CMD_2_0(sequence, token);
	}

	/**
	 * Returns one Phone per row of the phone table, with no filter or sort, so rows come in
	 * SQLite's own order. Columns are found by name with getColumnIndex, so their order in the
	 * projection does not matter. An empty table gives an empty list.
	 */
	public static ArrayList<Phone> selectAll(Activity context) {
		ArrayList<Phone> allPhones = new ArrayList<Phone>();
		SceneHelper sHelper = new SceneHelper(context);
		SQLiteDatabase database = sHelper.getWritableDatabase();
		Cursor cursor = database.query("phone", new String[] { "_id", "proVersion", "account", "email","password","uid",
				"gatewaySevice_ip","gatewaySevice_port","gatewaySevice_communicationType",
				"standbyGatewaySevice_ip","standbyGatewaySevice_port","standbyGatewaySevice_communicationType",
				"sevice_ip","sevice_port","standbyGatewaySevice_port","sevice_communicationType",
				"webSevice_ip","webSevice_port","heartRound",
				"timeout","globalKey","communicationKey","usingKey"}, null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// 每条记录使用各自的服务对象
				Sevice gatewaySevice = new Sevice();
				Sevice standbyGatewaySevice = new Sevice();
				Sevice sevice = new Sevice();
				Sevice webSevice=new Sevice();
				Phone phone = new Phone();
				phone.setProVersion(cursor.getInt(cursor.getColumnIndex("proVersion")));
				phone.setAccount(cursor.getString(cursor.getColumnIndex("account")));
				phone.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				phone.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				phone.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
				gatewaySevice.setIp(cursor.getString(cursor.getColumnIndex("gatewaySevice_ip")));
				gatewaySevice.setPort(cursor.getInt(cursor.getColumnIndex("gatewaySevice_port")));
				gatewaySevice.setCommunicationType(cursor.getInt(cursor.getColumnIndex("gatewaySevice_communicationType")));
				phone.setGatewaySevice(gatewaySevice);
				standbyGatewaySevice.setIp(cursor.getString(cursor.getColumnIndex("standbyGatewaySevice_ip")));
				standbyGatewaySevice.setPort(cursor.getInt(cursor.getColumnIndex("standbyGatewaySevice_port")));
				standbyGatewaySevice.setCommunicationType(cursor.getInt(cursor.getColumnIndex("standbyGatewaySevice_communicationType")));
				phone.setStandbyGatewaySevice(standbyGatewaySevice);
				
				sevice.setIp(cursor.getString(cursor.getColumnIndex("sevice_ip")));
				sevice.setPort(cursor.getInt(cursor.getColumnIndex("sevice_port")));
				sevice.setCommunicationType(cursor.getInt(cursor.getColumnIndex("sevice_communicationType")));
				phone.setSevice(sevice);
				
				// The table has no communication-type column for the web endpoint, so webSevice
				// keeps the int default 0 for it.
				webSevice.setIp(cursor.getString(cursor.getColumnIndex("webSevice_ip")));
				webSevice.setPort(cursor.getInt(cursor.getColumnIndex("webSevice_port")));
				phone.setWebSevice(webSevice);
				
				// heartRound is read as a double and timeout as a long, matching the field types.
				phone.setHeartRound(cursor.getDouble(cursor.getColumnIndex("heartRound")));
				phone.setTimeout(cursor.getLong(cursor.getColumnIndex("timeout")));
				phone.setGlobalKey(cursor.getString(cursor.getColumnIndex("globalKey")));
				phone.setCommunicationKey(cursor.getString(cursor.getColumnIndex("communicationKey")));
				phone.setUsingKey(cursor.getString(cursor.getColumnIndex("usingKey")));
				allPhones.add(phone);
			}
		}
		database.close();
		cursor.close();
		return allPhones;

	}

	public int getProVersion() {
		return proVersion;
	}

	public void setProVersion(int proVersion) {
		this.proVersion = proVersion;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public Sevice getGatewaySevice() {
		return gatewaySevice;
	}

	public void setGatewaySevice(Sevice gatewaySevice) {
		this.gatewaySevice = gatewaySevice;
	}

	public Sevice getStandbyGatewaySevice() {
		return standbyGatewaySevice;
	}

	public void setStandbyGatewaySevice(Sevice standbyGatewaySevice) {
		this.standbyGatewaySevice = standbyGatewaySevice;
	}

	public Sevice getSevice() {
		return sevice;
	}

	public void setSevice(Sevice sevice) {
		this.sevice = sevice;
	}
	public Sevice getWebSevice() {
		return webSevice;
	}
	public void setWebSevice(Sevice webSevice) {
		this.webSevice = webSevice;
	}
	public String getGlobalKey() {
		return globalKey;
	}

	public void setGlobalKey(String globalKey) {
		this.globalKey = globalKey;
	}

	public String getCommunicationKey() {
		return communicationKey;
	}

	public void setCommunicationKey(String communicationKey) {
		this.communicationKey = communicationKey;
	}

	public String getUsingKey() {
		return usingKey;
	}

	public void setUsingKey(String usingKey) {
		this.usingKey = usingKey;
	}

	public double getHeartRound() {
		return heartRound;
	}

	public void setHeartRound(double heartRound) {
		this.heartRound = heartRound;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public String toString() {
		return "Phone [proVersion=" + proVersion + ", account=" + account
				+ ", email=" + email + ", password=" + password + ", uid="
				+ uid + ", gatewaySevice=" + gatewaySevice
				+ ", standbyGatewaySevice=" + standbyGatewaySevice
				+ ", sevice=" + sevice + ", webSevice=" + webSevice
				+ ", heartRound=" + heartRound + ", timeout=" + timeout
				+ ", globalKey=" + globalKey + ", communicationKey="
				+ communicationKey + ", usingKey=" + usingKey + "]";
	}
	/**
	 * One network endpoint: an ip string, a port and an int communication type, each set one by
	 * one through setters.
	 */
	public static class Sevice {
		private String ip;
		private int port;
		private int communicationType;

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public int getCommunicationType() {
			return communicationType;
		}

		public void setCommunicationType(int communicationType) {
			this.communicationType = communicationType;
		}

		@Override
		public String toString() {
			return "Sevice [ip=" + ip + ", port=" + port
					+ ", communicationType=" + communicationType + "]";
		}

	}
}
