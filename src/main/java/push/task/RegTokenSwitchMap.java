/*
 * Maps bd_2 ordinals to case numbers 1 to 6, in the same order PushMessageHandler2 tests them:
 * DISABLE_PUSH, ENABLE_PUSH, then the four UPLOAD_*_TOKEN types.
 */
package push.task;

import com.xiaomi.mipush.sdk.bd_2;

public class RegTokenSwitchMap {
    /**
     * Sized by bd_2.values(), so any bd_2 constant not assigned below reads as 0.
     */
    public static final int[] $SwitchMap$com$xiaomi$mipush$sdk$bd_2 = new int[bd_2.values().length];

    static {
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$bd_2[bd_2.DISABLE_PUSH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$bd_2[bd_2.ENABLE_PUSH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$bd_2[bd_2.UPLOAD_HUAWEI_TOKEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$bd_2[bd_2.UPLOAD_FCM_TOKEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$bd_2[bd_2.UPLOAD_COS_TOKEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$mipush$sdk$bd_2[bd_2.UPLOAD_FTOS_TOKEN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
