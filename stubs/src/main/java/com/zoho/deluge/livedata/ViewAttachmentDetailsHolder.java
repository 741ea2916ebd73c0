// Stand-in for the script/workflow engine: ViewAttachmentDetailsHolder (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import com.adventnet.ds.query.Criteria;

public class ViewAttachmentDetailsHolder extends MailAttachmentDetailsHolder {
	private String attachmentFormat;
	private Criteria criteria;
	private String timeZone;
	private Long viewID;

	public Long getViewID() {
		return viewID;
	}

	public String getAttachmentFormat() {
		return attachmentFormat;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public String getTimeZone() {
		return timeZone;
	}
}
