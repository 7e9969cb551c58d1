/*
 * Holds one ConfigStore, created with the default StoreOption when the holder is constructed.
 */
package app.config;

import store.ConfigStore;
import store.StoreOption;

public final class ConfigHolder {
    public final ConfigStore config = new ConfigStore(StoreOption.DEFAULT);
}
