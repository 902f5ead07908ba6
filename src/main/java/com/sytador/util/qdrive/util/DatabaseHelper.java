package com.sytador.util.qdrive.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import gmkt.inc.android.common.util.GMKT_Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract repetitive database queries 
 * 
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/** key column name, all index columns set to this */
	private static final String KEY_COLUMN = "_id";
	/** simple database instance variable */
	private static SQLiteDatabase mDB;
	/** DB Name */
    private static final String DB_NAME = "QuickDB";
	/** DB Version */
    private static final int DB_VERSION = 1;
    /** Schema asset: the tables the app reads and writes */
    private static final String SCHEMA_ASSET = "schema.sql";
    /** Application's Context */
    private final Context mContext;
    
    /** TABLE names in our database */
	public static final String DB_TABLE_INTEGRATION_LIST = "INTEGRATION_LIST";
	public static final String DB_TABLE_DELIVERY = "DELIVERY";
	public static final String DB_TABLE_PICKUP = "PICKUP";	
	public static final String DB_TABLE_USER_INFO = "USER_INFO";
	public static final String DB_TABLE_SCAN_DELIVERY = "SCAN_DELIVERY";
	public static final String DB_TABLE_RETRY_DELIVERY = "RETRY_DELIVERY";
	public static final String DB_TABLE_TEMP_FAIL_INFO = "TEMP_FAIL_INFO";
	public static final String DB_TABLE_TEMP_INFO = "TEMP_INFO";
	
	/** Alias for our database object instance */
	private static DatabaseHelper mInstance;
	

	/**
	 * Class Constructor
	 */
	private DatabaseHelper(Context context)	{
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	} // end Constructor
	
 
	/**
	 * Not used: all queries go through mDB, which openDatabase() opens from a fixed file path and
	 * gives the schema asset's tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)	{
		GMKT_Log.i(" - onUpgrade() : Table Upgrade Action");		
	} // end onUpgrade()
 
	
	/**
	 * initialize() : Create DB instance 
	 * 
	 * @param context {Context} application context
	 */
	private static void initialize(Context context)	{
        // Only the first call opens the database. Contexts passed to later calls are ignored until
        // close() clears the instance.
        if (mInstance == null)
        {
            GMKT_Log.i("Try to create instance of database (" + DB_NAME + ")");
            mInstance = new DatabaseHelper(context);
            mDB = mInstance.openDatabase();
            GMKT_Log.i("instance of database (" + DB_NAME + ") created !");
            
            Log.d("DatabaseHelper", "instance of database (" + DB_NAME + ") created !");
        }
    } // end initialize()
	
	
	/**
	 * Get instance of DB helper class
	 *
	 * @param context {Context} application context
	 * @return DBHelper database helper 
	 */
	public static final DatabaseHelper getInstance(Context context)	{
		initialize(context);
		return mInstance;
	} // end getInstance()


	@Override
	public void close()	{
		// Clearing mInstance makes the next getInstance() open the file again.
		if (mInstance != null) {
	        GMKT_Log.i("Closing the database [ " + DB_NAME + " ].");
	        
	        Log.d("DatabaseHelper", "instance of database (" + DB_NAME + ") created !");
	        
	        mDB.close();
	        mInstance = null;
	    }
		
	} // end close()

	/*
	* close any previous handle and open the WebView's database file
	*/
	public SQLiteDatabase openDatabase() {
	   // The previous handle is closed first so that mDB holds a single connection.
	   if(mDB != null) {
	      mDB.close();
	   }
	 
	   String DB_PATH = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
	   //assume it is stored in this directory
	   String dbFilePath = DB_PATH + "/file__0/0000000000000001.db";
	    
	   // Above API 18 the file is taken from the app's webview directory instead of the getDir()
	   // path.
	   if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
	      dbFilePath = "/data/data/com.sytador.util.qdrive.quick/app_webview/databases/file__0/1";
	   }
	   
	   // A missing file is created with its folders, and the schema asset adds the tables it lacks.
	   new File(dbFilePath).getParentFile().mkdirs();
	   SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
	   createTables(db);
	   
	   boolean isExistence = new File(dbFilePath).exists();
	   
	   GMKT_Log.d("DB : " + dbFilePath + ", existence : " + isExistence);
	   Log.d("DatabaseHelper", "DB : " + dbFilePath + ", existence :: " + isExistence);
	 
	   return db;
	}
	
	 
	/**
	 * Runs each statement of the schema asset (CREATE TABLE IF NOT EXISTS ...).
	 */
	private void createTables(SQLiteDatabase db) {
		try {
			InputStream in = mContext.getAssets().open(SCHEMA_ASSET);
			ByteArrayOutputStream schema = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				schema.write(buffer, 0, read);
			}
			in.close();
			for (String statement : schema.toString("UTF-8").split(";")) {
				if (statement.trim().length() > 0) {
					db.execSQL(statement);
				}
			}
		} catch (IOException e) {
			throw new SQLException("schema asset " + SCHEMA_ASSET + " unreadable", e);
		}
	}

	/**
	 * Get all rows of the given columns from a DB table
	 * 
	 * @param table table to query
	 * @param columns Name of columns to select
	 * @return Cursor select statement
	 */
	public Cursor get(String table, String[] columns) {
		return mDB.query(table, columns, null, null, null, null, null);
	}
	
	/**
	 * Get ONE value based on index
	 * 
	 * @param table table to query
	 * @param columns Name of columns to select
	 * @param id Column index to select
	 * @return Cursor select statement
	 */
	public Cursor get(String table, String[] columns, long id) {
		// The cursor is moved to its first row before it is returned. An empty result leaves it
		// after the last row.
		Cursor ret = mDB.query(true, table, columns, KEY_COLUMN + "=" + id, null, null, null, null, null);
		if (ret != null) {
			ret.moveToFirst();
		}
		return ret;
	}
	
	
	/**
	 * SQL Query
	 */
	public Cursor get(String sql) {
		// No bind arguments are used, so callers must escape values themselves, as
		// selectIntegrationList does with sqlEscapeString.
		return mDB.rawQuery(sql, null);
	}

	/**
	 * SQL Query with its values as parameters
	 */
	public Cursor query(String sql, String[] selectionArgs) {
		return mDB.rawQuery(sql, selectionArgs);
	}

	/**
	 * Insert Content Values of row
	 * 
	 * @param table table to insert into
	 * @param values Values to insert
	 * @return long id of inserted row
	 */
	public long insert(String table, ContentValues values) {
		return mDB.insert(table, null, values);
	}
	
	
	/**
	 * Insert a row, replacing the row that has the same key
	 *
	 * @param table table to insert into
	 * @param values Values to insert
	 * @return long id of inserted row
	 */
	public long replace(String table, ContentValues values) {
		return mDB.replace(table, null, values);
	}


	/**
	 * Update ONE row
	 * 
	 * @param table table to query
	 * @param values New values to set
	 * @param id Index of row
	 * @return int number of rows modified
	 */
	public int update(String table, ContentValues values, long id) {
		return mDB.update(table, values, KEY_COLUMN + "=" + id, null);
	}
	
	
	/**
	 * Update rows using WHERE clause
	 * 
	 * @param table table to query
	 * @param values New values to set
	 * @param whereClause WHERE clause
     * @param whereArgs Values to match in where clause
	 * @return int number of rows modified
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return mDB.update(table, values, whereClause, whereArgs);
	}
	
	
	/**
	 * Delete rows matching the WHERE clause
	 * 
	 * @param table table to query
	 * @param whereClause WHERE clause
	 * @return int number of rows deleted
	 */
	public int delete(String table, String whereClause) {
		// A null or empty where clause deletes every row.
		return mDB.delete(table, whereClause, null);
	}
	
	
	/**
	 * Delete ONE row from table
	 * 
	 * @param table table to query
	 * @param id Index of row
	 * @return int number of rows deleted
	 */
	public int delete(String table, long id) {
		return mDB.delete(table, KEY_COLUMN + "=" + id, null);
	}
	
	
	/**
	 * Execute the query (raw)
	 * 
	 * @param sql SQL to execute 
	 */
	public void exec(String sql) {
		mDB.execSQL(sql);
	}
	
	
	/**
	 * logCursorInfo 
	 * 
	 */
	public void logCursorInfo(Cursor cursor) {

		String rowHeaders = "";
		
		rowHeaders = "|| ";
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			rowHeaders = rowHeaders + cursor.getColumnName(i) + " || ";
		}
	    GMKT_Log.i("COLUMNS " + rowHeaders);
	    
	    // Iterates every row and leaves the cursor after the last one. An empty cursor skips the
	    // loop.
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	String rowResults = "|| ";
	    	for (int i = 0; i < cursor.getColumnCount(); i++) {
	    		rowResults = rowResults + cursor.getString(i) + " || ";
	        }
	    	GMKT_Log.i("Row " + cursor.getPosition() + ": " + rowResults);
	        cursor.moveToNext();
	    }
	    
	}	// end logCursorInfo()
	
	
} // end Class DatabaseHelper
