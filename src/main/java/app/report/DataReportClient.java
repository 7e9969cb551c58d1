/*
 * Builds RPC proxies for a bug-track service and a data-report service from one factory and one
 * config carrying the app key. BackgroundTask type 0 calls the report proxy and writes its
 * outcome, or a failure built from the exception, into the static lastResult.
 */
package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa_2;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * alipay静态数据上报客户端
 */
public class DataReportClient implements SetChangeVerifyViewModel {
    public w_2 rpcFactory; // RPC工厂
    public BugTrackMessageService bugTrackService;
    public DataReportService reportService;
    /**
     * Static, so all instances share it, and each report overwrites the previous value, success or
     * failure.
     */
    public static DataReportResult lastResult; // 最后一次上报的结果

    public DataReportClient(Context ctx, String appKey) {

        rpcFactory = null;
        bugTrackService = null;
        reportService = null;

        // The same config object, holding the app key, is passed to both proxy lookups.
        aa_2 config = new aa_2();
        config.a(appKey);

        rpcFactory = new h_2(ctx);
        bugTrackService = rpcFactory.a(BugTrackMessageService.class, config);
        reportService = rpcFactory.a(DataReportService.class, config);
    }

    public static DataReportClient instance;

}
