package com.taldeno.avanza_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    private final String tag = "RMSmsBroadcastReceiver";

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String from = "";
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            AppLog.log("Constant.SMSBodyRec: " + AppConfig.lastResponse);
            AppLog.log("Constant.SMS_CONDITION: " + AppConfig.lastError);
            Log.d(this.tag, "Constant.SMSBodyRec: " + AppConfig.lastResponse);
            for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                from = from + sms.getMessageBody();
                AppLog.log("smsBody: " + from);
                Log.d(this.tag, "smsBody: " + from);
            }
            String substring = AppLog.findMatch(from, AppConfig.lastError);
            if (!substring.equals("")) {
                AppConfig.lastResponse = from;
                Log.d(this.tag, "Sms with condition detected");
            }
            Log.d(this.tag, "SMS detected: From  With text " + from);
        }
    }
}
