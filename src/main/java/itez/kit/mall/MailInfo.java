/*
 * Mutable holder for one outgoing mail: server host and port (the port kept as a string), the
 * validate and ssl flags, login name and password, sender, one recipient, subject and content. The
 * class has setters only, so its values cannot be read back through it.
 */
package itez.kit.mall;

/**
 * 邮件信息
 */
public class MailInfo {
	private String mailServerHost;
	private String mailServerPort;
	private boolean validate;
	private boolean ssl;
	private String userName;
	private String password;
	private String fromAddress;
	private String toAddress;
	private String subject;
	private String content;

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
