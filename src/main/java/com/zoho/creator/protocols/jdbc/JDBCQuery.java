/*
 * Mutable holder for everything one JDBC call needs: host, port and database, credentials, the SQL
 * text and operation, the dialect and the raw request payload. JDBCTaskUtil fills in the default
 * port and the fields oracleSid, oracleServiceName and instance on this object before connecting.
 */
package com.zoho.creator.protocols.jdbc;

import org.json.JSONObject;

public class JDBCQuery {
	private String dbQuery;

	private String host;

	private String database;

	/**
	 * 0 means unset, and executeQuery replaces it with the connector's default port.
	 */
	private int port = 0;
	
	private JDBCTaskUtil.SQLType sqlType;
	
	private String username;
	
	private String password;
	
	/**
	 * Source of the dialect-specific values that JDBCTaskUtil.processConnectorSpecificValues
	 * copies into this object.
	 */
	private JSONObject payload;
	
	private JDBCTaskUtil.SqlOperation sqlOperation;
	
	/**
	 * Set only for the SQLSERVER type, from the payload's instance key.
	 */
	public String instance;
	
	public String oracleSid;
	
	public String oracleServiceName;
	
	public void setOracleSid(String oracleSid) {
		this.oracleSid = oracleSid;
	}
	
	public String getOracleSid() {
		return this.oracleSid;
	}
	
	public void setOracleServiceName(String oracleServiceName) {
		this.oracleServiceName = oracleServiceName;
	}
	
	public String getOracleServiceName() {
		return this.oracleServiceName;
	}
	
	public void setInstance(String instance) {
		this.instance = instance;
	}
	
	public String getInstance() {
		return this.instance;
	}
	
	public void setPayload(JSONObject payload) {
		this.payload = payload;
	}

	public JSONObject getPayload() {
		return this.payload;
	}

	public void setSQLOperation(JDBCTaskUtil.SqlOperation sqlOperation) {
		this.sqlOperation = sqlOperation;
	}

	public JDBCTaskUtil.SqlOperation getSQLOperation() {
		return this.sqlOperation;
	}
	
	/**
	 * executeQuery overwrites this with the connector-formatted text before running it.
	 */
	public void setDBQuery(String dbQuery) {
		this.dbQuery = dbQuery;
	}

	public String getDBQuery() {
		return this.dbQuery;
	}
	
	
	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getDatabase() {
		return database;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public void setSQLType(JDBCTaskUtil.SQLType sqlType) {
		this.sqlType = sqlType;
	}

	public JDBCTaskUtil.SQLType getSQLType() {
		return this.sqlType;
	}
	
}
