/*
 * Holds the ad store client's fixed settings as public final instance fields. These cover feature
 * switches, service base URLs built from one scheme string, relative request paths, local
 * directory paths, preference and request parameter keys, resource and view names, user-facing
 * Chinese text, and many short numeric code strings. Callers get the shared object through
 * getInstance() and read fields directly. Nothing here parses, checks or combines values beyond
 * the string joins in the initializers. The only mutable state is two raw lists and a count, which
 * start as null, null and 0 and are left for other code to fill.
 */
package com.jalmetix.ads;

import java.io.File;
import java.util.List;

public class AppConfig2 {

    // 是否开启日志调试
    public final boolean enableLogging = false;
    // 是否启用缓存
    public final boolean enableCache = false;
    // 是否启用测试模式
    public final boolean enableTestMode = false;
    // 是否检查更新
    public final boolean enableUpdateCheck = true;
    // 是否启用统计上报
    public final boolean enableStats = true;

    // 网络协议
    public final String protocolScheme = "http";
    // 广告服务域名
    public final String serviceBaseUrl = protocolScheme + "://service.adnet.example/";
    // 推送服务域名
    public final String pushBaseUrl = protocolScheme + "://push.adnet.example/";
    // 版本号
    public final String appVersionName = "appshop_V4.0.0R20130815";
    // 地址解析服务地址
    public final String geocodeUrl = protocolScheme + "://maps.google.cn/maps/api/geocode/json";

    // 广告点击上报
    public final String clickReportPath = "adservice/normal/rpt/clickRpt.do";
    // 广告展示上报
    public final String showReportPath = "adservice/normal/rpt/showRpt.do";
    // termOpt 上报
    public final String termOptReportPath = "adservice/normal/rpt/termoptRpt2.do";
    // 获取栏目列表
    public final String menuListPath = "adservice/normal/appstore2/menu/getContainCateNewPicMenuListNew.do";
    // 获取广告列表（按栏目）
    public final String adListPath = "adservice/normal/appstore2/ads/getAdListByMenuNew.do";
    // 获取广告详情
    public final String adDetailPath = "adservice/normal/appstore2/ads/getAdDetail.do";
    // 获取广告评论列表
    public final String adCommentListPath = "adservice/normal/appstore2/ads/comment/getAdCommentList.do";
    // 提交广告评论
    public final String addAdCommentPath = "adservice/normal/appstore2/ads/comment/addAdComment.do";
    // 广告分享上报
    public final String sharePath = "share2/addShare.do";
    // 收藏查询
    public final String adStowListPath = "adservice/normal/appstore2/ads/getAdStowList.do";
    // 收藏操作
    public final String adStowOperatePath = "adservice/normal/appstore2/ads/adStowOperate.do";
    // 提交反馈
    public final String feedbackPath = "adservice/normal/appstore2/feedback/addFeedback.do";
    // 获取默认搜索词
    public final String defaultKeysPath = "adservice/normal/appstore2/adsearchkey/getDefaultKeys.do";
    // 搜索广告
    public final String searchAdsPath = "adservice/normal/appstore2/ads/searchAds.do";
    // 获取栏目广告类别
    public final String menuCategoriesPath = "adservice/normal/appstore2/adcate/getMenuAdCategories.do";
    // 按类别获取广告列表
    public final String cateAdListPath = "adservice/normal/appstore2/ads/getCateAdList.do";
    // 按专题获取广告列表
    public final String subjectAdListPath = "adservice/normal/appstore2/ads/getAdListBySubject.do";
    // 推送规则
    public final String pushRulePath = "adservice/normal/push/rule/new/getPushRule.do";
    // 推送广告
    public final String pushAdsPath = "adservice/normal/push/ads/new/getPushAds.do";
    // 心跳
    public final String heartbeatPath = "adservice/normal/push/alive/sendHeart.do";
    // 获取 banner 广告
    public final String bannerAdsPath = "adservice/normal/appstore2/ads/getAdsForBannerNew.do";

    // 应用下载目录路径
    public final String downloadDirPath = File.separator + "jz" + File.separator + "jzSDK" + File.separator + "downloads" + File.separator;
    // 应用图片目录路径
    public final String imageDirPath = File.separator + "jz" + File.separator + "jzSDK" + File.separator + "images" + File.separator;

    // 登录操作
    public final String loginActionKey = "jzad_30_userLogin";
    // 打开操作
    public final String openActionKey = "jzad_30_userOpen";
    // 应用操作
    public final String appActionKey = "jzad_30_userAPP";
    // 评论操作
    public final String commentActionKey = "jzad_30_userComment";

    // 下载操作广播
    public final String downloadAction = "com.jalmetix.jzadSDK.action.DOWNLOAD";
    // 最大重试次数
    public final int maxRetryCount = 3;
    // 分页大小
    public final int pageLimit = 21;
    // 推送下载结束广播
    public final String downloadPushEndAction = "com.jalmetix.jzadSDK.action.DOWNPUSHEND";
    // 渠道 Id 参数名
    public final String channelIdKey = "channelid";
    // 应用 Id 参数名
    public final String appIdKey = "appid";
    // m 参数名
    public final String modeKey = "m";
    // 用户名参数名
    public final String usernameKey = "username";
    // 终端标识参数名
    public final String tidKey = "tid";
    // 系统版本参数名
    public final String osSdkKey = "osvsdk";
    // 当前应用包名参数名
    public final String packageNameKey = "thisAppPackageName";
    // 用户是否已发送标志
    public final String userSendFlagKey = "USER_ISSEND";
    // 反馈建议提示语
    public final String feedbackSuggestHintKey = "feedback_sugghint";
    // 反馈联系方式提示语
    public final String feedbackLinkHintKey = "feedback_linkhint";
    // 反馈备注
    public final String feedbackRemarkKey = "feedback_remark";
    // 评论按钮提示语
    public final String commentButtonTextKey = "comment_button_text";
    // 是否已获取默认搜索词标志
    public final String getDfKeysFlagKey = "isGetDFkeys";
    // isHave 标志
    public final String haveFlagKey = "isHave";
    // 首次加载条数
    public final String firstViewDataSizeKey = "firstview_datasize";
    // 下载应用数量
    public final String downNumsKey = "spf_downnums";
    // 是否已发送 Alarm 标志
    public final String alarmSendFlagKey = "isAlarmSend";
    // 延迟时间（毫秒）
    public final long shortDelayMs = 2000L;
    // 更新间隔时间（毫秒）
    public final long updateIntervalMs = 900000L;
    // 连接超时时间（毫秒）
    public final long connectTimeoutMs = 10000L;
    // 读取超时时间（毫秒）
    public final long readTimeoutMs = 10000L;
    // 重试间隔时间（毫秒）
    public final long retryDelayMs = 10000L;
    /**
     * Bare numeric codes kept as text, with no meaning given in this class. Compare them with
     * equals() against text exactly as it arrives. For example, code100.equals("100") is true, but
     * "0100" or " 100" does not match, and a numeric comparison needs Integer.parseInt first.
     */
    public final String code100 = "100";
    /**
     * Same form as code100. Integer.parseInt(code200) gives 200, so numeric order holds here only
     * after parsing.
     */
    public final String code200 = "200";
    public final String code300 = "300";
    /**
     * Sorting these codes as strings does not follow numeric order. "101001".compareTo("300") is
     * negative because '1' sorts before '3', even though 101001 is numerically far larger than
     * 300. Parse the codes before any range or ordering test.
     */
    public final String code101001 = "101001";
    public final String code101002 = "101002";
    public final String code101003 = "101003";
    /**
     * Six digits like the 101xxx codes. Both code201001 and code200 start with "20", so a prefix
     * test on "20" matches both, while equals() separates them.
     */
    public final String code201001 = "201001";
    // 类型 0
    public final String typeZero = "0";
    // 类型 1
    public final String typeOne = "1";
    // 类型 2
    public final String typeTwo = "2";
    /**
     * These three category strings come back later as categoryCode1010B, code1212B, code1314B,
     * categoryCode1010C and code1212C, with the same text. An equals() check on any of those names
     * matches the same input. Changing one field's value leaves its twins unchanged, so every copy
     * has to be edited together to keep them in step.
     */
    public final String categoryCode1010 = "1010";
    public final String categoryCode1212 = "1212";
    public final String categoryCode1314 = "1314";
    /**
     * Level values come in pairs where the second repeats the digits, such as "5" and "55".
     * "55".startsWith("5") is true, so a prefix test would confuse the pair. equals() keeps them
     * apart, and parsing gives 5 and 55.
     */
    public final String level5 = "5";
    public final String level55 = "55";
    public final String level6 = "6";
    public final String level66 = "66";
    public final String level7 = "7";
    public final String level77 = "77";
    public final String level8 = "8";
    public final String level88 = "88";
    /**
     * Has the same text as code10 and level10B. Any of the three names matches "10", and
     * Integer.parseInt on it gives 10.
     */
    public final String level10 = "10";
    /**
     * Same text as categoryCode1010 and categoryCode1010C, so all three are the same interned
     * String and == between them is true. Compare input from outside with equals(), because parsed
     * or received strings are not interned.
     */
    public final String categoryCode1010B = "1010";
    /**
     * level13 and level1313 follow the same digit-repeat pattern as the level5/level55 pairs, and
     * both reappear under B names further down.
     */
    public final String level13 = "13";
    public final String level1313 = "1313";
    /**
     * Repeated later as code1111B with the same text, so both names match exactly "1111".
     */
    public final String code1111 = "1111";
    /**
     * Same text as categoryCode1212 and code1212C, and the next field likewise matches
     * categoryCode1314. These are separate names for one value, so an edit must be made in every
     * copy.
     */
    public final String code1212B = "1212";
    public final String code1314B = "1314";
    /**
     * level15 and level16 reappear as level15B and level16B. The first run has no "11", "12" or
     * "14" level, and those appear only in the second run.
     */
    public final String level15 = "15";
    public final String level16 = "16";
    // 标志 0
    public final String flagZero = "0";
    // 标志 1
    public final String flagOne = "1";
    /**
     * Starts a second run of level strings with B suffixes that repeat the first run's text. It
     * also adds level11, level12 and level14, which have no earlier counterpart. Integer.parseInt
     * on any of them gives the digits as an int, for example 1313 for level1313B.
     */
    public final String level5B = "5";
    public final String level55B = "55";
    public final String level6B = "6";
    public final String level66B = "66";
    public final String level7B = "7";
    public final String level77B = "77";
    public final String level8B = "8";
    public final String level88B = "88";
    public final String level10B = "10";
    /**
     * A third holder of "1010", alongside categoryCode1010 and categoryCode1010B.
     */
    public final String categoryCode1010C = "1010";
    /**
     * "11" is also held by level11B and code11, so all three names match the same input under
     * equals().
     */
    public final String level11 = "11";
    public final String code1111B = "1111";
    public final String level12 = "12";
    /**
     * A third holder of "1212", alongside categoryCode1212 and code1212B.
     */
    public final String code1212C = "1212";
    public final String level13B = "13";
    public final String level1313B = "1313";
    public final String level14 = "14";
    public final String level15B = "15";
    public final String level16B = "16";
    // 标志 0
    public final String flagZeroB = "0";
    /**
     * Three digits, distinct from "11" under equals(). "111".startsWith(level11B) is still true,
     * so only exact comparison tells code111 from the level11 values.
     */
    public final String code111 = "111";
    /**
     * Same text as level11 and code11, listed here a second time within the B run.
     */
    public final String level11B = "11";
    // 标志 1
    public final String stateOne = "1";
    // 标志 2
    public final String stateTwo = "2";
    // 标志 22
    public final String state22 = "22";
    // 标志 3
    public final String stateThree = "3";
    // 标志 4
    public final String stateFour = "4";
    // 标志 5
    public final String stateFive = "5";
    // 标志 6
    public final String stateSix = "6";
    // 标志 7
    public final String stateSeven = "7";
    // 标志 8
    public final String stateEight = "8";
    // 类型值 0
    public final int intZero = 0;
    // 类型值 1
    public final int intOne = 1;
    // 类型值 2
    public final int intTwo = 2;
    // 类型值 22
    public final int int22 = 22;
    // 类型值 3
    public final int intThree = 3;
    // 类型值 4
    public final int intFour = 4;
    // 类型值 -1
    public final int intMinusOne = -1;
    // 类型值 -2
    public final int intMinusTwo = -2;
    // 类型值 -3
    public final int intMinusThree = -3;
    // 类型值 -4
    public final int intMinusFour = -4;
    /**
     * Tab strings run from "20" to "30", then "32", with no "31" defined. Parsing gives the plain
     * int, for example 20 for tab20. tab22 holds the same text as state22, so the two names cannot
     * be told apart by value.
     */
    public final String tab20 = "20";
    public final String tab21 = "21";
    public final String tab22 = "22";
    public final String tab23 = "23";
    public final String tab24 = "24";
    public final String tab25 = "25";
    public final String tab26 = "26";
    public final String tab27 = "27";
    public final String tab28 = "28";
    public final String tab29 = "29";
    public final String tab30 = "30";
    public final String tab32 = "32";
    /**
     * "00" is not equal to "0" as text, so code00.equals(flagZero) is false. Both parse to 0,
     * though, so a check that parses first treats them alike while a string check does not.
     */
    public final String code00 = "00";
    /**
     * Same text as level10 and level10B. code11 on the next line likewise equals level11, level11B
     * and the "11" in code111's first two characters.
     */
    public final String code10 = "10";
    public final String code11 = "11";
    // 搜索默认关键字
    public final String searchDfKeysMethod = "searchDFKeys";
    // 排序默认关键字
    public final String sortDfKeysMethod = "sortDFKeys";
    // 排序默认关键字（单个）
    public final String sortSingleDfKeysMethod = "sort_singleDFKeys";
    // 重新评论
    public final String reCommentMethod = "reComment";
    // 评论
    public final String commentMethod = "comment";
    // 大图
    public final String bigImgKey = "bigimg";
    // 详情大图
    public final String bigImgDetailKey = "bigimgOFdetail";
    // 详情大图点击
    public final String bigImgDetailClickKey = "bigimgOFdetailClick";
    // 推荐大图点击
    public final String bigImgRecomClickKey = "bigimgOF_RecomClick";
    // 下载文本
    public final String downloadLabel = "下载";
    // 继续文本
    public final String continueLabel = "继续";
    // 暂停文本
    public final String pauseLabel = "暂停";
    // 安装文本
    public final String installLabel = "安装";
    // 安装中文本
    public final String installingLabel = "安装中";
    // 打开文本
    public final String openLabel = "打开";
    // 升级文本
    public final String upgradeLabel = "升级";
    // 等待中文本
    public final String waitingLabel = "等待中";
    // 下载中文本
    public final String downloadingLabel = "下载中";
    // 应用 Logo
    public final String iconLogoName = "Icon_logo";
    // UXBanner Logo
    public final String iconUxBannerLogoName = "Icon_uxBannerLogo";
    // 大图 Logo
    public final String iconBigImgName = "Icon_bigImg";
    // 大图（大尺寸）
    public final String iconBigImgBigName = "Icon_bigImgBig";
    // 大图（大尺寸，推荐）
    public final String iconBigImgBigRecomName = "Icon_bigImgBig_Recom";
    // Tab Logo
    public final String iconTabLogoName = "Icon_tabLogo";
    // 推荐 Logo
    public final String iconRecomLogoName = "Icon_recomLogo";
    // 是文本
    public final String yesLabel = "是";
    // 否文本
    public final String noLabel = "否";
    // 下载任务将被取消
    public final String downloadCancelledMsg = "下载任务将被取消";
    // 取消下载提示
    public final String cancelDownloadPrompt = "是否取消下载";
    // 下载任务未完成
    public final String downloadUnfinishedMsg = "下载任务未完成";
    // 继续下载提示
    public final String continueDownloadPrompt = "是否需要继续下载";
    // 已下载将被删除
    public final String downloadedDeletePrompt = "已下载将被删除";
    // 是否删除提示
    public final String deletePrompt = "是否删除";
    // 收藏记录将被删除
    public final String favoriteDeletedMsg = "收藏记录将被删除";
    // 是否删除收藏
    public final String deleteFavoritePrompt = "是否删除收藏";
    // 应用将被收藏
    public final String appFavoritedMsg = "应用将被收藏";
    // 是否收藏
    public final String favoritePrompt = "是否收藏";
    // 收藏成功
    public final String favoriteSuccessMsg = "收藏成功";
    // 已经收藏过
    public final String alreadyFavoritedMsg = "已经收藏过，无需重复收藏";
    // 请选择您要分享的方式
    public final String chooseShareMethodMsg = "请选择您要分享的方式";
    // 文件安装错误
    public final String installErrorMsg = "安装错误，安装文件不存在或格式错误，请重新下载!";
    // 文件打开错误
    public final String openErrorMsg = "打开错误，应用未安装或安装错误，请重新安装!";
    // 卸载错误
    public final String uninstallErrorMsg = "卸载错误，应用未安装或安装错误!";
    // 文件已经下载
    public final String fileAlreadyDownloadedMsg = "文件已经下载";
    // 文件下载失败
    public final String downloadFailedNetworkMsg = "文件下载失败[网络不稳定 或 文件不能下载]";
    // 无SD卡
    public final String noSdCardMsg = "无sd卡或sd剩余空间不足";
    // 文件下载完成
    public final String downloadCompleteMsg = "文件下载完成";
    // 网络不稳定
    public final String unstableNetworkMsg = "网络不稳定,稍候会继续下载";
    // 下载失败
    public final String downloadFailedMsg = "下载失败";
    // 无线网络
    public final String wifiNetworkKey = "_WIFI_NETWORK";
    // 3G
    public final String network3gKey = "_3G_NETWORK";
    // 2G
    public final String network2gKey = "_2G_NETWORK";
    // 有网络
    public final String connNetworkKey = "_CONN_NETWORK";
    // 无网络
    public final String noNetworkKey = "_NO_NETWORK";
    // 超时时间
    public final int timeout5000 = 5000;
    // 数值 4
    public final int int4 = 4;
    // 数值 1
    public final int int1 = 1;
    // 应用推荐
    public final String recomAppKey = "recom_app";
    // banner
    public final String recomBannerKey = "recom_banner";
    // 列表
    public final String listKey = "list";
    // 评分
    public final float ratingMax10 = 10f;
    // 文本 0
    public final String zeroStr = "0";
    // 推荐
    public final String recomKey = "recom";
    // 关注
    public final String concernKey = "concern";
    // 文本 1
    public final String oneStr = "1";
    // 文本 2
    public final String twoStr = "2";
    // 文本 3
    public final String threeStr = "3";
    // 文本 4
    public final String fourStr = "4";
    // 文本 5
    public final String fiveStr = "5";
    // 文本 6
    public final String sixStr = "6";
    // 超时时间
    public final int timeout2000 = 2000;
    // 列表
    public final String listKey2 = "list";
    // 单排列表
    public final String listSingleKey = "list_single";
    // 格子
    public final String gridKey = "grid";
    // 单排格子
    public final String gridSingleKey = "grid_single";
    // 页面指示器样式
    public final String pageIndicatorLayout = "jzad_30_icon_page_indicator";
    // 焦点页面指示器样式
    public final String pageIndicatorFocusedLayout = "jzad_30_icon_page_indicator_focused";
    // 图标
    public final String iconLayout = "jzad_30_icon";
    // 大图图标
    public final String iconBigImgLayout = "jzad_30_icon_bigimg";
    // 灰色按钮
    public final String grayButtonLayout = "jzad_30_button_gray";
    // 标签背景
    public final String tabWidgetBackLayout = "jzad_30_tabwiget_back";
    // 管理按钮
    public final String manageLayout = "jzad_30_manage";
    // 管理按钮按下
    public final String manageDownLayout = "jzad_30_manage_down";
    // banner 激活
    public final String bannerActiveLayout = "jzad_30_banner_active";
    // 列表项高亮
    public final String itemHighlightLayout = "jzad_30_item_highlight";
    // 下载标题展开
    public final String downTitleOpenLayout = "jzad_30_down_title_open";
    // 下载标题关闭
    public final String downTitleCloseLayout = "jzad_30_down_title_close";
    // 管理图标背景
    public final String manageIconBgLayout = "jzad_30_manage_icon_bg";
    // 管理图标背景按下
    public final String manageIconBgDownLayout = "jzad_30_manage_icon_bg_down";
    // 橙色按钮
    public final String orangeButtonLayout = "jzad_30_button_orange";
    // 橙色按钮按下
    public final String orangeButtonDownLayout = "jzad_30_button_orange_down";
    // 灰色按钮按下
    public final String grayButtonDownLayout = "jzad_30_button_gray_down";
    // 禁用按钮
    public final String disabledButtonLayout = "jzad_30_button_disable";
    // 透明
    public final String transparentLayout = "jzad_30_transparent";
    // 更新
    public final String updateLayout = "jzad_30_update";
    // 我的商店
    public final String myStoreLayout = "jzad_30_mystore";
    // 底部背景
    public final String singleBottomBgLayout = "jzad_30_singlebottom_bg";
    // 淡入动画
    public final String activityFadeLayout = "jzad_30_activity_fade";
    // 停留动画
    public final String activityHoldLayout = "jzad_30_activity_hold";
    // 进度条
    public final String progressBarLayout = "jzad_30_progress_bar";
    // 加载失败
    public final String loadFailedMsg = "加载失败";
    // 正在加载数据（带换行）
    public final String loadingDataMsgNewlines = "\n\n正在加载数据. . .";
    // 正在加载数据
    public final String loadingDataMsg = "正在加载数据. . .";
    // 最新数据加载中
    public final String latestDataLoadingMsg = "最新数据加载中. . .";
    // 点击查看更多
    public final String tapForMoreMsg = "点击此处查看更多";
    // 正在加载中
    public final String loadingMsg = "正在加载中. . .";
    // 点击查看更多评论
    public final String tapForMoreCommentsMsg = "点击此处查看更多评论";
    // 加载不给力（带换行）
    public final String lowPowerLoadMsgNewlines = "\n\n当前加载不给力,请稍后再试";
    // 加载不给力
    public final String lowPowerLoadMsg = "当前加载不给力,请稍后再试";
    // 服务器繁忙（带换行）
    public final String serverBusyMsgNewlines = "\n\n服务器网络繁忙,请稍后再试";
    // 服务器繁忙
    public final String serverBusyMsg = "服务器网络繁忙,请稍后再试";
    // 点击屏幕尝试重新获取（带换行）
    public final String tapRetryMsgNewlines = "\n\n点击屏幕尝试重新获取数据";
    // 网络未连接（带换行）
    public final String networkOfflineMsgNewlines = "\n\n网络未连接\n\n点击屏幕尝试设置网络连接";
    // 网络未连接
    public final String networkOfflineMsg = "网络未连接,点击此处设置网络连接";
    // 请输入搜索内容
    public final String enterSearchMsg = "请输入您要查找的内容";
    // 未找到搜索结果
    public final String noSearchResultMsg = "未找到您要的结果\n请重新输入您要查找的内容";
    // 未找到选择结果
    public final String noResultChooseMsg = "未找到您要的结果\n请重新选择";
    // 意见长度限制
    public final String adviceLimitMsg = "[建议内容在不超过200字]";
    // 建议提示语
    public final String yuanHuaGreeting = "元芳，你怎么看";
    // 手机号询问
    public final String phoneAskMsg = "您的电话号码，元芳想知道";
    // 停留提示
    public final String stayMsg = "既然来了,还是留下点什么吧!";
    // 填写联系方式
    public final String fillContactMsg = "请填写联系方式";
    // 填写建议内容
    public final String fillAdviceMsg = "请填写建议内容";
    // 无下载记录
    public final String noDownloadRecordMsgNewlines = "\n\n暂无下载记录";
    // 下载前缀
    public final String downloadPrefix = "下载：";
    // 分享前缀
    public final String sharePrefix = "分享：";
    // 收藏前缀
    public final String favoritePrefix = "收藏：";
    // 已有评论开头
    public final String commentedPrefixOpen = "(已有";
    // 评论结尾
    public final String commentedSuffix = "评论)";
    // 下载（标签）
    public final String downloadLabel2 = "下载";
    // 大小前缀
    public final String sizePrefix = "大小：";
    // 版本前缀
    public final String versionPrefix = "版本：";
    // 分类标签
    public final String categoryLabel = "分类";
    // 管理标签
    public final String manageLabel = "管理";
    // 搜索标签
    public final String searchLabel = "搜索";
    // 我的收藏标签
    public final String myFavoritesLabel = "我的收藏";
    // 更新管理标签
    public final String updateManageLabel = "更新管理";
    // 意见反馈标签
    public final String feedbackLabel = "意见反馈";
    // 下载管理标签
    public final String downloadManageLabel = "下载管理";
    // WiFi流量提示
    public final String wifiDataWarningMsg = "当前网络下载可能消耗大量流量费用，建议在WiFi/3G模式下下载。";
    // 加载图片提示
    public final String loadImageMsg = "需要加载图片，请点击此处";
    // 无网络下载提示
    public final String noNetworkDownloadMsg = "当前手机无网路，请开启网络后下载您喜好的软件。";
    // 设置网络提示
    public final String setNetworkMsg = "需要设置网络，请点击此处";
    // 评论频繁提示
    public final String commentTooFrequentMsg = "您的评论提交太频繁，请稍候再试!";
    // 请给予评分
    public final String giveScoreMsg = "请给予评分";
    // 请给予评论
    public final String giveCommentMsg = "请给予评价内容";
    // 暂无评价
    public final String noCommentMsg = "暂无评价";
    // 评论提交失败
    public final String commentFailedMsg = "评论提交失败，请稍后再试";
    // 无收藏记录（带换行）
    public final String noFavoritesMsgNewlines = "\n\n暂无收藏记录";
    // 无应用升级（带换行）
    public final String noUpgradeMsgNewlines = "\n\n暂无需要升级应用";
    // 搜索您的应用
    public final String searchYourAppMsg = "搜索您要的应用";
    // 我来说两句
    public final String twoSentencesMsg = "我来说两句";
    // 我来说说
    public final String tellMeMsg = "我来说说";
    // 太棒了
    public final String greatMsg = "太棒了";
    // 热门搜索标签
    public final String hotSearchLabel = "热门搜索";
    // 标签布局（两个菜单）
    public final String tabHost2MenuLayout = "jzad_30_tabhost_2menu";
    // 标签控件（两个菜单）
    public final String tabWidget2MenuLayout = "jzad_30_tab_widget_2menu";
    // 标签控件图片
    public final String tabWidgetImgLayout = "jzad_30_tab_widget_img";
    // 标签控件文本
    public final String tabWidgetTextLayout = "jzad_30_tab_widget_text";
    // 标签内容
    public final String tabContentLayout = "jzad_30_tab_content";
    // 标题文本 ID
    public final String titleTextId = "jzad_30_TitleText";
    // 标题搜索按钮布局
    public final String titleSearchButtonLayout = "jzad_30_TitleSearchButtonLayout";
    // 标题搜索按钮 ID
    public final String titleSearchButtonId = "jzad_30_TitleSearchButton";
    // 标题下载按钮布局
    public final String titleDownButtonLayout = "jzad_30_TitleDownButtonLayout";
    // 标题下载按钮 ID
    public final String titleDownButtonId = "jzad_30_TitleDownButton";
    // 无数据文本 ID
    public final String noDataTextId = "jzad_30_nodata_text";
    // 加载视图 ID
    public final String loadingViewId = "jzad_30_loading_view";
    // 加载图片 ID
    public final String loadingImgId = "jzad_30_loading_img";
    // 加载动画 ID
    public final String loadingAnimationId = "jzad_30_loading_animation";
    // 加载图片 ID
    public final String loadingImageId = "jzad_30_loading_image";
    // 启动加载 ID
    public final String splashLoadingId = "jzad_30_splash_loading";
    // 标签内容标题按钮布局
    public final String tabContentTitleButtonLayout = "jzad_30_tab_content_title_buttonLayout";
    // 标签内容更多按钮布局
    public final String tabContentTitleMoreButtonLayout = "jzad_30_tab_content_title_moreButtonLayout";
    // 标签内容更多按钮 ID
    public final String tabContentTitleMoreButtonId = "jzad_30_tab_content_title_moreButton";
    // 标签内容列表布局
    public final String tabContentListLayout = "jzad_30_tab_content_list_listview_layout";
    // 标签内容列表视图 ID
    public final String tabContentListViewId = "jzad_30_tab_content_list_listview";
    // 推荐 banner 布局
    public final String recomBannerLayout = "jzad_30_tab_content_recom_banner_layout";
    // 推荐 banner 项布局
    public final String recomBannerItemLayout = "jzad_30_tab_content_recom_banner_item";
    // 推荐 gridView v4 布局
    public final String recomGridV4Layout = "jzad_30_tab_content_recom_gird_v4";
    // 推荐 gridView ID
    public final String recomGridViewId = "jzad_30_tab_content_recom_girdview";
    // 推荐 gridView 项布局
    public final String recomGridItemLayout = "jzad_30_tab_content_recom_grid_item";
    // 推荐应用布局
    public final String recomAppLayout = "jzad_30_tab_content_recom_app_layout";
    // 推荐应用项布局
    public final String recomAppItemLayout = "jzad_30_tab_content_recom_app_item";
    // 推荐整体布局
    public final String recomAllLayout = "jzad_30_tab_content_recom_all_layout";
    // 推荐引导页 ID
    public final String recomGuidePagesId = "jzad_30_tab_content_recom_GuidePages";
    // 推荐视图组 ID
    public final String recomViewGroupId = "jzad_30_tab_content_recom_ViewGroup";
    // 推荐视图页 ID
    public final String recomViewPageId = "jzad_30_tab_content_recom_ViewPage";
    // 加载更多按钮布局
    public final String loadMoreButtonLayout = "jzad_30_loadmore_button_layout";
    // 加载更多按钮 ID
    public final String loadMoreButtonId = "jzad_30_loadmore_button";
    // 加载更多加载条 ID
    public final String loadMoreBarId = "jzad_30_loadmore_button_bar";
    // 详情布局
    public final String detailLayout = "jzad_30_detail";
    // 详情主体布局
    public final String detailBodyLayout = "jzad_30_detail_body";
    // 详情无数据主体布局
    public final String detailNoDataBodyLayout = "jzad_30_detail_nodata_body";
    // 内容控制布局
    public final String contentControlLayout = "jzad_30_content_control";
    // 内容控制文本 ID
    public final String contentControlTextId = "jzad_30_content_control_text";
    // 内容控制图片 ID
    public final String contentControlImgId = "jzad_30_content_control_img";
    // 展开标签
    public final String expandLabel = "展开";
    // 详情打开 ID
    public final String detailOpenId = "jzad_30_detail_open";

    // 收起标签
    public final String collapseLabel = "收起";
    // 详情关闭 ID
    public final String detailCloseId = "jzad_30_detail_close";
    // 详情大图项布局
    public final String detailBigImgItemLayout = "jzad_30_detail_bigimg_item";
    // 图片 URL 文本 ID
    public final String imageUrlsTextId = "jzad_30_imageUrls_text";
    // 图片 URL ID
    public final String imageUrlsId = "jzad_30_imageUrls";
    // 图片 URL 文本按钮 ID
    public final String imageUrlsTextButtonId = "jzad_30_imageUrls_text_button";
    // 图片 URL 文本布局
    public final String imageUrlsTextLayout = "jzad_30_imageUrls_text_layout";
    // 图片 URL 布局
    public final String imageUrlsLayout = "jzad_30_imageUrlsLayout";
    // 内容文本 ID
    public final String contentTextId = "jzad_30_contentText";
    // 内容行 ID
    public final String contentLineId = "jzad_30_contentLine";
    // 推荐行 ID
    public final String recomLineId = "jzad_30_RecomLine";
    // 分享按钮布局
    public final String shareButtonLayout = "jzad_30_shareButton_layout";
    // 分享按钮 ID
    public final String shareButtonId = "jzad_30_shareButton";
    // 评论按钮布局
    public final String commentButtonLayout = "jzad_30_commentButton_layout";
    // 评论按钮 ID
    public final String commentButtonId = "jzad_30_commentButton";
    // 取消按钮布局
    public final String cancelButtonLayout = "jzad_30_cancelButton_layout";
    // 取消按钮 ID
    public final String cancelButtonId = "jzad_30_cancelButton";
    // 详情大图网格视图 ID
    public final String detailBigImgGridViewId = "jzad_30_detail_bigimg_gridview";
    // 详情大图 ID
    public final String detailBigImgLargeId = "jzad_30_detail_bigimg_large";
    // 应用视图 ID
    public final String appViewId = "jzad_30_appView";
    // 应用图标 ID
    public final String appIconId = "jzad_30_appicon";
    // 应用名称 ID
    public final String appNameId = "jzad_30_appname";
    // 更新数量 ID
    public final String updateNumId = "jzad_30_updateNum";
    // 宣传语 ID
    public final String sloganId = "jzad_30_slogan";
    // 进度条 ID
    public final String mBarId = "jzad_30_mBar";
    // 进度条 2 ID
    public final String mBar2Id = "jzad_30_mBar2";
    // 应用大小 ID
    public final String appSizeId = "jzad_30_appsize";
    // 内容 ID
    public final String contentId = "jzad_30_content";
    // 应用开发者 ID
    public final String appDevelopId = "jzad_30_appdevelop";
    // 应用开发者文本 ID
    public final String appDevelopTextId = "jzad_30_appdevelopText";
    // 推荐文本 ID
    public final String recomTextId = "jzad_30_recomText";
    // 应用星级 ID
    public final String appStarId = "jzad_30_appstar";
    // 应用下载数量 ID
    public final String appDownloadNumId = "jzad_30_appdownloadnum";
    // 分享数量 ID
    public final String shareNumId = "jzad_30_sharenum";
    // 收藏数量 ID
    public final String favNumId = "jzad_30_favnum";
    // 评论数量文本 ID
    public final String comNumTextId = "jzad_30_2_ComnumText";
    // 应用下载数量文本 ID
    public final String appDownloadNumTextId = "jzad_30_appdownloadnumText";
    // 应用版本 ID
    public final String appVersionId = "jzad_30_appversion";
    // 应用版本文本 ID
    public final String appVersionTextId = "jzad_30_appversionText";
    // 评论时间 ID
    public final String commentTimeId = "jzad_30_commentTime";
    // 无数据 ID
    public final String noDataId = "jzad_30_nodata";
    // 评分 ID
    public final String scoreId = "jzad_30_2_Score";
    // 应用图标 2 ID
    public final String appIcon2Id = "jzad_30_appicon_2";
    // 应用名称 2 ID
    public final String appName2Id = "jzad_30_appname_2";
    // 宣传语 2 ID
    public final String slogan2Id = "jzad_30_slogan_2";
    // mBar_2 ID
    public final String mBar3Id = "jzad_30_mBar_2";
    // 应用大小 2 ID
    public final String appSize2Id = "jzad_30_appsize_2";
    // 应用星级 2 ID
    public final String appStar2Id = "jzad_30_appstar_2";
    // 评分 2 ID
    public final String score2Id = "jzad_30_2_Score_2";
    // 评论 ID
    public final String commentId = "jzad_30_comment";
    // 评论按钮 ID
    public final String commentButtonId2 = "jzad_30_comment_button";
    // 评论数量 ID
    public final String commentDataSizeId = "jzad_30_comment_datasize";
    // 评论平均星级布局
    public final String commentAverStarLayout = "jzad_30_comment_averstar_layout";
    // 评论平均星级 ID
    public final String commentAverStarId = "jzad_30_comment_averstar";
    // 评论列表 ID
    public final String commentListId = "jzad_30_comment_list";
    // 评论列表项布局
    public final String commentListItemLayout = "jzad_30_comment_list_item";
    // recomment ID
    public final String recommentId = "jzad_30_recomment";
    // recomment 星级 ID
    public final String recommentStarId = "jzad_30_recomment_star";
    // recomment 内容 ID
    public final String recommentContentId = "jzad_30_recomment_content";
    // recomment 提交 ID
    public final String recommentSubmitId = "jzad_30_recomment_submit";
    // recomment 取消 ID
    public final String recommentCancelId = "jzad_30_recomment_cancel";
    // recomment 失败文本 ID
    public final String recommentFailTextId = "jzad_30_recomment_fail_text";
    // recomment 字数统计 ID
    public final String recommentTxtCountId = "jzad_30_recomment_txt_count";
    // recomment 星级文本 ID
    public final String recommentStarTextId = "jzad_30_recomment_star_text";
    // 关注行 ID
    public final String concernLineId = "jzad_30_2_ConcernLine";
    // 关注布局
    public final String concernLayout = "jzad_30_2_ConcernLayout";
    // 关注文本 ID
    public final String concernTextId = "jzad_30_2_ConcernText";
    // 关注引导页 ID
    public final String concernGuidePagesId = "jzad_30_2_ConcernGuidePages";
    // 关注视图组 ID
    public final String concernViewGroupId = "jzad_30_2_ConcernViewGroup";
    // 评论行 ID
    public final String commentLineId = "jzad_30_2_CommentLine";
    // 评论文本 ID
    public final String commentTextId = "jzad_30_2_CommentText";
    // 评论列表 ID
    public final String commentListId2 = "jzad_30_2_CommentList";
    // 评论加载更多布局
    public final String commentLoadMoreLayout = "jzad_30_detail_comment_loadmore_layout";
    // 收藏按钮布局
    public final String storeButtonLayout = "jzad_30_2_StoreButtonLayout";
    // 收藏按钮 ID
    public final String storeButtonId = "jzad_30_2_StoreButton";
    // 下载 ID
    public final String downId = "jzad_30_down";
    // 下载列表 ID
    public final String downListId = "jzad_30_2_DownList";
    // 下载标题布局
    public final String downTitleLayout = "jzad_30_down_title";
    // 下载标题文本 ID
    public final String downTitleTextId = "jzad_30_2_DownTitleText";
    // 下载标题图标 ID
    public final String downTitleIconId = "jzad_30_2_DownTitleIcon";
    // 列表项布局
    public final String listViewItemLayout = "jzad_30_listview_item";
    // 列表项 2 布局
    public final String listViewItem2Layout = "jzad_30_listview_item_2";
    // 列表选择器 ID
    public final String listViewSelectorId = "jzad_30_listview_selector";
    // Setup 按钮 ID
    public final String setupButtonId = "jzad_30_2_ButtonSetup";
    // 删除按钮 ID
    public final String delButtonId = "jzad_30_2_ButtonDel";
    // 打开按钮 ID
    public final String openButtonId = "jzad_30_2_ButtonOpen";
    // 卸载按钮 ID
    public final String xiezaiButtonId = "jzad_30_2_ButtonXiezai";
    // 下载按钮 ID
    public final String downButtonId = "jzad_30_2_ButtonDown";
    // 取消按钮 2 ID
    public final String cancelButtonId2 = "jzad_30_2_ButtonCancel";
    // 我的收藏列表 ID
    public final String myStoreListId = "jzad_30_2_MyStoreList";
    // 我的反馈布局
    public final String myFeedbackLayout = "jzad_30_myfeedback";
    // 标签更新提示 ID
    public final String tabUpdateTipId = "jzad_30_tab_update_tip";
    // 反馈建议内容 ID
    public final String feedbackSuggContentId = "jzad_30_2_MyFeedbackSuggContent";
    // 反馈联系方式内容 ID
    public final String feedbackLinkContentId = "jzad_30_2_MyFeedbackLinkContent";
    // 反馈提交 ID
    public final String feedbackSubmitId = "jzad_30_2_MyFeedbackSubmit";
    // 反馈失败文本 ID
    public final String feedbackFailTextId = "jzad_30_2_MyFeedbackFailText";
    // 反馈备注文本 ID
    public final String feedbackRemarkTextId = "jzad_30_2_MyFeedbackRemarkText";
    // 搜索布局
    public final String searchLayout = "jzad_30_search";
    // 标题布局
    public final String titleLayout = "jzad_30_title_layout";
    // 搜索关键词 ID
    public final String searchKeywordsId = "jzad_30_2_SearchKeywords";
    // 搜索关键词按钮 ID
    public final String searchKeyButtonId = "jzad_30_2_SearchKeyButton";
    // 搜索列表 ID
    public final String searchListId = "jzad_30_2_SearchList";
    // 排序列表 ID
    public final String sortListId = "jzad_30_2_SortList";
    // 搜索关键词布局
    public final String searchKeywordsLayout = "jzad_30_2_SearchKeywordsLayout";
    // 搜索默认关键词列表项布局
    public final String searchDfKeysItemLayout = "jzad_30_searchdfkeys_listview_item";
    // 排序默认关键词列表项布局
    public final String sortDfKeysItemLayout = "jzad_30_sortdfkeys_listview_item";
    // 标题返回按钮布局
    public final String titleReturnButtonLayout = "jzad_30_TitleReturnButtonLayout";
    // 排序布局
    public final String sortLayout = "jzad_30_2_SortLayout";
    // 排序按钮 ID
    public final String sortButtonId = "jzad_30_2_SortButton";
    // 排序文本 ID
    public final String sortTextId = "jzad_30_2_SortText";
    // 管理列表 ID
    public final String manageListId = "jzad_30_2_ManageList";
    // 管理列表项布局
    public final String manageItemLayout = "jzad_30_manage_item";
    // 标签布局（一个菜单）
    public final String tabHost1MenuLayout = "jzad_30_tabhost_1menu";
    // 标签控件（一个菜单）
    public final String tabWidget1MenuLayout = "jzad_30_tab_widget_1menu";
    // 管理标签控件（一个菜单）
    public final String tabWidget1MenuManageLayout = "jzad_30_tab_widget_1menu_manage";
    /**
     * An eight-digit string kept as text so the digits are compared exactly as written. If parsed,
     * 23450000 fits comfortably in an int. The class gives it no further meaning.
     */
    public final String phoneCode23450000 = "23450000";
    /**
     * "40" is a prefix of "4000", "4001" and "4002", so startsWith(code40) would match all four
     * codes. Only equals() singles out the two-digit value.
     */
    public final String code40 = "40";
    public final String code4000 = "4000";
    public final String code4001 = "4001";
    public final String code4002 = "4002";
    /**
     * Same text as code4001, so the two names are interchangeable in equals() checks and are the
     * same interned String.
     */
    public final String code4001B = "4001";
    // 推送终端标识
    public final String tidPushKey = "tid_push";
    // 是否开启推送
    public final String isPushKey = "isPush";
    // 推送间隔
    public final String gapingKey = "gaping";
    // 推送间隔（小时）
    public final String gapingHourKey = "gaping_hour";
    // 开始时间
    public final String startTimeKey = "starttime";
    // 下次推送时间
    public final String nextTimeKey = "nexttime";
    // 起始时间
    public final String sTimeKey = "stime";
    // 结束时间
    public final String eTimeKey = "etime";
    // 动作名称
    public final String actionNameKey = "actionName";
    // 动作文本
    public final String actionTextKey = "actionText";
    // 动作备注
    public final String actionRemarkKey = "actionRemark";
    // 服务器时间
    public final String serviceTimeKey = "servicetime";
    // 无数据次数
    public final String noDataNumsKey = "nodata_nums";
    // Pushlogo
    public final String iconPushLogoName = "Icon_pushLogo";
    // PushBigImg
    public final String iconPushBigImgName = "Icon_pushBigImg";
    // Push 布局
    public final String pushLayout = "jzad_30_push";
    // Push 大图布局
    public final String pushBigImgLayout = "jzad_30_push_bigimg";
    // Push 详情布局
    public final String pushDetailLayout = "jzad_30_push_detail";
    /**
     * Codes "2000" to "2003". B copies exist for 2000, 2002 and 2003 but not 2001. Parsed, they
     * are consecutive ints, so a range check of 2000 to 2003 after Integer.parseInt covers the
     * whole group.
     */
    public final String code2000 = "2000";
    public final String code2001 = "2001";
    public final String code2002 = "2002";
    public final String code2003 = "2003";
    /**
     * Same text as code2000. code2002B and code2003B below likewise duplicate code2002 and
     * code2003.
     */
    public final String code2000B = "2000";
    public final String code2002B = "2002";
    public final String code2003B = "2003";
    // UXBanner 项布局
    public final String uxBannerItemLayout = "jzad_30_uxbanner_item";
    // 网格视图应用图标 ID
    public final String gridViewAppIconId = "jzad_30_gridview_appicon";
    // 网格视图应用名称 ID
    public final String gridViewAppNameId = "jzad_30_2_gridview_appname";
    // 网格视图评分 ID
    public final String gridViewScoreId = "jzad_30_2_gridview_score";

    /**
     * Backing field for getInstance(). It is null until the first call, and nothing in this class
     * clears it, so once set the same object is handed out from then on.
     */
    private static AppConfig2 instance;
    /**
     * Raw List with no element type, so the compiler does not check what goes in and readers must
     * cast each element. It starts null and is not assigned in this class, so code that uses it
     * has to set it first or check for null.
     */
    public List itemList;
    /**
     * Same raw, initially null form as itemList. Nothing here ties its contents or length to
     * itemList.
     */
    public List secondaryItemList;
    /**
     * Starts at 0 by Java's default for int fields. No code in this class keeps it equal to the
     * size of either list, so whoever updates the lists must update this count as well.
     */
    public int itemCount;

    /**
     * Returns the shared object, creating it on the first call that finds the field null and
     * returning the stored reference on every later call. The constants are the same on any
     * instance. Only itemList, secondaryItemList and itemCount differ between objects, so these
     * are shared only among callers that go through this method.
     */
    public static AppConfig2 getInstance() {
        // The null test is what makes creation lazy. No object, and so no run of the field
        // initializers, exists until this test first passes.
        if (instance == null) {
            // Constructing runs every field initializer above in declaration order, so the joined
            // URL fields are already complete when the reference is stored.
            instance = new AppConfig2();
        }
        // Hands back the stored reference. After the first call this is the object created then,
        // not a new one.
        return instance;
    }

    /**
     * Empty body, because all values come from the field initializers, which Java runs before this
     * body. Being public, it lets code create objects outside getInstance(), each with its own
     * itemList, secondaryItemList and itemCount starting at null, null and 0.
     */
    public AppConfig2() {
    }

}
