// Stand-in for the maker's account-service mailer: sends mail over SMTP with JavaMail. SMTP settings are the usual
// JavaMail system properties ("mail.smtp.host", "mail.smtp.port", ...); "mail.smtp.user" / "mail.smtp.password" sign in.
package com.zoho.accounts.internal;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.zoho.accounts.mail.MailContent;
import com.zoho.accounts.mail.SendMail;

public class AccountsSetup {
	private static final AccountsSetup INSTANCE = new AccountsSetup();

	public static AccountsSetup getInstance() {
		return INSTANCE;
	}

	public void sendMail(SendMail mail) throws MessagingException {
		Properties props = System.getProperties();
		if (props.getProperty("mail.smtp.host") == null) {
			throw new MessagingException("System property mail.smtp.host is not set");
		}
		final String user = props.getProperty("mail.smtp.user");
		final String password = props.getProperty("mail.smtp.password");
		Session session = user == null ? Session.getInstance(props) : Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
		MailContent c = mail.getContent();
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(c.getFrom()));
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(c.getTo()));
		if (c.getCCAddress() != null && !c.getCCAddress().isEmpty()) {
			msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(c.getCCAddress()));
		}
		if (c.getReplyTo() != null && !c.getReplyTo().isEmpty()) {
			msg.setReplyTo(InternetAddress.parse(c.getReplyTo()));
		}
		msg.setSubject(c.getSubject(), c.getCharset());
		if (c.getHtmlContent() != null) {
			msg.setContent(c.getHtmlContent(), "text/html; charset=" + c.getCharset());
		} else {
			msg.setText(c.getTextContent() == null ? "" : c.getTextContent(), c.getCharset());
		}
		Transport.send(msg);
	}
}
