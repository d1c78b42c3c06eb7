/*
 * Pluggable conversion between objects and bytes; ESerializerKit routes both directions through
 * one implementation.
 */
package itez.kit.serializer;

/**
 * 序列化接口
 */
public interface ISerializer {

	public byte[] serialize(Object obj);

	public Object deserialize(byte[] bytes);
}
