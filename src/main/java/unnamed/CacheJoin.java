package unnamed;

/**
 * A row of the caches_join table (entity RMCacheJoinModel): links a cached list to a stored value.
 */
public class CacheJoin {
    public long id;
    public long cacheId;
    public long valueId;
    public String type;

    public CacheJoin(long cacheId, long valueId, String type) {
        this.cacheId = cacheId;
        this.valueId = valueId;
        this.type = type;
    }
}
