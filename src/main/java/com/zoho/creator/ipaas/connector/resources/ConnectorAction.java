/*
 * Serves connector requests: it maps the connector type to a provision type, then picks a create,
 * fetch, list, update or delete handler from the HTTP method. Each handler reads or writes the
 * inherited responseJson, and execute prints it once the handler returns. The missing-type error
 * and the PATCH refusal are exceptions: they print their own reply and return at once. Every
 * handler catches its own exceptions, logs them and sets result "error", so none reach execute.
 * provisionType has to be set before a handler runs, because each handler passes it to
 * ZCConnector, ZCIntegServices or ConnectorProcessor.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectorAction extends ActionExecutor{
	
	private static final Logger LOGGER = Logger.getLogger(ConnectorAction.class.getName());

	@Override
	public String execute() throws Exception {
		String connectorType = getConnectorType();
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		// A null or empty connector type ends the request with an error reply before any handler
		// runs.
		if(StringUtils.isEmpty(connectorType)) {
			responseJson.put("status", "error");
			responseJson.put("message", "ProvisionType Param Missing");
			out.print(responseJson);
			return null;
		}
		// Only "custom" and "built_in" are matched; any other value leaves provisionType as it
		// already was.
		switch(connectorType) {
		case "custom":
			provisionType = ZCIntegService.ProvisionType.PRIVATE;
			break;
		case "built_in":
			provisionType = ZCIntegService.ProvisionType.PUBLIC;
			break;
		}
		// The servlet method name picks the handler: GET with an entity reference fetches one
		// connector, GET without one lists them all, and HEAD runs the same single fetch.
		HttpClientFactory.HttpMethod reqMethod = HttpClientFactory.HttpMethod.fromValue(request.getMethod());
		switch(reqMethod) {
		case POST:
			create();
			break;
		case GET:
			if(getEntityReference() != null) {
				fetch();
			} else {
				fetchAll();
			}
			break;
		case PUT:
			update();
			break;
		case PATCH:
			// Only draft connectors can be patched in place
			if(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getStatus().equals(ZCConnector.Status.DRAFT)) {
				update();
				break;
			}
			// A connector that is not a draft gets status 403, and the message is printed here, so
			// the shared print at the end of the method is skipped.
			responseJson.put("message", "Can't update the connector, create a clone & request for patch");
			response.setStatus(403);
			out.print(responseJson);
			return null;
		case DELETE:
			delete();
			break;
		case HEAD:
			fetch();
			break;
		}
		if(responseJson != null) {
			out.print(responseJson);
		}
		return null;
	}

	/**
	 * Turns every service version into its JSON in list order, with no filtering.
	 */
	public JSONArray getServiceListJson(List<ServiceVersionInfo> serviceList) throws Exception{
		JSONArray services = new JSONArray();
		for (ServiceVersionInfo service : serviceList) {
			services.put(service.getJSON());
		}
		return services;
	}


	/**
	 * Keeps only versions whose category id equals categoryId and drops versions with no category,
	 * so for categoryId 3 a list with categories 3, none and 5 yields one entry.
	 */
	public JSONArray getServiceListJson(List<ServiceVersionInfo> serviceList, int categoryId) throws Exception {
		JSONArray services = new JSONArray();
		for (ServiceVersionInfo service : serviceList) {
			if (service.getCategory() != null && (categoryId == (service.getCategory().getCategoryId()))) {
				services.put(service.getJSON());
			}
		}
		return services;
	}

	@Override
	public void fetchAll() throws Exception {
		try {
			JSONArray connectorsArray = new JSONArray();
			String search = request.getParameter("search");
			ZCIntegServices servicesInstance = ZCIntegServices.getInstance(provisionType);

			// The optional search and status query parameters are both handed to
			// ConnectorUtil.filterConnectors, which decides which services match.
			List<ServiceInfo> serviceInfoList = ConnectorUtil.filterConnectors(search, request.getParameter("status"), servicesInstance);
			for(ServiceInfo serviceInfo : serviceInfoList) {
				JSONObject completeJSON = serviceInfo.getJSON();
				connectorsArray.put(completeJSON);
			}
			responseJson.put("connector", connectorsArray);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while services list ::: ", e);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void create() {
		try {
			// The body must be a JSON object holding a connector object, from which
			// populateConnectorDto builds the DTO; null is passed as its second argument.
			ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto((new JSONObject(new JSONTokener(request.getInputStream()))).getJSONObject("connector"), null);
			// New connectors start as a default draft version, and a draft is the only status that
			// PATCH accepts for updating in place.
			connectorInfo.setStatus(com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion.Status.DRAFT);
			connectorInfo.setIsDefault(true);
			ConnectorProcessor.getInstance(provisionType).addConnector(connectorInfo);
			// responseJson is replaced with the stored connector's JSON, reloaded by the DTO's
			// connector id, so a success reply carries the saved connector plus result success.
			responseJson = ZCConnector.getInstance(provisionType, connectorInfo.getConnectorId()).getJSON();
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ADD CONNECTOR FAILED", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void update() {
		try {
			boolean updateLinkName = false;
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			JSONObject payload = (new JSONObject(new JSONTokener(request.getInputStream()))).getJSONObject("connector");
			// A payload with auth_type only updates the auth type through
			// upsertServiceMetaDetails; every other key is ignored.
			if(!payload.has("auth_type")) {
				ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(payload, null);
				// A service_id that differs from the current one remaps this version to that
				// service and skips all other keys; an equal service_id falls through to the
				// checks below.
				if (payload.has("service_id") && !connector.getServiceId().equals(payload.optLong("service_id"))) {
					ConnectorProcessor.getInstance(provisionType).updateServiceMapping(payload.optLong("service_id"), connector.getVersionId());
				} else {
					// The DTO is given the existing version and service ids so that the processor
					// calls below act on this connector.
					connectorInfo.setVersionId(connector.getVersionId());
					connectorInfo.setServiceId(connector.getServiceId());
					// deprecated true marks the version as deprecated; false removes the
					// deprecation.
					if(payload.has("deprecated")) {
						if(payload.getBoolean("deprecated")) {
							ConnectorProcessor.getInstance(provisionType).updateConnectorDeprecation(connectorInfo);
						} else {
							ConnectorProcessor.getInstance(provisionType).deleteConnectorDeprecation(connector.getVersionId());
						}
					} else if(payload.has("is_proxied")) {
						ConnectorProcessor.getInstance(provisionType).updateConnectorProxyMapping(connectorInfo);
					} else if(payload.has("test_api")) {
						// optLong gives 0 when api_id is absent, so {"test_api":true} clears the
						// test API, while {"test_api":true,"api_id":42} marks API 42. Both calls
						// use the PUBLIC processor whatever provisionType is.
						Long apiId = payload.optLong("api_id");
						if(apiId == 0) {
							ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).deleteTestApi(connector.getVersionId());
						} else {
							ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).markAsTestApi(connector.getVersionId(), apiId);
						}
					} else {
						// The rename flag is set only when the payload's link name differs from
						// the link name in the path, for example when renaming crm to crm_v2.
						if(!getConnectorLinkName().equals(connectorInfo.getLinkName())) {
							updateLinkName = true;
						}
						ConnectorProcessor.getInstance(provisionType).updateConnector(connectorInfo, updateLinkName, true);
					}
				}
			} else {
				ConnectorInfo connectorInfo = new ConnectorInfo();
				connectorInfo.setVersionId(connector.getVersionId());
				connectorInfo.setAuthType(payload.has("auth_type") ? AuthType.fromValue(payload.getInt("auth_type")) : null);
				ConnectorProcessor.getInstance(provisionType).upsertServiceMetaDetails(connectorInfo);
			}
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "UPDATE CONNECTOR FAILED", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetch() {
		try {
			JSONObject serviceDetails = new JSONObject();
			List<? extends ServiceInfo> serviceList = ZCIntegServices.getInstance(provisionType).fetchAll();
			for(ServiceInfo service : serviceList) {
				serviceDetails.put(service.getServiceId().toString(), service.getDisplayName());
			}
			// The reply holds the moderation JSON of the connector named in the path, under the
			// connector key.
			responseJson.put("connector", ConnectorUtil.getModerationJSON(ZCConnector.getInstance(provisionType, getConnectorLinkName())));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connector details", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void delete() {
		try {
			// The connector is deleted by the link name taken from the path.
			ConnectorProcessor.getInstance(provisionType).deleteConnector(getConnectorLinkName());
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Connector delete failed", exception);
			responseJson.put("result", "error");
		}
	}

}
