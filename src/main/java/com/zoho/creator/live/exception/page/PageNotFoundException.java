/*
 * Page error whose description uses only the page link name and leaves out the login user.
 */
package com.zoho.creator.live.exception.page;

import com.zoho.creator.live.exception.general.PageException;

public class PageNotFoundException extends PageException {
	
	public PageNotFoundException(String appLinkName, String formLinkName, String sharedByUsername){
		super(appLinkName,formLinkName,sharedByUsername);
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		return new String[]{pageLinkName};
	}
	
}
