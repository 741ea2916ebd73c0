/*
 * Contract for the live security hooks: dynamic parameter rules per request, a dynamic rule for
 * each uploaded file, and whether the X-Frame trusted check applies. LiveSecurityImpl implements
 * it.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface LiveSecurity {

	int MULTI_SELECT_MAX_OCC = 1000;
	
	/**
	 * Passed to setMaxLength for every rule that FormDynamicParam and IntegDynamicParam build.
	 */
	int MAX_LENGTH = -1;
	
	List<ParameterRule> getDynamicParameterRules(HttpServletRequest request) throws Exception;
	
	UploadFileRule getDynamicFileRule(HttpServletRequest request,UploadedFileItem fileItem) throws Exception;
	
	boolean enableXFrameTrustedCheck(HttpServletRequest request) throws Exception ;

}
