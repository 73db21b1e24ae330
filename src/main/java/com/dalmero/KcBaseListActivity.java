package com.dalmero;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.contacts.KcContactListAdapter;
import com.dalmero.dh.R;
import com.dalmero.recommend.KcSearchEngine;
import com.dalmero.service.KcLoginActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

import java.util.ArrayList;

/**
 * KcBaseActivity's title bar, toast, progress and dialogs for list screens; and the contacts list
 * of the contacts tab and the contact pickers (initContact): the phone's contacts
 * (KcCoreService.CONTACTLIST) with a search box (letters, or T9 digits from the keypad) and an A-Z
 * index.
 */
public class KcBaseListActivity extends KcBaseLibListActivity {
	private static final int[] DIGIT_IDS = { R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitTwoButton,
			R.id.DigitThreeButton, R.id.DigitFourButton, R.id.DigitFiveButton, R.id.DigitSixButton,
			R.id.DigitSevenButton, R.id.DigitEightButton, R.id.DigitNineButton };

	protected TextView mTitleTextView;
	protected ImageView mRightIcon;
	protected CustomToast mToast;
	protected ProgressDialog mProgressDialog;
	protected ListView mContactListView;
	protected LinearLayout mSelectContactLayout;
	/** the floating letter shown while the A-Z index is touched */
	protected View mCurrentLetterView;
	protected String mCurrentLetter = "";
	/** the highlighted index view, -100 for none */
	protected int oldid = -100;
	protected String[] mAzStr = { "search", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	protected int[] mAzId = { R.id.search, R.id.az01, R.id.az02, R.id.az03, R.id.az04, R.id.az05, R.id.az06,
			R.id.az07, R.id.az08, R.id.az09, R.id.az10, R.id.az11, R.id.az12, R.id.az13, R.id.az14, R.id.az15,
			R.id.az16, R.id.az17, R.id.az18, R.id.az19, R.id.az20, R.id.az21, R.id.az22, R.id.az23, R.id.az24,
			R.id.az25, R.id.az26, R.id.az27 };
	protected KcContactListAdapter adapter;
	protected EditText ctsKeywordEdt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToast = new CustomToast(mContext);
	}

	/**
	 * Binds the title bar of layout systitle; call it after setContentView.
	 */
	protected void initTitleNavBar() {
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
		mRightIcon = (ImageView) findViewById(R.id.title_setting);
		if (mTitleTextView == null) {// a list embedded in another screen: the title bar is its host's
			return;
		}
		findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HandleLeftNavBtn();
			}
		});
		findViewById(R.id.btn_nav_right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HandleRightNavBtn();
			}
		});
	}

	/**
	 * Builds the list screen: contactsTab true for the contacts tab (a tap calls, a long tap edits),
	 * false for a picker (rows check and uncheck).
	 */
	protected void initContact(boolean contactsTab) {
		setContentView(R.layout.kc_contacts);
		mContactListView = getListView();
		View header = getLayoutInflater().inflate(R.layout.kc_contacts_editext, mContactListView, false);
		ctsKeywordEdt = (EditText) header.findViewById(R.id.cts_keyword);
		header.findViewById(R.id.deleteImage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ctsKeywordEdt.setText("");
			}
		});
		mContactListView.addHeaderView(header);
		adapter = new KcContactListAdapter(this, mBaseHandler, !contactsTab);
		setListAdapter(adapter);
		showContacts();
		ctsKeywordEdt.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showContacts();
			}
		});
		mSelectContactLayout = (LinearLayout) findViewById(R.id.select_contact_button_layout);
		mSelectContactLayout.setVisibility(View.GONE);
		final LinearLayout keypad = (LinearLayout) findViewById(R.id.input_keyboard);
		for (int i = 0; i < DIGIT_IDS.length; i++) {
			final String digit = String.valueOf(i);
			findViewById(DIGIT_IDS[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ctsKeywordEdt.append(digit);
				}
			});
		}
		findViewById(R.id.DigitDeleteButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Editable text = ctsKeywordEdt.getText();
				if (text.length() > 0) {
					text.delete(text.length() - 1, text.length());
				}
			}
		});
		findViewById(R.id.DigitHideButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				keypad.setVisibility(View.GONE);
			}
		});
		mCurrentLetterView = getLayoutInflater().inflate(R.layout.list_popup_char_hint, null);
		mCurrentLetterView.setVisibility(View.INVISIBLE);
		((ViewGroup) findViewById(android.R.id.content)).addView(mCurrentLetterView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		findViewById(R.id.kc_a_z).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int i = Math.max(0, Math.min(mAzStr.length - 1, (int) (event.getY() * mAzStr.length / v.getHeight())));
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					mCurrentLetterView.setVisibility(View.INVISIBLE);
				} else {
					scrollToLetter(i);
				}
				return true;
			}
		});
		registerReceiver(contactsUpdate, new IntentFilter("contactphoneandiddataupdate"));
		if (contactsTab) {
			mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (parent.getItemAtPosition(position) instanceof KcContactItem) {
						KcContactItem item = (KcContactItem) parent.getItemAtPosition(position);
						KcCommStaticFunction.callNumber(item.mContactName, item.mContactPhoneNumber, item.mContactBelongTo, mContext);
					}
				}
			});
			mContactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					if (parent.getItemAtPosition(position) instanceof KcContactItem) {
						KcUtil.updateContact(mContext, KcContactListAdapter.contactId((KcContactItem) parent.getItemAtPosition(position)));
						return true;
					}
					return false;
				}
			});
		}
	}

	/** All contacts, or those KcSearchEngine finds for the keyword. */
	private void showContacts() {
		ArrayList<KcContactItem> all = new ArrayList<KcContactItem>(KcCoreService.CONTACTLIST);
		String keyword = ctsKeywordEdt.getText().toString().trim();
		adapter.setItems(keyword.length() == 0 ? all : KcSearchEngine.searchItems(all, keyword));
		findViewById(R.id.empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** Shows index letter i (0 is the search box) and scrolls to its first contact. */
	private void scrollToLetter(int i) {
		((TextView) mCurrentLetterView).setText(i == 0 ? "" : mAzStr[i]);
		mCurrentLetterView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
		if (i == 0) {
			mContactListView.setSelection(0);
			return;
		}
		for (int p = 0; p < adapter.getCount(); p++) {
			if (((KcContactItem) adapter.getItem(p)).mContactFirstLetter.startsWith(mAzStr[i])) {
				mContactListView.setSelection(p + mContactListView.getHeaderViewsCount());
				return;
			}
		}
	}

	private BroadcastReceiver contactsUpdate = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showContacts();
		}
	};

	@Override
	protected void onDestroy() {
		if (adapter != null) {// initContact registered it
			unregisterReceiver(contactsUpdate);
		}
		super.onDestroy();
	}

	protected void HandleLeftNavBtn() {
		finish();
	}

	protected void HandleRightNavBtn() {
	}

	protected void loadProgressDialog(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(mContext);
				}
				mProgressDialog.setMessage(message);
				mProgressDialog.show();
			}
		});
	}

	protected void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	/**
	 * False, after asking whether to log in, when no account is stored.
	 */
	protected boolean isLogin(int msgId) {
		if (!KcUserConfig.checkHasAccount(mContext)) {
			new CustomDialog.Builder(mContext).setTitle(R.string.lb_alter).setMessage(msgId)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(mContext, KcLoginActivity.class));
						}
					}).setNegativeButton(R.string.cancel, null).create().show();
			return false;
		}
		return true;
	}

	protected void showYesNoDialog(String title, String msg, OnClickListener okBtnListener,
			OnClickListener cancelBtnListener) {
		new CustomDialog.Builder(mContext).setTitle(title).setMessage(msg)
				.setPositiveButton(getString(R.string.ok), okBtnListener)
				.setNegativeButton(getString(R.string.cancel), cancelBtnListener).create().show();
	}
}
