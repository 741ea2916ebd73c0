package com.zoho.creator.ai.agent.logger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * the AccessLogMeta class defines the base structure of the access log.
 * 
 * this access log includes information like the current login user, scope in which the skill is executed, response message and metadata about the thought and tool log information.
 * 
 */
public class AccessLogMeta 
{
	/**
	 * 
	 * this holds the timestamp value for the access log.
	 * 
	 */
	private Timestamp timestamp;

	/**
	 * 
	 * this holds the login user zuid information for the access log.
	 * 
	 */
	private String loginUserZUID;

	/**
	 * 
	 * this holds the scope id information for the access log.
	 * 
	 */
	private String scopeID;
	/**
	 * 
	 * this holds the skill id information for the access log.
	 * 
	 */
	private String skillID;

	/**
	 * 
	 * this holds the query param information for the access log.
	 * 
	 */
	private String params;

	/**
	 * 
	 * this holds the method information for the access log.
	 * 
	 */
	private String method;

	/**
	 * 
	 * this holds the status code information for the access log.
	 * 
	 */
	private int statusCode;

	/**
	 * 
	 * this holds the response message for the access log.
	 * 
	 */
	private String response;

	/**
	 * 
	 * this holds the extra logs for the access log.
	 * 
	 */
	private String infoLogs;

	/**
	 * 
	 * this holds the list of thought logs associated with the access log.
	 * 
	 */
	private List<ThoughtLogMeta> thoughtLogs = new ArrayList<ThoughtLogMeta>();

	/**
	 * 
	 * this holds the logger for the class.
	 * 
	 */
	private static final Logger LOGGER = Logger.getLogger(AccessLogMeta.class.getName());	

	/**
	 * No comments needed on plain accessors; the rules live in the formatting and JSON methods
	 * below.
	 */
	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public String getLoginUserZUID() {
		return loginUserZUID;
	}

	public void setLoginUserZUID(String loginUserZUID) {
		this.loginUserZUID = loginUserZUID;
	}

	public String getScopeID() {
		return scopeID;
	}

	public void setScopeID(String scopeID) {
		this.scopeID = scopeID;
	}

	public String getSkillID() {
		return skillID;
	}

	public void setSkillID(String skillID) {
		this.skillID = skillID;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getInfoLogs() {
		return infoLogs;
	}

	public void setInfoLogs(String infoLogs) {
		this.infoLogs = infoLogs;
	}

	/**
	 * Returns the live list, so changes made through it show up in every later formatting and JSON
	 * call.
	 */
	public List<ThoughtLogMeta> getThoughtLogs() {
		return thoughtLogs;
	}

	/**
	 * Replaces the list by reference; a null list makes addThoughtLog, the formatting methods and
	 * toJSON throw NullPointerException.
	 */
	public void setThoughtLogs(List<ThoughtLogMeta> thoughtLogs) {
		this.thoughtLogs = thoughtLogs;
	}

	public void addThoughtLog(ThoughtLogMeta thoughtLog) {
		this.thoughtLogs.add(thoughtLog);
	}

	/**
	 * Each thought is preceded by a line of 40 '=' characters; with no thoughts the result is an
	 * empty string.
	 */
	public String getFormattedThoughts()
	{
		StringBuilder formattedThoughts = new StringBuilder();
		for(ThoughtLogMeta thoughtLog : thoughtLogs) {
			formattedThoughts.append("========================================").append("\n");
			formattedThoughts.append(thoughtLog.toString());
		}

		return formattedThoughts.toString();
	}

	/**
	 * Only skill ID, params and response are printed before the thoughts; a null field appears as
	 * the text "null".
	 */
	@Override
	public String toString() {
		StringBuilder formattedAccessLog = new StringBuilder();
		formattedAccessLog.append("Skill ID : ").append(skillID).append("\n");
		formattedAccessLog.append("Params : ").append(params).append("\n");
		formattedAccessLog.append("Response : ").append(response).append("\n");
		formattedAccessLog.append(getFormattedThoughts());
		
		return formattedAccessLog.toString();
	}

	/**
	 * The client text holds only the thoughts, so skill ID, params and response never reach it.
	 */
	public String getFormattedLogsForClient() {
		StringBuilder formattedAccessLog = new StringBuilder();
		formattedAccessLog.append(getFormattedThoughts());
		
		return formattedAccessLog.toString();
	}

	/**
	 * Only statusCode, response and the thought logs are written; org.json drops a key whose value
	 * is null, so a null response is left out.
	 */
	public JSONObject toJSON()
	{
		JSONObject json = new JSONObject();
		json.put("statusCode",statusCode);
		json.put("response",response);

		// Each entry is a thought's own JSON, which itself holds a "tools" array, so the result
		// nests as tools -> [ { tools: [...] } ].
		JSONArray thoughtLogsArray = new JSONArray();
		for(ThoughtLogMeta thoughtLog : thoughtLogs) {
			thoughtLogsArray.put(thoughtLog.toJSON());
		}

		LOGGER.log(Level.SEVERE, "thoughtLogsArray :: {0}", thoughtLogsArray);

		// The "tools" key is left out entirely when there are no thoughts, rather than written as
		// an empty array.
		if(!thoughtLogsArray.isEmpty()){
			json.put("tools", thoughtLogsArray);
		}

		return json;
	}
}
