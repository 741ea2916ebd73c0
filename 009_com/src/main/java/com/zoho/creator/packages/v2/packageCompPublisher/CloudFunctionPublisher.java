/*
 * Builds and applies the cloud-function part of a package. During generation it handles each app
 * in the package meta: it reads the Function section of the State_Maintenance_File inside the
 * app's latest deployment zip and keeps it as revert state. It then downloads each selected cloud
 * function and merges it over that previous state. During installation it looks up the target
 * app's function row from the incoming link name. It then queues the function JSON on the revert
 * handler's post-process queue, keyed by target app and function id, and records revert state for
 * the target app. Both paths turn failures into generation or installation exceptions that carry
 * error details.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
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
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public class CloudFunctionPublisher implements PackageComponentPublisher {
    private static final Logger LOGGER = Logger.getLogger(CloudFunctionPublisher.class.getName());
    /**
     * Appended to the generate and install log prefixes when exceptions are built, so errors from
     * this publisher carry their own marker.
     */
    private static final String TAG = "_CLOUD_FUNC_PUB_";

    /**
     * This Method is used to generate the CloudFunction meta to the package
     * @param inputJson
     * @throws Exception
     */
    @Override
    public void generate(JSONObject inputJson) throws Exception {
        // The input must hold the PackageMeta object itself under packageMeta, because it is cast
        // directly rather than parsed.
        PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
        while (appMetaIterator.hasNext()) {
            AppMeta appMeta = appMetaIterator.next();
            // Starts empty, so an app with no earlier deployment, or a zip without a Function
            // section, yields no revert state and a current state made only of freshly downloaded
            // functions.
            JSONObject previousVersionJson = new JSONObject();
            // A null row means there is no earlier deployment version for this app, so reading the
            // zip is skipped.
            Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
            if (appVersionRow != null) {
                String filePath = (String) appVersionRow.get("ZFS_FILE_PATH");
                ZipInputStream zis = null;
                InputStream inputStream  = null;
                try {
                    inputStream = CreatorFileAPI.getInstance().getFile(filePath);
                    zis = new ZipInputStream(inputStream);
                    // Every entry is scanned, but only the one named State_Maintenance_File is
                    // parsed.
                    ZipEntry entry = zis.getNextEntry();
                    while (entry != null) {
                        if (!entry.isDirectory()) {
                            String name = entry.getName();
                            if (name.equals("State_Maintenance_File")) {
                                // Reads the entry in chunks of at most 1024 bytes until read
                                // returns -1. For example, a 2500-byte entry can arrive as 1024,
                                // 1024 and 452 bytes.
                                byte[] buffer = new byte[1024];
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                int size = zis.read(buffer, 0, buffer.length);
                                while (size != -1) {
                                    bos.write(buffer, 0, size);
                                    size = zis.read(buffer, 0, buffer.length);
                                }
                                // The commons-io ByteArrayOutputStream decodes with the platform
                                // default charset here.
                                String content = bos.toString();
                                JSONObject sateMaintenanceJson = new JSONObject(content);
                                // Only the Function object is kept; other sections of the state
                                // file are ignored by this publisher.
                                if(sateMaintenanceJson.has("Function")){
                                    previousVersionJson =  new JSONObject(content).getJSONObject("Function");
                                }
                            }
                        }
                        zis.closeEntry();
                        entry = zis.getNextEntry();
                    }
                }catch (Exception e){
                    LOGGER.log(Level.SEVERE, e.getMessage());
                    throw e;
                }finally {
                    AppCreatorUtil.closeResource(zis, inputStream);
                }
            }
            // Revert state is stored only when the previous deployment had function entries.
            if(previousVersionJson.length() > 0) {
                appMeta.getRevertStateMaintenance().put(PackageConstants.PackageComponentTypes.FUNCTION.name(), previousVersionJson);
            }
            // Copied through its string form, so adding current functions leaves the stored revert
            // JSON unchanged. Keys are componentId#linkName: a function with id 42 and link name
            // calc becomes 42#calc and replaces any previous entry under that key.
            JSONObject curVerJson = new JSONObject(previousVersionJson.toString());
            JSONArray cloudFuncArray = new JSONArray();
            // The lambda cannot throw checked exceptions, so the GenerationException is wrapped in
            // a RuntimeException, and the first failing function aborts the loop for this package.
            appMeta.getCloudFunctions().forEach(func -> {
                try {
                    JSONObject funcJson = WorkflowUtil.downloadZCloudFunction(appMeta.getApplicationId(), appMeta.getVersionNo(), func.getComponentId());
                    cloudFuncArray.put(funcJson);
                    curVerJson.put(func.getComponentId() + "#" + func.getLinkName(), funcJson);
                }catch (Exception e1){
                    try {
                        HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
                                .setVersionNo(appMeta.getVersionNo())
                                .setComponent(new HandledADLMException.ErrorComponent(false,
                                        func.getLinkName(),
                                        func.getDisplayName(),
                                        PackageConstants.PackageComponentTypes.fromValue(func.getComponentType())
                                ));

                        // The error is attributed to the next environment app of the function's
                        // own application.
                        throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN +  TAG, e1,
                                EnvironmentUtil.getNextEnvironmentApp(func.getZCApplication().getApplicationId()), ADLMError.GENERATION,
                                errorDetails);
                    } catch (Exception e11) {
                        throw new RuntimeException(e11);
                    }
                }

            });
            // The array holds only the functions downloaded in this run, while the overall state
            // combines previous entries with current ones.
            appMeta.setCloudFuncJSON(cloudFuncArray);
            appMeta.setOverallCloudFuncState(curVerJson);
        }
    }

    /**
     * This Method is used to install the CloudFunction in the target AppId
     * @param inputJson
     * @throws Exception
     */
    @Override
    public void install(JSONObject inputJson) throws Exception {
        // JsonData holds a single function's JSON, and its functionName is a link name that may
        // contain a dot.
        JSONObject cloudFuncObj = inputJson.getJSONObject("JsonData");
        RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");
        Long targetAppId = inputJson.getLong("targetAppID");
        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
        String linkName = cloudFuncObj.getString("functionName");
        PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
        String funcName = null;
        Long funcId = null;
        try {
            // Splits at the first dot only when that dot is not the first character. For ns.calc,
            // the lookup gets calc as the first argument and ns as the second. For calc or .calc,
            // the whole string is passed with an empty second argument.
            Custom_Workflow function = linkName.indexOf(".") > 0 ?
                    zcapp.getFunctionRow(linkName.substring(linkName.indexOf(".") + 1),linkName.substring(0, linkName.indexOf("."))) :
                    zcapp.getFunctionRow(linkName,"");
            // Captured early so the catch block can name the function in its log line and error
            // details.
            funcName = function.getFunctionName();
            funcId = function.getFunctionId();
            // The CloudFunctionData entry is created on the first cloud-function install that uses
            // this queue; later calls reuse it.
            if(!postProcessQ.getPostProcessData().containsKey(NewPackageModelConstants.PostProcessModules.CLOUDFUNCTION)) {
                postProcessQ.getPostProcessData().put(NewPackageModelConstants.PostProcessModules.CLOUDFUNCTION, new CloudFunctionData());
            }
            CloudFunctionData cfData = (CloudFunctionData) postProcessQ.getPostProcessData().get(NewPackageModelConstants.PostProcessModules.CLOUDFUNCTION);
            // Functions for each target app are kept in insertion order, keyed by function id.
            // Installing the same id again replaces its JSON without moving its position.
            if(!cfData.getCloudFunctions().containsKey(targetAppId)){
                cfData.getCloudFunctions().put(targetAppId, new LinkedHashMap<Long, JSONObject>(){{put(function.getFunctionId(), cloudFuncObj);}});
            }
            else {
                cfData.getCloudFunctions().get(targetAppId).put(function.getFunctionId(), cloudFuncObj);
            }
            AppVersionBean appVersionBean = (AppVersionBean) inputJson.get("AppVersionBean");
            // Revert state is stored per target app. The first call creates the map, and
            // putIfAbsent keeps later calls from overwriting a value that is already present.
            if(!reverthandler.getStateMaintenance().containsKey(NewPackageModelConstants.PostProcessModules.CLOUDFUNCTION)){
                reverthandler.getStateMaintenance().put(NewPackageModelConstants.PostProcessModules.CLOUDFUNCTION, new HashMap<Long, JSONObject>(){{put(targetAppId, appVersionBean.getRevertStateMaintenance().get(PackageConstants.PackageComponentTypes.FUNCTION));}});
            }
            else {
                reverthandler.getStateMaintenance().get(NewPackageModelConstants.PostProcessModules.CLOUDFUNCTION).putIfAbsent(targetAppId, appVersionBean.getRevertStateMaintenance().get(PackageConstants.PackageComponentTypes.FUNCTION));
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Error in CloudFunction installation :: Func name: "+ funcName +" Func ID: " + funcId, e);
            HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
            // funcName is still null if the failure happened before the function row was resolved.
            errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, null, funcName, PackageConstants.PackageComponentTypes.FUNCTION));
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
        }
    }
}
