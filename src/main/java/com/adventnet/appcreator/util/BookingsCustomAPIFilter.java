/*
 * Servlet filter that sends a signed-in client user's API call on a custom domain to a per-account
 * custom API path. It resolves the domain to a developer space, then to an app and its service.
 * Next it finds the current user's accepted account contact and reads the account's link name.
 * Finally it rewrites the request URI and forwards the request. If no account matches or the URI
 * does not fit, it writes a JSON failure body and stops. If any step throws, it passes the request
 * down the chain unchanged.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BookingsCustomAPIFilter implements Filter {
    private static final Logger LOGGER = Logger.getLogger(BookingsCustomAPIFilter.class.getName());

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        String serverName = PlatformUtil.getServerName(request);
        String requestURI = request.getRequestURI();
        try {
            // The server name decides which developer space is used. If this lookup fails or
            // returns nothing usable, the calls below throw and the catch block passes the request
            // on.
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
            LOGGER.log(Level.INFO,"[ZCP][CREATOR PLATFORM] [SERVICEAPI] - Request URI: {0}, Server Name: {1}, ZID Details: {2}", new Object[]{requestURI, serverName, zidDetails});
            String devSpaceId = zidDetails.getZid().toString();
            // The app is chosen by the subdomain part of the same server name, within the space
            // found above.
            Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, DomainUtil.getSubDomainFromDomain(serverName));
            ServiceCreatorBean devServiceBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
            ZCService devService = devServiceBean.getService(devAppId);
            ZCServiceClients zcserviceClients = devServiceBean.getZCServiceClients(devService.getServiceId());
            // Matches the current user only when their invite status is accepted. A pending or
            // declined contact gives an empty Optional and leads to the failure response.
            Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), ServiceConstants.ClientUserInviteStatus.INVITE_ACCEPTED.asInt());
            LOGGER.log(Level.INFO, "ServiceAccountContact found for user {0}: {1}", new Object[]{CreatorIAMUtil.getCurrentUser().getZuid(), serviceAccountContact});

            if (serviceAccountContact.isPresent()) {
                Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
                String ownerName = serviceAccount.getAccountIdBean().getLinkName();
                if (StringUtils.isNotEmpty(ownerName)) {
                    // Path segments: /<prefix>/<version>/<format>/<endpoint>
                    String[] userData = requestURI.split("/");
                    // Because the URI begins with "/", split yields an empty first element. For
                    // example, "/api/v1/json/slots" splits into ["", "api", "v1", "json",
                    // "slots"]: length 5, version at index 2, format at 3, endpoint at 4.
                    if (userData.length >= 5) {
                        String version = userData[2];
                        String respFormat = userData[3];
                        String apiEndpoint = userData[4];
                        // With owner "acme" and endpoint "slots", the target becomes
                        // "/service/custom/acme/slots". Any segments after the fourth are dropped.
                        String customAPIURL = String.format("/service/custom/%s/%s", ownerName, apiEndpoint);
                        LOGGER.log(Level.INFO, "Redirecting to custom API URL: {0}", customAPIURL);
                        if (validateServiceAPILink(version, respFormat)){
                            RequestDispatcher dispatcher = request.getSession().getServletContext().getRequestDispatcher(customAPIURL);
                            dispatcher.forward(request, response);
                            // Returning here keeps the failure body below from being written after
                            // the forward.
                            return;
                        }
                    }
                }
            }
            // Reached when there is no accepted contact, the owner name is empty, the URI has
            // fewer than five segments, or the version or format check fails. The filter chain is
            // not called on this path.
            PrintWriter out = response.getWriter();
            response.setContentType("text/json");
            response.setCharacterEncoding("UTF-8");
            JSONObject responseJSON = new JSONObject();
            responseJSON.put("status","failure");
            responseJSON.put("message","No Account Found");
            out.print(responseJSON);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR PLATFORM] [BOOKINGS API] - ERROR :: while handling bookings api redirection  " + e.getMessage(), e);
            chain.doFilter(servletRequest, servletResponse);
        }
    }

    /**
     * Accepts only version "v1" with format "json", ignoring case, so "V1" and "JSON" also pass.
     * Every other pair returns false.
     */
    private boolean validateServiceAPILink(String version, String respFormat) {
        try {
            if (respFormat.equalsIgnoreCase("json")
                    && version.equalsIgnoreCase("v1")) {
                return true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] VALIDATE BOOKINGS API LINK - ERROR :: "+e.getMessage(), e);
        }
        return false;
    }
}
