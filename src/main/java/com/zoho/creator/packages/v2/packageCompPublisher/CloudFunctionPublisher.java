/*
 * Publishes cloud functions in two phases. generate runs once per package: for each app it
 * downloads every cloud-function patch at the app's version, collects the results into the app's
 * function array and its FUNCTION state, and records the earlier state of functions that had one
 * for revert. install runs once per function JSON: it resolves the function in the target app,
 * queues the JSON for post-processing under the target app ID, and copies revert state from the
 * app version bean into the revert handler. The post-process queue and the revert handler's state
 * map are shared across calls, so entries are created lazily and added to, never replaced.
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
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudFunctionPublisher implements PackageComponentPublisher {
	private static final Logger LOGGER = Logger.getLogger(CloudFunctionPublisher.class.getName());

	private static final String TAG = "_CLOUD_FUNC_PUB_";

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			// These IDs limit the saved-state lookup to the functions selected in this package.
			Set<Long> cloudFuncIds = appMeta.getCloudFunctions().stream().map(patch -> patch.getComponentId())
					.collect(Collectors.toSet());
			JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), cloudFuncIds,
					PackageConstants.CreatorComponentType.FUNCTION.getIntValue());
			JSONArray cloudFuncArray = new JSONArray();
			JSONObject cldFuncStateJson = new JSONObject();
			JSONObject revertStateJson = new JSONObject();
			// forEach takes a lambda that cannot throw checked exceptions, so failures are wrapped
			// in a RuntimeException, which ends generation for all remaining functions and apps.
			appMeta.getCloudFunctions().forEach((func) -> {
				try {
					JSONObject funcJson = WorkflowUtil.downloadZCloudFunction(appMeta.getApplicationId(),
							appMeta.getVersionNo(), func.getComponentId());
					cloudFuncArray.put(funcJson);
					cldFuncStateJson.put(func.getComponentId().toString(), funcJson);
					if (previousVerData.has(func.getComponentId().toString())) {
						// Revert keys join ID and link name, for example 42 and "calc" give
						// "42#calc", while the state JSON uses the bare ID "42".
						revertStateJson.put(func.getComponentId() + "#" + func.getLinkName(),
								previousVerData.getJSONObject(func.getComponentId().toString()));
					}
				} catch (Exception e) {
					// The GenerationException thrown here is caught by the inner catch and
					// rethrown wrapped, so callers see a RuntimeException whose cause carries the
					// error details.
					try {
						ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo())
								.setComponent(new ErrorDetails.ErrorComponent(false, func.getLinkName(),
										func.getDisplayName(), PackageConstants.CreatorComponentType
												.fromValue(func.getComponentType().intValue())));
						throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e,
								EnvironmentUtil.getNextEnvironmentApp(
										func.getZCApplication().getApplicationId().longValue()),
								ADLMError.GENERATION, errorDetails);
					} catch (Exception e1) {
						throw new RuntimeException(e1);
					}
				}
			});

			// The array keeps download order, while the state object is keyed by component ID.
			appMeta.setCloudFuncJSON(cloudFuncArray);
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FUNCTION, cldFuncStateJson);
			if (revertStateJson.length() > 0) {
				appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.FUNCTION.name(),
						revertStateJson);
			}
		}
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {

		JSONObject cloudFuncObj = inputJson.getJSONObject("JsonData");
		RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");
		Long targetAppId = inputJson.getLong("targetAppID");
		// The function JSON names the function by link name; the target app is used to find the
		// matching row there.
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
		String linkName = cloudFuncObj.getString("functionName");
		PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
		String funcName = null;
		Long funcId = null;
		try {
			Custom_Workflow function;
			// A name like "ns.calc" is split at the first dot into function "calc" and namespace
			// "ns". A leading dot (index 0) or no dot means an empty namespace with the whole
			// string as the name.
			if (linkName.indexOf(".") > 0) {
				function = zcapp.getFunctionRow(linkName.substring(linkName.indexOf(".") + 1),
						linkName.substring(0, linkName.indexOf(".")));
			} else {
				function = zcapp.getFunctionRow(linkName, "");
			}
			funcName = function.getFunctionName();
			funcId = function.getFunctionId();
			// The CLOUDFUNCTION entry is created on the first function installed and reused by
			// later calls.
			if (!postProcessQ.getPostProcessData()
					.containsKey(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)) {
				postProcessQ.getPostProcessData().put(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION,
						new CloudFunctionData());
			}

			CloudFunctionData cfData = (CloudFunctionData) postProcessQ.getPostProcessData()
					.get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION);

			// Functions are grouped per target app in a LinkedHashMap, so post-processing sees
			// them in install order. A repeated function ID replaces the earlier JSON while
			// keeping its original position.
			if (!cfData.getCloudFunctions().containsKey(targetAppId)) {
				cfData.getCloudFunctions().put(targetAppId, new LinkedHashMap<Long, JSONObject>() {
					{
						put(function.getFunctionId(), cloudFuncObj);
					}
				});
			} else {
				((LinkedHashMap) cfData.getCloudFunctions().get(targetAppId)).put(function.getFunctionId(),
						cloudFuncObj);
			}

			AppVersionBean appVersionBean = (AppVersionBean) inputJson.get("AppVersionBean");

			// The revert state is nested as module, then target app ID, then a JSONObject of
			// revert entries. Both levels are created only if absent, so the lookups below cannot
			// find them missing.
			reverthandler.getStateMaintenance().putIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION,
					new HashMap<>());
			((HashMap) reverthandler.getStateMaintenance()
					.get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)).putIfAbsent(targetAppId,
							new JSONObject());

			if (appVersionBean.getRevertStateMaintenance().containsKey(PackageConstants.CreatorComponentType.FUNCTION)
					&& !((JSONObject) appVersionBean.getRevertStateMaintenance()
							.get(PackageConstants.CreatorComponentType.FUNCTION)).keySet().isEmpty()) {
				Set<String> stateMaintenanceSet = ((JSONObject) ((HashMap) reverthandler.getStateMaintenance()
						.get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)).get(targetAppId))
								.keySet();

				// Keys already recorded for this app are skipped, so when several calls supply the
				// same key, the first value copied is kept.
				for (String key : ((JSONObject) appVersionBean.getRevertStateMaintenance()
						.get(PackageConstants.CreatorComponentType.FUNCTION)).keySet()) {
					if (!stateMaintenanceSet.contains(key)) {
						((JSONObject) ((HashMap) reverthandler.getStateMaintenance()
								.get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)).get(targetAppId))
										.put(key,
												((JSONObject) appVersionBean.getRevertStateMaintenance()
														.get(PackageConstants.CreatorComponentType.FUNCTION))
																.get(key));
					}
				}
			}

		} catch (Exception e) {
			// funcName and funcId stay null if the failure happens before the function row is
			// read.
			LOGGER.log(Level.SEVERE,
					"Error in CloudFunction installation :: " + "Func name: " + funcName + " Func ID: " + funcId, e);
			ErrorDetails errorDetails = ErrorDetails.getInstance();
			errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, null, funcName,
					PackageConstants.CreatorComponentType.FUNCTION));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, targetAppId,
					ADLMError.DS_COMPONENT_INSTALL, errorDetails);
		}
	}
}
