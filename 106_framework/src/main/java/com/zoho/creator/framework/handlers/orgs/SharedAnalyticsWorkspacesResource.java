/*
 * Renames (patch) and deletes (delete) an analytics workspace for the org named by the URI's
 * parent identifier. Both methods first map that org to its analytics org id through
 * getAnalyticsOrgId. When the org has no analytics entry, patch returns null and delete returns
 * false, without calling the integrator. Otherwise they fill an AnalyticsActionInfo and call
 * ZohoAnalyticsIntegrator. Known ResourceException codes are translated through
 * analyticsErrorCodeMap. Unknown ones fall back to 541 (rename) or 542 (delete), and any other
 * exception becomes GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.framework.ICRESTCustomErrorCode;
import com.zoho.creator.iengine.dto.AnalyticsActionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.service.ZohoAnalyticsIntegrator;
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

public class SharedAnalyticsWorkspacesResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(SharedAnalyticsWorkspacesResource.class.getName());
	private static final String WORKSPACE_ID = "workspace_id";
	/**
	 * Body key holding the workspace's new name for patch.
	 */
	private static final String WORKSPACE_NAME = "new_workspace_name";
	private static final String MESSAGE = "message";

	@Override
	public WriteResourceObject patch(ICRESTUri iCRESTUri, ResourceObject resourceObject) throws ICRESTException {
		try {
			String bundleOrgId = (String) iCRESTUri.getParentIdentifier();
			String analyticsOrgId = getAnalyticsOrgId(bundleOrgId);
			String workspace_id = (String) iCRESTUri.getResourceIdentifer();
			String new_workspace_name = (String) resourceObject.get(WORKSPACE_NAME);
			
			// The lookup and reads above run before this check, so they happen even when no
			// analytics org exists.
			if(analyticsOrgId == null) {
				return null;
			}
			
			AnalyticsActionInfo analyticsInfo = new AnalyticsActionInfo();
			
			analyticsInfo.setOrgId(analyticsOrgId);
			analyticsInfo.setDbIdVal(workspace_id);
			analyticsInfo.setDbName(new_workspace_name);
			
			// The integrator's response message is returned to the client under "message", and the
			// reply is keyed by the workspace id.
			String successMsg = new ZohoAnalyticsIntegrator(analyticsInfo).renameWorkspace().getMessage();
			
			WriteResourceObject wro = new WriteResourceObject(iCRESTUri, workspace_id);
			wro.addCustomProperty(MESSAGE, successMsg);
			
			return wro;
			
		} catch (ResourceException rex) {
			
			LOGGER.log(Level.SEVERE, "Exception occured in SharedAnalyticsWorkspacesResource ::PATCH :: ICRESTException ", rex);
			
			// A code found in the map is replaced by its mapped value, turned into a string. The
			// message is the analytics error response.
			if(ICRESTCustomErrorCode.analyticsErrorCodeMap.containsKey(rex.getErrorCode())) {
				ICRESTException analyticsWorkspacceExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				analyticsWorkspacceExp.setCustomErrorCode(String.valueOf(ICRESTCustomErrorCode.analyticsErrorCodeMap.get(rex.getErrorCode())));
				analyticsWorkspacceExp.setCustomErrorMessage(rex.getErrorResponse());
				throw analyticsWorkspacceExp;
			}
			ICRESTException iex = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			// Fallback custom code for unmapped rename failures.
			iex.setCustomErrorCode("541");
			iex.setCustomErrorMessage(rex.getErrorResponse());
			throw iex;
			
		} catch (Exception ex) {
			
			LOGGER.log(Level.SEVERE, "Exception occured in SharedAnalyticsWorkspacesResource ::PATCH :: ", ex);
			ICRESTException iex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			iex.setCustomErrorMessage("Something went wrong");
			throw iex;
		}
	}


	@Override
	public boolean delete(ICRESTUri icrestUri, String workspace_id) throws ICRESTException {
		
		try {
			
			String bundleOrgId = (String) icrestUri.getParentIdentifier();
			String analyticsOrgId = getAnalyticsOrgId(bundleOrgId);
			
			if(analyticsOrgId == null) {
				return false;
			}
			
			AnalyticsActionInfo analyticsInfo = new AnalyticsActionInfo();
			
			analyticsInfo.setOrgId(analyticsOrgId);
			analyticsInfo.setDbIdVal(workspace_id);
			
			String successMsg = new ZohoAnalyticsIntegrator(analyticsInfo).deleteWorkspace().getMessage();
			
			icrestUri.getRESTRepresentation().setMessage(successMsg);
			
			return true;
			
		} catch (ResourceException rex) {
			
			LOGGER.log(Level.SEVERE, "Exception occured in SharedAnalyticsWorkspacesResource ::DELETE :: ICRESTException ", rex);
			
			if(ICRESTCustomErrorCode.analyticsErrorCodeMap.containsKey(rex.getErrorCode())) {
				ICRESTException analyticsWorkspacceExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				analyticsWorkspacceExp.setCustomErrorCode(String.valueOf(ICRESTCustomErrorCode.analyticsErrorCodeMap.get(rex.getErrorCode())));
				analyticsWorkspacceExp.setCustomErrorMessage(rex.getErrorResponse());
				throw analyticsWorkspacceExp;
			}
			ICRESTException iex = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			// Fallback custom code for unmapped delete failures, distinct from the 541 used by
			// patch.
			iex.setCustomErrorCode("542");
			iex.setCustomErrorMessage(rex.getErrorResponse());
			throw iex;
			
		}  catch (Exception ex) {
			
			LOGGER.log(Level.SEVERE, "Exception occured in SharedAnalyticsWorkspacesResource ::DELETE :: Exception ", ex);
			ICRESTException iex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			iex.setCustomErrorMessage("Something went wrong");
			throw iex;
		}
	}
	
	
	
	/**
	 * Looks up the org's zaaids keyed by service name and returns the "reports" entry. A map
	 * {"reports": "789"} gives "789". A map without that key gives null, which the callers treat
	 * as "no analytics workspace".
	 */
	private static String getAnalyticsOrgId(String bundleOrgId) throws ICRESTException {
		Map<String, String> zaaidsMap = ZohoOneAPIUtil.getZaaids(bundleOrgId);
		if(zaaidsMap.containsKey(ServicesResource.ANALYTICS_SERVICE)) {
			return zaaidsMap.get(ServicesResource.ANALYTICS_SERVICE);
		}
		return null;
	}

}
