/*
 * Handles REST requests for the scopes of a private connector; each method looks up the connector
 * from the URI's "connector" identifier. Create and update requests go through populateScopes,
 * which rejects scope display names or values that clash with stored scopes or with other entries
 * in the same request, ignoring case. Creates also pass validateScopesCount before
 * UserConnectorProcessor stores anything. Fetch and count read the connector's stored scopes.
 * Unexpected exceptions are logged and rethrown as a GENERAL_ERROR ICRESTException, except in
 * count, which returns 0.
 */
package com.zoho.creator.framework.handlers.orgs.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualTreeBidiMap;
import org.json.JSONObject;

/**
 * Every handler resolves the connector with ProvisionType.PRIVATE, so scopes here only ever belong
 * to private connectors.
 */
public class ScopeResource extends ICRESTResourceHandler {
	
    private static final Logger LOGGER = Logger.getLogger(ScopeResource.class.getName());
    
	/**
	 * Adds a batch of scopes in one processor call. It always returns a single WriteResourceObject
	 * for the URI, however many scopes were sent.
	 */
	@Override
	public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjectList)
			throws ICRESTException {
		try {
			String connectorLinkName = (String) uri.getResourceIdentifer("connector");
	        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
	        
	        ConnectorInfo connectorInfo = new ConnectorInfo();
	        connectorInfo.setConnectorId(connector.getVersionId());
	        
	        List<ServiceScopeInfo> scopeInfoList = new ArrayList<>(); 
	        // The false flag selects name-and-value checks. This must run before
	        // validateScopesCount because that check is sized from the list filled here.
	        populateScopes(connector, resourceObjectList, scopeInfoList, false);
	        connectorInfo.setScopes(scopeInfoList);
	        
	        // With 48 stored scopes, a batch of 3 gives 51 and is rejected before anything is
	        // stored.
	        validateScopesCount(connector, scopeInfoList.size());
	        UserConnectorProcessor.addScopes(connectorInfo);
	        List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
	        resultList.add(new WriteResourceObject(uri));

	        return resultList;
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Adds one scope. Validation runs on a one-element list, and the DTO is then rebuilt from the
	 * same JSON for the processor call.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
	        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, uri.getResourceIdentifer("connector").toString());

	        List<ResourceObject> resourceObjectList = new ArrayList<>();
	        resourceObjectList.add(resourceObject);
	        // The filled list is discarded; this call only validates.
	        populateScopes(connector, resourceObjectList, new ArrayList<ServiceScopeInfo>(), false);
	        validateScopesCount(connector, 1);
	        UserConnectorProcessor.addScope(ConnectorUtil.populateScopeDto(resourceObject.toJSONObject()),connector.getVersionId());
	        
	        return new WriteResourceObject(uri);
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Replaces one scope with the DTO built from the request body, after checks that match against
	 * stored scopes by scope id.
	 */
	@Override
	public WriteResourceObject update(ICRESTUri uri, String scopeId, ResourceObject resourceObject) throws ICRESTException {
		try {
			String connectorLinkName = (String) uri.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			
			List<ResourceObject> resourceObjectList = new ArrayList<>();
			resourceObjectList.add(resourceObject);
			
			List<ServiceScopeInfo> scopesList = new ArrayList<>();
			
			populateScopes(connector, resourceObjectList, scopesList, true);
	        // populateScopes adds exactly one DTO per resource object, so index 0 is the DTO for
	        // the single body.
	        UserConnectorProcessor.updateScope(scopesList.get(0), connector.getVersionId());
	        
	        return new WriteResourceObject(uri);
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Scope update failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Bulk update: the same id-aware duplicate checks run over the whole batch, and no scope-count
	 * limit is applied.
	 */
	@Override
	public List<WriteResourceObject> updateMulti(ICRESTUri uri, List<ResourceObject> resourceObjectList)
			throws ICRESTException {
		try {

			String connectorLinkName = (String) uri.getResourceIdentifer("connector");
	        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
	        
	        ConnectorInfo connectorInfo = new ConnectorInfo();
	        connectorInfo.setConnectorId(connector.getVersionId());
	        
	        List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>(); 
	        
	        populateScopes(connector, resourceObjectList, scopeInfoList, true);
	        connectorInfo.setScopes(scopeInfoList);
	        UserConnectorProcessor.updateScopes(connectorInfo);
	        
	        List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
	        resultList.add(new WriteResourceObject(uri));

	        return resultList;
		} catch (ICRESTException iCE) {
			throw iCE;
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Scope update failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Wraps each element of the connector's scopes, cast to JSONObject, as a resource. Any
	 * failure, including an ICRESTException, is reported as GENERAL_ERROR.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try {
			String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			
			for (Object scope : connector.getScopes()) {
				resultObjList.add(new DefaultResourceObject((JSONObject) scope));
			}
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching scopes", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		
		return resultObjList;
	}
	
	/**
	 * Counts the scopes held by the connector's permissions, cast to ScopeBasedPermission. This is
	 * a different source from the getScopes() call used by validateScopesCount.
	 */
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		
		try {
			String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);			
			// The cast goes through Object so the compiler accepts it. A wrong permission type
			// throws ClassCastException, which the catch below turns into a count of 0.
			ScopeBasedPermission scopeBasedPermissions = (ScopeBasedPermission) (Object) connector.getPermissions();
			return scopeBasedPermissions.getScopes().size();
		} catch(Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching scopes count", exception);
		}
		
		return 0;
	}
	
	/**
	 * Deletes a single scope from the connector's version id and returns true. Any exception
	 * becomes GENERAL_ERROR.
	 */
	@Override
	public boolean delete(ICRESTUri uri, String scopeId) throws ICRESTException {
		try {
			UserConnectorProcessor.deleteScope(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, uri.getResourceIdentifer("connector").toString()).getVersionId(), scopeId);
			return true;
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Scope deletion failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	@Override
	public boolean deleteMulti(ICRESTUri uri, String[] scopeIds) throws ICRESTException {
		try {
			// All ids are passed to the processor in one call against the connector's version id.
			UserConnectorProcessor.deleteScopes(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, uri.getResourceIdentifer("connector").toString()).getVersionId(), scopeIds);
			return true;
		} catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Scope deletion failed", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
    /**
     * Checks each incoming scope's display name and value against the connector's stored scopes
     * and against earlier entries in the same request, comparing case-insensitively. It throws
     * RESOURCE_ALREADY_EXISTS on the first clash. The isUpdate flag lets an entry keep the name or
     * value already held by its own scope id.
     */
    private void populateScopes(ZCConnector connector, List<ResourceObject> resourceObjectList, List<ServiceScopeInfo> scopeInfoList, boolean isUpdate) throws Exception{
    	List<ServiceScopeInfo> connectorScopes = connector.getPermissionInstance().getScopes();
    	 
    	if(isUpdate) { 
    		// The null key comparator orders the Long ids naturally. The case-insensitive value
    		// order makes containsValue and getKey match "Read" and "READ" as one name.
    		DualTreeBidiMap scopeNameMap = new DualTreeBidiMap(null, String.CASE_INSENSITIVE_ORDER);
    		DualTreeBidiMap scopeValueMap = new DualTreeBidiMap(null, String.CASE_INSENSITIVE_ORDER);
	        
    		 //Here Key: scope id, Value: scope display name
    		if(connectorScopes != null) {
    			for (ServiceScopeInfo scopeInfo : connectorScopes) {
    				((BidiMap) scopeNameMap).put(scopeInfo.getScopeId(), scopeInfo.getDisplayName());
    				((BidiMap) scopeValueMap).put(scopeInfo.getScopeId(), scopeInfo.getValue());
    	        }
    		}
	        
			for (ResourceObject resourceObject : resourceObjectList) {
				ServiceScopeInfo scopeInfo = ConnectorUtil.populateScopeDto(resourceObject.toJSONObject());
				String scopeName = scopeInfo.getDisplayName();
				String scopeValue = scopeInfo.getValue();
				Long scopeId = scopeInfo.getScopeId();
				
	            // Example: stored {1:"Read", 2:"Write"}. An update of id 2 named "read" finds key
	            // 1, which is not 2, so it is rejected. An update of id 1 named "READ" finds key 1
	            // and passes.
	            if(scopeNameMap.containsValue(scopeName) && !((Long) scopeNameMap.getKey(scopeName)).equals(scopeId)) {
	            	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
	            	icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scope.displayname.duplicate", new String[]{scopeName}));
	            	throw icrestException;
	            }
	            
	            // The same test is applied to the scope value, using its own message key.
	            if(scopeValueMap.containsValue(scopeValue) && !((Long) scopeValueMap.getKey(scopeValue)).equals(scopeId)) {
	            	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
	            	icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scope.name.duplicate", new String[]{scopeValue}));
	            	throw icrestException;
	            }
	            
        		((BidiMap) scopeNameMap).put(scopeId, scopeName);
	            ((BidiMap) scopeValueMap).put(scopeId, scopeValue);
			}
    	}
    	 else {
    		 // These sets are case-insensitive, so add returns false for a name differing only in
    		 // case from a stored scope or an earlier entry in the batch.
    		 Set<String> scopeDisplayNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    		 Set<String> scopeValueSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    		 
    		 if(connectorScopes != null) {
    			 for (ServiceScopeInfo scopeInfo : connectorScopes) {
    				 scopeDisplayNameSet.add(scopeInfo.getDisplayName());
    				 scopeValueSet.add(scopeInfo.getValue());
    	        }
    		}
			for (ResourceObject resourceObject : resourceObjectList) {
				ServiceScopeInfo scopeInfo = ConnectorUtil.populateScopeDto(resourceObject.toJSONObject());
				String scopeName = scopeInfo.getDisplayName();
				String scopeValue = scopeInfo.getValue();
				
	            // Example: stored "Read" plus an incoming "READ" makes add return false, and the
	            // request fails.
	            if(!scopeDisplayNameSet.add(scopeName)) {
	            	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
	            	icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scope.displayname.duplicate", new String[]{scopeName}));
	            	throw icrestException;
	            }
	            
	            if(!scopeValueSet.add(scopeValue)) {
	            	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
	            	icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scope.name.duplicate", new String[]{scopeValue}));
	            	throw icrestException;
	            }
			}
    	 }
    	
		// This is reached only if every entry passed, so on a clash the caller's list is left
		// untouched. Each DTO is parsed again from its JSON.
		for (ResourceObject resourceObject : resourceObjectList) {
			scopeInfoList.add(ConnectorUtil.populateScopeDto(resourceObject.toJSONObject()));
		}
    }

    /**
     * Rejects an add that would leave the connector above the limit. 49 stored plus 1 gives 50 and
     * passes; 50 plus 1 gives 51 and fails.
     */
    private void validateScopesCount(ZCConnector connector, int scopesCountToBeAdded) throws Exception {
    	int currentScopesCount = connector.getScopes().length();
    	int totalScopes = currentScopesCount + scopesCountToBeAdded;
        // A connector may hold at most 50 scopes
        if (totalScopes > 50) {
        	// The limit failure reuses the RESOURCE_ALREADY_EXISTS code; only the message key
        	// tells it apart from a duplicate name.
        	ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
        	icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scopename.duplicate", null));
        	throw icrestException;
        }
    }
}
