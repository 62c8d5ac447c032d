package unnamed;

import android.graphics.Bitmap;

/**
 * An implementation of {@link FrameDecoder.BitmapProvider} that takes bitmaps from a
 * {@link ReusableBitmapPool} and arrays from an optional {@link ReusableArrayPool}.
 */
public final class BitmapPoolAdapter implements FrameDecoder.BitmapProvider {
  private final ReusableBitmapPool bitmapPool;
  // arrayPool may be null; arrays are then allocated directly
  private final ReusableArrayPool arrayPool;

  public BitmapPoolAdapter(ReusableBitmapPool bitmapPool, ReusableArrayPool arrayPool) {
    this.bitmapPool = bitmapPool;
    this.arrayPool = arrayPool;
  }

  @Override
  public byte[] getByteArray(int size) {
    // Without a pool, a fresh array of exactly size elements is allocated on every call.
    return arrayPool == null ? new byte[size] : arrayPool.get(size, byte[].class);
  }

  @Override
  public int[] getIntArray(int size) {
    return arrayPool == null ? new int[size] : arrayPool.get(size, int[].class);
  }

  @Override
  public void releaseByteArray(byte[] bytes) {
    // Without a pool, a released array is just dropped and left to the garbage collector.
    if (arrayPool == null) {
      return;
    }

    arrayPool.put(bytes);
  }

  @Override
  public void releaseIntArray(int[] array) {
    // Same as releaseByteArray: without a pool there is nothing to return the array to.
    if (arrayPool == null) {
      return;
    }

    arrayPool.put(array);
  }

  @Override
  public void putBitmap(Bitmap bitmap) {
    bitmapPool.put(bitmap);
  }

  @Override
  public Bitmap getDirty(int width, int height, Bitmap.Config config) {
    return bitmapPool.getDirty(width, height, config);
  }
}
