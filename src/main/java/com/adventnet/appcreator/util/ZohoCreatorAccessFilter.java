/*
 * Gates each web request by the role its URL is registered under, and prepares request and session
 * attributes that later handlers read. At init, the struts-config.xml action list and two init
 * parameters are parsed once into static, read-only URL lists keyed by role, HTTP method, edit
 * mode and disaster mode. doFilter then runs a fixed sequence: pass-through and closed-account
 * checks, redirects for special parameters, locale and translation setup, CSRF and plan
 * attributes, role and permission checks on a normalized URI, and edit-mode preparation. Denials
 * throw CreatorAccessException with a component type, a redirect path and the current user. Most
 * other failures are logged and the request continues. Attributes such as sharedBy, loginUser,
 * isOrg and loginUserEmail must already be on the request.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.adventnet.zoho.platform.util.Util;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Everything doFilter consults lives in the static lists below. They stay null until init has run
 * fillAllRoleUrlsList, so doFilter depends on init having finished.
 */
public class ZohoCreatorAccessFilter implements Filter {

    /**
     * Container references kept from init and released again in destroy.
     */
    ServletContext sc;
    FilterConfig fc;

    private static Logger logger = Logger.getLogger(ZohoCreatorAccessFilter.class.getName());

    /**
     * Shared by every instance of the filter. The role, GET and POST lists hold struts action
     * paths normalized by getModifiedPath, so "/editapp" becomes "editapp.do", and they are
     * matched against a slash-stripped URI. editModeUrls and disasterUrls hold init-parameter
     * values as written and are matched against the full request URI.
     */
    private static List<String> adminUrls = null;
    private static List<String> disasterUrls = null;
    private static List<String> developerUrls = null;
    private static List<String> userUrls = null;
    private static List<String> publicUrls = null;
    private static List<String> superAdminUrls = null;  //Urls which can be accessed by superadmin / CEO
    private static List<String> apiUrls = null;
    private static List<String> editModeUrls = null;
    private static List<String> getUrls = null;
    private static List<String> postUrls = null;

    @Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws java.io.IOException, javax.servlet.ServletException {

        // An exact URI match on the skip set bypasses everything below, including the attribute
        // setup that later handlers may read.
        if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest)req).getRequestURI()))
        {
           chain.doFilter(req, res);
           return;
        }


        if(StaticResUtil.isStaticResourceOrExcludeURI((HttpServletRequest)req)){
            chain.doFilter(req, res);
            return;
        }

        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;

        try {
        	// Diagnostic only: logs the sharedBy attribute for form-meta requests. Any failure is
        	// swallowed, so the logging can never stop the request.
        	if(request.getRequestURI().contains("/ZIGetformmeta.do")){
        		logger.log(Level.SEVERE,"zohoCreatorAccessFilter ::: sharedBy::"+ request.getAttribute("sharedBy"));
        	}
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception due to :" + ex);
        }

		// getSession() creates a session when none exists, so every request from here on has one
		// for the locale attribute stored below.
		HttpSession session = request.getSession();
		
		try
      	{
		boolean isBlockUserEnabled = false;
      	// The shared-by space id is read as a string attribute, and the value "-100" skips the
      	// closed-account and block checks entirely. A null or non-numeric id makes Long.parseLong
      	// throw. The catch below logs it and the request carries on without these checks.
      	String spaceId = (String) request.getAttribute("sharedBy");
      	if(!"-100".equals(spaceId))
      	{
		// The admin zuid of the space decides which user's closed flag is checked. When no zuid is
		// mapped, only the space-level closed check applies.
		Long zuid  = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(spaceId));
		CreatorUser user = null;
		if(zuid != null)
		{
			user = CreatorIAMUtil.getUserByZuid(zuid);
		}
		// The account counts as closed when either its admin user is closed or the space itself is
		// marked closed.
		boolean closed =  user != null ? user.isClosed() : false;
		if(closed || SpaceUtil.isClosedAccount(Long.valueOf(spaceId)))
		{
				logger.log(Level.SEVERE,"ACCESSING_CLOSED_ACCOUNT :: Zuid - {0}, Spaceid - {1}, Closed - {2}", new Object[]{zuid,spaceId, closed});
	        	// Forwarding rather than redirecting keeps the original URL in the browser while
	        	// the no-access page is shown. The return keeps the chain from running as well.
	        	javax.servlet.RequestDispatcher disp= request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
	        	disp.forward(request, response);
	        	return;
		}
		// When feature 214 is enabled, the user is sent to the blocked page. The logout page is
		// exempt, so it stays reachable.
		isBlockUserEnabled = !request.getRequestURI().equals("/logoutpage.jsp") 
				&& FeatureUtil.isFeatureEnabled(214);
      	}
      	if(isBlockUserEnabled)
      	{
      		response.sendRedirect("/blockedUserPage.jsp");
      		return;
      	}
      	}
      	catch(Exception e)
      	{
      		logger.log(Level.SEVERE,"ZohoCreatorAccessFilter Excpetion", e);
      	}
      	
      	String url = request.getRequestURI();
        // The attribute is unboxed only when it is present. Example: with disasterOccured true and
        // the URI listed in edituris or disasteruris, the user is redirected to /newhomepage.do;
        // any other URI goes on.
        if( request.getAttribute("disasterOccured") != null &&  ( boolean ) request.getAttribute("disasterOccured") ){
        	if( editModeUrls.contains(url) || disasterUrls.contains(url) ){
        		response.sendRedirect("/newhomepage.do");
				return;
        	}
		}
        
        //CODE for Blank Page 
        if(SpaceUtil.isNoSpaceUser((String) request.getAttribute("sharedBy")) ) {
        	try {
        		 ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(ZohoCreatorUtil.getLoginUserZuid());
				if (zuidVsPlanNew.isPresent()) {
					// Trial status comes from the login user's plan record. trialExtDate is set
					// only for trial plans, as a java.sql.Date built from the trial end time in
					// milliseconds.
					boolean isEvaluationVersion = PricingUtil.isTrialPlan(zuidVsPlanNew.getPlan());
					request.setAttribute("isEvaluationVersion", isEvaluationVersion);
					if(isEvaluationVersion)
					{
						request.setAttribute("trialExtDate", new Date(zuidVsPlanNew.getTrailEndDate()));
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,"ZohoCreatorAccessFilter Excpetion", e);
			}
        	chain.doFilter(req, res);
        	return;
        }
         
        // parseBoolean yields false for a missing parameter. The redirect therefore needs
        // isgdrive=true, mode=newDoc and the flat dashboard enabled, all together.
        Boolean isFromGdrive = Boolean.parseBoolean(request.getParameter("isgdrive"));
        String mode = request.getParameter("mode");
        String gdocId = request.getParameter("gdocId");
        if (isFromGdrive && StringUtils.isNotEmpty(mode) && mode.equals("newDoc") && BusinessUtil.isFlatDashboardEnabled()) {
            response.sendRedirect("/userhome/" + (String) request.getAttribute("sharedByDisp") + "/dashboard?isFromGdrive=" + isFromGdrive);
            return;
        } 

        // This block of code is written to redirect if Google Drive Gdoc Id is set
        if(StringUtils.isNotEmpty(gdocId)){
            try{
                // When the login zuid has no space mapped, the zuid itself is used as the space id
                // for the feature and app lookups.
                Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
                spaceId = spaceId != null ? spaceId : Long.parseLong(ZohoCreatorUtil.getLoginUserZuid());
                boolean isNewLiveEnabled = FeatureStatusUtil.isNewLiveEnabled(spaceId.toString());
                Row appRow = ApplicationProperties.getAppRow(spaceId, gdocId);

                if (appRow != null) {
                    String serverUrl = isNewLiveEnabled ? DataModelConstants.CREATOR_APP_LIVEDOMAIN : BusinessUtil.getRebrandValForKey("creatorservername");
                    String redirectUrl = request.getScheme() + "://" + serverUrl + "/" + AppCreatorUtil.getOwnerDisplayName() + "/" + appRow.get("LINK_NAME") + "/#";
                    response.sendRedirect(redirectUrl);
                    return;
                }
            } catch(Exception e){
                logger.log(Level.SEVERE,"GDRIVE REDIRECTION - ZohoCreatorAccessFilter Excpetion", e);
            }

            chain.doFilter(req, res);
            return;
        }


        // A missing isOrg attribute is read as false; a present value is cast to boolean.
        boolean isOrg = request.getAttribute("isOrg") == null ? false : (boolean) request.getAttribute("isOrg");
        
        String ipAddress = request.getRemoteAddr();
        String loginZuid = (String) request.getAttribute("loginUser");

        new CreatorRequest(ipAddress,loginZuid);
        // Language order: a non-empty creator_LANGUAGE parameter wins, otherwise the request
        // locale is used. The result is stored under the Struts locale key, and the translation
        // step below may replace it with an app language.
        String lang = request.getParameter("creator_LANGUAGE");
        Locale locale = null;
        if (lang != null && !lang.equals("")) {
	locale = new Locale(lang);
        }	

        if (locale == null) {
            locale = request.getLocale();
        }
        if( locale != null ){
        session.setAttribute(org.apache.struts.Globals.LOCALE_KEY, locale);
        }

		// Package-publish mode is marked for exactly these three install URIs.
		if("/install.do".equals(url) || "/installApp.do".equals(url) || "/installApplication.do".equals(url)) {
			AppScriptUtil.isPackagePublish.set(true);
		}
        
        try {
        	// Both translation holders are cleared before resolving, so a request that resolves no
        	// app language does not keep translation data set earlier.
        	TranslationUtil.traslationProperties.remove();
        	TranslationUtil.hasTranslation.remove();
        	// Mobile URIs are matched with their slashes intact. userUrls is matched after every
        	// slash is removed, so "/a/b.do" becomes "ab.do".
        	String mobileUrls[] = {"/getformmeta.do","/xmlrpcapiaction.do"};
        	ArrayList<String> mobileUrlsList = new ArrayList<>();
        	for (int i = 0; i < mobileUrls.length; i++) {
        		mobileUrlsList.add(mobileUrls[i]);
			}
			if (userUrls.contains(request.getRequestURI().replace("/",""))|| mobileUrlsList.contains(request.getRequestURI())) {
				ZCApplication app = null;
				// App lookup order is appLinkName, then applinkname, then the numeric appID. A
				// non-numeric appID throws; the catch below logs it and the language is left
				// unchanged.
				if(request.getParameter("appLinkName")!= null || request.getParameter("applinkname") != null) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					if(request.getParameter("appLinkName") != null) {
						app = mmb.getApplication(request.getParameter("appLinkName"));
					}else {
						app = mmb.getApplication(request.getParameter("applinkname"));
					}
				}else if(request.getParameter("appID") != null) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					app = mmb.getApplication(Long.valueOf(Long.parseLong(request.getParameter("appID"))));
				}
				Boolean cookieExists = false;
				if(app != null) {
						// The app's language setting is one of "browser", "user" or "userchoice",
						// or else a value used as the language directly. Web and mobile requests
						// resolve the three named modes differently.
						String language = app.getLangaugeWithLogin();
						if(!mobileUrlsList.contains(request.getRequestURI())) {
							// When the login zuid is -100, the "user" and "userchoice" modes fall
							// back to the browser language.
							if(("user".equals(language) || "userchoice".equals(language)) && AppCreatorUtil.getLoginUserZuid().equals(String.valueOf(-100L))) {
								language = "browser";
							}
							if ("browser".equals(language)) {
								language = locale.getLanguage();
							} else if ("user".equals(language)) {
								language = (String) request.getAttribute("loginUserLanguage");
							} else if ("userchoice".equals(language)) {
								// The per-app, per-user cookie is named
								// zc_<appId>_<loginUserDisp>_language. A value of "default" leaves
								// language as "userchoice", which the check further down treats as
								// no translation; any other value becomes the language.
								Cookie[] cookie = request.getCookies();
								for (int i = 0; cookie != null && i < cookie.length; i++) {
									Cookie c = cookie[i];
									if (c.getName().equals("zc_" + app.getApplicationId() + "_" + request.getAttribute("loginUserDisp") + "_language")) {
										cookieExists = true;
										if (!"default".equals(c.getValue())) {
											language = c.getValue();
										}
										break;
									}
								}
								// With no such cookie, app property 10051 of the shared-by space
								// is used. This is the same value the mobile branch calls
								// defaultLang.
								if (!cookieExists) {
									language = ApplicationProperties.getAppProperty(Long.parseLong((String) request.getAttribute("sharedBy")), app.getApplicationId(), 10051);
								}

							}
						}else {
							if ("browser".equals(language)) {
								// Example: zc_locale "fr_CA" yields "fr". Without the parameter,
								// the request locale's language is used.
								language = request.getParameter("zc_locale");
								language = language != null ? language.split("_")[0] : locale.getLanguage();
							}
							else if("user".equals(language)) {
								language = (String) request.getAttribute("loginUserLanguage");
							}else if("userchoice".equals(language)) {
								// The zc_language parameter beats the app default. When both are
								// null, the language stays "userchoice" and no translation is
								// applied.
								String paramLang = request.getParameter("zc_language");
								String defaultLang = ApplicationProperties.getAppProperty(Long.parseLong((String)request.getAttribute("sharedBy")), app.getApplicationId(), 10051);
								if(paramLang !=null) {
									language=paramLang;
								}else if(defaultLang!=null) {
									language=defaultLang;
								}
							}
						}

						// A translation is applied only for a language the app marks active. The
						// file is loaded and parsed as JSON only when the app has a file id for
						// it. The status flag, the session locale and both language attributes are
						// set even without a file.
						if(!"userchoice".equals(language) && app.isLanguageActive(language)) {
							Long fileId =app.getTranslationFileId(language);
							if(fileId != null) {
							String templatecontent = TemplatesUtil.getInstance().getFileContent(fileId);
							JSONObject translationProperties = new JSONObject(templatecontent);
							TranslationUtil.setTraslationProperties(translationProperties);
							}
							TranslationUtil.setTraslationStatus(Boolean.TRUE);
							session.setAttribute(org.apache.struts.Globals.LOCALE_KEY, new Locale(language));
							request.setAttribute("language",language);
                            request.setAttribute("languageDisplayName",language);
						}
				}
			} 	
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while setting language", ex);
        }
        // Exposes the CSRF parameter name and the token read from its cookie, so pages can include
        // them in forms.
        String csrfParamName = com.adventnet.iam.security.SecurityUtil.getCSRFParamName(request);
        String csrfToken = com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request);
        request.setAttribute("csrfParamName", csrfParamName);
        request.setAttribute("csrfToken", csrfToken);
        
        String sharedBy = (String) request.getAttribute("sharedBy");

        try {
            boolean zc_shBusInfo = false;
            // Plan attributes are computed only for a logged-in user on home, public, buyers or
            // newhomepage URIs. The account bean is looked up for the shared-by space.
            if (CreatorIAMUtil.getCurrentUser() != null && (request.getRequestURI().contains("/home/") || request.getRequestURI().contains("/public") || request.getRequestURI().contains("/buyers")
                    || request.getRequestURI().contains("/newhomepage.do"))) {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                ZCTransactionDetails zctransDetails = zohoCreatorBean.getZCTransacionDetails();
                String sharedByEmailID = (String) request.getAttribute("sharedByEmailID");
                // Missing transaction details trigger sign-up handling for sharedBy, after which
                // the details are read again. If they are still missing, none of the plan
                // attributes are set.
                if (zctransDetails == null) {
                    handleSignUpStuff(sharedBy, request, response);
                    logger.log(Level.SEVERE, CreatorExceptionTag.ZERO_USAGE_LIMIT_ISSUE.toString() + " :: USAGE LIMIT - ZERO loginUser ::::" + sharedBy);
                    zctransDetails = zohoCreatorBean.getZCTransacionDetails();
                }
                if (zctransDetails != null) {
                    // The stored plan name must be numeric; otherwise parseInt throws and the
                    // catch below skips all plan attributes.
                    int plan = Integer.parseInt(zctransDetails.getPlanname());
                    Timestamp zcTransTime = (zctransDetails.getTransactionTime() != null) ? zctransDetails.getTransactionTime() : new Timestamp(System.currentTimeMillis());
                    String fpstatus = getCookieValue(request, "zc_fpstatus");
                    boolean isPaidVersion = PricingUtil.isPaidPlan(plan);
                    // Example: a free plan with no zc_fpstatus cookie sets zc_shBusInfo to true.
                    // The same plan with the cookie set to "1", or any paid plan, leaves it false.
                    if (!isPaidVersion && (fpstatus == null || !("1".equals(fpstatus)))) {
                        zc_shBusInfo = true;
                    }
                    boolean isEvaluationVersion = PricingUtil.isTrialPlan(plan);
                    // A missing next payment date falls back to the current time, so trialExtDate
                    // is set whenever this branch completes.
                    Timestamp trialExtTimestamp = (zctransDetails.getNextPaymentDate() != null) ? zctransDetails.getNextPaymentDate() : new Timestamp(System.currentTimeMillis());
                    Date trialExtDate = new Date(trialExtTimestamp.getTime());
                    request.setAttribute("trialExtDate", trialExtDate);
                    request.setAttribute("isEvaluationVersion", isEvaluationVersion);
                    request.setAttribute("zc_transtime", zcTransTime);
                    request.setAttribute("zc_plan", plan);
                    request.setAttribute("zc_shBusInfo", zc_shBusInfo);
                    request.setAttribute("isPaidVersion", isPaidVersion);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }

        String loginUser = null;
        // Start: For IAM login
        request.getUserPrincipal();

        // loginUser stays null when there is no current user. Later owner comparisons and
        // edit-permission lookups then receive null.
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        if (user != null) {
            loginUser = Long.toString(user.getZuid());
        }

        //Start : Edit Support User
        if(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID.equals(AppCreatorUtil.getLoginUserEmail()))
        {
               	loginUser = AppCreatorUtil.getLoginUserZuid(request);
        }
        //End : Edit Support User

        String reqScheme = AppCreatorUtil.getScheme(request);
        request.setAttribute("reqScheme", reqScheme);

        String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
        if (!loginUserZuid.equals("-100")) {
            // This check runs only for logged-in, non-org users whose session lacks the per-zuid
            // _AdminZUID attribute, and portal-creation URIs are left alone. The branch below only
            // writes log lines; it changes neither the request nor the session.
            if (request.getSession().getAttribute(loginUserZuid + "_AdminZUID") == null && !isOrg) {
                if (request.getRequestURI().contains("/CreatePortal.do") || request.getRequestURI().contains("/CreatePortalAccount.do")) {

                } else {
                    String ticket = IAMUtil.getCurrentTicket();
                    try {
                        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
                        ZIDDetails zidDetails = sharedBy != null ? pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy))) : null;
                        if ((ticket != null) && (zidDetails != null) && (zidDetails.getType().equals(1))) {
                            logger.log(Level.SEVERE, "[Log Alert] :: /gapps.do - getAdmins mode");
                        } else {
                            logger.log(Level.INFO, "ZohoCreatorAccessFilter loginUserZuid:::" + loginUserZuid);
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "ZohoCreatorAccessFilter Exception - on setting session attribute - loginUserZuid :::" + loginUserZuid, ex);
                    }
                }
            }
        }

        // These defaults apply when getRedirectDetails is not run or fails: redirect to "/",
        // component type "url", not secured.
        String serverPrefix = AppCreatorUtil.getServerPrefix(request);
        request.setAttribute("serverPrefix", serverPrefix);
        Hashtable ht = AppCreatorUtil.getValueTable(request);
        Hashtable redirectDtls = new Hashtable();
        String redirectUrl = "/";
        String compType = "url";
        Boolean isSecured = false;
        // End : For IAM
        String origUrl = url.replace("/", "");

        boolean accessExcep = false;
        if (origUrl.indexOf("appcreatorjsp") != -1) {
            origUrl = AppCreatorUtil.findReplace(origUrl, "appcreatorjsp", "");
            origUrl = AppCreatorUtil.findReplace(origUrl, "editscript", "");
            origUrl = AppCreatorUtil.findReplace(origUrl, "editworkflow", "");
        } else if (origUrl.indexOf("appcreator") != -1) {
            origUrl = AppCreatorUtil.findReplace(origUrl, "appcreator", "");
        }
        String reqMethod = request.getMethod();

        String errUrl = "/";
        request.setAttribute("errUrl", errUrl);

        if (origUrl.indexOf("platform") == -1) {
            if ("GET".equals(reqMethod)) {
                if (!getUrls.contains(origUrl)) {
                }
            } else if ("POST".equals(reqMethod)) {
                if (!postUrls.contains(origUrl)) {
                }
            }
        }

        // A URI passes this gate when its normalized form is in any role list, or when it contains
        // platform, .jsp, messages, wms or grid. Every other URI is denied by the else branch at
        // the end of the method.
        if (adminUrls.contains(origUrl) || developerUrls.contains(origUrl) || userUrls.contains(origUrl) || publicUrls.contains(origUrl) || superAdminUrls.contains(origUrl) || origUrl.indexOf("platform") != -1 || origUrl.indexOf(".jsp") != -1 || apiUrls.contains(origUrl) || origUrl.indexOf("messages") != -1 || origUrl.indexOf("wms") != -1 || origUrl.indexOf("grid") != -1) {
            String urlStr = request.getRequestURL().toString();
            // Redirect details and the plan number are looked up only when a shared-by space is
            // known. A non-empty rebranded sign-out URL replaces the error URL.
            if (sharedBy != null) {
                String signOutUrl = (String) BusinessUtil.getRebrandValForKey("signOutURL");
                if (signOutUrl != null && !"".equals(signOutUrl)) {
                    errUrl = signOutUrl;
                }
                try {
                    // The current plan number overwrites any zc_plan attribute set by the plan
                    // block above.
                    int plan = ZCPlanMeta.getInstance().getCurrentPlanNo();

                    request.setAttribute("zc_plan", plan);
                    String sharedByDisp = (String) request.getAttribute("sharedByDisp");
                    // The details decide the redirect path and component type carried by any later
                    // denial. They also supply the app row that the edit-mode step reads through
                    // the appDetails attribute.
                    redirectDtls = getRedirectDetails(request, url, sharedByDisp, ht, loginUser);
                    isSecured = (Boolean) redirectDtls.get("isSecured");
                    redirectUrl = (String) redirectDtls.get("redirectUrl");
                    compType = (String) redirectDtls.get("comptype");
                    
                    request.setAttribute("appDetails", (DataObject) redirectDtls.get("appdetails"));
                    
                    // A secured app reached over plain http is redirected to the https form of the
                    // same URL, with the decoded query string appended. The listed settings and
                    // backup endpoints are exempt and stay on http.
                    if((isSecured) && (reqScheme.equals("http")) && (!urlStr.endsWith("showApplnSettings.do")) && (!urlStr.endsWith("deleteApp.do")) && (!urlStr.endsWith("checkbackup.do")) && (!urlStr.endsWith("ajax_showRestoreSettings.do")) && (!urlStr.endsWith("showRestorePopUp.do")) && (!urlStr.endsWith("checkAppName.do")) && (!urlStr.endsWith("copyApp.do")) && (!urlStr.endsWith("showEditBackupSchedule.do"))  && (!urlStr.endsWith("exportPermaViewApiHeader.do"))) {
                    	urlStr = AppCreatorUtil.findReplace(urlStr, "http", "https");
                    	urlStr = urlStr+"?"+SecurityUtil.getDecodedQueryString(request);
                        response.sendRedirect(urlStr);
                        return;
                    } 
                    
                } catch (Exception exp) {
                    logger.log(Level.SEVERE, "Exception occurred while Getting IS_SECURED value for application", exp);
                }
            }

            // Set again here because errUrl may have changed and isSecured now comes from the
            // redirect details.
            request.setAttribute("errUrl", errUrl);
            request.setAttribute("isSecured", isSecured);
            String currentUrl = request.getRequestURI();
            // Only the leading slash is removed, so "/jsp/x.jsp" becomes "jsp/x.jsp". The org URL
            // lists are compared in this form, unlike origUrl.
            currentUrl = currentUrl.replaceFirst("/", "");
            // Org homepage pages get the org permission checks, and so do the two myaccount pages
            // for any account. isOrgOwner starts from the attribute and is raised to true for a
            // super admin; a failed lookup leaves it unchanged.
            if ((isOrg && OrgUtil.ORG_HOMEPAGE_URLS.contains(currentUrl)) || request.getRequestURI().equals("/appcreator/jsp/newhomepage/admin/myaccount.jsp") || request.getRequestURI().equals("/jsp/newhomepage/admin/myaccount.jsp")) {
                request.setAttribute("isorghomepage", true);
                boolean isOrgOwner = request.getAttribute("isOrgOwner") == null ? false : (boolean) request.getAttribute("isOrgOwner");
                try {
                    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", (String) request.getAttribute("sharedBy"));
                    if (zohoCreatorBean.isSuperAdmin((String) request.getAttribute("loginUserEmail"))) {
                        isOrgOwner = true;
                    }
                } catch (Exception e) {
                }
                // Admin homepage URLs require ownership, unless they are also manage-users URLs;
                // those are handled by the permission check further down.
                if (OrgUtil.ORG_HOMEPAGE_ADMIN_URLS.contains(currentUrl) && (!isOrgOwner) && (!OrgUtil.ORG_HOMEPAGE_MANAGEUSERS_URLS.contains(currentUrl))) {
                    accessExcep = true;
                    throw new CreatorAccessException(compType, redirectUrl, user);
                }
                // The permissions value is a bit set: 1 allows creating apps, 2 allows managing
                // users and 4 allows subscription. Example: 5 grants create and subscription but
                // not manage users. A failed lookup leaves 0, and owners get all three regardless.
                Integer userPermissions = 0;
                try {
                    userPermissions = ZCAccountUsers.getInstance().getUserPermissions(loginUser);
                } catch (Exception e) {
                    logger.log(Level.INFO, "error", e);
                }
                boolean createapp = (userPermissions & 1) == 1;
                boolean manageusers = (userPermissions & 2) == 2;
                boolean subscription = (userPermissions & 4) == 4;
                if (isOrgOwner) {
                    createapp = true;
                    manageusers = true;
                    subscription = true;
                }
                if (OrgUtil.ORG_HOMEPAGE_CREATEAPP_URLS.contains(currentUrl) && (!createapp)) {
                	// A create-app page opened with a campaign parameter sends a user without
                	// create permission to the dashboard instead of raising a denial.
                	if(request.getRequestURI().contains("/showCreateApp.do") && request.getParameter("campaign") != null){
                		response.sendRedirect("/userhome/"+(String) request.getAttribute("sharedByDisp") + "/dashboard");
                		return;
                	}
                	accessExcep = true;
                    throw new CreatorAccessException(compType, redirectUrl, user);
                }
                if (OrgUtil.ORG_HOMEPAGE_MANAGEUSERS_URLS.contains(currentUrl) && (!manageusers)) {
                    // Without manage-users permission, only delugeLogs.do with an appName can
                    // pass. It passes only when the user owns that app, or is an app user who is
                    // an administrator or developer of it. Any lookup failure leaves the flag
                    // false and denies.
                    if(request.getRequestURI().contains("/delugeLogs.do")) {
                    	if(request.getParameter("appName") != null) {
                    		boolean isEditAppAllowed = false;
                    		try{
                    			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        		String appname = request.getParameter("appName");	
                        		ZCApplication ZCAPP = mmb.getApplication(appname);
                        		ZCAppResource resource = ZCAPP.getResource();
                        		Application_Owner appOwner = resource.getApplicationOwner();
                        		Long appOwnerId = appOwner != null ? appOwner.getUserId() : null;
                        		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid((String)request.getAttribute("loginUserEmail"));
                        		isEditAppAllowed = (appOwnerId != null && appOwnerId.equals(loginUserId)) || 
                        				(resource.isAppUser(loginUserId) && (resource.isAdministrator(loginUserId) || resource.isDeveloper(loginUserId)));
                        		logger.log(Level.SEVERE,"C4 ##UsageLog:: FILTER : loginUserId :: "+loginUserId);
                        		logger.log(Level.SEVERE,"C4 ##UsageLog:: isEditAppAllowed : "+isEditAppAllowed);
                        	}
                        	catch(Exception e) {
                        		logger.log(Level.INFO,"Exception while checking edit permission" + e);
                        	}
                    		if(!isEditAppAllowed) {
                    			accessExcep = true;
                    			throw new CreatorAccessException(compType, redirectUrl, user);
                    		}
                    		
                    	}
                    	else {
                    		accessExcep = true;
                        	throw new CreatorAccessException(compType, redirectUrl, user);
                    	}
                    }else {
                    	accessExcep = true;
                    	throw new CreatorAccessException(compType, redirectUrl, user);
                    }
                }
                // Reached only when no check above denied; pages read these flags to decide what
                // to offer.
                request.setAttribute("createapp", createapp);
                request.setAttribute("manageusers", manageusers);
                request.setAttribute("subscription", subscription);
            }

            // For org accounts, any URI outside the homepage, API, user and public lists and the
            // listed exempt URIs needs edit permission on the app. Owners pass directly, with
            // allowtoedit set.
            if (isOrg && !OrgUtil.ORG_HOMEPAGE_URLS.contains(currentUrl) && !OrgUtil.ORG_API_URLS.contains(currentUrl) && !apiUrls.contains(currentUrl) && !userUrls.contains(currentUrl) && !publicUrls.contains(currentUrl) && (!request.getRequestURI().endsWith("/jsp/newhomepage/admin/myaccount.jsp")) && (!request.getRequestURI().equals("/importFormData.do")) && !request.getRequestURI().equals("/DownloadFile.do") && !request.getRequestURI().equals("/gadgetsreponse.jsp") && !request.getRequestURI().equals("/gadgetsreponsefileupload.jsp") && !request.getRequestURI().endsWith("/jsp/successpage.jsp") && !request.getRequestURI().equals("/switchnewlive.do") && !request.getRequestURI().equals("/jsp/mobile/logoutpage.jsp") && !request.getRequestURI().contains("/mobile")) {
                boolean isOrgOwner = request.getAttribute("isOrgOwner") == null ? false : (boolean) request.getAttribute("isOrgOwner");
                if (isOrgOwner) {
                    request.setAttribute("allowtoedit", "true");
                } else {
                    DataObject appdetails = (DataObject) redirectDtls.get("appdetails");
                    String appLinkName = null;
                    try {
                        if (appdetails != null) {
                            if (appdetails.containsTable("WebApplication")) {
                                appLinkName = (String) appdetails.getRow("WebApplication").get("LINK_NAME");
                            }
                        }
                    } catch (DataAccessException e) {
                        logger.log(Level.SEVERE, "Exception", e);
                    }
                    // A second attempt to read the app row. If appdetails is null, the exception
                    // is logged and appLinkName stays null; the permission block below then fails
                    // and denies.
                    if(appLinkName == null) {
                    	try {
                    		Row appRow = appdetails.getRow("WebApplication");
                    		appLinkName = (String) appRow.get("LINK_NAME");
                    	}catch(Exception e) {
                    		logger.log(Level.SEVERE, "Exception", e);
                    	}

                    }

                    // Any exception in this block is caught by its own catch, including a denial
                    // thrown inside it. The catch logs it and throws a new denial with the same
                    // arguments, so an unexpected failure ends in denial rather than access.
                    try {
                        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        ZCApplication ZCAPP = mmb.getApplication(appLinkName); // No I18n
                        ZCAppResource resource = ZCAPP.getResource();
                        resource.getApplicationOwner();
                        boolean isPortal = request.getAttribute("isPortal") == null ? false : (boolean) request.getAttribute("isPortal");
                        Long loginUserId = null;
                        if (isPortal) {
                            List<Long> userIds = ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal((String) request.getAttribute("loginUserEmail"));
                            // Portal users are matched on the first id listed for their email. An
                            // empty list throws and, through the catch below, denies.
                            loginUserId = userIds != null ? userIds.get(0) : null;
                        } else {
                            loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid((String) request.getAttribute("loginUserEmail"));
                        }

                        // The auth model is built for this app from the account user id, the login
                        // zuid and the email, and it answers whether edit mode is accessible.
                        AuthModelContext authModelContext = new AuthModelContext(loginUserId, Long.valueOf(Long.parseLong(loginUserZuid)), (String) request.getAttribute("loginUserEmail"));
                        AuthModel authModel = AuthModel.getInstance(ZCAPP.getApplicationId(),authModelContext);
                        boolean isEditAppAllowed = authModel.isAppEditModeAccessible();
                        // When edit mode is not accessible, importFormData URIs can still pass if
                        // the named component is a form and importing records into it is allowed.
                        if(!isEditAppAllowed && request.getRequestURI().contains("/importFormData.do")){
                        	String formLinkName = request.getParameter("formLinkName");
                        	Long formId = ZCAPP.getForm(formLinkName).getFormId();
                        	if(ZCAPP.getAppComponentsDetails().isForm(formId)){
                        		isEditAppAllowed = authModel.isImportRecordAllowed(formId);
                        	}
                        }
                        // CRM related-list URLs are compared with the leading slash restored and
                        // skip the fallback check. For other URLs, edit permission on the appId
                        // from the redirect details is the last chance before denial.
                        if (!isEditAppAllowed && !DataModelConstants.CRM_RELATED_LIST_URLS.contains("/" + currentUrl)) {
                            try {
                                DataObject appDetails = (DataObject) redirectDtls.get("appdetails");

                                if(redirectDtls.get("appId") != null){
                                    Long appId = (Long) redirectDtls.get("appId");  
                                    isEditAppAllowed = AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
                                }
                                
                                if(isEditAppAllowed){
                                	request.setAttribute("allowtoedit", "true");
                                }
                            } catch (Exception e) {
                                logger.log(Level.INFO, "Exception while checking edit permission", e);
                            }
                            if (!isEditAppAllowed) {
                                accessExcep = true;
                                throw new CreatorAccessException(compType, redirectUrl, user);
                            }
                        } else {
                            request.setAttribute("allowtoedit", "true");
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception while checking edit permission 2", e);
                        accessExcep = true;
                        throw new CreatorAccessException(compType, redirectUrl, user);
                    }
                }
            } else if (isOrg && userUrls.contains(currentUrl) && !currentUrl.contains("mobilehome.do") && !currentUrl.contains("validateUrl.do") && !currentUrl.contains("install.do") && !currentUrl.contains("installApplication.do") && !currentUrl.contains("appPayment.do") && !currentUrl.contains("isAppInstalled.do")) {
                request.setAttribute("liveModeUrl", "true");
            }
            // For non-org requests with a known space, users in role "2" skip these checks. Admin
            // URLs are denied outright here, developer URLs need developer or edit rights, and
            // user URLs are marked live-mode. Any exception, including a denial thrown inside, is
            // caught, logged and rethrown as a denial.
            if (sharedBy != null && !request.isUserInRole("2") && !isOrg) {
                try {
                    Boolean allowToEdit = false;
                    if (adminUrls.contains(origUrl)) {
                        logger.severe("Exception occurred in adminUrls.contains(origUrl) check :: " + origUrl + " :: " + sharedBy + " :: " + loginUser + " :: " + redirectUrl + " :: " + compType);
                        accessExcep = true;
                        throw new CreatorAccessException(compType, redirectUrl, user);
                    } else if (developerUrls.contains(origUrl)) {
                        DataObject appDetails = (DataObject) redirectDtls.get("appdetails");
                        String loginUserEmail = (String) request.getAttribute("loginUserEmail");
                        // Edit rights are tried in order: account-level developer status, then
                        // app-level edit permission, then a WebApplication row in the app details
                        // whose LINK_NAME is myfunctions.
                        allowToEdit = AppCreatorUtil.isAccountDeveloper(loginUserEmail, sharedBy);
                        if (!allowToEdit) {
                            if (redirectDtls.get("appId") != null) {
                                Long appIdt = (Long) redirectDtls.get("appId");
                                allowToEdit = AppCreatorUtil.checkEditModePermission(loginUser, appIdt, true);
                            }

                        }
                        if (appDetails != null) { //No I18N
                            Criteria cc = new Criteria(new Column("WebApplication", "LINK_NAME"), "myfunctions", 0); //No I18N
                            Row appOwnerRow = appDetails.getRow("WebApplication", cc);
                            if(appOwnerRow !=null) {
                            	allowToEdit =true;
                            }
                        	
                        }
                        if (allowToEdit) {
                            request.setAttribute("allowtoedit", "true");
                        }
                        if (!allowToEdit) {
                            accessExcep = true;
                            throw new CreatorAccessException(compType, redirectUrl, user);
                        }
                    } else if (userUrls.contains(origUrl)) {
                        request.setAttribute("liveModeUrl", "true");
                        if (Util.isDemoAccount(sharedBy)) {
                            logger.log(Level.FINER, "isDemoAccount true in " + url);
                            logger.log(Level.FINER, "Replacing the ServletRequest with AppCreatorHttpRequest for " + sharedBy + " :: " + request.getParameter("appLinkName"));
                            // Only req is replaced. The rest of this method still reads the
                            // original request, while chain.doFilter receives the demo wrapper.
                            req = new AppCreatorHttpRequest(request, AppCreatorHttpRequest.DEMO);
                        }
                    }
                } catch (Exception dae) {
                    logger.log(Level.SEVERE, "Exception", dae);
                    accessExcep = true;
                    throw new CreatorAccessException(compType, redirectUrl, user);
                }
            } else if (request.getRequestURI().indexOf("shareFromLiveMode.do") != -1 || request.getRequestURI().indexOf("deleteFromLiveMode.do") != -1) {
                req = new AppCreatorHttpRequest(request, AppCreatorHttpRequest.LIVE_MODE_SHARE);
            }

            String reqURI = request.getRequestURI();
            // Edit-mode URIs are matched against the full request URI, exactly as configured in
            // edituris. editProps collects numbered flags for the edit pages. CRM requests and
            // apps whose property 99 matches the listed service value get preset entries.
            if (editModeUrls.contains(reqURI)) {
                Map<Integer, Boolean> editProps = new HashMap<Integer, Boolean>();
                if (Boolean.valueOf("" + request.getAttribute("isCRM"))) {
                    editProps.put(1, true);
                    editProps.put(2, true);
                    editProps.put(3, true);
                    editProps.put(7, true);
                    editProps.put(9, true);
                    editProps.put(104, true);
                    editProps.put(103, true);
                }
                try {
                	String loginUserDisp = (String) request.getAttribute("loginUserDisp");

                    if (request.getAttribute("appDetails") != null) {
                        DataObject appDO = (DataObject) request.getAttribute("appDetails");
                        Row appRow = appDO.getRow("WebApplication");
                        if (appRow != null) {
                            // STATUS, APPLICATION_ID and APP_TYPE are unboxed here, so a null in
                            // any of them throws. The catch below logs it, and only editProps is
                            // then set.
                            int status = ((Integer) appRow.get("STATUS")).intValue();
                            Long appID = (Long) appRow.get("APPLICATION_ID");
                            int appType = (int) appRow.get("APP_TYPE");
                            request.setAttribute("applicationType", appType);
                            String linkName = (String) appRow.get("LINK_NAME");
                            String fromService = ApplicationProperties.getAppProperty(new Long(sharedBy), appID, 99);
                            if (fromService != null && "zohosites".equalsIgnoreCase(fromService)) {
                            	editProps.put(151,true);
                            	editProps.put(152,true);
                            	editProps.put(153,true);
                                editProps.put(101, true);
                                editProps.put(102, true);
                                editProps.put(201, true);
                                editProps.put(202, true);
                                editProps.put(103, true);
                                editProps.put(105, true);
                                editProps.put(106, true);
                                editProps.put(107, true);
                                editProps.put(203, true);
                                editProps.put(108, true);
                            	editProps.put(154,true);
                            }
                            //To support on Setup Required Apps
                            if (status == DataModelConstants.WebApplicationStatus.SETUP_REQUIRED.getIntValue() && !sharedBy.equals(loginUser)) {
                                boolean resSetupAllComp = AppScriptUtil.checkSetupRequired(appID);	//To check the exsistence of setupRequired Component, returns true if exists
                                if (!resSetupAllComp) {
                                    HashMap appSettings = new HashMap();
                                    appSettings.put("status", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());	//No i18N
                                    AppCreatorUtil.setAppSettings(appID, appSettings);

                                }
                            }
                            else if (sharedBy.equals(loginUser)) {
                                CommonUtil.doAppConfigurationCorrection(sharedBy, appID);
                            } else if (AppCreatorUtil.isExcludableApp(status)) {
                                request.setAttribute("redirecturl", redirectUrl);
                                javax.servlet.RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/nopage.jsp");
                                disp.forward(request, response);
                                return;
                            }

                             // The source restriction flags are skipped for the rebranded
                             // edit-support user name.
                             if (!BusinessUtil.getRebrandValForKey("editSupportUserName").equals(loginUserDisp)) {
                                ApplicationDao  dao = ApplicationDao.getInstance();
                                int appStatus = dao.getInstalledAppSourceRestrictionStatus(sharedBy, loginUser, linkName);
                                if(appStatus != -1) { //Unresolved or inherited source restriction property value
                                    request.setAttribute("installedApp_hideSource", true);
                                    if(appStatus == 1) {//Inherited value is hide script only
                                        request.setAttribute("installedApp_hideScriptOnly", true);//Non-editable value
                                        request.setAttribute("installedApp_showHideScriptMsg", true); //tooltip message
                                    }                  
                                }
                            }

                            // Only these share, schedule and script edit URIs go on down the
                            // chain. Every other edit-mode URI with an app row is redirected to
                            // /appbuilder/<sharedByDisp>/<linkName>/edit.
                            if (reqURI.indexOf("showShareEdit.do") != -1 || reqURI.indexOf("showShareEditNew.do") != -1 || reqURI.indexOf("scheduleEditAjax.do") != -1 || reqURI.indexOf("showScriptEdit.do") != -1 ) {
                            	
                            } else {
                                response.sendRedirect("/appbuilder/" + request.getAttribute("sharedByDisp") + "/" + linkName + "/edit");
                                return;
                            }
                        }
                    }

                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception", ex);
                }
                // Set even when the block above failed, so edit pages that reach the chain find an
                // editProps map.
                request.setAttribute("editProps", editProps);
            }
            // accessExcep is set only right before a throw, so here it is false and the possibly
            // wrapped req goes down the chain.
            if (!accessExcep) {
                chain.doFilter(req, res);
            }
        } else {
            // URIs outside every list are denied with the defaults "url" and "/", because
            // getRedirectDetails does not run on this path.
            throw new CreatorAccessException(compType, redirectUrl, user);
        }
    }

    @Override
    public void init(FilterConfig filterConfig) {
        this.fc = filterConfig;
        this.sc = filterConfig.getServletContext();
        try {
        	fillAllRoleUrlsList(filterConfig);
        }
        catch (Exception exp1) {
            logger.log(Level.SEVERE, "Exception", exp1);
        }
    }

    @Override
    public void destroy() {
        sc = null;
        fc = null;
    }

    /**
     * Resolves the app behind a request from its parameter table and builds the redirect path for
     * an edit URL. The returned Hashtable always holds redirectUrl, comptype and isSecured. It
     * adds appdetails when found, and appId with appLinkName when an id was resolved. Hashtable
     * rejects null values, which is why those entries are added conditionally and appLinkName
     * falls back to "".
     */
    private Hashtable getRedirectDetails(HttpServletRequest request, String url, String sharedByDisp, Hashtable reqVals, String loginUser) throws DataAccessException, Exception {
        // The link name comes from the first present key among applink, linkName, appLinkName,
        // applinkname, appname and linkname.
        String applinkName = (String) reqVals.get("applink");
        String redirectUrl = "/";
        String comptype = "";

        String formLinkId = (String) reqVals.get("formLinkId");
        String viewLinkId = (String) reqVals.get("viewLinkId");
        String formId = (String) reqVals.get("formId");
        String viewId = (String) reqVals.get("viewId");
        // Both the lower- and upper-case ID spellings are accepted for form and view link ids, and
        // viewlinkId is a third fallback below.
        if (formLinkId == null && reqVals.get("formLinkID") != null) {
            formLinkId = (String) reqVals.get("formLinkID");
        }
        if (viewLinkId == null && reqVals.get("viewLinkID") != null) {
            viewLinkId = (String) reqVals.get("viewLinkID");
        }

        // App details already on the request are reused by the link-name and view-link branches
        // instead of being fetched again.
        DataObject appDetails = (DataObject) request.getAttribute("appDetails");
        Long appId = null;
        Boolean isSecured = false;
        if (applinkName == null) {
            applinkName = (String) reqVals.get("linkName");
        }
      if(applinkName == null){
           if(reqVals.get("appLinkName") != null){
           	applinkName = (String) reqVals.get("appLinkName");
           }else if(reqVals.get("applinkname") != null){
           	applinkName = (String) reqVals.get("applinkname");
           }else if(reqVals.get("appname") != null) {
        	   applinkName = (String) reqVals.get("appname");
           }
           else if(reqVals.get("linkname") != null) {
        	   applinkName = (String) reqVals.get("linkname");
           }
           else if(reqVals.get("applink") != null){
           	applinkName = (String) reqVals.get("applink");
           }
      }
        if (viewLinkId == null) {
            viewLinkId = (String) reqVals.get("viewlinkId");
        }

        // The app id comes from the first source present, in this order: the hyphenated access app
        // id key, appId, a non-empty appid, the link name, formLinkId, viewLinkId, formId, viewId.
        // IS_SECURED is read only in the lookup branches, so an id given directly leaves isSecured
        // false.
        if (reqVals.get("zohoaccess-appid") != null) {
            appId = Long.valueOf((String) reqVals.get("zohoaccess-appid")); //No i18n
        } else if (reqVals.get("appId") != null) {
            appId = Long.valueOf((String) reqVals.get("appId")); //No i18n
        } else if (reqVals.get("appid") != null && !((String) reqVals.get("appid")).equalsIgnoreCase("")) {
            appId = Long.valueOf((String) reqVals.get("appid")); //No i18n
        } else if (applinkName != null) {
            if (appDetails != null) {
                Row webRow = appDetails.getRow("WebApplication"); //No i18n
                appId = (Long) webRow.get("APPLICATION_ID"); //No i18n
                isSecured = (Boolean) webRow.get("IS_SECURED");
            } else {
                // Looks the app up by link name alone. A missing WebApplication row leaves appId
                // null and isSecured false.
                appDetails = AppCreatorUtil.getAppDetailsForAppId(null, applinkName);
                Row webRow = appDetails.getRow("WebApplication");
                if (webRow != null) {
                    appId = (Long) webRow.get("APPLICATION_ID");
                    isSecured = (Boolean) webRow.get("IS_SECURED");
                }
            }

        } else if (formLinkId != null) {
            Long flinkId = Long.valueOf(formLinkId);
            appDetails = AppCreatorUtil.getAppDetailsForFormLinkId(flinkId);
            appId = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID"); //No i18n
            isSecured = (Boolean) appDetails.getRow("WebApplication").get("IS_SECURED");

        } else if (viewLinkId != null) {
            Long vilinkId = Long.valueOf(viewLinkId);
            if (appDetails == null) {
                appDetails = AppCreatorUtil.getAppDetailsForViewLinkId(vilinkId);
            }
            appId = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
            isSecured = (Boolean) appDetails.getRow("WebApplication").get("IS_SECURED");

        } else if (formId != null) {
            Long formID = Long.valueOf(formId);
            appDetails = AppCreatorUtil.getAppDetailsForFormId(formID);
            appId = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
            isSecured = (Boolean) appDetails.getRow("WebApplication").get("IS_SECURED");

        } else if (viewId != null) {
            Long viewID = Long.valueOf(viewId);
            appDetails = AppCreatorUtil.getAppDetailsForFormId(viewID);
            appId = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
            isSecured = (Boolean) appDetails.getRow("WebApplication").get("IS_SECURED");
        }

        Hashtable redirVals = new Hashtable();
        // When only an id was given, the details are fetched by that id so callers still receive
        // appdetails.
        if (appDetails == null && appId != null) {
            appDetails = AppCreatorUtil.getAppDetailsForAppId(appId);
        }
        if (appDetails != null) {
            redirVals.put("appdetails", appDetails);
        }

        // The first matching URL fragment picks the redirect path. Example: editapp.do with
        // sharedByDisp owner1 and link name app1 gives "/owner1/app1/edit/" with comptype
        // "application". A URL matching none of them keeps "/" and an empty comptype.
        if (url.indexOf("editapp.do") != -1) {
            redirectUrl += sharedByDisp + "/" + applinkName + "/edit/";
            comptype = "application";
        } else if ((url.indexOf("showFormEdit.do") != -1) || (url.indexOf("showSharingForForm.do") != -1)) {
            redirectUrl += sharedByDisp + "/form/" + formLinkId + "/edit/";
            comptype = "form";
        } else if ((url.indexOf("showViewEdit.do") != -1) || (url.indexOf("showSharingForView.do") != -1)) {
            redirectUrl += sharedByDisp + "/view/" + viewLinkId + "/edit/";
            comptype = "view";
        } else if (url.indexOf("showShareEditNew.do") != -1) {
            redirectUrl += sharedByDisp + "/" + applinkName + "/share/edit/";
            comptype = "application share details";
        } else if (url.indexOf("showShareEdit.do") != -1) {
            redirectUrl += sharedByDisp + "/" + applinkName + "/share/edit/";
            comptype = "application share details";
        } else if (url.indexOf("showLayoutEdit.do") != -1) {
            redirectUrl += sharedByDisp + "/" + applinkName + "/layout/edit/";
            comptype = "application layout";
        } else if ((url.indexOf("showScriptEdit.do") != -1) || (url.indexOf("editscript.do") != -1)) {
            redirectUrl += sharedByDisp + "/" + applinkName + "/edit/script/";
            comptype = "application script";
        } else if (url.indexOf("newform.do") != -1) {
            redirectUrl += sharedByDisp + "/" + applinkName + "/form//new/";
            comptype = "form";
        } else if (url.indexOf("newView.do") != -1) {
            redirectUrl += "/" + sharedByDisp + "/" + applinkName + "/view/new/";
            comptype = "View";
        } else if (url.indexOf("musers.do") != -1) {
            redirectUrl += "/" + sharedByDisp + "/" + applinkName + "/users/";
        }
        redirVals.put("redirectUrl", redirectUrl);
        redirVals.put("comptype", comptype);
        if (appId != null) {
            redirVals.put("appId", appId);
            redirVals.put("appLinkName", (applinkName == null ? "" : applinkName));
        }
        redirVals.put("isSecured", isSecured);
        return redirVals;
    }

    /**
     * Runs once per class: a non-null adminUrls means the lists were already built. Each action
     * element in WEB-INF/struts-config.xml adds its normalized path to at most one role list,
     * chosen by its role attribute. It is also added to the GET or POST list according to its
     * method attribute.
     */
    private static void fillAllRoleUrlsList(FilterConfig filterConfig) throws Exception {
        if (adminUrls != null) {
            return;
        }

        DocumentBuilder builder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
        Document doc = builder.parse(new java.io.File(filterConfig.getServletContext().getRealPath(java.io.File.separator) + "WEB-INF" + java.io.File.separator + "struts-config.xml"));
        NodeList actionNodes = doc.getElementsByTagName("action");

        adminUrls = new ArrayList<String>();
        developerUrls = new ArrayList<String>();
        userUrls = new ArrayList<String>();
        publicUrls = new ArrayList<String>();
        superAdminUrls = new ArrayList<String>();
        apiUrls = new ArrayList<String>();
        editModeUrls = new ArrayList<String>();
        disasterUrls = new ArrayList<String>();
        getUrls = new ArrayList<String>();
        postUrls = new ArrayList<String>();

        // Fixed developer pages that have no struts action, stored in the slash-stripped form
        // doFilter compares against.
        developerUrls.add("sbuilderrightpane.jsp");
        developerUrls.add("sbuildercombinedright.jsp");
        developerUrls.add("sbuildereditor.jsp");
        developerUrls.add("scriptpopulatexml.jsp");
        developerUrls.add("workflowgenxml.jsp");
        developerUrls.add("sbuildereditor.jsp");
        developerUrls.add("workflowpopulatexml.jsp");
        developerUrls.add("executeUserWorkflow.jsp");

        // Fixed public pages. The empty entry admits the root URI, because "/" normalizes to "" in
        // doFilter.
        publicUrls.add("index.jsp");
        publicUrls.add("logoutpage.jsp");
        publicUrls.add("nopage.jsp");
        publicUrls.add("");
        publicUrls.add("mobile.jsp");

        publicUrls.add("css.jsp");
        publicUrls.add("access.jsp");
        publicUrls.add("zoho.chart");

        publicUrls.add("jsp/edit/script/tutorial.jsp");
        publicUrls.add("jsp/edit/script/simpleEditor.jsp");
        publicUrls.add("getBuiltInFunctions.do");
        publicUrls.add("validateAndExecute.do");
        publicUrls.add("getHelpAppResponse.do");
        publicUrls.add("qseditscript.do");

        // edituris and disasteruris are comma-separated lists, kept exactly as written, including
        // any spaces. They are later compared with the full URI. Example: "/a.do,/b.do" yields two
        // entries.
        String editURIStr = filterConfig.getInitParameter("edituris");
        if (editURIStr != null) {
            String editURIStrArr[] = editURIStr.split(",");
            int j = editURIStrArr.length;
            for (int i = 0; i < j; i++) {
                editModeUrls.add(editURIStrArr[i]);
            }
        }
        String disasterURIStr = filterConfig.getInitParameter("disasteruris");
        if (disasterURIStr != null) {
            String disasterURIStrArr[] = disasterURIStr.split(",");
            int j = disasterURIStrArr.length;
            for (int i = 0; i < j; i++) {
                disasterUrls.add(disasterURIStrArr[i]);
            }
        }

        for (int i = 0; i < actionNodes.getLength(); i++) {
            Node node = actionNodes.item(i);
            Element catElem = (Element) node;
            String roleName = catElem.getAttribute("role");
            String pathVal = catElem.getAttribute("path");
            String methodVal = catElem.getAttribute("method");

            if (pathVal != null) {
                pathVal = getModifiedPath(pathVal);
            }

            // Role names are matched case-sensitively. Actions with another role or none go to no
            // role list, so they fail the gate in doFilter unless their URI matches one of its
            // substring rules.
            if ("Admin".equals(roleName)) {
                adminUrls.add(pathVal);
            } else if ("Developer".equals(roleName)) {
                developerUrls.add(pathVal);
            } else if ("User".equals(roleName)) {
                userUrls.add(pathVal);
            } else if ("Public".equals(roleName)) {
                publicUrls.add(pathVal);
            } else if ("SuperAdmin".equals(roleName)) {
                superAdminUrls.add(pathVal);
            } else if ("Api".equals(roleName)) {
                apiUrls.add(pathVal);
            }

            // The method attribute is independent of the role, so one action can land in both a
            // role list and the GET or POST list.
            if ("GET".equals(methodVal)) {
                getUrls.add(pathVal);
            } else if ("POST".equals(methodVal)) {
                postUrls.add(pathVal);
            }
        }

        // The wrapping makes the shared lists read-only from here on; any later add throws
        // UnsupportedOperationException.
        adminUrls = Collections.unmodifiableList(adminUrls);
        developerUrls = Collections.unmodifiableList(developerUrls);
        userUrls = Collections.unmodifiableList(userUrls);
        publicUrls = Collections.unmodifiableList(publicUrls);
        superAdminUrls = Collections.unmodifiableList(superAdminUrls);
        apiUrls = Collections.unmodifiableList(apiUrls);
        editModeUrls = Collections.unmodifiableList(editModeUrls);
        disasterUrls = Collections.unmodifiableList(disasterUrls);
        getUrls = Collections.unmodifiableList(getUrls);
        postUrls = Collections.unmodifiableList(postUrls);
    }

    /**
     * Strips every slash and appends ".do", so "/form/edit" becomes "formedit.do". This is the
     * same form doFilter produces from the request "/form/edit.do".
     */
    private static String getModifiedPath(String url) {
        url = url.replace("/", "");
        url = url + ".do";
        return url;
    }
    
    /**
     * Sets up the account for a space that has no transaction details yet. It makes sure the
     * account config exists, picks the sign-up plan, gathers affiliate parameters, resolves the
     * email and then calls doSignUpStuff. The argument is the shared-by id from doFilter, parsed
     * as a long.
     */
    private void  handleSignUpStuff(String loginUserZuidStr,HttpServletRequest request,HttpServletResponse response) throws Exception
    {
    	Long loginUserZuid = Long.parseLong(loginUserZuidStr);	 
		checkAndUpdateZCAccount(loginUserZuid);
		 //for enabling new store plan
		 String plan = request.getParameter("plan");
		 ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
		 // A numeric plan parameter is used, otherwise the free plan. A paid plan number is
		 // replaced by the free plan, so sign-up here never starts on a paid plan. Example:
		 // plan=abc falls back to free.
		 int planNo = ((plan != null)&&(StringUtils.isNumeric(plan))) ? Integer.parseInt(plan)  :  zcPlan.getFreePlan();
		 if(PricingUtil.isPaidPlan(planNo))
		 {
			 planNo = zcPlan.getFreePlan();
		 }
			Long  storePlanNo = PricingUtil.getStorePlanID(planNo);
		// End
		 boolean checkForInivitedApps = true;
         String reqURI = request.getRequestURI();
         Map affiliatePropMap=new HashMap();
         boolean isAffiliateRefCustomer=false;
         try{
        		// An affiliate cookie produces a parameter string such as
        		// affcode=A&ticket=T&planid=N&. The ticket comes from the current IAM session or
        		// the ticket parameter, and the plan id is added only when positive.
        		String affCkiVal =  AppScriptUtil.getCookieValue(request,"_aDC");
        	 	if(affCkiVal !="")
        	 	{
        	 		isAffiliateRefCustomer=true;
        	 		String paramList="";
        	 		String ticket="";
        	 		 paramList=paramList+"affcode=" + affCkiVal+"&";
        	 		ticket=IAMUtil.getCurrentTicket();
                    
                    if (ticket == null) {
                    	ticket = request.getParameter("ticket");
                    }
                    if(ticket!=null) {
                        paramList=paramList+"ticket=" + ticket+"&";
                    }
                    if(storePlanNo >0)
                    {
                    	 paramList=paramList+"planid=" + storePlanNo+"&";
                    }
                    affiliatePropMap.put("AffiliateUrlParams", paramList);
        	 	}
        	 	 affiliatePropMap.put("isAffiliateRefCustomer",isAffiliateRefCustomer);
         }
         catch(Exception paymentAffException){
        			logger.log(Level.SEVERE, paymentAffException.getMessage(), paymentAffException);
         }
		// The email comes from creator_EMAILID, then from the login user. An email that is still
		// null is logged, and sign-up goes ahead with null.
		String loginEmailId = request.getParameter("creator_EMAILID");
		if (loginEmailId == null) {
			String mailMsg = "Login User - VersionFilter.java::::" + loginUserZuidStr;
			loginEmailId = AppCreatorUtil.getLoginUserEmail();
			if(loginEmailId == null) {
				mailMsg += "\n \n  IAM - DETAILS == NULL";
				mailMsg += "\n \n  REQUEST URI :::" + request.getRequestURI();
	    	    logger.log(Level.SEVERE, CreatorExceptionTag.NULL_EMAILID_ISSUE.toString()+" :: EMAILID NULL WHILE ENABLING TRIAL PLAN " + mailMsg);
			}
		}
		    
    	// A user who already has applications shared with them signs up on the free plan.
    	if(checkForInivitedApps && !SharedApplicationsApi.getInstance().getApplicationsForZohoUser(Long.parseLong(AppCreatorUtil.getLoginUserZuid())).isEmpty()) {
    		planNo = zcPlan.getFreePlan();
    	}
    	UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
    	updatePlan.doSignUpStuff(planNo, loginUserZuidStr, loginEmailId,false);
    }
        /**
         * Adds the account configuration for the zuid only when the config data object has no
         * ZC_Account table.
         */
        private void checkAndUpdateZCAccount(Long loginUserZuid) throws Exception{
   	     DataObject zcAccConfigDO =  BusinessUtil.getZCAccountConfigDO(true);
   	     if(!zcAccConfigDO.containsTable("ZC_Account"))
   	     {
   	    	BusinessUtil.addZCAccountConfigDO(loginUserZuid);
   	     }
        }
        
        /**
         * Returns the value of the first cookie with exactly this name, or null when there are no
         * cookies or none matches.
         */
        public String getCookieValue(HttpServletRequest request,String cookiename){
    		Cookie cookies[]=request.getCookies();
    		if(cookies!=null){
    			for(int i = 0; i < cookies.length; i++){
    				if(cookies[i].getName().equals(cookiename))
    					return cookies[i].getValue();
    			}
    		} return null;
    	}
}
