/*
 * Forwards track selection updates to an ExoPlayer ExoTrackSelection. The deprecated variant
 * without a queue or chunk iterators exists only to throw.
 */
package unnamed;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

public final class TrackSelectionHelper {

  /**
   * Passes the positions, the queue and the chunk iterators on to
   * {@link ExoTrackSelection#updateSelectedTrack}.
   */
  public static void updateSelectedTrack(ExoTrackSelection selection,
      long playbackPosition, long bufferedDurationUs, long availableDurationUs,
      List queue, MediaChunkIterator[] mediaChunkIterators) {
    // The queue is a raw List, so its element type is not checked here.
    selection.updateSelectedTrack(
        playbackPosition, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators);
  }
  
  /** Always throws {@link UnsupportedOperationException}. */
  @Deprecated
  public static void updateSelectedTrackLegacy(ExoTrackSelection selection,
      long playbackPosition, long bufferedDurationUs, long availableDurationUs) {
    // Callers must use updateSelectedTrack with the queue and chunk iterators instead.
    throw new UnsupportedOperationException();
  }

}
