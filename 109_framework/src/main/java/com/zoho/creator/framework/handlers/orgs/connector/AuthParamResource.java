/*
 * Serves REST create, update, fetch, count and delete calls on the authentication parameters of
 * the connector named by the "connector" identifier in the request path. Write calls turn the
 * submitted resource objects into ConnectorParameter objects through populateAuthParams. That
 * method picks a builder by the connector's external auth type and enforces how many parameters
 * the type takes. The builders check display names and API link names for clashes through
 * validateParamDuplication (AWS only on create), and ConnectorProcessor then persists the list.
 * fetchAll chooses PRIVATE or PUBLIC provisioning from a filter; every other call resolves the
 * connector as PRIVATE.
 */
package com.zoho.creator.framework.handlers.orgs.connector;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.bidimap.DualTreeBidiMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REST handler for the "authparam" resource. Write, fetch and delete overrides log unexpected
 * failures and replace them with GENERAL_ERROR, while count returns 0 instead.
 */
public class AuthParamResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AuthParamResource.class.getName());

	public static final String					RESOURCE	= "authparam";
	/**
	 * Query filter read by fetchAll; only the CUSTOM connector type's display name switches the
	 * lookup to PRIVATE provisioning.
	 */
	public static final String					FILTER_TYPE	= "filter_type";
	/**
	 * Custom property key under which fetchAll attaches the end-to-end encryption map.
	 */
	private static final String ENCRYPTION ="encryption";
	
	@Override
	public List<WriteResourceObject> createAll(ICRESTUri requestURI, List<ResourceObject> resourceObjects) throws ICRESTException {

		// The whole list is validated and built before addAuthParams runs, so a rejected parameter
		// stops the request before anything is persisted.
		try {
			String connectorLinkName = (String) requestURI.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);

			ConnectorInfo connectorInfo = new ConnectorInfo();
			// Parameters are stored against the connector's version id, not its link name.
			connectorInfo.setConnectorId(connector.getVersionId());

			List<ConnectorParameter> authParamList = new ArrayList<ConnectorParameter>();
			// With isUpdate false, names are checked against existing params and against each
			// other, and basic and AWS params never read link_name, so it stays null.
			populateAuthParams(connector, resourceObjects, authParamList,false);


			connectorInfo.setAuthParams(authParamList);

			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).addAuthParams(connectorInfo);

			List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
			resultList.add(new WriteResourceObject(requestURI));
			return resultList;
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params addition failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	
	@Override
	public WriteResourceObject create(ICRESTUri requestURI, ResourceObject resourceObject) throws ICRESTException {

		try {
			// Single create skips populateAuthParams, so no per-auth-type count check or
			// duplicate-name check runs; the JSON goes straight to populateParameterDto. There is
			// no separate ICRESTException branch, so every failure is reported as GENERAL_ERROR.
			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).addAuthParam(ConnectorUtil.populateParameterDto(resourceObject.toJSONObject()),ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, requestURI.getResourceIdentifer("connector").toString()).getVersionId());
			return new WriteResourceObject(requestURI);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params addition failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public List<WriteResourceObject> updateMulti(ICRESTUri requestURI, List<ResourceObject> resourceObjects) throws ICRESTException {
		try {

			String connectorLinkName = (String) requestURI.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);

			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(connector.getVersionId());

			List<ConnectorParameter> authParamList = new ArrayList<ConnectorParameter>();
			// With isUpdate true, each object must carry link_name (getString throws otherwise),
			// BASIC_AUTH accepts any count, and no AWS default params are added.
			populateAuthParams(connector, resourceObjects, authParamList,true);
			connectorInfo.setAuthParams(authParamList);

			// Computed from the built list before updateAuthParams runs; the flag decides whether
			// deletion handling runs for the connector afterwards.
			boolean requireAuthRevoke = com.zoho.creator.ipaas.util.custom.connector.ConnectorUtil.requireAuthRevocation(connectorInfo);

			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).updateAuthParams(connectorInfo);
			
			// Runs only after the update succeeded and casts the PRIVATE connector to
			// ZCUserConnector. If this step throws, the parameter update has already been applied
			// and the caller still receives GENERAL_ERROR.
			if (requireAuthRevoke) {
				ConnectionAuthDeletionTaskUtil.doDeletionHandlingForCustomConnector((ZCUserConnector) connector);
			}

			List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
			resultList.add(new WriteResourceObject(requestURI));
			return resultList;
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params update failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public WriteResourceObject update(ICRESTUri requestURI, String resourceIdentifier, ResourceObject resourceObject) throws ICRESTException {

		try {

			String connectorLinkName = (String) requestURI.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);

			// The single object is wrapped in a list so that the same per-auth-type rules as
			// updateMulti apply. A list of one satisfies the exact-one rule for BEARER_TOKEN and
			// API_KEY, while AWS_SIGNATURE demands two and so rejects it.
			List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
			resourceObjectList.add(resourceObject);
			
			List<ConnectorParameter> authParamList = new ArrayList<ConnectorParameter>();
			populateAuthParams(connector, resourceObjectList, authParamList,true);
			// Only index 0 is sent. In update mode no builder prepends default params, so that
			// entry corresponds to the submitted object.
			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).updateAuthParam(authParamList.get(0), connector.getVersionId());	

			return new WriteResourceObject(requestURI);
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params update failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try {
			String connectorType = (String) restURI.filter(FILTER_TYPE);
			String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
			ZCConnector connector = null;
			// Example: a filter_type equal to CUSTOM's display name loads the PRIVATE connector,
			// and a missing or any other value loads the PUBLIC one.
			if(connectorType!=null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			}else {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);	
			}
			
			// Payment connectors list the entries of the "authorizationBlock" array from their
			// payment auth params instead of their display params.
			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				JSONObject paymentAuthParams = ConnectionUtil.getPaymentAuthParamsForApi(connector, true, true, true);
				JSONArray displayParams = paymentAuthParams.optJSONArray("authorizationBlock");
				
				for(Object authParam :displayParams) {
					resultObjList.add(new DefaultResourceObject((JSONObject) authParam));
				}
			} else if(connector.getAuthentication()==AuthType.External.AWS_SIGNATURE) {
				for(Object authParam : ConnectorUtil.getAuthParams(connector, true)) {
					resultObjList.add(new DefaultResourceObject((JSONObject) authParam));
				}
			} else{

				for (Object displayObj : ConnectorUtil.getDisplayParamsJson(connector, true)) {
					resultObjList.add(new DefaultResourceObject((JSONObject) displayObj));
				}
			}

			// The encryption map is attached only off-premise and only when at least one param is
			// returned, so an empty result carries no encryption property.
			if(!ZohoCreatorUtil.IS_ONPREMISE && resultObjList.size()>0) {
				restURI.getRESTRepresentation().addCustomProperty(ENCRYPTION, DataModelConstants.getE2EEncryptionMap());
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching auth params", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}

	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		
		try {

			String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
			// Counts the complete auth param list of the PRIVATE connector, whatever filter_type
			// says.
			List<ConnectorParameter> authParams = ConnectorUtil.getCompleteAuthParams(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName));
			return authParams.size();
		} catch (Exception exception) {
			// Failures are logged and swallowed, so any failure reports a count of 0 rather than
			// an error.
			LOGGER.log(Level.SEVERE, "Error occured while fetching auth params count", exception);
		}
		return 0;
	}

	@Override
	public boolean deleteMulti(ICRESTUri requestURI, String[] resourceIdentifiers) throws ICRESTException {

		try {
			// Deletes all listed identifiers in one processor call against the connector's version
			// id, and returns true whenever that call does not throw.
			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).deleteAuthParams(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, requestURI.getResourceIdentifer("connector").toString()).getVersionId(),resourceIdentifiers);
			return true;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params deletion failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public boolean delete(ICRESTUri requestURI, String resourceIdentifier) throws ICRESTException {

		try {
			// Deletes one identifier against the connector's version id; any failure, including an
			// unknown connector, becomes GENERAL_ERROR.
			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).deleteAuthParam(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, requestURI.getResourceIdentifer("connector").toString()).getVersionId(),resourceIdentifier);
			return true;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params deletion failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	private void populateAuthParams(ZCConnector connector, List<ResourceObject> resourceObjects, List<ConnectorParameter> authParamList,boolean isUpdate) throws ICRESTException, Exception {

		// The cast requires an external auth type, otherwise it throws ClassCastException. A null
		// value makes the switch throw NullPointerException, and callers report both as
		// GENERAL_ERROR.
		AuthType.External connectorAuth = (AuthType.External) connector.getAuthentication();

		switch(connectorAuth) {
		case BEARER_TOKEN:
		case API_KEY:
			// Token and key connectors take exactly one object per request, even on update; for
			// example, two objects throw with the max-limit message. The single built param is
			// then forced visible and mandatory, whatever the request said.
			if(resourceObjects.size()!=1) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parameter.maxlimit", null));
				throw icrestException;
			} else {
				populateConnectorParams(connector, resourceObjects, authParamList,isUpdate);
				ConnectorParameter authParam = authParamList.get(0);
				authParam.setVisible(true);
				authParam.setMandatory(true);
			}
			break;
		case BASIC_AUTH:
			// Create must send exactly two objects, the username and password pair. Updates skip
			// the count check and may send either one alone.
			if (resourceObjects.size() != 2 && !isUpdate) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.usernameandpassword.mandatory", null));
				throw icrestException;
			} else {
				populateBasicConnectorParams(connector, resourceObjects, authParamList,isUpdate);
			}
			break;
		case AWS_SIGNATURE:
			
			// Exactly two objects are required on both create and update, to match the
			// service-name and region pair that populateAWSParams checks.
			if(resourceObjects.size()!=2) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parameter.maxlimit", null));
				throw icrestException;
			} else {
				populateAWSParams(connector, resourceObjects, authParamList,isUpdate);
			}
			
			break;
		// Other external auth types use the generic builder, with no count limit.
		default:
			populateConnectorParams(connector, resourceObjects, authParamList,isUpdate);
			break;
		}
	}

	private void populateAWSParams(ZCConnector connector, List<ResourceObject> resourceObjects, List<ConnectorParameter> authParamList, boolean isUpdate) throws Exception {
		boolean isServiceNameMarked = false;
		boolean isRegiondMarked = false;

		// On create, names are checked and the default AWS params go into the list first, ahead of
		// the submitted ones. On update neither happens, so AWS updates get no duplicate-name
		// check.
		if (!isUpdate) {
			validateParamDuplication(connector, resourceObjects, isUpdate);
			ConnectorUtil.populateAWSDefaultParams(authParamList);
		}
		

		ConnectorParameter authParam;
		for (ResourceObject resourceObject : resourceObjects) {
			JSONObject paramJson = resourceObject.toJSONObject();

			String paramApiLinkName = paramJson.getString("api_link_name");
			String paramLinkName = isUpdate ? paramJson.getString("link_name") : null;
			String paramDisplayName = paramJson.getString("display_name");
			String paramValue = paramJson.getString("value");
			authParam = null;

			// Only "aws_service_name" and "aws_region" are accepted, each once per request. For
			// example, two "aws_region" objects throw on the second with the duplicate message,
			// and any other key throws the unsupported-param message.
			switch (paramApiLinkName) {
			case "aws_service_name":
				if (isServiceNameMarked) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.usernameparam.duplicate", null));
					throw icrestException;
				} else {
					authParam = ConnectorUtil.defaultBasicAuthParam(true);
					authParam.setApiLinkName("aws_service_name");
					isServiceNameMarked = true;
				}
				break;
			case "aws_region":
				if (isRegiondMarked) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.passwordparam.duplicate", null));
					throw icrestException;
				} else {
					authParam = ConnectorUtil.defaultBasicAuthParam(true);
					authParam.setApiLinkName("aws_region");
					isRegiondMarked = true;
				}
				break;
			default:
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.basicauth.unsupportedparam", null));
				throw icrestException;
			}
			// param_id is copied only when present. The submitted value becomes the initial value,
			// and AWS params are stored hidden and optional whatever the request said.
			authParam.setParamId(paramJson.has("param_id") ? resourceObject.getLong("param_id") : null);
			authParam.setDisplayName(paramDisplayName);
			authParam.setInitialValue(paramValue);
			authParam.setVisible(false);
			authParam.setMandatory(false);
			authParam.setLinkName(paramLinkName);
			authParamList.add(authParam);
		}

	}

	private void populateBasicConnectorParams(ZCConnector connector, List<ResourceObject> resourceObjects, List<ConnectorParameter> authParamList,boolean isUpdate) throws ICRESTException, Exception {

		boolean isUsernameMarked = false;
		boolean isPasswordMarked = false;

		// Basic auth params are always checked for name clashes before building, on create and on
		// update.
		validateParamDuplication(connector, resourceObjects, isUpdate);

		ConnectorParameter authParam;
		for (ResourceObject resourceObject : resourceObjects) {
			JSONObject paramJson = resourceObject.toJSONObject();

			String paramApiLinkName = paramJson.getString("api_link_name");
			String paramLinkName = isUpdate ? paramJson.getString("link_name") : null;
			String paramDisplayName = paramJson.getString("display_name");
			authParam = null;

			// username builds a default basic param with true and password one with false, and
			// each may appear at most once; any other api link name is rejected. Only param_id,
			// link name and display name are taken from the request.
			switch (paramApiLinkName) {
			case "username":
				if (isUsernameMarked) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.usernameparam.duplicate", null));
					throw icrestException;
				} else {
					authParam = ConnectorUtil.defaultBasicAuthParam(true);
					isUsernameMarked = true;
				}
				break;
			case "password":
				if (isPasswordMarked) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.passwordparam.duplicate", null));
					throw icrestException;
				} else {
					authParam = ConnectorUtil.defaultBasicAuthParam(false);
					isPasswordMarked = true;
				}
				break;
			default:
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.basicauth.unsupportedparam", null));
				throw icrestException;
			}
			authParam.setParamId(paramJson.has("param_id") ? resourceObject.getLong("param_id") : null);
			authParam.setLinkName(paramLinkName);
			authParam.setDisplayName(paramDisplayName);
			authParamList.add(authParam);
		}

	}

	private void populateConnectorParams(ZCConnector connector, List<ResourceObject> resourceObjects, List<ConnectorParameter> authParamList,boolean isUpdate) throws ICRESTException, Exception {
		ConnectorParameter authParam;
		String paramDisplayName;
		String paramApiLinkName;
		Map<String, String> connectorParamMap = new HashMap<String, String>();

		// Every field comes from populateParameterDto. The list keeps request order, which matters
		// because the BEARER_TOKEN/API_KEY handling and update both read index 0.
		validateParamDuplication(connector, resourceObjects, isUpdate);

		for (ResourceObject resourceObject : resourceObjects) {

			authParam = ConnectorUtil.populateParameterDto(resourceObject.toJSONObject());

			paramDisplayName = authParam.getDisplayName();
			paramApiLinkName = authParam.getApiLinkName();
			connectorParamMap.put(paramApiLinkName, paramDisplayName);
			authParamList.add(authParam);
		}
	}

	private void validateParamDuplication(ZCConnector connector, List<ResourceObject> resourceObjects, boolean isUpdate) throws ICRESTException, Exception {

		String paramDisplayName;
		String paramApiLinkName;

		if (isUpdate) {
			// Keyed by param link name; a display name or api link name may only reappear on the same param
			DualTreeBidiMap<String, String> connectorDisplayNameVsParamLinkNameMap = new DualTreeBidiMap<String, String>(null,String.CASE_INSENSITIVE_ORDER);
			// The null key comparator orders link names naturally, while values compare
			// case-insensitively, so containsValue("token") matches a stored "Token".
			DualTreeBidiMap<String, String> connectorApiLinkNameVsParamLinkNameMap = new DualTreeBidiMap<String, String>(null,String.CASE_INSENSITIVE_ORDER);

			// Seeded with the connector's stored params; each must carry link_name, display_name
			// and api_link_name, or getString throws.
			for (Object authParam : ConnectorUtil.getAuthParams(connector)) {
				JSONObject authParamJson = (JSONObject) authParam;
				connectorDisplayNameVsParamLinkNameMap.put(authParamJson.getString("link_name"), authParamJson.getString("display_name"));
				connectorApiLinkNameVsParamLinkNameMap.put(authParamJson.getString("link_name"), authParamJson.getString("api_link_name"));
			}

			for (ResourceObject resourceObject : resourceObjects) {
				JSONObject paramJson = resourceObject.toJSONObject();

				paramDisplayName = paramJson.getString("display_name");
				String paramLinkName = paramJson.getString("link_name");
				paramApiLinkName = paramJson.getString("api_link_name");

				// Example: stored p1→"Token" and p2→"Secret". An object with link_name p2 and
				// display name "token" finds key p1, which differs from p2, so it throws; p1
				// renamed to "TOKEN" passes because its own key matches. The display-name clash is
				// reported before the key clash.
				if (connectorDisplayNameVsParamLinkNameMap.containsValue(paramDisplayName) && !connectorDisplayNameVsParamLinkNameMap.getKey(paramDisplayName).equalsIgnoreCase(paramLinkName)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parametername.duplicate", new String[] { paramDisplayName }));
					throw icrestException;
				} else if (connectorApiLinkNameVsParamLinkNameMap.containsValue(paramApiLinkName) && !connectorApiLinkNameVsParamLinkNameMap.getKey(paramApiLinkName).equalsIgnoreCase(paramLinkName)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parameterkey.duplicate", new String[] { paramApiLinkName }));
					throw icrestException;
				}
				// Accepted names are recorded under their link name, replacing that param's old
				// name, and later objects in the same request are checked against them. For
				// example, renaming p1 "Token"→"Auth" and then p2 "Secret"→"Token" in one request
				// passes.
				connectorDisplayNameVsParamLinkNameMap.put(paramLinkName, paramDisplayName);
				connectorApiLinkNameVsParamLinkNameMap.put(paramLinkName, paramApiLinkName);
			}
		} else {
			// Create mode: case-insensitive sets of every existing display name and api link name.
			Set<String> connectorDisplayName = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			Set<String> connectorApiLnkName = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

			for (Object authParam : ConnectorUtil.getAuthParams(connector)) {
				JSONObject authParamJson = (JSONObject) authParam;
				connectorDisplayName.add(authParamJson.getString("display_name"));
				connectorApiLnkName.add(authParamJson.getString("api_link_name"));
			}

			for (ResourceObject resourceObject : resourceObjects) {
				JSONObject paramJson = resourceObject.toJSONObject();

				paramDisplayName = paramJson.getString("display_name");
				paramApiLinkName = paramJson.getString("api_link_name");

				// add returns false on a clash with an existing param or with an earlier object in
				// this request; for example, an existing "API Key" rejects a new "api key". The
				// display-name check runs first, so only one clash is reported per request.
				if (!connectorDisplayName.add(paramDisplayName)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parametername.duplicate", new String[] { paramDisplayName }));
					throw icrestException;
				} else if (!connectorApiLnkName.add(paramApiLinkName)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parameterkey.duplicate", new String[] { paramApiLinkName }));
					throw icrestException;
				}
			}
		}

	}
}
