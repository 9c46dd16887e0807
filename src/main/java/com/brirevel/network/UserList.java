/*
 * Holds one user record in public fields, built from explicit values or from a content-provider
 * cursor whose columns follow use.USER_QUERY_COLUMNS. Every cursor constructor except the
 * single-argument one moves to the first row itself, copying some columns and taking other values
 * from its arguments; the single-argument one reads the current row instead. The nested use class
 * supplies the content URI, column names and the fixed column indices that every cursor read
 * depends on, so the projection order and the index constants must change together.
 */
package com.brirevel.network;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public final class UserList{
	    /**
	     * Row id; stays 0 when built from values or from an empty cursor.
	     */
	    public int id;
	    public String mac;
	    public String name;
	    public int status;
	    public int isauthority;
	    public int grade;
	    public int isadmin;
	    public  int defaulta;
	    public String remotemac;
	    /**
	     * Builds a record that has not been stored, so id stays 0; grade comes before status in
	     * the argument order.
	     */
	    public UserList(String macString,String nameString,int grade,int status,int isauthority,int isadmin,String remotemac,int defaultauthority) {
	    	this.mac=macString;
	    	this.name=nameString;
	    	this.status=status;
	    	this.isauthority=isauthority;
	    	this.grade=grade;
	    	this.isadmin=isadmin;
	    	this.remotemac=remotemac;
	    	this.defaulta=defaultauthority;
		}
	    /**
	     * The cursor constructors below, up to the single-argument one, call moveToFirst, so they
	     * read the first row whatever the cursor's position; on an empty cursor all fields keep
	     * their defaults of 0 or null. This one takes status, grade and remotemac from its
	     * arguments.
	     */
	    public UserList(Cursor cusor, int newgrade ,int powtch,String  remote) {
			if (cusor.moveToFirst()) {
				this.id=cusor.getInt(use.USER_ID_INDEX);
				this.mac=cusor.getString(use.USER_MAC_INDEX);
				this.name=cusor.getString(use.USER_NAME_INDEX);
				this.status=powtch;
				this.isauthority=cusor.getInt(use.USER_ISAUTHORITY_INDEX);
				this.grade=newgrade;
				this.isadmin=cusor.getInt(use.USER_ISADMIN_INDEX);
				this.remotemac=remote;
				this.defaulta=cusor.getInt(use.USER_DEFAULTAUTHORITY);
			}
	    }
	    
	    /**
	     * Takes every field, status and grade included, from the first row.
	     */
	    public UserList(Cursor cusor, int newgrade ,int powtch) {
			if (cusor.moveToFirst()) {
				this.id=cusor.getInt(use.USER_ID_INDEX);
				this.mac=cusor.getString(use.USER_MAC_INDEX);
				this.name=cusor.getString(use.USER_NAME_INDEX);
				this.status=cusor.getInt(use.USER_STATUS_INDEX);
				this.isauthority=cusor.getInt(use.USER_ISAUTHORITY_INDEX);
				this.grade=cusor.getInt(use.USER_GRADE_INDEX);
				this.isadmin=cusor.getInt(use.USER_ISADMIN_INDEX);
				this.remotemac=cusor.getString(use.USER_REMOTEMAC_INDEX);
				this.defaulta=cusor.getInt(use.USER_DEFAULTAUTHORITY);
			}
	    }
	    
	    /**
	     * Takes status, grade, remotemac and isadmin (from counter) from its arguments and the
	     * rest from the row.
	     */
	    public UserList(Cursor cusor, int newgrade ,int powtch,String remote , int counter) {
			if (cusor.moveToFirst()) {
				this.id=cusor.getInt(use.USER_ID_INDEX);
				this.mac=cusor.getString(use.USER_MAC_INDEX);
				this.name=cusor.getString(use.USER_NAME_INDEX);
				this.status=powtch;
				this.isauthority=cusor.getInt(use.USER_ISAUTHORITY_INDEX);
				this.grade=newgrade;
				this.isadmin=counter;
				this.remotemac=remote;
				this.defaulta=cusor.getInt(use.USER_DEFAULTAUTHORITY);;
			}
	    }
	    
	    /**
	     * Status, isauthority, grade and defaulta (from counter) come from the arguments. It
	     * differs from the next overload only in the type of the last parameter: a boolean sends
	     * the fourth int to isauthority, an int sends it to isadmin.
	     */
	    public UserList(Cursor cusor, int newgrade, int powtch, int isauthority, int counter, boolean ishide) {
			if (cusor.moveToFirst()) {
				this.id=cusor.getInt(use.USER_ID_INDEX);
				this.mac=cusor.getString(use.USER_MAC_INDEX);
				this.name=cusor.getString(use.USER_NAME_INDEX);
				this.status=powtch;
				this.isauthority=isauthority;
				this.grade=newgrade;
				this.isadmin=cusor.getInt(use.USER_ISADMIN_INDEX);
				this.remotemac=cusor.getString(use.USER_REMOTEMAC_INDEX);
				this.defaulta=counter;
			}
	    }
	    
	    /**
	     * Status, grade, isadmin and defaulta (from counter) come from the arguments; isauthority
	     * comes from the row.
	     */
	    public UserList(Cursor cusor, int newgrade, int powtch, int isadmin, int counter, int ishide) {
			if (cusor.moveToFirst()) {
				this.id=cusor.getInt(use.USER_ID_INDEX);
				this.mac=cusor.getString(use.USER_MAC_INDEX);
				this.name=cusor.getString(use.USER_NAME_INDEX);
				this.status=powtch;
				this.isauthority=cusor.getInt(use.USER_ISAUTHORITY_INDEX);
				this.grade=newgrade;
				this.isadmin=isadmin;
				this.remotemac=cusor.getString(use.USER_REMOTEMAC_INDEX);
				this.defaulta=counter;
			}
	    }
	    
	    /**
	     * Status, grade, isadmin, isauthority and defaulta come from the arguments; id, mac, name
	     * and remotemac come from the row.
	     */
	    public UserList(Cursor cusor, int newgrade, int powtch, int isadmin, int counter, int isauthority, int ishide) {
			if (cusor.moveToFirst()) {
				this.id=cusor.getInt(use.USER_ID_INDEX);
				this.mac=cusor.getString(use.USER_MAC_INDEX);
				this.name=cusor.getString(use.USER_NAME_INDEX);
				this.status=powtch;
				this.isauthority=isauthority;
				this.grade=newgrade;
				this.isadmin=isadmin;
				this.remotemac=cusor.getString(use.USER_REMOTEMAC_INDEX);
				this.defaulta=counter;
			}
	    }
	    
	    /**
	     * Stores temp_indoor1 as status and temp_indoor2 as defaulta; every other field comes from
	     * the first row.
	     */
	    public UserList(Cursor cusor, int temp_indoor1, int temp_indoor2,
				boolean temp_indoor5) {
			if (cusor.moveToFirst()) {
				this.id=cusor.getInt(use.USER_ID_INDEX);
				this.mac=cusor.getString(use.USER_MAC_INDEX);
				this.name=cusor.getString(use.USER_NAME_INDEX);
				this.status=temp_indoor1;
				this.isauthority=cusor.getInt(use.USER_ISAUTHORITY_INDEX);
				this.grade=cusor.getInt(use.USER_GRADE_INDEX);
				this.isadmin=cusor.getInt(use.USER_ISADMIN_INDEX);
				this.remotemac=cusor.getString(use.USER_REMOTEMAC_INDEX);
				this.defaulta=temp_indoor2;
			}
		}
	    
	/**
	 * Takes every field from the first row.
	 */
	public UserList(Cursor cusor, int newgrade ,int powtch, int counter) {
			if (cusor.moveToFirst()) {
				this.id=cusor.getInt(use.USER_ID_INDEX);
				this.mac=cusor.getString(use.USER_MAC_INDEX);
				this.name=cusor.getString(use.USER_NAME_INDEX);
				this.status=cusor.getInt(use.USER_STATUS_INDEX);
				this.isauthority=cusor.getInt(use.USER_ISAUTHORITY_INDEX);
				this.grade=cusor.getInt(use.USER_GRADE_INDEX);
				this.isadmin=cusor.getInt(use.USER_ISADMIN_INDEX);
				this.remotemac=cusor.getString(use.USER_REMOTEMAC_INDEX);
				this.defaulta=cusor.getInt(use.USER_DEFAULTAUTHORITY);;
			}
	    }
	/**
	 * Reads the cursor's current row without moving it, so the caller must position the cursor
	 * first, for example while iterating with moveToNext.
	 */
	public UserList(Cursor cusor) {
			this.id=cusor.getInt(use.USER_ID_INDEX);
			this.mac=cusor.getString(use.USER_MAC_INDEX);
			this.name=cusor.getString(use.USER_NAME_INDEX);
			this.status=cusor.getInt(use.USER_STATUS_INDEX);
			this.isauthority=cusor.getInt(use.USER_ISAUTHORITY_INDEX);
		    this.grade=cusor.getInt(use.USER_GRADE_INDEX);
		    this.isadmin=cusor.getInt(use.USER_ISADMIN_INDEX);
		    this.remotemac=cusor.getString(use.USER_REMOTEMAC_INDEX);
		    this.defaulta=cusor.getInt(use.USER_DEFAULTAUTHORITY);
    }
	 /**
	  * Column names and indices for the users table. Each index constant matches the position of
	  * its column in USER_QUERY_COLUMNS, for example STATUS at 3 and GRADE at 5, so a cursor
	  * queried with another projection would be read from the wrong columns.
	  */
	 public static class use implements BaseColumns {
	    public static final Uri CONTENT_USER_URI =    Uri.parse("content://com.brirevel.network/users");
	    public static final String DEFAULT_SORT_ORDER = "mac, name ASC";
	    public static final String MAC = "mac";
	    public static final String NAME = "name";
	    public static final String GRADE = "grade";
	    public static final String STATUS = "status";
	    public static final String ISAUTHORITY = "isauthority";
	    public static final String REMOTEMAC = "remotemac";
	    /**
	     * The column is named defaulta, matching the field rather than the constant's name.
	     */
	    public static final String DEFAULTAUTHORITY = "defaulta";
	    public static final String ISADMIN = "isadmin"; 
	    public static final int USER_ID_INDEX = 0;
	    public static final int USER_MAC_INDEX = 1;
	    public static final int USER_NAME_INDEX = 2;
	    public static final int USER_STATUS_INDEX = 3;
	    public static final int USER_ISAUTHORITY_INDEX = 4;
	    public static final int USER_GRADE_INDEX = 5;
	    public static final int USER_ISADMIN_INDEX = 6;
	    public static final int USER_REMOTEMAC_INDEX = 7;
	    public static final int USER_DEFAULTAUTHORITY=8;
	    
	    /**
	     * Projection for queries whose cursors feed the constructors; its order defines the index
	     * constants above.
	     */
	    static final String[] USER_QUERY_COLUMNS = new String[] {  _ID,MAC ,NAME,STATUS,ISAUTHORITY,GRADE,ISADMIN,REMOTEMAC,DEFAULTAUTHORITY
        };
		}
}
