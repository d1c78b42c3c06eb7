package itez.kit.cache;

/**
 * CacheItem接口
 */
public interface ICacheItem {

	/**
	 * 获取缓存名称
	 *
	 * @return 缓存名称
	 */
	String getCacheName();

	/**
	 * 取得缓存项键值
	 *
	 * @return 缓存项键值
	 */
	String getCacheKey();

	/**
	 * 获取缓存对象键值
	 *
	 * @return 缓存对象键值
	 */
	String getCacheKeys();

	/**
	 * 获取缓存值
	 *
	 * @return 缓存值
	 */
	Object getCacheValue();

	/**
	 * 获取缓存时长，单位秒，0表示永久缓存
	 *
	 * @return 缓存时长
	 */
	int getLiveSeconds();

}
