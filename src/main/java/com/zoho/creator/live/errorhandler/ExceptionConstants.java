/*
 * Holds shared constants for error handling: string keys that each hold their own name, the
 * subject and template file name of the error mail, and three developer lists read from rebrand
 * configuration. The developer lists are static finals, so they are read once when the class
 * loads, and later changes to the rebrand values are not picked up.
 */
package com.zoho.creator.live.errorhandler;

import com.zoho.creator.live.util.LiveUtil;

class ExceptionConstants {
	
	/**
	 * This is Exception's simple class name, "Exception", taken from the class itself.
	 */
	static final String EXCEPTION_SIMPLE_NAME = Exception.class.getSimpleName();
	static final String STATUS_CODE          = "STATUS_CODE";
	static final String REQUEST_URI          = "REQUEST_URI";
	static final String EXCEPTION_MESSAGE    = "EXCEPTION_MESSAGE";
	static final String SERVER_NAME          = "SERVER_NAME";
	static final String COMPONENT_ID         = "COMPONENT_ID";
	static final String COMPONENT_LINKNAME   = "COMPONENT_LINKNAME";
	static final String EXCEPTION            = "EXCEPTION";
	static final String REQUEST              = "REQUEST";
	static final String EXCEPTION_CLASS      = "EXCEPTION_CLASS";
	static final String STACKTRACE           = "STACKTRACE";
	static final String REQUEST_PROPS        = "REQUEST_PROPS";
	static final String EXCEPTION_PROPS      = "EXCEPTION_PROPS";
	static final String TEMPLATE_EXCEPTION   = "TEMPLATE_EXCEPTION";
	static final String VARIABLES            = "VARIABLES";
	static final String APPLICATION          = "APPLICATION";
	static final String LOGIN                = "LOGIN";
	static final String SCOPE                = "SCOPE";
	
	static final String ERROR_MAIL_SUBJECT = "Error in New Live Mode";
	static final String ERROR_MAIL_CONTENT_TEMPLATE = "errorMailTemplate.ftl";
	
	/**
	 * These are public, unlike the package-private keys above, so code outside this package can
	 * read these three lists.
	 */
	public static final String FORM_MODULE_DEVELOPERS = LiveUtil.getRebrandValForKey("formModuleDevelopers");

	public static final String REPORT_MODULE_DEVELOPERS = LiveUtil.getRebrandValForKey("reportModuleDevelopers");
	  
	public static final String PAGE_MODULE_DEVELOPERS = LiveUtil.getRebrandValForKey("pageModuleDevelopers");
	
}
