/*
 * Exposes a bundle org's flows as a REST resource: create makes a new flow or duplicates an
 * existing one, patch changes a flow's disabled status, and delete removes a flow. Every handler
 * first maps the bundle org id from the URI parent to the flow service's org id through
 * getFlowOrgId. It then fills a FlowActionInfo with that scope and passes it to a new flow
 * integrator. An upstream ResourceException becomes an UNSUPPORTED_OPERATION error that carries
 * the upstream error response and a custom code for that operation. Any other exception goes to
 * the general error path.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.FlowActionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.zohoflow.ZohoFlowIntegrator;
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

import org.json.JSONObject;

public class SharedFlowsResource extends ICRESTResourceHandler  { 

	private static Logger logger = Logger.getLogger(SharedFlowsResource.class.getName());
	
	/**
	 * Body key naming an existing flow to duplicate; create reads it only when flow_name is
	 * absent.
	 */
	private static final String FLOW_LINK_NAME = "flow_link_name";
	/**
	 * Body key whose integer value patch sends on as the disabled flag.
	 */
	private static final String FLOW_STATUS_DISABLED = "disabled";
	
	private static final String FLOW_NAME = "flow_name"; 
	private static final String FLOW_DESC = "description";
	private static final String MESSAGE = "message";
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {							
							
			String bundleOrgId = (String) uri.getParentIdentifier();
			String flowOrgId = getFlowOrgId(bundleOrgId);
			
			// A bundle org with no flow service mapping yields null, so create returns nothing and
			// never calls the integrator.
			if(flowOrgId == null) {
				return null;
			}
			
			FlowActionInfo flowInfo = new FlowActionInfo();
			flowInfo.setScopeId(flowOrgId);
			
			// flow_name wins over flow_link_name: a body with both creates a new flow and never
			// duplicates, and a body with neither falls through to the null at the end. The
			// description is read only in this branch.
			if (resourceObject.has(FLOW_NAME)) {
				String flowName = (String) resourceObject.get(FLOW_NAME);
				flowInfo.setFlowDisplayName(flowName);
				flowInfo.setDescription((String) resourceObject.get(FLOW_DESC));
				
				JSONObject resposeJson = new ZohoFlowIntegrator(flowInfo).createFlow().getCompleteJSON();

				// The written resource is keyed by the requested display name. Every top-level key
				// of the integrator's response is copied onto it as a custom property, so callers
				// see the upstream fields as they were returned.
				WriteResourceObject wro = new WriteResourceObject(uri, flowName);

				for(int key=0; key<resposeJson.names().length(); key++) {
					String jsonKey = resposeJson.names().getString(key);
					wro.addCustomProperty(jsonKey, resposeJson.get(jsonKey));
				} 		
			
				return wro;
			}
			else if(resourceObject.has(FLOW_LINK_NAME)) {
				
				String flowLinkName = (String) resourceObject.get(FLOW_LINK_NAME);
				flowInfo.setFlowLinkName(flowLinkName);
				
				JSONObject resposeJson = new ZohoFlowIntegrator(flowInfo).duplicateFlow().getCompleteJSON();
				// The duplicate is keyed by the source flow's link name, not by anything in the
				// duplicate response.
				WriteResourceObject wro = new WriteResourceObject(uri, flowLinkName);
				
				for(int key=0; key<resposeJson.names().length(); key++) {
					String jsonKey = resposeJson.names().getString(key);
					wro.addCustomProperty(jsonKey, resposeJson.get(jsonKey));
				}
				
				return wro; 
			}
			
			return null;
		}
		catch(ResourceException rex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: ICRESTException while CREATE :: ", rex);  
			// Custom code 538 marks create failures; 537 and 539 play the same role for patch and
			// delete.
			ICRESTException createFlowError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			createFlowError.setCustomErrorCode("538");
			createFlowError.setCustomErrorMessage(rex.getErrorResponse());
			throw createFlowError;
		} catch (Exception e) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: Exception while CREATE :: ", e);
			ICRESTCustomException.throwGeneralError();
			return null;
		}
	}
	
	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {							
							
			String bundleOrgId = (String) uri.getParentIdentifier();
			// The flow link name comes from the URI's resource identifier, not from the body.
			String flowLinkName = String.valueOf(uri.getResourceIdentifer());	
			String flowOrgId = getFlowOrgId(bundleOrgId);
			
			if(flowOrgId == null) {
				return null;
			}
			
			FlowActionInfo flowInfo = new FlowActionInfo();
			flowInfo.setScopeId(flowOrgId);
			flowInfo.setFlowLinkName(flowLinkName); 
			// The body's integer is turned into text, so a body of {"disabled": 1} sends "1".
			flowInfo.setDisabled(String.valueOf(resourceObject.getInt(FLOW_STATUS_DISABLED)));
			
			String sucMessage = new ZohoFlowIntegrator(flowInfo).updateFlowStatus().getMessage();
			
			WriteResourceObject wro = new WriteResourceObject(uri, flowLinkName);
			wro.addCustomProperty(MESSAGE, sucMessage);
			
			return wro; 
			
		}
		catch(ResourceException rex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: ICRESTException while PATCH :: ", rex); 
			ICRESTException icrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestExp.setCustomErrorCode("537");
			icrestExp.setCustomErrorMessage(rex.getErrorResponse());
			throw icrestExp;
		} catch (Exception e) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: Exception while PATCH :: ", e);
			ICRESTCustomException.throwGeneralError();
			return null;
		}
	}
	
	@Override
	public boolean delete(ICRESTUri uri, String flow_link_name) throws ICRESTException {
		
		try {
			String bundleOrgId = (String) uri.getParentIdentifier();
			String flowOrgId = getFlowOrgId(bundleOrgId);
			
			if(flowOrgId == null) {
				return false;
			}
			
			FlowActionInfo flowInfo = new FlowActionInfo();
			flowInfo.setScopeId(flowOrgId);
			flowInfo.setFlowLinkName(flow_link_name);
			
			String sucMessage = new ZohoFlowIntegrator(flowInfo).deleteFlow().getMessage();
			// The integrator's success message is set on the response representation, because
			// delete can only return a boolean.
			uri.getRESTRepresentation().setMessage(sucMessage);
			
			return true;
			
		}
		catch(ResourceException rex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: ICRESTException while DELETE :: ", rex);
			ICRESTException deleteFlowError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			deleteFlowError.setCustomErrorCode("539");
			deleteFlowError.setCustomErrorMessage(rex.getErrorResponse());
			throw deleteFlowError;
		} catch (Exception e) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: Exception while DELETE :: ", e);
			ICRESTCustomException.throwGeneralError();
			return false;
		}
	}
	
	/**
	 * Fetches the bundle org's service-to-id map and returns the entry under the flow service key.
	 * For example, {flow=123, reports=456} gives "123". Without that key it returns null, which
	 * every caller treats as nothing to do.
	 */
	private static String getFlowOrgId(String bundleOrgId) throws ICRESTException {
		Map<String,String> zaaidsMap = ZohoOneAPIUtil.getZaaids(bundleOrgId);
		if(zaaidsMap.containsKey(ServicesResource.FLOW_SERVICE)) {
			return zaaidsMap.get(ServicesResource.FLOW_SERVICE);
		}
		return null;
	}
	
}
