/*
 * Publishes the cloud functions carried by an installation package, and undoes them when the
 * installation is reverted. executeIntegrationLayer walks a map from app ID to function ID to file
 * details held in CloudFunctionData. It streams each function's file through the data loader into
 * the function component and records each success back on that same CloudFunctionData object.
 * revert reads only those recorded pairs and, for each one, either restores the earlier file or
 * deletes the function from the cloud. The data, non-reversible and schedule hooks do nothing.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.AtomicAPI.IntegrationLayer;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.ADLMComponent.Function;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CloudFuncPostInstallProcessor implements PostInstallationProcessor{
    private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());

    @Override
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
    	// ppCompMeta must be a CloudFunctionData; any other type fails here with a
    	// ClassCastException before anything is published.
    	CloudFunctionData cloudFunctionData = (CloudFunctionData) ppCompMeta;
    	LinkedHashMap cloudFuncData = cloudFunctionData.getCloudFunctions();
    	Iterator appvsFunction = cloudFuncData.keySet().iterator();
    	FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.FUNCTION);
    	while (appvsFunction.hasNext()) {
    		Long appID = (Long) appvsFunction.next();
			LinkedHashMap functionMap = (LinkedHashMap) cloudFuncData.get(appID);
			Iterator functionIDs = functionMap.keySet().iterator();
			while (functionIDs.hasNext()) {
				Long functionID = (Long) functionIDs.next();
				// The try-with-resources block closes the loaded stream even when updateFile
				// throws. The file location is read from the "filePath" key of each function's
				// JSON.
				try(InputStream ipStream = dataLdr.loadFile(((JSONObject) functionMap.get(functionID)).getString("filePath"))){
				filecomp.updateFile(appID, functionID,ipStream);
				}
				// A pair is recorded only after updateFile returns normally, so revert touches
				// only functions that were actually written. The first failure ends the whole loop
				// and propagates to the caller.
				cloudFunctionData.setPublishedFunctions(appID,functionID);
			}
    	}
    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
       
    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
      
    }

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData,DataLoader dataLdr) {
    	CloudFunctionData cloudFunctionData = (CloudFunctionData) ppCompMeta;
    	Map<Long, List<Long>> publishedFunctions = cloudFunctionData.getPublishedFunctions();
    	if(!publishedFunctions.isEmpty()) {
    		Iterator<Long> appIDs = publishedFunctions.keySet().iterator();
    		while(appIDs.hasNext()) {
    			Long appID = appIDs.next();
    			Iterator functionIter = publishedFunctions.get(appID).iterator();
				while (functionIter.hasNext()) {
					Long functionID = (Long) functionIter.next();
					try {
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCApplication app = mmb.getApplication(appID);
						// stateMaintenanceData must hold an entry for this app with both state
						// objects. A missing entry or key throws, and the catch below logs it.
						JSONObject currentState = stateMaintenanceData.get(appID).getJSONObject("CurrentState");
						JSONObject prevState = stateMaintenanceData.get(appID).getJSONObject("PreviousState");
						Patch patch = Patch.getInstance(PackageConstants.CreatorComponentType.FUNCTION.getIntValue(),
								functionID);
						patch.setZCApplication(app);
						String linkName = patch.getLinkName();

						// State keys take the form id#linkName. For example, link name sendMail
						// matches the current-state key "12#sendMail", so devcompId becomes "12",
						// and the previous-state key beginning with "12#" supplies the file path
						// to restore.
						Optional<String> optValue = currentState.keySet().stream().filter(key -> key.endsWith("#" + linkName)).findFirst();
						if (optValue.isPresent()) {
							String value = optValue.get();
							String devcompId = value.substring(0, value.indexOf("#"));
							optValue = prevState.keySet().stream().filter(key -> key.startsWith(devcompId + "#")).findFirst();
							if(optValue.isPresent()) {
								Function function = (Function) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.FUNCTION);
								try(InputStream ipStream = dataLdr.loadFile(prevState.getString(optValue.get()))){
								// The restored file stream is passed under the key CompValue,
								// together with the target app and the function ID.
								function.revert(new JSONObject().put("targetAppID", appID).put("CompId", functionID).put("CompValue", ipStream));
								}
							}
							else {
							// With no previous-state entry there is no earlier version to restore,
							// so the function is deleted from the cloud instead.
							String cloudDeleteStatus = ZohoCloudProcessor.getInstance().deleteFunction(functionID);
							// A failed delete is only logged, not thrown, so the remaining
							// functions are still reverted.
							if(!cloudDeleteStatus.equals(APIConstants.Common.SUCCESS.getKey())) {
								logger.log(Level.SEVERE,"Issue in Cloud Function Delete Function Id :: {0} ::: Application ID ::{1}", new Object[] {functionID, appID });
							}
							}
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Issue in Cloud Function Revert Function Id :: {0} ::: Application ID ::{1}", new Object[] {functionID, appID });
						
					}
				}
    		}
    	}
    }

	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		// Cloud functions carry no schedules, so the schedule hooks below are left empty.
		return false;
	}

	@Override
	public void populateSchedules(Object ppCompMeta) throws Exception {

		
	}

	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {

	}

	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
		
	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
		
	}

}
