/*
 * Authenticator that gives the mail session one fixed username and password pair whenever the
 * server asks for credentials.
 */
package itez.kit.mall;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * <p>
 * Title: MailIden<／p>
 * <p>
 * Description:用户身份验证 <／p>
 */

public class MailIden extends Authenticator {
	String userName = null;
	String password = null;

	public MailIden() {
	}

	public MailIden(String username, String password) {
		this.userName = username;
		this.password = password;
	}

	/**
	 * With the no-argument constructor, both fields stay null and are passed on as null.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, password);
	}
}
