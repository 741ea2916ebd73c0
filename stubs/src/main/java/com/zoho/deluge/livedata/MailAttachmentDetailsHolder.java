// Stand-in for the script/workflow engine: MailAttachmentDetailsHolder (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public class MailAttachmentDetailsHolder {
	private String type;

	public String getType() {
		return type;
	}
}
