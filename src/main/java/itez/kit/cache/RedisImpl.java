/*
 * Stores cache entries in Redis through a JFinal Redis Cache, which sits on a Jedis pool built
 * from the EProp host, port and password and uses FST serialization. Each entry lives under one
 * Redis key of the form cacheName>key, so a named cache is every key with that prefix; getKeys and
 * removeAll rely on this. The publish and subscribe methods borrow connections from the same pool.
 */
package itez.kit.cache;

import com.jfinal.plugin.ehcache.IDataLoader;
import com.jfinal.plugin.redis.Cache;
import com.jfinal.plugin.redis.IKeyNamingPolicy;
import com.jfinal.plugin.redis.serializer.FstSerializer;
import com.jfinal.plugin.redis.serializer.ISerializer;

import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.log.ELogBase;

import java.util.Arrays;
import java.util.Set;

import redis.clients.jedis.BinaryJedisPubSub;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * 基于Redis的缓存实现
 */
public class RedisImpl implements ICache {

	private static final ELogBase log = ELog.log(RedisImpl.class);

	private Cache cache;

	private JedisPoolConfig config;
	private JedisPool jedisPool;

	public RedisImpl() {
		config = new JedisPoolConfig();
		init();
	}

	public RedisImpl(JedisPoolConfig jedisPoolConfig) {
		config = jedisPoolConfig;
		init();
	}

	private void init() {
		String host = EProp.RedisHost;
		String pass = EProp.RedisPass;
		int port = EProp.RedisPort;
		// Connection and socket timeout, in milliseconds, for the pool's Jedis clients.
		int timeout = 2000;
		jedisPool = new JedisPool(config, host, port, timeout, pass);

		ISerializer serializer = FstSerializer.me;
		IKeyNamingPolicy keyNamingPolicy = IKeyNamingPolicy.defaultKeyNamingPolicy;
		cache = new Cache("redis", jedisPool, serializer, keyNamingPolicy);

		log.info("创建默认RedisCache：redis");
	}

	/**
	 * Flattens a cache name and a key into one Redis key using the key's string form, e.g. cache
	 * "user" with key 42 gives "user>42".
	 */
	private String buildKey(String cacheName, Object key) {
		return String.format("%s>%s", cacheName, key);
	}

	@Override
	public boolean has(String cache, Object key) {
		return this.cache.exists(buildKey(cache, key));
	}

	@Override
	public <T> T get(String cache, Object key) {
		return this.cache.get(buildKey(cache, key));
	}

	@Override
	public void put(String cache, Object key, Object value) {
		put(cache, key, value, 0);
	}

	@Override
	public void remove(String cache, Object key) {
		this.cache.del(buildKey(cache, key));
	}

	@Override
	public void removeAll(String cache) {
		Set<String> keys = getKeys(cache);
		// The delete is skipped when the cache holds no keys, because Redis DEL needs at least one
		// key.
		if (!keys.isEmpty())
			this.cache.del(keys.toArray());
	}

	@Override
	public void put(String cache, Object key, Object value, Integer liveSeconds) {
		// Null values are never stored, so a null loader result is loaded again on every later
		// read.
		if (value == null)
			return;

		// A positive lifetime uses SETEX, so Redis expires the key. A null, zero or negative
		// lifetime stores the value with no expiry.
		if (liveSeconds != null && liveSeconds > 0) {
			this.cache.setex(buildKey(cache, key), liveSeconds, value);
		} else {
			this.cache.set(buildKey(cache, key), value);
		}
	}

	@Override
	public <T> T get(String cache, Object key, IDataLoader iDataLoader) {
		// Null is the only miss signal here. On a miss the loader is called and its result is
		// written with no expiry.
		Object data = get(cache, key);
		if (data == null) {
			data = iDataLoader.load();
			put(cache, key, data);
		}
		return (T) data;
	}

	@Override
	public <T> T get(String cache, Object key, IDataLoader iDataLoader, Integer liveSeconds) {
		if (liveSeconds == null || liveSeconds <= 0)
			return get(cache, key, iDataLoader);

		Object data = get(cache, key);
		if (data == null) {
			data = iDataLoader.load();
			put(cache, key, data, liveSeconds);
		}
		return (T) data;
	}

	@Override
	public Integer getTtl(String cache, Object key) {
		// Redis reports the seconds remaining, with -1 for a key that has no expiry and -2 for a
		// missing key. The long is narrowed to Integer.
		Long ttl = this.cache.ttl(buildKey(cache, key));
		return ttl != null ? ttl.intValue() : null;
	}

	@Override
	public void setTtl(String cache, Object key, Integer seconds) {
		this.cache.expire(buildKey(cache, key), seconds);
	}

	@Override
	public Set<String> getKeys(String cache) {
		// Glob pattern over the cacheName> prefix that buildKey produces; Redis KEYS scans the
		// whole keyspace.
		return this.cache.keys(cache + ">*");
	}

	public JedisPoolConfig getJedisPoolConfig() {
		return this.config;
	}

	public void publish(String channel, String message) {
		// Borrows a pooled connection and hands it back in finally, even if publish throws.
		Jedis jedis = getJedis();
		try {
			jedis.publish(channel, message);
		} finally {
			returnResource(jedis);
		}
	}

	public void publish(byte[] channel, byte[] message) {
		Jedis jedis = getJedis();
		try {
			jedis.publish(channel, message);
		} finally {
			returnResource(jedis);
		}
	}

	/**
	 * 订阅 Channel，该方法一个无限 while 循环，直至对应线程的 redis.clients.jedis.JedisPubSub.unsubscribe() 被调用
	 */
	public void subscribe(final JedisPubSub listener, final String... channels) {
		// Redis SUBSCRIBE blocks its connection until the listener unsubscribes, so it runs on a
		// new thread. On a connection error the loop waits one second and subscribes again; an
		// interrupt during that wait ends the loop.
		new Thread(() -> {
			while (true) {
				Jedis jedis = null;
				try {
					jedis = getJedis();
					jedis.subscribe(listener, channels);
					log.warn("订阅完成，断开链接与 redis channels 的链接: {}", Arrays.toString(channels));
					// A normal return from subscribe means the listener unsubscribed, so the
					// thread stops here.
					break;
				} catch (JedisConnectionException e) {
					log.error("无法链接到 redis channels, 1秒后重试。", e);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						break;
					}
				} finally {
					returnResource(jedis);
				}
			}
		}).start();
	}

	/**
	 * 订阅 Channel，该方法一个无限 while 循环，直至对应线程的 redis.clients.jedis.JedisPubSub.unsubscribe() 被调用
	 */
	public void subscribe(final BinaryJedisPubSub binaryListener, final byte[]... channels) {
		new Thread(() -> {
			while (true) {
				Jedis jedis = null;
				try {
					jedis = getJedis();
					jedis.subscribe(binaryListener, channels);
					log.warn("订阅完成，断开链接与 redis channels 的链接: {}", Arrays.toString(channels));
					break;
				} catch (JedisConnectionException e) {
					log.error("无法链接到 redis channels, 1秒后重试。", e);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						break;
					}
				} finally {
					returnResource(jedis);
				}
			}
		}).start();
	}

	public Jedis getJedis() {
		return cache.getJedis();
	}

	public void returnResource(Jedis jedis) {
		cache.close(jedis);
	}
}
