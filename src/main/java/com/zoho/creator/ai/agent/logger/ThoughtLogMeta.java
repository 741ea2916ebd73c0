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
 * the ThoughtLogMeta class defines the base structure of the thought log.
 * 
 * this thought log includes information like the original query/prompt, thought value, answer, execution time, timestamp and list associated tool log with in the thought.
 * 
 */
public class ThoughtLogMeta 
{
	/**
	 * 
	 * this holds the timestamp value for the thought log.
	 * 
	 */
	private Timestamp timestamp;

	/**
	 * 
	 * this holds the original query/prompt information for the thought log.
	 * 
	 */
	private String query;

	/**
	 * 
	 * this holds the thought value information for the thought log.
	 * 
	 */
	private String thought;

	/**
	 * 
	 * this holds the answer value information for the thought log.
	 * 
	 */
	private String answer;

	/**
	 * 
	 * this holds the action value information for the thought log.
	 * 
	 */
	private String action;

	/**
	 * 
	 * this holds the query execution time for the thought log.
	 * 
	 */
	private long queryExecutionTime;

	/**
	 * 
	 * this holds the extra logs for the thought log.
	 * 
	 */
	private String infoLogs;

	/**
	 * 
	 * this holds the list of tool logs associated with the thought log.
	 * 
	 */
	private List<ToolLogMeta> toolLogs = new ArrayList<ToolLogMeta>();

	/**
	 * 
	 * this holds the conversations associated with the thought log.
	 * 
	 */
	private JSONArray conversation = new JSONArray();

	/**
	 * 
	 * this holds the logger for the class.
	 * 
	 */
	private static final Logger LOGGER = Logger.getLogger(ThoughtLogMeta.class.getName());	

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getThought() {
		return thought;
	}

	public void setThought(String thought) {
		this.thought = thought;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public long getQueryExecutionTime() {
		return queryExecutionTime;
	}

	public void setQueryExecutionTime(long queryExecutionTime) {
		this.queryExecutionTime = queryExecutionTime;
	}

	public String getInfoLogs() {
		return infoLogs;
	}

	public void setInfoLogs(String infoLogs) {
		this.infoLogs = infoLogs;
	}

	/**
	 * Returns the live list; additions through it appear in toString and toJSON.
	 */
	public List<ToolLogMeta> getToolLogs() {
		return toolLogs;
	}

	public void addToolLog(ToolLogMeta toolLog) 
	{
		toolLogs.add(toolLog);
	}
	/**
	 * Replaces the list by reference; a null list makes addToolLog, toString and toJSON throw
	 * NullPointerException.
	 */
	public void setToolLogs(List<ToolLogMeta> toolLogs) {
		this.toolLogs = toolLogs;
	}

	/**
	 * The conversation is not part of toString or toJSON output.
	 */
	public JSONArray getConversation() {
		return conversation;
	}

	public void setConversation(JSONArray conversation) {
		this.conversation = conversation;
	}

	/**
	 * Timestamp, info logs and conversation are not printed; a null field appears as "null".
	 */
	@Override
	public String toString() 
	{
		StringBuilder formattedThought = new StringBuilder();

		formattedThought.append("Query : ").append(query).append("\n");
		formattedThought.append("Thought : ").append(thought).append("\n");
		formattedThought.append("Answer : ").append(answer).append("\n");
		formattedThought.append("Action : ").append(action).append("\n");
		formattedThought.append("Query Execution Time : ").append(queryExecutionTime).append("\n");
		// The header is written even when there are no tool logs; each tool log ends with a
		// newline, so they stack one per block.
		formattedThought.append("==========Tool Logs==========").append("\n");
		for(ToolLogMeta toolLog : toolLogs) {
			formattedThought.append(toolLog.toString());
		}
		return formattedThought.toString();
	}

	/**
	 * Only the tool logs are written; query, thought, answer, action and execution time are left
	 * out.
	 */
	public JSONObject toJSON()
	{
		JSONObject json = new JSONObject();
		JSONArray toolLogsAr = new JSONArray();
		
		for(ToolLogMeta toolLog : toolLogs) {
			toolLogsAr.put(toolLog.toJSON());
		}

		// Unlike AccessLogMeta.toJSON, the "tools" key is always present, as an empty array when
		// there are no tool logs.
		json.put("tools",toolLogsAr);

		LOGGER.log(Level.SEVERE, "toolLogs :: {0}", toolLogs);

		return json;
	}
}
