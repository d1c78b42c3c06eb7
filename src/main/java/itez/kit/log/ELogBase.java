/*
 * Abstract logger that adds a format-plus-arguments variant of each level to JFinal's Log;
 * ELogFactory returns ELogImpl as the concrete type.
 */
package itez.kit.log;

import com.jfinal.log.Log;

/**
 * 自定义-日志类
 * <pre>
 * 在Log之上增加了带格式化参数的日志方法
 * </pre>
 */
public abstract class ELogBase extends Log {

	public abstract void debug(String format, Object... args);

	public abstract void info(String format, Object... args);

	public abstract void warn(String format, Object... args);

	public abstract void error(String format, Object... args);
}
