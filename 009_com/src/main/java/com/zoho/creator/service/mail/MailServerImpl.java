/*
 * Builds a MIME message from the sender, recipients, subject, body and queued files held by this
 * object, and hands it to JavaMail's Transport using SMTP settings read from SMTPProperties.
 * setAttachment and setInlineImage only queue Base64-encoded copies of the file bytes in two JSON
 * arrays. send decodes them again into body parts, so both must be called before send. send tries
 * only the first entry of the settings map. It reports the outcome in a JSONObject whose "code" is
 * 200, 404 or 603, or it rethrows a MessagingException.
 */
package com.zoho.creator.service.mail;

import com.zoho.creator.deluge.services.mail.Mail;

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

/**
 * Queued files build up across calls and send never clears them, so reusing an instance sends them
 * again with the next mail.
 */
public class MailServerImpl extends Mail {

    /**
     * Logs under the parent Mail class's logger name, so the output of this class is configured
     * through that logger.
     */
    private static Logger out = Logger.getLogger(Mail.class.getName());
    
    /**
     * When not null, this is copied as is into an X-Priority header; the value is not checked.
     */
    private String priority = null;
    /**
     * Used for the body text, the subject encoding and the re-encoded personal names in the From
     * and recipient addresses.
     */
    private String charset = "UTF-8";
	/**
	 * Rebuilt from the chosen settings on every send; only the most recent session is kept.
	 */
	private Session session = null;
    /**
     * Each entry holds Name, ContentType and Base64 Content; inlineImages uses the same layout.
     */
    private JSONArray attachments  = new JSONArray();
    private JSONArray inlineImages =  new JSONArray();
    
	/**
	 * Limit in megabytes (1024 * 1024 bytes) on the summed decoded size of attachments only;
	 * inline images are not counted.
	 */
	private static final double ATTACHMENT_SIZE_LIMIT = 15;

	public MailServerImpl(String fromAddr, List<String> toAddr, String subject) {
        super(fromAddr, toAddr, subject);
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

    /**
     * Sets the attachment data
     *
     * @param fileName Name of the file to be attached
     * @param content Content of the file to be attached
     * @param fileType the type of such file
     * @throws Exception
     */
    @Override
    public void setAttachment(String fileName, byte[] content, String fileType) throws Exception {
        // Falls back to a generic binary type when fileType is not a key of the inherited
        // fileContentType map. send later reads the mapped value, not fileType itself, as
        // ContentType.
        String contentType = "application/octet-stream";
        if(fileContentType.containsKey(fileType)) {
        	contentType = (String) fileContentType.get(fileType);
        }
        JSONObject attach = new JSONObject();
        attach.put("Name",fileName);
        attach.put("ContentType",contentType);
        // The bytes are kept Base64-encoded so the entry fits in JSON; send and
        // isAttachmentSizeExceeding decode them back.
        attach.put("Content",Base64.getEncoder().encodeToString(content));
        this.attachments.put(attach);
    }

    @Override
    public void setInlineImage(String fileName, InputStream content, String contentType) throws Exception {
		byte[] byteArr = null;
		// Reads the whole stream into memory before anything is queued; the stream is closed here
		// only after a successful read.
		byteArr = IOUtils.toByteArray(content);
		JSONObject inline = new JSONObject();
		inline.put("Name",fileName);
		// The caller's content type is stored unchanged, with no default.
		inline.put("ContentType",(contentType));
		inline.put("Content",Base64.getEncoder().encodeToString(byteArr));
		this.inlineImages.put(inline);
		if(content != null) {
			content.close();
		}
    }

	@Override
	public JSONObject send() throws Exception {
		JSONObject response = new JSONObject();
		String settingsType = "none";
		// A null map means no settings were loaded, or that loading is turned off after
		// clearSettings or an empty table; the answer is code 404 and no send is tried.
		Map<Integer, SMTPProperties> mailServerProperties = SMTPProperties.getMailServerSettingsMap();

        if (mailServerProperties == null) {
            out.log(Level.SEVERE, " :: SMTPMailer :: No Mail Server Settings Configured!!! :: Configure one first !!!!!!");
            response.put("code", 404);
            return response;
        }
        Iterator<Map.Entry<Integer, SMTPProperties>> iterator = mailServerProperties.entrySet().iterator();
        // Only the first entry the iterator yields is attempted; the remaining entries are not
        // tried.
        if (iterator.hasNext()) {
			Map.Entry<Integer, SMTPProperties> entry = iterator.next();
			try{
				// Key 1 is labelled primary and every other key secondary; the label appears only
				// in log messages.
				settingsType = entry.getKey() == 1 ? "PRIMARY MAIL SERVER" : "SECONDARY MAIL SERVER";
				out.log(Level.SEVERE, " :: SMTPMailer :: Trying to send mail through {0} ::", settingsType);
				SMTPProperties smtpProperties = entry.getValue();

				if(smtpProperties != null){
					// The authenticator is null when the stored username or password is null, and
					// the session is then built without one.
					session = Session.getInstance(smtpProperties.getServerProperties(), smtpProperties.getAuthenticator());
					MimeMessage msg = new MimeMessage(session);
					if (priority != null) {
						msg.setHeader("X-Priority", priority);
					} 
					// Parsing fromAddr splits off a display name. When there is one, the address
					// is rebuilt so the name is encoded in the chosen charset.
					InternetAddress frmAdd = new InternetAddress(fromAddr);
					String frmName = frmAdd.getPersonal();
					if (frmName != null) {
						String mailAddr = frmAdd.getAddress();
						msg.setFrom(new InternetAddress(mailAddr, frmName, charset)); 
					} else {
						msg.setFrom(new InternetAddress(fromAddr));
					}
					List<String> address = null;
					InternetAddress [] internetAddress = null;
					// When the inherited toAddr is null, the fallback recipient of the chosen
					// settings is used instead. If no address parses, no TO header is set.
					if(toAddr != null) {
						address = this.getToAddress();
						out.log(Level.INFO, " To Addresses :: {0} ", address);
						internetAddress = this.getInternetAddress(address);
						if(internetAddress != null) {
							msg.setRecipients(Message.RecipientType.TO, internetAddress);
						}
					} else {
						out.log(Level.INFO, " To Addresses is null. So using :: {0} ", smtpProperties.getToEmailAddress());
						address = new ArrayList<>();
						address.add(smtpProperties.getToEmailAddress());
						internetAddress = this.getInternetAddress(address);
						if(internetAddress != null) {
							msg.setRecipients(Message.RecipientType.TO, internetAddress);
						}
					}
					// CC, BCC and Reply-To are each set only when their list is non-null and at
					// least one entry parses.
					if(this.getCCAddress() != null) {
						address = this.getCCAddress();
						out.log(Level.INFO, " CC Addresses :: ",address);
						internetAddress = this.getInternetAddress(address);
						if(internetAddress != null) {
							msg.setRecipients(Message.RecipientType.CC, internetAddress);
						}
					}
					if(this.getBCCAddress() != null) {
						address = this.getBCCAddress();
						out.log(Level.INFO, " BCC Addresses :: ",address);
						internetAddress = this.getInternetAddress(address);
						if(internetAddress != null) {
							msg.setRecipients(Message.RecipientType.BCC, internetAddress);
						}
					}
					if(this.getReplyToAddress() != null) {
						address = this.getReplyToAddress();
						out.log(Level.INFO, " ReplyTo Addresses :: ",address);
						internetAddress = this.getInternetAddress(address);
						if(internetAddress != null) {
							msg.setReplyTo(internetAddress);
						}
					}
					// For these two charsets the subject is forced to Base64 ("B") encoding and a
					// 7bit transfer-encoding header is added. For any other charset, a null
					// encoding lets MimeUtility choose Q or B, and a pure ASCII subject is left
					// unchanged.
					if(charset.equals("ISO-2022-JP") || charset.equals("GB2312") ) {
						msg.addHeader("Content-Transfer-Encoding", "7bit");
						msg.setSubject(MimeUtility.encodeText(subject, charset, "B"));
					}
					else {
						msg.setSubject(MimeUtility.encodeText(subject, charset, null));
					}
					msg.setSentDate(new Date());
					// With nothing queued, the body is the whole message; a content type other
					// than TEXT or HTML leaves the message without content.
					if(attachments.length() ==0 && inlineImages.length() == 0) {
						if (getMsgContentType() == Mail.ContentType.TEXT) {
							msg.setText(getMessage(), charset);
						} else if (getMsgContentType() == Mail.ContentType.HTML) {
							msg.setContent(getMessage(), "text/html;charset=\""+charset+"\"");
						}
					} else {
						// Otherwise the body becomes the first part of a multipart message, and
						// the queued files follow it.
						BodyPart messageBodyPart = new MimeBodyPart();
						if (getMsgContentType() == Mail.ContentType.TEXT) {
							((MimeBodyPart) messageBodyPart).setText(getMessage(), charset);
						} else if (getMsgContentType() == Mail.ContentType.HTML) {
							messageBodyPart.setContent(getMessage(), "text/html;charset=\""+charset+"\"");
						}
						Multipart multiPart = new MimeMultipart();
						multiPart.addBodyPart(messageBodyPart);
						msg.setContent(multiPart);
						// Worked case: attachments of 10 MB and 6 MB total 16 MB, which is above
						// 15, so isExceeding is true. The attachments are left out, inline images
						// are still added, and send reports no difference to the caller.
						boolean isExceeding = isAttachmentSizeExceeding();
						// If the attachment exceeds the permitted size, attachments should not be added.
						if(!isExceeding || inlineImages.length() > 0){
							if(inlineImages.length() > 0) {
								for(int i=0; i<inlineImages.length(); i++) {
									JSONObject contentMap = (JSONObject) inlineImages.getJSONObject(i);
									MimeBodyPart imgPart = new MimeBodyPart();
									byte[] imgByte = Base64.getDecoder().decode((String) contentMap.get("Content"));
									String imageFileName = String.valueOf(contentMap.get("Name"));
									String contentType = (String) contentMap.get("ContentType");
									DataSource ds = new ByteArrayDataSource(imgByte, contentType);
									imgPart.setDataHandler(new DataHandler(ds));
									imgPart.setDisposition("inline");
									// The Content-ID is the image's index in angle brackets, so
									// HTML refers to the first queued image as cid:0, the second
									// as cid:1, and so on in setInlineImage call order.
									imgPart.setHeader("Content-ID", "<"+i+">");
									// This overload of encodeText encodes a non-ASCII file name in
									// JavaMail's default MIME charset, not in the charset field.
									imgPart.setFileName(MimeUtility.encodeText(imageFileName));
									multiPart.addBodyPart(imgPart);
								}
								msg.setContent(multiPart);
							}
							if(!isExceeding && attachments.length() > 0) {
								for (int i = 0; i < attachments.length(); i++) {
									JSONObject contentMap = (JSONObject) attachments.getJSONObject(i);
									String fileName = (String) contentMap.get("Name");
									// Holds the value stored by setAttachment. Only the exact
									// strings "pdf", "csv", "xls" and "tsv" select a specific MIME
									// type here; anything else is sent with the stored type.
									String fileType = (String) contentMap.get("ContentType");
									byte[] fileContent = Base64.getDecoder().decode((String) contentMap.get("Content"));
									MimeBodyPart imgPart = new MimeBodyPart();
									DataSource ds = null;
									if (fileType.equals("pdf")) {
										ds = new ByteArrayDataSource(fileContent,"application/pdf");
									} else if (fileType.equals("csv") || fileType.equals("xls") || fileType.equals("tsv")) {
										ds = new ByteArrayDataSource(fileContent,"application/vnd.ms-excel");
									} else {
										ds = new ByteArrayDataSource(fileContent,fileType);
									}
									imgPart.setDataHandler(new DataHandler(ds));
									imgPart.setFileName(MimeUtility.encodeText(fileName));
									multiPart.addBodyPart(imgPart);
									msg.setContent(multiPart);
								}
							}
						}
					}
					out.log(Level.INFO, " Invoking Send to : ",toAddr);
					// Transport.send connects with the session's properties and authenticator,
					// sends the message and closes the connection; failures surface as
					// MessagingException.
					Transport.send(msg);
					out.log(Level.INFO, " Success Message  :: Mail Sent Successfully :: through {0} ", settingsType);
					// The success code is stored as the string "200", while the failure codes are
					// integers, so callers comparing the code must allow for both types.
					response.put("code", "200");
					return response;
				} else {
					// A null settings value falls through to the final 404 response.
					out.log(Level.SEVERE, " :: SMTPMailer :: {0} is not configured!!!!! :: ", settingsType);
				}
			} catch (MessagingException mex) {
				// Walks the chain of nested exceptions through getNextException and logs the
				// invalid, valid-unsent and valid-sent addresses of each SendFailedException. Once
				// the chain ends, the original exception is rethrown, so this path returns no
				// response object.
				out.log(Level.SEVERE, "Error while trying to send mail through {0} :: \n {1}", new Object[]{settingsType, mex.getMessage()});
				Exception ex = mex;
				do {
					if (ex instanceof SendFailedException) {
						SendFailedException sfex = (SendFailedException) ex;
						Address[] invalid = sfex.getInvalidAddresses();
						if (invalid != null) {
							out.log(Level.SEVERE,"   ** Invalid Addresses");
							if (invalid != null) {
								for (int i = 0; i < invalid.length; i++) {
									out.log(Level.SEVERE, invalid[i].toString());
								}
							}
						}

						Address[] validUnsent = sfex.getValidUnsentAddresses();
						if (validUnsent != null) {
							out.log(Level.SEVERE,"   ** ValidUnsent Addresses");
							if (validUnsent != null) {
								for (int i = 0; i < validUnsent.length; i++) {
									out.log(Level.SEVERE, validUnsent[i].toString());
								}
							}
						}

						Address[] validSent = sfex.getValidSentAddresses();
						if (validSent != null) {
							out.log(Level.SEVERE,"   ** ValidSent Addresses");
							if (validSent != null) {
								for (int i = 0; i < validSent.length; i++) {
									out.log(Level.SEVERE, validSent[i].toString());
								}
							}
						}
					}

					if (ex instanceof ConnectException) {
						out.log(Level.INFO, "Error", ex);
					}

					Exception nextExc;
					if (ex instanceof MessagingException
							&& (nextExc = ((MessagingException) ex).getNextException()) != null) {
						ex = nextExc;
					} else {
						throw mex;
					}
				} while (true);
			} catch (IOException e) {
				// Covers UnsupportedEncodingException from an unknown charset in encodeText or in
				// the InternetAddress constructor, answered with code 603.
				out.log(Level.SEVERE, " ** IOException :: Sending mail failed \n {0}", e.getLocalizedMessage());
				response.put("code", 603);
				return response;
			} 
        }
        // Reached when the map is empty or its first value is null.
        out.log(Level.SEVERE, " :: SMTPMailer :: Sending mail through the configuerd Settings failed!!!!!! ::");
        response.put("code", 404);
        return response;
	}

	private boolean isAttachmentSizeExceeding(){
		if(attachments.length() > 0){
			// Adds up decoded byte counts converted to megabytes. For example, 15,728,640 bytes is
			// exactly 15.0 and passes, because only a total strictly above the limit counts.
			double attachmentSizeInMB = 0;
			try{
				for(int i = 0;i< attachments.length();i++){
					JSONObject eachAttachment = attachments.getJSONObject(i);
					byte[] attachmentContent = Base64.getDecoder().decode(eachAttachment.get("Content").toString());
					if((attachmentContent != null) && (attachmentContent.length > 0)){
						attachmentSizeInMB +=(double)attachmentContent.length / (1024 * 1024);
					}
				}
			} catch(JSONException e){
				out.log(Level.SEVERE, e.getMessage());
			}
			if(attachmentSizeInMB > ATTACHMENT_SIZE_LIMIT){
				out.log(Level.SEVERE, "PERMITTED ATTACHEMENT SIZE EXCEEDING ::: Permitted attachment size in MB : {0}", ATTACHMENT_SIZE_LIMIT);
				out.log(Level.SEVERE, "PERMITTED ATTACHEMENT SIZE EXCEEDING ::: Total attachment size in MB : {0}", attachmentSizeInMB);
				return true;
			}
			else{
				out.log(Level.INFO , "ATTACHEMENT SIZE (MB) : {0}", attachmentSizeInMB);
			}
		}
		// No attachments, or a total at or under the limit, gives false.
		return false;
	}  
	
	/**
	 * Converts address strings into InternetAddress objects and re-encodes personal names in the
	 * current charset. Null or empty strings are skipped. An entry that fails to parse is logged
	 * and skipped; the other entries are kept. Returns null, not an empty array, when nothing was
	 * parsed.
	 */
	private InternetAddress [] getInternetAddress(List<String> addressList) {
		List<InternetAddress> internetAddressList = new ArrayList<InternetAddress>();
		String personalName = null;
		String mailAddress = null;
		InternetAddress tempAddress = null;
        if (addressList != null && !addressList.isEmpty()) {
			for (int i = 0; i < addressList.size(); i++) {
				try{
					if(!StringUtils.isEmpty(addressList.get(i))) {
						tempAddress = new InternetAddress((String) addressList.get(i));
						personalName = tempAddress.getPersonal();
						if(personalName != null) {
							mailAddress = tempAddress.getAddress();
							tempAddress = new InternetAddress(mailAddress, personalName,charset);
						}
						internetAddressList.add(tempAddress);
					}
				} catch(Exception e) {
					out.log(Level.SEVERE," Exception while creating InternetAddress  :: {0}", e.getLocalizedMessage());
				}
			}
        }
		return internetAddressList.isEmpty() ? null : internetAddressList.toArray(new InternetAddress[internetAddressList.size()]);
	}


	public void loadConfig() {
	}

}
