/*
 * Pairs an input and output stream with a stream config, checks that the config's codec is usable,
 * then builds one read task and one write task that share the connection's listener and streams.
 * The I/O threads and worker are not created here; shutdown finishes whichever of worker, read
 * thread and write thread is set, in that order, and clears each one.
 */
package duplex;

import java.io.InputStream;
import java.io.OutputStream;

import codec.Codec;
import popup.KeyPopup;
import app.request2.StreamConfig;
import task.DefaultReadTask;
import task.ReadTask;
import task.WriteTask;
import transport.Connection;
import worker.WorkerThread;

/**
 * 传输连接类<br>
 */
public class DuplexConnection implements Connection<StreamConfig>{
    /**
     * Volatile, so a config swapped on one thread is seen by the read and write threads without
     * locking.
     */
    public volatile StreamConfig protocol;

    public InputStream       input;
    public OutputStream      output;

    //传输任务类
    public ReadTask       reader;
    public WriteTask      writer;

    //读写任务调度线程类
    public IoThread readThread;
    public IoThread writeThread;

    public WorkerThread     worker;

    public StreamConfig.Mode callback;

    public KeyPopup listener;

    /**
     * 初始化连接对象<br>
     */
    public DuplexConnection(InputStream input, OutputStream output, StreamConfig protocol, KeyPopup l) {
        this.input = input;
        this.output = output;
        this.protocol = protocol;
        this.listener = l;

        // Validation runs before any task is built, so a null codec or a header length of zero
        // throws IllegalArgumentException and leaves reader and writer null; a null config fails
        // earlier with NullPointerException on the codec read.
        validateProtocol();

        this.reader = new DefaultReadTask();
        this.reader.listener = this.listener;
        this.reader.input = this.input;

        this.writer = new WriteTask();
        this.writer.listener = this.listener;
        this.writer.output = this.output;
    }

    /* Validate protocol configuration
     */
    public final void validateProtocol() {
        Codec codec = protocol.codec;
        if(codec == null) throw new IllegalArgumentException("The reader protocol can not be Null.");
        if (codec.getHeaderLength() == 0) throw new IllegalArgumentException("The header length can not be zero.");
    }

    /* Shutdown duplex IO threads
     */
    public final void shutdown(Exception cause) {
        // Each reference is set to null after its onFinished call, so a second shutdown, even with
        // another cause, skips it instead of finishing it twice.
        if(this.worker != null) {
            this.worker.onFinished(cause);
            this.worker = null;
        }
        if(this.readThread != null) {
            this.readThread.onFinished(cause);
            this.readThread = null;
        }
        if (this.writeThread != null) {
            this.writeThread.onFinished(cause);
            this.writeThread = null;
        }
    }
}
