/*
 * Plain holder tying a document's type code, display name and URL to a connector id, with only
 * getters and setters and no serialization of its own.
 */
package com.zoho.creator.iengine.dto.connector;

import java.util.logging.Logger;

public class ConnectorDocumentInfo {

	private static final Logger LOGGER = Logger.getLogger(ConnectorDocumentInfo.class.getName());

	private Long connectorId;
	/**
	 * A primitive int, so an instance whose type was never set reports 0, while an unset
	 * connectorId stays null.
	 */
	private int documentType;
	private String documentDisplayName;
	private String documentUrl;

	public Long getConnectorId() {
		return connectorId;
	}
	public void setConnectorId(Long connectorId) {
		this.connectorId = connectorId;
	}		

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public String getDocumentDisplayName() {
		return documentDisplayName;
	}

	public void setDocumentDisplayName(String documentDisplayName) {
		this.documentDisplayName = documentDisplayName;
	}

	public String getDocumentUrl() {
		return documentUrl;
	}

	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}	
}
