package unnamed;

/**
 * A row of the caches table (entity RMCacheModel): one cached list, by cache id and type, with the
 * time it was stored and whether more pages may be loaded.
 */
public class CacheEntry {
    public long id;
    public long cacheId;
    public String name;
    public String type;
    public long timestamp;
    public boolean finished;

    public CacheEntry(long cacheId, String name, String type) {
        this.cacheId = cacheId;
        this.name = name;
        this.type = type;
    }

    public boolean isExpired(long timeoutHrs) {
        return System.currentTimeMillis() - timestamp > timeoutHrs * 3600000L;
    }
}
