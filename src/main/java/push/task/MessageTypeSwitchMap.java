/*
 * Maps each ii constant's ordinal to a case number, from SendMessage as 1 to Notification as 7,
 * for switching on ii values; constants not listed map to 0.
 */
package push.task;

import com.xiaomi.push.ii;

public class MessageTypeSwitchMap {
    /**
     * Sized from ii.values(), so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$xiaomi$push$ii = new int[ii.values().length];

    static {
        // Each entry sits in its own try, so a NoSuchFieldError for one missing constant leaves
        // that slot at 0 and the rest are still filled.
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.SendMessage.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.Registration.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.UnRegistration.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.Subscription.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.UnSubscription.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.Command.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.Notification.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
