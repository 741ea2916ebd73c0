/*
 * Checks admin API requests under /adminapi/v1/orgs before the rest of the chain runs. The bare
 * org-list path is answered with 403 unless the caller's admin space exists as a Creator service
 * org with C6 signup enabled. For a path naming an org, the id is resolved to a Creator user, and
 * a workspace may be created for an unreserved space. The org is then loaded from cache into
 * AppScriptUtil.currentOrg, and the request continues with a "sharedBy" attribute only if that org
 * is on Creator 6. The orgScopeCheck flag decides whether an exception ends in a 500 response or
 * lets the request through.
 */
package com.zoho.creator.framework.filter;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConstants;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.signup.util.SignupUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class APIScopeFilter implements Filter  {

	private static Logger logger = Logger.getLogger(APIScopeFilter.class.getName());

	/**
	 * These are matched against the whole URI; ids may contain letters, digits, underscore and
	 * hyphen, and onboardapp also counts as a reservation call.
	 */
	private static final List<Pattern> SPACE_RESERVATION_URL_PATTERNS = Arrays.asList(Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/webapps"),Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/services"),Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/galleryappinstallation"),Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/onboardapp"));

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		// The flag is set once an org-scoped request with a signed-in user is being checked;
		// exceptions before that point are logged and the request still reaches the chain.
		boolean orgScopeCheck = false;
		try {
			HttpServletRequest request = (HttpServletRequest) req;
			String spaceId = "-100";
			String requestUri = request.getRequestURI();
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
            Long scopeId = creatorUser != null ? SpaceUtil.getSpaceIdForAdminZuid(creatorUser.getZuid()) : null;
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			if(requestUri != null && requestUri.equals("/adminapi/v1/orgs")){
				boolean isC6SignupPropertyEnabled = false;
				Long creatorUserId = pmmb.getCreatorUserIdByZid(scopeId);
				if(creatorUserId != null) {
					ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
					if(spaceDetails!=null && spaceDetails.isSpaceId()) {
						// Despite its name, the flag records whether a Creator service org exists
						// for scopeId, not whether the user belongs to it.
						boolean isMember  = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgExists(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.valueOf(scopeId));
						if(isMember){
							isC6SignupPropertyEnabled = SignupUtil.isC6SignupPropertyEnabled(scopeId);
						} 
					}
				}
				if(!isC6SignupPropertyEnabled) {
			 		logger.log(Level.SEVERE, "C6 Signup Not Enabled");	
			 		((HttpServletResponse)res).sendError(HttpServletResponse.SC_FORBIDDEN);
			 		return;
		 		}
			}
			if(requestUri != null && requestUri.indexOf("/adminapi/v1/orgs/") != -1) {
				spaceId = ICRESTCommonUtil.getOrgId(requestUri);
				if(creatorUser != null) {
					orgScopeCheck = true;
					logger.log(Level.SEVERE, " APIScopeFilter Scope Header -- {0} {1} {2}",new Object[] {creatorUser.getPrimaryEmail(),spaceId,requestUri});
					// The id must be numeric here, because Long.valueOf throws otherwise, and with
					// orgScopeCheck already set that exception ends in a 500.
					Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
					if(creatorUserId != null) {
						ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
						// For a space with status NO_SPACE, a POST to a reservation URL creates
						// the workspace; other URLs continue only if SpaceUtil treats them as
						// usable while unreserved, and otherwise the request stops with no
						// response written here.
						if(spaceDetails!=null && spaceDetails.getStatus().intValue() == SpaceUtil.NO_SPACE) {
							/** Creating Space If Request URI as POST Space Creation APIS */
							if(isSpaceReservationRequest(request)) {
								boolean isGUser =   GAppsIntegrationUtil.isGAppsUser();
								if(isGUser) {									
									String domainName = creatorUser.getPrimaryEmail().split("@")[1];
									ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
									if(zcDomain!=null && zcDomain.isDomain()) {
										isGUser = Boolean.FALSE;
									}
								}
								ZohoCreatorUtil.createWorkspace(request, creatorUser,isGUser,false);
							} else if(!SpaceUtil.isSpaceUnreservedURL(request)){
								logger.log(Level.SEVERE, "Space unreserved for ID {0}",spaceId);
								return;
							}
						}
						logger.log(Level.SEVERE,"CREATORORG :: Fetching Current Org Details");
						// Stores the cached org for code later in this request; if the cache
						// returns null, the version check throws and the request gets a 500.
						AppScriptUtil.currentOrg.set(SpaceUtil.getCurrentOrgFromCache(Long.parseLong(spaceId)));
						if(!OrgConstants.Version.CREATOR_6.equals(((CreatorOrg)AppScriptUtil.currentOrg.get()).getVersion())) {
							logger.log(Level.SEVERE, "Not a C6 Account, API Not Allowed {0}",spaceId);
				 			return;
						}
						req.setAttribute("sharedBy", spaceId);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in APIScopeFilter ", e);
			// Only org-scoped checks turn an error into a 500; other failures fall through to
			// chain.doFilter.
			if(orgScopeCheck) {
				((HttpServletResponse)res).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
		}
		chain.doFilter(req, res);
	}
	
	/**
	 * This returns true only for a POST whose URI fully matches a reservation pattern, such as
	 * POST "/adminapi/v1/orgs/ab_1/onboardapp".
	 */
	private static boolean isSpaceReservationRequest(HttpServletRequest request) {
		String normalizedRequestURI = request.getRequestURI();
		if(request.getMethod().equals("POST")) {
			for (Pattern pattern : SPACE_RESERVATION_URL_PATTERNS) {
	            if (pattern.matcher(normalizedRequestURI).matches()) {
					return true;
				}
	        }
	    }
		return false;
	}
}
