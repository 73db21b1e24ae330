/*
 * Keeps the ad client's local SQLite data, reached through the shared dbHelper. It holds cached
 * menus, menu items, detail pages, comments, default keywords, pushes, updates and favourites. It
 * also holds queues of click, show, share and user-operation logs, plus per-thread download rows
 * and download requests. Each database method opens its own readable or writable handle, runs raw
 * SQL with bound arguments, maps fixed cursor column positions onto AdItem or LogEntry setters,
 * and closes the handle in finally, so only dbHelper lives between calls. Cache writers delete and
 * insert inside one transaction, and exceptions are caught and printed, so callers get empty or
 * partly filled results rather than errors. Paired methods must agree on stored keys: saveDetail
 * writes the parentid and itemtype values loadDetail queries, loadPendingLogs is followed by
 * clearSentLogs, and download rows with threadid 0 and position 0 form the shape several lookups
 * filter on.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdStatReporter
{
	
	// 广告数据库读写对象
	public DbHelper dbHelper;
	
	/**
	 * 构造方法：用环境上下文对象Context建立数据库读写对象
	 * @param context 广告插件运行的Android环境上下文对象
	 */
	public AdStatReporter(Context context)
	{		
		// 建立广告数据库读写对象   	
		this.dbHelper = new DbHelper(context);
	}
	
	
	/**
	 * 读取详情页缓存：应用本体、配套推荐、配套关注和前5条评论
	 * @param parent 当前详情对应的广告实体
	 * @return AdPayload
	 */
	public AdPayload loadDetail(AdItem parent)
	{
		// 创建需要返回的对象
		AdPayload result = new AdPayload();
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据游标
		Cursor cursor = null;
		// The four cursors are declared outside the try so the finally block can close whichever
		// of them were opened before a failure, and leave the rest alone while they are still
		// null.
		Cursor cursor_recom = null;
		Cursor cursor_concern = null;
		Cursor cursor_comment = null;
		
		// All four reads share one readable handle. If any step throws, the catch ends the load
		// early, and the payload keeps only the parts already set: for example a detail and a
		// recommended list, but no concerns.
		try
		{
			
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			// 读取应用详情页的本体信息
			cursor = db.rawQuery("select content,"
					+ "imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus "
					+ "from jzad_30_cache_detail where parentid=? and adid=? and itemtype=? ", new String[]{"0",parent.getImage(),"0"});
			// The body row is the one saveDetail writes with parentid "0" and itemtype "0". It is
			// matched by the ad id that parent.getImage() returns. If no such row exists,
			// setDetail is never called and the payload carries no detail.
			if(cursor.moveToNext())
			{
				// 初始化当前需要展示的广告对象
				AdItem  item = new AdItem();
				// The content column goes into uuid, and column 5, adid, goes into image.
				// saveDetail and the other readers use the same pairing, so getImage() on these
				// items returns the ad id.
				item.setUuid(cursor.getString(0));  // 广告正文
				item.setImageUrl(cursor.getString(1));  // 广告图片链接地址
				item.setAppDevelop(cursor.getString(2));  // 开发者信息
				item.setAppShare(cursor.getString(3));  // 分享信息
				item.setReqId(cursor.getString(4));  // 请求内容ID
				item.setImage(cursor.getString(5));  // 广告内容ID	
				item.setAdModTime(cursor.getString(6));  // 广告数据修改时间
				item.setAppIcon(cursor.getString(7));  // 广告图标链接地址
				item.setAppName(cursor.getString(8));  // 广告名称
				item.setSlogan(cursor.getString(9));  // 广告标语	
				item.setAppLink(cursor.getString(10));  // 广告链接地址
				item.setAppSize(cursor.getString(11));  // 广告安装包大小
				item.setAppStar(cursor.getString(12)); // 应用星级
				item.setAppDownloadNum(cursor.getString(13)); // 下载次数
				item.setShareNum(cursor.getString(14)); // 已经分享的次数
				item.setComNum(cursor.getString(15)); // 评论数量
				item.setFavNum(cursor.getString(16)); // 收藏次数
				item.setScore(cursor.getString(17)); // 评分
				item.setAppPackageName(cursor.getString(18));  // 广告应用安装包名字
				item.setAppVersion(cursor.getString(19));  // 广告包版本号名字
				item.setAppCode(cursor.getLong(20));  // 广告包版本code
				item.setMenuId(cursor.getString(21));  // 所属菜单ID	
				item.setAdClickType(cursor.getString(22)); // 广告点击类型
				item.setSetupStatus(cursor.getInt(23)); // 软件安装状态，是否已安装
				// Overwrites the menuid read from the row just above. The returned detail
				// therefore carries the menu of the caller's parent item rather than the menu
				// stored with the cached row.
				item.setMenuId(parent.getMenuId());  // 沿用父级广告实体的菜单ID
				
				result.setDetail(item);
			}

			// 读取应用详情页面的配套推荐列表
			cursor_recom = db.rawQuery("select content,"
					+ "imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus "
					+ "from jzad_30_cache_detail where parentid=? and itemtype=? ", new String[]{parent.getImage(),"recom"});
			// Recommended rows are those saveDetail stored with parentid set to this ad's id and
			// itemtype "recom". An ad with none yields an empty list, not null, because the list
			// is attached even when the loop adds nothing.
			List<AdItem> recomlist = new ArrayList<AdItem>();
			while(cursor_recom.moveToNext())
			{
				// 初始化当前需要列表展示的广告对象
				AdItem  item = new AdItem();
				item.setUuid(cursor_recom.getString(0));  // 广告正文
				item.setImageUrl(cursor_recom.getString(1));  // 广告图片链接地址
				item.setAppDevelop(cursor_recom.getString(2));  // 开发者信息
				item.setAppShare(cursor_recom.getString(3));  // 分享信息
				item.setReqId(cursor_recom.getString(4));  // 请求内容ID
				item.setImage(cursor_recom.getString(5));  // 广告内容ID	
				item.setAdModTime(cursor_recom.getString(6));  // 广告数据修改时间
				item.setAppIcon(cursor_recom.getString(7));  // 广告图标链接地址
				item.setAppName(cursor_recom.getString(8));  // 广告名称
				item.setName(cursor_recom.getString(8));  // the name the related-apps and favourites rows read
				item.setSlogan(cursor_recom.getString(9));  // 广告标语	
				item.setAppLink(cursor_recom.getString(10));  // 广告链接地址
				item.setAppSize(cursor_recom.getString(11));  // 广告安装包大小
				item.setAppStar(cursor_recom.getString(12)); // 应用星级
				item.setAppDownloadNum(cursor_recom.getString(13)); // 下载次数
				item.setShareNum(cursor_recom.getString(14)); // 已经分享的次数
				item.setComNum(cursor_recom.getString(15)); // 评论数量
				item.setFavNum(cursor_recom.getString(16)); // 收藏次数
				item.setScore(cursor_recom.getString(17)); // 评分
				item.setAppPackageName(cursor_recom.getString(18));  // 广告应用安装包名字
				item.setAppVersion(cursor_recom.getString(19));  // 广告包版本号名字
				item.setAppCode(cursor_recom.getLong(20));  // 广告包版本code
				item.setMenuId(cursor_recom.getString(21));  // 所属菜单ID							
				item.setAdClickType(cursor_recom.getString(22)); // 广告点击类型
				item.setSetupStatus(cursor_recom.getInt(23)); // 软件安装状态，是否已安装
				
				recomlist.add(item);
			}			
			result.setRecomApps(recomlist);
			
			
			// 读取应用详情页面的配套关注列表
			cursor_concern = db.rawQuery("select content,"
					+ "imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus "
					+ "from jzad_30_cache_detail where parentid=? and itemtype=? ", new String[]{parent.getImage(),"concern"});
			// The concern rows use the same column layout and come from the concerns list
			// saveDetail stored with itemtype "concern". Unlike the detail body, these items keep
			// the menuid cached with each row.
			List<AdItem> concernlist = new ArrayList<AdItem>();
			while(cursor_concern.moveToNext())
			{
				// 初始化当前需要列表展示的广告对象
				AdItem  item = new AdItem();
				item.setUuid(cursor_concern.getString(0));  // 广告正文
				item.setImageUrl(cursor_concern.getString(1));  // 广告图片链接地址
				item.setAppDevelop(cursor_concern.getString(2));  // 开发者信息
				item.setAppShare(cursor_concern.getString(3));  // 分享信息
				item.setReqId(cursor_concern.getString(4));  // 请求内容ID
				item.setImage(cursor_concern.getString(5));  // 广告内容ID	
				item.setAdModTime(cursor_concern.getString(6));  // 广告数据修改时间
				item.setAppIcon(cursor_concern.getString(7));  // 广告图标链接地址
				item.setAppName(cursor_concern.getString(8));  // 广告名称
				item.setName(cursor_concern.getString(8));  // the name the related-apps and favourites rows read
				item.setSlogan(cursor_concern.getString(9));  // 广告标语	
				item.setAppLink(cursor_concern.getString(10));  // 广告链接地址
				item.setAppSize(cursor_concern.getString(11));  // 广告安装包大小
				item.setAppStar(cursor_concern.getString(12)); // 应用星级
				item.setAppDownloadNum(cursor_concern.getString(13)); // 下载次数
				item.setShareNum(cursor_concern.getString(14)); // 已经分享的次数
				item.setComNum(cursor_concern.getString(15)); // 评论数量
				item.setFavNum(cursor_concern.getString(16)); // 收藏次数
				item.setScore(cursor_concern.getString(17)); // 评分
				item.setAppPackageName(cursor_concern.getString(18));  // 广告应用安装包名字
				item.setAppVersion(cursor_concern.getString(19));  // 广告包版本号名字
				item.setAppCode(cursor_concern.getLong(20));  // 广告包版本code
				item.setMenuId(cursor_concern.getString(21));  // 所属菜单ID									
				item.setAdClickType(cursor_concern.getString(22)); // 广告点击类型
				item.setSetupStatus(cursor_concern.getInt(23)); // 软件安装状态，是否已安装
				
				concernlist.add(item);
			}	
			result.setConcerns(concernlist);
			
			
			// 读取应用详情页面的评论内容
			cursor_comment = db.rawQuery("select name,time,star,content,averstar,datasize,adid from jzad_30_cache_comment where adid=? order by time desc", new String[]{parent.getImage()});
			// Rows arrive newest first by the time column, compared as the stored values, so "the
			// first five" means the five with the greatest time values.
			List<AdItem> commentlist = new ArrayList<AdItem>();
			// comment_index counts every row read, not only the kept ones. With 8 cached rows the
			// list receives rows 1 to 5 and the counter ends at 8.
			int comment_index = 0;
			while(cursor_comment.moveToNext())
			{
				// 初始化当前需要列表展示的评论对象
				AdItem  item = new AdItem();
				item.setCommentName(cursor_comment.getString(0));  // 名称
				item.setCommentTime(cursor_comment.getString(1));  // 时间
				item.setStar(cursor_comment.getString(2));  // 星级
				// Comment text is cached URL-encoded and decoded with the charset from AppConfig.
				// If decoding throws, the catch below ends the whole load, and the payload returns
				// without the comment list.
				item.setCommentContent(URLDecoder.decode(cursor_comment.getString(3), AppConfig.getInstance().charset));  // 内容
				// averstar and datasize describe the whole ad but are stored on every comment row.
				// replaceComments, saveDetail and updateCommentStats keep them there, so each item
				// repeats the same figures.
				item.setAverStar(cursor_comment.getString(4));  // 平均星级
				item.setDataSize(cursor_comment.getString(5));  // 数据总量
				item.setImage(cursor_comment.getString(6));  // 广告内容ID					
				
				if(comment_index < 5)
				{
					// 只把前5条评论记录加入到显示列表中
					commentlist.add(item);
				}
				
				comment_index ++;
			}	
			result.setComments(commentlist);
			
			
		} catch (Exception e) {
			// Printing is the only report of a failure. Callers cannot tell a partial payload from
			// a full one except by which lists are still unset.
			e.printStackTrace();		
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();	
			}
			if (cursor_recom != null){
				cursor_recom.close();	
			}
			if (cursor_concern != null){
				cursor_concern.close();	
			}
			if (cursor_comment != null){
				cursor_comment.close();	
			}
			// 关闭数据库
			if (db != null){
				db.close();				
			}
		}
		// The payload is returned even after a failure. Callers should treat any unset detail or
		// list as missing rather than assume all four reads ran.
		return result;
	}	
	
	
	/**
	 * 读取某个下载地址对应的点击类型，没有记录时返回"5"
	 * @param adid 广告实体id
	 * @param downpath 下载地址
	 * @return String 点击类型
	 */
	public String getClickTypeByDownPath(String adid, String downpath)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 默认点击类型
		String clicktype = "5";
		
		// Opens a readable handle only for this single query. The finally block closes it whether
		// or not a row was found.
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			cursor = db.rawQuery("select clicktype from jzad_30_filedown where adid=? and downpath=? ", new String[]{adid, downpath});
			// A download has one filedown row per thread, and insertFileDown copies the task's
			// clicktype onto each row. The loop keeps the last row's value, so with no matching
			// row the default "5" is returned, and with several rows the last one read wins.
			while(cursor.moveToNext())
			{
				clicktype = cursor.getString(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		return clicktype;
	}
	
	
	/**
	 * 替换某个广告的评论缓存：先删除之前的评论，再插入新评论
	 * @param adid 需要请求评论的广告实体id
	 * @param comment_list 当前广告对应的评论列表
	 * @return void
	 */
	public void replaceComments(String adid, List<AdItem> comment_list)
	{
		// 构造广告列表数据库对象
		SQLiteDatabase db = null;
		// The delete and the inserts run in one transaction. If any insert throws,
		// setTransactionSuccessful is skipped, endTransaction rolls back, and the ad keeps its
		// previous comments.
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			// 启用事务
			db.beginTransaction();
			
			// 删除之前所有的评论
			db.execSQL("delete from jzad_30_cache_comment where adid=? ", new Object[]{adid});
			
			// 循环插入评论记录
			if(comment_list != null && comment_list.size() > 0)
			{
				// Each row takes the adid argument rather than anything on the item. It gets the
				// current time as createtime, which deleteExpiredCache later compares. Content is
				// stored exactly as given, and loadDetail and loadComments URL-decode it, so
				// callers must pass it already encoded.
				for( AdItem item : comment_list ){
					db.execSQL("insert into jzad_30_cache_comment"
							+ "(adid,averstar,datasize,name,time,star,content,createtime) "
							+ "values(?,?,?,?,?,?,?,?)", new Object[]{adid, item.getAverStar() ,item.getDataSize() ,item.getCommentName() ,item.getCommentTime() ,item.getStar() ,item.getCommentContent() ,TimeUtil.currentDateTime() });
				}
				
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();	
			
		} catch (Exception e) {
			e.printStackTrace();		
		}finally{
			// 提交完毕事务
			db.endTransaction();			
			// 关闭数据库
			if (db != null){
				db.close();				
			}
		}
	}
	
	
		
	
	/**
	 * 批量插入评论记录（评论的广告id取自各评论实体）
	 * @param comment_list 评论列表
	 * @return void
	 */
	public void insertComments(List<AdItem> comment_list)
	{
		// 构造广告列表数据库对象
		SQLiteDatabase db = null;
		// Nothing is deleted first, so calling this twice with the same list stores every comment
		// twice. Each row's ad id comes from that item's getImage(), so one call can hold comments
		// for several ads.
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			// 循环插入评论记录
			if(comment_list != null && comment_list.size() > 0)
			{
				// Rows are written in list order within one transaction. A failure rolls back
				// every insert made in this call.
				for( AdItem item : comment_list ){
					db.execSQL("insert into jzad_30_cache_comment"
							+ "(adid,averstar,datasize,name,time,star,content,createtime) "
							+ "values(?,?,?,?,?,?,?,?)", new Object[]{item.getImage(), item.getAverStar() ,item.getDataSize() ,item.getCommentName() ,item.getCommentTime() ,item.getStar() ,item.getCommentContent() ,TimeUtil.currentDateTime() });
					
				}
				
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();	
			
		} catch (Exception e) {
			e.printStackTrace();		
		}finally{
			// 提交完毕事务
			db.endTransaction();			
			// 关闭数据库
			if (db != null){
				db.close();				
			}
		}
	}
	
	
	/**
	 * 更新被评论的广告实体的评论统计数据
	 * @param parent 被评论的广告实体
	 * @return void
	 */
	public void updateCommentStats(AdItem parent)
	{	
		
		// 构造广告列表数据库对象
		SQLiteDatabase db = null;
		// Writes the same averstar and datasize onto every cached comment row of the ad, because
		// these stats are kept per row. An ad with no cached comments matches nothing and is left
		// unchanged.
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			db.beginTransaction();        // 启用事务 	
	
			// 更新评论统计记录
			db.execSQL("update jzad_30_cache_comment set averstar=?,datasize=? where adid=? ", new Object[]{parent.getAverStar() ,parent.getDataSize(), parent.getImage()  });
			
			// 设定事务完成状态
			db.setTransactionSuccessful();	
			
		} catch (Exception e) {
			e.printStackTrace();		
		}finally{
			// 提交完毕事务
			db.endTransaction();			
			// 关闭数据库
			if (db != null){
				db.close();				
			}
		}
	}
	
	
	/**
	 * 读取某个广告的全部评论
	 * @param adid 广告实体id
	 * @return List<AdItem>
	 */
	public List<AdItem> loadComments(String adid)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 构造返回列表
		List<AdItem> items = new ArrayList<AdItem>();
		
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			// Unlike loadDetail, this returns every cached comment, not just five, newest first by
			// time. Each comment is decoded with the charset from AppConfig. If one content string
			// fails to decode, the loop ends, and the comments read before it are still returned.
			cursor = db.rawQuery("select name,time,star,content,averstar,datasize,adid from jzad_30_cache_comment where adid=? order by time desc", new String[]{adid});
			while(cursor.moveToNext())
			{
				AdItem item = new AdItem();
				item.setCommentName(cursor.getString(0));  // 名称
				item.setCommentTime(cursor.getString(1));  // 时间
				item.setStar(cursor.getString(2));  // 星级
				item.setCommentContent(URLDecoder.decode(cursor.getString(3), AppConfig.getInstance().charset));  // 内容
				item.setAverStar(cursor.getString(4));  // 平均星级
				item.setDataSize(cursor.getString(5));  // 数据总量
				item.setImage(cursor.getString(6));  // 广告内容ID
				
				items.add(item);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		return items;
	}
	

	/**
	 * 读取收藏应用的列表信息
	 * @return List<AdItem> 
	 */
	public List<AdItem> loadStore()
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 初始化需要返回的收藏列表
		List<AdItem> update_items = new ArrayList<AdItem>();
		
		AdItem item = new AdItem();
		
		// Favourites come back newest first by the createtime that insertStore or
		// insertStoreIfAbsent wrote. An empty table gives an empty list.
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();  
			
			// 构造收藏概要信息的列表
			cursor = db.rawQuery("select content,"
					+ "imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus "
					+ "from jzad_30_cache_store order by createtime desc ", new String[]{});

			// 以游标的方式读取收藏列表信息
			while(cursor.moveToNext())
			{
				// A new AdItem is made for every row so that each list entry is a separate object.
				// Reusing one instance would leave every entry holding the last row's values.
				item = new AdItem();
				
				// 初始化当前需要列表展示的广告对象
				item.setUuid(cursor.getString(0));  // 广告正文
				item.setImageUrl(cursor.getString(1));  // 广告封面
				item.setAppDevelop(cursor.getString(2));  // 开发商
				item.setAppShare(cursor.getString(3));  // 分享信息
				item.setReqId(cursor.getString(4));  // 请求内容ID
				item.setImage(cursor.getString(5));  // 广告内容ID	
				item.setAdModTime(cursor.getString(6));  // 广告数据修改时间
				item.setAppIcon(cursor.getString(7));  // 广告图标链接地址
				item.setAppName(cursor.getString(8));  // 广告名称
				item.setName(cursor.getString(8));  // the name the related-apps and favourites rows read
				item.setSlogan(cursor.getString(9));  // 广告标语				
				item.setAppLink(cursor.getString(10));  // 广告应用download下载
				item.setAppSize(cursor.getString(11));  // 广告安装包大小
				item.setAppStar(cursor.getString(12)); // 应用星级
				item.setAppDownloadNum(cursor.getString(13)); // 下载次数
				item.setShareNum(cursor.getString(14)); // 已经分享的次数
				item.setComNum(cursor.getString(15)); // 评论数量
				item.setFavNum(cursor.getString(16)); // 收藏次数	
				// This select puts apppackagename, appversion and appcode before score, the
				// reverse of loadDetail's order. The indexes here follow this query, so any column
				// added to the select must shift them together.
				item.setAppPackageName(cursor.getString(17));  // 广告应用安装包名字
				item.setAppVersion(cursor.getString(18));  // 广告包版本号名字
				item.setAppCode(cursor.getLong(19));  // 广告包版本code
				item.setScore(cursor.getString(20)); // 评分
				item.setMenuId(cursor.getString(21));  // 所属菜单ID	
				
				item.setAdClickType(cursor.getString(22)); // 广告点击类型
				item.setSetupStatus(cursor.getInt(23)); // 软件安装状态，是否已安装
				
				update_items.add(item);
				
			}

		} catch (Exception e) {
			e.printStackTrace();		
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		return update_items;
	}	
	
	
	/**
	 * 1、读取缓存的总菜单信息  2、读取第一个菜单下的第一个子菜单  3、读取该子菜单下的内容   
	 * @return AdPayload
	 */
	public AdPayload loadMenus()
	{

		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		Cursor cursor_sub = null;
		Cursor cursor_item = null;
		
		// 初始化需要更新第一个菜单标签的内容id
		int menu_index = 0;
		// menuid_of_items first holds the id of the first menu row and is then replaced by the id
		// of that menu's first child. It stays "" when there are no menus.
		String menuid_of_items = "";
		
		AdPayload item = new AdPayload();
		
		
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();  
			
			// 构造菜单列表
			cursor = db.rawQuery("select reqid,menuid,menuicon,menuicondown,menuname,menutype,menuparentid,menuorderno from jzad_30_cache_menu order by menuorderno asc ", new String[]{});
			
			List<AdItem> menuitems = new ArrayList<AdItem>();
			
			// 以游标的方式读取菜单列表信息
			while(cursor.moveToNext())
			{
				// 初始化要添加到菜单列表中对象
				AdItem menu = new AdItem();
			
				menu.setReqId(cursor.getString(0));  // 请求内容ID
				String curid = cursor.getString(1);  // 广告菜单项ID	
				// The first row in menuorderno order is taken across the whole menu table, child
				// menus included, because the query has no parent filter.
				if(menu_index == 0)
				{
					
					menuid_of_items = curid;
					
				}
				menu_index ++;
				
				menu.setMenuId(curid);  // 广告菜单项ID
				menu.setMenuIcon(cursor.getString(2));  // 广告菜单项icon
				menu.setMenuIconDown(cursor.getString(3));  // 广告菜单项选择后的icon
				menu.setMenuName(cursor.getString(4)); // 广告菜单项名称
				menu.setMenuType(cursor.getString(5)); // 广告菜单项类型	
				menu.setMenuParentId(cursor.getString(6));   // 父级ID
				menu.setMenuOrderNo(cursor.getInt(7));   // 顺序号
				
				menuitems.add(menu);

			}
			// The menu list is attached before the item reads begin, so a later failure still
			// leaves the menus in the payload.
			item.setMenus(menuitems);
			
			
			List<AdItem> list = new ArrayList<AdItem>();
			List<AdItem> recom_app = new ArrayList<AdItem>();
			List<AdItem> banner = new ArrayList<AdItem>();
			
			// 读取第一个菜单的第一个子菜单
			cursor_sub = db.rawQuery("select menuid from jzad_30_cache_menu where menuparentid=? order by menuorderno asc ", new String[]{menuid_of_items});
			// If the chosen menu has no children, the id becomes "", and the item query then looks
			// for menuid "". Example: menu A with order 1 and children B (order 2) and C (order 3)
			// gives the items of B.
			if(cursor_sub.moveToNext())
			{
				menuid_of_items = cursor_sub.getString(0);
			}
			else
			{
				menuid_of_items = "";
			}
				
			// Only the base columns are read. The recom fields and keyid that loadItemsByMenu adds
			// are left unset on these items.
			cursor_item = db.rawQuery("select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus,itemtype from jzad_30_cache_item where menuid=? ", new String[]{menuid_of_items});
			
			
			while(cursor_item.moveToNext())
			{
				// 初始化当前需要列表展示的广告对象
				AdItem dupitem = new AdItem();
				
				dupitem.setReqId(cursor_item.getString(0));  // 请求内容ID
				dupitem.setImage(cursor_item.getString(1));  // 广告内容ID	
				dupitem.setAdModTime(cursor_item.getString(2));  // 广告数据修改时间
				dupitem.setAppIcon(cursor_item.getString(3));  // 广告图标链接地址
				dupitem.setAppName(cursor_item.getString(4));  // 广告名称
				dupitem.setSlogan(cursor_item.getString(5));  // 广告标语				
				dupitem.setAppLink(cursor_item.getString(6));  // 广告应用download下载
				dupitem.setAppSize(cursor_item.getString(7));  // 广告安装包大小
				dupitem.setAppStar(cursor_item.getString(8)); // 应用星级
				dupitem.setAppDownloadNum(cursor_item.getString(9)); // 下载次数
				dupitem.setShareNum(cursor_item.getString(10)); // 已经分享的次数
				dupitem.setComNum(cursor_item.getString(11)); // 评论数量
				dupitem.setFavNum(cursor_item.getString(12)); // 收藏次数	
				dupitem.setAppPackageName(cursor_item.getString(13));  // 广告应用安装包名字
				dupitem.setAppVersion(cursor_item.getString(14));  // 广告包版本号名字
				dupitem.setAppCode(cursor_item.getLong(15));  // 广告包版本code
				dupitem.setScore(cursor_item.getString(16)); // 评分
				dupitem.setMenuId(cursor_item.getString(17));  // 所属菜单ID				
				dupitem.setAdClickType(cursor_item.getString(18)); // 广告点击类型
				dupitem.setSetupStatus(cursor_item.getInt(19)); // 软件安装状态，是否已安装
				
				String tag = cursor_item.getString(20);
				// Rows are sorted into three buckets by itemtype. Any other value is skipped,
				// including the "result" rows written through insertResult.
				if(tag.equals("recom_banner"))
				{
					banner.add(dupitem);
				}
				else if(tag.equals("recom_app"))
				{
					recom_app.add(dupitem);
				}
				else if(tag.equals("list"))
				{
					list.add(dupitem);
				}
			}
			// The three lists are attached only after the loop, so a failure while reading items
			// leaves all three unset on the payload.
			item.setBanners(banner);
			item.setRecomApps(recom_app);
			item.setItemList(list);

		} catch (Exception e) {
			e.printStackTrace();			
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			if (cursor_item != null){
				cursor_item.close();
			}
			if (cursor_sub != null){
				cursor_sub.close();
			}			
			// 关闭数据库
			if (db != null){
				db.close();
			}
			
		}
		
		return item;
	}	
	
	
	/**
	 * 读取某个父菜单下的子菜单，以及第一个子菜单下的内容
	 * @param menuparentid 父菜单ID
	 * @return AdPayload
	 */
	public AdPayload loadMenusByParent(String menuparentid)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		Cursor cursor_item = null;
		
		// 记录第一个子菜单的id
		int menu_index = 0;
		String menuid_of_items = "";
		
		AdPayload item = new AdPayload();
		
		List<AdItem> menuitems = new ArrayList<AdItem>();
		
		// Runs the same two-step read as loadMenus, but the given parent's children become the
		// menu list and the first child by menuorderno supplies the items. With no children, the
		// item query runs with menuid "" and returns only rows that carry that empty id.
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			// 构造子菜单列表
			cursor = db.rawQuery("select reqid,menuid,menuicon,menuicondown,menuname,menutype,menuparentid,menuorderno from jzad_30_cache_menu where menuparentid=? order by menuorderno asc ", new String[]{menuparentid});
			while(cursor.moveToNext())
			{
				AdItem menu = new AdItem();
				
				menu.setReqId(cursor.getString(0));  // 请求内容ID
				String curid = cursor.getString(1);  // 广告菜单项ID
				if(menu_index == 0)
				{
					menuid_of_items = curid;
				}
				menu_index ++;
				
				menu.setMenuId(curid);  // 广告菜单项ID
				menu.setMenuIcon(cursor.getString(2));  // 广告菜单项icon
				menu.setMenuIconDown(cursor.getString(3));  // 广告菜单项选择后的icon
				menu.setMenuName(cursor.getString(4)); // 广告菜单项名称
				menu.setMenuType(cursor.getString(5)); // 广告菜单项类型
				menu.setMenuParentId(cursor.getString(6));   // 父级ID
				menu.setMenuOrderNo(cursor.getInt(7));   // 顺序号
				
				menuitems.add(menu);
			}
			// The child menus are attached before the items are read, so a failure in the item
			// query still returns the menu list.
			item.setMenus(menuitems);
			
			// 读取第一个子菜单下的内容
			cursor_item = db.rawQuery("select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus,itemtype from jzad_30_cache_item where menuid=? ", new String[]{menuid_of_items});
			
			List<AdItem> banner = new ArrayList<AdItem>();
			List<AdItem> recom_app = new ArrayList<AdItem>();
			List<AdItem> list = new ArrayList<AdItem>();
			
			// Items are bucketed by itemtype exactly as in loadMenus. Rows of other types are read
			// and then dropped.
			while(cursor_item.moveToNext())
			{
				AdItem dupitem = new AdItem();
				
				dupitem.setReqId(cursor_item.getString(0));  // 请求内容ID
				dupitem.setImage(cursor_item.getString(1));  // 广告内容ID
				dupitem.setAdModTime(cursor_item.getString(2));  // 广告数据修改时间
				dupitem.setAppIcon(cursor_item.getString(3));  // 广告图标链接地址
				dupitem.setAppName(cursor_item.getString(4));  // 广告名称
				dupitem.setSlogan(cursor_item.getString(5));  // 广告标语
				dupitem.setAppLink(cursor_item.getString(6));  // 广告应用download下载
				dupitem.setAppSize(cursor_item.getString(7));  // 广告安装包大小
				dupitem.setAppStar(cursor_item.getString(8)); // 应用星级
				dupitem.setAppDownloadNum(cursor_item.getString(9)); // 下载次数
				dupitem.setShareNum(cursor_item.getString(10)); // 已经分享的次数
				dupitem.setComNum(cursor_item.getString(11)); // 评论数量
				dupitem.setFavNum(cursor_item.getString(12)); // 收藏次数
				dupitem.setAppPackageName(cursor_item.getString(13));  // 广告应用安装包名字
				dupitem.setAppVersion(cursor_item.getString(14));  // 广告包版本号名字
				dupitem.setAppCode(cursor_item.getLong(15));  // 广告包版本code
				dupitem.setScore(cursor_item.getString(16)); // 评分
				dupitem.setMenuId(cursor_item.getString(17));  // 所属菜单ID
				dupitem.setAdClickType(cursor_item.getString(18)); // 广告点击类型
				dupitem.setSetupStatus(cursor_item.getInt(19)); // 软件安装状态，是否已安装
				
				String tag = cursor_item.getString(20);
				if(tag.equals("recom_banner"))
				{
					banner.add(dupitem);
				}
				else if(tag.equals("recom_app"))
				{
					recom_app.add(dupitem);
				}
				else if(tag.equals("list"))
				{
					list.add(dupitem);
				}
			}
			item.setBanners(banner);
			item.setRecomApps(recom_app);
			item.setItemList(list);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			if (cursor_item != null){
				cursor_item.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
		return item;
	}

	

	/**
	 * 读取某个菜单下缓存的条目信息，按条目类型分组
	 * @param menuid 菜单ID
	 * @return AdPayload
	 */
	public AdPayload loadItemsByMenu(String menuid)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 初始化数据内容
		AdPayload item = new AdPayload();
		
		// The three lists are created before the try, but they are attached only when the loop
		// completes. A failure leaves the payload without them.
		List<AdItem> list = new ArrayList<AdItem>();
		List<AdItem> list_banner = new ArrayList<AdItem>();
		List<AdItem> recom_app = new ArrayList<AdItem>();
		
		try
		{
			
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();  
			
			
			// 读取菜单下的条目
			cursor = db.rawQuery("select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus,recomicon,recomtime,recomimagenum,p_recomid,keyid,itemtype from jzad_30_cache_item where menuid=? ", new String[]{menuid});
			
			// Also reads recomicon, recomtime, recomimagenum, p_recomid and keyid. saveMenuItems
			// writes these only for banner rows, while replaceItems writes them for every row.
			while(cursor.moveToNext())
			{
				// 初始化当前需要列表展示的广告对象
				AdItem  dupitem = new AdItem();
				
				dupitem.setReqId(cursor.getString(0));  // 请求内容ID
				dupitem.setImage(cursor.getString(1));  // 广告内容ID	
				dupitem.setAdModTime(cursor.getString(2));  // 广告数据修改时间
				dupitem.setAppIcon(cursor.getString(3));  // 广告图标链接地址
				dupitem.setAppName(cursor.getString(4));  // 广告名称
				dupitem.setSlogan(cursor.getString(5));  // 广告标语				
				dupitem.setAppLink(cursor.getString(6));  // 广告应用download下载
				dupitem.setAppSize(cursor.getString(7));  // 广告安装包大小
				dupitem.setAppStar(cursor.getString(8)); // 应用星级
				dupitem.setAppDownloadNum(cursor.getString(9)); // 下载次数
				dupitem.setShareNum(cursor.getString(10)); // 已经分享的次数
				dupitem.setComNum(cursor.getString(11)); // 评论数量
				dupitem.setFavNum(cursor.getString(12)); // 收藏次数	
				dupitem.setAppPackageName(cursor.getString(13));  // 广告应用安装包名字
				dupitem.setAppVersion(cursor.getString(14));  // 广告包版本号名字
				dupitem.setAppCode(cursor.getLong(15));  // 广告包版本code
				dupitem.setScore(cursor.getString(16)); // 评分
				dupitem.setMenuId(cursor.getString(17));  // 所属菜单ID				
				dupitem.setAdClickType(cursor.getString(18)); // 广告点击类型
				dupitem.setSetupStatus(cursor.getInt(19)); // 软件安装状态，是否已安装
				
				dupitem.setRecomIcon(cursor.getString(20));  // 广告预览icon封面
				dupitem.setRecomTime(cursor.getString(21));  // 广告预览时间
				dupitem.setRecomImageNum(cursor.getString(22)); // 广告预览个数
				dupitem.setParentRecomId(cursor.getString(23));  // 关联的推荐位广告id
				dupitem.setKeyId(cursor.getString(24));  // 广告预览主键
				
				// The query has no order clause, so items within each bucket come back in no
				// guaranteed order.
				String tag = cursor.getString(25);
				if(tag.equals("recom_banner"))
				{
					list_banner.add(dupitem);
				}
				else if(tag.equals("recom_app"))
				{
					recom_app.add(dupitem);
				}
				else if(tag.equals("list"))
				{
					list.add(dupitem);
				}
			}
			
			// 设置展示的三个广告内容
			item.setBanners(list_banner);
			item.setRecomApps(recom_app);
			item.setItemList(list);

		} catch (Exception e) {
			e.printStackTrace();		
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();	
			}
			// 关闭数据库
			if (db != null){
				db.close();				
			}
		}
		return item;
	}	
	
	
	
	
	/**
	 * 读取待发送的点击、展示、分享、用户操作日志和用户评论
	 * @return AdPayload
	 */
	public AdPayload loadPendingLogs()
	{
		
		// 构造返回对象
		AdPayload payload = new AdPayload();
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor_1 = null;
		Cursor cursor_2 = null;
		Cursor cursor_3 = null;
		Cursor cursor_4 = null;
		Cursor cursor_5 = null;
		
		// 初始化各类日志
		List<LogEntry> clicklog = new ArrayList<LogEntry>();
		List<LogEntry> clicklog_download = new ArrayList<LogEntry>();
		List<LogEntry> clicklog_evaluate = new ArrayList<LogEntry>();
		List<LogEntry> showlog = new ArrayList<LogEntry>();
		List<LogEntry> showlog_download = new ArrayList<LogEntry>();
		List<LogEntry> showlog_detail = new ArrayList<LogEntry>();
		
		List<LogEntry> sharelog = new ArrayList<LogEntry>();
		List<LogEntry> useroperlog = new ArrayList<LogEntry>();
		List<AdItem> commentlog = new ArrayList<AdItem>();
		
		// Reads five queues through one readable handle and deletes nothing. clearSentLogs must
		// run after a successful send, or the same rows are read again on the next call.
		try
		{
			
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();  
			
			// 读取点击日志
			cursor_1 = db.rawQuery("select reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid "
					+ "from jzad_30_send_click_log "
					+ "order by createtime ASC,clickstatus ASC ", new String[]{});
			// Click logs come oldest first by createtime, with ties broken by clickstatus.
			while(cursor_1.moveToNext())
			{
				LogEntry log = new LogEntry();
				log.setReqId(cursor_1.getString(0));
				log.setAdId(cursor_1.getString(1));
				log.setMenuId(cursor_1.getString(2));
				log.setClickType(cursor_1.getString(3));
				log.setClickStatus(cursor_1.getString(4));
				log.setSendTag(cursor_1.getInt(5));
				log.setParentRecomId(cursor_1.getString(6));
				log.setKeyId(cursor_1.getString(7));
				
				// A clicktype of "4001" sends the entry to the download click list. The general
				// list receives entries whose type is neither "4001" nor "2000".
				if("4001".equals(log.getClickType()))
				{
					clicklog_download.add(log);
				}
				else if("2000".equals(log.getClickType()))
				{
					clicklog_evaluate.add(log);
				}
				else
				{
					clicklog.add(log);
				}
			}
			payload.setClickLogs(clicklog);
			payload.setDownloadClickLogs(clicklog_download);
			
			
			// 读取展示日志
			cursor_2 = db.rawQuery("select reqid,adid,menuid,showtype,showstatus,sendtag,p_recomid,keyid "
					+ "from jzad_30_send_show_log "
					+ "order by createtime ASC,showstatus ASC ", new String[]{});
			while(cursor_2.moveToNext())
			{
				LogEntry log = new LogEntry();
				log.setReqId(cursor_2.getString(0));
				log.setAdId(cursor_2.getString(1));
				log.setMenuId(cursor_2.getString(2));
				log.setShowType(cursor_2.getString(3));
				log.setShowStatus(cursor_2.getString(4));
				log.setSendTag(cursor_2.getInt(5));
				log.setParentRecomId(cursor_2.getString(6));
				log.setKeyId(cursor_2.getString(7));
				
				// Show types "4001" and "4002" go to the download show list. Types "2000" and
				// "2001" are kept out of the general show list, which receives every other type.
				if("4001".equals(log.getShowType()) || "4002".equals(log.getShowType()))
				{
					showlog_download.add(log);
				}
				else if("2000".equals(log.getShowType()) || "2001".equals(log.getShowType()))
				{
					showlog_detail.add(log);
				}
				else
				{
					showlog.add(log);
				}
			}
			payload.setShowLogs(showlog);
			payload.setDownloadShowLogs(showlog_download);
			
			
			// 读取分享日志
			cursor_3 = db.rawQuery("select reqid,adid,menuid,shareid,sharetype,p_recomid,keyid "
					+ "from jzad_30_send_share_log "
					+ "order by createtime ASC ", new String[]{});
			while(cursor_3.moveToNext())
			{
				LogEntry log = new LogEntry();
				log.setReqId(cursor_3.getString(0));
				log.setAdId(cursor_3.getString(1));
				log.setMenuId(cursor_3.getString(2));
				log.setShareId(cursor_3.getString(3));
				log.setShareType(cursor_3.getString(4));
				log.setParentRecomId(cursor_3.getString(5));
				log.setKeyId(cursor_3.getString(6));
				
				sharelog.add(log);
			}
			// Share logs are not split by type. sharetype travels inside each entry instead.
			payload.setShareLogs(sharelog);
			
			
			// 读取用户操作日志
			cursor_4 = db.rawQuery("select opertype,operapppackagename,operappname,operappversion,operappcode "
					+ "from jzad_30_send_useroper_log "
					+ "order by createtime ASC ", new String[]{});
			
			while(cursor_4.moveToNext())
			{
				LogEntry log = new LogEntry();
				log.setOperType(cursor_4.getString(0));
				log.setOperAppPackageName(cursor_4.getString(1));
				log.setOperAppName(cursor_4.getString(2));
				log.setOperAppVersion(cursor_4.getString(3));
				log.setOperAppCode(cursor_4.getString(4));
				
				useroperlog.add(log);
			}
			// User-operation rows carry no request or ad ids, only the operated app's package,
			// name, version and code.
			payload.setUserOperLogs(useroperlog);

			// 读取用户评论
			cursor_5 = db.rawQuery("select adid,star,content from jzad_30_cache_recomment order by createtime desc ", new String[]{});
			// These are the user's own comments queued by insertRecomment, newest first. Content
			// is returned as stored, without the URL decoding applied to cached comments.
			while(cursor_5.moveToNext())
			{
				AdItem comment = new AdItem();
				comment.setImage(cursor_5.getString(0));
				comment.setStar(cursor_5.getString(1));
				comment.setCommentContent(cursor_5.getString(2));
				
				commentlog.add(comment);
			}
			payload.setComments(commentlog);
			
		} catch (Exception e) {
			e.printStackTrace();		
		}finally{
			// 关闭游标
			if (cursor_1 != null){
				cursor_1.close();
			}
			if (cursor_2 != null){
				cursor_2.close();
			}
			if (cursor_3 != null){
				cursor_3.close();
			}
			if (cursor_4 != null){
				cursor_4.close();
			}
			if (cursor_5 != null){
				cursor_5.close();
			}
			
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		// After a failure, the lists attached so far are still returned. A caller that sends such
		// a payload and then calls clearSentLogs also deletes the rows it never received.
		return payload;
	}		
	
	
	/**
	 * 替换某个菜单下缓存的推荐横幅、推荐应用和列表条目
	 * @param c 菜单内容
	 * @param qtype 菜单ID
	 * @return void
	 */
	public void saveMenuItems(AdRequest c, String qtype)
	{	
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 推荐横幅列表
		List<AdItem> recom_banner = c.getBanners();
		
		// 推荐应用列表
		List<AdItem> recom_app = c.getRecomApps();
		
		// 普通列表
		List<AdItem> data_list = c.getItemList();
		
		// The delete and all three groups of inserts share one transaction, so a failing insert
		// rolls the menu back to its previous cached items.
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			db.beginTransaction();        // 启用事务 
			
			// 插入之前，先删除该菜单的缓存数据
			db.execSQL("delete from jzad_30_cache_item where menuid=?", new Object[]{qtype});
			
			// 逐条将数据提取插入数据库
			if(recom_banner != null && recom_banner.size() > 0)
			{
				// Only banner rows store recomicon, recomtime, recomimagenum, p_recomid and keyid.
				// The qtype argument goes into the menuid column, and the itemtype is fixed for
				// each group.
				for( AdItem entry : recom_banner ){
					db.execSQL("insert into jzad_30_cache_item"
							+ "(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,recomicon,recomtime,recomimagenum,p_recomid,keyid,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entry.getReqId(), entry.getImage() ,entry.getAdModTime() ,entry.getAppIcon() ,entry.getAppName() ,entry.getSlogan() ,entry.getAppLink() ,entry.getAppSize(),entry.getAppStar(),entry.getAppDownloadNum(),entry.getShareNum(),entry.getComNum(),entry.getFavNum(),entry.getAppPackageName(), entry.getAppVersion(), entry.getAppCode(), entry.getScore(),qtype, "recom_banner", entry.getAdClickType(), entry.getSetupStatus(), entry.getRecomIcon(), entry.getRecomTime(), entry.getRecomImageNum(), entry.getParentRecomId(), entry.getKeyId() ,TimeUtil.currentDateTime() });
				}
				
			}
			
			// Recommended apps are stored with itemtype "recom_app", the tag that loadMenus,
			// loadMenusByParent and loadItemsByMenu bucket on.
			if(recom_app != null && recom_app.size() > 0)
			{
				for( AdItem entry : recom_app ){
					
					db.execSQL("insert into jzad_30_cache_item"
							+ "(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entry.getReqId(), entry.getImage() ,entry.getAdModTime() ,entry.getAppIcon() ,entry.getAppName() ,entry.getSlogan() ,entry.getAppLink() ,entry.getAppSize(),entry.getAppStar(),entry.getAppDownloadNum(),entry.getShareNum(),entry.getComNum(),entry.getFavNum(),entry.getAppPackageName(), entry.getAppVersion(), entry.getAppCode(), entry.getScore(),qtype, "recom_app", entry.getAdClickType(), entry.getSetupStatus(),TimeUtil.currentDateTime() });
				}
				
			}
			
			// Plain list entries get itemtype "list". A null or empty list simply leaves the menu
			// with no list rows once the delete commits.
			if(data_list != null && data_list.size() > 0)
			{
				for( AdItem entry : data_list){
					db.execSQL("insert into jzad_30_cache_item"
							+ "(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entry.getReqId(), entry.getImage() ,entry.getAdModTime() ,entry.getAppIcon() ,entry.getAppName() ,entry.getSlogan() ,entry.getAppLink() ,entry.getAppSize(),entry.getAppStar(),entry.getAppDownloadNum(),entry.getShareNum(),entry.getComNum(),entry.getFavNum(),entry.getAppPackageName(), entry.getAppVersion(), entry.getAppCode(), entry.getScore(),qtype, "list", entry.getAdClickType(), entry.getSetupStatus(),TimeUtil.currentDateTime() });
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
	}
	

	
	/**
	 * 向某个菜单追加条目缓存
	 * @param c 条目列表
	 * @param menuid 菜单ID
	 * @param itemtype 条目类型
	 * @return void
	 */
	public void insertItems(List<AdItem> c, String menuid, String itemtype)
	{	
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			// Appends without deleting, so repeated calls for the same page duplicate rows. The
			// itemtype argument decides which loader bucket the rows fall into; values other than
			// the three bucketed tags are never returned by the menu loaders.
			if(c!=null && c.size() > 0)
			{
				for( AdItem entry : c){
					db.execSQL("insert into jzad_30_cache_item"
							+ "(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime ) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entry.getReqId(), entry.getImage() ,entry.getAdModTime() ,entry.getAppIcon() ,entry.getAppName() ,entry.getSlogan() ,entry.getAppLink() ,entry.getAppSize(),entry.getAppStar(),entry.getAppDownloadNum(),entry.getShareNum(),entry.getComNum(),entry.getFavNum(),entry.getAppPackageName(), entry.getAppVersion(), entry.getAppCode(), entry.getScore(),menuid,itemtype,entry.getAdClickType(),entry.getSetupStatus(), TimeUtil.currentDateTime() });
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
	}	
	
	
	
	
	/**
	 * 插入一条用户对应用的评论
	 * @param newcom 评论实体
	 * @return void
	 */
	public void insertRecomment(AdItem newcom)
	{	
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			// Queues one user comment for upload: loadPendingLogs returns it and clearSentLogs
			// removes it. The content is stored as given, not encoded.
			db.execSQL("insert into jzad_30_cache_recomment"
					+ "(adid,star,content,createtime) "
					+ "values(?,?,?,?)", new Object[]{newcom.getImage() ,newcom.getStar() ,newcom.getCommentContent() , TimeUtil.currentDateTime() });
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
	}	
	
	
	

	
	/**
	 * 追加默认关键字缓存
	 * @param c 关键字列表
	 * @param itemtype 条目类型
	 * @param menuid 菜单ID
	 * @return void
	 */
	public void insertDfKeys(List<AdItem> c, String itemtype, String menuid)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			if(c != null && c.size() > 0)
			{
				// Appends without removing earlier keys and without a keyid column, unlike
				// replaceDfKeys. loadDfKeys therefore returns old and new keys together in
				// createtime order.
				for(AdItem entry : c){
					db.execSQL("insert into jzad_30_cache_dfkeys(key,appicon,slogan,itemtype,menuid,createtime) values(?,?,?,?,?,?)", new Object[]{ entry.getKey(), entry.getAppIcon(),entry.getSlogan(),itemtype, menuid, TimeUtil.currentDateTime() });
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
	}	
	
	
	
	
	/**
	 * 替换默认关键字缓存
	 * @param c 关键字列表
	 * @param itemtype 条目类型
	 * @param menuid 菜单ID
	 * @return void
	 */
	public void replaceDfKeys(List<AdItem> c, String itemtype, String menuid)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			// Removes only the keys for this itemtype and menuid pair, and other pairs keep
			// theirs. The delete and inserts share one transaction, so a failed insert restores
			// the old keys.
			db.execSQL("delete from jzad_30_cache_dfkeys where itemtype=? and menuid=? ", new Object[]{ itemtype, menuid });
			
			if(c != null && c.size() > 0)
			{
				for(AdItem entry : c){
					db.execSQL("insert into jzad_30_cache_dfkeys(keyid,key,appicon,slogan,itemtype,menuid,createtime) values(?,?,?,?,?,?,?)", new Object[]{ entry.getKeyId(), entry.getKey(), entry.getAppIcon(),entry.getSlogan(),itemtype, menuid, TimeUtil.currentDateTime() });
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
	}
	
	
	/**
	 * 替换中部门户的横幅条目缓存
	 * @param c 门户数据
	 * @param itemtype 写入menuid列的值
	 * @return void
	 */
	public void replaceUxBanners(AdRequest c , String itemtype)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;

		// 门户数据列表 
		List<AdItem> list = c.getItemList();
		
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();  
			
			db.beginTransaction();        // 启用事务 
			
			// 插入之前，先删除所有缓存数据
			db.execSQL("delete from jzad_30_cache_uxbanner_item ", new Object[]{});
			
			// 循环插入门户数据
			if(list != null && list.size() > 0)
			{
				for(AdItem item : list )
				{
					// The itemtype argument is stored in the menuid column, while the itemtype
					// column is fixed to "list". loadUxBanners returns that menuid column, so
					// callers find the argument there.
					db.execSQL("insert into jzad_30_cache_uxbanner_item"
							+ "(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,p_recomid,keyid,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{item.getReqId(), item.getImage() ,item.getAdModTime() ,item.getAppIcon() ,item.getAppName() ,item.getSlogan() ,item.getAppLink() ,item.getAppSize(),item.getAppStar(),item.getAppDownloadNum(),item.getShareNum(),item.getComNum(),item.getFavNum(),item.getAppPackageName(), item.getAppVersion(), item.getAppCode(), item.getScore(),itemtype, "list", item.getAdClickType(), item.getSetupStatus(),item.getParentRecomId(),item.getKeyId(), TimeUtil.currentDateTime() });
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
	}	
	
	
	/**
	 * 读取中部门户的横幅条目缓存
	 * @return AdPayload
	 */
	public AdPayload loadUxBanners()
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 初始化返回数据内容
		AdPayload payload = new AdPayload();
		
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			// Has no order clause, so rows come back in no guaranteed order. This select puts
			// score before apppackagename, unlike the insert, and the indexes below follow the
			// select.
			cursor = db.rawQuery("select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus, p_recomid,keyid from jzad_30_cache_uxbanner_item", new String[]{});
			List<AdItem> list = new ArrayList<AdItem>();
			while(cursor.moveToNext())
			{
				AdItem item = new AdItem();
				
				item.setReqId(cursor.getString(0));  // 请求内容ID
				item.setImage(cursor.getString(1));  // 广告内容ID
				item.setAdModTime(cursor.getString(2));  // 广告数据修改时间
				item.setAppIcon(cursor.getString(3));  // 广告图标链接地址
				item.setAppName(cursor.getString(4));  // 广告名称
				item.setSlogan(cursor.getString(5));  // 广告标语
				item.setAppLink(cursor.getString(6));  // 广告应用download下载
				item.setAppSize(cursor.getString(7));  // 广告安装包大小
				item.setAppStar(cursor.getString(8)); // 应用星级
				item.setAppDownloadNum(cursor.getString(9)); // 下载次数
				item.setShareNum(cursor.getString(10)); // 已经分享的次数
				item.setComNum(cursor.getString(11)); // 评论数量
				item.setFavNum(cursor.getString(12)); // 收藏次数
				item.setScore(cursor.getString(13)); // 评分
				item.setAppPackageName(cursor.getString(14));  // 广告应用安装包名字
				item.setAppVersion(cursor.getString(15));  // 广告包版本号名字
				item.setAppCode(cursor.getLong(16));  // 广告包版本code
				item.setMenuId(cursor.getString(17));  // 所属菜单ID
				item.setAdClickType(cursor.getString(18)); // 广告点击类型
				item.setSetupStatus(cursor.getInt(19)); // 软件安装状态，是否已安装
				item.setParentRecomId(cursor.getString(20));  // 关联的推荐位广告id
				item.setKeyId(cursor.getString(21));  // 关联的keyid
				
				list.add(item);
			}
			payload.setItemList(list);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		return payload;
	}
	
	
	/**
	 * 按包名更新已下载完成的文件的安装状态
	 * @param apppackagename 应用包名
	 * @param setupstatus 安装状态
	 * @return void
	 */
	public void updateSetupStatus(String apppackagename, int setupstatus)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{

			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			// Only a row holding a whole file matches: downloadsize equal to filesize, threadid 0
			// and position 0, the shape resetFileDownThreads leaves. Downloads still in progress
			// are not touched, and a package with no such row updates nothing.
			db.beginTransaction();        // 启用事务
			
			// 更新安装状态
			db.execSQL("update jzad_30_filedown set setupstatus=? where apppackagename=? and downloadsize=filesize and threadid=0 and position=0 ", new Object[]{ setupstatus, apppackagename });
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			

	}	
	
	
	/**
	 * 删除创建时间早于给定时间的缓存
	 * @param createtime 截止时间
	 * @return void
	 */
	public void deleteExpiredCache(String createtime)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		// Runs without a transaction, so each delete commits on its own. If one throws, the tables
		// before it are already trimmed and the rest are not. Favourites, pushes, updates,
		// downloads, requests and log queues are outside this cleanup.
		try
		{

			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			// 删除菜单和条目缓存
			db.execSQL("delete from jzad_30_cache_menu where createtime < ?", new Object[]{createtime});
			// createtime is compared with <, so the cutoff must be in the same form that
			// TimeUtil.currentDateTime writes for the comparison to order correctly.
			db.execSQL("delete from jzad_30_cache_item where createtime < ?", new Object[]{createtime});

			// 删除详情和评论缓存
			db.execSQL("delete from jzad_30_cache_detail where createtime < ?", new Object[]{createtime});
			db.execSQL("delete from jzad_30_cache_comment where createtime < ?", new Object[]{createtime});
			
			// 删除默认关键字缓存
			db.execSQL("delete from jzad_30_cache_dfkeys where createtime < ?", new Object[]{createtime});
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			

	}	
	

	
	
	/**
	 * 更新各下载线程的文件位置和已下载大小
	 * @param downpath 下载地址（唯一）
	 * @param file_size 已下载大小
	 * @param datas 线程id与该线程位置的对应表
	 * @return void
	 */
	public void updateFileDownPositions(String downpath, int file_size, ConcurrentHashMap<Integer, Integer> datas)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			// Makes one update per thread entry, and every row gets the same total downloadsize.
			// Example: datas {1=4096, 2=8192} with file_size 12288 sets thread 1 to position 4096
			// and thread 2 to 8192, both with downloadsize 12288. A thread id with no row matches
			// nothing and changes nothing.
			for (Map.Entry<Integer, Integer> entry : datas.entrySet()) {
				// 更新自己当前线程的文件位置					
				db.execSQL("update jzad_30_filedown set position=?,downloadsize=? where downpath=? and threadid=?", new Object[]{entry.getValue(), file_size,downpath,entry.getKey()});
			}
			
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			

	}	

	/**
	 * Returns the keyid, key, icon and slogan of each default keyword for the itemtype and menuid
	 * pair, oldest first. No match or a failure gives an empty list.
	 */
	public List<AdItem> loadDfKeys(String itemtype , String menuid)
	{
		// 构造列表数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 构造返回列表
		List<AdItem> items = new ArrayList<AdItem>();
		
		try
		{

			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();

			// 构造记录列表
			cursor = db.rawQuery("select keyid,key,appicon,slogan from jzad_30_cache_dfkeys where itemtype=? and menuid=? order by createtime asc ", new String[]{ itemtype, menuid});
			while(cursor.moveToNext())
			{
				AdItem item = new AdItem();
				item.setKeyId(cursor.getString(0));
				item.setKey(cursor.getString(1));
				item.setAppIcon(cursor.getString(2));
				item.setSlogan(cursor.getString(3));
				
				items.add(item);
			}			
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			
		return items;

	}
	
	
	
	/**
	 * 推送消息写入，同一广告的旧推送先删除
	 * @param c 推送实体列表
	 * @return void
	 */
	public void insertPushes(List<AdItem> c)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		try
		{

			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			// 事务启用
			db.beginTransaction();

			if(c != null && c.size() > 0)
			{
				// All deletes and inserts share one transaction, so a failure rolls back every
				// push in the call.
				for(AdItem item : c){

					// Each push first removes earlier rows with the same adid and applink, so one
					// ad and link keep a single push. Because the delete precedes each insert, a
					// push repeated inside the same list also ends with one row.
					db.execSQL("delete from jzad_30_cache_push where adid=? and applink=? ", new Object[]{ item.getImage(),item.getAppLink() });        // 删除重复的数据
					
					// 插入推送记录
					db.execSQL("insert into jzad_30_cache_push("
							+ "content,appdevelop,imageurl,bigicon,biglink,appicontype,clearflag,clickflag,voiceflag,gaping,servicetime,"
							+ "reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus,createtime  ) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{ item.getUuid(), item.getAppDevelop(), item.getImageUrl(), item.getBigIcon(), item.getBigLink(), item.getAppIconType(), item.getClearFlag(), item.getClickFlag(), item.getVoiceFlag(), item.getGaping(), item.getServiceTime(),
								item.getReqId(), item.getImage(), item.getAdModTime(), item.getAppIcon(), item.getAppName(), item.getSlogan(), item.getAppLink(), item.getAppSize(), item.getAppStar(), item.getAppDownloadNum(), item.getShareNum(),
								item.getComNum(), item.getFavNum(), item.getAppPackageName(), item.getAppVersion(), item.getAppCode(), item.getScore(), item.getMenuId(), item.getAdClickType(), item.getSetupStatus(), 
								TimeUtil.currentDateTime() });
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭事务
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
	}
	

	/**
	 * Returns every cached push with its display flags, oldest first by createtime. An empty table
	 * or a failure gives an empty list.
	 */
	public List<AdItem> loadPushes()
	{
		// 构造列表数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 构造返回列表
		List<AdItem> items = new ArrayList<AdItem>();
		
		try
		{

			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();

			// 构造记录列表
			cursor = db.rawQuery("select content,appdevelop,imageurl,bigicon,biglink,appicontype,clearflag,clickflag,voiceflag,gaping,servicetime,"
					+ "reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus "
					+ "from jzad_30_cache_push order by createtime asc", new String[]{});
			
			while(cursor.moveToNext())
			{
				AdItem item = new AdItem();
				
						// 初始化当前需要列表展示的广告对象
						item.setUuid(cursor.getString(0));  // 广告正文
						item.setAppDevelop(cursor.getString(1));  // 开发者信息
						item.setImageUrl(cursor.getString(2));  // 广告图片链接地址	
						item.setBigIcon(cursor.getString(3));  // 推送图标
						item.setBigLink(cursor.getString(4));  // 推送大图
						item.setAppIconType(cursor.getString(5));  // 推送图标类型
						// clearflag, clickflag and voiceflag are read as ints and gaping as a
						// long. The remaining fields follow the same column layout as the other
						// item readers, offset by the eleven push columns.
						item.setClearFlag(cursor.getInt(6));  // 推送清除选项
						item.setClickFlag(cursor.getInt(7));  // 推送点击选项
						item.setVoiceFlag(cursor.getInt(8));  // 推送声音选项
						item.setGaping(cursor.getLong(9));   // 推送时间间隔
						item.setServiceTime(cursor.getString(10)); // 推送服务时间	
						item.setReqId(cursor.getString(11));  // 请求内容ID
						item.setImage(cursor.getString(12));  // 广告内容ID	
						item.setAdModTime(cursor.getString(13));  // 广告数据修改时间
						item.setAppIcon(cursor.getString(14));  // 广告图标链接地址
						item.setAppName(cursor.getString(15));  // 广告名称
						item.setSlogan(cursor.getString(16));  // 广告标语		
						item.setAppLink(cursor.getString(17));  // 广告链接地址
						item.setAppSize(cursor.getString(18));  // 广告安装包大小
						item.setAppStar(cursor.getString(19)); // 应用星级
						item.setAppDownloadNum(cursor.getString(20)); // 下载次数
						item.setShareNum(cursor.getString(21)); // 已经分享的次数
						item.setComNum(cursor.getString(22)); // 评论数量
						item.setFavNum(cursor.getString(23)); // 收藏次数
						item.setAppPackageName(cursor.getString(24)); // 广告应用安装包名字
						item.setAppVersion(cursor.getString(25));  // 广告包版本号名字
						item.setAppCode(cursor.getLong(26));  // 广告包版本code
						item.setScore(cursor.getString(27));  // 评分
						item.setMenuId(cursor.getString(28));  // 所属菜单ID	
						item.setAdClickType(cursor.getString(29)); // 广告点击类型
						item.setSetupStatus(cursor.getInt(30)); // 软件安装状态，是否已安装
				
				items.add(item);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			
		return items;
		
	}
	
	
	
	
	/**
	 * @param adid 广告实体id
	 * @return void
	 */
	public void deletePushes(String adid)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		// Removes every push for the ad whatever its applink, unlike the adid-and-applink delete
		// that insertPushes uses.
		try
		{

			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();

			// 删除推送记录
			db.execSQL("delete from jzad_30_cache_push where adid=? ", new Object[]{adid});
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			

	}	
	
	/**
	 * @param downpath 下载地址
	 * @return void
	 */
	public void deleteDownload(String downpath)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		// Removes all thread rows for the path and any download request whose applink equals it,
		// so neither loadAllDownloads nor loadDownRequests lists it afterwards. The two deletes
		// are not in a transaction, so a failure between them leaves the request row in place.
		try
		{

			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			// 删除下载记录和下载请求
			db.execSQL("delete from jzad_30_filedown where downpath=? ", new Object[]{downpath});
			db.execSQL("delete from jzad_30_cache_downrequest where applink=? ", new Object[]{downpath});
			

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			

	}	
	
	
	/**
	 * 删除全部已读取的待发送日志和用户评论
	 * @return void
	 */
	public void clearSentLogs()
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		// Empties the five tables loadPendingLogs reads. It removes all rows, not only those the
		// read returned, so any log written between the read and this call is removed too. Without
		// a transaction, a failure partway leaves the later tables full.
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			db.execSQL("delete from jzad_30_send_click_log ", new Object[]{});
			db.execSQL("delete from jzad_30_send_show_log ", new Object[]{});
			db.execSQL("delete from jzad_30_send_share_log ", new Object[]{});
			db.execSQL("delete from jzad_30_send_useroper_log ", new Object[]{});
			db.execSQL("delete from jzad_30_cache_recomment ", new Object[]{});
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
	}
	

	
	
	/**
	 * 批量写入分享日志
	 * @param c 分享日志列表
	 * @return void
	 */
	public void insertShareLogs(List<LogEntry> c)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{

			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			// 写入分享日志
			if(c != null && c.size() > 0)
			{
				// Each entry gets the current time as createtime, which loadPendingLogs sorts on.
				// All entries of one call commit together or not at all.
				for(LogEntry entry : c){
					db.execSQL("insert into jzad_30_send_share_log(reqid,adid,menuid,shareid,sharetype,p_recomid,keyid,createtime) values(?,?,?,?,?,?,?,?)", new Object[]{entry.getReqId(),entry.getAdId(),entry.getMenuId(),entry.getShareId(),entry.getShareType(),entry.getParentRecomId(),entry.getKeyId(),TimeUtil.currentDateTime()});
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			

	}	
	
	
	
	
	
	/**
	 * 批量写入点击日志
	 * @param c 点击日志列表
	 * @return void
	 */
	public void insertClickLogs(List<LogEntry> c)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{

			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			// 写入点击日志
			if(c != null && c.size() > 0)
			{
				for(LogEntry entry : c){
					// clickstatus and sendtag are copied from each entry. loadPendingLogs orders
					// by createtime and then clickstatus, so entries with equal createtime are
					// ordered by their status.
					db.execSQL("insert into jzad_30_send_click_log(reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid,createtime) values(?,?,?,?,?,?,?,?,?)", new Object[]{entry.getReqId(),entry.getAdId(),entry.getMenuId(),entry.getClickType(),entry.getClickStatus(),entry.getSendTag(),entry.getParentRecomId(),entry.getKeyId(),TimeUtil.currentDateTime()});
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			

	}	
	
	/**
	 * 替换可更新应用的缓存（同一广告的旧记录先删除）
	 * @param c 可更新应用列表
	 * @param menuid 菜单ID
	 * @param itemtype 条目类型
	 * @return void
	 */
	public void replaceUpdates(List<AdItem> c, String menuid, String itemtype)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			// 逐条将数据提取插入数据库
			if(c != null && c.size() > 0)
			{
				for( AdItem entry : c){
					// The delete for an adid and applink pair runs just before its insert, so each
					// pair ends with one row even if the list repeats it. Rows for other ads stay
					// as they are.
					db.execSQL("delete from jzad_30_cache_update where adid=? and applink=? ", new Object[]{ entry.getImage(), entry.getAppLink() });
					db.execSQL("insert into jzad_30_cache_update"
							+ "(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{entry.getReqId(), entry.getImage() ,entry.getAdModTime() ,entry.getAppIcon() ,entry.getAppName() ,entry.getSlogan() ,entry.getAppLink() ,entry.getAppSize(),entry.getAppStar(),entry.getAppDownloadNum(),entry.getShareNum(),entry.getComNum(),entry.getFavNum(),entry.getAppPackageName(), entry.getAppVersion(), entry.getAppCode(), entry.getScore(),menuid,itemtype, entry.getAdClickType(), entry.getSetupStatus(),TimeUtil.currentDateTime() });
				}
			}
			
			// 设定事务完成状态并结束事务
			db.setTransactionSuccessful();
			db.endTransaction();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			
	}	
	
	
	/**
	 * 读取可更新应用的缓存
	 * @return List<AdItem>
	 */
	public List<AdItem> loadUpdates()
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 初始化返回数据内容
		List<AdItem> items = new ArrayList<AdItem>();
		
		try
		{	
			
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();  
				
			// Returns newest first by createtime. score comes after appcode in this select, and
			// the indexes below follow it.
			cursor = db.rawQuery("select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus  from jzad_30_cache_update order by createtime desc", new String[]{});
			while(cursor.moveToNext())
			{
				
						// 初始化当前需要列表展示的广告对象
						AdItem item = new AdItem();
								
						item.setReqId(cursor.getString(0));  // 请求内容ID
						item.setImage(cursor.getString(1));  // 广告内容ID	
						item.setAdModTime(cursor.getString(2));  // 广告数据修改时间
						item.setAppIcon(cursor.getString(3));  // 广告图标链接地址
						item.setAppName(cursor.getString(4));  // 广告名称
						item.setSlogan(cursor.getString(5));  // 广告标语				
						item.setAppLink(cursor.getString(6));  // 广告应用download下载
						item.setAppSize(cursor.getString(7));  // 广告安装包大小
						item.setAppStar(cursor.getString(8)); // 应用星级
						item.setAppDownloadNum(cursor.getString(9)); // 下载次数
						item.setShareNum(cursor.getString(10)); // 已经分享的次数
						item.setComNum(cursor.getString(11)); // 评论数量
						item.setFavNum(cursor.getString(12)); // 收藏次数
						item.setAppPackageName(cursor.getString(13));  // 广告应用安装包名字
						item.setAppVersion(cursor.getString(14));  // 广告包版本号名字
						item.setAppCode(cursor.getLong(15));  // 广告包版本code
						item.setScore(cursor.getString(16)); // 评分
						item.setMenuId(cursor.getString(17));  // 所属菜单ID			
						item.setAdClickType(cursor.getString(18)); // 广告点击类型
						item.setSetupStatus(cursor.getInt(19)); // 软件安装状态，是否已安装
						
						items.add(item);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		return items;
	}	
	
	
	/**
	 * Returns threadid mapped to position for every filedown row of the path. For example, rows
	 * (1,4096) and (2,8192) give {1=4096, 2=8192}. An unknown path or a failure gives an empty
	 * map. If two rows share a threadid, as can follow resetFileDownThreads, the later row read
	 * wins.
	 */
	public HashMap<Integer, Integer> getPositionsByDownPath(String downloadurl)
	{

		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 构造缓存位置
		HashMap<Integer, Integer> data = new HashMap<Integer, Integer>();
		
		// 读取对应的缓存内容
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			// 构造记录列表搜索字符串
			cursor = db.rawQuery("select threadid,position from jzad_30_filedown where downpath=? ", new String[]{downloadurl});
			while (cursor.moveToNext()) { // 如果下一条可用
				data.put(cursor.getInt(0), cursor.getInt(1));// 把线程id和该线程已下载的长度设置进data
			}
			
		} catch (Exception e) {
			e.printStackTrace();		
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}

		return data;
	}
	
	
	/*
	 * 为下载任务的每个线程写入一条下载记录
	 */
	public void insertFileDown(int downloadsize, int filesize, String file_name, ConcurrentHashMap<Integer, Integer> datas, DownTask downtask)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		try
		{
			// 获得读写数据库对象
			db = this.dbHelper.getWritableDatabase();
			// All thread rows commit together, so a download is never recorded with only some of
			// its threads.
			db.beginTransaction();        // 启用事务
		
			// 获得当前广告实体
			AdItem item = downtask.getAdItem();

				// 值：downpath,threadid,position,downloadsize,filesize
				Set<Map.Entry<Integer, Integer>> entry = datas.entrySet();
				// Writes one row per entry in datas, keyed by threadid. Each row copies the ad
				// fields from the task's AdItem plus the same downloadsize, filesize and file
				// name. setupstatus is written as 1 and itemtype as "". An empty map writes
				// nothing but still commits.
				for ( Map.Entry<Integer, Integer> data : entry )
				{
					db.execSQL("insert into jzad_30_filedown(downpath,threadid,position,downloadsize,filesize,filename,clicktype,"
							+ "reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,p_recomid,keyid,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
							, new Object[]{downtask.getDownPath()
							, data.getKey()
							, data.getValue(), downloadsize, filesize, file_name, downtask.getClickType()
							, item.getReqId(), item.getImage(), item.getAdModTime(), item.getAppIcon(), item.getAppName(), item.getSlogan(), item.getAppLink(), item.getAppSize(), item.getAppStar(), item.getAppDownloadNum(), item.getShareNum(),
							  item.getComNum(), item.getFavNum(), item.getAppPackageName(), item.getAppVersion(), item.getAppCode(), item.getScore(), item.getMenuId(), "", item.getAdClickType(), 1
							, item.getParentRecomId(), item.getKeyId(), TimeUtil.currentDateTime()});
				}

			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
	}
	
	
	/*
	 * 按下载地址删除下载记录，并把对应下载请求的安装状态重置为1
	 */
	public void resetDownloadByPath(String downpath)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得读写数据库对象
			db = this.dbHelper.getWritableDatabase();

			// Removes the thread rows and sets the matching request back to setupstatus 1. A
			// request marked -1 by markDownRequestCancelled becomes visible again to
			// loadDownRequests and loadAllDownloads. The two statements commit separately.
			db.execSQL("delete from jzad_30_filedown where downpath=? ", new Object[]{ downpath });
			db.execSQL("update jzad_30_cache_downrequest set setupstatus=1 where applink=? ", new Object[]{ downpath });
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}		
	}
	
	
	/*
	 * 删除多余线程的下载记录，并把剩下的记录重置为主线程、未安装状态
	 */
	public void resetFileDownThreads(AdItem item)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得读写数据库对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务
			
			// Rows with threadid above 1 are deleted. Rows with threadid 0 or 1 survive, and the
			// update then sets all of them to threadid 0, position 0 and setupstatus 1. That
			// matches the threadid 0, position 0 filter used by updateSetupStatus,
			// getThreadPositions and getDownInfoByPackage.
			db.execSQL("delete from jzad_30_filedown where adid=? and applink=? and threadid>1 ", new Object[]{ item.getImage(), item.getAppLink() });
			db.execSQL("update jzad_30_filedown set setupstatus=1, threadid=0, position=0 where adid=? and applink=? ", new Object[]{ item.getImage(), item.getAppLink() });
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
	}
	
	

	/*
	 * 插入下载请求（同一广告的旧请求先删除）
	 */
	public void insertDownRequest(DownTask task)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得读写数据库对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务 

			// 获得当前广告实体
			AdItem parent = task.getAdItem();	
					
			// A null AdItem writes nothing, yet the empty transaction is still marked successful.
			if(parent != null)
			{
				// Deleting by adid and applink first keeps one request per pair. The new row gets
				// setupstatus "1", which also drops any -1 cancel mark left on the old row.
				db.execSQL("delete from jzad_30_cache_downrequest where adid=? and applink=?", new Object[]{parent.getImage(),parent.getAppLink()});
				db.execSQL("insert into jzad_30_cache_downrequest(clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,"
							+ "appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,"
							+ "setupstatus,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
							, new Object[]{task.getClickType()
							, task.getFromView()
							, parent.getReqId(), parent.getImage(), parent.getAdModTime(), parent.getAppIcon(), parent.getAppName(), parent.getSlogan(), parent.getAppLink(), parent.getAppSize(), parent.getAppStar(), parent.getAppDownloadNum(), parent.getShareNum(),
							  parent.getComNum(), parent.getFavNum(), parent.getAppPackageName(), parent.getAppVersion(), parent.getAppCode(), parent.getScore(), parent.getParentRecomId(), parent.getKeyId(), parent.getMenuId(), "", parent.getAdClickType(), "1"
							, TimeUtil.currentDateTime()});
			}

			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();	
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
		
	}
	
	
	
	/*
	 * 把某个下载请求标记为已取消（setupstatus=-1）
	 */
	public void markDownRequestCancelled(AdItem parent)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{

			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务 

			if(parent != null)
			{
				// The request row is kept with setupstatus -1, and loadAllDownloads and
				// loadDownRequests skip it. It stays skipped until insertDownRequest replaces it
				// or resetDownloadByPath sets it back to 1.
				db.execSQL("update jzad_30_cache_downrequest set setupstatus=-1 where adid=? and applink=? ", new Object[]{parent.getImage(),parent.getAppLink()});
			}

			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if (db != null){
				db.close();
			}
		}
		
	}
	
	
	/*
	 * 批量写入需要收藏的应用实体
	 */
	public void insertStore(List<AdItem> c)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得读写数据库对象
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务 
			
			// 循环插入数据
			if(c != null && c.size() > 0)
			{
				// Has no duplicate check, unlike insertStoreIfAbsent, and parentid and itemtype
				// are fixed to "0". All rows of one call commit together.
				for(AdItem item : c)
				{
					db.execSQL("insert into jzad_30_cache_store("
					+ "content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,"
					+ "applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,"
					+ "menuid,itemtype,adclicktype,setupstatus,createtime )"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?"
					+ ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[]{item.getUuid(),item.getImageUrl(),item.getAppDevelop(),item.getAppShare(),"0"
							, item.getReqId(),item.getImage(),item.getAdModTime(),item.getAppIcon(),item.getAppName(),item.getSlogan(), item.getAppLink(), item.getAppSize()
							, item.getAppStar(), item.getAppDownloadNum(), item.getShareNum(), item.getComNum(), item.getFavNum(), item.getAppPackageName(), item.getAppVersion(), item.getAppCode(), item.getScore()
							, item.getMenuId(), "0", item.getAdClickType(), item.getSetupStatus(), TimeUtil.currentDateTime()});
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭事务
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
	}
	
	/**
	 * 收藏中没有该应用时插入一条收藏
	 * @param append_item 需要收藏的应用信息
	 * @return int 插入前已存在的收藏记录数
	 */
	public int insertStoreIfAbsent(AdItem append_item)
	{

		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		int success = 0;
		
		try
		{

			// 获得只读的数据库操作对象  
			db = this.dbHelper.getReadableDatabase();
			
			// 查询已有的收藏记录数
			cursor = db.rawQuery("select count(adid) from jzad_30_cache_store where adid=? and applink=? ", new String[]{ append_item.getImage(), append_item.getAppLink()});
			
			// count(adid) always yields exactly one row, so success ends as the number of
			// favourites with this adid and applink.
			while(cursor.moveToNext()) {
				success = cursor.getInt(0);
			}
			
			// Returns the existing count without inserting, and the finally block still closes the
			// cursor and the handle. Example: one stored favourite returns 1; no stored favourite
			// inserts the row and returns 0.
			if(success > 0)
			{
				return success;
			}
			
			// A writable handle is requested for the insert and replaces the readable one held in
			// db, which the finally block then closes.
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();        // 启用事务 
			
			// 插入新收藏的应用实体
			db.execSQL("insert into jzad_30_cache_store("
					+ "content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,"
					+ "applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,"
					+ "menuid,itemtype,adclicktype,setupstatus,createtime )"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?"
					+ ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[]{append_item.getUuid(),append_item.getImageUrl(),append_item.getAppDevelop(),append_item.getAppShare(),"0"
					, append_item.getReqId(),append_item.getImage(),append_item.getAdModTime(),append_item.getAppIcon(),append_item.getAppName()
					, append_item.getSlogan(), append_item.getAppLink(), append_item.getAppSize(), append_item.getAppStar(), append_item.getAppDownloadNum(), append_item.getShareNum(), append_item.getComNum()
					, append_item.getFavNum(), append_item.getAppPackageName(), append_item.getAppVersion(), append_item.getAppCode(), append_item.getScore(), append_item.getMenuId(), "0"
					, append_item.getAdClickType(), append_item.getSetupStatus(), TimeUtil.currentDateTime()});
			
			// 设定事务完成状态并结束事务
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标和数据库
			cursor.close();	
			if (db != null){
				db.close();
			}
		}
		
		// A result of 0 means either the item was newly added or the count was never read because
		// of a failure.
		return success;
	}
	
	
	/*
	 * 清空应用收藏
	 * @return void
	 */
	public void clearStore()
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			// Removes every favourite regardless of ad, so loadStore then returns an empty list.
			db.execSQL("delete from jzad_30_cache_store ", new Object[]{});
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
	}
	
	
	/*
	 * 删除应用收藏
	 * @param adid 收藏的应用id
	 * @return void
	 */
	public void deleteStore(String adid)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		// Deletes by adid alone, so favourites of the same ad with different applinks all go.
		// insertStoreIfAbsent, by contrast, checks adid and applink together.
		try
		{

			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();

			// 删除收藏记录
			db.execSQL("delete from jzad_30_cache_store where adid=?", new Object[]{adid});
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			

	}
	
	
	/*
	 * 根据下载地址读取主线程且位置为0的下载记录
	 * @param downloadurl
	 * @return HashMap<Integer, Integer>
	 */
	public HashMap<Integer, Integer> getThreadPositions(String downloadurl)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 构造缓存位置
		HashMap<Integer, Integer> data = new HashMap<Integer, Integer>();
		
		// 读取对应的缓存内容
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			// Only rows with threadid 0 and position 0 match, so the map is either empty or {0=0}.
			// A non-empty result tells the caller the path has a row in that shape.
			cursor = db.rawQuery("select threadid,position from jzad_30_filedown where downpath=? and threadid=" + String.valueOf(0) + " and position=" + String.valueOf(0) + " "
					, new String[]{downloadurl});
			while (cursor.moveToNext()) {// 如果下一条可用
				data.put(cursor.getInt(0), cursor.getInt(1));// 把线程id和该线程已下载的长度设置进data
			}
			
		} catch (Exception e) {
			e.printStackTrace();		
		}finally{
			
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		return data;
	}
	
	
	
	
	/**
	 * 读取所有下载的应用列表，按状态"00"、"10"、"11"归类
	 * @return HashMap<String, List<AdItem>>
	 */
	public HashMap<String, List<AdItem>> loadAllDownloads()
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor_item_data = null;
		// 构造数据库游标
		Cursor cursor_item_request = null;
		
		// 静态可设置对象
		AdItem item;
		
		// 初始化需要归类的列表Items
		HashMap<String, List<AdItem>> downloads = new HashMap<String, List<AdItem>>();
		
		// 构造不同状态的下载应用列表
		List<AdItem> downs = new ArrayList<AdItem>();
		List<AdItem> installs = new ArrayList<AdItem>();
		List<AdItem> installed = new ArrayList<AdItem>();
		
		try
		{
			
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			// Groups filedown rows by downpath so each download appears once, excluding menu
			// "4000". The other columns come from one row of the group that SQLite chooses, so
			// threadid may be any thread's value, and that value decides the status below.
			cursor_item_data = db.rawQuery("select threadid,downpath,downloadsize,filesize,filename,setupstatus,"
					+ "reqid,adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,"
					+ "clicktype,p_recomid,keyid,menuid,adclicktype from jzad_30_filedown where menuid<>? group by downpath order by createtime desc "
					, new String[]{"4000"});
			while(cursor_item_data.moveToNext())
			{
				// 记录当前下载对应的广告实体记录
				item = new AdItem();
				
				item.setAppLink(cursor_item_data.getString(1)); // 下载地址	
				item.setDownloadSize(cursor_item_data.getInt(2)); // 已下载大小
				item.setFileSize(cursor_item_data.getInt(3)); // 文件总大小
				item.setAppSize(cursor_item_data.getString(3));   // 应用安装包大小
				item.setFileName(cursor_item_data.getString(4));	// 存储的文件名	
				item.setSetupStatus(cursor_item_data.getInt(5)); // 安装状态
				item.setReqId(cursor_item_data.getString(6));  // 请求内容ID
				item.setImage(cursor_item_data.getString(7));  // 广告内容ID	
				item.setAdModTime(cursor_item_data.getString(8));  // 广告数据修改时间
				item.setAppIcon(cursor_item_data.getString(9));  // 广告图标链接地址
				item.setAppName(cursor_item_data.getString(10));  // 广告名称
				item.setSlogan(cursor_item_data.getString(11));  // 广告标语			
				
				item.setAppSize(cursor_item_data.getString(12));  // 广告应用安装包大小
				item.setAppStar(cursor_item_data.getString(13)); // 应用星级
				item.setAppDownloadNum(cursor_item_data.getString(14)); // 下载次数			
				item.setShareNum(cursor_item_data.getString(15)); // 已经分享的次数
				item.setComNum(cursor_item_data.getString(16)); // 评论数量
				item.setFavNum(cursor_item_data.getString(17)); // 收藏次数

				item.setAppPackageName(cursor_item_data.getString(18));  // 广告应用安装包名字
				item.setAppVersion(cursor_item_data.getString(19));  // 广告包版本号名字
				item.setAppCode(cursor_item_data.getLong(20));  // 广告包版本code
				item.setScore(cursor_item_data.getString(21)); // 评分
				item.setClickType(cursor_item_data.getString(22)); // 点击类型
				item.setParentRecomId(cursor_item_data.getString(23));  // 关联的推荐位广告id
				item.setKeyId(cursor_item_data.getString(24));  // 关联的原始keyid	
				item.setMenuId(cursor_item_data.getString(25));  // 所属菜单ID
				
				item.setAdClickType(cursor_item_data.getString(26)); // 广告点击类型
				
				// 判断是不是主线程的记录
				if(cursor_item_data.getInt(0) == 0){
					// A thread-0 row is split on setupstatus: 1 or 4 gives "10", and anything else
					// gives "11", so a status of 2 lands in "11".
					int setupstatus = cursor_item_data.getInt(5);
					if(setupstatus == 1 || setupstatus == 4)
					{
						item.setDownStatus("10");
						installs.add(item);
						// The same list is put again on each add, which is harmless. A status with
						// no item never gets a key, so get returns null for it rather than an
						// empty list.
						downloads.put("10", installs);
					}
					else
					{
						item.setDownStatus("11");  
						installed.add(item);
						downloads.put("11", installed);
					}
				}
				else
				{
					// 仍有其它线程的记录，归入下载中
					item.setDownStatus("00");
					downs.add(item);
					downloads.put("00", downs);
				}
			}
			
			
			// 读取还没有开始下载的下载请求
			cursor_item_request = db.rawQuery("select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,"
					+ "sharenum,comnum,favnum,apppackagename,appversion,appcode,score,clicktype,p_recomid,keyid,menuid,adclicktype from jzad_30_cache_downrequest "
					+ "where adid|applink not in (select adid|applink from jzad_30_filedown) and setupstatus<>-1 and menuid<>? group by applink order by createtime desc "
					, new String[]{"4000"});
			
			// Request rows that the subquery does not find in jzad_30_filedown, that are not
			// cancelled and that are not in menu "4000" are added to "00". They join the same
			// downs list as the thread rows, after them.
			while(cursor_item_request.moveToNext())
			{
				item = new AdItem();
				item.setReqId(cursor_item_request.getString(0));  // 请求内容ID
				item.setImage(cursor_item_request.getString(1));  // 广告内容ID
				item.setAdModTime(cursor_item_request.getString(2));  // 广告数据修改时间
				item.setAppIcon(cursor_item_request.getString(3));  // 广告图标链接地址
				item.setAppName(cursor_item_request.getString(4));  // 广告名称
				item.setSlogan(cursor_item_request.getString(5));  // 广告标语
				item.setAppLink(cursor_item_request.getString(6));  // 广告应用download下载
				item.setAppSize(cursor_item_request.getString(7));  // 广告安装包大小
				item.setAppStar(cursor_item_request.getString(8)); // 应用星级
				item.setAppDownloadNum(cursor_item_request.getString(9)); // 下载次数
				item.setShareNum(cursor_item_request.getString(10)); // 已经分享的次数
				item.setComNum(cursor_item_request.getString(11)); // 评论数量
				item.setFavNum(cursor_item_request.getString(12)); // 收藏次数
				item.setAppPackageName(cursor_item_request.getString(13));  // 广告应用安装包名字
				item.setAppVersion(cursor_item_request.getString(14));  // 广告包版本号名字
				item.setAppCode(cursor_item_request.getLong(15));  // 广告包版本code
				item.setScore(cursor_item_request.getString(16)); // 评分
				item.setClickType(cursor_item_request.getString(17)); // 点击类型
				item.setParentRecomId(cursor_item_request.getString(18));  // 关联的推荐位广告id
				item.setKeyId(cursor_item_request.getString(19));  // 关联的原始keyid
				item.setMenuId(cursor_item_request.getString(20));  // 所属菜单ID
				item.setAdClickType(cursor_item_request.getString(21)); // 广告点击类型
				// A request has no file yet, so both sizes are reported as 0 and setupstatus as 1,
				// whatever the request row holds.
				item.setDownloadSize(0); // 下载位置初始返回0
				item.setFileSize(0); // 文件总大小初始返回0
				item.setSetupStatus(1); // 当前应用安装状态是未装
				item.setDownStatus("00");
				downs.add(item);
				downloads.put("00", downs);
			}			
				

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor_item_data != null){
				cursor_item_data.close();
			}
			// 关闭游标
			if (cursor_item_request != null){
				cursor_item_request.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}			
		return downloads;
	}
	
	
	/**
	 * 读取全部下载记录，每个下载地址只取第一条
	 * @return HashMap<String, AdItem> 下载地址到广告实体的对应表
	 */
	public HashMap<String, AdItem> loadDownloadsByPath()
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor = null;
		
		// 初始化返回的对应表
		HashMap<String, AdItem> downloads = new HashMap<String, AdItem>();
		
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			// Uses no grouping, ordering or menu filter, so every thread row is read. For each
			// downpath, the first row returned is kept, and which thread that is depends on the
			// order SQLite returns.
			cursor = db.rawQuery("select threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid,adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype from jzad_30_filedown ", new String[]{});
			while(cursor.moveToNext())
			{
				AdItem item = new AdItem();
				
				// 主线程记录按安装状态归类，其它线程记录归入下载中
				if(cursor.getInt(0) == 0)
				{
					// Applies the same status mapping as loadAllDownloads: thread 0 with
					// setupstatus 1 or 4 is "10", thread 0 otherwise is "11", and other threads
					// are "00".
					int setupstatus = cursor.getInt(5);
					if(setupstatus == 1 || setupstatus == 4)
					{
						item.setDownStatus("10");
					}
					else
					{
						item.setDownStatus("11");
					}
				}
				else
				{
					item.setDownStatus("00");
				}
				
				item.setAppLink(cursor.getString(1)); // 下载地址
				item.setDownloadSize(cursor.getInt(2)); // 已下载大小
				item.setFileSize(cursor.getInt(3)); // 文件总大小
				item.setAppSize(cursor.getString(3));   // 应用安装包大小
				item.setFileName(cursor.getString(4));	// 存储的文件名
				item.setSetupStatus(cursor.getInt(5)); // 安装状态
				item.setReqId(cursor.getString(6));  // 请求内容ID
				item.setImage(cursor.getString(7));  // 广告内容ID
				item.setAdModTime(cursor.getString(8));  // 广告数据修改时间
				item.setAppIcon(cursor.getString(9));  // 广告图标链接地址
				item.setAppName(cursor.getString(10));  // 广告名称
				item.setSlogan(cursor.getString(11));  // 广告标语
				item.setAppSize(cursor.getString(12));  // 广告应用安装包大小
				item.setAppStar(cursor.getString(13)); // 应用星级
				item.setAppDownloadNum(cursor.getString(14)); // 下载次数
				item.setShareNum(cursor.getString(15)); // 已经分享的次数
				item.setComNum(cursor.getString(16)); // 评论数量
				item.setFavNum(cursor.getString(17)); // 收藏次数
				item.setAppPackageName(cursor.getString(18));  // 广告应用安装包名字
				item.setAppVersion(cursor.getString(19));  // 广告包版本号名字
				item.setAppCode(cursor.getLong(20));  // 广告包版本code
				item.setScore(cursor.getString(21)); // 评分
				item.setMenuId(cursor.getString(22));  // 所属菜单ID
				item.setAdClickType(cursor.getString(23)); // 广告点击类型
				
				// containsKey keeps the first row for a path. Later threads of the same path are
				// read in full and then dropped.
				if(!downloads.containsKey(cursor.getString(1)))
				{
					downloads.put(cursor.getString(1), item);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		return downloads;
	}
	

	/**
	 * 保存详情页缓存：应用本体、配套推荐、配套关注和评论
	 * @param adid 广告实体id
	 * @param c 详情内容
	 * @return void
	 */
	public void saveDetail(String adid, AdRequest c)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{

			// 获得可写数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			// The deletes and inserts share one transaction. If c has no detail, the body insert
			// throws, everything rolls back, and the ad's previous cache survives.
			db.beginTransaction();        // 启用事务
			
			// 删除之前所有的缓存
			db.execSQL("delete from jzad_30_cache_detail where adid=? and parentid=? ", new Object[]{adid,"0" });
			// The three deletes mirror what loadDetail reads: the body row with parentid "0", the
			// rows whose parentid is this ad, and the ad's comments.
			db.execSQL("delete from jzad_30_cache_detail where parentid=? ", new Object[]{adid});  // 删除配套
			db.execSQL("delete from jzad_30_cache_comment where adid=? ", new Object[]{adid});  // 删除评论
			
			// 实体本身固定最先插入
			AdItem parent = c.getDetail();
			// Recommended apps come from getRecomApps() and are stored with itemtype "recom", the
			// value loadDetail's second query asks for.
			List<AdItem> banners = c.getRecomApps(); 
			
			// The body row's adid column takes the adid argument rather than parent.getImage().
			// Its parentid "0" and itemtype "0" are what loadDetail's first query matches.
			db.execSQL("insert into jzad_30_cache_detail(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime"
					+",appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename"
					+",appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) "
					+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
					, new Object[]{parent.getUuid(), parent.getImageUrl(), parent.getAppDevelop(), parent.getAppShare(),
					"0",
					parent.getReqId(),adid,parent.getAdModTime(),parent.getAppIcon(),parent.getAppName(),parent.getSlogan(),parent.getAppLink(),parent.getAppSize(),
					parent.getAppStar(),parent.getAppDownloadNum(),parent.getShareNum(),parent.getComNum(),parent.getFavNum(),parent.getAppPackageName(),parent.getAppVersion(),parent.getAppCode(),
					parent.getScore(),parent.getMenuId(),"0",parent.getAdClickType(), parent.getSetupStatus(), TimeUtil.currentDateTime()
					});
			
			if(banners != null && banners.size() > 0)
			{
				for(AdItem item : banners )
				{
					db.execSQL("insert into jzad_30_cache_detail(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime"
							+",appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename"
							+",appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
							, new Object[]{item.getUuid(), item.getImageUrl(), item.getAppDevelop(), item.getAppShare(),
							adid,
							item.getReqId(),item.getImage(),item.getAdModTime(),item.getAppIcon(),item.getAppName(),item.getSlogan(),item.getAppLink(),item.getAppSize(),
							item.getAppStar(),item.getAppDownloadNum(),item.getShareNum(),item.getComNum(),item.getFavNum(),item.getAppPackageName(),item.getAppVersion(),item.getAppCode(),
							item.getScore(),item.getMenuId(),"recom",item.getAdClickType(), item.getSetupStatus(), TimeUtil.currentDateTime()
							});
				}
			}

			// Concerns are stored under the same parentid with itemtype "concern". A null or empty
			// list leaves the ad with none once the transaction commits.
			List<AdItem> concerns = c.getConcerns();
			if(concerns != null && concerns.size() > 0)
			{
				for(AdItem item : concerns )
				{
					db.execSQL("insert into jzad_30_cache_detail(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime"
							+",appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename"
							+",appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
							, new Object[]{item.getUuid(), item.getImageUrl(), item.getAppDevelop(), item.getAppShare(),
							adid,
							item.getReqId(),item.getImage(),item.getAdModTime(),item.getAppIcon(),item.getAppName(),item.getSlogan(),item.getAppLink(),item.getAppSize(),
							item.getAppStar(),item.getAppDownloadNum(),item.getShareNum(),item.getComNum(),item.getFavNum(),item.getAppPackageName(),item.getAppVersion(),item.getAppCode(),
							item.getScore(),item.getMenuId(),"concern",item.getAdClickType(), item.getSetupStatus(), TimeUtil.currentDateTime()
							});

				}
			}
			
			List<AdItem> comments = c.getComments();
			if(comments != null && comments.size() > 0)
			{
				for(AdItem item : comments )
				{
					// Comments are stored with the adid argument and read back by loadDetail and
					// loadComments with URL decoding, so their content must already be encoded.
					db.execSQL("insert into jzad_30_cache_comment(adid,averstar,datasize,name,time,star,content,createtime) "
							+ "values(?,?,?,?,?,?,?,?)"
							, new Object[]{adid, item.getAverStar() ,item.getDataSize() ,item.getCommentName() ,item.getCommentTime() ,item.getStar() ,item.getCommentContent() , TimeUtil.currentDateTime() });

				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();				
			}
		}
		
	}
	
	
	
	/**
	 * 批量写入展示日志
	 * @param showlogs 展示日志列表
	 */
	public void insertShowLogs(List<LogEntry> showlogs)
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		try
		{
			// 获得读写数据库对象
			db = this.dbHelper.getWritableDatabase();
			
			db.beginTransaction();        // 启用事务
			
			// 循环插入数据
			if(showlogs != null && showlogs.size() > 0)
			{
				for(LogEntry log : showlogs)
				{
					// Each entry's showtype decides which list loadPendingLogs later puts it in;
					// for example, "4002" goes to the download show list. All entries commit
					// together.
					db.execSQL("insert into jzad_30_send_show_log(reqid,adid,menuid,showtype,showstatus,sendtag,p_recomid,keyid,createtime) "
							+ "values(?,?,?,?,?,?,?,?,?)", new Object[]{log.getReqId(), log.getAdId(),log.getMenuId(),log.getShowType(),log.getShowStatus(), log.getSendTag(), log.getParentRecomId(), log.getKeyId(), TimeUtil.currentDateTime() });
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭事务
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
	}
	
	

	/**
	 * 读取待执行的下载请求，封装成下载任务
	 * @return ArrayList<DownTask>
	 */
	public ArrayList<DownTask> loadDownRequests()
	{
		
		// 构造数据库对象
		SQLiteDatabase db = null;
		
		// 构造数据库游标
		Cursor cursor_item_request = null;
		
		// 静态可设置对象
		AdItem item;
		
		// 初始化需要获取的下载任务列表
		ArrayList<DownTask> downtasks = new ArrayList<DownTask>();
		
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			
			// 以游标的方式读取下载请求列表信息
			cursor_item_request = db.rawQuery("select clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,"
					+ "appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode"
					+ ",score,p_recomid,keyid,menuid,adclicktype,setupstatus from jzad_30_cache_downrequest "
					+ "where menuid<>? and setupstatus<>-1 group by applink order by createtime asc "
					, new String[]{"4000"});
			
			// Requests are grouped by applink, so each link yields one task even if several ads
			// share it, and the other columns come from one row SQLite picks. Cancelled rows and
			// menu "4000" rows are skipped, and tasks come oldest first.
			while(cursor_item_request.moveToNext())
			{
				item = new AdItem();
				// clicktype and fromview are kept out of the AdItem and passed to the DownTask
				// constructor with the applink as its path. These are the two values
				// insertDownRequest took from the task.
				String clicktype = cursor_item_request.getString(0);
				String fromview = cursor_item_request.getString(1);
				
				item.setReqId(cursor_item_request.getString(2));  // 请求内容ID
				item.setImage(cursor_item_request.getString(3));  // 广告内容ID	
				item.setAdModTime(cursor_item_request.getString(4));  // 广告数据修改时间
				item.setAppIcon(cursor_item_request.getString(5));  // 广告图标链接地址
				item.setAppName(cursor_item_request.getString(6));  // 广告名称
				item.setSlogan(cursor_item_request.getString(7));  // 广告标语				
				item.setAppLink(cursor_item_request.getString(8));  // 广告应用download下载
				item.setAppSize(cursor_item_request.getString(9));  // 广告安装包大小
				item.setAppStar(cursor_item_request.getString(10)); // 应用星级
				item.setAppDownloadNum(cursor_item_request.getString(11)); // 下载次数
				item.setShareNum(cursor_item_request.getString(12)); // 已经分享的次数
				item.setComNum(cursor_item_request.getString(13)); // 评论数量
				item.setFavNum(cursor_item_request.getString(14)); // 收藏次数
				item.setAppPackageName(cursor_item_request.getString(15));  // 广告应用安装包名字
				item.setAppVersion(cursor_item_request.getString(16));  // 广告包版本号名字
				item.setAppCode(cursor_item_request.getLong(17));  // 广告包版本code
				item.setScore(cursor_item_request.getString(18)); // 评分
				item.setParentRecomId(cursor_item_request.getString(19)); // 关联的推荐位广告id
				item.setKeyId(cursor_item_request.getString(20));  // 关联的原始keyid
				item.setMenuId(cursor_item_request.getString(21));  // 所属菜单ID
				item.setAdClickType(cursor_item_request.getString(22)); // 广告点击类型
				item.setSetupStatus(cursor_item_request.getInt(23)); // 软件安装状态，是否已安装
				
				// 封装到任务中
				downtasks.add( new DownTask(null, item.getAppLink(), item, fromview, clicktype) );
			}			
				

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor_item_request != null){
				cursor_item_request.close();
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}
		
		return downtasks;

	}
	
	
	/**
	 * 替换菜单缓存
	 * @param items 菜单列表
	 */
	public void replaceMenus(List<AdItem> items)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			db.beginTransaction();        // 启用事务
			
			// Replaces all menus at once. loadMenus and loadMenusByParent sort on the menuorderno
			// written here, and deleteExpiredCache removes rows by the createtime set below.
			db.execSQL("delete from jzad_30_cache_menu ", new Object[]{});
			
			if(items != null && items.size() > 0)
			{
				for(AdItem item : items )
				{
					db.execSQL("insert into jzad_30_cache_menu"
							+ "(reqid,menuid,menuicon,menuicondown,menuname,menutype,menuorderno,menuparentid," 
							+ "createtime) "
							+ "values(?,?,?,?,?,?,?,?,?)",new Object[]{item.getReqId(),item.getMenuId(),item.getMenuIcon()
							,item.getMenuIconDown(),item.getMenuName(),item.getMenuType(),item.getMenuOrderNo(),item.getMenuParentId()
							,TimeUtil.currentDateTime()});
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();				
			}
		}			

	}	
	
	
	/**
	 * 替换某个菜单下某类条目的缓存
	 * @param items 条目列表
	 * @param menuid 菜单ID
	 * @param itemtype 条目类型
	 */
	public void replaceItems(List<AdItem> items, String menuid, String itemtype)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		try
		{
			// 获得可写的数据库操作对象
			db = this.dbHelper.getWritableDatabase();
			
			db.beginTransaction();        // 启用事务
			
			// Removes only rows of this menu and itemtype, so banners, apps and list items of one
			// menu are replaced independently. Every inserted row stores the recom fields and
			// keyid, which loadItemsByMenu reads.
			db.execSQL("delete from jzad_30_cache_item where menuid=? and itemtype=? ", new Object[]{menuid, itemtype});
			
			if(items != null && items.size() > 0)
			{
				for(AdItem item : items )
				{
					db.execSQL("insert into jzad_30_cache_item"
							+ "(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,"
							+ "appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,"
							+ "menuid,itemtype,adclicktype,setupstatus,"
							+ "recomicon,recomtime,recomimagenum,p_recomid,keyid,"
							+ "createtime) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{item.getReqId(),item.getImage(),item.getAdModTime(),item.getAppIcon()
							,item.getAppName(), item.getSlogan(), item.getAppLink(), item.getAppSize()
							, item.getAppStar(), item.getAppDownloadNum(), item.getShareNum(), item.getComNum()
							, item.getFavNum(), item.getAppPackageName(), item.getAppVersion(), item.getAppCode(), item.getScore()
							,menuid,itemtype, item.getAdClickType(), item.getSetupStatus()
							, item.getRecomIcon(), item.getRecomTime(), item.getRecomImageNum(), item.getParentRecomId(), item.getKeyId()
							,TimeUtil.currentDateTime()});
				}
			}
			
			// 设定事务完成状态
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			// 关闭数据库
			if (db != null){
				db.close();				
			}
		}			

	}
	
	
	/**
	 * 查找某一个已下载的应用所对应的请求信息
	 * @param packagename 应用包名
	 * @return HashMap<String, String> keys：reqid,adid,apppackagename,appversion,appcode,menuid,clicktype,downpath,p_recomid,keyid
	 */
	public HashMap<String, String> getDownInfoByPackage(String packagename)
	{
		// 构造数据库对象
		SQLiteDatabase db = null;
		// 构造数据库游标
		Cursor cursor = null;
		// 构造返回参数信息
		HashMap<String, String> params = new HashMap<String, String>();
		try
		{
			// 获得只读的数据库操作对象
			db = this.dbHelper.getReadableDatabase();
			// threadid and position are built into the SQL text from the constant 0, while the
			// package name is bound as an argument.
			String sql = "select reqid,adid,apppackagename,appversion,appcode,menuid,clicktype,downpath,p_recomid,keyid from jzad_30_filedown where apppackagename=? and threadid=" + String.valueOf(0) + " and position=" + String.valueOf(0) + " ";
			cursor = db.rawQuery(sql, new String[]{packagename});
			// Only the first matching row is used. No match returns an empty map, so callers get
			// null for every key.
			if(cursor.moveToNext())
			{
				params.put("reqid", cursor.getString(0));
				params.put("adid", cursor.getString(1));
				params.put("apppackagename", cursor.getString(2));
				params.put("appversion", cursor.getString(3));
				params.put("appcode", cursor.getString(4));
				params.put("menuid", cursor.getString(5));
				params.put("clicktype", cursor.getString(6));
				
				params.put("downpath", cursor.getString(7));
				params.put("p_recomid", cursor.getString(8));
				params.put("keyid", cursor.getString(9));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// 关闭游标
			if (cursor != null){
				cursor.close();	
			}
			// 关闭数据库
			if (db != null){
				db.close();
			}
		}		
		
		return params;
	}


	// The names the pages call these methods by
	public AdPayload loadMenuTree(String menuparentid) { return loadMenusByParent(menuparentid); }
	/**
	 * Result items are cached under itemtype "result", replacing the previous results for that
	 * qtype. loadMenus, loadMenusByParent and loadItemsByMenu do not bucket that itemtype, so they
	 * do not return these rows.
	 */
	public void insertResult(AdRequest c, String qtype) { replaceItems(c.getItemList(), qtype, "result"); }
	public String getClickType(String adid, String downpath) { return getClickTypeByDownPath(adid, downpath); }
	/**
	 * Delegates to resetFileDownThreads, not resetDownloadByPath, so the download rows are kept
	 * and rewound to thread 0.
	 */
	public void resetDownload(AdItem item) { resetFileDownThreads(item); }
	/**
	 * Returns the favourite count found before the insert, so 0 means the item was added.
	 */
	public int addFavorite(AdItem item) { return insertStoreIfAbsent(item); }
	/**
	 * These three names return the same result from loadDownRequests, and each call reads the
	 * database again.
	 */
	public ArrayList<DownTask> getTasks() { return loadDownRequests(); }
	public ArrayList<DownTask> getItems() { return loadDownRequests(); }
	public ArrayList<DownTask> getDownloads() { return loadDownRequests(); }
}
