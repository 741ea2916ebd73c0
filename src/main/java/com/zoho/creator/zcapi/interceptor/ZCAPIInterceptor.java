/*
 * Runs before each v2 API action as a Struts2 interceptor. It works out who is calling and which
 * application is targeted, and it applies a series of access checks that stop the request with
 * APIV2Exception. If the checks pass, it builds a BaseContext holding the admin user, the login
 * user, the client IP and the org flags. It reads request attributes set earlier (sharedBy,
 * appLinkName, sharedByID, loginUserID, isOrg and the public flags) and writes loginUser,
 * loginUserDisp, loginUserEmail, api_chaining_details and baseContext for the action. Its results
 * depend on thread-local state in AuthUtil.variables, which it also updates, and it sets
 * thread-locals in FunctionBeanConfig and LiveUtil.
 */
package com.zoho.creator.zcapi.interceptor;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

/**
 * The class has no instance fields, so all per-request data lives in locals, request attributes
 * and thread-locals.
 */
public class ZCAPIInterceptor implements Interceptor {

    /**
     * Interceptor is Serializable, so a fixed id keeps serialized forms compatible.
     */
    private static final long serialVersionUID = 1228713446209233977L;
    private static final Logger LOGGER = Logger.getLogger(ZCAPIInterceptor.class.getName());

    public ZCAPIInterceptor() {
    }

    /**
     * Nothing is held, so teardown has nothing to release.
     */
    @Override
    public void destroy() {
    }

    /**
     * Nothing needs preparing, since all work happens per request.
     */
    @Override
    public void init() {
    }

    /**
     * Returns the result code of the rest of the chain. Every rejection is thrown as
     * APIV2Exception before invoke, so the action never runs for a denied request. Other lookup
     * failures inside the guarded blocks are logged and swallowed, and the request goes on with
     * whatever data was gathered.
     */
    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        HttpServletResponse response = ServletActionContext.getResponse();
        // On-premise installs on a free plan are rejected before any other work, including actions
        // marked skipAuthentication.
        if(ZohoCreatorUtil.IS_ONPREMISE && LicenseImpl.getInstance().isFreePlan()){
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ONPREMISE_ACCESS_DENIED);
        }
        ActionConfig actionConfig = (invocation.getProxy()).getConfig();
        // The flag is read from the action's config params. A missing param parses as false, so
        // the full handling below is the default.
        boolean skipAuthentication = Boolean.parseBoolean((String) actionConfig.getParams().get("skipAuthentication"));
        if (skipAuthentication) {
            return invocation.invoke();
        }
        // These locals are captured before the edit-support branch may switch the current user.
        // They keep the original caller even when the request attributes are later rewritten.
        String loginUserZuid = ZohoCreatorUtil.getLoginUserZuid();
        String loginUserDisp = ZohoCreatorUtil.getLoginUserName();
        String loginUserEmailID = ZohoCreatorUtil.getLoginUserEmail();

        LOGGER.log(Level.SEVERE,"[IN DEBUG] loginUserDisp:{0,e}", loginUserDisp);
        // On the platform server, a missing display name is looked up by zuid. A non-numeric zuid
        // or a failed lookup leaves an empty string rather than null.
        if (DataModelConstants.IS_PLATFORM_SERVER && StringUtils.isEmpty(loginUserDisp)) {
            try {
                loginUserDisp = ZCAccountUsers.getInstance().getUserNameFromZuid(Long.parseLong(loginUserZuid));
            }
            catch(Exception ex) {
                LOGGER.log(Level.SEVERE,"[IN DEBUG] Exception:",ex);
                loginUserDisp = "";
            }
        }

        LOGGER.log(Level.SEVERE,"[IN DEBUG] Details :loginUser {0}  ,loginUserDisp {1,e} , loginUserEmail {2,e} ::::  ",new Object[]{loginUserZuid,loginUserDisp,loginUserEmailID});
        
        // These attributes may be replaced below when edit-support proxying switches the user.
        request.setAttribute("loginUser", loginUserZuid);
        request.setAttribute("loginUserDisp", loginUserDisp);
        request.setAttribute("loginUserEmail", loginUserEmailID);

        String sharedBy = (String) request.getAttribute("sharedBy");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcapplication = null;
        try {
            // Portal status comes from the thread-local auth variables and defaults to false when
            // none are bound.
            boolean isCustomerPortal = AuthUtil.variables.get() != null ? (AuthUtil.variables.get()).isCustomerPortal() : false;
            // A request attribute takes precedence over the action config param. If both are
            // absent, appLinkName stays null and the whole application block is skipped.
            String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : null;
            appLinkName = appLinkName == null ? (String) invocation.getProxy().getConfig().getParams().get("appLinkName") : appLinkName;

            // Only the user endpoint may also take the app link name from the applinkname query
            // parameter and infer portal status from the host. The host counts as a portal if it
            // is the default portal domain (unless it is a new live domain), or if it is a
            // non-public portal custom domain with registered ZID details.
            if (request.getRequestURI().equals("/api/v2/user")) {
                appLinkName = appLinkName == null ? request.getParameter("applinkname") : appLinkName;
                String domain = request.getServerName();
                if (domain.endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN) && !DomainUtil.isNewLiveDomain(domain)) {
                    isCustomerPortal = true;
                }
                else if (DomainUtil.isPortalDomain(domain) && !DomainUtil.isPublicDomain(domain)) {
                    // A failed custom-domain lookup is only logged, and portal status keeps its
                    // earlier value.
                    try {
                        if (PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain) != null) {
                            isCustomerPortal = true;
                        }
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception while checking isPortal :: " + e.getMessage(), e);
                    }
                }
            }
            if (appLinkName != null) {
                // The app link name is kept in a thread-local for code that runs later on this
                // thread.
                FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
                zcapplication = mmb.getApplication(appLinkName);
                ZCAppResource zcAppResource = zcapplication.getResource();
                /**
                 * Proxy the APIs when app is in edit support status.
                **/
                if (zcAppResource != null && zcAppResource.isEditAccessEnabled()) {
                    String email = ZohoCreatorUtil.getLoginUserEmail();
                    String domain = ShareUtil.getDomainName(email);
                    LOGGER.log(Level.SEVERE, "EDITSUPPORT_DOMAIN_CHECK :: loginUserDomain - {0}, isZodoorDomain - {1}, SharedBy - {2}", new Object[]{domain, BusinessUtil.getRebrandValForKey("zodoordomainname").equals(domain), sharedBy});
                    String editSupportProxyServerNames = BusinessUtil.getRebrandValForKey("editsupportproxyservernames");
                    List<String> names = Arrays.asList(editSupportProxyServerNames.split(","));
                    // Proxying needs two things. First, the caller's email domain must equal the
                    // rebranded support domain, or the host must be one of the comma-separated
                    // proxy server names. Second, the caller must hold one of the four admin or
                    // support roles. For example, a host listed in editsupportproxyservernames
                    // plus the role creatorSupport qualifies even when the email domain differs.
                    if ((domain.equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) || names.contains(request.getServerName())) && (request.isUserInRole("creatorAdmin") || request.isUserInRole("creatorSupportAdmin") || request.isUserInRole("creatorSupport") || request.isUserInRole("creatorEditSupport"))) {
                        LOGGER.log(Level.FINE, "EDIT_SUPPORT_ENABLED");
                        // The current user is switched to a fixed id, and the identity attributes
                        // are rewritten from the switched user. The locals captured earlier are
                        // not updated.
                        CreatorIAMUtil.switchCurrentUser(-104l);
                        request.setAttribute("loginUser", ZohoCreatorUtil.getLoginUserZuid());
                        request.setAttribute("loginUserDisp", CreatorIAMUtil.getCurrentUser().getDisplayName());
                        request.setAttribute("loginUserEmail", ZohoCreatorUtil.getLoginUserEmail());
                        request.setAttribute("isSharedWithEditSupport", true);
                    }
                }
                // Portal users are registered for this app under a scope id. The user endpoint
                // derives the scope from the sharedBy query parameter; all other endpoints use the
                // current auth scope.
                if (CreatorIAMUtil.getCurrentUser() != null && isCustomerPortal) {
                    String scopeId;
                    if (request.getRequestURI().equals("/api/v2/user")) {
                        scopeId = AuthUtil.getScopeId(request.getParameter("sharedBy")).toString();
                    }
                    else {
                        scopeId = AuthUtil.getScopeId().toString();
                    }
                    ClientPortalUtil.checkAndAddCurrentPortalUser(appLinkName, scopeId, request);
                }
            }
        }
        catch (Exception ex) {
            // Errors in this block are logged and swallowed. The only exception is the
            // federated-login signup restriction, which is recognised by its message and rethrown
            // as the typed error.
            LOGGER.log(Level.SEVERE, "EditSupport Proxy Error : ", ex.getMessage());
            if (APIV2Exception.ApiV2ErrorCodes.SIGNUP_RESTRICTED_FOR_FEDERATED_LOGIN_PORTAL.getErrorMessage().equals(ex.getMessage())) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SIGNUP_RESTRICTED_FOR_FEDERATED_LOGIN_PORTAL);
            }
        }
        // The agent type header decides mobile handling, the legacy token check and the
        // disabled-app exemption.
        String agentType = request.getHeader("AGENT-TYPE");
        boolean isMobileAgent = ApiUtil.isMobileAgent(agentType);
        Map<String, String> parameters = (actionConfig).getParams();
        boolean isDeveloperApiCount = Boolean.parseBoolean(parameters.get("developerApiCount"));
        boolean isCustomApiCount = Boolean.parseBoolean(parameters.get("customApiCount"));
        String tokenType = IAMUtil.getCurrentTokenType() != null ? IAMUtil.getCurrentTokenType().name() : "";
        // Developer APIs reject the legacy token type unless the caller is a mobile agent. A null
        // token type becomes an empty string and passes.
        if (isDeveloperApiCount && !isMobileAgent && "AUTHOKEN".equals(tokenType)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.AUTHTOKEN_DEPRECATED_ERROR);
        }
        if (zcapplication != null) {
            // A disabled app still allows the enable/disable action, matched by a substring of its
            // class name, and requests from one specific agent type. All others get a
            // mobile-specific or API-specific error.
            if (zcapplication.isDisabled() && (!invocation.getAction().getClass().toString().contains("AppEnableDisableApi") && !"ZohoCloud".equals(agentType))) {
                if (isMobileAgent) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_DISABLED_FOR_MOBILE);
                }
                else {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_DISABLED_FOR_API);
                }
            }
        }
        try {
            CreatorUser curuser = CreatorIAMUtil.getCurrentUser();
            // A sharedBy that is null, the text null or empty skips this check. Otherwise, the
            // super admin replaces the current user whenever the two differ, and an inactive user
            // blocks the request. Only APIV2Exception escapes; other failures are logged.
            if (sharedBy != null && !sharedBy.equals("null") && !sharedBy.equals("")) {
                Long sharedByZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
                if (curuser == null || (sharedByZuid != null && !sharedByZuid.equals(curuser.getZuid()))) {
                    curuser = CreatorIAMUtil.getUserByZuid(sharedByZuid);
                }
                if (curuser != null && !curuser.isActive()) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.USER_INACTIVE);
                }
            }
        }
        catch (APIV2Exception e) {
            throw e;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }

        // The encoding is set before the action writes anything, so the response body is encoded
        // as UTF-8.
        response.setCharacterEncoding("UTF-8");
        // Sets a thread-local flag for LiveUtil code that runs later on this thread.
        LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);

        // Chaining logic start-block
        // here chaining of developer APIs is considered
        String applinkname = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : (String) parameters.get("appLinkName");
        // currReqJson holds the target's app_id and form_id. It stays empty when no app link name
        // is present or the lookup fails, and an empty object disables both chaining blocks below.
        JSONObject currReqJson=new JSONObject();
        if(applinkname!=null){
            try{
                ZCApplication app = mmb.getApplication(applinkname);
                // The component is the view link name if set, otherwise the form link name. Page
                // component type 2 takes the form's id and type 3 takes the view's base form id.
                // Any other type leaves form_id at 0, which makes the comparison below app-level
                // only.
                String componentLinkName = request.getAttribute("viewLinkName") != null ? (String) request.getAttribute("viewLinkName") : (request.getAttribute("formLinkName") != null ? (String) request.getAttribute("formLinkName") : null);
                long formID = 0;
                if(app.getPageComponentType(componentLinkName)==2){
                    formID = app.getForm(componentLinkName).getFormId();
                }
                else if(app.getPageComponentType(componentLinkName)==3){
                    formID = app.getView(componentLinkName).getBaseFormId();
                }
                currReqJson.put("app_id", app.getApplicationId());
                currReqJson.put("form_id", formID);
            }
            catch (Exception ex){
                // Only the link name is logged, and the request continues without chaining data.
                LOGGER.log(Level.SEVERE, " Exception Occurred :: {0}", applinkname);
            }
        }
        // This applies only to requests that say they came from the same service and carry an
        // app-info header. The header's app_id and form_id are compared with the current target,
        // and the outcome is logged. Equal app_id with an equal non-zero form_id logs same form.
        // Equal app_id with a form_id of 0, or with no form_id in the header, logs same app. A
        // different app_id logs other app.
        if("ZohoCreator".equals(request.getHeader("X-ZOHO-FROMSERVICE")) && currReqJson.length()>0 && request.getHeader("X-ZOHO-APP-INFO") != null) {
            try {
                JSONObject appInfoJson = new JSONObject(request.getHeader("X-ZOHO-APP-INFO"));
                if(appInfoJson.has("app_id") && appInfoJson.get("app_id").equals(currReqJson.get("app_id"))){
                    long formID = currReqJson.optLong("form_id");
                    if(appInfoJson.has("form_id") && formID != 0){
                        if(appInfoJson.get("form_id").equals(formID)) {
                            LOGGER.log(Level.SEVERE, " ::: SAME FORM API CHAINING-V2 ::: APPLINKNAME ::: {0} ::: FORM_ID ::: {1} ::: SCOPE_ID ::: {2} ::: ACTION_TYPE ::: {3}", new Object[]{applinkname, appInfoJson.get("form_id"), appInfoJson.opt("scope_id"), appInfoJson.opt("action_type")});
                        }
                        else {
                            LOGGER.log(Level.SEVERE, " ::: DIFFERENT FORM API CHAINING-V2 ::: APPLINKNAME ::: {0} ::: FORM_ID ::: {1} ::: SCOPE_ID ::: {2} ::: ACTION_TYPE ::: {3}", new Object[]{applinkname, appInfoJson.get("form_id"), appInfoJson.opt("scope_id"), appInfoJson.opt("action_type")});
                        }
                    }
                    else{
                        LOGGER.log(Level.SEVERE, " ::: SAME APP API CHAINING-V2 ::: APPLINKNAME ::: {0} ::: FORM_ID ::: {1} ::: SCOPE_ID ::: {2} ::: ACTION_TYPE ::: {3}", new Object[]{applinkname, appInfoJson.opt("form_id"), appInfoJson.opt("scope_id"), appInfoJson.opt("action_type")});
                    }
                }
                else{
                    LOGGER.log(Level.SEVERE, " ::: OTHER APP API CHAINING-V2 ::: APPLINKNAME ::: {0} ::: FORM_ID ::: {1} ::: SCOPE_ID ::: {2} ::: ACTION_TYPE ::: {3}", new Object[]{applinkname, appInfoJson.opt("form_id"), appInfoJson.opt("scope_id"), appInfoJson.opt("action_type")});
                }
            }
            catch (Exception ex) {
                // Malformed header JSON is only logged, because this block records data and never
                // blocks the request.
                LOGGER.log(Level.SEVERE, " ::: Exception Occurred while logging V2 API Chain", ex);
            }
        }

        // For non-GET requests, the previous call's API-info header is merged with the current
        // target by ApiUtil.getCalculatedChainMap. More than 3 calls on other forms, or more than
        // 1 on the same form, is rejected. For example, other_form_count 4 throws the
        // different-form error, and same_form_count 2 throws the same-form error.
        if(request.getHeader("X-ZOHO-CREATOR-API-INFO") != null && currReqJson.length()>0 && !"GET".equals(request.getMethod())) {
            try {
                JSONObject preReqObj = new JSONObject(request.getHeader("X-ZOHO-CREATOR-API-INFO"));
                JSONObject calculatedJsonObj = ApiUtil.getCalculatedChainMap(preReqObj, currReqJson);
                if(calculatedJsonObj.getInt("other_form_count")>3) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DIFFERENT_FORM_CHAINING_ERROR);
                }
                else if(calculatedJsonObj.getInt("same_form_count")>1) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SAME_FORM_CHAINING_ERROR);
                }
                else {
                    // Each key of the calculated result is copied into a plain map, so the action
                    // can read the chain counts as a request attribute.
                    Iterator<String> keys = calculatedJsonObj.keys();
                    Map<String, Object> chainMap = new HashMap<>();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        chainMap.put(key, calculatedJsonObj.get(key));
                    }
                    request.setAttribute("api_chaining_details", chainMap);
                }
            }
            catch (APIV2Exception apiv2Exception){
                // The typed chaining error is rethrown; bad header JSON or missing counts are only
                // logged.
                throw apiv2Exception;
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "::: Exception Occurred while calculating the API chain ::: {0}", ex);
            }
        }
        // Chaining logic end-block
        if (loginUserDisp == null) {
            loginUserDisp = SpaceUtil.getScreenNameFromZid(loginUserZuid);
        }

        try {
            loginUserDisp = "" + ZCAccountUsers.getInstance().getUserNameFromZuid(Long.parseLong(loginUserZuid));
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[IN DEBUG] Exception: while trying to get loginUserDisp from MMB", ex);
        }

        String sharedByDisp = (String) request.getAttribute("sharedByDisp");
        boolean isPortal = AuthUtil.variables.get() != null ? (AuthUtil.variables.get()).isCustomerPortal() : false;
        // Portal users who still have no display name take their name and email from the portal
        // user details for sharedBy and the current user.
        if (loginUserDisp == null && isPortal) {
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            HashMap<String, String> userDetails = ClientPortalUtil.getUserDetails(sharedBy, user.getZuid());
            loginUserDisp = userDetails.get("userName");
            loginUserEmailID = userDetails.get("emailId");
        }
        // isOrg defaults to false. Non-org callers resolve sharedBy's email by user name. Org
        // callers use the app owner's email when the app is known and feature 121 is enabled, and
        // otherwise the owner email for sharedBy.
        boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
        String sharedByEmailID = null;
        if (!isOrg) {
            sharedByEmailID = AppCreatorUtil.getEmailFromUserName(sharedBy);
        }
        else if (applinkname != null && FeatureUtil.isFeatureEnabled(121)) {
            sharedByEmailID = (String) OrgUtil.getAppOwnerDetails(applinkname).get("emailId");
        }
        else {
            sharedByEmailID = ZohoCreatorUtil.getOwnerEmail(sharedBy);
        }
        // ZCUser is an inner class of BaseContext, so each user is created through this instance.
        BaseContext baseContext = new BaseContext();
        // sharedBy must be numeric here; otherwise Long.parseLong throws NumberFormatException and
        // the exception leaves intercept.
        Long sharedByLong = Long.parseLong(sharedBy);
        BaseContext.ZCUser adminUser = baseContext.new ZCUser(sharedByLong, sharedByDisp, sharedByEmailID);
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid), loginUserDisp, loginUserEmailID);
        baseContext.setAdminUser(adminUser);
        baseContext.setLoginUser(loginUser);
        String ipAddress = request.getRemoteAddr();
        baseContext.setIpAddress(ipAddress);
        if (isOrg) {
            baseContext.setIsOrg(true);
        }

        // The sharedByID attribute set earlier is preferred; otherwise the id is looked up from
        // sharedBy.
        Long sharedById = (Long) request.getAttribute("sharedByID");
        if (sharedById == null) {
            sharedById = AppCreatorAuthUtil.getUserID(sharedBy);
        }
        baseContext.setSharedById(sharedById);

        Long loginUserId = (Long) request.getAttribute("loginUserID");

        // The login user id is resolved in this order: the loginUserID attribute; for a public
        // form or view, the publicUserID attribute; then sharedById when the caller has role 2
        // outside an org; and finally a lookup by login zuid.
        if (loginUserId == null && (request.getAttribute("isFormPublic") != null && (Boolean) request.getAttribute("isFormPublic") || request.getAttribute("isViewPublic") != null && (Boolean) request.getAttribute("isViewPublic"))) {
            loginUserId = (Long) request.getAttribute("publicUserID");
        }

        if (loginUserId == null) {
            if (request.isUserInRole("2") && !isOrg) {
                loginUserId = sharedById;
            }
            else {
                loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);
            }
        }
        LOGGER.log(Level.SEVERE, ":::LoginUserID:::{0} ::: {1} :::{2}", new Object[]{loginUserId, sharedById, AppCreatorAuthUtil.getUserID(loginUserZuid)});
        baseContext.setLoginUserId(loginUserId);
        // The app-level gates run in order. Application property 121 set to true denies all v2
        // APIs. After that, developer APIs from non-agent callers need the app's API status on and
        // profile API access enabled.
        try {
            if (applinkname != null) {
                ZCApplication zcApp = mmb.getApplication(applinkname);
                if (Boolean.parseBoolean(zcApp.getApplicationPropertyValue(121))) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DENY_V2_API_ERROR);
                }
                if (isDeveloperApiCount && !ApiUtil.isCreatorAgentRequest(request)) {
                    if (!ApiUtil.getApplicationApiStatus(zcApp.getApplicationId())) {
                        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_API_ACCESS_NOT_ENABLED);
                    }
                    ((AuthUtil.variables.get()).getLogin()).setLoginUserId(loginUserId);
                    AuthModel authModel = null;
                    try {
                        authModel = AuthModel.getInstance(zcApp.getApplicationId());
                    }
                    catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception in ZCAPI Interceptor - while checking api access : ", ex.getMessage());
                    }
                    if (authModel != null && !authModel.isAPIAccessEnabled()) {
                        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PROFILE_API_ACCESS_NOT_ENABLED);
                    }
                }
            }

            // The developer API limit applies to non-agent callers, except when sharedBy is -100.
            if (isDeveloperApiCount && !ApiUtil.isCreatorAgentRequest(request) && !"-100".equals(sharedBy) && ApiUtil.isDeveloperAPILimitReached(request)) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.API_LIMIT_REACHED);
            }
        }
        catch (APIV2Exception apiv2Exception) {
            throw apiv2Exception;
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZCAPI Interceptor error : ", ex.getMessage());
        }

        boolean isInternalAgent = com.zoho.creator.api.ApiUtil.isInternalAgent(agentType);
        // isCreatorOrg is true on-premise, or when sharedBy's account is a Creator account.
        boolean isCreatorOrg = PropertiesUtil.ZCProperties.isOnPremiseVersion() || SpaceUtil.isCreatorAccount(null, sharedByLong);

        if (!isPortal && !isMobileAgent && !AuthUtil.isPlatform() && !request.getRequestURI().contains("/publishapi/v2") && isOrg && !isInternalAgent && isCreatorOrg && applinkname != null) {
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            if(null != loginUserId){
                if(!zcAccountUsers.isAccepted(loginUserId)){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVITATION_NOT_ACCEPTED);
                }
            } else {
                String userDomain = loginUserEmailID.split("@")[1];
                String sharedDomain = sharedByEmailID.split("@")[1];
                Long domainUserId = com.zoho.creator.edit.util.ShareUtil.getDomainUserId();
                ZCAppResource zcresource = zcapplication.getResource();

                if(zcresource.isUserPresent(domainUserId) && userDomain.equals(sharedDomain)){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVITATION_NOT_ACCEPTED);
                }
            }
        }

        baseContext.setV2CreatorMobileAgent(isMobileAgent);

        // Publish API calls run as the public user. The thread-local login is cleaned and reset to
        // the name Public, the public user id and an empty email. Both context users are then
        // rebuilt from the scope and that login. With no thread-local variables, only the login
        // user is replaced, and the admin user built above is kept.
        if (request.getRequestURI().startsWith("/publishapi/v2")) {
            ZCAccountUsers zcaccountusers = ZCAccountUsers.getInstance();
            if (AuthUtil.variables.get() != null) {
                (AuthUtil.variables.get()).getLogin().cleanup();
                Variables.Login resetLogin = (AuthUtil.variables.get()).getLogin();
                resetLogin.setLoginName("Public");
                resetLogin.setLoginUserId(zcaccountusers.getPublicUserId());
                resetLogin.setLoginEmail("");
                Variables variables = AuthUtil.variables.get();
                adminUser = baseContext.new ZCUser(variables.getScope().getScopeId(), variables.getScope().getScopeName(), zcaccountusers.getSuperAdminEmail());
                loginUser = baseContext.new ZCUser(variables.getLogin().getLoginZuid(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail());
                baseContext.setLoginUser(loginUser);
                baseContext.setAdminUser(adminUser);
                baseContext.setLoginUserId(variables.getLogin().getLoginUserId());
            }
            else {
                loginUser = baseContext.new ZCUser(zcaccountusers.getPublicUserId(), "Public", DataModelConstants.PUBLIC_USER_EMAILID);
                baseContext.setLoginUser(loginUser);
            }
        }
        // The context is published for the action, and then the rest of the chain is invoked.
        request.setAttribute("baseContext", baseContext);
        return invocation.invoke();
    }
}
