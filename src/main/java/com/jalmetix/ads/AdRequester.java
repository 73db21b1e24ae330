package com.jalmetix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The store's request client: HttpAdService builds and posts each request; this class holds the
 * shared parameters and turns each reply into an AdPayload. A reply is a JSON object: result (code,
 * "100" ok), msg, reqid, datasize (total rows), lists under the names the cache gives them (menus,
 * recom_banner, recom_app, list, recom, concern, comments), the detail under detail, and rows whose
 * keys are the cache's column names (adid, appname, applink, ...).
 */
public abstract class AdRequester {

	abstract String buildLocationParams(Context context, double longitude, double latitude);
	abstract String buildAdParams(Context context, AdItem item) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildAdParamsWithKey(Context context, AdItem item, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildParams(Context context, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildParamsWithValue(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildListParams(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildDeviceParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildAdKeyParams(Context context, AdItem item, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildUrlParams(Context context, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildPairParams(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildBatchParams(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildAppParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildRegisterParams(Context context, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildRegisterPairs(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildRegisterBatch(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildSystemParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildSystemParamsFor(Context context, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildSystemPairParams(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildSystemBatch(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildSystemPairs(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	abstract String buildSystemList(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

	/** 菜单列表及第一个菜单的内容 */
	public AdPayload requestUrl(Context context, String pagenum) throws Exception {
		return parse(buildParams(context, pagenum));
	}

	/** 某个菜单的广告列表 */
	public AdPayload requestPair(Context context, String menuid, String pagenum) throws Exception {
		return parse(buildParamsWithValue(context, menuid, pagenum));
	}

	/** 广告详情 */
	public AdPayload fetchDetail(Context context, AdItem item, String reqid) throws Exception {
		return parse(buildAdParamsWithKey(context, item, reqid));
	}

	/** 广告评论列表 */
	public AdPayload requestAdAction(Context context, AdItem item, String pagenum) throws Exception {
		return parse(buildAdKeyParams(context, item, pagenum));
	}

	/** 发表评论 */
	public AdPayload requestAd(Context context, AdItem comment) throws Exception {
		return parse(buildAdParams(context, comment));
	}

	/** 收藏列表 */
	public AdPayload requestStatus(Context context, String pagenum) throws Exception {
		return parse(buildUrlParams(context, pagenum));
	}

	/** 菜单的分类 */
	public AdPayload requestWithValue(Context context, String menuid, String pagenum) throws Exception {
		return parse(buildPairParams(context, menuid, pagenum));
	}

	/** 分类的应用列表 (ItemDetailPage kind "29") */
	public AdPayload requestSystemFor(Context context, String keyid, String pagenum) throws Exception {
		return parse(buildSystemPairParams(context, keyid, pagenum));
	}

	/** 专题的应用列表 (ItemDetailPage kind "32"); the recommendation id is not sent */
	public AdPayload request(Context context, String keyid, String category, String pagenum) throws Exception {
		return parse(buildSystemPairs(context, keyid, pagenum));
	}

	/** 横幅宫格 */
	public AdPayload requestSystem(Context context) throws Exception {
		return parse(buildSystemParams(context));
	}

	/** 推送配置; the reply's tid is kept for later push requests */
	public AdPayload requestInfo(Context context) throws Exception {
		String reply = buildDeviceParams(context);
		AdPayload payload = parse(reply);
		if (payload != null && StringUtils.isValid(new JSONObject(reply).optString("tid"))) {
			context.getSharedPreferences("jzad_30_userLogin", Context.MODE_PRIVATE).edit().putString("tid_push", new JSONObject(reply).optString("tid")).commit();
		}
		return payload;
	}

	/** 推送数据 */
	public AdPayload requestSystemFor(Context context, String servicetime) throws Exception {
		return parse(buildSystemParamsFor(context, servicetime));
	}

	/** 心跳 */
	public AdPayload requestRegister(Context context) throws Exception {
		return parse(buildAppParams(context));
	}

	/** 分享记录 */
	public AdPayload requestList(Context context, List shares) throws Exception {
		return parse(buildRegisterBatch(context, shares));
	}

	/**
	 * Reads one reply. The push rule's and push data's schedule (gaping, stime, etime, servicetime)
	 * goes both into the detail (rule) and into timestamp/pageIndex/pageSize/keyword (data), as the
	 * push manager reads them.
	 */
	static AdPayload parse(String reply) throws Exception {
		if (reply == null) {
			return null;
		}
		JSONObject o = new JSONObject(reply);
		AdPayload p = new AdPayload();
		p.setResultCode(o.optString("result"));
		p.setResultMessage(o.optString("msg"));
		p.setOsVersion(o.optString("reqid"));
		p.setChannelId(o.optString("datasize"));
		p.setTagLine(o.optString("averstar"));
		p.setMenus(items(o.optJSONArray("menus")));
		p.setBanners(items(o.optJSONArray("recom_banner")));
		p.setRecomApps(items(o.has("recom") ? o.optJSONArray("recom") : o.optJSONArray("recom_app")));
		p.setConcerns(items(o.optJSONArray("concern")));
		p.setComments(items(o.optJSONArray("comments")));
		p.setItemList(items(o.optJSONArray("list")));
		if (o.optJSONObject("detail") != null) {
			p.setDetail(item(o.optJSONObject("detail")));
		} else if (o.has("gaping")) {
			p.setDetail(item(o));
		}
		if (o.has("gaping")) {
			p.setTimestamp(o.optLong("gaping"));
			p.setPageIndex(o.optInt("stime"));
			p.setPageSize(o.optInt("etime"));
			p.setKeyword(o.optString("servicetime"));
		}
		return p;
	}

	static List<AdItem> items(JSONArray rows) {
		List<AdItem> list = new ArrayList<AdItem>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			list.add(item(rows.optJSONObject(i)));
		}
		return list;
	}

	/** One row, each key into the field its cache column fills (see AdItem). */
	static AdItem item(JSONObject r) {
		AdItem item = new AdItem();
		item.setReqId(r.optString("reqid", null));
		item.setImage(r.optString("adid", null));
		item.setMenuId(r.optString("menuid", null));
		item.setAdModTime(r.optString("admodtime", null));
		item.setAppIcon(r.optString("appicon", null));
		item.setAppName(r.optString("appname", null));
		item.setName(r.optString("appname", null)); // the name the favourites and related-apps rows read; a menu row's icon below
		item.setSlogan(r.optString("slogan", null));
		item.setAppLink(r.optString("applink", null));
		item.setAppSize(r.optString("appsize", null));
		item.setAppStar(r.optString("appstar", null));
		item.setAppDownloadNum(r.optString("appdownloadnum", null));
		item.setShareNum(r.optString("sharenum", null));
		item.setComNum(r.optString("comnum", null));
		item.setFavNum(r.optString("favnum", null));
		item.setAppPackageName(r.optString("apppackagename", null));
		item.setAppVersion(r.optString("appversion", null));
		item.setAppCode(r.optLong("appcode"));
		item.setScore(r.optString("score", null));
		item.setAdClickType(r.optString("adclicktype", null));
		item.setRecomIcon(r.optString("recomicon", null));
		item.setRecomTime(r.optString("recomtime", null));
		if (r.has("recomimagenum")) { // shares pkgName with apppackagename: only banner rows carry it
			item.setRecomImageNum(r.optString("recomimagenum"));
		}
		item.setParentRecomId(r.optString("p_recomid", null));
		item.setKeyId(r.optString("keyid", null));
		item.setUuid(r.optString("content", null));
		item.setImageUrl(r.optString("imageurl", null));
		item.setAppDevelop(r.optString("appdevelop", null));
		item.setAppShare(r.optString("appshare", null));
		item.setKey(r.optString("key", null));
		if (r.has("menuname")) {
			item.setMenuName(r.optString("menuname"));
			item.setMenuIcon(r.optString("menuicon", null));
			item.setMenuIconDown(r.optString("menuicondown", null));
			item.setMenuType(r.optString("menutype", null));
			item.setMenuParentId(r.optString("menuparentid", null));
			item.setMenuOrderNo(r.optInt("menuorderno"));
		}
		if (r.has("star")) {
			item.setCommentName(r.optString("name", null));
			item.setCommentTime(r.optString("time", null));
			item.setCommentContent(r.optString("content", null));
			item.setStar(r.optString("star", null));
			item.setAverStar(r.optString("averstar", null));
			item.setDataSize(r.optString("datasize", null));
		}
		if (r.has("gaping")) {
			item.setAppIconType(r.optString("appicontype", null));
			item.setClearFlag(r.optInt("clearflag"));
			item.setClickFlag(r.optInt("clickflag"));
			item.setVoiceFlag(r.optInt("voiceflag"));
			item.setBigIcon(r.optString("bigicon", null));
			item.setBigLink(r.optString("biglink", null));
			item.setGaping(r.optLong("gaping"));
			item.setServiceTime(r.optString("servicetime", null));
			item.setErrorCode(r.optInt("stime"));
			item.setTimeout(r.optInt("etime"));
		}
		return item;
	}

	/** 4 hex characters (never a "g"): with "0000" appended they make the 8-byte DES key of p */
	String randomToken(String appkey) {
		return String.format("%04x", new Random().nextInt(0x10000));
	}

	String appendEncodedPair(String key, String value) {
		try {
			return appendJsonPair(key, value == null ? "" : URLEncoder.encode(value, AppConfig.getInstance().charset));
		} catch (Exception e) {
			return appendJsonPair(key, value);
		}
	}

	String appendJsonPair(String key, String value) {
		return "\"" + key + "\":\"" + (value == null ? "" : value) + "\"";
	}

	/** The login values JZADBase saved (username, m, channelid, appid), the system version and this app's package */
	String buildBaseParams(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jzad_30_userLogin", Context.MODE_PRIVATE);
		return appendEncodedPair("username", sp.getString("username", AdCache.platformId)) + ","
				+ appendEncodedPair("m", sp.getString("m", AdCache.channelCode)) + ","
				+ appendEncodedPair("channelid", sp.getString("channelid", AdCache.sessionToken)) + ","
				+ appendEncodedPair("appid", sp.getString("appid", AdCache.userId)) + ","
				+ appendEncodedPair("osvsdk", "" + Build.VERSION.SDK_INT) + ","
				+ appendEncodedPair("thisAppPackageName", context.getPackageName());
	}

	/** The base values plus the terminal id the push service gave */
	String buildTidParams(Context context) {
		return buildBaseParams(context) + "," + appendEncodedPair("tid", new PushDataStore().getTid(context));
	}
}
