/*
 * Static shortcuts that fetch the current serializer from ESerializerFactory on every call, so a
 * replaced serializer takes effect at once.
 */
package itez.kit.serializer;

public class ESerializerKit {

	public static byte[] serialize(Object obj) {
		return ESerializerFactory.me.getSerializer().serialize(obj);
	}

	public static Object deserialize(byte[] bytes) {
		return ESerializerFactory.me.getSerializer().deserialize(bytes);
	}
}
