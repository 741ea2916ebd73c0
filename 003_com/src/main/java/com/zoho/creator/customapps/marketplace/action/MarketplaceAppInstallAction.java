/*
 * Handles the two steps of installing a developer's app into the current user's space.
 * confirmation finds the app's name through the developer's screen name and app id, puts the
 * values the confirmation view shows on the request and value stack, and may notify an org
 * service. install checks and installs the app into the client space, builds the link to the
 * installed app and reports the install to the marketplace. Struts injects the request and
 * response through the aware interfaces before either action runs, and both actions read the
 * "applicationId" and "developedBy" parameters.
 */
package com.zoho.creator.customapps.marketplace.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.marketplace.exception.InstallationException;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.developer.v2.CustomAppException;
import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MarketplaceAppInstallAction extends HomePage implements ServletRequestAware, ServletResponseAware {
    protected static final Logger LOGGER = Logger.getLogger(MarketplaceAppInstallAction.class.getName());

    /**
     * Set by withServletRequest before any action method runs, and read by every method here for
     * parameters and for result attributes.
     */
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    
    /**
     * Returns "confirmation" once the values are in place, or "error" if any step throws.
     */
    public String confirmation() {
        try {
            CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
            Long loginUserZuid = clientUser.getZuid();
            // The client space is the one where the logged-in user is admin.
            Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
            
            // A missing or non-numeric parameter makes Long.valueOf throw, which falls to the
            // catch below and gives "error".
            Long developerAppId = Long.valueOf(request.getParameter("applicationId"));
            String developedBy = request.getParameter("developedBy");
            
            // The developer's space is reached only through their screen name, and the app name is
            // read from that space with the developer's app id.
            ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(developedBy);
            String developerSpaceId = zcUser.getSpaceId().toString();
            ZohoCreatorBean devZCBean = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId);
            String devAppName = devZCBean.getApplicationName(developerAppId);
            LOGGER.log(Level.INFO, "[DEVELOPER_ZONE] :: DEVELOPER SPACE {0}  :: CLIENTSPACEID {1} ", new Object[] { developerSpaceId, clientSpaceId });
            
            // The confirmation view reads these request attributes.
            request.setAttribute("applicationName", devAppName);
            request.setAttribute("developerAppId", developerAppId.toString());
            request.setAttribute("clientMailId", clientUser.getPrimaryEmail());
            request.setAttribute("developerScreenName", developedBy);
                        
            // Both URLs share the marketplace base and differ only in path: base +
            // "/app/customapps" for the page, and base + "/app/embed/customapps" for the iframe.
            String marketplaceURL = DataModelConstants.MARKETPLACEURL + "/app/customapps";
            String mpIframeURL = DataModelConstants.MARKETPLACEURL + "/app/embed/customapps";
        
            addToValueStack("mpIframeURL", mpIframeURL);
            addToValueStack("marketplaceURL", marketplaceURL);
            
            // handleZohoOneAPI catches its own exceptions, so a failed notification still leaves
            // the result as "confirmation".
            handleZohoOneAPI(clientSpaceId, developerSpaceId, devAppName);
            return "confirmation";
        }
        catch (Exception ex) {
            // No errorMessage attribute is set on this path, only the log entry.
            LOGGER.log(Level.SEVERE, "[DEVELOPER_ZONE] Error during install confirmation", ex);
            return "error";
        }
    }
        
    /**
     * Returns "success" with appURL set, or "error" with cancelRedirectURL and, for the known
     * exception types, an errorMessage.
     */
    public String install() {
        try {
            Long developerAppId = Long.valueOf(request.getParameter("applicationId"));
            String developedBy = request.getParameter("developedBy");
            
            // Kept as a String because the bean lookups below take one, and turned back into a
            // Long for the marketplace sync.
            String clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentZuid()).toString();
            Long devSpaceId = SpaceUtil.getZidFromScreenName(developedBy);
            String devSpaceIdString = devSpaceId.toString();
            LOGGER.log(Level.SEVERE, "developerBy {0}  developerAppId {1}" ,new Object[] { developedBy,developerAppId });
            CustomAppBean clientCustomAppBean = CustomAppBeanUtil.getCustomAppBean(clientSpaceId);
            // Validation runs before any install work, so a rejected install leaves the client
            // space as it was.
            clientCustomAppBean.validateInstallation(developerAppId, devSpaceId);
            
            CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(devSpaceIdString);
            // The app UUID is read from the developer's space before the install and is used only
            // for the marketplace sync.
            String appUUID = devCustomAppBeanST.getDevAppUUID(developerAppId);
            
            // Returns the link name of the installed app in the client space, which becomes the
            // last path segment of appURL.
            String prodAppLinkName = clientCustomAppBean.installAppInClient(devSpaceId, developerAppId);
            String appURL = request.getScheme()+ "://" +DataModelConstants.CREATOR_APP_LIVEDOMAIN+"/"+SpaceUtil.getScreenNameFromZid(clientSpaceId)+"/"+prodAppLinkName;
            request.setAttribute("appURL", appURL);
            // Sync failures are logged inside the method, so a completed install returns "success"
            // even if the marketplace is not told.
            syncInstallationToMarketplace(Long.valueOf(clientSpaceId), appUUID);
            return "success";
        }
        catch (ApplicationException | PopulateException e) {
            request.setAttribute("errorMessage", Jsoup.parse(e.getMessage()).text());
        } catch(CustomAppException ce){
            request.setAttribute("errorMessage", ce.getMsg());
        }catch (InstallationException ie) {
            // The message is the ErrorCode text, formatted with a value when one was given.
            request.setAttribute("errorMessage", ie.getMessage());
        }
        catch (Exception e) {
            // Other exceptions are only logged, and the error view gets no errorMessage.
            LOGGER.log(Level.SEVERE, "[DEVELOPER_ZONE] Error during scheduling installation", e);
        }
                
        // Each failure path reaches this point, and the cancel link goes to the dashboard on the
        // same host and scheme.
        String creatorDashboardURL = request.getScheme()+"://"+request.getServerName()+"/userhome/dashboard";
        request.setAttribute("cancelRedirectURL", creatorDashboardURL);
        return "error";
    }
    
    /**
     * Builds an "install" payload from the current request and sends it with the app UUID under
     * the client space's admin zuid. Exceptions are logged and not rethrown.
     */
    private void syncInstallationToMarketplace(Long clientSpaceId, String appUUID) {
        try {
            Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(clientSpaceId);
            String data = DeveloperUtil.constructDataForInstallAPI(request, "install");
            DeveloperUtil.sendExtensionInstallStatus(adminZuid, appUUID, data);	
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "[DEVELOPER_ZONE] EXCEPTION IN SENDING INSTALL STATUS TO MARKETPLACE FOR APP UUID -- " + appUUID + " clientSpaceId -- " + clientSpaceId,e);
        }
    }
    
    /**
     * Does anything only when the page came with a "frameorigin" parameter. It uses the current
     * org if there is one, and otherwise the first org the internal API returns for this account
     * type and user. It then sends a create notification that names the developer space, the app
     * name and the client's screen name.
     */
    private void handleZohoOneAPI(Long clientSpaceId,String developerSpaceId,String appName) 
    {
        try 
        {				
            if(request.getParameter("frameorigin")!=null)
            {
                String accountType;
            
                // An origin containing "directory" selects the directory account type, and any
                // other origin selects the default one.
                if(request.getParameter("frameorigin").contains("directory"))
                accountType = "zohodirectory";
                else
                accountType = "zohoone";
                
                ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
                
                if(zohoOneOrg == null)
                {
                    String url = ZohoOneAPIUtil.getZohoOneInternalAPIBaseURL()+"/serviceinteg/orgs";					
                    String response = ZohoOneAPIUtil.getResponseAsString(url,"filter_account_type="+accountType+"&filter_current_user="+ CreatorIAMUtil.getCurrentZuid(),true,true);

                    if(response!=null) 
                    {
                        LOGGER.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE :: getting Zoho One from API :: {0}",new String[]{response});
                        JSONObject orgsJson = new JSONObject(response);
                        JSONArray jsonArr = orgsJson.optJSONArray("serviceintegorgs");
                        // A missing or empty "serviceintegorgs" array leaves the org null, so no
                        // notification is sent.
                        if (jsonArr != null && jsonArr.length()>0) {
                            JSONObject json = jsonArr.optJSONObject(0);
                            zohoOneOrg = new ZohoOneOrg(json);
                        }
                    }
                }
                
                if(zohoOneOrg!=null) 
                {
                    LOGGER.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE Sending notification to Zoho One orgId :: {0}",new String[]{String.valueOf(zohoOneOrg.getOrgId())});					
                    JSONObject object = new JSONObject();					
                    object.put("custom_action","create_custom_app");					
                    object.put("sharedBy", developerSpaceId);					
                    object.put("appUniqueName",appName);
                    object.put("clientSharedByDisp", SpaceUtil.getScreenNameFromZid(clientSpaceId));
                    
                    ZohoOneAPIUtil.sendServiceNotification(zohoOneOrg, clientSpaceId, "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
                }
            }				
        }
        catch(Exception e) 
        {
            // Any failure is logged with the current zuid and client space and is not rethrown, so
            // the caller's result does not change.
            LOGGER.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE Exception while sending notification to Zoho-One zuid :: {0} spaceID :: {1}",new Object[]{CreatorIAMUtil.getCurrentZuid(),clientSpaceId});
            LOGGER.log(Level.SEVERE," Exception :: ",e);
        }
    }

    @Override
    public void withServletRequest(HttpServletRequest httpServletRequest) {
        request = httpServletRequest;
    }

    @Override
    public void withServletResponse(HttpServletResponse httpServletResponse) {
        response = httpServletResponse;
    }
}
