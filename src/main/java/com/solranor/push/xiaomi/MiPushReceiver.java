/*
 * Handles Xiaomi push command results, and only the "register" command: on success it stores the
 * first command argument as the registration id in the shared PushRegistry instance, on failure it
 * clears it, and in both cases it reports the outcome.
 */
package com.solranor.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.push.xiaomi.PushRegistry;

/**
 * [小米推送PushMessageReceiver]<BR>
 */
public class MiPushReceiver extends PushMessageReceiver {
    /**
     * 注册结果回调：成功时保存regId，失败时清空，并更新注册状态。<BR>
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        String token = null;
        List<String> arguments = message.getCommandArguments();
        // The token stays null when the message carries no arguments.
        if(arguments!=null && arguments.size()>0){
            token = arguments.get(0);
        }

        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                PushRegistry registry = PushRegistry.PushRegistryHolder.instance;
                registry.regId = token;
                // A zero result code with a missing or empty token still reports false.
                registry.reportRegistration(!TextUtils.isEmpty(token));
            }else{
                PushRegistry registry = PushRegistry.PushRegistryHolder.instance;
                registry.regId = null;
                // TextUtils.isEmpty(null) is true, so a failed registration always reports false.
                registry.reportRegistration(!TextUtils.isEmpty(null));
            }
        }
    }
}
