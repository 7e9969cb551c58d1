package com.solranor.push.vivo;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * [Vivo推送PushMessageReceiver]<BR>
 */
public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
}
