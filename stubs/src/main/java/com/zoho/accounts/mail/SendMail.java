// Stand-in for the maker's account-service mail request: a mail content with an optional template name.
package com.zoho.accounts.mail;

public class SendMail {
	private final String template;
	private final MailContent content;

	public SendMail(String template, MailContent content) {
		this.template = template;
		this.content = content;
	}

	public String getTemplate() {
		return template;
	}

	public MailContent getContent() {
		return content;
	}
}
