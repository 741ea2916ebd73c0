/*
 * Handles connector resources. create and update read a JSON body with a "resource_all" array or a
 * single "resource" object, fetch and fetchAll build JSON views from ZCConnector, and delete takes
 * one id or a comma list. Items are converted to ResourceInfo by ConnectorUtil and written through
 * ConnectorProcessor with the connector's version id. Single updates are routed by the marker key
 * the body carries, so one endpoint covers plain field edits, dynamic resource and field APIs, and
 * config-param mappings. The private helpers and both fetch methods log exceptions and do not
 * rethrow them.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResourceAction extends ActionExecutor
{
	private static final Logger LOGGER = Logger.getLogger(ResourceAction.class.getName());
	
	public void create() throws JSONException, IOException
	{
		JSONObject resourceInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// A body with neither key makes getJSONObject("resource") throw JSONException out of
		// create.
		if(resourceInput.has("resource_all"))
		{
			createAll(resourceInput.getJSONArray("resource_all"));
		}
		else
		{
			createOne(resourceInput.getJSONObject("resource"));
		}
	}
	
	public void update() throws Exception
	{
		JSONObject resourceInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if(resourceInput.has("resource_all"))
		{
			updateMulti(resourceInput.getJSONArray("resource_all"));
		}
		else
		{
			updateOne(resourceInput.getJSONObject("resource"));
		}
	}
	
	public void delete() throws Exception
	{
		String resource = getEntityReference();
		// "3" deletes one resource; "3,8" fails isNumeric and is split into "3" and "8" for
		// deleteResources.
		if(StringUtils.isNumeric(resource))
		{
			delete(resource);
		}
		else
		{
			deleteMulti(resource.split(","));
		}
	}
	
	private void createAll(JSONArray resourceInputs)
	{
		try
		{
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ResourceInfo> resourceList = new ArrayList<ResourceInfo>();
			for(Object resource: resourceInputs)
			{
				// An element that is not a JSONObject throws ClassCastException, and nothing in
				// the batch is added.
				resourceList.add(ConnectorUtil.populateResourceDto((JSONObject) resource));
			}
			connectorInfo.setResources(resourceList);
			ConnectorProcessor.getInstance(provisionType).addResources(connectorInfo);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Resource addition failed", exception);
		}
	}
	
	private void createOne(JSONObject resourceInput)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).addResource(ConnectorUtil.populateResourceDto(resourceInput), ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Resource addition failed", exception);
		}
	}
	
	private void updateMulti(JSONArray resourceInputs)
	{
		try
		{
			ConnectorInfo connectorInfo = new ConnectorInfo();
			// The connector is kept in a local because config-param entries below need its
			// getActionInstance as well as its version id.
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			connectorInfo.setVersionId(connector.getVersionId());
			List<ResourceInfo> resourceList = new ArrayList<ResourceInfo>();
			for(Object resource: resourceInputs)
			{
				JSONObject resourceJson = (JSONObject) resource;
					
				// Entries with "action_config_id" are applied at once, one call each, and need
				// action_id, resource_id and sequence_number. All other entries are collected and
				// sent together in the single updateResources call after the loop. If any entry
				// throws, config upserts already made stay applied and the batch update is
				// skipped.
				if(resourceJson.has("action_config_id"))
				{
					Long actionId = resourceJson.getLong("action_id");
					Long resourceId = resourceJson.getLong("resource_id");
					Long actionConfigId = resourceJson.getLong("action_config_id");
					ConnectorProcessor.getInstance(provisionType).upsertResourceConfigParams(actionId, resourceId, connector.getActionInstance(actionId).getActionConfigParam(actionConfigId), resourceJson.getInt("sequence_number"));
				}
				else
				{
					resourceList.add(ConnectorUtil.populateResourceDto(resourceJson));
				}
			}
			connectorInfo.setResources(resourceList);
			ConnectorProcessor.getInstance(provisionType).updateResources(connectorInfo);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Resource update failed", exception);
		}
	}
	
	private void updateOne(JSONObject resourceInput)
	{
		try
		{
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			Long connectorId = connector.getVersionId();
			// The first matching key wins, in this order: resource_api_id, field_api_id,
			// action_config_id, resource_config_id, type. A body
			// {"resource_api_id":5,"field_api_id":6} therefore goes to upsertDynamicResource and
			// never reaches the field-API-only branch. This branch also requires field_api_id to
			// be present.
			if(resourceInput.has("resource_api_id"))
			{
				Long resourceApiId = resourceInput.getLong("resource_api_id");
				Long fieldApiId = resourceInput.getLong("field_api_id");
				ConnectorProcessor.getInstance(provisionType).upsertDynamicResource(connectorId, Long.parseLong(getResourceId()), resourceApiId, fieldApiId);
			}
			else if(resourceInput.has("field_api_id"))
			{
				// An empty "field_api_id" value is passed as null, so {"field_api_id":""} sends
				// null while {"field_api_id":12} sends 12.
				Long fieldApiId = StringUtils.isNotEmpty(resourceInput.optString("field_api_id")) ? resourceInput.getLong("field_api_id") : null;
				ConnectorProcessor.getInstance(provisionType).upsertDynamicFieldApi(Long.parseLong(getResourceId()), fieldApiId);
			}
			else if(resourceInput.has("action_config_id"))
			{
				Long actionId = resourceInput.getLong("action_id");
				ConnectorProcessor.getInstance(provisionType).upsertResourceConfigParams(actionId, Long.parseLong(getResourceId()), connector.getActionInstance(actionId).getActionConfigParam(resourceInput.getLong("action_config_id")), resourceInput.getInt("sequence_number"));
			}
			else if(resourceInput.has("resource_config_id"))
			{
				// optLong yields 0 when the value is not a number, so such input reaches
				// removeResourceConfigMapping as 0 rather than failing.
				ConnectorProcessor.getInstance(provisionType).removeResourceConfigMapping(resourceInput.optLong("resource_config_id"));
			}
			else if(resourceInput.has("type"))
			{
				ConnectorProcessor.getInstance(provisionType).deleteDynamicResource(connectorId, Long.parseLong(getResourceId()));
			}
			else
			{
				ResourceInfo resourceInfo = ConnectorUtil.populateResourceDto(resourceInput);
				// The resource id comes from the request and replaces any id the populated DTO may
				// carry.
				resourceInfo.setResourceId(Long.parseLong(getResourceId()));
				ConnectorProcessor.getInstance(provisionType).updateResource(resourceInfo, connectorId);
			}
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Resource update failed", exception);
		}
	}
	
	public void fetchAll()
	{
		try
		{
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			responseJson.put("resource", connector.getResourcesJson());
			responseJson.put("logo_url", connector.getLogoUrl());
			responseJson.put("display_name", connector.getDisplayName());
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching resources", exception);
		}
	}
	
	public void fetch()
	{
		try
		{
			String fields = request.getParameter("fields");
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			ZCConnectorResource connectorResource = connector.getResourceInstance(Long.parseLong(getResourceId()));
			JSONObject resourceJson = new JSONObject();
			// fields is a comma list and unknown names are skipped; with no fields parameter, the
			// resource's complete JSON is returned instead.
			if(fields != null)
			{
				String[] fieldArr = fields.split(",");
				for(int index = 0; index < fieldArr.length; index++)
				{
					switch(fieldArr[index])
					{
						// For example, "config_param,link_name" yields the keys param,
						// display_name and link_name, and naming display_name again only rewrites
						// the same key.
						case "config_param":
						{
							resourceJson.put("param", connectorResource.getConfigParams());
						}
						// falls through: config params are returned together with the display name
						case "display_name":
						{
							resourceJson.put("display_name", connectorResource.getDisplayName());
							break;
						}
						case "link_name":
						{
							resourceJson.put("link_name", connectorResource.getLinkName());
							break;
						}
						case "resource_api":
						{
							// This case reads the connector's dynamic resource, not the resource
							// named in the request, and adds nothing when that is null. Its
							// "field_api" key can be overwritten by a later "field_api" entry in
							// the list.
							ZCConnectorResource dynamicResource = connector.getDynamicResource();
							if(dynamicResource != null)
							{
								ZCConnectorApi resourceApi = connector.getDynamicResourceApi();
								if(resourceApi != null)
								{
									resourceJson.put("resource_api", resourceApi.getBasicJSON());
								}
								ZCConnectorApi dynamicFieldApi = dynamicResource.getDynamicFieldApi();
								if(dynamicFieldApi != null)
								{
									resourceJson.put("field_api", dynamicFieldApi.getBasicJSON());
								}
							}
							break;
						}
						case "field_api":
						{
							ZCConnectorApi fieldApi = connectorResource.getDynamicFieldApi();
							if(fieldApi != null)
							{
								resourceJson.put("field_api", fieldApi.getBasicJSON());
							}
							break;
						}
					}
				}
			}
			else
			{
				resourceJson = connectorResource.getCompleteJSON();
			}
			responseJson.put("resource", resourceJson);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching resource details", exception);	
		}
	}	
	
	private void deleteMulti(String[] resourceIds)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).deleteResources(resourceIds);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Bulk delete resources failed", exception);
		}
	}
	
	private void delete(String resourceId)
	{
		try
		{
			ConnectorProcessor.getInstance(provisionType).deleteResource(resourceId);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Delete resource failed", exception);
		}
	}
}
