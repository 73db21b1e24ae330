package com.jalmetix.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store's local cache (read and written by AdStatReporter): menus, list items, details,
 * comments, favourites, pushes, updates, banner grid, search keys, download requests and progress,
 * and the stat logs waiting to be sent.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String ITEM = "reqid text,adid text,admodtime text,appicon text,appname text,slogan text,applink text,appsize text,"
			+ "appstar text,appdownloadnum text,sharenum text,comnum text,favnum text,apppackagename text,appversion text,appcode integer,"
			+ "score text,menuid text,itemtype text,adclicktype text,setupstatus integer,";
	private static final String DETAIL = "content text,imageurl text,appdevelop text,appshare text,parentid text,";

	private static final String[] TABLES = {
		"jzad_30_cache_menu(reqid text,menuid text,menuicon text,menuicondown text,menuname text,menutype text,menuparentid text,menuorderno integer,createtime text)",
		"jzad_30_cache_item(" + ITEM + "recomicon text,recomtime text,recomimagenum text,p_recomid text,keyid text,createtime text)",
		"jzad_30_cache_detail(" + DETAIL + ITEM + "createtime text)",
		"jzad_30_cache_store(" + DETAIL + ITEM + "createtime text)",
		"jzad_30_cache_comment(adid text,averstar text,datasize text,name text,time text,star text,content text,createtime text)",
		"jzad_30_cache_recomment(adid text,star text,content text,createtime text)",
		"jzad_30_cache_dfkeys(keyid text,key text,appicon text,slogan text,itemtype text,menuid text,createtime text)",
		"jzad_30_cache_push(content text,appdevelop text,imageurl text,bigicon text,biglink text,appicontype text,clearflag integer,clickflag integer,"
				+ "voiceflag integer,gaping integer,servicetime text," + ITEM + "createtime text)",
		"jzad_30_cache_update(" + ITEM + "createtime text)",
		"jzad_30_cache_uxbanner_item(" + ITEM + "p_recomid text,keyid text,createtime text)",
		"jzad_30_cache_downrequest(clicktype text,fromview text," + ITEM + "p_recomid text,keyid text,createtime text)",
		"jzad_30_filedown(downpath text,threadid integer,position integer,downloadsize integer,filesize integer,filename text,clicktype text,"
				+ ITEM + "p_recomid text,keyid text,createtime text)",
		"jzad_30_send_click_log(reqid text,adid text,menuid text,clicktype text,clickstatus text,sendtag integer,p_recomid text,keyid text,createtime text)",
		"jzad_30_send_show_log(reqid text,adid text,menuid text,showtype text,showstatus text,sendtag integer,p_recomid text,keyid text,createtime text)",
		"jzad_30_send_share_log(reqid text,adid text,menuid text,shareid text,sharetype text,p_recomid text,keyid text,createtime text)",
		"jzad_30_send_useroper_log(opertype text,operapppackagename text,operappname text,operappversion text,operappcode text,createtime text)",
	};

	private static final String NAME = "jzad_30.db";
	private static SQLiteDatabase shared;
	private final Context context;

	public DbHelper(Context context) {
		super(context, NAME, null, 1);
		this.context = context;
		setWriteAheadLoggingEnabled(true);
	}

	/**
	 * The DAOs of every page and download thread share one open database (opening and closing it
	 * from many threads locks them out of each other); the close() each DAO method ends with only
	 * gives back its own use of it.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (DbHelper.class) {
			if (shared == null || !shared.isOpen() || !shared.getPath().equals(context.getDatabasePath(NAME).getPath())) {
				shared = super.getWritableDatabase();
			}
			shared.acquireReference();
			return shared;
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("create table if not exists " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
