/*
 * Loads config.properties from the classpath once, when the class is first used, and copies each
 * setting into a public static field, using the given default when a key is missing. Fields
 * without a default stay null if their key is absent. The fields are mutable, so code may
 * overwrite them at run time; readers that copy a value when they are constructed see only the
 * value current at that moment.
 */
package itez.kit;

import com.jfinal.kit.Prop;

/**
 * 系统配置，读取classpath下的config.properties（键名同字段名），缺省时使用默认值
 */
public class EProp {
	private static final Prop prop = new Prop().appendIfExists("config.properties");

	public static boolean DevMode = prop.getBoolean("DevMode", false);

	// 缓存
	public static String CachePlan = prop.get("CachePlan", "ehcache");
	public static String RedisHost = prop.get("RedisHost", "127.0.0.1");
	public static int RedisPort = prop.getInt("RedisPort", 6379);
	public static String RedisPass = prop.get("RedisPass");

	// 文件存储
	public static String FileStorePlan = prop.get("FileStorePlan", "local");
	public static String FileStoreDir = prop.get("FileStoreDir", "upload");
	public static String QiNiuAccessKey = prop.get("QiNiuAccessKey");
	public static String QiNiuSecretKey = prop.get("QiNiuSecretKey");
	public static String QiNiuBucket = prop.get("QiNiuBucket");
	public static String QiNiuHost = prop.get("QiNiuHost");
	public static String TencentSecretId = prop.get("TencentSecretId");
	public static String TencentSecretKey = prop.get("TencentSecretKey");
	public static String TencentRegion = prop.get("TencentRegion");
	public static String TencentBucket = prop.get("TencentBucket");
	public static String TencentEndpoint = prop.get("TencentEndpoint");
}
