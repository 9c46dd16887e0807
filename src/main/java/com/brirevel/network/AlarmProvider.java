/*
 * Exposes three SQLite tables of one database file through Android content URIs, mapping each URI
 * to a table and, for id URIs, to a single row. The static matcher turns a URI into an int code
 * that query, getType, insert, update and delete each switch on. The nested helper owns the schema
 * and is created once in onCreate, and every operation then opens the database through it. Writes
 * call notifyChange so that cursors returned by query, which register their URI, can reload. URIs
 * outside a method's accepted set make query, getType, update and delete throw, while insert just
 * returns null.
 */
package com.brirevel.network;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Content provider over the alarms, devices and users tables in "alarms.db", addressed under the
 * authority "com.brirevel.network" with one list path and one "#" id path per table.
 */
public class AlarmProvider extends ContentProvider { 

	/**
	 * Match codes the switches compare against; each list code is odd and its single-row code is
	 * one higher.
	 */
	private static final int ALARMS = 1;
	private static final int ALARMS_ID = 2;
	private static final int DEVICES = 3;
	private static final int DEVICES_ID = 4;
	private static final int USERS = 5;
	private static final int USERS_ID = 6;
	private static final int SCENES = 7;
	private static final int SCENES_ID = 8;

	/**
	 * Filled by the static block at the end of the class. It returns NO_MATCH (-1) for any URI not
	 * added there, which falls to each switch's default branch or, in insert, past every case.
	 */
	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * This class helps open, create, and upgrade the database file.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "alarms.db";
		/**
		 * Any change to this number, up or down, makes the helper call onUpgrade or onDowngrade on
		 * the next open. Both of those drop every table, so stored rows are lost.
		 */
		private static final int DATABASE_VERSION = 20;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// onCreate runs only when the database file does not exist yet, so a schema change
			// here reaches existing installs only through a DATABASE_VERSION bump. Each _id
			// INTEGER PRIMARY KEY aliases SQLite's rowid, so insert returns this id.
			db.execSQL("CREATE TABLE alarms ("
					+ "_id INTEGER PRIMARY KEY," + "hour INTEGER, "
					+ "minutes INTEGER, " + "daysofweek INTEGER, "
					+ "alarmtime INTEGER, " + "enabled INTEGER, "
					+ "vibrate INTEGER, " + "message TEXT, " + "alert TEXT, "
					+ "times INTEGER, " + "interval INTEGER, "
					+ "name     TEXT, " + "hour2 INTEGER, "
					
					+ "minutes2 INTEGER, "
					+ "startenabled INTEGER, "
					+ "stopenabled INTEGER, "
					
					+ "use INTEGER, "
					+ "shiqu INTEGER, "
					+ "idnumber INTEGER"
					+ ");");
			
			// The thirteen columns appear in the same order as DeviceList.dev's index constants 0
			// to 12 and its DEVICE_QUERY_COLUMNS, so a query with a null projection still lines up
			// with those indexes. SQLite accepts the declared type SHORT and gives the column
			// numeric affinity.
			db.execSQL("CREATE TABLE devices(" 
					+ "_id  INTEGER PRIMARY KEY," 
					+ "mac  TEXT, "
					+ "name TEXT, " 
					+ "err  TEXT, " 
					+ "pic  TEXT, " 
					+ "ip   TEXT, "
					+ "status INTEGER,"
					+ "type SHORT, " 
					
					+ "lishi INTEGER, " 
					+ "zaixian INTEGER, " 
					+ "quanxian INTEGER, " 
					+ "lock TEXT, " 
					+ "on_off TEXT"
					
					
					+ ");");

			
			db.execSQL("CREATE TABLE users(" + "_id  INTEGER PRIMARY KEY,"
					+ "mac  TEXT, " 
					+ "name TEXT, "
					+ "status  INTEGER, " 
					+ "isauthority  INTEGER, " 
					+ "grade  INTEGER, " 
					+ "isadmin INTEGER, "
					+ "remotemac TEXT,  "					
					+ "defaulta INTEGER"
					+ ");");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Drops rather than migrates: every version change discards the alarms, devices and
			// users rows and then recreates empty tables through onCreate.
			db.execSQL("DROP TABLE IF EXISTS " + "alarms");
			db.execSQL("DROP TABLE IF EXISTS " + "devices");
			db.execSQL("DROP TABLE IF EXISTS " + "users");
			onCreate(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Same drop-and-recreate as onUpgrade; without this override SQLiteOpenHelper throws
			// when it finds a lower version.
			db.execSQL("DROP TABLE IF EXISTS " + "alarms");
			db.execSQL("DROP TABLE IF EXISTS " + "devices");
			db.execSQL("DROP TABLE IF EXISTS " + "users");
			onCreate(db);
		}
	}

	/**
	 * Created in onCreate and shared by every operation; the database itself opens lazily on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		// Only constructs the helper; no disk work happens here, so schema creation waits for the
		// first query or write.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Generate the body of the query.
		int match = sURLMatcher.match(url);
		switch (match) {
			case ALARMS:
				qb.setTables("alarms");
				break;
			case ALARMS_ID:
				qb.setTables("alarms");
				// For an id URI the numeric segment becomes the WHERE clause, and the builder ANDs
				// it with any caller selection. For example, .../device/7 with selection "mac=?"
				// returns row 7 only if its mac matches. The segment holds only digits because '#'
				// matches nothing else.
				qb.appendWhere("_id=");
				qb.appendWhere(url.getPathSegments().get(1));
				break;
			case DEVICES:
				qb.setTables("devices");
				break;
			case DEVICES_ID:
				qb.setTables("devices");
				qb.appendWhere("_id=");
				qb.appendWhere(url.getPathSegments().get(1));
				break;
				
			case USERS:
				qb.setTables("users");
				break;
			case USERS_ID:
				qb.setTables("users");
				qb.appendWhere("_id=");
				qb.appendWhere(url.getPathSegments().get(1));
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + url);
		}
		// groupBy and having are always null here, so callers can only filter, project and sort.
		Cursor ret = qb.query(mOpenHelper.getReadableDatabase(), projectionIn,
				selection, selectionArgs, null /* groupBy */, null /* having */,
				sortOrder);

		if (ret != null) {
			// Registers the request URI on the cursor, so a later notifyChange from update, insert
			// or delete on this URI or a descendant row URI tells the cursor's observers to
			// reload.
			ret.setNotificationUri(getContext().getContentResolver(), url);
		}

		return ret;
	}

	/**
	 * Return the MIME type based on the incoming URI pattern
	 */
	@Override
	public String getType(Uri url) {
		// List codes give dir MIME types and id codes give item types, each with the table name as
		// subtype.
		switch (sURLMatcher.match(url)) {
		case ALARMS:
			return "vnd.android.cursor.dir/alarms";
		case ALARMS_ID:
			return "vnd.android.cursor.item/alarms";
		case DEVICES:
			return "vnd.android.cursor.dir/devices";
		case DEVICES_ID:
			return "vnd.android.cursor.item/devices";
		case USERS:
			return "vnd.android.cursor.dir/users";
		case USERS_ID:
			return "vnd.android.cursor.item/users";
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	/**
	 * Update a single row addressed by its id.
	 */
	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {

		int count;
		long rowId = 0;
		int match = sURLMatcher.match(url);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (match) {
			// Only single-row URIs are updatable. The caller's where and whereArgs are not passed
			// on, so the id alone selects the row.
			case ALARMS_ID: {
				// Get the database and update the table
				rowId = Long.parseLong(url.getPathSegments().get(1));
				// Long.parseLong throws NumberFormatException when the digits exceed the long
				// range, for example a segment of twenty nines, before any write happens.
				count = db.update("alarms", values,
							"_id" + "=" + rowId, null);

				break;
			}
			
			case DEVICES_ID: {
				// Get the database and update the table
				rowId = Long.parseLong(url.getPathSegments().get(1));
				count = db.update("devices", values,
							"_id" + "=" + rowId, null);

				break;
			}
			
			case USERS_ID: {
				// Get the database and update the table
				rowId = Long.parseLong(url.getPathSegments().get(1));
				count = db.update("users", values,
							"_id" + "=" + rowId, null);

				break;
			}
			default: {
				throw new UnsupportedOperationException("Cannot update URL: "
						+ url);
			}
		}


		// Notifies even when count is 0, so observers may reload without any row having changed.
		getContext().getContentResolver().notifyChange(url, null);

		return count;
	}

	/**
	 * Insert a new row and return the URI of the inserted row.
	 */
	@Override
	public Uri insert(Uri url, ContentValues initialValues) {


		Uri newUrl = null;

		long rowId = -1;
		switch (sURLMatcher.match(url)) {
			case ALARMS:
					if (sURLMatcher.match(url) != ALARMS) {
					throw new IllegalArgumentException("Cannot insert into URL: "
							+ url);
				}
	
				ContentValues values = new ContentValues(initialValues);
	
				// 'message' is the nullColumnHack: with empty values SQLite still gets a valid
				// INSERT that sets message to NULL. insert returns -1 on failure, which becomes
				// the SQLException below.
				rowId = mOpenHelper.getWritableDatabase().insert(
						"alarms", "message", values);
				if (rowId < 0) {
					throw new SQLException("Failed to insert row into " + url);
				}

	
				// The new row's URI is the rowid appended to Alarm.Columns.CONTENT_URI, and only
				// that row URI is notified.
				newUrl = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(newUrl, null);
				break;
			
			case DEVICES:
				if (sURLMatcher.match(url) != DEVICES) {
					throw new IllegalArgumentException("Cannot insert into URL: "
							+ url);
				}
				ContentValues values3 = new ContentValues(initialValues);
				// 'name' serves as the nullColumnHack for devices, the same way 'message' does for
				// alarms.
				rowId = mOpenHelper.getWritableDatabase().insert(
					"devices", "name", values3);
				if (rowId < 0) {
					throw new SQLException("Failed to insert row into " + url);
				}

				newUrl = ContentUris.withAppendedId(DeviceList.dev.CONTENT_DEVICE_URI, rowId);
				getContext().getContentResolver().notifyChange(newUrl, null);
				break;
			case USERS:
				if (sURLMatcher.match(url) != USERS) {
					throw new IllegalArgumentException("Cannot insert into URL: "
							+ url);
				}
				ContentValues values2 = new ContentValues(initialValues);
				rowId = mOpenHelper.getWritableDatabase().insert(
					"users", "name", values2);
				if (rowId < 0) {
					throw new SQLException("Failed to insert row into " + url);
				}

				newUrl = ContentUris.withAppendedId(UserList.use.CONTENT_USER_URI, rowId);
				getContext().getContentResolver().notifyChange(newUrl, null);
				break;
				
		}

		
		

		// Stays null when the code matched none of the three list cases, such as an id URI;
		// nothing is inserted or notified then.
		return newUrl;
	}

	/**
	 * Delete a row in the database.
	 */
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		String segment;
		long rowId;
		
		switch (sURLMatcher.match(url)) {
			case ALARMS:
				// List URIs pass the caller's filter through unchanged, and a null where deletes
				// every row of the table.
				count = db.delete("alarms", where, whereArgs);
				break;
	
			case ALARMS_ID:
				segment = url.getPathSegments().get(1);
				// The id is prepended so the caller's filter can only narrow the single row. For
				// example, .../users/3 with where "grade=?" becomes "_id=3 AND (grade=?)", and an
				// empty or null where leaves just "_id=3". Parsing throws before anything is
				// deleted if the digits overflow a long.
				rowId = Long.parseLong(segment);
				if (TextUtils.isEmpty(where)) {
					where = "_id" + "=" + segment;
				} else {
					where = "_id" + "=" + segment + " AND (" + where + ")";
				}
				count = db.delete("alarms", where, whereArgs);
				break;
			case DEVICES:
				count = db.delete("devices", where, whereArgs);
				break;
			case DEVICES_ID:
				segment = url.getPathSegments().get(1);
				rowId = Long.parseLong(segment);
				if (TextUtils.isEmpty(where)) {
					where = "_id" + "=" + segment;
				} else {
					where = "_id" + "=" + segment + " AND (" + where + ")";
				}
				count = db.delete("devices", where, whereArgs);
				break;
				
			case USERS:
				count = db.delete("users", where, whereArgs);
				break;
			
			case USERS_ID:
				segment = url.getPathSegments().get(1);
				rowId = Long.parseLong(segment);
				if (TextUtils.isEmpty(where)) {
					where = "_id" + "=" + segment;
				} else {
					where = "_id" + "=" + segment + " AND (" + where + ")";
				}
				count = db.delete("users", where, whereArgs);
				break;
				
			default:
				throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}

		// Notifies the request URI even when nothing was deleted.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	static {
		// Runs after the sURLMatcher initializer because static initialization follows textual
		// order. The matcher compares the authority and each path segment, and '#' accepts only a
		// digit segment, so device/abc is NO_MATCH.
		sURLMatcher.addURI("com.brirevel.network", "alarm", ALARMS);
		sURLMatcher.addURI("com.brirevel.network", "alarm/#", ALARMS_ID);
		sURLMatcher.addURI("com.brirevel.network", "device", DEVICES);
		sURLMatcher.addURI("com.brirevel.network", "device/#", DEVICES_ID);
		sURLMatcher.addURI("com.brirevel.network", "users", USERS);
		sURLMatcher.addURI("com.brirevel.network", "users/#", USERS_ID);
	}
}
