/*
 * Lazily creates the one ICache the application shares: a no-op cache in development mode,
 * otherwise the Ehcache, Redis or combined implementation named by the configured cache plan.
 */
package itez.kit.cache;

import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.cache.ehredis.EhredisImpl;
import itez.kit.log.ELogBase;

/**
 * 缓存工厂
 */
public class ECacheFactory {
	private static final ELogBase log = ELog.log(ECacheFactory.class);

	// 禁止实例化，构造函数私有
	private ECacheFactory() {}

	public static final ECacheFactory me = new ECacheFactory();

	private ICache cacheImpl = null;

	/**
	 * The method is synchronized so concurrent first calls build only one instance. An
	 * unrecognised plan leaves the field null, so null is returned and the choice is made again on
	 * the next call.
	 */
	public synchronized ICache getCache() {
		if (cacheImpl == null) {
			if (EProp.DevMode) {
				cacheImpl = new NoCache();
				log.info("当前处于调试环境，自动关闭缓存！");
			} else {
				String cachePlan = EProp.CachePlan.toLowerCase();
				log.info("数据缓存方案：{}", cachePlan);
				if (cachePlan.equals("ehcache")) {
					cacheImpl = new EhcacheImpl();
				} else if (cachePlan.equals("redis")) {
					cacheImpl = new RedisImpl();
				} else if (cachePlan.equals("ehredis")) {
					cacheImpl = new EhredisImpl();
				}
			}
		}
		return cacheImpl;
	}

}
