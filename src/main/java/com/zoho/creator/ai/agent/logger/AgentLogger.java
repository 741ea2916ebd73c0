package com.zoho.creator.ai.agent.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * 
 * the AgentLogger class defines methods for logging functionality inside the ai agent builder module.
 * 
 * The log methods include logging contexts like access logs, thought logs and tool logs along with simple log strings.
 * 
 */
public class AgentLogger 
{
	/**
	 * Every method below logs at this single level and passes the text as the {0} parameter, so
	 * changing it changes all four.
	 */
	Logger logger = Logger.getLogger(AgentLogger.class.getName());
	Level level = Level.SEVERE;

	/**
	 * A null message or meta throws NullPointerException from the toString call before anything is
	 * logged.
	 */
	public void log(JSONObject message) {
		logger.log(level, "Agent Logger : {0}", message.toString());
	}
	public void logAccess(AccessLogMeta meta) {
		logger.log(level, "Agent Logger - Access Log : {0}\n", meta.toString());
	}
	public void logThought(ThoughtLogMeta meta) {
		logger.log(level, "Agent Logger - Thought Log : {0}", meta.toString());
	}
	public void logTool(ToolLogMeta meta) {
		logger.log(level, "Agent Logger - Tool Log : {0}",meta.toString());
	}
}
