package unnamed;

/**
 * The action behind a dialog button.
 */
public interface ButtonCallback {
    void onAction();
}
