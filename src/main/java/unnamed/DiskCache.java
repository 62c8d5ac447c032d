package unnamed;

import com.bumptech.glide.load.Key;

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

  void load(Key key, FileCheck method);

  File getFile(Key key);
}
