package com.quadalor.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.dalmero.DfineAction;
import com.dalmero.KcTestAccessPoint;
import com.dalmero.KcUtil;
import com.dalmero.data.KcCallLogManagement;
import com.dalmero.dh.R;
import com.dalmero.service.KcShowMsg;
import com.dalmero.tools.KcDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 核心服务: screens start it with the extra "action" and the request's fields. It sends the request
 * to the call-service server (POST {uri_prefix}/mobile/common_interface, bid "logic", fid = the
 * action's last word) off the main thread and answers with a broadcast of the same action whose
 * extra "msg" is the reply's JSON, or pref DfineDefaultResult (result -99) when the server can't
 * be reached, given once the access-point test it starts has ended. It also keeps the call log
 * (table kccallrecord), the phone's contacts, the server's notices and the push connection
 * (com.kc.tcp.heartbear).
 */
public class KcCoreService extends Service {
	private static final String TAG = "KcCoreService";
	private static final String SALT = "SIGN_SALT_PLACEHOLDER";
	private static final String CALLLOG_TABLE = "kccallrecord";
	private static final String CALLLOG_SQL = "CREATE TABLE IF NOT EXISTS kccallrecord (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " callName TEXT, callNumber TEXT, calltimestamp INTEGER, calltimelength TEXT, callmoney TEXT, ctype TEXT, directCall INTEGER)";

	/** set by searchBalance: the server at the current address answered */
	public static boolean isRequestSuccess = false;
	/** the phone's contacts, one item per number, in A-Z order */
	public static final List<KcContactItem> CONTACTLIST = new ArrayList<KcContactItem>();
	public static final List<String> allContactsPhone = new ArrayList<String>();
	public static final ArrayList<String> allContactsId = new ArrayList<String>();
	/** the numbers picked for the invitation SMS */
	public static List<String> smscontactphone = new ArrayList<String>();
	public static List<KcNoticeItem> noticeViewList = new ArrayList<KcNoticeItem>();
	private static Context contactsWatchedBy;
	private static Thread accessPointTest;
	private static Object hanLatin;
	/** the push connection (com.kc.tcp.heartbear) and the time without a word from it after which it sends a heartbeat */
	private static Socket pushSocket;
	private static final int HEARTBEAT_MS = 60000;

	public class MyBinder extends Binder {
		public KcCoreService getService() {
			return KcCoreService.this;
		}
	}

	private final IBinder binder = new MyBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		watchContacts(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String action = intent == null ? null : intent.getStringExtra("action");
		if (action != null) {
			final Bundle extras = intent.getExtras();
			new Thread(new Runnable() {
				public void run() {
					handleAction(getApplicationContext(), action, extras);
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	private static void handleAction(Context ctx, String action, Bundle extras) {
		CustomLog.i(TAG, "action=" + action);
		if (action.equals("com.kc.logic.loadcalllog")) {
			loadCallLog(ctx);
			return;
		}
		if (action.equals("com.kc.tcp.heartbear")) {
			pushConnection(ctx);
			return;
		}
		if (action.equals("com.kc.logic.autoregister") && KcUserConfig.checkHasAccount(ctx)) {
			return;
		}
		Hashtable<String, String> biz = new Hashtable<String, String>();
		for (String key : extras.keySet()) {
			if (!key.equals("action") && extras.get(key) != null) {
				biz.put(key, String.valueOf(extras.get(key)));
			}
		}
		if (action.equals("com.kc.logic.autoregister")) {
			biz.put("phone", rtNoNullString(linePhoneNumber(ctx)));
			biz.put("invite", KcUserConfig.getDataString(ctx, KcUserConfig.JKEY_INVITED));
		}
		int countSent = 0;
		if (action.equals("com.kc.logic.countaction")) {
			synchronized (Resource.class) {
				countSent = Resource.allJsonArrayObject.length();
				biz.put("actions", Resource.allJsonArrayObject.toString());
			}
		}
		if (!biz.containsKey("sign")) {
			if (action.equals("com.kc.logic.autoregister") || action.equals("com.kc.logic.register")
					|| action.equals("com.kc.logic.findpwd")) {
				biz.put("sign", KcMd5.md5(rtNoNullString(biz.get("phone")) + SALT));
			} else {
				accountBiz(ctx, biz);
			}
		}
		String reply = request(ctx, action.substring(action.lastIndexOf('.') + 1), "logic", biz);
		JSONObject obj;
		try {
			obj = new JSONObject(reply);
		} catch (Exception e) {
			obj = new JSONObject();
		}
		if (obj.optInt("result", -99) == 0) {
			if (action.equals("com.kc.logic.autoregister") || action.equals("com.kc.logic.register")) {
				if (action.equals("com.kc.logic.autoregister")) {
					// the welcome screen reads the message as soon as it sees the account
					Resource.loginmsg = obj.optString("reason");
				}
				KcUserConfig.setData(ctx, KcUserConfig.JKey_KcId, obj.optString("kcid"));
				KcUserConfig.setData(ctx, KcUserConfig.JKey_Password, obj.optString("pwd"));
				KcUserConfig.setData(ctx, KcUserConfig.JKey_PhoneNumber, obj.optString("mobile", biz.get("phone")));
				if (action.equals("com.kc.logic.autoregister")) {
					ctx.sendBroadcast(new Intent(DfineAction.ACTION_SENDSUCCESSREGITMSG));
				}
			} else if (action.equals("com.kc.logic.rebind")) {
				KcUserConfig.setData(ctx, KcUserConfig.JKey_PhoneNumber, biz.get("phone"));
			} else if (action.equals("com.kc.logic.countaction")) {
				synchronized (Resource.class) {
					for (int i = 0; i < countSent; i++) {
						Resource.allJsonArrayObject.remove(0);
					}
				}
			} else if (action.equals("com.kc.logic.loadnotice")) {
				List<KcNoticeItem> notices = new ArrayList<KcNoticeItem>();
				JSONArray arr = obj.optJSONArray("notices");
				for (int i = 0; arr != null && i < arr.length(); i++) {
					JSONObject n = arr.optJSONObject(i);
					KcNoticeItem item = new KcNoticeItem();
					item.messageid = n.optString("id");
					item.messagetype = n.optString("type", "0");
					item.messagetitle = n.optString("title");
					item.messagebody = n.optString("content");
					item.messagetime = n.optString("time");
					item.messagelink = n.optString("link");
					item.messagebuttontext = n.optString("buttontext");
					notices.add(item);
				}
				noticeViewList = notices;
				ctx.sendBroadcast(new Intent(DfineAction.ACTION_UPDATENOTICENUM));
			}
		}
		ctx.sendBroadcast(new Intent(action).putExtra("msg", reply));
		if (action.equals("com.kc.logic.countaction") && KcApplication.getInstance().exiting) {
			ApnUtil.quit(); // KcApplication.exit(): the counts are sent
		}
	}

	/** Adds the stored account (uid, md5 of the password) and its sign to a request. */
	private static Hashtable<String, String> accountBiz(Context ctx, Hashtable<String, String> biz) {
		String uid = KcUserConfig.getDataString(ctx, KcUserConfig.JKey_KcId);
		String pwd = KcMd5.md5(KcUserConfig.getDataString(ctx, KcUserConfig.JKey_Password));
		biz.put("uid", uid);
		biz.put("pwd", pwd);
		biz.put("sign", KcMd5.md5(uid + pwd + SALT));
		return biz;
	}

	/**
	 * Connects to one of the push hosts (jkey_tcp_host/jkey_tcp_port) unless connected, logs in with
	 * the account and then reads one JSON object a line until the server drops the connection: the
	 * session id (sid) of the login's and the heartbeats' answers, and the pushed messages. A heartbeat
	 * goes out after HEARTBEAT_MS without a word from the server.
	 */
	private static void pushConnection(Context ctx) {
		String[] hosts = KcUserConfig.getDataString(ctx, KcUserConfig.JKEY_TCP_HOST).split(",");
		String[] ports = KcUserConfig.getDataString(ctx, KcUserConfig.JKEY_TCP_PORT).split(",");
		Socket socket = new Socket();
		synchronized (KcCoreService.class) {
			if (hosts[0].length() == 0 || !KcUserConfig.checkHasAccount(ctx) || pushSocket != null && !pushSocket.isClosed()) {
				return;
			}
			pushSocket = socket;
		}
		Thread.currentThread().setName("KcPushConnection");
		Random random = new Random();
		try {
			socket.connect(new InetSocketAddress(hosts[random.nextInt(hosts.length)].trim(),
					Integer.parseInt(ports[random.nextInt(ports.length)].trim())), 10000);
			socket.setSoTimeout(HEARTBEAT_MS);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf-8"));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "utf-8");
			JSONObject send = new JSONObject(accountBiz(ctx, new Hashtable<String, String>())).put("type", "login");
			for (String line = ""; line != null;) {
				if (send != null) {
					out.write(send + "\n");
					out.flush();
				}
				send = null;
				try {
					line = in.readLine();
				} catch (SocketTimeoutException e) {
					send = new JSONObject().put("type", "heartbeat").put("sid", KcUserConfig.getDataString(ctx, KcUserConfig.JKey_tcpsid));
					continue;
				}
				JSONObject got = new JSONObject(line == null ? "{}" : line);
				if (got.optInt("result") != 0) {
					break;
				} else if (got.has("sid")) {
					KcUserConfig.setData(ctx, KcUserConfig.JKey_tcpsid, got.optString("sid"));
				} else if (got.optString("type").equals("message")) {
					showPushMessage(ctx, got);
				}
			}
		} catch (Exception e) {
			CustomLog.i(TAG, "push connection: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Posts a pushed message as a notification that opens KcShowMsg with its fields. */
	private static void showPushMessage(Context ctx, JSONObject msg) {
		Intent show = new Intent(ctx, KcShowMsg.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (String key : new String[] {"messagebody", "messagetitle", "messagelink", "messagelinktype", "messagebuttontext", "push_id"}) {
			show.putExtra(key, msg.optString(key));
		}
		int id = msg.optString("push_id").hashCode();
		String title = msg.optString("messagetitle");
		Notification notification = new Notification.Builder(ctx).setSmallIcon(R.drawable.icon)
				.setContentTitle(title.length() > 0 ? title : DfineAction.app_hint).setContentText(msg.optString("messagebody"))
				.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(ctx, id, show, PendingIntent.FLAG_UPDATE_CURRENT)).build();
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	private static String linePhoneNumber(Context ctx) {
		try {
			return KcUtil.getPhoneNumber(ctx);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Sends a request and returns the reply, or DfineDefaultResult once the access-point test has
	 * ended: the screen reads its verdict (jkey_testaccesspointstate) when this reply arrives.
	 */
	private static String request(Context ctx, String fid, String bid, Hashtable<String, String> biz) {
		String reply = post(ctx, envelope(fid, bid, biz, ctx));
		if (reply == null) {
			Thread test;
			synchronized (KcCoreService.class) {
				if (accessPointTest == null || !accessPointTest.isAlive()) {
					accessPointTest = new KcTestAccessPoint(ctx);
					accessPointTest.start();
				}
				test = accessPointTest;
			}
			try {
				test.join();
			} catch (InterruptedException e) {
			}
			return KcUserConfig.getDataString(ctx, KcUserConfig.JKey_DefaultResult);
		}
		return reply;
	}

	/** The server's envelope: ver, bid, fid, pid (sn), biz (JSON) and sign=md5(ver+bid+fid+sn+biz+salt). */
	private static Hashtable<String, String> envelope(String fid, String bid, Hashtable<String, String> biz, Context ctx) {
		String sn = generateSID(ctx);
		String bizStr = getBizInfo(biz);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("ver", "1.0");
		params.put("bid", bid);
		params.put("fid", fid);
		params.put("pid", sn);
		params.put("biz", bizStr);
		params.put("sign", KcMd5.md5("1.0" + bid + fid + sn + bizStr + SALT));
		return params;
	}

	/** The reply text, or null when there is none in the server's form. */
	private static String post(Context ctx, Hashtable<String, String> params) {
		try {
			KcHttpClient client = new KcHttpClient(KcHttpTools.getInstance(ctx).getUri_prefix() + "/mobile/common_interface");
			String reply = client.excutePost(enmurParse(params).getBytes("utf-8"));
			new JSONObject(reply).getInt("result");
			return reply;
		} catch (Exception e) {
			CustomLog.i(TAG, "request failed: " + e);
			return null;
		}
	}

	public static String enmurParse(Hashtable params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Object o : params.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "utf-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
		}
		return sb.toString();
	}

	public static String getBizInfo(Hashtable<String, String> biz) {
		return new JSONObject(biz).toString();
	}

	public static String generateSID(Context context) {
		return System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
	}

	public static void sendRequest(String fid, String bid, Hashtable<String, String> biz, String action, Context context) {
		new Thread(new ConfigRequestTask(context, action, envelope(fid, bid, biz, context))).start();
	}

	public static void loadCofigInfo(String fid, String bid, String action, Context context) {
		Hashtable<String, String> biz = new Hashtable<String, String>();
		String sn = generateSID(context);
		biz.put("sn", sn);
		biz.put("sign", KcMd5.md5(KcUserConfig.getDataString(context, KcUserConfig.JKey_Brandid) + sn
				+ KcUserConfig.getDataString(context, KcUserConfig.JKey_Key)));
		biz.put("package_name", context.getPackageName());
		sendRequest(fid, bid, biz, action, context);
	}

	/** Reports the install once; the reply names who invited this user (ConfigRequestTask). */
	public static void recordinstall(Context context) {
		Hashtable<String, String> biz = new Hashtable<String, String>();
		String sn = generateSID(context);
		biz.put("sn", sn);
		biz.put("sign", KcMd5.md5(KcUserConfig.getDataString(context, KcUserConfig.JKey_Brandid) + sn
				+ KcUserConfig.getDataString(context, KcUserConfig.JKey_Key)));
		biz.put("phone", rtNoNullString(linePhoneNumber(context)));
		biz.put("partner", DfineAction.partner);
		sendRequest("cpcactive", "sas", biz, "com.sky.action.sas_cpcactive", context);
	}

	/** Loads the other appserver configurations after the default one (ConfigRequestTask stores them). */
	public static void GetReportConfig(boolean wifi, Context context) {
		for (String fid : new String[] {"template_config", "service_config", "checkin_config"}) {
			loadCofigInfo(fid, "appserver", "com.dalmero.action.appserver_" + fid, context);
		}
	}

	public static void sendsmsConfigInfo(Hashtable<String, String> params, Context context) {
		new Thread(new ConfigRequestTask(context, "com.dalmero.action.giftapp_sms_award", params)).start();
	}

	public static void StartAutoRegister(Context context) {
		KcUtil.StartAutoRegister(context);
	}

	/** Asks the server for the balance, on the calling thread; isRequestSuccess tells whether it answered. */
	public static void searchBalance(Context context) {
		isRequestSuccess = post(context, envelope("searchbalance", "logic",
				accountBiz(context, new Hashtable<String, String>()), context)) != null;
	}

	/** Fetches the payment plugin the server names (pref DfineAlipayDownUrl) once. */
	public static void downAlipayApk(final Context context) {
		final String url = KcUserConfig.getDataString(context, KcUserConfig.JKey_AlipayDownUrl);
		final File file = new File(context.getFilesDir(), "alipay.apk");
		if (url.length() == 0 || file.exists()) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) > 0;) {
						out.write(b, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					file.delete();
				}
			}
		}).start();
	}

	public static boolean isWifi(Context context) {
		return ApnUtil.isWifi(context);
	}

	public static String rtNoNullString(String s) {
		return s == null ? "" : s;
	}

	/** A number that can be called: digits, 3 to 20 of them, with an optional leading +. */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.trim().matches("\\+?\\d{3,20}");
	}

	/** A mobile number (an SMS can reach it), optionally with the country code 86. */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.trim().replaceAll("[- ]", "").matches("(\\+?86)?1[3-9]\\d{9}");
	}

	// ---- call log: table kccallrecord, held in memory by KcCallLogManagement ----

	private static SQLiteDatabase callLogDb(Context ctx) {
		SQLiteDatabase db = new KcDatabaseHelper(ctx, CALLLOG_SQL, CALLLOG_TABLE).getWritableDatabase();
		db.execSQL(CALLLOG_SQL);
		return db;
	}

	private static void callLogChanged(Context ctx) {
		ctx.sendBroadcast(new Intent(DfineAction.ACTION_SHOW_CALLLOG));
	}

	private static void loadCallLog(Context ctx) {
		List<KcCallLogItem> items = new ArrayList<KcCallLogItem>();
		try {
			SQLiteDatabase db = callLogDb(ctx);
			Cursor c = db.query(CALLLOG_TABLE, new String[] {"callName", "callNumber", "calltimestamp", "calltimelength",
					"callmoney", "ctype", "directCall"}, null, null, null, null, "calltimestamp DESC, _id DESC");
			while (c.moveToNext()) {
				KcCallLogItem item = new KcCallLogItem();
				item.callName = c.getString(0);
				item.callNumber = c.getString(1);
				item.calltimestamp = c.getLong(2);
				item.calltimelength = c.getString(3);
				item.callmoney = c.getString(4);
				item.ctype = c.getString(5);
				item.directCall = c.getInt(6);
				items.add(item);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (KcCallLogManagement.callLogs) {
			KcCallLogManagement.callLogs.clear();
			KcCallLogManagement.callLogs.addAll(items);
		}
		callLogChanged(ctx);
	}

	public static void addCallLog(Context ctx, KcCallLogItem item) {
		ContentValues values = new ContentValues();
		values.put("callName", item.callName);
		values.put("callNumber", item.callNumber);
		values.put("calltimestamp", item.calltimestamp);
		values.put("calltimelength", item.calltimelength);
		values.put("callmoney", item.callmoney);
		values.put("ctype", item.ctype);
		values.put("directCall", item.directCall);
		try {
			SQLiteDatabase db = callLogDb(ctx);
			db.insert(CALLLOG_TABLE, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (KcCallLogManagement.callLogs) {
			KcCallLogManagement.callLogs.add(0, item);
		}
		callLogChanged(ctx);
	}

	public static void delAllCallLog(Context ctx) {
		try {
			SQLiteDatabase db = callLogDb(ctx);
			db.delete(CALLLOG_TABLE, null, null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (KcCallLogManagement.callLogs) {
			KcCallLogManagement.callLogs.clear();
		}
		callLogChanged(ctx);
	}

	// ---- the phone's contacts ----

	/** Loads the contacts now and again whenever the contacts provider reports a change. */
	private static synchronized void watchContacts(final Context ctx) {
		if (contactsWatchedBy == ctx) {
			return;
		}
		contactsWatchedBy = ctx;
		final Runnable load = new Runnable() {
			public void run() {
				loadContacts(ctx);
			}
		};
		try {
			ctx.getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true, new ContentObserver(null) {
				@Override
				public void onChange(boolean selfChange) {
					new Thread(load).start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(load).start();
	}

	/** Fills CONTACTLIST (with each number's home location), allContactsPhone and allContactsId, then broadcasts contactphoneandiddataupdate. */
	private static synchronized void loadContacts(Context ctx) {
		List<KcContactItem> items = new ArrayList<KcContactItem>();
		List<String> phones = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		Cursor c = null;
		try {
			c = ctx.getContentResolver().query(Phone.CONTENT_URI,
					new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
			while (c != null && c.moveToNext()) {
				KcContactItem item = new KcContactItem();
				item.mContactName = rtNoNullString(c.getString(1));
				item.mContactPhoneNumber = rtNoNullString(c.getString(2)).replaceAll("[- ]", "");
				item.mContactBelongTo = KcLocalNameFinder.findLocalName(item.mContactPhoneNumber, false, ctx);
				spell(item);
				items.add(item);
				phones.add(item.mContactPhoneNumber);
				ids.add(c.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		Collections.sort(items, new Comparator<KcContactItem>() {
			public int compare(KcContactItem a, KcContactItem b) {
				int r = a.mContactFirstLetter.compareTo(b.mContactFirstLetter);
				return r != 0 ? r : a.mContactPY.compareTo(b.mContactPY);
			}
		});
		synchronized (CONTACTLIST) {
			CONTACTLIST.clear();
			CONTACTLIST.addAll(items);
			allContactsPhone.clear();
			allContactsPhone.addAll(phones);
			allContactsId.clear();
			allContactsId.addAll(ids);
		}
		ctx.sendBroadcast(new Intent("contactphoneandiddataupdate"));
	}

	/** The name's pinyin (Han characters through ICU's Han-Latin), its initials and both as T9 digits. */
	private static void spell(KcContactItem item) {
		StringBuilder py = new StringBuilder();
		StringBuilder first = new StringBuilder();
		String name = item.mContactName;
		for (int i = 0; i < name.length();) {
			String syllable;
			int j = i;
			while (j < name.length() && name.charAt(j) < 128 && Character.isLetterOrDigit(name.charAt(j))) {
				j++;
			}
			if (j > i) {
				syllable = name.substring(i, j);
				i = j;
			} else {
				syllable = pinyin(name.charAt(i++));
			}
			if (syllable.length() > 0) {
				py.append(syllable.toLowerCase());
				first.append(Character.toUpperCase(syllable.charAt(0)));
			}
		}
		item.mContactPY = py.toString();
		item.mContactFirstUpper = first.toString();
		item.mContactFirstLetter = first.length() > 0 && Character.isLetter(first.charAt(0)) ? first.substring(0, 1) : "#";
		item.mContactPYToNumber = t9(item.mContactPY);
		item.mContactFirstUpperToNumber = t9(item.mContactFirstUpper);
	}

	private static String pinyin(char ch) {
		if (!Character.isLetter(ch)) {
			return "";
		}
		try {
			if (hanLatin == null) {
				hanLatin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
			}
			return ((android.icu.text.Transliterator) hanLatin).transliterate(String.valueOf(ch)).replaceAll("[^A-Za-z]", "");
		} catch (Throwable e) {
			return "";
		}
	}

	private static String t9(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toLowerCase().toCharArray()) {
			sb.append(c >= 'a' && c <= 'z' ? "22233344455566677778889999".charAt(c - 'a') : c);
		}
		return sb.toString();
	}
}
