// Stand-in for the script/workflow engine: TemplateAttachmentDetailsHolder (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public class TemplateAttachmentDetailsHolder extends MailAttachmentDetailsHolder {
	private String attachmentFormat;
	private Long recordID;
	private Long templateID;

	public String getAttachmentFormat() {
		return attachmentFormat;
	}

	public Long getTemplateID() {
		return templateID;
	}

	public Long getRecordID() {
		return recordID;
	}
}
