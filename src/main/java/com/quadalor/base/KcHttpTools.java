package com.quadalor.base;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dalmero.DfineAction;

/**
 * The address of the call-service server: DfineAction.uri_prefix, or the node the access-point
 * test chose (pref UriPrefixVice).
 */
public class KcHttpTools {
	private static KcHttpTools instance;
	private String uri_prefix;

	private KcHttpTools(Context context) {
		String vice = KcUserConfig.getDataString(context, KcUserConfig.JKey_UriPrefixVice);
		uri_prefix = vice.length() > 0 ? vice : DfineAction.uri_prefix;
	}

	public static synchronized KcHttpTools getInstance(Context context) {
		if (instance == null) {
			instance = new KcHttpTools(context);
		}
		return instance;
	}

	public String getUri_prefix() {
		return uri_prefix;
	}

	public void setUri_prefix(String uri_prefix) {
		this.uri_prefix = uri_prefix;
	}

	/** The number of contacts on the phone (0 when they can't be read). */
	public static int getContactsCount(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
