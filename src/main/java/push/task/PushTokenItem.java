/*
 * Holds an int level and a String key; equals compares only the key, so two items with empty keys
 * are never equal, not even an item compared with itself.
 */
package push.task;

import android.text.TextUtils;

public class PushTokenItem {
    public int level = 0;
    public String key = "";

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PushTokenItem)) {
            return false;
        }
        PushTokenItem that = (PushTokenItem) o;
        return !TextUtils.isEmpty(that.key) && that.key.equals(this.key);
    }
}
