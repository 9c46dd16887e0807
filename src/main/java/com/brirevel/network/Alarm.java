package com.brirevel.network;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * One plug timer, a row of the alarms table. The row id is the timer slot on the plug (0..7);
 * name holds the plug MAC and message the timer label.
 */
public final class Alarm {
	public int id;
	public int hour;
	public int minutes;
	public int hour2;
	public int minutes2;
	public boolean startenabled;
	public boolean stopenabled;
	public int use;
	public int daysOfWeek;
	/** on/off action of the timer, stored in the enabled column */
	public int onoff;
	public String label;
	public int idnumber;
	public int shiqu;
	public String deviceAddress;

	/**
	 * A timer that has no stored row yet; id becomes the row id on insert.
	 */
	public Alarm(int id, int hour, int minutes, int hour2, int minutes2, boolean startenabled,
			boolean stopenabled, int use, int daysOfWeek, int onoff, String label, int idnumber,
			int shiqu, String deviceAddress) {
		this.id = id;
		this.hour = hour;
		this.minutes = minutes;
		this.hour2 = hour2;
		this.minutes2 = minutes2;
		this.startenabled = startenabled;
		this.stopenabled = stopenabled;
		this.use = use;
		this.daysOfWeek = daysOfWeek;
		this.onoff = onoff;
		this.label = label;
		this.idnumber = idnumber;
		this.shiqu = shiqu;
		this.deviceAddress = deviceAddress;
	}

	/**
	 * New values for a stored timer: the row id and shiqu come from the cursor's first row (as
	 * returned by Alarms.getAlarmsaaCursor), everything else from the arguments. On an empty
	 * cursor id and shiqu keep the given id and 0.
	 */
	public Alarm(Cursor c, int id, int hour, int minutes, int hour2, int minutes2,
			boolean startenabled, boolean stopenabled, int use, int daysOfWeek, int onoff,
			String label, int idnumber, String deviceAddress) {
		this(id, hour, minutes, hour2, minutes2, startenabled, stopenabled, use, daysOfWeek, onoff,
				label, idnumber, 0, deviceAddress);
		if (c.moveToFirst()) {
			// On a non-empty cursor the stored row id replaces the id argument, and shiqu comes
			// from the stored row because the arguments carry none.
			this.id = c.getInt(Columns.ALARM_ID_INDEX);
			this.shiqu = c.getInt(Columns.ALARM_SHIQU_INDEX);
		}
	}

	/**
	 * Reads the row the cursor is on, projected with Columns.ALARM_QUERY_COLUMNS.
	 */
	public Alarm(Cursor c) {
		// The cursor must already be on a row. The two flag columns read as true only when stored
		// as exactly 1.
		this(c.getInt(Columns.ALARM_ID_INDEX), c.getInt(Columns.ALARM_HOUR_INDEX),
				c.getInt(Columns.ALARM_MINUTES_INDEX), c.getInt(Columns.ALARM_HOUR2_INDEX),
				c.getInt(Columns.ALARM_MINUTES2_INDEX), c.getInt(Columns.ALARM_STARTENABLED_INDEX) == 1,
				c.getInt(Columns.ALARM_STOPENABLED_INDEX) == 1, c.getInt(Columns.ALARM_USE_INDEX),
				c.getInt(Columns.ALARM_DAYS_OF_WEEK_INDEX), c.getInt(Columns.ALARM_ENABLED_INDEX),
				c.getString(Columns.ALARM_MESSAGE_INDEX), c.getInt(Columns.ALARM_IDNUMBER_INDEX),
				c.getInt(Columns.ALARM_SHIQU_INDEX), c.getString(Columns.ALARM_NAME_INDEX));
	}

	/**
	 * onoff, shiqu and deviceAddress are not carried into the TimeList.
	 */
	public TimeList toTimeList() {
		return new TimeList(id, hour, minutes, hour2, minutes2, daysOfWeek, label, startenabled,
				stopenabled, idnumber, use);
	}

	/**
	 * Column names of the alarms table in AlarmProvider. The index constants follow the order of
	 * ALARM_QUERY_COLUMNS.
	 */
	public static class Columns implements BaseColumns {
		/**
		 * AlarmProvider.insert appends new row ids to this URI; its path must stay "alarm".
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://com.brirevel.network/alarm");

		public static final String HOUR = "hour";
		public static final String MINUTES = "minutes";
		public static final String HOUR2 = "hour2";
		public static final String MINUTES2 = "minutes2";
		public static final String DAYS_OF_WEEK = "daysofweek";
		public static final String ENABLED = "enabled";
		public static final String MESSAGE = "message";
		public static final String NAME = "name";
		public static final String STARTENABLED = "startenabled";
		public static final String STOPENABLED = "stopenabled";
		public static final String USE = "use";
		public static final String SHIQU = "shiqu";
		public static final String IDNUMBER = "idnumber";

		/**
		 * Ascending row id, which for one plug is slot order.
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

		/**
		 * The index constants below read columns by position, so reordering this array means
		 * renumbering them too.
		 */
		static final String[] ALARM_QUERY_COLUMNS = { _ID, HOUR, MINUTES, HOUR2, MINUTES2,
				DAYS_OF_WEEK, ENABLED, MESSAGE, NAME, STARTENABLED, STOPENABLED, USE, SHIQU,
				IDNUMBER };

		public static final int ALARM_ID_INDEX = 0;
		public static final int ALARM_HOUR_INDEX = 1;
		public static final int ALARM_MINUTES_INDEX = 2;
		public static final int ALARM_HOUR2_INDEX = 3;
		public static final int ALARM_MINUTES2_INDEX = 4;
		public static final int ALARM_DAYS_OF_WEEK_INDEX = 5;
		public static final int ALARM_ENABLED_INDEX = 6;
		public static final int ALARM_MESSAGE_INDEX = 7;
		public static final int ALARM_NAME_INDEX = 8;
		public static final int ALARM_STARTENABLED_INDEX = 9;
		public static final int ALARM_STOPENABLED_INDEX = 10;
		public static final int ALARM_USE_INDEX = 11;
		public static final int ALARM_SHIQU_INDEX = 12;
		public static final int ALARM_IDNUMBER_INDEX = 13;
	}
}
