package com.dalmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dalmero.contacts.KcContactsListActivity;
import com.dalmero.dh.R;
import com.dalmero.recommend.KcContactsSelectActivity;
import com.dalmero.recommend.KcContactsSelectMainActivity;
import com.dalmero.recommend.KcMakeMoneyActivity;
import com.dalmero.recommend.KcSmsActivity;
import com.dalmero.service.KcBakContactActivity;
import com.dalmero.ui.KcDialogActivity;
import com.dalmero.weibo.WeiboActivity;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The contacts tab, batch delete, inviting friends by SMS, contact backup and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContactsJobsTest.ShadowEmbeddedActivities.class)
public class ContactsJobsTest {
    /**
     * Robolectric's ActivityThread can't launch the activities an ActivityGroup embeds; this starts
     * them as the platform does, to the resumed state, and hands their windows to the group.
     */
    @Implements(LocalActivityManager.class)
    public static class ShadowEmbeddedActivities {
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            current = buildActivity(intent, false);
            started.put(id, current);
            return current.getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id);
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private KC2011 main;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        TestHost.startServers();
        Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName("ContactsHostProvider"), ContactsContract.AUTHORITY);
        for (String[] c : new String[][] {{"王小明", "13800001111"}, {"李雷", "13912345678"}, {"Alice Zhang", "18600002222"}}) {
            AppStart.addContact(c[0], c[1]);
        }
        TestHost.register("13700009999");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main = (KC2011) next();
        TestHost.await(() -> KcCoreService.CONTACTLIST.size() == 3);
    }

    @After
    public void tearDown() {
        TestHost.settle();
    }

    @Test
    public void contactsTabShowsFindsAndCallsContacts() {
        KcContactsListActivity list = contactsTab();
        TestHost.await(() -> list.getListAdapter().getCount() == 3);
        KcContactsListActivity.onTabContactReselect(); // re-tapping the tab shows the T9 keypad
        for (int id : new int[] {R.id.DigitNineButton, R.id.DigitNineButton, R.id.DigitSixButton}) {
            list.findViewById(id).performClick();
        }
        assertEquals("王小明", ((KcContactItem) list.getListAdapter().getItem(0)).mContactName);
        EditText keyword = list.findViewById(R.id.cts_keyword);
        keyword.setText("ll");
        assertEquals("李雷", ((KcContactItem) list.getListAdapter().getItem(0)).mContactName);
        ListView listView = list.getListView();
        listView.performItemClick(null, 1, 0); // position 0 is the search box
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(KcDialogActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13912345678", call.getBundleExtra("callinfo").getString("callnumber"));
    }

    @Test
    public void batchDeleteRemovesTwoContacts() {
        KcContactsListActivity list = contactsTab();
        shadowOf(list).clickMenuItem(2);
        KcContactsSelectActivity picker = picker(next());
        check(picker, 0, 1);
        Button confirm = picker.findViewById(R.id.confirmButton);
        assertEquals("删除(2)", confirm.getText().toString());
        confirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return picker.isFinishing() && KcCoreService.CONTACTLIST.size() == 1;
        });
        assertEquals("批量删除联系人成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, phoneRows());
        TestHost.await(() -> list.getListAdapter().getCount() == 1);
        // the closed picker listens no more: only the contacts tab does
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(picker);
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("contactphoneandiddataupdate")).size());
    }

    @Test
    public void invitesTwoFriendsBySmsAndStopsWithoutAValidNumber() throws Exception {
        KcUtil.showActivity("303", false, main);
        Activity makeMoney = next();
        assertTrue(makeMoney instanceof KcMakeMoneyActivity);
        makeMoney.findViewById(R.id.SignInButton).performClick();
        KcContactsSelectActivity picker = picker(next());
        check(picker, 0, 2);
        picker.findViewById(R.id.confirmButton).performClick();
        KcSmsActivity sms = (KcSmsActivity) next();
        assertEquals("18600002222;13800001111", ((TextView) sms.findViewById(R.id.sent_to_num)).getText().toString());
        // Robolectric has no SMS service to name the default SIM: the phone has one
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        sms.findViewById(R.id.sent).performClick();
        ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
        // the radio fails the first send; sent again, the invite goes to the same two friends
        smsManager.getLastSentTextMessageParams().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        shadowOf(Looper.getMainLooper()).idle();
        sms.findViewById(R.id.sent).performClick();
        assertEquals("13800001111", smsManager.getLastSentTextMessageParams().getDestinationAddress());
        int parts = SmsManager.getDefault().divideMessage(((TextView) sms.findViewById(R.id.content_sms)).getText().toString()).size();
        for (int i = 0; i < 2 * parts; i++) { // the radio reports each part sent
            smsManager.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent done = shadowOf(app).getNextStartedActivity();
        assertTrue(done.getStringExtra("messagebody").startsWith("您已给2个好友发送了邀请短信"));

        // with nothing picked no number reaches the SMS screen, which stops there
        smsManager.clearLastSentTextMessageParams();
        makeMoney.findViewById(R.id.SignInButton).performClick();
        picker(next()).findViewById(R.id.confirmButton).performClick();
        KcSmsActivity empty = (KcSmsActivity) next();
        empty.findViewById(R.id.sent).performClick();
        assertEquals(app.getString(R.string.failure_sms), ShadowToast.getTextOfLatestToast());
        assertNull(smsManager.getLastSentTextMessageParams());
    }

    @Test
    public void backsUpAndRestoresContacts() {
        KcUtil.showActivity("304", false, main);
        KcBakContactActivity bak = (KcBakContactActivity) next();
        bak.findViewById(R.id.manual_backup_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestHost.await(() -> KcUserConfig.getDataInt(app, "ContactServerNum") == 3);
        assertEquals("成功备份3个联系人", ShadowToast.getTextOfLatestToast());

        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + " = ?",
                new String[] {KcCoreService.allContactsId.get(0)});
        TestHost.await(() -> KcCoreService.CONTACTLIST.size() == 2);
        bak.findViewById(R.id.renew_backup_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestHost.await(() -> "成功恢复1个联系人".equals(ShadowToast.getTextOfLatestToast()));
        TestHost.await(() -> KcCoreService.CONTACTLIST.size() == 3);
        assertEquals(3, phoneRows());
        assertEquals("Alice Zhang 李雷 王小明", names());
    }

    private static String names() {
        StringBuilder names = new StringBuilder();
        for (KcContactItem item : KcCoreService.CONTACTLIST) {
            names.append(names.length() > 0 ? " " : "").append(item.mContactName);
        }
        return names.toString();
    }

    @Test
    public void moreTabOpensTheShareScreen() {
        Activity more = tab("300");
        more.findViewById(R.id.more_share_id).performClick();
        WeiboActivity share = (WeiboActivity) next();
        assertEquals("分享奖励", ((TextView) share.findViewById(R.id.sys_title_txt)).getText().toString());
        assertEquals(app.getString(R.string.weibo_award_text), ((TextView) share.findViewById(R.id.weibo_input)).getText().toString());
        share.findViewById(R.id.weibo_share_button).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.weibo_award_text), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the contacts tab (link "100") and returns its list. */
    private KcContactsListActivity contactsTab() {
        ActivityGroup tab = (ActivityGroup) tab("100");
        return (KcContactsListActivity) tab.getLocalActivityManager().getActivity("contacts");
    }

    /** Follows a link to a tab and starts the tab's activity (Robolectric's TabHost starts none). */
    private Activity tab(String link) {
        KcUtil.showActivity(link, false, main);
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return buildActivity(intent, true);
    }

    /** The picker the select screen embeds. */
    private static KcContactsSelectActivity picker(Activity group) {
        assertTrue(group instanceof KcContactsSelectMainActivity);
        return (KcContactsSelectActivity) ((ActivityGroup) group).getLocalActivityManager().getActivity("Module1");
    }

    /** Taps the rows of the given contacts in the picker's list. */
    private static void check(KcContactsSelectActivity picker, int... rows) {
        ListView listView = picker.getListView();
        for (int row : rows) {
            listView.getAdapter().getView(row + 1, null, listView).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int phoneRows() {
        try (Cursor c = app.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Starts the activity the app asked for last. */
    private Activity next() {
        return buildActivity(shadowOf(app).getNextStartedActivity(), true);
    }

    @SuppressWarnings("unchecked")
    private static Activity buildActivity(Intent intent, boolean ownWindow) {
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            Activity a = (ownWindow ? c.setup() : c.create().start().postCreate(null).resume()).get();
            TestHost.await(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
