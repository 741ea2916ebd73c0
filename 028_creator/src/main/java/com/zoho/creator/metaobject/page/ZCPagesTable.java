/*
 * Holds one ZCPages row's id, file id and type, which are fixed at construction. It also holds
 * content that starts null and is set later by same-package code through the package-private
 * setter.
 */
package com.zoho.creator.metaobject.page;

public class ZCPagesTable
{
	private final Long zcpagesId;

	private final Long fileId;

	private final Integer type;

	private String content;

	public ZCPagesTable(Long zcpagesId, Long fileId, Integer type)
	{
		this.zcpagesId = zcpagesId;
		this.fileId = fileId;
		this.type = type;
	}

	void setContent(String content)
	{
		this.content = content;
	}

	public Long getZcpagesId()
	{
		return zcpagesId;
	}

	public Long getFileId()
	{
		return fileId;
	}

	public Integer getType()
	{
		return type;
	}

	String getContent()
	{
		return content;
	}

}
