/*
 * Sends Deluge mail through SMTP settings from SMTPManager, trying the primary server first and
 * then the secondary once. Attachments and inline images pile up as parts of one shared
 * MimeMultipart as they are added. The text body is inserted first at send time and removed
 * afterwards, so a retry on the secondary server rebuilds the message cleanly. Each outcome is
 * returned as JSON holding a numeric code from SMTPResponseCode.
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class MailServerImpl extends Mail {

	private static final Logger LOGGER = Logger.getLogger(MailServerImpl.class.getName());

	/**
	 * Running byte total over every setAttachment call, including skipped ones; it only grows.
	 */
	private long attachmentSize = 0L;

	/**
	 * 15 * 1024 * 1024 = 15,728,640 bytes.
	 */
	private static final int ATTACHMENT_SIZE_LIMIT = 15 * 1024 * 1024;

	/**
	 * Holds parts in the order they were added; the body part is inserted at index 0 only during
	 * sendMail.
	 */
	Multipart multiPart = new MimeMultipart();

	public MailServerImpl(String fromAddr, List<String> toAddr, String subject) {
		super(fromAddr, toAddr, subject);
	}

	@Override
	public void setAttachment(String fileName, byte[] content, String fileType) throws Exception {
		// With 10 MB then 6 MB, the total reaches 16 MB, so the second file is skipped. Any later
		// attachment, however small, is skipped as well, because the total stays above the limit.
		attachmentSize += content.length;

		// Attachments past the size limit are skipped; a notice is appended to the body on send
		if (attachmentSize <= ATTACHMENT_SIZE_LIMIT) {
			MimeBodyPart attachment = new MimeBodyPart();
			// MIME type comes from the inherited fileContentType map keyed by fileType, with
			// octet-stream as the fallback.
			DataSource dataSource = new ByteArrayDataSource(content, fileContentType.getOrDefault(fileType, "application/octet-stream"));
			attachment.setDataHandler(new DataHandler(dataSource));
			attachment.setDisposition(Part.ATTACHMENT);
			attachment.setFileName(MimeUtility.encodeText(fileName));
			multiPart.addBodyPart(attachment);
		}
	}

	@Override
	public void setInlineImage(String fileName, InputStream content, String contentType) throws Exception {
		// Try-with-resources closes the caller's stream once ByteArrayDataSource has read it into
		// memory.
		try (InputStream stream = content) {
			MimeBodyPart inline = new MimeBodyPart();
			DataSource dataSource = new ByteArrayDataSource(content, contentType);
			inline.setDataHandler(new DataHandler(dataSource));
			inline.setDisposition(Part.INLINE);
			inline.setFileName(MimeUtility.encodeText(fileName));
			// The file name doubles as the Content-ID, so an HTML body can refer to the image as
			// cid:fileName.
			inline.setContentID(fileName);
			multiPart.addBodyPart(inline);
		}
	}

	@Override
	public JSONObject send() throws Exception {
		// With no settings configured, code 503 is returned without any send attempt.
		if (SMTPManager.getInstance().get().isEmpty()) {
			LOGGER.log(Level.INFO, " :: SMTPMailer :: No Mail Server Settings Configured!!! :: Configure one first !!!!!!");
			return SMTPResponseCode.SMTP_NOT_CONFIGURED.toJSON();
		}

		if (StringUtils.isEmpty(fromAddr) || Objects.isNull(toAddr) || toAddr.isEmpty()) {
			LOGGER.log(Level.SEVERE, " :: SMTPMailer :: From Address or To Address is Empty !!!");
			return SMTPResponseCode.INVALID_ADDRESS.toJSON();
		}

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
	}

	public void loadConfig() {

	}

	public JSONObject sendMail(SMTPServerInfo smtpServerInfo) throws MessagingException {
		try {
			Session session = Session.getInstance(smtpServerInfo.getServerProperties(), smtpServerInfo.getAuthenticator());
			MimeMessage msg = new MimeMessage(session);

			msg.setFrom(fromAddr);
			msg.setRecipients(Message.RecipientType.TO, getAddress(getToAddress()));
			// getAddress returns null for empty lists, and a null recipient array makes
			// setRecipients remove that header.
			msg.setRecipients(Message.RecipientType.CC, getAddress(getCCAddress()));
			msg.setRecipients(Message.RecipientType.BCC, getAddress(getBCCAddress()));
			if (getReplyToAddress() != null && !getReplyToAddress().isEmpty()) {
				msg.setReplyTo(getAddress(getReplyToAddress()));
			}
			msg.setSubject(subject);

			String content = getMessage();
			if (attachmentSize > ATTACHMENT_SIZE_LIMIT) {
				LOGGER.log(Level.SEVERE, " :: SMTPMailer :: Attachment size {0} exceeds the limit of {1} MB", new Object[]{attachmentSize, ATTACHMENT_SIZE_LIMIT / (1024 * 1024)});

				// Plain-text bodies get the size notice after two newlines; HTML bodies get it
				// after breaks and a rule.
				content += getMsgContentType() != ContentType.HTML
						? "\n\n" + ServiceDetailsImpl.getInstance().attachmentSizeExceed()
						: "<br><br><hr>" + ServiceDetailsImpl.getInstance().attachmentSizeExceed();
			}

			BodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setContent(content, getMsgContentType().getType());
			multiPart.addBodyPart(messageBodyPart, 0);

			try {
				msg.setContent(multiPart);
				Transport.send(msg);
			} finally {
				// Removing the body in finally keeps a secondary-server retry from adding a second
				// body part.
				multiPart.removeBodyPart(messageBodyPart);
			}

			return SMTPResponseCode.MAIL_SENT_SUCCESSFULLY.toJSON();
		} catch (Exception mex) {
			LOGGER.log(Level.SEVERE, " :: SMTPMailer :: Exception while sending mail", mex);
			// Rethrowing lets send() fall back to the secondary server.
			throw mex;
		}
	}

	public static InternetAddress[] getAddress(List<String> emailAddresses) throws AddressException {
		try {
			// Joins all addresses and parses them in one call, so one malformed address fails the
			// whole list.
			return emailAddresses == null || emailAddresses.isEmpty() ? null : InternetAddress.parse(String.join(",", emailAddresses));
		} catch (AddressException ex) {
			LOGGER.log(Level.INFO, " :: SMTPMailer :: Exception while parsing email address");
			throw ex;
		}
	}

	/**
	 * Codes follow HTTP status numbers; toJSON carries only the code.
	 */
	enum SMTPResponseCode {
		SMTP_NOT_CONFIGURED(503), INVALID_ADDRESS(400), NO_SECONDARY_SERVER(504), SEND_FAILED(500), MAIL_SENT_SUCCESSFULLY(200);

		private final int code;

		SMTPResponseCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public JSONObject toJSON() {
			return new JSONObject().put("code", code);
		}
	}
}
