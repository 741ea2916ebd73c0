/*
 * Works out which portal (client ZAID) a request belongs to and redirects users who are not signed
 * in to the matching portal sign-in page. getClientPortalZAID tries three routes in order:
 * subdomains of the configured portal domain pattern, custom portal domains (which include
 * dev-space live domains), and file-viewer authorize calls that carry an x-cli-zaid custom
 * parameter. On the way it stores portal status, ids and owner as request attributes for later
 * handlers. handleClientLogin and presentPortalLogin build sign-in redirects; presentPortalLogin
 * also strips the __PORTAL_ID__ and __LOGIN_ID__ markers from the service URL.
 */
package com.zoho.creator.authz.internal.iam;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.User;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ClientHandler;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.fileviewer.FileViewerUtil;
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
import org.json.JSONObject;

public class ClientIAMHandler extends ClientHandler {
	private static final Logger LOGGER = Logger.getLogger(ClientIAMHandler.class.getName());
	@Override
	public String getClientPortalZAID(HttpServletRequest request) {
		// When this rebrand value is empty, the subdomain branch is skipped and the other routes
		// are tried.
		String portalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
		String serverName = request.getServerName();
		//DevSpace LiveDomain should not be treated as portal domain
		if (!portalUrl.equals("") && !DomainUtil.isNewLiveDomain(serverName) && serverName.endsWith(portalUrl)) {
			String subdomain = ClientPortalUtil.getSubDomainFromServerName(serverName);
			List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
			// The existing comment below shows that index 0 holds the owner id (sharedBy) and
			// index 1 the screen name.
			if (userDetails.isEmpty()) {
				return null;
			}
			String sharedBy = userDetails.get(0);
			try {
				String uri = request.getRequestURI();
				String appLinkName = "";
				// The app link name is taken from a fixed path segment. For example,
				// "/api/v2/temp/x/app" splits into ["", "api", "v2", "temp", "x", "app"], so index
				// 5 is "app". A URI with too few segments throws here; the catch logs it and
				// control falls through to the serviceurl check.
				if (uri.startsWith("/api/v2/") || uri.startsWith("/creator/v2") || uri.startsWith("/notifications/")) {
					appLinkName = request.getParameter("appLinkName");
					if (StringUtils.isBlank(appLinkName)) {
						appLinkName = (uri.startsWith("/api/v2/temp/") || uri.startsWith("/creator/v2")) ? uri.split("/")[5] : uri.split("/")[4];
					}
				} else {
					// For other URIs the third segment is used, or the fourth when the path
					// contains "/" + sharedBy + "/portal/".
					appLinkName = uri.split("/")[3];
					if(uri.contains("/" + sharedBy + "/portal/")){
						appLinkName = uri.split("/")[4];
					}
				}
				DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
				if (dobj.isEmpty()) {
					return null;
				}
				Row row = dobj.getRow("Customer_Portals");
				// The status attribute is set even for inactive portals, so later handlers can
				// tell an inactive portal apart from an unknown one.
				String status = (String) row.get("STATUS");
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				request.setAttribute("status", status);
				Row user = dobj.getRow("MyUsers");
				Long portalUserZuId = (Long) user.get("ZUID");
				// Only an Active portal gets the full set of attributes and a returned ZAID; any
				// other status only sets the inactive flag and falls through.
				if (status.equals("Active")) {
					request.setAttribute("isPortal", true);
					request.setAttribute("clientZAID", clientZAID);
					request.setAttribute("portalUserZuId", portalUserZuId);
					request.setAttribute("scopeId", sharedBy);
					request.setAttribute("sharedBy", sharedBy);
					request.setAttribute("scopeName", userDetails.get(1)); //screen name
					return clientZAID.toString();
				} else {
					request.setAttribute("Portal_is_InActive", true);
				}

			} catch (Exception e) {
				LOGGER.log(Level.INFO, "Account not found sharedBy ::::" + sharedBy);
			}
			if (request.getRequestURI().contains("__handlecplogin") && request.getParameter("serviceurl") != null) {
				String serviceurl = request.getParameter("serviceurl");
				if (serviceurl.contains("__PORTAL_ID__")) {
					return serviceurl.split("__PORTAL_ID__")[1];
				}
			}
			return null;
		} 
		else if (serverName != null && DomainUtil.isPortalDomain(serverName)) 
		{
			// Custom-domain route: the domain is mapped to an owner account first, then to its
			// portal details.
			String sharedBy = null;
			try {
				ZIDDetails zidDetailsForPortalDomain = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
				// A domain with no registered owner is not a portal.
				if(zidDetailsForPortalDomain == null) {
					return null;
				}
				sharedBy = String.valueOf(zidDetailsForPortalDomain.getZid());
				HashMap<String, String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(serverName,sharedBy);
				// portalName is set whatever the status is; clientZAID is stored as a Long
				// attribute but returned as the original string.
				if(!domainDetails.isEmpty()) {
					String status = domainDetails.get("status");
					request.setAttribute("status", status);
					request.setAttribute("portalName", domainDetails.get("portalName"));
					if (status.equals("Active")) {
						request.setAttribute("clientZAID", Long.parseLong(domainDetails.get("clientZAID")));
						request.setAttribute("sharedBy", sharedBy);
						request.setAttribute("sharedByDisp", zidDetailsForPortalDomain.getScreenName());
						return domainDetails.get("clientZAID");
					} else {
						request.setAttribute("Portal_is_InActive", true);
						return null;
					}
				}
				else {
					// With no portal details, a domain under the platform live URL is read as a
					// dev-space app: its first DNS label (for example "myapp" in
					// "myapp.<liveurl>") picks the dev app, and that service's ZAID is returned.
					if(serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl"))) {
						String devSpaceId = String.valueOf(zidDetailsForPortalDomain.getZid());
						
						String subdomain = serverName.split("\\.")[0];
						
						Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, subdomain);
						ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
						ZCService service = devSCBean.getService(devAppId);
						return service.getPlatformServiceEntity().getZaid().toString();
					}
					// Any other custom domain resolves only for developer accounts, by looking up
					// the dev app bound to the domain and returning the ZAID of its service.
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zidDetailsForPortalDomain.getZid());
					if(!zcuser.isCreatorDeveloperAccount()) {
						return null;
					}
				
					String devSpaceId = String.valueOf(zidDetailsForPortalDomain.getZid());
					
					Long devAppId = ServiceCreatorUtils.getDevAppIdByCustomDomain(devSpaceId, serverName);
					ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
					ZCService service = devSCBean.getService(devAppId);
					return service.getPlatformServiceEntity().getZaid().toString();
					
				}
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "Account not found sharedBy ::::" + sharedBy);
				return null;
			}
		}
		else if (request.getRequestURI().contains("/previewengine/zviewerauthorize/")) 
		{
			// File-viewer authorize requests carry the portal ZAID in their custom parameters
			// instead of in the domain.
			try {
				JSONObject customParams = FileViewerUtil.getCustomParams(request);
				LOGGER.log(Level.INFO, "ClientHandler CLI-MSG :: {0}", new Object[] { customParams });
				String clientZaid = null;
				if (customParams != null && customParams.has("x-cli-zaid")) {
					clientZaid = String.valueOf(customParams.get("x-cli-zaid"));
					LOGGER.log(Level.INFO, "ClientHandler X-CLI-ZAID :: {0}", new String[] { clientZaid });
					return clientZaid;
				}
				LOGGER.log(Level.INFO, "ClientHandler :: Not Portal");
				return null;
			} catch (Exception e) {
				// After logging, control reaches the final return null.
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		} 
		return null;
	}

	@Override
	public void handleClientLogin(HttpServletRequest request, HttpServletResponse response, String zaid) {

		// The decoded query string is appended to the request URL so the user returns to the same
		// page after signing in.
		String decodedQueryString = SecurityUtil.getDecodedQueryString(request);
		String serviceUrl = request.getRequestURL() + ((decodedQueryString != null) ? "?".concat(decodedQueryString) : "");
		// The one-argument URLEncoder.encode uses the platform's default charset.
		String loginurl = IAMProxy.getClientServerURL() + "/accounts/p/" + zaid + "/signin?servicename="
				+ "ZohoCreator" + "&serviceurl=" + URLEncoder.encode(serviceUrl) + "&hide_signup=true";
        try {
            // An IOException is only logged, so no other response is written.
            response.sendRedirect(loginurl);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
	}

	@Override
	public void handleClientUser(Org org, User user, HttpServletRequest request) {

	}

	@Override
	public boolean isL7RedirectionEnabledForPortal(String portalID) {

		// Returns true whatever portal id is passed.
		return true;
	}

	
	@Override 
	public String getClientServerContextPath()
	{
		return DataModelConstants.IAM_PORTAL_CONTEXT;
	}
	
	@Override
	public void presentPortalLogin(HttpServletRequest request, HttpServletResponse response, String portalId, String serviceURL) {
		LOGGER.log(Level.SEVERE, "INSIDE presentPortalLogin");
		try{
			// Everything from the __PORTAL_ID__ marker onward is dropped before the login id is
			// parsed.
			if(serviceURL.contains("__PORTAL_ID__")){
				serviceURL = serviceURL.substring(0,serviceURL.indexOf("__PORTAL_ID__"));
			}
			String params[] = serviceURL.split("__LOGIN_ID__");
			String serviceurl = params[0];
			// Mobile auth goes to the portal sign-in on the same host. LOGIN_ID is read from the
			// stripped serviceurl and css_url from the full serviceURL, and each is appended only
			// when it is non-empty.
			if(serviceURL.contains("/mobile/auth")){
				String loginId = ClientPortalUtil.getURIParamValFromURL(serviceurl,"LOGIN_ID");
				String loginIdParam = !loginId.isEmpty() ? "&LOGIN_ID="+loginId : "";
				String cssUrl = ClientPortalUtil.getURIParamValFromURL(serviceURL,"css_url");
				String cssUrlParam = !cssUrl.isEmpty() ? "&css_url="+cssUrl : "";
				response.sendRedirect("https://"+ request.getServerName() + "/accounts/p/" + portalId + "/signin?dcc=true&servicename=ZohoCreator&hide_fp=true" + cssUrlParam + "&serviceurl="+URLEncoder.encode(serviceurl) + loginIdParam);
				return;
			}
			// All other requests go to the portal's rebranded PORTAL_URL login page, which
			// receives the login id when one was embedded.
			String redirectUrl = CreatorIAMUtil.getRebrandValue(portalId.toString(),"PORTAL_URL");
			response.sendRedirect(redirectUrl + "/login?serviceurl=" + URLEncoder.encode(serviceurl) + ((params.length > 1) ? "&login_id="+params[1]: ""));
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
