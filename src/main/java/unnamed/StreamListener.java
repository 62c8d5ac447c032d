/*
 * Serves as a base for stream event callbacks covering byte counts, message progress, pings, start
 * and end times and the closing status. Subclasses override only the events they need.
 */
package unnamed;

import io.grpc.Status;

/** Stream callbacks; each one does nothing unless overridden. */
public abstract class StreamListener {
  public void onRequest(int numMessages) {}

  public void onMessageRead(int seqNo, long processedBytes, long totalBytes) {}

  public void onMessageSent(long nbByte) {}

  public void onBytesSent(long numBytes) {}

  public void onPing(int seqNo) {}

  public void onBytesReceived(int seqNo, long processedBytes, long totalBytes){}

  public void onStreamStart(long time){}

  public void onStreamEnd(long time){}

  public void onClose(Status status) {}
}
