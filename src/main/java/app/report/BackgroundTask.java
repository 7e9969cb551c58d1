/*
 * Bundles many unrelated deferred jobs into one Runnable. Each constructor fixes an integer type,
 * a target object and an argument, and run() switches on type to cast target and arg back and
 * perform that job. Types 0 to 13 cover data reporting, task continuations and listener callbacks,
 * callable execution, and push-service chores. The EventBus constructor sets type 14, which falls
 * to the default branch, and only then does the Poster role apply: enqueue() adds a pending post
 * to the queue held in arg and hands this runnable to the bus executor, and each run() polls and
 * delivers one post.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.xiaomi.channel.commonutils.logger.b_2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.ba_2;
import com.xiaomi.push.bb_2;
import com.xiaomi.push.cm;
import com.xiaomi.push.ds;
import com.xiaomi.push.gv;
import com.xiaomi.push.im;
import com.xiaomi.push.service.bf_2;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.y_2;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.PendingPostQueue;

import tasks.CompleteListenerHolder;
import tasks.Continuation;
import tasks.ContinuationListener;
import tasks.FailureListenerHolder;
import tasks.RuntimeExecutionException;
import tasks.SuccessContinuation;
import tasks.SuccessListenerHolder;
import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskImpl;

import markers.ContinuationMarker;

import events.PendingPost;
import events.Poster;
import events.Subscription;

/**
 * Runnable that carries out one of several deferred jobs, selected by {@link #type}.
 */
public class BackgroundTask implements Runnable, Poster {
    /**
     * Selects the branch in run(). It is set only by the constructors, to a value from 0 to 14,
     * and 14 reaches the default branch.
     */
    public final int type;
    /**
     * Object the job acts on. Its runtime type must match what run() casts it to for the chosen
     * type, or a ClassCastException is thrown.
     */
    public final Object target;
    /**
     * Per-job argument. For the EventBus type it holds the PendingPostQueue that enqueue() fills
     * and run() drains.
     */
    public Object arg;

    /**
     * Valid only on the EventBus-constructed task, since it casts arg to PendingPostQueue and
     * target to EventBus. Each call queues one post and schedules one run(), which keeps posts and
     * executions paired one to one.
     */
    @Override
    public void enqueue(Subscription subscription, Object obj) {

        PendingPostQueue pendingPostQueue = (PendingPostQueue)arg;
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, obj);
        pendingPostQueue.enqueue(pendingPost);

        EventBus target = (EventBus)this.target;
        // The post is queued before execution is requested, so the run() scheduled here finds it
        // when it polls.
        target.executorService.execute(this);
    }

    @Override
    public void run() {
        switch(type) {
            case 0: {
                try {
                    DataReportClient client = (DataReportClient)target;
                    DataReportRequest request = (DataReportRequest)arg;
                    client.lastResult = client.reportService.reportData(request);
                } catch(Throwable e) {
                    // On any Throwable the shared static result is replaced with a failed one
                    // whose resultCode holds a fixed prefix followed by the full stack trace text.
                    DataReportClient.lastResult = new DataReportResult();
                    DataReportClient.lastResult.success = false;

                    String errorMsgHead = "static data rpc upload error, ";

                    final Writer exceptionMsg = new StringWriter();
                    e.printStackTrace(new PrintWriter(exceptionMsg));
                    DataReportClient.lastResult.resultCode = errorMsgHead + exceptionMsg.toString();

                    final Writer errorMsgWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(errorMsgWriter));
                    errorMsgWriter.toString();
                }
                break;
            }
            case 1: {
                ContinuationListener client = (ContinuationListener)target;
                Task task;

                // Applies the continuation to the finished task to get a follow-on task, then
                // attaches the listener to that task's outcome.
                try {
                    Continuation backgroundWorker = (Continuation) client.continuation;
                    task = (Task)arg;
                    task = (Task) ((taskchain.TaskContinuation) backgroundWorker).then(task);
                } catch (RuntimeExecutionException e) {
                    // A RuntimeExecutionException is unwrapped, so resultTask fails with the
                    // underlying Exception when there is one. If the cause is not an Exception,
                    // the wrapper itself is recorded.
                    if (e.getCause() instanceof Exception) {
                        client.resultTask.setException((Exception) e.getCause());
                    } else {
                        client.resultTask.setException(e);
                    }
                    break;
                } catch (Exception e) {
                    client.resultTask.setException(e);
                    break;
                }
                // A continuation must return a task, so null is recorded as a NullPointerException
                // failure instead of being dereferenced below.
                if (task == null) {
                    client.resultTask.setException(new NullPointerException("Continuation returned null"));
                    break;
                }
                Executor executor = TaskExecutors.CONTINUATION_EXECUTOR;
                // The same listener is registered for success, failure and cancellation of the
                // returned task, each dispatched on the continuation executor.
                task.addOnSuccessListener(executor, client);
                task.addOnFailureListener(executor, client);
                task.addOnCanceledListener(executor, client);

                break;
            }
            case 2: {
                CompleteListenerHolder client = (CompleteListenerHolder)target;
                // The null check and the call both happen under the holder's lock. A listener set
                // to null by code holding that lock is therefore not called afterwards.
                synchronized (client.lock) {
                    if (client.listener != null) {
                        client.listener.onComplete((Task)arg);
                    }
                }

                break;
            }
            case 3: {
                FailureListenerHolder client = (FailureListenerHolder)target;
                synchronized (client.lock) {
                    if (client.listener != null) {
                        Task mTask = (Task)arg;
                        Exception exception = (Exception)mTask.getException();
                        // The task is expected to have failed. If it has no exception, a
                        // NullPointerException with the message null reference is thrown and
                        // onFailure is not called.
                        Objects.requireNonNull(exception, "null reference");
                        client.listener.onFailure(exception);
                    }
                }

                break;
            }
            case 4: {
                SuccessListenerHolder client = (SuccessListenerHolder)target;
                synchronized (client.lock) {
                    if (client.listener != null) {
                        Task mTask = (Task)arg;
                        client.listener.onSuccess((Object)mTask.getResult());
                    }
                }

                break;
            }
            case 5: {
                ContinuationListener client = (ContinuationListener)target;
                Task result;
                // Unlike type 1, the continuation receives the task's result rather than the task,
                // and failures go through client.onFailure instead of setting resultTask directly.
                try
                {
                    SuccessContinuation continuation = (SuccessContinuation)client.continuation;
                    Task task = (Task) arg;
                    result = ((resultchain.ResultContinuation) continuation).then((Object) task.getResult());
                } catch (RuntimeExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        client.onFailure((Exception) e.getCause());
                    } else {
                        client.onFailure(e);
                    }
                    break;
                } catch (CancellationException e) {
                    // Cancellation cancels resultTask and returns from run() for any value of
                    // client.type.
                    switch(client.type) {
                        default:
                            ((ContinuationListener) this.target).resultTask.setCanceled();
                            return;
                        case 0:
                            ((ContinuationListener) this.target).resultTask.setCanceled();
                            return;
                    }
                } catch (Exception e) {
                    client.onFailure(e);
                    break;
                }
                // A null follow-on task becomes a NullPointerException passed to onFailure.
                if (result == null) {
                    client.onFailure(new NullPointerException("Continuation returned null"));
                    break;
                }
                Executor executor = TaskExecutors.CONTINUATION_EXECUTOR;
                result.addOnSuccessListener(executor, client);
                result.addOnFailureListener(executor, client);
                result.addOnCanceledListener(executor, client);

                break;
            }
            case 6: {
                // Runs the callable and stores its value in the TaskImpl. Exceptions are stored as
                // they are, while other Throwables such as Errors are wrapped in a
                // RuntimeException so that setException always receives an Exception.
                Callable callable = (Callable)target;
                try{
                    ((TaskImpl)arg).setResult((Object)callable.call());
                } catch(Exception e) {
                    ((TaskImpl)arg).setException(e);
                } catch(Throwable e) {
                    ((TaskImpl)arg).setException(new RuntimeException(e));
                }

                break;
            }
            // Types 7 and 8 call the argument's own run() on the current thread.
            case 7:{
                ((ba_2)arg).run();
                break;
            }
            case 8:{
                ((bb_2)arg).run();
                break;
            }
            case 9: {
                // Walks the package list, skipping empty names and null package info, and wakes
                // the push service for each remaining package. Any Throwable, such as the
                // exception getPackageInfo throws for an uninstalled package, ends the whole loop
                // and goes to b_2.a. Later packages in the list are then not processed.
                try {
                    String[] pkgList = (String[])arg;
                    int length = pkgList.length;
                    for (int i = 0; i < length; ++i) {
                        String pkg = pkgList[i];
                        if (TextUtils.isEmpty(pkg)) continue;
                        PackageInfo packageInfo = ((Context)target).getPackageManager().getPackageInfo(pkg, 4);
                        if (packageInfo == null) continue;
                        MiPushClient.awakePushServiceByPackageInfo((Context)target, packageInfo);
                    }
                } catch (Throwable e) {
                    b_2.a(e);
                }
                break;
            }
            case 10: {
                try {
                    // Probes the host with a 500 millisecond timeout. The boolean answer and any
                    // exception, such as a failed name lookup, are dropped, so the job's only
                    // effect is the network traffic.
                    InetAddress.getByName((String)arg).isReachable(500);
                } catch (Exception e) {

                }
                break;
            }

            case 11: {
                String jobId = (String)arg;
                ds.a().a(jobId, true);
                break;
            }
            case 12: {
                // The monitor on bf_2.a only orders threads within this process. Both it and the
                // file lock are held for the whole bf_2.b call.
                synchronized (bf_2.a){
                    RandomAccessFile file = null;
                    FileLock tinyDataLocker = null;
                    try {
                        // File lock keeps other processes out while tiny data is handled
                        File dataLocker = new File(((Context)arg).getFilesDir(), "tiny_data.lock");
                        y_2.a_7(dataLocker);
                        file = new RandomAccessFile(dataLocker, "rw");
                        // lock() blocks until an exclusive lock on the whole file is granted.
                        tinyDataLocker = file.getChannel().lock();
                        bf_2.b((Context)arg, (im)target);
                    } catch (Exception e) {
                        b_2.a(e);
                    } finally {
                        // The lock is released only if it was acquired and is still valid. The
                        // file goes to y_2.a even when opening failed, in which case it is null.
                        if(tinyDataLocker != null && tinyDataLocker.isValid()){
                            try {
                                tinyDataLocker.release();
                            } catch (IOException e1) {
                                b_2.a(e1);
                            }
                        }
                        y_2.a(file);
                    }
                }
                break;
            }
            case 13: {
                NetworkStatusReceiver.a((NetworkStatusReceiver)target, (Context)arg);
                break;
            }
            default:{
                // Each run delivers exactly one post. An empty queue means run() was called
                // without a matching enqueue(), which is treated as an illegal state.
                PendingPost pendingPost = ((PendingPostQueue)arg).poll();
                if(pendingPost == null) {
                    throw new IllegalStateException("No pending post available");
                }

                ((EventBus)target).invokeSubscriber(pendingPost);
            }
        }
    }

    /**
     * Type 14 is handled by the default branch of run(). Each such task owns a fresh queue for
     * enqueue() to fill.
     */
    public BackgroundTask(EventBus orchestrator){
        this.type = 14;
        this.target = orchestrator;
        this.arg = new PendingPostQueue();
    }
    public BackgroundTask(DataReportClient client, DataReportRequest request){
        this.type = 0;
        this.target = client;
        this.arg = request;
    }
    public BackgroundTask(ContinuationListener client, Task task){
        this.type = 1;
        this.target = client;
        this.arg = task;
    }
    public BackgroundTask(CompleteListenerHolder client, Task result){
        this.type = 2;
        this.target = client;
        this.arg = result;
    }
    public BackgroundTask(FailureListenerHolder client, Task result){
        this.type = 3;
        this.target = client;
        this.arg = result;
    }
    public BackgroundTask(SuccessListenerHolder client, Task result){
        this.type = 4;
        this.target = client;
        this.arg = result;
    }
    /**
     * The marker only selects this overload, which gives type 5 instead of type 1. Its value is
     * not stored.
     */
    public BackgroundTask(ContinuationListener client, Task task, ContinuationMarker marker){
        this.type = 5;
        this.target = client;
        this.arg = task;
    }
    /**
     * The roles are swapped here: the callable becomes target and the TaskImpl to complete becomes
     * arg, matching the casts in case 6.
     */
    public BackgroundTask(TaskImpl client, Callable callable){
        this.type = 6;
        this.target = callable;
        this.arg = client;
    }
    public BackgroundTask(com.xiaomi.clientreport.manager.a_2 client, ba_2 packMsg){
        this.type = 7;
        this.target = client;
        this.arg = packMsg;
    }
    public BackgroundTask(com.xiaomi.clientreport.manager.a_2 client, bb_2 packMsg){
        this.type = 8;
        this.target = client;
        this.arg = packMsg;
    }
    public BackgroundTask(String[] pkgList, Context client){
        this.type = 9;
        this.target = client;
        this.arg = pkgList;
    }
    public BackgroundTask(cm client, String network) {
        this.type = 10;
        this.target = client;
        this.arg = network;
    }
    public BackgroundTask(gv client, String mShouldStartJobId){
        this.type = 11;
        this.target = client;
        this.arg = mShouldStartJobId;
    }
    /**
     * Also swapped: the message is target and the context is arg, matching the casts in case 12.
     */
    public BackgroundTask(Context client, im imMsg) {
        this.type = 12;
        this.target = imMsg;
        this.arg = client;
    }
    public BackgroundTask(NetworkStatusReceiver client, Context context) {
        this.type = 13;
        this.target = client;
        this.arg = context;
    }
}
