/*
 * Static entry point that returns a logger for a class from the shared log factory.
 */
package itez.kit;

import itez.kit.log.ELogBase;
import itez.kit.log.ELogFactory;

/**
 * 日志入口
 */
public class ELog {

	public static ELogBase log(Class<?> clazz) {
		return ELogFactory.me.getLog(clazz);
	}
}
