/*
 * Resolves hostnames with InetAddress.getAllByName and caches each result per hostname for twelve
 * hours, so that repeated connections to the same host skip the network lookup. A single shared
 * instance comes from getInstance. All reads and writes of the map happen under the map's own
 * lock, so concurrent callers are served one at a time. A failed lookup throws and caches nothing.
 */
package com.torsazo.speech.network.dns;

import android.os.SystemClock;
import android.text.format.DateUtils;

import com.torsazo.speech.util.Dbg;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DNS lookup using {@link InetAddress#getAllByName} with cache.
 *
 * Singleton.
 */
public class DnsCacheManager {
    private static final String TAG = "DnsCacheManager";

    /**
     * 12 × 3,600,000 = 43,200,000 ms, compared against SystemClock.elapsedRealtime differences, so
     * wall-clock changes do not shorten or extend it.
     */
    private static final long DNS_CACHE_TIME = DateUtils.HOUR_IN_MILLIS * 12;

    private final Map<String, CacheEntry> mDnsCache;

    private static DnsCacheManager sInstance;

    private DnsCacheManager() {
        mDnsCache = new HashMap<>();
    }

    public static DnsCacheManager getInstance() {
        synchronized (DnsCacheManager.class) {
            if (sInstance == null) {
                sInstance = new DnsCacheManager();
            }
            return sInstance;
        }
    }

    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // A null host is reported as a lookup failure, so callers that handle UnknownHostException
        // need no separate null handling.
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }

        // The check and the refill share one lock, so a second thread asking for the same host
        // waits and then gets a cache hit instead of resolving again.
        synchronized (mDnsCache) {
            if (mDnsCache.containsKey(hostname)) {
                CacheEntry cachedValue = mDnsCache.get(hostname);
                long currentTime = SystemClock.elapsedRealtime();
                // An entry stamped at 5,000 ms elapsed is served until 43,205,000 ms. Expired
                // entries are never removed, only overwritten by the next successful lookup.
                if (currentTime - cachedValue.createdTime < DNS_CACHE_TIME) {
                    Dbg.d(TAG, "Dns cache hit");
                    return cachedValue.lookupResults;
                }
            }
            // do lookup and store cache for later use
            return lookupAndSaveToCache(hostname);
        }
    }

    private List<InetAddress> lookupAndSaveToCache(String hostname)
            throws UnknownHostException {
        Dbg.d(TAG, "Dns cache miss");
        // If getAllByName throws, the put below is skipped and any expired entry stays in the map.
        // Every cache hit returns this same list to all callers.
        List<InetAddress> lookupResults =
                Arrays.asList(InetAddress.getAllByName(hostname));
        CacheEntry newCacheEntry = new CacheEntry(lookupResults);
        mDnsCache.put(hostname, newCacheEntry);
        return lookupResults;
    }

    private static class CacheEntry {
        List<InetAddress> lookupResults;
        long createdTime;

        public CacheEntry(List<InetAddress> lookupResults) {
            this.lookupResults = lookupResults;
            this.createdTime = SystemClock.elapsedRealtime();
        }
    }

}
