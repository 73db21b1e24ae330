/*
 * Shows the recharge center screen: a list of recharge packages read from a locally cached JSON
 * string, or five built-in packages when that cache yields none, plus a promotion line and a
 * dismissible tips banner. onCreate must load the package data before init builds the list from
 * it, and must look up the banner views before initRechargeTipsLayout wires them. Only the first
 * five packages are listed until the expand button swaps the adapter to the full list. Tapping a
 * package opens the pay-type screen once network and login checks pass. A broadcast refreshes the
 * promotion text, and handler messages animate the speaker icon and auto-hide the banner.
 */
package com.dalmero.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.CustomDialog;
import com.dalmero.DfineAction;
import com.dalmero.KcBaseActivity;
import com.dalmero.KcUtil;
import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.dh.R;
import com.dalmero.service.KcSearchBalanceActivity;
import com.quadalor.base.ChargePackageItem;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class KcRechargeMain extends KcBaseActivity {

	private Context mContext = this;
	private ListView mChargePackageListview = null;
	private RechargeAdapter adapter = null;
	/**
	 * Collapsed view: at most the first five entries of rcpDataAll, in the same order.
	 */
	private ArrayList<ChargePackageItem> rcpData = null;
	/**
	 * Every package after sorting; the adapter shows this list when expanded.
	 */
	private ArrayList<ChargePackageItem> rcpDataAll = null;
	private ImageButton mChargePackageDown;// 充值套餐展开按钮

	private LinearLayout mUserLeadlLayout;
	private ImageView mUserleadlImg;
	private TextView ChargetipsContentTv;
	private LinearLayout mUserleadl_id;
	/**
	 * True while the list is collapsed; it is flipped by mChargePackageDownListener.
	 */
	private boolean isDown = true;
	private TextView mChargeInfoText;
	private TextView mChargeInformation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.kc_charge_main);
		initTitleNavBar();// 初始化Title
		showRightNavaBtn();
		mRightIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.title_setting_querymoney));
		mTitleTextView.setText("充值中心");

		// 接收广播更新
		IntentFilter fileFilter = new IntentFilter();
		fileFilter.addAction("com.dalmero.dh.payinfoupdate");// 充值信息更新
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(payinfoupdate, fileFilter);

		// Must run before init(), which reads rcpDataAll.
		initRegInfoData();
		init();
		mUserleadl_id = (android.widget.LinearLayout) findViewById(R.id.userleadl_id);
		mUserLeadlLayout = (android.widget.LinearLayout) findViewById(R.id.userleadllayout);
		ChargetipsContentTv = (TextView) findViewById(R.id.ChargetipsContent);

		initRechargeTipsLayout(); // 初始化充值温馨提示Layout

		KcApplication.getInstance().addActivity(this);// 加入Activity队列统一管理
	}

	/**
	 * 初始化充值温馨提示Layout
	 */
	private void initRechargeTipsLayout() {

		mUserleadl_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserLeadlLayout.getVisibility() == View.VISIBLE) {
					mUserLeadlLayout.setVisibility(View.GONE);
					KcUserConfig.setData(mContext, "recharge_tip", true);
				} else {
					mUserLeadlLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		mUserLeadlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mUserLeadlLayout.setVisibility(View.GONE);
				KcUserConfig.setData(mContext, "recharge_tip", true);
			}
		});

		// 充值温馨提示
		String tipsStr = KcUserConfig.getDataString(mContext, "jkey_rechargetips");
		// A stored tip of zero or one character counts as absent and hides both banner views.
		if (tipsStr != null && tipsStr.length() > 1) {
			ChargetipsContentTv.setText(tipsStr);
			mUserleadl_id.setVisibility(View.VISIBLE);
			// The flag is only set when the user closes the banner by a click, so a user-closed
			// banner stays closed on later visits, while the timed close below does not persist.
			if (KcUserConfig.getDataBoolean(mContext, "recharge_tip", false)) {
				mUserLeadlLayout.setVisibility(View.GONE);
			} else {
				mUserLeadlLayout.setVisibility(View.VISIBLE);
			}
			// Message 103 is the int value of the char constant MSG_CloseTips ('g'), so the tips
			// body hides after five seconds.
			mBaseHandler.sendEmptyMessageDelayed(103, 5000);
		} else {
			mUserleadl_id.setVisibility(View.GONE);
			mUserLeadlLayout.setVisibility(View.GONE);
		}

		mUserleadlImg = (ImageView) findViewById(R.id.userleadl_img);
		// 101 equals MSG_Speaker_2 ('e'); this starts the endless three-frame speaker animation,
		// whether or not the banner is shown.
		mBaseHandler.sendEmptyMessageDelayed(101, 500);

	}
	//右键---搜索余额
	@Override
	protected void HandleRightNavBtn() {
		// Network availability is checked first, so a user offline sees the toast and isLogin is
		// never called.
		if(KcNetWorkTools.isNetworkAvailable(mContext)){//判断是否  网络可用
			if(isLogin(R.string.seach_balance_login_prompt)){//判断是否登录
				Intent  intent = new Intent (mContext,KcSearchBalanceActivity.class);
				startActivity(intent);
			}
		}else{
			mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
		}
	}
	// 读取本地缓存充值货物数据
	private void initRegInfoData() {
		String regInfo = KcUserConfig.getDataString(mContext,
				"RechargeNewGoodsInfo");
		try {
			// Allocated before parsing, so if getInt or getString throws partway, entries parsed
			// earlier are kept and the list is never null.
			rcpDataAll = new ArrayList<ChargePackageItem>();

			JSONArray jsonArray = new JSONArray(regInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jobj = (JSONObject) jsonArray.get(i);
				// 解析单个充值货物
				ChargePackageItem tempData = new ChargePackageItem(
						jobj.getInt("sort_id"), jobj.getString("bid"),
						jobj.getString("goods_id"),
						jobj.getString("recommend_flag"),
						jobj.getString("name"), jobj.getString("des"),
						jobj.getString("price"), jobj.getString("buy_limit"),
						jobj.getString("goods_type"),
						jobj.getString("total_flag"));
				// 保存充值货物到集合中
				rcpDataAll.add(tempData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only an empty result falls back to defaults; a partly parsed list is kept as is.
		if (rcpDataAll == null || rcpDataAll.size() == 0) {
			// 对各个价格的充值包初始化
			String[][] arr = {
					{ "efl", "501", "n", "充30元话费", "", "3000", "0", "money", "y" },
					{ "efl", "502", "n", "充50元话费", "", "5000", "0", "money", "y" },
					{ "efl", "503", "n", "充100元话费", "", "10000", "0", "money", "y" },
					{ "efl", "506", "n", "充300元话费", "", "30000", "0", "money", "y" },
					{ "efl", "507", "n", "充500元话费", "", "50000", "0", "money", "y" } };
			for (int i = 0; i < arr.length; i++) {
				// Default entries get sort_id 0 and are left in array order without sorting.
				rcpDataAll.add(new ChargePackageItem(0, arr[i][0], arr[i][1],
						arr[i][2], arr[i][3], arr[i][4], arr[i][5], arr[i][6],
						arr[i][7], arr[i][8]));
			}
		} else {
			Collections.sort(rcpDataAll, new Comparator<ChargePackageItem>() {
				@Override
				public int compare(ChargePackageItem date1,
						ChargePackageItem date2) {
					// Higher sort_id comes first; for ids 3 and 7 this returns 7 - 3 = 4 when
					// comparing (3, 7), so 7 sorts ahead.
					return date2.getSort_id() - date1.getSort_id(); // 按sort_id降序排列
				}
			});
		}
		
	}

	private void init() {
		rcpData = new ArrayList<ChargePackageItem>();
		mChargePackageDown = (ImageButton) findViewById(R.id.up_down);// 展开充值套餐按钮
		for (int i = 0; i < rcpDataAll.size(); i++) {
			// For eight packages, indices 0 to 4 fill rcpData and each of indices 5 to 7 shows the
			// expand button; with five or fewer the button keeps its layout visibility and has no
			// listener.
			if (i < 5) {
				rcpData.add(rcpDataAll.get(i));
			} else {
				isDown = true;
				mChargePackageDown.setImageDrawable(getResources().getDrawable(
						R.drawable.down_img));
				mChargePackageDown.setVisibility(View.VISIBLE);
				mChargePackageDown
						.setOnClickListener(new mChargePackageDownListener());
			}
		}

		mChargePackageListview = (ListView) findViewById(R.id.charge_package_listview);
		adapter = new RechargeAdapter(mContext);
		adapter.setData(rcpData);
		// The full count drives row backgrounds in getView, even while only five rows are shown.
		adapter.setAllCount(rcpDataAll.size());
		mChargePackageListview.setAdapter(adapter);
		mChargePackageListview.setDivider(getResources().getDrawable(
				R.drawable.ic_list_dividing_line));
		// Needed after the adapter is set so the list gets a height that fits its rows; it is
		// repeated after every expand or collapse.
		KcCommStaticFunction.setListViewHeightBasedOnChildren(mChargePackageListview);

		// 充值信息提示
		mChargeInfoText = (TextView) findViewById(R.id.chargeInfoText);
		mChargeInformation = (TextView) findViewById(R.id.chargeInformation);
		mChargeInformation.setText("最新优惠:");
		String payInfo = KcUtil.getPayInfo(mContext);
		KcCommStaticFunction.setTextContent(mChargeInformation, mChargeInfoText,
				payInfo, mContext);
	}

	private class mChargePackageDownListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (isDown) {
				isDown = false;
				mChargePackageDown
						.setImageDrawable(getResources().getDrawable(
								R.drawable.up_img));
				// The adapter only holds a reference, so switching lists is just a reference swap
				// followed by a redraw.
				adapter.setData(rcpDataAll);
				adapter.notifyDataSetChanged();
			} else {
				isDown = true;
				mChargePackageDown.setImageDrawable(getResources().getDrawable(
						R.drawable.down_img));
				adapter.setData(rcpData);
				adapter.notifyDataSetChanged();
			}
			KcCommStaticFunction.setListViewHeightBasedOnChildren(mChargePackageListview); // 动态设置ListView的高度
		}
	}

	private BroadcastReceiver payinfoupdate = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the pay info on each broadcast rather than using the intent's extras.
			String payInfo = KcUtil.getPayInfo(mContext);
			KcCommStaticFunction.setTextContent(mChargeInformation, mChargeInfoText,
					payInfo, mContext);

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payinfoupdate);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back does not just close this screen: it posts the count action and exits through
			// the application, and returning true consumes the key.
			KcUtil.PostCountAction(mContext);
			KcApplication.getInstance().exit();
			isExit = true;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}

	// 当前页面的记录
	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page-visit record with a timestamp in whole seconds.
		Resource.appendJsonAction(1061, System.currentTimeMillis() / 1000); // 当前页面的记录
		CustomLog.i("recharge", Resource.allJsonArrayObject + "");
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private LinearLayout chargePackageLayout;
		private TextView chargePackageName;
		private ImageView charge_paytypes_img;
	}

	private class RechargeAdapter extends BaseAdapter {

		private ArrayList<ChargePackageItem> data = null;
		private LayoutInflater mInflater;
		/**
		 * Total package count, kept separately from data so background choice does not depend on
		 * the collapsed or expanded state.
		 */
		private int allCount = 0;

		public RechargeAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		public void setData(ArrayList<ChargePackageItem> data) {
			this.data = data;
		}

		public int getCount() {
			// An unset list yields an empty ListView rather than an exception.
			return data == null ? 0 : data.size();
		}

		public void setAllCount(int allCount) {
			this.allCount = allCount;
		}

		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.kc_charge_item, null);
				holder.chargePackageLayout = (LinearLayout) convertView.findViewById(R.id.charge_package_layout);// 套餐按钮布局
				holder.chargePackageName = (TextView) convertView.findViewById(R.id.charge_package_name);// 套餐名称
				holder.charge_paytypes_img = (ImageView) convertView.findViewById(R.id.charge_paytypes_img);// 支付方式图标
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 第一项的背景
			if (position == 0) {
				// 当全部item只有一条时
				if (allCount == 1) {
					holder.chargePackageLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.contact_details_number_bg));
				} else {
					// 充值菜单按钮，第一个item设置
					holder.chargePackageLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.kc_bg_top));
				}
				// 少于6条数据时最后一项的背景
			} else if (allCount < 6 && position == allCount - 1) {
				holder.chargePackageLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.kc_bg_under));
				// 充值菜单按钮，中间item布局的设置
			} else {
				holder.chargePackageLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.kc_bg_middle));
			}
			// Final so the click listener below captures this row's item; a new listener is set on
			// every bind because recycled rows show different items.
			final ChargePackageItem item = data.get(position);
			// 根据是否推荐设置名字颜色
			if ("y".equals(item.getRecommend_flag())) {
				holder.chargePackageName.setTextColor(getResources().getColor(
						R.color.chargeTextColor2));
			} else {
				holder.chargePackageName.setTextColor(getResources().getColor(
						R.color.chargeTextColor1));
			}
			holder.chargePackageName.setText(item.getName());// 套餐名称
			// 支付方式图标
			holder.charge_paytypes_img.setVisibility(View.GONE);

			//充值按钮点击事件
			holder.chargePackageLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the tips body without saving the recharge_tip flag, so it reappears on
					// the next visit.
					CloseUserLeadlLayout();// 关闭充值温馨提示
					if (KcNetWorkTools.isNetworkAvailable(mContext)) {
						if(isLogin(R.string.rechange_login)){	//判断是否登录
							// 套餐点击跳转
							Intent intent = new Intent();
							// These extra keys are what the pay-type screen receives for the
							// chosen package.
							intent.putExtra("brandid", item.getBid());
							intent.putExtra("goodsid", item.getGoods_id());
							intent.putExtra("price", item.getPrice());
							intent.putExtra("mPakDesc", item.getName());
							intent.putExtra("mPromotion", item.getDes());
							intent.setClass(mContext,KcRechargePayTypes.class);
							mContext.startActivity(intent);
						}
					} else {
						mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
					}
				}
			});
			return convertView;
		}
	}
	/**
	 * 关闭充值温馨提示布局
	 */
	private void CloseUserLeadlLayout() {
		// Only the tips body is hidden; the header row stays visible so the user can reopen it.
		if (mUserLeadlLayout.getVisibility() == View.VISIBLE) {
			mUserLeadlLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Each speaker frame schedules the next after 500 ms and the third loops back to the
		// first, so the animation runs for as long as messages are delivered.
		switch (msg.what) {
		case MSG_Speaker_1:
			mUserleadlImg.setImageResource(R.drawable.speaker_1);
			mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_2, 500);
			break;
		case MSG_Speaker_2:
			mUserleadlImg.setImageResource(R.drawable.speaker_2);
			mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_3, 500);
			break;
		case MSG_Speaker_3:
			mUserleadlImg.setImageResource(R.drawable.speaker_3);
			mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_1, 500);
			break;
		case MSG_CloseTips:
			mUserLeadlLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Char constants promote to int in the switch: 'd' to 'g' are 100 to 103, which match the raw
	 * numbers passed to sendEmptyMessageDelayed above.
	 */
	private static final char MSG_Speaker_1 = 'd';
	private static final char MSG_Speaker_2 = 'e';
	private static final char MSG_Speaker_3 = 'f';
	private static final char MSG_CloseTips = 'g';

	// 右上角菜单 退出选项
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps the menu at exactly one item, even though this runs each time the
		// menu is about to show.
		menu.clear();
		menu.add(0, 1, 0, "退出").setIcon(R.drawable.menu_exit);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Exit only after confirmation; cancel passes a null listener, so it just dismisses
			// the dialog.
			new CustomDialog.Builder(mContext)
			.setTitle(R.string.exit_alter)
			.setMessage(
					"您确定要退出" + DfineAction.product + "网络电话吗？")
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int arg1) {
							KcUtil.PostCountAction(mContext);
							KcApplication.getInstance().exit();
						}
					})
			.setNegativeButton(R.string.cancel, null)
			.create().show();
			break;

		default:
			break;
		}
		// Runs for every item, including after the dialog is shown, so the base class still sees
		// the selection.
		return super.onOptionsItemSelected(item);
	}
}
