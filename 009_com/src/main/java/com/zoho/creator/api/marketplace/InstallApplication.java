/*
 * Installs a shared application package into a client workspace and forwards to a view chosen by
 * the install result. The target space comes from the screen name in the request, or else from the
 * logged-in user's own space, which is created first when none exists and the request URI is a
 * space-creation URI. After permission checks, it derives a cancel redirect URL and installation
 * source code from urlFrom, fills a GalleryAppInstallObject and passes it to
 * GalleryAppInstallAction.installApp. A scheduled marketplace install also reports its status for
 * the package's extension, and the remaining result entries become request attributes.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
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

public class InstallApplication extends Action {

	private static Logger logger = Logger.getLogger(InstallApplication.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String,Object> resultMap = new HashMap<String, Object>();
		CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = clientUser.getZUID();
		// There is no default, so a missing or non-numeric packageId makes Long.parseLong throw a
		// NumberFormatException.
		Long packageId = Long.parseLong(request.getParameter("packageId"));
		String sharedBy = request.getParameter("sharedBy");
		// Source 0 is kept only when urlFrom matches no branch below and the package is not a
		// work-app developer package.
		int installation_source = (request.getParameter("installation_source") != null) ? Integer.parseInt(request.getParameter("installation_source")) : 0;
		String clientSharedByDisp = request.getParameter("clientSharedByDisp") != null ? request.getParameter("clientSharedByDisp") : (String) request.getAttribute("clientSharedByDisp");
		String urlFrom = request.getParameter("urlFrom") != null ? request.getParameter("urlFrom") : null;
		String cancelRedirectUrl = request.getScheme() + "://";
		String remoteAddress = request.getRemoteAddr();
		// spaceId is read before any workspace is created, so the log keeps the value from before
		// creation.
		Long clientSpaceId = null,spaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
		
		ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		
		// A non-empty screen name selects the ZUID of that user as the client space instead of the
		// caller's own.
		if(clientSharedByDisp != null && !clientSharedByDisp.equals("")){
			clientSpaceId = AppCreatorUtil.getZuidFromScreenName(clientSharedByDisp);
			resultMap.put("clientSharedByDisp", clientSharedByDisp);
		}else{
			// A workspace is created only if the user has no space, or isWorkspaceCreated returns
			// 0, and the request URI is listed in SPACE_CREATION_URI.
			if(((spaceId == null) || ((spaceId != null) && (SpaceUtil.isWorkspaceCreated(loginUserZuid) == 0))) && (SpaceUtil.SPACE_CREATION_URI.contains(request.getRequestURI()))){
				
				CreatorUser user =  CreatorUser.getUserByZuid(loginUserZuid);
				//No space yet: run the trial user setup before creating the workspace
				if(spaceId == null) {
					SpaceUtil.doTrailUsersRealtedStuff(user, request);
				}
				DeveloperUtil.createworkspace(user,request);
			}
			// The lookup is read again so that a workspace created just above is used.
			clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
		}
		logger.log(Level.SEVERE,"INSTALLAPPLICATION LOGINUSERZUID :: {0}  SPACEID :: {1} CLIENTSHAREDBYDISP :: {2} CLIENTSPACEID :: {3}",new Object[] {loginUserZuid,spaceId,clientSharedByDisp,clientSpaceId});
		if(clientSpaceId == null) {
			return mapping.findForward("error");
		}
		// Unlike developerZCBean, this bean is looked up for the client space, so the permission
		// check applies to that space.
		ZohoCreatorBean zcBean2 = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",clientSpaceId.toString());
		if(!zcBean2.isCreateAppPermitted(CreatorIAMUtil.getCurrentUser().getPrimaryEmail()) || !ZohoOneCreatorUtil.canCreateCreatorApplication(loginUserZuid, clientSpaceId)) {
			return mapping.findForward("error");
		}
		// The branches are tested in order and give sources 3, 4, 2 and 1. The work-app branch
		// also matches without urlFrom when the package belongs to a work-app developer account.
		if((urlFrom != null) && ("zohomarketplace".equals(urlFrom))){
			cancelRedirectUrl += "marketplace" +PropertiesUtil.ZCProperties.getCreatorDomain() +"/creator";
			installation_source = 3;
		}
		else if(((urlFrom != null) && ("workapp".equals(urlFrom.toLowerCase()))) || (DeveloperUtil.isWorkAppDeveloperAccount(sharedBy,packageId))) {
			cancelRedirectUrl += "www.vendor.example/workapps";
			installation_source = 4;
		}
		else if((urlFrom != null ) && ("appDeck").equals(urlFrom)) {
			cancelRedirectUrl += "www"+ PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator/apps";
			installation_source = 2;
		}
		else if((urlFrom != null ) && ("appgallery").equals(urlFrom)){
			cancelRedirectUrl += BusinessUtil.getRebrandValForKey("creatorservername")+"/userhome/dashboard";
			installation_source = 1;
		}
		GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
		galleryAppInstallObject.setPackageID(packageId);
		galleryAppInstallObject.setSharedBy(sharedBy);
		galleryAppInstallObject.setclientSharedByDisp(clientSharedByDisp);
		// Boolean.valueOf yields true only for the text "true" in any case.
		galleryAppInstallObject.setTrial(request.getParameter("trial") != null ? Boolean.valueOf(request.getParameter("trial")) : false);
		galleryAppInstallObject.setInstallation_source(installation_source);
		galleryAppInstallObject.setClientSpaceId(clientSpaceId);
		galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
		galleryAppInstallObject.setDeveloperZCBean(developerZCBean);
		galleryAppInstallObject.setRemoteAddress(remoteAddress);
		galleryAppInstallObject.setzohoOne(request.getParameter("notifyZohoOne") != null ? request.getParameter("notifyZohoOne") : null);
		// The returned map replaces resultMap, so the clientSharedByDisp entry put earlier is
		// dropped. It must contain "isScheduled" and "status".
		resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
		boolean isScheduled = (Boolean) resultMap.get("isScheduled");
		if(isScheduled){
			// sharedBy must be numeric at this point, or parseLong throws.
			String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(packageId, Long.parseLong(sharedBy));
			if((extension_UUID != null) && (3 == installation_source)){
				// A failed status report is logged and not rethrown, so the install result is
				// still forwarded.
				try {
					DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extension_UUID, DeveloperUtil.constructDataForInstallAPI(request, "install"));
				} catch (Exception e) {
					logger.log(Level.SEVERE,"EXCEPTION IN SENDING INSTALL STATUS TO MARKETPLACE FOR EXTENSIONUUID -- "+extension_UUID+" clientSpaceId -- "+clientSpaceId,e);
				}
			}
		}
		String status = (String) resultMap.get("status");
		
		// These two control entries are removed so they are not copied into request attributes.
		resultMap.remove("status");
		resultMap.remove("isScheduled");
		
		for(Map.Entry<String, Object> entry : resultMap.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			request.setAttribute(key, value);
		}
		return mapping.findForward(status);
	}

}
