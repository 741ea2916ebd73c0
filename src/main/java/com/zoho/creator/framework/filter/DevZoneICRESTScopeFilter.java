/*
 * Guards DevZone ICREST calls by the org id parsed from the request URI. The request reaches the
 * chain only when that space's workspace exists, its type value is 8, the cached org is CREATOR_6,
 * and the current user is active in the space's ZohoCreatorBean. Every other outcome ends as an
 * UNAUTHORIZED ICRESTException, which DevZoneICRESTUtil writes back as the response. Unexpected
 * exceptions are logged first and sent the same way.
 */
package com.zoho.creator.framework.filter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.devzone.util.DevZoneICRESTUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class DevZoneICRESTScopeFilter implements Filter {

    private static final Logger LOGGER = java.util.logging.Logger
            .getLogger(DevZoneICRESTScopeFilter.class.getName());

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
            throws IOException, ServletException {

        HttpServletRequest request = (HttpServletRequest) req;

        try {
            CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();

            String uri = request.getRequestURI();
            // A non-numeric org id makes parseLong throw; the general catch turns that into an
            // error response.
            Long spaceId = Long.parseLong(DevZoneICRESTUtil.getOrgId(uri));

            PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);

            if (spaceDetails != null && spaceDetails.getIsWorkspaceCreated()) {  //Check for the existence of workspace
                boolean isValidDevZoneSpaceType = (8 == spaceDetails.getType().intValue());

                // The org must be in the thread-local before the version test, which reads it back
                // from there.
                AppScriptUtil.currentOrg.set(SpaceUtil.getCurrentOrgFromCache(spaceId));

                if (!(isValidDevZoneSpaceType && OrgConstants.Version.CREATOR_6.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getVersion()))) { //If the workspace is not devzone space type or not a C6 org then throwing unauthorized
                    throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
                }
                // The bean is looked up with the space id as its key, so the activity check
                // applies to the user within this space only.
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(spaceId));
                if (zohoCreatorBean.isUserActive(Long.valueOf(loginUser.getZuid()))) {
                    req.setAttribute("sharedBy", String.valueOf(spaceId));
                    // The chain runs inside the try, so an exception from later filters or
                    // servlets is also caught below and answered as an ICREST error. The return
                    // keeps the request from reaching the UNAUTHORIZED throw.
                    chain.doFilter(req, res);
                    return;
                }
            }

            throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);//throw exception if the workspace is missing or the user is not active
        } catch (ICRESTException exception) {
            // An expected rejection is sent without logging; only unexpected exceptions are
            // logged.
            DevZoneICRESTUtil.sendResponseAsICRESTException(req, res, exception);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception in DevZoneICRESTScopeFilter\n", exception);
            DevZoneICRESTUtil.sendResponseAsICRESTException(req, res, exception);
        }
    }
}
