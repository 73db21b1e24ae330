/*
 * Runs the dial screen. When the number field is empty it shows the call log, and while digits are
 * typed it shows a filtered contact search list. onCreate first builds the views and adapters in
 * setupControlers, then loads the free-call countdown banner in initUserLeadl, sets up key tones
 * and soft-keyboard suppression, and registers broadcast receivers. Keypad buttons go through
 * keyPressed into the EditText, and PhoneNumberTextWatcher then switches lists, toggles the banner
 * and tells the static inputNumberListener whether digits are present. A "dial.call" broadcast
 * places the call, and mBaseHandler messages drive the speaker animation and the once-per-second
 * countdown. The static mDialLayout, searchInput and the shared Resource.CONTACTIONFOLIST are
 * visible outside this class.
 */
package com.dalmero.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.CustomDialog;
import com.dalmero.DfineAction;
import com.dalmero.KC2011;
import com.dalmero.KcBaseListActivity;
import com.dalmero.KcUtil;
import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.data.KcCallLogManagement;
import com.dalmero.dh.R;
import com.dalmero.recommend.KcMakeMoneyActivity;
import com.dalmero.view.adapter.KcCallLogAdapter;
import com.dalmero.view.adapter.KcDialListAdapter;
import com.quadalor.base.CustomLog;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import java.lang.reflect.Method;

public class KcDialActivity extends KcBaseListActivity implements IKcOnTabReselectListener, View.OnClickListener,
    View.OnLongClickListener
{
    /**
     * 接收消息类型
     **/
    private static final char MSG_TOAST_INVALID_PHONENUMBER = 0;// 弹出提示框“被叫号码格式不对，请核实后再拨”
    /**
     * These codes are handled in handleBaseMessage; the speaker and countdown codes re-post
     * themselves with a delay to form timed loops.
     */
    private static final char OPERATION_NETWORK_INVALID = 1;// 操作：网络错误
    private static final char MSG_PROGRESS_QUERY_CALLLOG = 2; // 进度条正在查询通话记录
    private static final char MSG_PROGRESS_LOADING_COMPLETION = 3; // 通话记录加载完毕
    /**
     * The three speaker codes chain 100 to 101 to 102 and back to 100, each 500 ms apart, so once
     * started the icon cycles with no stop message.
     */
    private static final char MSG_Speaker_1 = 100; // 提示用户免费通话的喇叭变化1
    private static final char MSG_Speaker_2 = 101; // 提示用户免费通话的喇叭变化2
    private static final char MSG_Speaker_3 = 102; // 提示用户免费通话的喇叭变化3
    private static final char MSG_CLOSEUSERLEAD = 103; // 关闭用户引导界面
    /**
     * Posted every 1000 ms while countdown_time is above zero; each delivery removes one second.
     */
    private static final char MSG_COUNTDOWN_ID = 10; // 定时器，用于开户免费通话倒计时

    /**
     * Passed to showDialog for a network error; onCreateDialog has no case for it and hands it to
     * the superclass.
     */
    final static int DIALOG_NETWORK_INVALID = 0; // 显示的对话框

    /** 用于拨号界面隐藏 */
    public static LinearLayout mDialLayout;

    /** 电话号码 */
    private EditText mEditText;

    /**
     * The delete button and its surrounding layout are wired to the same click and long-click
     * handling, so either one deletes.
     */
    private ImageButton mDeleteCharacterButton;
    private LinearLayout mDeleteLayout;

    /** 音调播放器 */
    private ToneGenerator mToneGenerator;

    /**
     * Fetched lazily inside ThreadPlayTone the first time a tone plays.
     */
    private AudioManager audioManager;

    // 清除记录列表
    private LinearLayout calldia_title_layout;
    /**
     * Call-log list, visible only while the number field is empty.
     */
    private ListView calllog_listView;
    private KcCallLogAdapter mListAdapter;
    /**
     * The activity's own ListView, which holds the contact search results filtered by the typed
     * digits.
     */
    private ListView mListView;

    /**
     * Set in onCreate from KC2011.inputThis. It is told true when the pad shows a non-empty number
     * and false otherwise.
     */
    public static IKcInputNumberListener inputNumberListener;
    private TextView mEmptyView;

    /** Lock used to synchronize the creation of {@link #mToneGenerator}. */
    private Object mToneGeneratorLock = new Object();

    /*** Adapter for the dial search list */
    public KcDialListAdapter adapter = null;
    /**
     * if the Activity is valid
     */
    private String mActivityState = "valid";
    private LinearLayout mEditDiaImgLayout;
    private InputMethodManager imm;

    private ProgressDialog mProgressBar;

    /**
     * Kept in step by PhoneNumberTextWatcher: true while the field has any text.
     */
    public static boolean searchInput = false;
    private LinearLayout mFreeCallTimeLayout;// 免费通话的条目视图
    private TextView freeCallMinutesTv;// 免费通话时间分
    private TextView freeCallSecondsTv;// 免费通话时间秒

    private TextView mUserleadlTextView;
    private ImageView mUserleadlImg;
    private LinearLayout mUserLeadlLayout;
    private LinearLayout mUserleadl_id;

    /**
     * Read from the "RegAwardSwitch" config in initUserLeadl; together with countdown_time it
     * decides whether the banner may reappear.
     */
    private boolean mRegAwardSwitch = false;// 开户赠送状态
    /**
     * Parsed from the "RegSurplus" config string and treated as seconds; a parse failure leaves it
     * at 0, which hides the banner.
     */
    private long EndRegisterDate;
    /**
     * Seconds still shown on the banner. For example, 125 displays as "2" minutes and "5" seconds
     * and drops by one each tick.
     */
    private long countdown_time = 0;
    private final String TAG = "KcDialActivity";

    /**
     * Places a call for the typed number, or reloads the call log, depending on the broadcast
     * action.
     */
    private BroadcastReceiver diaOrShowCallLogBr = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null && action.equals("com.dalmero.dh.dial.call"))
            {
                String phone = mEditText.getText().toString().trim();

                // A number needs at least three characters and no '*' or '#'. A shorter non-empty
                // entry such as "13" only gets the invalid-number toast.
                if (phone.length() >= 3 && !phone.contains("*") && !phone.contains("#"))
                {
                    // '+' is allowed only as the first character, so "+8613..." passes while
                    // "86+13" is rejected.
                    if (phone.contains("+") && phone.indexOf("+") > 0)
                    {
                        Toast.makeText(KcDialActivity.this,
                            getResources().getString(R.string.invalide_phone), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Dashes and spaces are stripped, so "138-0013 8000" becomes "13800138000"
                    // before validation.
                    phone = phone.trim().replaceAll("-", "").replaceAll(" ", "");
                    boolean iscallsuc = false;
                    if (KcCoreService.checkPhone(phone))
                    {
                        KcContactItem item = null;

                        try
                        {

                            // The first search row is preferred so that a matched contact is
                            // dialled with its name and region. A row whose mIndex is -10 is the
                            // typed-number entry, and any exception such as an empty adapter also
                            // falls back to the raw number.
                            item = (KcContactItem) mListView.getAdapter().getItem(0);
                            if (item.mIndex == -10)
                            {// 确定为自己输入的电话号码
                                item = null;
                            }

                        }
                        catch (Exception e)
                        {
                            item = null;
                        }
                        finally
                        {
                            if (item != null)
                            {
                                iscallsuc = KcCommStaticFunction.callNumber(item.mContactName, item.mContactPhoneNumber,
                                    item.mContactBelongTo, mContext);
                            }
                            else
                            {
                                iscallsuc = KcCommStaticFunction.callNumber("", phone, "", mContext);
                            }
                        }

                    }
                    else
                    {
                        mToast.show(getResources().getString(R.string.invalide_phone), Toast.LENGTH_SHORT);
                    }

                    // The field is cleared only after a successful dial, so a failed attempt keeps
                    // the digits for a retry.
                    if (iscallsuc)
                        mEditText.setText("");
                }
                else if (phone.length() > 0)
                {
                    Toast.makeText(KcDialActivity.this,
                        getResources().getString(R.string.invalide_phone), Toast.LENGTH_SHORT).show();
                }
                // Set on every dial.call broadcast, whether or not a call was placed.
                Resource.phonecalltype = 1026;
            }
            else if (action.equals("com.dalmero.dh.show.calllog"))
            {
                // Posts the same message the startup task uses, so the call-log adapter is rebuilt
                // on the handler.
                mBaseHandler.sendEmptyMessage(MSG_PROGRESS_QUERY_CALLLOG);
            }
        }
    };

    /**
     * Re-runs initUserLeadl when the register-award setting changes so that the banner reflects
     * the new config.
     */
    private BroadcastReceiver inituserleadlReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            initUserLeadl();
        }
    };
    /**
     * 被叫号码
     */
    BroadcastReceiver setcallbroadcastreceiver = new BroadcastReceiver()
    {

        // Opens the pad, puts the broadcast's "callNumber" into the field and moves the cursor to
        // its end.
        @Override
        public void onReceive(Context context, Intent intent)
        {

            String callNumber;
            mDialLayout.setVisibility(View.VISIBLE);
            callNumber = intent.getStringExtra("callNumber");
            mEditText.setText(callNumber);
            mEditText.requestFocus();
            mEditText.setSelection(callNumber.length());

        }

    };

    @Override
    protected void handleBaseMessage(Message msg)
    {
        super.handleBaseMessage(msg);
        switch (msg.what)
        {
        case MSG_TOAST_INVALID_PHONENUMBER:
            mToast.show("被叫号码格式不对，请核实后再拨.", Toast.LENGTH_SHORT);
            break;
        // 查询通话记录
        case MSG_PROGRESS_QUERY_CALLLOG:
            // 将所有的通话记录加入显示列表
            KcCallLogManagement.copyStaticCallLogsToViewList();

            // A fresh adapter is built each time after copyStaticCallLogsToViewList, so it always
            // reflects the latest copied list.
            mListAdapter = new KcCallLogAdapter(mContext, mBaseHandler, mUserLeadlLayout);
            calllog_listView.setAdapter(mListAdapter);
            calllog_listView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
            break;
        case MSG_Speaker_1:
        { // 切换喇叭图标
            mUserleadlImg.setImageResource(R.drawable.speaker_1);
            mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_2, 500);
            break;
        }
        case MSG_Speaker_2:
        { // 切换喇叭图标
            mUserleadlImg.setImageResource(R.drawable.speaker_2);
            mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_3, 500);
            break;
        }
        case MSG_Speaker_3:
        { // 切换喇叭图标
            mUserleadlImg.setImageResource(R.drawable.speaker_3);
            mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_1, 500);
            break;
        }
        case MSG_CLOSEUSERLEAD:
        {
            mUserLeadlLayout.setVisibility(View.GONE);
            mUserleadl_id.setVisibility(View.VISIBLE);
            break;
        }
        case OPERATION_NETWORK_INVALID:
        {
            // onDestroy switches mActivityState to "invalid", so a late network-error message
            // never tries to show a dialog on a destroyed activity.
            if ("valid".equals(mActivityState))
            {
                showDialog(DIALOG_NETWORK_INVALID);
            }
            break;
        }
        case MSG_PROGRESS_LOADING_COMPLETION:
        { // 取消进度条
            if (mProgressBar != null)
                mProgressBar.dismiss();
            break;
        }
        case MSG_COUNTDOWN_ID:
        {
            // Tick: from 61, the decrement gives 60, shown as "1" and "0", and the next tick is
            // queued one second later.
            if (countdown_time > 0)
            {

                countdown_time--;

                long minutes = countdown_time / 60;
                long seconds = countdown_time % 60;
                freeCallMinutesTv.setText(minutes + "");// 分钟
                freeCallSecondsTv.setText(seconds + "");// 秒钟

                mBaseHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_ID, 1000);

            }
            else
            {// 当倒计时结束，在不给用户拨号和弹提示的情况下结束计时
                // At zero nothing is re-posted, so the countdown ends and the banner and its icons
                // stay hidden.
                mFreeCallTimeLayout.setVisibility(View.GONE);// 免费通话的条目隐藏
                mUserleadl_id.setVisibility(View.GONE);
                mUserLeadlLayout.setVisibility(View.GONE);

            }

            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Records the action codes 1021 and 1041 with the current time in seconds.
        Long now_1 = System.currentTimeMillis();
        Resource.appendJsonAction(1021, now_1 / 1000);
        Resource.appendJsonAction(1041, now_1 / 1000);

        // Re-syncs the listener on return, since the field may have been filled or cleared while
        // the screen was away.
        if (mEditText.getText().length() > 0 && inputNumberListener != null)
        {
            inputNumberListener.OnInputNumber(true);
        }
        else if (inputNumberListener != null)
        {
            inputNumberListener.OnInputNumber(false);
        }

    }

    /**
     * Only logs; nothing is read back from the bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        CustomLog.i(TAG, "onRestoreInstanceState");
    }

    /**
     * Writes only the "HomeExit" flag into the saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        CustomLog.i(TAG, "onSaveInstanceState");
        outState.putBoolean("HomeExit", true);
    }

    /**
     * The order matters: setupControlers must assign mEditText before initUserLeadl and
     * hideDigitsIM read it. Receivers are registered last, once the views they touch exist.
     */
    @Override
    public void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.kc_dial_layout);
        inputNumberListener = (IKcInputNumberListener) KC2011.inputThis;
        initTitleNavBar();
        mTitleTextView.setText("通话记录");

        // The VIP badge appears only when "VipValidtime" holds a non-empty string.
        if (KcUserConfig.getDataString(mContext, "VipValidtime").length() > 0)
        {
            mRightIcon.setVisibility(View.VISIBLE);
            mRightIcon.setImageResource(R.drawable.title_setting_vip);
        }
        setupControlers();
        // Reset so that the first initUserLeadl call starts the speaker and countdown loops.
        changeRegTime = false;
        // 用户切换开户赠送语音时，需重新显示状态
        registerReceiver(inituserleadlReceiver, new IntentFilter("com.dalmero.dh.regsendmoeny"));
        initUserLeadl();

        IntentFilter diaOrShowCallLogFilter = new IntentFilter();
        // 单拨、显示通话记录
        diaOrShowCallLogFilter.addAction("com.dalmero.dh.dial.call");
        diaOrShowCallLogFilter.addAction("com.dalmero.dh.show.calllog");
        // Only senders holding the "com.dalmero.dh.permission.DIAL" permission can deliver these
        // actions.
        registerReceiver(diaOrShowCallLogBr, diaOrShowCallLogFilter, "com.dalmero.dh.permission.DIAL", null);

        initTonePlayer();
        hideDigitsIM();

        bindBroadcastReceiver();
        KcApplication.getInstance().addActivity(KcDialActivity.this);
    }

    /**
     * Guard that lets initUserLeadl start the timed loops only once. Without it, each
     * "regsendmoeny" broadcast would queue another chain and the countdown would speed up.
     */
    private boolean changeRegTime = false;

    // 初始化用户引导界面
    private void initUserLeadl()
    {

        // Views are looked up again on each call, which is harmless because the same layout stays
        // loaded.
        mUserleadl_id = (LinearLayout) findViewById(R.id.userleadl_id);
        mUserleadlImg = (ImageView) findViewById(R.id.userleadl_img);
        mUserLeadlLayout = (LinearLayout) findViewById(R.id.userleadllayout);
        mUserleadlTextView = (TextView) findViewById(R.id.userleadltextview);
        mFreeCallTimeLayout = (LinearLayout) findViewById(R.id.free_call_time);// 免费通话的条目视图
        freeCallMinutesTv = (TextView) findViewById(R.id.free_call_minutes);// 免费通话时间分
        freeCallSecondsTv = (TextView) findViewById(R.id.free_call_seconds);// 免费通话时间秒

        mRegAwardSwitch = KcUserConfig.getDataBoolean(mContext, "RegAwardSwitch",
            false);
        try
        {
            // A missing or non-numeric "RegSurplus" throws and is caught below, giving 0 and the
            // no-banner branch.
            EndRegisterDate = Long.parseLong(KcUserConfig.getDataString(mContext,
                "RegSurplus"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            EndRegisterDate = 0;
        }
        countdown_time = EndRegisterDate;

        CustomLog.i(TAG, "reg_award_switch = " + mRegAwardSwitch);
        CustomLog.i(TAG, "FirstRegisterDate = " + EndRegisterDate);
        CustomLog.i(TAG, "countdown_time = " + countdown_time);

        // The banner is active only when the award switch is on and time remains; both values come
        // from the same parsed number.
        if (mRegAwardSwitch && EndRegisterDate > 0 && countdown_time > 0)
        {
            // The "IsSetCallTishi" flag (default true) is cleared the first time the banner
            // becomes active.
            if (KcUserConfig.getDataBoolean(mContext, "IsSetCallTishi", true))
            {
                KcUserConfig.setData(mContext, "IsSetCallTishi", false);
            }
            freeCallMinutesTv.setText((countdown_time / 60) + "");// 分钟
            freeCallSecondsTv.setText((countdown_time % 60) + "");// 秒钟
            String msg = KcUserConfig.getDataString(mContext, "RegAwardTip");// 开户赠送语音

            CustomLog.i(TAG, "RegAwardTip = " + msg);

            mUserleadlTextView.setText(msg);

            // The banner is shown only when nothing is typed; otherwise typing has already hidden
            // it.
            if (mEditText.getText().toString().length() <= 0 && countdown_time > 0)
            {
                mUserleadl_id.setVisibility(View.VISIBLE);
                mUserLeadlLayout.setVisibility(View.VISIBLE);
                mFreeCallTimeLayout.setVisibility(View.VISIBLE);// 免费通话的条目视图
            }
            // The VIP icon gives way to the banner while the countdown runs.
            mRightIcon.setVisibility(View.GONE);

            if (!changeRegTime)
            {
                changeRegTime = true;
                // Starts the speaker loop at its second frame after 500 ms and the first countdown
                // tick after one second.
                mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_2, 500);
                mBaseHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_ID, 1000);
            }
        }
        else
        {
            // With no active award, all banner views are hidden and the VIP badge rules from
            // onCreate apply again.
            CustomLog.i(TAG, "-------------else-----------");
            mUserleadl_id.setVisibility(View.GONE);
            mUserLeadlLayout.setVisibility(View.GONE);
            mFreeCallTimeLayout.setVisibility(View.GONE);
            if (KcUserConfig.getDataString(mContext, "VipValidtime").length() > 0)
            {
                mRightIcon.setVisibility(View.VISIBLE);
                mRightIcon.setImageResource(R.drawable.title_setting_vip);
            }
        }

        // The collapsed icon and the expanded tip toggle against each other, so exactly one of
        // them is visible after a tap.
        mUserleadl_id.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mUserLeadlLayout.getVisibility() == View.VISIBLE)
                {
                    mUserLeadlLayout.setVisibility(View.GONE);
                    mUserleadl_id.setVisibility(View.VISIBLE);
                }
                else
                {
                    mUserLeadlLayout.setVisibility(View.VISIBLE);
                    mUserleadl_id.setVisibility(View.GONE);
                }

            }
        });
        // Tapping the expanded tip collapses it back to the small icon.
        mUserLeadlLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mUserLeadlLayout.setVisibility(View.GONE);
                mUserleadl_id.setVisibility(View.VISIBLE);
            }
        });
    }

    /****************************************悬浮拨号广播 ************************************************/
    private void bindBroadcastReceiver()
    {

        unregisterKcBroadcast();

        IntentFilter setcallfilter = new IntentFilter();
        setcallfilter.addAction("com.sangcall.action.setcallphone");
        registerReceiver(setcallbroadcastreceiver, setcallfilter, "com.dalmero.dh.permission.DIAL", null);
    }

    /**
     * Empties the shared floating-list numbers and unregisters every receiver this class
     * registered. It marks the state invalid so pending network-error messages are ignored.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Resource.CONTACTIONFOLIST.clear();// 悬浮框的号码列表
        unregisterReceiver(diaOrShowCallLogBr);
        unregisterReceiver(setcallbroadcastreceiver);
        mActivityState = "invalid";
        unregisterKcBroadcast();
        if (inituserleadlReceiver != null)
            unregisterReceiver(inituserleadlReceiver);
    }

    /**
     * No dialog ids are handled here; each id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
        default:
            break;
        }

        return super.onCreateDialog(id);
    }

    /**
     * Set up the standard elements of the user interface.
     */
    private void setupControlers()
    {
        mToast = new CustomToast(mContext);
        mDialLayout = (LinearLayout) findViewById(R.id.dialpad);
        mListView = getListView();
        mEmptyView = (TextView) findViewById(android.R.id.empty);

        // 查询通话记录
        new DisplayCallLogTask().execute();

        mEditText = (EditText) findViewById(R.id.PhoneNumberView);
        calllog_listView = (ListView) findViewById(R.id.calllog_list);
        calldia_title_layout = (LinearLayout) findViewById(R.id.title);

        // A pending number is validated by KcUtil and then consumed by resetting it to "", so it
        // is not applied twice. TYPE_NULL keeps the soft keyboard from opening for it.
        if (!"".equals(Resource.dialPhoneNumber))
        {
            String tel = KcUtil.getValidPhoneNumber(mContext, Resource.dialPhoneNumber);
            if (tel != null)
            {
                mEditText.setInputType(InputType.TYPE_NULL);
                mEditText.setText(tel);
                mEditText.requestFocus();
                Resource.dialPhoneNumber = "";
            }
        }

        // Every keypad button goes to onClick, which maps the view id to a key code and a tone.
        findViewById(R.id.DigitOneButton).setOnClickListener(this);
        findViewById(R.id.DigitTwoButton).setOnClickListener(this);
        findViewById(R.id.DigitThreeButton).setOnClickListener(this);
        findViewById(R.id.DigitFourButton).setOnClickListener(this);
        findViewById(R.id.DigitFiveButton).setOnClickListener(this);
        findViewById(R.id.DigitSixButton).setOnClickListener(this);
        findViewById(R.id.DigitSevenButton).setOnClickListener(this);
        findViewById(R.id.DigitEightButton).setOnClickListener(this);
        findViewById(R.id.DigitNineButton).setOnClickListener(this);
        findViewById(R.id.DigitJingButton).setOnClickListener(this);
        findViewById(R.id.DigitFlagButton).setOnClickListener(this);

        findViewById(R.id.DigitZeroButton).setOnClickListener(this);
        // Long-pressing zero inserts '+', as handled in onLongClick.
        findViewById(R.id.DigitZeroButton).setOnLongClickListener(this);

        mDeleteCharacterButton = (ImageButton) findViewById(R.id.DeleteCharacterButton);
        mDeleteCharacterButton.setOnClickListener(this);
        mDeleteCharacterButton.setOnLongClickListener(this);

        mDeleteLayout = (LinearLayout) findViewById(R.id.delete_img_layout);
        mDeleteLayout.setOnClickListener(this);
        mDeleteLayout.setOnLongClickListener(this);

        mEditText.addTextChangedListener(new PhoneNumberTextWatcher());

        adapter = new KcDialListAdapter(this);

        mListView.setAdapter(adapter);
        mListView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));

        mEditDiaImgLayout = (LinearLayout) findViewById(R.id.edit_dia_img_layout);
        mEditDiaImgLayout.setOnClickListener(null);

        // Any scroll of the search results collapses the dial pad.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                hidePad();
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
        // Scrolling the call log also collapses the pad. When the award is on and a tip text
        // exists, it folds the expanded tip back to its icon.
        calllog_listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                hidePad();
                boolean regAwardSwitch = KcUserConfig.getDataBoolean(mContext,
                            "RegAwardSwitch", false);
                if (regAwardSwitch == true
                        && KcUserConfig.getDataString(mContext, "RegAwardTip").length() > 0)
                {
                    mUserLeadlLayout.setVisibility(View.GONE);
                    mUserleadl_id.setVisibility(View.VISIBLE);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }

        });
    }

    /**
     * The background step only posts MSG_PROGRESS_QUERY_CALLLOG; the log copy and adapter setup
     * run in handleBaseMessage.
     */
    class DisplayCallLogTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            mBaseHandler.sendEmptyMessage(MSG_PROGRESS_QUERY_CALLLOG);
            return null;
        }
    }

    /**
     * Toggles the dial pad when its tab is tapped again. It swaps the tab icon to match and tells
     * the listener whether a non-empty number is now on screen.
     */
    @Override
    public void onTabReselect(View view)
    {
        int visibilityImg = R.drawable.ic_tab_invisibility_normal;
        int visibilityPreseedImg = R.drawable.ic_tab_invisibility_pressed;

        int visibility = mDialLayout.getVisibility();
        if (visibility == View.VISIBLE)
        {
            mDialLayout.setVisibility(View.GONE);
            // Visibility has just been set to GONE, so both conditions pick the invisibility
            // icons.
            setViewImgTitle(view, mDialLayout.getVisibility() == View.GONE ? visibilityImg
                : R.drawable.ic_tab_visibility_normal, mDialLayout.getVisibility() == View.GONE ? R.drawable.ic_tab_invisibility_pressed
                : R.drawable.ic_tab_visibility_pressed, "拨号");
            if (inputNumberListener != null)
            {
                inputNumberListener.OnInputNumber(false);
            }
        }
        else if (visibility == View.GONE)
        {
            mDialLayout.setVisibility(View.VISIBLE);
            // Visibility has just been set to VISIBLE, so both conditions pick the visibility
            // icons.
            setViewImgTitle(view, mDialLayout.getVisibility() == View.GONE ? visibilityImg
                : R.drawable.ic_tab_visibility_normal, mDialLayout.getVisibility() != View.GONE ? R.drawable.ic_tab_visibility_pressed
                : visibilityPreseedImg, "拨号");
            if (inputNumberListener != null && mEditText != null && mEditText.getText().toString().length() > 0)
            {
                inputNumberListener.OnInputNumber(true);
            }
            else if (inputNumberListener != null)
            {
                inputNumberListener.OnInputNumber(false);
            }
        }
    }

    /**
     * Builds a two-state icon: the selected state uses the pressed drawable and every other state
     * the normal one. The empty state set must be added last, because StateListDrawable uses the
     * first matching entry.
     */
    private void setViewImgTitle(View view, int normal, int pressed, CharSequence text)
    {
        ImageView img = (ImageView) view.findViewById(R.id.icon);
        StateListDrawable sl = new StateListDrawable();
        sl.addState(new int[] { android.R.attr.state_selected }, getResources().getDrawable(pressed));
        sl.addState(new int[]
        {}, getResources().getDrawable(normal));
        img.setBackgroundDrawable(sl);

    }

    /**
     * Collapses the expanded tip to its icon only if the tip is currently showing.
     */
    private void CloseUserLeadlLayout()
    {
        if (mUserLeadlLayout.getVisibility() == View.VISIBLE)
        {
            mUserLeadlLayout.setVisibility(View.GONE);
            mUserleadl_id.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returning true consumes the long press, so the matching short click does not also fire. Ids
     * that are not handled return false.
     */
    @Override
    public boolean onLongClick(View view)
    {
        boolean outcome = true;
        switch (view.getId())
        {

        case R.id.DigitZeroButton:
        {
            keyPressed(KeyEvent.KEYCODE_PLUS);
            break;
        }
        case R.id.DeleteCharacterButton:
        case R.id.delete_img_layout:
        {
            // Clearing the whole field empties the number at once. The banner returns if the
            // countdown is still running, and the shared list is emptied so the search results go
            // blank.
            mEditText.getText().clear();

            if (mRegAwardSwitch && countdown_time > 0)
            {
                mUserleadl_id.setVisibility(View.VISIBLE);
                mFreeCallTimeLayout.setVisibility(View.VISIBLE);
            }
            Resource.CONTACTIONFOLIST.clear();
            adapter.notifyDataSetChanged();
            break;
        }
        default:
            outcome = false;
            break;
        }

        return outcome;
    }

    @Override
    public void onClick(View view)
    {
        // Digits 1 to 9 pass their own value as the tone, which matches ToneGenerator.TONE_DTMF_1
        // through TONE_DTMF_9.
        switch (view.getId())
        {

        case R.id.DigitOneButton:
        {
            keyPressed(KeyEvent.KEYCODE_1);
            playTone(1);
            break;
        }
        case R.id.DigitTwoButton:
        {
            keyPressed(KeyEvent.KEYCODE_2);
            playTone(2);
            break;
        }
        case R.id.DigitThreeButton:
        {
            keyPressed(KeyEvent.KEYCODE_3);
            playTone(3);
            break;
        }
        case R.id.DigitFourButton:
        {
            playTone(4);
            keyPressed(KeyEvent.KEYCODE_4);
            break;
        }
        case R.id.DigitFiveButton:
        {
            keyPressed(KeyEvent.KEYCODE_5);
            playTone(5);
            break;
        }
        case R.id.DigitSixButton:
        {
            keyPressed(KeyEvent.KEYCODE_6);
            playTone(6);
            break;
        }
        case R.id.DigitSevenButton:
        {
            keyPressed(KeyEvent.KEYCODE_7);
            playTone(7);
            break;
        }
        case R.id.DigitEightButton:
        {
            keyPressed(KeyEvent.KEYCODE_8);
            playTone(8);
            break;
        }
        case R.id.DigitNineButton:
        {
            keyPressed(KeyEvent.KEYCODE_9);
            playTone(9);
            break;
        }
        case R.id.DigitZeroButton:
        {
            keyPressed(KeyEvent.KEYCODE_0);
            playTone(ToneGenerator.TONE_DTMF_0);
            break;
        }
        case R.id.DeleteCharacterButton:
        case R.id.delete_img_layout:
        {
            keyPressed(KeyEvent.KEYCODE_DEL);
            // 15 is the value of ToneGenerator.TONE_DTMF_D.
            playTone(15);
            break;
        }
        case R.id.DigitFlagButton:
        {
            keyPressed(KeyEvent.KEYCODE_STAR);
            playTone(ToneGenerator.TONE_DTMF_S);
            break;
        }
        case R.id.DigitJingButton:
        {
            keyPressed(KeyEvent.KEYCODE_POUND);
            playTone(ToneGenerator.TONE_DTMF_P);
            break;
        }
        }
    }

    /**
     * Creates the shared ToneGenerator once under mToneGeneratorLock, on the music stream at
     * volume 60 of 100.
     */
    private void initTonePlayer()
    {
        Settings.System.getInt(getContentResolver(),
            Settings.System.DTMF_TONE_WHEN_DIALING, 1);
        synchronized (mToneGeneratorLock)
        {
            if (mToneGenerator == null)
            {
                try
                {
                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
                    // Hardware volume keys then adjust the music stream that the key tones use.
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);
                }
                catch (RuntimeException e)
                {
                    // If creation fails the generator stays null, and ThreadPlayTone then plays
                    // nothing.
                    mToneGenerator = null;
                }
            }
        }
    }

    /**
     * Plays one key tone off the UI thread. It is skipped when the ringer is silent or set to
     * vibrate, and a negative tone plays nothing.
     */
    class ThreadPlayTone extends Thread
    {
        int tone = -1;

        public ThreadPlayTone(int t)
        {
            tone = t;
        }

        @Override
        public void run()
        {
            if (tone >= 0)
            {
                if (audioManager == null)
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = audioManager.getRingerMode();
                if (ringerMode == AudioManager.RINGER_MODE_SILENT
                        || ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                    return;
                if (mToneGenerator != null)
                {
                    // Each tone lasts 100 ms.
                    mToneGenerator.startTone(tone, 100);
                }
            }
        }
    }

    /** 播放音调 */
    private void playTone(int tone)
    {
        boolean tones = KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
        if (tones)
        {
            ThreadPlayTone playTone = new ThreadPlayTone(tone);
            playTone.start();
        }

    }

    /**
     * Hides the banner views, then sends a synthetic key-down to the EditText. The EditText
     * inserts or deletes at the cursor and so triggers PhoneNumberTextWatcher.
     */
    private void keyPressed(int keyCode)
    {
        // 用户在键盘上输入电话号码时，隐藏用户引导界面
        CloseUserLeadlLayout();
        mUserleadl_id.setVisibility(View.GONE);
        mFreeCallTimeLayout.setVisibility(View.GONE);// 免费通话的条目视图
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mEditText.onKeyDown(keyCode, event);
        // Clears the beginning digit, ignoring the error
        if (keyCode == KeyEvent.KEYCODE_DEL && mEditText.getText().toString().length() <= 0)
        {
            Resource.CONTACTIONFOLIST.clear();
            adapter.notifyDataSetChanged();
        }
        // Once the field is empty again and time remains, the collapsed banner icon and the
        // countdown row return.
        if (mRegAwardSwitch && countdown_time > 0
                && mEditText.getText().toString().length() <= 0)
        {
            mUserleadl_id.setVisibility(View.VISIBLE);
            mFreeCallTimeLayout.setVisibility(View.VISIBLE);// 免费通话的条目视图
        }
    }

    /** 隐藏软件输入法 */
    private void hideDigitsIM()
    {
        mEditText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // On API 10 and below, TYPE_NULL is enough. Newer levels hide the keyboard through
                // the window mode and reflection.
                if (Build.VERSION.SDK_INT <= 10)
                {
                    mEditText.setInputType(InputType.TYPE_NULL);
                }
                else
                {
                    getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // 通过反射关闭获得焦点时弹出的软键盘
                    try
                    {
                        // Each reflective call has its own try block, so if one method name is
                        // missing the other is still attempted.
                        Class<EditText> cls = EditText.class;
                        Method setSoftInputShownOnFocus;
                        setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus",
                            boolean.class);
                        setSoftInputShownOnFocus.setAccessible(true);
                        setSoftInputShownOnFocus.invoke(mEditText, false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        Class<EditText> cls = EditText.class;
                        Method setShowSoftInputOnFocus;
                        setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                            boolean.class);
                        setShowSoftInputOnFocus.setAccessible(true);
                        setShowSoftInputOnFocus.invoke(mEditText, false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                // Returning false lets the EditText still handle the touch, for example to place
                // the cursor.
                return false;
            }
        });

        // Hides any keyboard already showing when the screen is set up.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Acts only when the pad is visible: it hides the pad and the empty view, tells the listener
     * false, and resets the dial tab icon on KC2011.dialTabView.
     */
    private void hidePad()
    {
        if (mDialLayout.getVisibility() == View.VISIBLE)
        {
            mDialLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            if (inputNumberListener != null)
            {
                inputNumberListener.OnInputNumber(false);
            }
            setViewImgTitle(KC2011.dialTabView, R.drawable.ic_tab_invisibility_normal, R.drawable.ic_tab_invisibility_pressed, "拨号");
        }
    }

    /**
     * Switches between the call log and the search results as the field changes, and keeps
     * searchInput and the listener in step.
     */
    class PhoneNumberTextWatcher implements TextWatcher
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            String str = s.toString();
            if (str.length() > 0)
            {
                searchInput = true;
                // Text size is 28 while digits are shown and 20 when the field is empty, so the
                // hint or empty state looks smaller.
                mEditText.setTextSize(28);
            }
            else
            {
                searchInput = false;
                mEditText.setTextSize(20);
            }

            CustomLog.i(TAG, "输入的内容:" + s.toString());
            // Typing exactly this string opens KcServiceInfoActivity.
            if (s.toString().equals("*#*#521125#*#*"))
            {
                Intent serviceInfoIdt = new Intent();
                serviceInfoIdt.setClass(mContext, KcServiceInfoActivity.class);
                startActivity(serviceInfoIdt);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // A non-empty field hides the call log and filters the search adapter by the text;
            // with the award switch on, the banner views are hidden as well.
            String str = s.toString();
            if (str.length() > 0)
            {
                calllog_listView.setVisibility(View.GONE);
                calldia_title_layout.setVisibility(View.GONE);
                adapter.getFilter().filter(str);
                if (KcUserConfig.getDataBoolean(mContext, "RegAwardSwitch", false) == true)
                {
                    mUserLeadlLayout.setVisibility(View.GONE);
                    mUserleadl_id.setVisibility(View.GONE);
                    mFreeCallTimeLayout.setVisibility(View.GONE);// 免费通话的条目视图
                }
            }
            else
            {
                // When the field empties, the call log comes back and the shared list is cleared.
                // The banner icon and countdown row return only if time remains.
                if (KcUserConfig.getDataBoolean(mContext, "RegAwardSwitch", false) == true
                        && countdown_time > 0)
                {
                    mUserleadl_id.setVisibility(View.VISIBLE);
                    mFreeCallTimeLayout.setVisibility(View.VISIBLE);// 免费通话的条目视图
                }

                mUserLeadlLayout.setVisibility(View.GONE);
                calllog_listView.setVisibility(View.VISIBLE);
                calldia_title_layout.setVisibility(View.VISIBLE);
                Resource.CONTACTIONFOLIST.clear();
                adapter.notifyDataSetChanged();
            }

            if (str.length() > 0 && inputNumberListener != null)
            {
                inputNumberListener.OnInputNumber(true);
            }
            else if (inputNumberListener != null)
            {
                inputNumberListener.OnInputNumber(false);
            }
        }
    }

    /**
     * Back calls PostCountAction and exits the whole application through KcApplication instead of
     * just finishing this screen, and the key is reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        switch (event.getKeyCode())
        {
        case KeyEvent.KEYCODE_BACK:
        {
            KcUtil.PostCountAction(mContext);
            KcApplication.getInstance().exit();
            break;
        }

        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    /****************************************** 菜单选项处理 **************************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The menu is rebuilt on each opening and gets items only while the field is empty. Ids 2, 3
     * and 4 match the cases in onOptionsItemSelected.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.clear();

        if (mEditText != null && mEditText.getText().toString().length() == 0)
        {
            menu.add(Menu.NONE, 2, 0, "清除所有记录").setIcon(R.drawable.menu_delete);
            menu.add(Menu.NONE, 3, 0, "推荐给好友").setIcon(R.drawable.menu_tjhy);
            menu.add(Menu.NONE, 4, 0, "退出").setIcon(R.drawable.menu_exit);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case 2:
        {// 清除记录
            // Call logs are deleted only after the user confirms in the dialog.
            new CustomDialog.Builder(mContext).setTitle(R.string.lb_alter).setMessage("您确定要清除通话记录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        KcCoreService.delAllCallLog(mContext);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        return;
                    }
                }).create().show();

            break;
        }
        case 3:
        { // 推荐给好友
            // isLogin(...) must return true before the recommend-friends screen opens.
            if (isLogin(R.string.recommend_friends_prompt))
            {
                Intent intent = new Intent();
                intent.setClass(this, KcMakeMoneyActivity.class);
                startActivity(intent);
            }
            break;
        }
        case 4:
        {
            // Confirming exit takes the same path as the Back key.
            new CustomDialog.Builder(mContext).setTitle(R.string.exit_alter).setMessage(
                "您确定要退出" + DfineAction.product + "网络电话吗？").setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        KcUtil.PostCountAction(mContext);
                        KcApplication.getInstance().exit();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
            break;
        }
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

}
