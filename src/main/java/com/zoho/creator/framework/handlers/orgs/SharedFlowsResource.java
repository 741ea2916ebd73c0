/*
 * Exposes REST create, patch and delete operations on flows that belong to the current
 * organization, forwarding each request to ZohoFlowIntegrator. Every operation follows the same
 * order: it checks that the organization is a CREATOR_BUNDLE type, resolves the flow scope id from
 * the bundle org id through getFlowOrgId, fills a FlowActionInfo, and calls the integrator.
 * Integrator failures (ResourceException) become UNSUPPORTED_OPERATION errors with their own
 * custom codes, and any other exception is logged and turned into a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.FlowActionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.zohoflow.ZohoFlowIntegrator;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SharedFlowsResource extends ICRESTResourceHandler {
	private static Logger logger = Logger.getLogger(SharedFlowsResource.class.getName());

	private static final String FLOW_LINK_NAME = "flow_link_name";
	private static final String FLOW_STATUS_DISABLED= "disabled";
	private static final String FLOW_NAME = "flow_name";
	private static final String FLOW_DESC ="description";
	private static final String MESSAGE = "message";

	private static final String CREATION_DATE = "creation_date";
	private static final String MODIFICATION_DATE = "modification_date";
	

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			// Only bundle organizations may manage these flows; any other org type is stopped here
			// before the flow scope is looked up.
			if (!OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
				ICRESTException iex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				iex.setCustomErrorMessage("Something went wrong. Please retry.");
				throw iex;
			}

			String bundleOrgId = String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId());
			String flowOrgId = getFlowOrgId(bundleOrgId);
			// When the bundle has no "flow" entry, no integrator call is made and the request ends
			// with a null result instead of an error.
			if (flowOrgId == null) {
				return null;
			}
			FlowActionInfo flowInfo = new FlowActionInfo();
			flowInfo.setScopeId(flowOrgId);
			JSONObject resposeJson;
			WriteResourceObject wro;
			// flow_name is checked first, so a body carrying both flow_name and flow_link_name
			// creates a new flow rather than duplicating one; the description is read from the
			// "description" key.
			if (resourceObject.has(FLOW_NAME)) {
				String flowName = (String)resourceObject.get(FLOW_NAME);
				flowInfo.setFlowDisplayName(flowName);
				flowInfo.setDescription((String)resourceObject.get(FLOW_DESC));
				resposeJson = new ZohoFlowIntegrator(flowInfo).createFlow().getCompleteJSON();
				// The dates must be rewritten before the copy loop below, because that loop
				// publishes the response values exactly as they are.
				resposeJson=parseDate(resposeJson);
				wro=new WriteResourceObject(uri,flowName);
				// Every top-level key of the integrator response becomes a custom property of the
				// result, whose resource identifier is the requested flow name.
				for(int key=0;key<resposeJson.names().length();key++) {
					String jsonKey=resposeJson.names().getString(key);
					wro.addCustomProperty(jsonKey, resposeJson.get(jsonKey));
				}
				return wro;
			} else if (resourceObject.has(FLOW_LINK_NAME)) {
				String flowLinkName = (String)resourceObject.get(FLOW_LINK_NAME);
				flowInfo.setFlowLinkName(flowLinkName);
				// Duplicating needs only the link name of the source flow; the response is then
				// reformatted and copied the same way as for a newly created flow.
				resposeJson = new ZohoFlowIntegrator(flowInfo).duplicateFlow().getCompleteJSON();
				resposeJson=parseDate(resposeJson);
				wro=new WriteResourceObject(uri,flowLinkName);
				for(int key=0;key<resposeJson.names().length();key++) {
					String jsonKey=resposeJson.names().getString(key);
					wro.addCustomProperty(jsonKey, resposeJson.get(jsonKey));
				}
				return wro;
			}
			// A body with neither flow_name nor flow_link_name produces no flow and a null result.
			return null;
		} catch (ResourceException rex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: ICRESTException while CREATE :: ",rex);
			ICRESTException createFlowError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			createFlowError.setCustomErrorCode("538");
			createFlowError.setCustomErrorMessage(rex.getErrorResponse());
			throw createFlowError;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: Exception while CREATE :: ",ex);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}

	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			if (!OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
				ICRESTException iex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				iex.setCustomErrorMessage("Something went wrong. Please retry.");
				throw iex;
			}

			String bundleOrgId = String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId());

			// The flow to update is named by the URI's resource identifier, not by the request
			// body.
			String flowLinkName = String.valueOf(uri.getResourceIdentifer());
			String flowOrgId = getFlowOrgId(bundleOrgId);
			if (flowOrgId == null) {
				return null;
			}
			FlowActionInfo flowInfo = new FlowActionInfo();
			flowInfo.setScopeId(flowOrgId);
			flowInfo.setFlowLinkName(flowLinkName);
			// The "disabled" field is read as an int and passed on as its decimal text, so 1
			// becomes "1".
			flowInfo.setDisabled(String.valueOf(resourceObject.getInt(FLOW_STATUS_DISABLED)));
			// The integrator's status message is returned to the caller under the "message"
			// property.
			String sucMessage = new ZohoFlowIntegrator(flowInfo).updateFlowStatus().getMessage();
			WriteResourceObject wro=new WriteResourceObject(uri,flowLinkName);
			wro.addCustomProperty(MESSAGE, sucMessage);
			return wro;
		} catch (ResourceException rex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: ICRESTException while PATCH :: ",rex);
			ICRESTException icrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestExp.setCustomErrorCode("537");
			icrestExp.setCustomErrorMessage(rex.getErrorResponse());
			throw icrestExp;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: Exception while PATCH :: ",ex);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}

	/**
	 * flow_link_name is the identifier of the flow to remove; the boolean result reports whether
	 * the integrator was called.
	 */
	public boolean delete(ICRESTUri uri, String flow_link_name) throws ICRESTException {
		try {
			if (!OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
				ICRESTException iex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				iex.setCustomErrorMessage("Something went wrong. Please retry.");
				throw iex;
			}

			String bundleOrgId = String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId());
			String flowOrgId = getFlowOrgId(bundleOrgId);
			if (flowOrgId == null) {
				return false;
			}
			FlowActionInfo flowInfo = new FlowActionInfo();
			flowInfo.setScopeId(flowOrgId);
			flowInfo.setFlowLinkName(flow_link_name);
			String sucMessage = new ZohoFlowIntegrator(flowInfo).deleteFlow().getMessage();
			// Since delete can only return a boolean, the integrator's success message is passed
			// back through the URI's REST representation.
			uri.getRESTRepresentation().setMessage(sucMessage);
			return true;
		} catch (ResourceException rex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: ICRESTException while DELETE :: ",rex);
			ICRESTException deleteFlowError = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			deleteFlowError.setCustomErrorCode("539");
			deleteFlowError.setCustomErrorMessage(rex.getErrorResponse());
			throw deleteFlowError;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"SharedFlowsResource :: Exception while DELETE :: ",ex);
			ICRESTCustomException.throwGeneralError();
		}
		return false;
	}

	/**
	 * Looks up the organization's ids for linked services and returns the one stored under "flow",
	 * or null when the bundle has none, which each caller treats as "nothing to do".
	 */
	private static String getFlowOrgId(String bundleOrgId) throws ICRESTException {
		Map<String, String> zaaidsMap = ZohoOneAPIUtil.getZaaids(bundleOrgId);
		if (zaaidsMap.containsKey("flow")) {
			return zaaidsMap.get("flow");
		}
		return null;
	}
	
	/**
	 * Rewrites creation_date and modification_date in place and returns the same object. Both keys
	 * must be present and hold ISO zoned date-time text, otherwise parsing throws and create
	 * reports a general error.
	 */
	private static JSONObject parseDate(JSONObject resposeJson) throws Exception {
		ZoneId targetZoneId=ZohoCreatorUtil.getCurrentUserTimeZone();
		DateTimeFormatter targetFormat=DateTimeFormatter.ofPattern("MMM dd, yyyy");
		String createdDate= String.valueOf(resposeJson.get(CREATION_DATE));
		String modifiedDate= String.valueOf(resposeJson.get(MODIFICATION_DATE));
		
		ZonedDateTime zonedCreatedDateTime=ZonedDateTime.parse(createdDate,DateTimeFormatter.ISO_ZONED_DATE_TIME);
		ZonedDateTime zonedModifiedDateTime=ZonedDateTime.parse(modifiedDate,DateTimeFormatter.ISO_ZONED_DATE_TIME);
				
		// Each timestamp is converted to the current user's time zone and then formatted as "MMM
		// dd, yyyy", so the time of day is dropped.
		createdDate=ZohoCreatorUtil.getZonedDate(zonedCreatedDateTime,targetZoneId,targetFormat);
		modifiedDate=ZohoCreatorUtil.getZonedDate(zonedModifiedDateTime,targetZoneId,targetFormat);
		
		resposeJson.put(CREATION_DATE, createdDate);
		resposeJson.put(MODIFICATION_DATE, modifiedDate);
		
		return resposeJson;
	}
}
