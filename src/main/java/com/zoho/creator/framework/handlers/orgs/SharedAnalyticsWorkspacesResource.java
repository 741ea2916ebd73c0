/*
 * Renames and deletes the analytics workspaces of a bundle org. Both handlers get the analytics
 * org id from the bundle org's zaaid map under the reports key. Each fills an AnalyticsActionInfo
 * with that org id and the workspace id, then calls a new analytics integrator. Upstream error
 * codes listed in the shared analytics code map become their mapped custom code. Unlisted codes
 * fall back to 541 for rename and 542 for delete, and unexpected exceptions become a generic
 * error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.framework.ICRESTCustomErrorCode;
import com.zoho.creator.iengine.dto.AnalyticsActionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.ZohoAnalyticsIntegrator;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SharedAnalyticsWorkspacesResource extends ICRESTResourceHandler  { 

	private static final Logger LOGGER = Logger.getLogger(SharedAnalyticsWorkspacesResource.class.getName());
	private static final String WORKSPACE_ID = "workspace_id"; 
	/**
	 * Body key holding the new name for the workspace.
	 */
	private static final String WORKSPACE_NAME = "new_workspace_name";
	private static final String MESSAGE = "message";
		
	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		
		try {	
			String bundleOrgId = (String) uri.getParentIdentifier();
			String analyticsOrgId = getAnalyticsOrgId(bundleOrgId);
			// The workspace id comes from the URI and the new name from the body. Both are read
			// before the org check, so they are cast even when the handler then returns null.
			String workspace_id = (String) uri.getResourceIdentifer();		
			String new_workspace_name = (String) resourceObject.get(WORKSPACE_NAME);
			
			if(analyticsOrgId == null) {
				return null;
			}
			
			AnalyticsActionInfo analyticsInfo = new AnalyticsActionInfo();
			analyticsInfo.setOrgId(analyticsOrgId);
			// The workspace id goes in as the database id value and the new name as the database
			// name.
			analyticsInfo.setDbIdVal(workspace_id);
			analyticsInfo.setDbName(new_workspace_name);
				
			String successMsg = new ZohoAnalyticsIntegrator(analyticsInfo).renameWorkspace()
					.getMessage(); 			
			
			// The result is keyed by the workspace id and carries only the integrator's success
			// message.
			WriteResourceObject wro = new WriteResourceObject(uri,workspace_id);
			wro.addCustomProperty(MESSAGE, successMsg);
			
			return wro;
		}
		catch(ResourceException rex) {
			LOGGER.log(Level.SEVERE,"Exception occured in SharedAnalyticsWorkspacesResource ::PATCH :: ICRESTException ", rex); 	
			
			// An upstream code present in analyticsErrorCodeMap is replaced by its mapped value,
			// turned into text. In both branches the upstream response text is kept as the
			// message.
			if(ICRESTCustomErrorCode.analyticsErrorCodeMap.containsKey(rex.getErrorCode())) {
				
				ICRESTException analyticsWorkspacceExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				analyticsWorkspacceExp.setCustomErrorCode(String.valueOf(ICRESTCustomErrorCode.analyticsErrorCodeMap.get(rex.getErrorCode())));
				analyticsWorkspacceExp.setCustomErrorMessage(rex.getErrorResponse());
				throw analyticsWorkspacceExp;
			}
			
			ICRESTException iex = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			iex.setCustomErrorCode("541");
			iex.setCustomErrorMessage(rex.getErrorResponse());
			throw iex;
			
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception occured in SharedAnalyticsWorkspacesResource ::PATCH :: ",ex); 	
			ICRESTException iex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			iex.setCustomErrorMessage("Something went wrong");
			throw iex;
		}
		
	}
	
	
	@Override
	public boolean delete(ICRESTUri uri, String workspace_id) throws ICRESTException {
		
		try {
			String bundleOrgId = (String) uri.getParentIdentifier();
			String analyticsOrgId = getAnalyticsOrgId(bundleOrgId);
			
			// Without an analytics mapping for the bundle org, delete returns false and calls
			// nothing.
			if(analyticsOrgId == null) {
				return false;
			}
			
			AnalyticsActionInfo analyticsInfo = new AnalyticsActionInfo();
			analyticsInfo.setOrgId(analyticsOrgId);
			analyticsInfo.setDbIdVal(workspace_id); 
			
			String successMsg = new ZohoAnalyticsIntegrator(analyticsInfo).deleteWorkspace()
					.getMessage(); 			
			// The success message travels on the response representation, because delete returns
			// only a boolean.
			uri.getRESTRepresentation().setMessage(successMsg);
			
			return true;
		}
		catch(ResourceException rex) {
			LOGGER.log(Level.SEVERE,"Exception occured in SharedAnalyticsWorkspacesResource ::DELETE :: ICRESTException ", rex); 	
						
			if(ICRESTCustomErrorCode.analyticsErrorCodeMap.containsKey(rex.getErrorCode())) {
				
				ICRESTException analyticsWorkspacceExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				analyticsWorkspacceExp.setCustomErrorCode(String.valueOf(ICRESTCustomErrorCode.analyticsErrorCodeMap.get(rex.getErrorCode())));
				analyticsWorkspacceExp.setCustomErrorMessage(rex.getErrorResponse());
				throw analyticsWorkspacceExp;
			}
			
			ICRESTException iex = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			iex.setCustomErrorCode("542");
			iex.setCustomErrorMessage(rex.getErrorResponse());
			throw iex;
			
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception occured in SharedAnalyticsWorkspacesResource ::DELETE :: Exception ", ex); 	
			ICRESTException iex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			iex.setCustomErrorMessage("Something went wrong");
			throw iex;
		}
	} 
	
	
	/**
	 * Returns the zaaid map entry under the reports service key, or null when the org has no such
	 * entry. For example, {flow=123, reports=456} gives "456".
	 */
	private static String getAnalyticsOrgId(String bundleOrgId) throws ICRESTException {
		Map<String,String> zaaidsMap = ZohoOneAPIUtil.getZaaids(bundleOrgId);
		if(zaaidsMap.containsKey(ServicesResource.ANALYTICS_SERVICE)) {
			return zaaidsMap.get(ServicesResource.ANALYTICS_SERVICE);
		}
		return null;
	}
	
}
