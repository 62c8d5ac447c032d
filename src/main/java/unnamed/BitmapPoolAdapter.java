package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An implementation of {@link GifDecoder.BitmapProvider} that takes bitmaps from a
 * {@link BitmapPool} and arrays from an optional {@link ArrayPool}.
 */
public final class BitmapPoolAdapter implements GifDecoder.BitmapProvider {
  private final BitmapPool bitmapPool;
  // arrayPool may be null; arrays are then allocated directly
  private final ArrayPool arrayPool;

  public BitmapPoolAdapter(BitmapPool bitmapPool, ArrayPool arrayPool) {
    this.bitmapPool = bitmapPool;
    this.arrayPool = arrayPool;
  }

  @Override
  public byte[] obtainByteArray(int size) {
    // Without a pool, a fresh array of exactly size elements is allocated on every call.
    return arrayPool == null ? new byte[size] : arrayPool.get(size, byte[].class);
  }

  @Override
  public int[] obtainIntArray(int size) {
    return arrayPool == null ? new int[size] : arrayPool.get(size, int[].class);
  }

  @Override
  public void release(byte[] bytes) {
    // Without a pool, a released array is just dropped and left to the garbage collector.
    if (arrayPool == null) {
      return;
    }

    arrayPool.put(bytes);
  }

  @Override
  public void release(int[] array) {
    // Same as release(byte[]): without a pool there is nothing to return the array to.
    if (arrayPool == null) {
      return;
    }

    arrayPool.put(array);
  }

  @Override
  public void release(Bitmap bitmap) {
    bitmapPool.put(bitmap);
  }

  @Override
  public Bitmap obtain(int width, int height, Bitmap.Config config) {
    return bitmapPool.getDirty(width, height, config);
  }
}
