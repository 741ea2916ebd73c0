/*
 * Page error whose description uses the login user and the page link name, and which is shown with
 * the fa-ban image class.
 */
package com.zoho.creator.live.exception.page;

import com.zoho.creator.live.exception.general.PageException;

public class PageNotAccessibleException extends PageException {
	
	public PageNotAccessibleException(String appLinkName, String formLinkName, String sharedByUsername){
		super(appLinkName,formLinkName,sharedByUsername);
	}
	
	public PageNotAccessibleException(String appLinkName, String formLinkName, String sharedByUsername,String userName){
		super(appLinkName,formLinkName,sharedByUsername,userName);
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		// loginUserName is null when the three-argument constructor was used.
		return new String[]{loginUserName,getPageLinkName()};
	}
	
	@Override
	public String getImageClass(){
		return "fa-ban";
	}
}
