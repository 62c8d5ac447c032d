package unnamed;

import java.io.Closeable;

/** Binds values to the parameters of a statement by index. */
public interface SqliteStatement extends Closeable {
  /**
   * Parameter indices start at 1, as in SQLite.
   */
  void bindBlob(int index, byte[] value);

  void bindNull(int index);

  void bindDouble(int index, double value);

  void bindString(int index, String value);

  void bindLong(int index, long value);
}
