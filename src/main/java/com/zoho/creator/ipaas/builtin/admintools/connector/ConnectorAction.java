/*
 * Serves the admin screens for public connectors: it lists connectors filtered by a status
 * parameter, creates a draft default version from a JSON body, updates a connector, returns its
 * details with every public service, and deletes it. Existing connectors are looked up through the
 * inherited getConnectorLinkName under the PUBLIC provision type, while writes go through
 * ConnectorProcessor. Every handler writes into the shared responseJson and catches any exception,
 * logging it and setting result to error. Callers therefore learn of failure only through that
 * key, never through a thrown exception.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicServices;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectorAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(ConnectorAction.class.getName()); // NO I18N

	/**
	 * Converts each version to its complete JSON, keeping the list order; an empty list yields an
	 * empty array.
	 */
	public JSONArray getServiceListJson(List<ServiceVersionInfo> serviceList) throws Exception {
		JSONArray service = new JSONArray();
		for (ServiceVersionInfo serviceInfo : serviceList) {
			service.put(serviceInfo.getCompleteJSON());
		}
		return service;
	}

	/**
	 * Keeps only versions whose category id equals categoryId. For example, with categoryId 3, a
	 * version in category 3 is kept, while one in category 5 or with no category is dropped.
	 */
	public JSONArray getServiceListJson(List<ServiceVersionInfo> serviceList, int categoryId) throws Exception {
		JSONArray service = new JSONArray();
		for (ServiceVersionInfo serviceInfo : serviceList) {
			// The null check comes first so that uncategorised versions are skipped rather than
			// throwing.
			if (serviceInfo.getCategory() != null && categoryId == serviceInfo.getCategory().getCategoryId()) {
				service.put(serviceInfo.getCompleteJSON());
			}
		}
		return service;
	}

	@Override
	public void fetchAll() throws Exception {
		try {
			// The status parameter must parse as an int; a missing or non-numeric value throws
			// NumberFormatException and ends in the error result. The cast assumes the PUBLIC
			// instance is a ZCPublicServices.
			responseJson.put("connectors", ((ZCPublicServices) ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC)).fetchAllConnectors(ZCIntegServiceVersion.Status.fromValue(Integer.parseInt(request.getParameter("status"))))); // NO I18N
			responseJson.put("result", "success"); // NO I18N
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while services list ::: ", e); // NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	@Override
	public void create() {
		try {
			// The body must be a JSON object with a "connector" member; anything else throws and
			// is reported as error.
			JSONObject input = new JSONObject(new JSONTokener(request.getInputStream()));
			ConnectorInfo connInfo = ConnectorUtil.populateConnectorDto(input.getJSONObject("connector"), null); // NO I18N
			// Whatever status or default flag the body carries, a new connector always starts as a
			// draft and as the default version.
			connInfo.setStatus(ZCIntegServiceVersion.Status.DRAFT);
			connInfo.setIsDefault(true);
			Long versionId =  ConnectorProcessor.getInstance().addConnector(connInfo);
			// Replaces responseJson with the new version's basic JSON, so the result key is added
			// to that object and any earlier keys are discarded.
			responseJson = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId).getBasicJSON();
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ADD CONNECTOR FAILED", exception);// NO I18N
			responseJson.put("result", "error");
		}
	}

	@Override
	public void update() {
		try {
			boolean updateLinkName = false;
			// The stored connector is looked up first, so an unknown link name fails before the
			// body is read.
			ZCConnector zcConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			JSONObject input = new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("connector");
			ConnectorInfo connInfo = ConnectorUtil.populateConnectorDto(input, null);
			// The version and service ids come from the stored connector, not the body, so the
			// update always targets the connector named in the request.
			connInfo.setVersionId(zcConnector.getVersionId());
			connInfo.setServiceId(zcConnector.getServiceId());
			// The link name changes when the body's name differs from the one in the request. For
			// example, request "crm" with body "crm2" sets the flag, and a body without a link
			// name also sets it.
			if (!getConnectorLinkName().equals(connInfo.getLinkName())) {
				updateLinkName = true;
			}
			ConnectorProcessor.getInstance().updateConnector(connInfo, updateLinkName);
			responseJson.put("result", "success"); // NO I18N
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "UPDATE CONNECTOR FAILED", exception);// NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	@Override
	public void fetch() {
		try {
			JSONObject serviceList = new JSONObject();
			// ServiceVersionInfo elements are read as ServiceInfo, which needs only the id and
			// display name.
			List<ServiceVersionInfo> services = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAll();
			for (ServiceInfo serviceInfo : services) {
				// JSONObject keys must be strings, so the numeric service id is converted. A
				// duplicate id keeps the last display name.
				serviceList.put(serviceInfo.getServiceId().toString(), serviceInfo.getDisplayName());
			}
			responseJson.put("service", ConnectorUtil.getModerationJSON(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName())));
			responseJson.put("servicesList", serviceList);
			responseJson.put("result", "success"); // NO I18N
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connector details", exception);// NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	@Override
	public void delete() {
		try {
			ZCConnector zcConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());

			// Deletion is keyed by the service id resolved from the link name, not by the version
			// id.
			ConnectorProcessor.getInstance().deleteConnector(zcConnector.getServiceId());
			responseJson.put("result", "success"); // NO I18N
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Connector delete failed", exception);// NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}
}
