package unnamed;

/**
 * The apps table.
 */
public interface AppDao {
    void save(CachedApp app);
}
