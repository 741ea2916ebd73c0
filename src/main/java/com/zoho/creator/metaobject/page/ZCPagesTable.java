/*
 * Carries one page row's ids, component type and theme as a value object. Every field except
 * content is fixed by the constructor. Content stays null until package code calls setContent, and
 * both its setter and getter are package-private, so code outside this package can neither read
 * nor change it.
 */
package com.zoho.creator.metaobject.page;

public class ZCPagesTable {
	private Long zcpagesId;
	private Long fileId;
	private String content;
	private Long cacheFileId;
	private Integer componentType;
	private Long cssFileId;
	private Integer themeId;



	public ZCPagesTable(Long zcpagesId, Long fileId, Long cacheFileId, Integer componentType, Long cssFileId,
			Integer themeId) {
		this.zcpagesId = zcpagesId;
		this.fileId = fileId;
		this.cacheFileId = cacheFileId;
		this.componentType = componentType;
		this.cssFileId = cssFileId;
		this.themeId = themeId;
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

	String getContent() {
		return content;
	}

	public Long getCacheFileId() {
		return cacheFileId;
	}

	public Integer getComponentType() {
		return componentType;
	}

	public Long getCssFileId() {
		return cssFileId;
	}

	public Integer getThemeId() {
		return themeId;
	}

}
