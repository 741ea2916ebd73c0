/*
 * Carries cloud functions from each app to the next environment. generate downloads every cloud
 * function listed on each AppMeta into an array for deployment and records this run's state keyed
 * by component ID. It builds the overall function state by adding "ID#link name" entries to a copy
 * of the previous Function state, and that previous state is also kept for revert. install does
 * not deploy directly: it looks up the target function, queues its JSON under the cloud function
 * post-process module by target app and function ID, and records the app's function revert state
 * with the revert handler.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.postProcess.CloudFunctionData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generates and installs cloud functions of creator applications.
 *
 */
public class CloudFunctionPublisher implements PackageComponentPublisher 
{
	private static final Logger LOGGER = Logger.getLogger(CloudFunctionPublisher.class.getName());
	/**
	 * Appended to the GEN or INSTALL error prefix so errors raised here carry this publisher's
	 * tag.
	 */
	private static final String TAG = "_CLOUD_FUNC_PUB_";
	/**
	 * Default constructor
	 */
	public CloudFunctionPublisher()
	{
	}

	/**
	 * Downloads the cloud functions of each app to deploy into the next app
	 */
	public void generate(JSONObject inputJSON) throws Exception 
	{
		PackageMeta pgMeta = (PackageMeta) inputJSON.get("packageMeta");
		
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while(appMetaIterator.hasNext()) 
		{
			AppMeta appMeta = appMetaIterator.next();
			JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
			// A missing file or a missing Function section both give an empty previous state.
			JSONObject previousVersionJson = (stateMaintenanceFile==null)?new JSONObject():((stateMaintenanceFile.has("Function"))?stateMaintenanceFile.getJSONObject("Function"):new JSONObject());
			JSONObject cldFuncStateJson = new JSONObject();
			// Only a non-empty previous state is saved for revert, keyed by the function type's
			// enum name.
			if(previousVersionJson.length() > 0) {
				appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.FUNCTION.name(), previousVersionJson);
			}
			// Copied by parsing its string form, so entries added below do not change the JSON
			// saved for revert.
			JSONObject curVerJson = new JSONObject(previousVersionJson.toString());
			JSONArray cloudFuncArray = new JSONArray();
			appMeta.getCloudFunctions().forEach(func->{
				try {
					JSONObject funcJson = WorkflowUtil.downloadZCloudFunction(
							appMeta.getApplicationId(), 
							appMeta.getVersionNo(), 
							func.getComponentId()
							);
					cloudFuncArray.put(funcJson);
					cldFuncStateJson.put(func.getComponentId().toString(),funcJson);							
					// Overall state keys join ID and link name, so function 42 with link name calc
					// becomes "42#calc" while this run's state uses "42"; a previous entry with
					// the same key is replaced.
					curVerJson.put(func.getComponentId()+"#"+func.getLinkName(), funcJson);
				}catch(Exception e) {
					// The lambda cannot throw checked exceptions, so the GenerationException is
					// wrapped in a RuntimeException, and the first failing function ends
					// generation for the remaining functions and apps.
					try {
						HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
								.setVersionNo(appMeta.getVersionNo())
								.setComponent(new HandledADLMException.ErrorComponent(false,
										func.getLinkName(),
										func.getDisplayName(),
										PackageConstants.CreatorComponentType.fromValue(func.getComponentType())));
						throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG, 
								e, 
								EnvironmentUtil.getNextEnvironmentApp(func.getZCApplication().getApplicationId()), 
								ADLMError.GENERATION, errorDetails);
					}catch(Exception ex) {
						throw new RuntimeException(ex); 
					}
				}
			});
			// Stored even when the app has no cloud functions, as an empty array and empty state.
			appMeta.setCloudFuncJSON(cloudFuncArray);
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FUNCTION,cldFuncStateJson);
			appMeta.setOverallCloudFuncState(curVerJson);				
		}
	}

	/**
	 * Queues the cloud function for post processing in the target application.
	 */
	public void install(JSONObject inputJSON) throws Exception 
	{		
		JSONObject cloudFuncObj = inputJSON.getJSONObject("JsonData");
		RevertHandler reverthandler = (RevertHandler) inputJSON.get("RevertHandler");
		Long targetAppId = inputJSON.getLong("targetAppID");
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
		String linkName = cloudFuncObj.getString("functionName");
		PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
		String funcName = null;
		// Declared before the try so the error log can name the function; both stay null if the
		// lookup fails.
		Long funcId = null;
		try
		{
			Custom_Workflow function;
			// A name with a dot after its first character is split at the first dot, and the two
			// parts are passed in reverse order, so "ns.calc" calls getFunctionRow("calc", "ns");
			// any other name is passed whole with an empty second argument.
			if(linkName.indexOf(".")>0)
			{
				function = zcapp.getFunctionRow(linkName.substring(linkName.indexOf(".")+1), linkName.substring(0,linkName.indexOf(".")));				
			}
			else
			{
				function = zcapp.getFunctionRow(linkName, "");
			}
			funcName = function.getFunctionName();
			funcId = function.getFunctionId();
			// A single CloudFunctionData is created on first use and shared by every later
			// function queued in this revert handler's queue.
			if (!postProcessQ.getPostProcessData().containsKey(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)) 
			{
				postProcessQ.getPostProcessData().put(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION,
						new CloudFunctionData());
			}
			CloudFunctionData cfData = (CloudFunctionData) postProcessQ.getPostProcessData()
					.get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION);
			// Functions are grouped per target app in a LinkedHashMap, so queue order follows
			// install order; installing the same function again replaces its JSON but keeps its
			// first position.
			if (!cfData.getCloudFunctions().containsKey(targetAppId)) {
				cfData.getCloudFunctions().put(targetAppId, new LinkedHashMap<Long, JSONObject>() {
					{
						put(function.getFunctionId(), cloudFuncObj);
					}
				});
			} else {
				cfData.getCloudFunctions().get(targetAppId).put(function.getFunctionId(), cloudFuncObj);
			}
			AppVersionBean appVersionBean = (AppVersionBean) inputJSON.get("AppVersionBean");
			// The first function installed for a target app stores that app's previous function
			// state, and putIfAbsent keeps that first value when later functions of the same app
			// arrive.
			if (!reverthandler.getStateMaintenance()
					.containsKey(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)) {
				reverthandler.getStateMaintenance().put(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION,
						new HashMap<Long, JSONObject>() {
							{
								put(targetAppId,
										(JSONObject) appVersionBean.getRevertStateMaintenance()
												.get(PackageConstants.CreatorComponentType.FUNCTION));
							}
						});
			} else {
				((HashMap<Long, JSONObject>) (reverthandler.getStateMaintenance()
						.get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)))
								.putIfAbsent(targetAppId, (JSONObject) appVersionBean.getRevertStateMaintenance()
										.get(PackageConstants.CreatorComponentType.FUNCTION));
			}
		}catch(Exception e)
		{
			// Any failure is logged with whatever name and ID were found and rethrown as an
			// InstallationException for the target app.
			LOGGER.log(Level.SEVERE,"Error in CloudFunction installation :: Func name: "+funcName+" Func ID: "+funcId,e);
			HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
					.setComponent(new HandledADLMException.ErrorComponent(false,
							null,
							funcName,
							PackageConstants.CreatorComponentType.FUNCTION));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG, 
					e, 
					targetAppId, 
					ADLMError.DS_COMPONENT_INSTALL, errorDetails);
		}
	}
}
