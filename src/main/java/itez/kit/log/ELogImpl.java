/*
 * Adapts ELogBase to an SLF4J Logger, fetched once per instance by class or by name. Each level
 * method forwards directly, so formatting, level filtering and output are left to the SLF4J
 * binding on the classpath. The varargs overloads use SLF4J's {} substitution, and SLF4J treats a
 * Throwable placed last in args that no placeholder consumes as the exception to print.
 */
package itez.kit.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于slf4j的日志实现，格式化参数使用{}占位
 */
public class ELogImpl extends ELogBase {

	private final Logger log;

	public ELogImpl(Class<?> clazz) {
		log = LoggerFactory.getLogger(clazz);
	}

	public ELogImpl(String name) {
		log = LoggerFactory.getLogger(name);
	}

	@Override
	public void debug(String message) {
		log.debug(message);
	}

	@Override
	public void debug(String message, Throwable t) {
		log.debug(message, t);
	}

	/**
	 * When the second argument is a Throwable, Java picks the non-varargs (message, Throwable)
	 * overload over this one.
	 */
	@Override
	public void debug(String format, Object... args) {
		log.debug(format, args);
	}

	@Override
	public void info(String message) {
		log.info(message);
	}

	@Override
	public void info(String message, Throwable t) {
		log.info(message, t);
	}

	@Override
	public void info(String format, Object... args) {
		log.info(format, args);
	}

	@Override
	public void warn(String message) {
		log.warn(message);
	}

	@Override
	public void warn(String message, Throwable t) {
		log.warn(message, t);
	}

	@Override
	public void warn(String format, Object... args) {
		log.warn(format, args);
	}

	@Override
	public void error(String message) {
		log.error(message);
	}

	@Override
	public void error(String message, Throwable t) {
		log.error(message, t);
	}

	@Override
	public void error(String format, Object... args) {
		log.error(format, args);
	}

	// slf4j没有fatal级别，记为error
	@Override
	public void fatal(String message) {
		log.error(message);
	}

	@Override
	public void fatal(String message, Throwable t) {
		log.error(message, t);
	}

	@Override
	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}

	@Override
	public boolean isWarnEnabled() {
		return log.isWarnEnabled();
	}

	@Override
	public boolean isErrorEnabled() {
		return log.isErrorEnabled();
	}

	@Override
	public boolean isFatalEnabled() {
		// Mirrors fatal, which writes at error level, so this reports whether error is enabled.
		return log.isErrorEnabled();
	}
}
