package com.quadalor.base;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ApnUtil{
    /**
     * Return codes of getSelfNetworkType; NO_NETWORK also covers connected links that are neither
     * WIFI nor MOBILE.
     */
    public static final int NO_NETWORK = 0;
    public static final int WIFI_NETWORK = 1;
    public static final int G3_NETWORK = 2;
    public static final int EDGE_NETWORK = 3;
	
    private static final String TAG = "ApnUtil";  
    /**
     * Receiver that onReceive unregisters and sets to null once the cmwap APN is seen; while it is
     * null, onReceive only prints.
     */
    NetworkChangeReceiver mNChangeReceiver;
    /**
     * Inner, non-static class, so each receiver belongs to one ApnUtil and reads that instance's
     * mNChangeReceiver.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver{
		
	public void onReceive(Context context, Intent intent){
		System.out.println("....NetworkChangeReceiver  ."+intent.getAction());
		// Only CONNECTIVITY_ACTION broadcasts are examined; any other action is printed and
		// ignored.
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo  info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// The mobile network's extra info carries the APN name; a device without a mobile
			// network gives null info and so a null apn, which never matches.
			String apn = info == null ? null : info.getExtraInfo();
			System.out.println("receiver   apn=="+apn);
			// The null check keeps a later matching broadcast from unregistering the same receiver
			// twice, which Context.unregisterReceiver rejects with an IllegalArgumentException.
			if ("cmwap".equals(apn)&&mNChangeReceiver!=null) {
				System.out.println("............success............");
				context.unregisterReceiver(mNChangeReceiver);
				mNChangeReceiver=null;				
			}
		}
	}

}
    
/**
 * Ends the current process at once through its own PID; activities get no onPause or onDestroy
 * callbacks, and no code after this call runs.
 */
public static void quit() {
    
    android.os.Process.killProcess(android.os.Process.myPid());    // 获取PID 
}
    
    int m_oldNetWorkType = -1;
    /**
     * Shared by the three query methods and setAsCurrentApn: the whole APN table and the single
     * preferred-APN view.
     */
    private static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
    private static final Uri DEFAULT_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Walks every row of the APN table, logs each row's fields through CustomLog and fills an
	 * ApnNode per row. A null context or a null cursor ends the method without looping.
	 */
	@SuppressWarnings("unused")
	public void loadApnNodes(Context context){

		if(context != null){
			ContentResolver resolver = context.getContentResolver();
			
			// No selection, so every APN on the device is returned, for all carriers.
			Cursor mCursor = resolver.query(APN_TABLE_URI, null, null, null, null);
			if(mCursor != null){
				while(mCursor != null && mCursor.moveToNext()){					
					String id 		= mCursor.getString(mCursor.getColumnIndex("_id"));
					String name 	= mCursor.getString(mCursor.getColumnIndex("name"));
					// The apn column is lower-cased here, so ApnNode names are always lower case;
					// this call needs a non-null apn value.
					String apn 		= mCursor.getString(mCursor.getColumnIndex("apn")).toLowerCase();
					String  proxy 	= mCursor.getString(mCursor.getColumnIndex("proxy"));					
					String  port 	= mCursor.getString(mCursor.getColumnIndex("port"));
					String mcc 		= mCursor.getString(mCursor.getColumnIndex("mcc"));
					String mnc 		= mCursor.getString(mCursor.getColumnIndex("mnc"));
					String numeric 	= mCursor.getString(mCursor.getColumnIndex("numeric"));
					String mmsport 	= mCursor.getString(mCursor.getColumnIndex("mmsport"));
					String type 	= mCursor.getString(mCursor.getColumnIndex("type"));
					int authtype 	= mCursor.getInt(mCursor.getColumnIndex("authtype"));
					int current 	= mCursor.getInt(mCursor.getColumnIndex("current"));
					CustomLog.i("loadApnNodes", "default Apn info:"+ id+"_"+ name+"_"+ apn+"_"+ proxy+"_"+ mmsport+"_"+ type+"_"+ authtype+"_"+ current);
					
					ApnNode apnNode = null;
					
						apnNode = new ApnNode();
						// id and port are parsed in separate try blocks, so a bad value in one
						// still leaves the other set; a non-numeric port only skips setPort.
						try {
							apnNode.setId(Integer.parseInt(id));
						} catch (Exception e) {
						}
						try {
							apnNode.setPort(Integer.parseInt(port));
						} catch (NumberFormatException e) {
						}

						apnNode.setName(name);
						apnNode.setApn(apn);
						apnNode.setProxy(proxy);
						apnNode.setMcc(mcc);
						apnNode.setMnc(mnc);
						apnNode.setNumeric(numeric);
						apnNode.setCurrent(current);
				}
			}
		}
	}

	/**
     * 判断是否是wifi连接
     */
    public static boolean isWifi(Context mcontext)
    {
        // Unlike getSelfNetworkType, this compares the type name case-sensitively and does not
        // check isConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager)mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && "WIFI".equals(activeNetInfo.getTypeName()))
        {
            return true;
        }
        return false;
    }

    /**
     * 获取当前的网络连接情况。
     * 
     * @param c
     *            Context
     * @return NO_NETWORK、WIFI_NETWORK、G3_NETWORK、EDGE_NETWORK
     */

    public static final int getSelfNetworkType(Context c) {
    	ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Subtype of the active network, or -1 with no active network; it is only read in the
        // MOBILE branch, where activeNetInfo is non-null.
        int netType = activeNetInfo==null?-1:activeNetInfo.getSubtype();
        if (activeNetInfo != null
                && activeNetInfo.isConnected()) {
            if ("WIFI".equalsIgnoreCase(activeNetInfo.getTypeName())) {
                return WIFI_NETWORK;
            } else if ("MOBILE".equalsIgnoreCase(activeNetInfo.getTypeName())) {
                // Only these six subtypes count as G3_NETWORK. For example, a connected MOBILE
                // network with subtype HSDPA returns 2, while subtypes outside the list, such as
                // EDGE or LTE, return EDGE_NETWORK (3).
                if (netType==TelephonyManager.NETWORK_TYPE_UMTS ||
                		netType==TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                		netType==TelephonyManager.NETWORK_TYPE_EVDO_A ||
                		netType==TelephonyManager.NETWORK_TYPE_HSDPA ||
                		netType==TelephonyManager.NETWORK_TYPE_HSUPA ||
                		netType==TelephonyManager.NETWORK_TYPE_HSPA
                		){
                	return G3_NETWORK;
                }else{
                	return EDGE_NETWORK;
                }
            }
        }
        // Reached with no active network, a network that is not yet connected, or a connected type
        // that is neither WIFI nor MOBILE.
        return NO_NETWORK;
    }

	public static ApnNode findCmwapApnNode(Context context){
		ApnNode apnNode = null;
		if(context != null){
			ContentResolver resolver = context.getContentResolver();
			
			Cursor mCursor = resolver.query(APN_TABLE_URI, null, "proxy = ? and port =? and current =?", new String[]{"10.0.0.172", "80", "1"}, null);
			if(mCursor != null){
				while(mCursor != null && mCursor.moveToNext()){
					// cmwap proxy = 10.0.0.172; port = 80; current = 1;
					String id 		= mCursor.getString(mCursor.getColumnIndex("_id"));
					String name 	= mCursor.getString(mCursor.getColumnIndex("name"));
					String apn 		= mCursor.getString(mCursor.getColumnIndex("apn")).toLowerCase();
					String  proxy 	= mCursor.getString(mCursor.getColumnIndex("proxy"));
					String  port 	= mCursor.getString(mCursor.getColumnIndex("port"));
					String mcc 		= mCursor.getString(mCursor.getColumnIndex("mcc"));
					String mnc 		= mCursor.getString(mCursor.getColumnIndex("mnc"));
					String numeric 	= mCursor.getString(mCursor.getColumnIndex("numeric"));
					int current 	= mCursor.getInt(mCursor.getColumnIndex("current"));
					// Rows lacking proxy or port are skipped before the trim calls below, which
					// would throw on null.
					if(proxy == null || port == null){
						continue;
					}
					// Values are trimmed and checked again in Java, on top of the same filter in
					// the query's selection.
					proxy	= proxy.trim();
					port	= port.trim();
					if(proxy.equals("10.0.0.172") && port.equals("80") && current == 1){
						apnNode = new ApnNode();
						try {
							apnNode.setId(Integer.parseInt(id));
						} catch (Exception e) {
						}
						try {
							apnNode.setPort(Integer.parseInt(port));
						} catch (NumberFormatException e) {
						}

						apnNode.setName(name);
						apnNode.setApn(apn);
						apnNode.setProxy(proxy);
						apnNode.setMcc(mcc);
						apnNode.setMnc(mnc);
						apnNode.setNumeric(numeric);
						apnNode.setCurrent(current);
						CustomLog.i("findCmwapApnNode", apnNode.toString());
						// Stops at the first match, so with several matching rows the earliest in
						// cursor order wins.
						break;
					}
				}
			}
		}
		return apnNode;
	}

	/**
	 * Reads the preferred APN; unlike findCmwapApnNode it does not check the context for null, so
	 * a null context throws.
	 */
	public static ApnNode findCurrentApn(Context context){
		ContentResolver resolver = context.getContentResolver();
		
		ApnNode apnNode = null;
		
		Cursor mCursor = resolver.query(DEFAULT_APN_URI, null, null, null,
				null);
		//The cursor returned. Null if the query fails.
		if(mCursor == null){
			return null;
		}
		// Only the first row is read; an empty cursor returns null.
		if(mCursor != null && mCursor.moveToNext()){
			String id 		= mCursor.getString(mCursor.getColumnIndex("_id"));
			String name 	= mCursor.getString(mCursor.getColumnIndex("name"));
			String apn 		= mCursor.getString(mCursor.getColumnIndex("apn")).toLowerCase();
			String  proxy 	= mCursor.getString(mCursor.getColumnIndex("proxy"));
			String  port 	= mCursor.getString(mCursor.getColumnIndex("port"));
			String mcc 		= mCursor.getString(mCursor.getColumnIndex("mcc"));
			String mnc 		= mCursor.getString(mCursor.getColumnIndex("mnc"));
			String numeric 	= mCursor.getString(mCursor.getColumnIndex("numeric"));
			int current 	= mCursor.getInt(mCursor.getColumnIndex("current"));
			

			apnNode = new ApnNode();
			// An unparsable _id leaves the id at ApnNode's default, and setAsCurrentApn compares
			// that default against the requested id.
			try {
				apnNode.setId(Integer.parseInt(id));
			} catch (Exception e) {
			}
			try {
				apnNode.setPort(Integer.parseInt(port));
			} catch (NumberFormatException e) {
			}

			apnNode.setName(name);
			apnNode.setApn(apn);
			apnNode.setProxy(proxy);
			apnNode.setMcc(mcc);
			apnNode.setMnc(mnc);
			apnNode.setNumeric(numeric);
			apnNode.setCurrent(current);
			CustomLog.i("findCurrentApn", apnNode.toString());
		}
		return apnNode;
	}

	/**
	 * An id of -1 is refused with false. Otherwise update errors are only printed, and the
	 * read-back comparison decides the result.
	 */
	public static boolean setAsCurrentApn(Context context, int id){
		CustomLog.i("setAsCurrentApn", "start set apnId = " + id + " as current");
		if(id != -1){
			try {
				ContentResolver resolver = context.getContentResolver();
				ContentValues values = new ContentValues(); 
				// The preferred-APN row is changed by writing the chosen row's _id under the
				// apn_id key.
				values.put("apn_id", id); 
				resolver.update(DEFAULT_APN_URI, values, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reads the preference back to confirm it: for id 5 this returns true only if the
			// preferred row now has _id 5, while a refused or ignored update leaves the old id and
			// gives false.
			ApnNode currApn = findCurrentApn(context);
			if(currApn != null && currApn.getId() == id){
				CustomLog.i("setAsCurrentApn", "end set apnId = " + id + " as current true");
				return true;
			}else{
				CustomLog.i("setAsCurrentApn", "end set apnId = " + id + " as current false");
				return false;
			}			
		}
		return false;
	}

	/**
	 * True when the mobile network is CONNECTED or CONNECTING, even if another network such as
	 * WiFi is the active one; a device without mobile networking gives null info and false.
	 */
	public static boolean hasGPRS(Context context) {  
		Log.e("APN", "获取GPRS状态");
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        boolean isGprs = false;  
        NetworkInfo netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
        NetworkInfo.State state = netWorkInfo == null ? null : netWorkInfo.getState();  
        System.out.println(state);  
        if(NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {  
            isGprs = true;  
        }  
        return isGprs;  
    }  
	
    /**
     * Reads the mobile data setting by calling getMobileDataEnabled on the service object held in
     * ConnectivityManager's private mService field.
     */
    public static boolean getMobileDataEnabled(Context context) {  
         boolean mobileDataEnabled = false; // Assume disabled  
         ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
           try {  
                 Class cmClass = Class.forName(cm.getClass().getName());  
                 // getDeclaredField and getDeclaredMethod only see members declared on the exact
                 // runtime class, not inherited ones, so the lookup fails if they are declared on
                 // a superclass.
                 Field iConnectivityManagerField = cmClass.getDeclaredField("mService");
                 iConnectivityManagerField.setAccessible(true); 
                 Object iConnectivityManager = iConnectivityManagerField.get(cm);  
                 Class iConnectivityManagerClass =    Class.forName(iConnectivityManager.getClass().getName());  
                 Method getMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("getMobileDataEnabled");  
                 getMobileDataEnabledMethod.setAccessible(true);  
                 // If the call returns null, unboxing into the boolean throws inside the try and
                 // the method returns false.
                 Boolean reuslt = (Boolean)getMobileDataEnabledMethod.invoke(iConnectivityManager); 
                 CustomLog.i(TAG, "getMobileDataEnabled reuslt ["+reuslt+"]");
                 mobileDataEnabled = reuslt;
           } catch (Exception e) { 
                 e.printStackTrace();
                 Log.e(TAG, "getMobileDataEnabled ex ["+e.getMessage()+"]");
           } 
         return mobileDataEnabled;  
    }
	
    /**
     * Asks the same internal service to switch mobile data on or off; it returns nothing and only
     * logs failures, so callers that need the outcome must read it back with getMobileDataEnabled.
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {  
    	   
         ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
           try {  
                 Class cmClass = Class.forName(cm.getClass().getName());  
                 Field iConnectivityManagerField = cmClass.getDeclaredField("mService");
                 iConnectivityManagerField.setAccessible(true); 
                 Object iConnectivityManager = iConnectivityManagerField.get(cm);  
                 Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());  
                 // Boolean.TYPE selects the overload that takes a primitive boolean; invoke
                 // unboxes the boxed enabled argument to match it.
                 Method setMobileDataEnabledMethod =  iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);  
                 setMobileDataEnabledMethod.setAccessible(true);  
                 setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
                 CustomLog.i(TAG, "run setMobileDataEnabled suucessful");
           } catch (Exception e) { 
                 e.printStackTrace(); 
                 Log.e(TAG, "setMobileDataEnabled ex ["+e.toString()+"]");
           } 
    } 
  
}
