// Stand-in for the script/workflow engine: ReportAttachmentDetailsHolder (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public class ReportAttachmentDetailsHolder extends MailAttachmentDetailsHolder {
	private Long recordID;

	public Long getRecordID() {
		return recordID;
	}
}
