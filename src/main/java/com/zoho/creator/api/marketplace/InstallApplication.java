/*
 * Struts action that installs a shared package into a workspace for the current user. It first
 * resolves the target space: from the screen name in clientSharedByDisp, or else from the user's
 * own space, which it may create on a space-creation URI. It then checks that the user may create
 * apps there and derives the installation source and cancel URL from urlFrom. Next it fills a
 * GalleryAppInstallObject and passes it to GalleryAppInstallAction.installApp. The returned map is
 * copied into request attributes and the request is forwarded to the status it names; a failed
 * check forwards to "error".
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InstallApplication extends Action{
     
    private static Logger logger = Logger.getLogger(InstallApplication.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        Map<String, Object> resultMap = new HashMap<String, Object> ();

        CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
        Long loginUserZuid = clientUser.getZuid();
        // A missing or non-numeric packageId throws NumberFormatException out of execute.
        Long packageId = Long.parseLong(request.getParameter("packageId"));
        String sharedBy = request.getParameter("sharedBy");
        // Defaults to 0 when the parameter is absent; the urlFrom branches below may overwrite it.
        int installation_source = 0;

        String installationSrc = request.getParameter("installation_source");
		if(installationSrc != null)
        {
            installation_source = Integer.parseInt(installationSrc);
            
        }
        // A request parameter takes priority over a request attribute of the same name.
        String clientSharedByDisp = request.getParameter("clientSharedByDisp") != null ? request.getParameter("clientSharedByDisp") : (String)request.getAttribute("clientSharedByDisp");
        String urlFrom =  request.getParameter("urlFrom") != null ? request.getParameter("urlFrom") : null;
        String cancelRedirectUrl = request.getScheme() + "://";
        String remoteAddress = request.getRemoteAddr();
        Long clientSpaceId = null;
        Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);

        ZohoCreatorBean developerZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
        if(clientSharedByDisp != null && !clientSharedByDisp.equals(""))
        {
        	// A display name resolves the target space from that screen name and skips the user's
        	// own workspace handling.
        	clientSpaceId = AppCreatorUtil.getZuidFromScreenName(clientSharedByDisp);
            resultMap.put("clientSharedByDisp", clientSharedByDisp);
        }
        else {
                // Taken when the user has no space id or isWorkspaceCreated reports NO_SPACE.
                if (spaceId == null || (spaceId != null && SpaceUtil.isWorkspaceCreated(loginUserZuid) == SpaceUtil.NO_SPACE)) // the user doesn't has workspace or user matching the space creation condition
                {
                    // A workspace is created only on a listed space-creation URI; otherwise the
                    // lookup below can stay null and lead to the "error" forward.
                    if (SpaceUtil.SPACE_CREATION_URI.contains(request.getRequestURI()))
                    {
                        CreatorUser user = CreatorIAMUtil.getUserByZuid(loginUserZuid);
                        if (spaceId == null) // user doesn't have a workspace
                        {
                            // Trial-user setup runs only when no space id existed at all, and
                            // before the workspace is created.
                            SpaceUtil.doTrailUsersRealtedStuff(user, request);
                        }
                        DeveloperUtil.createworkspace(user, request);
                    }
                }
                // Read again after any creation so that a newly created space is picked up.
                clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
        }

        logger.log(Level.SEVERE, "INSTALLAPPLICATION LOGINUSERZUID :: {0}  SPACEID :: {1} CLIENTSHAREDBYDISP :: {2} CLIENTSPACEID :: {3}", new Object[]{loginUserZuid, spaceId, clientSharedByDisp, clientSpaceId});

        if(clientSpaceId == null)
        {
            return mapping.findForward("error");
        }
        // This bean is bound to the client space; the one looked up earlier is passed on
        // separately as the developer bean.
        ZohoCreatorBean zcBean2 = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());

        if(zcBean2.isCreateAppPermitted(CreatorIAMUtil.getCurrentUser().getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(loginUserZuid, clientSpaceId))
        {
            // Order matters: marketplace is checked first, then workapp, which also matches any
            // urlFrom when DeveloperUtil flags the sharedBy and packageId pair. For example,
            // urlFrom=appgallery gives source 1 and a cancel URL of scheme + rebranded server name
            // + "/userhome/dashboard".
            if(urlFrom != null && "zohomarketplace".equals(urlFrom))
            {
                cancelRedirectUrl += "marketplace" + PropertiesUtil.ZCProperties.getCreatorDomain() + "/creator";
                installation_source = 3; // marketplace installation
            }
            else if((urlFrom != null && "workapp".equals(urlFrom.toLowerCase())) || DeveloperUtil.isWorkAppDeveloperAccount(sharedBy, packageId))
            {
                cancelRedirectUrl += "www.vendor.example/workapps";
                installation_source = 4; // workapp installation
            }
            else if(urlFrom != null && "appDeck".equals(urlFrom))
            {
                cancelRedirectUrl += "www" + PropertiesUtil.ZCProperties.getCreatorDomain() + "/creator/apps";
                installation_source = 2; // incognito installation
            }
            else if(urlFrom != null && "appgallery".equals(urlFrom))
            {
                cancelRedirectUrl += BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/dashboard";
                installation_source = 1; // appgallery installation
            }
            
			GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
            
			galleryAppInstallObject.setPackageID(packageId);
			galleryAppInstallObject.setSharedBy(sharedBy);
			galleryAppInstallObject.setclientSharedByDisp(clientSharedByDisp);
			// Boolean.valueOf is true only for "true" in any case; an absent or other value gives
			// false.
			galleryAppInstallObject.setTrial(request.getParameter("trial") != null ? Boolean.valueOf(request.getParameter("trial")) : false);
			galleryAppInstallObject.setInstallation_source(installation_source);
			galleryAppInstallObject.setClientSpaceId(clientSpaceId);
			galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
			galleryAppInstallObject.setDeveloperZCBean(developerZCBean);
			galleryAppInstallObject.setRemoteAddress(remoteAddress);
			galleryAppInstallObject.setzohoOne(request.getParameter("notifyZohoOne") != null ? request.getParameter("notifyZohoOne") : null);
			
			resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
            // If installApp left out isScheduled, unboxing here would throw NullPointerException.
            boolean isScheduled = (Boolean)resultMap.get("isScheduled");
            if(isScheduled)
            {
                // Reached only for scheduled installs; sharedBy must then be a numeric id or
                // parseLong throws.
                String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(packageId, Long.parseLong(sharedBy));
                if(extension_UUID != null && 3 == installation_source) // send only marketplace extension installation scheduled status
                {
                    try {
                        DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extension_UUID, DeveloperUtil.constructDataForInstallAPI(request, "install")); // install scheduled status
                    }
                    catch(Exception e)
                    {
                        // A failure to report status is only logged and does not change the
                        // forward.
                        logger.log(Level.SEVERE, "EXCEPTION IN SENDING INSTALL STATUS TO MARKETPLACE FOR EXTENSIONUUID -- " + extension_UUID + " clientSpaceId -- " +clientSpaceId, e);
                    }
                }
            }
			String status = (String) resultMap.get("status");
			// Removing the two control entries leaves only the remaining entries to become request
			// attributes.
			resultMap.remove("status");
			resultMap.remove("isScheduled");

            for (Map.Entry<String,Object> entry : resultMap.entrySet())  {
            	String key = entry.getKey();
            	Object value = entry.getValue();
      			request.setAttribute(key, value);
            }
			// The forward name is whatever status installApp returned.
			return mapping.findForward(status);
        }
        else
        {
            return mapping.findForward("error");
        }
    }
}
