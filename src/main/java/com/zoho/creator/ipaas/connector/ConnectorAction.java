/*
 * Serves connector-level requests: listing available connectors, creating a private connector with
 * its auth params, scopes, documents and OAuth settings from one JSON body, updating and deleting
 * a private connector by link name, and fetching one connector's full JSON with optional fields
 * stripped. Handlers report through the shared responseJson by setting "result". The exception is
 * the category-grouped listing, which nulls responseJson and prints a bare JSON array straight to
 * the response writer. Create, update and delete look connectors up with ProvisionType.PRIVATE.
 * Listing and fetch use PUBLIC unless filter_type equals the custom connector type's display name.
 */
package com.zoho.creator.ipaas.connector;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connector.ConnectorDocumentInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.executor.ConnectorExecutor;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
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
	 * Fields that fetch removes from a connector's JSON unless the "fields" parameter text
	 * contains their name.
	 */
	private static final List<String> FETCH_CONNECTOR_FIELDS = Arrays.asList(new String[] { "authparam", "permissions" });

	@Override
	public void fetchAll() throws Exception {
		try {
			JSONArray connectors = new JSONArray();
			String connectorType = request.getParameter("filter_type");
			// Only the text "true", in any letter case, enables grouping; an absent or any other
			// value means false.
			boolean grpByCategory = request.getParameter("filter_category_grouping") != null ? Boolean.parseBoolean(request.getParameter("filter_category_grouping")) : false;
			// A non-integer filter_context throws NumberFormatException here, which the outer
			// catch reports as an error result.
			Integer context = request.getParameter("filter_context") != null ? Integer.parseInt(request.getParameter("filter_context")) : null;
			// Failures while loading are logged and passed to the outer handler, which sets
			// "result" to "error".
			try {
				List<ServiceVersionInfo> connectorList = new ArrayList<ServiceVersionInfo>();
				// A context takes precedence over filter_type. With a context, grouping decides
				// between per-category output and one flat list. Without one, filter_type equal to
				// the custom type's display name picks private connectors; anything else picks
				// public ones.
				if (context != null) {
					if (grpByCategory) {
						JSONArray connectorsArr = new JSONArray();
						// Queries public services once per ServiceCategory value for the given
						// context, building one object with "category" and "connector" keys per
						// category that qualifies.
						for (ZCIntegService.ServiceCategory category : ZCIntegService.ServiceCategory.values()) {
							List<ServiceVersionInfo> contextServices = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAllByCategory(IntegrationContext.fromValue(context), category);
							JSONObject connectorGrp = new JSONObject();
							JSONArray connectorArrayByGrp = new JSONArray();
							// A category is emitted only when it has services, and PAYMENT only
							// when the client's service info allows payments. A category whose
							// services are all deprecated still appears, with an empty connector
							// array.
							if (contextServices != null && !contextServices.isEmpty() && (!(category == ZCIntegService.ServiceCategory.PAYMENT) || IEClientFactory.getInstance().getClientServiceInfo().isPaymentAllowed())) {
								for (ServiceVersionInfo versionInfo : contextServices) {
									if (versionInfo.getStatus() != ZCIntegServiceVersion.Status.DEPRECATED) {
										connectorArrayByGrp.put(versionInfo.getCompleteJSONForApi());
									}
								}
								connectorGrp.put("category", category.getName());
								connectorGrp.put("connector", connectorArrayByGrp);
								connectorsArr.put(connectorGrp);
							}
						}
						// This path replies with the bare grouped array instead of responseJson.
						// responseJson is nulled, the array is printed with a JSON UTF-8 content
						// type, and the method returns before "connectors" or "result" are set.
						responseJson = null;
						PrintWriter out = response.getWriter();
						response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
						out.print(connectorsArr);
						return;
					} else {
						connectorList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAll(IntegrationContext.fromValue(context));
					}
				} else if (connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
					connectorList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchAll();
				} else {
					connectorList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAll();
				}

				// Unlike the grouped path, the flat list keeps deprecated versions.
				for (ServiceVersionInfo connector : connectorList) {
					connectors.put(connector.getCompleteJSONForApi());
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
			// The body must wrap everything in a "connector" object. populateConnectorDto builds
			// the base ConnectorInfo, and each optional array below is attached only when present
			// and non-empty.
			JSONObject connector = new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("connector");
			ConnectorInfo connectorInfo = ConnectorUtil.populateConnectorDto(connector, null);
			JSONArray authParams = connector.optJSONArray("authparam");
			if (authParams != null && authParams.length() > 0) {
				List<ServiceAuthParam> authparamList = new ArrayList<ServiceAuthParam>();
				// Each array element is cast to JSONObject, so a non-object element throws and the
				// whole create is reported as an error.
				for (Object authparam : authParams) {
					authparamList.add(ConnectorUtil.populateAuthParamDto((JSONObject) authparam));
				}
				connectorInfo.setAuthParams(authparamList);
			}

			JSONArray scopes = connector.optJSONArray("scope");
			if (scopes != null && scopes.length() > 0) {
				List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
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
			// OAuth settings are read from the same connector JSON after the nested lists are
			// attached.
			ConnectorUtil.populateConnectorOAuthConfig(connectorInfo, connector);

			new UserConnectorProcessor().createConnector(connectorInfo);
			// The connector is reloaded by the id held in connectorInfo after creation, and its
			// basic JSON replaces responseJson, so "result" is added to that object. If the reload
			// throws, the error is written to the previous responseJson.
			responseJson = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorInfo.getConnectorId()).getBasicJSON();
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ADD CONNECTOR FAILED", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void update() {
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName());
			// The link name and the connector's current version id are passed to updateConnector,
			// along with a DTO built from the body's "connector" object.
			new UserConnectorProcessor().updateConnector(ConnectorUtil.populateConnectorDto(new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("connector"), null), getConnectorLinkName(), connector.getVersionId());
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
			ZCConnector connector = null;
			if (connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName());
			} else {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			}
			JSONObject connectorJson = connector.getCompleteJSONForApi();
			String fields = request.getParameter("fields");
			// Without a "fields" parameter every field is kept. With one, the check is a substring
			// match on the raw text: fields=authparam keeps authparam and drops permissions, while
			// fields=authparam,permissions keeps both.
			if (fields != null) {
				for (String field : FETCH_CONNECTOR_FIELDS) {
					if (fields == null || !fields.contains(field)) {
						switch (field) {
						case "authparam":
							connectorJson.remove("authparam");
							break;
						case "permissions":
							connectorJson.remove("permissions");
							break;
						}
					}
				}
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
			// Success is written only when deleteConnector returns true; a false return leaves
			// "result" unset.
			if (new UserConnectorProcessor().deleteConnector(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId())) {
				responseJson.put("result", "success");
			}

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Connector delete failed", exception);
			responseJson.put("result", "error");
		}
	}
}
