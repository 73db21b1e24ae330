package com.dalmero.data;

import com.quadalor.base.KcCallLogItem;

import java.util.ArrayList;

/**
 * The app's call log in memory. KcCoreService fills callLogs (newest first) from the call-record
 * table and keeps it in step with the table; the dial screen shows a copy of it.
 */
public class KcCallLogManagement {
	/** all call-log entries, newest first */
	public static final ArrayList<KcCallLogItem> callLogs = new ArrayList<KcCallLogItem>();
	/** the entries the call-log list shows */
	public static final ArrayList<KcCallLogItem> callLogViewList = new ArrayList<KcCallLogItem>();

	public static void copyStaticCallLogsToViewList() {
		synchronized (callLogs) {
			callLogViewList.clear();
			callLogViewList.addAll(callLogs);
		}
	}
}
