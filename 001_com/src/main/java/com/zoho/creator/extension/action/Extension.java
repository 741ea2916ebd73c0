/*
 * Handles two web actions for marketplace extensions: installing one into the current user's
 * workspace, and reporting an extension's details as JSON. Struts injects the request and response
 * through the two setters. Because the action is model-driven, Struts also fills the shared
 * install bean from request parameters, so both action methods read that bean. Installation runs a
 * chain of account and extension checks, installs, and reports the status. It then forwards to a
 * JSP, even after a failure, with a redirect URL whose query key encodes the outcome.
 */
package com.zoho.creator.extension.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.extension.install.ExtensionInstaller;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.entity.ContentType;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

public class Extension extends ActionSupport implements ServletRequestAware,ServletResponseAware,ModelDriven<ExtensionInstallBean> {
    
    private static final Logger LOGGER = Logger.getLogger(Extension.class.getName());
    /**
     * Shared model for both actions, populated from request parameters before an action method
     * runs. installExtension also passes it to loadExtensionDetails before reading the extension
     * name from it.
     */
    ExtensionInstallBean extensionBean = new ExtensionInstallBean();
    HttpServletRequest request;
    HttpServletResponse response;
    
    public void installExtension() {
        // Stays null if a step before the inner try fails, such as loading details or resolving
        // the user's space; the finally block still stores and forwards that null.
        String redirectUrl = null;
        String extensionName = "";
        try {
            ExtensionUtil.loadExtensionDetails(request.getServerName(),extensionBean);
            extensionName = extensionBean.getExtensionName();
            CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
            Long loginUserZuid = clientUser.getZuid();
            // The workspace is the one this user administers; its id selects the ZohoCreatorBean
            // and builds every redirect URL.
            Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
            response.setContentType(ContentType.TEXT_HTML.getMimeType());
            try{
                // Checks run in order (plan, C6 account, duplicate install, marketplace
                // eligibility, widget limit), and the first that fails throws an APIV2Exception
                // whose code picks the redirect key below.
                ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",clientSpaceId+"");
                if (!AccountProfile.isPaidPlan(zcBeanClient.getCurrentPlanNo()) && !AccountProfile.isTrialPlan(zcBeanClient.getCurrentPlanNo())){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPGRAGE_SUBSCRIPTION);
                }
                if (!SpaceUtil.isC6Account(clientSpaceId)){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_C6_ACCOUNT);
                }
                if(zcBeanClient.isAlreadyInstalledExtension(extensionBean.getAppUUID())){
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ALREADY_INSTALLED_EXTENSION);                   
                }
                if (!isEligibleExtension()) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
                }
                if (!zcBeanClient.isWidgetCreationAllowed()) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WIDGET_LIMIT_EXCEEDED);
                }
                ExtensionInstaller installer = new ExtensionInstaller();
                installer.installExtension(extensionBean,String.valueOf(clientSpaceId));
                // Status is reported to the workspace admin only after the install call returns;
                // an exception here still reaches the catch and yields an error redirect.
                DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extensionBean.getAppUUID(), DeveloperUtil.constructDataForInstallAPI(request, "install"));
                // On success the query value is the extension id, while every error redirect
                // carries the extension name instead.
                redirectUrl = getRedirectURL(clientSpaceId,"success",String.valueOf(extensionBean.getExtensionId()));
            }catch(Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(),e);
                try {
                    // Only the widget-limit and already-installed codes get their own keys; every
                    // other exception, including non-API ones such as a failed marketplace lookup,
                    // maps to the generic error key.
                    if(e instanceof APIV2Exception && ((APIV2Exception)e).getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.WIDGET_LIMIT_EXCEEDED){
                        redirectUrl = getRedirectURL(clientSpaceId,"limit_error",extensionName);
                    }else if (e instanceof APIV2Exception && ((APIV2Exception)e).getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.ALREADY_INSTALLED_EXTENSION){
                        redirectUrl = getRedirectURL(clientSpaceId,"extension_overwrite_error",extensionName);
                    }else{
                        redirectUrl = getRedirectURL(clientSpaceId,"error",extensionName);
                    }
                }catch(Exception ex) {
                    // If even the error URL cannot be built, redirectUrl stays null and the
                    // forward below still happens.
                    LOGGER.log(Level.SEVERE, ex.getMessage(),ex);
                }
	    }
        } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(),e);
        } finally {
            // Runs on every path, so the JSP receives the attribute even when it is null.
            request.setAttribute("extensionRedirectUrl", redirectUrl);
            LOGGER.log(Level.SEVERE, "extensionRedirectUrl :: {0}", redirectUrl);
            try {
                request.getSession().getServletContext().getRequestDispatcher("/redirectToOperations.jsp").forward(request, response);
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception during extension install redirection ", ex);
            }
        }
    }

    
    @Override
    public void setServletRequest(HttpServletRequest httpServletRequest) {
        this.request = httpServletRequest;
        
    }
    
    @Override
    public void setServletResponse(HttpServletResponse httpServletResponse) {
        this.response = httpServletResponse;
    }
    
    @Override
    public ExtensionInstallBean getModel() {
        return extensionBean;
    }
    /**
     * Builds the marketplace page URL of the workspace admin dashboard with one query pair. For
     * key success and value 42, the URL ends in operations/marketplace?success=42. The value is
     * appended as given.
     */
    private String getRedirectURL(Long scopeId,String key,String value) throws Exception {
        String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
        String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId+"");
        return "https://"+zcDomainName+"/userhome/"+workspaceName+"/admindashboard#/operations/marketplace?"+key+"="+value;
    }
    
    /**
     * Eligible means the marketplace lists the extension as published, and its installation URL's
     * version matches the requested one, ignoring case. For an installationUrl ending
     * ?version=1.2, the compared text is 1.2; any text after it, such as further parameters, is
     * part of that string. If the marker is absent, indexing [1] throws, and installExtension
     * turns that into the generic error redirect.
     */
    private Boolean isEligibleExtension() throws Exception{
        JSONObject extensionDetail = ExtensionUtil.getExtensionDetailsFromMarketplace(extensionBean.getAppUUID());
        String mpVersion = extensionDetail.getString("installationUrl").split("version=")[1];
        if(extensionDetail.getBoolean("isPublished") && mpVersion.equalsIgnoreCase(extensionBean.getVersion())) {
            return true;
        }
        return false;
    }
    
    /**
     * Answers with a JSON object holding extensionName, extensionHiddenAppId and widgetJSON. The
     * hidden app id, found by UUID and portal id, also keys the widget lookup together with the
     * requested version. The body is written only after all three lookups succeed, so a failed
     * lookup leaves it empty with status 500.
     */
    public void getExtensionDetails() {
        try {
            this.response.setContentType("application/json");
            JSONObject dcResponse = new JSONObject();
            String extensionName = ExtensionUtil.getExtensionNameFromAppUUID(extensionBean.getAppUUID(),extensionBean.getPortalId());
            dcResponse.put("extensionName", extensionName);
            Long extensionSourceAppId = ExtensionUtil.getExtensionHiddenAppIdFromAppUUID(extensionBean.getAppUUID(), extensionBean.getPortalId());
            dcResponse.put("extensionHiddenAppId", extensionSourceAppId);
            dcResponse.put("widgetJSON", com.zoho.creator.packages.v2.installation.ExtensionInstaller.getWidgetJson(extensionBean.getPortalId(), extensionSourceAppId, extensionBean.getVersion()));
            this.response.getWriter().write(dcResponse.toString());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception during extension install - getting details from US DC ", ex);
            this.response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
}
