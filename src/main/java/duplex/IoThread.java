/*
 * Runs one read task or one write task on its own worker thread, chosen by which constructor is
 * used: the constructor sets mode and a thread name. onStart and onShutdown report read- or
 * write-specific events to the listener, onRun executes the task, and onFinished closes that
 * task's stream to unblock pending I/O before handing off to the base finish logic.
 */
package duplex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import connection.ConnectionListener;
import error.ShutdownException;
import popup.KeyPopup;
import task.ReadTask;
import task.WriteTask;
import worker.WorkerThread;

public class IoThread extends WorkerThread {
    /**
     * 0 means the channel is a ReadTask and 1 means a WriteTask; the constructors set no other
     * value, so the switches need no default branch.
     */
    public final int mode;
    public KeyPopup   listener;
    public Object      channel;

    public IoThread(ReadTask channel, KeyPopup l) {
        super("client_duplex_read_thread");
        mode = 0;
        this.listener = l;
        this.channel = channel;
    }

    public IoThread(WriteTask channel, KeyPopup listener) {
        super("client_duplex_write_thread");
        mode = 1;
        this.listener = listener;
        this.channel = channel;
    }

    /**
     * The listener is cast to ConnectionListener, so a listener of another KeyPopup type throws
     * ClassCastException here, and a null listener throws NullPointerException.
     */
    @Override
    public void onStart() {
        switch (mode) {
            case 0://Read
                ((ConnectionListener)listener).onAction("action_read_thread_start", null);
                break;
            case 1://Write
                ((ConnectionListener)listener).onAction("action_write_thread_start", null);
                break;
        }
    }

    @Override
    public void onShutdown(Exception cause) {
        switch (mode) {
            case 0://Read
                // A ShutdownException is passed on as a null cause, so the listener can tell an
                // ordinary stop from a failure that carries its exception.
                if(cause instanceof ShutdownException) cause = null;
                if(cause != null) cause.getMessage();
                ((ConnectionListener)listener).onAction("action_read_thread_shutdown", cause);
                break;
            case 1://Write
                if(cause instanceof ShutdownException) cause = null;
                if(cause != null) cause.getMessage();
                ((ConnectionListener)listener).onAction("action_write_thread_shutdown", cause);
                break;
        }
    }

    @Override
    public void onRun() {
        switch (mode) {
            // The mode decides the cast, so channel must hold the task type that the matching
            // constructor stored.
            case 0: ((ReadTask)channel).execute(); break;
            case 1: ((WriteTask)channel).execute(); break;
        }
    }

    @Override
    public void onFinished(Exception e) {
        switch (mode) {
            case 0://reader
                // Locking on this thread makes concurrent onFinished calls close the stream and
                // finish one after the other, not interleaved.
                synchronized (this) {
                    InputStream stream = ((ReadTask)channel).input;
                    if(stream != null) {
                        try {//Force interrupt read operation.
                            stream.close();
                        } catch (IOException ex) {
                        }
                    }
                    // An IOException from close is swallowed, so the base finish step still runs
                    // even when the stream fails to close.
                    super.onFinished(e);
                }
                break;
            case 1://writer
                synchronized (this) {
                    OutputStream stream = ((WriteTask)channel).output;
                    if(stream != null) {
                        try {
                            // Closing the output stream ends a write that is blocked, in the same
                            // way the reader case ends a blocked read.
                            stream.close();
                        } catch (IOException ex) {
                        }
                    }
                    super.onFinished(e);
                }
                break;
        }
    }
}
