package com.dalmero.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmero.DfineAction;
import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcNoticeItem;

/**
 * 系统消息: the messages of KcCoreService.noticeViewList. Opening one shows its text and marks it read,
 * which the More tab's badge counts (com.dalmero.dh.updatenoticenum).
 */
public class KcNoticeMsgActivity extends KcBaseActivity {
	private NoticeAdapter mAdapter;
	private TextView mEmptyView;
	private int mOpened = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_message_list);
		initTitleNavBar();
		mTitleTextView.setText(R.string.head_ShowMsgList);
		showLeftNavaBtn();

		ListView listView = (ListView) findViewById(R.id.message_listView);
		mEmptyView = (TextView) findViewById(R.id.empty);
		listView.setEmptyView(mEmptyView);
		mAdapter = new NoticeAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mOpened = mOpened == position ? -1 : position;
				KcNoticeItem item = KcCoreService.noticeViewList.get(position);
				if ("0".equals(item.messagetype)) {
					item.messagetype = "1";
					sendBroadcast(new Intent(DfineAction.ACTION_UPDATENOTICENUM));
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		registerReceiver(updateNoticeNum, new IntentFilter(DfineAction.ACTION_UPDATENOTICENUM));
		KcApplication.getInstance().addActivity(this);
	}

	private BroadcastReceiver updateNoticeNum = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateNoticeNum);
	}

	private class NoticeAdapter extends BaseAdapter {
		public int getCount() {
			return KcCoreService.noticeViewList.size();
		}

		public Object getItem(int position) {
			return KcCoreService.noticeViewList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.kc_message_item, parent, false);
			}
			KcNoticeItem item = KcCoreService.noticeViewList.get(position);
			((TextView) convertView.findViewById(R.id.message_title_textview)).setText(item.messagetitle + "  " + item.messagetime);
			TextView content = (TextView) convertView.findViewById(R.id.message_content);
			content.setText(item.messagebody);
			content.setVisibility(position == mOpened ? View.VISIBLE : View.GONE);
			((ImageView) convertView.findViewById(R.id.message_img_left)).setImageResource(
					"0".equals(item.messagetype) ? R.drawable.notice_img : R.drawable.set_notice_img);
			((ImageView) convertView.findViewById(R.id.message_img_right)).setImageResource(
					position == mOpened ? R.drawable.up_img : R.drawable.down_img);
			return convertView;
		}
	}
}
