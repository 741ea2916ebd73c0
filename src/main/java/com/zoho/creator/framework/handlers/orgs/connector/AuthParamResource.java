/*
 * Serves a connector's authentication parameters over REST. Each handler takes the connector link
 * name from the "connector" path identifier, resolves the ZCConnector and hands the work to
 * UserConnectorProcessor. Bulk create and both updates go through populateAuthParams, which
 * applies the rules of the connector's External auth type, runs validateParamDuplication and then
 * builds ServiceAuthParam objects into a list supplied by the caller. Every write, and count,
 * resolves the PRIVATE connector, while fetchAll chooses PRIVATE or PUBLIC from the filter_type
 * filter and takes a separate path for payment connectors. Unexpected failures are logged and
 * reported as GENERAL_ERROR, except in count, which returns 0.
 */
package com.zoho.creator.framework.handlers.orgs.connector;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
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

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualTreeBidiMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class AuthParamResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AuthParamResource.class.getName());
	
	public static final String RESOURCE = "authparam";
	
	/**
	 * Name of the query filter read by fetchAll; only the CUSTOM connector type's display name
	 * selects the PRIVATE connector, and any other value, or no filter, selects PUBLIC.
	 */
	public static final String FILTER_TYPE = "filter_type";
	
	/**
	 * Key of the custom representation property that fetchAll fills with the payment encryption
	 * JSON for payment connectors.
	 */
	private static final String PAYMENT_ENCRYPTION_MAP = "payment_encryption_map";

	/**
	 * Adds all posted parameters in one processor call. The batch is validated and converted
	 * together with isUpdate false, so the auth-type count rules and create-mode duplicate checks
	 * apply to the whole request. The response holds a single WriteResourceObject for the URI, not
	 * one per parameter.
	 */
	@Override
	public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjectList) throws ICRESTException {
		try {
			String connectorLinkName = (String) uri.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(connector.getVersionId());
			List<ServiceAuthParam> authParamList =  new ArrayList<>();
			populateAuthParams(connector, resourceObjectList, authParamList, false);
			connectorInfo.setAuthParams(authParamList);
			new UserConnectorProcessor().addAuthParams(connectorInfo);
			List<WriteResourceObject> resultList = new ArrayList<>();
			resultList.add(new WriteResourceObject(uri));
			return resultList;
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params addition failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Adds one parameter by converting the request JSON directly into a DTO, without the auth-type
	 * count rules or duplicate checks that createAll applies. The single catch covers every
	 * Exception, so any ICRESTException raised here also reaches the caller as GENERAL_ERROR.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			new UserConnectorProcessor().addAuthParam(ConnectorUtil.populateAuthParamDto(resourceObject.toJSONObject()), ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, uri.getResourceIdentifer("connector").toString()).getVersionId());
			return new WriteResourceObject(uri);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params addition failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Same flow as createAll but with isUpdate true: each object must carry link_name, duplicates
	 * are judged against other parameters' link names, and the BASIC_AUTH two-item rule is
	 * skipped.
	 */
	@Override
	public List<WriteResourceObject> updateMulti(ICRESTUri uri, List<ResourceObject> resourceObjectList) throws ICRESTException {
		try {
			String connectorLinkName = (String) uri.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(connector.getVersionId());
			List<ServiceAuthParam> authParamList =  new ArrayList<>();
			populateAuthParams(connector, resourceObjectList, authParamList, true);
			connectorInfo.setAuthParams(authParamList);
			new UserConnectorProcessor().updateAuthParams(connectorInfo);
			List<WriteResourceObject> resultList = new ArrayList<>();
			resultList.add(new WriteResourceObject(uri));
			return resultList;
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params update failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * The body is wrapped in a one-item list so that it passes the same checks as updateMulti, and
	 * only the first built DTO is sent. For API_KEY connectors that DTO is also forced to visible
	 * and mandatory.
	 */
	@Override
	public WriteResourceObject update(ICRESTUri uri, String paramLinkName, ResourceObject resourceObject) throws ICRESTException {
		try {
			String connectorLinkName = (String) uri.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			List<ResourceObject> resourceObjectList = new ArrayList<>();
			resourceObjectList.add(resourceObject);
			List<ServiceAuthParam> authParamList =  new ArrayList<>();
			populateAuthParams(connector, resourceObjectList, authParamList, true);
			new UserConnectorProcessor().updateAuthParam(authParamList.get(0), connector.getVersionId());
			return new WriteResourceObject(uri);
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params update failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Returns one DefaultResourceObject per displayable parameter JSON, in the order the source
	 * array gives them.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		try {
			String connectorType = restURI.filter(FILTER_TYPE);
			String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
			ZCConnector connector = null;
			if (connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			} else {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
			}
			
			// Payment connectors take their parameters from the authorizationBlock array of the
			// payment auth params JSON, and the representation also carries the encryption details
			// under payment_encryption_map. Other connectors use ConnectorUtil's display params.
			if ( connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT ) {
				restURI.getRESTRepresentation().addCustomProperty(PAYMENT_ENCRYPTION_MAP, PaymentSettingIntegrator.getInstance().getEncryptionDetails().getEncryptionJson());
				JSONObject paymentAuthParams = ConnectionUtil.getPaymentAuthParamsForApi(connector, true);
				JSONArray displayParams = paymentAuthParams.optJSONArray("authorizationBlock");
				for(Object authParam : displayParams) {
					resultObjList.add(new DefaultResourceObject((JSONObject) authParam));
				}
				
			} else {
				
				for(Object  authParam : ConnectorUtil.getDisplayParamsJson(connector, true)) {
					resultObjList.add(new DefaultResourceObject((JSONObject) authParam));
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching auth params", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}
	
	/**
	 * Counts every auth param of the PRIVATE connector through getCompleteAuthParams. This handler
	 * never throws: it logs any failure and reports 0, so callers cannot tell a failed lookup from
	 * a connector with no parameters.
	 */
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
			List<ServiceAuthParam> authParams = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName).getCompleteAuthParams();
			return authParams.size();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching auth params count", exception);
			return 0;
		}
	}
	
	/**
	 * Removes the named parameters in one processor call against the PRIVATE connector's version
	 * id and returns true. Any failure, including an ICRESTException, becomes GENERAL_ERROR.
	 */
	@Override
	public boolean deleteMulti(ICRESTUri uri, String paramLinkNames[]) throws ICRESTException {
		try {
			new UserConnectorProcessor().deleteAuthParams(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, uri.getResourceIdentifer("connector").toString()).getVersionId(), paramLinkNames);
			return true;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params deletion failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Single-parameter form of deleteMulti, with the same connector lookup and the same error
	 * mapping.
	 */
	@Override
	public boolean delete(ICRESTUri uri, String paramLinkName) throws ICRESTException {
		try {
			new UserConnectorProcessor().deleteAuthParam(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, uri.getResourceIdentifer("connector").toString()).getVersionId(), paramLinkName);
			return true;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth params deletion failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Applies the rules of the connector's auth type, then fills authParamList in request order.
	 * BASIC_AUTH needs exactly two items on create but accepts any count on update. API_KEY needs
	 * exactly one item in both modes. Every other type has no count rule.
	 */
	private void populateAuthParams(ZCConnector connector, List<ResourceObject> resourceObjectList, List<ServiceAuthParam> authParamList, boolean isUpdate) throws ICRESTException, Exception {
		
		AuthType.External connectorAuth = (AuthType.External) connector.getAuthentication();
		switch (connectorAuth) {
		case BASIC_AUTH:
			// Example: creating with only a username item (size 1) fails here with the mandatory
			// username-and-password message, while updating just the password item (size 1) passes
			// on to the per-item checks.
			if (resourceObjectList.size() != 2 && !isUpdate) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.usernameandpassword.mandatory", null));
				throw icrestException;
			}
			populateBasicConnectorParams(connector, resourceObjectList, authParamList, isUpdate);
			break;
		case API_KEY:
			if (resourceObjectList.size() != 1) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parameter.maxlimit", null));
				throw icrestException;
			}
			populateConnectorParams(connector, resourceObjectList, authParamList, isUpdate);

			// The single API key parameter is always made visible and mandatory after conversion,
			// replacing whatever those flags were set to from the request.
			ServiceAuthParam authParam = authParamList.get(0);
			authParam.setVisible(true);
			authParam.setMandatory(true);
			break;
		default:
			populateConnectorParams(connector, resourceObjectList, authParamList, isUpdate);
			break;
		}
	}

	/**
	 * Builds BASIC_AUTH params from ConnectorUtil's default username or password templates rather
	 * than from the request, copying over only param_id, link_name and display_name. Duplicate
	 * names are checked before any item is built, so a duplicate-name failure leaves authParamList
	 * untouched.
	 */
	private void populateBasicConnectorParams(ZCConnector connector, List<ResourceObject> resourceObjectList, List<ServiceAuthParam> authParamList, boolean isUpdate) throws ICRESTException, Exception {
		boolean isUsernameMarked = false;
		boolean isPasswordMarked = false;
		validateParamDuplication(connector, resourceObjectList, isUpdate);
		for (ResourceObject resourceObject : resourceObjectList) {
			JSONObject paramJson = resourceObject.toJSONObject();
			String paramApiLinkName = paramJson.getString("api_link_name");
			// link_name is read only on update, where getString throws if it is missing; on create
			// it stays null.
			String paramLinkName = isUpdate ? paramJson.getString("link_name") : null;
			String paramDisplayName = paramJson.getString("display_name");
			ServiceAuthParam authParam = null;
			// api_link_name must match username or password exactly, case included, and each may
			// appear at most once. For example, two username items fail on the second with the
			// duplicate-username message, and a token item fails as unsupported.
			switch (paramApiLinkName) {
			case "username":
				if (isUsernameMarked) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.usernameparam.duplicate", null));
					throw icrestException;
				}
				authParam = ConnectorUtil.defaultBasicAuthParam(true);
				isUsernameMarked = true;
				break;
			case "password":
				if (isPasswordMarked) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.passwordparam.duplicate", null));
					throw icrestException;
				}
				authParam = ConnectorUtil.defaultBasicAuthParam(false);
				isPasswordMarked = true;
				break;
			default:
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.basicauth.unsupportedparam", null));
				throw icrestException;
			}
			// param_id is copied only when the request has one, so new params carry a null id.
			authParam.setParamId(paramJson.has("param_id") ? resourceObject.getLong("param_id") : null);
			authParam.setLinkName(paramLinkName);
			authParam.setDisplayName(paramDisplayName);
			authParamList.add(authParam);
		}
	}
	
	/**
	 * For all non-basic auth types, each request object is turned into a DTO by
	 * ConnectorUtil.populateAuthParamDto after the duplicate check. DTOs are appended in request
	 * order, which lets populateAuthParams treat item 0 as the API key parameter.
	 */
	private void populateConnectorParams(ZCConnector connector, List<ResourceObject> resourceObjectList, List<ServiceAuthParam> authParamList, boolean isUpdate) throws ICRESTException, Exception {
		Map<String, String> connectorParamMap = new HashMap<>();
		validateParamDuplication(connector, resourceObjectList, isUpdate);
		for (ResourceObject resourceObject : resourceObjectList) {
			ServiceAuthParam authParam = ConnectorUtil.populateAuthParamDto(resourceObject.toJSONObject());
			
			String paramDisplayName = authParam.getDisplayName();
			String paramApiLinkName = authParam.getApiLinkName();
			connectorParamMap.put(paramApiLinkName, paramDisplayName);
			authParamList.add(authParam);
		}
	}

	/**
	 * Rejects a display_name or api_link_name that, ignoring case, is already used by the
	 * connector's existing params or by an earlier item in the same request. Both modes throw
	 * RESOURCE_ALREADY_EXISTS with a message naming the clashing value.
	 */
	@SuppressWarnings("unchecked")
	private void validateParamDuplication(ZCConnector connector, List<ResourceObject> resourceObjectList, boolean isUpdate) throws ICRESTException, Exception {
		// On update, a name may repeat only if it already belongs to the same link_name, so an
		// item that keeps its own name passes. The bidi maps go from link_name to name; values
		// compare case-insensitively, while keys use natural String order.
		if (isUpdate) {
			BidiMap<String, String> displayNameMap = new DualTreeBidiMap<>(null, String.CASE_INSENSITIVE_ORDER);
			BidiMap<String, String> apiLinkNameMap = new DualTreeBidiMap<>(null, String.CASE_INSENSITIVE_ORDER);
			for (Object authParam : connector.getAuthParams(null)) {
				JSONObject authParamJson = (JSONObject) authParam;
				displayNameMap.put(authParamJson.getString("link_name"), authParamJson.getString("display_name"));
				apiLinkNameMap.put(authParamJson.getString("link_name"), authParamJson.getString("api_link_name"));
			}

			for (ResourceObject resourceObject : resourceObjectList) {
				JSONObject paramJson = resourceObject.toJSONObject();
				String paramDisplayName = paramJson.getString("display_name");
				String paramLinkName = paramJson.getString("link_name");
				String paramApiLinkName = paramJson.getString("api_link_name");
				// Example: existing param a1 has display_name "Token". An update item with
				// link_name b2 and display_name "TOKEN" finds that value, its key a1 differs from
				// b2, and it is rejected. The same item with link_name a1 passes.
				if (displayNameMap.containsValue(paramDisplayName) && !(displayNameMap.getKey(paramDisplayName).equalsIgnoreCase(paramLinkName))) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parametername.duplicate", new String[] { paramDisplayName }));
					throw icrestException;
				}
				if (apiLinkNameMap.containsValue(paramApiLinkName) && !(apiLinkNameMap.getKey(paramApiLinkName).equalsIgnoreCase(paramLinkName))) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parameterkey.duplicate", new String[] { paramApiLinkName }));
					throw icrestException;
				}
				// Recording each item after it passes lets later items in the batch be checked
				// against it. A bidi map keeps one key per value and one value per key, so putting
				// a renamed item also frees its old name for those later items.
				displayNameMap.put(paramLinkName, paramDisplayName);
				apiLinkNameMap.put(paramLinkName, paramApiLinkName);
			}
		} else {
			// On create, any repeat is rejected. The sets start with the existing params' names,
			// and Set.add returns false for a case-insensitive match, which catches clashes with
			// stored params and within the request alike. For example, an existing "API Key"
			// blocks a new "api key".
			Set<String> paramDisplayNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			Set<String> paramApiLinkNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			for (Object authParam : connector.getAuthParams(null)) {
				JSONObject authParamJson = (JSONObject) authParam;
				paramDisplayNameSet.add(authParamJson.getString("display_name"));
				paramApiLinkNameSet.add(authParamJson.getString("api_link_name"));
			}

			for (ResourceObject resourceObject : resourceObjectList) {
				JSONObject paramJson = resourceObject.toJSONObject();
				String paramDisplayName = paramJson.getString("display_name");
				String paramApiLinkName = paramJson.getString("api_link_name");
				if (!paramDisplayNameSet.add(paramDisplayName)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parametername.duplicate", new String[] { paramDisplayName }));
					throw icrestException;
				}
				if (!paramApiLinkNameSet.add(paramApiLinkName)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.parameterkey.duplicate", new String[] { paramApiLinkName }));
					throw icrestException;
				}
			}
		}
	}

}
