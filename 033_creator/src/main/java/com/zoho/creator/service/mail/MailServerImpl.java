/*
 * Builds and sends one MIME mail through the SMTP settings cached by SMTPProperties, and reports
 * the outcome as a JSON object with a "code" key. Callers fill the inherited sender, recipients,
 * subject and body, and may add attachments and inline images. setAttachment and setInlineImage
 * hold those as Base64 strings in two JSONArrays until send runs. send takes the first entry of
 * the cached settings map, opens a Session from its properties and authenticator, and sets the
 * headers and body. When there are extra parts it decodes them into a multipart body, then hands
 * the message to Transport. Messaging failures are logged through their whole chain and rethrown,
 * while I/O failures and missing settings come back as codes.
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

public class MailServerImpl extends com.zoho.deluge.mail.Mail {
    /**
     * The logger is named after the Mail base class, so these entries appear under that class's
     * logger name rather than this one's.
     */
    private static Logger out = Logger.getLogger(Mail.class.getName());
    /**
     * Written as the X-Priority header exactly as given whenever it is non-null; no check is made
     * on its value.
     */
    private String priority = null;
    /**
     * Used to encode display names in From and recipient addresses, the subject, and the text or
     * HTML body; ISO-2022-JP and GB2312 also change how the subject is encoded.
     */
    private String charset = "UTF-8";
    /**
     * Replaced on every send call by a fresh Session built from the chosen settings.
     */
    private Session session = null;
    /**
     * Each entry is a JSON object with Name, ContentType and Base64 Content; entries accumulate
     * across calls and nothing here removes them, so a second send carries the same parts again.
     */
    private JSONArray attachments = new JSONArray();
    /**
     * Same entry shape as attachments; an image's index in this array becomes its Content-ID
     * during send.
     */
    private JSONArray inlineImages = new JSONArray();
    private static final double ATTACHMENT_SIZE_LIMIT = 15;

    public MailServerImpl(String fromAddr, List<String> toAddr, String subject) {
        super(fromAddr, toAddr, subject);
    }

    public String getPriority() {
        return this.priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCharset() {
        return this.charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Looks up the MIME type in the inherited fileContentType map using the given type key,
     * falling back to application/octet-stream. The bytes are stored Base64-encoded so they can
     * sit in the JSONArray until send decodes them.
     */
    public void setAttachment(String filename, byte[] content, String type) throws Exception {
        String contentType = fileContentType.containsKey(type) ? (String) fileContentType.get(type) : "application/octet-stream";

        JSONObject attach = new JSONObject();
        attach.put("Name", filename);
        attach.put("ContentType", contentType);
        attach.put("Content", Base64.getEncoder().encodeToString(content));
        this.attachments.put(attach);
    }

    /**
     * Reads the whole stream into memory, stores it with the caller's imageType unchanged, then
     * closes the stream, so the caller must not reuse it. The first image added gets Content-ID
     * <0>, so HTML refers to it as cid:0.
     */
    public void setInlineImage(String fileName, InputStream inputStream, String imageType) throws Exception {
        byte[] byteArr = IOUtils.toByteArray(inputStream);
        JSONObject inline = new JSONObject();
        inline.put("Name", fileName);
        inline.put("ContentType", imageType);
        inline.put("Content", Base64.getEncoder().encodeToString(byteArr));
        this.inlineImages.put(inline);
        if (inputStream != null) {
            inputStream.close();
        }
    }

    /**
     * Returns {"code":"200"} (a string) after a successful Transport.send. It returns {"code":404}
     * (an integer) when no settings are cached or the first entry's settings are null, and
     * {"code":603} on an IOException. A MessagingException is logged and rethrown rather than
     * returned.
     */
    public JSONObject send() throws Exception {
        String settingsType;
        JSONObject response = new JSONObject();
        settingsType = "none";
        // Null means nothing could be loaded or the cached map is empty, since
        // getMailServerConfigs reports an empty map as null.
        Map<Integer, SMTPProperties> mailServerProperties = SMTPProperties.getMailServerConfigs();
        if (mailServerProperties == null) {
            out.log(Level.SEVERE, " :: SMTPMailer :: No Mail Server Settings Configured!!! :: Configure one first !!!!!!");
            response.put("code", 404);
            return response;
        }
        Iterator iterator = mailServerProperties.entrySet().iterator();
        // An if rather than a loop: only the first entry the map's iterator yields is used, and
        // any other entry is not attempted in this call.
        if (iterator.hasNext()) {
            Map.Entry<Integer, SMTPProperties> entry = (Map.Entry<Integer, SMTPProperties>)iterator.next();
            try {
                // Key 1 matches SMTPProperties.PRIMARY_MAIL_SETTINGS; every other key is labelled
                // secondary, and the label is used only in log text.
                settingsType = (entry.getKey() == 1) ? "PRIMARY MAIL SERVER" : "SECONDARY MAIL SERVER";
                out.log(Level.SEVERE, " :: SMTPMailer :: Trying to send mail through {0} ::", settingsType);
                SMTPProperties smtpProperties = (SMTPProperties)entry.getValue();
                if (smtpProperties != null) {
                    // The session takes this entry's host, port, TLS or SSL flags and credentials,
                    // so they apply to this message only.
                    this.session = Session.getInstance(smtpProperties.getServerProperties(), smtpProperties.getAuthenticator());
                    MimeMessage msg = new MimeMessage(this.session);
                    if (this.priority != null) {
                        msg.setHeader("X-Priority", this.priority);
                    }
                    InternetAddress frmAdd = new InternetAddress(this.fromAddr);
                    String frmName = frmAdd.getPersonal();
                    if (frmName != null) {
                        String mailAddr = frmAdd.getAddress();
                        msg.setFrom((Address)new InternetAddress(mailAddr, frmName, this.charset));
                        out.log(Level.INFO, " From Address :: Name:{0} :: MailAddress:{1} ", new Object[] { frmName, mailAddr });
                    } else {
                        msg.setFrom((Address)frmAdd);
                        out.log(Level.INFO, " From Address :: MailAddress:{0} ", this.fromAddr);
                    }
                    List<String> address = null;
                    InternetAddress[] internetAddress = null;
                    // When the inherited toAddr list is null, the settings' TO_EMAIL_ADDRESS value
                    // becomes the single recipient instead.
                    if (this.toAddr != null) {
                        address = getToAddress();
                        out.log(Level.INFO, " To Addresses :: {0} ", address);
                        // getInternetAddress returns null when no usable address remains, and then
                        // no TO header is set.
                        internetAddress = getInternetAddress(address);
                        if (internetAddress != null) {
                            msg.setRecipients(Message.RecipientType.TO, (Address[])internetAddress);
                        }
                    } else {
                        out.log(Level.INFO, " To Addresses is null. So using :: {0} ", smtpProperties.getToEmailAddress());
                        address = new ArrayList<String>();
                        address.add(smtpProperties.getToEmailAddress());
                        internetAddress = getInternetAddress(address);
                        if (internetAddress != null) {
                            msg.setRecipients(Message.RecipientType.TO, (Address[])internetAddress);
                        }
                    }

                    // CC, BCC and Reply-To follow the same pattern as TO: a null list, or one with
                    // no usable address, leaves that header unset.
                    if (getCCAddress() != null) {
                        address = getCCAddress();
                        out.log(Level.INFO, " CC Addresses :: ", address);
                        internetAddress = getInternetAddress(address);
                        if (internetAddress != null) {
                            msg.setRecipients(Message.RecipientType.CC, (Address[])internetAddress);
                        }
                    }

                    if (getBCCAddress() != null) {
                        address = getBCCAddress();
                        out.log(Level.INFO, " BCC Addresses :: ", address);
                        internetAddress = getInternetAddress(address);
                        if (internetAddress != null) {
                            msg.setRecipients(Message.RecipientType.BCC, (Address[])internetAddress);
                        }
                    }

                    if (getReplyToAddress() != null) {
                        address = getReplyToAddress();
                        out.log(Level.INFO, " ReplyTo Addresses :: ", address);
                        internetAddress = getInternetAddress(address);
                        if (internetAddress != null) {
                            msg.setReplyTo((Address[])internetAddress);
                        }
                    }

                    // For these two charsets the subject is forced into Base64 encoded words and a
                    // 7bit transfer-encoding header is added; for others, passing null lets
                    // MimeUtility pick the encoding, leaving plain ASCII subjects unencoded.
                    if (this.charset.equals("ISO-2022-JP") || this.charset.equals("GB2312")) {
                        msg.addHeader("Content-Transfer-Encoding", "7bit");
                        msg.setSubject(MimeUtility.encodeText(this.subject, this.charset, "B"));
                    } else {
                        msg.setSubject(MimeUtility.encodeText(this.subject, this.charset, (String)null));
                    }
                    msg.setSentDate(new Date());

                    // With no attachments or inline images the body is set directly on the
                    // message; a content type other than TEXT or HTML leaves the body unset.
                    if (this.attachments.length() == 0 && this.inlineImages.length() == 0) {
                        if (getMsgContentType() == Mail.ContentType.TEXT) {
                            msg.setText(getMessage(), this.charset);
                        } else if (getMsgContentType() == Mail.ContentType.HTML) {
                            msg.setContent(getMessage(), "text/html;charset=\"" + this.charset + "\"");
                        }
                    } else {
                        // Otherwise the body becomes the first part of a MimeMultipart (mixed by
                        // default), followed by inline images in order and then attachments in
                        // order.
                        BodyPart messageBodyPart = new MimeBodyPart();
                        if (getMsgContentType() == Mail.ContentType.TEXT) {
                            ((MimeBodyPart)messageBodyPart).setText(getMessage(), this.charset);
                        } else if (getMsgContentType() == Mail.ContentType.HTML) {
                            messageBodyPart.setContent(getMessage(), "text/html;charset=\"" + this.charset + "\"");
                        }
                        Multipart multiPart = new MimeMultipart();
                        multiPart.addBodyPart(messageBodyPart);

                        // When the decoded attachments total more than 15 MB, none of the images
                        // or attachments are added to the multipart.
                        if (!isAttachmentSizeExceeding()) {
                            if (this.inlineImages.length() > 0) {
                                // Each image gets inline disposition and Content-ID <i> from its
                                // array index, so the second image added is referenced from HTML
                                // as cid:1.
                                for (int i = 0; i < this.inlineImages.length(); i++) {
                                    JSONObject contentMap = this.inlineImages.getJSONObject(i);
                                    MimeBodyPart imgPart = new MimeBodyPart();
                                    byte[] imgByte = Base64.getDecoder().decode((String)contentMap.get("Content"));
                                    String imageFileName = String.valueOf(contentMap.get("Name"));
                                    String contentType = (String)contentMap.get("ContentType");
                                    DataSource ds = new ByteArrayDataSource(imgByte, contentType);
                                    imgPart.setDataHandler(new DataHandler(ds));
                                    imgPart.setDisposition("inline");
                                    imgPart.setHeader("Content-ID", "<" + i + ">");
                                    // MimeUtility.encodeText uses the platform default charset
                                    // here and turns non-ASCII file names into MIME encoded words.
                                    imgPart.setFileName(MimeUtility.encodeText(imageFileName));
                                    multiPart.addBodyPart((BodyPart)imgPart);
                                }
                                // Set once after all images; the attachment loop below sets the
                                // same multipart again after each part, so the last call carries
                                // every part.
                                msg.setContent(multiPart);
                            }
                            if (this.attachments.length() > 0) {
                                for (int i = 0; i < this.attachments.length(); i++) {
                                    JSONObject contentMap = this.attachments.getJSONObject(i);
                                    String fileName = (String)contentMap.get("Name");
                                    String fileType = (String)contentMap.get("ContentType");
                                    byte[] fileContent = Base64.getDecoder().decode((String)contentMap.get("Content"));
                                    MimeBodyPart imgPart = new MimeBodyPart();
                                    DataSource ds = null;
                                    // The stored ContentType is compared with the short names pdf,
                                    // csv, xls and tsv. csv, xls and tsv all go out as
                                    // application/vnd.ms-excel, and any other value, such as
                                    // application/octet-stream from setAttachment, is used
                                    // directly as the MIME type.
                                    if (fileType.equals("pdf")) {
                                        ds = new ByteArrayDataSource(fileContent, "application/pdf");
                                    } else if (fileType.equals("csv") || fileType.equals("xls") || fileType.equals("tsv")) {
                                        ds = new ByteArrayDataSource(fileContent, "application/vnd.ms-excel");
                                    } else {
                                        ds = new ByteArrayDataSource(fileContent, fileType);
                                    }
                                    imgPart.setDataHandler(new DataHandler(ds));
                                    imgPart.setFileName(MimeUtility.encodeText(fileName));
                                    multiPart.addBodyPart((BodyPart)imgPart);
                                    msg.setContent(multiPart);
                                }
                            }
                        }
                    }
                    out.log(Level.INFO, " Invoking Send to : ", this.toAddr);
                    // Transport.send connects with the session's settings, sends and closes,
                    // throwing MessagingException or its subclass SendFailedException when
                    // recipients are rejected.
                    Transport.send((Message)msg);
                    out.log(Level.INFO, " Success Message  :: Mail Sent Successfully :: through {0} ", settingsType);
                    response.put("code", "200");
                    return response;
                }
                // Reached only when the first entry's settings are null; control then falls
                // through to the 404 return below.
                out.log(Level.SEVERE, " :: SMTPMailer :: {0} is not configured!!!!! :: ", settingsType);
            } catch (MessagingException mex) {
                out.log(Level.SEVERE, "Error while trying to send mail through {0} :: \n {1}", new Object[] { settingsType, mex.getMessage() });
                Exception ex = (Exception)mex;
                boolean iterate;
                do {
                    if (ex instanceof SendFailedException) {
                        SendFailedException sfex = (SendFailedException)ex;
                        Address[] invalid = sfex.getInvalidAddresses();
                        if (invalid != null) {
                            out.log(Level.SEVERE, "   ** Invalid Addresses");
                            if (invalid != null) {
                                for (int i = 0; i < invalid.length; i++) {
                                    out.log(Level.SEVERE, invalid[i].toString());
                                }
                            }
                        }
                        Address[] validUnsent = sfex.getValidUnsentAddresses();
                        if (validUnsent != null) {
                            out.log(Level.SEVERE, "   ** ValidUnsent Addresses");
                            if (validUnsent != null) {
                                for (int i = 0; i < validUnsent.length; i++) {
                                    out.log(Level.SEVERE, validUnsent[i].toString());
                                }
                            }
                        }
                        Address[] validSent = sfex.getValidSentAddresses();
                        if (validSent != null) {
                            out.log(Level.SEVERE, "   ** ValidSent Addresses");
                            if (validSent != null) {
                                for (int i = 0; i < validSent.length; i++) {
                                    out.log(Level.SEVERE, validSent[i].toString());
                                }
                            }
                        }
                    }
                    if (ex instanceof java.net.ConnectException) {
                        out.log(Level.INFO, "Connect Exception :: ", ex);
                    }
                    Exception nextExc;
                    if (ex instanceof MessagingException && (nextExc = ((MessagingException)ex).getNextException()) != null) {
                        ex = nextExc;
                        iterate = true;
                        continue;
                    }
                    iterate = false;
                } while (iterate);
                throw mex;
            } catch (IOException e) {
                out.log(Level.SEVERE, " ** IOException :: Sending mail failed \n", e);
                response.put("code", 603);
                return response;
            }
        }
        // Reached when the first entry's settings were null.
        out.log(Level.SEVERE, " :: SMTPMailer :: Sending mail through the configuerd Settings failed!!!!!! ::");
        response.put("code", 404);
        return response;
    }

    /**
     * Sums the decoded attachment sizes in MiB (bytes / 1048576) and reports whether the total is
     * above 15; inline images are not counted. Two 8 MiB files give 8388608 * 2 / 1048576 = 16.0,
     * so it returns true. A JSONException stops the sum, and the partial total is compared
     * instead.
     */
    private boolean isAttachmentSizeExceeding() {
        if (this.attachments.length() > 0) {
            double attachmentSizeInMB = 0.0;
            try {
                for (int i = 0; i < this.attachments.length(); i++) {
                    JSONObject eachAttachment = this.attachments.getJSONObject(i);
                    byte[] attachmentContent = Base64.getDecoder().decode(eachAttachment.get("Content").toString());
                    if (attachmentContent != null && attachmentContent.length > 0) {
                        attachmentSizeInMB += attachmentContent.length / 1048576.0D;
                    }
                }
            } catch (JSONException e) {
                out.log(Level.SEVERE, e.getMessage());
            }

            if (attachmentSizeInMB > 15.0D) {
                out.log(Level.SEVERE, "PERMITTED ATTACHEMENT SIZE EXCEEDING ::: Permitted attachment size in MB : {0}", Double.valueOf(15.0D));
                out.log(Level.SEVERE, "PERMITTED ATTACHEMENT SIZE EXCEEDING ::: Total attachment size in MB : {0}", Double.valueOf(attachmentSizeInMB));
                return true;
            }
            out.log(Level.INFO, "ATTACHEMENT SIZE (MB) : {0}", Double.valueOf(attachmentSizeInMB));
        }

        return false;
    }

    private InternetAddress[] getInternetAddress(List<String> addressList) {
        List<InternetAddress> internetAddressList = new ArrayList<InternetAddress>();
        String personalName = null;
        String mailAddress = null;
        InternetAddress tempAddress = null;

        if (addressList != null && !addressList.isEmpty()) {
            try {
                for (int i = 0; i < addressList.size(); i++) {
                    if (!StringUtils.isEmpty(addressList.get(i))) {
                        tempAddress = new InternetAddress(addressList.get(i));
                        personalName = tempAddress.getPersonal();
                        if (personalName != null) {
                            mailAddress = tempAddress.getAddress();
                            tempAddress = new InternetAddress(mailAddress, personalName, this.charset);
                        }
                        internetAddressList.add(tempAddress);
                    }
                }
            } catch (Exception e) {
                out.log(Level.SEVERE, " Exception while creating InternetAddress  :: {0}", e.getLocalizedMessage());
            }
        }
        return (internetAddressList.isEmpty()) ? null : internetAddressList.<InternetAddress>toArray(new InternetAddress[internetAddressList.size()]);
    }

    /**
     * Empty body: send fetches the settings from SMTPProperties itself each time.
     */
    public void loadConfig() {
    }
}
