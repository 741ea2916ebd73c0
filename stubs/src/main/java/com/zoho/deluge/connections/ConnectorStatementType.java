// Stand-in for the script/workflow engine: ConnectorStatementType (plain replacement written from its callers).
package com.zoho.deluge.connections;


public class ConnectorStatementType {
	public static final ConnectorStatementType FTP_CONNECTOR = new ConnectorStatementType("FTP");
	public static final ConnectorStatementType SFTP_CONNECTOR = new ConnectorStatementType("SFTP");

	private final String name;

	private ConnectorStatementType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
