package com.zoho.creator.ai.bean;

/** A page of the app as described to the language model: its link name and display name. */
public class PageSchema {

	private final String linkName;
	private final String displayName;

	public PageSchema(String linkName, String displayName) {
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
