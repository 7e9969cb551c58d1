package app.request2;

import java.nio.ByteOrder;

import app.codec.Codec;
import app.config.ConfigProvider;
import app.filter.PacketFilter;
import app.frame.FrameReader;

/**
 * stream配置 兼容simplex duplex双模式
 */
public class StreamConfig implements ConfigProvider {
    /**
     * 数据模式
     */
    public enum Mode {
        /**
         * SIMPLEX and DUPLEX are the only two values the mode field can hold.
         */
        SIMPLEX,
        DUPLEX
    }

    //传输模式 duplex双模式 simplex单模式
    public Mode mode;
    //激活发送
    public boolean active;
    //组包大小
    public int packetSize;
    //最大队列数
    public int queueDepth;
    //超时时间
    public long timeoutNanos;
    //失败重试
    public int retryCount;
    //读缓冲
    public int readBufferSize;
    //输出缓冲
    public int writeBufferSize;
    //编解码处理
    public Codec codec;
    //输出端字节序
    public ByteOrder outputByteOrder;
    //输入端字节序
    public ByteOrder inputByteOrder;
    //数据过滤
    public PacketFilter filter;
    //关闭
    public boolean closed;
    //监听处理
    public FrameListener listener;

    /**
     * 数据帧回调
     */
    public static abstract class FrameListener {
        /**
         * Subclasses supply the handling for each frame. The config holds a single listener field,
         * so only one handler is active per config.
         */
        public abstract void onFrame(FrameReader.Frame request);
    }

}
