package com.alvemex.national500appsstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps a SQLite database with two tables: menu rows, and submenu rows tagged with the title of
 * their menu.
 */
class DatabaseConnector {

	

	private String DB_NAME = "descotable";
	private String FIRST_TABLE_NAME = "menuTable";
	private String SECOND_TABLE_NAME = "submenuTable";
	
	private DatabaseOpenHelper dbOpenHelper;
	private SQLiteDatabase database; // for interacting with the database

	public DatabaseConnector(Context context) {		
		// The schema version passed to DatabaseOpenHelper is 1.
		dbOpenHelper = new DatabaseOpenHelper(context, DB_NAME, null, 1);
	}

	public void open() throws SQLException {
		// create or open a database for reading/writing
		database = dbOpenHelper.getWritableDatabase(); 
	} 

	public void close() { 
		if (database != null) //check if the database is null before closing
			database.close(); // close the database connection
	} 

	
	// inserts a new submenu row in the database
	public void insertSubMenu(String json,String title ){
		
		// Each write opens the database, runs one statement and closes it again.
		ContentValues newCon = new ContentValues();		
		newCon.put("submenu", json);
		newCon.put("menu", title);
		 open(); // open the database
		database.insert(SECOND_TABLE_NAME, null, newCon);	
		 close(); // close the database
		
	}
	
	// inserts a new menu row in the database
			public void insertMenu(String json ){
				
				ContentValues newCon = new ContentValues();		
				newCon.put("menu", json);
				open(); // open the database
				database.insert(FIRST_TABLE_NAME, null, newCon);	
				 close(); // close the database
				
			}

	// updates a submenu row in the database
	public void updateSubMenu(long id, String json){
		ContentValues editCon = new ContentValues();		
		editCon.put("submenu", json);		
		 open(); // open the database
		 // id is a long, so the where clause holds only digits after "_id=".
		 database.update(SECOND_TABLE_NAME, editCon, "_id=" + id, null);
		 close(); // close the database
	}
	
	// updates a menu row in the database
	public void updateMenu(long id, String json){
			ContentValues editCon = new ContentValues();		
			editCon.put("menu", json);		
			open(); // open the database
			database.update(FIRST_TABLE_NAME, editCon, "_id=" + id, null);
			close(); // close the database
	}


// Fetches the id and menu of all menu rows, ordered by menu
public Cursor getMenus(){
	// The query methods leave the database open because the returned Cursor reads from it. The
	// caller closes the cursor and then calls close().
	open();
	return database.query(FIRST_TABLE_NAME, new String[] {
			"_id", "menu" }, null, null, null, null, "menu"); 
}

	
	// Fetches the id and submenu of all submenu rows
	public Cursor getSubMenus(){ 
		open();
		return database.query(SECOND_TABLE_NAME, new String[] {
				"_id", "submenu" }, null, null, null, null, null); 
	}
	
	// Fetches the id and submenu of the rows belonging to the given menu
		public Cursor getunpaidSubmenus(String unpaid){ 
			open();
			return database.query(SECOND_TABLE_NAME, new String[] {
					"_id", "submenu" }, "menu = ?", new String[] { String.valueOf(unpaid) }, null, null, null); 
		}
	
	// Deletes all menu rows
		public void deleteMenus(){ 
			open();
			database.delete(FIRST_TABLE_NAME,null,null);
			close();
		}
		
	
	// Deletes all submenu rows
public void deleteSubMenus(){ 
	open();
	database.delete(SECOND_TABLE_NAME,null,null);
	close();
}

}
