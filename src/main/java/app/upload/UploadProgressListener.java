/*
 * Turns per-file upload byte counts into one overall progress fraction for a multi-media upload
 * and passes it to an optional callback as a Float.
 */
package app.upload;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import kotlin.jvm.functions.Function1;

public final class UploadProgressListener implements OSSProgressCallback<PutObjectRequest> {

    public final Uploader task;
    public final int index;
    public final Function1 callback;

    public UploadProgressListener(Uploader task, int index, Function1 callback) {
        this.task = task;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Uploader uploader = task;
        int index = this.index;
        Function1 callback = this.callback;
        double step = uploader.getProgressStep();
        // each media gets an equal share of the range above progressStep
        double base = (1.0d - step) / uploader.getMedias().size() * index + step;
        // The file's byte fraction is scaled into its equal share of the range and added to base;
        // for example, with step 0.2, four medias, index 1 and half the bytes sent, 0.8*0.5/4 +
        // 0.4 gives 0.5.
        float f = (float) ((1.0d - uploader.getProgressStep()) * currentSize / totalSize / uploader.getMedias().size() + base);
        // The callback may be null, in which case progress is computed and then dropped.
        if (callback != null) {
            callback.invoke(Float.valueOf(f));
        }
    }
}
