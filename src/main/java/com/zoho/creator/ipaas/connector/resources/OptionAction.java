/*
 * Manages the picklist options of one auth param, whose id comes from getParamId on the inherited
 * ActionExecutor state. create and update read a JSON body and use the "option_all" array for
 * batch work or the "option" object for a single option. delete splits a comma list of option ids
 * the same way the other resource actions do. Writes go to ConnectorProcessor and reads go through
 * ZCConnector; exceptions in the helpers are logged and not rethrown.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OptionAction extends ActionExecutor
{
	private static final Logger LOGGER = Logger.getLogger(OptionAction.class.getName());
	
	public void create() throws JSONException, IOException
	{
		JSONObject optionInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// Without either key, getJSONObject("option") throws JSONException, which propagates to
		// the caller.
		if(optionInput.has("option_all"))
		{
			createAll(optionInput.getJSONArray("option_all"));
		}
		else
		{
			createOne(optionInput.getJSONObject("option"));
		}
	}
	
	public void update() throws Exception
	{
		JSONObject optionInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if(optionInput.has("option_all"))
		{
			updateMulti(optionInput.getJSONArray("option_all"));
		}
		else
		{
			updateOne(optionInput.getJSONObject("option"));
		}
	}
	
	public void delete() throws Exception
	{
		String option = getEntityReference();
		// "7" removes one option; "7,9" is not numeric and is split into the ids "7" and "9", both
		// removed under the same parsed param id.
		if(StringUtils.isNumeric(option))
		{
			delete(option);
		}
		else
		{
			deleteMulti(option.split(","));
		}
	}
	
	private void createAll(JSONArray optionInputs)
	{
		try
		{
			ServiceAuthParam authParam = new ServiceAuthParam();
			// The raw JSON array is stored as the picklist as given. The param id is parsed from
			// the request, so a non-numeric id fails here before the upsert runs.
			authParam.setPicklist(optionInputs);
			authParam.setParamId(Long.parseLong(getParamId()));
			ConnectorProcessor.getInstance(provisionType).upsertParamOptions(authParam);
			// Only this batch create reports an outcome, setting "result" to "success" or, in the
			// catch, "error"; the other writes leave the response empty.
			responseJson.put("result", "success");
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Option addition failed", exception);
			responseJson.put("result", "error");
		}
	}
	
	private void createOne(JSONObject optionInput)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).addParamOption(optionInput, Long.parseLong(getParamId()));
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Option addition failed", exception);
		}
	}
	
	private void updateMulti(JSONArray optionInputs)
	{
		try
		{
			ServiceAuthParam authParam = new ServiceAuthParam();

			authParam.setPicklist(optionInputs);
			authParam.setParamId(Long.parseLong(getParamId()));

			ConnectorProcessor.getInstance(provisionType).updateParamOptions(authParam);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Option update failed", exception);
		}
	}
	
	private void updateOne(JSONObject optionInput)
	{
		try
		{
			// The option id from the request is written into the body and replaces any "option_id"
			// the client sent, so the request id decides which option is updated.
			optionInput.put("option_id", Long.parseLong(getOptionId()));
			ConnectorProcessor.getInstance(provisionType).updateParamOption(optionInput, Long.parseLong(getParamId()), true);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Option update failed", exception);
		}
	}
	
	public void fetchAll()
	{
		try
		{
			responseJson.put("option", ZCConnector.getInstance(provisionType, getConnectorLinkName()).getAuthParam(Long.parseLong(getParamId())).getPicklist());
			// param_id is echoed back as the string returned by getParamId, not as the parsed
			// long.
			responseJson.put("param_id", getParamId());
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching options", exception);	
		}
	}
	
	public void fetch()
	{
		try
		{
			ZCConnector.getInstance(provisionType, getConnectorLinkName());
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching option details", exception);
		}
	}
	
	private void deleteMulti(String[] optionIds)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).deleteOptions(Long.parseLong(getParamId()), optionIds);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Bulk delete options failed", exception);
		}
	}
	
	private void delete(String optionId)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).deleteOption(Long.parseLong(getParamId()), optionId);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Delete option failed", exception);
		}
	}
}
