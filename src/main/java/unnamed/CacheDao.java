/*
 * Operations on cached list entries, each addressed by a cache id together with a type string.
 */
package unnamed;

import java.util.List;

/**
 * The caches table.
 */
public interface CacheDao {
    long insert(CacheEntry entry);

    void updateTimestamp(long cacheId, String type, long time);

    void setFinished(long cacheId, String type, boolean allowLoadMore);

    List<CacheEntry> findEntries(long cacheId, String type);
}
