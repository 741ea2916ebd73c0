// Stand-in for the maker's account-service mail helper: the sender address from the system property "iam.mail.sender".
package com.zoho.accounts.mail;

public class MailUtil {
	public static String getSender() {
		String sender = System.getProperty("iam.mail.sender");
		if (sender == null || sender.isEmpty()) {
			throw new IllegalStateException("System property iam.mail.sender is not set");
		}
		return sender;
	}
}
