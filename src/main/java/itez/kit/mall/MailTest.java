/*
 * Manual check that fills a MailInfo with SSL server settings, sender, recipient, subject and HTML
 * content; main builds the object but sends nothing.
 */
package itez.kit.mall;

/**
 * 邮件发送测试
 */
public class MailTest {

	public static void main(String[] args) {

		// 这个类主要是设置邮件
		MailInfo mailInfo = new MailInfo();
		mailInfo.setMailServerHost("mail.example");
		// Port 465 together with setSsl(true) selects SMTP over implicit SSL rather than STARTTLS.
		mailInfo.setMailServerPort("465");
		mailInfo.setValidate(true);
		mailInfo.setSsl(true);
		mailInfo.setUserName("sender@mail.example"); // 实际发送者
		mailInfo.setPassword("YOUR_PASSWORD");// 您的邮箱密码
		mailInfo.setFromAddress("sender@mail.example"); // 设置发送人
		mailInfo.setToAddress("receiver@mail.example"); // 设置接受者
		mailInfo.setSubject("测试JAVA发送邮件SSL协议！");
		mailInfo.setContent("邮件内容。。。。。<b>HELLO WORLD！</b>");

	}

}
