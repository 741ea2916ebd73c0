/*
 * Resumes a paused sub-agent session with an answer and reports whether the sub-agent finished or
 * needs more input. Sessions are read from a map stored under skill_sessions in the scoped
 * variables, keyed by session_id. This tool removes a session when it completes or has exceeded
 * its exchange limit. It leaves the session in place while the sub-agent still needs input, so the
 * next call can find it. Each response is JSON carrying a status of needs_input, success or
 * failure.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.agent.executor.AgentExecutionEngine;
import com.zoho.creator.ai.agent.executor.SkillSession;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ContinueSubagentTool extends JavaTool 
{
    private static final Logger LOGGER = Logger.getLogger(ContinueSubagentTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) 
    {
        // Both fields must be non-blank after trimming. execute trims them again, so a session id
        // sent with surrounding spaces still matches its stored key.
        return args != null 
               && args.has("session_id")
               && !args.optString("session_id", "").trim().isEmpty()
               && args.has("answer")
               && !args.optString("answer", "").trim().isEmpty();
    }

    @Override
    public ToolResponse execute(JSONObject args) 
    {
        try 
        {
            ScopedVariableStore scopedVars = getScopedVariables();
            String sessionId = args.getString("session_id").trim();
            String answer = args.getString("answer").trim();
            
            // Retrieve the skill sessions map from scoped variables
            @SuppressWarnings("unchecked")
			Map<String, SkillSession> sessions = (Map<String, SkillSession>) scopedVars.get("skill_sessions");
            // A null map means nothing is stored under skill_sessions in this scope, and that is
            // reported as a failure rather than thrown.
            if (sessions == null) 
            {
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("error", "No active sub-agent sessions available");
                errorResponse.put("status", "failure");
                return ToolResponse.failure("ContinueSubagentTool", errorResponse.toString());
            }
            
            // Look up the session
            SkillSession session = sessions.get(sessionId);
            // An unknown id is reported as possibly expired. This also covers ids already removed
            // after completion or after hitting the limit.
            if (session == null) 
            {
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("error", "Session not found: " + sessionId + ". The session may have expired.");
                errorResponse.put("status", "failure");
                return ToolResponse.failure("ContinueSubagentTool", errorResponse.toString());
            }
            
            // Check exchange limit (max 3 back-and-forth exchanges)
            if (session.hasExceededMaxExchanges()) 
            {
                // Clean up the session
                sessions.remove(sessionId);
                
                // The session has already been dropped from the map above, so a retry with the
                // same id gets the not-found failure. The limit reported here and in max_exchanges
                // is the literal 3 written in this method, separate from whatever
                // hasExceededMaxExchanges compares against.
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("error", "Maximum exchanges (3) reached for this sub-agent session. "
                    + "The sub-agent could not complete within the allowed back-and-forth limit.");
                errorResponse.put("status", "failure");
                errorResponse.put("agent_name", session.getSkillLinkName());
                return ToolResponse.failure("ContinueSubagentTool", errorResponse.toString());
            }
            
            LOGGER.log(Level.INFO, "Continuing sub-agent session {0} (exchange {1}/{2}) with answer length: {3}",
                new Object[]{sessionId, session.getExchangeCount(), 3, answer.length()});
            
            // Resume the agent with the provided answer
            JSONObject result = AgentExecutionEngine.resumeAgent(session, answer);
            
            // Check if the agent needs more input
            if (result.optBoolean("needs_input", false)) 
            {
                // The sub-agent paused again, so the session stays in the map and its id is
                // returned for the caller to answer through another call. A missing question falls
                // back to a generic text.
                String newQuestion = result.optString("question", "Need additional data");
                LOGGER.log(Level.INFO, "Sub-agent session {0} paused again (exchange {1}): {2}",
                    new Object[]{sessionId, session.getExchangeCount(), newQuestion});
                
                JSONObject response = new JSONObject();
                response.put("status", "needs_input");
                response.put("question", newQuestion);
                response.put("session_id", sessionId);
                response.put("agent_name", session.getSkillLinkName());
                response.put("exchange_count", session.getExchangeCount());
                response.put("max_exchanges", 3);
                response.put("message", "The sub-agent still needs more data. " +
                    "Please fetch the requested data and call continue_subagent again.");
                
                // llmFeedback is a short plain-text summary passed alongside the full JSON
                // payload.
                String llmFeedback = "Sub-agent '" + session.getSkillLinkName() 
                    + "' still needs data: " + newQuestion;
                return ToolResponse.success("ContinueSubagentTool", llmFeedback, response.toString());
            } 
            else 
            {
                // Agent completed - remove session and return result
                sessions.remove(sessionId);
                
                // The session was removed before this point, so an exception from here on still
                // leaves it gone. A non-string ai_response makes getString throw into the catch
                // below.
                JSONObject response = new JSONObject();
                if (result.has("ai_response")) 
                {
                    response.put("result", result.getString("ai_response"));
                } 
                else 
                {
                    response.put("result", "Sub-agent completed but no response received");
                }
                response.put("status", "success");
                response.put("agent_name", session.getSkillLinkName());
                
                LOGGER.log(Level.INFO, "Sub-agent ''{0}'' completed successfully.", session.getSkillLinkName());
                return ToolResponse.success("ContinueSubagentTool", response.toString());
            }
            
        } 
        catch (Exception e) 
        {
            // Any exception, including one from resumeAgent, ends up here. The session is removed
            // only in the branches above, so a failure during resume leaves it in the map for a
            // later call.
            LOGGER.log(Level.SEVERE, "Error continuing sub-agent: " + e.getMessage(), e);
            
            JSONObject errorResponse = new JSONObject();
            errorResponse.put("error", "Failed to continue sub-agent: " + e.getMessage());
            errorResponse.put("status", "failure");
            return ToolResponse.failure("ContinueSubagentTool", errorResponse.toString());
        }
    }

}
