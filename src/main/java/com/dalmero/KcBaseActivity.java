package com.dalmero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.dh.R;
import com.dalmero.service.KcLoginActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

/**
 * The screens' base: the title bar of layout systitle (which the screen's layout includes), a
 * toast, a progress dialog and the yes/no and message dialogs.
 */
public class KcBaseActivity extends KcBaseLibActivity {

	protected TextView mTitleTextView;
	protected TextView title_right_txt;
	protected ImageView mRightIcon;
	protected CustomToast mToast;
	protected ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToast = new CustomToast(mContext);
	}

	/**
	 * Binds the title bar; call it after setContentView. Both buttons start hidden.
	 */
	protected void initTitleNavBar() {
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
		title_right_txt = (TextView) findViewById(R.id.title_right_txt);
		mRightIcon = (ImageView) findViewById(R.id.title_setting);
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

	protected void showLeftNavaBtn() {
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		findViewById(R.id.title_vertical_line_left).setVisibility(View.VISIBLE);
		findViewById(R.id.title_vertical_line_left_two).setVisibility(View.VISIBLE);
	}

	protected void showRightNavaBtn() {
		mRightIcon.setVisibility(View.VISIBLE);
		findViewById(R.id.title_vertical_line_right).setVisibility(View.VISIBLE);
		findViewById(R.id.title_vertical_line_right_two).setVisibility(View.VISIBLE);
	}

	protected void showRightTxtBtn() {
		title_right_txt.setVisibility(View.VISIBLE);
		findViewById(R.id.title_vertical_line_right).setVisibility(View.VISIBLE);
		findViewById(R.id.title_vertical_line_right_two).setVisibility(View.VISIBLE);
	}

	protected void HandleLeftNavBtn() {
		finish();
	}

	protected void HandleRightNavBtn() {
	}

	protected void loadProgressDialog(String message) {
		loadProgressDialog(message, true);
	}

	/**
	 * Shows (or updates) the progress dialog; may be called from any thread.
	 */
	protected void loadProgressDialog(final String message, final boolean cancelable) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(mContext);
				}
				mProgressDialog.setMessage(message);
				mProgressDialog.setCancelable(cancelable);
				mProgressDialog.show();
			}
		});
	}

	/**
	 * Closes the progress dialog; may be called from any thread.
	 */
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
	 * Sends the request (its "action" extra names it) to KcCoreService; the one reply comes to
	 * handleKcBroadcast.
	 */
	protected void startKcCoreService(Intent request) {
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter(request.getStringExtra("action")));
		startService(request);
	}

	/**
	 * True when KcCoreService's reply has result 0. Otherwise shows the reply's reason, except
	 * after a -99 with no network, where isCurrentNetworkAvailable has told the user.
	 */
	protected boolean isKcResultOk(JSONObject jData) throws JSONException {
		String retStr = jData.getString("result");
		if (retStr.equals("0")) {
			return true;
		}
		if (!retStr.equals("-99") || KcTestAccessPoint.isCurrentNetworkAvailable(mContext)) {
			mToast.show(jData.getString("reason"), Toast.LENGTH_SHORT);
		}
		return false;
	}

	/**
	 * True when an account is stored; no prompt.
	 */
	protected boolean isLogin() {
		return KcUserConfig.checkHasAccount(mContext);
	}

	/**
	 * As isLogin(), and without an account asks whether to log in (OK opens the login screen).
	 */
	protected boolean isLogin(int msgId) {
		if (!isLogin()) {
			showYesNoDialog(R.string.lb_alter, msgId, new LoginBtnClickListener(), null);
			return false;
		}
		return true;
	}

	protected void setEditTextTextSize(EditText editText) {
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	protected void showMessageDialog(String title, String msg, boolean cancelable) {
		CustomDialog dialog = new CustomDialog.Builder(mContext).setTitle(title).setMessage(msg)
				.setPositiveButton(getString(R.string.ok), null).create();
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	protected void showMessageDialog(int titleId, String msg, int dialogId, OnClickListener okBtnListener,
			Context context, String okText) {
		CustomDialog dialog = new CustomDialog.Builder(context).setTitle(titleId).setMessage(msg)
				.setPositiveButton(okText, okBtnListener).create();
		dialog.setDialogId(dialogId);
		dialog.show();
	}

	protected void showYesNoDialog(int titleId, int msgId, OnClickListener okBtnListener,
			OnClickListener cancelBtnListener) {
		showYesNoDialog(getString(titleId), getString(msgId), getString(R.string.ok), getString(R.string.cancel),
				okBtnListener, cancelBtnListener);
	}

	protected void showYesNoDialog(int titleId, String msg, OnClickListener okBtnListener,
			OnClickListener cancelBtnListener) {
		showYesNoDialog(getString(titleId), msg, getString(R.string.ok), getString(R.string.cancel),
				okBtnListener, cancelBtnListener);
	}

	protected void showYesNoDialog(String title, String msg, String okText, String cancelText,
			OnClickListener okBtnListener, OnClickListener cancelBtnListener) {
		new CustomDialog.Builder(mContext).setTitle(title).setMessage(msg).setPositiveButton(okText, okBtnListener)
				.setNegativeButton(cancelText, cancelBtnListener).create().show();
	}

	private class LoginBtnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startActivity(new Intent(mContext, KcLoginActivity.class));
		}
	}
}
