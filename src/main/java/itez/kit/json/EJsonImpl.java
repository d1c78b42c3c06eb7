/*
 * Default EJsonBase: plain serialization is delegated to JFinal's MixedJsonFactory, while filtered
 * serialization and parsing go straight to fastjson.
 */
package itez.kit.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.jfinal.json.MixedJsonFactory;

/**
 * json 解析实现类 默认使用fastjson
 */
public class EJsonImpl extends EJsonBase {

	@Override
	public String toJson(Object object) {
		// 此处使用MixedJsonFactory中的json实现
		return MixedJsonFactory.me().getJson().toJson(object);
	}

	// 只序列化指定字段
	@Override
	public String toJsonFilter(Object object, String... properties) {
		// The filter has no target class, so it applies at every nesting level: {a:1,b:2} with
		// property "a" gives {"a":1}, and an empty property list keeps every property.
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter(properties);
		return JSON.toJSONString(object, filter);
	}

	@Override
	public <T> T parse(String jsonString, Class<T> type) {
		return JSON.parseObject(jsonString, type);
	}



}
