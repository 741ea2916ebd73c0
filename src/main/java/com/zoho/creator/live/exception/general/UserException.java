/*
 * User-related error that holds a user name and a zuid. It always shows a full page and picks its
 * template from the request's public and ajax state. Both values go into the exception params.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserException extends  CreatorLiveException{
	
	private String userName;
	private String zuid = "";
	
	protected UserException(String userName) {
		this.userName = userName;
	}

	protected UserException(Long zuid) {
		// The Long is turned into text by concatenation, so a null zuid becomes the string "null".
		this.zuid = zuid + "";
	}

	protected UserException(String userName, String zuid) {
		this.userName = userName;
		this.zuid = zuid;
	}
	
	protected UserException(String userName, Long zuid) {
		this.userName = userName;
		this.zuid = zuid + "";
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getZuid() {
		return zuid;
	}
	
	@Override
	public ErrorUtil.ErrorPage getErrorPage() {
		return ErrorUtil.ErrorPage.FULL_PAGE;
	}
	
	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate(){
		if(isPublic()){
			return isAjaxRequest()?ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1 : ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2;
		}
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1;
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		// Only the user name is passed, and it is null when the zuid-only constructor was used.
		return new String[]{userName};
	}
	
	@Override
 	public JSONObject getExceptionParams() throws JSONException {
 		setExceptionParam("userName", userName).setExceptionParam("zuid", zuid);
		return super.getExceptionParams();
	}
}
