/*
 * Holds one database connection's settings, filled either field by field or from a parsed JSON
 * object whose keys match the ones toString writes back out. validateConf checks them in a fixed
 * order and throws on the first bad value. getDBName supplies a default name when none was given.
 */
package com.zoho.creator.configuration.info;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.servicelauncher.util.Util;

import org.json.simple.JSONObject;

public class DBConf {
	
	private int serverId;
	private String dbHost;
	private int dbPort;
	private OPConstants.DBType dbType;
	private String username;
	private String password;
	private String dbName;
	
	public DBConf(int serverId, String dbHost, int dbPort, String username, String password,String dbName,OPConstants.DBType dbType) {
		this.serverId = serverId;
		this.dbHost = dbHost;
		this.dbPort = dbPort;
		this.username = username;
		this.password = password;
		this.dbName=dbName;
		this.dbType=dbType;
	}
	
	public DBConf(JSONObject dbConfJSON) {
		// Going through String.valueOf accepts either a JSON number or a numeric string: a Long 3
		// becomes "3" and then 3. A missing key becomes "null", which makes parseInt throw
		// NumberFormatException.
		this.serverId = Integer.parseInt(String.valueOf(dbConfJSON.get("serverId")));
		this.username = (String) dbConfJSON.get("username");
		this.password = (String) dbConfJSON.get("password");
		this.dbHost = (String) dbConfJSON.get("hostName");
		this.dbPort = Integer.parseInt(String.valueOf(dbConfJSON.get("port")));
		// The type text is mapped by OPConstants.DBType.getDBType. validateConf and toString both
		// call methods on dbType, so it must not be null when they run.
		this.dbType = OPConstants.DBType.getDBType((String) dbConfJSON.get("dbType"));
		this.dbName=(String) dbConfJSON.get("dbName");
	}

	public void validateConf() throws ConfValidationException {
		// Checks run in order: serverId, host, port, then credentials. Only the first failure is
		// reported.
		if(serverId<0) {
			throw new ConfValidationException("serverId should not be <0 ");
		}
		
		if(Util.isNotValid(dbHost)) {
			throw new ConfValidationException("DBHost should not be null or Empty");
		}
		
		if(Util.isNotValidPort(dbPort)) {
				throw new ConfValidationException("DBPort should be in the range");
		}
		
		// MSSQL may connect without credentials
		if(dbType.equals(OPConstants.DBType.MSSQL) && username==null && password==null)
		{
			// The early return applies only when both credentials are null. If just one of them is
			// null, the checks below still run and reject it.
			return;
		}
		
		if(Util.isNotValid(username)) {
			throw new ConfValidationException("DBUserName should not be null or Empty");
		}
		
		if(Util.isNotValid(password)) {
			throw new ConfValidationException("DBPassword should not be null or Empty");
		}
		
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getDBHost() {
		return dbHost;
	}

	public void setDBHost(String dbHost) {
		this.dbHost = dbHost;
	}

	public int getDBPort() {
		return dbPort;
	}

	public void setDBPort(int dbPort) {
		this.dbPort = dbPort;
	}

	public OPConstants.DBType getDBType() {
		return dbType;
	}

	public void setDBType(OPConstants.DBType dbType) {
		this.dbType = dbType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDBName() {
		// A null dbName falls back to "AccountsDB" when the CreatorOPConfJson singleton reports
		// standalone IAM, and to "CreatorDB" otherwise. An explicitly set name is returned
		// unchanged.
		return dbName==null ? CreatorOPConfJson.getInstance().isStandAloneIAM() ? "AccountsDB" : "CreatorDB" : dbName ;
	}

	public void setDBName(String dbName) {
		this.dbName = dbName;
	}

	@Override
	public String toString()
	{
		// Writes the same keys the JSON constructor reads, using json-simple's key-value
		// formatting, so the output can be parsed back.
		StringBuilder sb= new StringBuilder(50);
		sb.append("{")
		.append(JSONObject.toString("serverId", serverId)).append(",")
		.append(JSONObject.toString("hostName", dbHost)).append(",")
		.append(JSONObject.toString("port", dbPort)).append(",")
		.append(JSONObject.toString("dbType", dbType.getValue())).append(",")
		.append(JSONObject.toString("username", username)).append(",")
		.append(JSONObject.toString("password", password));
		// dbName is written only when it was set, so the default that getDBName derives never
		// appears here.
		if(dbName!=null)
		{
			sb.append(",").append(JSONObject.toString("dbName", dbName));
		}
		sb.append("}");
		
		return sb.toString();
	}

}
