package com.dalmero.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;

/**
 * 默认拨打方式: picks how the call button dials (pref userDialValue: 0 call-back, the default, 1
 * direct, 2 chosen by the network).
 */
public class KcDefCallActivity extends KcBaseActivity {
	private ListView mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_def_call);
		initTitleNavBar();
		mTitleTextView.setText("默认拨打方式");
		showLeftNavaBtn();

		mList = (ListView) findViewById(R.id.def_call_setting);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, new String[] {
				getString(R.string.dial_setting_defaultType) + "\n" + getString(R.string.dial_setting_defaultType_info),
				getString(R.string.dial_setting_directType) + "\n" + getString(R.string.dial_setting_directType_info),
				getString(R.string.dial_setting_intelligenceType) + "\n" + getString(R.string.dial_setting_intelligenceType_info) }));
		mList.setItemChecked(KcUserConfig.getDataInt(mContext, KcUserConfig.JKey_USERDIALVALUE), true);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KcUserConfig.setData(mContext, KcUserConfig.JKey_USERDIALVALUE, position);
				mToast.show(getString(R.string.def_call_prompt_str), Toast.LENGTH_SHORT);
			}
		});
		KcApplication.getInstance().addActivity(this);
	}
}
