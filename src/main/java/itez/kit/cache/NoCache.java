/*
 * Meets the ICache contract while storing nothing: writes and removals do nothing, lookups and has
 * report a miss, TTL queries give null and key sets are empty. Both loader-based get methods call
 * the loader on every call and return its result directly, so callers still get data, but each
 * read repeats the load.
 */
package itez.kit.cache;

import com.jfinal.plugin.ehcache.IDataLoader;

import java.util.HashSet;
import java.util.Set;

/**
 * 空缓存实现，调试环境下使用，不缓存任何数据
 */
public class NoCache implements ICache {

	@Override
	public boolean has(String cache, Object key) {
		return false;
	}

	@Override
	public <T> T get(String cache, Object key) {
		return null;
	}

	@Override
	public void put(String cache, Object key, Object value) {
	}

	@Override
	public void put(String cache, Object key, Object value, Integer liveSeconds) {
	}

	@Override
	public void remove(String cache, Object key) {
	}

	@Override
	public void removeAll(String cache) {
	}

	@Override
	public Integer getTtl(String cache, Object key) {
		return null;
	}

	@Override
	public void setTtl(String cache, Object key, Integer seconds) {
	}

	@Override
	public <T> T get(String cache, Object key, IDataLoader iDataLoader) {
		return (T) iDataLoader.load();
	}

	@Override
	public <T> T get(String cache, Object key, IDataLoader iDataLoader, Integer liveSeconds) {
		return (T) iDataLoader.load();
	}

	@Override
	public Set<String> getKeys(String cache) {
		return new HashSet<>();
	}
}
