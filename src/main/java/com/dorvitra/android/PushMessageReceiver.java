package com.dorvitra.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvitra.android.activity.EightDegreeinfomationActivity;

/**
 * Receives JPush's "notification opened" broadcast and opens the main screen with its extras
 * (the payload under JPushInterface.EXTRA_EXTRA); the main screen hands them to
 * UiHelper.handlePushMessage.
 */
public class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent main = new Intent(context, EightDegreeinfomationActivity.class).putExtras(intent)
				.putExtra("from", "pushmessage").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(main);
	}
}
