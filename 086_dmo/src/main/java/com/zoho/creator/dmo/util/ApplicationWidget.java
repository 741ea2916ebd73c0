/*
 * Mutable bean that holds the descriptive fields of one application widget, each with a matching
 * getter and setter. All fields are object types, so each reads back as null until its setter is
 * called.
 */
package com.zoho.creator.dmo.util;

public class ApplicationWidget{

	private String displayName;
	/**
	 * Exposed as the property externalHosting through getExternalHosting and setExternalHosting,
	 * not under the field name. The getter uses get rather than is because the type is the Boolean
	 * wrapper, which may also be null.
	 */
	private Boolean isExternalHosting;
	private Long zappsId;
	private String appUuid;
	private String hash;
	private String indexFile;
	private String sourceFileName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Boolean getExternalHosting() {
		return isExternalHosting;
	}

	public void setExternalHosting(Boolean externalHosting) {
		isExternalHosting = externalHosting;
	}

	public Long getZappsId() {
		return zappsId;
	}

	public void setZappsId(Long zappsId) {
		this.zappsId = zappsId;
	}

	public String getAppUuid() {
		return appUuid;
	}

	public void setAppUuid(String appUuid) {
		this.appUuid = appUuid;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getIndexFile() {
		return indexFile;
	}

	public void setIndexFile(String indexFile) {
		this.indexFile = indexFile;
	}

	public String getSourceFileName() {
		return sourceFileName;
	}

	public void setSourceFileName(String sourceFileName) {
		this.sourceFileName = sourceFileName;
	}


}
