/*
 * Decides from the request host whether traffic belongs to the developer zone or the platform, and
 * sends a logged-in user's account-setup request to a dashboard, creating their developer-zone
 * workspace first if none is found.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.service.util.ServiceConstants;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DevZoneUtil {

    private DevZoneUtil() {

    }

    public static boolean isDeveloperZoneRequest(HttpServletRequest request) {

        // On-premise installs return false before any host parsing.
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            return false;
        }
        List<String> creatorPlatformDomains = ServiceConstants.CREATOR_PLATFORM_DOMAINS;
        String devZoneDomain = ServiceConstants.CREATOR_PLATFORM_DEVZONE_DOMAIN;
        String creatorSuffixDomainName = PropertiesUtil.ZCProperties.get("creatorsuffixdomainname");
        String serverName = request.getServerName();
        // For host "a.b.c", subDomain is "a" and suffixDomainName is ".b.c". A host with no dot
        // gets an empty suffixDomainName.
        String subDomain = serverName.split("\\.")[0];
        int dotIndex = serverName.indexOf(".");
        String suffixDomainName = dotIndex < 0 ? "" : serverName.substring(dotIndex);
        // An exact match only: if the devzone domain is "dev" and the configured suffix ".x.com",
        // just "dev.x.com" counts.
        boolean isDevZoneRequest = serverName.equals(devZoneDomain + creatorSuffixDomainName);
        // The platform-server flag short-circuits the host check; otherwise both the suffix after
        // the first dot and the first label must match.
        boolean isPlatformRequest = DataModelConstants.IS_PLATFORM_SERVER || (creatorSuffixDomainName.equals(suffixDomainName) && creatorPlatformDomains.contains(subDomain));
        return isDevZoneRequest || isPlatformRequest;
    }


    public static void handleDevZoneSetupAccountRequest(CreatorUser loginUser, HttpServletRequest request, HttpServletResponse response) throws Exception {
        long zuid = loginUser.getZuid();
        Long spaceId = DevZoneWorkspaceUtil.getDevZoneSpaceIdFromAdminZUID(zuid);
        // A workspace is created only when the lookup finds none, so later calls reuse the
        // existing space.
        if (spaceId == null) {
            spaceId = DevZoneWorkspaceUtil.createDeveloperZoneWorkspace(loginUser);
        }
        // The redirect depends on the space's account type.
        if (SpaceUtil.isC6Account(spaceId)) {
            String screenName = SpaceUtil.getScreenNameFromZid(spaceId);
            response.sendRedirect("/userhome/" + screenName + "/admindashboard");
        } else {
            response.sendRedirect("/service/dashboard");
        }
    }

}
