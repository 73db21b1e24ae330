package com.quadalor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import com.dalmero.DfineAction;
import com.dalmero.KcUtil;
import com.dalmero.TestHost;
import com.dalmero.data.KcCallLogManagement;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class KcCoreServiceTest {
	private Application app;
	private final String phone = "139" + (10000000 + new Random().nextInt(90000000));

	@Before
	public void setUp() throws Exception {
		TestHost.startServers();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestHost.settle();
	}

	/** Sends an action through the core service and returns the reply it broadcasts. */
	private JSONObject ask(String action, String... extras) throws Exception {
		int before = replies(action).size();
		Intent intent = new Intent(app, KcCoreService.class).putExtra("action", action);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.startService(intent);
		TestHost.await(() -> replies(action).size() > before);
		return new JSONObject(replies(action).get(before));
	}

	private List<String> replies(String action) {
		List<String> list = new ArrayList<String>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(sent.getAction())) {
				list.add(sent.getStringExtra("msg"));
			}
		}
		return list;
	}

	/** The start: configs from the server land in prefs, notices load, and the install leads to auto-registration. */
	@Test
	public void startUpStoresConfigLoadsNoticesAndAutoRegisters() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(phone);
		KcCoreService.noticeViewList = new ArrayList<KcNoticeItem>();
		KcUtil.startLoadSm(app);
		TestHost.await(() -> KcUserConfig.checkHasAccount(app) && !KcCoreService.noticeViewList.isEmpty()
				&& KcUserConfig.getDataString(app, "sign_mode").length() > 0
				&& KcUserConfig.getDataString(app, "call_log").startsWith("http"));
		assertTrue(KcUserConfig.getDataString(app, "RechargeNewGoodsInfo").contains("goods_id"));
		assertFalse(KcUserConfig.getDataBoolean(app, "recordinstall", true));
		assertEquals(phone, KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
		assertTrue(Resource.loginmsg.contains(KcUserConfig.getDataString(app, "PREFS_ID_OF_KC")));
		assertEquals(1, replies("com.dalmero.dh.sendmsg").size());
	}

	/** Registration stores the account; a second one, a wrong password and a wrong sign are refused. */
	@Test
	public void accountActionsRoundTripAndErrors() throws Exception {
		JSONObject reg = ask("com.kc.logic.register", "phone", phone);
		assertEquals(0, reg.getInt("result"));
		String kcid = KcUserConfig.getDataString(app, "PREFS_ID_OF_KC");
		assertEquals(reg.getString("kcid"), kcid);
		assertEquals(-1, ask("com.kc.logic.register", "phone", phone).getInt("result"));
		String sign = KcMd5.md5(kcid + "SIGN_SALT_PLACEHOLDER");
		JSONObject wrong = ask("com.kc.logic.login", "account", kcid, "pwd", KcMd5.md5("wrong"), "sign", sign);
		assertEquals(-1, wrong.getInt("result"));
		String pwd = KcMd5.md5(KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC"));
		assertEquals(-2, ask("com.kc.logic.login", "account", kcid, "pwd", pwd, "sign", KcMd5.md5(kcid)).getInt("result"));
		assertEquals(phone, ask("com.kc.logic.login", "account", kcid, "pwd", pwd, "sign", sign).getString("mobile"));
		assertEquals("10.00", ask("com.kc.logic.searchbalance").getString("balance"));
		String other = "138" + phone.substring(3);
		assertEquals(0, ask("com.kc.logic.rebind", "phone", other).getInt("result"));
		assertEquals(other, KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
	}

	/** The server out of reach: the default -99 reply, and the access-point test moves to a node that answers. */
	@Test
	public void unreachableServerStartsAccessPointTest() throws Exception {
		KcHttpTools.getInstance(app).setUri_prefix("http://down.callservice.example");
		try {
			assertEquals(-99, ask("com.kc.logic.sysmsg").getInt("result"));
			TestHost.await(() -> KcUserConfig.getDataString(app, "UriPrefixVice").startsWith("http://node"));
		} finally {
			KcHttpTools.getInstance(app).setUri_prefix(DfineAction.uri_prefix);
		}
	}

	/** The call log: entries are stored newest first, reload from the table, and clear. */
	@Test
	public void callLogStoreAddsLoadsAndDeletes() {
		for (String number : new String[] {"01012345678", "13800000001"}) {
			KcCallLogItem item = new KcCallLogItem();
			item.callNumber = number;
			item.calltimestamp = System.currentTimeMillis();
			KcCoreService.addCallLog(app, item);
		}
		KcCallLogManagement.callLogs.clear();
		reloadCallLog();
		assertEquals(2, KcCallLogManagement.callLogs.size());
		assertEquals("13800000001", KcCallLogManagement.callLogs.get(0).callNumber);
		KcCoreService.delAllCallLog(app);
		reloadCallLog();
		assertTrue(KcCallLogManagement.callLogs.isEmpty());
	}

	private void reloadCallLog() {
		int before = replies("com.dalmero.dh.show.calllog").size();
		app.startService(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.loadcalllog"));
		TestHost.await(() -> replies("com.dalmero.dh.show.calllog").size() > before);
	}

	/** The phone's contacts load into the service's lists, the name's pinyin spelled as T9 digits. */
	@Test
	@SuppressWarnings("unchecked")
	public void contactsLoadWithPinyinDigits() throws Exception {
		Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName("ContactsHostProvider"), ContactsContract.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, "张三");
		values.put(Phone.NUMBER, "138-0000-0002");
		app.getContentResolver().insert(Phone.CONTENT_URI, values);
		app.startService(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.loadcalllog"));
		TestHost.await(() -> KcCoreService.allContactsPhone.contains("13800000002"));
		assertEquals("97", KcCoreService.CONTACTLIST.get(0).mContactFirstUpperToNumber);
		assertEquals("Z", KcCoreService.CONTACTLIST.get(0).mContactFirstLetter);
	}
}
