/*
 * Struts2 action that installs a marketplace extension into the logged-in user's workspace and
 * forwards the browser to a result page. Struts fills the shared ExtensionInstallBean from request
 * parameters through getModel, and injects the request and response before an action method runs.
 * installExtension loads the extension details and runs plan, account, duplicate, eligibility and
 * widget-limit checks in that order. It then installs, reports the install status and builds a
 * redirect URL whose query key names the outcome; whatever URL results is put on the request,
 * which is then forwarded to a JSP. getExtensionDetails writes the extension's name, hidden app id
 * and widget JSON as JSON.
 */
package com.zoho.creator.extension.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.extension.install.ExtensionInstaller;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.entity.ContentType;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class Extension extends ActionSupport  implements ServletRequestAware,ServletResponseAware,ModelDriven<ExtensionInstallBean>{

    /**
     * Logs failures, and on every install run also logs the redirect URL.
     */
    private static final Logger LOGGER = Logger.getLogger(Extension.class.getName());
    /**
     * Model that Struts populates from request parameters; each action method reads app UUID,
     * portal id, version and test flag from it.
     */
    ExtensionInstallBean extensionBean = new ExtensionInstallBean();
    private static final  String PRICING = "pricing";
    private static final String FREE = "Free";
    /**
     * Set by withServletRequest/withServletResponse; every action method writes to or forwards
     * through these.
     */
    HttpServletRequest request;
    HttpServletResponse response;


    public void installExtension(){

        // Stays null if an exception escapes before any URL is built, such as a failure while
        // loading details or resolving the user's space; the JSP then receives null.
        String redirectUrl = null;
        // Used as the query value for every error redirect; the success redirect uses the
        // extension id instead.
        String extensionName = "";
        try{

            ExtensionUtil.loadExtensionDetails(extensionBean);


            extensionName = extensionBean.getExtensionName();
            CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
            Long loginUserZuid = clientUser.getZuid();
            // The workspace this user administers; it drives the bean lookup, every check, the
            // install target and the redirect host path.
            Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);

            response.setContentType(ContentType.TEXT_HTML.getMimeType());

            try {

                ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId + "");

                // Passes when the current plan number is either paid or trial; otherwise the
                // generic "error" redirect follows.
                if(!(PricingUtil.isPaidPlan(zcBeanClient.getCurrentPlanNo()) || PricingUtil.isTrialPlan(zcBeanClient.getCurrentPlanNo()))){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPGRAGE_SUBSCRIPTION);
                }

                if(!SpaceUtil.isC6Account(clientSpaceId)){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_C6_ACCOUNT);
                }

                // Each failed check throws a distinct error code, but only the duplicate-install
                // and widget-limit codes get their own redirect keys below.
                if (zcBeanClient.isAlreadyInstalledExtension(extensionBean.getAppUUID()))
                {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ALREADY_INSTALLED_EXTENSION);
                }

                if(!isEligibleExtension(clientSpaceId)){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
                }

                if(!zcBeanClient.isWidgetCreationAllowed()){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WIDGET_LIMIT_EXCEEDED);
                }

                // Runs only after every check above has passed.
                new ExtensionInstaller().installExtension(extensionBean,String.valueOf(clientSpaceId));
                // Runs after the install has happened. If it throws, the failure is logged and the
                // user is still sent to the success URL.
                try {
                    DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId),extensionBean.getAppUUID(),DeveloperUtil.constructDataForInstallAPI(request,"install"));
                }catch (Exception statusEx){
                    LOGGER.log(Level.SEVERE, "Exception while sending extension install status ", statusEx);
                }

                // With extension id 42 the fragment ends in "success=42".
                redirectUrl = getRedirectURL(clientSpaceId,"success",String.valueOf(extensionBean.getExtensionId()));

            }catch (Exception e){
                LOGGER.log(Level.SEVERE, e.getMessage(), e);

                try {
                    // Maps the caught error to a redirect key: widget limit to "limit_error",
                    // duplicate install to "extension_overwrite_error", anything else to "error".
                    if (e instanceof APIV2Exception && ((APIV2Exception)e).getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.WIDGET_LIMIT_EXCEEDED){
                        redirectUrl = getRedirectURL(clientSpaceId, "limit_error", extensionName);
                    }else if (e instanceof APIV2Exception && ((APIV2Exception)e).getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.ALREADY_INSTALLED_EXTENSION){
                        redirectUrl = getRedirectURL(clientSpaceId, "extension_overwrite_error", extensionName);
                    }else {
                        redirectUrl = getRedirectURL(clientSpaceId, "error", extensionName);
                    }
                }catch (Exception zce){
                    LOGGER.log(Level.SEVERE, zce.getMessage(), zce);
                }
            }

        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }finally {
            // Runs on success and on every failure, so the JSP is reached even when redirectUrl is
            // null.
            request.setAttribute("extensionRedirectUrl",redirectUrl);
            LOGGER.log(Level.SEVERE,"extensionRedirectUrl :: {0}",redirectUrl);
            try{
                // request and response are class level variables which are assigned on the requestAware and ResponseAware interface
                request.getSession().getServletContext().getRequestDispatcher("/redirectToOperations.jsp").forward(request, response);
            }catch(Exception e){
                LOGGER.log(Level.SEVERE, "Exception during extension install redirection ", e);
            }
        }

    }


    public void withServletRequest(HttpServletRequest httpServletRequest) {
        this.request = httpServletRequest;
    }

    public void withServletResponse(HttpServletResponse httpServletResponse) {
        this.response = httpServletResponse;
    }

    /**
     * Returns the same bean instance each time, so parameters Struts sets on it are visible to the
     * action methods.
     */
    public ExtensionInstallBean getModel() {
        return extensionBean;
    }

    private String getRedirectURL(Long scopeId, String key, String value) throws Exception {

        // Host comes from a rebranding lookup and the path segment from the workspace's screen
        // name resolved from the space id.
        String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
        String workspaceName = SpaceUtil.getScreenNameFromZid(""+scopeId);

        // With key "success" and value "42" this ends in "#/operations/marketplace?success=42".
        // The key and value sit inside the fragment; the value is URL-encoded.
        return "https://"+zcDomainName+"/userhome/"+workspaceName+"/admindashboard#/operations/marketplace?"+key+"="+URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }
    /**
     * Grants eligibility in three stages: a test bypass, then a subscription check for non-free
     * extensions, then a published-and-version match. Example: pricing "Free", published,
     * marketplace version "1.2" and requested "1.2" gives TRUE; a paid extension whose
     * subscription status is outside PAID_SUBSCRIPTIONS gives FALSE before the version is checked.
     */
    private Boolean isEligibleExtension(Long clientSpaceId) throws Exception {

        // Needs the bean's test flag to be exactly TRUE (null counts as false) and the login email
        // to contain the fixed marker string.
        boolean isTestInstallation = Boolean.TRUE.equals(extensionBean.getTest()) && (AppCreatorUtil.getLoginUserEmail().contains("qa-mail.example"));
        if (isTestInstallation)
        {
            return Boolean.TRUE;
        }


        JSONObject extensionDetail = ExtensionUtil.getExtensionDetailsFromMarketplace(extensionBean.getAppUUID());

        // org.json getString throws when the key is absent; the exception reaches
        // installExtension, which redirects with "error".
        String pricing = extensionDetail.getString(PRICING);
        if (!pricing.equalsIgnoreCase(FREE))
        {
            ExtensionConstants.ExtensionStatus currentSubscription = DeveloperUtil.getExtensionSubscriptionStatus(extensionBean.getAppUUID(), clientSpaceId);

            if (!ExtensionConstants.ExtensionStatus.PAID_SUBSCRIPTIONS.contains(currentSubscription))
            {
                return Boolean.FALSE;
            }
        }

        String mpVersion = InstalledExtensionUtil.getMarketPlaceVersion(extensionDetail);
        // Version comparison ignores case; an unpublished listing fails even when the versions
        // match.
        if (extensionDetail.getBoolean("isPublished") && (mpVersion.equalsIgnoreCase(extensionBean.getVersion())))
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Builds the response from the bean's app UUID, portal id and version; on any exception it
     * only logs, so the client may receive an empty or partial body.
     */
    public void getExtensionDetails(){
        try {
            response.setContentType("application/json");
            JSONObject dcResponse = new JSONObject();
            String extensionName = ExtensionUtil.getExtensionNameFromAppUUID(extensionBean.getAppUUID(), extensionBean.getPortalId());
            dcResponse.put("extensionName", extensionName);
            Long extensionSourceAppId = ExtensionUtil.getExtensionHiddenAppIdFromAppUUID(extensionBean.getAppUUID(),extensionBean.getPortalId());
            dcResponse.put("extensionHiddenAppId", extensionSourceAppId);
            // Uses the packages.v2 installer by full name because the imported ExtensionInstaller
            // is a different class.
            dcResponse.put("widgetJSON", com.zoho.creator.packages.v2.installation.ExtensionInstaller.getWidgetJson(extensionBean.getPortalId().longValue(),extensionSourceAppId.longValue(),extensionBean.getVersion()));
            response.getWriter().write(dcResponse.toString());
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Exception during extension install - getting details from US DC ", e);
        }
    }

    /**
     * Writes nothing to the response; failures are only logged.
     */
    public void disableExtensionOnboarding(){
        try {
            ExtensionUtil.disableExtensionOnboarding();
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Exception while disabling Extension Onboarding", e);
        }
    }
}
