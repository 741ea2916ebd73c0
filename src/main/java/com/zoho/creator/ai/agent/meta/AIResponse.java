package com.zoho.creator.ai.agent.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p> this meta to map the response received from LLM.
 * 
 * the response text from LLM is reconstructed in meta object.
 * 
 * <p>
 */
public class AIResponse 
{
	/**
	 * <p> Represents the entire message text as JSONObject
	 */
	private JSONObject message;

	/**
	 * <p> Represents the message content text.
	 * 
	 * eg : { message -> content : This is the content }
	 */
	private String content;

	/**
	 * <p> Represents the message thought text.
	 * 
	 * eg : { message -> thought : This is the thought }
	 */
	private String thought = "";

	/**
	 * <p> Represents the model's tool call response instances associated with this message
	 * 
	 * eg : { message -> tool_calls : [ { id, type, function : { name, arguments } } ] }
	 */
	private List<AIToolCall> toolCalls = new ArrayList<AIToolCall>();

	public void setMessage(JSONObject message){
		this.message = message;
	}
	/**
	 * Removes "index" from the stored object in place, so every later read, and any other holder
	 * of the same object, sees it gone.
	 */
	public JSONObject getMessage(){
		if(message.has("index")){
			message.remove("index");
		}
		return this.message;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}

	public void setToolCalls(List<AIToolCall> toolCalls){
		this.toolCalls = toolCalls;
	}
	public List<AIToolCall> getToolCalls(){
		return this.toolCalls;
	}

	public void addToolCalls(AIToolCall toolCall){
		this.toolCalls.add(toolCall);
	}

	public void setThought(String thought) {
		this.thought = thought;
	}
	public String getThought(){
		return this.thought;
	}

	/**
	 * Only the two ResponseType values are handled; with any other type the message stays null and
	 * the content lookup below throws NullPointerException.
	 */
	private AIResponse(String airesponse,int type)
	{
		if(type == ResponseType.PLATFORMAI.type){
			// Platform responses are a JSON array whose first element is the message.
			this.message = new JSONArray(airesponse).getJSONObject(0);
		}
		else if(type == ResponseType.OPENAI.type){
			// OpenAI responses carry the message at choices[0].message.
			this.message = new JSONObject(airesponse).getJSONArray("choices").getJSONObject(0).getJSONObject("message");
			this.content = message.has("content") && message.get("content") instanceof String ? message.getString("content") : "";
		}
		// Content is taken only when it is a string; a JSON null or an array in "content" gives
		// "".
		this.content = message.has("content") && message.get("content") instanceof String ? message.getString("content") : "";

		this.thought = message.has("thought") ? message.getString("thought") : "";

		// Set the tool calls information
		if(message.has("tool_calls")) {
			this.toolCalls = new ArrayList<AIToolCall>();
			JSONArray toolCalls = message.getJSONArray("tool_calls");
			for(int i=0;i<toolCalls.length();i++)
			{
				JSONObject toolCall = toolCalls.getJSONObject(i);
				this.toolCalls.add(createToolCallInstance(toolCall));
			}
		}
		
	}

	/**
	 * Malformed JSON or missing keys surface as JSONException from here.
	 */
	public static AIResponse getInstance(String airesponse, int type) {
		return new AIResponse(airesponse,type);
	}

	/**
	 * The int type passed to getInstance is matched against these values: 1 for platform, 2 for
	 * OpenAI.
	 */
	public static enum ResponseType
	{
		PLATFORMAI(1),OPENAI(2);
		public int type;
		private ResponseType(int type) {
			this.type = type;
		}
	}

	/**
	 * The arguments arrive as a JSON string and are parsed; for example "{\"id\":5}" becomes the
	 * map {id=5}. Missing arguments give an empty map, while a missing name, type or id throws
	 * JSONException.
	 */
	private static AIToolCall createToolCallInstance(JSONObject airesponse)
	{
		AIToolCall toolCallInst = new AIToolCall();
		JSONObject argsObj = new JSONObject();
		HashMap<String, Object>argsMap = new HashMap<String,Object>();
		// A missing or non-object "function" becomes an empty object, so the name lookup below
		// then throws JSONException.
		JSONObject functionMeta = airesponse.has("function") && airesponse.get("function") instanceof JSONObject ? airesponse.getJSONObject("function") : new JSONObject();

		if(functionMeta.has("arguments")){
			argsObj = new JSONObject(functionMeta.getString("arguments"));

			//Converting the JSONObject to Map
			for(String key : argsObj.keySet()) {
				argsMap.put(key, argsObj.get(key));
			}
		}

		toolCallInst.setArguments(argsMap);
		toolCallInst.setToolName(functionMeta.getString("name"));
		toolCallInst.setType(airesponse.getString("type"));
		toolCallInst.setToolcallID(airesponse.getString("id"));

		return toolCallInst;
	}

	public static class AIToolCall
	{
		/**
		 * <p> Represents the tool call id
		 */
		private String toolcallID;

		/**
		 * <p> Represents the arguments required by the tool as a map
		 */
		private Map<String,Object> arguments; 

		/**
		 * <p> Represents the name of the tool
		 */
		private String toolName;

		/**
		 * <p> Represents the type of the tool call.
		 */
		private String type;

		public void setToolcallID(String toolcallID) {
			this.toolcallID = toolcallID;
		}
		public String getToolcallID(){
			return this.toolcallID;
		}

		/**
		 * Accepts only a HashMap, though the field and getter use Map.
		 */
		public void setArguments(HashMap<String,Object> arguments) {
			this.arguments = arguments;
		}

		/**
		 * <p>
		 * method returns the arguments information as a map
		 * <p>
		 * @return Map<String,Object>
		 */
		public Map<String,Object> getArguments() {
			return this.arguments;
		}
		public JSONObject getArgumentsJSON() {
			return new JSONObject(this.arguments);
		}

		public void setToolName(String toolName) {
			this.toolName = toolName;
		}
		public String getToolName(){
			return this.toolName;
		}

		public void setType(String type) {
			this.type = type;
		}
		public String getType(){
			return this.type;
		}
	}
}
