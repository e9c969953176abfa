package com.lorvivan.busi.client.common.cache;

public class CacheManager {
    private static final GlobalCache sGlobalCache = new GlobalCache();
    private static final PublicDataCache sPublicDataCache = new PublicDataCache();

    public static GlobalCache getGlobalCache() {
        return sGlobalCache;
    }

    /**
     * A new UserCache each call, for the user signed in now.
     */
    public static UserCache getUserCache() {
        return new UserCache();
    }

    public static PublicDataCache getPublicDataCache() {
        return sPublicDataCache;
    }
}
