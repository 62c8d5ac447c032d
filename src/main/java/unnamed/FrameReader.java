/*
 * Reads HTTP/2-style frames from a connection and reports each one to a FrameHandler callback. A
 * caller calls nextFrame repeatedly with its handler, which gets data, headers, stream resets,
 * settings, pings, go-away, window updates, priority and push promises. The reader is closed
 * through Closeable when done.
 */
package unnamed;

import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.HeadersMode;
import io.grpc.okhttp.internal.framed.Settings;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.ByteString;

public interface FrameReader extends Closeable {
  boolean nextFrame(FrameHandler handler) throws IOException;

  /** Receives the frames read by {@link #nextFrame}. */
  interface FrameHandler {
    void data(boolean inFinished, int streamId, BufferedSource source, int length)
        throws IOException;

    void headers(
        boolean compressed, boolean inFinished,
        int streamId, int associatedStreamId, List<Header> headerBlock,
        HeadersMode headersMode);

    void rstStream(int streamId, ErrorCode errorCode);

    /**
     * clearPrevious tells the handler whether earlier settings are dropped before these are
     * applied.
     */
    void settings(boolean clearPrevious, Settings settings);

    /**
     * The two ints carry the ping payload, and ack marks a reply to an earlier ping.
     */
    void ping(boolean ack, int payload1, int payload2);

    void goAway(int lastGoodStreamId, ErrorCode errorCode, ByteString debugData);

    void windowUpdate(int streamId, long windowSizeIncrement);

    void priority(int streamId, int streamDependency, int weight, boolean exclusive);

    void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders)
        throws IOException;

    /**
     * Called when the peer acknowledges settings this side sent.
     */
    void ackSettings();
  }
}
