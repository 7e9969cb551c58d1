/*
 * Maps ii ordinals to the case numbers 1 to 10 for ten constants, in a different order from
 * MessageTypeSwitchMap, so the two tables are not interchangeable: SendMessage is 5 here but 1
 * there.
 */
package push.task;

import com.xiaomi.push.ii;

public class PushTypeSwitchMap {
    /**
     * One slot for each ii constant; any constant not assigned below keeps 0, which matches none
     * of the case numbers.
     */
    public static final int[] $SwitchMap$com$xiaomi$push$ii = new int[ii.values().length];

    static {
        // Each try catches only NoSuchFieldError, so a missing constant leaves its slot at 0
        // without affecting the others.
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.Registration.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.UnRegistration.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.Subscription.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.UnSubscription.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.SendMessage.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.AckMessage.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.SetConfig.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.ReportFeedback.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.Notification.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ii[ii.Command.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
