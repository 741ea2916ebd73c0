/*
 * Supplies per-request security rules to the DefaultSecurityProvider it extends. Parameter and
 * upload-file rules are delegated to a SecurityBean looked up from the sharedBy parameter.
 * Throttling is tailored for a few fixed request URIs. The throttle-key methods pick a key from
 * sharedBy, zc_ownername, the current user's zuid or the remote IP, and the rule methods build
 * extra throttle rules for specific owner names. Each method returns null where no dynamic key or
 * rule applies.
 */
package com.adventnet.appcreator.security;

import com.adventnet.appcreator.bean.SecurityBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
	
	/**
	 * When the bean lookup fails, getSecurityBean yields null, the call below throws, and the
	 * catch logs it; the method then returns null rather than an empty list.
	 */
	public List getDynamicParameterRules(javax.servlet.http.HttpServletRequest request)
	{
		String sharedBy = request.getParameter("sharedBy"); //No I18N
		SecurityBean securityBean = getSecurityBean(sharedBy);
		List<ParameterRule> paramRuleList = null;
		try
		{
			paramRuleList = securityBean.getDynamicParameterRules(request);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to build dynamic parameter rules for sharedBy " + sharedBy, e); //No I18N
		}
		return paramRuleList;
	}

	public  UploadFileRule getDynamicFileRule(javax.servlet.http.HttpServletRequest request, com.adventnet.iam.security.ActionRule actionRule, com.adventnet.iam.security.UploadedFileItem file)
	{
		String sharedBy = request.getParameter("sharedBy"); //No I18N
		SecurityBean securityBean = getSecurityBean(sharedBy);
		// Unlike the parameter rules, a missing bean is checked explicitly here; the actionRule
		// argument is not passed on.
		UploadFileRule fileRule = securityBean == null ? null : securityBean.getDynamicFileRule(request, file);
		return fileRule;
	}
	
	/**
	 * Normalizes sharedBy to a zuid string. Numeric input is kept as is, since the parse only
	 * validates it, and any other value is treated as a screen name and mapped to its zuid. For
	 * example, 12345 stays 12345, and an unknown screen name becomes null, so the lookup runs with
	 * a null key. A null sharedBy also throws NumberFormatException and takes the screen-name
	 * path.
	 */
	private static SecurityBean getSecurityBean(String sharedBy)
	{
		try 
		{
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
			return (SecurityBean) BeanUtil.lookup("SecurityBean",sharedBy );
		}
		catch (Exception excp)
		{
			LOGGER.log(Level.SEVERE, "Unable to look up SecurityBean for sharedBy " + sharedBy, excp); //No I18N
			return null;
		}
	}
	
	/**
	 * Prefers the logged-in user's zuid; for a request with no current user, the request must be a
	 * SecurityRequestWrapper or the cast fails.
	 */
	private String getZuidOrIpAddress(HttpServletRequest request){
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if(user != null){
			return String.valueOf(user.getZuid());
		}else{
			SecurityRequestWrapper req = (SecurityRequestWrapper) request;
			return req.getRemoteUserIPAddr();
		}
	}
	

	/**
	 * Only the three API URIs and the embedded-form-header URI can yield a key; every other URI
	 * returns null.
	 */
	public String getDynamicThrottlesKey(HttpServletRequest request, ActionRule rule, ThrottlesRule throttles, String throttlesName) {
		
		if ("/restapiaction.do".equals(request.getRequestURI()) || "/xmlrpcapiaction.do".equals(request.getRequestURI()) || "/showJson.do".equals(request.getRequestURI())) 
		{ 
			String dynamicKey = "";
			boolean setRollingThrottle = Boolean.TRUE;
			if("/restapiaction.do".equals(request.getRequestURI()))
			{
				// An explicit sharedBy parameter takes precedence over the caller's identity, so
				// all requests naming the same owner share one throttle key.
				dynamicKey = request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request) ;
				// These owner names keep their key for LIVE windows but get null for ROLLING
				// windows, through setRollingThrottle.
				if(StringUtils.isNotBlank(dynamicKey) && ("apiuser01".equals(dynamicKey) || "apiuser02".equals(dynamicKey) || "apiuser03".equals(dynamicKey) || "apiuser04".equals(dynamicKey) || "apiuser05".equals(dynamicKey) || "apiuser06".equals(dynamicKey)))
				{
					setRollingThrottle = Boolean.FALSE;
				}
			}
			else if("/xmlrpcapiaction.do".equals(request.getRequestURI()))
			{
				dynamicKey = request.getParameter("zc_ownername") != null ? request.getParameter("zc_ownername") : getZuidOrIpAddress(request);
				if(StringUtils.isNotBlank(dynamicKey) && ("rpcuser01".equals(dynamicKey) || "rpcuser02".equals(dynamicKey)))
				{
					setRollingThrottle = Boolean.FALSE;
				}
			}
			else   		//for  "/showJson.do".equals(request.getRequestURI())
			{	
				dynamicKey = request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request) ;
			}		
			// A window that is neither LIVE nor ROLLING falls through to the final null.
			if (ThrottlesRule.Windows.LIVE.name().equalsIgnoreCase(throttles.getWindow().name()))
			{
				return dynamicKey;
			} 
			else if (ThrottlesRule.Windows.ROLLING.name().equalsIgnoreCase(throttles.getWindow().name())) 
			{
				if(setRollingThrottle)
				{
					return dynamicKey;
				}
				else
				{
					return null;	
				}
			}
		} 
		else if ("/showEmbeddedFormHeader.do".equals(request.getRequestURI()))
		{
			String sharedBy = request.getParameter("sharedBy"); //No I18N
			// A key is returned only when sharedBy, appLinkName and formLinkName all equal these
			// exact literals; the same three checks gate the LIVE throttles rule in
			// getDynamicThrottlesRuleList.
			if(StringUtils.isNotBlank(sharedBy) && "embeduser01".equals(sharedBy)){
				String appLinkName = request.getParameter("appLinkName"); //No I18N
				if(StringUtils.isNotBlank(appLinkName) && "zfsa".equals(appLinkName)){
					String formLinkName = request.getParameter("formLinkName"); //No I18N
					if(StringUtils.isNotBlank(formLinkName) && "Files".equals(formLinkName)){
						return sharedBy;
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * A single LIVE throttle is added only for one owner on the REST URI, and only while the
	 * LIVE-window throttles named RestApiLive are being evaluated; otherwise this returns null.
	 */
	public List<ThrottleRule> getDynamicThrottleRuleList(HttpServletRequest request, ActionRule actionRule, ThrottlesRule throttlesRule,String throttlesName) {
		List<ThrottleRule> throttleRule = null;
        if ("/restapiaction.do".equals(request.getRequestURI()))
        {
            String sharedBy =  request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request);
            if(StringUtils.isNotBlank(sharedBy) && sharedBy.equals("apiuser07") && ThrottlesRule.Windows.LIVE == throttlesRule.getWindow() && "RestApiLive".equals(throttlesName)){
            	throttleRule = new ArrayList<ThrottleRule>();
                ThrottleRule liveThrottle = new LiveWindowThrottleRule(2);
                throttleRule.add(liveThrottle);
            }
        }
        return throttleRule;
	}

	public List<com.adventnet.iam.security.ThrottlesRule> getDynamicThrottlesRuleList(HttpServletRequest request, ActionRule actionRule) 
	{
		List<ThrottlesRule> rules = null;
		// Every showJson request gets exactly one ROLLING throttles rule scoped to the app server,
		// carrying the same RollingWindowThrottleRule; only its key expression differs by owner.
		if("/showJson.do".equals(request.getRequestURI()))
		{
			 rules = new ArrayList<ThrottlesRule>();
			 String sharedBy =  request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request);
			 ThrottlesRule rollingThrottles = new ThrottlesRule(ThrottlesRule.Windows.ROLLING, ThrottlesRule.Scopes.APPSERVER, "url.path+user.remoteip");
			 // On the us setup, one owner's key switches from path plus remote IP to path plus the
			 // dynamic key from getDynamicThrottlesKey, under the name showJsonRolling; the setup
			 // property is dereferenced directly, so it must be present.
			 if(PropertiesUtil.ZCProperties.get("setup").equalsIgnoreCase("us") && StringUtils.isNotBlank(sharedBy) && "jsonuser01".equals(sharedBy)){
			 	rollingThrottles = new ThrottlesRule(ThrottlesRule.Windows.ROLLING, ThrottlesRule.Scopes.APPSERVER, "url.path+url.dynamic_key", "showJsonRolling", false);
			 }
			 ThrottleRule rollingThrottle = new RollingWindowThrottleRule("1m", 50, "5M");
			 rollingThrottles.addThrottle(rollingThrottle);
			 rules.add(rollingThrottles);
		}
		else if("/showEmbeddedFormHeader.do".equals(request.getRequestURI()))
		{
			String sharedBy = request.getParameter("sharedBy"); //No I18N
			if(StringUtils.isNotBlank(sharedBy) && "embeduser01".equals(sharedBy)){
				String appLinkName = request.getParameter("appLinkName"); //No I18N
				if(StringUtils.isNotBlank(appLinkName) && "zfsa".equals(appLinkName)){
					String formLinkName = request.getParameter("formLinkName"); //No I18N
					if(StringUtils.isNotBlank(formLinkName) && "Files".equals(formLinkName)){
						rules = new ArrayList<ThrottlesRule>();
						// This rule's url.dynamic_key scope takes the sharedBy value that
						// getDynamicThrottlesKey returns for the same three parameter values.
						ThrottlesRule liveThrottlesRule = new ThrottlesRule(ThrottlesRule.Windows.LIVE, ThrottlesRule.Scopes.APPSERVER, "url.path+url.dynamic_key", "showEmbedLive",false);
						ThrottleRule liveThrottleRule = new LiveWindowThrottleRule(0);
						liveThrottlesRule.addThrottle(liveThrottleRule);
						rules.add(liveThrottlesRule);
					}
				}
			}
		}
        return rules;
	}
}
