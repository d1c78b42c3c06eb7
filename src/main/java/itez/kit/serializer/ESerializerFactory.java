/*
 * Process-wide singleton holding the ISerializer in use. getSerializer creates the FST-based
 * ESerializerImpl on first use when none has been set, and setSerializer replaces it for all later
 * callers.
 */
package itez.kit.serializer;

/**
 * 序列化接口工厂
 * <pre>
 * 用于切换其它序列化方案
 * 如：ESerializerFactory.me.setSerializer(new XxxSerializer());
 * </pre>
 */
public class ESerializerFactory {
	public static final ESerializerFactory me = new ESerializerFactory();

	private ESerializerFactory() {
	}

	private ISerializer serializer = null;

	public void setSerializer(ISerializer serializer) {
		this.serializer = serializer;
	}

	public ISerializer getSerializer() {
		if (null == serializer) {
			serializer = new ESerializerImpl();
		}
		return serializer;
	}
}
