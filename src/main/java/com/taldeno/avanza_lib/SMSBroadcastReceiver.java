package com.taldeno.avanza_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    private final String tag = "RMSmsBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = "";
        if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
            AppLog.log("Constant.SMSBodyRec: " + AppConfig.smsBody);
            AppLog.log("Constant.SMS_CONDITION: " + AppConfig.smsCondition);
            Log.d(this.tag, "Constant.SMSBodyRec: " + AppConfig.smsBody);
            for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                body = body + sms.getMessageBody();
                AppLog.log("smsBody: " + body);
                Log.d(this.tag, "smsBody: " + body);
            }
            if (!AppLog.findMatch(body, AppConfig.smsCondition).equals("")) {
                AppConfig.smsBody = body;
                Log.d(this.tag, "Sms with condition detected");
            }
            Log.d(this.tag, "SMS detected: From  With text " + body);
        }
    }
}
