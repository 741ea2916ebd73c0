/*
 * Resolves the IAM account id for a request on a client portal host, or for a developer-space app
 * host, and redirects unauthenticated visitors to sign-in. On a pattern subdomain, the application
 * link name is taken from URI path segments, with special handling for API v2 paths. The method
 * then reads the portal row and the owner's user row and marks the request with isPortal,
 * portalUserZuId, scopeId and scopeName. On a custom host without portal details, it falls back to
 * finding a service app in the owner's developer space and returns that service's platform entity
 * zaid. Failures are logged and give null.
 */
package com.zoho.creator.iam;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.User;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ClientHandler;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class ClientIAMHandlerNew extends ClientHandler {

  private static final Logger LOGGER = Logger.getLogger(ClientIAMHandler.class.getName());

  @Override
  public String getClientPortalZAID(HttpServletRequest request) {
    String portalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
    String serverName = request.getServerName();

    // isNewLiveDomain is checked before the pattern suffix here.
    if (!(portalUrl.equals("")) && !DomainUtil.isNewLiveDomain(serverName)
        && serverName.endsWith(portalUrl)) {
      String subdomain = ClientPortalUtil.getSubDomainFromServerName(serverName);

      List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);

      if (userDetails.isEmpty()) {
        return null;
      }

      String sharedBy = userDetails.get(0);

      try {
        String appLinkName1 = null;
        String uri = request.getRequestURI();
        // "/a/b/c/d" splits to ["", "a", "b", "c", "d"], so index 3 is "c" and index 4 is "d"; a
        // path with fewer segments throws, which the catch turns into null.
        appLinkName1 = uri.split("/")[3];
        // When the path holds "/<sharedBy>/portal/", the link name is one segment further on.
        if(uri.contains("/" + sharedBy + "/portal/")) {
          appLinkName1 = uri.split("/")[4];
        }
        // API v2 requests prefer the appLinkName parameter; if it is blank, "/api/v2/owner/crm"
        // gives index 4 "crm", and paths under "/api/v2/temp/" use index 5.
        if (uri.startsWith("/api/v2/")) {
          appLinkName1 = request.getParameter("appLinkName");

          if (StringUtils.isBlank(appLinkName1)) {
            appLinkName1 = uri.startsWith("/api/v2/temp/") ? uri.split("/")[5] : uri.split("/")[4];
          }
        }
        DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName1, sharedBy);

        if (dobj.isEmpty()) {
          return null;
        }

        Row row = dobj.getRow("Customer_Portals");
        String status = (String) row.get("STATUS");
        Long portalId = (Long) row.get("IAM_PORTAL_ID");

        request.setAttribute("status", status);

        // The owner's ZUID is read from the MyUsers row before the status check, so this row is
        // read for inactive portals too.
        row = dobj.getRow("MyUsers");
        Long portalUserZuId = (Long) row.get("ZUID");

        if (status.equals("Active")) {
          // Portal ZAID
          request.setAttribute("isPortal", true);
          request.setAttribute("clientZAID", portalId);
          request.setAttribute("portalUserZuId", portalUserZuId);
          request.setAttribute("scopeId", sharedBy);
          request.setAttribute("sharedBy", sharedBy);
          request.setAttribute("scopeName", userDetails.get(1));
          return portalId.toString();
        } else {
          // Falls through to the final return null, with the inactive flag set.
          request.setAttribute("Portal_is_InActive", true);
        }
      } catch (Exception e) {
        // Logged at INFO; the method then returns null.
        LOGGER.log(Level.INFO, "Account not found sharedBy ::::" + sharedBy);
      }
    } else if (serverName != null && DomainUtil.isPortalDomain(serverName)) {
      // Site domain based
      String sharedBy = null;
      try {
        ZIDDetails zidDetailsForPortalDomain = PublicUserMetaManagerBeanImpl.getInstance()
            .getZIDDetailsForZCCustomDomain(serverName);

        if (zidDetailsForPortalDomain == null) {
          return null;
        }

        sharedBy = String.valueOf(zidDetailsForPortalDomain.getZid());
        HashMap<String, String> portalDominDetails =
            ClientPortalUtil.getDomainDetailsForPortalAccount(serverName, sharedBy);

        // Non-empty details mean a portal is set up on this custom host; otherwise the host may
        // belong to a developer-space app.
        if (!portalDominDetails.isEmpty()) {
          String status = portalDominDetails.get("status");
          request.setAttribute("status", status);
          request.setAttribute("portalName", portalDominDetails.get("portalName"));
          if (status.equals("Active")) {
            request.setAttribute("clientZAID",
                Long.parseLong(portalDominDetails.get("clientZAID")));
            request.setAttribute("sharedBy", sharedBy);
            request.setAttribute("sharedByDisp", zidDetailsForPortalDomain.getScreenName());
            return portalDominDetails.get("clientZAID");
          } else {
            request.setAttribute("Portal_is_InActive", true);
            return null;
          }
        } else if (serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl"))) {
          String devSpaceId = String.valueOf(zidDetailsForPortalDomain.getZid());
          String subdomain = serverName.split("\\.")[0];
          Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, subdomain);
          ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
              devSpaceId);
          ZCService service = devSCBean.getService(devAppId);
          // Returns the service's platform zaid rather than a portal id, and sets no request
          // attributes on this path.
          return service.getPlatformServiceEntity().getZaid().toString();
        } 
        else {
          // Any other custom host resolves only for developer accounts; all other accounts get
          // null.
          ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().
              getZCUsersByZuid(zidDetailsForPortalDomain.getZid());
          if (!zcuser.isCreatorDeveloperAccount()) {
            return null;
          }
        	// FIXME: fetch dev space appIdByCustomDomain from DB?
          String devSpaceId = String.valueOf(zidDetailsForPortalDomain.getZid());
          // The app is found by the full custom host name rather than a subdomain.
          Long devAppId = ServiceCreatorUtils.getDevAppIdByCustomDomain(devSpaceId, serverName);
          ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
              devSpaceId);
          ZCService service = devSCBean.getService(devAppId);
          return service.getPlatformServiceEntity().getZaid().toString();
        }
      } catch (Exception e) {
        LOGGER.log(Level.INFO, "Account not found sharedBy ::::" + sharedBy);
      }
    }
    return null;
  }

  @Override
  public void handleClientLogin(HttpServletRequest request, HttpServletResponse response,
      String clientZAID) {
    String queryString = SecurityUtil.getDecodedQueryString(request);

    // The current URL plus the decoded query string is the address to return to after sign-in.
    String serviceUrl =
        request.getRequestURL() + (queryString != null ? ("?".concat(queryString)) : "");

    // serviceUrl is URL-encoded so its "?" and "&" do not split into separate sign-in parameters.
    String loginurl = IAMProxy.getClientServerURL() + "/accounts/signin?_sh=false&hideidp=true"
        + "&portal=" + clientZAID + "&client_portal=true&servicename=ZohoCreator" + "&serviceurl="
        + URLEncoder.encode(serviceUrl) + "&hide_signup=true";

    try {
      // IOException is ignored, so a failed redirect is neither logged nor retried.
      response.sendRedirect(loginurl);;
    } catch (IOException e) {
      // nothing;
    }
  }

  @Override
  public void handleClientUser(Org org, User user, HttpServletRequest request) {
    // Public portal IAM user obtaining code goes here.
  }
}
