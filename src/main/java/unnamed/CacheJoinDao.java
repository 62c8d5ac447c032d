package unnamed;

import java.util.List;

/**
 * The caches_join table and the stored values it links to.
 */
public interface CacheJoinDao {
    void insert(CacheJoin join);

    void deleteJoins(long cacheId, String type);

    List<CachedCourse> getCourses(long cacheId, String type);

    List<CachedApp> getApps(long cacheId, String type);
}
