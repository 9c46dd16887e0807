/*
 * A scene record with id, name, pic and type. It is built either from fixed values or from a
 * cursor whose columns follow sce.SCENE_QUERY_COLUMNS: _id, name, pic, type at indices 0 to 3.
 * Most cursor constructors move to the first row themselves, and some take one field from their
 * arguments instead of the cursor. sce also holds the content URI and the default sort order for
 * such queries.
 */
package com.brirevel.network;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public final class SceneList {
	/**
	 * Sets id 0, name "changjing" and pic "0"; of the arguments, only type is stored.
	 */
	public SceneList(String username, String password, String Url, short type) {
		this.id = 0;
		this.name = "changjing";
		this.pic = "0";
		this.type = type;
	}

	/**
	 * Reads the cursor's current row without moving it, so the caller must position it on a row
	 * queried in SCENE_QUERY_COLUMNS order first.
	 */
	public SceneList(Cursor cursor) {
		this.id = cursor.getInt(sce.SCENE_ID_INDEX);
		this.name = cursor.getString(sce.SCENE_NAME_INDEX);
		this.pic = cursor.getString(sce.SCENE_PIC_INDEX);
		this.type = cursor.getShort(sce.SCENE_TYPE_INDEX);
	}
	/**
	 * Reads the first row from the cursor. When moveToFirst fails, only pic is set and the other
	 * fields stay at 0 or null.
	 */
	public SceneList(Cursor c,String pic,int id) {
		if (c.moveToFirst()) {
			this.id = c.getInt(sce.SCENE_ID_INDEX);
			this.name = c.getString(sce.SCENE_NAME_INDEX);
			this.pic = pic;
			this.type = c.getShort(sce.SCENE_TYPE_INDEX);
		}else{
			this.id = 0;
			this.name = null;
			this.pic = pic;
			this.type = 0;
		}
	}
	/**
	 * The name argument wins over the stored name, whether or not the cursor has a row.
	 */
	public SceneList(Cursor c,String name) {
		if (c.moveToFirst()) {
			this.id = c.getInt(sce.SCENE_ID_INDEX);
			this.name = name;
			this.pic = c.getString(sce.SCENE_PIC_INDEX);
			this.type = c.getShort(sce.SCENE_TYPE_INDEX);
		}else{
			this.id = 0;
			this.name = name;
			this.pic = null;
			this.type = 0;
		}
	}
	/**
	 * On an empty cursor every field is cleared by hand, which gives the same 0 and null values
	 * that the constructors without an else branch leave by default.
	 */
	public SceneList(Cursor c,int id,int f) {
		if (c.moveToFirst()) {
			this.id = c.getInt(sce.SCENE_ID_INDEX);
			this.name = c.getString(sce.SCENE_NAME_INDEX);
			this.pic = c.getString(sce.SCENE_PIC_INDEX);
			this.type = c.getShort(sce.SCENE_TYPE_INDEX);
		}else{
			this.id = 0;
			this.name = null;
			this.pic = null;
			this.type = 0;
		}
	}
	public SceneList(Cursor c,int f) {
		if (c.moveToFirst()) {
			this.id = c.getInt(sce.SCENE_ID_INDEX);
			this.name = c.getString(sce.SCENE_NAME_INDEX);
			this.pic = c.getString(sce.SCENE_PIC_INDEX);
			this.type = c.getShort(sce.SCENE_TYPE_INDEX);
		}
	}
	public SceneList(Cursor c,int f,String a) {
		if (c.moveToFirst()) {
			this.id = c.getInt(sce.SCENE_ID_INDEX);
			this.name = c.getString(sce.SCENE_NAME_INDEX);
			this.pic = c.getString(sce.SCENE_PIC_INDEX);
			this.type = c.getShort(sce.SCENE_TYPE_INDEX);
		}
	}
	/**
	 * The type argument replaces the type column, but only when a row exists. On an empty cursor,
	 * type stays 0 like the other fields.
	 */
	public SceneList(Cursor c,String name,String a,short type) {
		if (c.moveToFirst()) {
			this.id = c.getInt(sce.SCENE_ID_INDEX);
			this.name = c.getString(sce.SCENE_NAME_INDEX);
			this.pic = c.getString(sce.SCENE_PIC_INDEX);
			this.type = type;
		}
	}
	public int id;
	public String name;
	public String pic;
	public short type;

	public static class sce implements BaseColumns {
		public static final Uri CONTENT_SCENE_URI = Uri
				.parse("content://com.brirevel.network/scenes");

		/**
		 * Sorts by pic and then by name; ASC applies to name, and pic is ascending by default.
		 */
		public static final String DEFAULT_SORT_ORDER = "pic, name ASC";

		public static final String NAME = "name";
		public static final String PIC = "pic";
		public static final String TYPE = "type";

		static final String[] SCENE_QUERY_COLUMNS = {_ID, NAME, PIC,
				TYPE};

		/**
		 * These positions must match the order of SCENE_QUERY_COLUMNS; reordering one without the
		 * other makes the cursor constructors read the wrong columns.
		 */
		public static final int SCENE_ID_INDEX = 0;
		public static final int SCENE_NAME_INDEX = 1;
		public static final int SCENE_PIC_INDEX = 2;
		public static final int SCENE_TYPE_INDEX = 3;

	}
}
