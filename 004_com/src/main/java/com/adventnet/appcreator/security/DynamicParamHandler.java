/*
 * Supplies per-request dynamic security rules to the IAM security framework. Parameter rules and
 * upload-file rules come from a SecurityBean found through the request's sharedBy parameter.
 * Throttle keys and throttle rule sets are chosen by request URI and by owner names taken from
 * sharedBy or zc_ownername. When that parameter is absent, the owner falls back to the current
 * user's ZUID or else the remote IP. A null return means no dynamic rule for the request.
 */
package com.adventnet.appcreator.security;

import com.adventnet.appcreator.bean.SecurityBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultSecurityProvider;
import com.adventnet.iam.security.LiveWindowThrottleRule;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.RollingWindowThrottleRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.ThrottleRule;
import com.adventnet.iam.security.ThrottlesRule;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class DynamicParamHandler extends DefaultSecurityProvider
{
	private static final Logger LOGGER = Logger.getLogger(DynamicParamHandler.class.getName());
	@Override
	public List getDynamicParameterRules(HttpServletRequest request)
	{
		// A null bean makes the call below throw, so lookup failures and rule errors alike are
		// logged and return null.
		String sharedBy = request.getParameter("sharedBy");
		SecurityBean securityBean = getSecurityBean(sharedBy);
		List<ParameterRule> paramRuleList = null;
		try
		{
			paramRuleList =  securityBean.getDynamicParameterRules(request);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to get dynamic parameter rules for sharedBy " + sharedBy, e);
		}
		return paramRuleList;
	}
	
	@Override
	public UploadFileRule getDynamicFileRule(HttpServletRequest request, ActionRule actionRule, UploadedFileItem fileItem)
	{
		String sharedBy = request.getParameter("sharedBy");
		SecurityBean securityBean = getSecurityBean(sharedBy);
		// Unlike the parameter-rule path, a null bean is checked here and gives a null file rule.
		UploadFileRule fileRule = securityBean == null ? null : securityBean.getDynamicFileRule(request, fileItem);
		return fileRule;
	}
	
	/**
	 * A numeric sharedBy is used as is, and parsing serves only as a test whose result is
	 * discarded. A null sharedBy also throws NumberFormatException and goes to the screen-name
	 * lookup. An unknown name gives a null key for the bean lookup.
	 */
	private static SecurityBean getSecurityBean(String sharedBy)
	{
		try 
		{
			// A non-numeric sharedBy is a screen name and is resolved to its ZUID
			try
			{
				Long.valueOf(Long.parseLong(sharedBy));
			}
			catch (NumberFormatException nfe)
			{
				Long sharedByZuidLong = AppCreatorUtil.getZuidFromScreenName(sharedBy);
				if (sharedByZuidLong != null)
				{
					sharedBy = sharedByZuidLong + "";
				}
				else
				{
					sharedBy = null;
				}
			}
			return (SecurityBean) BeanUtil.lookup("SecurityBean", sharedBy);
		}
		catch (Exception excp)
		{
			LOGGER.log(Level.SEVERE, "Unable to look up SecurityBean for sharedBy " + sharedBy, excp);
			return null;
		}
	}

	/**
	 * The ZUID of the logged-in user is preferred. Without a user, the request is cast to
	 * SecurityRequestWrapper to read the remote IP.
	 */
	private String getZuidOrIpAddress(HttpServletRequest request) {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if (user != null) {
			return String.valueOf(user.getZUID());
		} else {
			SecurityRequestWrapper req = (SecurityRequestWrapper) request;
			return req.getRemoteUserIPAddr();
		}
	}

	/**
	 * The key depends on the URI and the throttle window. LIVE always returns the key. ROLLING
	 * returns it unless the owner is on that URI's exclusion list, in which case it returns null.
	 * Any other URI or window gives null. For example, restapiaction.do with sharedBy=owner_alpha
	 * gives "owner_alpha" under LIVE and null under ROLLING.
	 */
	public String getDynamicThrottlesKey(HttpServletRequest request, ActionRule rule, ThrottlesRule throttles, String throttlesName){
		if("/restapiaction.do".equals(request.getRequestURI()) || "/xmlrpcapiaction.do".equals(request.getRequestURI()) || "/showJsonApi.do".equals(request.getRequestURI()) || "/showJson.do".equals(request.getRequestURI())) {
			String dynamicKey = "";
			boolean setRollingThrottle = Boolean.TRUE;
			if("/restapiaction.do".equals(request.getRequestURI())) {
				dynamicKey = request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request);
				if(StringUtils.isNotBlank(dynamicKey) && (("owner_alpha".equals(dynamicKey) || "owner_bravo".equals(dynamicKey) || "owner_charlie".equals(dynamicKey)) || "owner_delta".equals(dynamicKey) || "owner_echo".equals(dynamicKey) || "owner_foxtrot".equals(dynamicKey))) {
					setRollingThrottle = Boolean.FALSE;
				}
			} else if ("/showJsonApi.do".equals(request.getRequestURI())) {
				dynamicKey = request.getParameter("zc_ownername") != null ? request.getParameter("zc_ownername") : getZuidOrIpAddress(request);
				if(StringUtils.isNotBlank(dynamicKey) && "owner_charlie".equals(dynamicKey)) {
					setRollingThrottle = Boolean.FALSE;
				}
			} else if ("/xmlrpcapiaction.do".equals(request.getRequestURI())) {
				dynamicKey = request.getParameter("zc_ownername") != null ? request.getParameter("zc_ownername") : getZuidOrIpAddress(request);
				if(StringUtils.isNotBlank(dynamicKey) && ("owner_golf".equals(dynamicKey) || "owner_hotel".equals(dynamicKey))) {
					setRollingThrottle = Boolean.FALSE;
				}
			} else if ("/showJson.do".equals(request.getRequestURI())) {
				dynamicKey = request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") :  getZuidOrIpAddress(request);
			}
			// The window name is compared without regard to case.
			if("LIVE".equalsIgnoreCase(throttles.getWindow().name())) {
				return dynamicKey;
			} else if ("ROLLING".equalsIgnoreCase(throttles.getWindow().name())) {
				if(setRollingThrottle) {
					// For showJsonApi.do, every caller who is not excluded gets the same
					// single-space key under ROLLING.
					dynamicKey = "/showJsonApi.do".equals(request.getRequestURI())  ? " " : dynamicKey;
					return dynamicKey;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * A single LiveWindowThrottleRule(2) is returned only for restapiaction.do with owner_india
	 * under the LIVE window named RestApiLive. Every other request gets null.
	 */
	@Override
    public List<ThrottleRule> getDynamicThrottleRuleList(HttpServletRequest request, ActionRule actionRule, ThrottlesRule throttlesRule, String throttlesName)
    {
    	List<ThrottleRule> throttleRule = null;
    	if("/restapiaction.do".equals(request.getRequestURI())) {
    		String sharedBy = request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request);
    		if(StringUtils.isNotBlank(sharedBy) && sharedBy.equals("owner_india") && throttlesRule.getWindow() == ThrottlesRule.Windows.LIVE && "RestApiLive".equals(throttlesName)) {
    			throttleRule = new ArrayList<>();
    			throttleRule.add(new LiveWindowThrottleRule(2));
    		}
    	}
    	return throttleRule;
    }

	@Override
	public List<ThrottlesRule> getDynamicThrottlesRuleList(HttpServletRequest request, ActionRule actionRule) {
		List<ThrottlesRule> rules = null;
		// For showJson.do, the method always returns one ROLLING, APPSERVER-scoped rule set
		// holding one rolling throttle. It is keyed by path plus remote IP unless the setup is
		// "us" and the owner is owner_juliet. That case switches to path plus the dynamic key,
		// which getDynamicThrottlesKey fills with the owner for this URI.
		if("/showJson.do".equals(request.getRequestURI())) {
			rules = new ArrayList<>();
			String sharedBy = request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request);
			ThrottlesRule rollingThrottles = new ThrottlesRule(ThrottlesRule.Windows.ROLLING, ThrottlesRule.Scopes.APPSERVER, "url.path+user.remoteip");
			if (PropertiesUtil.ZCProperties.get("setup").equalsIgnoreCase("us") && StringUtils.isNotBlank(sharedBy) && "owner_juliet".equals(sharedBy)) {
				rollingThrottles = new ThrottlesRule(ThrottlesRule.Windows.ROLLING, ThrottlesRule.Scopes.APPSERVER, "url.path+url.dynamic_key", "showJsonRolling", false);
			}
			ThrottleRule rollingThrottle = new RollingWindowThrottleRule("1m", 50, "5M");
			rollingThrottles.addThrottle(rollingThrottle);
			rules.add(rollingThrottles);
		}
		return rules;
	}
}
