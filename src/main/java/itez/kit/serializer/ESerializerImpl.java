/*
 * Sends both directions to JFinal's shared FstSerializer, so bytes round-trip only through that
 * FST format.
 */
package itez.kit.serializer;

import com.jfinal.plugin.redis.serializer.FstSerializer;

/**
 * 序列化实现类 默认使用fst
 */
public class ESerializerImpl implements ISerializer {

	@Override
	public byte[] serialize(Object obj) {
		return FstSerializer.me.valueToBytes(obj);
	}

	@Override
	public Object deserialize(byte[] bytes) {
		return FstSerializer.me.valueFromBytes(bytes);
	}
}
