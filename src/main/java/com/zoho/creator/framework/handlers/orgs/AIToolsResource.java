/*
 * Serves REST operations for AI tool records held by the agent repository: reading one tool or all
 * tools, creating, replacing, partially updating and deleting. Each method gets the repository
 * singleton, maps between repository tool objects and JSON, and wraps the result in the REST
 * framework's resource objects. Tools of the custom type carry a reference function and a map of
 * parameters keyed by parameter ID, while other types carry a system tool ID and component ID.
 * Read and delete failures surface as general REST errors, whereas the two update methods signal
 * failure by returning an empty toolID.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.ai.agent.meta.SkillCreation;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIToolsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(AIToolsResource.class.getName());
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String aiToolID) throws ICRESTException
	{
		ResourceObject resourceObj = new DefaultResourceObject();
		try
		{
			AgentRepo repo = AgentRepo.getInstance();
			AITool toolMeta = (AITool) repo.findToolById(Long.parseLong(aiToolID));
			LOGGER.log(Level.SEVERE,"AGENT Message: ToolMeta : {0}", toolMeta.toString());
			JSONObject responseObj = new JSONObject();
			// The stored type string is compared with the custom type's value. Custom tools expose
			// functionID, namespace and params, and all others expose systemToolID and
			// componentID. applicationID and the common fields are then added for both.
			if(toolMeta.getType().equals(AITool.Type.CUSTOM.value)){
				Long functionID = (Long) toolMeta.getReferenceFunctionId();
				responseObj.put("functionID", functionID.toString());
				responseObj.put("namespace", toolMeta.getReferenceFunctionNameSpace());
				List<AITool.AIToolParameter> params = toolMeta.getParameters();

				// Parameters are keyed by their ID string, so a parameter with ID 7 appears as
				// "7": {"description": ..., "name": ...}. Two parameters with the same ID leave
				// only the last one.
				JSONObject paramsObj = new JSONObject();
				
				for(AITool.AIToolParameter param : params){
					JSONObject paramObj = new JSONObject();
					paramObj.put("description", param.getDescription());
					paramObj.put("name", param.getParamName());
					paramsObj.put(param.getParamId().toString(), paramObj);
				}
				
				responseObj.put("params", paramsObj);
			}else{
				responseObj.put("systemToolID", toolMeta.getSystemToolID());
				responseObj.put("componentID", toolMeta.getComponentId().toString());
			}
			responseObj.put("applicationID", toolMeta.getApplicationId().toString());
			responseObj.put("toolID", toolMeta.getAIToolId().toString());
			responseObj.put("name", toolMeta.getName());
			responseObj.put("description", toolMeta.getDescription());
			responseObj.put("status", toolMeta.getStatus());
			responseObj.put("type", toolMeta.getType().toString());
			resourceObj = new DefaultResourceObject(responseObj);
		} catch (Exception e)
		{
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return resourceObj;
	}

	/**
	 * Lists every tool the repository returns, one resource per tool, in that order. If any single
	 * tool fails to convert, the whole call logs the exception and fails with GENERAL_ERROR,
	 * returning no partial list.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		List<ResourceObject> resultObjList = new ArrayList<>();
		try
		{
			AgentRepo repo = AgentRepo.getInstance();
			List<AITool> tools = repo.getAllTools();
			for(AITool tool : tools){
				JSONObject responseObj = new JSONObject();
				responseObj.put("toolID", tool.getAIToolId().toString());
				responseObj.put("name", tool.getName());
				responseObj.put("description", tool.getDescription());
				responseObj.put("status", tool.getStatus());
				responseObj.put("type", tool.getType().toString());
				if(tool.getType().equals(AITool.Type.CUSTOM.value)){
					Long functionID = (Long) tool.getReferenceFunctionId();
					responseObj.put("functionID", functionID.toString());
					List<AITool.AIToolParameter> params = tool.getParameters();

					JSONObject paramsObj = new JSONObject();

					for(AITool.AIToolParameter param : params){
						JSONObject paramObj = new JSONObject();
						paramObj.put("description", param.getDescription());
						paramObj.put("name", param.getParamName());
						paramsObj.put(param.getParamId().toString(), paramObj);
					}
					responseObj.put("params", paramsObj);
				}else{
					// Here applicationID is written only for non-custom tools, and componentID is
					// put as its raw value rather than a string, so the list and single-fetch
					// shapes differ.
					responseObj.put("systemToolID", tool.getSystemToolID());
					responseObj.put("applicationID", tool.getApplicationId().toString());
					responseObj.put("componentID", tool.getComponentId());
				}
				resultObjList.add(new DefaultResourceObject(responseObj));
			}
		} catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"AISKILL Exception : {0}",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} 
		return resultObjList;
	}

	/**
	 * Passes the whole request body to SkillCreation and returns createTool's JSON as the response
	 * body. InvalidNameException maps to custom error code 1211 with "Invalid Tool Name". Any
	 * other exception is logged and reported as a general error with a message.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException
	{
		JSONObject aiToolDetails = (JSONObject) resourceObject.toJSONObject();
		JSONObject resultJSON = new JSONObject();
		JSONArray results;
		try
		{
			SkillCreation skillCreation;
			skillCreation = new SkillCreation(aiToolDetails);
			results = new JSONArray();
			JSONObject resultObj = skillCreation.createTool();
			resultJSON = resultObj;
		}
		catch (SkillCreation.InvalidNameException e)
		{	
			ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorCode("1211");
			icrestException.setCustomErrorMessage("Invalid Tool Name");
			throw icrestException;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"AISKILL Exception : {0}",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR,"Error occurred while creating tool!");
		} 
		
		DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);

		WriteResourceObject writeResObj = new WriteResourceObject(uri);
		writeResObj.setResourceObject(defaultResourceObject);

		return writeResObj;
	}
	
	/**
	 * Replaces a tool's basic info. name and description are required keys, and for a custom tool
	 * so are functionID and params; a missing key makes the JSON getter throw. The stored tool is
	 * loaded only to learn its type. The request values go into a fresh AITool holding just the ID
	 * and those fields, which is then passed to updateToolBasicInfo.
	 */
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException
	{
		JSONObject aiToolDetails = (JSONObject) resourceObject.toJSONObject();
		JSONObject resultJSON = new JSONObject();
		// Parsed before the try, so a non-numeric identifier propagates as NumberFormatException
		// rather than producing the empty-toolID response.
		Long toolID = Long.parseLong(identifier);
		AgentRepo repo = AgentRepo.getInstance();
		LOGGER.log(Level.INFO, "Updating tool with ID: {0}", toolID);
		try{
			AITool tool = new AITool();
			tool.setAIToolId(toolID);
			AITool existingTool = (AITool) repo.findToolById(toolID);
			if(existingTool.getType().equals(AITool.Type.CUSTOM.value)){
				tool.setReferenceFunctionId(aiToolDetails.getLong("functionID"));
				JSONObject params = aiToolDetails.getJSONObject("params");
					
				for(String key : params.keySet()){
					JSONObject param = params.getJSONObject(key);
					// Each params key must parse as a numeric parameter ID. Only the description
					// is read from the request; the other two createNewParam arguments are empty
					// strings, and a per-param name is not read.
					tool.addAIParams(tool.createNewParam(Long.parseLong(key), param.getString("description"), "", ""));
				}
			}
			tool.setName(aiToolDetails.getString("name"));
			tool.setDescription(aiToolDetails.getString("description"));
			repo.updateToolBasicInfo(tool);
			resultJSON.put("toolID", toolID.toString());
		}catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"AISKILL Exception : {0}",e);
			// Failures are logged and reported through toolID "" in a normal response instead of
			// an exception, so callers must check for the empty value.
			resultJSON.put("toolID", "");
		} 
		
		DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);

		WriteResourceObject writeResObj = new WriteResourceObject(uri);
		writeResObj.setResourceObject(defaultResourceObject);

		return writeResObj;
	}
	
	/**
	 * Works like update, but the ID comes from the URI's "aitools" identifier and every field is
	 * optional, set only when its key is present. Keys missing from the body stay unset on the new
	 * AITool handed to updateToolBasicInfo. For non-custom tools, functionID and params are
	 * ignored.
	 */
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException
	{
		JSONObject aiToolDetails = (JSONObject) resourceObject.toJSONObject();
		JSONObject resultJSON = new JSONObject();
		// The identifier is cast to String and parsed outside the try, so a missing or non-numeric
		// value escapes as an exception instead of the empty-toolID result.
		Long toolID = Long.valueOf((String) uri.getResourceIdentifer("aitools"));
		LOGGER.log(Level.INFO, "Updating tool with ID: {0}", toolID);
		try{
			AITool tool = new AITool();
			AgentRepo repo = AgentRepo.getInstance();
			AITool existingTool = (AITool) repo.findToolById(toolID);
			if(existingTool.getType().equals(AITool.Type.CUSTOM.value)){
				if(aiToolDetails.has("functionID")){
					tool.setReferenceFunctionId(aiToolDetails.getLong("functionID"));
				}
				if(aiToolDetails.has("params")){
					JSONObject params = aiToolDetails.getJSONObject("params");
				
					for(String key : params.keySet()){
						JSONObject param = params.getJSONObject(key);
						tool.addAIParams(tool.createNewParam(Long.parseLong(key), param.getString("description"), "", ""));
					}
				}
			}
			if(aiToolDetails.has("name")){
				tool.setName(aiToolDetails.getString("name"));
			}
			if(aiToolDetails.has("description")){
				tool.setDescription(aiToolDetails.getString("description"));
			}
			tool.setAIToolId(toolID);
			repo.updateToolBasicInfo(tool);
			resultJSON.put("toolID", toolID.toString());
		}catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"AISKILL Exception : {0}",e);
			resultJSON.put("toolID", "");
		} 
		
		DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);

		WriteResourceObject writeResObj = new WriteResourceObject(uri);
		writeResObj.setResourceObject(defaultResourceObject);

		return writeResObj;
	}
	
	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException
	{
		try{
			AgentRepo repo = AgentRepo.getInstance();
			repo.deleteTool(Long.parseLong(identifier));
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"AISKILL Exception : {0}",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return true;
	}
}
