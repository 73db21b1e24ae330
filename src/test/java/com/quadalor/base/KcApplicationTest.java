package com.quadalor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dalmero.DfineAction;
import com.dalmero.KcUtil;

@RunWith(RobolectricTestRunner.class)
public class KcApplicationTest {

	/** The push feedback is signed with the brand values the application wrote at start. */
	@Test
	public void feedbackSignUsesSeededBrandPrefs() {
		KcApplication app = (KcApplication) RuntimeEnvironment.getApplication();
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "1001");
		KcUtil.StartfeedBack(app, "p7");
		Intent sent = shadowOf(app).getNextStartedService();
		String sn = sent.getStringExtra("sn");
		assertEquals(DfineAction.key, sent.getStringExtra("key"));
		assertEquals(KcMd5.md5(DfineAction.brandid + "1001" + "p7" + sn + DfineAction.key), sent.getStringExtra("sign"));
		assertEquals(DfineAction.ACTION_REGSENDMONEY, KcUserConfig.getDataString(app, "regsendmoney"));
	}

	/** Destroyed screens stop counting (0 = app not running); exit closes the rest. */
	@Test
	public void activitySizeCountsLiveScreensAndExitClosesThem() {
		KcApplication app = KcApplication.getInstance();
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		app.addActivity(first.get());
		app.addActivity(second);
		first.pause().stop().destroy();
		assertEquals(1, app.getActivitySize());
		app.exit();
		assertTrue(second.isFinishing());
		assertEquals(0, app.getActivitySize());
	}
}
