/*
 * Handles create, update, delete and fetch requests for the resources of the public connector
 * named by getConnectorLinkName(). Create and update read a JSON body and take a batch path when
 * it carries a "resource_all" array, or a single path for a "resource" object. Each path turns the
 * JSON into ResourceInfo DTOs with ConnectorUtil and hands them to ConnectorProcessor together
 * with the connector's version id. Results go into the inherited responseJson: failed writes set
 * "result" to "error", while failed reads are only logged.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This action is used to perform CRUD operation in connector resources
 *
 */
public class ResourceAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(ResourceAction.class.getName());

	@Override
	public void create() throws JSONException, IOException {
		// Parsing and the key lookup sit outside any try, so a malformed body, or one with neither
		// "resource_all" nor a "resource" object, throws out of create instead of setting an error
		// result.
		JSONObject resourceInput = new JSONObject(new JSONTokener(request.getInputStream()));

		// has() alone picks the path, so a body carrying both keys takes the batch path and
		// ignores "resource".
		if (resourceInput.has("resource_all")) {
			createAll(resourceInput.getJSONArray("resource_all"));
		} else {
			createOne(resourceInput.getJSONObject("resource"));
		}
	}

	@Override
	public void update() throws Exception {
		JSONObject resourceInput = new JSONObject(new JSONTokener(request.getInputStream()));

		if (resourceInput.has("resource_all")) {
			updateMulti(resourceInput.getJSONArray("resource_all"));
		} else {
			updateOne(resourceInput.getJSONObject("resource"));
		}
	}

	@Override
	public void delete() throws Exception {
		String resource = getEntityReference();

		// isNumeric accepts digits only, so "42" is deleted singly, while "42,43" fails the check
		// and is split at commas into ["42", "43"] for the bulk path.
		if (StringUtils.isNumeric(resource)) {
			delete(resource);
		} else {
			deleteMulti(resource.split(","));
		}
	}

	private void createAll(JSONArray resourceInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			// The batch is tagged with the version id of the public connector looked up by link
			// name.
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ResourceInfo> resourceList = new ArrayList<>();

			// Every element is converted before addResources runs, so an element that is not a
			// JSON object throws ClassCastException, lands in the catch, and nothing from the
			// batch reaches the processor.
			for (Object resource : resourceInputs) {
				resourceList.add(ConnectorUtil.populateResourceDto((JSONObject) resource));
			}
			connectorInfo.setResources(resourceList);
			ConnectorProcessor.getInstance().addResources(connectorInfo);
		} catch (Exception exception) {
			// Only failure writes "result"; a successful add leaves responseJson unchanged.
			LOGGER.log(Level.SEVERE, "Resource addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject resourceInput) {
		try {
			ConnectorProcessor.getInstance().addResource(ConnectorUtil.populateResourceDto(resourceInput), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Resource addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateMulti(JSONArray resourceInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ResourceInfo> resourceList = new ArrayList<>();

			// As in createAll, the whole array is converted before updateResources, so one bad
			// element aborts the batch with an error result.
			for (Object resource : resourceInputs) {
				resourceList.add(ConnectorUtil.populateResourceDto((JSONObject) resource));
			}
			connectorInfo.setResources(resourceList);
			ConnectorProcessor.getInstance().updateResources(connectorInfo);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Resource update failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateOne(JSONObject resourceInput) {
		try {
			ResourceInfo resourceInfo = ConnectorUtil.populateResourceDto(resourceInput);
			// The id comes from getResourceId(), not from the body. It is set after populating, so
			// it replaces any id the DTO took from the body. A non-numeric id fails parseLong and
			// is logged and answered with an error result.
			resourceInfo.setResourceId(Long.parseLong(getResourceId()));
			ConnectorProcessor.getInstance().updateResource(resourceInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Resource update failed", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll() {
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			// A failure in any of these puts is only logged, so keys written before it stay in
			// responseJson and no "result" field is set.
			responseJson.put("resource", connector.getResourcesJson());
			responseJson.put("logo_url", connector.getLogoUrl());
			responseJson.put("display_name", connector.getDisplayName());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching resources", exception);
		}

	}

	@Override
	public void fetch() {
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			// A non-numeric id from getResourceId() throws NumberFormatException, which is logged
			// and leaves "resource" unset.
			responseJson.put("resource", connector.getResourceInstance(Long.parseLong(getResourceId())).getCompleteJSON());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching resource details", exception);
		}
	}

	private void deleteMulti(String[] resourceIds) {
		try {
			// The ids arrive as the raw comma-split strings, with no trimming or numeric check
			// here.
			ConnectorProcessor.getInstance().deleteResources(resourceIds);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete resources failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void delete(String resourceId) {
		try {
			ConnectorProcessor.getInstance().deleteResource(resourceId);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete resource failed", exception);
			responseJson.put("result", "error");
		}
	}

}
