/*
 * Extends JFinal's Json with a serializer that outputs only the named properties.
 */
package itez.kit.json;

import com.jfinal.json.Json;

/**
 * json 解析抽象类
 */
public abstract class EJsonBase extends Json {

	public abstract String toJsonFilter(Object object, String... properties);

}
