package com.dalmero.commonlyused;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmero.DfineAction;
import com.dalmero.KcHtmlActivity;
import com.dalmero.phone.KcCallScreenActivity;
import com.dalmero.ui.KcDialogActivity;
import com.quadalor.base.ApnUtil;
import com.quadalor.base.KcUserConfig;

/**
 * Functions the screens share: placing a call-back call, the bill list page and small view helpers.
 */
public class KcCommStaticFunction {

	/**
	 * 拨打电话: in the default call mode (pref userDialValue, KcDefCallActivity) 1 "direct", 2 "smart"
	 * on WiFi or 3G, or with DfineAction.directphone, the number goes to the phone's dialer. A call-back
	 * call first shows how it works (KcDialogActivity, whose OK button dials through dialphone), every
	 * later one goes straight to the call screen.
	 */
	public static boolean callNumber(String name, String number, String belongTo, Context context) {
		int mode = KcUserConfig.getDataInt(context, KcUserConfig.JKey_USERDIALVALUE), network = ApnUtil.getSelfNetworkType(context);
		if (DfineAction.directphone || mode == 1 || mode == 2 && (network == ApnUtil.WIFI_NETWORK || network == ApnUtil.G3_NETWORK)) {
			startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			return true;
		}
		if (KcUserConfig.getDataString(context, KcUserConfig.JKey_FirstCallTime).length() == 0) {
			KcUserConfig.setData(context, KcUserConfig.JKey_FirstCallTime, String.valueOf(System.currentTimeMillis() / 1000));
			Bundle callinfo = new Bundle();
			callinfo.putString("name", name);
			callinfo.putString("callnumber", number);
			callinfo.putString("local", belongTo);
			Intent intent = new Intent(context, KcDialogActivity.class);
			intent.putExtra("isfirstcall", true);
			intent.putExtra("callinfo", callinfo);
			intent.putExtra("messagetitle", DfineAction.app_hint);
			intent.putExtra("messagebody", DfineAction.product + "电话采用回拨方式：拨打后系统先呼叫您的手机，请接听来电，再等待对方接通。");
			startActivity(context, intent);
			return true;
		}
		return dialphone(name, number, belongTo, context);
	}

	/** Opens the call screen, which asks the server to place the call-back call. */
	public static boolean dialphone(String name, String number, String local, Context context) {
		Intent intent = new Intent(context, KcCallScreenActivity.class);
		intent.putExtra("called_num", number);
		intent.putExtra("called_name", name);
		intent.putExtra("local_name", local);
		startActivity(context, intent);
		return true;
	}

	/** 话单查询: the server's call-log page (pref call_log from the template config). */
	public static void QueyAllCallLog(Context context) {
		Intent intent = new Intent(context, KcHtmlActivity.class);
		intent.putExtra("flag", "false");
		intent.putExtra("url", KcUserConfig.getDataString(context, KcUserConfig.JKey_CALL_LOG));
		intent.putExtra("title", DfineAction.product + "话单查询");
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Full-width characters to half-width ones, so that text wraps evenly. */
	public static String ToDBC(String input) {
		if (input == null)
			return "";
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288)
				c[i] = ' ';
			else if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/** Gives a ListView inside a ScrollView the height of all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** Shows the pay information under its label, or hides both when there is none. */
	public static void setTextContent(TextView label, TextView content, String payInfo, Context context) {
		int visibility = payInfo == null || payInfo.length() == 0 ? View.GONE : View.VISIBLE;
		label.setVisibility(visibility);
		content.setVisibility(visibility);
		content.setText(payInfo);
	}
}
