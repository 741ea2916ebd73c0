// Stand-in for the maker's account-service mail content: sender, comma-separated recipients, subject and HTML body.
package com.zoho.accounts.mail;

public class MailContent {
	private final String from;
	private final String to;
	private final String subject;
	private final String htmlContent;
	private final String textContent;
	private final String replyTo;
	private final String charset;
	private String ccAddress;

	public MailContent(String from, String to, String subject, String htmlContent, String textContent, String replyTo, String charset) {
		this.from = from;
		this.to = to;
		this.subject = subject;
		this.htmlContent = htmlContent;
		this.textContent = textContent;
		this.replyTo = replyTo;
		this.charset = charset == null ? "UTF-8" : charset;
	}

	public void setCCAddress(String ccAddress) {
		this.ccAddress = ccAddress;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getCCAddress() {
		return ccAddress;
	}

	public String getSubject() {
		return subject;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public String getTextContent() {
		return textContent;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public String getCharset() {
		return charset;
	}
}
