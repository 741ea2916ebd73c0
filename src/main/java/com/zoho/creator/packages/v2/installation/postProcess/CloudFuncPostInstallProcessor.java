/*
 * Publishes, reverts and deletes cloud functions as steps after a package is installed.
 * executeIntegrationLayer loads each function's file through the DataLoader and writes it with the
 * shared FUNCTION component. It records each written function in the same CloudFunctionData, and
 * revert later walks that record. For each recorded function, revert restores the earlier file
 * when the saved state holds an entry for it, and otherwise deletes the function from the cloud.
 * executeNonReversibleLayer deletes the functions listed as deleted. The schedule methods do
 * nothing, and hasSchedules reports none.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.AtomicAPI.IntegrationLayer;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudFunctionIntegrator;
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
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CloudFuncPostInstallProcessor implements PostInstallationProcessor {
    
    /**
     * The logger is looked up by the IntegrationLayer class name, so its records follow that
     * logger's name and level settings rather than this class's.
     */
    private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());

    @Override
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
        // Any other meta type fails here with a ClassCastException before any work is done.
        CloudFunctionData cloudFunctionData = (CloudFunctionData) ppCompMeta;
        
        // The outer key is the app ID and the inner key is the function ID; each value must carry
        // a "filePath" string. The linked maps keep insertion order, so functions are written in
        // that order.
        LinkedHashMap<Long, LinkedHashMap<Long, JSONObject>> cloudFuncData = cloudFunctionData.getCloudFunctions();

        Iterator<Long> appvsFunction = cloudFuncData.keySet().iterator();
        // One component object from the shared registry serves every app and function in the loop.
        FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.FUNCTION);
        
        while (appvsFunction.hasNext()){

            Long appID = appvsFunction.next();
            LinkedHashMap<Long, JSONObject> functionMap = cloudFuncData.get(appID);
            
            Iterator<Long> functionIDs = functionMap.keySet().iterator();
           
            while (functionIDs.hasNext()){
                Long functionID = functionIDs.next();
                // The stream is closed once updateFile ends, even if it throws. A missing
                // "filePath" throws JSONException and ends the whole method.
                try (InputStream ipStream = dataLdr.loadFile(functionMap.get(functionID).getString
                            ("filePath"))) {
                        
                    filecomp.updateFile(appID, functionID, ipStream);
                    }

             // A function is recorded only after its file update returns normally. If an update
             // throws, the loop stops, but the functions recorded before it stay listed for
             // revert.
             cloudFunctionData.setPublishedFunctions(appID, functionID);
            }
            
        }
    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
        
    }

    @Override
    public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
        
    }

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
        
        CloudFunctionData cloudFunctionData = (CloudFunctionData) ppCompMeta;
        
        // Maps each app ID to the function IDs that executeIntegrationLayer recorded as published.
        Map<Long, List<Long>> publishedFunctions = cloudFunctionData.getPublishedFunctions();
        
        if(!publishedFunctions.isEmpty()) {
            
            Iterator<Long> appIDs = publishedFunctions.keySet().iterator();
            
            while(appIDs.hasNext()){

                // A failure for one app is logged, and the loop moves on to the next app.
                try {
                    
                    Long appID = appIDs.next();
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    ZCApplication app = mmb.getApplication(appID);

                    Iterator<Long> functionIter = publishedFunctions.get(appID).iterator();
                    
                    while(functionIter.hasNext()) {
                        
                        Long functionID = functionIter.next();

                        // A failure for one function is logged without restoring or deleting it,
                        // and the loop continues with the next function.
                        try {
                            
                            // The saved state is keyed by app ID; when it is absent, every
                            // function of that app falls to the delete branch.
                            JSONObject prevState = stateMaintenanceData.get(appID);
                            
                            Patch patch = Patch.getInstance(PackageConstants.CreatorComponentType.FUNCTION.getIntValue(), functionID);
                            patch.setZCApplication(app);
                            String linkName = patch.getLinkName();
                            
                            // Null means the app has no saved state, and an empty Optional means
                            // no key matched; both lead to deletion. For example, link name "calc"
                            // matches the keys "x#calc" and "x#calc#v2", but not "x#calcTotal".
                            Optional<String> optValue = null;                             
                            
                            if(prevState != null) {
                    
                                // The first state key containing "#" followed by the function's
                                // whole link name (ending the key or followed by "#") is taken as
                                // this function's saved entry.
                                optValue = prevState.keySet().stream()
                                .filter(key -> key.matches("(?s).*#" + Pattern.quote(linkName) + "(#.*)?")).findFirst();
                            }

                            if(optValue != null && optValue.isPresent()) {
                                
                                Function function = (Function) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.FUNCTION);

                                // The matched entry must hold a "FuncJson" object with a
                                // "filePath" string. Otherwise a JSONException goes to the
                                // per-function catch, which only logs.
                                String filePath = prevState.getJSONObject(optValue.get()).getJSONObject("FuncJson").getString("filePath");
                                
                                try (InputStream ipStream = dataLdr.loadFile(filePath)) {
                                    // The stream stays open while revert runs and is closed after
                                    // it returns.
                                    function.revert(new JSONObject().put("targetAppID", appID).put("CompId", functionID).put("CompValue", ipStream));
                                }
                                                    
                            } else {
                                // With no saved version to restore, the function is removed from
                                // the cloud instead. A status other than the success key is only
                                // logged and does not stop the loop.
                                String cloudDeleteStatus = ZohoCloudProcessor.getInstance().deleteFunction(functionID);
                                if (!cloudDeleteStatus.equals(APIConstants.Common.SUCCESS.getKey())) {
                                    logger.log(Level.SEVERE, "Issue in Cloud Function Delete Function Id :: {0} ::: Application ID ::{1}", new Object[]{functionID, appID});
                                }
                            }
                            
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Issue in Cloud Function Revert Function Id :: {0} ::: Application ID ::{1}", new Object[]{functionID, appID});
                        }
                    }

                } catch (Exception e){
                    logger.log(Level.SEVERE, "Issue in Cloud Function Revert - Error Fetching app meta!");
                }
            }
            
        }
    }

    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        // Cloud functions never report schedules, so no schedule is triggered for them.
        return false;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {
        
    }

    @Override
    public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {
        
    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
        
        CloudFunctionData cloudFunctionData = (CloudFunctionData) ppCompMeta;
        // Maps each app ID to its deleted functions, keyed by function ID with the link name as
        // the value.
        Map<Long, LinkedHashMap<Long, String>> cloudFuncData = cloudFunctionData.getDeletedFunctions();
        Iterator<Long> appvsFunction = cloudFuncData.keySet().iterator();

        while (appvsFunction.hasNext()){

            Long appID = appvsFunction.next();
            
            Iterator<Long> functionIDs = cloudFuncData.get(appID).keySet().iterator();
           
            while (functionIDs.hasNext()){
                
                Long functionID = functionIDs.next();
                
                String functionLinkName = ((LinkedHashMap<Long, String>) cloudFunctionData.getDeletedFunctions().get(appID)).get(functionID);

                ZCloudFunctionInfo functionInfo = new ZCloudFunctionInfo();
                functionInfo.setFunctionLinkname(functionLinkName);
                // The repository name is the app ID as a decimal string; for example, app 12345
                // gives "12345".
                functionInfo.setRepoName(appID.toString());

                ZCloudFunctionInfo cloudFuncInfo;
                try {
                    // Each deletion is tried on its own, and an exception is logged and skipped.
                    // Nothing is recorded, so these deletions have no revert path.
                    cloudFuncInfo = ZCloudFunctionIntegrator.getInstance().deleteFunction(functionInfo);
                    // Only a success response is logged, at SEVERE level; any other status passes
                    // silently.
                    if (cloudFuncInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                        logger.log(Level.SEVERE, "FAAS Function Deleted SuccessFully ::function name :: {0} :: Application ID :: {1}", new Object[]{functionLinkName, appID });
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "FAAS Function Deleted Failed :: function name :: {0} :: Application ID :: {1}", new Object[]{functionLinkName, appID });
                }

            }
                
        }
        
    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
        
    }

}
