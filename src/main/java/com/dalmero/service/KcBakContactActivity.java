package com.dalmero.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KcBaseActivity;
import com.dalmero.KcBaseLibActivity;
import com.dalmero.KcTestAccessPoint;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 通讯录备份（更多、链接304）：uploads the phone's contacts to the server (com.kc.logic.bakcontact)
 * and puts back the server's copy (com.kc.logic.renewcontact). It keeps the counts the More tab
 * shows: ContactLocalNum and ContactServerNum.
 */
public class KcBakContactActivity extends KcBaseActivity {
	private static final String BAKCONTACT = "com.kc.logic.bakcontact";
	private static final String RENEWCONTACT = "com.kc.logic.renewcontact";
	private static final int MSG_RENEWED = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_bakcontact);
		initTitleNavBar();
		mTitleTextView.setText("通讯录备份");
		showLeftNavaBtn();
		findViewById(R.id.manual_backup_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isLogin(R.string.bakup_login_prompt)) {
					showYesNoDialog(R.string.bak_bakup_confirm, getString(R.string.bak_contact_bakup_query),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									JSONArray contacts = new JSONArray();
									try {
										for (KcContactItem item : new ArrayList<KcContactItem>(KcCoreService.CONTACTLIST)) {
											contacts.put(new JSONObject().put("name", item.mContactName).put("phone", item.mContactPhoneNumber));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									request(BAKCONTACT, "正在备份联系人,请稍候...", contacts.toString());
								}
							}, null);
				}
			}
		});
		findViewById(R.id.renew_backup_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isLogin(R.string.renew_login_prompt)) {
					showYesNoDialog(R.string.bak_renew_confirm, getString(R.string.bak_contact_renew_query),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									request(RENEWCONTACT, "正在恢复联系人,请稍候...", null);
								}
							}, null);
				}
			}
		});
		showCounts();
		KcApplication.getInstance().addActivity(this);
	}

	/** Asks the service for the action; its reply comes to handleKcBroadcast. */
	private void request(String action, String progress, String contacts) {
		loadProgressDialog(progress);
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter(action));
		startService(new Intent(mContext, KcCoreService.class).putExtra("action", action).putExtra("contacts", contacts));
	}

	private void showCounts() {
		int local = KcHttpTools.getContactsCount(mContext);
		KcUserConfig.setData(mContext, "ContactLocalNum", local);
		((TextView) findViewById(R.id.backup_phone_num)).setText("手机联系人：" + local + "个");
		((TextView) findViewById(R.id.backup_phone_servernum)).setText("已备份联系人："
				+ KcUserConfig.getDataInt(mContext, "ContactServerNum") + "个");
		((TextView) findViewById(R.id.backup_phone_time)).setText("上次备份：" + KcUserConfig.getDataString(mContext, "ContactBakTime", "无"));
		((TextView) findViewById(R.id.rew_backup_phone_time)).setText("上次恢复：" + KcUserConfig.getDataString(mContext, "ContactRenewTime", "无"));
	}

	private String now() {
		return DateFormat.format("yyyy-MM-dd kk:mm", System.currentTimeMillis()).toString();
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg;
		try {
			final JSONObject jData = new JSONObject(intent.getStringExtra("msg"));
			int result = jData.getInt("result");
			if (result == 0 && intent.getAction().equals(BAKCONTACT)) {
				dismissProgressDialog();
				KcUserConfig.setData(mContext, "ContactServerNum", jData.getInt("num"));
				KcUserConfig.setData(mContext, "ContactBakTime", now());
				showCounts();
				msg = "成功备份" + jData.getInt("num") + "个联系人";
			} else if (result == 0) {
				new Thread(new Runnable() {
					public void run() {
						mBaseHandler.obtainMessage(MSG_RENEWED, renew(jData.optJSONArray("contacts")), 0).sendToTarget();
					}
				}).start();
				return;
			} else {
				dismissProgressDialog();
				if (result == -99 && !KcTestAccessPoint.isCurrentNetworkAvailable(mContext)) {
					return;
				}
				msg = jData.getString("reason");
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
			msg = "操作失败，请稍后再试！";
		}
		mToast.show(msg, Toast.LENGTH_SHORT);
	}

	/** Adds the server's contacts whose numbers the phone lacks; returns how many were added. */
	private int renew(JSONArray contacts) {
		ContentResolver resolver = getContentResolver();
		ArrayList<String> phones = new ArrayList<String>(KcCoreService.allContactsPhone);
		int added = 0;
		for (int i = 0; contacts != null && i < contacts.length(); i++) {
			JSONObject c = contacts.optJSONObject(i);
			String phone = c.optString("phone");
			if (phone.length() == 0 || phones.contains(phone)) {
				continue;
			}
			try {
				ContentValues values = new ContentValues();
				long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawId);
				values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				values.put(StructuredName.DISPLAY_NAME, c.optString("name"));
				resolver.insert(Data.CONTENT_URI, values);
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, phone);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				resolver.insert(Data.CONTENT_URI, values);
				phones.add(phone);
				added++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return added;
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		if (msg.what == MSG_RENEWED) {
			dismissProgressDialog();
			KcUserConfig.setData(mContext, "ContactRenewTime", now());
			showCounts();
			mToast.show("成功恢复" + msg.arg1 + "个联系人", Toast.LENGTH_SHORT);
		}
	}
}
