/*
 * Builds and sends an email over SMTP from the inherited Mail fields. Attachments and inline
 * images are collected into one shared multipart as they are added; on send the text body is put
 * at index 0, the message is sent, and the body is removed again. send() checks that SMTP settings
 * and addresses exist, tries the primary server, and on any exception tries the secondary. Each
 * outcome is mapped to a JSON object holding a numeric code.
 */
package com.zoho.creator.service.mail;

import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.zoho.deluge.mail.Mail;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MailServerImpl extends Mail {

	private static final Logger LOGGER = Logger.getLogger(MailServerImpl.class.getName());

	/**
	 * Running total of bytes offered to setAttachment, including skipped files, so once it passes
	 * the limit every later attachment is dropped. For example, 10 MB then 6 MB gives 16 MB and
	 * the second is skipped; a later 1 MB file gives 17 MB and is skipped too.
	 */
	private long attachmentSize = 0;
	private static final int ATTACHMENT_SIZE_LIMIT = 15 * 1024 * 1024;
	/**
	 * Shared across send attempts, so sendMail must leave it holding only attachments and inline
	 * images when it returns or throws.
	 */
	Multipart multiPart = new MimeMultipart();

	public MailServerImpl(String from, List<String> to, String subject) {
		super(from, to, subject);

	}

	@Override
	public void setAttachment(String fileName, byte[] content, String fileType) throws Exception {

		attachmentSize += content.length;
		// Attachments beyond the size limit are skipped; a notice is appended to the body when sending
		if (attachmentSize <= ATTACHMENT_SIZE_LIMIT) {
			MimeBodyPart attachment = new MimeBodyPart();
			// A fileType missing from the inherited fileContentType map falls back to a generic
			// binary type.
			DataSource dataSource = new ByteArrayDataSource(content, fileContentType.getOrDefault(fileType, "application/octet-stream"));
			attachment.setDataHandler(new DataHandler(dataSource));
			attachment.setDisposition(Part.ATTACHMENT);
			attachment.setFileName(MimeUtility.encodeText(fileName));
			multiPart.addBodyPart(attachment);
		}
	}

	@Override
	public void setInlineImage(String fileName, InputStream content, String contentType) throws Exception {
		// The caller's stream is closed here after ByteArrayDataSource has read it fully into
		// memory.
		try (InputStream ignored = content) {
			MimeBodyPart inline = new MimeBodyPart();
			DataSource dataSource = new ByteArrayDataSource(content, contentType);
			inline.setDataHandler(new DataHandler(dataSource));
			inline.setDisposition(Part.INLINE);
			inline.setFileName(MimeUtility.encodeText(fileName));
			// The content ID equals the file name, so an HTML body can reference the image through
			// a cid: link with that name.
			inline.setContentID(fileName);
			multiPart.addBodyPart(inline);
		}
	}

	public void loadConfig() {
	}

	@Override
	public JSONObject send() throws Exception {
		if (SMTPManager.getInstance().get().isEmpty()) {
			LOGGER.log(Level.INFO, " :: SMTPMailer :: No Mail Server Settings Configured!!! :: Configure one first !!!!!!");
			return SMTPResponseCode.SMTP_NOT_CONFIGURED.toJSON();
		}

		// Only From and To are required; CC, BCC and Reply-To may be null or empty.
		if (!StringUtils.isEmpty(fromAddr) && (!Objects.isNull(toAddr) && !toAddr.isEmpty())) {
			try {
				LOGGER.log(Level.INFO, " :: SMTPMailer :: Trying to send mail through PRIMARY Mail Server ::");
				return sendMail(SMTPManager.getInstance().get().getPrimary());
			} catch (Exception mex) {
				if (SMTPManager.getInstance().get().getSecondary() == null) {
					LOGGER.log(Level.INFO, " :: SMTPMailer :: No Secondary Mail Server Settings Configured!!! ::");
					return SMTPResponseCode.NO_SECONDARY_SERVER.toJSON();
				}
				try {
					LOGGER.log(Level.SEVERE, " :: SMTPMailer :: Trying to send mail through Secondary Mail Server::", mex);
					return sendMail(SMTPManager.getInstance().get().getSecondary());
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, " :: SMTPMailer :: Sending mail through the configured Settings failed!!!!!! ::");
					return SMTPResponseCode.SEND_FAILED.toJSON();
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, " :: SMTPMailer :: From Address or To Address is Empty !!!");
			return SMTPResponseCode.INVALID_ADDRESS.toJSON();
		}
	}

	/**
	 * Opens a fresh Session from the given server's properties and authenticator, and rethrows
	 * after logging so send() can fall back.
	 */
	public JSONObject sendMail(SMTPServerInfo smtpServerInfo) throws MessagingException {
		try {
			Session session = Session.getInstance(smtpServerInfo.getServerProperties(), smtpServerInfo.getAuthenticator());

			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(fromAddr);
			// getAddress returns null for a null or empty list, so no TO, CC or BCC header is set
			// in that case.
			msg.setRecipients(Message.RecipientType.TO, getAddress(getToAddress()));
			msg.setRecipients(Message.RecipientType.CC, getAddress(getCCAddress()));
			msg.setRecipients(Message.RecipientType.BCC, getAddress(getBCCAddress()));
			if (getReplyToAddress() != null && !getReplyToAddress().isEmpty()) {
				msg.setReplyTo(getAddress(getReplyToAddress()));
			}
			msg.setSubject(subject);

			String content = getMessage();
			if(attachmentSize > ATTACHMENT_SIZE_LIMIT) {
				LOGGER.log(Level.SEVERE, " :: SMTPMailer :: Attachment size {0} exceeds the limit of {1} MB", new Object[]{ attachmentSize, (ATTACHMENT_SIZE_LIMIT/ (1024 * 1024)) });
				// Plain text gets blank lines before the notice, while HTML gets two line breaks
				// and a horizontal rule.
				content += getMsgContentType() != ContentType.HTML ? "\n\n" + ServiceDetailsImpl.getInstance().attachmentSizeExceed() : "<br><br><hr>" + ServiceDetailsImpl.getInstance().attachmentSizeExceed();
			}

			// The message body always goes first, ahead of any attachments
			BodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setContent(content, getMsgContentType().getType());
			multiPart.addBodyPart(messageBodyPart, 0);

			try {
				msg.setContent(multiPart);
				Transport.send(msg);
			} finally {
				// Removing the body in finally keeps a retry through the secondary server from
				// adding a second body part.
				multiPart.removeBodyPart(messageBodyPart);
			}

			return SMTPResponseCode.MAIL_SENT_SUCCESSFULLY.toJSON();
		} catch (Exception mex) {
			LOGGER.log(Level.SEVERE, " :: SMTPMailer :: Exception while sending mail", mex);
			throw mex;
		}
	}

	/**
	 * Joins the list into one comma-separated string and parses it in a single call; returns null
	 * for a null or empty list.
	 */
	public static InternetAddress[] getAddress(List<String> emailAddresses) throws AddressException {
		try {
			return emailAddresses != null && !emailAddresses.isEmpty() ? InternetAddress.parse(String.join(",", emailAddresses)) : null;
		} catch (AddressException ex) {
			LOGGER.log(Level.INFO, " :: SMTPMailer :: Exception while parsing email address");
			throw ex;
		}
	}

	enum SMTPResponseCode {
		SMTP_NOT_CONFIGURED(503),
		INVALID_ADDRESS(400),
		NO_SECONDARY_SERVER(504),
		SEND_FAILED(500),
		MAIL_SENT_SUCCESSFULLY(200);

		private final int code;

		SMTPResponseCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public JSONObject toJSON() {
			// Only the numeric code is included, under the key "code".
			return new JSONObject().put("code", code);
		}
	}
}
