/*
 * Carries one dynamic OAuth configuration entry as four plain fields, each set and read through
 * its own accessor with no checks, so any string left unset stays null.
 */
package com.zoho.creator.iengine.dto.connector;

/**
 * ConnectorDynamicOAuthConfigInfo: holds the values its callers set and read.
 */
public class ConnectorDynamicOAuthConfigInfo {

	private String apiLinkName;
	private String value;
	private String displayName;
	/**
	 * A primitive int, so an entry whose type was never set reads as 0, not null.
	 */
	private int type;

	public String getApiLinkName() {
		return apiLinkName;
	}

	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
