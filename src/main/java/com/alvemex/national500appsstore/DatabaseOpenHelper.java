/*
 * Defines the SQLite schema: menuTable holds menu names, and submenuTable holds submenu text with
 * the name of its menu. The two tables are linked by that text, not by id. SQLiteOpenHelper calls
 * onCreate when the database is first made and onUpgrade when the version passed in is higher than
 * the stored one.
 */
package com.alvemex.national500appsstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables that DatabaseConnector reads and writes: menus, and submenus tagged with
 * their menu.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	public DatabaseOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE menuTable (_id integer primary key autoincrement, menu TEXT);");
		// The menu column holds the menu's name, so looking up a menu's submenus matches on text.
		db.execSQL("CREATE TABLE submenuTable (_id integer primary key autoincrement, submenu TEXT, menu TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored menu and submenu and then rebuilds empty tables;
		// nothing is carried over.
		db.execSQL("DROP TABLE IF EXISTS menuTable");
		db.execSQL("DROP TABLE IF EXISTS submenuTable");
		onCreate(db);
	}
}
