/*
 * Supplies per-request security decisions to the security framework by overriding hooks of
 * DefaultSecurityProvider. Parameter and upload-file rules are delegated to a SecurityBean looked
 * up for the owner named by the sharedBy parameter, which may be a numeric zuid or a screen name
 * resolved to one. Throttle groups are built per request URI in getDynamicThrottlesRuleList, and
 * getDynamicThrottlesKey supplies the matching dynamic key. That key falls back to the current
 * user's zuid or the client IP. The payload encryption key id comes from the Creator service org
 * of the requested space.
 */
package com.adventnet.appcreator.security;

import com.adventnet.appcreator.bean.SecurityBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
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
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.security.ZCSecurityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Security provider that sets security rules dynamically, 
 * based on the incoming sharedBy param.
*/

public class DynamicParamHandler extends DefaultSecurityProvider {
	
	private static final Logger LOGGER = Logger.getLogger(DynamicParamHandler.class.getName());

	
	/**
	 * Returns null on dev setups and for every scope except "org". For "org", the space id is read
	 * from the X-ZC-ORG-ID header, or from AppCreatorUtil.getZohoSpaceId when the header is
	 * absent. The org's payload-encrypted hash is returned only when it is non-null. A non-numeric
	 * header throws NumberFormatException, which the catch logs before falling through to null.
	 */
	@Override
	public String getPayloadEncryptionKeyId(HttpServletRequest request, String scope) {
		if(ZCSecurityUtil.isDevSetup()) {
			return null;
		}
		if("org".equalsIgnoreCase(scope)) {
			try {
				String creatorSpaceIDFromReqHeader = request.getHeader("X-ZC-ORG-ID");
				Long creatorSpaceID;
				if (creatorSpaceIDFromReqHeader != null) {
					creatorSpaceID = Long.parseLong(creatorSpaceIDFromReqHeader);
				} else {
					creatorSpaceID = AppCreatorUtil.getZohoSpaceId();
				}
				
				if(creatorSpaceID != null) {
					ServiceOrg creatorOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.OrgType.CREATOR.getType(), creatorSpaceID);
					if(creatorOrg != null) {
						LOGGER.log(Level.SEVERE, "Payload Encryption Enable: {0}, CreatorSpaceId: {1}", new Object[] {creatorOrg.getPayloadEncryptionStatus(), creatorSpaceID});
						if(creatorOrg.getPayLoadEncryptedHash() != null) {
							return creatorOrg.getPayLoadEncryptedHash();
						}
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while fetching payload encryption key for scope 'org'", e);
			}
		}
		LOGGER.log(Level.INFO, "PayloadEncryptionKeyID is null for the scope: {0}", new Object[] {scope});
		return null;
	}
	
	/**
	 * A null bean from getSecurityBean makes the bean call throw inside the try, so this method
	 * returns null then, as it does on any bean failure.
	 */
	@Override
	public List getDynamicParameterRules(HttpServletRequest request){
		String sharedBy = request.getParameter("sharedBy");
		SecurityBean securityBean = getSecurityBean(sharedBy);
		List<ParameterRule> paramRuleList = null;
		try{
			paramRuleList = securityBean.getDynamicParameterRules(request) ;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching dynamic parameter rules for sharedBy: " + sharedBy, e);
		}
		return paramRuleList;
	}
	
	/**
	 * Unlike getDynamicParameterRules, nothing here catches exceptions, so a failure in the lookup
	 * result reaches the caller.
	 */
	@Override
	public UploadFileRule getDynamicFileRule(HttpServletRequest request,ActionRule actionRule, UploadedFileItem fileItem) {
		String sharedBy = request.getParameter("sharedBy");
		SecurityBean securityBean = getSecurityBean(sharedBy);
		UploadFileRule fileRule = securityBean.getDynamicFileRule(request,fileItem) ;
		return fileRule;
	}
	
	/**
	 * A numeric sharedBy is used as the lookup key unchanged. Otherwise it is treated as a screen
	 * name and replaced by its zuid as a string, e.g. a name resolving to 678 becomes "678", or by
	 * null if it cannot be resolved. Any exception during resolution or lookup yields null.
	 */
	private static SecurityBean getSecurityBean(String sharedBy){
		SecurityBean securityBean = null;
		try{
			Long sharedByZuid;
			try{
				sharedByZuid = Long.parseLong(sharedBy);
			}
			catch( NumberFormatException nfe) {
				Long sharedByZuidLong = AppCreatorUtil.getZuidFromScreenName(sharedBy) ;
				if( sharedByZuidLong != null){
					sharedByZuid = sharedByZuidLong ;
					sharedBy = "" + sharedByZuid;
				}
				else{
					sharedBy = null ;  
				}
			}
			securityBean = (SecurityBean)BeanUtil.lookup("SecurityBean", sharedBy) ;
		}catch(Exception excp){return null;}
		return securityBean;
	}
	/**
	 * Prefers the logged-in user's zuid. Without one, the request must be a
	 * SecurityRequestWrapper, or the cast throws ClassCastException.
	 */
	private String getZuidOrIpAddress(HttpServletRequest request) {
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if(user != null){
			return String.valueOf(user.getZuid());
		}
		else{
    		SecurityRequestWrapper req = (SecurityRequestWrapper) request;
    		return req.getRemoteUserIPAddr();
		}
	}

	/**
	 * For /xmlrpcapiaction.do the key is zc_ownername, else the zuid-or-IP fallback; for
	 * /showJson.do it is sharedBy, else the same fallback.
	 */
	@Override
	public String getDynamicThrottlesKey(HttpServletRequest request, ActionRule rule, ThrottlesRule throttles, String throttlesName) {
		if(("/xmlrpcapiaction.do".equals(request.getRequestURI())) || ("/showJson.do".equals(request.getRequestURI()))) {
			String dynamicKey = "";
			boolean setRollingThrottle = Boolean.TRUE;
			if("/xmlrpcapiaction.do".equals(request.getRequestURI())) {
				dynamicKey = request.getParameter("zc_ownername") != null ? request.getParameter("zc_ownername") : getZuidOrIpAddress(request);
				if(StringUtils.isNotBlank(dynamicKey)) {
					// These two owners get a key only for LIVE windows; for ROLLING windows the
					// method returns null instead.
					if("exampleowner2".equals(dynamicKey) || "exampleowner3".equals(dynamicKey)) {
						setRollingThrottle = Boolean.FALSE;
					}
				}
			}
			else if("/showJson.do".equals(request.getRequestURI())) {
				dynamicKey = request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request);
			}
			// Window names are compared case-insensitively. Any window other than LIVE or ROLLING
			// falls through to the final null.
			if("LIVE".equalsIgnoreCase(throttles.getWindow().name())) {
				return dynamicKey;
			}
			else if("ROLLING".equalsIgnoreCase(throttles.getWindow().name())) {
				if(setRollingThrottle) {
					return dynamicKey;
				}
				else {
					return null;
				}
			}
		}
		else if("/showEmbeddedFormHeader.do".equals(request.getRequestURI())){
			String sharedBy = request.getParameter("sharedBy");
			if(StringUtils.isNotBlank(sharedBy) && "exampleowner1".equals(sharedBy)){
				String appLinkName = request.getParameter("appLinkName");
				if(StringUtils.isNotBlank(appLinkName) && "zfsa".equals(appLinkName)){
					String formLinkName = request.getParameter("formLinkName");
					if(StringUtils.isNotBlank(formLinkName) && "Files".equals(formLinkName)){
						return sharedBy;
					}
				}
			}
		}
		return null;
	}

	/**
	 * No per-throttle overrides are supplied for any request.
	 */
	@Override
	public List<ThrottleRule> getDynamicThrottleRuleList(HttpServletRequest request, ActionRule actionRule, ThrottlesRule throttlesRule, String throttlesName) {
		return null;
	}

	@Override
	public List<ThrottlesRule> getDynamicThrottlesRuleList(HttpServletRequest request, ActionRule actionRule) {
		List<ThrottlesRule> throttlesRuleList = null;
		// Each /showJson.do request gets a fresh ROLLING group. By default it is keyed by path
		// plus remote IP.
		if("/showJson.do".equals(request.getRequestURI())){
			throttlesRuleList = new ArrayList<>();
			String sharedBy = request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : getZuidOrIpAddress(request);
			ThrottlesRule rollingThrottles = new ThrottlesRule(ThrottlesRule.Windows.ROLLING, ThrottlesRule.Scopes.APPSERVER,"url.path+user.remoteip");
			//Throttle keyed by owner for a specific account
			if(PropertiesUtil.ZCProperties.get("setup").equalsIgnoreCase("us")  && StringUtils.isNotBlank(sharedBy) && "exampleowner4".equals(sharedBy)){
	            rollingThrottles = new ThrottlesRule(ThrottlesRule.Windows.ROLLING, ThrottlesRule.Scopes.APPSERVER,"url.path+url.dynamic_key","showJsonRolling",false);
			}
			// The same rolling throttle, with arguments "1m", 50 and "5M", is added to whichever
			// group was chosen above.
			ThrottleRule rollingThrottle = new RollingWindowThrottleRule("1m",50,"5M");
			rollingThrottles.addThrottle(rollingThrottle);
			throttlesRuleList.add(rollingThrottles);
		}
		else if("/showEmbeddedFormHeader.do".equals(request.getRequestURI())){
			String sharedBy = request.getParameter("sharedBy");
			if(StringUtils.isNotBlank(sharedBy) && "exampleowner1".equals(sharedBy)){
				String appLinkName = request.getParameter("appLinkName");
				if(StringUtils.isNotBlank(appLinkName) && "zfsa".equals(appLinkName)){
					String formLinkName = request.getParameter("formLinkName");
					if(StringUtils.isNotBlank(formLinkName) && "Files".equals(formLinkName)){
						// Embed form upload rate limiter
						throttlesRuleList = new ArrayList<>();
						// The LIVE group is keyed by path plus dynamic key, which
						// getDynamicThrottlesKey returns as sharedBy for this same triple.
						ThrottlesRule liveThrottlesRule = new ThrottlesRule(ThrottlesRule.Windows.LIVE,ThrottlesRule.Scopes.APPSERVER,"url.path+url.dynamic_key","showEmbedLive",false);
						ThrottleRule liveThrottleRule = new LiveWindowThrottleRule(0);
						liveThrottlesRule.addThrottle(liveThrottleRule);
						throttlesRuleList.add(liveThrottlesRule);
					}
				}
			}
		}
		// Null means no dynamic throttle groups, as for other URIs or embed requests that miss the
		// triple.
		return throttlesRuleList;
	}
}
