/*
 * Servlet filter that, for each request not skipped up front, applies read-only and screen-name
 * restrictions, puts the login user's identity into request attributes, and then either passes the
 * request down the chain or ends it with a redirect or a direct XML reply. doFilter runs a fixed
 * sequence: skip checks, the read-only guard, the org account-type redirect, the user-details XML
 * endpoint, the screen-name guard, attribute setup, request wrapping with an optional edit-support
 * user switch, portal pass-through, domain and default-workspace redirects, a display-name
 * override, and finally mobile redirects and the landing-page flow. The static URL lists are
 * matched exactly against the request URI and decide which of these steps apply.
 * isEditAccessEnabled is consulted only by the edit-support switch. Any step that redirects or
 * writes a response returns without calling the chain.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.api.ZohoCreatorAPIException;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state, so one instance can serve concurrent requests. Everything doFilter
 * decides goes into request attributes, the response, or the current-user calls it makes.
 */
public class ZuidFilter implements Filter {

    private static Logger logger = Logger.getLogger(ZuidFilter.class.getName());

    /**
     * Exact request URIs that stay usable while the login user's screen name is still unset (the
     * screen name equals the zuid). They are checked only in the screen-name guard in doFilter.
     */
    private static final List<String> username_operation_urls = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("/appcreator/jsp/settings/saveUsername.jsp");
            add("/jsp/settings/saveUsername.jsp");
            add("/home.do");
            add("/newhomepage.do");
            add("/home");
            add("/home/index");
            add("/platform/home/index");
            add("/login.jsp");
            add("/");
            add("/create");
            add("/home/createApp");
            add("/platform/home/createApp");
            add("/jsp/newhomepage/newbasic.jsp");
            add("/ajax_new_myApps.do");
            add("/jsp/newhomepage/appslisting/personalapps.jsp");
        }
    });
    /**
     * Endpoints still allowed while ConfigUtil reports read-only mode. They must be declared
     * before external_api_urls, because static fields initialise in textual order and the addAll
     * below would otherwise read a null list during class initialisation.
     */
    private static final List<String> readonly_api_urls = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("/getApps.do");
            add("/getallapps.do");
            add("/getformcomps.do");
            add("/appCount.do");
            add("/viewrecordsformashup.do");
            add("/showFormJson.do");

        }
    });

    /**
     * External API endpoints. This list contains every read-only endpoint too, so the read-only
     * guard must subtract readonly_api_urls explicitly to let those through.
     */
    private static final List<String> external_api_urls = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("/postrequestadd.do");
            add("/apiupdatecriteria.do");
            add("/appsharing.do");
            add("/cancelappsharing.do");
            add("/cancelcomponentsharing.do");
            add("/copyapp.do");
            add("/shareddetails.do");
            add("/privatecopyapp.do");
            add("/deleteapp.do");
            add("/changeaccessforapp.do");
            add("/changeaccessforform.do");
            add("/creatorapicsv.do");
            addAll(readonly_api_urls);
        }
    });

    /**
     * URIs that may be redirected to a mobile page when the client is mobile and the full-site
     * cookie is not true. Only some of them build a mobile target URL; the rest fall through to
     * the landing-page checks.
     */
    private static final List<String> mobile_redirect_urls = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("/newLivePage.do");
            add("/mobilehome.do");
            add("/mobileapp.do");
            add("/login.jsp");
            add("/");
            add("/index.jsp");
            add("/showPermaFormHeader.do");//MobileVer for permanent mobile url of form
            add("/showPermaReportHeader.do");//MobileVer for permanent mobile url of report
            add("/showPermaViewHeader.do");//MobileVer for permanent mobile url of view
            add("/newhomepage.do");
        }
    });

    /**
     * Matched as substrings of the User-Agent after it is upper-cased, so entries must stay upper
     * case to match anything.
     */
    private static final List<String> MOBILEDEVICELIST = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("ANDROID");
            add("IPHONE");
        }
    });

    /**
     * Substrings of the server name that turn off the native-app landing-page promotion. A
     * privatelink parameter has the same effect.
     */
    private static final List<String> NATIVEMBLHDREXCLUDELIST = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("creatorexport");
            add("creator-intranet");
            add("zohopublic");
            add("skydesk");
        }
    });

    /**
     * Exact URIs exempt from the org redirect in doFilter, so these calls still reach the chain
     * when that redirect URL is set. The user-details endpoint is not listed here.
     */
    private static final List<String> ZOHOINTERNALURILIST = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("/ZIGetallapps.do");
            add("/ZIGetformslist.do");
            add("/ZIGetformmeta.do");
            add("/ZIGetFormRecords.do");
            add("/ZIDeletedRecords.do");
        }
    });

    /**
     * Runs the whole filter sequence. Checked exceptions other than ZohoCreatorAPIException are
     * logged and the request still reaches chain.doFilter. API exceptions and runtime exceptions
     * propagate to the container. The request passed on is the wrapper built partway through, if
     * it was reached, or otherwise the original.
     */
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {

        // SKIP_URLS is matched against the exact request URI, so a path with an extra segment or
        // trailing slash is not skipped.
        if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest)req).getRequestURI())) {     //No I18N
            chain.doFilter(req, res);
            return;
        }

        //Skip all the below filter for static resources
        if (StaticResUtil.isStaticResourceOrExcludeURI((HttpServletRequest)req)) { //No I18N
            //Resource
            chain.doFilter(req, res);
            // Static resources return here, before the read-only guard, so they keep working in
            // read-only mode and never get the login attributes.
            return;
        }
        // Set only for requests that get past both skip checks. Nothing in this filter resets it.
        LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);

        try {
            HttpServletRequest request = (HttpServletRequest) req;
            HttpServletResponse response = (HttpServletResponse) res;

            String currentURL = request.getRequestURI();

            // Exposes the read-only flag to later filters and views, for every request that
            // reaches this point, whether or not it is blocked below.
            request.setAttribute("disasterOccured",ConfigUtil.getIsReadOnlyMode());     //NO OUTPUTENCODING

            // Blocks only URIs in the external API list, and only those outside the read-only
            // list. For example, /deleteapp.do throws OPERATION_RESTRICTED_IN_READ_ONLY_MODE,
            // /getApps.do passes because it is in both lists, and an ordinary page URI is in
            // neither list and passes.
            if(ConfigUtil.getIsReadOnlyMode() && !readonly_api_urls.contains(currentURL) && external_api_urls.contains(currentURL)) {
                String errorCode = "OPERATION_RESTRICTED_IN_READ_ONLY_MODE"; // No I18N
                String url = request.getRequestURI();
                String remoteHost = request.getRemoteHost();
                String referer = request.getHeader("Referer");
                throw new ZohoCreatorAPIException(errorCode, url, remoteHost, referer);
            }

            // These two flags decide the org redirect below. Both stay false when there is no
            // current org.
            boolean isCreatorPlusAcc = false;
            boolean isC6Account = false;
            ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();;
            if(zoOrg != null){
                // A null account type counts as not CREATORPLUS and skips both branches below, so
                // with a redirect URL set such an org is redirected.
                isCreatorPlusAcc = zoOrg.getAccountType() != null ? zoOrg.getAccountType().equals("CREATORPLUS") : false;
                if(isCreatorPlusAcc){
                    JSONArray propertiesArray = (JSONArray) zoOrg.getProperty("properties");
                    if(propertiesArray != null){
                        for(int i = 0; i < propertiesArray.length(); i++){
                            JSONObject propertyJSON = propertiesArray.getJSONObject(i);
                            // Scans every property, so if creator_version appears more than once
                            // the last match wins. With value "c6", isC6Account becomes true and
                            // isCreatorPlusAcc false. With any other value, isCreatorPlusAcc stays
                            // true. Both outcomes prevent the redirect.
                            if(propertyJSON.getString("prop_name").equals("creator_version")){  // No I18N
                                isC6Account = propertyJSON.getString("prop_value").equals("c6");    // No I18N
                                isCreatorPlusAcc = !isC6Account;
                            }
                        }
                    }
                }
                else if(zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE")){ // No I18N
                    ServiceOrg serviceOrg = SpaceUtil.getCurrentServiceOrg();
                    if(serviceOrg != null){
                        // A missing property gives false. Otherwise Boolean.valueOf treats only a
                        // case-insensitive "true" as true.
                        isC6Account = serviceOrg.getProperty("is_c6_signup_enabled") != null ? Boolean.valueOf(serviceOrg.getProperty("is_c6_signup_enabled")) : false; // No I18N
                    }
                }
                logger.log(Level.INFO, "[ZOHO_ONE_INFO] Accout Type :: {0} , Org ID :: {1} , Redirection URL :: {2}", new Object[]{zoOrg.getAccountType(), zoOrg.getOrgId(), zoOrg.getRedirectURL()});   // No I18N
                // Redirects only when the org is neither CREATORPLUS (without c6) nor c6-enabled,
                // has a redirect URL, and the URI is not an internal one. Example: a ZOHOONE org
                // with no is_c6_signup_enabled property and a redirect URL is sent there on /home,
                // but continues on /ZIGetallapps.do.
                if(!isCreatorPlusAcc && zoOrg.getRedirectURL() != null && !ZOHOINTERNALURILIST.contains(currentURL) && !isC6Account){
                    logger.log(Level.SEVERE, "ZOHO_ONE :: Trial Expired : Redirecting to - " + zoOrg.getRedirectURL()); // No I18N
                    response.sendRedirect(zoOrg.getRedirectURL());
                    return;
                }
            }
            // Captured before any edit-support switch. The language attribute keeps using this
            // user even after the switch below.
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            boolean isOrg = false;
            // Matched with String.contains, so any URI that includes this path is answered here
            // with an XML document and never reaches the chain.
            if (request.getRequestURI().contains("/ZIUserDetails.do")) { //No I18N
                PrintWriter out = response.getWriter();
                response.setContentType("text/xml"); // No I18N
                try {
                    boolean hasWorkspace = true;
                    String emailId = request.getParameter("emailId"); // No I18N
                    // If no user matches the email, the dereference below throws, and the catch
                    // sends the error XML instead.
                    CreatorUser userDetails = CreatorIAMUtil.getUserByEmailId(emailId);
                    Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");// No I18N
                    // The workspace check uses the user's zuid as a string key. ScreenName is
                    // added only when a workspace exists.
                    if (!c.dataSpaceExists("" + userDetails.getZuid())) {
                        hasWorkspace = false;
                    }
                    StringBuffer buffer = new StringBuffer("<Response error=\"no\">"); // No I18N
                    buffer.append("<HasWorkspace>" + hasWorkspace + "</HasWorkspace>"); // No I18N
                    if (hasWorkspace) {
                        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                        ZCUsers zcuser = pMmbi.getZCUsersBySpaceId(userDetails.getZuid());
                        buffer.append("<ScreenName>" + zcuser.getScreenName() + "</ScreenName>"); //No I18N
                    }
                    buffer.append("</Response>"); // No I18N
                    // Sent as an attachment named response.xml on both the success path and the
                    // error path.
                    response.setHeader("Content-disposition", "attachment;filename=\"response.xml\""); // No I18N
                    out.println(buffer);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception while getting user details", ex.getMessage());
                    // 1007 is the fixed error code for every failure in this block. Its text comes
                    // from ZohoIntegrationError.
                    int errorCode = 1007;
                    StringBuffer buffer = new StringBuffer("<Response error=\"yes\">");
                    buffer.append("<Error><Code>" + errorCode + "</Code>");
                    buffer.append("<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message>");
                    buffer.append("</Error>");
                    response.setHeader("Content-disposition", "attachment;filename=\"response.xml\""); // No I18N
                    out.println(buffer);
                }
                return;
            }

            req.getParameter("sharedBy");     //No I18N
            // A screen name equal to the zuid is how this filter detects a user who has not yet
            // chosen a username.
            String zuid = AppCreatorUtil.getLoginUserZuid();
            String screenName = AppCreatorUtil.getLoginUserName();
            boolean isUsernameNotset = false;
            
            if(screenName != null && screenName.equals(zuid)) {
                isUsernameNotset = true;
                boolean isPlatformUrls = false;
                // Platform view, image, script and style URIs are exempt from the block below.
                // Example: /platform/x.jsp is exempt, while /x.jsp is not.
                if(currentURL.startsWith("/platform") && (currentURL.endsWith(".tiles") || currentURL.endsWith(".jsp") || currentURL.contains("/images") || currentURL.endsWith("/js") || currentURL.endsWith("/css"))) { //No I18N
                    isPlatformUrls = true;
                }
                // Throws only for external API URIs. Pages that are neither in the external list
                // nor exempt still pass, with isUsernameNotset set to true.
                if(!username_operation_urls.contains(currentURL) && !isPlatformUrls && external_api_urls.contains(currentURL)) {
                    String errorCode = "SCREEN_NAME_NOT_SET"; // No I18N
                    String url = request.getRequestURI();
                    String remoteHost = request.getRemoteHost();
                    String referer = request.getHeader("Referer");
                    throw new ZohoCreatorAPIException(errorCode, url, remoteHost, referer);
                }
            }

            // The first set of identity attributes, set on the unwrapped request. The edit-support
            // branch overwrites them after a user switch.
            req.setAttribute("loginUser", zuid);     //No I18N
            req.setAttribute("loginUserDisp", screenName);     //No I18N
            req.setAttribute("loginUserEmail", AppCreatorUtil.getLoginUserEmail());     //No I18N
            // Falls back to "en" when there is no current user.
            req.setAttribute("loginUserLanguage", !(user != null) ? "en" : user.getLanguage());   //No I18N
            req.setAttribute("isUsernameNotset", isUsernameNotset); // No I18N

            // From here on, req is the wrapper. Later getParameter and getAttribute calls and the
            // final chain call go through it, while request still refers to the original.
            req = new AppCreatorHttpRequest(request, -1);

            if(req.getParameter("sharedBy") != null) {
                try {
                    String scope = req.getParameter("sharedBy");
                    // A numeric sharedBy is used as the scope id as is. Otherwise it is treated as
                    // a screen name and resolved to a zid. A lookup failure lands in the catch
                    // below.
                    String scopeId = NumberUtils.isNumber(scope) ? scope : String.valueOf(SpaceUtil.getZidFromScreenName(scope));
                    String email = AppCreatorUtil.getLoginUserEmail();
                    String domain = ShareUtil.getDomainName(email);
                    logger.log(Level.FINE, "EDITSUPPORT_DOMAIN_CHECK :: loginUserDomain - {0}, isZodoorDomain - {1}, SharedBy - {2}", new Object[]{domain, BusinessUtil.getRebrandValForKey("zodoordomainname").equals(domain), scope});

                    String editSupportProxyServerNames = BusinessUtil.getRebrandValForKey("editsupportproxyservernames");
                    // Splits on commas without trimming, so "a, b" yields " b", which will not
                    // equal a server name.
                    List<String > names  = Arrays.asList(editSupportProxyServerNames.split(","));
                    // Requires both a match (the login email's domain equals the rebranded domain,
                    // or the server name is in the proxy list) and one of three admin or support
                    // roles. Edit access must also be enabled for the app.
                    if ((domain.equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) || names.contains(request.getServerName()))
                            && (request.isUserInRole("creatorAdmin") || request.isUserInRole("creatorSupportAdmin") || request.isUserInRole("creatorEditSupport"))) {
                        if(isEditAccessEnabled(scopeId, request)) {    //No I18N
                            logger.log(Level.FINE, "EDIT_SUPPORT_ENABLED");    //No I18N
                            // Switches the current user to a fixed internal id. The zuid, display
                            // name and email are then re-read so that the attributes and principal
                            // reflect the switched user.
                            CreatorIAMUtil.switchCurrentUser(-104l);
                            ((AppCreatorHttpRequest) req).setLoginUser(AppCreatorUtil.getLoginUserZuid());
                            req.setAttribute("loginUser", AppCreatorUtil.getLoginUserZuid());     //No I18N
                            req.setAttribute("loginUserDisp", CreatorIAMUtil.getCurrentUser().getDisplayName());     //No I18N
                            req.setAttribute("loginUserEmail", AppCreatorUtil.getLoginUserEmail());     //No I18N
                            req.setAttribute("loginUserLanguage", !(user != null) ? "en" : user.getLanguage());   //No I18N
                            req.setAttribute("isUsernameNotset", isUsernameNotset); // No I18N

                            ((AppCreatorHttpRequest) req).setUserPrincipal(new UserPrincipal(AppCreatorUtil.getLoginUserZuid()));
                        }
                    }
                } catch (Exception ex) {
                    // Any failure here only logs. The request continues as the original user, with
                    // the attributes set above.
                    logger.log(Level.SEVERE, "EditSupport Proxy Error : " + ex.getMessage());
                }
            }

            // Read from the original request's attributes. A missing attribute counts as not a
            // portal request.
            boolean isPortal = (request.getAttribute("isPortal") == null) ? false : ((Boolean) request.getAttribute("isPortal"));
            if (isPortal) {
                logger.severe("Request URI is " + request.getRequestURI() + " :: " + ZohoCreatorUtil.getCookieValue(request, "ZCNEWUIPUBLICPORTAL"));
            }

            // clientError.jsp is not treated as a portal request even if the isPortal attribute is still set
            isPortal = isPortal && !request.getRequestURI().contains("clientError.jsp");

            // Portal requests go on with the wrapped request and skip every redirect below. They
            // also never receive the isAppPublic, isNativeAppPromo, isExcludedUrl and
            // isPublicAccess attributes.
            if (isPortal) {
                chain.doFilter(req, res);
                return;
            }

            String reqSerName = request.getServerName();
            // Non-creator domains may not serve these paths. For example, a request for
            // /platform/app on another host goes to that host's root with the same scheme. The
            // /platform/ prefix already covers /platform/public/.
            if ((request.getServerName() != null) && (request.getRequestURI().startsWith("/public/") || request.getRequestURI().startsWith("/platform/public/") || request.getRequestURI().startsWith("/platform/")) && !PropertiesUtil.ZCProperties.isCreatorDomain(reqSerName)) { //No I18N
                response.sendRedirect(request.getScheme() + "://" + reqSerName); // No I18N
                return;
            }
            // Unboxes the isOrg attribute from the wrapped request, so that attribute must be
            // present by this point.
            isOrg = ((Boolean) req.getAttribute("isOrg")); // No I18N
            // Applies only to non-org users opening one of the three home URIs without a sharedBy
            // parameter. Users with no default workspace fall through unchanged.
            if (!isOrg && (request.getRequestURI().contains("/showCreateApp.do") || request.getRequestURI().contains("/newhomepage.do") || request.getRequestURI().contains("/mobilehome.do"))    //No I18N
                    && (request.getParameter("sharedBy") == null)) {    //No I18N
                Boolean hasDefaultWorkspace = Boolean.FALSE;
                String spaceName = null;
                Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(AppCreatorUtil.getLoginUserZuid());
                if (defaultWorkspace != null) {
                    hasDefaultWorkspace= Boolean.TRUE;
                    spaceName = SpaceUtil.getScreenNameFromZid(defaultWorkspace);
                }
                // Example: with default workspace name ws1, /mobilehome.do goes to
                // /workspace/ws1/mobile, /newhomepage.do?showpage=upgradeplan goes to
                // /userhome/ws1/dashboard#upgrade, and anything else goes to
                // /userhome/ws1/dashboard.
                if(hasDefaultWorkspace) {
                    if (request.getRequestURI().contains("/mobilehome.do")) { //No I18N
                        response.sendRedirect("/workspace/" + spaceName + "/mobile"); // No I18N
                    } else if (request.getRequestURI().contains("/newhomepage.do") && (request.getParameter("showpage") != null) && ("upgradeplan".equals(request.getParameter("showpage")))) { // No I18N
                        response.sendRedirect("/userhome/" + spaceName + "/dashboard#upgrade"); // No I18N
                    } else {
                        response.sendRedirect("/userhome/" + spaceName + "/dashboard"); // No I18N
                    }
                    return;
                }
            }

            //setting the display name of the login user from the sharing owner's space
            if ((isOrg || screenName == null) && (user != null) && !isPortal) {
                // Uses the sharedBy attribute, not the parameter. The display name is looked up by
                // email in the owner's space. If that is blank, the user's own screen name is
                // used.
                if ((req.getAttribute("sharedBy") != null) && !SpaceUtil.isNoSpaceUser((String) req.getAttribute("sharedBy"))) {     //No I18N
                    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", request.getAttribute("sharedBy"));   //No I18N
                    String loginUserDisp = zohoCreatorBean.getScreenName((String) req.getAttribute("loginUserEmail"));
                    if (StringUtils.isBlank(loginUserDisp)) {
                        loginUserDisp = SpaceUtil.getScreenNameFromZid(Long.valueOf(user.getZuid()));
                    }
                    req.setAttribute("loginUserDisp", loginUserDisp);     //No I18N
                }
            }

            boolean isAppPublic = false;
            boolean isPublicAccess = false;
            String domainName = request.getServerName();
            // Defaults to true, so on non-creator domains the mobile redirect block below never
            // runs. On creator domains a missing cookie parses as false, which allows the
            // redirect.
            Boolean isAlwaysFullsite = true;
            if (PropertiesUtil.ZCProperties.isCreatorDomain(domainName)) {
                // The cookie name is built from the current loginUserDisp attribute plus
                // "_isalwaysfullsite", so it may reflect the edit-support or sharing override
                // above.
                isAlwaysFullsite = Boolean.parseBoolean(AppScriptUtil.getCookieValue(request, request.getAttribute("loginUserDisp") + "_isalwaysfullsite"));
            }
            Boolean isNativeAppPromo = false;
            Boolean isExcludedUrl = false;
            if (AppCreatorUtil.isMobile(request)) {
                String requestQueryString = SecurityUtil.getDecodedQueryString(request);
                String userAgent = request.getHeader("User-Agent");
                // Upper-casing makes the device match below case-insensitive.
                userAgent = userAgent.toUpperCase();
                for (int i = 0; i < MOBILEDEVICELIST.size(); i++) {
                    if (userAgent.indexOf(MOBILEDEVICELIST.get(i)) != -1) {
                        isNativeAppPromo = true;
                    }
                }
                String currentBrowserUrl = request.getServerName();
                for (int j = 0; j < NATIVEMBLHDREXCLUDELIST.size(); j++) {
                    // Excluded if the server name contains any listed substring or a privatelink
                    // parameter is present.
                    if (currentBrowserUrl.indexOf(NATIVEMBLHDREXCLUDELIST.get(j)) != -1 || request.getParameter("privatelink") != null) {
                        isExcludedUrl = true;
                    }
                }
                // Anonymous access to a named app: the display name is literally "Public" and both
                // sharedBy and appLinkName are given.
                if ("Public".equals(request.getAttribute("loginUserDisp")) && request.getParameter("sharedBy") != null && request.getParameter("appLinkName") != null) {
                    isPublicAccess = true;
                }

                if (mobile_redirect_urls.contains(currentURL) && !isAlwaysFullsite) {
                    // The three permanent header URIs get the full site unless zc-mobile=true.
                    // Every other listed URI is marked as the mobile site.
                    if (!Boolean.parseBoolean(request.getParameter("zc-mobile")) //No I18N
                            && (("/showPermaFormHeader.do".equals(currentURL) || "/showPermaReportHeader.do".equals(currentURL) || "/showPermaViewHeader.do".equals(currentURL)))) {
                        request.setAttribute("isMobileSite", false);    //No I18N
                    } else {
                        request.setAttribute("isMobileSite", true);     //No I18N
                    }
                    String queryString = "";
                    String mobileAppUrl = null;
                    if ("/newLivePage.do".equals(currentURL)) {
                        if (request.getParameter("appLinkName") != null && request.getParameter("sharedBy") != null) {
                            mobileAppUrl = "/mobile/" + request.getParameter("sharedBy") + "/" + request.getParameter("appLinkName") + "/";     //No I18N
                            // Example: sharedBy=owner1, appLinkName=crm, zc_component=Form,
                            // zc_componentName=lead builds /owner1/crm/form-mobile/lead. A Page
                            // component, or a sharedBy starting with a slash or backslash, keeps
                            // /mobile/owner1/crm/.
                            if (request.getParameter("zc_componentName") != null && request.getParameter("zc_component") != null && !"Page".equals(request.getParameter("zc_component")) && !request.getParameter("sharedBy").startsWith("/") && !request.getParameter("sharedBy").startsWith("\\")) {   //NO I18N
                                mobileAppUrl = "/" + request.getParameter("sharedBy") + "/" + request.getParameter("appLinkName") + "/" + request.getParameter("zc_component").toLowerCase() + "-mobile/" + request.getParameter("zc_componentName");   //No I18N
                            }
                            // Only these parameters are carried into the mobile URL's query
                            // string.
                            List<String> queryWhiteList = new ArrayList<String>();
                            queryWhiteList.add("sharedBy"); //NO I18N
                            queryWhiteList.add("appLinkName");  //NO I18N
                            queryWhiteList.add("zc_componentName"); //NO I18N
                            queryWhiteList.add("zc_component"); //NO I18N
                            queryWhiteList.add("zc_login"); //No I18N
                            queryWhiteList.add("zc_signup");//No I18N
                            queryString = AppCreatorUtil.getParamString(request, queryWhiteList);
                        }
                    } else if ("/login.jsp".equals(currentURL) || "/".equals(currentURL) || "/newhomepage.do".equals(currentURL) || "/index.jsp".equals(currentURL)) {
                        // Entry pages go to /m. The query string is built with an empty whitelist.
                        mobileAppUrl = "/m";   //No I18N
                        queryString = AppCreatorUtil.getParamString(request, new ArrayList<String>(1));
                    }

                    if (mobileAppUrl != null) {
                        // Appends the query with & if the target already has a ?, otherwise with
                        // ?. An empty query adds nothing.
                        if (!"".equals(queryString)) {
                            if (mobileAppUrl.indexOf("?") > -1) {   //No I18N
                                mobileAppUrl += "&" + queryString;  //No I18N
                            } else {
                                mobileAppUrl += "?" + queryString;  //No I18N
                            }
                        }
                        response.sendRedirect(mobileAppUrl);
                        return;
                    }

                    //Redirect to landingpage
                    String ownerName = request.getParameter("sharedBy");    //No I18N
                    String appName = request.getParameter("appLinkName");   //No I18N
                    if (ownerName != null) {
                        Long ownerZuid = AppCreatorUtil.getZuidFromScreenName(ownerName);
                        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZuid.toString());  //NO OUTPUTENCODING
                        if (appName != null){
                            isAppPublic = zohoCreatorBean.getIsAppPublic(appName);
                        }
                    }
                    // The landing-page flow runs only for Android or iPhone agents on non-excluded
                    // hosts, for apps that are not public, and for requests that are not
                    // anonymous.
                    if (isNativeAppPromo && !isExcludedUrl && !isAppPublic && !isPublicAccess) {
                        String formName = request.getParameter("formLinkName");  //NO I18N
                        String reportName = request.getParameter("reportLinkName"); //NO I18N
                        String viewName = request.getParameter("viewLinkName");     //NO I18N
                        Cookie cookies[] = request.getCookies();
                        Boolean isCookieSet = false;
                        if (cookies != null) {
                            String name[] = new String[cookies.length];
                            for (int i = 0; i < cookies.length; i++) {
                                name[i] = cookies[i].getName();
                                if (name[i].equals("LandingPage")) {
                                    isCookieSet = true;
                                }
                            }
                        }
                        // The LandingPage cookie suppresses the whole flow once it is set.
                        if (cookies == null || isCookieSet != true) {
                            if (currentURL.equals("/mobilehome.do")) {  //No I18N
                                try{
                                    int markerId = SnapshotMarkerUtil.getMarkerIdBySystemName("ai_appcreation_prompt");
                                    // A marker id of 0 is treated as having no marker and goes
                                    // straight to the landing page.
                                    if(markerId == 0) {
                                        response.sendRedirect("/mobilelandingpage.jsp");    //No I18N
                                        return;
                                    }
                                    JSONArray ideaToAppSnapshot = SnapshotMarkerUtil.getSnapshotByMarkerId(markerId);
                                    // An empty snapshot, or a first value equal to the text
                                    // "null", goes to the landing page. Otherwise a cookie is set
                                    // and the request continues to the chain.
                                    if(!(ideaToAppSnapshot.length() > 0) || ideaToAppSnapshot.getJSONObject(0).getString("value").equals("null")) { //No I18N
                                        logger.log(Level.INFO, "Mobile Home Flow - Redirected to Landing page");
                                        response.sendRedirect("/mobilelandingpage.jsp");    //No I18N
                                        return;
                                    }
                                    Cookie cookie = new Cookie("LandingPage", "MobileSite");  //No I18N
                                    // 60 * 60 * 24 * 365 = 31,536,000 seconds, so the cookie lasts
                                    // one year.
                                    cookie.setMaxAge(60 * 60 * 24 * 365);
                                    response.addCookie(cookie); //No I18N
                                    logger.log(Level.INFO, "Mobile Home Flow - IdeaToApp flow - Cookie added :: {0}{1}", new Object[]{cookie.getName(), cookie.getValue()});
                                }catch(Exception e){
                                    logger.log(Level.SEVERE, "Error while adding snapshot marker for AI App Creation Prompt", e);
                                    response.sendRedirect("/mobilelandingpage.jsp");    //No I18N
                                    return;
                                }

                            } else {
                                if (appName != null && ownerName != null) {
                                    if (formName != null) {
                                        // Removes the four identifying parameters from the decoded
                                        // query. What remains is forwarded URL-encoded as
                                        // queryParams, unless it is empty or still mentions
                                        // formLinkName.
                                        requestQueryString = AppCreatorUtil.excludeQueryParams("formLinkName", requestQueryString);   //NO I18N
                                        requestQueryString = AppCreatorUtil.excludeQueryParams("appLinkName", requestQueryString); //NO I18N
                                        requestQueryString = AppCreatorUtil.excludeQueryParams("sharedBy", requestQueryString);//NO I18N
                                        requestQueryString = AppCreatorUtil.excludeQueryParams("zc-mobile", requestQueryString);//NO I18N
                                        if (requestQueryString != null && !requestQueryString.isEmpty() && requestQueryString.indexOf("formLinkName") == -1) {   //No I18N
                                            requestQueryString = URLEncoder.encode(requestQueryString, "UTF-8");   //No I18N
                                            response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName + "&formLinkName=" + formName + "&queryParams=" + requestQueryString);  //No I18N
                                            return;
                                        } else {
                                            response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName + "&formLinkName=" + formName);  //No I18N
                                            return;
                                        }
                                    } else if (reportName != null) {
                                        response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName + "&reportLinkName=" + reportName);   //No I18N
                                        return;
                                    } else if (viewName != null) {
                                        response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName + "&viewLinkName=" + viewName);   //No I18N
                                        return;
                                    } else {
                                        response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName);   //No I18N
                                        return;
                                    }
                                } else {
                                    // Without both an app and an owner there is nothing to land
                                    // on, so the request goes to /mobile.
                                    logger.severe(">>>>> [CR_OLDLV_MOB] :: isExcludedUrl :: " + isExcludedUrl + " -- isAppPublic :: " + isAppPublic + " url :: " + currentBrowserUrl);   //No OUTPUTENCODING
                                    response.sendRedirect("/mobile");   //No I18N
                                    return;
                                }
                            }

                        }
                    }
                }
            }
            //Landingpage end
            request.setAttribute("isAppPublic", isAppPublic);
            // Reached only when no redirect happened and the request is not a portal request.
            // These four flags from the mobile checks are left for later views.
            request.setAttribute("isNativeAppPromo", isNativeAppPromo);
            request.setAttribute("isExcludedUrl", isExcludedUrl);
            request.setAttribute("isPublicAccess", isPublicAccess);
        } catch (ZohoCreatorAPIException zcExp){
            // Rethrown unchanged, so the read-only and screen-name errors reach whatever handles
            // them upstream.
            throw zcExp;
        } catch (RuntimeException re) {
            logger.log(Level.SEVERE, "Runtime Exception", re);
            // Runtime failures are logged and rethrown, so the chain is not called for them.
            throw re;
        } catch (Exception excp) {
            // Other exceptions are swallowed after logging, and the request still continues to the
            // chain below.
            logger.log(Level.SEVERE, "Exception", excp);
        }

        // Logs through req, which is the wrapper whenever wrapping was reached.
        logger.log(Level.INFO, "ZuidFilter:::SharedBy" + req.getParameter("sharedBy"));  // No I18N

        chain.doFilter(req, res);
    }



    /**
     * Decides whether the app named in the request has edit access enabled, using the owner bean
     * looked up by scopeId. An appLinkName is resolved to an application id first; otherwise
     * applicationID is used directly. With neither, or on any exception, the result is false, so
     * edit support stays off.
     */
    private boolean isEditAccessEnabled(String scopeId, HttpServletRequest request) {

        try {
            JSONObject appJSON = ZohoCreatorUtil.getAppLinkNameOrID(request);
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
            ZCAppResource zcAppResource = null;
            if (appJSON.has("appLinkName")) {
                ZCApplication zcapplication = zcBean.getApplication(String.valueOf(appJSON.get("appLinkName")));
                zcAppResource = zcBean.getResource(zcapplication.getApplicationId());
            } else if (appJSON.has("applicationID")) {
                zcAppResource = zcBean.getResource(appJSON.getLong("applicationID"));
            }
            return (zcAppResource != null) ? zcAppResource.isEditAccessEnabled() : false;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "EDITSUPPORT Proxy isEditAccessEnabled check Error!");
        }
        return false;
    }

    /**
     * No configuration is read. All settings come from static lists and utility calls at request
     * time.
     */
    @Override
    public void init(FilterConfig filterConfig) {

    }

    @Override
    public void destroy() {
        //No need to do anything here
    }

}
