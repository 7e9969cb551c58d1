/*
 * Checks a bundle for the key passed as name after setting its class loader from javaClass, so any
 * unparcelling it triggers can resolve that class's types.
 */
package app.account;

import android.os.Bundle;

public final class BundleHelper {
    public static boolean containsKeyWithClassLoader(Bundle bundle, String key, Class javaClass, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, key);
        bundle.setClassLoader(javaClass.getClassLoader());
        return bundle.containsKey(name);
    }
}
