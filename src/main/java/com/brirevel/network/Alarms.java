package com.brirevel.network;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers over AlarmProvider's alarms (plug timers), devices (plug state) and users tables.
 * Updates go through the provider's single-row id URIs, so a row must carry its id.
 */
public class Alarms {

	/* ------------------------------ alarms ------------------------------ */

	private static ContentValues alarmValues(Alarm alarm) {
		// _ID is left out, so setAlarm never changes a row id; addAlarm adds it separately.
		ContentValues values = new ContentValues();
		values.put(Alarm.Columns.HOUR, alarm.hour);
		values.put(Alarm.Columns.MINUTES, alarm.minutes);
		values.put(Alarm.Columns.HOUR2, alarm.hour2);
		values.put(Alarm.Columns.MINUTES2, alarm.minutes2);
		values.put(Alarm.Columns.DAYS_OF_WEEK, alarm.daysOfWeek);
		values.put(Alarm.Columns.ENABLED, alarm.onoff);
		values.put(Alarm.Columns.MESSAGE, alarm.label);
		values.put(Alarm.Columns.NAME, alarm.deviceAddress);
		values.put(Alarm.Columns.STARTENABLED, alarm.startenabled ? 1 : 0);
		values.put(Alarm.Columns.STOPENABLED, alarm.stopenabled ? 1 : 0);
		values.put(Alarm.Columns.USE, alarm.use);
		values.put(Alarm.Columns.SHIQU, alarm.shiqu);
		values.put(Alarm.Columns.IDNUMBER, alarm.idnumber);
		return values;
	}

	/**
	 * Inserts the timer with its own id as row id (the slot on the plug).
	 */
	public static Uri addAlarm(Context context, Alarm alarm) {
		ContentValues values = alarmValues(alarm);
		values.put(Alarm.Columns._ID, alarm.id);
		return context.getContentResolver().insert(Alarm.Columns.CONTENT_URI, values);
	}

	public static int setAlarm(Context context, Alarm alarm) {
		// Returns the number of rows changed, 0 when no row has alarm.id.
		return context.getContentResolver().update(
				ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarm.id), alarmValues(alarm), null, null);
	}

	public static int deleteAlarm(Context context, int id) {
		return context.getContentResolver().delete(
				ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, id), null, null);
	}

	public static int deleteallAlarm(Context context) {
		// There is no selection, so this removes every timer of every plug.
		return context.getContentResolver().delete(Alarm.Columns.CONTENT_URI, null, null);
	}

	/**
	 * The caller closes the cursor.
	 */
	public static Cursor getAlarmsaaCursor(ContentResolver cr, int id) {
		return cr.query(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, id),
				Alarm.Columns.ALARM_QUERY_COLUMNS, null, null, null);
	}

	public static boolean isalarmexists(ContentResolver cr, int id) {
		// exists closes the cursor.
		return exists(getAlarmsaaCursor(cr, id));
	}

	/**
	 * The stored timer with this id, or null.
	 */
	public static Alarm getaaAlarm(ContentResolver cr, int id) {
		Cursor c = getAlarmsaaCursor(cr, id);
		if (c == null) {
			return null;
		}
		try {
			// Only the first row is read. The finally block closes the cursor even if the
			// constructor throws.
			return c.moveToFirst() ? new Alarm(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * All timers of one plug, by row id.
	 */
	public static ArrayList<TimeList> GetAlarm(Context context, ContentResolver cr, String deviceAddress) {
		ArrayList<TimeList> list = new ArrayList<TimeList>();
		// The MAC is bound as a selection argument, not spliced into the SQL. A null cursor gives
		// an empty list.
		Cursor c = cr.query(Alarm.Columns.CONTENT_URI, Alarm.Columns.ALARM_QUERY_COLUMNS,
				Alarm.Columns.NAME + "=?", new String[] { deviceAddress }, Alarm.Columns.DEFAULT_SORT_ORDER);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					list.add(new Alarm(c).toTimeList());
				}
			} finally {
				c.close();
			}
		}
		return list;
	}

	/* ------------------------------ devices ----------------------------- */

	private static ContentValues deviceValues(DeviceList device) {
		// _ID is left out, so an insert lets the provider assign the id and an update keeps it.
		ContentValues values = new ContentValues();
		values.put(DeviceList.dev.MAC, device.mac);
		values.put(DeviceList.dev.NAME, device.name);
		values.put(DeviceList.dev.ERR, device.err);
		values.put(DeviceList.dev.PIC, device.pic);
		values.put(DeviceList.dev.IP, device.ip);
		values.put(DeviceList.dev.STATUS, device.status);
		values.put(DeviceList.dev.TYPE, device.type);
		values.put(DeviceList.dev.LISHI, device.lishi);
		values.put(DeviceList.dev.ZAIXIAN, device.zaixian);
		values.put(DeviceList.dev.QUANXIAN, device.quanxian);
		values.put(DeviceList.dev.LOCK, device.lock);
		values.put(DeviceList.dev.ON_OFF, device.on_off);
		return values;
	}

	/**
	 * Inserts a new plug row and stores the new row id in device.id.
	 */
	public static Uri addDevice(Context context, DeviceList device) {
		Uri uri = context.getContentResolver().insert(DeviceList.dev.CONTENT_DEVICE_URI, deviceValues(device));
		if (uri != null) {
			// parseId gives a long; the cast assumes row ids stay within int range.
			device.id = (int) ContentUris.parseId(uri);
		}
		return uri;
	}

	/**
	 * Writes every column of the row device.id (as read by getaaDevice or a DeviceList cursor
	 * constructor).
	 */
	public static int setDevice22(Context context, DeviceList device) {
		return context.getContentResolver().update(
				ContentUris.withAppendedId(DeviceList.dev.CONTENT_DEVICE_URI, device.id), deviceValues(device), null, null);
	}

	/**
	 * Same write as setDevice22; used for the state found by the UDP search.
	 */
	public static int setDevice2(Context context, DeviceList device) {
		return setDevice22(context, device);
	}

	/**
	 * The caller closes the cursor. Projected with DeviceList.dev.DEVICE_QUERY_COLUMNS, so the
	 * DeviceList cursor constructors can read it.
	 */
	public static Cursor getDevicesaaCursor(ContentResolver cr, String mac) {
		return cr.query(DeviceList.dev.CONTENT_DEVICE_URI, DeviceList.dev.DEVICE_QUERY_COLUMNS,
				DeviceList.dev.MAC + "=?", new String[] { mac }, DeviceList.dev._ID + " ASC");
	}

	public static boolean isexists(ContentResolver cr, String mac) {
		return exists(getDevicesaaCursor(cr, mac));
	}

	/**
	 * The stored plug with this MAC, or null.
	 */
	public static DeviceList getaaDevice(ContentResolver cr, String mac) {
		Cursor c = getDevicesaaCursor(cr, mac);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? new DeviceList(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Plugs of this type that are offline (status 1).
	 */
	public static ArrayList<OffLineDevice> GetOffLineDevice(ContentResolver cr, int type) {
		// Only status exactly 1 counts as offline.
		return getDevicesByStatus(cr, type, DeviceList.dev.STATUS + "=1");
	}

	/**
	 * Plugs of this type that are online, locally (status 0) or through the server (status 2).
	 */
	public static ArrayList<OffLineDevice> GetONLineDevice(ContentResolver cr, int type) {
		// Any status other than 1 counts as online, not only 0 and 2.
		return getDevicesByStatus(cr, type, DeviceList.dev.STATUS + "<>1");
	}

	private static ArrayList<OffLineDevice> getDevicesByStatus(ContentResolver cr, int type, String statusWhere) {
		ArrayList<OffLineDevice> list = new ArrayList<OffLineDevice>();
		// Two columns are projected, so getString(0) is the MAC and getInt(1) the status; change
		// both together.
		Cursor c = cr.query(DeviceList.dev.CONTENT_DEVICE_URI,
				new String[] { DeviceList.dev.MAC, DeviceList.dev.STATUS },
				DeviceList.dev.TYPE + "=? AND " + statusWhere, new String[] { String.valueOf(type) },
				DeviceList.dev._ID + " ASC");
		if (c != null) {
			try {
				while (c.moveToNext()) {
					list.add(new OffLineDevice(c.getString(0), c.getInt(1)));
				}
			} finally {
				c.close();
			}
		}
		return list;
	}

	/* ------------------------------- users ------------------------------ */

	private static ContentValues userValues(UserList user) {
		ContentValues values = new ContentValues();
		values.put(UserList.use.MAC, user.mac);
		values.put(UserList.use.NAME, user.name);
		values.put(UserList.use.STATUS, user.status);
		values.put(UserList.use.ISAUTHORITY, user.isauthority);
		values.put(UserList.use.GRADE, user.grade);
		values.put(UserList.use.ISADMIN, user.isadmin);
		values.put(UserList.use.REMOTEMAC, user.remotemac);
		values.put(UserList.use.DEFAULTAUTHORITY, user.defaulta);
		return values;
	}

	public static Uri addUser(Context context, UserList user) {
		return context.getContentResolver().insert(UserList.use.CONTENT_USER_URI, userValues(user));
	}

	public static int setUser2(Context context, UserList user) {
		return context.getContentResolver().update(
				ContentUris.withAppendedId(UserList.use.CONTENT_USER_URI, user.id), userValues(user), null, null);
	}

	public static int deleteallUser(Context context) {
		// There is no selection, so this removes the users of every plug.
		return context.getContentResolver().delete(UserList.use.CONTENT_USER_URI, null, null);
	}

	/**
	 * The user (phone) mac registered on the plug remotemac. The caller closes the cursor.
	 */
	public static Cursor getUserCursor(ContentResolver cr, String mac, String remotemac) {
		return cr.query(UserList.use.CONTENT_USER_URI, UserList.use.USER_QUERY_COLUMNS,
				UserList.use.MAC + "=? AND " + UserList.use.REMOTEMAC + "=?", new String[] { mac, remotemac },
				UserList.use._ID + " ASC");
	}

	public static boolean isuserexists3(ContentResolver cr, String mac, String remotemac) {
		return exists(getUserCursor(cr, mac, remotemac));
	}

	private static Cursor getUsersOfDevice(ContentResolver cr, String remotemac) {
		return cr.query(UserList.use.CONTENT_USER_URI, UserList.use.USER_QUERY_COLUMNS,
				UserList.use.REMOTEMAC + "=?", new String[] { remotemac }, UserList.use._ID + " ASC");
	}

	/**
	 * All users stored for one plug.
	 */
	public static ArrayList<RemoteUser> GetUser(Context context, ContentResolver cr, String remotemac) {
		ArrayList<RemoteUser> list = new ArrayList<RemoteUser>();
		Cursor c = getUsersOfDevice(cr, remotemac);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					UserList u = new UserList(c);
					list.add(new RemoteUser(u.mac, u.remotemac, u.name, u.status, u.isadmin,
							u.isauthority, u.grade, u.defaulta, u.id));
				}
			} finally {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Marks the plug's users whose mac is in authUsers as authorised (isauthority 1) and all its
	 * other users as not (0). Null entries are ignored.
	 */
	public static void updateisauthusers(Context context, ContentResolver cr, String[] authUsers, String remotemac) {
		// authUsers must not be null, or asList throws before any row is touched.
		List<String> auth = Arrays.asList(authUsers);
		Cursor c = getUsersOfDevice(cr, remotemac);
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				UserList u = new UserList(c);
				// Every user of the plug is written back, one provider update each, even when the
				// value does not change.
				u.isauthority = auth.contains(u.mac) ? 1 : 0;
				setUser2(context, u);
			}
		} finally {
			c.close();
		}
	}

	/**
	 * Always closes the cursor it is given; a null cursor counts as not existing.
	 */
	private static boolean exists(Cursor c) {
		if (c == null) {
			return false;
		}
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}
}
