package com.zoho.creator.ipaas.connector.importflow.exception;

import com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo;

/**
 * Raised when importing a connector fails; may carry the import response gathered so far.
 */
public class ConnectorImportException extends Exception {

	private ConnectorImportResponseInfo connectorImportResponseInfo;

	public ConnectorImportException(String message) {
		super(message);
	}

	public ConnectorImportException(ConnectorImportResponseInfo connectorImportResponseInfo, Exception cause) {
		super(cause);
		this.connectorImportResponseInfo = connectorImportResponseInfo;
	}

	public ConnectorImportResponseInfo getConnectorImportResponseInfo() {
		return connectorImportResponseInfo;
	}
}
