/*
 * Serves the steps that carry changes from an application's development copy toward deployment.
 * tracker and componentRelationshiptracker resolve the named application, switch to its
 * development-environment counterpart, fill a PatchObjectContext through an ADLM tracker, and then
 * read their JSON results from that context. diffContentFromZFS and patchesFromZFS read stored
 * diff and changeset data for a deployment package's version of the development application.
 * serverValidation loads every app's patch lists into one ValidatorContext before a single
 * validator run. createNewVersion writes a one-word status into the HTTP response.
 */
package com.zoho.creator.packages.v2.action;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.command.ValidatorContext;
import com.zoho.creator.packages.v2.packageOperations.ADLMTracker;
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.packageOperations.Validator;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.AppVersionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxAction extends ApplicationEditBean {
	
	private static final Logger LOGGER = Logger.getLogger(SandboxAction.class.getName());

	/**
	 * Writes one word to the response. Because isSchedule is set true, the normal path prints
	 * "scheduled". Otherwise the exception message picks between
	 * "Version_Number_Less_Than_Previous" and "error".
	 */
	@SuppressWarnings({ "deprecation" })
	public void createNewVersion() {
		
		PrintWriter out = null;
		try {
			boolean isSchedule = true;
  			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long zuid = CreatorIAMUtil.getCurrentUser().getZuid();
			
			if(isSchedule) {
				out.print("scheduled");
			}
		} 
		catch (Exception e) {
			// The sharer and app link name are gathered only for the log line below, so the
			// failure can be traced to a developer and an application.
			String appLinkName = getAppLinkName();
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
  			String developerSharedBy = baseContext.getSharedBy();
  			logger.log(Level.SEVERE,"ERROR IN SANDBOX PUBLISH FOR --  sandboxCreateVersion"+developerSharedBy+" for application -- "+appLinkName+" ENDED At -- "+System.currentTimeMillis());
  			logger.log(Level.SEVERE,e.getMessage(),e);
  			// The null check matters because exceptions without a message would otherwise throw
  			// here, inside the catch block.
  			if(e.getMessage() != null && e.getMessage().equals("Version_Number_Less_Than_Previous")) {
  				out.print("Version_Number_Less_Than_Previous");
  			}
  			else {
  				out.print("error");
  			}
		}
	}

	public static JSONObject tracker(JSONObject trackerInput) throws Exception {

	    String appName = trackerInput.getString("applinkname");

		JSONArray modifiedApps=new JSONArray();

		modifiedApps = (JSONArray) trackerInput.get("modifiedapps");

		MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
		ZCApplication prodApp=MMB.getApplication(appName);
		EnvironmentsMeta envMeta = MMB.getEnvironments();
		// The production app's ID selects its environment mapping, and the development
		// environment's entry gives the app that is actually tracked.
		AppEnvironmentsMeta appEnvMeta   = MMB.getAppEnvironmentsMeta(prodApp.getApplicationId());
		Long developmentAppID  = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());

		ZCApplication zcapp = MMB.getApplication(developmentAppID); 
	
		PatchObjectContext patchContext = new PatchObjectContext(zcapp);
		patchContext.setModifiedApps(modifiedApps);
		
		ADLMTracker tracker = (ADLMTracker) ADLMToolsFactory.getTracker(PackageConstants.TrackerMode.ADLM);
		tracker.setFeatureSetType(PackageConstants.FeatureSetType.APPFEATURESET);
		tracker.setPatchObjectContext(patchContext);
		// The tracker must have its feature set and context set first, because the results below
		// are read from patchContext after track() returns.
		tracker.track();
		
		JSONObject json = tracker.ListFormat(developmentAppID);
		JSONObject result = new JSONObject();
		result.put("applinkname",appName);
		result.put("listing", json);
		result.put("data", patchContext.patchData);
		result.put("patchlist", patchContext.trackedPatchesWithStatusAndIsVisible);
		
		// Patches for component types in the microservice feature set are counted apart so that
		// "count" covers only the rest. For example, a total of 12 with microservice types holding
		// 3 and 2 patches gives microservicecount 5 and count 7.
		int microserviceCount = 0;
		
		// Without "nonAppChangesetListing", microserviceCount stays 0: "count" is the full total
		// and "microservicecount" is left out.
		if(json.has("nonAppChangesetListing")) {
			
			for(PackageConstants.CreatorComponentType compType : FeatureSet.getInstance(PackageConstants.FeatureSetType.MICROSERVICEFEATURESET).getFeatureSet()) {
				
				microserviceCount += ((patchContext.getComponentWisePatches().containsKey(compType)) ? patchContext.getComponentWisePatches().get(compType).size() :0);
				
			}
			
			result.put("microservicecount", microserviceCount);
			
		}
			
		result.put("count", patchContext.count - microserviceCount);

		@SuppressWarnings("unused")
		Long stageEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();

		// "patchlistcode" is a SHA-256 value computed over the string form of the visible patch
		// list, so any change to that list's content changes the code.
		ValidateSecurityCode validate  =  ValidateSecurityCode.getInstance(patchContext.trackedPatchesWithStatusAndIsVisible.toString());
		validate.setDefaultEncrypt();
		result.put("patchlistcode", validate.getSHA256());
		
		LOGGER.log(Level.INFO,"ADLM Changset Result::::{0}",new Object[]{result.toString()});
		
		return result;
	}
	
	/**
	 * Runs the same resolution and ADLM tracking as tracker. It returns only the patch data and a
	 * map from "componentType#componentId" to each tracked component's link name.
	 */
	public static JSONObject componentRelationshiptracker(JSONObject trackerInput) throws Exception {
		
	    String appName = trackerInput.getString("applinkname");

		JSONArray modifiedApps=new JSONArray();
  		
		modifiedApps = (JSONArray) trackerInput.get("modifiedapps");

		MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
		ZCApplication prodApp=MMB.getApplication(appName);
		
		EnvironmentsMeta envMeta = MMB.getEnvironments();
		AppEnvironmentsMeta appEnvMeta   = MMB.getAppEnvironmentsMeta(prodApp.getApplicationId());
		Long developmentAppID  = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());

		ZCApplication zcapp = MMB.getApplication(developmentAppID);
		PatchObjectContext patchContext = new PatchObjectContext(zcapp);
		patchContext.setZCApplication(zcapp);
		patchContext.setModifiedApps(modifiedApps);
		
		ADLMTracker tracker = (ADLMTracker) ADLMToolsFactory.getTracker(PackageConstants.TrackerMode.ADLM);
		tracker.setFeatureSetType(PackageConstants.FeatureSetType.APPFEATURESET);
		tracker.setPatchObjectContext(patchContext);
		tracker.track();
		
		JSONObject result = new JSONObject();
		result.put("applinkname",appName);
		result.put("data", patchContext.patchData);
		List<Patch> TrackedPatches = patchContext.getTrackedPatches();
		// key: "<componentType>#<componentId>", value: component link name
		HashMap<String,String> linkmap = new HashMap<String,String>();
		// Builds keys such as "1#42" for type 1, ID 42. Two patches with the same type and ID
		// share a key, so the later link name replaces the earlier one.
		for(Patch p : TrackedPatches ){
			Integer compType = p.getComponentType();
			Long compID = p.getComponentId();
			
			String strCompType = String.valueOf(compType);
			String strCompID = String.valueOf(compID);
			String val = strCompType+"#"+strCompID;
			
			String linkName = p.getLinkName();
			
			linkmap.put(val, linkName);
		}
		result.put("patchlist", linkmap);

		LOGGER.log(Level.INFO,"ADLM Changset Result::::{0}",new Object[]{result.toString()});
		
		return result;
	}

	/**
	 * Converts the numeric type with CreatorComponentType.fromValue and reads that component's
	 * stored diff. The version is looked up under the development app ID derived from appName, not
	 * under the production ID.
	 */
	public static JSONObject diffContentFromZFS(Integer type,Long compid,String appName,Long scopeId,Long packageId) throws Exception
	{
		MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
		DeploymentPackageMeta depPackageMeta  = MMB.getDeploymentPackageMeta(packageId);
		Long appID = EnvironmentUtil.getDevelopmentAppID(MMB.getApplication(appName).getApplicationId());
		DeploymentAppVersion appVersion = depPackageMeta.getVersion(appID);

		PackageConstants.CreatorComponentType componentType = PackageConstants.CreatorComponentType.fromValue(type.intValue());
		JSONObject diffJSON = AppVersionUtil.readDiffFile(appVersion,componentType,compid);		

		return diffJSON;
	}

	/**
	 * Each patchList entry needs "applinkname", "allselected" and "patchlist", plus
	 * "selectedpatchlist" when allselected is false. All entries go into one ValidatorContext, and
	 * a single APPVALIDATOR run checks them together.
	 */
	public static JSONObject serverValidation(JSONArray patchList,JSONArray modifiedApps,String modifiedAppCode) throws Exception
	{
		JSONObject result = new JSONObject();
		
		ValidatorContext validatorContext = new ValidatorContext();

		validatorContext.modifiedApps = modifiedApps;

		// Stays true only if every entry has allselected true; an empty patchList leaves it true.
		boolean isAllAppComponentSelected=true;

		int size = patchList.length();

		for(int i=0; i<size; i++ )
		{
			JSONObject list = (JSONObject) patchList.getJSONObject(i);
			String appName = (String) list.get("applinkname");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
			ZCApplication sandboxApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getDevelopmentAppID(app.getApplicationId().longValue()));
			boolean allSelected = (Boolean) list.get("allselected");
			// Entries are keyed by the development app's link name, so two entries for the same
			// app keep only the later one.
			validatorContext.inputSet.put(sandboxApp.getApplicationLinkName(), list);

			JSONArray patchData = (JSONArray) list.get("patchlist");

			Long startingMillSec = System.currentTimeMillis();
			logger.log(Level.SEVERE,"Components Patch Creation Starts here {0}",new Object[]{startingMillSec});
			validatorContext.addToPatchData(patchData, sandboxApp);
			
			// When allselected is true, the full patch list doubles as the selection, so the
			// validator always receives selected patch data for each app.
			if(!allSelected){
				isAllAppComponentSelected=false;
				JSONArray selectedPatch = (JSONArray) list.get("selectedpatchlist");
				validatorContext.addToSelectedPatchData(selectedPatch, allSelected, sandboxApp);
			}else{
				validatorContext.addToSelectedPatchData(patchData, allSelected, sandboxApp);
			}
			logger.log(Level.SEVERE,"Components Patch Creation Ends here {0}",new Object[]{(System.currentTimeMillis())});
			logger.log(Level.SEVERE,"Components Patch Creation Time Taken{0}",new Object[]{(System.currentTimeMillis()-startingMillSec)});

		}



		Validator validator = ADLMToolsFactory.getValidator(Validator.ValidateMode.APPVALIDATOR);

		validator.setIsAllSelected(isAllAppComponentSelected);
		validator.setPatchList(patchList);

		// The validator's JSON replaces the empty result, and the prevalidation metadata is added
		// to it.
		result = validator.validate(validatorContext);
				
		JSONObject json = validator.getPrevalidationJSON();
		result.put("deployprevalidationmeta", json);
		
		// A failure while logging is only logged, so the validation result is still returned.
		try{
			LOGGER.log(Level.SEVERE, "Changeset Server Validation API::Result:::{0}", new Object[] {result.toString()});
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Unwraps the stored changeset file into the same "listing", "data" and optional
	 * "microservicecount" keys that tracker returns. It nests them under "changeset", with
	 * "applinkname" beside it.
	 */
	public static JSONObject patchesFromZFS(String appName,Long packageId) throws Exception
	{
		MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
		DeploymentPackageMeta depPackageMeta  = MMB.getDeploymentPackageMeta(packageId);
		Long appID = EnvironmentUtil.getDevelopmentAppID(MMB.getApplication(appName).getApplicationId());
		DeploymentAppVersion appVersion = depPackageMeta.getVersion(appID);

		JSONObject listingJSON = AppVersionUtil.readChangeSetFile(appVersion);
		JSONObject jsonPatches = (JSONObject) listingJSON.get("listingFormatJSON");
		JSONObject patchData = (JSONObject) listingJSON.get("patchData");

		JSONObject result = new JSONObject();
		result.put("listing", jsonPatches);
		result.put("data", patchData);

		if(listingJSON.has("microservicecount")) {
			result.put("microservicecount", listingJSON.get("microservicecount"));
		}

		JSONObject changeset = new JSONObject();
		changeset.put("changeset",result);
		changeset.put("applinkname", appName);
		return changeset;
	}
}
