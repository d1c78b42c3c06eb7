package itez.kit.json;

import com.jfinal.json.IJsonFactory;

/**
 * json 解析接口工厂
 * <pre>
 * 用于切换其它json实现方案
 * 如：EJsonFactory.me.setJson(new JsonImpl());
 * </pre>
 */
public class EJsonFactory implements IJsonFactory {
	public static final EJsonFactory me = new EJsonFactory();

	private EJsonFactory() {
	}

	private EJsonBase json = null;

	/**
	 * 设置Json解析实例
	 * @param json
	 */
	public void setJson(EJsonBase json) {
		this.json = json;
	}

	/**
	 * 获取当前待用的Json解析实例
	 * @return
	 */
	@Override
	public EJsonBase getJson() {
		// Defaults lazily to EJsonImpl; after setJson(null) the next call builds a new one.
		if (null == json) {
			json = new EJsonImpl();
		}
		return json;
	}
}
