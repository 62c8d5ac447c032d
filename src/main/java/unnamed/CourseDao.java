package unnamed;

/**
 * The apps table.
 */
public interface CourseDao {
    void save(CachedApp app);
}
