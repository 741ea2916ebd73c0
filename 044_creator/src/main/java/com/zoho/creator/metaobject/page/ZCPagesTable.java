/*
 * Holds a page's id and file id, both fixed at construction, plus content that only classes in
 * this same package can set and read.
 */
package com.zoho.creator.metaobject.page;

public class ZCPagesTable {

	private final Long zcpagesId;
	private final Long fileId;
	private String content;

	public ZCPagesTable(Long zcpagesId, Long fileId) {
		this.zcpagesId = zcpagesId;
		this.fileId = fileId;
		
	}

	void setContent(String content) {
		this.content = content;
	}


	public Long getZcpagesId() {
		return zcpagesId;
	}

	
	public Long getFileId() {
		return fileId;
	}

	String getContent()
	{
		return content;
	}
	
}
