/*
 * Error for a write attempted in read-only mode. Its description is either passed in or looked up
 * as a translated message for the current request's locale.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.util.LiveUtil;

public class WriteOperationInROException extends CreatorLiveException {
	
	private static final long serialVersionUID = -5201490221373148251L;
	private String errorDescription;
	
	public WriteOperationInROException(){
		// A current request must exist at construction time, because its locale picks the
		// translation.
		errorDescription = LiveUtil.getTranslatedValue("zc.liverror.readonly.writeoperationwarningmessage", "Miscellaneous", getCurrentRequest().getLocale(), false);
	}
	
	public WriteOperationInROException(String errorDesc){
		errorDescription = errorDesc;
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		return new String[]{errorDescription};
	}
	
	
	@Override
	public ErrorUtil.ErrorPage getErrorPage(){
		if(isAjaxRequest()){
			return ErrorUtil.ErrorPage.MESSAGE_PAGE;
		}
		return ErrorUtil.ErrorPage.FULL_PAGE;
	}
	
}
