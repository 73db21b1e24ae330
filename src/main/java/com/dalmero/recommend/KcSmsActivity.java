/*
 * Lets the user send an invitation SMS to one or more phone numbers and then reports the numbers
 * that were sent to the server. Recipients sit in one field separated by ";", and the contacts
 * picker adds to them through the shared KcCoreService.smscontactphone list. On send, each valid
 * number gets every part of the divided message. The receiver counts the RESULT_OK broadcasts
 * until they cover every number times every part. It then calls SendSmsConfigInfo and resets
 * lastPhone, resultok and the recipient field. Because of this, the receiver has to stay
 * registered from onCreate until onDestroy.
 */
package com.dalmero.recommend;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalmero.DfineAction;
import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.dalmero.ui.KcDialogActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcRc4;
import com.quadalor.base.KcUserConfig;
import com.quadalor.msg.KcLocalPush;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 短信邀请
 */
public class KcSmsActivity extends KcBaseActivity{

    /**
     * et1 holds the recipients separated by ";", and et2 holds the message body.
     */
    private EditText et1, et2;
    protected Context mContext = this;
    /**
     * Numbers that passed both phone checks in the current send; the receiver and
     * SendSmsConfigInfo read them after the click handler fills them.
     */
    private List<String> lastPhone = new ArrayList<String>();
    /**
     * Must be the same action for the PendingIntent and the IntentFilter, or send results never
     * reach smsBroadcastReceiver.
     */
    private String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    /**
     * Count of RESULT_OK broadcasts for the current send; it is reset at the start of each send
     * and after completion.
     */
    private int resultok = 0;
    /**
     * Number of parts the current message was divided into, which the receiver needs to know how
     * many confirmations to expect.
     */
    private int smsParts = 1;

    /**
     * Request code that onActivityResult matches to recognise the contact picker result.
     */
    private static final int PICK_CONTACT_SUBACTIVITY = 2;
    private String smscontact;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_sendsms);
        Button vu = (Button) findViewById(R.id.view_user);
        et1 = (EditText) findViewById(R.id.sent_to_num);
        et2 = (EditText) findViewById(R.id.content_sms);
        smscontact = getIntent().getStringExtra("smscontact");
        et1.setText(smscontact);
        // Registered before any send can happen; onDestroy unregisters it.
        registerReceiver(smsBroadcastReceiver, new IntentFilter(SENT_SMS_ACTION));
        String mRecommendInfo="";
        // The body comes from the stored "friend_invite" text when it is non-empty. Otherwise it
        // is the base invite text, with "/a" plus the user id appended when an id is stored. For
        // example, id 123 gives InviteFriendInfo + "/a123".
        if(KcUserConfig.getDataString(mContext,"friend_invite")!=null&&!"".equals(KcUserConfig.getDataString(mContext,"friend_invite"))){
            mRecommendInfo = KcUserConfig.getDataString(mContext,"friend_invite");
        }else{
            String InviteFriendInfo = DfineAction.InviteFriendInfo;
            if(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC")!=null&&!"".equals(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"))){
                StringBuilder sb = new StringBuilder(InviteFriendInfo);
                sb.append("/a").append(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
                mRecommendInfo = new String(sb);
            }else{
                mRecommendInfo = DfineAction.InviteFriendInfo;
            }
        }
        et2.setText(mRecommendInfo);
        vu.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rebuilds the shared list from the field's current entries before picking, so the
                // picked number is added after the typed ones; entries failing checkPhone are
                // dropped.
                KcCoreService.smscontactphone.clear();
                String smsphonestext= et1.getText().toString();
                String[] firstStr = smsphonestext.split(";");
                for(int h=0;h<firstStr.length;h++){
                    if(KcCoreService.checkPhone(firstStr[h])){
                        KcCoreService.smscontactphone.add(firstStr[h]);
                    }
                }
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT_SUBACTIVITY);
            }
        });
        Button bv = (Button) findViewById(R.id.sent);
        OnClickListener sms = new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String num = et1.getText().toString();
                String content = et2.getText().toString();

                // A blank recipient field or a blank body shows the failure toast and sends
                // nothing.
                if(num != null && !"".equals(num) && content != null && !"".equals(content)){
                    String[] smsphonesString = num.split(";");

                    lastPhone.clear();
                    resultok = 0;
                    for (int h = 0; h < smsphonesString.length; h++) {
                        // Entries are kept only if both checkPhone and isPhoneNumber accept them;
                        // the rest are skipped without notice.
                        if(KcCoreService.checkPhone(smsphonesString[h]) && KcCoreService.isPhoneNumber(smsphonesString[h])){
                            lastPhone.add(smsphonesString[h]);
                        }
                    }
                    Intent sentIntent = new Intent(SENT_SMS_ACTION);
                    // One PendingIntent is shared by every part and recipient, so each sent part
                    // fires its own SENT_SMS_ACTION broadcast.
                    PendingIntent sentPI = PendingIntent.getBroadcast(
                            mContext, 0, sentIntent, 0);
                    SmsManager manage = SmsManager.getDefault();
                    List<String> contents = manage
                            .divideMessage(content);
                    // For example, with 3 valid numbers and a body divided into 2 parts, 6 sends
                    // are made and 6 RESULT_OK broadcasts complete the send.
                    smsParts = contents.size();
                    loadProgressDialog("短信发送中,请稍后...");
                    for (int i = 0; i < lastPhone.size(); i++) {
                        String num1 = lastPhone.get(i);
                        for (String sms : contents)
                        {
                            manage.sendTextMessage(num1, null, sms, sentPI,
                                    null);
                        }
                        CustomLog.i("123", "" + num1);
                    }
                }else{
                    Toast.makeText(KcSmsActivity.this, R.string.failure_sms, Toast.LENGTH_LONG).show();
                }

            }
        };
        bv.setOnClickListener(sms);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_CONTACT_SUBACTIVITY:
                try {
                    // A null data intent makes this throw, and the outer catch only prints the
                    // trace.
                    Uri uriRet = data.getData();
                    if (uriRet != null) {
                        try {
                            // Reads the picked contact's _ID from the first row so its phone rows
                            // can be looked up.
                            Cursor c = managedQuery(uriRet, null, null, null, null);
                            c.moveToFirst();
                            int typePhone, resType;
                            String numPhone;
                            int idContact = c.getInt(c.getColumnIndex(ContactsContract.Contacts._ID));
                            // 创建内容解析者

                            Cursor phones = getContentResolver().query(Phone.CONTENT_URI,
                                    null,
                                    Phone.CONTACT_ID + "=" + idContact,
                                    null,
                                    null);
                            StringBuffer sb = new StringBuffer();
                            // Only the first phone row of the contact is used, even if it has
                            // several numbers.
                            if (phones.getCount() > 0) {
                                // 游标移到第一位
                                phones.moveToFirst();
                                typePhone = phones
                                        .getInt(phones.getColumnIndex(Phone.TYPE));
                                numPhone = phones.getString(phones
                                        .getColumnIndex(Phone.NUMBER));
                                resType = Phone.getTypeLabelResource(typePhone);
                                sb.append(getString(resType) + ":" + numPhone + "\n");
                                // Spaces are stripped before the number joins the shared list. The
                                // field is then rewritten from every list entry that passes
                                // checkPhone, each followed by ";". For example, typed "111" plus
                                // a picked "2 22" gives "111;222;", if both pass.
                                String phonenums = numPhone.replace(" ", "");
                                KcCoreService.smscontactphone.add(phonenums);
                                StringBuilder smsphone =new StringBuilder();
                                for (int k = 0; k < KcCoreService.smscontactphone.size(); k++) {
                                    if(KcCoreService.checkPhone(KcCoreService.smscontactphone.get(k))){
                                        smsphone.append(KcCoreService.smscontactphone.get(k)+";");
                                    }
                                }
                                String smsPhonesString = smsphone.toString();

                                et1.setText(smsPhonesString);

                            } else {
                                sb.append("找不到号码");
                            }

                        }catch(Exception e){
                            // Any failure while reading the contact puts the exception text into
                            // the recipient field instead.
                            et1.setText(e.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        // The superclass is called for every request code, not only the picker's.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver smsBroadcastReceiver  = new BroadcastReceiver(){
        @Override
        public void onReceive(Context _context, Intent _intent) {
            // The result code is the one the platform set for the part that this broadcast
            // reports.
            switch (getResultCode()) {


                case Activity.RESULT_OK:
                    CustomLog.i("123", "adssdf");
                    resultok++;
                    // The send counts as complete only when the confirmations equal recipients
                    // times parts. It then reports to the server and shows the count. The shared
                    // state and field are reset so the next send starts from zero.
                    if(resultok==lastPhone.size()*smsParts){
                        dismissProgressDialog();
                        SendSmsConfigInfo(mContext);
                        Intent di = new Intent(mContext, KcDialogActivity.class);
                        di.putExtra("messagetitle", "温馨提示");
                        di.putExtra("messagebody", "您已给"+lastPhone.size()+"个好友发送了邀请短信，对方注册成功后，将马上给您赠送话费！");
                        startActivity(di);
                        resultok = 0;
                        KcCoreService.smscontactphone.clear();
                        lastPhone.clear();
                        et1.setText("");
                        CustomLog.i("123", "进来");
                    }
                    break;
                // These errors close the progress dialog and ask the user to resend; resultok
                // keeps its value until the next send resets it.
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    dismissProgressDialog();
                    showMessageDialog("温馨提示", "邀请短信发送失败，请重新发送！", true);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    dismissProgressDialog();
                    showMessageDialog("温馨提示", "邀请短信发送失败，请重新发送！", true);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    dismissProgressDialog();
                    showMessageDialog("温馨提示", "邀请短信发送失败，请重新发送！", true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 将发送短信成功后的结果给服务端
     *
     * @param context
     */
    private void SendSmsConfigInfo(Context context){
        // Builds a bracketed list of quoted numbers. For example, "111" and "222" give
        // ["111","222"], with the trailing comma trimmed from PhonesString on each loop pass.
        String PhonesString = null;
        String key="RC4_KEY_PLACEHOLDER";
        StringBuilder sendphone = new StringBuilder();
        for (int i = 0; i < lastPhone.size(); i++) {
            String phone = "\"" + lastPhone.get(i)+ "\"";
            sendphone.append(phone+",");
            PhonesString = sendphone.toString();
            try{
                if (PhonesString.endsWith(",")) {
                    int lastn = PhonesString.lastIndexOf(",");
                    PhonesString = PhonesString.substring(0, lastn);
                }
            }catch(Exception e){}
        }
        String RC4phonelist  = "["+PhonesString+"]";
        // The list is RC4-encrypted with key, and crc is the MD5 of the ciphertext followed by the
        // same key.
        String RC4PhonesString = KcRc4.encry_RC4_string(RC4phonelist, key);
        String crc = KcMd5.md5(RC4PhonesString+key);
        // The biz fields carry the encrypted list, the crc, stored version, brand and user id, and
        // getBizInfo turns them into one string.
        Hashtable<String, String> bizparams = new Hashtable<String, String>();
        String sn = KcCoreService.generateSID(context);
        bizparams.put("phonelist", RC4PhonesString);
        bizparams.put("v", KcUserConfig.getDataString(context, "DfineV"));
        bizparams.put("pv", KcUserConfig.getDataString(context, "DfinePv"));
        bizparams.put("brandid", KcUserConfig.getDataString(context, "DfineBrandid"));
        bizparams.put("uid", KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
        bizparams.put("crc",crc);
        String bizStr = KcCoreService.getBizInfo(bizparams);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("ver", "1.0");
        params.put("bid", "giftapp");
        params.put("fid", "sms_award");
        params.put("pid", sn);
        params.put("biz", bizStr);
        // The signature is the MD5 of ver, bid, fid, pid and biz joined in this order plus a fixed
        // suffix; these literals must match the values put into params above.
        String signStr = "1.0"+"giftapp"+"sms_award"+sn+bizStr+"SIGN_SALT_PLACEHOLDER";
        String signMd5 = KcMd5.md5(signStr);
        params.put("sign", signMd5);
        // The report is sent, and then the local push alarm is restarted.
        KcCoreService.sendsmsConfigInfo(params, context);
        KcLocalPush.getInstance().restartT2_1OrT3_1Alarm(mContext);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(smsBroadcastReceiver);
        super.onDestroy();
    }
}
