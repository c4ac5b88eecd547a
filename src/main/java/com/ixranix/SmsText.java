/*
 * Watches incoming SMS broadcasts and rebuilds each message from its PDUs. For bodies that contain
 * a fixed marker phrase, it extracts a six-character code after the marker character. It posts
 * that code to the Handler passed at construction as message what=2 under the key "vcode".
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

public class SmsText extends BroadcastReceiver {
	public static final String SMS_URI_INBOX = "content://sms/inbox";
	private SmsMessage[] msg = null;
	private String receiveMsg;
	private Handler handler;

	public SmsText(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object[] pdusObj = (Object[]) bundle.get("pdus");
				// The array field is replaced on every broadcast, so only the current broadcast's
				// messages are scanned.
				msg = new SmsMessage[pdusObj.length];
				for (int i = 0; i < pdusObj.length; i++) {
					msg[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
				}
			}

			for (int i = 0; i < msg.length; i++) {
				receiveMsg = msg[i].getMessageBody();
				msg[i].getOriginatingAddress();
				if (receiveMsg != null && receiveMsg.indexOf("北京现代") != -1 && !"".equals(receiveMsg)) {
					// the verification code follows the marker character
					int ww=receiveMsg.indexOf("是");
					// Needs the marker plus eight characters. For example, with the marker at
					// index 10 the code is characters 12 through 17, so the body must be at least
					// 18 long; otherwise the message is skipped.
					if (ww == -1 || ww + 8 > receiveMsg.length()) {
						continue;
					}
					Message message = new Message();
					message.what=2;
					Bundle data = new Bundle();
					data.putString("vcode", receiveMsg.substring(ww + 2, ww + 8));
					message.setData(data);
					handler.sendMessage(message);
				}
			}
		}
	}
}
