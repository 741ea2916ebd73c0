/*
 * Exposes service-facing API actions, each a public no-argument method that reads the request and
 * the per-thread login context, checks a permission or runs a search, and answers with a JSON
 * object written through writeToStream or with an APIV2Exception. Successful responses carry code
 * 3000, while refusals go either into the JSON body or into an exception, depending on the method.
 * The subject-access search relies on one static map from scope ids to optional application-id
 * sets. initialize builds that map from the setup property the first time sarRequestProcessor
 * runs, and all later calls share it. The other methods keep no state between calls.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.SpaceUtil;
import com.google.common.collect.Sets;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.internal.ServiceAPIUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.sarrequest.SARRequestResponseGenerator;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceAPI extends ApiActionBean
{
    /**
     * Prebuilt failure payload, filled once by the static block below.
     */
    private static JSONObject noSpaceJSON;
    private static final String FILE_NAME = "serviceapi.json";
    private static final String PUBLIC_USER = String.valueOf(-100L);
    private static final Logger LOGGER = Logger.getLogger(ServiceAPI.class.getName());
    // Searchable scope id -> optional set of application ids (empty means all applications)
    private static Map<Long,Optional<Set<Long>>> sar_request_search_scopes_and_apps;
    
    static {
	    // A failure while building the payload is only logged, so class loading still succeeds.
	    try {
		    noSpaceJSON = new JSONObject();
		    noSpaceJSON.put("result", "failure");
		    noSpaceJSON.put("errorcode", 2912);
		    noSpaceJSON.put("errormessage", "No Such User .");
	    }
	    catch(Exception ex) {
		    LOGGER.log(Level.SEVERE, ex.getMessage(),ex);
	    }
    }

    /**
     * Both the login and the application must already be set on this thread's AuthUtil.variables,
     * because the getters are chained without checks. The component listing is requested for the
     * SHEET2APP service and written with FILE_NAME.
     */
    public void getAppComponents() throws Exception {
    	Long zuid = ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid();
        String applinkName = ((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName();
    	JSONObject reponseJSON = Api.getInstance().getAppComponents(ServiceAPIUtil.Services.SHEET2APP,zuid, applinkName);
        writeToStream(reponseJSON, FILE_NAME);
    }

    /**
     * Always answers code 3000. isPermitted stays false unless both the app link name and the
     * login zuid are present and the user is an app maintainer of that application.
     */
    public void cloudvalidation() throws Exception {
        LOGGER.log(Level.SEVERE,"CLOUD VALIDATION STARTS");
        JSONObject finalJson = new JSONObject();
        String appLinkName = getAppLinkName();
    	Long zuid = getLoginUserZuid();
        boolean isPermitted = false;
        if(appLinkName != null && zuid != null) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication application = mmb.getApplication(appLinkName);
            Long appId = application.getApplicationId();
            // The zuid is converted to the account user id before the maintainer check, which is
            // made against the application id held by the app's resource.
            Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
            ZCAppResource resource = application.getResource();
            isPermitted = AppUserHelperImpl.getInstance().isAppMaintainer(resource.getApplicationId(),userId,AppUser.APP_MAINTAINER);
        }
        LOGGER.log(Level.SEVERE, "CLOUD ZUID ::: {0} APPLINKNAME ::: {1} ::: ISPERMITTED :::{2}", new Object[]{String.valueOf(zuid),appLinkName,String.valueOf(isPermitted)});
        finalJson.put("code", 3000);
        finalJson.put("isPermitted", isPermitted);
        writeToStream(finalJson);
    }

    public void sarRequestProcessor() throws Exception
    {
        logger.log(Level.SEVERE, "sarRequestProcessor - Action Class method executed.");

        // Locking on the class makes concurrent first requests build the map once; every later
        // call finds it non-null and skips initialize.
        synchronized (ServiceAPI.class) {
            if(Objects.isNull(sar_request_search_scopes_and_apps)){
                initialize();
            }
        }

        // The search_key value goes unchanged to every scope's generator.
        String searchTerm = request.getParameter("search_key");
        LOGGER.log(Level.SEVERE,"SAR Request Api :: loginUser : {0,e} searchTerm : {1,e} searchableScopesAndApps : {2,e}",new Object[]{CreatorIAMUtil.getCurrentUser().getDisplayName(),searchTerm,sar_request_search_scopes_and_apps});

        // The map can be empty, for example under a local setup with no sar.accounts or under a
        // setup value that initialize does not match, and then the request fails before any
        // search.
        if(sar_request_search_scopes_and_apps.isEmpty()){
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_SEARCHABLE_ACCOUNTS_OR_APPS);
        }

        JSONArray responseArray = new JSONArray();
        JSONObject responseObject = new JSONObject();

        // Each scope is searched separately, with its optional application set passed to the
        // generator; an empty Optional leaves the generator's app selection open.
        for(Long scopeId : sar_request_search_scopes_and_apps.keySet()){

            try {

                String accountScreenName = SpaceUtil.getScreenNameFromZid(scopeId);

                SARRequestResponseGenerator sarRequestResponseGenerator =
                        SARRequestResponseGenerator.getInstance(scopeId,sar_request_search_scopes_and_apps.get(scopeId),searchTerm);

                JSONArray searchResponseArray = sarRequestResponseGenerator.getUserDataResponse();
                JSONArray queryResponseArray = sarRequestResponseGenerator.getSystemTablesResponse();
                // A scope is added only when it has results. For example, 2 application hits and 0
                // system-table rows give {Account, Applications} with no System_Tables key, and no
                // hits in either array leave the scope out entirely.
                if((searchResponseArray != null && searchResponseArray.length() > 0) || queryResponseArray.length() > 0) {
                    JSONObject accountSpecificObject = new JSONObject();
                    accountSpecificObject.put("Account",accountScreenName);
                    if (searchResponseArray != null && searchResponseArray.length() > 0) {
                        accountSpecificObject.put("Applications", searchResponseArray);
                    }
                    if (queryResponseArray.length() > 0) {
                        accountSpecificObject.put("System_Tables",queryResponseArray);
                    }
                    responseArray.put(accountSpecificObject);
                    LOGGER.log(Level.SEVERE,"SAR Request :: Account : {0,e} responseSize {1}",new Object[]{accountScreenName,accountSpecificObject.length()});
                }
            } catch (Exception ex) {
                // Any exception stops the whole request and discards results from earlier scopes.
                // An IllegalArgumentException is turned into SAR_REQUEST_API_EXECUTION_ERROR, and
                // every other exception propagates unchanged.
                LOGGER.log(Level.SEVERE,"Exception  :: scopeId : "+scopeId,ex);
                if(ex instanceof IllegalArgumentException){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SAR_REQUEST_API_EXECUTION_ERROR);
                }else {
                    throw ex;
                }
            }
        }
        // The response is {data: [one object per matching scope], code: 3000}, and data may be an
        // empty array when no scope matched.
        responseObject.put("data",responseArray);
        responseObject.put("code",3000);
        writeToStream(responseObject);
    }

    /**
     * Called only under the class lock from sarRequestProcessor. It picks the scope list by the
     * setup property, compared case-insensitively: in and eu use fixed ids, local reads
     * sar.accounts, and any other value leaves the map empty.
     */
    private void initialize() {
        sar_request_search_scopes_and_apps = new HashMap<>();
        if(PropertiesUtil.ZCProperties.get("setup").equalsIgnoreCase("in"))
        {

            sar_request_search_scopes_and_apps.put(60045565373L,Optional.empty());
            sar_request_search_scopes_and_apps.put(60045754494L,Optional.empty());
            sar_request_search_scopes_and_apps.put(60045565370L,Optional.empty());
            // Optional.of limits this scope's search to the listed application id, whereas
            // Optional.empty lets every application in the scope be searched.
            sar_request_search_scopes_and_apps.put(60046650353L,Optional.of(Sets.newHashSet(319916000006214007L)));
            sar_request_search_scopes_and_apps.put(60047124261L,Optional.empty());
        }
        else if(PropertiesUtil.ZCProperties.get("setup").equalsIgnoreCase("eu"))
        {
            sar_request_search_scopes_and_apps.put(20080672669L,Optional.empty());
            sar_request_search_scopes_and_apps.put(20059490524L,Optional.empty());
        }
        else if(PropertiesUtil.ZCProperties.get("setup").equalsIgnoreCase("local"))
        {
            String sarAccounts = PropertiesUtil.ZCProperties.get("sar.accounts");
            if(sarAccounts == null || sarAccounts.isBlank()){
                //for local env do nothing
            }else {
                // Each comma-separated entry must be a plain decimal number, since Long.valueOf
                // throws NumberFormatException on spaces or other text. "12,34" yields two scopes,
                // and a repeated id collapses into one key.
                String[] splittedOrgIds = sarAccounts.split(",");
                for (String orgId : splittedOrgIds) {
                    sar_request_search_scopes_and_apps.put(Long.valueOf(orgId),Optional.empty());
                }
            }
        }
    }


    public void verifyZohoCheckoutUser() throws Exception {
        // A missing or non-numeric zsid makes Long.valueOf throw NumberFormatException before any
        // permission check runs.
        Long checkoutOrgId = Long.valueOf(request.getParameter("zsid"));
        Long zuid = CreatorIAMUtil.getCurrentZuid();
        logger.log(Level.SEVERE, "::: CHECKOUT_ORG_ID ::: {0} ::: ZUID ::: {1} :::", new Object[]{checkoutOrgId, zuid});
        boolean isPermittedUser = false;
        if (checkoutOrgId != null && zuid != null) {
            isPermittedUser = ZohoCheckoutProcessor.getInstance().isAuthorizationPermittedUser(checkoutOrgId,zuid);
        }
        JSONObject responseObject = new JSONObject();
        // A permitted user gets code 3000 with is_permitted true, while a refusal is raised as an
        // exception rather than returned as is_permitted false.
        if(isPermittedUser) {
            responseObject.put("code", 3000);
            responseObject.put("is_permitted", true);
            writeToStream(responseObject);
        } else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CHECKOUT_AUTHORIZATION_NOT_PERMITTED);
        }
    }

    public void validateApplicationUser() throws APIV2Exception
    {
        Long loginUserId = getLoginUserId();
        JSONObject responseObject = new JSONObject();
        // The only action handled is app_maintainer_access_check; a missing action becomes
        // "default" and is rejected as an invalid value.
        String action = request.getParameter("action") != null ? request.getParameter("action") : "default";
        boolean isPermitted = false;
        switch (action) {
            case "app_maintainer_access_check":
                AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
                try {
                    // Code 30404 means no login user id and 30504 means an account user whose
                    // status is not Active. Code 3000 means the maintainer check ran, and 3200
                    // means an exception was caught. is_permitted is written in every case and is
                    // true only after a successful check.
                    if( loginUserId == null) {
                        responseObject.put("code", 30404);
                    } else {
                        MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(loginUserId);
                        if (myUsers == null || myUsers.getStatus().equals("Active")) {
                            // The application id is read as a number from the appLinkName request
                            // attribute. A non-numeric value throws NumberFormatException, which
                            // the catch below turns into code 3200.
                            Long applicationId = Long.parseLong((String) request.getAttribute("appLinkName"));
                            isPermitted = applicationId != null ? appUserHelper.isActiveAppMaintainer(applicationId, loginUserId, AppUser.APP_MAINTAINER) : false;
                            responseObject.put("code", 3000);
                        } else {
                            responseObject.put("code", 30504);
                        }
                    }
                } catch (Exception e) {
                    isPermitted = Boolean.FALSE;
                    responseObject.put("code", 3200);
                    logger.log(Level.SEVERE, "Exception while validating user", e);
                }
                responseObject.put("is_permitted", isPermitted);
                writeToStream(responseObject);
                break;
            default:
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_VALUE_PROVIDED, action);
        }
    }

    /**
     * Only the advanced_metrics action is handled. It permits super admins or account
     * administrators, checking the second only when the first is false.
     */
    public void validateUser() throws APIV2Exception {
        Long loginUserId = getLoginUserId();
        JSONObject responseObject = new JSONObject();
        String action = request.getParameter("action") != null ? request.getParameter("action") : "default";
        boolean isPermitted = false;
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        switch (action) {
            case "advanced_metrics":
                try {
                    isPermitted = accountUsers.isSuperAdmin(loginUserId) || accountUsers.isAccountAdministrator(loginUserId);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while validating user", e);
                }
                responseObject.put("code", 3000);
                responseObject.put("is_permitted", isPermitted);
                writeToStream(responseObject);
                break;
            default:
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_VALUE_PROVIDED, "action");
        }
    }
}
