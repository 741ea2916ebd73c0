/*
 * Struts action that prepares the install-confirmation page for a package the current user wants
 * to install into their own space. It resolves the user, their space and the package's latest
 * published version. When the request came from a frame, it sends a best-effort app-creation
 * notification to an org service. It then runs a chain of checks: an in-flight Patch row, an
 * existing install that allows developer edits, the same version already active, usage-mode
 * compatibility between developer and client, and, for paid packages, the extension subscription.
 * Each check either returns early with its own forward or sets request attributes that the
 * confirmation view reads, and any exception in the outer block maps to the "error" forward.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class InstallPackage extends Action {
	
	/**
	 * Shared by all requests and used only for logging.
	 */
	private static Logger logger = Logger.getLogger(InstallPackage.class.getName());

	/**
	 * Returns one of "alreadyinstalling", "appdevelopereditallowed", "success", "confirmation" or
	 * "error"; falling through to the end always yields "confirmation", with attributes such as
	 * trial, isAppCompatible and isErrorOccured telling the view what to show.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		try {
			CreatorUser  clientUser = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = clientUser.getZUID();
			// A null default workspace skips every installed-package check below and makes both
			// client compatibility flags true.
			Long spaceId = SpaceUtil.getDefaultWorkspace(Long.valueOf(clientUser.getZUID()));
			// packageId is required; a missing or non-numeric value throws and lands in the outer
			// catch, giving the "error" forward.
			Long packageId = Long.parseLong(request.getParameter("packageId"));
			Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			// zcBean2 is looked up for the client's own space and answers what the client has
			// installed, while zcBean, looked up without a space id, supplies the latest version
			// and the developer-side usage modes.
			ZohoCreatorBean zcBean2 = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			Long versionId = zcBean.getLatestPublishedVersionId(packageId);
			String sharedBy = request.getParameter("sharedBy"); 
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			// Set before any early return so every forward's view can show the app name, client
			// mail and version.
			request.setAttribute("applicationName", zcpackage.getPackageEntity().getName());
			request.setAttribute("clientMailId", clientUser.getPrimaryEmail());
			request.setAttribute("versionId", versionId);
			// Inner try keeps the notification best effort: a failure is logged and the
			// installation checks still run.
			try {	
				if (request.getParameter("frameorigin") != null) {
					String accountType;
					// Any frameorigin containing "directory" selects the zohodirectory account
					// type; every other non-null value selects zohoone.
					if (request.getParameter("frameorigin").contains("directory")) {
 						accountType = "zohodirectory";
					} else {
						accountType = "zohoone";
					}
					ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
					// With no org in the current context, the org API is asked for orgs of this
					// account type filtered to the current user, and only the first
					// serviceintegorgs entry is used; a missing or empty array leaves the org
					// null, so no notification is sent.
					if (zohoOneOrg == null) {
						String url = ZohoOneAPIUtil.getZohoOneInternalAPIBaseURL()+"/serviceinteg/orgs";
						String responseStr = ZohoOneAPIUtil.getResponseAsString(url, "filter_account_type="+accountType+"&filter_current_user="+loginUserZuid, true, true);
						if (responseStr != null) {
							logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: getting Zoho One from API :: {0}", new String[] {responseStr});
							JSONObject orgsJson = new JSONObject(responseStr);
							JSONArray jsonArr = orgsJson.optJSONArray("serviceintegorgs");
							if (jsonArr != null && jsonArr.length() > 0) {
								JSONObject json = jsonArr.optJSONObject(0);
								zohoOneOrg = new ZohoOneOrg(json);
							}
						}
					}
					if (zohoOneOrg != null) {
						logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Sending notification to Zoho One orgId :: {0}", new String[] {String.valueOf(zohoOneOrg.getOrgId())});
						JSONObject object = new JSONObject();
						object.put("custom_action", "create_custom_app");
						object.put("sharedBy", sharedBy);
						object.put("appUniqueName", zcpackage.getPackageEntity().getName());
						object.put("clientSharedByDisp", SpaceUtil.getScreenNameFromZid(clientSpaceId));
						// packageId is sent as a string in the payload.
						object.put("packageId", ""+packageId);
						
						ZohoOneAPIUtil.sendServiceNotification(zohoOneOrg, clientSpaceId, "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Exception while sending notification to Zoho-One zuid :: {0} spaceID :: {1}", new String[] {loginUserZuid.toString(), clientSpaceId.toString()});
				logger.log(Level.SEVERE, " Exception :: ", e);
			}
			boolean hasTrialAlready = false;
			boolean isAllowedtoInstall = true;
			boolean isVersionAlreadyInstalled = false;
			Installed_Packages installedPackage1 = null;
			String urlFrom =  request.getParameter("urlFrom") != null ? request.getParameter("urlFrom") : null;
			
			// Exposed as installation_source: 3 for urlFrom "zohomarketplace", 4 for "workapp" or
			// when sharedBy is a work-app developer for this package, otherwise 0; the marketplace
			// value wins even for a work-app developer.
			int source;
			
			if(urlFrom != null && urlFrom.equals("zohomarketplace")){
				source = 3;
			} else if((urlFrom != null && urlFrom.equals("workapp")) || DeveloperUtil.isWorkAppDeveloperAccount(sharedBy, packageId)) {
				source = 4;
			} else {
				source = 0;
			}
			
			request.setAttribute("installation_source", source);
				
            // A Patch row for this client and exact version with status Pending or Error means
            // this version is already being installed or failed, so the user gets the
            // alreadyinstalling page with a cancel link to the marketplace host instead of a
            // second install; any other status falls through.
            SelectQuery select = new SelectQueryImpl(new Table("Patch"));
            select.addSelectColumn(new Column(null, "*"));
            select.setCriteria(ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientSpaceId, 0).and(ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID") , versionId, 0)));
            DataObject dob = ZohoCreatorUtil.getCachedPer().get(select);
            Row row = dob.getRow("Patch");
            if(row != null) {
                String status = (String) row.get("STATUS");
                if(status.equals("Pending") || status.equals("Error")) {
                	request.setAttribute("appAlreadyInstalling",true);
        			request.setAttribute("cancelRedirectUrl",request.getScheme()+"://marketplace" + PropertiesUtil.ZCProperties.getCreatorDomain() +"/creator");
        			request.setAttribute("isFreezeLayerNeeded", true);
                	return mapping.findForward("alreadyinstalling");
                }
            }
			// Installed-package checks run only when the user has a default workspace.
			if(spaceId != null) {
				installedPackage1 = zcBean2.getInstalledPackage(packageId);
				// An install whose application is deleted does not count as already installed for
				// the compatibility branch below.
				isVersionAlreadyInstalled = installedPackage1 != null && !zcBean2.getApplication(installedPackage1.getApplicationId()).isDeleted();
				if(installedPackage1 != null) {   
					Long appId = installedPackage1.getApplicationId();
					// Property 604 is parsed as a boolean, and a missing property or value counts
					// as false; when true, the user is routed to appdevelopereditallowed instead
					// of reinstalling.
					Application_Properties property = zcBean2.getApplicationProperty(appId, 604);
					String isAppDeveloperEditAllowedString =  property != null ? property.getValue() : null;
					Boolean isAppDeveloperEditAllowed = (isAppDeveloperEditAllowedString != null) ? Boolean.parseBoolean(isAppDeveloperEditAllowedString) :  false;
					if(isAppDeveloperEditAllowed) {
						String applicationName = zcBean2.getApplication(appId).getApplicationName();
						String email = null;
						if(installedPackage1.getApplicationId().equals(appId)) {
							Long developerSharedBy = installedPackage1.getDeveloperAccount();
							// Email of the developer account stored on the install, shown on that
							// page.
							email = AppCreatorUtil.getEmailFromZuid(developerSharedBy);
					    } 
						// Icon text takes the initials of the first two words, so "Sales  Tracker
						// App" gives "ST"; a single word gives its first two characters, so "CRM"
						// gives "CR", and a one-letter name gives just that letter.
						String[] nameParts = applicationName.trim().split(" +");
						String appIconName = nameParts[0].substring(0, 1);
						if(nameParts.length > 1) {
							appIconName +=nameParts[1].substring(0, 1);
						} else if (nameParts.length == 1) {
							appIconName = nameParts[0].substring(0, Math.min(2, nameParts[0].length()));
						}
						request.setAttribute("appIconName", appIconName);
						request.setAttribute("applicationName", applicationName);
						request.setAttribute("developerMailId", email);
						return mapping.findForward("appdevelopereditallowed");
					}
				}
				// Install is blocked only if this package's application still exists and its
				// version equals the latest published one; map keys are unique, so at most one
				// entry matches.
				Map<Long, Installed_Packages> installedPackages = zcBean2.getInstalledPackages();
				for (Map.Entry<Long, Installed_Packages> installedPackageEntry : installedPackages.entrySet()) {
					if (installedPackageEntry.getKey().equals(packageId)) {
						Installed_Packages installedPackage = installedPackageEntry.getValue();
						if (!zcBean2.getApplication(installedPackage.getApplicationId()).isDeleted() && installedPackage.getPackageVersionId().equals(versionId)) {
							isAllowedtoInstall = false;
						}
					}
				}
				// Same version, status 1 and blocked means there is nothing to do, so it returns
				// success; any other status flags hasTrialAlready, which later lets a paid
				// subscriber enable the existing install instead of reinstalling.
				if (zcBean2.getInstalledPackage(packageId) != null && (zcBean2.getInstalledPackage(packageId).getPackageVersionId().equals(versionId) && zcBean2.getInstalledPackage(packageId).getStatus().equals(1)) && !isAllowedtoInstall) {
					return mapping.findForward("success");
				} else if (zcBean2.getInstalledPackage(packageId) != null && !zcBean2.getInstalledPackage(packageId).getStatus().equals(1)) {
					hasTrialAlready = true;
				}
			}
			// Compatibility checks are skipped when the same version is already installed or
			// sharedBy is a gallery app account.
			if(isAllowedtoInstall && !DeveloperUtil.isGalleryAppAccount(sharedBy)) { 
				// C5 flags are true for usage mode 500 equal to 3 or 4, and new-population flags
				// for usage mode 110 equal to 3 or 1; client flags come from zcBean2 and developer
				// flags from zcBean.
				boolean isClientC5 = spaceId ==  null ? true : zcBean2.getUsageMode(500) == 3 || zcBean2.getUsageMode(500) == 4 ? true : false;
				boolean isClientNewPopulation = spaceId ==  null ? true : zcBean2.getUsageMode(110) == 3 || zcBean2.getUsageMode(110) == 1 ? true : false;
				boolean isDeveloperC5 = zcBean.getUsageMode(500) == 3 || zcBean.getUsageMode(500) == 4 ? true : false;
				boolean isDeveloperNewPopulation = zcBean.getUsageMode(110) == 3 || zcBean.getUsageMode(110) == 1 ? true : false;
				// Branch order matters: a new-population developer with a client outside it is
				// always incompatible; an already installed version needs matching C5 flags; if
				// the client is not C5 or the developer is C5 with a version not "Published to
				// Marketplace C4", only both together block; otherwise the version's file must
				// yield an app script.
				if (isDeveloperNewPopulation && !isClientNewPopulation) { 
					request.setAttribute("isAppCompatible", false);
					return mapping.findForward("confirmation");
				} else if(isVersionAlreadyInstalled) {
						if((isClientC5 && !isDeveloperC5) || (!isClientC5 && isDeveloperC5)) {
							request.setAttribute("isAppCompatible", false);
							return mapping.findForward("confirmation");
						}
				} else if ((isDeveloperC5 && !zcpackage.getPackageVersionEntity(versionId).getStatus().equals("Published to Marketplace C4")) || !isClientC5) { 
					if (isDeveloperC5 && !zcpackage.getPackageVersionEntity(versionId).getStatus().equals("Published to Marketplace C4") && !isClientC5) {
						request.setAttribute("isAppCompatible", false);
						return mapping.findForward("confirmation");
					}
				} else if (zcBean.getEntireAppDsScript(zcpackage.getPackageVersionEntity(versionId).getFilePath()) == null) {
					request.setAttribute("isAppCompatible", false);
					return mapping.findForward("confirmation");
				}
			}
			// Payment type 2 marks a paid package; only then is the client space's extension
			// subscription consulted, and free packages reach confirmation with trial false.
			boolean isPaidApp = zcpackage.getPackagePaymentType().intValue() == 2;
			boolean toInstallTrial = false;
			boolean isUserSubscribedToLatest = false;
			Integer extensionStatus = 0;
			if(isPaidApp) {
				// sharedBy must parse as a number here; a missing value throws and gives "error".
				String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(packageId, Long.parseLong(sharedBy));
				logger.log(Level.INFO, "ExtensionUUId for packageID :: "+packageId+" and developer :: "+sharedBy+ "  is :: "+extension_UUID);
				if(extension_UUID != null) {
					// FREE_TRIAL installs as a trial; PAID needs the space admin subscribed to the
					// latest version; any other status, no subscription or no extension UUID sets
					// isErrorOccured yet still shows confirmation.
					Extension_License_Subscriptions subscription  =  zcBean2.getSubscriptionForExtension(extension_UUID); 
					if(subscription != null) {
						extensionStatus = subscription.getStatus();
						if(extensionStatus.intValue() == ExtensionConstants.ExtensionStatus.FREE_TRIAL.getIntValue()) {
							toInstallTrial = true;
						} else if(extensionStatus.intValue() == ExtensionConstants.ExtensionStatus.PAID.getIntValue()) {
							isUserSubscribedToLatest = DeveloperUtil.isUserSubscribedForLatestVErsion(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extension_UUID);
							if(isUserSubscribedToLatest) {
									// A paid subscriber with an existing install whose status is
									// not 1 gets that package enabled in place and skips
									// confirmation.
									if(hasTrialAlready == true) {
										zcBean2.enablePackage(packageId);
										return mapping.findForward("success");
									} else {
										toInstallTrial = false;
									}
							} else {
								logger.log(Level.SEVERE, " User with space id  ::  "+clientSpaceId+"  has not subscribed to the latest version of this extension with extensionUUID :: "+extension_UUID);
								request.setAttribute("isErrorOccured", true);
							}
						} else {
							logger.log(Level.SEVERE, " User with space id  ::  "+clientSpaceId+"  has status as ::" +extensionStatus +" to this extension with extensionUUID :: "+extension_UUID);
							request.setAttribute("isErrorOccured", true);
						}
					} else {
						logger.log(Level.SEVERE, " User with space id  ::  "+clientSpaceId+"  has not subscribed to this extension with extensionUUID :: "+extension_UUID);
						request.setAttribute("isErrorOccured", true);
					}
				} else {
					logger.log(Level.SEVERE, " Error occurred while fetching the extensionUUId for developer :: "+sharedBy +"  :: with packageId :: "+packageId);
					request.setAttribute("isErrorOccured", true);
				}
			}
			// True only for a FREE_TRIAL subscription.
			request.setAttribute("trial", toInstallTrial);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Error while scheduling package install", ex);
				return mapping.findForward("error");
			}
			return mapping.findForward("confirmation");

	}

}
