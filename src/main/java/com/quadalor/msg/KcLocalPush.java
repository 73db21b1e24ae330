package com.quadalor.msg;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalmero.DfineAction;
import com.dalmero.dh.R;
import com.dalmero.service.KcShowMsg;
import com.quadalor.base.KcUserConfig;

/**
 * The local push: a reminder the app posts to itself when the user has not come back. Each use of
 * sign-in, the app store or the invite restarts the alarm: T2_1 fires two days later and brings the
 * user to the daily sign-in; once T2_1 was sent, T3_1 fires three days later and brings them to the
 * app store. Each is sent once (counts in AlarmT2_1PushSendCount / AlarmT3_1PushSendCount). The
 * alarm's broadcast (DfineAction.KC_ACTION_LOCALPUSH_ALARM) reaches KcLocalPushReceiver, which shows
 * the notification; tapping it opens KcShowMsg with localpush=true and the link.
 */
public class KcLocalPush {
	public static final long DAY = 24L * 60 * 60 * 1000;
	private static KcLocalPush instance;

	public static synchronized KcLocalPush getInstance() {
		if (instance == null) {
			instance = new KcLocalPush();
		}
		return instance;
	}

	private PendingIntent alarmIntent(Context context, String id) {
		Intent intent = new Intent(context, KcLocalPushReceiver.class).setAction(DfineAction.KC_ACTION_LOCALPUSH_ALARM);
		if (id != null) {
			intent.putExtra("id", id);
		}
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** Cancels the pending reminder and sets the next one that was not sent yet. */
	public void restartT2_1OrT3_1Alarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent(context, null));
		String id;
		long delay;
		if (KcUserConfig.getDataInt(context, KcUserConfig.JKey_AlarmT2_1PushSendCount) < 1) {
			id = "T2_1";
			delay = 2 * DAY;
		} else if (KcUserConfig.getDataInt(context, KcUserConfig.JKey_AlarmT3_1PushSendCount) < 1) {
			id = "T3_1";
			delay = 3 * DAY;
		} else {
			return;
		}
		KcUserConfig.setData(context, KcUserConfig.JKey_LocalPushID, id);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, alarmIntent(context, id));
	}

	/** Shows the reminder the alarm stands for and counts it as sent. */
	void showLocalPush(Context context, String id) {
		boolean signin = "T2_1".equals(id);
		KcUserConfig.setData(context, signin ? KcUserConfig.JKey_AlarmT2_1PushSendCount
				: KcUserConfig.JKey_AlarmT3_1PushSendCount, 1);
		String text = signin ? "今天还没有签到，签到就送通话分钟！" : "猜你喜欢：好玩的应用等你来拿话费！";
		Intent show = new Intent(context, KcShowMsg.class).putExtra("localpush", true)
				.putExtra("messagelink", signin ? "302" : "305").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
				.setContentTitle(DfineAction.app_hint).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, show, PendingIntent.FLAG_UPDATE_CURRENT)).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(signin ? 21 : 31, notification);
	}
}
