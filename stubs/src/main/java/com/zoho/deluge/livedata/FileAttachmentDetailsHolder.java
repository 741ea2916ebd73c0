// Stand-in for the script/workflow engine: FileAttachmentDetailsHolder (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public class FileAttachmentDetailsHolder extends MailAttachmentDetailsHolder {
	private String value;

	public String getValue() {
		return value;
	}
}
