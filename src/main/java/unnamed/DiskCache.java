package unnamed;

import java.io.File;

/**
 * A cache of files stored under keys.
 */
public interface DiskCache {
  interface Factory {
    DiskCache build();
  }

  /** Callback that is handed a file and reports whether it accepted it. */
  interface FileCheck {
    boolean accept(File file);
  }

  void load(CacheKey key, FileCheck method);

  File getFile(CacheKey key);
}
