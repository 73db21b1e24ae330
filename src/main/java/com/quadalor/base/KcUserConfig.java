/*
 * Keeps the app's persistent settings in one private Android SharedPreferences file and names the
 * keys used inside it. Most members are string constants that serve as keys. A set of non-final
 * static fields holds process-wide in-memory state such as call flags, timestamps and order
 * strings; these start again from their initial values each time the class is loaded. Every reader
 * opens the file named by PREFS_NAME and returns a fixed or caller-supplied default for an absent
 * key. Every writer opens the same file, puts one value and commits it synchronously, so a read
 * after a write on any thread sees the new value. checkHasAccount builds on these reads to decide
 * whether stored credentials look present.
 */
package com.quadalor.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every member is static and there is no instance state, so callers use the class name directly
 * and never construct it.
 */
public class KcUserConfig {
	/**
	 * Each getter and setter below opens this one file name in MODE_PRIVATE. Changing the value
	 * would point the app at a new, empty file, so every stored setting would read back as its
	 * default until it is written again.
	 */
	public static final String PREFS_NAME = "PREFS_KC2011";
	/**
	 * checkHasAccount reads this key together with JKey_Password. Both must hold strings longer
	 * than two characters for the account to count as present.
	 */
	public final static String JKey_KcId = "PREFS_ID_OF_KC";
	public final static String JKey_Password = "PREFS_PASSWORD_OF_KC";
	public final static String JKey_UserToken = "PREFS_USERTOKEN_OF_KC";
	//服务端连接的IP，端口
	public final static String JKEY_TCP_HOST = "jkey_tcp_host";
	public final static String JKEY_TCP_PORT = "jkey_tcp_port";
	public final static String JKey_FIRSTREGISTERSUCC = "firstregistersucc";
	
	//检测到当前连接的热点有问题记录
	public final static String JKEY_TestAccessPointState = "jkey_testaccesspointstate";
	/**
	 * Keys are plain strings, and nothing here ties a key to a value type. The setData overload
	 * that last wrote a key decides which getter can read it. Reading with a getter of another
	 * type throws ClassCastException from SharedPreferences.
	 */
	public final static String JKey_REGISTER_TIMES = "register_times";
	public final static String JKey_REGISTER_SID = "register_on_sid";
	public final static String JKey_REGISTER_DAY = "register_on_which_day";
	public final static String JKey_PhoneNumber = "PREFS_PHONE_NUMBER";
	public final static String JKey_ISUPGRADE = "ISUPGRADE";

	// 安装时间
	public final static String JKey_InstallTime = "InstallTime";
	public static final String JKey_InstallFirstTime = "InstallFirstTime";
	public static final String JKey_InstallSecondTime = "InstallSecondTime";

	public final static String JKey_FIRSTBIND_TENX = "firstbind_tenx";
	public final static String JKey_FIRSTBIND_QQKJ = "firstbind_qqkj";
	public final static String JKEY_FIRSTBIND_SINA = "firstbind_sina";

	/**
	 * Keys only reach storage through setData and the getDataX readers below, which all use
	 * PREFS_NAME. A value saved under this name in any other preference file is not visible
	 * through this class.
	 */
	public final static String JKey_KcOldId = "PREFS_OLD_ID_OF_KC";

	public final static String JKey_PREFS_ABOUT_QUADALOR = "PREFS_ABOUT_QUADALOR";

	// 余额
	public final static String JKey_Balance = "total_balance";
	public final static String JKey_BasicBalance = "BASICBALANCE";
	public final static String JKey_GiftBalance = "GIFTBALANCE";
	public final static String JKeyBalanceInfo = "balance_info";
	
	public final static String JKey_RegSurplus = "RegSurplus";
	
	//过期日期
	public final static String JKey_ExperDate = "JKey_ExperDate";

	public final static String JKey_ShortCut = "ShortCut";
	//注冊成功是否出现红色的悬浮框通告
	public final static String JKey_RegAwardSwitch = "RegAwardSwitch";
	public final static String JKey_RegAwardTip = "RegAwardTip";
	
	/**VIP账户有效期*/
	public static final String JKey_ValidityTime = "ValidityTime";
	/**是否是vip 账户*/
	public static final String JKey_VipBoolean = "VipBoolean";
	/**vip提醒*/
	public static final String JKey_VipValidtime = "VipValidtime";
	public static final String JKey_UpdatePwdTip = "UpdatePwdTip";

	public static final String JKey_RechargeTypeInfo = "RechargeTypeInfo";
	// 是不是被邀请的,服务端返回的
	public final static String JKEY_INVITED = "invited";
	public final static String JKEY_INVITEDFLAG = "invitedflag";
	public final static String JKEY_INVITEDWAY = "invitedway";
	

	public final static String JKEY_SENDHEARTBEAR_WORKUPALARM = "jkey_sendheartbear_workupalarm";
	public final static String JKEY_GETDEFAULTTIME = "jkey_getdefaulttime";
	//直拨默认的IP和端口号
	public final static String JKEY_DriectCallAddrAndPort = "JKEY_DRIECTCALLADDRANDPORT";
	public final static String JKEY_getBootinDefaultTime = "getBootinDefaultTime";
	public final static String JKEY_getBootinServiceNum = "getBootinServiceNum";
	public final static String JKEY_getBootinServiceTime = "getBootinServiceTime";
	public final static String JKey_FirstRegisterState = "FirstRegisterState";
	
	public final static String JKEY_APPSERVER_CHECKIN_CONFIG = "APPSERVER_CHECKIN_CONFIG";
	public final static String JKEY_APPSERVER_DEFAULT_CONFIG = "APPSERVER_DEFAULT_CONFIG";
	public final static String JKEY_APPSERVER_SERVICE_CONFIG = "APPSERVER_SERVICE_CONFIG";
	public final static String JKey_APPSERVER_TEMPLATE_CONFIG = "APPSERVER_TEMPLATE_CONFIG";
	
	/** 直拨2号*/
	public final static String JKey_DirectPhone = "DfineDirectPhone";
	/** 直拨IP地址*/
	public final static String JKey_PhoneNumberUrl = "DfinePhoneNumberUrl";
	/** 请求地址*/
	public final static String JKey_UriPrefix = "DfineUriPrefixVice";
	/** project*/
	public final static String JKey_Product = "DfineProduct";
	public final static String JKey_Brandid = "DfineBrandid";
	public final static String JKey_Pv = "DfinePv";
	/** 密钥*/
	public final static String JKey_Key = "DfineKey";
	/** 密钥*/
	public final static String JKey_NewKey = "DfineNewKey";
	
	/** invite*/
	public final static String JKey_Invite = "DfineInvite";
	/** V*/
	public final static String JKey_V = "DfineV";
	/** 服务条款*/
	public final static String JKey_SelectServiceTerms = "SelectServiceTerms";
	/** WAP充值地址*/
	public final static String JKey_WAPURI = "DfineWAPURI";
	/** 签名密钥*/
	public final static String JKey_ProjectAUTHORITY = "DfineProjectAUTHORITY";
	/** key 默认返回结果*/
	public final static String JKey_DefaultResult = "DfineDefaultResult";
	/** 第一次拨打电话*/
	public final static String JKey_FirstCallTime = "FirstCallTime";
	/**第一次拨打电话的state是否变化*/
	public final static String JKey_FirstCallState = "FirstCallState";
	
	public final static String JKey_CallDispState = "CallDispState";
	/** 当前IMSI*/
	public final static String JKey_IMSI = "PREFS_PHONE_IMSI";
	
	
	/** 第一次上传联系人*/
	public final static String JKey_ContactBakTime = "ContactBakTime";
	public final static String JKey_ContactRenewBakTime = "ContactRenewBakTime";

	/**读取过系统日志*/
	public final static String JKey_LoadedSysCallLog = "LoadedSysCallLog";

	public final static String JKey_GoMainAction = "DfineGoMainAction";
	/**客服热线*/
	public final static String JKey_ServicePhone = "service_phone";
	public final static String JKey_PayTypes = "RechargePayTypesInfo";

	public final static String JKey_FirstRechargeState = "FirstRechargeState";
	
	public final static String JKey_UpompWebsite = "UpompWebsite";
	public final static String JKey_AlipayDownUrl = "DfineAlipayDownUrl";

	public final static String JKey_NewGoodsInfo = "RechargeNewGoodsInfo";
	
	public final static String JKey_AUTO_REG_MARK ="DfineAUTOREGMARK";
	public final static String JKey_UriPrefixVice ="UriPrefixVice";
	/**是否读取过充值套餐信息*/
	public final static String JKey_IsLoadRrechargePackage ="DfineIsLoadRrechargePackage";
	
	public final static String JKey_ReadSysMsgID ="ReadSysMsgID";
	
	/**
	 * Unlike most keys, this one is not final. Assigning to it anywhere changes the key that every
	 * later read and write through it uses, and values stored under the earlier string stay in the
	 * file under that old name.
	 */
	public static String JKey_PushSendIndex ="PushSendIndex";
	public final static String JKey_IsSetCallTishi ="IsSetCallTishi";
	public final static String JKey_IsHadOpenedCallDispaly ="IsHadOpenedCallDispaly";
	/**可用金额*/
	public final static String JKey_UseMoney ="UseMoney";
	
	/**成功tcp登陆后，记录的当前freeswitch中使用的amr编码的正确sid **/
	public final static String JKey_tcpservice = "tcpservice";
	/**成功tcp登陆后，记录的当前heartbeat返回的真实sid（可用于顶tcploginaction传过来的localsid） **/
	public final static String JKey_tcpsid = "tcpsid";
	public final static String JKey_sessionid = "sessionid";
	public final static String JKey_TimeoutCount = "TimeoutCount";
	/**接收错误码提示*/ 
	public final static String JKey_CallEndShowTishi = "CallEndShowTishi";
	public final static String JKey_RegisterNoUse = "RegisterNoUse";
	public final static String JKey_UseNoRecharge = "UseNoRecharge";
	/**
	 * Held only in memory. It starts false whenever the class loads and is never written to the
	 * preference file, so it does not survive a process restart.
	 */
	public  static boolean isInCalling= false;
	public final static String JKey_exitProgram = "kcexitProgram";
	/**记录是否是第一次验证的*/
	public final static String JKey_FirstUpompRechargeState = "FirstUpompRechargeState";
	
	public final static String JKey_recordinstall = "recordinstall";
	//当前APP是否在前台
	public  static boolean CurAPPFORGROUND= false;
	//记录下回拨电话开始的时间
	public static long   CallBackStartTime = 0;
	/**
	 * Paired with CallBackStartTime. Both are in-memory longs that start at 0, so 0 means neither
	 * has been set since the class was loaded.
	 */
	public static long   CallBackEndTime = 0;

	public final static String LOCALNUM = "LOCALNUM";
	public final static String SERVERNUM = "SERVERNUM";
	public final static String JKey_ContactLocalNum = "ContactLocalNum";
	public final static String JKey_ContactServerNum = "ContactServerNum";
	
	/**
	 * This flag and changeBalanceTime below live only in memory. They reset to false and 0 on each
	 * class load, independent of the stored balance keys above.
	 */
	public static boolean isChangeBalance = false;
	public static long   changeBalanceTime = 0;
	
	/**
	 * In-memory flag that starts false. No method in this class reads or sets it.
	 */
	public static boolean successRegisterShow = false;
	
	//记录alarm事件中T2_1的发送条数
	public   static String JKey_AlarmT2_1PushSendCount= "AlarmT2_1PushSendCount";
	//记录alarm事件中T3_1的发送条数
	public   static String JKey_AlarmT3_1PushSendCount= "AlarmT3_1PushSendCount";
	
	/**
	 * In-memory string that starts empty. It is shared by all code in the process and is not
	 * persisted.
	 */
	public static String order_list = "";
	
	//用户是否配置音量到多媒体运行模式中
	public final static String JKEY_MEDIA_MODE="jkey_media_mode";
	public static String JKEY_MEDIA_SPEAKERON ="jkey_media_speakerOn";
	public static String JKEY_MEDIA_RINGERMODE ="jkey_media_RingerMode";
	
	/**
	 * These three fields are in-memory only. The two strings start empty and the int starts at 0
	 * on each class load.
	 */
	public static String uid_list = "";
	public static String uid_pwd = "";
	public static int showOrderNum = 0;
	
	public final static String JKey_REFERSHLISTACTION = "DfineREFERSHLISTACTION";
	public final static String JKey_CURRENT_LOGD_CONTACTLISTACTION = "DfineCURRENT_LOGD_CONTACTLISTACTION";
	
	public final static String JKey_USERDIALVALUE = "userDialValue";
	
	public final static String JKey_NEWS_ad_url = "NEWS_ad_url";
	public final static String JKey_NEWS_display = "NEWS_display";
	public final static String JKey_NEWS_type = "NEWS_type";
	public final static String JKey_NEWS_bsubject = "NEWS_bsubject";
	public final static String JKey_NEWS_ssubject = "NEWS_ssubject";
	public final static String JKey_NEWS_ad_callback_url = "NEWS_ad_callback_url";
	
	
	public final static String JKey_ORDERID = "ORDERID";
	public final static String JKey_ORDERCARD = "ORDERCARD";
	public final static String JKey_ORDERPWD = "ORDERPWD";
	
	/**
	 * This group of in-memory strings all start empty. None is saved through setData here, so
	 * their values last only as long as the loaded class.
	 */
	public static String legacyOrderId = "";
	public static String legacyUid = "";
	public static String legacyPwd = "";
	public static String return_UID_true = "";
	public static String return_PWD_true = "";
	public static String return_UID_false = "";
	public static String return_PWD_false = "";
	
	public static String return_UID_true_string = "";
	public static String return_PWD_true_string = "";
	public static String return_UID_false_string = "";
	public static String return_PWD_false_string = "";

	
	
	public final static String JKey_CONTACTS_SHARE = "contacts_share";
	public final static String JKey_FRIEND_REASDON = "friend_reason";
	public final static String JKey_FRIEND_HEADLINE = "friend_headline";
	public  final static String JKey_FRIEND_PROMPT  ="friend_promot";
    public  final static String JKey_FRIEND_TITLE  ="friend_title";
    public  final static String JKey_FRIEND_INVITE  ="friend_invite";
    public  final static String JKey_FRIEND_DETAIL  ="friend_detail";
    public  final static String JKey_FRIEND_ONSHOW  ="friend_onshow";
	public final static String JKey_WEIXIN_SHARE_CONTENT = "weixin_share_content";
	public final static String JKey_WEIXINQUAN_SHARE_CONTENT = "weixinquan_share_content";
	public final static String JKey_SHARE_TENCENT = "share_tencent";
	public final static String JKey_SHARE_SINA = "share_sina";
	public final static String JKey_SHARE_QQZONE="share_qqzone";
	public final static String JKey_WEIBO_SHARE_CONTENT="weibo_share_content";
	public final static String JKey_BAK_SHARE_JUDGE  ="bak_share_judge";
	public  final static String JKey_DAP_SHARE   ="dap_share";
	
	public final static String JKey_TQQ_SHARE_CONTENT="tqq_share_content";
	public final static String JKey_RENREN_SHARE_CONTENT="renren_share_content";
	public final static String JKey_SIGNIN_SHARE = "signin_share";
	
	public final static String JKey_SHARE_JUDGE = "share_judge";
	
	
	public final static String JKey_ACCOUNT_DETAILS="account_details";
	public final static String JKey_DETAILS_ONSHOW="account_details_onshow";
	/**
	 * Not final, so this key name can be changed at run time, unlike the final keys around it.
	 */
	public static String JKEY_URL_GAME="jkey_url_game";
	public final static String JKey_CALL_LOG="call_log";
	public final static String JKey_CALL_ONSHOW="call_onshow";
	public final static String JKey_PAY_LOG="pay_log";
	public final static String JKey_PAY_ONSHOW="pay_onshow";
	 
	public final static String JKey_ACTION_MOREGISTER="moregister_switch";
	
	public final static String JKey_JALMETIX_FIRSTTIME="jalmetix_firsttime";
	public final static String JKey_JALMETIX_SECONDTIME="jalmetix_secondtime";
	public final static String JKey_JALMETIX_TIME="jalmetix_time";
	
	public final static String JKey_JALMETIX_SWITCH="jalmetix_switch";
	
	public final static String JKey_JALMETIX_INTO="jalmetix_info";
	public final static String JKey_JALMETIX_CONTENT="jalmetix_content";
	public final static String JKey_JZAD_APPID="jkey_jzad_appid";
	
	
	/** 是否显示 猜你喜欢图标 */
	public final static String JKey_JzadAndSigninShowSwitch="jkey_jzadandsigninshowswitch";
	
	public final static String JKey_LocalPushState="jkey_localpushstate";
	public final static String JKey_LocalPushDates="jkey_localpushdates";
	public final static String JKey_LocalPushID="jkey_localpushid";
	public final static String JKey_ACTION_LOCALPUSH_ALARM="jkey_action_localpush_alarm";
	/** 回拨时间  -- 拨打回拨的时间 */
	public final static String JKeyCallTime="calltime";
	
	/**
	 * Not final; any assignment changes which stored entry later calls using this name touch.
	 */
	public static String JKEY_ISLOGOUTBUTTON="islogoutbutton";
	
	public final static String JKEY_TENCENTQQNICKNAME="jkey_tencentqqnickname";
	public final static String JKEY_SIGN_ONSHOW="sign_onshow";
	public final static String JKey_sign_header="sign_header";
	public final static String JKey_sign_explain="sign_explain";
	public final static String JKey_sign_success_header="sign_success_header";
	public final static String JKey_sign_success_explain="sign_success_explain";
	public final static String JKey_sign_again="sign_again";
	public final static String JKey_sign_mode="sign_mode";
	public final static String JKey_ACTION_ICON_DRAWABLEVALUE="action_icon_drawablevalue";
	public final static String JKey_ACTION_NEWS_DRAWABLEVALUE="action_news_drawablevalue";
	public final static String JKey_ACTION_LOAD_PUSH_CONNECT_URL="load_push_connect_url";
	public final static String REGISTER_MODE ="register_mode";
	/**
	 * Not final, like the upgrade keys further down, so the stored entry it names can be swapped
	 * at run time.
	 */
	public static String jKEY_UPGRRADE_TIME="upgrande_time"; 
	public final static String JKey_ACTION_REGSENDMONEY = "regsendmoney";

	public final static String JKey_ACTION_RECHARGE_INFO = "DfineACTION_RECHARGE_INFO";
	public final static String JKey_ACTION_SHOW_DIALOG = "DfineSHOWDIALOG";
	public final static String JKey_ACTION_RAWDIAL = "action_rawdial";
	
	public final static String JKey_ACTION_SENDSUCCESSREGITMSG = "DfineACTION_SENDSUCCESSREGITMSG";
	
	public final static String JKey_ACTION_SHOW_CALLLOG = "DfineACTION_SHOW_CALLLOG";

	public final static String JKey_ACTION_UPDATETIPSCONTENT = "DfineACTION_UPDATETIPSCONTENT";
	
	/**
	 * These four upgrade keys are not final. Reassigning one redirects later reads and writes
	 * while values already stored under the old string remain in the file.
	 */
	public static String JKEY_UPGRADEURL  ="upgradeurl";
	public static String JKEY_UPGRADEINFO  ="upgradeinfo";
	public static String JKEY_UPGRADEMANDATORY  ="upgrademandatory";
	public static String JEKY_NEW_VERSION  ="new_version";
	
	public final static String JKEY_FINISHPUSH_DIAL  ="push_finishpush_dial";
	public final static String JKEY_FINISHPUSH_REGISTER  ="push_finishpush_register";
	public final static String JKey_ACTION_LOAD_NOTICE  ="DfineACTION_LOAD_NOTICE";
	public final static String JKey_ACTION_SHOW_NOTICE  ="DfineACTION_SHOW_NOTICE";
	public final static String JKey_ACTION_UPDATENOTICENUM = "DfineACTION_UPDATENOTICENUM";
	public final static String JKey_ACTION_SHOW_UPDATEDIALOG  ="updatedialogactivity";
	public final static String JKey_ACTION_SHOW_NOTICEACTIVITY  ="DfineSHOWNOTICEACTIVITY";
	
	
	public final static String JKey_FirstRegisterTime = "FirstRegisterTime";
	
	 
	public final static String JKey_FirstShake = "FirstShake";
	/** 是否是第一次启动app  */
	public final static String JKey_FIRST_REGISTER ="first_register";
	
	public final static String PREFS_LAST_CALLRECORD ="PREFS_LAST_CALLRECOR";
	
	public final static String JKEY_START_GUIDE_CONTENT = "start_guide_content";
	public final static String JKEY_START_GUIDE_ONSHOW = "start_guide_onshow";
	public final static String JKey_START_GUIDE_TITLE = "start_guide_title";
	
	public final static String JKEY_VIP_CENTER_INFO = "vip_center_info";
	public final static String JKEY_VIP_CENTER_DESC = "vip_center_desc";
	public final static String JKEY_VIP_CENTER_URL = "vip_center_url";
	public final static String JKEY_VIP_CENTER_ONSHOW = "vip_center_onshow";
	
	/**联系人请求备份  和  备份更新的时间  */
	public final static String BACKUP_TABLE ="BACKUP_TABLE";
	public final static String BACKUP_CONTACTS ="BACKUP_CONTACTS";
	public final static String BACKUP_TIME ="BACKUP_TIME";
	public final static String REW_BACKUP_TIME ="REW_BACKUP_TIME";
	public final static String SELECT_AUTO_BACKUPICON ="SELECT_AUTO_BACKUPICON";
	public final static String REGISTER_TABLE ="register_table";

    public final static String ID = "_id";
    public final static String A_NAME  = "name";
	public final static String A_PHONE = "phone";
	
	public final static String JKey_PushAlarmStartDate = "JKey_PushAlarmStartDate";
	
	/**
	 * The six report keys here are not final and share that run-time mutability.
	 */
	public static String JKEY_REPORT_CONFIGRESULT="report_configresult";
	public static String JKEY_REPORT_CONFIGSIZE="report_configsize";
	public static String JKEY_REPORT_CONFIGLEVEL="report_configlevel";
	public static String JKEY_REPORT_CONFIGBRAND="report_configbrand";
	public static String JKEY_REPORT_CONFIGPV="report_configpv";
	public static String JKEY_REPORT_CONFIGV="report_configv";
	
	public final static String JKey_TENXFirstBindPrompt="JKey_TENXFirstBindPrompt";
	public final static String JKey_QQKJFirstBindPrompt="JKey_QQKJFirstBindPrompt";
	public final static String JKey_SINAFirstBindPrompt="JKey_SINAFirstBindPrompt";
	
	
	/** 腾讯微博的登陆授权标志码*/
	public final static String JKEY_TENCENTLOGINTOKON="jkey_tencentlogintokon";
	
	/** 腾讯空间的登陆授权标志码*/
	public final static String JKEY_NEWTENCENTLOGINTOKON="jkey_newtencentlogintokon";

	public final static String JKEY_LOGINQQ_OK="jkey_loginqq_ok";
	
	public final static String JKEY_TENCENTLOGINOISVIP="jkey_tencentloginisvip";
	/** 重要QQ空间  or 腾讯微博  登陆  保存的返回 登陆 的信息*/
	public final static String JKEY_LOGINRESULTUSERTOKON="jkey_loginresultusertokon";
	
	public final static String JKey_RECHARGETIP="recharge_tip";
	
	/**标记今天是否显示充值提示框 默认显示*/
	public final static String JKEY_RECHARGETIPS="jkey_rechargetips";
	
	public final static String JKEY_IS_KICKOUT  ="jkey_iskickout";

	/**
	 * These URL and setting keys are not final either; their strings can be replaced while the app
	 * runs.
	 */
	public static String JKEY_URL_HELP ="jkey_url_help";
	public static String JKEY_URL_CHARGE ="jkey_url_charge";
	public static String JKEY_URL_TARIFF ="jkey_url_tariff";
	public static String JKEY_SETTING_KEYPAD_TONE  ="setting_keypad_tone";
	
	
	 /**
   	 * 判断是否告终用户登陆帐号
    * @param context
   	 * @return true：登陆 false：没有登陆
   	 */
       public static boolean checkHasAccount(Context context) {
          // Opens the same private file that setData writes to, so credentials saved through
          // setData(context, JKey_KcId, ...) are what this check sees.
          SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
          // The null default lets an absent key be told apart from a stored empty string. Both
          // still fail the length test below.
          String userId = settings.getString(KcUserConfig.JKey_KcId, null);
          String userPwd = settings.getString(KcUserConfig.JKey_Password, null);
          
          // All four conditions must hold, and each length must be at least 3. Example: id
          // "100123" and password "abc" gives true. Id "100123" and password "ab" gives false, and
          // a missing password gives null and false. The null checks come first so that length()
          // is never called on null.
          return (userId != null && userPwd != null && userId.length() > 2 && userPwd.length() > 2);
       }
      
      /**
       * 获取键值背后对应的字符串
       * @param context
       * @param Key (键值)
       */
      public static String getDataString(Context context,String Key)
      {
    	  // Reads from the shared PREFS_NAME file. The file is opened on every call, so there is
    	  // no cached instance in this class.
    	  SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
          // An absent key returns "", so callers cannot tell a missing entry from one stored as an
          // empty string. If the key holds a non-string value, SharedPreferences throws
          // ClassCastException.
          return settings.getString(Key, "");
      }
      /**
       * 获取键值背后对应的字符串
       * @param context
       * @param Key (键值)
       * @param Defalt key为空时默认的返回值
       */
      public static String getDataString(Context context,String Key,String Defalt)
      {
    	  // Same lookup as the one-argument version, but the caller picks the default.
    	  SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
          // The caller's default is returned only when the key is absent. A stored empty string is
          // returned as is, and a null default can come back as null.
          return settings.getString(Key, Defalt);
      }
      
      
      /**
       * 获取键值背后对应的整型值
       * @param context
       * @param Key (键值)
       */
      public static int getDataInt(Context context,String Key)
      {
    	  // Opens the shared file on each call, like the other readers.
    	  SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
          // An absent key yields 0, the same as a stored 0. A key written by the long or string
          // overload of setData makes this throw ClassCastException instead of converting.
          return settings.getInt(Key, 0);
      }
      
      /**
       * 获取键值背后对应的布尔值
       * @param context
       * @param Key (键值)
       * @param defaltBol key为空时默认的返回值
       */
      public static boolean getDataBoolean(Context context,String Key,boolean defaltBol)
      {
    	  // Reads boolean flags from the same file that setData(context, key, boolean) writes to.
    	  SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
          // defaltBol is returned only when the key is absent. A key of another type throws
          // ClassCastException rather than falling back to the default.
          return settings.getBoolean(Key, defaltBol);
      }
      
      /**
       * 获取键值背后对应的长整型值
       * @param context
       * @param Key (键值)
       */
      public static long getDataLong(Context context,String Key)
      {
      	  // Counterpart to setData(context, key, long), used for values such as timestamps.
      	  SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
          // Absent keys return 0L. A value stored with the int overload is not widened; reading it
          // here throws ClassCastException, so a key must be written and read with matching
          // widths.
          return settings.getLong(Key, 0);
      }
          
      	/**
	     * 将键值对象储存
	     * @param context
	     * @param Key (键值)
	     * @param value (值)
	     */
        public static void setData(Context context,String Key ,String value) {
			// With a null context this overload returns without writing anything, so the previous
			// value, or the absence of one, stays in the file.
			if (context == null) {
				return;
			}
        	// Each call opens the file and creates its own editor. Writing several keys means
        	// several separate commits, each durable on its own.
        	SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // A null value removes the key, per SharedPreferences.Editor. After that,
            // getDataString returns its default rather than null.
            editor.putString(Key, value);
            // commit writes to disk synchronously before returning, so it blocks the calling
            // thread. A getDataString right after it returns the new value.
            editor.commit();
        }
        /**
         * 将键值对象储存
         * @param context
         * @param Key (键值)
         * @param value (值)
         */
        public static void setData(Context context,String Key ,int value) {
         	// Writing an int under a key that held another type replaces it. Later reads must then
         	// use getDataInt, or the mismatch throws.
         	SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(Key, value);
            // Synchronous commit, as in the string overload, so the value is on disk once this
            // returns.
            editor.commit();
        }
        
        /**
         * 将键值对象储存
         * @param context
         * @param Key (键值)
         * @param value (值)
         */
        public static void setData(Context context,String Key ,boolean value) {
        	// Stores flags read back through getDataBoolean with a caller default.
        	SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(Key, value);
            // Blocking commit; the flag is persisted when the method returns.
            editor.commit();
        }
        
        /**
         * 将键值对象储存
         * @param context
         * @param Key (键值)
         * @param value (值)
         */
        public static void setData(Context context,String Key ,long value) {
         	// Longs must be read back with getDataLong. Storing through the int overload instead
         	// changes which getter works for the key.
         	SharedPreferences settings = context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(Key, value);
            // Synchronous commit, so the long is persisted before control returns to the caller.
            editor.commit();
        }
        
		// 只检查字符串中是否含有字符 "2"
		public static boolean isInteger(String s) {
			// Returns true when the string contains the character "2" anywhere, so "12" gives
			// true, "305" gives false and "" gives false. A null argument throws
			// NullPointerException from indexOf.
			if (s.indexOf("2") >= 0) {
				return true;
			} else {
				return false;
			}

		}
        
}
