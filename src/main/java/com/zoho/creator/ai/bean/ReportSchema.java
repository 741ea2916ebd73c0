package com.zoho.creator.ai.bean;

/** A report of the app as described to the language model: its link name and display name. */
public class ReportSchema {

	private final String linkName;
	private final String displayName;

	public ReportSchema(String linkName, String displayName) {
		this.linkName = linkName;
		this.displayName = displayName;
	}

	public String getLinkName() {
		return linkName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
