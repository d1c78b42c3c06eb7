/*
 * Implements ICache on an in-process Ehcache. Each instance owns a CacheManager, so two instances
 * never share entries. Every named cache is created lazily from the default configuration (at most
 * 10000 heap entries) the first time any method names it. All operations go through getCache,
 * which also attaches the current event listener to a newly created cache; setCacheEventListener
 * covers caches that already exist. Expiry is kept per element, and a liveSeconds of zero, a
 * negative value or null stores the element with no expiry.
 */
package itez.kit.cache;

import com.jfinal.plugin.ehcache.IDataLoader;

import itez.kit.EUid;

import java.util.HashSet;
import java.util.Set;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.event.CacheEventListener;

/**
 * 基于Ehcache的缓存实现，每个实例使用独立的CacheManager，缓存在首次使用时创建
 */
public class EhcacheImpl implements ICache {

	/**
	 * The random name lets several instances live in one JVM, because Ehcache refuses a second
	 * CacheManager under a name already in use.
	 */
	private CacheManager manager = new CacheManager(new Configuration().name(EUid.generator()).updateCheck(false)
			.defaultCache(new CacheConfiguration().maxEntriesLocalHeap(10000)));

	private CacheEventListener listener;

	/**
	 * The lock makes the lookup, the creation and the listener registration one step, so a new
	 * cache gets the listener exactly once.
	 */
	private synchronized Ehcache getCache(String cacheName) {
		Ehcache cache = manager.getEhcache(cacheName);
		if (cache == null) {
			cache = manager.addCacheIfAbsent(cacheName);
			if (listener != null)
				cache.getCacheEventNotificationService().registerListener(listener);
		}
		return cache;
	}

	public synchronized void setCacheEventListener(CacheEventListener listener) {
		this.listener = listener;
		for (String cacheName : manager.getCacheNames()) {
			manager.getEhcache(cacheName).getCacheEventNotificationService().registerListener(listener);
		}
	}

	@Override
	public boolean has(String cache, Object key) {
		// Expired elements read back as null from Ehcache, so an expired key counts as absent.
		return getCache(cache).get(key) != null;
	}

	@Override
	public <T> T get(String cache, Object key) {
		Element element = getCache(cache).get(key);
		return element != null ? (T) element.getObjectValue() : null;
	}

	@Override
	public void put(String cache, Object key, Object value) {
		put(cache, key, value, 0);
	}

	/**
	 * liveSeconds大于0时到期失效，否则永久缓存
	 */
	@Override
	public void put(String cache, Object key, Object value, Integer liveSeconds) {
		Element element = new Element(key, value);
		if (liveSeconds != null && liveSeconds > 0) {
			element.setTimeToLive(liveSeconds);
		}
		getCache(cache).put(element);
	}

	@Override
	public void remove(String cache, Object key) {
		getCache(cache).remove(key);
	}

	@Override
	public void removeAll(String cache) {
		getCache(cache).removeAll();
	}

	@Override
	public <T> T get(String cache, Object key, IDataLoader iDataLoader) {
		return get(cache, key, iDataLoader, 0);
	}

	@Override
	public <T> T get(String cache, Object key, IDataLoader iDataLoader, Integer liveSeconds) {
		// A loader that returns null is stored as a null value, which reads back as null, so that
		// loader runs again on every lookup.
		Object data = get(cache, key);
		if (data == null) {
			data = iDataLoader.load();
			put(cache, key, data, liveSeconds);
		}
		return (T) data;
	}

	/**
	 * 剩余秒数，永久缓存为-1，不存在为null
	 */
	@Override
	public Integer getTtl(String cache, Object key) {
		Element element = getCache(cache).get(key);
		if (element == null)
			return null;
		if (element.getTimeToLive() <= 0)
			return -1;
		// Rounds to the nearest second, e.g. 1499 ms left gives (1499+500)/1000 = 1, and 1500 ms
		// left gives 2.
		return (int) ((element.getExpirationTime() - System.currentTimeMillis() + 500) / 1000);
	}

	@Override
	public void setTtl(String cache, Object key, Integer seconds) {
		Element element = getCache(cache).get(key);
		if (element != null) {
			// Re-puts the element, so the new lifetime counts from now; null or a value of 0 or
			// less makes the entry permanent, and a missing key is left alone.
			put(cache, key, element.getObjectValue(), seconds);
		}
	}

	@Override
	public Set<String> getKeys(String cache) {
		Set<String> keys = new HashSet<>();
		// Expired keys are skipped; String.valueOf merges keys such as 1 and "1" into one entry.
		for (Object key : getCache(cache).getKeysWithExpiryCheck()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}
}
