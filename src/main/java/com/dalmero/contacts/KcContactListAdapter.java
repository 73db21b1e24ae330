package com.dalmero.contacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmero.dh.R;
import com.dalmero.recommend.KcContactsSelectActivity;
import com.dalmero.recommend.KcViewHolder;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the contact list: name, pinyin, number and home location. In select mode a row click
 * checks or unchecks it and posts MSG_ID_DELETE_CONTACT (checked) or MSG_ID_INVITE_CONTACT
 * (unchecked) with the contact's "_id" and "phone" to the screen's handler.
 */
public class KcContactListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Handler mHandler;
	private boolean mSelectMode;
	private List<KcContactItem> mItems = new ArrayList<KcContactItem>();
	private List<KcContactItem> mSelected = new ArrayList<KcContactItem>();

	public KcContactListAdapter(Context context, Handler handler, boolean selectMode) {
		mInflater = LayoutInflater.from(context);
		mHandler = handler;
		mSelectMode = selectMode;
	}

	public void setItems(List<KcContactItem> items) {
		mItems = new ArrayList<KcContactItem>(items);
		notifyDataSetChanged();
	}

	/** Checks every contact, or none. */
	public void allSelect(boolean select) {
		mSelected.clear();
		if (select) {
			mSelected.addAll(KcCoreService.CONTACTLIST);
		}
		notifyDataSetChanged();
	}

	/** The contact id of an item: allContactsId runs beside allContactsPhone. */
	public static String contactId(KcContactItem item) {
		int i = KcCoreService.allContactsPhone.indexOf(item.mContactPhoneNumber);
		return i >= 0 && i < KcCoreService.allContactsId.size() ? KcCoreService.allContactsId.get(i) : null;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		KcViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kc_contact_list_item, null);
			holder = new KcViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.contact_nameview);
			holder.content = (TextView) convertView.findViewById(R.id.contact_namepyview);
			holder.phoneText = (TextView) convertView.findViewById(R.id.contact_num_view);
			holder.infotext = (TextView) convertView.findViewById(R.id.contact_local_view);
			holder.layt = (LinearLayout) convertView.findViewById(R.id.select_item_layout);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.select_item_yes);
			convertView.setTag(holder);
		} else {
			holder = (KcViewHolder) convertView.getTag();
		}
		final KcContactItem item = mItems.get(position);
		holder.title.setText(item.mContactName);
		holder.content.setText(item.mContactPY);
		holder.phoneText.setText(item.mContactPhoneNumber);
		holder.infotext.setText(item.mContactBelongTo);
		holder.layt.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
		holder.mCheckBox.setChecked(mSelected.contains(item));
		if (mSelectMode) {
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					boolean check = !mSelected.contains(item);
					if (check) {
						mSelected.add(item);
					} else {
						mSelected.remove(item);
					}
					((KcViewHolder) v.getTag()).mCheckBox.setChecked(check);
					Message msg = mHandler.obtainMessage(check ? KcContactsSelectActivity.MSG_ID_DELETE_CONTACT
							: KcContactsSelectActivity.MSG_ID_INVITE_CONTACT);
					Bundle data = new Bundle();
					data.putString("_id", contactId(item));
					data.putString("phone", item.mContactPhoneNumber);
					msg.setData(data);
					msg.sendToTarget();
				}
			});
		}
		return convertView;
	}
}
