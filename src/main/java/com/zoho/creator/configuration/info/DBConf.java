/*
 * Holds one database connection's settings, filled from constructor arguments or from a parsed
 * JSON object, and writes them back out from toString as JSON text. The output uses the same keys
 * the JSON constructor reads. Values are checked only when validateConf is called, never at
 * construction or in the setters. A missing database name stays null and is resolved to a default
 * only when getDBName is called.
 */
package com.zoho.creator.configuration.info;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.servicelauncher.util.Util;

import org.json.simple.JSONObject;

/**
 * This is Data Bean Object(DBO) to hold db related values
 *
 */
public class DBConf {

    private int serverId;
    private String dbHost;
    private int dbPort;
    private OPConstants.DBType dbType;

    private String username;
    private String password;
    /**
     * A null name means "use the default" and also decides whether toString writes the dbName key.
     */
    private String dbName;
    
    public DBConf(int serverId, String dbHost, int dbPort, String username, String password, String dbName, OPConstants.DBType dbType) {
        this.serverId = serverId;
        this.dbHost = dbHost;
        this.dbPort = dbPort;
        this.username = username;
        this.password = password;
        this.dbName = dbName;
        this.dbType = dbType;
    }

    public DBConf(JSONObject dbConfJSON) {
        // Going through String.valueOf accepts either a JSON number or a numeric string, so 3 and
        // "3" both give 3. A missing key becomes the text "null", and parseInt then throws
        // NumberFormatException.
        this.serverId = Integer.parseInt(String.valueOf(dbConfJSON.get("serverId")));
        this.username = (String) dbConfJSON.get("username");
        this.password = (String) dbConfJSON.get("password");
        // The JSON keys hostName and port differ from the field names, and toString writes the
        // same two keys back.
        this.dbHost = (String) dbConfJSON.get("hostName");
        this.dbPort = Integer.parseInt(String.valueOf(dbConfJSON.get("port")));
        // The type is looked up by its string name through DBType.getDBType.
        this.dbType = OPConstants.DBType.getDBType((String) dbConfJSON.get("dbType"));
        // Left null when the key is absent, which makes getDBName fall back to a default name.
        this.dbName = (String) dbConfJSON.get("dbName");
    }

    /**
     * Checks run in this order and stop at the first failure, so the exception reports a single
     * problem. A serverId of 0 passes, and dbType and dbName are not checked.
     */
    public void validateConf() throws ConfValidationException {
    	if(serverId < 0) {
    		throw new ConfValidationException("serverId should not be <0 ");
    	}
        if (Util.isNotValid(dbHost)) {
            throw new ConfValidationException("DBHost should not be null or Empty");
        }
        if (Util.isNotValidPort(dbPort)) {
            throw new ConfValidationException("DBPort should be in the range");
        }
        if (Util.isNotValid(username)) {
            throw new ConfValidationException("DBUserName should not be null or Empty");
        }
        if (Util.isNotValid(password)) {
            throw new ConfValidationException("DBPassword should not be null or Empty");
        }
    }

    /**
     * @return the serverId
     */
    public int getServerId() {
        return serverId;
    }

    /**
     * @param serverId the serverId to set
     */
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    /**
     * @return the dbHost
     */
    public String getDBHost() {
        return dbHost;
    }

    /**
     * @param dbHost the dbHost to set
     */
    public void setDBHost(String dbHost) {
        this.dbHost = dbHost;
    }

    /**
     * @return the dbPort
     */
    public int getDBPort() {
        return dbPort;
    }

    /**
     * @param dbPort the dbPort to set
     */
    public void setDBPort(int dbPort) {
        this.dbPort = dbPort;
    }

    /**
     * @return the dbType
     */
    public OPConstants.DBType getDBType() {
        return dbType;
    }

    /**
     * @param dbType the dbType to set
     */
    public void setDBType(OPConstants.DBType dbType) {
        this.dbType = dbType;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the dbName
     */
    public String getDBName() {

        // The default is chosen on each call from the shared configuration's standalone IAM flag,
        // so the field itself stays null.
        if (dbName == null) {
            return CreatorOPConfJson.getInstance().isStandAloneIAM() ? "AccountsDB" : "CreatorDB";
        }

        return dbName;
    }

    /**
     * @param dbName the dbName to set
     */
    public void setDBName(String dbName) {
        this.dbName = dbName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(50);

        // Each JSONObject.toString call renders one quoted key with its value. dbType is written
        // through getValue, so this needs a non-null dbType.
        sb.append("{")
                .append(JSONObject.toString("serverId", this.serverId))
                .append(",")
                .append(JSONObject.toString("hostName", this.dbHost))
                .append(",")
                .append(JSONObject.toString("port", this.dbPort))
                .append(",")
                .append(JSONObject.toString("dbType", this.dbType.getValue()))
                .append(",")
                .append(JSONObject.toString("username", this.username))
                .append(",")
                .append(JSONObject.toString("password", this.password));

        // Leaving the key out when it is null means the text, fed back into the JSON constructor,
        // again yields a null name.
        if (this.dbName != null) {
            sb.append(",").append(JSONObject.toString("dbName", this.dbName));
        }

        sb.append("}");

        return sb.toString();
    }

}
