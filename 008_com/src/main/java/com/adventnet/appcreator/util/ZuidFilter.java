/*
 * Servlet filter that checks each non-static request and enriches it before passing it down the
 * chain. It enforces read-only-mode and username rules and redirects orgs by account type, and it
 * answers the user-details XML lookup directly. It also publishes login-user attributes and wraps
 * the request, may switch to an edit-support identity, runs portal checks through
 * doPortalRelatedStuff, and redirects to default-workspace or mobile pages. Steps share state
 * through request attributes, so order matters: attributes are set before wrapping, the portal
 * step runs before isOrg is read, and loginUserDisp is final before it names the full-site cookie.
 * Any redirect, forward or direct write ends processing without calling the chain.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.api.ZohoCreatorAPIException;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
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

public class ZuidFilter implements Filter{

    private static Logger logger = Logger.getLogger(ZuidFilter.class.getName());

	/**
	 * URIs still allowed when the user's screen name equals their zuid (username not chosen yet);
	 * only URIs that are also in external_api_urls are ever blocked for such users.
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
			add("/appcreator/jsp/showhomepage.jsp");
			add("/jsp/showhomepage.jsp");
		}
	});
	/**
	 * API URIs that stay usable in read-only mode; they are also merged into external_api_urls, so
	 * the read-only check must exclude them explicitly.
	 */
	private static final List<String> readonly_api_urls = Collections.unmodifiableList(new ArrayList<String>() {
		{
			add("/getApps.do");
			add("/getallapps.do");
			add("/getformsandviews.do");
			add("/getformslist.do");
			add("/getformcomps.do");
			add("/showJsonApi.do");
			add("/appCount.do");
			add("/viewrecordsformashup.do");
			add("/showFormJson.do");
		}
	});
	/**
	 * External API URIs subject to the read-only and username checks; addAll works because
	 * readonly_api_urls is declared above and so is already initialised when this initializer
	 * runs.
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
	 * URIs that are candidates for the mobile-site redirect when the request comes from a mobile
	 * device and the full-site cookie is not set.
	 */
	private static final List<String> mobile_redirect_urls = Collections.unmodifiableList(new ArrayList<String>() {
		{
			add("/newLivePage.do");
			add("/mobilehome.do");
			add("/mobileapp.do");
			add("/login.jsp");
			add("/");
			add("/index.jsp");
			add("/showPermaFormHeader.do");
			add("/showPermaReportHeader.do");
			add("/showPermaViewHeader.do");
			add("/newhomepage.do");
		}
	});
	/**
	 * Upper-case fragments looked for in the upper-cased User-Agent to decide whether to promote
	 * the native app.
	 */
	private static final List<String> MOBILEDEVICELIST = Collections.unmodifiableList(new ArrayList<String>() {
		{
			add("ANDROID");
			add("IPHONE");
		}	
	});
	/**
	 * Host-name fragments; a server name containing any of them turns off the native-app promotion
	 * redirect.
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
	 * URIs exempt from the org trial-expiry redirect, so these calls still reach their handlers
	 * for such orgs.
	 */
	private static final List<String> ZOHOINTERNALURILIST=Collections.unmodifiableList(new ArrayList<String>() {
		{
			add("/ZIGetallapps.do");
			add("/ZIGetformslist.do");
			add("/ZIGetformmeta.do");
			add("/ZIGetFormRecords.do");
			add("/ZIDeletedRecords.do");
		}
	});
	

	public void init(FilterConfig filterConfig) {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		
		// URIs in the skip list and static or excluded resources bypass every check below,
		// including the flag set on LiveUtil.
		if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest) req).getRequestURI())) {
			chain.doFilter(req, res);
			return;
		}
		boolean isDoAuth=StaticResUtil.isStaticResourceOrExcludeURI((HttpServletRequest)req);
		if(isDoAuth){
			chain.doFilter(req, res);
			return;
		}
		// Set before the main try block, so every request that reaches the checks below has the C5
		// account property check flagged.
		LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
		try {
			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse) res;
			String currentURL = request.getRequestURI();
			// Exposes the read-only state to downstream pages whether or not this request is
			// blocked.
			request.setAttribute("disasterOccured", ConfigUtil.getIsReadOnlyMode());

			// Blocks only external APIs that are not read-only ones: in read-only mode
			// "/deleteapp.do" throws, while "/getApps.do" is in both lists and passes.
			if (ConfigUtil.getIsReadOnlyMode() && !readonly_api_urls.contains(currentURL)
					&& external_api_urls.contains(currentURL)) {
				String errorCode = "OPERATION_RESTRICTED_IN_READ_ONLY_MODE", url = request.getRequestURI(),
						remoteHost = request.getRemoteHost(), referer = request.getHeader("Referer");
				throw new ZohoCreatorAPIException(errorCode, url, remoteHost, referer);
			}
			boolean isCreatorPlusAcc = false;
            boolean isC6Account = false;
            // Account-type resolution: for CREATORPLUS orgs a creator_version property of "c6"
            // clears isCreatorPlusAcc and sets isC6Account, while any other value keeps the org as
            // creator-plus; if the property appears more than once, the last entry wins.
            ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
            if(zoOrg!=null) {
            	isCreatorPlusAcc = (zoOrg.getAccountType()!=null) ? zoOrg.getAccountType().equals("CREATORPLUS") : false;
                if(isCreatorPlusAcc) {
                	JSONArray propertiesArray = (JSONArray)zoOrg.getProperty("properties");
                    if (propertiesArray != null){
                        for(int i=0;i<propertiesArray.length(); i++){
                            JSONObject propertyJSON = propertiesArray.getJSONObject(i);
                            if(propertyJSON.getString("prop_name").equals("creator_version")){
                                isC6Account = propertyJSON.getString("prop_value").equals("c6");
                                isCreatorPlusAcc = !isC6Account;
                            }
                        }
                    }
                }else if(zoOrg.getAccountType()!=null && zoOrg.getAccountType().equals("ZOHOONE")) {
					ServiceOrg serviceOrg = SpaceUtil.getCurrentServiceOrg();
					if(serviceOrg!=null) {
						isC6Account = (serviceOrg.getProperty("is_c6_signup_enabled")!=null)?Boolean.valueOf(serviceOrg.getProperty("is_c6_signup_enabled")):false;
					}
				}
                logger.log(Level.INFO, "[ZOHO_ONE_INFO] Accout Type :: {0} , Org ID :: {1} , Redirection URL :: {2}" ,
                        new Object[]{zoOrg.getAccountType(),zoOrg.getOrgId(),zoOrg.getRedirectURL()});
				// Orgs that are neither creator-plus nor C6 and have a redirect URL are sent
				// there, except on the internal URIs; for example a CREATORPLUS org with
				// creator_version "c6" is not redirected because isC6Account is true.
				if (!isCreatorPlusAcc && zoOrg.getRedirectURL()!=null && !ZOHOINTERNALURILIST.contains(currentURL) && !isC6Account) {
					logger.log(Level.SEVERE, "ZOHO_ONE :: Trial Expired : Redirecting to - " + zoOrg.getRedirectURL());
                    response.sendRedirect(zoOrg.getRedirectURL());
                    return;
                }
            }
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			boolean isOrg = false;
			// get user details for that email id
			if (request.getRequestURI().contains("/ZIUserDetails.do")) {
				PrintWriter out = response.getWriter();
				response.setContentType("text/xml");
				try {
					boolean hasWorkspace = true;
					String emailId = request.getParameter("emailId");
					CreatorUser userDetails = CreatorIAMUtil.getUserByEmailId(emailId);
					Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");
					// The data space is keyed by the user's zuid as a string; the screen name is
					// looked up only when that space exists.
					if (!c.dataSpaceExists(userDetails.getZuid() + "")) {
						hasWorkspace = false;
					}
					StringBuffer buffer = new StringBuffer("<Response error=\"no\">");
					buffer.append("<HasWorkspace>" + hasWorkspace + "</HasWorkspace>");
					if (hasWorkspace) {
						PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
						ZCUsers zcuser = pMmbi.getZCUsersBySpaceId(userDetails.getZuid());
						buffer.append("<ScreenName>" + zcuser.getScreenName() + "</ScreenName>");
					}
					buffer.append("</Response>");
					response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
					out.println(buffer);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception while getting user details", ex.getMessage());
					int errorCode = 1007;
					StringBuffer buffer = new StringBuffer("<Response error=\"yes\">");
					buffer.append("<Error><Code>" + errorCode + "</Code>");
					buffer.append("<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message>");
					buffer.append("</Error>");
					response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
					out.println(buffer);
				}
				return;
			}
			req.getParameter("sharedBy");
			String zuid = AppCreatorUtil.getLoginUserZuid();

			String screenName = AppCreatorUtil.getLoginUserName();
			
			boolean isUsernameNotset = false;
			// A screen name equal to the zuid is treated as "username not set"; such users may
			// keep using platform assets and the username pages but get the SCREEN_NAME_NOT_SET
			// API error on other external API URIs.
			if (screenName != null && screenName.equals(zuid)) {
				isUsernameNotset = true;
				boolean isPlatformUrls = false;
				// Platform URIs count as exempt when they end in .tiles, .jsp, /js or /css, or
				// contain /images.
				if (currentURL.startsWith("/platform") && (currentURL.endsWith(".tiles") || currentURL.endsWith(".jsp") || currentURL.contains("/images") || currentURL.endsWith("/js") || currentURL.endsWith("/css"))) {
					isPlatformUrls = true;
				}
				if (!username_operation_urls.contains(currentURL) && !isPlatformUrls && external_api_urls.contains(currentURL)) {
					String errorCode = "SCREEN_NAME_NOT_SET", url = request.getRequestURI(),
							remoteHost = request.getRemoteHost(), referer = request.getHeader("Referer");
					throw new ZohoCreatorAPIException(errorCode, url, remoteHost, referer);
				}
			}
			// These attributes are set on the original request before it is wrapped, and the
			// edit-support branch below overwrites them when it switches identity.
			req.setAttribute("loginUser", zuid);
			req.setAttribute("loginUserDisp", screenName);
			req.setAttribute("loginUserEmail", AppCreatorUtil.getLoginUserEmail());
			req.setAttribute("loginUserLanguage", user !=null ? user.getLanguage() : "en");
			req.setAttribute("isUsernameNotset", isUsernameNotset);
			
			// From here req is the wrapper while request still refers to the original object;
			// later code reads from both.
			req = new AppCreatorHttpRequest(request, -1);
			
			if (req.getParameter("sharedBy") != null) {
				try {
					String scope = req.getParameter("sharedBy");
					// sharedBy may be a numeric zid or a screen name; a name is resolved to its
					// zid so the edit-access lookup always gets an id.
					String scopeId = NumberUtils.isNumber(scope) ? scope : String.valueOf(SpaceUtil.getZidFromScreenName(scope));
					
					String email = AppCreatorUtil.getLoginUserEmail();
					String domain = ShareUtil.getDomainName(email);
					
					logger.log(Level.FINE,
							"EDITSUPPORT_DOMAIN_CHECK :: loginUserDomain - {0}, isZodoorDomain - {1}, SharedBy - {2}",
							new Object[] { domain, BusinessUtil.getRebrandValForKey("zodoordomainname").equals(domain),
									scope });
					
					String editSupportProxyServerNames = BusinessUtil.getRebrandValForKey("editsupportproxyservernames");
					List<String> names = Arrays.asList(editSupportProxyServerNames.split(","));					
					// Edit support needs three things together: the login domain matches the
					// configured domain or the server name is one of the comma-separated proxy
					// server names; the user holds one of the three admin or support roles; and
					// the target app has edit access enabled.
					if ((domain.equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) || names.contains(request.getServerName()))
							&& (request.isUserInRole("creatorAdmin") || request.isUserInRole("creatorSupportAdmin")
									|| request.isUserInRole("creatorEditSupport")) && isEditAccessEnabled(scopeId, request)) {
							logger.log(Level.FINE, "EDIT_SUPPORT_ENABLED");
							// Switches the current user to a fixed id, then refreshes the
							// wrapper's login user, the login attributes and the principal so that
							// downstream code sees the switched identity.
							CreatorIAMUtil.switchCurrentUser(-104l);
							((AppCreatorHttpRequest)req).setLoginUser(AppCreatorUtil.getLoginUserZuid());
							req.setAttribute("loginUser", AppCreatorUtil.getLoginUserZuid());
							req.setAttribute("loginUserDisp", CreatorIAMUtil.getCurrentUser().getDisplayName());
							req.setAttribute("loginUserEmail", AppCreatorUtil.getLoginUserEmail());
							req.setAttribute("loginUserLanguage", user !=null ? user.getLanguage() : "en");
							req.setAttribute("isUsernameNotset", isUsernameNotset);
							((AppCreatorHttpRequest)req).setUserPrincipal(new UserPrincipal(AppCreatorUtil.getLoginUserZuid()));
					}
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "EditSupport Proxy Error : " + ex.getMessage());
				}
			}
			
			// Set Cookie for Portal User sign in; not done for API calls
			boolean enableRedirectionPortal = request.getAttribute("enableRedirectionPortal") != null ? (Boolean) request.getAttribute("enableRedirectionPortal") : true;
			if(!ApiUtil.getApiUrlList().contains(request.getRequestURI()) && enableRedirectionPortal) {
				LiveUtil.checkAndSetCookie(request, response, String.valueOf(request.getAttribute("sharedBy")), request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal"));
			}
			// isPortal comes from a request attribute set before this point; its absence means a
			// non-portal request.
			boolean isPortal = (Boolean) request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal");
			if(isPortal) {
				logger.severe("Request URI is " + request.getRequestURI() + " :: " 
								+ ZohoCreatorUtil.getCookieValue(request, "ZCNEWUIPUBLICPORTAL"));
			}
			// The client error page is left out of portal handling, so forwards to it from
			// doPortalRelatedStuff are not checked again.
			isPortal = isPortal && !request.getRequestURI().contains("clientError.jsp");
			if (isPortal) {
				// A false result ends the request here without calling the chain; the portal code
				// has either already redirected or forwarded, or produced no output.
				if(!doPortalRelatedStuff(req,res)) {
					return;
				}
			} else {
				String reqSerName = request.getServerName();
				if (request.getServerName() != null && (request.getRequestURI().startsWith("/public/") || request.getRequestURI().startsWith("/platform/public/") || request.getRequestURI().startsWith("/platform/"))
						&& !PropertiesUtil.ZCProperties.isCreatorDomain(reqSerName)) {
					response.sendRedirect(request.getScheme() + "://" + reqSerName);
					return;
				}
			}
			
			// Expects an isOrg attribute to be present by this point, and unboxes it directly.
			isOrg = (Boolean) req.getAttribute("isOrg");

			// Non-org users opening the create, home or mobile-home pages without sharedBy are
			// sent to their default workspace if they have one: mobile home goes to
			// /workspace/<name>/mobile, showpage=upgradeplan goes to the dashboard's #upgrade
			// anchor, and anything else goes to the dashboard.
			if ((!isOrg) && 
					(request.getRequestURI().contains("/showCreateApp.do") || request.getRequestURI().contains("/newhomepage.do") || request.getRequestURI().contains("/mobilehome.do")) 
					&& request.getParameter("sharedBy") == null) {
				final Boolean hasDefaultWorkspace;
				Long defaultWorkspace = null;
				String spaceName = null;
				hasDefaultWorkspace = ((defaultWorkspace = SpaceUtil.getDefaultWorkspace(AppCreatorUtil.getLoginUserZuid())) != null);
				if(hasDefaultWorkspace) {
					spaceName = SpaceUtil.getScreenNameFromZid(defaultWorkspace);
				}
				if (hasDefaultWorkspace) {
					if (request.getRequestURI().contains("/mobilehome.do")) {
						response.sendRedirect("/workspace/" + spaceName + "/mobile");
					} else if(request.getRequestURI().contains("/newhomepage.do") && request.getParameter("showpage")!=null && "upgradeplan".equals(request.getParameter("showpage"))) {
						response.sendRedirect("/userhome/" + spaceName + "/dashboard#upgrade");
					} else {
						response.sendRedirect("/userhome/" + spaceName + "/dashboard");
					}
					return;
				}
			}
			// For org users, or when no screen name was found, the display name shown inside a
			// shared space is looked up from the space owner's bean by email, falling back to the
			// screen name of the user's own zuid.
			if ((isOrg || screenName==null) && user != null && !isPortal && (req.getAttribute("sharedBy") != null)) {
				if (!SpaceUtil.isNoSpaceUser((String)req.getAttribute("sharedBy"))) {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", request.getAttribute("sharedBy"));
					String loginUserDisp = zohoCreatorBean.getScreenName((String)req.getAttribute("loginUserEmail"));
					if(StringUtils.isBlank(loginUserDisp)){
						loginUserDisp = SpaceUtil.getScreenNameFromZid(Long.valueOf(user.getZuid()));
					}
					req.setAttribute("loginUserDisp", loginUserDisp);
				}
			}

			// Redirect to mobile site if accessed from mobile or from tablet
			String domainName = request.getServerName();
			// On creator domains, the full-site preference comes from a cookie named after the
			// display name (for example "owner1_isalwaysfullsite"); on other domains it is forced
			// to TRUE, which skips the mobile redirects below.
			Boolean isAlwaysFullsite = PropertiesUtil.ZCProperties.isCreatorDomain(domainName) ? Boolean.parseBoolean(AppScriptUtil.getCookieValue(request, request.getAttribute("loginUserDisp")+"_isalwaysfullsite")) : Boolean.TRUE;
			Boolean isNativeAppPromo = false;
			Boolean isExcludedUrl = false;
			boolean isAppPublic = false;
			boolean isPublicAccess = false;
			
			if (AppCreatorUtil.isMobile(request)) {
				
				String requestQueryString = SecurityUtil.getDecodedQueryString(request);
				
				String userAgent = request.getHeader("User-Agent");
				userAgent = userAgent.toUpperCase();
				// An upper-cased User-Agent such as one containing "iPhone" becomes
				// "...IPHONE...", which matches the list and enables the native-app promotion.
				for (int i = 0; i < MOBILEDEVICELIST.size(); i++) {
					if (userAgent.indexOf(MOBILEDEVICELIST.get(i)) != -1) {
						isNativeAppPromo = true;
					}
				}
				
				String currentBrowserUrl = request.getServerName();
				// The privatelink check sits inside the loop but does not depend on j, so a
				// privatelink parameter alone marks the URL excluded.
				for (int j = 0; j < NATIVEMBLHDREXCLUDELIST.size(); j++) {
					if (currentBrowserUrl.indexOf(NATIVEMBLHDREXCLUDELIST.get(j)) != -1 ||
						request.getParameter("privatelink")!=null) {
						isExcludedUrl = true;
					}
				}
				
				// A display name of "Public" with both sharedBy and appLinkName marks the request
				// as public access, which turns off the promotion redirect.
				if ("Public".equals(request.getAttribute("loginUserDisp")) && request.getParameter("sharedBy") != null && request.getParameter("appLinkName") != null) {
					isPublicAccess = true;
				}

				if (mobile_redirect_urls.contains(currentURL) && !isAlwaysFullsite) {
					// Old perma header URIs keep the web version unless zc-mobile=true; every
					// other listed URI is marked as the mobile site.
					if (!Boolean.parseBoolean(request.getParameter("zc-mobile")) && ("/showPermaFormHeader.do".equals(currentURL)
							|| "/showPermaReportHeader.do".equals(currentURL) || "/showPermaViewHeader.do".equals(currentURL))) {
						// Forcing the request to run as web version for old perma URL's
						request.setAttribute("isMobileSite", false);
					} else {
						request.setAttribute("isMobileSite", true);
					}
	
					String queryString = "";
					String mobileAppUrl = null;
					// For a live page with owner and app, the target is /mobile/<owner>/<app>/;
					// when a non-Page component is named, it becomes /<encoded
					// owner>/<app>/<component>-mobile/<name>, for example zc_component=Form and
					// zc_componentName=Orders give .../form-mobile/Orders.
					if ("/newLivePage.do".equals(currentURL)) {
						if (request.getParameter("appLinkName") != null && request.getParameter("sharedBy") != null) {
							mobileAppUrl = "/mobile/" + request.getParameter("sharedBy") + "/"+ request.getParameter("appLinkName") + "/";
							if (request.getParameter("zc_componentName") != null && request.getParameter("zc_component") != null && !"Page".equals(request.getParameter("zc_component"))) {
								mobileAppUrl = "/" + URLEncoder.encode(request.getParameter("sharedBy"), "UTF-8") + "/" + request.getParameter("appLinkName") + "/" + request.getParameter("zc_component").toLowerCase() + "-mobile/" + request.getParameter("zc_componentName");
							}
							// Only these parameters are copied onto the mobile URL; any others are
							// dropped.
							List<String> queryWhiteList = new ArrayList<String>();
							queryWhiteList.add("sharedBy");
							queryWhiteList.add("appLinkName");
							queryWhiteList.add("zc_componentName");
							queryWhiteList.add("zc_component");
							queryWhiteList.add("zc_login");
							queryWhiteList.add("zc_signup");
							queryString = AppCreatorUtil.getParamString(request, queryWhiteList);
						}
					} else if ("/login.jsp".equals(currentURL)
							|| "/".equals(currentURL)
							|| "/newhomepage.do".equals(currentURL)
							|| "/index.jsp".equals(currentURL)) {
						// Login, root, home and index pages go to /m, and the query string is
						// built with an empty whitelist.
						mobileAppUrl = "/m";
						queryString = AppCreatorUtil.getParamString(request, new ArrayList<String>(1));
					}
					if (mobileAppUrl != null) {
						// The query string is joined with & if the target already has a ?,
						// otherwise with ?; an empty query string adds nothing.
						if (!"".equals(queryString)) {
							if (mobileAppUrl.indexOf("?") > -1) {
								mobileAppUrl = mobileAppUrl + "&" + queryString;
							} else {
								mobileAppUrl = mobileAppUrl + "?" + queryString;
							}
						}
						response.sendRedirect(mobileAppUrl);
						return;
					}
	
					// The app's public flag is looked up only when both the owner and the app link
					// name are given, through the owner's bean keyed by the owner's zuid.
					String ownerName = request.getParameter("sharedBy");
					String appName = request.getParameter("appLinkName");
					if (ownerName != null) {
						Long ownerZuid = AppCreatorUtil.getZuidFromScreenName(ownerName);
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZuid.toString());
						if (appName != null) {
							isAppPublic = zohoCreatorBean.getIsAppPublic(appName);
						}
					}
	
					// The native-app landing page is shown only on Android or iPhone, on hosts
					// that are not excluded, for non-public apps and non-public access, and only
					// while no LandingPage cookie is set.
					if (isNativeAppPromo && !isExcludedUrl && !isAppPublic && !isPublicAccess) {
						String formName = request.getParameter("formLinkName");
						String reportName = request.getParameter("reportLinkName");
						String viewName = request.getParameter("viewLinkName");

						Cookie[] cookies = request.getCookies();
						Boolean isCookieSet = false;
						if (cookies != null) {
							String[] name = new String[cookies.length];
							for (int i = 0; i < cookies.length; i++) {
								name[i] = cookies[i].getName();
								if (name[i].equals("LandingPage")) {
									isCookieSet = true;
								}
							}
						}
						if (cookies == null || !isCookieSet) {
							if (currentURL.equals("/mobilehome.do")) {
								 response.sendRedirect("/mobilelandingpage.jsp");
								 return;
							} else if (appName != null && ownerName != null) {
								if (formName != null) {
									// Parameters already passed explicitly are removed from the
									// decoded query string, and what is left is URL-encoded into
									// queryParams; if nothing is left, the redirect carries only
									// the form details.
									requestQueryString = AppCreatorUtil.excludeQueryParams("formLinkName", requestQueryString);
									requestQueryString = AppCreatorUtil.excludeQueryParams("appLinkName", requestQueryString);
									requestQueryString = AppCreatorUtil.excludeQueryParams("sharedBy", requestQueryString);
									requestQueryString = AppCreatorUtil.excludeQueryParams("zc-mobile", requestQueryString);
									if (requestQueryString != null && !"".equals(requestQueryString) && requestQueryString.indexOf("formLinkName") == -1) {
										requestQueryString = URLEncoder.encode(requestQueryString, "UTF-8");
										response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName + "&formLinkName=" + formName + "&queryParams=" + requestQueryString);
										return;
									} else {
										response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName + "&formLinkName=" + formName);
										return;
									}
								} else if (reportName != null) {
									response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName + "&reportLinkName=" + reportName);
									return;
								} else if (viewName != null) {
									response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName + "&viewLinkName=" + viewName);
									return;
								} else {
									response.sendRedirect("/mobilelandingpage.jsp?appOwnerName=" + ownerName + "&appLinkName=" + appName);
									return;
								}
							}
							// A promoted request without both owner and app (other than mobile
							// home) falls through to the generic /mobile page.
							logger.severe(">>>>> [CR_OLDLV_MOB] :: isExcludedUrl :: " + isExcludedUrl + " -- isAppPublic :: " + isAppPublic + " url :: " + currentBrowserUrl);
							response.sendRedirect("/mobile");
							return;
						}
					}
				}
			}
			// Defaults are false, so these attributes are set for every request that reaches this
			// point, including non-mobile ones.
			request.setAttribute("isAppPublic", isAppPublic);
			request.setAttribute("isNativeAppPromo", isNativeAppPromo);
			request.setAttribute("isExcludedUrl", isExcludedUrl);
			request.setAttribute("isPublicAccess", isPublicAccess);
			
		}
		catch (ZohoCreatorAPIException zcExp) {
			throw zcExp;
		}
		catch (RuntimeException re) {
			logger.log(Level.SEVERE, "Runtime Exception", re);
			throw re;
		}
		catch (Exception excp) {
			logger.log(Level.SEVERE, "Exception", excp);
		}
		logger.log(Level.INFO, "ZuidFilter:::SharedBy"+req.getParameter("sharedBy"));
		// req is the wrapper once wrapping has happened; a failure before that passes the original
		// request on.
		chain.doFilter(req, res);
	}
	/**
	 * Resolves the app from the request by link name or, failing that, by application ID, loads
	 * its resource through the owner's bean and returns that resource's edit-access flag; a
	 * missing app key or any failure gives false.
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
			return zcAppResource != null ? zcAppResource.isEditAccessEnabled() : false;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "EDITSUPPORT Proxy isEditAccessEnabled check Error!");
			return false;
		}
	}

	/**
	 * Returns true only when the portal request may go on to the chain; false means the caller
	 * must stop, either after a redirect or forward made here or with no response written.
	 */
	public boolean doPortalRelatedStuff(ServletRequest req,ServletResponse res) throws Exception
	{
		HttpServletRequest request = (HttpServletRequest)req;
		HttpServletResponse response = (HttpServletResponse)res;
		
		// The owner comes from the sharedBy parameter, then from the attribute; with neither, the
		// portal checks cannot run and the request stops.
		String sharedBy = (request.getParameter("sharedBy") != null ? request.getParameter("sharedBy") : (String) request.getAttribute("sharedBy"));
		if(sharedBy==null) {
			return false;
		}
		CreatorUser user =CreatorIAMUtil.getCurrentUser();
		boolean isUserActive = true;
		boolean isUserPresent = true;

		// A logged-in user who is not a portal user stops here; for portal users the display name
		// and email come from the owner's client portal records.
		if (user != null) {
			if(!user.isPortalUser()) {
				return false;
			}
			HashMap<String, String> userDetails = ClientPortalUtil.getUserDetails(sharedBy, user.getZuid());
			request.setAttribute("loginUserDisp", userDetails.get("userName"));
			request.setAttribute("loginUserEmail", userDetails.get("emailId"));
			// Only status "Active" counts as active, and any non-null status counts as present;
			// with no logged-in user both stay true.
			isUserActive = "Active".equals((String)userDetails.get("status")) ? true : false;
			isUserPresent = userDetails.get("status") != null ? true : false;
		}

		// With a portal name, the checks split on custom domain versus portal path; without one,
		// only signup, captcha, logo and portal-image URIs may continue.
		if (request.getAttribute("portalName") != null) {
			
            boolean isPortalCustomDomain = (Boolean)request.getAttribute("isPortalCustomDomain") == null ? false : (Boolean)request.getAttribute("isPortalCustomDomain");
            
            if(isPortalCustomDomain)
            {
                String domainName = (String)request.getAttribute("DOMAINNAME");
                HashMap<String,String> domainDetails = (HashMap)request.getAttribute("domainDetails"); 
                // Domain details come from a request attribute; an empty map or an InActive status
                // stops the request.
                if(domainDetails.isEmpty()) {
                    return false;
                }
				String portalStatus = (String) domainDetails.get("status");
				if (portalStatus.equals("InActive")) {
					return false;
				}
                String portalName = (String) request.getAttribute("portalName");
                // Registration is allowed only when the registration value is exactly "Allowed"; a
                // signup action without it is sent to the portal login.
                Boolean hasPortalRegistration = ((String) domainDetails.get("registration")).equals("Allowed") ? true : false;
				if (request.getParameter("action") != null && request.getParameter("action").equals("signup") && !hasPortalRegistration) {
					response.sendRedirect("/portal/" + portalName + "/login");
					return false;
				}
				request.setAttribute("hasPortalRegistration", hasPortalRegistration);
				if (user != null) {
					// On a custom domain, a logged-in user may only use action=user; any other
					// action is redirected to "/".
					if (request.getParameter("action") != null && !request.getParameter("action").equals("user")) {
						response.sendRedirect("/");
						return false;
					}
					Long portalId = Long.parseLong((String) domainDetails.get("clientZAID"));
					// Mismatch handling applies when the user is inactive or the user's zaid
					// differs from the portal's client zaid: missing users are added for
					// support-portal integration, or added through federated login if self signup
					// is allowed; everything else is forwarded to the client error page.
					if ((!isUserActive || !user.getZaid().equals(portalId.toString())) && !request.getRequestURI().contains("/jsp/clientError.jsp")) {
						Boolean isSupportPortalIntegration = request.getAttribute("isSupportPortalIntegration") != null ? (Boolean) request.getAttribute("isSupportPortalIntegration") : false;
						boolean isFedLoginEnabled = ClientPortalUtil.isFederatedLoginEnabled(portalId, Long.parseLong(sharedBy));
						boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
						if(!isUserPresent && isSupportPortalIntegration){
							ClientPortalUtil.addPortalUsersInCreator(portalName, user, isOrg, sharedBy);
						} else if (!isUserPresent && isFedLoginEnabled) {
							if (!ClientPortalUtil.isPortalSelfSignupAllowed(portalName, sharedBy)) {
								// With federated login but self signup closed, the client user is
								// deleted before the error page is shown.
								CreatorIAMUtil.deleteClientUsers(String.valueOf(portalId), user.getZuid());
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientError.jsp");
								request.setAttribute("portalURL", request.getScheme() + "://" + request.getServerName() + "/portal/" + (String) domainDetails.get("portalName"));
								request.setAttribute("portalLinkName", (String) domainDetails.get("portalName"));
								request.setAttribute("errorType", 102);
								disp.forward(request, response);
								return false;
							}
							ClientPortalUtil.addPortalUsersThroughFedLogin(portalName, user, isOrg, sharedBy);
							request.setAttribute("loginUserEmail", user.getPrimaryEmail());
						} else if (isUserPresent || !isUserPresent) {
							logger.severe(" RequestDispatcher !");
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientError.jsp");
							request.setAttribute("portalURL", request.getScheme()+"://" + request.getServerName() + "/portal/" + (String) domainDetails.get("portalName"));
							request.setAttribute("portalLinkName", (String) domainDetails.get("portalName"));
							request.setAttribute("errorType", 102);
							disp.forward(request, response);
							return false;
						}
					}
					// portalUserId and clientZAID are published only for logged-in users who
					// passed the checks above.
					request.setAttribute("portalUserId", Long.parseLong((String) domainDetails.get("portalUserId")));
					request.setAttribute("clientZAID", portalId);
				}
				
				//Google Analytics 
				String gAnalyticsId = (String) domainDetails.get("gAnalyticsId");
				boolean isGAnalyticsEnabled = false;
				// Analytics is flagged as enabled exactly when the domain details carry an ID.
				if (gAnalyticsId != null){
					request.setAttribute("gAnalyticsId", gAnalyticsId);
					isGAnalyticsEnabled = true;
				}
				request.setAttribute("isGAnalyticsEnabled", isGAnalyticsEnabled);
				
				//Handling Allowed SignUp Type
					Integer allowedSignupType = Integer.valueOf(domainDetails.get("allowedSignupType"));
					request.setAttribute("isEmailAllowed", allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE)); //Email or Both
					request.setAttribute("isMobileAllowed", allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_MOBILE_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE)); //Mobile or Both
            }
            	
    		// For non-custom domains
            else
            {
				String portalName = (String) request.getAttribute("portalName");
				// A missing portal record stops the request.
				DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(portalName, sharedBy);
                if(dobj.isEmpty()) {
                    return false;
                }
				//If custom domain exists then redirect to the Domain Page
				Long customDomain = (Long) dobj.getRow("Customer_Portals").get("CUSTOM_DOMAIN");
				// If the portal has a custom domain and no action is given, the user is redirected
				// there over https; for example, with both parameters set the suffix becomes
				// "?iframeUrl=<encoded>&hideSignUp=<value>".
				if (customDomain != null && request.getParameter("action") == null) {
					DataObject dataObject = AppCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomain, 0));
				    Row domainRow = dataObject.getRow("My_Domains");
				    if (domainRow != null) {
				    	String domainName = (String) domainRow.get("DOMAIN_NAME");
						String oAuthParams="";
						if(request.getParameter("iframeUrl")!=null){
							oAuthParams="?iframeUrl="+IAMEncoder.encodeURL(request.getParameter("iframeUrl"));
						}
						if(request.getParameter("hideSignUp")!=null){
							String seperator = "".equals(oAuthParams) ? "?" : "&";
							oAuthParams=oAuthParams+seperator+"hideSignUp="+request.getParameter("hideSignUp");
						}
				    	response.sendRedirect("https://"+domainName+oAuthParams);
						return false;
				    }
				}

				// An InActive portal stops the request.
				String portalStatus = (String) dobj.getRow("Customer_Portals").get("STATUS");
				if (portalStatus.equals("InActive")) {
					return false;
				}

				// Self registration is read from the portal row; a signup action without it goes
				// to the portal login.
				Boolean hasPortalRegistration = (Boolean) dobj.getRow("Customer_Portals").get("SELF_REGISTRATION");
				if (request.getParameter("action") != null && request.getParameter("action").equals("signup") && !hasPortalRegistration) {
					response.sendRedirect("/portal/" + portalName + "/login");
					return false;
				}
				request.setAttribute("hasPortalRegistration", hasPortalRegistration);

				if (user != null) {
					// Logged-in users who send any action are sent to the portal home.
					if (request.getParameter("action") != null) {
						response.sendRedirect("/portal/" + portalName);
						return false;
					}
					Long portalId = (Long) dobj.getRow("Customer_Portals").get("IAM_PORTAL_ID");
					// Same mismatch handling as the custom-domain branch, except that the error
					// page builds its portal link from the portalLinkName parameter instead of the
					// stored name.
					if ((!isUserActive || !user.getZaid().equals(portalId.toString())) && !request.getRequestURI().contains("/jsp/clientError.jsp")) {
						Boolean isSupportPortalIntegration = request.getAttribute("isSupportPortalIntegration") != null ? (Boolean) request.getAttribute("isSupportPortalIntegration") : false;
						boolean isFedLoginEnabled = ClientPortalUtil.isFederatedLoginEnabled(portalId, Long.parseLong(sharedBy));
						boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
						if(!isUserPresent && isSupportPortalIntegration){
							ClientPortalUtil.addPortalUsersInCreator(portalName,user,isOrg,sharedBy);	
						} else if (!isUserPresent && isFedLoginEnabled) {
							if(!ClientPortalUtil.isPortalSelfSignupAllowed(portalName,sharedBy))
							{
								CreatorIAMUtil.deleteClientUsers(String.valueOf(portalId), user.getZuid());
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientError.jsp");
								request.setAttribute("portalURL",request.getScheme()+"://"+ request.getServerName() + "/portal/" + request.getParameter("portalLinkName"));
								request.setAttribute("portalLinkName", request.getParameter("portalLinkName"));
								request.setAttribute("errorType", 102);
								disp.forward(request, response);
								return false;
							}
							ClientPortalUtil.addPortalUsersThroughFedLogin(portalName, user, isOrg, sharedBy);
							request.setAttribute("loginUserEmail", user.getPrimaryEmail());
						} else if (isUserPresent || !isUserPresent) {
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientError.jsp");
							request.setAttribute("portalURL", request.getScheme() + "://" + request.getServerName() + "/portal/" + request.getParameter("portalLinkName"));
							request.setAttribute("portalLinkName", request.getParameter("portalLinkName"));
							request.setAttribute("errorType", 102);
							disp.forward(request, response);
							return false;
						} 
					}
					// For logged-in users, the stored user ID and the portal's IAM ID are
					// published for downstream pages.
					request.setAttribute("portalUserId", (Long) dobj.getRow("Customer_Portals").get("USER_ID"));
					request.setAttribute("clientZAID", portalId);
				}
				else{
					// Anonymous visitors are sent to the portal login unless the URI is one of the
					// perma, PDF, signup, listing, custom-page, download or payment endpoints, or
					// an isCustomPortalPDF or action parameter is present; iframeUrl and
					// hideSignUp are carried over.
					if(!(request.getRequestURI().contains("/showPermaReportHeader.do") || request.getRequestURI().contains("/newLivePortalPDF.do")||
							request.getRequestURI().contains("/showPermaViewHeader.do") ||
									request.getRequestURI().contains("/live/common/jsp/viewnew/viewperma.jsp") || 
											request.getRequestURI().contains("/showPermaFormHeader.do") || 
													request.getRequestURI().contains("/portalSignUp.do") || 
													request.getRequestURI().contains("/portalListing.jsp") ||
													request.getRequestURI().contains("/portalCustomPage.do") ||
													request.getRequestURI().contains("/DownloadFile.do") ||
													request.getParameter("isCustomPortalPDF")!=null||
													request.getParameter("action")!=null||
													request.getRequestURI().contains("/jsp/clientRegister.jsp") ||
													request.getRequestURI().contains("/HandlePaypalIPN.do"))) {
						String oAuthParams="";
						if(request.getParameter("iframeUrl")!=null){
							oAuthParams="?iframeUrl="+IAMEncoder.encodeURL(request.getParameter("iframeUrl"));
						}
						if(request.getParameter("hideSignUp")!=null){
							String seperator = "".equals(oAuthParams) ? "?" : "&";
							oAuthParams=oAuthParams+seperator+"hideSignUp="+request.getParameter("hideSignUp");
						}
						response.sendRedirect("/portal/"+portalName+"/login"+oAuthParams);	
						return false;
					}
				}
				
                //Google Analytics 
				Row portalRow = dobj.getRow("Customer_Portals");
				boolean isGAnalyticsEnabled = false;
				// Analytics is enabled only when the portal row has an ID.
				if(portalRow.get("GOOGLE_ANALYTICS_ID")!=null)
				{
					request.setAttribute("gAnalyticsId", (String) portalRow.get("GOOGLE_ANALYTICS_ID"));
					isGAnalyticsEnabled = true;
				}
				request.setAttribute("isGAnalyticsEnabled", isGAnalyticsEnabled);
				
				//Handling Allowed SignUp Type
					Integer allowedSignupType = portalRow.getInt("ALLOWED_SIGNUP_TYPES");
					request.setAttribute("isEmailAllowed", allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE)); //Email or Both
					request.setAttribute("isMobileAllowed", allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_MOBILE_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE)); //Mobile or Both
            }
		} else if (!(request.getRequestURI().contains("/portalSignUp.do") || request.getRequestURI().contains("/getcaptcha.do") || request.getRequestURI().contains("/DownloadLogo.do") || request.getRequestURI().contains("/downloadPortalImage.do"))) {
			return false;
		}
		return true;
	}

	public void destroy() {
	}
}
