/*
 * Unchecked application exception: each constructor passes its arguments straight to
 * RuntimeException, so callers need no throws clause, and EAssert uses the message-only form.
 */
package itez.kit.exception;

/**
 * 系统异常类
 */
public class ErrException extends RuntimeException {

	/**
	 * A fixed serial version keeps serialized instances readable across builds.
	 */
	private static final long serialVersionUID = 4040189704057896293L;

	public ErrException() {
	}

	public ErrException(String message) {
		super(message);
	}

	public ErrException(String message, Throwable cause) {
		super(message, cause);
	}

	public ErrException(Throwable cause) {
		super(cause);
	}

	public ErrException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
