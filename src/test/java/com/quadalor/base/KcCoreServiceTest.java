package com.quadalor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalmero.TestHost;
import com.dalmero.data.KcCallLogManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KcCoreServiceTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestHost.startServers();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestHost.settle();
	}

	private List<String> replies(String action) {
		List<String> list = new ArrayList<String>();
		for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) { // the service thread may still be sending
			if (action.equals(sent.getAction())) {
				list.add(sent.getStringExtra("msg"));
			}
		}
		return list;
	}

	/** The call log as a restart reads it back from its table: newest first, and empty once cleared (the call tests see only the in-memory list). */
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
}
