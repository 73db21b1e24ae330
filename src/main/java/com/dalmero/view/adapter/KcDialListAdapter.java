package com.dalmero.view.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalmero.KcUtil;
import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.dh.R;
import com.dalmero.recommend.KcSearchEngine;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.Resource;

import java.util.ArrayList;

/**
 * The contacts that match the digits typed on the dial pad (Resource.CONTACTIONFOLIST), best match
 * first. Unless the best match has exactly the typed number, row 0 is the typed number itself
 * (mIndex -10), which the call button dials. A contact row calls the contact; its shortcut icon
 * puts a call shortcut on the launcher; the typed-number row adds a contact.
 */
public class KcDialListAdapter extends BaseAdapter implements Filterable {
	private final Context mContext;
	private final LayoutInflater mInflater;
	private Filter mFilter;

	public KcDialListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Resource.CONTACTIONFOLIST.size();
	}

	@Override
	public KcContactItem getItem(int position) {
		return (KcContactItem) Resource.CONTACTIONFOLIST.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : mInflater.inflate(R.layout.kc_dia_contact_search, parent, false);
		final KcContactItem item = getItem(position);
		TextView name = (TextView) view.findViewById(R.id.search_name_textview);
		TextView namepy = (TextView) view.findViewById(R.id.search_namepy_textview);
		TextView number = (TextView) view.findViewById(R.id.search_number_textview);
		TextView belongTo = (TextView) view.findViewById(R.id.search_belongingto_textview);
		View shortcut = view.findViewById(R.id.add_contact_shortcut);
		final boolean typed = item.mIndex == -10;
		name.setText(typed ? "新建联系人" : item.mContactName);
		namepy.setText(typed ? "" : item.mIndex == 4 ? highlight(item.mContactPY, item, 2) : highlight(item.mContactFirstUpper, item, 0));
		number.setText(item.mIndex == 5 ? highlight(item.mContactPhoneNumber, item, 3) : item.mContactPhoneNumber);
		belongTo.setText(item.mContactBelongTo);
		shortcut.setVisibility(typed ? View.GONE : View.VISIBLE);
		shortcut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KcUtil.addShortcut(mContext, item.mContactName, item.mContactPhoneNumber, item.mContactBelongTo);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (typed)
					KcUtil.addContact(mContext, item.mContactPhoneNumber);
				else
					KcCommStaticFunction.callNumber(item.mContactName, item.mContactPhoneNumber, item.mContactBelongTo, mContext);
			}
		});
		return view;
	}

	private CharSequence highlight(String text, KcContactItem item, int index) {
		Spanned spanned = KcUtil.formatHtml(text, text, mKeyword, index == 0 ? item.mContactFirstUpperToNumber : text, index);
		return spanned != null ? spanned : text;
	}

	private String mKeyword = "";

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					String keyword = constraint == null ? "" : constraint.toString().replaceAll("[- ]", "");
					ArrayList<KcContactItem> found = new ArrayList<KcContactItem>();
					if (keyword.length() > 0) {
						ArrayList<KcContactItem> all;
						synchronized (KcCoreService.CONTACTLIST) {
							all = new ArrayList<KcContactItem>(KcCoreService.CONTACTLIST);
						}
						found = KcSearchEngine.searchItems(all, keyword);
						if (found.isEmpty() || !keyword.equals(found.get(0).mContactPhoneNumber.replaceAll("[- ]", ""))) {
							KcContactItem typed = new KcContactItem();
							typed.mIndex = -10;
							typed.mContactPhoneNumber = keyword;
							found.add(0, typed);
						}
					}
					FilterResults results = new FilterResults();
					results.values = new Object[] { keyword, found };
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					Object[] values = (Object[]) results.values;
					mKeyword = (String) values[0];
					Resource.CONTACTIONFOLIST.clear();
					Resource.CONTACTIONFOLIST.addAll((ArrayList<KcContactItem>) values[1]);
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}
}
