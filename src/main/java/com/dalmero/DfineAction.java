/*
 * Gathers the app's shared configuration as static fields of one class: feature switches,
 * user-facing Chinese texts, service base addresses, intent action names for broadcasts and
 * activities, preference key names and two drawable resource ids. Nothing here runs logic, so
 * other classes read the values directly. Fields marked final are fixed at compile time. The rest
 * can be reassigned at runtime, so a reader gets the last value any code stored.
 */
package com.dalmero;

import com.dalmero.dh.R;

public class DfineAction {

    /**
     * isLoadRrechargePackage 用于标识应用程序是否需要【机型】接口优化充值
     */
    public static boolean isLoadRrechargePackage = true;    //是否为【机型】接口优化充值
    /**
     * isLoadPush 用于标识应用程序是否需要推送
     */
    public static final boolean isLoadPush = true;     //是否需要推送
    /**
     * directphone 用于标识应用程序是否需要直拨电话,直拨为true，改紫色call为false
     */
    public static boolean directphone = false;     //是否为直拨电话

    public static String AUTO_REG_MARK = "l";      // 自动注册标记 小写的L
    public static String NETWORK_INVISIBLE = "当前网络不可以用，请检查网络!";     //网络不可用时提示
    public static String phoneNumberUrl = "http://wap.numberlookup.example/location/PhoneNumberQuery.dat";     //查询归属地服务url
    public static String WEIBO_SHARE_CONTENT = "我在用易聊手机软件打电话，打长途低至1分钱/分钟，最高免费打电话40分钟，手机wap访问：" + DfineAction.WAPURI;//微博分享内容
    public static String InviteFriendInfo = "我在用易聊手机软件打电话，打长途低至1分钱/分钟，最高免费打电话40分钟，手机wap访问：" + DfineAction.WAPURI;      ///邀请好友微博内容信息
    public static String app_hint = "易聊提示";     //提示标题
    /**
     * The array is public and not final, so any class can replace it or overwrite its three
     * entries, and every later reader sees the change.
     */
    public static int[] rechargePaytpye = {8, 10, 12};      //需要接受通知的充值类型
    public static final String WAPURI = "http://wap.dialer.example";
    /**
     * Action strings from here down are matched exactly against intent filters and registered
     * receivers. A sender and a receiver only meet if both use the same constant, so editing one
     * of these texts changes which components respond.
     */
    public static final String ACTION_AUTO_LOADINCALLINIT = "com.dalmero.dh.loadInCallInit";//自动加载回拨电话 action
    public static final String ACTION_RECHARGE_INFO = "com.dalmero.dh.rechargeinfo";    //更新缴费记录 action
    public static final String ACTION_SHOW_DIALOG = "android.intent.action.dalmero.dh.dialogactivity"; //加载 dialog action
    public static final String ACTION_LOAD_NOTICE = "com.dalmero.dh.loadnotice";     //加载系统通知 action
    public static final String ACTION_SHOW_NOTICE = "com.dalmero.dh.shownotice";     //显示系统通知 action
    /***************************项目底层配置**********************************/
    public static final String key = "KEY_PLACEHOLDER";// 加解密的key
    public static final String new_key = "NEW_KEY_PLACEHOLDER";// 加解密的key
    /**
     * Version text is kept in a plain non-final field, unlike pv and brandid, so code can
     * overwrite it at runtime.
     */
    public static String v = "2.6.2";
    public static String goMainAction = "android.intent.action.dalmero.dh";
    public static String projectAUTHORITY = "com.dalmero.dh.provider.customprovider";
    public static String invite = "2";// Invite标识
    /**动作状态STRING常量类 1*/
    public static final String ACTION_DIAL_CALL = "com.dalmero.dh.dial.call";//灰色图标的拨号Action
    //添加定时器 定时上传 广播, 用于上传用户点击数
    /**动作状态STRING常量类 2*/
    public static final String ACTION_MONITOR_THE_USER_CLICKS = "com.dalmero.dh.count.action";
    /**动作状态INT常量类 3*/
    public static final int ACTION_ICON_GETDRAWABLEVALUE = R.drawable.icon; // 数字键盘 tabhost 图标id
    /**
     * Both icon ids come from the generated R class, so the numbers can differ between builds.
     * Keep a reference to the constant, never a copied number.
     */
    public static final int ACTION_NEWS_GETDRAWABLEVALUE = R.drawable.kc_news; // 消息盒子 tabhost 图标id
    public static String partner = "dalmero";// 标识
    public static String product = "易聊";// 标识
    public static final String pv = "android";
    public static String push_key = "PUSH_KEY_PLACEHOLDER";
    public static String uri_prefix = "http://mobilephone.callservice.example:2011";
    public static final String KC_ACTION_LOCALPUSH_ALARM = "android.alarm.localpush.action.dalmero.dh";// 本地推送
    public static final String brandid = "efl";
    public static final String ActionFirstBind = "com.dalmero.dh.action.firstbind";//第一绑定成功
    public static final String  ACTION_PHONE_REG = "sangcall_phone_number_register";
    public static final String REGISTER_TIMES = "sangcall_register_times";
    public static final String REGISTER_DAY = "sangcall_register_on_which_day"; // 计算注册时间
    public static final String REGISTER_SID = "sangcall_register_on_sid"; // 用户点击注册的sid
    public static final String ACTION_SMS_SENT = "dalmero_sms_sent";
    public static final String ACTION_SMS_ISRECEIVEDSMSRECEIVER = "dalmero_sms_isreceivedsmsreceiver";
    public static final String ACTION_UPDATETIPSCONTENT = "com.dalmero.dh.updatetipscontent";//更改底部提示信息intent
    public static final String ACTION_UPDATEDIATIPSCONTENT = "com.dalmero.dh.updateDiatipscontent";//更改底部提示拨号界面信息intent
    public static final String ACTION_UPDATEPAYINFO = "com.dalmero.dh.payinfoupdate";//缴费界面广播intent
    public static final String ACTION_SHOW_NOTICEACTIVITY = "android.intent.action.dalmero.dh.noticeactivity"; //跳转到 NoticeActivity
    public static final String ACTION_SHOW_CALLLOG = "com.dalmero.dh.show.calllog";//显示calllog
    public static final String ACTION_UPDATENOTICENUM = "com.dalmero.dh.updatenoticenum";
    public static final String orderListReason_action = "com.dalmero.dh.succeed_getorderlist";
    public static final String ACTION_REGSENDMONEY = "com.dalmero.dh.regsendmoeny";//注册金额广播接收
    public static final String ACTION_UPMOP = "com.dalmero.dh.upmop";  //上传额外数据
    public static final String ACTION_SENDSUCCESSREGITMSG = "com.dalmero.dh.sendmsg";//发送注册短信成功广播
    public static final String REFERSHLISTACTION = "com.dalmero.dh.refreshlistaction";//刷新联系人和通讯录
    public static final String CURRENT_LOGD_CONTACTLISTACTION = "com.dalmero.dh.currentloadcontentlistaction";//加载联系人
    public static final String ACTION_DIAL_BroadcastReceiver = "com.dalmero.dh.dial.call.BroadcastReceiver";//灰色图标的拨号Action
    /**
     * A JSON object literal with escaped quotes, holding result -99 and a server-error reason. It
     * gives code a well-formed reply text to use as the default return.
     */
    public static final String defaultResult = "{\"result\":-99,\"reason\":\"服务器异常,请稍后再试!\"}";    //默认返回
}
