/*
 * Holds a server's id, file storage directory and data encryption key. The JSON constructor sets
 * all three only when serverId is present. Otherwise serverId stays 0 and the others stay null,
 * and toString treats 0 as unset.
 */
package com.zoho.creator.configuration.info;

import org.json.simple.JSONObject;

public class ServerInfo {
	
	private int serverId ;
	private String fileStorageDir;
	private String dataEncryptionKey;
	
	public ServerInfo(int serverId, String fileStorageDir,String dataEncryptionKey) {
		this.serverId = serverId;
		this.fileStorageDir = fileStorageDir;
		this.dataEncryptionKey =dataEncryptionKey;
	}
	
	public ServerInfo(JSONObject serverInfo) {
		if(serverInfo.get("serverId")!=null)
		{
			// Accepts a numeric value or numeric text, for example "2" becomes 2.
			this.serverId = Integer.parseInt(String.valueOf(serverInfo.get("serverId")));
			this.fileStorageDir = (String) serverInfo.get("fileStorageDir");
			this.dataEncryptionKey = (String) serverInfo.get("dataEncryptionKey");
		}
	}
	
	public int getServerId() {
		return serverId;
	}
	
	public String getFileStorageDir() {
		return fileStorageDir;
	}
	
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	
	public void setFileStorageDir(String fileStorageDir) {
		this.fileStorageDir = fileStorageDir;
	}
	
	public String getDataEncryptionKey() {
		return dataEncryptionKey;
	}

	public void setDataEncryptionKey(String dataEncryptionKey) {
		this.dataEncryptionKey = dataEncryptionKey;
	}

	public String toString() {
		StringBuilder sb= new StringBuilder(65);
		sb.append("{");
		// A serverId of 0 prints just "{}", even if the other fields were set through setters.
		if(this.serverId!=0){
			sb.append(JSONObject.toString("serverId",serverId));
			if(fileStorageDir!=null)
			{
				sb.append(",").append(JSONObject.toString("fileStorageDir",fileStorageDir));
			}
			// Written even when null, which json-simple renders as null. fileStorageDir, by
			// contrast, is skipped when null.
			sb.append(",").append(JSONObject.toString("dataEncryptionKey",dataEncryptionKey));
		}
		sb.append("}");
		
		return sb.toString();
	}

}
