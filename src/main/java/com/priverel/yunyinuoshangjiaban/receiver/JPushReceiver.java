/*
 * Reads the message string from the received intent's extras under the cn.jpush.android.MESSAGE
 * key and only prints it to standard output.
 */
package com.priverel.yunyinuoshangjiaban.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
                String JsonObject = intent.getExtras().getString("cn.jpush.android.MESSAGE");

                System.out.print("------------" + JsonObject);

    }
}
