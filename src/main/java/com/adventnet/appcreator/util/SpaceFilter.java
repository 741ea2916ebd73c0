/*
 * Gives servlet filters a common base for reserving a workspace for a signed-in user on their
 * first suitable request. A subclass's doFilter is expected to call skipToNextFilter first, which
 * lets through requests on skip URIs, portal requests and requests without a user. For other
 * requests it calls reserveSpace, which creates the workspace when the user has none and sets
 * request attributes describing it for later handlers. isPortalRequest works from the host name,
 * then a request attribute, then a request parameter.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;

import java.io.IOException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public abstract class SpaceFilter implements Filter
{
    protected static final Logger LOGGER = Logger.getLogger(SpaceFilter.class.getName());
    /**
     * Read once when the class loads. It may be null or blank, and isPortalRequest then skips the
     * domain-suffix test.
     */
    private static final String OLD_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");

    public abstract void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException;

    protected boolean skipToNextFilter(HttpServletRequest request, CreatorUser creatorUser)
    {
        // Any one of the three conditions is enough to skip the workspace logic.
        if(SpaceUtil.SKIP_URLS.contains(request.getRequestURI())
                || isPortalRequest(request)
                || Objects.isNull(creatorUser)
        )
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    protected void reserveSpace(CreatorUser creatorUser, HttpServletRequest request, PublicUserMetaManagerBean publicUserMetaManagerBean) throws Exception
    {
        // Users without a creator user id are left untouched.
        Long creatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(creatorUser.getZuid());
        if(Objects.nonNull(creatorUserId))
        {
            String sharedBy = request.getParameter("sharedBy");
            // A workspace is created only when all of these hold: the user has none yet, the URI
            // is one of the space-creation URIs, and sharedBy is absent or exactly "Public".
            if(SpaceUtil.isWorkspaceCreated(creatorUser.getZuid()).intValue() == SpaceUtil.NO_SPACE && SpaceUtil.SPACE_CREATION_URI.contains(request.getRequestURI()) && (Objects.isNull(sharedBy) || "Public".equals(sharedBy)))
            {

                boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
                if(isGUser)
                {
                    // Takes the part of the primary email after the first "@" as the domain.
                    String domainName = creatorUser.getPrimaryEmail().split("@")[1];
                    ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
                    // A G Apps user whose email domain is registered as a domain is treated as a
                    // non-G Apps user when the workspace is created.
                    if (zcDomain != null && zcDomain.isDomain()) {
                        isGUser = false;
                    }
                }

                String workspaceName = ZohoCreatorUtil.createWorkspace(request, com.adventnet.appcreator.user.CreatorUser.getUserByZuid(creatorUser.getZuid()), isGUser, false);
                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(creatorUser.getZuid());
                String companyName = zuidVsPlanNew.getCompanyName();
                // This branch only logs the new space and its account type. A failure while
                // resolving them is logged and does not stop the workspace steps.
                if(zuidVsPlanNew.getSpaceId() != null)
                {
                    try {
                        String spaceid = zuidVsPlanNew.getSpaceId();
                        int spaceType = SpaceUtil.getSpaceType(Long.parseLong(spaceid));
                        LOGGER.log(Level.SEVERE, "Space Filter - reserve datasapce :: Zuid :: {0}, RequestUri - {1}, Spaceid - {2}, AccountType - {3}", new Object[]{creatorUser.getZuid(), request.getRequestURI(), spaceid, Workspace.AccountType.fromIntValue(spaceType).toString()});
                    }
                    catch(Exception e){
                        LOGGER.log(Level.SEVERE, "SpaceFilter Exception Logger :: ", e);
                    }
                }
                else
                {
                    LOGGER.log(Level.SEVERE, "Space Filter - reserve datasapce :: Zuid :: {0}, RequestUri - {1}", new Object[]{creatorUser.getZuid(), request.getRequestURI()});
                }
                // When creation returned a name, the request carries the new workspace's zid,
                // display name and an organisation flag for downstream handlers.
                if(Objects.nonNull(workspaceName))
                {
                    request.setAttribute("sharedBy", publicUserMetaManagerBean.getZIDDetailsByScreenName(workspaceName).getCreatorZidsEntity().getZid().toString());
                    request.setAttribute("sharedByDisp", workspaceName);
                    request.setAttribute("isOrg", true);
                    if(Objects.nonNull(companyName) && !companyName.isBlank())
                    {
                        Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(creatorUser.getZuid());
                        String adminWorkspace = Objects.nonNull(spaceId) ? SpaceUtil.getScreenNameFromZid(spaceId) : null;
                        // The company name is copied only when the user's admin space has the same
                        // screen name as the workspace just created.
                        if(Objects.nonNull(adminWorkspace) && adminWorkspace.equals(workspaceName))
                        {
                            AppCreatorUtil.addOrUpdateCompanyName(spaceId.toString(), companyName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first one that applies decides. For example, a request
     * attribute isPortal=false wins over a parameter isPortal=true because the attribute is read
     * first.
     */
    private boolean isPortalRequest(ServletRequest request)
    {
        String serverName = request.getServerName();
        if (Objects.nonNull(OLD_PORTAL_DOMAIN) && (!OLD_PORTAL_DOMAIN.isBlank()) && serverName.endsWith(OLD_PORTAL_DOMAIN) && !DomainUtil.isNewLiveDomain(serverName))
        {
            return true;
        }
        else if (DomainUtil.isPortalDomain(serverName) && !(DomainUtil.getCustomDomainDetailsFromURL(serverName).isEmpty()))
        {
            return true;
        }
        else if (Objects.nonNull(request.getAttribute("isPortal")))
        {
            return (Boolean) request.getAttribute("isPortal");
        }
        else if (Objects.nonNull(request.getParameter("isPortal")))
        {
            return Boolean.parseBoolean(request.getParameter("isPortal"));
        }
        return false;
    }
}
