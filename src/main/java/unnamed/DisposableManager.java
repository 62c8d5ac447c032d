package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps an activity's running loads, with the schedulers they use, and disposes of them together.
 */
public class DisposableManager {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The loads added here subscribe on io and observe on main themselves. */
    public DisposableManager(Scheduler io, Scheduler main) {
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void release() {
        disposables.clear();
    }
}
