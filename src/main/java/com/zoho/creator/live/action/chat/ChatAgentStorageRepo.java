/*
 * Declares storage for chat agent data: attachments and per-user preferences, each addressed by
 * app, agent, conversation ID and user ID. The static factories choose the backing store.
 * getInstance and getStratusInstance each return a new StratusChatAgentRepo, and getDBInstance
 * always throws UnsupportedOperationException.
 */
package com.zoho.creator.live.action.chat;

import java.io.InputStream;

import org.json.JSONObject;

public interface ChatAgentStorageRepo {

	public static ChatAgentStorageRepo getInstance()
	{
		return  new StratusChatAgentRepo();
	}

	public static ChatAgentStorageRepo getStratusInstance()
	{
		return  new StratusChatAgentRepo();
	}

	public static ChatAgentStorageRepo getDBInstance()
	{
		throw new UnsupportedOperationException("DB storage not yet implemented");
	}

	/**
	 * Takes only the app and agent, unlike the other methods, so it is not limited to one
	 * conversation or user.
	 */
	void deleteAllChatAgentData(String appLinkName, String agentLinkName)throws Exception;

	String  storeAttachment(String appLinkName, String agentLinkName,Long conversationId ,String userUniqueId, String attachmentId, InputStream attachmentStream)throws Exception;

	InputStream getAttachment(String appLinkName, String agentLinkName,Long conversationId ,String userUniqueId, String attachmentId)throws Exception;

	void deleteAttachment(String appLinkName, String agentLinkName,Long conversationId ,String userUniqueId, String attachmentId)throws Exception;

	boolean hasAttachment(String appLinkName, String agentLinkName,Long conversationId ,String userUniqueId,String attachmentId)throws Exception;

	JSONObject getUserPreferences(String appLinkName, String agentLinkName, Long conversationId, String userUniqueId)throws Exception;

	void storeUserPreferences(String appLinkName, String agentLinkName, Long conversationId, String userUniqueId, JSONObject userPreference)throws Exception;

	void deleteUserPreferences(String appLinkName, String agentLinkName,Long conversationId ,String userUniqueId)throws Exception;

}
