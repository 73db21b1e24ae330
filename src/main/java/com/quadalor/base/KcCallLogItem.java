package com.quadalor.base;

/**
 * One entry of the app's own call log (table kccallrecord): who was called, when (calltimestamp in
 * ms), how long and at what cost as the server reported them, the call type and whether it was a
 * direct call (1) or a call-back.
 */
public class KcCallLogItem {
	public String callName = "";
	public String callNumber = "";
	public long calltimestamp;
	public String calltimelength = "";
	public String callmoney = "";
	public String ctype = "";
	public int directCall;
}
