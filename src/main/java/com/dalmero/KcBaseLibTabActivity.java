/*
 * Base TabActivity with the same handler, service-connection and one-shot receiver plumbing, plus
 * dialog helpers and a login gate. Each show dialog method builds a CustomDialog through its
 * Builder with fixed 确定/取消 button texts, passes the caller's listeners through and shows the
 * dialog at once. isLogin asks KcUserConfig whether an account is stored. Without one it shows a
 * yes/no dialog whose confirm button opens KcLoginActivity, and it returns false so the caller can
 * stop its action. @SuppressWarnings("deprecation") silences warnings because TabActivity is
 * deprecated on Android.
 */
package com.dalmero;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalmero.dh.R;
import com.dalmero.service.KcLoginActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

@SuppressWarnings("deprecation")
public class KcBaseLibTabActivity extends TabActivity {

	private final String TAG = "KcBaseLibActivity";
	protected Context mContext = this;
	protected KcBaseHandler mBaseHandler;
	protected KcBroadcastReceiver kcBroadcastReceiver;
	protected KcCoreService kcCoreService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate on the activity's thread; mBaseHandler is null before this point.
		mBaseHandler = new KcBaseHandler();
	}

	public KcApplication getKcApplication() {
		return (KcApplication) getApplicationContext();
	}

	// 当消息在UI上响应的方法，可以将UI相关内容在主线程上处理。
	public class KcBaseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			handleBaseMessage(msg);
		}
	}

	/**
	 * 当消息在UI上响应的方法，可以通过此incoming方法里的mBaseHandler，将UI相关内容在主线程上处理
	 * 
	 * @param msg
	 */
	protected void handleBaseMessage(Message msg) {
	}

	public class KcServiceConnection implements ServiceConnection {

		public void onServiceConnected(ComponentName className,
				IBinder service) {
			// This is called when the connection with the service has been
			// established,
			// getService returns the Service object that can be used to call
			// methods on the Service.
			CustomLog.i(TAG, "onServiceConnected,serviceBinder");
			// Casting to KcCoreService.MyBinder fails with ClassCastException for a binder of any
			// other type.
			kcCoreService = ((KcCoreService.MyBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected.
			CustomLog.i(TAG, "onServiceDisconnected");
			kcCoreService = null;
		}
	};

	public class KcBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleKcBroadcast(context, intent);
		}
	}

	/**
	 * 当接收到广播时会回调此方法，此方法是在UI线程上被回调的
	 * 
	 * @param context
	 * @param intent
	 */
	protected void handleKcBroadcast(Context context, Intent intent) {
		// The default hook drops the receiver before reading the msg extra, so each registration
		// yields one broadcast. An absent extra gives null.
		unregisterKcBroadcast();
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG, msg);
	}

	protected void unregisterKcBroadcast() {
		if (kcBroadcastReceiver != null) {
			unregisterReceiver(kcBroadcastReceiver);
			// Clearing the field keeps the onDestroy call from unregistering a second time, which
			// Android would reject with IllegalArgumentException.
			kcBroadcastReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterKcBroadcast();
	}

	protected void showMessageDialog(String title, String msg,
			DialogInterface.OnClickListener okBtmListener) {
		// Building from mContext, which is this activity, ties the dialog to this activity's
		// window.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Only a positive button is added, and okBtmListener is handed to the builder as given,
		// even when null.
		builder.setPositiveButton("确定", okBtmListener);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Takes string resource ids for both title and message. The overload below takes the message
	 * as a String and adds an OnCancelListener.
	 */
	protected void showYesNoDialog(int titleId, int msgId,
			DialogInterface.OnClickListener okBtmListener,
			DialogInterface.OnClickListener cancelBtnListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(titleId);
		builder.setMessage(msgId);
		builder.setPositiveButton("确定", okBtmListener);
		builder.setNegativeButton("取消", cancelBtnListener);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	protected void showYesNoDialog(int titleId, String msg,
			DialogInterface.OnClickListener okBtmListener,
			DialogInterface.OnClickListener cancelBtnListener,
			DialogInterface.OnCancelListener cancelListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(titleId);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", okBtmListener);
		builder.setNegativeButton("取消", cancelBtnListener);
		// The cancel listener covers dismissal without either button, such as the back key, which
		// neither click listener sees.
		builder.setOnCancelListener(cancelListener);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	protected boolean isLogin(int msgid) {
		// Each call without a stored account shows a new dialog. When an account exists, no dialog
		// appears and the result is true.
		if (!KcUserConfig.checkHasAccount(mContext)) {
			// msgid is the string resource id for the prompt. The negative button is given a null
			// listener, so only the positive button runs code of its own.
			showYesNoDialog(R.string.lb_alter, msgid,
					new LoginBtnClickListener(),
					null);
			// Example: with no account, isLogin(id) returns false while the prompt stays on
			// screen. The caller's action goes ahead only on true.
			return false;
		}
		return true;
	}

	private class LoginBtnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The explicit intent names KcLoginActivity and is started through mContext. This
			// activity is not finished, so it stays beneath the login screen.
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, KcLoginActivity.class);
			mContext.startActivity(mIntent);
		}
	}
}
