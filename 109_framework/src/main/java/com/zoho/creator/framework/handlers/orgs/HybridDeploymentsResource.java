/*
 * Exposes hybrid deployments as a REST resource that takes its identifiers and request fields from
 * the URI and the resource object. Creation, deletion and rename need an account administrator or
 * super admin, while associating or dissociating an application also admits that application's app
 * admin. Create, fetch and patch all return the same JSON shape built by getResourceObject from
 * the deployment that HDUtil reloads. Listing adds one summary entry before the deployment
 * entries. Each role check looks up the logged-in user through ZCAccountUsers and throws on
 * refusal instead of returning false.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.hybriddeployment.HybridDeploymnet;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages hybrid deployments as a resource. Supports create, fetch, patch, delete and fetchAll operations. 
 *
 */

public class HybridDeploymentsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(HybridDeploymentsResource.class.getName());
	
	/**
	 * Resource name under which patch looks up the deployment ID in the URI.
	 */
	public static final String RESOURCE_HYBRID_DEPLOYMENTS="hybriddeployments";
	/**
	 * JSON keys of a deployment entry; create reads its input from the name, host name and
	 * operating system keys.
	 */
	private static final String HD_ID="hd_id";
	private static final String HD_NAME="hd_name";
	private static final String HD_HOST_NAME="hd_host_name";
	private static final String HD_OPERATING_SYSTEM="hd_operating_system";
	private static final String HD_CREATION_TIME="hd_creation_time";
	private static final String HD_UPDATED_TIME="hd_updated_time";
	private static final String HD_CREATED_BY="hd_created_by";
	private static final String HD_MODIFIED_BY="hd_modified_by";
	private static final String HD_ASSOCIATED_APPLICATIONS="hd_associated_applications";
	/**
	 * Key under which the validation result is attached to a "referred elsewhere" error.
	 */
	private static final String REFERENCE_ERROR = "reference_error";
	/**
	 * Key of the application count in the summary entry that heads a listing.
	 */
	private static final String TOTAL_APPS_COUNT = "total_apps_count";
	
	/**
	 * Request field whose integer value picks the patch branch; the constants below are the
	 * accepted values.
	 */
	private static final String OPERATION="operation";
	private static final int RENAME_OPERATION = 1;
	private static final int APPLICATION_ASSOCIATE_OPERATION = 2;
	private static final int APPLICATION_DISSOCIATE_OPERATION = 3;
	private static final int APPLICATION_HAS_UN_SUPPORTED_COMPONENTS = 4;
	private static final int APPLICATION_REF_DISASSOCIATE = 5;
	private static final String APPLICATION_ID = "application_id";

	/**
	 * Counting is not handled; always returns 0.
	 */
	@Override
	public long count(ICRESTUri uri) throws ICRESTException {
		return 0;
	}

	/**
	 * Reads the name, host name and integer operating-system code from the request, then creates
	 * the deployment. It reloads the new deployment by the returned ID so the response body
	 * carries server-set fields such as times and creator. Missing fields or a non-numeric OS code
	 * raise exceptions that become a generic error.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResObj = null;
		try {
			// isSuperAdminOrAdmin throws instead of returning false, so a caller without either
			// role gets the custom unauthorized error, not a null result.
			if (isSuperAdminOrAdmin()) {
				String hdName = resourceObject.get(HD_NAME).toString();
				String hosteName = resourceObject.get(HD_HOST_NAME).toString();
				HDUtil.HDOperatingSystem hdOperatingSystem = HDUtil.HDOperatingSystem.getInstance(Integer.parseInt(resourceObject.get(HD_OPERATING_SYSTEM).toString()));
				
				Long deploymentID = HDUtil.createDeploymnet(hdName, hdOperatingSystem, hosteName);
				
				writeResObj = new WriteResourceObject(uri, deploymentID);
				HybridDeploymnet hybridDeploymnet = HDUtil.getHybridDeploymnet(deploymentID);
				
				DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
				Set<Long> dashboardApps = HDUtil.getEditModeAccessibleApps();
				ResourceObject resourceObj = new DefaultResourceObject(HybridDeploymentsResource.getResourceObject(hybridDeploymnet, accountDateFormat, dashboardApps));
				writeResObj.setResourceObject(resourceObj);
			}
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResObj;
	}

	/**
	 * Listing and search give the same output; the search criteria in the URI are not read, only
	 * paging.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		return fetchHybridDeployments(uri);
	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		return fetchHybridDeployments(uri);
	}
	
	/**
	 * The result always begins with the summary object from getProductionApps, whose hd_id is 0,
	 * followed by one entry per deployment in the requested page. With a page of two deployments
	 * the list holds three objects.
	 */
	private List<ResourceObject> fetchHybridDeployments(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<>();
		try {
			ResourceObject resourceObj = new DefaultResourceObject(getProductionApps());
			resourceObjList.add(resourceObj);
			
			DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
			// A null filter is passed for administrators and app admins. Developers pass the set
			// of apps they can edit, which HDUtil uses to narrow the deployments.
			Set<Long> filterApps = null;
			Set<Long> editableApps = HDUtil.getEditModeAccessibleApps();
			if(isCurrentUserDeveloper()) {
				filterApps = editableApps;
			}
			List<HybridDeploymnet> hybridDeploymnets = HDUtil.getAccountDeployments(uri.getStartIndex(), uri.getPerPage(), filterApps);
			if(!hybridDeploymnets.isEmpty()) {
				for(HybridDeploymnet hybridDeploymnet : hybridDeploymnets) {
					// Every entry's application list is cut to editable apps, even when the
					// deployments themselves were not filtered.
					resourceObj = new DefaultResourceObject(HybridDeploymentsResource.getResourceObject(hybridDeploymnet, accountDateFormat, editableApps));
					resourceObjList.add(resourceObj);
				}
			}
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObjList;
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		ResourceObject resourceObj = new DefaultResourceObject();
		try {
			Set<Long> dashboardApps = HDUtil.getEditModeAccessibleApps();
			// A non-numeric identifier throws NumberFormatException, which the generic catch turns
			// into a general error.
			Long deploymentID = Long.valueOf(identifier);
			LOGGER.log(Level.SEVERE, "FETCH HYBRID DEPLOYMENT FOR DEPLOYMENT ID {0}", deploymentID.toString());
			
			DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
			HybridDeploymnet hybridDeploymnet = HDUtil.getHybridDeploymnet(deploymentID);
			resourceObj = new DefaultResourceObject(HybridDeploymentsResource.getResourceObject(hybridDeploymnet, accountDateFormat, dashboardApps));
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObj;
	}
	
	/**
	 * Builds the deployment JSON. The ID is written as a string, the times are formatted with the
	 * account's date format, and creator and modifier are turned into user names. Associated
	 * applications appear as string IDs only when they are in dashboardApps. For example, apps 11,
	 * 12 and 13 with dashboardApps {11, 13} give ["11","13"].
	 */
	public static JSONObject getResourceObject(HybridDeploymnet hybridDeploymnet, DateFormat accountDateFormat, Set<Long> dashboardApps) throws Exception {
		
		JSONObject hybridDeploymentObj = new JSONObject();

		hybridDeploymentObj.put(HD_ID, hybridDeploymnet.getDeploymentID().toString());
		hybridDeploymentObj.put(HD_NAME, hybridDeploymnet.getDeploymentName());
		hybridDeploymentObj.put(HD_HOST_NAME, hybridDeploymnet.getHostName());
		hybridDeploymentObj.put(HD_OPERATING_SYSTEM, hybridDeploymnet.getOperatingSystem().getIntValue());
		hybridDeploymentObj.put(HD_CREATION_TIME, accountDateFormat.format(new Date(hybridDeploymnet.getCreationTime())));
		hybridDeploymentObj.put(HD_UPDATED_TIME, accountDateFormat.format(new Date(hybridDeploymnet.getUpdatedTime())));
		hybridDeploymentObj.put(HD_CREATED_BY, ZCAccountUsers.getInstance().getUserName(hybridDeploymnet.getCreatedBy()));
		hybridDeploymentObj.put(HD_MODIFIED_BY, ZCAccountUsers.getInstance().getUserName(hybridDeploymnet.getModifiedBy()));
		
		JSONArray associatedApplications = new JSONArray();
		for(ZCApplication associatedApplication : hybridDeploymnet.getAssociatedApplications()) {
			if(dashboardApps.contains(associatedApplication.getApplicationId())) {
				associatedApplications.put(associatedApplication.getApplicationId().toString());
			}
		}
		
		hybridDeploymentObj.put(HD_ASSOCIATED_APPLICATIONS, associatedApplications);
		
		return hybridDeploymentObj;
	}
	
	/**
	 * Summary entry for the listing: hd_id 0 marks it apart from real deployments, next to the
	 * count of edit-accessible production apps.
	 */
	private static JSONObject getProductionApps() throws Exception {
		int dashboardAppsCount = getDashboardAppsCount();
		JSONObject hybridDeploymentObj = new JSONObject();
		hybridDeploymentObj.put(HD_ID, 0);
		hybridDeploymentObj.put(TOTAL_APPS_COUNT, dashboardAppsCount);
		return hybridDeploymentObj;
	}

	/**
	 * The deployment ID comes from the URI, not the body. The operation code picks one action.
	 * After any branch that does not throw, the deployment is reloaded and returned. The generic
	 * catch here reports UNSUPPORTED_OPERATION, unlike the other handlers, so a bad ID or missing
	 * field surfaces under that code.
	 */
	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResObj = null;
		try {
			Long deploymentID = Long.valueOf((String) uri.getResourceIdentifer(RESOURCE_HYBRID_DEPLOYMENTS));
			int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
			switch (operation) {
				case RENAME_OPERATION: {
					// Only administrators and super admins may rename; the new name comes from
					// hd_name.
					if (isSuperAdminOrAdmin()) {
						String newDeploymentName = resourceObject.get(HD_NAME).toString();
						HDUtil.renameDeploymnet(deploymentID, newDeploymentName);
						uri.getRESTRepresentation().setMessage("Host name changed successfully");
					}
					break;
				}
				case APPLICATION_ASSOCIATE_OPERATION: {
					// The app ID must be parsed before the role check, because isAdminOrAppAdmin
					// checks maintainer rights on that app.
					Long associateAppID = Long.valueOf(resourceObject.get(APPLICATION_ID).toString());
					if (isAdminOrAppAdmin(associateAppID)) {
						// Validation runs before associating, so an app with blocking references
						// throws and is never associated.
						appHasUnSupportedComponents(associateAppID);
						HDUtil.associateApplication(deploymentID, associateAppID);
						uri.getRESTRepresentation().setMessage("Application associated successfully");
					}
					break;
				}
				case APPLICATION_DISSOCIATE_OPERATION: {
					Long dissociateAppID = Long.valueOf(resourceObject.get(APPLICATION_ID).toString());
					if (isAdminOrAppAdmin(dissociateAppID)) {
						// Dissociation is refused while the app still has stage or form
						// references.
						appHasDissociateReferences(dissociateAppID);
						HDUtil.disassociateApplication(deploymentID, dissociateAppID);
						uri.getRESTRepresentation().setMessage("Application dissociated successfully");
					}
					break;
				}
				// This code and the next only run the validation, which throws with details when
				// it fails. When it passes, the unchanged deployment is returned.
				case APPLICATION_HAS_UN_SUPPORTED_COMPONENTS: {
					appHasUnSupportedComponents(Long.valueOf(resourceObject.get(APPLICATION_ID).toString()));
					break;
				}
				case APPLICATION_REF_DISASSOCIATE: {
					appHasDissociateReferences(Long.valueOf(resourceObject.get(APPLICATION_ID).toString()));
					break;
				}
				default:
					// An unknown code throws before anything is reloaded.
					throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION, "No operation found");
			}
			writeResObj = new WriteResourceObject(uri, deploymentID);
			HybridDeploymnet hybridDeploymnet = HDUtil.getHybridDeploymnet(deploymentID);
			DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
			Set<Long> dashboardApps = HDUtil.getEditModeAccessibleApps();
			ResourceObject resourceObj = new DefaultResourceObject(HybridDeploymentsResource.getResourceObject(hybridDeploymnet, accountDateFormat, dashboardApps));
			writeResObj.setResourceObject(resourceObj);
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResObj;
	}

	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		// Stays false when HDUtil reports no deletion, and then no success message is set.
		Boolean result = false;
		try {
			if (isSuperAdminOrAdmin()) {
				Long hdID = Long.valueOf(identifier);
				result = HDUtil.deleteDeploymnet(hdID);
				if (result) {
					uri.getRESTRepresentation().setMessage("Hybrid deployment has been deleted successfully.");
				}
			}
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return result;
	}

	/**
	 * Skips all checks when HDUtil reports hybrid deployment already enabled for the app.
	 * Otherwise it throws if the package validation code differs from SUPPORTED, if there is a
	 * stage reference, if any of the five reference arrays is non-empty, or if the app is managed.
	 * Because getJSONArray throws when a key is absent, a result missing any of these keys ends in
	 * an exception.
	 */
	private static void appHasUnSupportedComponents(Long appID) throws Exception, ICRESTException {
		if(HDUtil.isAppHybridDeploymentEnabled(new Long[]{appID}) == false) {
			JSONObject unSupportedComponents = HDUtil.validateAssociatedApp(appID);
			if(!unSupportedComponents.get("ADLM_PACKAGE_VALIDATION").equals(ZipInstallationUtil.HybridSupportErrorCodes.SUPPORTED.getIntValue()) ||
				unSupportedComponents.getBoolean("IS_STAGE_REF") ||
				unSupportedComponents.getJSONArray("FORMS_REF").length() > 0 ||
				unSupportedComponents.getJSONArray("REPORTS_REF").length() > 0 ||
				unSupportedComponents.getJSONArray("PAGES_REF").length() > 0 ||
				unSupportedComponents.getJSONArray("WORKFLOWS_REF").length() > 0 ||
				unSupportedComponents.getJSONArray("CONNECTIONS_REF").length() > 0 ||
				unSupportedComponents.get("IS_MANAGED_APP").equals(Boolean.TRUE)) {
				// Custom code 534 plus the full validation result lets the client show which
				// components block the action.
				ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				appValidationExp.setCustomErrorCode("534");
				appValidationExp.setCustomErrorMessage("The application is referred elsewhere");
				appValidationExp.addCustomData(REFERENCE_ERROR, unSupportedComponents);
				throw appValidationExp;
			}
		}
	}

	/**
	 * Checks fewer references than association does: only the stage flag and form references block
	 * dissociation.
	 */
	private static void appHasDissociateReferences(Long appID) throws Exception, ICRESTException {
		JSONObject unSupportedComponents = HDUtil.validateDisassociateApp(appID);
		if(unSupportedComponents.getBoolean("IS_STAGE_REF") ||
			unSupportedComponents.getJSONArray("FORMS_REF").length() > 0) {
			ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			appValidationExp.setCustomErrorCode("534");
			appValidationExp.setCustomErrorMessage("The application is referred elsewhere");
			appValidationExp.addCustomData(REFERENCE_ERROR, unSupportedComponents);
			throw appValidationExp;
		}
	}
	
	/**
	 * Counts the account's production apps that the current user can open in edit mode. With five
	 * production apps of which two are editable, the result is 2.
	 */
	private static int getDashboardAppsCount() throws Exception {
		int appsCount = 0;
		List<WebApplication> productionApps = MetaManagerBeanImpl.getInstance().getAccount().getProductionApps();
		for(WebApplication productionApp : productionApps) {
			if (!HDUtil.getEditModeAccessibleApp(productionApp.getApplicationId())) {
				continue;
			}
			appsCount++;
		}
		return appsCount;
	}
	
	/**
	 * A developer here is a user who is neither account administrator, super admin, nor
	 * application admin in any environment app. Any one of those roles gives false and turns off
	 * listing filtering.
	 */
	private static boolean isCurrentUserDeveloper() throws Exception {
		String loginUserZuid=AppCreatorUtil.getLoginUserZuid();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		Long loginUserId=zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginUserZuid));
		boolean isAdministrator=zcAccountUsers.isAccountAdministrator(loginUserId);
		boolean isSuperAdmin=zcAccountUsers.isSuperAdmin(loginUserId);
		// The app-admin lookup is the last operand, so it runs only when the user has neither
		// account-level role.
		if(!isAdministrator && !isSuperAdmin && !ApplicationAdminProcessorImpl.getInstance().isApplicationAdminInAnyEnvApp(loginUserId)) {
			return true;
		}
		return false;	
	}
	
	/**
	 * Never returns false: it returns true or throws the 601 error, so callers' if blocks always
	 * run when no exception occurs.
	 */
	private static boolean isSuperAdminOrAdmin() throws Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginUserZuid));
		boolean isAdministrator = zcAccountUsers.isAccountAdministrator(loginUserId);
		boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(loginUserId);
		
		if (!isAdministrator && !isSuperAdmin) {
			ICRESTException unauthExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			unauthExp.setCustomErrorCode("601");
			unauthExp.setCustomErrorMessage("UnAuthorized to access this section!");
			throw unauthExp;
		}
		return true;
	}
	
	/**
	 * Passes for super admins, account administrators, or maintainers of the given app holding
	 * APP_ADMIN permission. Otherwise it throws the same 601 error as isSuperAdminOrAdmin.
	 */
	private static boolean isAdminOrAppAdmin(Long appId) throws Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginUserZuid));
		
		if (!(zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId) || 
				AppUserHelperImpl.getInstance().isAppMaintainer(appId, loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN)))) {
			ICRESTException unauthExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			unauthExp.setCustomErrorCode("601");
			unauthExp.setCustomErrorMessage("UnAuthorized to access this section!");
			throw unauthExp;
		}
		return true;
	}
}
