/*
 * Signals that a feature, given by its numeric ID, is not enabled, and records the ID and the
 * sharing user in the exception params. It chooses its template and page the same way as
 * ComponentException and FormException, from the public and Ajax flags.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorPage;
import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureNotEnabledException extends CreatorLiveException {
	private static final long serialVersionUID = 1L;
	
	protected String sharedByUserName;
	protected int featureId;
	
	/**
	 * The base no-argument constructor runs implicitly, so the user and request context are
	 * captured here.
	 */
	public FeatureNotEnabledException (int featureId, String sharedByUserName) {
		this.featureId = featureId;
		this.sharedByUserName = sharedByUserName;
	}
	
	public int getFeatureId() {
		return featureId;
	}
	
	
	
	@Override
	public ErrorTemplate getErrorTemplate() {
		if(isPublic()) {
			return ( isAjaxRequest()) ? ErrorTemplate.TEMPLATE_TYPE_1 : ErrorTemplate.TEMPLATE_TYPE_2;
 
		}else {
			return ErrorTemplate.TEMPLATE_TYPE_1;	
		}
	}
	
	@Override
	public ErrorPage getErrorPage() {
		return isAjaxRequest() ? ErrorPage.MESSAGE_PAGE : ErrorPage.FULL_PAGE; 
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		// The array is empty rather than null, so a caller gets zero arguments instead of no
		// array.
		return new String[]{};
	}
	
	@Override
	public JSONObject getExceptionParams() throws JSONException {
		
		setExceptionParam("sharedByUserName",sharedByUserName)
		.setExceptionParam("FeatureID", featureId);
		return super.getExceptionParams();
	}
	
}
