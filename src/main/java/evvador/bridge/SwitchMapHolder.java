/*
 * Fills two static tables once, when the class loads. Ordinals of ip map to 1 to 4, and ordinals
 * of io_2 map to 1 or 2.
 */
package evvador.bridge;

import com.xiaomi.push.io_2;
import com.xiaomi.push.ip;

// Maps enum ordinals to the case labels of switch statements over these enums.
public class SwitchMapHolder {
    /**
     * The table is sized from values() at load time, so any ordinal is in range, and unlisted
     * constants stay 0.
     */
    public static final int[] $SwitchMap$com$xiaomi$push$ip = new int[ip.values().length];
    public static final int[] $SwitchMap$com$xiaomi$push$io_2;

    static {
        // Each entry has its own try, so a constant that is missing at run time skips only that
        // entry and leaves its slot 0.
        try {
            $SwitchMap$com$xiaomi$push$ip[ip.INT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ip[ip.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ip[ip.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$ip[ip.BOOLEAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // This is created inside the static block, after the ip entries are filled.
        $SwitchMap$com$xiaomi$push$io_2 = new int[io_2.values().length];
        try {
            $SwitchMap$com$xiaomi$push$io_2[io_2.MISC_CONFIG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$io_2[io_2.PLUGIN_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
