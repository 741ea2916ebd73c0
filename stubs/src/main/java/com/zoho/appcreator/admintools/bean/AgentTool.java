// Stand-in for the maker's AI app-building agent bean (looked up as bean "AgentToolNoTransaction").
package com.zoho.appcreator.admintools.bean;

import org.json.JSONObject;

public interface AgentTool {

	void applyChanges(JSONObject changes, String scopeId) throws Exception;

	JSONObject resumeAfterApply(long conversationId, long executionId, String applyChangesJSON, boolean confirmed) throws Exception;
}
