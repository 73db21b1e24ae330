/*
 * Base ListActivity giving subclasses a main-thread handler that forwards to handleBaseMessage,
 * and a service connection that stores kcCoreService. It also gives them one receiver whose
 * broadcasts go to handleKcBroadcast. Here the default broadcast hook only unregisters that
 * receiver and reads no extras. The receiver field is never set in this class, so code that
 * registers one must assign kcBroadcastReceiver for handleKcBroadcast and onDestroy to release it.
 */
package com.dalmero;

import android.app.ListActivity;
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

public class KcBaseLibListActivity extends ListActivity {
	private final String TAG = "KcBaseLibListActivity";
	protected Context mContext = this;
    protected KcBaseHandler mBaseHandler;
    protected KcBroadcastReceiver kcBroadcastReceiver;
    protected KcCoreService kcCoreService;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler belongs to the thread running onCreate, and mBaseHandler stays null until
		// this point.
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
            // Only a KcCoreService.MyBinder passes this cast; any other binder type throws
            // ClassCastException.
            kcCoreService = ((KcCoreService.MyBinder)service).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected.
        	CustomLog.i(TAG, "onServiceDisconnected");
        	kcCoreService = null;
        }
    };

    public class KcBroadcastReceiver extends BroadcastReceiver {
 		@Override
		public void onReceive(Context context, Intent intent) {
 			handleKcBroadcast(context,intent);
		}
	}

    /**
     * 当接收到广播时会回调此方法，此方法是在UI线程上被回调的
     * @param context
     * @param intent
     */
	protected void handleKcBroadcast(Context context,Intent intent) {
		// Unregistering straight away makes the receiver fire once per registration. An override
		// that wants to keep this must call super.
		unregisterKcBroadcast();
	}
	
	protected void unregisterKcBroadcast() {
		if(kcBroadcastReceiver != null){
			unregisterReceiver(kcBroadcastReceiver);
			// Clearing the field turns the later call from onDestroy into a no-op, instead of a
			// second unregisterReceiver that Android rejects with IllegalArgumentException.
			kcBroadcastReceiver = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy runs the same guarded unregister, so a receiver that never got a broadcast is
		// still released.
		unregisterKcBroadcast();
	}
}
