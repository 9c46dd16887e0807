/*
 * Opens the SQLite database "mydb" at schema version 3 and creates its tables. A new database
 * takes the same path as an upgrade from version 2, so creation and upgrade share one
 * table-building routine. On downgrade, four tables are dropped and built again, while the phone
 * table keeps its rows.
 */
package com.brirevel.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SceneHelper extends SQLiteOpenHelper  {
	private static final String DB_NAME = "mydb";
	/**
	 * Raising this number needs a matching case in onUpgrade; otherwise the upgrade loop runs but
	 * changes nothing.
	 */
	private static final int VERSION = 3;

	public SceneHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 新建数据库时，从版本2升级到当前版本以建表
		onUpgrade(db, 2, VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs each step from oldVersion up to newVersion minus one. For 2→3 only case 2 runs, and
		// for 1→3 step 1 does nothing and step 2 builds the tables.
		for (int version = oldVersion; version < newVersion; ++version) {
			switch (version) {
			case (2):
				upgradeToVersion1001(db);
				break;
			}
		}

	}

	// 创建各数据表
	private void upgradeToVersion1001(SQLiteDatabase db) {
		// 创建person表
		db.execSQL("create table IF NOT EXISTS  person (_id integer primary key autoincrement, name text,pic VARCHAR)");
		// 创建person1表
		db.execSQL("create table IF NOT EXISTS person1(_id INTEGER PRIMARY KEY,devicemac VARCHAR,devicename VARCHAR,status int,status1 int,sceneId int,deviceip VARCHAR)");

		// 创建user表
		db.execSQL("create table IF NOT EXISTS user (_id INTEGER PRIMARY KEY, mac VARCHAR, name VARCHAR)");
		// 删除设备服务表
		db.execSQL("DROP TABLE IF EXISTS device_service_state");
		// 创建设备服务表
		db.execSQL("create table IF NOT EXISTS device_service_state (_id INTEGER PRIMARY KEY, mac VARCHAR, status int, wifimac VARCHAR,version VARCHAR,type VARCHAR)");
		// The device_service_state table is dropped and rebuilt just above, so it loses its rows
		// each time this runs. The other tables use IF NOT EXISTS and keep their data. The phone
		// columns have no declared type, so SQLite stores each value with the type it is given.
		// Their names must match the projection in Phone.selectAll.
		db.execSQL("create table IF NOT EXISTS phone (_id INTEGER PRIMARY KEY,proVersion,account,email,password,uid,gatewaySevice_ip,gatewaySevice_port,gatewaySevice_communicationType,standbyGatewaySevice_ip,standbyGatewaySevice_port,standbyGatewaySevice_communicationType,sevice_ip,sevice_port,sevice_communicationType,webSevice_ip,webSevice_port,heartRound,timeout,globalKey,communicationKey,usingKey)");

		System.out.println("lalalalallalalalallllllllllllllllllllllll");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The phone table is not dropped here, so its rows survive; onCreate then rebuilds the
		// four dropped tables through the version-2 step.
		db.execSQL("DROP TABLE IF EXISTS person1");
		db.execSQL("DROP TABLE IF EXISTS user");
		db.execSQL("DROP TABLE IF EXISTS person");
		db.execSQL("DROP TABLE IF EXISTS device_service_state");
		onCreate(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS device_service_state (_id INTEGER PRIMARY KEY, mac VARCHAR, status int, wifimac VARCHAR,version VARCHAR,type VARCHAR)");
	}
}
