package com.dalmero.phone;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;

/**
 * Watches the phone's call state after a call-back call was placed: the server's call to this
 * phone rings (auto-answer, 1023), is answered (start time) and hung up (end time, cost tip 0, close
 * 4). When no call rings in time, the call screen is told (3) that something blocks the call-back.
 * Once the call rings, the call screen's stop after 15 s (5) waits until the call has ended.
 * Times are in seconds, as the call screen computes minutes from them.
 */
public class IncomingCallListener extends PhoneStateListener {
	private static final String TAG = "IncomingCallListener";
	private static final int MSG_CLOSE_DLG = 0;
	private static final int MSG_MESSAGE_DIALOG = 3;
	private static final int MSG_FINISH = 4;
	private static final int MSG_UNREGISTER_CALL = 5;
	private static final int MSG_BIGSDK = 1023;
	/** how long the call-back may take to ring */
	private static final long RING_WAIT_MS = 14000;

	public static boolean isSuccCalling = false;
	private final ITelephony mPhone;
	private final Handler mHandler;
	private boolean mOffhook = false;

	public IncomingCallListener(ITelephony phone, Handler handler) {
		mPhone = phone;
		mHandler = handler;
		isSuccCalling = false;
		KcUserConfig.CallBackStartTime = 0;
		KcUserConfig.CallBackEndTime = 0;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isSuccCalling)
					mHandler.sendEmptyMessage(MSG_MESSAGE_DIALOG);
			}
		}, RING_WAIT_MS);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		CustomLog.i(TAG, "state=" + state + " phone=" + (mPhone != null));
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			isSuccCalling = true;
			mHandler.removeMessages(MSG_UNREGISTER_CALL);
			mHandler.sendEmptyMessage(MSG_BIGSDK);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (isSuccCalling && !mOffhook) {
				mOffhook = true;
				KcUserConfig.CallBackStartTime = System.currentTimeMillis() / 1000;
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (mOffhook) {
				mOffhook = false;
				KcUserConfig.CallBackEndTime = System.currentTimeMillis() / 1000;
				mHandler.sendEmptyMessage(MSG_CLOSE_DLG);
				mHandler.sendEmptyMessage(MSG_FINISH);
			}
			if (isSuccCalling)
				mHandler.sendEmptyMessage(MSG_UNREGISTER_CALL);
			break;
		}
	}
}
