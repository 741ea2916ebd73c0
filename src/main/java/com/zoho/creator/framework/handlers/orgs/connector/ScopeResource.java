/*
 * Handles REST create, list, count, update and delete of the scopes defined on a private
 * connector, and each call resolves the connector from the URI's "connector" identifier. Write
 * calls parse the request bodies into ServiceScopeInfo objects through populateScopes, which
 * rejects display names and values that clash case-insensitively with existing scopes or with
 * earlier bodies of the same request. The validated scopes then go to ConnectorProcessor together
 * with the connector's version id. Create calls also pass validateScopesCount, which caps a
 * connector at 50 scopes. In the create and update methods, ICRESTExceptions from validation pass
 * through unchanged, while other failures are logged and reported as a general error.
 */
package com.zoho.creator.framework.handlers.orgs.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class ScopeResource extends ICRESTResourceHandler
{

    private static final Logger LOGGER = Logger.getLogger(ScopeResource.class.getName());

    /**
     * Bulk create validates all bodies as one batch in bulk mode. Duplicate display names are
     * renamed, and duplicate values are gathered into a single error before anything is stored.
     */
    public List<WriteResourceObject> createAll (ICRESTUri uri,List<ResourceObject> resourceObjectList) throws ICRESTException {
		
		try
		{
            String connectorLinkName = (String) uri.getResourceIdentifer("connector");
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
            ConnectorInfo connectorInfo = new ConnectorInfo();
            connectorInfo.setConnectorId(connector.getVersionId());

            List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
            // isUpdate false and isBulkOperation true select the rename-and-collect path of
            // populateScopes.
            populateScopes(connector, resourceObjectList, scopeInfoList, false, true);
            connectorInfo.setScopes(scopeInfoList);

            // Runs after populateScopes, so a duplicate error is reported before a limit error.
            // The size equals the body count because populateScopes adds every body or throws.
            validateScopesCount(connector, scopeInfoList.size());

            // All scopes go over in one addScopes call. The response carries only the request URI,
            // not a result per scope.
            ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).addScopes(connectorInfo);
            
            List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
            resultList.add(new WriteResourceObject(uri));
            
            return resultList;	            
        }
        catch (ICRESTException iCE)
        {
            // Rethrown as is so validation errors keep their own code and message instead of
            // becoming GENERAL_ERROR.
            throw iCE;
        }
		catch (Exception exception)
		{
            LOGGER.log(Level.SEVERE,"Scope addition failed", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Single create checks the limit for one extra scope first. It then validates the body in
     * non-bulk mode, where any duplicate name or value throws at once.
     */
    public WriteResourceObject create(ICRESTUri uri,ResourceObject resourceObject) throws ICRESTException {

		try
		{
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, uri.getResourceIdentifer("connector").toString());
            // Runs before parsing, so on this path a limit error wins over a duplicate error.
            validateScopesCount(connector, 1);
            List<ResourceObject> resourceObjectList = List.of(resourceObject);
			List<ServiceScopeInfo> scopesList = new ArrayList<ServiceScopeInfo>();
            populateScopes(connector, resourceObjectList, scopesList, false, false);

            // populateScopes appends exactly one entry for the single body unless it throws, so
            // index 0 is the new scope.
            ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).addScope(scopesList.get(0),
                    connector.getVersionId());

            return new WriteResourceObject(uri);
        }
        catch (ICRESTException iCE)
        {
            throw iCE;
        }
		catch (Exception exception)
		{
            LOGGER.log(Level.SEVERE,"Scope addition failed", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        
    }

    /**
     * Updating one scope sends the body through the update branch of populateScopes. A scope may
     * keep its own name and value there, but may not take one held by another scope id.
     */
    public WriteResourceObject update (ICRESTUri uri,String scopeId, ResourceObject resourceObject) throws ICRESTException {

        try
		{
            String connectorLinkName = (String) uri.getResourceIdentifer("connector");
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
            List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
            resourceObjectList.add(resourceObject);
            List<ServiceScopeInfo> scopesList = new ArrayList<ServiceScopeInfo>();
            populateScopes(connector, resourceObjectList, scopesList);

            ConnectorProcessor
                    .getInstance(ZCIntegService.ProvisionType.PRIVATE)
                    .updateScope(scopesList.get(0), connector.getVersionId());

            return new WriteResourceObject(uri);	            
        }
        catch (ICRESTException iCE)
        {
            throw iCE;
        }
		catch (Exception exception)
		{
            LOGGER.log(Level.SEVERE,"Scope update failed", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Batch update checks each body against the id-keyed maps as they stand after the previous
     * bodies. Because of that, two scopes cannot swap names or values in one request.
     */
    public List<WriteResourceObject> updateMulti (ICRESTUri uri,List<ResourceObject> resourceObjectList)
    throws ICRESTException {
		try
		{
            String connectorLinkName = (String) uri.getResourceIdentifer("connector");
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
            ConnectorInfo connectorInfo = new ConnectorInfo();
            connectorInfo.setConnectorId(connector.getVersionId());
            List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
            populateScopes(connector, resourceObjectList, scopeInfoList);
            connectorInfo.setScopes(scopeInfoList);

            // The whole batch is stored with a single updateScopes call.
            ConnectorProcessor
                    .getInstance(ZCIntegService.ProvisionType.PRIVATE)
                    .updateScopes(connectorInfo);
                    
            List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
            resultList.add(new WriteResourceObject(uri));

            return resultList;
        }
        catch (ICRESTException iCE)
        {
            throw iCE;
        }
		catch (Exception exception)
		{
            LOGGER.log(Level.SEVERE,"Scope update failed", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Each element of connector.getScopes() is cast to JSONObject and wrapped as is. Any failure,
     * a bad cast included, ends as GENERAL_ERROR.
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
    {
        List<ResourceObject> resultObjList = new ArrayList<>();
        
        try
        {
            String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
            
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
            
            for(Object scope : connector.getScopes())
            {
                resultObjList.add(new DefaultResourceObject((JSONObject) scope));
            }
        }
        catch(Exception exception)
        {
            LOGGER.log(Level.SEVERE,"Error occured while fetching scopes", exception);
            
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            
            throw icrestException;
        }
                
        return resultObjList;
    }
    
    /**
     * Counts getScopePermissions().getServiceScopes() rather than getScopes(). Errors are only
     * logged, so a failed lookup returns 0 instead of throwing.
     */
    public long count(ICRESTUri restURI) throws ICRESTException
    {
        long totalScopesCount = 0;

        try
        {
            String connectorLinkName = (String) restURI.getResourceIdentifer("connector");
            
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);

            List<ServiceScopeInfo> scopeInfoList = connector.getScopePermissions().getServiceScopes();
            
            totalScopesCount = scopeInfoList.size();
        } 
        catch (Exception exception)
        {
            LOGGER.log(Level.SEVERE,"Error occured while fetching scopes count", exception);
        }

        return totalScopesCount;
    }

    /**
     * Deletes by the connector's version id and the scopeId from the path. Any exception is logged
     * and replaced by GENERAL_ERROR, and true is returned only when deleteScope completes.
     */
    public boolean delete(ICRESTUri uri, String scopeId) throws ICRESTException
    {
        try
        {
            ConnectorProcessor
                    .getInstance(ZCIntegService.ProvisionType.PRIVATE)
                    .deleteScope(ZCConnector
                            .getInstance(ZCIntegService.ProvisionType.PRIVATE,
                                    uri.getResourceIdentifer("connector").toString())
                            .getVersionId(),
                            scopeId);
        }
		catch (Exception exception)
		{
            LOGGER.log(Level.SEVERE,"Scope deletion failed", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        return true;        
    }

    @Override
    public boolean deleteMulti(ICRESTUri uri, String[] scopeIds) throws ICRESTException
    {
        try
        {
            ConnectorProcessor
                    .getInstance(ZCIntegService.ProvisionType.PRIVATE)
                    .deleteScopes(ZCConnector
                            .getInstance(ZCIntegService.ProvisionType.PRIVATE,
                                    uri.getResourceIdentifer("connector").toString())
                            .getVersionId(),
                            scopeIds);
        }
		catch (Exception exception)
		{
            LOGGER.log(Level.SEVERE,"Scope deletion failed", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        return true;
    }

    /**
     * Custom-data key under which bulk creation reports its list of duplicate scopes.
     */
    private final String duplicate_entries = "duplicate_entries";
	private final String duplicate_display_name = "duplicate_display_name";
    /**
     * Flag set on a reported entry when its value clashes in bulk mode.
     */
    private final String duplicate_value = "duplicate_value";

    /**
     * Shorthand for update mode: isUpdate true, isBulkOperation false.
     */
    private void populateScopes(ZCConnector connector, List<ResourceObject> resourceObjectList, List<ServiceScopeInfo> scopeInfoList) throws Exception
    {
        populateScopes(connector, resourceObjectList, scopeInfoList, true, false);
    }
    
	/**
	 * Parses each body with ConnectorUtil.populateScopeDto and appends it to scopeInfoList in
	 * request order. Before that, its display name and value are checked case-insensitively
	 * against the connector's current scopes. Update mode keys the check by scope id, so a scope
	 * may keep its own name. Create mode treats any existing name or value as taken.
	 */
	private void populateScopes(ZCConnector connector, List<ResourceObject> resourceObjectList, List<ServiceScopeInfo> scopeInfoList, boolean isUpdate, boolean isBulkOperation) throws Exception
    {
        List<ServiceScopeInfo> connectorScopes = connector.getScopePermissions().getServiceScopes();
        if(isUpdate)
        {
            // Both maps go from scope id to text, with values ordered case-insensitively, so
            // getKey finds the owner of "Read" when asked for "READ".
            DualTreeBidiMap displayNameMap = new DualTreeBidiMap(null, String.CASE_INSENSITIVE_ORDER);
			DualTreeBidiMap valueMap = new DualTreeBidiMap(null, String.CASE_INSENSITIVE_ORDER);
            if(connectorScopes != null)
			{
                for(ServiceScopeInfo scopeInfo : connectorScopes)
				{
					((BidiMap) displayNameMap).put(scopeInfo.getScopeId(), scopeInfo.getDisplayName());
					((BidiMap) valueMap).put(scopeInfo.getScopeId(), scopeInfo.getValue());
                }
			}
            for(ResourceObject resourceObject : resourceObjectList)
			{
				ServiceScopeInfo scopeInfo = ConnectorUtil.populateScopeDto(resourceObject.toJSONObject());
                String scopeName = scopeInfo.getDisplayName();
				String scopeValue = scopeInfo.getValue();
				Long scopeId = scopeInfo.getScopeId();
				// A name clashes only when a different id holds it. For example, scope 7 renamed
				// from "Read" to "read" passes, because getKey returns 7.
				if(displayNameMap.containsValue(scopeName) && !displayNameMap.getKey(scopeName).equals(scopeId))
				{
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scope.displayname.duplicate",new String[]{scopeName}));
					throw icrestException;
                }
                
                if(valueMap.containsValue(scopeValue) && !valueMap.getKey(scopeValue).equals(scopeId))
				{
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
					icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scope.name.duplicate",new String[]{scopeValue}));
					throw icrestException;
                }
                ((BidiMap) displayNameMap).put(scopeId, scopeName);
				((BidiMap) valueMap).put(scopeId, scopeValue);
				scopeInfoList.add(scopeInfo);
            }
        }
        else
        {
            // TreeSets with case-insensitive ordering, so "Files" and "files" count as the same
            // entry.
            Set<String> scopeDisplayNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            Set<String> scopeValueSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            JSONArray duplicateScopes = new JSONArray();
            if(connectorScopes != null)
			{
                for(ServiceScopeInfo scopeInfo : connectorScopes)
				{
                    scopeDisplayNameSet.add(scopeInfo.getDisplayName());
                    scopeValueSet.add(scopeInfo.getValue());
                }
			}
            for(ResourceObject resourceObject : resourceObjectList)
			{
				ServiceScopeInfo scopeInfo = ConnectorUtil.populateScopeDto(resourceObject.toJSONObject());
                String scopeName = scopeInfo.getDisplayName();
                String scopeValue = scopeInfo.getValue();
                JSONObject duplicateScopeInfo = new JSONObject();
                // add returns false when an existing scope or an earlier body of this request
                // already holds the name.
                if(!scopeDisplayNameSet.add(scopeName))
                {
                    if(isBulkOperation)
                    {
                        // Trim the name and append a counter until it is unique
                        int counter = 1;
                        // Names are cut to 46 characters before a counter is added. If "Read" is
                        // taken, "Read" is still in the set, so "Read1", "Read2" and so on are
                        // tried until one is free. A longer name whose 46-character prefix is free
                        // is used as that prefix with no counter.
                        scopeName = scopeName.length() > 46 ? scopeName.substring(0, 46) : scopeName;
                        if(scopeDisplayNameSet.contains(scopeName))
                        {
                            String scopeNameToBeUpdated = scopeName;
                            while(scopeDisplayNameSet.contains(scopeNameToBeUpdated))
                            {
                                scopeNameToBeUpdated = scopeName + counter++;
                            }
                            scopeName = scopeNameToBeUpdated;
                        }
                        // Reserves the chosen name so later bodies in the batch cannot pick it
                        // too.
                        scopeDisplayNameSet.add(scopeName);
                        scopeInfo.setDisplayName(scopeName);
                    }
                    else
                    {
                        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
                        icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scope.displayname.duplicate",
                                new String[] { scopeName }));
                        throw icrestException;
                    }
				}
				// Unlike names, duplicate values are never renamed. Bulk mode marks the entry and
				// carries on, while non-bulk mode throws at once.
				if(!scopeValueSet.add(scopeValue))
				{
					if(isBulkOperation)
					{
						duplicateScopeInfo.put(duplicate_value, true);
					}
					else
					{
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
						icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scope.name.duplicate",new String[]{scopeValue}));
						throw icrestException;
					}
				}
                // Only entries flagged above are reported, with their final display name and
                // value.
                if(!duplicateScopeInfo.isEmpty())
				{
                    duplicateScopeInfo.put("display_name", scopeName);
                    duplicateScopeInfo.put("value", scopeValue);
					duplicateScopes.put(duplicateScopeInfo);
                }
				scopeInfoList.add(scopeInfo);
            }
            // Once all bodies are checked, a single exception lists every value clash under
            // duplicate_entries. scopeInfoList is already filled, but the throw stops the caller
            // before anything is stored.
            if(isBulkOperation && !duplicateScopes.isEmpty())
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				icrestException.addCustomData(duplicate_entries, duplicateScopes);
				throw icrestException;
            }
        }
    }

    private void validateScopesCount(ZCConnector connector, int scopesCountToBeAdded)
        throws Exception
    {
        // Adds the current size of connector.getScopes() to the planned number and throws
        // RESOURCE_ALREADY_EXISTS above 50. For example, 49 existing plus 1 passes at 50, but plus
        // 2 fails at 51.
        int currentScopesCount = connector.getScopes().length();

        int totalScopes = currentScopesCount + scopesCountToBeAdded;

        if(totalScopes > 50)
        {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
            icrestException.setCustomErrorMessage(ConnectorUtil.getI18NMessage("zc.connectors.scopename.duplicate",null));
            throw icrestException;
        }
    }
}
