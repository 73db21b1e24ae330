package com.dalmero.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.DfineAction;
import com.dalmero.KcBaseActivity;
import com.dalmero.KcHtmlActivity;
import com.dalmero.KcTestAccessPoint;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 选择支付方式: the pay types of the server's config (RechargePayTypesInfo, else the fixed list) for the
 * package chosen on the recharge tab. A recharge card (pay types in DfineAction.rechargePaytpye) is
 * entered here and sent as an order; its result comes later with the system message's order_list
 * (KC2011). The UnionPay card is paid on the online page (KcHtmlActivity "银联卡支付"), whose
 * "确定充值" sends com.dalmero.dh.upmop back here to place the order.
 */
public class KcRechargePayTypes extends KcBaseActivity {
	private static final String ACTION_RECHARGE = "com.kc.logic.recharge";
	private static final int MSG_RESULT = 1;
	private String brandid, goodsid, price, mPakDesc, mPromotion;
	private final ArrayList<String[]> payTypes = new ArrayList<String[]>();// {paytype, name, desc}
	private String[] mPayType;
	private EditText mSerialField, mPwdField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		brandid = intent.getStringExtra("brandid");
		goodsid = intent.getStringExtra("goodsid");
		price = intent.getStringExtra("price");
		mPakDesc = intent.getStringExtra("mPakDesc");
		mPromotion = intent.getStringExtra("mPromotion");
		showPayTypes();
		registerReceiver(upmopReceiver, new IntentFilter(DfineAction.ACTION_UPMOP));
		KcApplication.getInstance().addActivity(this);
	}

	private String yuan() {
		try {
			return Integer.parseInt(price) / 100 + "元";
		} catch (NumberFormatException e) {
			return "";
		}
	}

	private void showPayTypes() {
		setContentView(R.layout.kc_charge_paytypes);
		initTitleNavBar();
		mTitleTextView.setText("选择支付方式");
		showLeftNavaBtn();
		((TextView) findViewById(R.id.showpackinfo)).setText("您选择的套餐：" + mPakDesc + "（" + yuan() + "）");
		TextView chargeInfo = (TextView) findViewById(R.id.charge_info);
		chargeInfo.setText(mPromotion);
		chargeInfo.setVisibility(mPromotion == null || mPromotion.length() == 0 ? View.GONE : View.VISIBLE);

		payTypes.clear();
		try {
			JSONArray array = new JSONArray(KcUserConfig.getDataString(mContext, KcUserConfig.JKey_PayTypes));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				payTypes.add(new String[] { obj.getString("paytype"), obj.getString("name"), KcJsonTool.GetStringFromJSON(obj, "desc") });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (payTypes.size() == 0) {
			payTypes.add(new String[] { "8", "移动充值卡", "中国移动全国通用充值卡" });
			payTypes.add(new String[] { "10", "联通充值卡", "中国联通全国通用一卡充" });
			payTypes.add(new String[] { "12", "电信充值卡", "中国电信全国通用充值卡" });
			payTypes.add(new String[] { "upomp", "银联卡支付", "无需开通网银，储蓄卡、信用卡均可" });
		}
		ListView list = (ListView) findViewById(R.id.listview);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return payTypes.size();
			}

			public Object getItem(int position) {
				return payTypes.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.kc_charge_item, parent, false);
				}
				String[] type = payTypes.get(position);
				((TextView) convertView.findViewById(R.id.charge_package_name)).setText(type[2].length() > 0 ? type[1] + "\n" + type[2] : type[1]);
				((ImageView) convertView.findViewById(R.id.charge_paytypes_img)).setImageResource(icon(type[0]));
				return convertView;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPayType = payTypes.get(position);
				if (isCard(mPayType[0])) {
					showCardForm();
				} else {
					Intent intent = new Intent(mContext, KcHtmlActivity.class);
					intent.putExtra("title", "银联卡支付");
					intent.putExtra("url", KcUserConfig.getDataString(mContext, "UpompWebsite"));
					intent.putExtra("flag", "false");
					intent.putExtra("uidflag", "true");
					intent.putExtra("mPakDesc", mPakDesc + "（" + yuan() + "）");
					startActivity(intent);
				}
			}
		});
	}

	private static boolean isCard(String payType) {
		for (int type : DfineAction.rechargePaytpye) {
			if (String.valueOf(type).equals(payType)) {
				return true;
			}
		}
		return false;
	}

	private static int icon(String payType) {
		if ("8".equals(payType)) {
			return R.drawable.china_mobile;
		} else if ("10".equals(payType)) {
			return R.drawable.china_unicom;
		} else if ("12".equals(payType)) {
			return R.drawable.china_telecom;
		}
		return R.drawable.china_unionpay;
	}

	/** The recharge-card form (layout kc_charge): card number and password. */
	private void showCardForm() {
		setContentView(R.layout.kc_charge);
		initTitleNavBar();
		mTitleTextView.setText(mPayType[1]);
		showLeftNavaBtn();
		((TextView) findViewById(R.id.Reminder)).setText("充值套餐：" + mPakDesc + "（" + yuan() + "）\n请使用面值不小于" + yuan() + "的" + mPayType[1]);
		mSerialField = (EditText) findViewById(R.id.InputSerialField);
		mPwdField = (EditText) findViewById(R.id.InputPwdField);
		((Button) findViewById(R.id.DoChargeButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String card = mSerialField.getText().toString().trim();
				String pwd = mPwdField.getText().toString().trim();
				if (card.length() == 0 || pwd.length() == 0) {
					mToast.show("请输入充值卡卡号和密码", Toast.LENGTH_SHORT);
					return;
				}
				recharge(card, pwd);
			}
		});
	}

	@Override
	protected void HandleLeftNavBtn() {
		if (mSerialField != null) {
			mSerialField = null;
			showPayTypes();
		} else {
			finish();
		}
	}

	/** The UnionPay page was confirmed: place the order. */
	private BroadcastReceiver upmopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			recharge("", "");
		}
	};

	private void recharge(String card, String cardPwd) {
		loadProgressDialog("正在提交订单，请稍候...");
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter(ACTION_RECHARGE));
		String uid = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		String pwd = KcMd5.md5(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC"));
		Hashtable<String, String> biz = new Hashtable<String, String>();
		biz.put("uid", uid);
		biz.put("pwd", pwd);
		biz.put("brandid", brandid);
		biz.put("goodsid", goodsid);
		biz.put("price", price);
		biz.put("paytype", mPayType[0]);
		biz.put("cardno", card);
		biz.put("cardpwd", cardPwd);
		biz.put("sign", KcMd5.md5(uid + pwd + "SIGN_SALT_PLACEHOLDER"));
		KcCoreService.sendRequest("recharge", "pay", biz, ACTION_RECHARGE, mContext);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		Message msg = mBaseHandler.obtainMessage(MSG_RESULT);
		Bundle data = new Bundle();
		try {
			JSONObject reply = new JSONObject(intent.getStringExtra("msg"));
			String result = reply.getString("result");
			if ("-99".equals(result)) {
				dismissProgressDialog();
				if (!KcTestAccessPoint.isCurrentNetworkAvailable(mContext)) {
					return;
				}
			}
			if ("0".equals(result) && isCard(mPayType[0])) {
				addOrder(reply.getString("orderid"), mSerialField.getText().toString().trim(), mPwdField.getText().toString().trim());
				data.putBoolean("order", true);
			}
			data.putString("reason", reply.getString("reason"));
		} catch (Exception e) {
			e.printStackTrace();
			data.putString("reason", "充值失败，请稍后再试！");
		}
		msg.setData(data);
		mBaseHandler.sendMessage(msg);
	}

	/** Keeps the card order for the system message's order_list, which reports its result. */
	private void addOrder(String orderId, String card, String cardPwd) {
		String[][] orders = { { "ORDERID", orderId }, { "ORDERCARD", card }, { "ORDERPWD", cardPwd } };
		for (String[] order : orders) {
			String old = KcUserConfig.getDataString(mContext, order[0]);
			KcUserConfig.setData(mContext, order[0], old.length() > 0 ? old + "|" + order[1] : order[1]);
		}
		KcUserConfig.showOrderNum = 1;
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		if (msg.what != MSG_RESULT) {
			return;
		}
		dismissProgressDialog();
		final boolean order = msg.getData().getBoolean("order");
		showMessageDialog(R.string.lb_alter, msg.getData().getString("reason"), 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (order) {
					finish();
					KcUtil.showActivity("200", true, mContext);
				}
			}
		}, mContext, "确定");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(upmopReceiver);
	}
}
