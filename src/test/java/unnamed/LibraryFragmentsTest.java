/*
 * Robolectric tests of helpers around third-party libraries. ArrayUtils grows and appends to
 * arrays, BitmapPoolAdapter passes requests to Glide's bitmap pool and optional array pool, and
 * DrawableOptions builds a Glide transition factory. TrackSelectionHelper forwards a call to an
 * ExoPlayer track selection. Each test checks results or recorded calls, not rendering.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

    @Test
    public void arrayUtilsGrowsAndAppends() {
        // The results fit doubling the size with a floor of 8: 0 and 4 both give 8, and 5 gives
        // 10.
        assertEquals(8, ArrayUtils.growCapacity(0));
        assertEquals(8, ArrayUtils.growCapacity(4));
        assertEquals(10, ArrayUtils.growCapacity(5));

        int[] ints = {1, 2};
        // A full 2-element array gets a new array of growCapacity(2) = 8, with 3 placed at index
        // 2.
        int[] grown = ArrayUtils.appendInt(ints, 2, 3);
        assertEquals(8, grown.length);
        assertArrayEquals(new int[] {1, 2, 3}, java.util.Arrays.copyOf(grown, 3));
        // When there is room left, appending writes in place and returns the same array.
        assertSame(grown, ArrayUtils.appendInt(grown, 3, 4));

        // The returned array keeps the String[] type it was given rather than becoming Object[].
        Object[] strings = ArrayUtils.appendElement(new String[] {"a"}, 1, "b");
        assertEquals(String[].class, strings.getClass());
        assertEquals("b", strings[1]);
    }

    @Test
    public void bitmapPoolAdapterUsesArrayPoolWhenGiven() {
        LruBitmapPool bitmaps = new LruBitmapPool(1 << 20);
        // With no array pool, each request makes a fresh array of exactly the requested length.
        BitmapPoolAdapter noArrays = new BitmapPoolAdapter(bitmaps, null);
        assertEquals(16, noArrays.obtainByteArray(16).length);
        assertNotSame(noArrays.obtainIntArray(4), noArrays.obtainIntArray(4));

        LruArrayPool arrays = new LruArrayPool(1 << 16);
        BitmapPoolAdapter pooled = new BitmapPoolAdapter(bitmaps, arrays);
        byte[] bytes = pooled.obtainByteArray(64);
        pooled.release(bytes);
        // With an LruArrayPool, a released 64-byte array is handed back for the next 64-byte
        // request.
        assertSame(bytes, pooled.obtainByteArray(64));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        pooled.release(bitmap);
        // A released bitmap is reused for a request with the same width, height and config.
        assertSame(bitmap, pooled.obtain(4, 4, Bitmap.Config.ARGB_8888));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawableOptionsCrossFadeFromRemoteOnly() throws Exception {
        // The factory held by the options is read through reflection so that its transitions can
        // be run directly.
        Field field = TransitionOptions.class.getDeclaredField("transitionFactory");
        field.setAccessible(true);
        TransitionFactory<Drawable> factory =
                (TransitionFactory<Drawable>) field.get(DrawableOptions.fromResource(300));

        final Drawable[] shown = new Drawable[1];
        // Records whatever the transition sets and offers a black drawable as the image currently
        // shown.
        Transition.ViewAdapter adapter = new Transition.ViewAdapter() {
            @Override public android.view.View getView() { return null; }
            @Override public Drawable getCurrentDrawable() { return new ColorDrawable(0xFF000000); }
            @Override public void setDrawable(Drawable drawable) { shown[0] = drawable; }
        };
        Drawable next = new ColorDrawable(0xFFFFFFFF);
        // From a REMOTE source the transition reports success and sets a TransitionDrawable with
        // the new drawable as layer 1, so the image fades from the black one.
        assertTrue(factory.build(DataSource.REMOTE, true).transition(next, adapter));
        TransitionDrawable fade = (TransitionDrawable) shown[0];
        assertSame(next, fade.getDrawable(1));

        shown[0] = null;
        // From the memory cache nothing is set on the adapter, so no fade runs.
        factory.build(DataSource.MEMORY_CACHE, true).transition(next, adapter);
        assertEquals(null, shown[0]);
    }

    @Test
    public void trackSelectionHelperPassesPositionsOn() {
        final List<Object[]> calls = new ArrayList<>();
        // A dynamic proxy stands in for ExoTrackSelection; it records the arguments of each
        // updateSelectedTrack call and returns null for every method.
        ExoTrackSelection selection = (ExoTrackSelection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ExoTrackSelection.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("updateSelectedTrack")) calls.add(args);
                    return null;
                });
        MediaChunkIterator[] iterators = new MediaChunkIterator[0];
        // The arguments follow ExoPlayer's order: playback position, buffered duration and
        // available duration in microseconds, then the queue and the chunk iterators. The queue at
        // index 3 is not checked.
        TrackSelectionHelper.updateSelectedTrack(selection, 1L, 2L, 3L, Collections.emptyList(), iterators);
        assertEquals(1, calls.size());
        assertEquals(1L, calls.get(0)[0]);
        assertEquals(2L, calls.get(0)[1]);
        assertEquals(3L, calls.get(0)[2]);
        assertSame(iterators, calls.get(0)[4]);
    }
}
