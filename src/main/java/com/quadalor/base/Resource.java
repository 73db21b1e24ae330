package com.quadalor.base;

import java.util.ArrayList;
import java.util.List;

import com.quadalor.json.me.JSONArray;

/**
 * Values shared between screens and the core service while the app runs.
 */
public class Resource {

	public static final String PREFS_NAME_FAVOURABLE_INFO = "PREFS_FAVOURABLE_INFO";
	public static final String PREFS_NAME_PAY_INFO = "PREFS_PAY_INFO";
	/** The message the server gave at auto-register, shown once on the main screen. */
	public static String loginmsg = "";
	public static String needshownotices = "yes";
	/** A number handed to the dial tab to put on its pad (read and cleared there). */
	public static String dialPhoneNumber = "";
	public static int phonecalltype;
	public static JSONArray sipAddrJsonArr;
	public static JSONArray sipPortJsonArr;
	/** The contacts the dial pad's search shows. */
	public static List<KcContactItem> CONTACTIONFOLIST = new ArrayList<KcContactItem>();
	/** The counted user actions, [{"id":..,"value":..}], uploaded and cleared by com.kc.logic.countaction. */
	public static org.json.JSONArray allJsonArrayObject = new org.json.JSONArray();

	public static synchronized void appendJsonAction(int id, long value) {
		try {
			allJsonArrayObject.put(new org.json.JSONObject().put("id", id).put("value", value));
		} catch (org.json.JSONException e) {
		}
	}
}
