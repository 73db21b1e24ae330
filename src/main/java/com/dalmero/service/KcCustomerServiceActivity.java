/*
 * Shows the customer service number and offers two ways to call it: the phone's own dialer, or the
 * app's calling screen. The number comes from the stored "service_phone" value, or from a string
 * resource when that value is missing or shorter than three characters, and is handed to each
 * listener through its constructor. Tapping the button opens a yes/no dialog whose buttons are
 * OkBtnListener and CancelBtnListener.
 */
package com.dalmero.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmero.KcBaseActivity;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;

/**
 * 
 * 			服务热线
 * 
 */
public class KcCustomerServiceActivity extends KcBaseActivity
{

	private TextView customertextView;
	private Button CustomerPhoneButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_customer_service);

		// 初始化标题栏
		initTitleNavBar();

		mTitleTextView.setText("客服热线");
		showLeftNavaBtn();

		customertextView = (TextView) findViewById(R.id.customertext);
		String callNumber = KcUserConfig.getDataString(mContext, "service_phone");
		// For example, a stored value of "12" is replaced by the resource number.
		if(callNumber == null ||callNumber.length()<3)
		{
			callNumber = getResources().getString(R.string.ap_kf_mobile);
		}
		customertextView.setText("客服热线：" + callNumber);

		CustomerPhoneButton = (Button) findViewById(R.id.customerbutton);
		CustomerPhoneButton.setText("马上拨打");
		// The number is fixed when the screen is created, so a later change to "service_phone" is
		// not seen until the screen opens again.
		CustomerPhoneButton.setOnClickListener(new CustomerListener(callNumber));

		// 添加到Activity管理列表
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * 普通电话点击事件
	 */
	private class CancelBtnListener implements DialogInterface.OnClickListener
	{
		private String callNumber = "";

		public CancelBtnListener(String callNumber)
		{
			this.callNumber = callNumber;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The negative button opens the dialer with the number filled in; ACTION_DIAL does not
			// place the call by itself.
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNumber));
			startActivity(dial);
		}
	}

	private class CustomerListener implements View.OnClickListener
	{
		private String callNumber = "";

		public CustomerListener(String callNumber)
		{
			this.callNumber = callNumber;
		}

		@Override
		public void onClick(View v)
		{
			showYesNoDialog("提示", "您可以选择易聊网络电话或本地手机拨打客服热线", "易聊拨打", "手机拨打", new OkBtnListener(callNumber), new CancelBtnListener(
					callNumber));
		}
	}

	private class OkBtnListener implements DialogInterface.OnClickListener
	{
		private String callNumber = "";

		public OkBtnListener(String callNumber)
		{
			this.callNumber = callNumber;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Closes this screen and opens the screen chosen by "000", then passes the number to
			// it by broadcast.
			finish();
			KcUtil.showActivity("000", true, mContext);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Delays the broadcast by 500 ms on a background thread after that screen
						// is requested; if the sleep is interrupted, the broadcast is still sent.
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.putExtra("callNumber", callNumber);
					// The number travels as the "callNumber" extra on this action, for whichever
					// receiver handles it.
					intent.setAction("com.sangcall.action.setcallphone");
					sendBroadcast(intent);
				}
			}).start();
		}

	}
}
