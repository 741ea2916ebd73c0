/*
 * Serves sandbox deployment requests over application metadata. tracker builds a change set for
 * the development copy of a production app and signs its patch list, serverValidation feeds the
 * chosen patches of several apps to the app validator, and two readers load the stored diff and
 * change-set files of a deployment package. Each static method turns an app link name into the
 * development app ID through the metadata bean before doing its work. createNewVersion writes a
 * plain text status to the HTTP response, and getPatchFromPatches picks one patch from a list.
 */
package com.zoho.creator.packages.v2.action;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.command.ValidatorContext;
import com.zoho.creator.packages.v2.packageOperations.ADLMTracker;
import com.zoho.creator.packages.v2.packageOperations.Validator;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.AppVersionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxAction extends ApplicationEditBean {

	private static final Logger LOGGER = Logger.getLogger(SandboxAction.class.getName());

	/**
	 * Replies with the text "scheduled"; any exception is logged with the app link name and the
	 * shared-by value from the request context, and the reply becomes a status token instead.
	 */
	public void createNewVersion() {

		PrintWriter out = null;
		try {

			boolean isSchedule = true;

			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			CreatorIAMUtil.getCurrentUser().getZUID();
			
			if (isSchedule) {
				out.print("scheduled");
			}
		} catch (Exception e) {
			String appLinkName = this.getAppLinkName();

			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			String developerSharedBy = baseContext.getSharedBy();

			logger.log(Level.SEVERE, "ERROR IN SANDBOX PUBLISH FOR --  sandboxCreateVersion" + developerSharedBy
					+ " for application -- " + appLinkName + " ENDED At -- " + System.currentTimeMillis());
			logger.log(Level.SEVERE, e.getMessage(), e);
			// The null check comes first because exceptions may carry no message; only an exact
			// match gives the specific token, and anything else gives "error".
			if (e.getMessage() != null && e.getMessage().equals("Version_Number_Less_Than_Previous")) {
				out.print("Version_Number_Less_Than_Previous");
			} else {
				out.print("error");
			}
		}

	}
	
    /**
     * Expects "applinkname" and a JSONArray under "modifiedapps"; returns the link name, patch
     * count, listing, patch data, the visible patch list and a signature of that list.
     */
    public static JSONObject tracker(JSONObject trackerInput)
            throws Exception { 

    	String appName = trackerInput.getString("applinkname");
		JSONArray modifiedApps = new JSONArray();
    	modifiedApps = (JSONArray) trackerInput.get("modifiedapps");
    	
    	MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
		ZCApplication prodApp = MMB.getApplication(appName);
		
		// Getting the Dev App ID
		EnvironmentsMeta envMeta = MMB.getEnvironments();
		AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodApp.getApplicationId());
		
		// The production app's environment metadata maps the development environment to its own
		// app ID, and all tracking below runs on that development app.
		Long developmentAppID = appEnvMeta.getAppIdForEnvironment(
				envMeta.getDevelopmentEnvironment());

		// Published and deleted component records of the development app go into the patch context
		// so the tracker can compare against them.
		ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(developmentAppID);
		
		ZCDeletedComponentTracking deletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(developmentAppID);
		
		// Getting the ZCApplication Object
		ZCApplication zcapp = MMB.getApplication(developmentAppID); 

		PatchObjectContext patchContext = new PatchObjectContext();
		patchContext.setZCApplication(zcapp);
		patchContext.setModifiedApps(modifiedApps); 
		patchContext.setZCPublishedComponentMeta(published_components); 
		patchContext.setDeletedComponentMeta(deletedCompTracking);

		ADLMTracker tracker = (ADLMTracker) ADLMToolsFactory
				.getTracker(PackageConstants.TrackerMode.ADLM);
		tracker.setFeatureSetType(PackageConstants.FeatureSetType.APPFEATURESET);
		tracker.setPatchObjectContext(patchContext);
		// track fills count, patchData and trackedPatchesWithStatusAndIsVisible on the context, so
		// it must run before they are read below.
		tracker.track();
		JSONObject json = tracker.ListFormat(developmentAppID);
		JSONObject result = new JSONObject();
		result.put("applinkname", appName); 
		result.put("count", patchContext.count);
		result.put("listing", json);
		result.put("data", patchContext.patchData);
		result.put("patchlist", patchContext.trackedPatchesWithStatusAndIsVisible);
		 
		Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments()
				.getDeployableEnvironment().getEnvironmnetID();
		// The key joins the deployable environment ID with "#patchlist", so environment 42 gives
		// "42#patchlist"; the SHA-256 code ties the patch list text to that environment.
		String key = environmentId + "#patchlist";
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchContext.trackedPatchesWithStatusAndIsVisible.toString(), key);
		validate.setDefaultEncrypt();
		
		result.put("patchlistcode", validate.getSHA256());
		LOGGER.log(Level.INFO, "ADLM Changset Result::::{0}", new Object[]{result.toString()});
		return result;
    }

//	Read Diff file from ZFS
	public static JSONObject diffContentFromZFS(Integer type, Long compid, String appName,
			Long scopeId, Long packageId) throws Exception {
		// The package's stored version is looked up for the development app, not the production
		// app named by appName.
		DeploymentPackageMeta depPackageMeta = MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(packageId);
		Long appID = EnvironmentUtil.getDevelopmentAppID(MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId());
		DeploymentAppVersion appVersion = depPackageMeta.getVersion(appID);
		// The integer type is turned into a component type before the diff for that component ID
		// is read.
		PackageConstants.CreatorComponentType componentType = PackageConstants.CreatorComponentType.fromValue(type);
		JSONObject diffJSON = AppVersionUtil.readDiffFile(appVersion, componentType, compid);
		return diffJSON;
	}

	/**
	 * Each patchList entry needs "applinkname", a Boolean "allselected" and "patchlist", plus
	 * "selectedpatchlist" when not all are selected. All entries feed one shared validator
	 * context, keyed by the sandbox app's link name.
	 */
	public static JSONObject serverValidation(JSONArray patchList, JSONArray modifiedApps, String modifiedAppCode)
			throws Exception {
		JSONObject result = new JSONObject();

		ValidatorContext validatorContext = new ValidatorContext();
		validatorContext.modifiedApps = modifiedApps;
		boolean isAllAppComponentSelected = true;

		for (int i = 0, size = patchList.length(); i < size; i++) {
			JSONObject list = patchList.getJSONObject(i);
			String appName = (String) list.get("applinkname");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
			ZCApplication sandboxApp = MetaManagerBeanImpl.getInstance().getApplication(
					EnvironmentUtil.getDevelopmentAppID(app.getApplicationId().longValue()));
			boolean allSelected = (Boolean) list.get("allselected"); 
			ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(sandboxApp.getApplicationId());
			ZCDeletedComponentTracking deletedCompTracking = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(sandboxApp.getApplicationId());
			
			validatorContext.setZCPublishedComponentMeta(published_components, sandboxApp.getApplicationId());
			validatorContext.setDeletedComponentMeta(deletedCompTracking, sandboxApp.getApplicationId());
			validatorContext.inputSet.put(sandboxApp.getApplicationLinkName(), list);
			JSONArray patchData = (JSONArray) list.get("patchlist");
			Long startingMillSec = System.currentTimeMillis();
			logger.log(Level.SEVERE, "Components Patch Creation Starts here {0}", new Object[] { startingMillSec });
			validatorContext.addToPatchData(patchData, sandboxApp);
			// One entry with allselected false clears the overall flag for good; an empty
			// patchList leaves it true.
			if (!allSelected) {
				isAllAppComponentSelected = false;
				JSONArray selectedPatch = (JSONArray) list.get("selectedpatchlist");
				validatorContext.addToSelectedPatchData(selectedPatch, allSelected, sandboxApp);
			} else {
				validatorContext.addToSelectedPatchData(patchData, allSelected, sandboxApp);
			}
			logger.log(Level.SEVERE, "Components Patch Creation Ends here {0}",
					new Object[] { System.currentTimeMillis() });
			logger.log(Level.SEVERE, "Components Patch Creation Time Taken{0}",
					new Object[] { System.currentTimeMillis() - startingMillSec });
		}

		// The validator runs once, after every app's patches are in the context.
		Validator validator = ADLMToolsFactory.getValidator(Validator.ValidateMode.APPVALIDATOR);
		validator.setIsAllSelected(isAllAppComponentSelected);
		validator.setPatchList(patchList);
		// The validator's result replaces the empty object, and the prevalidation metadata is
		// added to it.
		result = validator.validate(validatorContext);
		JSONObject json = validator.getPrevalidationJSON();
		result.put("deployprevalidationmeta", json);
		// A failure while logging the result is caught so the result is still returned.
		try {
			LOGGER.log(Level.SEVERE, "Changeset Server Validation API::Result:::{0}",
					new Object[] { result.toString() });
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return result;
	}

	/**
	 * Reads the stored change-set file for the development app and wraps its "listingFormatJSON"
	 * and "patchData" parts under "changeset", next to the app link name.
	 */
	public static JSONObject patchesFromZFS(String appName, Long packageId) throws Exception {
		DeploymentPackageMeta depPackageMeta = MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(packageId);
		Long appID = EnvironmentUtil.getDevelopmentAppID(MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId());
		DeploymentAppVersion appVersion = depPackageMeta.getVersion(appID);
		JSONObject listingJSON = AppVersionUtil.readChangeSetFile(appVersion);
		JSONObject jsonPatches = (JSONObject) listingJSON.get("listingFormatJSON"); 
		JSONObject patchData = (JSONObject) listingJSON.get("patchData");
		JSONObject result = new JSONObject();
		result.put("listing", jsonPatches);
		result.put("data", patchData);
		JSONObject changeset = new JSONObject();
		changeset.put("changeset", result);
		changeset.put("applinkname", appName);
		return changeset;
	}

	/**
	 * Returns the first patch in list order whose component ID and type both match, or null when
	 * none does; a patch with the same ID but another type is skipped.
	 */
	public static Patch getPatchFromPatches(Long id, PackageConstants.CreatorComponentType type, List<Patch> patchesList) {
		Patch resultPatch = null;
		List<Patch> result = patchesList.stream()
				.filter(patch1 -> patch1.componentId.equals(id) && patch1.creatorComponentType.equals(type))
				.collect(Collectors.toList());
		if (!result.isEmpty()) {
			resultPatch = result.get(0);
		}
		return resultPatch;
	}
}
