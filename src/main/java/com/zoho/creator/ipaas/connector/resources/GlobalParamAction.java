/*
 * Handles connector global-parameter requests. create and update read a JSON body and take a batch
 * path when it holds "param_all", or a single-item path using "param". fetch, fetchAll and delete
 * use the connector and entity reference from the inherited ActionExecutor state. Each JSON item
 * is turned into an ApiParamInfo by ConnectorUtil and passed to ConnectorProcessor with the
 * version id of the connector looked up by provisionType and link name. The private helpers log
 * every exception without rethrowing it, so a failed write leaves responseJson untouched and shows
 * only in the log.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GlobalParamAction extends ActionExecutor
{
	private static final Logger LOGGER = Logger.getLogger(GlobalParamAction.class.getName());
	
	public void create() throws Exception
	{
		JSONObject paramInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// A body with neither key reaches getJSONObject("param"), which throws JSONException;
		// nothing here catches it, so it leaves through the throws clause.
		if(paramInput.has("param_all"))
		{
			createAll(paramInput.getJSONArray("param_all"));
		}	
		else
		{
			createOne(paramInput.getJSONObject("param"));
		}	
	}
	
	public void update() throws Exception
	{
		JSONObject paramInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if(paramInput.has("param_all"))
		{
			updateMulti(paramInput.getJSONArray("param_all"));
		}
		else
		{
			updateOne(paramInput.getJSONObject("param"));
		}
	}
	
	public void fetch() throws Exception
	{
		try
		{
			String fields = request.getParameter("fields");
			// Only the "reference" field is served; any other value, or no fields parameter,
			// leaves responseJson empty for this call.
			if(fields != null && fields.equals("reference"))
			{
				ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
				// Long.parseLong fails on a non-numeric entity reference; the
				// NumberFormatException is caught below and only logged.
				responseJson.put("reference", connector.getGlobalParamReference(Long.parseLong(getEntityReference())));
			}
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching global param", exception);
		}
	}
	
	public void fetchAll() throws Exception
	{
		try
		{
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			// Keys are added in order, so if a later lookup throws, the keys already put stay in
			// the response.
			responseJson.put("param", connector.getGlobalParamsJson());
			responseJson.put("logo_url", connector.getLogoUrl());
			responseJson.put("display_name", connector.getDisplayName());
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching global params", exception);	
		}
	}
	
	public void delete() throws Exception
	{
		String param = getEntityReference();
		// isNumeric is true only for a string of digits, so "42" deletes one param, while "42,57"
		// fails the test and is split into the ids "42" and "57" for the bulk delete.
		if(StringUtils.isNumeric(param))
		{
			delete(param);
		}
		else
		{
			deleteMulti(param.split(","));
		}
	}
	
	private void createAll(JSONArray paramInputs)
	{
		try
		{
			// The batch goes out as one ConnectorInfo carrying the connector's version id and the
			// full list, so ConnectorProcessor receives the whole set in a single call.
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ApiParamInfo> paramList = new ArrayList<ApiParamInfo>();
			for(Object param: paramInputs)
			{
				// Each array element is cast to JSONObject; an element that is not an object
				// throws ClassCastException, which aborts the whole batch before anything is sent.
				paramList.add(ConnectorUtil.populateApiParamDto((JSONObject) param));
			}
			connectorInfo.setGlobalParams(paramList);
			ConnectorProcessor.getInstance(provisionType).populateGlobalParams(connectorInfo);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Global Param addition failed", exception);
		}
	}
	
	private void createOne(JSONObject paramInput)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).populateGlobalParam(ConnectorUtil.populateApiParamDto(paramInput), ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Global Param addition failed", exception);
		}
	}
	
	private void updateMulti(JSONArray paramInputs)
	{
		try
		{
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ApiParamInfo> paramList = new ArrayList<ApiParamInfo>();
			for(Object param: paramInputs)
			{
				paramList.add(ConnectorUtil.populateApiParamDto((JSONObject) param));
			}
			connectorInfo.setGlobalParams(paramList);
			ConnectorProcessor.getInstance(provisionType).updateGlobalParams(connectorInfo);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Global Param update failed", exception);
		}
	}
	
	private void updateOne(JSONObject paramInput)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).updateGlobalParam(ConnectorUtil.populateApiParamDto(paramInput), ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Global Param update failed", exception);
		}
	}
	
	private void deleteMulti(String[] paramIds)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).deleteGlobalParam(paramIds);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Bulk delete global params failed", exception);
		}
	}
	
	private void delete(String paramId)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).deleteGlobalParam(paramId);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Delete global param failed", exception);
		}
	}
}
