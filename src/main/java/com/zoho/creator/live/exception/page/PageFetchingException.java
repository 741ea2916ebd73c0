/*
 * Page error described by its page name. It uses TEMPLATE_TYPE_4 unless the request is public and
 * not ajax, which gets TEMPLATE_TYPE_2, and it asks for mail to be sent.
 */
package com.zoho.creator.live.exception.page;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.PageException;

public class  PageFetchingException extends PageException {
	
	public PageFetchingException(String appLinkName, String formLinkName, String sharedByUsername, String pageName){
		super(appLinkName,formLinkName,sharedByUsername);
		// pageName is the inherited field, which the parent constructor leaves unset.
		this.pageName = pageName;
	}
	
	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate(){
		if(isPublic()){
			return isAjaxRequest()?ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_4 : ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2;
		}
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_4;
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		return new String[]{pageName};
	}
	
	@Override
	public boolean sendMail(){
		return true;
	}
	
}
