/*
 * Collects each app's cloud functions into the package at generation time, and queues them for
 * post-processing at installation. generate downloads every cloud function of the app version. It
 * records each one in the package array, in this version's state keyed by component ID, and in a
 * cumulative state keyed by "ID#linkName". The previous state is saved as revert data when there
 * is any. install looks up one function in the target app. It then registers the function JSON in
 * the shared post-process queue and records the app's revert state once per target app.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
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

public class CloudFunctionPublisher implements PackageComponentPublisher
{
	private static final Logger LOGGER = Logger.getLogger(CloudFunctionPublisher.class.getName());
	
	private static final String TAG = "_CLOUD_FUNC_PUB_";

	@Override
	public void generate(JSONObject inputJson) throws Exception
	{
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		
		while(appMetaIterator.hasNext())
		{
			AppMeta appMeta = appMetaIterator.next();
			
			JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
			
			JSONObject previousVersionJson = null;
			
			if(stateMaintenanceFile == null)
			{
				previousVersionJson = new JSONObject();
			}
			else if(stateMaintenanceFile.has("Function"))
			{
				previousVersionJson = stateMaintenanceFile.getJSONObject("Function");
			}
			else
			{
				previousVersionJson = new JSONObject();
			}
			
			JSONObject cldFuncStateJson = new JSONObject();
			
			if(previousVersionJson.length() > 0)
			{
				// Only a non-empty previous state is kept for revert, under the FUNCTION type
				// name.
				appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.FUNCTION.name(), previousVersionJson);
			}
			
			// A copy made by serializing and re-parsing, so adding this version's functions does
			// not change the previous state already registered for revert.
			JSONObject curVerJson = new JSONObject(previousVersionJson.toString());
			
			JSONArray cloudFuncArray = new JSONArray();
			
			appMeta.getCloudFunctions().forEach(func -> {
				try
				{
					JSONObject funcJson = WorkflowUtil.downloadZCloudFunction(appMeta.getApplicationId(), appMeta.getVersionNo(), func.getComponentId());
					cloudFuncArray.put(funcJson);
					cldFuncStateJson.put(func.getComponentId().toString(), funcJson);
					// The cumulative key joins component ID and link name; component 42 with link
					// name "sendMail" is stored as "42#sendMail". This version's state above uses
					// the bare ID.
					curVerJson.put(func.getComponentId()+"#"+func.getLinkName(), funcJson);
				}
				catch (Exception e)
				{
					// The lambda cannot throw the checked GenerationException, so it is wrapped in
					// a RuntimeException. With no catch around the loop, that exception leaves
					// generate for this and all remaining apps.
					try
					{
						ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo())
																		.setComponent(new ErrorDetails.ErrorComponent(false, func.getLinkName(), func.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(func.getComponentType())));
						throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(func.getZCApplication().getApplicationId()), ADLMError.GENERATION, errorDetails);
					}
					catch (Exception e1)
					{
						throw new RuntimeException(e1);
					}
				}
			});
			
			appMeta.setCloudFuncJSON(cloudFuncArray);
			
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FUNCTION, cldFuncStateJson);
			appMeta.setOverallCloudFuncState(curVerJson);
		}
	}

	
	@SuppressWarnings("serial")
	@Override
	public void install(JSONObject inputJson) throws Exception
	{
		// The installation data here is a single function's JSON, not a map of functions.
		JSONObject cloudFuncObj = inputJson.getJSONObject("JsonData");
		RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");
		Long targetAppId = inputJson.getLong("targetAppID");
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);

		Custom_Workflow function;
		String linkName = cloudFuncObj.getString("functionName");
		PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
		String funcName = null;
		Long funcId = null;
		
		try {
			// A link name of the form "namespace.function" is split into function name and namespace
			if(linkName.indexOf(".") > 0)
			{
				// Only a dot after the first character splits the name: "ns.fn" looks up function
				// "fn" in namespace "ns", while ".fn" is looked up whole with an empty namespace.
				function = zcapp.getFunctionRow(linkName.substring((linkName.indexOf(".") + 1)), linkName.substring(0, linkName.indexOf(".")));
			}
			else
			{
				function = zcapp.getFunctionRow(linkName, "");
			}
			
			funcName = function.getFunctionName();
			funcId = function.getFunctionId();
			
			// The cloud function post-process entry is created on first use and then shared by
			// every later function install through the same revert handler.
			if (!postProcessQ.getPostProcessData().containsKey(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)) 
			{
				postProcessQ.getPostProcessData().put(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION, new CloudFunctionData());
			}
	
			CloudFunctionData cfData  = (CloudFunctionData) postProcessQ.getPostProcessData().get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION);
	
			if (!cfData.getCloudFunctions().containsKey(targetAppId)) 
			{
				// Functions are kept per target app in insertion order; a second install of the
				// same function ID replaces the stored JSON but keeps its original position.
				cfData.getCloudFunctions().put(targetAppId, new LinkedHashMap<Long, JSONObject>() {
					{
						put(function.getFunctionId(), cloudFuncObj);
					}
				});
			} 
			else
			{
				cfData.getCloudFunctions().get(targetAppId).put(function.getFunctionId(), cloudFuncObj);
			}
	
			AppVersionBean appVersionBean = (AppVersionBean) inputJson.get("AppVersionBean");
			
			// Revert state is recorded once per target app, and later function installs for that
			// app leave the first recorded value in place.
			if (!reverthandler.getStateMaintenance().containsKey(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)) 
			{
				reverthandler.getStateMaintenance().put(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION,
						new HashMap<Long, JSONObject>() {
							{
								put(targetAppId, (JSONObject) appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.FUNCTION));
							}
						});
			} else {
				((HashMap<Long, JSONObject>) reverthandler.getStateMaintenance().get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)).putIfAbsent(targetAppId, (JSONObject) appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.FUNCTION));
			}
		}
		catch(Exception e)
		{
			// funcName and funcId are still null when the failure comes before the function lookup
			// succeeds, and both the log and the error report show them that way.
			LOGGER.log(Level.SEVERE, "Error in CloudFunction installation :: Func name: " + funcName + " Func ID: " + funcId, e);
			ErrorDetails errorDetails = ErrorDetails.getInstance();
			errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, null, funcName, PackageConstants.CreatorComponentType.FUNCTION));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
		}
	}

}
