/*
 * Fetches one server configuration response on the calling thread and applies it by action. run
 * posts the params as utf-8 to the interface path under KcHttpTools' URL prefix, parses the reply
 * as JSON, then always dispatches in its finally block. Six known actions go to handlers that
 * write individual fields into KcUserConfig. Any other action is sent back as a broadcast carrying
 * the raw result. The default-config handler also publishes the push address arrays through
 * Resource's static fields and starts KcCoreService and the report-config step, so the stored
 * values and those side effects depend on the order of its blocks.
 */
package com.quadalor.base;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.os.Bundle;

import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 配置文件请求
 * 
 */
class ConfigRequestTask implements Runnable {
	/**
	 * Used for the config store, network checks, broadcasts and starting KcCoreService; it must
	 * stay valid for the whole run, since handlers use it after the request.
	 */
	private final Context context;
	/**
	 * Selects the handler in run's finally block; for unmatched values it also becomes the
	 * broadcast Intent's action.
	 */
	private final String action;
	/**
	 * Raw key/value table, turned into the post body by KcCoreService.enmurParse.
	 */
	private final Hashtable params;

	ConfigRequestTask(Context context, String action, Hashtable params) {
		this.context = context;
		this.action = action;
		this.params = params;
	}

	@Override
	public void run() {
		// result 0:成功返回详细数据
		JSONObject ResponseObject = null;
		// Fallback text sent with the broadcast when the request or parsing fails, so receivers
		// get a "msg" extra even then.
		String msg = KcUserConfig.getDataString(context, "DfineDefaultResult");

		try {
			String RealUrl = KcHttpTools.getInstance(context).getUri_prefix()
					+ "/mobile/common_interface";
			// The same string is logged after "?" and posted as the body, so the log shows exactly
			// what was sent.
			String paramStr = KcCoreService.enmurParse(params);
			CustomLog.i("DGK", "SendRequestUrl=" + RealUrl + "?" + paramStr);
			byte[] postData = paramStr.getBytes("utf-8");
			// 发送测试是否使用代理服务器设置
			String gProxyHost = Proxy.getDefaultHost();
			// The system default proxy is applied first; on Wi-Fi it is then overwritten with null
			// and -1, so the request goes direct there.
			int gProxyPort = Proxy.getDefaultPort();
			KcHttpClient httpTools = new KcHttpClient(RealUrl);
			httpTools.setProxyHost(gProxyHost);
			httpTools.setProxyPort(gProxyPort);
			if (KcCoreService.isWifi(context)) {
				httpTools.setProxyHost(null);
				httpTools.setProxyPort(-1);
			}
			// Any failure here or in the JSON parse jumps to the catch, leaving ResponseObject
			// null.
			String returnStr = httpTools.excutePost(postData);

			CustomLog.i("DGK", "ServiceConfigReturn=" + returnStr);
			// 解析返回的Json数据
			ResponseObject = new JSONObject(returnStr);
			// msg switches to the re-serialized response only after parsing succeeded.
			msg = ResponseObject.toString();
		} catch (Exception e) {
			// Errors are swallowed so the finally dispatch still runs; every handler receives null
			// and does nothing, while unmatched actions broadcast the fallback msg.
			e.printStackTrace();
		} finally {
			// Exact string comparison, one handler per action; order does not matter because the
			// values are distinct.
			if (action.equals("com.dalmero.action.term_conf_goods_cfg")) {
				//充值界面的商品配置
				handleGoodsConfigInfo(ResponseObject);
			} else if (action.equals("com.dalmero.action.appserver_template_config")) {
				//模板配置
				handleTemplateConfigInfo(ResponseObject);
			} else if (action.equals("com.dalmero.action.appserver_service_config")) {
				//服务模块配置
				handleServiceConfigInfo(ResponseObject);
			} else if (action.equals("com.dalmero.action.appserver_checkin_config")) {
				//签到配置
				handleCheckinConfigInfo(ResponseObject);
			} else if (action.equals("com.dalmero.action.appserver_default_config")) {
				//默认配置
				handleDefaultConfigInfo(ResponseObject);
			} else if (action.equals("com.sky.action.sas_cpcactive")) {
				//邀请ID的处理
				handleGetInviteId(ResponseObject);
			} else {
				// Generic path for any other action: the result string goes back to listeners of
				// that same action.
				Intent intent = new Intent();
				intent.setAction(action);
				intent.putExtra("msg", msg);
				context.sendBroadcast(intent);
			}
		}
	}

	
	/**
	 * On result 0 it clears "recordinstall" and stores invite data, taking "invited" from
	 * channelid when invitedflag is "1", else from invitedby. Auto-register starts for any
	 * non-null response, even when result is nonzero or a key is missing.
	 */
	private void handleGetInviteId(JSONObject ResponseObject) {
		if (ResponseObject != null) {
			try {
				int statusCode = ResponseObject.getInt("result");
				if (statusCode == 0) {
					KcUserConfig.setData(context, "recordinstall", false);
					if (ResponseObject.getString("invitedflag").equals("1")) {
						KcUserConfig.setData(context, "invited", ResponseObject.getString("channelid"));
					} else {
						KcUserConfig.setData(context, "invited", ResponseObject.getString("invitedby"));
					}
					KcUserConfig.setData(context, "invitedway", ResponseObject.getString("invitedway"));
					KcUserConfig.setData(context, "invitedflag", ResponseObject.getString("invitedflag"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the catch, so a partly stored invite block still triggers it.
			KcCoreService.StartAutoRegister(context);
		}
	}

	/**
	 * Stores goods_list as JSON text only for result 0; a null response or missing key leaves the
	 * old value.
	 */
	private void handleGoodsConfigInfo(JSONObject ResponseObject) {
		try {
			if (ResponseObject != null
					&& ResponseObject.getInt("result") == 0) {
				JSONArray data_list = ResponseObject.getJSONArray("goods_list");
				KcUserConfig.setData(context, "RechargeNewGoodsInfo", data_list.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * A missing or nonzero result aborts everything. Otherwise each group sits in its own try, so
	 * one absent group does not stop the others.
	 */
	private void handleTemplateConfigInfo(JSONObject ResponseObject) {
		if (null != ResponseObject) {
			try {
				if(ResponseObject.getInt("result") != 0){
					return ;
				}
			} catch (Exception e1) {
				return;
			}
			try { 
					// If templateconfig or wap_target_url is absent, every nested group is
					// skipped, including the flag stored below.
					JSONObject serviceconfig = ResponseObject.getJSONObject("templateconfig").getJSONObject("wap_target_url");
					try {
						JSONObject wap_account_details = serviceconfig.getJSONObject("wap_account_details");
						KcUserConfig.setData(context, "account_details", wap_account_details.getString("url"));
						KcUserConfig.setData(context, "account_details_onshow", wap_account_details.getString("onshow"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONObject wap_pay_log = serviceconfig.getJSONObject("wap_pay_log");
						KcUserConfig.setData(context, "pay_log", wap_pay_log.getString("url"));
						KcUserConfig.setData(context, "pay_onshow", wap_pay_log.getString("onshow"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The template flag is saved only when wap_target_url was found, between
						// the account and call-log groups.
						KcUserConfig.setData(context, "APPSERVER_TEMPLATE_CONFIG", ResponseObject.getString("flag"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONObject wap_call_log = serviceconfig.getJSONObject("wap_call_log");
						KcUserConfig.setData(context, "call_log", wap_call_log.getString("url"));
						KcUserConfig.setData(context, "call_onshow", wap_call_log.getString("onshow"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					//尊荣狂享
					try {
						JSONObject wap_vip_center = serviceconfig.getJSONObject("wap_vip_center");
						KcUserConfig.setData(context, "vip_center_onshow", wap_vip_center.getString("onshow"));
						KcUserConfig.setData(context, "vip_center_info", wap_vip_center.getString("info"));
						KcUserConfig.setData(context, "vip_center_desc", wap_vip_center.getString("desc"));
						KcUserConfig.setData(context, "vip_center_url", wap_vip_center.getString("url"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			//邀请好友分享
			try {
			
				// Read straight from templateconfig, independent of the wap_target_url lookup
				// above; one missing share key stops the keys after it in this group.
				JSONObject recommend_url = ResponseObject.getJSONObject("templateconfig").getJSONObject("recommend_url");
				KcUserConfig.setData(context, "friend_invite", recommend_url.getString("sms"));
				KcUserConfig.setData(context, "weibo_share_content", recommend_url.getString("weibo"));
				KcUserConfig.setData(context, "weixinquan_share_content", recommend_url.getString("weixinquan"));
				KcUserConfig.setData(context, "renren_share_content", recommend_url.getString("renren"));
				KcUserConfig.setData(context, "weixin_share_content", recommend_url.getString("weixin"));
				KcUserConfig.setData(context, "tqq_share_content", recommend_url.getString("tqq"));
				KcUserConfig.setData(context, "contacts_share", recommend_url.getString("txl"));
			
					} catch (Exception e) {
				e.printStackTrace();
			}
			//签到显示
			try {
				// Stored even if the groups above failed.
				JSONObject recommend_url = ResponseObject.getJSONObject("templateconfig");
				KcUserConfig.setData(context, "sign_onshow", recommend_url.getString("sign_in"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	

	/**
	 * The key is first set to the md5 of the whole response, whatever the result. For result 0
	 * with a "flag" it is then overwritten with that flag. Example: result 1 leaves the hash;
	 * result 0 without flag also leaves the hash.
	 */
	private void handleServiceConfigInfo(JSONObject ResponseObject) {
		if (null != ResponseObject) {
				try {
					KcUserConfig.setData(context, "APPSERVER_SERVICE_CONFIG", KcMd5.md5(ResponseObject.toString()));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			try {
				if (ResponseObject.getInt("result") == 0) {
					// A missing serviceconfig throws here, before RechargeTypeInfo and the flag
					// are written, so nothing below is stored.
					JSONObject serviceconfig = ResponseObject.getJSONObject("serviceconfig");
					// Keeps the entire response text, not just the serviceconfig part.
					KcUserConfig.setData(context, "RechargeTypeInfo", ResponseObject.toString());
					try {
						KcUserConfig.setData(context, "APPSERVER_SERVICE_CONFIG", ResponseObject.getString("flag"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONObject reg_award_tip = serviceconfig.getJSONObject("reg_award_tip");
						// The switch is always stored; tip, surplus and the broadcast follow only
						// when it is true.
						KcUserConfig.setData(context, "RegAwardSwitch", reg_award_tip.getBoolean("reg_award_switch"));
						if (reg_award_tip.getBoolean("reg_award_switch")) {
							KcUserConfig.setData(context, "RegAwardTip", reg_award_tip.getString("info"));
							KcUserConfig.setData(context, "RegSurplus", reg_award_tip.getString("surplus"));
							// The broadcast action is whatever string is stored under
							// "regsendmoney".
							Intent intentCurrent = new Intent(KcUserConfig.getDataString(context, "regsendmoney"));
							context.sendBroadcast(intentCurrent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						//广告模块
						JSONObject ad_info = serviceconfig.getJSONObject("ad_info");
						// Each ad key goes through KcJsonTool.GetStringFromJSON; a missing ad_info
						// object skips the whole group.
						KcUserConfig.setData(context, "NEWS_ad_callback_url", KcJsonTool.GetStringFromJSON(ad_info,"ad_callback_url"));
						KcUserConfig.setData(context, "NEWS_display", KcJsonTool.GetStringFromJSON(ad_info,"display"));
						KcUserConfig.setData(context, "NEWS_bsubject", KcJsonTool.GetStringFromJSON(ad_info,"bsubject"));
						KcUserConfig.setData(context, "NEWS_ssubject", KcJsonTool.GetStringFromJSON(ad_info,"ssubject"));
						KcUserConfig.setData(context, "NEWS_type", KcJsonTool.GetStringFromJSON(ad_info,"type"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						//赚米模块
						JSONObject jalmetix_award = serviceconfig.getJSONObject("jalmetix_award_tip");
						KcUserConfig.setData(context, "jalmetix_info", KcJsonTool.GetStringFromJSON(jalmetix_award,"info"));
						KcUserConfig.setData(context, "jalmetix_content", KcJsonTool.GetStringFromJSON(jalmetix_award,"content"));
						KcUserConfig.setData(context, "jalmetix_switch", KcJsonTool.GetStringFromJSON(jalmetix_award,"switch"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The flag is stored before and regardless of the result check; the sign fields are written
	 * only for result 0.
	 */
	private void handleCheckinConfigInfo(JSONObject ResponseObject) {
		if (null != ResponseObject) {
			try {
				KcUserConfig.setData(context, "APPSERVER_CHECKIN_CONFIG", ResponseObject.getString("flag"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				if (ResponseObject.getInt("result") == 0) {
					//签到模块
					KcUserConfig.setData(context, "sign_mode", ResponseObject.getString("sign_mode"));
					KcUserConfig.setData(context, "sign_header", ResponseObject.getString("title"));
					KcUserConfig.setData(context, "sign_explain", ResponseObject.getString("content"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A nonzero result stamps jkey_getdefaulttime with the current epoch seconds and returns. A
	 * missing result returns without stamping.
	 */
	private void handleDefaultConfigInfo(JSONObject ResponseObject) {
		if (null != ResponseObject) {
			try {
				if (ResponseObject.getInt("result") != 0) {
					// 重置设置配置文件的时间
					KcUserConfig.setData(context, "jkey_getdefaulttime", System.currentTimeMillis() / 1000);
					return;
				}
			} catch (JSONException e1) {
				return;
			}
			try {
				KcUserConfig.setData(context, "APPSERVER_DEFAULT_CONFIG", ResponseObject.getString("flag"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Stays null if defaultconfig or bootini is missing. Every later block that uses it
			// then throws and is caught on its own, leaving those keys unchanged.
			JSONObject defaultconfig=null;
			try {
				defaultconfig = ResponseObject.getJSONObject("defaultconfig").getJSONObject("bootini");
				//充值模块的支付方式
				JSONArray tempJsonArray;
				// defaultconfig is already assigned here, so a missing paytypes array does not
				// stop the later blocks.
				tempJsonArray = defaultconfig.getJSONArray("paytypes");
				KcUserConfig.setData(context, "RechargePayTypesInfo", tempJsonArray.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				//启动窗口
				JSONObject reg_guide = defaultconfig.getJSONObject("reg_guide");
				KcUserConfig.setData(context, "start_guide_title", reg_guide.getString("title"));
				KcUserConfig.setData(context, "start_guide_onshow", reg_guide.getString("onshow"));
				KcUserConfig.setData(context, "start_guide_content", reg_guide.getString("content"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				//赚米功能的一些开关话
				JSONObject jalmetix_jkey = defaultconfig.getJSONObject("jalmetix_conf");
				KcUserConfig.setData(context, "RegisterNoUse", jalmetix_jkey.getString("reg_nouse"));
				KcUserConfig.setData(context, "UseNoRecharge", jalmetix_jkey.getString("use_nopay"));
				KcUserConfig.setData(context, "UseMoney", jalmetix_jkey.getString("use_money"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				//线上支付的充值接口
				KcUserConfig.setData(context, "UpompWebsite", KcJsonTool.GetStringFromJSON(defaultconfig,"url_online"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				//归属地 支付宝
				JSONObject plugins = defaultconfig.getJSONObject("plugins");
				KcUserConfig.setData(context, "DfinePhoneNumberUrl", plugins.getString("location"));
				KcUserConfig.setData(context, "DfineAlipayDownUrl", plugins.getString("alipay"));
				// The download helper runs only after both plugin URLs were stored, since a
				// missing key throws first.
				KcCoreService.downAlipayApk(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONObject friendObj = defaultconfig.getJSONObject("recommend_award");
				KcUserConfig.setData(context, "friend_title", friendObj.getString("title"));
				KcUserConfig.setData(context, "friend_promot", friendObj.getString("prompt"));
				KcUserConfig.setData(context, "friend_onshow", friendObj.getString("onshow"));
				KcUserConfig.setData(context, "friend_headline", friendObj.getJSONObject("content").getString("headline"));
				KcUserConfig.setData(context, "friend_detail", friendObj.getJSONObject("content").getString("detail"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				//实例化push 的地址 连接参数进行获取  ip port
				JSONObject push_connect_url = defaultconfig.getJSONObject("push_connect_url");
				JSONArray sipAddrJsonArr = push_connect_url.getJSONArray("ip");
				JSONArray sipPortJsonArr = push_connect_url.getJSONArray("port");
				// The static arrays are replaced before anything else in this block, so other
				// readers see the new lists even if a later step fails.
				Resource.sipAddrJsonArr = sipAddrJsonArr;
				Resource.sipPortJsonArr = sipPortJsonArr;
				// 保存可用的ip和端口
				String tcp_host = "";
				String tcp_port = "";
				Object gObjtemp;
				// Joins the non-null entries with commas. Example: ["a","b"] becomes "a,b"; an
				// empty array stores "".
				for (int i = 0; i < Resource.sipAddrJsonArr.length(); i++) {
					gObjtemp = Resource.sipAddrJsonArr.get(i);
					if (gObjtemp != null) {
						if (tcp_host.length() > 0) {
							tcp_host = tcp_host + "," + gObjtemp.toString();
						} else {
							tcp_host = gObjtemp.toString();
						}
					}
				}
				KcUserConfig.setData(context, "jkey_tcp_host", tcp_host);

				for (int i = 0; i < Resource.sipPortJsonArr.length(); i++) {
					gObjtemp = Resource.sipPortJsonArr.get(i);
					if (gObjtemp != null) {
						if (tcp_port.length() > 0) {
							tcp_port = tcp_port + "," + gObjtemp.toString();
						} else {
							tcp_port = gObjtemp.toString();
						}
					}
				}
				KcUserConfig.setData(context, "jkey_tcp_port", tcp_port);
				// 重启长连
				Bundle bundle = new Bundle();
				bundle.putString("action", "com.kc.tcp.heartbear");
				// The service is started with the "action" extra only after both host and port
				// lists are saved; the time stamp that follows is written only if this whole block
				// succeeds.
				Intent intentService = new Intent(context, KcCoreService.class);
				intentService.putExtras(bundle);
				context.startService(intentService);

				// 重置设置配置文件的时间
				KcUserConfig.setData(context, "jkey_getdefaulttime", System.currentTimeMillis() / 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// May log arrays left from an earlier run when this block failed before assigning
			// them.
			CustomLog.i("KcCoreService", "Resource.sipPortJsonArr=" + Resource.sipPortJsonArr);
			try {
				//升级信息
				JSONObject upgradeinfo = ResponseObject.getJSONObject("defaultconfig").getJSONObject("upgradeinfo");
				KcUserConfig.setData(context, KcUserConfig.JKEY_UPGRADEURL, KcJsonTool.GetStringFromJSON(upgradeinfo,"update_addr"));
				KcUserConfig.setData(context, KcUserConfig.JKEY_UPGRADEINFO, KcJsonTool.GetStringFromJSON(upgradeinfo,"update_info"));
				KcUserConfig.setData(context, KcUserConfig.JEKY_NEW_VERSION, KcJsonTool.GetStringFromJSON(upgradeinfo,"new_version"));
				KcUserConfig.setData(context, KcUserConfig.JKEY_UPGRADEMANDATORY, KcJsonTool.GetStringFromJSON(upgradeinfo,"mandatory"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				KcUserConfig.setData(context, "service_phone", KcJsonTool.GetStringFromJSON(defaultconfig,"service_phone"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				KcUserConfig.setData(context, "jkey_rechargetips", KcJsonTool.GetStringFromJSON(defaultconfig,"push_rechargeTips"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Direct-call probing runs only for these two stored brand ids. It executes on this
			// thread, so the later keys wait for pingIp to return.
			if("feiin".equals(KcUserConfig.getDataString(context, "DfineBrandid"))||"kc".equals(KcUserConfig.getDataString(context, "DfineBrandid"))){
					try {
						JSONObject driect_call = defaultconfig.getJSONObject("driect_call");
						pingIp(driect_call);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			try {
				// Each URL has its own try, so one missing key leaves only that stored value
				// unchanged.
				String url_help = defaultconfig.getString("url_help");
				KcUserConfig.setData(context, KcUserConfig.JKEY_URL_HELP,url_help);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String url_help = defaultconfig.getString("url_tariff");
				KcUserConfig.setData(context, KcUserConfig.JKEY_URL_TARIFF,url_help);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String url_help = defaultconfig.getString("url_charge");
				KcUserConfig.setData(context, KcUserConfig.JKEY_URL_CHARGE,url_help);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String url_game = defaultconfig.getString("url_game");
				KcUserConfig.setData(context, KcUserConfig.JKEY_URL_GAME,url_game);
			} catch (Exception e) {
				e.printStackTrace();
			}
				try {
					//首次绑定提示：QQ空间
					JSONObject firstBindPrompt = defaultconfig.getJSONObject("firstBindPrompt");
					String qqkj = firstBindPrompt.getString("qqkj");
					KcUserConfig.setData(context, "JKey_QQKJFirstBindPrompt", qqkj);
					//腾讯 SINA 
					String tenx = firstBindPrompt.getString("tenx");
					KcUserConfig.setData(context, "JKey_TENXFirstBindPrompt", tenx);
					String sina = firstBindPrompt.getString("sina");
					KcUserConfig.setData(context, "JKey_SINAFirstBindPrompt", sina);
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Always called last for a result-0 response, even when earlier blocks failed, with
			// the current Wi-Fi state.
			KcCoreService.GetReportConfig(KcCoreService.isWifi(context),
					context);
		}
	}

	/**
	 * ping直拨的各个ip和端口，按延迟排序后保存
	 */
	private void pingIp(JSONObject driect_call) {
		try {
			
			// Receives one "ip:port" string per address and port pair.
			ArrayList<String> ips = new ArrayList<String>();
			JSONArray driect_callAddrJsonArr = driect_call.getJSONArray("sip_addr");
			JSONArray driect_callPortJsonArr = driect_call.getJSONArray("sip_port");
				for (int i = 0; i < driect_callAddrJsonArr.length(); i++) {
					for (int j = 0; j < driect_callPortJsonArr.length(); j++) {
						// Each host name is resolved to a numeric address and spaces are removed.
						// Example: addresses [A,B] and ports [p,q] give A:p, A:q, B:p, B:q in that
						// order. An unresolvable name throws, and nothing is stored.
						ips.add((InetAddress.getByName(driect_callAddrJsonArr.get(i).toString()).getHostAddress()+":"+driect_callPortJsonArr.get(j).toString()).replaceAll(" ", ""));
					}
				}
			Map<Double,String>   hm=PingData.privatePingHost(ips, 3000L, true);
			
			List<Map.Entry<Double, String>> ids = new ArrayList<Map.Entry<Double,String>>(hm.entrySet());
			// Orders the entries ascending by their Double key, using PingRttComparator.
			Collections.sort(ids, new PingRttComparator(this));
			
			// Each value is followed by a comma, so the stored text ends with one. Example: keys
			// 40.0→"A:p" and 12.0→"B:p" give "B:p,A:p,".
			StringBuffer strBuffer= new StringBuffer();
			for (int j = 0; j<ids.size(); j++) {
				strBuffer.append(ids.get(j).getValue()).append(",");
			}
			KcUserConfig.setData(context, "JKEY_DRIECTCALLADDRANDPORT", strBuffer.toString());
			
		} catch (Exception e) {
			// On any failure the previously stored list is kept.
			e.printStackTrace();
		}
	}
   
}
