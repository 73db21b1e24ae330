/*
 * Base Activity that subclasses extend to get a main-thread Handler, a holder for a bound-service
 * connection and two one-shot broadcast receivers. Messages sent to mBaseHandler and broadcasts
 * that reach the inner receivers are forwarded to protected hook methods, which subclasses
 * override. The inner classes are non-static, so they write straight into the outer activity's
 * fields; KcServiceConnection sets kcCoreService and clears it on disconnect. The receiver fields
 * are never assigned here, so code that registers a receiver must also store it in its field for
 * the unregister methods to find it.
 */
package com.dalmero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;

public class KcBaseLibActivity extends Activity {

	private final String TAG = "KcBaseLibActivity";
	protected Context mContext = this;
    protected KcBaseHandler mBaseHandler;
    protected KcBroadcastReceiver kcBroadcastReceiver;
    protected KcBroadcastReceiver_toTraceOrder KcBroadcastReceiver_toTraceOrder;
    protected KcCoreService kcCoreService;

    public KcBaseLibActivity(){
    	super();
    	mContext = this;
    }
   
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is built in onCreate, so it binds to the Looper of the thread running
		// onCreate, and handleBaseMessage runs there. mBaseHandler is null until this line runs.
		mBaseHandler = new KcBaseHandler();
	}

    public KcApplication getKcApplication(){
    	return (KcApplication)getApplicationContext();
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
     * @param msg
     */
    protected void handleBaseMessage(Message msg) {
    }

    public class KcServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName className,
        		IBinder service) {
            // This is called when the connection with the service has been established, 
        	// getService returns the Service object that can be used to call methods on the Service.	
        	CustomLog.i(TAG, "onServiceConnected,serviceBinder");
            // The cast requires the IBinder to be a KcCoreService.MyBinder; a binder of any other
            // type throws ClassCastException.
            kcCoreService = ((KcCoreService.MyBinder)service).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected.
        	CustomLog.i(TAG, "onServiceDisconnected");
        	// Cleared so users of the service can test for null after the connection drops.
        	kcCoreService = null;
        }
    };

    public class KcBroadcastReceiver extends BroadcastReceiver {
 		@Override
		public void onReceive(Context context, Intent intent) {
 			handleKcBroadcast(context,intent);
		}
	}

	public class KcBroadcastReceiver_toTraceOrder extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleKcBroadcast_toTraceOrder(context, intent);
		}
	}


    /**
     * 当接收到广播时会回调此方法，此方法是在UI线程上被回调的
     * @param context
     * @param intent
     */
	protected void handleKcBroadcast(Context context,Intent intent) {
		// Unregistering comes first, so the stored receiver handles one broadcast and is then
		// dropped. A subclass that overrides this hook and wants repeated delivery must skip
		// calling super.
		unregisterKcBroadcast();
		// getStringExtra returns null when the intent carries no msg extra, and that null is
		// passed to the log call.
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG, msg);
	}

	protected void handleKcBroadcast_toTraceOrder(Context context, Intent intent) {
		unregisterKcBroadcast_toTraceOrder();
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG, msg);
	}

	protected void unregisterKcBroadcast() {
		if(kcBroadcastReceiver != null){
			unregisterReceiver(kcBroadcastReceiver);
			// Nulling the field after unregisterReceiver means a second call, such as the one in
			// onDestroy, does nothing. Otherwise Android would throw IllegalArgumentException for
			// a receiver that is not registered.
			kcBroadcastReceiver = null;
		}
	}

	protected void unregisterKcBroadcast_toTraceOrder() {
		if(KcBroadcastReceiver_toTraceOrder != null){
			unregisterReceiver(KcBroadcastReceiver_toTraceOrder);
			KcBroadcastReceiver_toTraceOrder = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only kcBroadcastReceiver is released here. The trace-order receiver is released only
		// when its own broadcast arrives or when unregisterKcBroadcast_toTraceOrder is called.
		unregisterKcBroadcast();
	}
}
