/*
 * Holds one row of the devices table as public mutable fields, together with the column names,
 * column indexes, sort order and content URI used to reach that table through the provider. Most
 * constructors take a Cursor, move it to its first row and copy some columns from it while taking
 * the rest from arguments, so each variant decides which fields come from storage and which from
 * the caller. A cursor with no rows leaves every field at its Java default. One constructor reads
 * the cursor's current row without moving it, and two build a device with no cursor at all. All
 * cursor reads go through the index constants in dev, which assume the thirteen columns in
 * DEVICE_QUERY_COLUMNS order.
 */
package com.brirevel.network;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public final class DeviceList  {
	
	
	/**
	 * Stays 0 unless read from the _id column; the two cursor-free constructors never set it.
	 */
	public int id;
	public String mac;
	public String name;
	public String err;
	public String pic;
	public String ip;
	public int status;
	/**
	 * Stored as short to match the type column, which the cursor constructors read with getShort.
	 */
	public short type;
	
	/**
	 * These five mirror the lishi, zaixian, quanxian, lock and on_off columns at indexes 8 to 12.
	 */
	public int lishi;
	public int zaixian;
	public int quanxian;
	public String lock;
	public String on_off;
	
		
	
	/**
	 * Builds an unsaved device without an id: name is fixed to "Switch", pic to "0" and status to
	 * 0, and the rest come from the arguments.
	 */
	public DeviceList(String mac, String ip, String err, short type,
			int lishi, int zaixian, int quanxian, String lock, String on_off) {
		this.mac = mac;
		this.name = "Switch";
		this.err = err;
		this.pic = "0";
		this.ip = ip;
		this.status = 0;
		this.type = type;
		
		this.lishi = lishi;
		this.zaixian = zaixian;
		this.quanxian = quanxian;
		this.lock = lock;
		this.on_off = on_off;
	}

	/**
	 * Same as the constructor above except that the caller supplies name.
	 */
	public DeviceList(String mac, String name, String ip, String err, short type,
			int lishi, int zaixian, int quanxian, String lock, String on_off) {
		this.mac = mac;
		this.name = name;
		this.err = err;
		this.pic = "0";
		this.ip = ip;
		this.status = 0;
		this.type = type;
		
		this.lishi = lishi;
		this.zaixian = zaixian;
		this.quanxian = quanxian;
		this.lock = lock;
		this.on_off = on_off;
	}

	/**
	 * From the first row it keeps only id, mac, name and pic; every other field comes from the
	 * arguments, and status is set to 0.
	 */
	public DeviceList(Cursor c, String ip, String err, short type,
			int lishi, int zaixian, int quanxian, String lock, String on_off) {
		super();
		// moveToFirst returns false on an empty cursor, leaving all fields at their defaults (id
		// 0, strings null, type 0).
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = err;
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = ip;
			this.status = 0;
			this.type = type;
			
			this.lishi = lishi;
			this.zaixian = zaixian;
			this.quanxian = quanxian;
			this.lock = lock;
			this.on_off = on_off;
			
		}
	}

	/**
	 * Keeps id, mac, name, pic, lishi, zaixian, quanxian and on_off from the first row; ip, err,
	 * type and lock come from the arguments, and status is 0.
	 */
	public DeviceList(Cursor c, String ip, String err, short type, String lock) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = err;
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = ip;
			this.status = 0;
			this.type = type;
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = lock;
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
			
		}
	}
	
	/**
	 * Reads every column of the first row except err and status, which the arguments replace.
	 */
	public DeviceList(Cursor c, int status, String err) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = err;
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = status;
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = c.getString(dev.DEVICE_LOCK_INDEX);
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
			
		}
	}

	/**
	 * Like the five-argument cursor constructor above, but on_off also comes from the caller
	 * instead of the row.
	 */
	public DeviceList(Cursor c, String ip, String err, short type, String lock,
			String on_off) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = err;
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = ip;
			this.status = 0;
			this.type = type;
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = lock;
			this.on_off = on_off;
			
		}
	}
	
	/**
	 * Reads id through type from the row, except status, which comes from the argument. lock and
	 * on_off also come from the arguments, while lishi, zaixian and quanxian stay as stored.
	 */
	public DeviceList(Cursor c, String lock, String on_off, int status) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = status;
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = lock;
			this.on_off = on_off;
			
		}
	}

	/**
	 * Reads the first eight columns from the row, except status; status and the last five fields
	 * come from the arguments.
	 */
	public DeviceList(Cursor c, int lishi, int zaixian, int quanxian, String lock,
			String on_off, int status) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = status;
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = lishi;
			this.zaixian = zaixian;
			this.quanxian = quanxian;
			this.lock = lock;
			this.on_off = on_off;
			
		}
	}

	/**
	 * Same as the constructor above, with status fixed at 0 instead of passed in.
	 */
	public DeviceList(Cursor c, int lishi, int zaixian, int quanxian,
			String lock, String on_off) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = 0;
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = lishi;
			this.zaixian = zaixian;
			this.quanxian = quanxian;
			this.lock = lock;
			this.on_off = on_off;
			
		}
	}

	/**
	 * Unlike most of the constructors, this one also has an else branch for when moveToFirst
	 * fails. It reads only if the cursor has rows, so an empty cursor leaves defaults.
	 */
	public DeviceList(Cursor c, String pic, int status) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			// Only pic is replaced by the argument; every other field, status included, is the
			// stored value.
			this.pic = pic;
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = c.getInt(dev.DEVICE_STATUS_INDEX);
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = c.getString(dev.DEVICE_LOCK_INDEX);
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
			
		}
		else if (c.getCount() > 0)
		{
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = pic;
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = c.getInt(dev.DEVICE_STATUS_INDEX);
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = c.getString(dev.DEVICE_LOCK_INDEX);
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
		}
	}
	

	/**
	 * Reads every column except name, which the caller supplies. The else branch reads the columns
	 * only if the cursor has rows, so an empty cursor leaves defaults.
	 */
	public DeviceList(Cursor c, String name) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = name;
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = c.getInt(dev.DEVICE_STATUS_INDEX);
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = c.getString(dev.DEVICE_LOCK_INDEX);
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
			
		}
		else if (c.getCount() > 0)
		{
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = name;
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = c.getInt(dev.DEVICE_STATUS_INDEX);
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = c.getString(dev.DEVICE_LOCK_INDEX);
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
		}
	}
	
	/**
	 * Reads every column of the first row except status, which comes from the argument.
	 */
	public DeviceList(Cursor c, int status) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = status;
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = c.getString(dev.DEVICE_LOCK_INDEX);
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
			
		}
	}
	
	/**
	 * Does not move the cursor: it reads the row at the current position, so a caller looping with
	 * moveToNext can build one device per row. The cursor must already be on a row, otherwise the
	 * getters throw.
	 */
	public DeviceList(Cursor c) {
		super();
		
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = c.getInt(dev.DEVICE_STATUS_INDEX);
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = c.getString(dev.DEVICE_LOCK_INDEX);
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
		
	}
	
	/**
	 * Copies all thirteen columns of the first row exactly as stored.
	 */
	public DeviceList(Cursor c, int id, int status) {
		super();
		if (c.moveToFirst()) {
			this.id = c.getInt(dev.DEVICE_ID_INDEX);
			this.mac = c.getString(dev.DEVICE_MAC_INDEX);
			this.name = c.getString(dev.DEVICE_NAME_INDEX);
			this.err = c.getString(dev.DEVICE_ERR_INDEX);
			this.pic = c.getString(dev.DEVICE_PIC_INDEX);
			this.ip = c.getString(dev.DEVICE_IP_INDEX);
			this.status = c.getInt(dev.DEVICE_STATUS_INDEX);;
			this.type = c.getShort(dev.DEVICE_TYPE_INDEX);
			
			this.lishi = c.getInt(dev.DEVICE_LISHI_INDEX);
			this.zaixian = c.getInt(dev.DEVICE_ZAIXIAN_INDEX);
			this.quanxian = c.getInt(dev.DEVICE_QUANXIAN_INDEX);
			this.lock = c.getString(dev.DEVICE_LOCK_INDEX);
			this.on_off = c.getString(dev.DEVICE_ON_OFF_INDEX);
			
		}
	}

	/**
	 * Column names, their positions in DEVICE_QUERY_COLUMNS, and the provider URI for the devices
	 * table; BaseColumns supplies _ID.
	 */
	public static class dev implements BaseColumns {
		/**
		 * Each index is the column's position in DEVICE_QUERY_COLUMNS and in the devices CREATE
		 * TABLE order, so reordering either the array or the table means renumbering these
		 * together.
		 */
		public static final int DEVICE_ID_INDEX = 0;
		public static final int DEVICE_MAC_INDEX = 1;
		public static final int DEVICE_NAME_INDEX = 2;
		public static final int DEVICE_ERR_INDEX = 3;
		public static final int DEVICE_PIC_INDEX = 4;
		public static final int DEVICE_IP_INDEX = 5;
		public static final int DEVICE_STATUS_INDEX = 6;
		public static final int DEVICE_TYPE_INDEX = 7;
		public static final int DEVICE_LISHI_INDEX = 8;
		public static final int DEVICE_ZAIXIAN_INDEX = 9;
		public static final int DEVICE_QUANXIAN_INDEX = 10;
		public static final int DEVICE_LOCK_INDEX = 11;
		public static final int DEVICE_ON_OFF_INDEX = 12;

		/**
		 * ASC binds only to name, but mac also sorts ascending since that is SQL's default, so
		 * rows are ordered by mac and then by name.
		 */
		public static final String DEFAULT_SORT_ORDER = "mac, name ASC";
		/**
		 * Matches the provider's 'device' path; appending a numeric id gives a single-row URI that
		 * update and delete accept.
		 */
		public static final Uri CONTENT_DEVICE_URI = Uri.parse("content://com.brirevel.network/device");
		
		public static final String MAC = "mac";
		public static final String NAME = "name";
		public static final String ERR = "err";
		public static final String PIC = "pic";
		public static final String IP = "ip";
		public static final String STATUS = "status";
		public static final String TYPE = "type";
		
		public static final String LISHI = "lishi";
		public static final String ZAIXIAN = "zaixian";
		public static final String QUANXIAN = "quanxian";
		public static final String LOCK = "lock";
		public static final String ON_OFF = "on_off";

		/**
		 * Projection whose order fixes the index constants above; it is package-private, so only
		 * classes in this package can pass it to a query.
		 */
		static final String[] DEVICE_QUERY_COLUMNS = { _ID, MAC, NAME, ERR, PIC,
			IP, STATUS, TYPE,
			LISHI, ZAIXIAN, QUANXIAN, LOCK, ON_OFF};
		
		
	}


}
