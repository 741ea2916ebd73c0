/*
 * Holds the parts of a mail-sending step as expressions: recipients in to, cc, bcc and reply-to
 * lists, a sender, a subject, a message, a language, a content type, a tag-trimming flag and three
 * attachment lists. The address lists start empty, while the attachment lists stay null until
 * their first add, so their getters can return null.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendMailTask extends Task
{
	List toAddressList = new ArrayList();
	Object fromAddrExp = null;
	String language = null;
	String conttype = null;
	List ccAddressList = new ArrayList();
	List bccAddressList = new ArrayList();
	List replytoAddrList = new ArrayList();

	List attachmentList = null;
	List reportAttachmentList = null;
	List fileAttachmentList = null;

	/**
	 * Subject and message start as a fixed constant string rather than null.
	 */
	Object subjectExp = "\"\"-CONST";
	Object messageExp = "\"\"-CONST";
	Object fileExp = null;
	/**
	 * Autoboxed from true; setTrimTags accepts null, so getTrimTags can return null.
	 */
	Boolean trimTags = true;
	public SendMailTask(){}

	public void setTrimTags(Boolean value){
		this.trimTags = value;
	}

	public Boolean getTrimTags(){
		return this.trimTags;
	}

	/**
	 * Appends a map with keys "path" and "type" holding the two expressions; addAttachment appends
	 * EmailAttachment objects to the same list, so its entries can be of either kind and readers
	 * must check which.
	 */
	public void addToAttachmentList(Object filePathExpression, Object fileTypeExpression)
	{
		if(attachmentList == null)
		{
			attachmentList = new ArrayList();
		}
		HashMap attachHash = new HashMap();
		attachHash.put("path",filePathExpression);
		attachHash.put("type",fileTypeExpression);
		attachmentList.add(attachHash);
	}

	public List getAttachmentList()
	{
		return attachmentList;
	}

	public List getReportAttachmentList()
	{
		return reportAttachmentList;
	}

	public void addToAddressList(Object toAddressExpression)
	{
		toAddressList.add(toAddressExpression);
	}

	public List getToAddressList()
	{
		return toAddressList;
	}

	public void setFromAddress(Object fromAddrExp)
	{
		this.fromAddrExp = fromAddrExp;
	}
	public Object getFromAddress()
	{
		return this.fromAddrExp;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getLanguage()
	{
		return this.language;
	}
	public void addReplyToAddressList(Object replyToExp)
	{
		this.replytoAddrList.add(replyToExp);
	}

	public List getReplyToAddressList()
	{
		return this.replytoAddrList;
	}

	public void setContentType(String conttype)
	{
		this.conttype = conttype;
	}

	public String getContentType()
	{
		return this.conttype;
	}

	public void addCCAddressList(Object ccAddrExp)
	{
		this.ccAddressList.add(ccAddrExp);
	}

	public List getCCAddressList()
	{
		return this.ccAddressList;
	}

	public void addBCCAddressList(Object bccAddrExp)
	{
		this.bccAddressList.add(bccAddrExp);
	}
	public List getBCCAddressList()
	{
		return this.bccAddressList;
	}

	public void setSubject(Object subjectExp)
	{
		this.subjectExp = subjectExp;
	}
	public Object getSubject()
	{
		return this.subjectExp;
	}

	public void setMessage(Object message)
	{
		this.messageExp = message;
	}

	public Object getMessage()
	{
		return this.messageExp;
	}

	/**
	 * Creates the list on first use; entries here share the list with the path/type maps from
	 * addToAttachmentList.
	 */
	public void addAttachment(EmailAttachment attachment)
	{
		if(attachmentList==null)
		{
			attachmentList = new ArrayList();
		}
		attachmentList.add(attachment);
	}

	/**
	 * File and report attachments each go to their own list, which is also created on the first
	 * add.
	 */
	public void addFileAttachment(EmailAttachment fileAttachment)
	{
		if(fileAttachmentList==null)
		{
			fileAttachmentList = new ArrayList();
		}
		fileAttachmentList.add(fileAttachment);
	}
	public void addReportAttachment(EmailAttachment reportAttachment)
	{
		if(reportAttachmentList==null)
		{
			reportAttachmentList = new ArrayList();
		}
		reportAttachmentList.add(reportAttachment);
	}
	public List getFileAttachmentList()
	{
		return this.fileAttachmentList;
	}
	public static void main(String[] args)
	{
	}
}
