/*
 * Shows the installed version and install time from stored config and lets the user check for an
 * upgrade. The check sends no request. The button shows a progress dialog and posts a delayed
 * message, and handleBaseMessage then reads the upgrade URL already in config. If a URL is present
 * it offers a yes/no dialog with the stored upgrade info; otherwise a toast says the app is
 * current. Confirming starts KcUpdateAPK downloading that URL.
 */
package com.dalmero.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.DfineAction;
import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUpdateAPK;
import com.quadalor.base.KcUserConfig;

public class KcUpgradeActivity extends KcBaseActivity {
	/** 手动请求升级 */
	private static final char MSG_ID_SendUpgradeMsg = 0;
	private View mCheckUpgradeButton;
	private TextView mVersionTextView;
	private TextView mInstallDateTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_upgrade);
		initTitleNavBar();
	    mTitleTextView.setText("在线升级");
	    showLeftNavaBtn();
	    
		init();
		KcApplication.getInstance().addActivity(this);
	}

	private void init() {
		mVersionTextView = (TextView) findViewById(R.id.version_textview);
		mVersionTextView.setText("当前版本：V " + KcUserConfig.getDataString(mContext, "DfineV"));
		
		String installTime = KcUserConfig.getDataString(mContext, "InstallTime");
		mInstallDateTextView = (TextView)findViewById(R.id.install_date_textview);
		mInstallDateTextView.setText("安装时间：" + installTime);

		mCheckUpgradeButton = findViewById(R.id.check_upgrade);
		mCheckUpgradeButton.setOnClickListener(mCheckUpgradeListener);
    }

	/** 检查是否有可用的新版本 */
	private View.OnClickListener mCheckUpgradeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadProgressDialog("正在检查版本，请稍候...");
			// The message is posted 2000 ms later, so the progress dialog stays up for two seconds
			// before the stored upgrade data is read.
			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_SendUpgradeMsg, 2000);
		}
	};

	/** 有升级地址时提示升级，否则提示已是最新版本 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_SendUpgradeMsg:
			dismissProgressDialog();
			// An upgrade is offered only when the stored URL is non-null and longer than 5
			// characters; a 4-character value counts as no upgrade.
			if (KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_UPGRADEURL) != null
					&& KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_UPGRADEURL).length() > 5) {
				showYesNoDialog(R.string.check_upgrade_title,
						KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_UPGRADEINFO),
		                 new okUpgradeBtnListener(),
		                 new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int which) {
		                         dialog.dismiss();
		                     }
		                 });
			} else {
				mToast.show("您的" + DfineAction.product + "版本已是最新版本，无需升级！", Toast.LENGTH_SHORT);
			}
			break;
		}
	}
	
	private class okUpgradeBtnListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// A new KcUpdateAPK is created on each confirmation, and the URL is re-read from
			// config at that moment rather than taken from the check.
			KcUpdateAPK mUpdateAPK = new KcUpdateAPK(mContext);
			mUpdateAPK.DowndloadThread(KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_UPGRADEURL));

		}
	}
	
}
