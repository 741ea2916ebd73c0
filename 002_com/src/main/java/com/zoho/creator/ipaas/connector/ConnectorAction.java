/*
 * Serves the connector resource: list, create, update, fetch and delete. Each handler reads
 * request parameters or a JSON body and writes into the inherited responseJson, whose "result" key
 * reports "success" or "error". Listing draws on ZCIntegServices by provision type. Writes go
 * through ConnectorProcessor and reads through ZCConnector, keyed by the inherited provisionType
 * and the connector link name from the request. Each handler catches its own exceptions, logs them
 * and marks the result as error instead of throwing.
 */
package com.zoho.creator.ipaas.connector;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connector.ConnectorDocumentInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.ipaas.executor.ConnectorExecutor;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectorAction extends ConnectorExecutor {
	private static final Logger LOGGER = Logger.getLogger(ConnectorAction.class.getName());
	
	/**
	 * Request parameter names read by fetch; a missing parameter parses as false through
	 * Boolean.valueOf.
	 */
	private static final String ACTIVE_VERSION = "active_version";
	private static final String DEFAULT_VERSION = "default_version";

	@Override
	public void fetchAll() throws Exception {
		// Any failure in this block, including a non-numeric filter_context, ends in the outer
		// catch with result "error". The inner catch logs and rethrows, so one failure yields two
		// log entries.
		try {
			JSONArray connectors = new JSONArray();
			Integer deploymentTypeValue = (Integer) request.getAttribute("deployment_type");
			ZCConnector.DeploymentType deploymentType = ZCConnector.DeploymentType.fromValue(deploymentTypeValue);
			String connectorType = request.getParameter("filter_type") != null ? request.getParameter("filter_type") : null;
			boolean grpByCategory = request.getParameter("filter_category_grouping") != null ? Boolean.parseBoolean(request.getParameter("filter_category_grouping")): false;
			Integer context = request.getParameter("filter_context") != null ? Integer.valueOf(Integer.parseInt(request.getParameter("filter_context"))) : null;
			try {
				List<ServiceInfo> servicesList = new ArrayList<>();
				// Public services are scoped to the deployment type when the request attribute
				// yields one; the private services fetched below are looked up without it.
				ZCIntegServices integServicesInstance = deploymentType != null ? ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC, deploymentType) : ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC);
				// With neither filter given, the list is the public services for the SETUP context
				// followed by every private service.
				if (connectorType == null && context == null) {
					servicesList.addAll(integServicesInstance.fetchByContext(IntegrationContext.TaskService.SETUP));
					servicesList.addAll(ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchAll());
				} else {
					if (context != null) {
						// Grouped mode builds one entry per category that has services, skipping
						// PAYMENT. For example, one category with 2 services, one with 0 and
						// PAYMENT with 3 give a single group holding 2 connectors.
						if (grpByCategory) {
							JSONArray connectorsArr = new JSONArray();
							for(ZCIntegService.ServiceCategory category : ZCIntegService.ServiceCategory.values()) {
								List<ServiceInfo> contextServices = integServicesInstance.fetchByCategoryPerContext(IntegrationContext.fromValue(context), category);
								JSONObject connectorGrp = new JSONObject();
								JSONArray connectorArrayByGrp = new JSONArray();
								if(contextServices != null && !contextServices.isEmpty() && category != ZCIntegService.ServiceCategory.PAYMENT) {
									for (ServiceInfo serviceInfo : contextServices) {
										connectorArrayByGrp.put(serviceInfo.getJSON());
									}
									connectorGrp.put("category", category.getName());
									connectorGrp.put("connector", connectorArrayByGrp);
									connectorsArr.put(connectorGrp);
								}
							}
							// The grouped array is written straight to the response writer and
							// responseJson is cleared, so the connectors and result keys below are
							// not built on this path.
							this.responseJson = null;
							PrintWriter out = response.getWriter();
							response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
							out.print(connectorsArr);
							return;
						}
						servicesList = integServicesInstance.fetchByContext(IntegrationContext.fromValue(context));
					} else if (connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
						servicesList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchAll();
					}
				}
				for (ServiceInfo connector : servicesList) {
					connectors.put(connector.getJSON());
				}
			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "Error occured while fetching connectors", exception);
				throw exception;
			}
			responseJson.put("connectors", connectors);
			responseJson.put("result", "success");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while services list ::: ", e);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void create() {
		try {
			// Body must be {"connector": {...}}. The optional authparam, scope and document arrays
			// become DTO lists only when present and non-empty, and each element must be a JSON
			// object or the cast fails and the request reports error.
			JSONObject connector = new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("connector");
			ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(connector, null);
			JSONArray authParams = connector.optJSONArray("authparam");
			if (authParams != null && authParams.length() > 0) {
				List<ServiceAuthParam> authparamList = new ArrayList<>();
				for (Object authparam : authParams) {
					authparamList.add(ConnectorUtil.populateAuthParamDto((JSONObject) authparam));
				}
				connectorInfo.setAuthParams(authparamList);
			}
			JSONArray scopes = connector.optJSONArray("scope");
			if (scopes != null && scopes.length() > 0) {
				List<ServiceScopeInfo> scopeInfoList = new ArrayList<>();
				for (Object scope : scopes) {
					scopeInfoList.add(ConnectorUtil.populateScopeDto((JSONObject) scope));
				}
				connectorInfo.setScopes(scopeInfoList);
			}
			JSONArray documents = connector.optJSONArray("document");
			if (documents != null && documents.length() > 0) {
				List<ConnectorDocumentInfo> documentList = new ArrayList<ConnectorDocumentInfo>();
				for (Object document : documents) {
					documentList.add(ConnectorUtil.populateConnectorDocumentDto((JSONObject) document));
				}
				connectorInfo.setConnectorDocumentInfoList(documentList);
			}
			// OAuth settings are read from the same connector object after the child lists are
			// attached.
			ConnectorUtil.populateConnectorOAuthConfig(connectorInfo, connector);
			ConnectorProcessor.getInstance(provisionType).createConnector(connectorInfo);
			// The response body is replaced with the stored connector's JSON, looked up by the id
			// held in connectorInfo after createConnector returns, and result is then added to
			// that object.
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
			// The current connector is looked up by link name to supply its version id. The body
			// becomes a DTO the same way create builds one, but without the authparam, scope and
			// document handling create adds.
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			ConnectorProcessor.getInstance(provisionType).updateConnector(ConnectorUtil.populateConnectorDto(new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("connector"), null), getConnectorLinkName(), connector.getVersionId());
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "UPDATE CONNECTOR FAILED", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetch() {
		try {
			String connectorType = request.getParameter("filter_type");
			// This local provisionType, derived from filter_type, governs the lookup instead of
			// the inherited field: the CUSTOM display name means PRIVATE, and anything else or no
			// value means PUBLIC.
			ZCIntegService.ProvisionType provisionType = ((connectorType != null) && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) ? ZCIntegService.ProvisionType.PRIVATE : ZCIntegService.ProvisionType.PUBLIC;
			boolean isPublic = (provisionType == ZCIntegService.ProvisionType.PUBLIC);
			boolean requireActiveVersion = Boolean.valueOf(request.getParameter(ACTIVE_VERSION));
			boolean requireDefaultVersion = Boolean.valueOf(request.getParameter(DEFAULT_VERSION));
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			// For a deprecated public connector requested with active_version=true, the connector
			// at its default version id is returned instead.
			if (requireActiveVersion && isPublic && connector.isDeprecated()) {
				connector = ZCConnector.getInstance(provisionType, connector.getDefaultVersionId());
			}
			String fields = request.getParameter("fields");
			// fields is a comma-separated list such as "name,versions" that getJSON uses to
			// restrict the output.
			JSONObject connectorJson = ((fields != null) ? connector.getJSON(Arrays.asList(fields.split(","))) : connector.getJSON());
			if (!requireDefaultVersion) {
				// Versions are added only when the fields text contains "versions" and the service
				// allows more than one version. Each allowed-version key is loaded as a connector
				// link name and summarised with name, link name, status and default flag, plus
				// deprecation type if deprecated.
				if (isPublic && fields != null && fields.contains("versions")) {
					ZCIntegService service = ZCIntegService.getInstance(provisionType, connector.getServiceId());
					JSONObject versionsJson = service.getAllowedVersionsJson();
					if (versionsJson.length() > 1) {
						JSONArray versions = new JSONArray();
						for (String versionLinkName : versionsJson.keySet()) {
							ZCConnector connectorVersion = ZCConnector.getInstance(provisionType, versionLinkName);
							ServiceVersionInfo versionInfo = new ServiceVersionInfo();
							versionInfo.setVersionName(connectorVersion.getVersionName());
							versionInfo.setLinkName(connectorVersion.getLinkName());
							versionInfo.setStatus(connectorVersion.getStatus());
							if (connectorVersion.isDeprecated()) {
								versionInfo.setDeprecationType(connectorVersion.getDeprecationType());
							}
							versionInfo.setIsDefault(connectorVersion.isDefault());
							versions.put(versionInfo.getJSON());
						}
						connectorJson.put("versions", versions);
					}
				}
			} else {
				// With default_version=true, any versions key that getJSON produced is dropped.
				connectorJson.remove("versions");
			}
			responseJson.put("connector", connectorJson);
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connector details", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void delete() {
		try {
			// The connector is resolved by link name and deleted by version id; result is set to
			// success only when deleteConnector returns true and is left unset when it returns
			// false.
			if (ConnectorProcessor.getInstance(provisionType).deleteConnector(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId())) {
				responseJson.put("result", "success");
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Connector delete failed", exception);
			responseJson.put("result", "error");
		}
	}
}
