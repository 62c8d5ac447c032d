/*
 * Appends a value to a partly filled array whose used-slot count the caller keeps. The caller must
 * store the returned array, because a full array is swapped for a larger copy.
 */
package unnamed;

import java.lang.reflect.Array;

final class ArrayUtils {
    public static int growCapacity(int current) {
        // Small arrays jump straight to 8 slots and larger ones double: a count of 4 gives 8, and
        // 10 gives 20.
        return current <= 4 ? 8 : current * 2;
    }

    // Stores the value at currentSize, growing the array first when it is full.
    public static int[] appendInt(int[] keys,
            int currentSize,
            int s) {
        if (currentSize + 1 > keys.length) {
            final int[] newArray = new int[growCapacity(currentSize)];
            System.arraycopy(keys, 0, newArray, 0, currentSize);
            keys = newArray;
        }
        keys[currentSize] = s;
        return keys;
    }

    @SuppressWarnings("unchecked") public static <T> T[] appendElement(T[] array,
            int currentSize,
            T element) {
        if (currentSize + 1 > array.length) {
            // The new array is made with the old array's runtime component type, so an array of a
            // subtype stays of that subtype.
            final T[] newArray = (T[]) Array.newInstance(array.getClass()
                                                              .getComponentType(), growCapacity(currentSize));
            System.arraycopy(array, 0, newArray, 0, currentSize);
            array = newArray;
        }
        array[currentSize] = element;
        return array;
    }


}
