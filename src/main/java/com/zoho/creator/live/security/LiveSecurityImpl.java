/*
 * Decides per request which parameter rules and upload-file rules apply, and whether the X-Frame
 * trusted check is enforced. getInstance looks up the implementation bean for a scope, keyed by
 * the ZUID of the scope's screen name. Parameter rules come from APIDynamicParam for v2 and
 * /api/v2/temp paths and from LiveDynamicParam otherwise. The framing check is off on public
 * domains, for embed URLs whose private link matches a request parameter, and for embed URLs when
 * feature 541 is enabled or the component is public.
 */
package com.zoho.creator.live.security;

import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.google.common.collect.Lists;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.liveupdate.command.PermissionCheck;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.security.APIDynamicParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class LiveSecurityImpl implements LiveSecurity 
{
	/**
	 * Bean name that BeanUtil.lookup pairs with a scope ZUID to find the LiveSecurity
	 * implementation.
	 */
	private static final String LIVESECURITYBEAN = "LiveSecurity";
	
	public static LiveSecurity getInstance(String scopeName) throws Exception {
		// Concatenation turns the numeric ZUID into the String key the bean lookup takes.
		String scopeZuid = ZohoCreatorUtil.getZuidFromScreenName(scopeName) + "";
		return (LiveSecurity) BeanUtil.lookup(LIVESECURITYBEAN, scopeZuid);
	}

	@Override
	public List<ParameterRule> getDynamicParameterRules(HttpServletRequest request) throws Exception 
	{
		String path = request.getRequestURI();
		// The /api/v2/temp prefix is checked separately, so those requests also use API rules even
		// when isV2Request rejects them.
		if(ApiUtil.isV2Request(path) || path.startsWith("/api/v2/temp")){
			return APIDynamicParam.getDynamicParam(request).getRules();
		}
		return LiveDynamicParam.getDynamicParam(request).getRules();
	}

	@Override
	public UploadFileRule getDynamicFileRule(HttpServletRequest request,UploadedFileItem fileItem) 
	{
		return LiveDynamicUpload.getDynamicFile(request, fileItem).getRule();
	}
	
	
	@Override
	public boolean enableXFrameTrustedCheck(HttpServletRequest request) throws Exception 
	{

		// Returning false here skips all component lookups below, because a public domain never
		// needs the trusted-frame check.
		if (DomainUtil.isPublicDomain(request.getServerName())) {
			return false;
		}
		
		String privateLink = null;
		Long compId = null; 
		SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(request);
		// This is the matched URL action rule's path, and the lists below test it by string
		// equality, so it must equal one of these pattern strings exactly.
		String requestPath = secureRequest.getURLActionRule().getPath();
		
		List<String> FORMS_LIST = Lists.newArrayList("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/form-embed/[0-9a-zA-Z_-]*",
				"/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/[0-9a-zA-Z_-]*/record-success/[0-9a-zA-Z_-]*",
				"/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/[0-9a-zA-Z_-]*/record-edit/[0-9a-zA-Z_-]*/[0-9a-zA-Z_-]*/");
		
		List<String> REPORTS_LIST = Lists.newArrayList("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/report-embed/[0-9a-zA-Z_-]*",
				"/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/view-embed/[0-9a-zA-Z_-]*");
		
		List<String> PAGES_LIST = Lists.newArrayList("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/page-embed/[0-9a-zA-Z_-]*");
		
		String componentLinkName = request.getParameter("ZC-ComponentName");
		String appLinkName = LiveDynamicParam.getActualAppLinkName(request);
		
		// With a blank app name, compId and privateLink stay null, so later only feature 541 can
		// turn the check off.
		if (StringUtils.isNotBlank(appLinkName)) {
			if (FORMS_LIST.contains(requestPath)) {
				ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(componentLinkName);
				compId = form.getFormId();
				privateLink = form.getPrivateLink();
			} else if (REPORTS_LIST.contains(requestPath)) {
				ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

				// Type 3 resolves a view and type 5 an analytics report; any other type leaves
				// compId and privateLink null.
				int componentType = zcapp.getPageComponentType(componentLinkName);
				if (componentType == 3) {
					
					ZCView view = zcapp.getView(componentLinkName);
					compId = view.getViewId();
					privateLink = view.getPrivateLink();
					
				} else if (componentType == 5) {
					
					ZCAnalyticsReport zreport = zcapp.getReport(componentLinkName);
					compId = zreport.getReportId();
					privateLink = zreport.getPrivateLink();
				}
			} else if (PAGES_LIST.contains(requestPath)) {
				ZCPage page = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getZCPage(componentLinkName);
				compId = page.getPagesID();
				privateLink = page.getPrivateLink();
			}
		}
		
		// Both parameter spellings are accepted, and a blank stored private link never counts as a
		// match.
		if(StringUtils.isNotBlank(privateLink) && (privateLink.equals(request.getParameter("privateLink")) || privateLink.equals(request.getParameter("privatelink")))){
			return false;
		}
		
		if(FORMS_LIST.contains(requestPath) || REPORTS_LIST.contains(requestPath) || PAGES_LIST.contains(requestPath)) {
			// Requiring compId to be non-null means checkForPublic is called only after a
			// component was actually resolved.
			if(FeatureUtil.isFeatureEnabled(541) || (compId != null && PermissionCheck.checkForPublic(compId)) ) {
				return false;
			}
		}

		// Every other request, including any path outside the three embed lists, keeps the check
		// enabled.
		return true;
	}

}
