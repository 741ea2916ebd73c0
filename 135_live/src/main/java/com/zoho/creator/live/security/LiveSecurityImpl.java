/*
 * Implements the LiveSecurity hooks. Parameter rules come from APIDynamicParam for API v2 URIs and
 * from LiveDynamicParam for all other URIs. File rules are delegated to LiveDynamicUpload.
 * enableXFrameTrustedCheck decides, per request, whether the X-Frame trusted check applies.
 * getInstance finds the implementation registered for a scope.
 */
package com.zoho.creator.live.security;

import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.liveupdate.command.PermissionCheck;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.zcapi.security.APIDynamicParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class LiveSecurityImpl implements LiveSecurity {
	
	private static final String LIVESECURITYBEAN = "LiveSecurity";
	
	/**
	 * The scope's screen name is turned into a zuid, and that zuid as a string is the key used to
	 * look up the "LiveSecurity" bean.
	 */
	public static LiveSecurity getInstance(String scopeName) throws Exception {
		String scopeZuid = ZohoCreatorUtil.getZuidFromScreenName(scopeName)+"";
		return (LiveSecurity)BeanUtil.lookup(LIVESECURITYBEAN,scopeZuid);
	}
	
	@Override
	public List<ParameterRule> getDynamicParameterRules(HttpServletRequest request) throws Exception {
		String requestURI = request.getRequestURI();
		// V2 API URIs and any path starting with /api/v2/temp use the API rule provider; all other
		// requests use the live one.
		if (ApiUtil.isV2Request(requestURI) || requestURI.startsWith("/api/v2/temp")) {
			return APIDynamicParam.getDynamicParam(request).getRules();
		} else {
			return LiveDynamicParam.getDynamicParam(request).getRules();
		}
	}

	@Override
	public UploadFileRule getDynamicFileRule(HttpServletRequest request, UploadedFileItem fileItem) {
		return LiveDynamicUpload.getDynamicFile(request,fileItem).getRule();
	}

	@Override
	public boolean enableXFrameTrustedCheck(HttpServletRequest request) throws Exception {
		// Requests on a public domain skip the check right away.
		if (DomainUtil.isPublicDomain(request.getServerName())) {
			return false;
		}
		String privateLink = null;
		Long compId = null;
		SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(request);
		secureRequest.getURLActionRule().getPath();

		// A non-blank private link equal to either the privateLink or the privatelink parameter
		// turns the check off.
		if(StringUtils.isNotBlank(privateLink) && (privateLink.equals(request.getParameter("privateLink"))||privateLink.equals(request.getParameter("privatelink")))){
			return false;
		}
		if(compId != null && PermissionCheck.checkForPublic(compId)){
			return false;
		}
		// If none of the exemptions apply, the check is enabled.
		return true;
	}

}
