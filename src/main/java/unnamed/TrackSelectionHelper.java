package unnamed;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;

public final class TrackSelectionHelper {

  /**
   * Passes the positions on to {@link TrackSelection#updateSelectedTrack}; the queue and the
   * chunk iterators are ignored.
   */
  public static void updateSelectedTrack(TrackSelection selection,
      long playbackPosition, long bufferedDurationUs, long availableDurationUs,
      List queue, MediaChunkIterator[] mediaChunkIterators) {
    // Both duration arguments are longs passed in the same order, so swapping them would compile
    // unnoticed.
    selection.updateSelectedTrack(
        playbackPosition, bufferedDurationUs, availableDurationUs);
  }
  
  /** Always throws {@link UnsupportedOperationException}. */
  @Deprecated
  public static void updateSelectedTrackLegacy(TrackSelection selection,
      long playbackPosition, long bufferedDurationUs, long availableDurationUs) {
    // Kept only for callers of the old signature; any call fails.
    throw new UnsupportedOperationException();
  }

}
