/*
 * Opens one fixed SQLite database file at a fixed schema version and creates its table from a SQL
 * statement the caller supplies. When the stored version is lower than the current one, it drops
 * the caller's table and a second fixed table, then runs the create statement again. SQL errors
 * are printed and not rethrown.
 */
package com.dalmero.tools;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadalor.base.CustomLog;

public class KcDatabaseHelper extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 9;
	private static final String DATABASE_NAME = "kc2011b.db";
	private static String TAG = "KcDatabaseHelper";
	private Context mcontext = null;
	private String msql  = null;
	private String mtable = null;
	
	/**
	 * sqoldLite must be the complete statement that onCreate runs, and tableName is the table
	 * dropped on upgrade. Every instance opens the same file and version, whatever table it is
	 * given.
	 */
	public KcDatabaseHelper(Context context,String sqoldLite,String tableName) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mcontext = context;
		msql = sqoldLite;
		mtable = tableName;
		CustomLog.i(TAG, "KcDatabaseHelper construct....");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			CustomLog.i(TAG, "creat msql="+msql);
			db.execSQL(msql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CustomLog.i(TAG, "newVersion="+newVersion+" oldVersion="+oldVersion);
		// Both DROP statements share one try block, so if the first throws (for example, the table
		// is absent) the second is skipped. onCreate runs after this block whether or not the
		// drops happened.
		if(newVersion > oldVersion){
			try {
				CustomLog.i(TAG, "onUpgrade....mtable="+mtable);
				db.execSQL("DROP TABLE " + mtable);
				CustomLog.i(TAG, "onUpgrade....mtable=kccallrecord");
				db.execSQL("DROP TABLE kccallrecord");
	        }catch (Exception e) {
				e.printStackTrace();
			}
		}	
		onCreate(db);
	}
	
}
