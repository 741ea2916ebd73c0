/*
 * Holds the settings of one custom message as a serializable object: its form, whether it covers
 * all reports, the chosen report ids and link names, and the message content as JSON.
 */
package com.zoho.creator.edit.customMessages;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CustomMessagesObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long formId;
	/**
	 * Boxed Boolean, so it stays null until set rather than defaulting to false.
	 */
	private Boolean isAllReports;
	private String formLinkName = null;
	private String linkName = null;
	/**
	 * Starts as null, unlike reportLinkNamesList, and is read and written through getReports and
	 * setReports.
	 */
	private List<Long> reportIds;
	private List<String> reportLinkNamesList = new LinkedList<String>();
	/**
	 * Starts as an empty JSONObject; the setter stores the given reference, and the getter returns
	 * the same live object.
	 */
	private JSONObject messageContent = new JSONObject();

	public Boolean getIsAllReports() {
		return isAllReports;
	}

	public void setIsAllReports(Boolean isAllReports) {
		this.isAllReports = isAllReports;
	}

	public List<Long> getReports() {
		return reportIds;
	}

	public void setReports(List<Long> reportIds) {
		this.reportIds = reportIds;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public List<String> getReportLinkNamesList() {
		return reportLinkNamesList;
	}

	public void setReportLinkNamesList(List<String> reportLinkNamesList) {
		this.reportLinkNamesList = reportLinkNamesList;
	}

	public JSONObject getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(JSONObject messageContent) {
		this.messageContent = messageContent;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}	

}
