/*
 * Does one of three jobs, chosen by the constructor. Mode 0 looks up PackageInfo for each name in
 * a String array and passes it to av.a. Mode 1 pulls a token out of a "~"-separated string and
 * stores it through j_2. Mode 2, like any other value, sorts a package broadcast Intent by action
 * and either appends it to the static strings eu.a or eu.b or reports it through
 * PackageEventReporter. payload and argument are typed Object and cast back in run, so each
 * constructor must pair them the way run expects.
 */
package push.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.b_2;
import com.xiaomi.mipush.sdk.av;
import com.xiaomi.mipush.sdk.f_2;
import com.xiaomi.mipush.sdk.j_2;
import com.xiaomi.push.eo;
import com.xiaomi.push.eu;
import com.xiaomi.push.ik;
import com.xiaomi.push.in;
import com.xiaomi.push.service.ag_2;

import push.receiver.PackageEventReporter;

public class 
PackageBroadcastTask implements Runnable {
    
    /**
     * 0 pairs av with String[], 1 pairs a String with f_2, and 2 pairs PackageEventReporter with
     * Intent.
     */
    public final int mode;
    public Object payload;
    public Object argument;
    public final Context context;
    
    public PackageBroadcastTask(av client, String[] packages, Context context) {
        mode = 0;
        payload = client;
        argument = packages;
        this.context = context;
    }
    
    public PackageBroadcastTask(PackageEventReporter broadcastReceiver, Context context, Intent intent) {
        mode = 2;
        payload = broadcastReceiver;
        this.context = context;
        argument = intent;
    }
    
    public PackageBroadcastTask(String token, Context context, f_2 command) {
        mode = 1;
        payload = token;
        this.context = context;
        argument = command;
    }

    @Override
    public void run() {
        String change;
        // Index for the mode 0 loop; starting at zero means the first name is looked up without a
        // delay.
        int packageIndex = 0;
        switch (mode) {
            // This branch covers mode 2 and any unexpected mode value.
            default: {
                PackageEventReporter broadcastReceiver = (PackageEventReporter) payload;
                Intent intent = (Intent) argument;
                Context context = this.context;
                setBroadcastRegister(broadcastReceiver, context, intent);
                break;
            }
            case 1:
                // A null or empty token string does nothing and logs nothing.
                if (!TextUtils.isEmpty((String) payload)) {
                    // For example, "a~token:XYZ~b" splits into three items; the second starts with
                    // "token:", so change becomes "XYZ", the text after the first colon, and the
                    // loop stops at that first match.
                    String[] tokenItems = ((String)payload).split("~");
                    int tokenCount = tokenItems.length;
                    change = "";
                    int tokenIndex = 0;
                    while (true) {
                        if (tokenIndex >= tokenCount) {
                            break;
                        }
                        String tokenItem = tokenItems[tokenIndex];
                        if (!TextUtils.isEmpty(tokenItem) && tokenItem.startsWith("token:")) {
                            change = tokenItem.substring(tokenItem.indexOf(":") + 1);
                            break;
                        }
                        tokenIndex++;
                    }
                    // An item of just "token:" gives an empty change and is logged as incorrect,
                    // the same as when no item matches.
                    if (!TextUtils.isEmpty(change)) {
                        b_2.a_6("ASSEMBLE_PUSH : receive correct token");
                        // The token is stored under the f_2 type held in argument, and j_2.a_6 is
                        // called only after that.
                        j_2.c(context, (f_2) argument, change);
                        j_2.a_6(context);
                    } else {
                        b_2.a_6("ASSEMBLE_PUSH : receive incorrect token");
                    }
                }
                break;
            case 0:
                // One try covers the whole loop, so the first failure, such as a name that is not
                // installed or an interrupted sleep, ends every remaining lookup.
                try {
                    while (true) {
                        if (packageIndex >= ((String[])argument).length) {
                            break;
                        }
                        // Null or empty names are skipped without a wait, but any later name still
                        // waits, because packageIndex is above zero by then.
                        if (!TextUtils.isEmpty(((String[])argument)[packageIndex])) {
                            // spread the lookups out by one to three seconds
                            if (packageIndex > 0) {
                                // Math.random()*2+1 lies in [1,3) and the cast truncates it, so a
                                // random value of 0.7 gives 2.4, then 2, then 2000 ms.
                                Thread.sleep(1000 * ((long) ((Math.random() * 2.0d) + 1.0d)));
                            }
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(((String[]) argument)[packageIndex], 4);
                            // A null result is skipped rather than passed to av.a.
                            if (packageInfo != null) {
                                av.a((av) payload, this.context, packageInfo);
                            }
                        }
                        packageIndex++;
                    }
                } catch (Throwable th) {
                    b_2.a(th);
                }
                break;
        }
    }

    // Records or reports a package broadcast, depending on its action
    private void setBroadcastRegister(PackageEventReporter broadcastReceiver, Context context, Intent intent) {
        String[] parts;
        ik broadcastAction;
        // Any exception in this method, such as from an Intent without extras, is swallowed, so a
        // malformed broadcast does nothing.
        try {
            String packageName = intent.getDataString();
            // A data string such as "package:com.example" splits into "package" and "com.example",
            // and the second part becomes the package name; a string without a non-empty second
            // part is ignored.
            if (!TextUtils.isEmpty(packageName) && (parts = packageName.split(":")).length >= 2 && !TextUtils.isEmpty(parts[1])) {
                packageName = parts[1];
                long timeMillis = System.currentTimeMillis();
                // One switch value, read with a default of true, gates every action below.
                boolean settingSwitch = ag_2.a(context).a(in.BroadcastActionCollectionSwitch.a(), true);
                if (TextUtils.equals("android.intent.action.PACKAGE_RESTARTED", intent.getAction())) {
                    // RESTARTED and CHANGED events are kept only when both
                    // com.xiaomi.push.ag_2.a(context, "12", 1) and the switch are true.
                    if (com.xiaomi.push.ag_2.a(context, String.valueOf(12), 1L) && settingSwitch) {
                        // The first entry adds the eo prefix and a colon, and each event then
                        // appends "name(time),"; starting from empty, two restarts of p give
                        // prefix:p(t1),p(t2),.
                        if (TextUtils.isEmpty(eu.a)) {
                            eu.a = eu.a + eo.a_6 + ":";
                        }
                        eu.a += packageName + "(" + timeMillis + "),";
                    }
                } else if (TextUtils.equals("android.intent.action.PACKAGE_CHANGED", intent.getAction())) {
                    if (com.xiaomi.push.ag_2.a(context, String.valueOf(12), 1L) && settingSwitch) {
                        if (TextUtils.isEmpty(eu.b)) {
                            eu.b = eu.b + eo.b + ":";
                        }
                        eu.b += packageName + "(" + timeMillis + "),";
                    }
                } else if (TextUtils.equals("android.intent.action.PACKAGE_ADDED", intent.getAction())) {
                    // Adds and removes that are part of a package replace are skipped, so a
                    // package update is reported through the PACKAGE_REPLACED branch instead.
                    if (intent.getExtras().getBoolean("android.intent.extra.REPLACING") || !settingSwitch) {
                        return;
                    }
                    broadcastAction = ik.BroadcastActionAdded;
                    // The action is sent as the decimal string of the ik constant's a() value,
                    // together with the package name.
                    broadcastReceiver.reportPackageAction(context, String.valueOf(broadcastAction.a()), packageName);
                } else if (TextUtils.equals("android.intent.action.PACKAGE_REMOVED", intent.getAction())) {
                    if (intent.getExtras().getBoolean("android.intent.extra.REPLACING") || !settingSwitch) {
                        return;
                    }
                    broadcastAction = ik.BroadcastActionRemoved;
                    broadcastReceiver.reportPackageAction(context, String.valueOf(broadcastAction.a()), packageName);
                } else if (TextUtils.equals("android.intent.action.PACKAGE_REPLACED", intent.getAction())) {
                    if (!settingSwitch) {
                        return;
                    }
                    broadcastAction = ik.BroadcastActionReplaced;
                    broadcastReceiver.reportPackageAction(context, String.valueOf(broadcastAction.a()), packageName);
                } else if (TextUtils.equals("android.intent.action.PACKAGE_DATA_CLEARED", intent.getAction())) {
                    if (!settingSwitch) {
                        return;
                    }
                    broadcastAction = ik.BroadcastActionDataCleared;
                    broadcastReceiver.reportPackageAction(context, String.valueOf(broadcastAction.a()), packageName);
                }
            }
        } catch (Throwable th) {
        }
    }
}
