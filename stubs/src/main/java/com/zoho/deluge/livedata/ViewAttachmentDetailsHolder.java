// Stand-in for the script/workflow engine: ViewAttachmentDetailsHolder (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public class ViewAttachmentDetailsHolder extends MailAttachmentDetailsHolder {
	private Object attachmentFormat;
	private Object criteria;
	private Object timeZone;
	private Long viewID;

	public Long getViewID() {
		return viewID;
	}

	public Object getAttachmentFormat() {
		return attachmentFormat;
	}

	public Object getCriteria() {
		return criteria;
	}

	public Object getTimeZone() {
		return timeZone;
	}
}
