package com.zoho.creator.functionbean.rooms;

/**
 * Room: holds the values its callers set and read.
 */
public class Room {

	private String displayName;
	private String linkName;
	private String description;
	private String logoFileName;

	public String getDisplayName() {
		return displayName;
	}

	public String getLinkName() {
		return linkName;
	}

	public String getDescription() {
		return description;
	}

	public String getLogoFileName() {
		return logoFileName;
	}
}
