/*
 * Guards the admin org API by checking the current user's relationship to the workspace a request
 * targets before passing the request on. A request to exactly /adminapi/v1/orgs is allowed only if
 * the workspace the current user administers is a space, the user is a Creator service-org member
 * of it, and the C6 signup property is enabled for it; otherwise it gets 403. For paths under
 * /adminapi/v1/orgs/, the first segment after the prefix is taken as the org id. That id is mapped
 * to a Creator service org id when it is not found directly, checked the same way, and stored in
 * the sharedBy request attribute. Any exception yields 500 and stops the chain.
 */
package com.zoho.creator.framework.filter;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class APIScopeFilter implements Filter {

  private static Logger logger = Logger.getLogger(APIScopeFilter.class.getName());
  
  @Override
  public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException{
    try{
      HttpServletRequest request = (HttpServletRequest)req;
      // Overwritten whenever the second block runs, which is the only place it is read.
      String spaceId = "-100";
       
      String requestUri = request.getRequestURI();
      CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
      Long scopeId = SpaceUtil.getSpaceIdForAdminZuid(creatorUser.getZUID());
      PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
      // Exact match only: a trailing slash or a sub-path skips this check and falls to the next
      // block instead.
      if(requestUri != null && requestUri.equals("/adminapi/v1/orgs")) {
        boolean isC6SignupPropertyEnabled = false;
        Long creatorUserId = pmmb.getCreatorUserIdByZid(scopeId);
        if(creatorUserId != null) {
          ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
          if(spaceDetails != null && spaceDetails.isSpaceId()) {
            boolean isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), scopeId, creatorUser.getZUID());
            if(isMember) {
              isC6SignupPropertyEnabled = SignupUtil.isC6SignupPropertyEnabled(scopeId);
            }
          }
        }
        // The flag stays false whenever any lookup fails its null, space or membership test, so
        // each of those cases also ends in 403.
        if(!isC6SignupPropertyEnabled) {
          logger.log(Level.SEVERE, "C6 Signup Not Enabled");
          ((HttpServletResponse)res).sendError(HttpServletResponse.SC_FORBIDDEN);
          return;
        }
      }
      // indexOf matches the prefix anywhere in the URI, not just at its start, and replace removes
      // every occurrence. For /adminapi/v1/orgs/12345/users the remainder is 12345/users and
      // spaceId becomes 12345; for /adminapi/v1/orgs/12345 spaceId is the whole remainder.
      if(requestUri != null && requestUri.indexOf("/adminapi/v1/orgs/") != -1) {
        String orgUriSubString = "/adminapi/v1/orgs/";
      	requestUri = requestUri.replace(orgUriSubString, "");
      	if(requestUri.indexOf("/") != -1) {
          spaceId = requestUri.substring(0, requestUri.indexOf("/"));
      	}
      	else  { 
          spaceId = requestUri;
      	}
      	boolean isCreatorServiceOrgIdPresent = true;
        if(creatorUser != null) {
          // requestUri now holds only the part after the prefix, so that is what gets logged.
          logger.log(Level.SEVERE, " APIScopeFilter Scope Header -- {0} {1} {2}", new Object[] {creatorUser.getPrimaryEmail(),spaceId, requestUri});
          // A non-numeric segment makes Long.valueOf throw, which the outer catch turns into a
          // 500.
          Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
          if(creatorUserId == null) {
            // When the id is not a known zid, ZohoOneAPIUtil maps it to a Creator service org id
            // and the lookup is retried with that value.
            spaceId = ZohoOneAPIUtil.getCreatorServiceOrgId(spaceId);
            creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
          }
          if(creatorUserId != null) {
            ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
            if(spaceDetails != null && spaceDetails.isSpaceId()) {
              boolean isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.valueOf(spaceId), creatorUser.getZUID());
              if(isMember)  {
                isCreatorServiceOrgIdPresent = SpaceUtil.isC6Account(Long.valueOf(spaceId)); 
                if(!isCreatorServiceOrgIdPresent) {
                  logger.log(Level.SEVERE, "Not a C6 Account API Not Allowed {0}", spaceId);
                  return;
                }
                // Downstream handlers can read the resolved org id from this attribute; it is set
                // only when every check above passes.
                req.setAttribute("sharedBy", spaceId);
              }
            }
          }
        }
      }
    }
    catch(Exception e) {
      logger.log(Level.SEVERE, "Error in APIScopeFilter ", e);
      ((HttpServletResponse)res).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return;
    }
    chain.doFilter(req, res);
  }
}
