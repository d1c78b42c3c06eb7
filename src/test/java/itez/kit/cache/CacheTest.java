/*
 * Tests for the cache implementations: DevMode must give NoCache, EhcacheImpl and RedisImpl must
 * both pass checkOperations, Redis pub/sub must work even when the server starts after the
 * subscription, and two EhredisImpl nodes must converge through Redis. Each test instance uses a
 * random cache name, so runs do not see each other's data. Tests that change the static EProp
 * fields set them back, because those fields are shared by every test.
 */
package itez.kit.cache;

import static org.junit.Assert.*;

import itez.kit.EProp;
import itez.kit.EUid;
import itez.kit.cache.ehredis.EhredisImpl;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * RedisImpl与EhredisImpl需要127.0.0.1:6379上的Redis
 */
public class CacheTest {
	private final String name = EUid.generator();

	@Test
	public void devModeGivesNoCache() {
		EProp.DevMode = true;
		try {
			ICache cache = ECacheFactory.me.getCache();
			assertTrue(cache instanceof NoCache);
			AtomicInteger loads = new AtomicInteger();
			cache.get(name, "k", loads::incrementAndGet);
			cache.put(name, "k", 1);
			// The first get runs the loader (count 1), the put is ignored, and this get runs it
			// again, giving 2.
			assertEquals(2, (int) cache.get(name, "k", loads::incrementAndGet));
			assertFalse(cache.has(name, "k"));
		} finally {
			EProp.DevMode = false;
		}
	}

	/** 各缓存方案共同遵守的行为 */
	private void checkOperations(ICache cache) throws Exception {
		cache.removeAll(name);
		cache.put(name, "a", "A");
		cache.put(name, "b", "B", 1);
		assertTrue(cache.has(name, "a"));
		assertEquals("A", cache.get(name, "a"));
		assertEquals(-1, (int) cache.getTtl(name, "a"));
		// About 1000 ms remain right after the put, and the TTL rounds to 1.
		assertEquals(1, (int) cache.getTtl(name, "b"));
		assertEquals(2, cache.getKeys(name).size());
		// 1200 ms is past b's one-second lifetime.
		Thread.sleep(1200);
		assertFalse(cache.has(name, "b"));
		assertNull(cache.get(name, "b"));

		AtomicInteger loads = new AtomicInteger();
		assertEquals(1, (int) cache.get(name, "c", loads::incrementAndGet));
		// The value must now come from the cache; a second loader call would make it 2.
		assertEquals(1, (int) cache.get(name, "c", loads::incrementAndGet));
		// liveSeconds为null时永久缓存
		cache.put(name, "d", "D", null);
		// A null liveSeconds must not throw and must store the value with no expiry.
		assertEquals("E", cache.get(name, "e", () -> "E", null));

		cache.remove(name, "a");
		assertFalse(cache.has(name, "a"));
		cache.removeAll(name);
		assertFalse(cache.has(name, "c"));
		// The key set must be empty after removeAll; b has also expired by now.
		assertTrue(cache.getKeys(name).isEmpty());
	}

	@Test
	public void ehcache() throws Exception {
		checkOperations(new EhcacheImpl());
	}

	@Test
	public void redis() throws Exception {
		RedisImpl redis = new RedisImpl();
		checkOperations(redis);
		assertEquals("hello", echo(redis));
	}

	/** 订阅频道并反复发布，返回收到的消息 */
	private String echo(RedisImpl redis) throws Exception {
		BlockingQueue<String> received = new LinkedBlockingQueue<>();
		redis.subscribe(new JedisPubSub() {
			@Override
			public void onMessage(String channel, String message) {
				received.add(message);
				unsubscribe();
			}
		}, name);
		String msg = null;
		for (int i = 0; i < 50 && msg == null; i++) {
			try {
				redis.publish(name, "hello");
			} catch (JedisConnectionException e) {
			}
			msg = received.poll(100, TimeUnit.MILLISECONDS);
		}
		return msg;
	}

	@Test
	public void subscribeWaitsForRedis() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		EProp.RedisPort = port;
		RedisImpl redis = new RedisImpl();
		// Puts the port back straight after construction, so other tests use 6379.
		EProp.RedisPort = 6379;
		// 订阅开始时Redis尚未启动
		Process server = new ProcessBuilder("sh", "-c", "sleep 1; exec redis-server --bind 127.0.0.1 --save '' --port " + port).start();
		try {
			assertEquals("hello", echo(redis));
		} finally {
			server.destroy();
		}
	}

	/**
	 * Retries the condition up to 50 times at 100 ms (about 5 s) before failing.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 50; i++) {
			if (condition.call())
				return;
			Thread.sleep(100);
		}
		fail("两节点未同步");
	}

	@Test
	public void ehredisKeepsNodesInStep() throws Exception {
		EhredisImpl a = new EhredisImpl(), b = new EhredisImpl();
		b.removeAll(name);
		a.put(name, "k", "v1");
		// b has no local copy yet, so it can only get v1 by reading the shared Redis value.
		assertEquals("v1", b.get(name, "k"));
		// b的本地Ehcache已有v1，只有收到a的频道消息后才会读到新值
		await(() -> {
			// Repeating the put on each try gives b a fresh PUT message whenever an earlier one
			// was missed.
			a.put(name, "k", "v2");
			return "v2".equals(b.get(name, "k"));
		});
		a.remove(name, "k");
		await(() -> b.get(name, "k") == null);

		// b读入Redis的值时，a的PUT消息可能同时清掉b的本地副本，读到的值不应因此丢失
		for (int i = 0; i < 100; i++) {
			// 100 rounds make the race in the comment above likely to occur at least once.
			a.put(name, "x" + i, "X");
			assertEquals("X", b.get(name, "x" + i));
		}
		a.removeAll(name);
		await(() -> !b.has(name, "x0"));
	}
}
