/*
 * BaseRequestTask built from a RequestConfig, adding nothing to its parent.
 */
package app.request;

import app.config.RequestConfig;
import app.task.BaseRequestTask;

public class ConfigRequest extends BaseRequestTask {

    public ConfigRequest(RequestConfig requestConfig) {
        super(requestConfig);
    }
}
