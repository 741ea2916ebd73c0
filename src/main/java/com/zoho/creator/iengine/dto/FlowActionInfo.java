/*
 * Bean describing one flow for a listing response: callers fill it through setters, and
 * getCompleteJSON turns it into the response object. It also implements ResponseHandler, but of
 * that interface it keeps only the message. Strings start empty, except modificationDate, scopeId
 * and disabled, which start null.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.handler.ResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowActionInfo extends ZCBeanSupport implements ResponseHandler{
	
	private static Logger logger = Logger.getLogger(FlowActionInfo.class.getName());
	private String flowLinkName			= "";
	private String flowDisplayName  	= "";
	private boolean isDisabled 			= false;
	private boolean isOwner 			= false;
	private boolean isInstalled 		= false;
	private String description 			= "";
	private String creationDate 		= "";
	/**
	 * Null by default. org.json drops a key put with a null value, so modification_date is left
	 * out of the JSON until this is set.
	 */
	private String modificationDate 	= null;
	/**
	 * scopeId, loginUserZuid and disabled are never written by getCompleteJSON; they reach callers
	 * only through their getters.
	 */
	private String scopeId 				= null;
	
	private Long loginUserZuid			= null;
	/**
	 * Kept apart from the isDisabled flag; the JSON reports only the boolean.
	 */
	private String disabled 			= null;
	private String flowType 			= "";
	/**
	 * No setter exists, so every JSON carries solution_type "flow".
	 */
	private String solutionType 		= "flow";
	
	/**
	 * Starts empty and only grows. The getter hands out this same list, so changes made through it
	 * show up in the JSON.
	 */
	private List<String> servicesImgUrlList = new ArrayList<String>();
	private static final String DISPLAY_NAME = "display_name";
	private static final String IS_DISABLED = "is_disabled";
	private static final String DESCRITPION = "description";
	private static final String CREATION_DATE = "creation_date";
	private static final String MODIFICATION_DATE = "modification_date";
	private static final String FLOW_TYPE = "flowType";
	private static final String IS_INSTALLED = "isInstalled";
	private static final String IS_OWNER  = "isOwner";
	private static final String SOLUTION_TYPE = "solution_type";
	private static final String APP_LINK_NAME = "app_link_name";
	private static final String LOGO_URL_ARRAY = "logo_url_array";
	
	public String getScopeId() {
		return scopeId;
	}

	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}

	public FlowActionInfo() {
		super();
	}

	/**
	 * @return the loginUserZuid
	 */
	public Long getLoginUserZuid() {
		return loginUserZuid;
	}

	/**
	 * @param loginUserZuid
	 *            the loginUserZuid to set
	 */
	public void setLoginUserZuid(Long loginUserZuid) {
		this.loginUserZuid = loginUserZuid;
	}

	public String getFlowLinkName() {
		return flowLinkName;
	}

	public void setFlowLinkName(String flowLinkName) {
		this.flowLinkName = flowLinkName;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public boolean getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}
	
	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public boolean getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	public String getFlowDisplayName() {
		return flowDisplayName;
	}

	public void setFlowDisplayName(String flowDisplayName) {
		this.flowDisplayName = flowDisplayName;
	}

	public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public boolean isInstalled() {
		return isInstalled;
	}

	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}
	
	public List<String> getServicesImgUrlList() {
		return servicesImgUrlList;
	}

	public void addServicesImgUrlList(String servicesImgUrl) {
		// Appends without checking, so a url added twice appears twice in logo_url_array.
		this.servicesImgUrlList.add(servicesImgUrl);
	}

	@Override
	public JSONObject getCompleteJSON() {
		JSONObject resultJson = new JSONObject();
		try {
			// Key names mix snake case and camel case (flowType, isOwner, isInstalled). Clients
			// read them exactly as written, so renaming a constant changes the output.
			resultJson.put(APP_LINK_NAME, getFlowLinkName());
			resultJson.put(DISPLAY_NAME, getFlowDisplayName());
			resultJson.put(FLOW_TYPE, getFlowType());
			resultJson.put(DESCRITPION, getDescription());
			resultJson.put(IS_OWNER, getIsOwner());
			resultJson.put(IS_INSTALLED, isInstalled());
			resultJson.put(IS_DISABLED, getIsDisabled());
			resultJson.put(CREATION_DATE, getCreationDate());
			resultJson.put(MODIFICATION_DATE, getModificationDate());
			resultJson.put(SOLUTION_TYPE, solutionType);
			// org.json wraps the list as a JSON array of the urls in the order they were added.
			resultJson.put(LOGO_URL_ARRAY, getServicesImgUrlList());
		} catch (JSONException ex) {
			// A failed put is logged and the object built so far is returned, so callers never see
			// the exception.
			logger.log(Level.SEVERE, "EXCEPTION OCCURED WHILE FILLING FLOW API INFO JSON", ex);
		}
		return resultJson;
	}

	/**
	 * Holds the ResponseHandler message; nothing else in this class reads or writes it.
	 */
	private String message;
	
	@Override
	public void setResponseStatus(ResponseStatus responseStatus) {
	}

	@Override
	public ResponseStatus getResponseStatus() {
		return null;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setStatusCode(int statusCode) {
		
	}

	@Override
	public int getStatusCode() {
		return 0;
	}
	
}
