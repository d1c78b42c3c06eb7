/*
 * Static guard checks that throw ErrException with the caller's message when a null, non-null,
 * true or false expectation fails, so one call replaces an if-and-throw.
 */
package itez.kit.exception;

/**
 * 断言工具类，断言失败时抛出ErrException
 */
public class EAssert {

	public static void assertNull(Object obj, String message) {
		if (null != obj) {
			throw new ErrException(message);
		}
	}

	public static void assertNotNull(Object obj, String message) {
		if (null == obj) {
			throw new ErrException(message);
		}
	}

	public static void assertFalse(boolean condition, String message) {
		if (condition) {
			throw new ErrException(message);
		}
	}

	public static void assertTrue(boolean condition, String message) {
		if (!condition) {
			throw new ErrException(message);
		}
	}
}
