/*
 * Reads one javax.mail message and turns it into plain strings, dates, a plain-text body, an HTML
 * body and a set of attachments. Callers set the message with the constructor or setMessageObject.
 * They then call processMailHeaders, which clears all earlier state through reinitializeVariables
 * and runs every header setter. After that, processMail walks the MIME tree through
 * processMailContent, which recurses into multiparts and embedded messages and hands named or
 * binary parts to extractAttachments. The attachment collections are created only in
 * reinitializeVariables, so it must run before processMail. Results are then read through the
 * getters, and nearly every step logs its exceptions instead of throwing them.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.antivirus.Agent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.apache.commons.io.IOUtils;

/**
 * Each instance keeps the state of one message at a time; the static fields level, buflen,
 * ATTACH_PROPER and MAXFILEATTACHMENTSIZE are shared by all instances.
 */
public class ProcessMailMessage {

	
	private static Logger out=Logger.getLogger(ProcessMailMessage.class.getName());
	
	/**
	 * Message read by every setter and by processMail; it is null until the one-argument
	 * constructor or setMessageObject supplies it.
	 */
	protected Message m  = null;


	/**
	 * Scratch array that the address setters overwrite in turn; after processMailHeaders it holds
	 * whatever setReplyAddress last read.
	 */
	private Address address[] = null;
	/**
	 * Label that processMailContent picks for the MIME family of the part it passes to
	 * extractAttachments; a named text part resets it to "Type Unknown".
	 */
	private String attachmentType="Type Unknown";

	private String sendersName  = null;
	private String fromHeader   = null;
	private String fromAddress  = null;

	private String uniqueMailID = null;

	private String toAddress    = null;
	private String ccAddress    = null;
	private String bccAddress   = null;
	private String replyAddress = null;

	private String subjectOfMail = null;
	/**
	 * reinitializeVariables sets this to "iso-8859-1", and a text part replaces it only with a
	 * charset other than us-ascii or iso-8859-1, so the last such part read wins.
	 */
	private String charset = null;
	private String sqlDate = null;
	private String sqlTime = null;

	private String XComments = null;
	private String XComments2 = null;
	private String XMailer  = null;
	private String XPriority = null;
	private String inReplyTo = null;
	private String replyTo = null;
	private String receivedHeader = null;
	private String referencesHeader = null;
	private String mailDate = null;
	private java.util.Date sentDate = null;
	private java.util.Date rcvdDate = null;
	/**
	 * Sent time in epoch milliseconds, filled by setSentDateInLong.
	 */
	private long dateOfMailInLong = 0;
	private long dateOfReceiptInLong = 0;

	/**
	 * Value of Part.getSize, which javax.mail gives as -1 when the size cannot be found; it stays
	 * 0 if the call fails.
	 */
	private int mailSize = 0;

	/**
	 * processMailContent overwrites this for every part it visits, so after processMail it holds
	 * the content type of the last part visited, not the root's.
	 */
	private String contentType = "text/plain";
	/**
	 * These three flags hold the strings "Yes" or "No" rather than booleans and only move from
	 * "No" to "Yes" during one pass.
	 */
	private String msgContainsTxt = "No";
	private String msgContainsHtml = "No";
	private String msgContainsAttachments = "No";

	private boolean nested = false;      // To keep track of whether a nested (forwarded) message is being processed
	private boolean multipart_alternative = false; // To keep track of multipart alternative processing

	/**
	 * Plain-text body; HTML parts are added here raw, and forwarded-mail envelopes are added as
	 * text.
	 */
	private StringBuffer mailContent = new StringBuffer();
	/**
	 * HTML body; plain text is escaped with replaceTxtToHtml before it is added here.
	 */
	private StringBuffer htmlMailContent = new StringBuffer();
	/**
	 * Both holders are cleared when each multipart/alternative group finishes, so groups never see
	 * each other's text.
	 */
	private String mc = ""; // To keep Text part of multipart alternative
	private String hmc = ""; // To keep Html part of multipart alternative

	/**
	 * Attachment names in the order they were stored; it is null until reinitializeVariables
	 * creates it.
	 */
	private Vector attachedFileNamesVec = null;

	/**
	 * Maps each attachment name to a ByteArrayInputStream over its bytes; a LinkedHashMap keeps
	 * the order in which names were added.
	 */
	private Map attachedFilesHash = null;
	private Hashtable attachedTypeHash = null;

	/**
	 * Text form of flag, built by processFlags in the layout "system flags --- user flags".
	 */
	private String flagStatus = null;
	private Flags flag = null;

	//To store error message
	private String errorMessage = "";
	//To store Attachment error message
	private String errorAttachment = "";

	//To store vulnerable attachments
	private String vulnerableAttachment = null;

	private static int buflen = 1024;

	public static int ATTACH_PROPER = 1;


	//To get maximum individual file attachment size for saving
        public static int MAXFILEATTACHMENTSIZE=15000000;

	//Nesting depth of the part currently being processed
	private static int level = 0;

	/**
	 * Leaves m null, so setMessageObject must be called before any setter or processMail.
	 */
	public ProcessMailMessage() {
	}
	public ProcessMailMessage(Message msg) {
		m = msg;
	}
	public void setMessageObject(Message msg) {
		m = msg;
	}
	
	/**
	 * A failure leaves mailSize at its earlier value and is only logged.
	 */
	public void setMailSize() {
		try {
			mailSize = m.getSize();
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Error in getting mailSize::"+me.getMessage(), me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Error in getting mailSize::"+e.getMessage(), e);
		}
	}
	
	public int getMailSize() {
		return mailSize;
	}
	
	
	/**
	 * Returns only the first value of a repeated header, and null for a null or empty name, an
	 * absent header or a failure.
	 */
	public String getMailHeader(String headerName){
		String mailHeaderValue = null;
		try{
			if(headerName!=null && !headerName.equals("")){
				String mailHeaderValueArr[] = m.getHeader(headerName);
				if(mailHeaderValueArr!=null && mailHeaderValueArr.length>0){
					mailHeaderValue = mailHeaderValueArr[0];
				}
			}
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Error in getting headerName::"+me.getMessage(), me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Error in getting headerName::"+e.getMessage(), e);
		}
		return mailHeaderValue;
	}
	
	/**
	 * The cast requires a MimeMessage; any other Message type throws ClassCastException, which the
	 * second catch logs, and uniqueMailID keeps its earlier value.
	 */
	public void setUniqueMailID() {
		try {
			MimeMessage mm = (MimeMessage) m;
			uniqueMailID = mm.getMessageID();
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getUniqueMailID() {
		return uniqueMailID;
	}

	/**
	 * Keeps the full string form of only the first From address, display name included; an empty
	 * array fails on index 0 and falls to the catch, which gives "Not Provided".
	 */
	public void setFromHeader() {
		

		try { 
			if ((address = m.getFrom()) != null) {
				fromHeader = address[0].toString();
			} else {
				fromHeader = "Not Provided";
			}
		} catch (MessagingException me) {
			if(fromHeader==null || fromHeader.equals("")){
				fromHeader = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if(fromHeader==null || fromHeader.equals("")){
				fromHeader = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getFromHeader() {
		return fromHeader;
	}

	/**
	 * Re-parses the first From address into an InternetAddress to keep only the bare address,
	 * without the display name.
	 */
	public void setFromAddress() {
		
		InternetAddress in = null;

		try {
			if ((address = m.getFrom()) != null) {
				String fH = address[0].toString();
				in = new InternetAddress(fH);
				fromAddress = in.getAddress();
			} else {
				fromAddress = "Not Provided";
			}
		} catch (MessagingException me) {
			if(fromAddress==null || fromAddress.equals("")){
				fromAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if(fromAddress==null || fromAddress.equals("")){
				fromAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getFromAddress() {
		return fromAddress;
	}

	/**
	 * Keeps the display name of the first From address; a bare address with no name gives "Not
	 * Provided", the same as a missing From header.
	 */
	public void setSendersName() {
		

		InternetAddress in = null;

		try {
			if ((address = m.getFrom()) != null) {
				String fH = address[0].toString();
				in = new InternetAddress(fH);
				sendersName = in.getPersonal();
				if (sendersName == null || sendersName.equals("")) {
					sendersName = "Not Provided";
				}
			} else {
				sendersName = "Not Provided";
			}
		} catch (MessagingException me) {
			if(sendersName==null || sendersName.equals("")){
				sendersName = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if(sendersName==null || sendersName.equals("")){
				sendersName = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getSendersName() {
		return sendersName;
	}

	/**
	 * Joins every To recipient as bare addresses, comma-separated, through addressToString; a
	 * missing header gives "Not Provided".
	 */
	public void setToAddress() {
		
		try {
			if ((address = m.getRecipients(Message.RecipientType.TO)) != null) {
				toAddress = addressToString(address);
			} else {
				toAddress = "Not Provided";
			}
		} catch (MessagingException me) {
			if(toAddress==null || toAddress.equals("")){
				toAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if(toAddress==null || toAddress.equals("")){
				toAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getToAddress() {
		return toAddress;
	}

	/**
	 * Same rules as setToAddress, applied to the Cc recipients.
	 */
	public void setCCAddress() {
		
		try {
			if ((address = m.getRecipients(Message.RecipientType.CC)) != null) {
				ccAddress = addressToString(address);
			} else {
				ccAddress = "Not Provided";
			}
		} catch (MessagingException me) {
			if(ccAddress==null || ccAddress.equals("")){
				ccAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if(ccAddress==null || ccAddress.equals("")){
				ccAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getCCAddress() {
		return ccAddress;
	}

	/**
	 * Same rules as setToAddress, applied to the Bcc recipients.
	 */
	public void setBCCAddress() {
		
		try {
			if ((address = m.getRecipients(Message.RecipientType.BCC)) != null) {
				bccAddress = addressToString(address);
			} else {
				bccAddress = "Not Provided";
			}
		} catch (MessagingException me) {
			if(bccAddress==null || bccAddress.equals("")){
				bccAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if(bccAddress==null || bccAddress.equals("")){
				bccAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getBCCAddress() {
		return bccAddress;
	}

	/**
	 * The subject is trimmed first, so a subject made only of spaces also becomes "Not Provided".
	 */
	public void setSubject() {
		

		try {
			subjectOfMail = m.getSubject();
			if (subjectOfMail != null) {
				subjectOfMail = subjectOfMail.trim();
				if (subjectOfMail.equals("")) {
					subjectOfMail = "Not Provided";
				}
			} else {
				subjectOfMail = "Not Provided";
			}
		} catch (MessagingException me) {
			if(subjectOfMail==null || subjectOfMail.equals("")){
				subjectOfMail = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if(subjectOfMail==null || subjectOfMail.equals("")){
				subjectOfMail = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getSubject() {
		return subjectOfMail;
	}

	public String getCharset() {
		return charset;
	}

	/**
	 * Only the first X-Mailer value is checked, so an empty first value leaves XMailer null even
	 * if a later value is filled in.
	 */
	public void setXMailer() {
		
		try { 
			String headerArray[] = m.getHeader("X-Mailer");
			if(headerArray!=null && !headerArray[0].equals("")){
				XMailer = headerArray[0];
			} 
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getXMailer() {
		return XMailer;
	}
	/**
	 * Unlike setXMailer, this scans every X-Comments value and keeps the first non-empty one.
	 */
	public void setXComments() {
		
		try { 
			String headerArray[] = m.getHeader("X-Comments");
			if(headerArray!=null){
				for(int i=0; i<headerArray.length; i++){
					String xc =  headerArray[i];
					if (xc != null && !xc.equals("")) {
						XComments = xc;
						break;
					} 
				}
			} 
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getXComments() {
		return XComments;
	}

	/**
	 * Same scan as setXComments, applied to the X-Comments2 header.
	 */
	public void setXComments2() {
		
		try { 
			String headerArray[] = m.getHeader("X-Comments2");
			if(headerArray!=null){
				for(int i=0; i<headerArray.length; i++){
					String xc2 =  headerArray[i];
					if (xc2 != null && !xc2.equals("")) {
						XComments2 = xc2;
						break;
					}
				}
			} 
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getXComments2() {
		return XComments2;
	}


	/**
	 * Keeps the first In-Reply-To value and unfolds it; readLine drops the line breaks but keeps
	 * the leading whitespace of continuation lines, so "<a>" CRLF " <b>" becomes "<a> <b>".
	 */
	public void setInReplyTo() {
		
		StringReader sr = null;
		BufferedReader br = null;
		StringBuffer sb = null;

		try { 
			String headerArray[] = m.getHeader("In-Reply-To");
			if(headerArray!=null && !headerArray[0].equals("")){
				inReplyTo = headerArray[0];

				//	Join folded header lines into a single line

				sr = new StringReader(inReplyTo);
				br = new BufferedReader(sr);
				sb = new StringBuffer();

				String s = null;
				while ((s = br.readLine()) != null)
					sb.append(s);
				sr.close();
				inReplyTo = sb.toString();
			} 
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getInReplyTo() {
		return inReplyTo;
	}


	/**
	 * Keeps only the bare address of the first Reply-To entry; MimeMessage returns the From
	 * addresses when there is no Reply-To header, and a failure leaves the field unchanged instead
	 * of setting "Not Provided".
	 */
	public void setReplyTo() {
		
		InternetAddress in = null;

		try {
			if ((address = m.getReplyTo()) != null) {
				String rT = address[0].toString();
				in = new InternetAddress(rT);
				replyTo = in.getAddress();
			} else {
				replyTo = "Not Provided";
			}
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getReplyTo() {
		return replyTo;
	}

	/**
	 * Keeps the raw first X-Priority value without parsing it.
	 */
	public void setXPriority() {
		

		try { 
			String headerArray[] = m.getHeader("X-Priority");
			if(headerArray!=null && !headerArray[0].equals("")){
				XPriority = headerArray[0];
			} 
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getXPriority() {
		return XPriority;
	}


	/**
	 * Takes the last Received value; each relay adds its Received line at the top, so the last one
	 * is the earliest hop.
	 */
	public void setReceivedHeader() {
		

		try { 
			String headerArray[] = m.getHeader("Received");
			if(headerArray!=null && !headerArray[headerArray.length - 1].equals("")){
				receivedHeader = headerArray[headerArray.length - 1];
			} 
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getReceivedHeader() {
		return receivedHeader;
	}

	/**
	 * Unfolds the first References value the same way setInReplyTo does.
	 */
	public void setReferencesHeader() {
		
		StringReader sr = null;
		BufferedReader br = null;
		StringBuffer sb = null;

		try { 
			String headerArray[] = m.getHeader("References");
			if(headerArray!=null && !headerArray[0].equals("")){
				referencesHeader = headerArray[0];

				//	Join folded header lines into a single line

				sr = new StringReader(referencesHeader);
				br = new BufferedReader(sr);
				sb = new StringBuffer();

				String s = null;
				while ((s = br.readLine()) != null)
					sb.append(s);
				sr.close();
				referencesHeader = sb.toString();
			} 
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getReferencesHeader() {
		return referencesHeader;
	}

	/**
	 * Unlike setReplyTo, this keeps every Reply-To address, comma-joined, and falls back to "Not
	 * Provided".
	 */
	public void setReplyAddress() {
		

		try {
			if ((address = m.getReplyTo()) != null) {
				replyAddress = addressToString(address);
			} else {
				replyAddress = "Not Provided";
			}
		} catch (MessagingException me) {
			if(replyAddress==null || replyAddress.equals("")){
				replyAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if(replyAddress==null || replyAddress.equals("")){
				replyAddress = "Not Provided";
			}
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getReplyAddress() {
		return replyAddress;
	}

	/**
	 * A missing or unparseable Date header gives the current clock time, so sentDate is never null
	 * after this runs.
	 */
	public void setSentDate() {
		
		try {
			this.sentDate = m.getSentDate();
			if (this.sentDate == null) {
				this.sentDate = new java.util.Date();
			}
		} catch (MessagingException me) {
			if (this.sentDate == null) {
				this.sentDate = new java.util.Date();
			}
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			if (this.sentDate == null) {
				this.sentDate = new java.util.Date();
			}
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public java.util.Date getSentDate() {
		return sentDate;
	}

	/**
	 * Stores the raw Date header string, or null when it is absent, with no parsing.
	 */
	public void setMailDate() {
		
		try {
			mailDate = getMailHeader("Date");
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getMailDate() {
		return mailDate;
	}

	/**
	 * Re-reads the sent date instead of using the value from setSentDate; when the header is
	 * missing, each call takes a new "now", so sentDate can move slightly between calls.
	 */
	public void setSentDateInLong() {
		
		try {

			try {
				this.sentDate = m.getSentDate();
				if (this.sentDate == null) {
					this.sentDate = new java.util.Date();
				}
			} catch (Exception e) {
				if (this.sentDate == null) {
					this.sentDate = new java.util.Date();
				}
				out.log(Level.SEVERE, "Exception", e);
			}

			this.dateOfMailInLong = sentDate.getTime();

		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public long getSentDateInLong() {
		return dateOfMailInLong;
	}

	/**
	 * Stores the current clock time, not a date read from the message.
	 */
	public void setReceivedDate() {
		
		try {
			this.rcvdDate = new java.util.Date();
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public java.util.Date getReceivedDate() {
		return rcvdDate;
	}

	/**
	 * Replaces rcvdDate with a new "now", so after processMailHeaders getReceivedDate returns the
	 * time of this call, not the one from setReceivedDate.
	 */
	public void setReceivedDateInLong() {
		
		try {
			this.rcvdDate = new java.util.Date();
			this.dateOfReceiptInLong = rcvdDate.getTime();
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public long getReceivedDateInLong() {
		return this.dateOfReceiptInLong;
	}


	/**
	 * Formats the sent date as year-month-day with dashes, in the JVM's default time zone; a
	 * missing Date header gives today's date.
	 */
	public void setSqlDate() {
		

		try {

			try {
				this.sentDate = m.getSentDate();
				if (this.sentDate == null) {
					this.sentDate = new java.util.Date();
				}
			} catch (Exception e) {
				if (this.sentDate == null) {
					this.sentDate = new java.util.Date();
				}
				out.log(Level.SEVERE, "Exception", e);
			}

			SimpleDateFormat sdfd = new SimpleDateFormat("yyyy-MM-dd");

			sqlDate = sdfd.format(this.sentDate);

		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getSqlDate() {
		return this.sqlDate;
	}

	/**
	 * Formats the same sent date as a 24-hour time of day, also in the default time zone.
	 */
	public void setSqlTime() {
		
		try {

			try {
				this.sentDate = m.getSentDate();
				if (this.sentDate == null) {
					this.sentDate = new java.util.Date();
				}
			} catch (Exception e) {
				if (this.sentDate == null) {
					this.sentDate = new java.util.Date();
				}
				out.log(Level.SEVERE, "Exception", e);
			}

			SimpleDateFormat sdft = new SimpleDateFormat("HH:mm:ss");

			sqlTime = sdft.format(this.sentDate);

		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getSqlTime() {
		return this.sqlTime;
	}

	/**
	 * Reads the flags as they are at call time and converts them with processFlags; processMail
	 * calls this after walking the content.
	 */
	public void setFlags() {
		

		try {
			flag = m.getFlags();
			flagStatus = processFlags(flag);
		} catch (MessagingException me) {
			out.log(Level.SEVERE, "Exception", me);
		} catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	public String getFlags() {
		return flagStatus;
	}

	public String getMsgContainsTxt() {
		return msgContainsTxt;
	}

	public String getMsgContainsHtml() {
		return msgContainsHtml;
	}

	public String getMsgContainsAttachments() {
		return msgContainsAttachments;
	}

	/**
	 * Holds text only after processMail; it is empty again after each reinitializeVariables.
	 */
	public String getMailContent() {
		return mailContent.toString();
	}

	public String getHtmlMailContent() {
		return htmlMailContent.toString();
	}

	public Vector getAttachedFileNamesVec() {
		return this.attachedFileNamesVec;
	}

	public Map getAttachedFilesHash() {
		return this.attachedFilesHash;
	}

	public Hashtable getAttachedTypeHash() {
		return this.attachedTypeHash;
	}

	public String getErrorMessage(){
		return errorMessage;
	}

	public String getErrorAttachment(){
		return errorAttachment;
	}

	public String getVulnerableAttachment(){
		return vulnerableAttachment;
	}


	//Filters the file names and removes the \ or / path parts
	public String filterFileName(String s) {
		
		String filteredFileName = null;
		StringTokenizer st = null;

		try {
			String ch = "\\";
			if (s.indexOf("/") != -1) {
 				ch = "/";
			}

			st = new StringTokenizer(s, ch);
			while (st.hasMoreTokens()) {
				filteredFileName = st.nextToken();
			}

		} catch (Exception e) {
			filteredFileName = s;
			out.log(Level.SEVERE, "Exception", e);
		}

		return filteredFileName;
	}

	/**
	 * Appends ".txt" to names ending in .jsp, .php, .cgi or .pl, so "run.pl" becomes "run.pl.txt";
	 * the check is case-sensitive, so "RUN.PL" is left unchanged.
	 */
	public String processFileName(String fName) {

		String processedFileName = null;

		try {

			if(fName.endsWith(".jsp") || fName.endsWith(".php") || fName.endsWith(".cgi") || fName.endsWith(".pl")){
				processedFileName = fName+".txt";
			} else{
				processedFileName = fName;
			}

		} catch (Exception e) {
			processedFileName = fName;
			out.log(Level.SEVERE, "Error in processFileName::"+e.getMessage(), e);
		}

		return processedFileName;
	}


	/**
	 * Escapes text for HTML and turns layout into markup; "&" must be replaced first, or the
	 * ampersands of the entities added after it would be escaped again. For example "a<b" then
	 * newline gives "a&lt;b<br>", and a tab gives four &nbsp; entities. Null or empty input gives
	 * "".
	 */
	private String replaceTxtToHtml(String stringToBeReplaced) {
		String tmp = null;
		try{
			if (stringToBeReplaced == null || stringToBeReplaced.isEmpty()) {
				return "";
			}
			tmp = stringToBeReplaced;
			tmp = tmp.replace("&","&amp;");
			tmp = tmp.replace("<","&lt;");
			tmp = tmp.replace(">","&gt;");
			tmp = tmp.replace("\"","&quot;");
			tmp = tmp.replace("'","&#39;");
			tmp = tmp.replaceAll("\n","<br>");
			tmp = tmp.replaceAll("\t","&nbsp;&nbsp;&nbsp;&nbsp;");
			return tmp;
		}catch(Exception e){
			out.log(Level.SEVERE, "Exception in processing replaceTxtToHtml......so returing the input argument",e);
			return stringToBeReplaced;
		}
	}


	/**
	 * MimeUtility.javaCharset maps a MIME charset name to its Java name; an unknown name throws,
	 * and the bytes are then decoded with the platform default charset, as they are when no
	 * charset is given.
	 */
	private static String decodeText(ByteArrayOutputStream bs, String cs) {
		try {
			if (cs != null && !cs.isEmpty()) {
				return bs.toString(MimeUtility.javaCharset(cs));
			}
		} catch (Exception e) {
			out.log(Level.FINE, "Unsupported charset, using default", e);
		}
		return bs.toString();
	}

	/**
	 * Re-parses each address and keeps the bare address; a failed entry is skipped, but its comma
	 * is already written, so three entries with the middle one failing give "a,,c".
	 */
	private String addressToString(Address a[]) {
		
		String prr = null;
		StringBuffer sb = new StringBuffer("");

		InternetAddress inAdd = null;

		for (int j = 0; j < a.length; j++) {
			if (j > 0) {
				sb.append(",");
			}
			try {
				inAdd = new InternetAddress(a[j].toString());
				prr = inAdd.getAddress();
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception", e);
				continue;
			}
			sb.append(prr);
		}
		return sb.toString();
	}


	//TO Process nested messages in forward eg. forwarded message (rfc822)
	private void appendEnvelope(MimeMessage mimeMess) {
		
		// Builds a text header block for an embedded message from its envelope fields and appends
		// it to both bodies; processMailContent calls it just before the embedded message's own
		// content.
		StringBuffer appendContent = new StringBuffer();

		String msgID = null;
		String frAdd = null;
		String sdrsName = null;
		String sdrsMailId = null;
		String rplyAddr = null;
		String toAddr = null;
		String ccAddr = null;
		String bccAddr = null;
		String sub = null;
		String stDateStr = null;
		Date stDate = null;
		Date rdDate = null;
		String xMailer = null;

		Address add[] = null;

		Flags fl = null;
		String fs = null;

		try {

			msgID = mimeMess.getMessageID();

			if ((add = mimeMess.getFrom()) != null) {
				frAdd = addressToString(add);
				// The personal name and bare address are read only when the first From entry is an
				// InternetAddress, so other Address types leave both null.
				if (add.length > 0 && add[0] instanceof InternetAddress) {
					InternetAddress in = (InternetAddress) add[0];
					sdrsName = in.getPersonal();
					sdrsMailId = in.getAddress();
				}
			}

			if ((add = mimeMess.getReplyTo()) != null) {
				rplyAddr = addressToString(add);
			}

			if ((add = mimeMess
					.getRecipients(Message.RecipientType.TO)) != null) {
				toAddr = addressToString(add);
			}

			if ((add = mimeMess
					.getRecipients(Message.RecipientType.CC)) != null) {
				ccAddr = addressToString(add);
			}

			if ((add = mimeMess
					.getRecipients(Message.RecipientType.BCC)) != null) {
				bccAddr = addressToString(add);
			}

			sub = mimeMess.getSubject();
			// With a null delimiter, MimeMessage.getHeader returns only the first Date value,
			// unparsed.
			stDateStr = mimeMess.getHeader("Date", null);
			stDate = mimeMess.getSentDate();
			rdDate = mimeMess.getReceivedDate();

			fl = mimeMess.getFlags();
			fs = processFlags(fl);

			String headArray[] = mimeMess.getHeader("X-Mailer");
			if (headArray != null) {
				xMailer = headArray[0];
			}
		} catch (MessagingException me) {
			// A failure part way through leaves the later fields null, so their lines are simply
			// left out of the block below.
			errorMessage = errorMessage
					+ "\n\t$ERROR : appendEnvelope$";
			out.log(Level.SEVERE, "Exception", me);
		} catch (Exception e) {
			errorMessage = errorMessage
					+ "\n\t$ERROR : appendEnvelope$";
			out.log(Level.SEVERE, "Exception", e);
		}

		appendContent
				.append("\n\n========================= Forwarded Mail =========================\n\n");

		appendContent.append("    Message ID :  " + msgID + "\n");
		appendContent.append("     Sent Date :  "
				+ ((stDateStr != null) ? stDateStr : "UNKNOWN") + "\n");

		if (xMailer != null && !xMailer.equals("")) {
			appendContent.append("      X-Mailer :  " + xMailer + "\n");
		}

		// " --- " is exactly what processFlags returns when there are neither system nor user
		// flags, so a flagless message prints no Flags line.
		if (fs != null && !fs.equals("") && !fs.equals(" --- ")) {
			appendContent.append("         Flags :  " + fs + "\n");
		}

		if (frAdd != null && !frAdd.equals("")) {
			appendContent.append("          From :  " + frAdd + "\n");
		}

		if (sdrsName != null && !sdrsName.equals("")) {
			appendContent.append("Name of Sender :  " + sdrsName + "\n");
		}

		if (sdrsMailId != null && !sdrsMailId.equals("")) {
			appendContent.append(" Sender MailID :  " + sdrsMailId + "\n");
		}

		if (rplyAddr != null && !rplyAddr.equals("")) {
			appendContent.append("      Reply To :  " + rplyAddr + "\n");
		}

		if (toAddr != null && !toAddr.equals("")) {
			appendContent.append("            To :  " + toAddr + "\n");
		}

		if (ccAddr != null && !ccAddr.equals("")) {
			appendContent.append("            Cc :  " + ccAddr + "\n");
		}

		if (bccAddr != null && !bccAddr.equals("")) {
			appendContent.append("           Bcc :  " + bccAddr + "\n");
		}

		if (sub != null && !sub.equals("")) {
			appendContent.append("       Subject :  " + sub + "\n");
		}

		appendContent
				.append("\n------------------------- Contents -------------------------\n\n");
		// The same block goes into both bodies; the HTML copy is escaped so the banner lines and
		// addresses show as text.
		mailContent.append(appendContent);
		htmlMailContent.append(replaceTxtToHtml(appendContent.toString()));
	}

	/**
	 * Lists the system flags, then " --- ", then each user flag with a backslash in front; SEEN
	 * plus a user flag "work" gives "\Seen --- \work". Null flags throw inside the try and give
	 * "", and a failure part way returns what was built so far.
	 */
	private String processFlags(Flags flags) {
		
		StringBuffer sb = new StringBuffer("");

		try {

			Flags.Flag sf[] = flags.getSystemFlags();

			String s;

			for (int i = 0; i < sf.length; i++) {

				Flags.Flag f = sf[i];

				if (f == Flags.Flag.ANSWERED)
					s = "\\Answered";
				else if (f == Flags.Flag.DELETED)
					s = "\\Deleted";
				else if (f == Flags.Flag.DRAFT)
					s = "\\Draft";
				else if (f == Flags.Flag.FLAGGED)
					s = "\\Flagged";
				else if (f == Flags.Flag.RECENT)
					s = "\\Recent";
				else if (f == Flags.Flag.SEEN)
					s = "\\Seen";
				else
					s = "\\None";

				sb.append(s);
			}

			sb.append(" --- ");

			String uf[] = flags.getUserFlags();

			String us = null;

			for (int i = 0; i < uf.length; i++) {
				String userFlag = uf[i];

				if (userFlag != null && !userFlag.equals(""))
					us = ("\\" + userFlag);
				else
					us = ("\\None");

				sb.append(us);
			}

		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}

		return sb.toString();
	}


	public void processMailContent(Part p) throws Exception {

		//If the part of a part is a "multipart nested within"
		if (nested) {
			// nested is set by the message/rfc822 branch just before it recurses, so the part seen
			// here is the embedded message itself, which the cast relies on; clearing the flag at
			// once keeps the envelope from being written for that message's children.
			appendEnvelope((MimeMessage) p);
			nested = false;
		}

		//Set Content Type
		setContentType(p.getContentType());


		String partMimeType = "";
		// A text part that carries a file name is stored as an attachment rather than merged into
		// the body.
		if (p.isMimeType("text/*")) {
			String fileName = null;
			try{
				fileName = p.getFileName();
			}catch(Exception e){
				out.log(Level.SEVERE, "Error in processMailContent getFileName::"+e.getMessage(), e);
			}
			if(fileName!=null && !fileName.isEmpty()){
				//attachment
				attachmentType = "Type Unknown";
				extractAttachments(p, this.attachmentType);
			}else{
				if (p.isMimeType("text/html")) {
					msgContainsHtml = "Yes";
					partMimeType = "text/html";
				}else if (p.isMimeType("text/plain")) {
					msgContainsTxt = "Yes";
					partMimeType = "text/plain";
				} else {
	                                // Other text subtypes, such as text/calendar, mark both flags
	                                // and are treated as plain text that needs escaping for the
	                                // HTML body.
	                                msgContainsTxt = "Yes";
	                                msgContainsHtml = "Yes";
                	                partMimeType = "text/else";
				}

				//Get charSet - Extract charSet from the contentType
				String partCharset = null;
				try {
					String contentType = p.getContentType();
					if (contentType != null) {
						partCharset = new ContentType(contentType).getParameter("charset");
						String charSet = partCharset;
						if (charSet != null && !charSet.equals("")) {
							// The charset field only records charsets other than the two defaults,
							// while partCharset is used for decoding in every case.
							if (!charSet.equalsIgnoreCase("us-ascii") && !charSet.equalsIgnoreCase("iso-8859-1")) {
								charset = charSet;
							}
						}
					}
				} catch (Exception e) {
					out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
				}
	
				ByteArrayOutputStream contentStream = null;
				DataHandler dh = null;
	
				try {
					dh = p.getDataHandler();
					contentStream = new ByteArrayOutputStream();
					// DataHandler.writeTo gives the content with its transfer encoding such as
					// base64 removed, so decodeText turns bytes into characters with the part's
					// own charset.
					dh.writeTo(contentStream);
					contentStream.flush();
					String text = decodeText(contentStream, partCharset);
					if (partMimeType!=null && partMimeType.equals("text/html")) {
						// Inside an alternative group each kind keeps only its latest part, and
						// the group's end decides what reaches the bodies; outside a group, HTML
						// goes raw into both buffers.
						if (multipart_alternative) {
							hmc = text;
						} else {
							mailContent.append(text);
							htmlMailContent.append(text);
						}
					} else if (partMimeType!=null && partMimeType.equals("text/plain")) {
						if (multipart_alternative) {
							mc = text;
						} else {
							mailContent.append(text);
							htmlMailContent.append(replaceTxtToHtml(text));
						}
					} else if (partMimeType!=null && partMimeType.equals("text/else")) {
						if (multipart_alternative) {
							mc = text;
							hmc = replaceTxtToHtml(text);
						} else {
							mailContent.append(text);
							htmlMailContent.append(replaceTxtToHtml(text));
						}
					}
	
					contentStream.close();
				} catch (Exception e) {
					out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
				}
			}

		} else if (p.isMimeType("multipart/alternative")) {
			// level rises on entering each container and falls on leaving it, so it counts nesting
			// depth during the walk.
			level++;
			Multipart mp = null;
			int count = 0;

			try {
				mp = (Multipart) p.getContent();
				try{
					count = mp.getCount();
				}catch(Exception e){
					out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
				}
				for (int i = 0; i < count; i++) {

					MimeBodyPart mbp = null;
					// The flag is set for each child and cleared after it, so text children of
					// this group store into mc and hmc instead of appending directly.
					multipart_alternative = true;
					try{
						mbp = (MimeBodyPart) mp.getBodyPart(i);
					}catch(Exception e){
						out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
					}
					processMailContent(mbp);
					multipart_alternative = false;
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
			}

			// Picks the bodies for the group: with both parts, text goes to the plain body and
			// HTML to the HTML body; with only HTML, it is used for both; with only text, the HTML
			// body gets it escaped; with neither, both appends are empty.
			if (!mc.isEmpty() && !hmc.isEmpty()) {
				mailContent.append(mc);
				htmlMailContent.append(hmc);
			} else if (mc.isEmpty() && !hmc.isEmpty()) {
				mailContent.append(hmc); // No text part is present, so the html part is used for both
				htmlMailContent.append(hmc);
			} else if (!mc.isEmpty() && hmc.isEmpty()) {
				mailContent.append(mc);
				htmlMailContent.append(replaceTxtToHtml(mc));
			} else {
				mailContent.append(mc);
				htmlMailContent.append(hmc);
			}
			// Clearing here keeps one group's text from leaking into the next group or into a
			// later plain part.
			mc = "";
			hmc = "";
			level--;
		} else if (p.isMimeType("multipart/*")) {
			level++;
			Multipart mp = null;
			int count = 0;
			try {
				// Mixed, related and other multiparts have their children processed one by one in
				// order, each appending to the shared bodies.
				mp = (Multipart) p.getContent();
				try{
					count = mp.getCount();
				}catch(Exception e){
					out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
				}
				for (int j = 0; j < count; j++) {
					MimeBodyPart mbp = null;
					try{
						mbp = (MimeBodyPart) mp.getBodyPart(j);
					}catch(Exception e){
						out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
					}
					//Recursive call to get the contents inside multipart
					processMailContent(mbp);
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
			}
			level--;
		} else if (p.isMimeType("message/*")) {
			// For message/rfc822, getContent returns the embedded message, which is processed as a
			// Part so that its envelope and then its body are appended in line.
			if (p.isMimeType("message/rfc822")) {

				level++;
				/*
				 * This may be a forwarded message; its envelope is written
				 * before its contents.
				 */

				nested = true; // Setting it true since we dont know when are we ending
				// the processing of this "Forwarded or nested" Message

				processMailContent((Part) p.getContent());

				// The closing banner goes into both bodies, escaped for the HTML copy, after the
				// whole embedded message has been walked.
				mailContent.append("\n\n====================== End of Forwarded Mail ======================\n\n");
				htmlMailContent.append(replaceTxtToHtml("\n\n====================== End of Forwarded Mail ======================\n\n"));
				level--;
			} else {
				ByteArrayOutputStream contentStream = null;
				DataHandler dh = null;

				try {
					dh = p.getDataHandler();
					contentStream = new ByteArrayOutputStream();
					dh.writeTo(contentStream);
					contentStream.flush();
					mailContent.append(contentStream.toString());
					contentStream.close();
				} catch (Exception e) {
					out.log(Level.SEVERE, "Error in processMailContent::"+e.getMessage(), e);
				}
			}
		} else if (p.isMimeType("application/*")) {
			// Each binary family below is stored under its own label; the label ends up in
			// attachedTypeHash next to the file name.
			attachmentType = "application/*";
			extractAttachments(p, attachmentType);
		} else if (p.isMimeType("image/*")) {
			attachmentType = "image/*";
			extractAttachments(p, attachmentType);
		} else if (p.isMimeType("audio/*")) {
			out.log(Level.FINEST, "Inside audio/*");
			attachmentType = "audio/*";
			extractAttachments(p, attachmentType);
		} else if (p.isMimeType("x-url/*")) {
			attachmentType = "x-url/*";
			extractAttachments(p, attachmentType);
		} else if (p.isMimeType("java/*")) {
			attachmentType = "java/*";
			extractAttachments(p, attachmentType);
		}
	}

	/**
	 * Stores one attachment. The part must have a file name, which is stripped of any path and has
	 * ".txt" added after script extensions. Its size must be within MAXFILEATTACHMENTSIZE, and a
	 * true result from the scan sends the name to vulnerableAttachment instead of storage. Every
	 * refusal adds to errorAttachment or vulnerableAttachment and never throws.
	 */
	public void extractAttachments(Part ep, String attachmentType) {

		ATTACH_PROPER = 1;
		String filename = null;
		
		try {

			filename = ep.getFileName();

			// A part with no name cannot be stored under a key, so it only adds an error note.
			if (filename != null && !filename.isEmpty()) {

				msgContainsAttachments = "Yes";

				//This is to filter possibilities like \ or // characters
				//in the name of the file
				filename = filterFileName(filename);

				//This is to process the filename
				//if the file name is .jsp then save it as filename.jsp.txt
				filename = processFileName(filename);

				//Check if FileSize is ok before saving it
				int fileSize = 0;

				try {

					// Part.getSize reports the encoded size, or -1 when unknown, which always
					// passes the check; a base64 part of 15000000 bytes holds only about 11250000
					// decoded bytes.
					fileSize = ep.getSize();

					if (fileSize <= MAXFILEATTACHMENTSIZE) {

					    InputStream is = null;

							try {
								is = ep.getInputStream();

								// The whole attachment is read into memory once, and the same
								// array is both scanned and stored.
								byte bytes[] = IOUtils.toByteArray(is);

								// Only a false result lets the bytes be stored; a true result
								// records the name and drops the bytes.
								boolean virus = Agent.scanForFileByte(bytes, SecurityFilterProperties.getInstance("ROOT"));
								
								if(!virus){

								// A repeated name is removed first and then added again, so the
								// latest copy wins and moves to the end of both the Vector and the
								// LinkedHashMap order.
								if (attachedFileNamesVec.contains(filename)) {
									attachedFileNamesVec.removeElement(filename);
									attachedFilesHash.remove(filename);
									attachedTypeHash.remove(filename);
									errorAttachment = errorAttachment
											+ "\n\t$ERROR : "
										+ "extractAttachments - file of same name attached again - Hence Storing latest one"
											+ " - filename : "
											+ filename + " - fileSize : "
											+ fileSize + " $";
								}

								attachedFileNamesVec.addElement(filename);

								// Each stored stream reads from the start of its own array, so
								// callers can read it once without touching the others.
								attachedFilesHash.put(filename, new ByteArrayInputStream(bytes));

		      					attachedTypeHash.put(filename, attachmentType);

								}else{
									// Names are kept as one space-separated string, so a name that
									// itself contains spaces cannot be split back out.
									vulnerableAttachment = (vulnerableAttachment == null) ? filename : vulnerableAttachment + " "+filename;
								}
	
							} catch (Exception e) {
								out.log(Level.SEVERE, "Error in extract attachment::"+e.getMessage(), e);
							} finally {
								IOUtils.closeQuietly(is);
							}
					} else {
						// Oversized parts are logged in errorAttachment with the limit and the
						// reported size, and their content is never read.
						errorAttachment = errorAttachment
								+ "\n\t$ERROR : "
							+ "extractAttachments - fileSize is > "+MAXFILEATTACHMENTSIZE+" bytes - Hence NOT Extracting"
								+ " - filename : "
								+ filename + " - fileSize : "
								+ fileSize + " $";
					}
				} catch (Exception e) {
					out.log(Level.SEVERE, "Error in extract attachment::"+e.getMessage(), e);
				}
			} else {
				errorAttachment = errorAttachment
						+ "\n\t$ERROR : "
						+ "extractAttachments - Unrecognised Attachment - filename is null or empty"
						+ "$";
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "Error in extract attachment::"+e.getMessage(), e);
		}
	}

	/**
	 * reinitializeVariables runs first and also clears the bodies and attachments, so calling this
	 * after processMail throws away the extracted content.
	 */
	public void processMailHeaders() {
		reinitializeVariables();
		setMailSize();
		setUniqueMailID();
		setFromHeader();
		setSendersName();
		setFromAddress(); 
		setToAddress(); 
		setCCAddress(); 
		setBCCAddress();
		setMailDate();
		setSentDate(); 
		setReplyTo();
		setSubject(); 
		setXMailer(); 
		setXComments(); 
		setXComments2();
		setInReplyTo(); 
		setReferencesHeader(); 
		setXPriority(); 
		setReplyAddress();
		setReceivedHeader();
		setSentDateInLong();
		setReceivedDate();
		setReceivedDateInLong();
		setSqlDate();
		setSqlTime(); 
	}

	/**
	 * Walks the whole tree from the root message and then reads its flags; an exception escaping
	 * the recursion is logged, and setFlags is skipped for that run.
	 */
	public void processMail() {
		try {
			processMailContent(m);
			setFlags();
			
		} catch(Exception ex) {
			out.log(Level.SEVERE,"Error in processing mail:"+ex.getMessage(),ex);
		}
	}
	
	/**
	 * Resets every per-message field, including the static level and ATTACH_PROPER, and creates
	 * new attachment collections. charset becomes "iso-8859-1" instead of null, so getCharset
	 * never returns null after this runs.
	 */
	public void reinitializeVariables() {
		fromHeader   = null;
		sendersName  = null;
		fromAddress  = null;
		uniqueMailID = null;
		toAddress    = null;
		ccAddress    = null;
		bccAddress   = null;
		replyAddress = null;
		subjectOfMail = null;
		charset = "iso-8859-1";
		sqlDate = null;
		sqlTime = null;
		XComments = null;
		XComments2 = null;
		XMailer  = null;
		XPriority = null;
		receivedHeader = null;
		referencesHeader = null;
		inReplyTo = null;
		replyTo = null;
		mailDate = null;
		sentDate = null;
		rcvdDate = null;
		dateOfMailInLong = 0;
		dateOfReceiptInLong = 0;
		msgContainsTxt = "No";
		msgContainsHtml = "No";
		msgContainsAttachments = "No";
		nested  = false;
		multipart_alternative = false;
		mailContent = new StringBuffer();
		htmlMailContent = new StringBuffer();
		mc = "";
		hmc = "";
		attachedFileNamesVec = new Vector();
		attachedFilesHash = new LinkedHashMap();
		attachedTypeHash = new Hashtable();
		flagStatus = null;
		flag = null;
		errorMessage = "";
		errorAttachment = "";
		vulnerableAttachment = null;
		buflen = 1024;
		ATTACH_PROPER = 1;
		level=0;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * processMailContent calls this for every part it visits, which overwrites any value a caller
	 * set.
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
