package com.dalmero.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dalmero.DfineAction;
import com.dalmero.KcBaseListActivity;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.dalmero.recommend.KcContactsSelectMainActivity;
import com.quadalor.base.KcApplication;

/**
 * The contacts tab: the phone's contacts as KcBaseListActivity.initContact(true) lists them (a tap
 * calls, a long tap edits), with its menu.
 */
public class KcContactsListActivity extends KcBaseListActivity {
	/** the contacts tab's list, for onTabContactReselect */
	private static KcContactsListActivity mTabList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContact(true);
		mTabList = this;
		KcApplication.getInstance().addActivity(this);
	}

	/** Re-tapping the contacts tab shows or hides the T9 keypad. */
	public static void onTabContactReselect() {
		if (mTabList != null) {
			View keypad = mTabList.findViewById(R.id.input_keyboard);
			keypad.setVisibility(keypad.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(Menu.NONE, 1, 0, "新建联系人").setIcon(R.drawable.menu_addcontact);
		menu.add(Menu.NONE, 2, 0, "批量删除").setIcon(R.drawable.menu_delete);
		menu.add(Menu.NONE, 3, 0, "退出").setIcon(R.drawable.menu_exit);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			KcUtil.addContact(mContext, "");
			break;
		case 2:
			startActivity(new Intent(mContext, KcContactsSelectMainActivity.class).putExtra("BATCHREMOVE", true));
			break;
		case 3:
			showYesNoDialog(getString(R.string.exit_alter), "您确定要退出" + DfineAction.product + "网络电话吗？",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							KcUtil.PostCountAction(mContext);
							KcApplication.getInstance().exit();
						}
					}, null);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		if (mTabList == this) {
			mTabList = null;
		}
		super.onDestroy();
	}
}
