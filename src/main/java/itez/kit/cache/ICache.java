/*
 * Extends the JFinal ActiveRecord cache contract with existence checks, expiry in seconds,
 * loader-backed reads and key listing for each named cache.
 */
package itez.kit.cache;

import com.jfinal.plugin.ehcache.IDataLoader;

import java.util.Set;

/**
 * 缓存接口
 */
public interface ICache extends com.jfinal.plugin.activerecord.cache.ICache {

	boolean has(String cache, Object key);

	void put(String cache, Object key, Object value, Integer liveSeconds);

	Integer getTtl(String cache, Object key);

	void setTtl(String cache, Object key, Integer seconds);

	<T> T get(String cache, Object key, IDataLoader iDataLoader);

	<T> T get(String cache, Object key, IDataLoader iDataLoader, Integer liveSeconds);

	Set<String> getKeys(String cache);

}
