/*
 * Puts a local Ehcache in front of Redis and uses Redis publish/subscribe to keep local copies in
 * step across processes. Reads try Ehcache first, then Redis; a Redis hit is copied into Ehcache
 * along with its remaining TTL, so later reads stay local. Writes and removals go to Ehcache, then
 * Redis, and then publish a message tagged with this instance's random clientId on a shared
 * channel. Each instance subscribes in its constructor and, for messages from other clients, drops
 * the named local entry or clears the local cache, so its next read reloads from Redis.
 */
package itez.kit.cache.ehredis;

import com.jfinal.plugin.ehcache.IDataLoader;

import itez.kit.ELog;
import itez.kit.EUid;
import itez.kit.cache.EhcacheImpl;
import itez.kit.cache.ICache;
import itez.kit.cache.RedisImpl;
import itez.kit.log.ELogBase;
import itez.kit.serializer.ESerializerFactory;
import itez.kit.serializer.ISerializer;

import java.util.Set;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

import redis.clients.jedis.BinaryJedisPubSub;

/**
 * 基于Ehcache和Redis的多级缓存实现
 */
public class EhredisImpl implements ICache, CacheEventListener {
	private static final ELogBase log = ELog.log(EhredisImpl.class);

	private EhcacheImpl ehcache;
	private RedisImpl redis;

	/**
	 * All instances publish to and listen on this channel name. It is serialized with the same
	 * serializer as the messages, so every process must use the same name and serializer.
	 */
	private String channel = "jwinner_ehredis_channel";
	/**
	 * Random id for this instance. onMessage ignores messages that carry it, so an instance never
	 * evicts an entry it has just written.
	 */
	private String clientId = EUid.generator();
	private ISerializer serializer = ESerializerFactory.me.getSerializer();

	public EhredisImpl() {
		ehcache = new EhcacheImpl();
		// Registers this object as Ehcache's event listener; all of its listener callbacks below
		// are empty.
		ehcache.setCacheEventListener(this);

		redis = new RedisImpl();
		// RedisImpl.subscribe runs the subscription on its own thread, so the constructor returns
		// without waiting for it to connect.
		redis.subscribe(new BinaryJedisPubSub() {
			@Override
			public void onMessage(byte[] channel, byte[] message) {
				// The channel bytes are deserialized back into the String that publishMessage
				// serialized.
				EhredisImpl.this.onMessage((String) serializer.deserialize(channel), serializer.deserialize(message));
			}
		}, serializer.serialize(channel));
	}

	/**
	 * 检查缓存键是否存在，优先检查Ehcahce，其次检查Redis，再次则缓存到Ehcache
	 */
	@Override
	public boolean has(String cache, Object key) {
		if (ehcache.has(cache, key)) {
			return true;
		}

		if (redis.has(cache, key)) {
			// Promotes the Redis hit into Ehcache, passing Redis's remaining TTL as the local
			// lifetime.
			ehcache.put(cache, key, redis.get(cache, key), redis.getTtl(cache, key));
			return true;
		}

		return false;
	}

	/**
	 * 获取缓存数据，默认先从Local Cache，其次Remote Cache，最后执行缓存操作
	 */
	@Override
	public <T> T get(String cache, Object key) {
		if (ehcache.has(cache, key)) {
			return ehcache.get(cache, key);
		}

		if (redis.has(cache, key)) {
			T data = redis.get(cache, key);
			ehcache.put(cache, key, data, redis.getTtl(cache, key));

			return data;
		}

		return null;
	}

	/**
	 * 设置缓存数据，先设置Ehcache，然后设置Redis
	 */
	@Override
	public void put(String cache, Object key, Object value) {
		ehcache.put(cache, key, value);
		redis.put(cache, key, value);
		// Published after both writes. The message carries no value, so other instances only evict
		// their copy and then read the new value from Redis.
		publishMessage(EhredisMessage.ACTION.PUT, cache, key);
	}

	/**
	 * 设置缓存数据，先设置Ehcache，然后设置Redis
	 */
	@Override
	public void put(String cache, Object key, Object value, Integer liveSeconds) {
		ehcache.put(cache, key, value, liveSeconds);
		redis.put(cache, key, value, liveSeconds);
		publishMessage(EhredisMessage.ACTION.PUT, cache, key);
	}

	/**
	 * 移除缓存项，先移除Ehcache，然后移除Redis
	 */
	@Override
	public void remove(String cache, Object key) {
		ehcache.remove(cache, key);
		redis.remove(cache, key);
		publishMessage(EhredisMessage.ACTION.REMOVE, cache, key);
	}

	/**
	 * 清空缓存，先清空Ehcache，然后清空Redis
	 */
	@Override
	public void removeAll(String cache) {
		ehcache.removeAll(cache);
		redis.removeAll(cache);
		// Clearing a whole cache involves no key, so the message's key is null.
		publishMessage(EhredisMessage.ACTION.REMOVEALL, cache, null);
	}

	/**
	 * 获取缓存，不存在时通过数据加载器加载并缓存
	 */
	@Override
	public <T> T get(String cache, Object key, IDataLoader iDataLoader) {
		Object data = get(cache, key);
		// With a null loader this is a plain lookup. Null loader results are not cached, so the
		// loader runs again on the next miss.
		if (data == null && iDataLoader != null) {
			data = iDataLoader.load();
			if (data != null)
				put(cache, key, data);
		}
		return (T) data;
	}

	/**
	 * 获取缓存，不存在时通过数据加载器加载并按指定时长缓存
	 */
	@Override
	public <T> T get(String cache, Object key, IDataLoader iDataLoader, Integer liveSeconds) {
		// A null or non-positive lifetime falls back to the three-argument path, which puts the
		// value without a lifetime.
		if (liveSeconds == null || liveSeconds <= 0)
			return get(cache, key, iDataLoader);

		Object data = get(cache, key);
		if (data == null && iDataLoader != null) {
			data = iDataLoader.load();
			if (data != null)
				put(cache, key, data, liveSeconds);
		}
		return (T) data;
	}

	/**
	 * 获取缓存时长，秒
	 */
	@Override
	public Integer getTtl(String cache, Object key) {
		if (ehcache.has(cache, key)) {
			return ehcache.getTtl(cache, key);
		}

		// A local miss that hits in Redis is promoted into Ehcache here too, the same as in has
		// and get.
		if (redis.has(cache, key)) {
			Integer ttl = redis.getTtl(cache, key);
			ehcache.put(cache, key, redis.get(cache, key), ttl);

			return ttl;
		}

		return null;
	}

	/**
	 * 设置缓存时长
	 */
	@Override
	public void setTtl(String cache, Object key, Integer seconds) {
		// No message is published, so other instances' local copies keep their earlier lifetime.
		ehcache.setTtl(cache, key, seconds);
		redis.setTtl(cache, key, seconds);
	}

	/**
	 * 获取缓存KEY
	 */
	@Override
	public Set<String> getKeys(String cache) {
		Set<String> keysInEhcache = ehcache.getKeys(cache);
		Set<String> keysInRedis = redis.getKeys(cache);
		// The Redis keys are added into the set Ehcache returned, and that set is what the method
		// returns.
		keysInEhcache.addAll(keysInRedis);
		return keysInEhcache;
	}

	/**
	 * 发布缓存处理消息
	 */
	private void publishMessage(EhredisMessage.ACTION action, String cache, Object key) {
		// The message holds the sender id, action, cache name and key, serialized with the shared
		// serializer.
		EhredisMessage message = new EhredisMessage(clientId, action, cache, key);
		redis.publish(serializer.serialize(channel), serializer.serialize(message));
	}

	/**
	 * 收到redis后的订阅处理
	 */
	public void onMessage(String channel, Object message) {
		EhredisMessage msg = (EhredisMessage) message;

		// Skips this instance's own messages, whose changes are already applied locally.
		if (clientId.equals(msg.getClientId())) {
			return;
		}

		log.info("执行ehcache数据同步，操作类型：{}，Cache：{}，Key：{}", msg.getAction(), msg.getCacheName(), msg.getKey());

		// PUT and REMOVE both evict the local entry rather than copying in a value; REMOVEALL
		// clears the whole local cache.
		switch (msg.getAction()) {
			case PUT:
				ehcache.remove(msg.getCacheName(), msg.getKey());
				break;
			case REMOVE:
				ehcache.remove(msg.getCacheName(), msg.getKey());
				break;
			case REMOVEALL:
				ehcache.removeAll(msg.getCacheName());
		}
	}

	/**
	 * These Ehcache listener callbacks do nothing; only Redis messages drive local eviction.
	 */
	@Override
	public void notifyElementRemoved(Ehcache cache, Element element) throws CacheException {}

	@Override
	public void notifyElementPut(Ehcache cache, Element element) throws CacheException {}

	@Override
	public void notifyElementUpdated(Ehcache cache, Element element) throws CacheException {}

	@Override
	public void notifyElementExpired(Ehcache cache, Element element) {}

	@Override
	public void notifyElementEvicted(Ehcache cache, Element element) {}

	@Override
	public void notifyRemoveAll(Ehcache cache) {}

	@Override
	public void dispose() {}

	/** Not Support Clone */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused by always throwing.
		throw new CloneNotSupportedException();
	}
}
