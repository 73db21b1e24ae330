package com.dalmero.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmero.KcUtil;
import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.data.KcCallLogManagement;
import com.dalmero.dh.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcLocalNameFinder;

/**
 * The call log under the dial pad (KcCallLogManagement.callLogViewList). Tapping an entry calls
 * the number again; a number the server can't call is reported to the dial screen (message 0), and
 * an open user guide is closed first (message 103).
 */
public class KcCallLogAdapter extends BaseAdapter {
	private static final int MSG_TOAST_INVALID_PHONENUMBER = 0;
	private static final int MSG_CLOSEUSERLEAD = 103;
	private final Context mContext;
	private final Handler mHandler;
	private final LinearLayout mUserLeadLayout;
	private final LayoutInflater mInflater;

	public KcCallLogAdapter(Context context, Handler handler, LinearLayout userLeadLayout) {
		mContext = context;
		mHandler = handler;
		mUserLeadLayout = userLeadLayout;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return KcCallLogManagement.callLogViewList.size();
	}

	@Override
	public KcCallLogItem getItem(int position) {
		return KcCallLogManagement.callLogViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : mInflater.inflate(R.layout.kc_calllog_list_item, parent, false);
		final KcCallLogItem item = getItem(position);
		boolean named = item.callName != null && item.callName.length() > 0 && !item.callName.equals(item.callNumber);
		((TextView) view.findViewById(R.id.callslog_contactnametv)).setText(named ? item.callName : item.callNumber);
		String local = KcLocalNameFinder.findLocalName(item.callNumber, false, mContext);
		((TextView) view.findViewById(R.id.localnumber)).setText(named ? item.callNumber + "  " + local : local);
		((TextView) view.findViewById(R.id.calllogtime)).setText(KcUtil.kc_times_conversion_forcallog(item.calltimestamp));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserLeadLayout != null && mUserLeadLayout.getVisibility() == View.VISIBLE) {
					mHandler.sendEmptyMessage(MSG_CLOSEUSERLEAD);
				}
				if (!KcCoreService.checkPhone(item.callNumber)) {
					mHandler.sendEmptyMessage(MSG_TOAST_INVALID_PHONENUMBER);
					return;
				}
				KcCommStaticFunction.callNumber(item.callName, item.callNumber,
						KcLocalNameFinder.findLocalName(item.callNumber, false, mContext), mContext);
			}
		});
		return view;
	}
}
