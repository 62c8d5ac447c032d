package unnamed;

import android.view.ViewGroup;

/**
 * Shows an activity's content container; an activity without one hides the container itself.
 */
public interface Presenter {
    void setContainer(ViewGroup container, boolean autoHide);

    void destroy();
}
