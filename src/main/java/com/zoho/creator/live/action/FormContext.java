/*
 * Carries the form, report, private link, record id and field label that a live request addresses,
 * on top of LiveContext's request, response and value-stack helpers, and only stores and returns
 * each value.
 */
package com.zoho.creator.live.action;

/**
 * Request-bound parameters shared by the live form endpoints (form, report, record and field
 * being addressed). Struts fills them through the setters.
 */
public class FormContext extends LiveContext {

	private static final long serialVersionUID = 1L;

	private String formLinkName;
	private String reportLinkName;
	/**
	 * By bean naming the accessors expose this as the property "privatelink" with a lower-case l,
	 * so an incoming value must use that exact spelling.
	 */
	private String privatelink;
	/**
	 * Boxed Long, so it stays null when no record id is supplied instead of defaulting to 0.
	 */
	private Long recLinkId;
	private String fieldLabelName;

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getReportLinkName() {
		return reportLinkName;
	}

	public void setReportLinkName(String reportLinkName) {
		this.reportLinkName = reportLinkName;
	}

	public String getPrivatelink() {
		return privatelink;
	}

	public void setPrivatelink(String privatelink) {
		this.privatelink = privatelink;
	}

	public Long getRecLinkId() {
		return recLinkId;
	}

	public void setRecLinkId(Long recLinkId) {
		this.recLinkId = recLinkId;
	}

	public String getFieldLabelName() {
		return fieldLabelName;
	}

	public void setFieldLabelName(String fieldLabelName) {
		this.fieldLabelName = fieldLabelName;
	}
}
