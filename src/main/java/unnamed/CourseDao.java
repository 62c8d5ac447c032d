/*
 * Course cache operations; lookups return lists, empty rather than null when no row matches.
 */
package unnamed;

import java.util.List;

/**
 * The courses table.
 */
public interface CourseDao {
    List<CachedCourse> findById(long id);

    void save(CachedCourse course);

    void updateFinished(long id, long progress, boolean finished);

    List<CachedCourse> getAll();
}
