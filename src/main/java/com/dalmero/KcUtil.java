/*
 * Gathers static helpers for a dialing app. They check and normalise phone numbers, format
 * call-log timestamps, and highlight search matches as HTML. They also keep two preference-backed
 * text snippets, open app screens from three-digit link codes, and hand background work to
 * KcCoreService through intents whose "action" extra names the task. Several of these helpers
 * share the login gate. isLogin shows a confirm dialog when no account exists, and its OK button
 * goes through LoginBtnClickListener to the login screen. startLoadSm runs a fixed startup
 * sequence on a worker thread: call log, contact count, default config, goods config, notices and,
 * if still flagged, install recording.
 */
package com.dalmero;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;

import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.dh.R;
import com.dalmero.recommend.KcMakeMoneyActivity;
import com.dalmero.service.KcBakContactActivity;
import com.dalmero.service.KcCallDisplayActivity;
import com.dalmero.service.KcCustomerServiceActivity;
import com.dalmero.service.KcFavourableActivity;
import com.dalmero.service.KcFindPwdActivity;
import com.dalmero.service.KcLoginActivity;
import com.dalmero.service.KcNoticeMsgActivity;
import com.dalmero.service.KcRebindActivity;
import com.dalmero.service.KcRegisterActivity;
import com.dalmero.service.KcSearchBalanceActivity;
import com.dalmero.service.KcSettingActivity;
import com.dalmero.service.KcSigninFirstActivity;
import com.dalmero.service.KcUpdatePwdActivity;
import com.dalmero.service.KcUpgradeActivity;
import com.dalmero.sildingscreen.KcWelcomeNewMainActivity;
import com.jalmetix.appshop.views.JZADTabActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcLocalNameFinder;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import it.sauronsoftware.base64.Base64;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class KcUtil {
	/**
	 * Tab indexes passed to KC2011.changeTab by showActivity: dial 0, contact 1, charge 2, more 3.
	 */
	private static final int TAB_CHARGE = 2;
	private static final int TAB_CONTACT = 1;
	private static final int TAB_DIAL = 0;
	private static final int TAB_MORE = 3;
	public static final String TAG = "KcUtil";
	/**
	 * Matches only digits; because "*" also accepts the empty string, validate rejects ""
	 * separately before using it.
	 */
	private static String REG_EXP = "[0-9]*";
	/**
	 * Parsed once when the class loads, from the string form of the SDK level, so it holds the
	 * platform API level as an int.
	 */
	public static int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	public static Map<String, String> _id_map = new HashMap<String, String>();
	public static boolean title_info = false;

	/*
	 * 获得有效的电话号码
	 */
	public static String getValidPhoneNumber(Context mContext, String tempStr) {
		// Returns tempStr unchanged when validate accepts it, e.g. "13800138000" comes back as is
		// while "138-0013" gives null because '-' is not a digit; tempStr must be non-null, since
		// validate calls length() on it.
		CustomLog.i(TAG, "Entering KcUtil.getValidPhoneNumber(Context context,String tempStr)...");
		// 如果tempStr格式有误，返回null
		return validate(tempStr) ? tempStr : null;
	}

	private static boolean validate(String ss) {
		// The ternary binds looser than "||", so this reads as (empty or longer than 24) ? false :
		// all digits; a string of 1 to 24 digits is the only accepted shape.
		return "".equals(ss) || ss.length() > 24 ? false : ss.matches(REG_EXP);
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs phone-state permission and may return null or an empty string when the SIM does
		// not expose its number.
		return tm.getLine1Number();
	}

	/**
	 * 移出特惠信息
	 */
	public static void removeFavourableInfo(Context context) {
		CustomLog.i(TAG, "Entering UserInfo.removeFavourableInfo()...");
		// The favourable text lives under key "content" in its own preferences file, so it never
		// collides with the pay info that uses the same key in another file.
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_FAVOURABLE_INFO, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("content");
		editor.commit();
	}

	/**
	 * 保存特惠信息
	 */
	public static void saveFavourableInfo(Context context, String content) {
		CustomLog.i(TAG, "Entering UserInfo.saveFavourableInfo(Context context, String content)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_FAVOURABLE_INFO, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("content", content);
		editor.commit();
	}

	/**
	 * 获取特惠信息
	 */
	public static String getFavourableInfo(Context context) {
		CustomLog.i(TAG, "Entering KcUtil.getFavourableInfo(Context context)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_FAVOURABLE_INFO, 0);
		// Gives "" rather than null when nothing was saved or after removeFavourableInfo.
		return settings.getString("content", "");
	}

	/**
	 * 移除资费信息
	 * 
	 * @param context
	 */
	public static void removePayInfo(Context context) {
		CustomLog.i(TAG, "Entering KcUtil.removePayInfo(Context mContext)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_PAY_INFO, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("content");
		editor.commit();
	}

	/**
	 * 保存资费信息
	 * 
	 * @param context
	 * @param content
	 */
	public static void savePayInfo(Context context, String content) {
		CustomLog.i(TAG, "Entering UserInfo.savePayInfo(Context mContext, String string)...");
		// Same "content" key as the favourable info, but in the PREFS_NAME_PAY_INFO file; commit
		// writes synchronously before returning.
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_PAY_INFO, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("content", content);
		editor.commit();
	}

	/**
	 * 获取资费信息
	 */
	public static String getPayInfo(Context context) {
		CustomLog.i(TAG, "Entering KcUtil.getFavourableInfo(Context context)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_PAY_INFO, 0);
		// Empty string when absent, matching getFavourableInfo.
		return settings.getString("content", "");
	}

	public static Cursor getCallLogCursor(Context context, long time) {

		// Selects call-log rows whose DATE (epoch milliseconds) is strictly after time, sorted
		// oldest first; the caller owns the returned cursor, which may be null, and must close it.
		return context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.DATE + ">?", new String[] { String.valueOf(time) }, CallLog.Calls.DATE);
	}

	/**
	 * 
	 * 弹出提示信息
	 * */
	public static void showMessageDialog(int titleResId, String message, int dialogId,
			DialogInterface.OnClickListener okBtmListener, DialogInterface.OnClickListener cancelBtnListener, Context mContext) {
		// The plain variant uses fixed button labels and has no try block, so a bad title resource
		// id throws to the caller.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);

		builder.setTitle(mContext.getResources().getString(titleResId));
		builder.setMessage(message);
		builder.setPositiveButton("确定", okBtmListener);
		builder.setNegativeButton("取消", cancelBtnListener);

		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 
	 * 弹出提示信息
	 * */
	public static void showMessageDialog(int titleResId, String message, int dialogId,
			DialogInterface.OnClickListener okBtmListener, DialogInterface.OnClickListener cancelBtnListener, Context mContext, String okbutton,
			String cancelButton) {
		// Same dialog as above but with caller-chosen button labels; any failure while building or
		// showing is printed and swallowed, so no dialog appears.
		try {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);

			builder.setTitle(mContext.getResources().getString(titleResId));
			builder.setMessage(message);
			builder.setPositiveButton(okbutton, okBtmListener);
			builder.setNegativeButton(cancelButton, cancelBtnListener);

			CustomDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 弹出提示信息
	 * */
	public static void showMessageDialog(int titleResId, String message, int dialogId, DialogInterface.OnClickListener okBtmListener,
			Context mContext, String okbutton, DialogInterface.OnCancelListener cancelListener) {
		// Single-button variant: there is no negative button, so dismissing by back or outside
		// touch is reported only through cancelListener.
		try {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);

			builder.setTitle(mContext.getResources().getString(titleResId));
			builder.setMessage(message);
			builder.setPositiveButton(okbutton, okBtmListener);
			builder.setOnCancelListener(cancelListener);

			CustomDialog dialog = builder.create();
			// Unlike the other variants, this one tags the dialog with dialogId so the listeners
			// can tell dialogs apart.
			dialog.setDialogId(dialogId);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 将匹配到的输入内容高亮显示
	 */
	public static Spanned formatHtml(String formatString, String py, String input, String pyToNumber, int index) {
		Spanned spanned = null;
		// index selects the match style: 0 and 1 highlight letters found through the digit-encoded
		// pinyin, 2 builds a key-to-letter pattern, 3 uses input as a literal pattern; any other
		// index, or any caught exception, returns null.
		switch (index) {
		case 0:
		case 1:
			try {
				// Finds where the typed digits sit in the digit form of the name and takes the
				// same span of formatString. If input is absent, i is -1 and substring throws,
				// which the catch turns into a null result.
				int i = pyToNumber.indexOf(input);
				String newString = formatString.substring(i, i + input.length());

				char[] chars = newString.toCharArray();
				int c = 0;
				StringBuffer sbf = new StringBuffer();
				char[] py_char = py.toCharArray();
				// Walks py and bolds each character that matches the next unmatched character of
				// the span. For example, with pyToNumber "94264726", input "426" and formatString
				// "zhangsan", the span is "ang", and "zhangsan" is rendered with a, n, g bold.
				for (int n = 0; n < py.length(); n++) {
					if (c < chars.length && py_char[n] == chars[c]) {
						c++;
						sbf.append("<b><font color=#32b7e8>" + py_char[n] + "</font></b>");
					} else {
						sbf.append(py_char[n]);
					}
				}
				spanned = Html.fromHtml(sbf.toString());
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				StringBuffer regxString = new StringBuffer();
				try {
					for (int j = 0; j < input.length(); j++) {
						// Turns each typed digit into a bracketed character class from
						// KcSearchSql.array, indexed from '2' (char 50) as 0. A digit that yields
						// a bad index stops the loop, but the classes already built are still
						// used.
						regxString.append("[" + KcSearchSql.array[input.charAt(j) - 50] + "]");
					}
				} catch (Exception e) {

				}
				// Only the first run of characters matching the class sequence is wrapped; "$1"
				// puts back the matched text inside the bold colour tags.
				spanned = Html.fromHtml(formatString.replaceFirst("(" + regxString + ")", "<b><font color=#32b7e8>$1</font></b>"));
			} catch (Exception e) {
			}
			break;
		case 3:
			try {
				// input is compiled as a regular expression, so characters with regex meaning
				// change what matches; a pattern syntax error is caught and null is returned.
				spanned = Html.fromHtml(formatString.replaceFirst("(" + input + ")", "<font color=#32b7e8>$1</font>"));
			} catch (Exception e) {
			}
			break;
		}
		return spanned;
	}

	/**
	 * 检查是否为固定电话
	 */
	public static String isFixedPhone(String num) {
		// Dashes and plus signs are dropped first, so "+86-0755-1234567" becomes "8607551234567"
		// before the prefix checks run.
		String simpleNum = num.replace("-", "").replace("+", "");
		String result = "invalid_phone_number";
		if (simpleNum.matches("^86.*")) {
			simpleNum = simpleNum.substring("86".length());
		}
		// All four prefixes are five digits long, so cutting "12593".length() characters removes
		// whichever one matched.
		if (simpleNum.matches("^12593.*|17951.*|17909.*|17911.*")) {
			simpleNum = simpleNum.substring("12593".length());
		}
		// Numbers starting with 0 count as valid with 8 to 12 digits, or when
		// KcLocalNameFinder.isITT accepts them. Continuing the example, "07551234567" has 11
		// digits and gives "is_phone_number".
		if (simpleNum.matches("^(0){1}[0-9]*$")) {
			if (simpleNum.matches("[0-9]{8,12}")) {
				result = "is_phone_number";
				CustomLog.v(TAG, "isFixedPhone5");
			} else if (KcLocalNameFinder.isITT(simpleNum)) {
				result = "is_phone_number";
			} else {
				// 不是电话
				CustomLog.v(TAG, "isFixedPhone6");
				result = "invalid_phone_number";
			}
		} else {
			// 不是固定电话 判断是不是超短号码
			CustomLog.v(TAG, "isFixedPhone7");
			// Anything not starting with 0 is only judged by length, e.g. "13800138000" gives
			// "is_mobile_phone_number" and "12345" gives "invalid_phone_number".
			if (simpleNum.length() >= 9) {
				result = "is_mobile_phone_number";
			} else {
				result = "invalid_phone_number";
			}
		}
		return result;
	}

	public static String formatFreeCallNum(String num) {
		// Returns the normalised number to dial, or null when it is shorter than 3 characters or
		// fails the shape checks below.
		String simpleNum = num.replace("-", "").replace("+", "");
		String result = null;
		if (simpleNum.length() >= 3) {
			if (simpleNum.matches("^86.*")) {
				simpleNum = simpleNum.substring("86".length());
			}
			if (simpleNum.matches("^12593.*|17951.*|17909.*|17911.*")) {
				simpleNum = simpleNum.substring("12593".length());
			}
			// Only a single leading 0 followed by digits 1 to 9 passes, so "07551234567" (11
			// digits) is returned, while a number with another 0 after the first one falls to the
			// else branch.
			if (simpleNum.matches("^(0){1}[1-9]*$")) {
				if (simpleNum.matches("[0-9]{8,12}")) {
					result = simpleNum;
					CustomLog.v("tadaya", "match 0****" + simpleNum);
				} else
					CustomLog.v("tadaya", "not macth 0****" + simpleNum);
			} else {
				// A number starting with 1 is returned only if it starts with 13, 14, 15 or 18 and
				// has exactly 11 digits; otherwise result stays null.
				if (simpleNum.startsWith("1")) {
					if (simpleNum.matches("^13.*|14.*|15.*|18.*")) {
						if (simpleNum.matches("[0-9]{11}")) {
							CustomLog.v("tadaya", "macth 13 14 15 18****" + simpleNum);
							result = simpleNum;
						}
					}
				} else {
					// Numbers starting with neither 0 nor 1 are returned without further checks.
					result = simpleNum;
				}
			}
		}
		return result;
	}

	/**
	 * 发送特殊广播
	 */
	public static void sendSpecialBroadcast(Context context, String action) {
		Intent i = new Intent(action);
		context.sendBroadcast(i);
	}

	/**
	 * 时间转换公用方法
	 * 
	 * @param oldtime
	 * @return 显示用的时间字符串
	 */
	public static String kc_times_conversion(Long oldtime) {
		String showTime = null;
		SimpleDateFormat sdf;
		CustomLog.i(TAG, "timestamp=" + oldtime + "=");
		// Today and yesterday are compared as yyyy-MM-dd strings in the default time zone, so the
		// result depends on calendar day, not on a 24-hour window.
		Calendar cal = Calendar.getInstance();
		String Tday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -1);
		String Yday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		String OldDay = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(oldtime));
		if (OldDay.equals(Tday)) {
			// 当天信息，只需要显示时间
			sdf = new SimpleDateFormat("HH:mm");
			showTime = sdf.format(new java.util.Date(oldtime));
		} else if (OldDay.equals(Yday)) {
			// 昨天信息，显示"昨天 时间"
			sdf = new SimpleDateFormat("HH:mm");
			showTime = "昨天 " + sdf.format(new java.util.Date(oldtime));
		} else {
			// 其它，显示日期
			sdf = new SimpleDateFormat("MM月dd日 HH:mm");
			showTime = sdf.format(new java.util.Date(oldtime));
			// The day's tens digit sits at index 3 after "MM月", and it is removed before the
			// month's zero so the index is still right. For example, "03月05日 14:20" becomes "03月5日
			// 14:20" and then "3月5日 14:20".
			if ('0' == showTime.charAt(3)) {
				showTime = showTime.substring(0, 3) + showTime.substring(4);
			}
			if ('0' == showTime.charAt(0)) {
				showTime = showTime.substring(1);
			}
		}
		return showTime;
	}

	/**
	 * 时间转换公用方法 适合于通话记录
	 * 
	 * @param oldtime
	 * @return 显示用的时间字符串
	 */
	public static String kc_times_conversion_forcallog(Long oldtime) {
		String showTime = null;
		SimpleDateFormat sdf;
		CustomLog.i(TAG, "timestamp=" + oldtime + "=");
		Calendar cal = Calendar.getInstance();
		String Tday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -1);
		String Yday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		String OldDay = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(oldtime));
		if (OldDay.equals(Tday)) {
			// 当天信息，只需要显示时间
			sdf = new SimpleDateFormat("HH:mm");
			showTime = sdf.format(new java.util.Date(oldtime));
		} else if (OldDay.equals(Yday)) {
			// 昨天信息，显示"昨天"
			showTime = "昨天 ";
		} else {
			// 其它，显示日期
			sdf = new SimpleDateFormat("MM/dd");
			showTime = sdf.format(new java.util.Date(oldtime));
			// With "MM/dd", index 3 is the day's tens digit: "03/05" becomes "03/5", then "3/5".
			if ('0' == showTime.charAt(3)) {
				showTime = showTime.substring(0, 3) + showTime.substring(4);
			}
			if ('0' == showTime.charAt(0)) {
				showTime = showTime.substring(1);
			}
		}
		return showTime;
	}

	/**
	 * 检查SIM卡运营商是否不是46001或46003
	 * 
	 * @return
	 */
	public static boolean ismobile(Context mContext) {
		TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator string is compared as an opaque code; only these two exact values return
		// false.
		String operator = telManager.getSimOperator();
		if (operator != null) {
			// An empty operator string, null, or any other code all return true.
			if (operator.equals("46001") || operator.equals("46003")) {
				return false;
			}
		} else {
			// 没检测到SIM卡，默认为移动用户
			return true;
		}
		return true;
	}

	public static void showActivity(String link, boolean isstart, Context mContext) {
		Intent intent;
		if (isstart) {
			// With isstart, the main screen is opened first and the link is then applied on top of
			// it. An unknown link opens nothing more, and link must be non-null.
			intent = new Intent(mContext, KC2011.class);
			mContext.startActivity(intent); // 返回到主界面
		}
		// Codes in 0xx to 3xx switch the main tab, and most 3xx codes also open a screen over the
		// More tab. Codes in 4xx open standalone screens, 500 opens the welcome flow, and 100 and
		// 200 also log a statistics action with the time in seconds.
		if (link.equals("000") || link.equals("001")) {

			KC2011.changeTab(TAB_DIAL);

		} else if (link.equals("100")) {
			KC2011.changeTab(TAB_CONTACT);
			Resource.appendJsonAction(1051, System.currentTimeMillis() / 1000);
		} else if (link.equals("200")) {
			KC2011.changeTab(TAB_CHARGE);
			Resource.appendJsonAction(1061, System.currentTimeMillis() / 1000);
		} else if (link.equals("300")) {
			KC2011.changeTab(TAB_MORE);
		} else if (link.equals("301")) {
			KC2011.changeTab(TAB_MORE);
			intent = new Intent(mContext, KcFavourableActivity.class);
			mContext.startActivity(intent); // 特惠
		} else if (link.equals("302")) {
			KC2011.changeTab(TAB_MORE);
			intent = new Intent(mContext, KcSigninFirstActivity.class);
			mContext.startActivity(intent); // 签到
		} else if (link.equals("303")) {
			KC2011.changeTab(TAB_MORE); // 赚话费
			intent = new Intent(mContext, KcMakeMoneyActivity.class);
			mContext.startActivity(intent);
		} else if (link.equals("304")) {
			KC2011.changeTab(TAB_MORE);
			intent = new Intent(mContext, KcBakContactActivity.class);
			mContext.startActivity(intent);
		} else if (link.equals("305")) {
			KC2011.changeTab(TAB_MORE);
			intent = new Intent(mContext, JZADTabActivity.class);
			mContext.startActivity(intent);
		} else if (link.equals("306")) {
			KC2011.changeTab(TAB_MORE);
			intent = new Intent(mContext, KcNoticeMsgActivity.class);
			mContext.startActivity(intent);
		} else if (link.equals("400")) {
			intent = new Intent(mContext, KcSettingActivity.class);
			mContext.startActivity(intent); // 设置
		} else if (link.equals("401")) {
			intent = new Intent(mContext, KcRegisterActivity.class);
			mContext.startActivity(intent); // 注册
		} else if (link.equals("402")) {
			intent = new Intent(mContext, KcLoginActivity.class);
			mContext.startActivity(intent); // 登录
		} else if (link.equals("403")) {

			// Login-gated codes (403, 405, 411, 413, 414) do nothing here when isLogin returns
			// false; the dialog that isLogin shows takes over from there.
			if (isLogin(R.string.bind_phone_login_prompt, mContext)) {
				intent = new Intent(mContext, KcRebindActivity.class);
				mContext.startActivity(intent); // 重新绑定
			}
		} else if (link.equals("404")) {
			// Uses the server-configured tariff page when one is stored, otherwise the page
			// bundled in the app's assets; 408 and 412 follow the same fallback.
			String urlTo = KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_URL_TARIFF);
			if (urlTo == null || urlTo.length() == 0) {
				urlTo = "file:///android_asset/price.html";
			}
			intent = new Intent();
			intent.putExtra("flag", "true");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "资费说明");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent); // 资费说明
		} else if (link.equals("405")) {

			if (isLogin(R.string.seach_balance_login_prompt, mContext)) {
				intent = new Intent(mContext, KcSearchBalanceActivity.class);
				mContext.startActivity(intent); // 查询余额
			}
		} else if (link.equals("406")) {
			intent = new Intent();
			String id = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			// The stored password is sent only as its MD5. The target page is Base64-encoded, and
			// key is the MD5 of id, hashed password and encoded target joined in that order.
			String md5psw = KcMd5.md5(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC"));
			String targetUrl = "index.php";
			targetUrl = Base64.encode(targetUrl);
			String sign = KcMd5.md5(id + md5psw + targetUrl);
			String urlTo = "http://wap.brand.example/index.php?autoLogin/index/userId/" + id + "/pwd/" + md5psw + "/targetUrl/" + targetUrl + "/key/" + sign;
			// 链接中含密码，日志中不输出完整链接
			CustomLog.i(TAG, "urlTo for userId=" + id);
			intent.putExtra("flag", "false");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", DfineAction.product + "官网");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent); // 登录官网
		} else if (link.equals("407")) {
			intent = new Intent(mContext, KcCustomerServiceActivity.class);
			mContext.startActivity(intent);

		} else if (link.equals("408")) {
			String urlTo = KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_URL_HELP);
			if (urlTo == null || urlTo.length() == 0) {
				urlTo = "file:///android_asset/help.html";
			}
			intent = new Intent();
			intent.putExtra("flag", "false");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "帮助中心");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent); // 帮助中心
		} else if (link.equals("409")) {
			intent = new Intent(mContext, KcUpgradeActivity.class);
			mContext.startActivity(intent); // 检测新版本
		} else if (link.equals("410")) {
			intent = new Intent(mContext, KcFindPwdActivity.class);
			mContext.startActivity(intent); // 找回密码
		} else if (link.equals("411")) {
			if (isLogin(R.string.update_pwd_login_prompt, mContext)) {
				intent = new Intent(mContext, KcUpdatePwdActivity.class);
				mContext.startActivity(intent); // 修改密码
			}
		} else if (link.equals("412")) {

			String urlTo = KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_URL_CHARGE);
			if (urlTo == null || urlTo.length() == 0) {
				urlTo = "file:///android_asset/recharge.html";
			}
			intent = new Intent();
			intent.putExtra("flag", "true");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "充值说明");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent); // 充值说明
		} else if (link.equals("413")) {

			if (isLogin(R.string.seach_bill_login_prompt, mContext)) {
				Resource.appendJsonAction(1073, System.currentTimeMillis() / 1000);
				KcCommStaticFunction.QueyAllCallLog(mContext);
			}
		} else if (link.equals("414")) {

			if (isLogin(R.string.call_display_login_prompt, mContext)) {
				intent = new Intent(mContext, KcCallDisplayActivity.class);
				mContext.startActivity(intent); // 设定号码显示
			}
		} else if (link.equals("500")) {

			intent = new Intent(mContext, KcWelcomeNewMainActivity.class);
			mContext.startActivity(intent); // 欢迎界面
		}
	}

	public static boolean isLogin(int msgid, Context mContext) {

		boolean retbool = true;
		// Returns false at once while the dialog is still on screen; the user's later choice never
		// changes this return value.
		if (KcUserConfig.checkHasAccount(mContext) == false) {// 用户没有登录

			retbool = false;
			// Only OK has a listener, which opens the login screen; cancel just closes the dialog.
			showYesNoDialog(R.string.lb_alter, msgid, new LoginBtnClickListener(), null, mContext);
		}
		return retbool;
	}

	/**
	 * 弹出提示
	 */
	protected static void showYesNoDialog(int titleResId, int messageId, DialogInterface.OnClickListener okBtmListener,
			DialogInterface.OnClickListener cancelBtnListener, Context mContext) {
		// Takes resource ids for title and message directly, unlike showMessageDialog, which takes
		// the message as a string.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);

		builder.setTitle(titleResId);
		builder.setMessage(messageId);
		builder.setPositiveButton("确定", okBtmListener);
		builder.setNegativeButton("取消", cancelBtnListener);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 
	 * 向服务器发出反馈
	 * */
	public static void StartfeedBack(Context mContext, String push_id) {
		// A null or empty push_id sends nothing.
		if (push_id != null && push_id.length() > 0) {
			// 向服务器发送反馈（推送消息打开后）
			Intent intent = new Intent(mContext, KcCoreService.class);
			Bundle bundle = new Bundle();
			// The same sn goes into both the bundle and the signature, so it must be generated
			// once per request.
			String sn = KcCoreService.generateSID(mContext);
			bundle.putString("action", "com.kc.logic.feedback");
			bundle.putString("uid", KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
			bundle.putString("key", KcUserConfig.getDataString(mContext, "DfineKey"));
			bundle.putString("pwd", KcMd5.md5((KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC"))));
			bundle.putString("push_id", push_id);
			bundle.putString("sn", sn);
			// The signature is the MD5 of brand id, user id, push_id, sn and key joined in this
			// exact order, so reordering the parts changes every sign.
			bundle.putString("sign", KcMd5.md5(KcUserConfig.getDataString(mContext, "DfineBrandid") + KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC") + push_id
					+ sn + KcUserConfig.getDataString(mContext, "DfineKey")));
			intent.putExtras(bundle);
			mContext.startService(intent);
		}
	}

	public static void PostCountAction(Context mContext) {
		// 启动核心服务上报统计
		Intent intent = new Intent(mContext, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.countaction");
		intent.putExtras(bundle);
		mContext.startService(intent);
	}

	/**
	 * 
	 * 开始自动注册
	 * */
	public static void StartAutoRegister(Context mContext) {
		// Only the action is sent; any account data the registration needs must be read by the
		// service itself.
		Intent intent = new Intent(mContext, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.autoregister");
		intent.putExtras(bundle);
		mContext.startService(intent);
	}

	/**
	 * 初始化读取一些信息：通话记录、ContactLocalNum、
	 * appserver、goodscfg、加载公告等
	 * 
	 * @param mContext
	 */
	public static void startLoadSm(final Context mContext) {
		// Runs off the calling thread because it starts services, counts contacts and sends
		// requests; it does not wait for the work to finish.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each step runs in order, and an exception in one skips all later steps,
					// since the whole sequence shares one catch.
					Thread.sleep(500);
					loadCallLog(mContext);
					KcUserConfig.setData(mContext, "ContactLocalNum", KcHttpTools.getContactsCount(mContext));
					loadDefaultConfigInfo("default_config", "appserver", "com.dalmero.action.appserver_default_config", mContext);
					KcCoreService.loadCofigInfo("goods_cfg", "term_conf", "com.dalmero.action.term_conf_goods_cfg", mContext);
					loadNotice(mContext);
					// recordinstall defaults to true, so it runs on first start until something
					// stores false under that key.
					if (KcUserConfig.getDataBoolean(mContext, "recordinstall", true)) {
						KcCoreService.recordinstall(mContext);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	private static void loadNotice(Context mContext) {
		Intent intent = new Intent(mContext, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.loadnotice");
		intent.putExtras(bundle);
		mContext.startService(intent);
	}

	private static void loadCallLog(Context mContext) {
		// 获取通话记录
		Intent intent = new Intent(mContext, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.loadcalllog");
		intent.putExtras(bundle);
		mContext.startService(intent);
		CustomLog.i("CCC", "loadContactsAndLocal = DDDD");
	}

	/*
	 * 获取brandid的基本信息
	 */
	private static void loadDefaultConfigInfo(String fid, String bid, String action, Context context) {
		// Stores the request time in seconds before sending, so the stored value marks when a
		// request started, not when a reply came.
		KcUserConfig.setData(context, "getBootinDefaultTime", System.currentTimeMillis() / 1000);

		Hashtable<String, String> bizparams = new Hashtable<String, String>();

		String sn = KcCoreService.generateSID(context);
		// The signature is the MD5 of brand id, sn and key joined in that order; package_name and
		// the fixed unionpay value are sent unsigned.
		String sign = KcMd5.md5(KcUserConfig.getDataString(context, "DfineBrandid") + sn + KcUserConfig.getDataString(context, "DfineKey"));
		bizparams.put("sn", sn);
		bizparams.put("sign", sign);
		bizparams.put("unionpay", "examplevendor");
		bizparams.put("package_name", context.getPackageName());
		KcCoreService.sendRequest(fid, bid, bizparams, action, context);
	}

	/**
	 * Opens the system insert screen with the number prefilled; nothing is saved unless the user
	 * confirms there.
	 */
	public static void addContact(Context mContext, String phone) {
		// 创建Intent对象
		Intent addContactIntent = new Intent(Intent.ACTION_INSERT);
		// 设置Uri为Contacts.CONTENT_URI
		addContactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
		// 初始化联系人手机号码
		addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
		// 启动Activity
		mContext.startActivity(addContactIntent);
	}

	public static void addCurrentContact(Context mContext, String phone) {
		// 创建Intent对象
		Intent addContactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		// 设置Type，最终生效的是'vnd.android.cursor.item/raw_contact'
		addContactIntent.setType("vnd.android.cursor.item/person");
		// Each setType call replaces the previous type and clears any data URI, so only the last
		// call takes effect.
		addContactIntent.setType("vnd.android.cursor.item/contact");
		addContactIntent.setType("vnd.android.cursor.item/raw_contact");
		// 初始化联系人手机号码
		addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
		// 启动Activity
		mContext.startActivity(addContactIntent);
	}

	/***
	 * （更新 联系人）
	 * 
	 * @param id
	 * 
	 */
	public static void updateContact(Context mContext, String id) {
		if (id == null) {
			CustomLog.i("Error", "updateContact id is null");
		} else {
			// 打开联系人编辑界面
			Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("content://com.android.contacts/contacts/" + id));
			mContext.startActivity(intent);
		}

	}

	/**
	 * Deletes raw contacts in batches of up to 100 operations each. It returns true only when
	 * every applied delete reported a nonzero row count; an empty list returns true.
	 */
	public static boolean deleteContactByContactId(Context context, ArrayList<String> contactIdList) {

		int min_index = 0;
		int size = contactIdList.size();
		int mOperationCount = 100;
		int failDeleteCount = 0;

		while (min_index < size) {

			ArrayList<ContentProviderOperation> arrayList = new ArrayList<ContentProviderOperation>(mOperationCount);

			int i = 0;
			// A batch stops early at a null or empty id. For example, ["5", "", "7"] gives a batch
			// with "5", the empty id is skipped, and the next pass sends "7" alone.
			while (i < mOperationCount && min_index < size && (contactIdList.get(min_index) != null && contactIdList.get(min_index).length() > 0)) {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
				builder.withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[] { contactIdList.get(min_index) });
				arrayList.add(builder.build());
				min_index++;
				i++;
			}
			// 跳过无效的联系人ID，避免死循环
			if (min_index < size && (contactIdList.get(min_index) == null || contactIdList.get(min_index).length() == 0)) {
				// Only one invalid id is skipped per pass, and a run of invalid ids is walked one
				// pass at a time, each with an empty batch that is not applied.
				min_index++;
			}
			try {
				if (arrayList.size() > 0) {
					ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, arrayList);
					if (results != null && results.length != 0) {
						for (i = 0; i < results.length; i++) {
							// A null result or a count of 0 is a failure, e.g. a contact id that
							// matches no raw contact rows.
							if (results[i] == null || results[i].count == 0) {
								failDeleteCount++;
							}
						}
					}
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
		return failDeleteCount == 0;
	}

	/*
	 * 创建联系人快捷拨号的快捷方式
	 */
	public static void addShortcut(final Context mcontext, final String name, final String number, final String local) {
		// 确认后创建快捷图标
		showYesNoDialog(R.string.kc_alt, R.string.iscreate_contactshort, new DialogInterface.OnClickListener() {
			// Runs only when the user confirms the dialog; cancelling creates nothing.
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 创建快捷方式的Intent
				Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

				// 是否允许重复创建
				shortcutintent.putExtra("duplicate", false);
				// 快捷方是名称
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

				// Every shortcut uses the same generic contact icon, whatever the contact.
				Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(mcontext, R.drawable.contact_photo);

				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

				// 点击快捷图片，运行的程序主入口
				Intent intent3 = new Intent(mcontext.getApplicationContext(), SplashActivity.class);
				// 设置点击快捷方式图标的动作
				intent3.setAction(Intent.ACTION_MAIN);
				// MAIN plus LAUNCHER makes the shortcut start SplashActivity as an app entry; the
				// three extras carry the contact so the splash flow can dial it.
				intent3.addCategory(Intent.CATEGORY_LAUNCHER);
				intent3.putExtra("SHORTCUTCALLNAME", name);
				intent3.putExtra("SHORTCUTCALLLOCAL", local);
				intent3.putExtra("SHORTCUTCALLNUMBER", number);
				// The launch intent is nested inside the install broadcast, and the launcher
				// handles the broadcast.
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent3);
				// 发送广播
				mcontext.sendBroadcast(shortcutintent);
			}

		}, null, mcontext);

	}

	/**
	 * 登录提示框点击“确定”，跳转到登录界面
	 */
	private static class LoginBtnClickListener implements DialogInterface.OnClickListener {
		/**
		 * Records statistics action 1011 with the time in seconds before going to the login
		 * screen.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Resource.appendJsonAction(1011, Long.valueOf(System.currentTimeMillis() / 1000));
			Intent intent = new Intent();
			intent.setClass(KcApplication.getContext(), KcLoginActivity.class);
			// The application context is not an Activity, so the new-task flag is needed to start
			// an activity from it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			KcApplication.getContext().startActivity(intent);
		}
	}

}
