package com.dalmero;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmero.dh.R;
import com.dalmero.service.KcLoginActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;

/**
 * KcBaseActivity's title bar, toast, progress and dialogs for list screens.
 */
public class KcBaseListActivity extends KcBaseLibListActivity {

	protected TextView mTitleTextView;
	protected ImageView mRightIcon;
	protected CustomToast mToast;
	protected ProgressDialog mProgressDialog;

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
