/*
 * Sends a Deluge mail through JavaMail using SMTP settings from SMTPProperties. Attachments and
 * inline images are stored as Base64 JSON objects when added and decoded again only when send
 * builds the message. send takes the first entry of the settings map, opens a session from its
 * properties and authenticator, fills sender, recipients, subject and body using the configured
 * charset, and sends with Transport. The result is a JSON object whose code is 200 on success, 404
 * when no settings are usable and 603 on an I/O failure, while messaging failures are logged and
 * rethrown.
 */
package com.zoho.creator.service.mail;

import com.zoho.deluge.mail.Mail;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailServerImpl extends Mail {

	private static Logger out = Logger.getLogger(Mail.class.getName());
	/**
	 * Written as the X-Priority header only when not null.
	 */
	private String priority = null;
	/**
	 * Encodes display names in addresses, the subject and the body; ISO-2022-JP and GB2312 also
	 * switch the subject to Base64 encoding.
	 */
	private String charset = "UTF-8";
	/**
	 * Replaced with a new session on each send, built from the chosen server settings.
	 */
	private Session session = null;
	/**
	 * Each entry holds Name, ContentType and Base64 Content; nothing in this class clears the
	 * list, so every send includes all entries added so far.
	 */
	private JSONArray attachments = new JSONArray();
	private JSONArray inlineImages = new JSONArray();
	/**
	 * Limit in megabytes on the decoded total of attachments; inline images are not counted.
	 */
	private static final double ATTACHMENT_SIZE_LIMIT = 15;

	public MailServerImpl(String from, List<String> to, String subject) {
		super(from, to, subject);		
	}
	
	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	@Override
	public void loadConfig() {
		
	}

	@Override
	public void setAttachment(String fileName, byte[] content, String fileType) throws Exception {
		// The file type is mapped through the inherited fileContentType table, falling back to
		// application/octet-stream; the mapped value is what send later compares with pdf, csv,
		// xls and tsv.
		String contentType = fileContentType.containsKey(fileType) ? (String) fileContentType.get(fileType) : "application/octet-stream";
        JSONObject attach = new JSONObject();
        attach.put("Name", fileName);
        attach.put("ContentType", contentType);
        attach.put("Content", Base64.getEncoder().encodeToString(content));
        attachments.put(attach);
	}

	@Override
	public void setInlineImage(String fileName, InputStream content, String contentType) throws Exception {
		// The whole stream is read into memory before encoding, and it is closed here once read,
		// so callers must not reuse it.
		byte[] byteArr = IOUtils.toByteArray(content);
		JSONObject inline = new JSONObject();
		inline.put("Name", fileName);
		inline.put("ContentType", contentType);
		inline.put("Content", Base64.getEncoder().encodeToString(byteArr));
		inlineImages.put(inline);
		if(content != null) {
			content.close();
		}
	}

	@Override
	public JSONObject send() throws Exception {
		JSONObject response = new JSONObject();
		String settingsType = "none";
		// A null map means no server is configured and yields code 404 at once.
		Map<Integer, SMTPProperties> mailServerProperties = SMTPProperties.getMailServerSettingsMap();
		if(mailServerProperties == null) {
			out.log(Level.SEVERE," :: SMTPMailer :: No Mail Server Settings Configured!!! :: Configure one first !!!!!!");
			response.put("code", 404);
			return response;
		}
		Iterator iterator = mailServerProperties.entrySet().iterator();
		// Only the first entry is tried; key 1 is labelled primary and any other key secondary,
		// which changes only the log text.
		if (iterator.hasNext()) {
			Map.Entry<Integer, SMTPProperties> entry = (Map.Entry<Integer, SMTPProperties>) iterator.next();
			try {
				settingsType = entry.getKey() == 1 ? "PRIMARY MAIL SERVER" : "SECONDARY MAIL SERVER";
				out.log(Level.SEVERE," :: SMTPMailer :: Trying to send mail through {0} ::", settingsType);
				SMTPProperties smtpProperties = (SMTPProperties) entry.getValue();
				MimeMessage msg = null;
				// A null settings value skips sending and falls through to the 404 response at the
				// end.
				if (smtpProperties != null) {
					session = Session.getInstance(smtpProperties.getServerProperties(),smtpProperties.getAuthenticator());
					msg = new MimeMessage(session);
					if(priority != null) {
						msg.setHeader("X-Priority", priority);
					}
					
					InternetAddress frmAdd = new InternetAddress(fromAddr);
					String frmName = frmAdd.getPersonal();
					// When the from address has a display name it is rebuilt so the name is
					// encoded in the configured charset; otherwise the parsed address is used as
					// is.
					if(frmName != null){
						String mailAddr = frmAdd.getAddress();
						msg.setFrom(new InternetAddress(mailAddr,frmName, charset));
						out.log(Level.INFO," From Address :: Name:{0} :: MailAddress:{1} ", new Object[]{frmName,mailAddr});
					}
					else {
						msg.setFrom(frmAdd);
						out.log(Level.INFO," From Address :: MailAddress:{0} ", fromAddr);
					}
					
					List<String> address = null;
					InternetAddress[] internetAddress = null;
					// With no to list, the single to address from the server settings is used
					// instead.
					if(toAddr != null) {
						address = getToAddress();
						out.log(Level.INFO," To Addresses :: {0} ", address);
						internetAddress = getInternetAddress(address);
						// getInternetAddress returns null when nothing could be parsed, and the
						// recipient header is then left unset.
						if(internetAddress != null) {
							msg.setRecipients(Message.RecipientType.TO, internetAddress);
						}
					}
					else {
						out.log(Level.INFO," To Addresses is null. So using :: {0} ", smtpProperties.getToEmailAddress());
						address = new ArrayList<>();
						address.add(smtpProperties.getToEmailAddress());
						internetAddress = getInternetAddress(address);
						if(internetAddress != null) {
							msg.setRecipients(Message.RecipientType.TO, internetAddress);
						}
					}
					
					if(getCCAddress() != null) {
						address = getCCAddress();
						out.log(Level.INFO," CC Addresses :: ", address);
						internetAddress = getInternetAddress(address);
						if(internetAddress != null) {
							msg.setRecipients(Message.RecipientType.CC, internetAddress);
						}
					}
					
					if(getBCCAddress() != null) {
						address = getBCCAddress();
						out.log(Level.INFO," BCC Addresses :: ", address);
						internetAddress = getInternetAddress(address);
						if(internetAddress != null) {
							msg.setRecipients(Message.RecipientType.BCC, internetAddress);
						}
					}
					
					if(getReplyToAddress() != null) {
						address = getReplyToAddress();
						out.log(Level.INFO," ReplyTo Addresses :: ", address);
						internetAddress = getInternetAddress(address);
						if(internetAddress != null) {
							msg.setReplyTo(internetAddress);
						}
					}
					
					// These two charsets get an explicit 7bit transfer encoding and a
					// Base64-encoded subject; for the rest a null encoding lets MimeUtility
					// choose, and an all-ASCII subject is left as is.
					if (charset.equals("ISO-2022-JP") || charset.equals("GB2312")) {
						msg.addHeader("Content-Transfer-Encoding","7bit");
						msg.setSubject(MimeUtility.encodeText(subject, charset, "B"));
					}
					else {
						msg.setSubject(MimeUtility.encodeText(subject, charset, null));
					}
					
					msg.setSentDate(new Date());
					// With nothing attached the body is set directly as the whole message;
					// otherwise it becomes the first part of a multipart.
					if(attachments.length() == 0 && inlineImages.length() == 0) {
						if(getMsgContentType() == Mail.ContentType.TEXT) {
							msg.setText(getMessage(), charset);
						}
						else if(getMsgContentType() == Mail.ContentType.HTML) {
							msg.setContent(getMessage(), "text/html;charset=\""+charset+"\"");
						}
					}
					else {
						BodyPart messageBodyPart = new MimeBodyPart();
						if(getMsgContentType() == Mail.ContentType.TEXT) {
							messageBodyPart.setText(getMessage());
						}
						else if(getMsgContentType() == Mail.ContentType.HTML) {
							messageBodyPart.setContent(getMessage(), "text/html;charset=\""+charset+"\"");
						}
						
						Multipart multiPart = new MimeMultipart();
						multiPart.addBodyPart(messageBodyPart);
						// When the attachments total more than the limit, no inline image or
						// attachment part is added.
						if(isAttachmentSizeExceeding() == false) {
							if(inlineImages.length() > 0) {
								for (int i=0; i<inlineImages.length(); i++) {
							        JSONObject contentMap = inlineImages.getJSONObject(i);
							        MimeBodyPart imgPart = new MimeBodyPart();
							        byte[] imgByte = Base64.getDecoder().decode((String) contentMap.get("Content"));
									String imageFileName = String.valueOf(contentMap.get("Name"));
							        String contentType = (String) contentMap.get("ContentType");
							        DataSource ds = new ByteArrayDataSource(imgByte, contentType); 
									imgPart.setDataHandler(new DataHandler(ds));
									imgPart.setDisposition("inline");
									// Content-IDs follow the zero-based add order, so the second
									// inline image is <1> and an HTML body must refer to images by
									// that index.
									imgPart.setHeader("Content-ID", "<"+i+">");
									imgPart.setFileName(MimeUtility.encodeText(imageFileName));
									multiPart.addBodyPart(imgPart);
								}
								msg.setContent(multiPart);
							}
							
							if(attachments.length() > 0) {
								for (int i=0; i<attachments.length(); i++) {
							        JSONObject contentMap = attachments.getJSONObject(i);
							        String fileName = (String) contentMap.get("Name");
							        String fileType = (String) contentMap.get("ContentType");
							        byte[] fileContent = Base64.getDecoder().decode((String) contentMap.get("Content"));
									MimeBodyPart imgPart = new MimeBodyPart();
									DataSource ds = null;
									// The stored ContentType value picks the type: pdf gives
									// application/pdf, csv, xls or tsv give
									// application/vnd.ms-excel, and anything else gives
									// application/octet-stream.
									if(fileType.equals("pdf")) {
										ds = new ByteArrayDataSource(fileContent, "application/pdf");
									}
									else if(fileType.equals("csv") || fileType.equals("xls") || fileType.equals("tsv") ){
										ds = new ByteArrayDataSource(fileContent, "application/vnd.ms-excel");
									}
									else {
										ds = new ByteArrayDataSource(fileContent, "application/octet-stream");
									}
									imgPart.setDataHandler(new DataHandler(ds));
									imgPart.setFileName(MimeUtility.encodeText(fileName));
									multiPart.addBodyPart(imgPart);
									msg.setContent(multiPart);
								}
							}
						}
					}
					
					out.log(Level.INFO," Invoking Send to : ", toAddr);
					Transport.send(msg);
					out.log(Level.INFO," Success Message  :: Mail Sent Successfully :: through {0} ", settingsType);
					response.put("code", "200");
					return response;
				}
				else {
					out.log(Level.SEVERE," :: SMTPMailer :: {0} is not configured!!!!! :: ",settingsType);
				}
			} catch (MessagingException mex) {
				out.log(Level.SEVERE,"Error while trying to send mail through {0} :: \n {1}", new Object[]{settingsType,mex.getMessage()});
				Exception ex = mex;
				// Walk the chain of nested exceptions and log the address details of each
				do {
					// A SendFailedException has its invalid, valid-unsent and valid-sent address
					// lists logged when present, a ConnectException is logged with its stack, and
					// the loop then follows getNextException until the chain ends or a
					// non-messaging exception is reached.
					if (ex instanceof SendFailedException) {
						SendFailedException sfex = (SendFailedException) ex;
						Address[] invalid = sfex.getInvalidAddresses();
						if (invalid != null) {
							out.log(Level.SEVERE,"   ** Invalid Addresses");
							if (invalid != null) {
								for (int i = 0; i < invalid.length; i++) {
									out.log(Level.SEVERE,(invalid[i].toString()));
								}
							}
						}

						Address[] validUnsent = sfex.getValidUnsentAddresses();
						if (validUnsent != null) {
							out.log(Level.SEVERE,"   ** ValidUnsent Addresses");
							if (validUnsent != null) {
								for (int i = 0; i < validUnsent.length; i++) {
									out.log(Level.SEVERE,(validUnsent[i].toString()));
								}
							}
						}

						Address[] validSent = sfex.getValidSentAddresses();
						if (validSent != null) {
							out.log(Level.SEVERE,"   ** ValidSent Addresses");
							if (validSent != null) {
								for (int i = 0; i < validSent.length; i++) {
									out.log(Level.SEVERE,(validSent[i].toString()));
								}
							}
						}
					}
					if (ex instanceof ConnectException) {
						out.log(Level.INFO, "Connect Exception :: ", (ConnectException) ex);
					}
					if (ex instanceof MessagingException) {
						Exception nextExc;
						if ((nextExc = ((MessagingException) ex).getNextException()) != null) {
							ex = nextExc;
							continue;
						} else {
							break;
						}
					} else {
						break;
					}
				} while (true);
				// The caught exception is rethrown rather than the last one in the chain, so send
				// returns no response object in this case.
				throw mex;
			} catch (IOException e) {
				out.log(Level.SEVERE, " ** IOException :: Sending mail failed \n", e);
				response.put("code", 603);
				return response;
			}
		}
		out.log(Level.SEVERE," :: SMTPMailer :: Sending mail through the configuerd Settings failed!!!!!! ::");
		response.put("code", 404);
		return response;
	}

	/**
	 * Sums the decoded byte length of every attachment in megabytes of 1024*1024 bytes and
	 * compares strictly with the limit: attachments of 10 MB and 6 MB give 16 > 15 and return
	 * true, while exactly 15 MB returns false. A JSON error stops the sum and the partial total is
	 * compared; with no attachments the result is false.
	 */
	private boolean isAttachmentSizeExceeding() {
		if(attachments.length()>0) {
			double attachmentSizeInMB = 0;
			try {
				for (int i = 0; i < attachments.length(); i++) {
					JSONObject eachAttachment = attachments.getJSONObject(i);
					byte[] attachmentContent = Base64.getDecoder().decode(eachAttachment.get("Content").toString());
					if (attachmentContent != null && attachmentContent.length > 0) {
						attachmentSizeInMB += attachmentContent.length / (double) (1024 * 1024);
					}
				}
			} catch (JSONException e) {
				out.log(Level.SEVERE, e.getMessage());
			}
			if (attachmentSizeInMB > ATTACHMENT_SIZE_LIMIT) {
				out.log(Level.SEVERE,"PERMITTED ATTACHEMENT SIZE EXCEEDING ::: " +
						"Permitted attachment size in MB : {0}", ATTACHMENT_SIZE_LIMIT);
				out.log(Level.SEVERE,"PERMITTED ATTACHEMENT SIZE EXCEEDING ::: " +
						"Total attachment size in MB : {0}", attachmentSizeInMB);
				return true;
			} else {
				out.log(Level.INFO,"ATTACHEMENT SIZE (MB) : {0}", attachmentSizeInMB);
			}
		}
		return false;
	}

	private InternetAddress[] getInternetAddress(List<String> addressList) {
		List<InternetAddress> internetAddressList = new ArrayList<InternetAddress>();
		String personalName = null,mailAddress = null;
		InternetAddress tempAddress = null;
		if(addressList != null && !addressList.isEmpty()) {
			try {
				for (int i = 0; i < addressList.size(); i++) {
					if (!StringUtils.isEmpty(addressList.get(i))) {
						tempAddress = new InternetAddress(addressList.get(i));
						personalName = tempAddress.getPersonal();
						if (personalName != null) {
							mailAddress = tempAddress.getAddress();
							tempAddress = new InternetAddress(mailAddress, personalName, charset);
						}
						internetAddressList.add(tempAddress);
					}
				}
			}
			catch(Exception e) {
				out.log(Level.SEVERE," Exception while creating InternetAddress  :: {0}", e.getLocalizedMessage());
			}
		}
		return internetAddressList.isEmpty() ? null : internetAddressList.toArray(new InternetAddress[internetAddressList.size()]);
	}

}
