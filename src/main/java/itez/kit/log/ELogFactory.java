/*
 * Stateless singleton ILogFactory that returns an ELogImpl for a class or a name, typed as
 * ELogBase so callers get the formatted methods.
 */
package itez.kit.log;

import com.jfinal.log.ILogFactory;

/**
 * ELog工厂类
 * <pre>
 * 为指定的类或名称创建ELogImpl日志实例
 * </pre>
 */
public class ELogFactory implements ILogFactory {
	public static final ELogFactory me = new ELogFactory();

	private ELogFactory() {
	}

	@Override
	public ELogBase getLog(Class<?> clazz) {
		// There is no caching, so each call builds a new logger instance.
		return new ELogImpl(clazz);
	}

	@Override
	public ELogBase getLog(String name) {
		return new ELogImpl(name);
	}
}
