package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background executor for database and network work kept off the main thread.
 */
public class ThreadPool {
    private static ThreadPool instance;
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
