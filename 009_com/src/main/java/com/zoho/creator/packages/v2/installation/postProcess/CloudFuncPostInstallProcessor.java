/*
 * Publishes cloud functions after a package install and can undo them. executeIntegrationLayer
 * uploads every function held in the CloudFunctionData, which groups JSON definitions by
 * application id and then by function id. Each function whose upload reports code 0 is recorded as
 * published on that same object. revert later reads that record, together with per-application
 * state snapshots, to restore or delete each recorded function. The data-layer and schedule hooks
 * do nothing here, and hasSchedules returns false.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.ADLMComponent.Function;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.IntegrationLayer;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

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

public class CloudFuncPostInstallProcessor implements PostInstallationProcessor {
    /**
     * The logger is named after IntegrationLayer, not this class, so these messages appear under
     * that logger's name and level settings.
     */
    private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());
    
    @SuppressWarnings("unchecked")
    @Override
    public void executeIntegrationLayer(Object ppCompMeta) throws Exception {
        // The argument must be a CloudFunctionData; any other type throws ClassCastException
        // before anything is uploaded.
        CloudFunctionData cloudFunctionData = (CloudFunctionData) ppCompMeta;
        LinkedHashMap<Long,LinkedHashMap<Long,JSONObject>> cloudFuncData = cloudFunctionData.getCloudFunctions();
        Iterator appvsFunction = cloudFuncData.keySet().iterator();
        while(appvsFunction.hasNext()) {
            Long appID = (Long) appvsFunction.next();
            LinkedHashMap<Long,JSONObject> functionMap = cloudFuncData.get(appID);
            Iterator functionIDs = functionMap.keySet().iterator();
            while(functionIDs.hasNext()) {
                Long functionID = (Long) functionIDs.next();
                // Functions are uploaded one at a time in map insertion order. An exception from
                // any upload propagates and stops the remaining uploads, but functions already
                // marked published stay recorded for revert.
                JSONObject cloudFunctionDetails = WorkflowUtil.uploadZCloudFunction(appID,functionID,functionMap.get(functionID));
                // Success means the response's "code" value equals the Integer 0. If the key is
                // absent, get throws and the remaining uploads are abandoned.
                if(cloudFunctionDetails.get("code").equals(0)){
                    // Only functions recorded here are visited by revert, so a function whose
                    // upload did not report success is never reverted.
                    cloudFunctionData.setPublishedFunctions(appID,functionID);
                }
            }
        }
    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {

    }

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData) {
        // For each published function, finds the first current-state key ending with "#" plus the
        // link name. The part before "#" is the developer component id. Example: key "123#myFunc"
        // gives "123", and the first previous-state key starting with "123#" is matched. If there is
        // a match, the function is reverted to its previous value. With no previous key it is
        // deleted from the cloud. With no current key nothing happens.
        CloudFunctionData cloudFunctionData = (CloudFunctionData) ppCompMeta;
        Map<Long,List<Long>> publishedFunctions = cloudFunctionData.getPublishedFunctions();
        // An empty record means no upload succeeded, so there is nothing to undo.
        if(!publishedFunctions.isEmpty()) {
            
            Iterator<Long> appIDs = publishedFunctions.keySet().iterator();
            
            while(appIDs.hasNext()){
                Long appID = appIDs.next();
                Iterator functionIter = publishedFunctions.get(appID).iterator();
                while(functionIter.hasNext()) {
                    Long functionID = (Long) functionIter.next();
                    // Each function has its own try, so a failure is logged and the remaining
                    // functions are still processed; revert itself never throws.
                    try {
                        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        ZCApplication app = mmb.getApplication(appID);
                        // stateMaintenanceData needs an entry for each published app with both
                        // CurrentState and PreviousState objects. If either is missing, an
                        // exception is thrown, caught below, and that function is skipped.
                        JSONObject currentState = stateMaintenanceData.get(appID).getJSONObject("CurrentState");
                        JSONObject prevState = stateMaintenanceData.get(appID).getJSONObject("PreviousState");
                        // The Patch is bound to the application so that its link name can be
                        // resolved; that link name is the suffix matched against the state keys.
                        Patch patch = Patch.getInstance(PackageConstants.PackageComponentTypes.FUNCTION.getIntValue(), functionID);
                        patch.setZCApplication(app);
                        String linkName = patch.getLinkName();
                        Optional<String> optValue = currentState.keySet().stream()
                        .filter(key -> key.endsWith("#"+linkName))
                        .findFirst();
                        if(optValue.isPresent()){
                            String value = optValue.get();
                            String devcompId = value.substring(0,value.indexOf("#"));
                            optValue = prevState.keySet().stream()
                                .filter(key -> key.startsWith(devcompId+"#"))
                                .findFirst();
                            if(optValue.isPresent()) {
                                // The shared Function component from the registry performs the
                                // restore, given the target app, the function id and the matched
                                // previous-state value.
                                Function function = (Function) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.PackageComponentTypes.FUNCTION);
                                function.revert(new JSONObject().put("targetAppID",appID).put("CompId",functionID).put("CompValue",prevState.get(optValue.get())));
                            }else{
                                // A non-success delete status is only logged. It is neither
                                // retried nor thrown, so the loop moves on to the next function.
                                String cloudDeleteStatus = ZohoCloudProcessor.getInstance().deleteFunction(functionID);
                                if(!cloudDeleteStatus.equals(APIConstants.Common.SUCCESS.getKey())){
                                    logger.log(Level.SEVERE,"Issue in Cloud Function Delete Function Id :: {0} ::: Application ID ::{1}",new Object[]{functionID,appID});
                                }
                            }
                        }
                    }catch (Exception e){
                        logger.log(Level.SEVERE,"Issue in Cloud Function Revert Function Id :: {0} ::: Application ID ::{1}",new Object[]{functionID,appID});
                    }

                }
            }
        }
    }

    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        // Always false, so schedule population and triggering are never needed for this processor.
        return false;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {

    }

    @Override
    public void triggerSchedule(Set<Long> appIds) {
    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
        //nothing needs to be done
    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData){

    }
}
