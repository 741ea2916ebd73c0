/*
 * Guards admin API requests under /adminapi/v1/orgs before the rest of the filter chain runs. The
 * bare org-list path passes only when the caller's admin space has C6 signup enabled. A path that
 * names an org has its id resolved to a Creator user, which may create a workspace for an
 * unreserved space and adds a "sharedBy" request attribute when the caller is a member of a C6
 * space. A failed check or any exception returns without calling the chain, and requests outside
 * these paths pass straight through.
 */
package com.zoho.creator.framework.filter;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;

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

/**
 * API Scope related Filter for every API request
 *
 */
public class APIScopeFilter implements Filter {

    private static Logger logger = Logger.getLogger(APIScopeFilter.class.getName());

    /**
     * These are matched against the whole request URI, so only these exact paths with an all-digit
     * org id count as reservation calls; "/adminapi/v1/orgs/42/webapps" matches but
     * "/adminapi/v1/orgs/42/webapps/7" does not.
     */
    private static final List<Pattern> SPACE_RESERVATION_URL_PATTERNS =
            Arrays.asList(
                    Pattern.compile("/adminapi/v1/orgs/([0-9]+)/webapps"),
                    Pattern.compile("/adminapi/v1/orgs/([0-9]+)/services"),
                    Pattern.compile("/adminapi/v1/orgs/([0-9]+)/galleryappinstallation")
            );

    @Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        try {
            HttpServletRequest request = (HttpServletRequest) req;
            String spaceId="-100";
            String requestUri = request.getRequestURI();
            CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
            // This is the space the current user administers, or null when no user is signed in;
            // the org-list check below looks it up.
            Long scopeId = creatorUser != null ? SpaceUtil.getSpaceIdForAdminZuid(creatorUser.getZUID()) : null;
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            // The exact org-list path is allowed only if scopeId maps to a Creator user whose
            // details mark a space, the user belongs to that Creator service org, and C6 signup is
            // enabled for it.
            if(requestUri!=null && (requestUri.equals("/adminapi/v1/orgs"))){
                boolean isC6SignupPropertyEnabled = false;
                Long creatorUserId = pmmb.getCreatorUserIdByZid(scopeId);
                if(creatorUserId!=null) {
                    ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
                    if(spaceDetails!=null && spaceDetails.isSpaceId()) {
                        boolean isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), scopeId, creatorUser.getZUID());
                        if(isMember) {
                            isC6SignupPropertyEnabled = SignupUtil.isC6SignupPropertyEnabled(scopeId);
                        }
                    }
                }
                if(!isC6SignupPropertyEnabled) {
                    logger.log(Level.SEVERE, "C6 Signup Not Enabled");
                    // Returning here skips chain.doFilter, so the request is not handled further
                    // by this chain.
                    return;
                }
            }
           if(requestUri!=null && requestUri.indexOf("/adminapi/v1/orgs/")!=-1) {
               String orgUriSubString = "/adminapi/v1/orgs/";
               // Stripping the prefix makes the org id the first segment:
               // "/adminapi/v1/orgs/123/webapps" becomes "123/webapps" and spaceId "123", while a
               // bare "123" is taken whole. requestUri keeps the stripped value, and that is what
               // the log line records.
               requestUri = requestUri.replace(orgUriSubString,""); 
               if(requestUri.indexOf("/")!=-1) {
                   spaceId = requestUri.substring(0,requestUri.indexOf("/")); 
               }
               else {
                   spaceId = requestUri;
               }
               if(creatorUser!=null) {
                   logger.log(Level.SEVERE, " APIScopeFilter Scope Header -- {0} {1} {2}", new Object[]{creatorUser.getPrimaryEmail(), spaceId,requestUri});
                   // Only an all-digit id goes on, so Long.valueOf below never sees anything else.
                   if(!spaceId.matches("[0-9]+")) {
                       logger.log(Level.SEVERE, "Invalid space ID in request URI {0}", spaceId);
                       return;
                   }
                   Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
                   // An id with no Creator user is mapped to its Creator service org id and looked
                   // up again; if the mapped value is not numeric, Long.valueOf throws and the
                   // catch block stops the request.
                   if(creatorUserId==null) {
                	   spaceId = ZohoOneAPIUtil.getCreatorServiceOrgId(spaceId);
                	   creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
                   }
                   if(creatorUserId!=null) {
                       ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
                       // Status 0 is the case logged as an unreserved space: a POST to a
                       // reservation URL creates the workspace, and any other URL continues only
                       // if SpaceUtil lists it as usable while unreserved.
                       if(spaceDetails!=null && (spaceDetails.getStatus().intValue() == 0)) {
                    	   if (isSpaceReservationRequest(request)) {
                               boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
                               if (isGUser) {
                                   String domainName = creatorUser.getPrimaryEmail().split("@")[1];
                                   ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
                                   // A G Apps user whose email domain is registered as a domain
                                   // here is passed to workspace creation as a non-G Apps user.
                                   if (zcDomain != null && zcDomain.isDomain()) {
                                       isGUser = Boolean.FALSE;
                                   }
                               }
                               ZohoCreatorUtil.createWorkspace(request, creatorUser, isGUser, false);
                    	   } else if (!SpaceUtil.isSpaceUnreservedURL(request)) {
                    		   logger.log(Level.SEVERE, "Space unreserved for ID {0}",spaceId);
                    		   return;
                    	   }
                       }
                       // The attribute is set only for a member of a C6 space; a member of a
                       // non-C6 space is stopped, while non-members and non-space ids continue
                       // without it.
                       if(spaceDetails!=null && spaceDetails.isSpaceId()) {
                           boolean isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.valueOf(spaceId), creatorUser.getZUID());
                           if(isMember) {
                               if(!SpaceUtil.isC6Account(Long.valueOf(spaceId))) {
                                   logger.log(Level.SEVERE, "Not a C6 Account API Not Allowed {0}",spaceId);
                                   return;
                               }
                               req.setAttribute("sharedBy", spaceId);
                           }
                       }
                   }
               }
           }
        } catch (Exception e) {
            // Any exception from the lookups above is logged and the request is dropped before it
            // reaches the chain.
            logger.log(Level.SEVERE, "Error in APIScopeFilter ", e);
            return;
        }

        chain.doFilter(req, res);
    }

    /**
     * This returns true only for a POST whose URI fully matches a reservation pattern; other
     * methods return false before any pattern is tried.
     */
    private static boolean isSpaceReservationRequest(HttpServletRequest request) {
        String normalizedRequestURI = request.getRequestURI();
        if (request.getMethod().equals("POST")) {
            for (Pattern pattern : SPACE_RESERVATION_URL_PATTERNS) {
                if (pattern.matcher(normalizedRequestURI).matches()) {
                    return true;
                }
            }
        }
        return false;
    }

}
