package com.quadalor.base;

/**
 * A server notice as com.kc.logic.loadnotice brings it (KcCoreService.noticeViewList).
 * messagetype "0" marks a notice not read yet.
 */
public class KcNoticeItem {
	public String messageid = "";
	public String messagetype = "0";
	public String messagetitle = "";
	public String messagebody = "";
	public String messagetime = "";
	public String messagelink = "";
	public String messagebuttontext = "";
}
