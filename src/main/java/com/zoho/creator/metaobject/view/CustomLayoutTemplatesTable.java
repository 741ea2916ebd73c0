/*
 * Plain holder for one custom layout template's ids, name, preview file id and creation time.
 */
package com.zoho.creator.metaobject.view;

public class CustomLayoutTemplatesTable {
	
	private Long templateId;
	private Long viewId;
	/**
	 * Not set by the constructor, so it stays null until setContent is called; both it and
	 * getContent are package-private, so only code in this package reads or writes it.
	 */
	private String content;
	private Long layoutPreviewFileId;
	private String templateName;
	private Long createdDatetime;
	
	
	public CustomLayoutTemplatesTable(Long templateId, Long viewId, Long layoutPreviewFileId, String templateName, Long createdDatetime){
		this.templateId = templateId;
		this.viewId = viewId;
		this.layoutPreviewFileId = layoutPreviewFileId;
		this.templateName = templateName;
		this.createdDatetime = createdDatetime;
	}

	void setContent(String content) {
		this.content = content;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public Long getViewId() {
		return viewId;
	}

	String getContent() {
		return content;
	}

	public Long getLayoutPreviewFileId() {
		return layoutPreviewFileId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public Long getCreatedDatetime() {
		return createdDatetime;
	}
}
