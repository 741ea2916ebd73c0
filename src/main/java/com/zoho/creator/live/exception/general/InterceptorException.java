/*
 * Generic base error with no data of its own. Its template depends only on the public flag, and it
 * always renders a full page instead of the base class's message page.
 */
package com.zoho.creator.live.exception.general;

import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorPage;
import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;

public class InterceptorException extends CreatorLiveException {
	
	protected InterceptorException() {
	}

	@Override
	public ErrorTemplate getErrorTemplate() {
		return isPublic() ? ErrorTemplate.TEMPLATE_TYPE_2 : ErrorTemplate.TEMPLATE_TYPE_1;
	}
	
	@Override
	public ErrorPage getErrorPage() {
		return ErrorPage.FULL_PAGE;
	}	
}
