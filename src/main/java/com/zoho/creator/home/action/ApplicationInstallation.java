/*
 * Struts action behind a custom-app install flow, where a client account installs or updates a
 * package published by a developer account. installApp fills the value stack for the first
 * confirmation page. install() picks which confirmation or status view to show.
 * installApplication() then schedules the actual install through the developer's
 * ZohoCreatorBean.builderGalleryApplicationInstall. isAppInstalled writes a JSON status straight
 * to the response. install() and installApplication() first resolve the same three ids (installed
 * app, package, developer space), from request parameters and, when the client has a workspace,
 * from DeveloperUtil. They then send C6 developer accounts to two private handlers, which report
 * update progress, list deployments or schedule a publish task. Every public method reads the
 * request and response fields of the action and passes results back through request attributes,
 * value-stack entries and the returned result name.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.customapps.marketplace.pojo.InstalledCustomApp;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.util.DevZonePermissionUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

import zoho.duk.tuple.Pair;
import zoho.duk.tuple.Triple;

/**
 * The request and response fields used throughout are not declared here, so they come from the
 * HomePage superclass. Each public method returns a Struts result name, or null after it has
 * already redirected or forwarded the response itself.
 */
public class ApplicationInstallation extends HomePage implements ServletRequestAware, ServletResponseAware{
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(ApplicationInstallation.class.getName());

	/**
	 * Result name for each non-redirect exit of the two C6 handlers; the page then tells the cases
	 * apart by request attributes such as isInvalidRequest and isAppUpdateInProgress.
	 */
	private static final String SUCCESS_C5C6_CUSTOM_APP_RESULT = "success_c5c6_custom_app";

	/**
	 * Starts as the empty string, so installApp sees null only if the setter is called with null;
	 * installApp reads it through getAppUniqueName.
	 */
	private String appUniqueName = "";
	public void setAppUniqueName(String anm){
		this.appUniqueName = anm;
	}
	public String getAppUniqueName(){
		return this.appUniqueName;
	}
	/**
	 * Builds the confirmation page for an app named by appUniqueName, shared from the account in
	 * the sharedBy attribute. Problems are reported through the errorMessage value-stack entry,
	 * not through the result. The frameorigin notification path returns "success" early and does
	 * not push errorMessage.
	 */
	public String installApp(){
		String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
		String errorMessage = "";
		try{
			// sharedBy must be a numeric zuid; if it is null or not numeric, Long.parseLong
			// throws, and the outer catch turns that into the general error message.
			String sharedBy = (String) request.getAttribute("sharedBy");
			String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(sharedBy));
			String appUniqueName = getAppUniqueName();
			String accOwnerName = null, packageId = null;

			String redirectTo = request.getParameter("from");
			String cancelRedirectUrl = request.getScheme()+"://";
			if(redirectTo != null && redirectTo.equals("zohomarketplace") ){
				cancelRedirectUrl = cancelRedirectUrl + "marketplace"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/app/customapps";
			}
			else if(redirectTo != null && redirectTo.toLowerCase().equals("workapp")){
				cancelRedirectUrl = cancelRedirectUrl + "www.zoho.com/workapp";
			}
			else{
				cancelRedirectUrl = cancelRedirectUrl + "www"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator/apps";
			}

			// An account without a space skips the bean lookup: it gets every permission flag set
			// to true and the C5 switch hidden.
			if(SpaceUtil.isNoSpaceUser(sharedBy)) {
				addToValueStack("showC5Switch", false);
				addToValueStack("isSuperAdmin", true);
				addToValueStack("createAppPermitted", true);
				addToValueStack("subscriptionPermitted", true);
			}
			else {
				// True only when the account is not Creator5 and either the setup name is cn, eu
				// or in, or the app is listed in C5_SPECIFIC_APPS. The second isAccountCreator5
				// test repeats the first and does not change the result. Example: setup "eu" with
				// a non-C5 account gives true; any other setup with an unlisted app gives false.
				boolean showC5Switch = !ZohoCreatorUtil.isAccountCreator5() &&
						((DataModelConstants.ZC_SETUPNAME.equals("cn")
							|| DataModelConstants.ZC_SETUPNAME.equals("eu")
							|| DataModelConstants.ZC_SETUPNAME.equals("in")) ||
						(DashboardUtil.InstallationDetails.C5_SPECIFIC_APPS.contains(appUniqueName)
							&& !ZohoCreatorUtil.isAccountCreator5())
					);

				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				// If the switch would be shown but MetaDataUtil does not allow it, the
				// incompatible-account message is set and the switch is hidden; the non-empty
				// errorMessage then skips the install-details lookup below.
				if(showC5Switch && !MetaDataUtil.showC4ToC5SwitchButton(request)) {
					errorMessage = AppCreatorUtil.getMessage(request, "zc.common.builder.applicationgallery.incompatibleaccount");
					showC5Switch = false;
				}
				addToValueStack("showC5Switch", showC5Switch);

				addToValueStack("isSuperAdmin", zcBean.isSuperAdmin(loginUserEmail) );
				// Creating an app needs both the bean's permission for this email and
				// ZohoOneCreatorUtil's check for the login zuid in the sharing space.
				addToValueStack("createAppPermitted", zcBean.isCreateAppPermitted(loginUserEmail) && ZohoOneCreatorUtil.canCreateCreatorApplication(getLoginUserZuid(),Long.parseLong(sharedBy)) );
				addToValueStack("subscriptionPermitted", zcBean.isSubscriptionPermitted(loginUserEmail) );
			}

			addToValueStack("sharedByDisp", sharedByDisp);
			addToValueStack("loginUserEmailId", loginUserEmail);
			addToValueStack("urlFrom", request.getParameter("from"));
			addToValueStack("sharedBy", sharedBy);
			addToValueStack("cancelRedirectUrl", cancelRedirectUrl);
			String mpIframeURL = DataModelConstants.MARKETPLACEURL+"/app/embed/customapps";
			addToValueStack("mpIframeURL", mpIframeURL);

			if(errorMessage.equals("")) {
				// getAccSpecificDetails reports a failure through an "errorMessage" key; without
				// one, it is expected to carry "owner-name" and "package-id", which are read with
				// get and throw if absent.
				JSONObject installDetails = DashboardUtil.InstallationDetails.getAccSpecificDetails(appUniqueName, request.getLocale(), sharedBy);
				errorMessage = installDetails.has("errorMessage") ? (String)installDetails.get("errorMessage") : "";
				if(errorMessage.equals("")) {
					accOwnerName = (String)installDetails.get("owner-name");
					packageId = (String)installDetails.get("package-id");

					ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(accOwnerName);
					// With no user for the owner screen name, no app details are pushed, but
					// packageId keeps the value read above.
					if(zcUser != null) {
						Long spaceId = zcUser.getSpaceId();
						// The package, its application and its latest published version are looked
						// up in the owner's (developer's) space, not in the sharing client's
						// space.
						ZohoCreatorBean ZohoCreatorBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",spaceId.toString());
						ZCPackage zcPackage = ZohoCreatorBean.getPackage(Long.parseLong(packageId));
						Long appId = zcPackage.getApplicationId();
						ZCApplication zcApp = ZohoCreatorBean.getApplication(appId);

						addToValueStack("ownername",accOwnerName);
						addToValueStack("versionId", "" + ZohoCreatorBean.getLatestPublishedVersionId(Long.parseLong(packageId)));
						addToValueStack("applicationName", zcApp.getApplicationName());
						addToValueStack("packageId", packageId);
						addToValueStack("scrShotImgsrc", DeveloperUtil.getScreenshotsUrl(spaceId.toString(), Long.parseLong(packageId)));
					}
				}
			}
			// This test uses the appUniqueName request parameter, not the field. If packageId is
			// still null here, because the details lookup was skipped or failed, Long.parseLong
			// throws and the outer catch reports the general error.
			if(DataModelConstants.WORKAPP_LINKNAMES.contains(request.getParameter("appUniqueName"))){
				PackageConstants.InstalledPackageStatus installedPackageStatus = DeveloperUtil.checkInstalledPackageStatus(Long.parseLong(packageId),sharedBy, SpaceUtil.getZidFromScreenName(accOwnerName).toString());
				request.setAttribute("isWorkApp", true);
				request.setAttribute("appInstallStatus", installedPackageStatus.getIntValue());
				// In a WorkApp edition the app-limit message is pushed as empty.
				if(ZCPlanMeta.getInstance().isWorkAppEdition()){
					addToValueStack("appLimitMessage", "");
				}
				if((installedPackageStatus == PackageConstants.InstalledPackageStatus.APPUPDATEAVAILABLE) || (installedPackageStatus == PackageConstants.InstalledPackageStatus.APPUPTODATE)){
					ZohoCreatorBean ZohoCreatorBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",sharedBy);
					Map<Long, Installed_Packages> installedPackages = ZohoCreatorBean.getInstalledPackages();
					if(installedPackages.get(Long.parseLong(packageId)) != null){
						ZCApplication zcApp = ZohoCreatorBean.getZCApplication(installedPackages.get(Long.parseLong(packageId)).getApplicationId());
						cancelRedirectUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorliveserver") + "/" + sharedByDisp+"/"+zcApp.getApplicationLinkName();
					}
					else{
						// The status says the package is installed, but the client bean has no
						// entry for it, so the cancel URL keeps its earlier value.
						logger.log(Level.SEVERE,"WORKAPP_INSTALL_CHECK - installedPackage is null");
					}
				}
				else if(installedPackageStatus == PackageConstants.InstalledPackageStatus.APPUNMANAGED){
					// An unmanaged install sends cancel to the creator server root instead of an
					// app.
					cancelRedirectUrl = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorservername");
				}
				// Pushed a second time so the page sees the cancel URL as adjusted for the install
				// status above.
				addToValueStack("cancelRedirectUrl", cancelRedirectUrl);
			}

			// A frameorigin parameter means the page is embedded in an org portal; a value
			// containing "directory" selects the zohodirectory account type, and any other value
			// selects zohoone.
			String isFromZohoOne = request.getParameter("frameorigin");
			if(isFromZohoOne != null) {
				String accountType="";
				if(request.getParameter("frameorigin").contains("directory")){
					accountType="zohodirectory";
				}else{
					accountType="zohoone";
				}
				try {
					// The current org is preferred; otherwise the internal serviceinteg/orgs API
					// is queried for orgs of that account type with the login user as a member,
					// and only the first org in the array is used.
					ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
					if(zohoOneOrg == null) {
						String url = ZohoOneAPIUtil.getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs";
						String responseStr = ZohoOneAPIUtil.getResponseAsString(url, "filter_account_type=" + accountType + "&filter_current_user=" + AppCreatorUtil.getZuidFromEmail(loginUserEmail), true, true);
						if(responseStr != null) {
							logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: getting Zoho One from API :: {0}", new String[] {responseStr});
							JSONObject orgsJson = new JSONObject(responseStr);
							JSONArray jsonArr = orgsJson.optJSONArray("serviceintegorgs");
							if(jsonArr != null && jsonArr.length() > 0) {
								JSONObject json = jsonArr.optJSONObject(0);
								zohoOneOrg = new ZohoOneOrg(json);
							}
						}
					}

					// Once an org is found, a create_custom_app notification naming the owner,
					// app, client screen name and package is sent, and the method returns without
					// pushing errorMessage.
					if(zohoOneOrg != null) {
						logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE ::  Sending notification to Zoho One orgId :: {0}", new String[] {String.valueOf(zohoOneOrg.getOrgId())});
						JSONObject object = new JSONObject();
						object.put("custom_action","create_custom_app");
						object.put("sharedBy",SpaceUtil.getZidFromScreenName(accOwnerName).toString());
						object.put("appUniqueName",getAppUniqueName());
						object.put("clientSharedByDisp", SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
						object.put("packageId",""+packageId);

						ZohoOneAPIUtil.sendServiceNotification(zohoOneOrg, AppCreatorUtil.getZohoSpaceId(), "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
						return "success";
					}
				} catch(Exception e) {
					logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Exception while sending notification to Zoho One ::  ", e);
				}

			}
		} catch(Exception exep) {
			// Any other failure, including the number parsing above, ends with the general error
			// message; values already pushed to the value stack stay there.
			logger.log(Level.SEVERE,"[APPLICATION_INSTALL_COMMON_URL] Exception in app install confirmation check (Login_User_EmailId) : {0,e}" , loginUserEmail);
			logger.log(Level.SEVERE,"[APPLICATION_INSTALL_COMMON_URL] Exception in app install confirmation check (Login_User_EmailId) : ",exep);
			errorMessage = AppCreatorUtil.getMessage(request, "zc.edit.generalerrmsg");
		}
		addToValueStack("errorMessage", errorMessage);

		return "success";
	}

	/**
	 * Chooses the page shown before installing: "error", "alreadyinstalling",
	 * "appdevelopereditallowed", "success" when nothing needs installing, the C6 handler result,
	 * or "confirmation" with compatibility and trial attributes.
	 */
	public String install() throws IOException{
		try {
			// A missing parameter gives null; a non-numeric one throws and ends in the "error"
			// result.
			Long installedAppId = request.getParameter("applicationId")!=null?Long.valueOf(Long.parseLong(request.getParameter("applicationId"))):null;
			Long packageId = request.getParameter("packageId")!=null?Long.valueOf(Long.parseLong(request.getParameter("packageId"))):null;
			String developerScreenName = request.getParameter("sharedBydev");
			CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = currentUser.getZuid();
			// The client space is the one the login user administers; it may be null when the user
			// has no space yet.
			Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);

			boolean isWorkspaceCreated = PublicUserHelperImpl.getInstance().isWorkspaceCreated(clientSpaceId);
			Triple<Long, Long, Long> developerAppIdVsPackageIdVsSpaceId = null;
			// When the client has a workspace, DeveloperUtil resolves (developer app id, package
			// id, developer space id). That result overrides the sharedBydev name, replaces the
			// package id when one is known, and refreshes the installed app id from the client's
			// installed package. An unresolved triple clears installedAppId. Without a workspace,
			// the request parameters are used as sent.
			if (isWorkspaceCreated) {
				developerAppIdVsPackageIdVsSpaceId = DeveloperUtil.getDeveloperAppIdVsPackageIdVsSpaceId(clientSpaceId, packageId, installedAppId);
				if (developerAppIdVsPackageIdVsSpaceId != null) {
					developerScreenName = SpaceUtil.getScreenNameFromZid(developerAppIdVsPackageIdVsSpaceId.getRight());
					if (developerAppIdVsPackageIdVsSpaceId.getMiddle() != null) {
						packageId = developerAppIdVsPackageIdVsSpaceId.getMiddle();
						Installed_Packages installedPackages = DeveloperUtil.getInstalledPackagesEntity(clientSpaceId, packageId);
						if (installedPackages != null) {
							installedAppId = installedPackages.getApplicationId();
						}
					}
				} else {
					installedAppId = null;
				}
			}

			// A developer screen name that maps to no zid ends the request with "error".
			Long developerSpaceIdLong = SpaceUtil.getZidFromScreenName(developerScreenName);
			String developerSpaceId = developerSpaceIdLong != null? developerSpaceIdLong.toString() : null;
			if (developerSpaceId == null) {
				return "error";
			} else {
				boolean isC6Developer = SpaceUtil.isC6Account(developerSpaceIdLong);
				if (isC6Developer) {
					// A fresh C6 install, with a package but no installed app, whose app is
					// distributed by gallery or marketplace is redirected to the marketplace
					// install URI. Null tells Struts that the response is already handled.
					if(installedAppId == null && packageId != null) { // new app install
						Long developerAppId = DeveloperUtil.getApplicationIdFromPackageId(developerSpaceId, packageId);
						DevZoneConstants.DevZoneAppDistributionType distributionType = DevZoneWebAppUtil.getAppDistributionTypeFromDeveloper(Pair.of(developerAppId, developerSpaceIdLong));
						if (distributionType == DevZoneConstants.DevZoneAppDistributionType.GALLERY || distributionType == DevZoneConstants.DevZoneAppDistributionType.MARKETPLACE) {
							String installationURL = MarketplaceAppsUtil.getAppInstallationURI(developerSpaceIdLong, developerAppId);
							response.sendRedirect(installationURL);
							return null;
						}
					}
					// Every other C6 case goes to the confirmation handler; without a workspace
					// the triple is null, so the handler marks the request invalid.
					return handleC6DevZoneAppDeploymentConfirmationRequest(clientSpaceId, Pair.of(installedAppId, developerAppIdVsPackageIdVsSpaceId));
				} else {
					// Non-C6 path: client and developer beans are looked up by space id, and the
					// version offered is the package's latest published version in the developer
					// space.
					ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
					ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSpaceId);
					Long versionId = devZCBean.getLatestPublishedVersionId(packageId);
					logger.log(Level.INFO,"[APPLICATION_INSTALL] :: DEVELOPERZUID {0}  :: CLIENTSPACEID {1} " , new Object[] {loginUserZuid,clientSpaceId});
					ZCPackage zcpackage = devZCBean.getPackage(packageId);

					request.setAttribute("applicationName", zcpackage.getPackageEntity().getName());
					request.setAttribute("clientMailId", currentUser.getPrimaryEmail());
					request.setAttribute("versionId",versionId);
					request.setAttribute("developerScreenName",developerScreenName);
					String marketplaceURL = DataModelConstants.MARKETPLACEURL+"/app/customapps";
					String mpIframeURL = DataModelConstants.MARKETPLACEURL+"/app/embed/customapps";
					addToValueStack("mpIframeURL",mpIframeURL);
					addToValueStack("marketplaceURL",marketplaceURL);
					// Same org notification as in installApp, but the payload names the developer
					// space and the package name. Unlike installApp, it does not end the request,
					// and a failure is only logged.
					try{
						if(request.getParameter("frameorigin")!=null){
							String accountType="";
							if(request.getParameter("frameorigin").contains("directory")){
								accountType="zohodirectory";
							}else{
								accountType="zohoone";
							}
							ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
							if(zohoOneOrg == null) {
								String url = ZohoOneAPIUtil.getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs";
								String responseStr = ZohoOneAPIUtil.getResponseAsString(url, "filter_account_type=" + accountType + "&filter_current_user=" + loginUserZuid, true, true);
								if(responseStr != null) {
									logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: getting Zoho One from API :: {0}", new String[] {responseStr});
									JSONObject orgsJson = new JSONObject(responseStr);
									JSONArray jsonArr = orgsJson.optJSONArray("serviceintegorgs");
									if(jsonArr != null && jsonArr.length() > 0) {
										JSONObject json = jsonArr.optJSONObject(0);
										zohoOneOrg = new ZohoOneOrg(json);
									}
								}
							}

							if(zohoOneOrg != null) {
								logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Sending notification to Zoho One orgId :: {0}", new String[] {String.valueOf(zohoOneOrg.getOrgId())});
								JSONObject object=new JSONObject();
								object.put("custom_action","create_custom_app");
								object.put("sharedBy",developerSpaceId);
								object.put("appUniqueName",zcpackage.getPackageEntity().getName());
								object.put("clientSharedByDisp", SpaceUtil.getScreenNameFromZid(clientSpaceId));
								object.put("packageId",""+packageId);
								ZohoOneAPIUtil.sendServiceNotification(zohoOneOrg, clientSpaceId, "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);

							}
						}
					} catch(Exception e) {
						logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Exception while sending notification to Zoho-One zuid :: {0} spaceID :: {1}", new String[] {loginUserZuid.toString(), clientSpaceId.toString()});
						logger.log(Level.SEVERE, " Exception :: ", e);
					}

					boolean hasTrialAlready = false;
					boolean isAllowedtoInstall = true;
					boolean isVersionAlreadyInstalled = false;
					Installed_Packages existingInstalledPackage = null;

					// installation_source becomes 3 for a marketplace origin (urlFrom or a first
					// Referer header containing "marketplace"). It becomes 4 for urlFrom
					// "workapp", matched case-sensitively here, or for a WorkApp developer
					// account, and 0 otherwise. Example: no urlFrom with a marketplace Referer
					// gives 3.
					String urlFrom = request.getParameter("urlFrom")!=null?request.getParameter("urlFrom"):null;
					final Enumeration headers = request.getHeaders("Referer");
					boolean isMPReferer = headers.hasMoreElements() ?  ((String)headers.nextElement()).contains("marketplace") : Boolean.FALSE;
					int source;
					if(urlFrom!=null && urlFrom.equals("zohomarketplace") || isMPReferer){
						source = 3;
					}
					else if(urlFrom != null && urlFrom.equals("workapp") 
							|| DeveloperUtil.isWorkAppDeveloperAccount(developerSpaceId, packageId)){
						source = 4;
					}
					else{
						source = 0;
					}
					request.setAttribute("installation_source",source);

					// A latest client patch in Pending or Error state shows the already-installing
					// page with a freeze layer; any other status, or none, continues.
					String latestPatchStatus = DeveloperUtil.getLatestClientVersionPatchStatus(developerSpaceIdLong, packageId, clientSpaceId);

					if(latestPatchStatus != null && (latestPatchStatus.equals("Pending") || latestPatchStatus.equals("Error"))){
						request.setAttribute("appAlreadyInstalling", true);
						request.setAttribute("cancelRedirectUrl", request.getScheme()+"://marketplace"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator");
						request.setAttribute("isFreezeLayerNeeded", true);
						return "alreadyinstalling";
					}

					// Existing-install checks run only for clients with a workspace, because they
					// need the client bean to hold installed packages.
					if(isWorkspaceCreated) {
						existingInstalledPackage = clientZCBean.getInstalledPackage(packageId);
						// True whenever the package has an installed app that is not deleted,
						// whatever its version.
						isVersionAlreadyInstalled = (existingInstalledPackage != null && !clientZCBean.getApplication(existingInstalledPackage.getApplicationId()).isDeleted());
						if (existingInstalledPackage != null) {
							Long appId = existingInstalledPackage.getApplicationId();
							// Application property 604 is parsed with Boolean.parseBoolean, so a
							// missing property or any text other than "true" counts as false. When
							// it is true, installing stops and the developer-edit page is shown
							// instead.
							Application_Properties property = clientZCBean.getApplicationProperty(appId, 604);
							String isAppDeveloperEditAllowedString = property != null ? property.getValue() : null;
							Boolean isAppDeveloperEditAllowed = isAppDeveloperEditAllowedString != null ? Boolean.parseBoolean(isAppDeveloperEditAllowedString) : false;
							if (isAppDeveloperEditAllowed) {
								String applicationName = clientZCBean.getApplication(appId).getApplicationName();
								String email = null;
								if(existingInstalledPackage.getApplicationId().equals(appId)) {
									// The developer account recorded on the installed package is
									// turned into an email for the page.
									Long developerSharedBy = existingInstalledPackage.getDeveloperAccount();
									email = AppCreatorUtil.getEmailFromZuid(developerSharedBy);
								}
								// Initials for the app icon: the first letters of the first two
								// space-separated words, or the first two characters of a single
								// word. Example: "Sales Tracker" gives "ST" and "Inventory" gives
								// "In". An empty name makes substring throw, and the request ends
								// in "error".
								String appIconName = applicationName.substring(0, 1);
								if (applicationName.split(" +").length > 1) {
									appIconName = appIconName + applicationName.split(" +")[1].substring(0, 1);
								} else if(applicationName.split(" +").length == 1) {
									appIconName = applicationName.substring(0, Math.min(2, applicationName.length()));
								}
								request.setAttribute("appIconName",appIconName);
								request.setAttribute("applicationName",applicationName);
								request.setAttribute("developerMailId",email);
								return "appdevelopereditallowed";
							}
						}

						// isAllowedtoInstall turns false when the installed entry for this package
						// has a non-deleted app already at the latest published version.
						Map<Long, Installed_Packages> installedPackages = clientZCBean.getInstalledPackages();
						for(Map.Entry<Long, Installed_Packages> installedPackageEntry : installedPackages.entrySet()) {
							if(installedPackageEntry.getKey().equals(packageId)) {
								Installed_Packages installedPackage = installedPackageEntry.getValue();
								if(!clientZCBean.getApplication(installedPackage.getApplicationId()).isDeleted() && installedPackage.getPackageVersionId().equals(versionId)) {
									isAllowedtoInstall = false;
								}
							}
						}


						// Same version already installed with status 1 means there is nothing to
						// do, so "success" is returned. An installed package with any other status
						// marks hasTrialAlready, which the paid-app path below uses.
						if(clientZCBean.getInstalledPackage(packageId) != null &&  clientZCBean.getInstalledPackage(packageId).getPackageVersionId().equals(versionId) &&
								clientZCBean.getInstalledPackage(packageId).getStatus().equals(1) && !isAllowedtoInstall) {

							return "success";
						}
						else if(clientZCBean.getInstalledPackage(packageId) != null &&  !clientZCBean.getInstalledPackage(packageId).getStatus().equals(1)) {

							hasTrialAlready = true;
						}
					}

					// Compatibility is checked only when installing is still allowed and the
					// developer is not a gallery-app account. A client without a workspace is
					// treated as both C5 and new population. The C5 flags come from usage mode 500
					// being 3 or 4, and the new-population flags from usage mode 110 being 3 or 1.
					if(isAllowedtoInstall && !DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
						boolean isClientC5 = !isWorkspaceCreated ? true : (clientZCBean.getUsageMode(500) == 3 || clientZCBean.getUsageMode(500) == 4);
						boolean isClientNewPopulation = !isWorkspaceCreated ? true : (clientZCBean.getUsageMode(110) == 3 || clientZCBean.getUsageMode(110) == 1);
						boolean isDeveloperC5 = (devZCBean.getUsageMode(500) == 3 || devZCBean.getUsageMode(500) == 4);
						boolean isDeveloperNewPopulation = (devZCBean.getUsageMode(110) == 3 || devZCBean.getUsageMode(110) == 1);

						// The checks run in order. A new-population developer with an
						// old-population client is incompatible. For an existing install, any C5
						// mismatch is incompatible. A fresh install is incompatible only when the
						// developer is C5, the version is not "Published to Marketplace C4", and
						// the client is not C5. Example: a non-C5 developer and a C5 client reach
						// the last branch, which needs the version's app script.
						if (isDeveloperNewPopulation && !isClientNewPopulation) {
							request.setAttribute("isAppCompatible", false);
							return "confirmation";
						} else if (isVersionAlreadyInstalled) {
							if ((isClientC5 && !isDeveloperC5) || (!isClientC5 && isDeveloperC5)) {
								request.setAttribute("isAppCompatible", false);
								return "confirmation";
							}
						} else if ((isDeveloperC5 && !zcpackage.getPackageVersionEntity(versionId).getStatus().equals("Published to Marketplace C4")) || !isClientC5) {
							if(isDeveloperC5 && !zcpackage.getPackageVersionEntity(versionId).getStatus().equals("Published to Marketplace C4") && !isClientC5) {
								request.setAttribute("isAppCompatible", false);
								return "confirmation";
							}
						} else {
							if(devZCBean.getEntireAppDsScript(zcpackage.getPackageVersionEntity(versionId).getFilePath()) == null) {
								request.setAttribute("isAppCompatible", false);
								return "confirmation";
							}
						}
					}

					// Payment type 2 marks a paid app, whose client must hold a subscription for
					// the package's extension UUID. A free-trial subscription selects a trial
					// install. A paid one must cover the latest version; if it does and a disabled
					// install already exists, the package is enabled and "success" returned. Every
					// other case sets isErrorOccured but still shows the confirmation page.
					boolean isPaidApp = zcpackage.getPackagePaymentType() == 2;
					boolean toInstallTrial = false;
					boolean isUserSubscribedToLatest = false;
					Integer extensionStatus = 0;
					if(isPaidApp) {
						String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(packageId,Long.parseLong(developerSpaceId));
						logger.log(Level.INFO,"ExtensionUUId for packageID :: "+packageId+" and developer :: "+developerSpaceId+"  is :: "+ extension_UUID);
						if(extension_UUID != null) {
							Extension_License_Subscriptions subscription = clientZCBean.getSubscriptionForExtension(extension_UUID);
							if(subscription != null) {
								extensionStatus = subscription.getStatus();
								if(extensionStatus == ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue()) {
									toInstallTrial = true;
								}else if(extensionStatus == ExtensionConstants.ExtensionStatus.PAID.getIntValue()) {
									isUserSubscribedToLatest = DeveloperUtil.isUserSubscribedForLatestVErsion(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extension_UUID);
									if(isUserSubscribedToLatest) {
										if(hasTrialAlready) {
											clientZCBean.enablePackage(packageId);
											return "success";
										}
										toInstallTrial = false;
									}else {
										logger.log(Level.SEVERE," User with space id  ::  "+clientSpaceId+"  has not subscribed to the latest version of this extension with extensionUUID :: "+extension_UUID);
										request.setAttribute("isErrorOccured", true);
									}
								}else {
									logger.log(Level.SEVERE," User with space id  ::  "+clientSpaceId+"  has status as ::"+extensionStatus+" to this extension with extensionUUID :: "+extension_UUID);
									request.setAttribute("isErrorOccured", true);
								}
							}else {
								logger.log(Level.SEVERE," User with space id  ::  "+clientSpaceId+"  has not subscribed to this extension with extensionUUID :: "+extension_UUID);
								request.setAttribute("isErrorOccured", true);
							}
						}else {
							logger.log(Level.SEVERE," Error occurred while fetching the extensionUUId for developer :: "+developerSpaceId +"  :: with packageId :: "+packageId);
							request.setAttribute("isErrorOccured", true);
						}
					}
					request.setAttribute("trial", toInstallTrial);
					return "confirmation";
				}
			}

		} catch(Exception ex) {
			// Any failure, including parameter parsing and null beans or entities, ends in
			// "error".
			logger.log(Level.SEVERE, "Error while scheduling package install", ex);
			return "error";
		}
	}

	/**
	 * Performs the install after confirmation, resolving the installed app, package and developer
	 * in the same way as install(). Its result is the "status" returned by
	 * builderGalleryApplicationInstall, "error", the C6 deployment handler's result, or null after
	 * a forward.
	 */
	public String installApplication() throws IOException {
		Map<String, Object> resultMap = new HashMap<>();
		try {
			Long installedAppId = request.getParameter("applicationId")!=null?Long.valueOf(Long.parseLong(request.getParameter("applicationId"))):null;
			Long packageId = request.getParameter("packageId")!=null?Long.valueOf(Long.parseLong(request.getParameter("packageId"))):null;
			String developerScreenName = request.getParameter("sharedBydev");
			CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = currentUser.getZuid();
			Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);

			boolean isWorkspaceCreated = PublicUserHelperImpl.getInstance().isWorkspaceCreated(clientSpaceId);
			Triple<Long, Long, Long> developerAppIdVsPackageIdVsSpaceId = null;
			if (isWorkspaceCreated) {
				developerAppIdVsPackageIdVsSpaceId = DeveloperUtil.getDeveloperAppIdVsPackageIdVsSpaceId(clientSpaceId, packageId, installedAppId);
				if (developerAppIdVsPackageIdVsSpaceId != null) {
					developerScreenName = SpaceUtil.getScreenNameFromZid(developerAppIdVsPackageIdVsSpaceId.getRight());
					if (developerAppIdVsPackageIdVsSpaceId.getMiddle() != null) {
						packageId = developerAppIdVsPackageIdVsSpaceId.getMiddle();
						Installed_Packages installedPackages = DeveloperUtil.getInstalledPackagesEntity(clientSpaceId, packageId);
						if (installedPackages != null) {
							installedAppId = installedPackages.getApplicationId();
						}
					}
				} else {
					installedAppId = null;
				}
			}

			Long developerSpaceIdLong = SpaceUtil.getZidFromScreenName(developerScreenName);
			String developerSpaceId = developerSpaceIdLong != null? developerSpaceIdLong.toString() : null;
			if (developerSpaceId == null)
			{
				return "error";
			}
			else 
			{
				boolean isC6Developer = SpaceUtil.isC6Account(developerSpaceIdLong);
				// The gallery-app account test comes before the C6 test. A gallery app that is
				// already installed is forwarded to a page that redirects to it, and one not yet
				// installed continues to the normal install below.
				if (DeveloperUtil.isGalleryAppAccount(developerSpaceId))
				{
					if (installedAppId != null) {
						request.setAttribute("appURL", getAppLiveMoveUrl(clientSpaceId, installedAppId));
						request.getRequestDispatcher("/jsp/devzone/redirectToApp.jsp").forward(request,response);
						return null;
					}
				}
				else if(isC6Developer) {
					return handleC6DevZoneAppDeploymentRequest(clientSpaceId, Pair.of(installedAppId, developerAppIdVsPackageIdVsSpaceId));
				}
				// The source defaults to 0 and is replaced below for each recognised urlFrom
				// value; a non-numeric parameter throws and ends in "error".
				int installation_source = request.getParameter("installation_source")!=null ?  Integer.parseInt(request.getParameter("installation_source")) : 0 ;
				// A client screen name from the parameter or a request attribute overrides the
				// login user's space as the install target; without one, a workspace may first be
				// created.
				String clientSharedByDisp =  request.getParameter("clientSharedByDisp")!=null ? request.getParameter("clientSharedByDisp"): (String)request.getAttribute("clientSharedByDisp");
				String urlFrom = request.getParameter("urlFrom")!=null ? request.getParameter("urlFrom"):null;
				String cancelRedirectUrl = request.getScheme()+"://";
				String remoteAddress = request.getRemoteAddr();
				// Keeps the login user's original space id for the log line, since clientSpaceId
				// may be replaced below.
				Long spaceId = clientSpaceId;
				ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSpaceId);
				if(clientSharedByDisp != null && !clientSharedByDisp.equals("")) {
					clientSpaceId = AppCreatorUtil.getZuidFromScreenName(clientSharedByDisp);
					resultMap.put("clientSharedByDisp", clientSharedByDisp);
				}
				else {			
					// A workspace is created only when the user has no space id, or SpaceUtil
					// reports NO_SPACE, and the request URI is one of SPACE_CREATION_URI.
					// Trial-user setup runs only in the null-space case, and the space id is read
					// again afterwards.
					if ((spaceId == null || (spaceId != null && SpaceUtil.isWorkspaceCreated(loginUserZuid) == SpaceUtil.NO_SPACE)) && SpaceUtil.SPACE_CREATION_URI.contains(request.getRequestURI())) {
	                 CreatorUser user = CreatorIAMUtil.getUserByZuid(loginUserZuid);
						if(spaceId == null) {
	                    SpaceUtil.doTrailUsersRealtedStuff(user, request);
	                }
					DeveloperUtil.createworkspace(user, request);
                }
					clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
				}

				logger.log(Level.SEVERE,"INSTALLAPPLICATION LOGINUSERZUID :: {0}  SPACEID :: {1} CLIENTSHAREDBYDISP :: {2} CLIENTSPACEID :: {3}", new Object[] {loginUserZuid,spaceId,clientSharedByDisp,clientSpaceId});
				ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
				// The current user must be allowed to create apps in the resolved client space by
				// both the bean and ZohoOneCreatorUtil; otherwise the result is "error".
				if (!clientZCBean.isCreateAppPermitted(CreatorIAMUtil.getCurrentUser().getPrimaryEmail())
						|| !ZohoOneCreatorUtil.canCreateCreatorApplication(loginUserZuid, clientSpaceId)) {
					return "error";
				}
				// Sources are zohomarketplace 3, workapp (any case) or a WorkApp developer account
				// 4, appDeck 2 and appgallery 1. Because && binds tighter than ||, a WorkApp
				// developer account gives 4 for any urlFrom except zohomarketplace. Example:
				// urlFrom "appDeck" with such a developer gives 4.
				if(urlFrom!=null && "zohomarketplace".equals(urlFrom)){
					cancelRedirectUrl = cancelRedirectUrl + "marketplace"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator";
					installation_source = 3;
				}
				else if(urlFrom != null && "workapp".equals(urlFrom.toLowerCase()) 
						|| DeveloperUtil.isWorkAppDeveloperAccount(developerSpaceId, packageId)){
					cancelRedirectUrl = cancelRedirectUrl + "www.zoho.com/workapps";
					installation_source = 4;
				}
				else if(urlFrom !=null && "appDeck".equals(urlFrom)){
					cancelRedirectUrl = cancelRedirectUrl + "www"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator/apps";
					installation_source = 2;
				}
				else if(urlFrom !=null && "appgallery".equals(urlFrom)){
					cancelRedirectUrl = cancelRedirectUrl + DomainUtil.getRebrandDomainForKey("creatorservername") + "/userhome/dashboard";
					installation_source = 1;
				}
				else{
					cancelRedirectUrl = cancelRedirectUrl + DomainUtil.getRebrandDomainForKey("creatorservername") + "/userhome/dashboard";
				}
				// resultMap is replaced by the bean's map, so the clientSharedByDisp entry put
				// earlier is kept only if the bean returns it. A null version id is passed here,
				// while the C6 handler passes a specific one.
				resultMap = developerZCBean.builderGalleryApplicationInstall(packageId, null, developerSpaceId, clientSharedByDisp, clientSpaceId, cancelRedirectUrl, developerZCBean, remoteAddress, request, installation_source);
				// Unboxing throws if the map has no isScheduled entry, which ends the request in
				// "error".
				boolean isScheduled = (Boolean)resultMap.get("isScheduled");
				if(isScheduled) {
					String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(packageId,Long.parseLong(developerSpaceId));
					// Install status is reported to the marketplace only for source 3 with an
					// extension UUID, and a failure there is logged without stopping the install.
					if(extension_UUID != null && 3 == installation_source) {
						try {
							DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extension_UUID, DeveloperUtil.constructDataForInstallAPI(request, "install"));
						} catch (Exception e) {
							logger.log(Level.SEVERE,"EXCEPTION IN SENDING INSTALL STATUS TO MARKETPLACE FOR EXTENSIONUUID -- "+extension_UUID+" clientSpaceId -- "+clientSpaceId,e);
						}
			}
				}
				// status and isScheduled are taken out so that only page data is copied into
				// request attributes; status becomes the Struts result, and is null if the bean
				// returned none.
				resultMap.put("developerScreenName", developerScreenName);
				String status =(String)resultMap.get("status");
				resultMap.remove("status");
				resultMap.remove("isScheduled");
				for (Map.Entry<String,Object> entry : resultMap.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					request.setAttribute(key, value);
				}
				return status;
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE,"[GALLERY_APP_INSTALLATION] Exception in app installation" , e);
			return "error";
		}
	}

	/**
	 * Answers an install-status poll with JSON written directly to the response, so no result name
	 * is returned. The request parameters are passed unchanged to
	 * GalleryAppInstallAction.isAppInstalled. A reported error gets the general message and the
	 * cancel URL added. An exception produces isError true and isPackageInstalled false.
	 */
	public void isAppInstalled() {
		JSONObject responseJson = new JSONObject();
		PrintWriter out = null;
		String cancelRedirectUrl = request.getScheme()+"://www"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator/apps";
		try {
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			request.getParameter("developerScreenName");
			String clientSharedByDisp =  request.getParameter("clientSharedByDisp")!=null ? request.getParameter("clientSharedByDisp"):"" ;
			JSONObject inputJSON = new JSONObject();
			inputJSON.put("packageId", request.getParameter("packageId"));
			inputJSON.put("versionId", request.getParameter("versionId"));
			inputJSON.put("clientSharedByDisp", clientSharedByDisp);
			inputJSON.put("developerScreenName", request.getParameter("developerScreenName"));
			inputJSON.put("installedAppId",request.getParameter("applicationId"));
			inputJSON.put("reqScheme", request.getScheme());
			logger.log(Level.SEVERE,"[GALLERY_APP_INSTALLATION] :: clientSharedByDisp {0} :: packageId {1} :: developerScreenName {2}",new Object[]{clientSharedByDisp,request.getParameter("packageId"),request.getParameter("developerScreenName")});
			responseJson = GalleryAppInstallAction.isAppInstalled(inputJSON);
			if(responseJson.has("isError") && responseJson.getBoolean("isError")){
				String errorMessage = AppCreatorUtil.getMessage(request, "zc.edit.generalerrmsg");
				responseJson.put("errorMessage", errorMessage);
				responseJson.put("cancelRedirectUrl", cancelRedirectUrl);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"[GALLERY_APP_INSTALLATION] Exception in app installation check", e);
			responseJson.put("isError",true);
			responseJson.put("isPackageInstalled",false);
			String errorMessage = AppCreatorUtil.getMessage(request, "zc.edit.generalerrmsg");
			responseJson.put("errorMessage", errorMessage);
			responseJson.put("cancelRedirectUrl", cancelRedirectUrl);
		}
		// The JSON is printed once, after either the normal or the exception path has filled it.
		out.print(responseJson.toString());
	}

	/**
	 * Decides the C6 confirmation page. An installed app id and developer details are both
	 * required, along with create-app permission for the login user, so a C6 request without an
	 * installed app is marked invalid. Otherwise it reports an update in progress, redirects to
	 * the live app when no deployment is offered, or lists the offered deployments with any
	 * mandatory-update deadline.
	 */
	private String handleC6DevZoneAppDeploymentConfirmationRequest(final Long clientSpaceId, final Pair<Long, Triple<Long, Long, Long>> installedAppIdVsDevAppDetails) throws Exception {
		Long loginUserZUID = CreatorIAMUtil.getCurrentZuid();
		if(clientSpaceId == null || loginUserZUID == null
				|| installedAppIdVsDevAppDetails.getLeft() == null
				|| installedAppIdVsDevAppDetails.getRight() == null
				|| !DevZonePermissionUtil.hasCreateAppPermission(clientSpaceId, loginUserZUID)) {
			request.setAttribute("isInvalidRequest", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}

		Long installedAppId = installedAppIdVsDevAppDetails.getLeft();
		Triple<Long, Long, Long> developerAppIdVsPackageIdVsSpaceId = installedAppIdVsDevAppDetails.getRight();
		Long developerAppId = developerAppIdVsPackageIdVsSpaceId.getLeft();
		Long packageId = developerAppIdVsPackageIdVsSpaceId.getMiddle();
		Long developerSpaceId = developerAppIdVsPackageIdVsSpaceId.getRight();
		// The installed app id is refreshed from the client's installed package, when there is
		// one, before any status checks.
		if (packageId != null) {
			Installed_Packages installedPackages = DeveloperUtil.getInstalledPackagesEntity(clientSpaceId, packageId);
			if (installedPackages != null) {
				installedAppId = installedPackages.getApplicationId();
			}
		}

		MangoBean clientDataSpaceBean = MangoBean.newBiter(String.valueOf(clientSpaceId));
		// Lambdas can capture only effectively final locals, so the id is copied before being used
		// inside sourBite on the client-space bean.
		Long finalInstalledAppId = installedAppId;
		if (clientDataSpaceBean.sourBite(() -> PackageUtil.isAppInPendingPublishStatus(new Long[]{finalInstalledAppId}))) {
			request.setAttribute("applicationId", installedAppId);
			request.setAttribute("isAppUpdateInProgress", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}

		// A latest patch in any state other than "Deployed" means an update is running; the page
		// then gets the package and its PACKAGE_VERSION_ID from that row.
		Row latestPatchRow = packageId != null ? DeveloperUtil.getLatestClientVersionPatchRow(developerSpaceId, packageId, clientSpaceId) : null;
		String latestPatchStatus = latestPatchRow != null ? latestPatchRow.getString("STATUS") : null;
		if (latestPatchStatus != null && !"Deployed".equals(latestPatchStatus)) {
			request.setAttribute("packageId", packageId);
			request.setAttribute("packageVersionId", latestPatchRow.getLong("PACKAGE_VERSION_ID"));
			request.setAttribute("developerScreenName", SpaceUtil.getScreenNameFromZid(developerSpaceId));
			request.setAttribute("isAppUpdateInProgress", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}

		Long _installedAppId = installedAppId;
		JSONObject resultJSON = clientDataSpaceBean.sourBite(() -> InstalledCustomApp.getInstance(_installedAppId).getDetails(false, true));
		// Missing "updates" gives an empty array. For a C6 client, only entries with an
		// upgrade_url are kept; if nothing remains, the user is redirected to the live app and
		// null is returned.
		JSONArray availableDeployments = resultJSON.optJSONArray("updates", new JSONArray());
		if (SpaceUtil.isC6Account(clientSpaceId)) {
			// keep only the deployments that carry an upgrade URL
			JSONArray filteredDeployments = new JSONArray();
			for (int index = 0; index < availableDeployments.length(); index++) {
				JSONObject deploymentJSON = availableDeployments.optJSONObject(index);
				if (deploymentJSON.has("upgrade_url")) {
					filteredDeployments.put(deploymentJSON);
		}
			}
			availableDeployments = filteredDeployments;
		}
		if (availableDeployments.isEmpty()) {
			response.sendRedirect(getAppLiveMoveUrl(clientSpaceId, installedAppId));
			return null;
		}

		// must_update_within is an epoch-millisecond deadline, and the default -1 means there is
		// no mandatory update. toDays truncates toward zero, so a deadline 36 hours ahead gives 1
		// day and one 36 hours past gives -1, with the exceeded flag set.
		String mandatoryUpdateThresholdVersion = resultJSON.optString("must_update_version_no", null);
		long mandatoryUpdateThresholdDateTimeMillis = resultJSON.optLong("must_update_within", -1);
		boolean mandatoryUpdateThresholdExceeded = mandatoryUpdateThresholdDateTimeMillis > 0 && Instant.now().isAfter(Instant.ofEpochMilli(mandatoryUpdateThresholdDateTimeMillis));
		Long mandatoryUpdateThresholdDays = null;
		if (mandatoryUpdateThresholdDateTimeMillis > 0) {
			long diffMillis = ChronoUnit.MILLIS.between(Instant.now(), Instant.ofEpochMilli(mandatoryUpdateThresholdDateTimeMillis));
			mandatoryUpdateThresholdDays = Duration.ofMillis(diffMillis).toDays();
		}

		request.setAttribute("applicationId", installedAppId);
		request.setAttribute("appName", AppCreatorUtil.getAppName(installedAppId));
		// The JSON array is converted to a List for the page to iterate.
		request.setAttribute("availableDeployments", availableDeployments.toList());
		request.setAttribute("hasMandatoryUpdate", mandatoryUpdateThresholdDateTimeMillis > 0);
		request.setAttribute("mandatoryUpdateThresholdExceeded", mandatoryUpdateThresholdExceeded);
		request.setAttribute("mandatoryUpdateThresholdVersion", mandatoryUpdateThresholdVersion);
		request.setAttribute("mandatoryUpdateThresholdDays", mandatoryUpdateThresholdDays);
		return SUCCESS_C5C6_CUSTOM_APP_RESULT;
	}

	/**
	 * Handles a C6 update request for the version in the versionNo parameter, after the same
	 * validity checks as the confirmation handler. Pending C5 package versions are installed first
	 * through builderGalleryApplicationInstall. Otherwise a production publish task is scheduled
	 * once the requested version is validated for the distribution type.
	 */
	private String handleC6DevZoneAppDeploymentRequest(Long clientSpaceId, Pair<Long, Triple<Long, Long, Long>> installedAppIdVsDevAppDetails) throws Exception {
		String deploymentVersionNo = request.getParameter("versionNo");
		Long loginUserZUID = CreatorIAMUtil.getCurrentZuid();
		if(clientSpaceId == null || loginUserZUID == null
				|| installedAppIdVsDevAppDetails.getLeft() == null
				|| installedAppIdVsDevAppDetails.getRight() == null
				|| !DevZonePermissionUtil.hasCreateAppPermission(clientSpaceId, loginUserZUID)) {
			request.setAttribute("isInvalidRequest", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}

		Long installedAppId = installedAppIdVsDevAppDetails.getLeft();
		Triple<Long, Long, Long> developerAppIdVsPackageIdVsSpaceId = installedAppIdVsDevAppDetails.getRight();
		Long developerAppId = developerAppIdVsPackageIdVsSpaceId.getLeft();
		Long packageId = developerAppIdVsPackageIdVsSpaceId.getMiddle();
		Long developerSpaceId = developerAppIdVsPackageIdVsSpaceId.getRight();

		Long installedPackageVersionId = null;
		if (packageId != null) {
			// The installed package version id is kept so that it can be compared with the
			// developer's latest version below.
			Installed_Packages installedPackages = DeveloperUtil.getInstalledPackagesEntity(clientSpaceId, packageId);
			if (installedPackages != null) {
				installedAppId = installedPackages.getApplicationId();
				installedPackageVersionId = installedPackages.getPackageVersionId();
			}
		}
		String clientSpaceIdStr = String.valueOf(clientSpaceId);
		String developerSpaceIdStr = developerSpaceId.toString();
		MangoBean clientDataSpaceBean = MangoBean.newBiter(clientSpaceIdStr);
		// The client-space bean wraps queries about the installed app, and the developer-space
		// bean wraps queries about the package and its distribution.
		MangoBean developerDataSpaceBean = MangoBean.newBiter(developerSpaceIdStr);

		Long finalInstalledAppId = installedAppId;
		if (clientDataSpaceBean.sourBite(() -> PackageUtil.isAppInPendingPublishStatus(new Long[]{finalInstalledAppId}))) {
			request.setAttribute("applicationId", installedAppId);
			request.setAttribute("isAppUpdateInProgress", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}

		// As in the confirmation handler, a latest patch not yet "Deployed" shows the in-progress
		// page and blocks a second deployment.
		final String latestPatchStatus = packageId != null ? DeveloperUtil.getLatestClientVersionPatchStatus(developerSpaceId, packageId, clientSpaceId) : null;
		if(latestPatchStatus != null && !"Deployed".equals(latestPatchStatus)) {
			request.setAttribute("applicationId", installedAppId);
			request.setAttribute("isAppUpdateInProgress", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}

		DevZoneConstants.DevZoneAppDistributionType appDistributionType = developerDataSpaceBean.sourBite(() -> DevZoneWebAppUtil.getAppDistributionTypeFromDeveloper(Pair.of(developerAppId, developerSpaceId)));
		// An app without a distribution type cannot be deployed to a client, so the request is
		// marked invalid.
		if(appDistributionType == null) {
			request.setAttribute("isInvalidRequest", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}

		boolean hasPendingC5Updates = false;
		if(packageId != null) {
			Long finalInstalledPackageVersionId = installedPackageVersionId;
			// True when the developer's latest package version was created after the installed
			// one, comparing creation timestamps in milliseconds.
			hasPendingC5Updates = developerDataSpaceBean.sourBite(() -> {
				ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				Package_Versions latestPackageVersion = zcPackage.getPackageVersionEntity(zcPackage.getLatestVersion());
				Package_Versions installedPackageVersion = zcPackage.getPackageVersionEntity(finalInstalledPackageVersionId);
				return latestPackageVersion.getCreationDate().getTime() > installedPackageVersion.getCreationDate().getTime();
			});
		}

		if(hasPendingC5Updates) {
				Long deploymentC5PackageVersionId = null;
				// Marketplace apps take the latest released package version, and private-share
				// apps the version named in the client's last C5 deployment request. Any other
				// type leaves the id null, which redirects to the live app.
				switch (appDistributionType) {
					case MARKETPLACE:
					Package_Versions packageVersions = DeveloperUtil.getLatestReleasedPackageVersion(developerSpaceIdStr, packageId);
					if(packageVersions != null) {
						deploymentC5PackageVersionId = packageVersions.getPackageVersionId();
					}
						break;

					case PRIVATE_SHARE:
						deploymentC5PackageVersionId = developerDataSpaceBean.sourBite(() -> {
							String pendingC5PackageVersionNo = PrivateShareUtil.getC5LastDeploymentRequestVersion(clientSpaceId, packageId);
							return pendingC5PackageVersionNo != null ? DeveloperUtil.getPackageVersionId(packageId, pendingC5PackageVersionNo) : null;
						});
					break;
			}

				if(deploymentC5PackageVersionId == null) {
					response.sendRedirect(getAppLiveMoveUrl(clientSpaceId, installedAppId));
					return null;
				}

			// Gallery App installation
			String clientSharedByDisp = SpaceUtil.getScreenNameFromZid(clientSpaceId);
				// The install is started with source 0, and its result map is not used; the page
				// only reports the update as in progress for the chosen version.
				String cancelRedirectUrl = request.getScheme() + "://"+ DevZoneUtil.getZohoCreatorDomain()  + "/userhome/" + clientSharedByDisp + "/dashboard";

			ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSpaceIdStr);
				developerZCBean.builderGalleryApplicationInstall(packageId, deploymentC5PackageVersionId, developerSpaceIdStr, clientSharedByDisp, clientSpaceId, cancelRedirectUrl, developerZCBean, request.getRemoteAddr(), request, 0);
				request.setAttribute("packageId", packageId);
			request.setAttribute("packageVersionId", deploymentC5PackageVersionId);
			request.setAttribute("developerScreenName", SpaceUtil.getScreenNameFromZid(developerSpaceId));
			request.setAttribute("isAppUpdateInProgress", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
			}

			// For marketplace apps, versionNo is a release number. It must not be higher than the
			// live approved release and must map to an app version higher than the installed one.
			// Example: live 1.3 and requested 1.2 pass the first test. With no live release the
			// request is invalid.
			boolean isValidVersionNo = false;
			switch (appDistributionType) {
				case MARKETPLACE:
					String deploymentReleaseNo = deploymentVersionNo;
					deploymentVersionNo = null;
					String liveReleaseNo = CustomAppBeanUtil.getCustomAppBeanST(String.valueOf(developerSpaceId)).getMarketplaceApprovedReleaseNo(developerAppId, com.zoho.creator.packages.v2.util.PackageConstants.DeploymentPackageStatus.getActiveStatuses(), true);
					if (liveReleaseNo != null) {
					boolean isValidReleaseNo = !new PackageUtil.Version(deploymentReleaseNo).isHigherThan(new PackageUtil.Version(liveReleaseNo));
					if (isValidReleaseNo) {
						deploymentVersionNo = developerDataSpaceBean.sourBite(() -> MarketplaceAppsUtil.getDeploymentAppVersionNoByReleaseNo(developerAppId, deploymentReleaseNo));
						// The installed version string is read through the client-space bean and
						// wrapped as a Version for comparison.
						PackageUtil.Version installedVersionNo = clientDataSpaceBean.sourBite(releaseNo -> { return new PackageUtil.Version((String) releaseNo); }, PackageUtil.getInstalledVersionNo(installedAppId));
						isValidVersionNo = deploymentVersionNo != null && new PackageUtil.Version(deploymentVersionNo).isHigherThan(installedVersionNo);
					}
				}
					break;

				case PRIVATE_SHARE:
					String finalDeploymentVersionNo = deploymentVersionNo;
				// Private-share apps need a valid deployment request from this client for the
				// given version number. Any other distribution type leaves isValidVersionNo false.
				isValidVersionNo = developerDataSpaceBean.sourBite(() -> {
					Long clientId = PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientSpaceId);
						return PrivateShareUtil.hasValidDeploymentRequest(developerAppId, clientId, finalDeploymentVersionNo);
					});
				break;
			}

			if(!isValidVersionNo) {
			request.setAttribute("isInvalidRequest", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}

		try {
				ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceIdStr);
				// The publish task is scheduled in the client's space for the production
				// environment; a scheduling failure is logged and reported as an invalid request.
				serviceCreatorBean.scheduleCustomAppPublishTaskForClient(developerAppId, installedAppId, deploymentVersionNo, EnvironmentUtil.EnvironmentType.PRODUCTION);
				request.setAttribute("applicationId", installedAppId);
			request.setAttribute("isAppUpdateInProgress", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception", exception);
			request.setAttribute("isInvalidRequest", true);
			return SUCCESS_C5C6_CUSTOM_APP_RESULT;
		}
	}

	private static String getAppLiveMoveUrl(long spaceId, long installedAppId) throws Exception {
		String clientScreenName = SpaceUtil.getScreenNameFromZid(spaceId);
		String appLinkName = AppCreatorUtil.getAppLinkName(installedAppId);
		return "https://"+ DomainUtil.getRebrandDomainForKey("creatorappservername")+"/"+clientScreenName+"/"+appLinkName;
	}
}
