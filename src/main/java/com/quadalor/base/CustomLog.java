/*
 * Wraps android.util.Log behind one global printlog switch: each method logs only when printlog is
 * true and the message is non-null, or, for w(tag, Throwable), the tag is non-null. Messages
 * tagged ConnectionService or DataPack are also passed to savedToSDCard, except through w(tag,
 * Throwable), which never calls it.
 */
package com.quadalor.base;

import android.util.Log;

public class CustomLog {
    /**
     * Public and static, so one assignment, directly or through setPrintlog, silences or enables
     * output for every caller in the process.
     */
    public static boolean printlog = true;

    public static void savedToSDCard(String log) {
    }
    
    public static void i(String tag, String msg) {
    	// With a non-null message, the tag must also be non-null, because tag.equals is called
    	// right after logging.
    	if(msg!=null && printlog == true) {
    		Log.i(tag, msg);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }

    public static void i(String tag, String msg, Throwable tr) {
    	if(msg!=null && printlog == true) {
    		Log.i(tag, msg, tr);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }

    public static void d(String tag, String msg) {
    	if(msg!=null && printlog == true) {
    		Log.d(tag, msg);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }

    public static void e(String tag, String msg) {
    	if(msg!=null && printlog == true) {
    		Log.e(tag, msg);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }


    public static void e(String tag, String msg, Throwable tr) {
    	if(msg!=null && printlog == true) {
    		Log.e(tag, msg, tr);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }

    public static void v(String tag, String msg) {
    	if(msg!=null && printlog == true) {
    		Log.v(tag, msg);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }

    public static void v(String tag, String msg, Throwable tr) {
    	if(msg!=null && printlog == true) {
    		Log.v(tag, msg, tr);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }

    public static void w(String tag, String msg) {
    	if(msg!=null && printlog == true) {
    		Log.w(tag, msg);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }


    /**
     * The only overload that checks the tag instead of a message, since it has no message to
     * check.
     */
    public static void w(String tag, Throwable tr) {
    	if(tag!=null && printlog == true) {
    		Log.w(tag, tr);
    	}
    }

    public static void w(String tag, String msg, Throwable tr) {
    	if(msg!=null && printlog == true) {
    		Log.w(tag, msg, tr);
    		if(tag.equals("ConnectionService")||tag.equals("DataPack")){
    			savedToSDCard(msg);
    		}
    	}
    }

	/**
	 * Takes effect for every later call on any thread, as the flag is a plain static field.
	 */
	public static void setPrintlog(boolean printlog) {
		CustomLog.printlog = printlog;
	}

}
