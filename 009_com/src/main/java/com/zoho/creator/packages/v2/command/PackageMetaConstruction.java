/*
 * Builds the PackageMeta for a version being created from the app version entries in the
 * CreateVersionContext, then stores it on the context. Each entry names a production app, which is
 * mapped to its development app. The entry's selected keys are parsed into Patch objects, marked
 * for link or display name changes, sorted into deleted or added patches, given dependency data
 * and fed to the pre-validator. Blueprint workflow patches also pull in their transition patches.
 * A failure in any app is logged and rethrown as an ADLMEngineException carrying the version
 * number and the component being processed.
 */
package com.zoho.creator.packages.v2.command;

import com.google.gson.Gson;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.PatchOperations;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingMetaObject;
import com.zoho.creator.packages.v2.sandboxoperations.TransitionOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONArray;

/**
 * execute returns false so a commons-chain chain continues to its next command.
 */
public class PackageMetaConstruction implements Command {

    private static Logger logger = Logger.getLogger(PackageMetaConstruction.class.getName());
    private static final String FEATURE_TAG = "_PKGMETA_CONSTRUCTION_";


    @Override
    public boolean execute(Context context) throws Exception {

        CreateVersionContext mainContext = (CreateVersionContext) context;
        String packageLogKey = mainContext.getPackageLogKey();
        JSONArray appVersions = mainContext.getAppVersions();

        PackageMeta packageMeta = new PackageMeta();
        packageMeta.setPackageLogKey(packageLogKey);
        packageMeta.setPackageName(mainContext.getVersionTitle());
        packageMeta.setPackageDescription(mainContext.getVersionDescription());
        packageMeta.setPackageType(mainContext.getVersionType());
        for (int i = 0; i < appVersions.length(); i++) {
            // Gson parses each entry into a raw HashMap, so JSON booleans become Boolean and
            // arrays ArrayList, which the casts below rely on.
            HashMap appVersion = (new Gson()).fromJson(appVersions.get(i).toString(), HashMap.class);
            ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(appVersion.get("applinkname").toString());
            // Patches are built against the development app, found from the production app named
            // by applinkname.
            ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getDevelopmentAppID(productionApp.getApplicationId()));
            AppMeta appMeta = AppMeta.getInstance(zcapp.getApplicationId());
            Patch errorPatch = null;
            try {
                if (appVersion.containsKey("allselected")) {
                    appMeta.setisAllSelected((Boolean) appVersion.get("allselected"));
                }
                appMeta.setVersionNo(appVersion.get("versionNo").toString());
                Iterator selectedPatchesIterator = ((ArrayList) appVersion.get("selectedpatchlist")).iterator();
                while (selectedPatchesIterator.hasNext()) {
                    // Each key has the form type#id#status#visible, e.g. "5#2001#1#0" gives type
                    // 5, id 2001, the status for value 1, and the trailing 0 hides the patch; a
                    // key with fewer than four parts throws and ends up in the catch below.
                    String key = (String) selectedPatchesIterator.next();
                    Integer componentType = Integer.parseInt(key.split("#")[0]);
                    Long componentId = Long.parseLong(key.split("#")[1]);
                    PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(Integer.parseInt(key.split("#")[2]));
                    Patch patch = Patch.getInstance(componentType, componentId);
                    // Remembered so the catch block can name the component that was being
                    // processed when the failure happened.
                    errorPatch = patch;
                    patch.setStatus(status);
                    if (Integer.parseInt(key.split("#")[3]) == 0) {
                        patch.hidden();
                    }
                    patch.setZCApplication(zcapp);
                    // Added patches have no earlier name to compare; for the others a changed link
                    // name records the patch as a rename.
                    if(!patch.getStatus().equals(PackageConstants.PatchStatus.ADDED)){
                        if(!patch.getLinkName().equals(patch.getOldLinkName())){
                            patch.isLinkNameChangedPatch(true);
                            appMeta.setRenamePatches(patch);
                        }
                    }
                    if(!patch.getStatus().equals(PackageConstants.PatchStatus.ADDED)){
                        if(!patch.getDisplayName().equals(patch.getOldDisplayName())){
                            patch.setIsDisplayNameChanged(true);
                        }
                    }
                    // Deleted patches go to a separate list and skip the dependency filling below.
                    if (status.equals(PackageConstants.PatchStatus.DELETED)) {
                        appMeta.setDeletedPatches(patch);
                    } else {
                        appMeta.addPatch(patch);
                    }
                    // setBluePrintID changes the shared TRANSITION operations object, so
                    // getMetaData must follow it directly. Each transition found becomes a
                    // selected patch of the app and is attached to the workflow patch, with the
                    // same rename check as above.
                    if (componentType==PackageConstants.PackageComponentTypes.BLUEPRINT_WORKFLOW.getIntValue()) {
                        BluePrintWorkflowPatch workFlowPatch = (BluePrintWorkflowPatch) patch;
                        PackageConstants.PackageComponentTypes packageComp = PackageConstants.PackageComponentTypes.TRANSITION;
                        TransitionOperations transitionOperation=(TransitionOperations)SandboxOperations.getInstance().operationsObject.get(PackageConstants.PackageComponentTypes.TRANSITION);
                        transitionOperation.setBluePrintID(componentId);
                        List<TrackingMetaObject> trackingObject=transitionOperation.getMetaData(PackageConstants.PackageComponentTypes.TRANSITION, zcapp);
                        for(TrackingMetaObject meta:trackingObject){
                            Patch transitionPatch=Patch.getInstance(packageComp.getIntValue(), meta.getComponentID());
                            transitionPatch.setStatus(meta.getPatchStatus());
                            transitionPatch.setZCApplication(zcapp);
                            appMeta.addSelectedPatches(transitionPatch);
                            workFlowPatch.addInTranstionJSON(transitionPatch);
                            if(!transitionPatch.getStatus().equals(PackageConstants.PatchStatus.ADDED)){
                                if(!transitionPatch.getLinkName().equals(transitionPatch.getOldLinkName())){
                                    transitionPatch.isLinkNameChangedPatch(true);
                                    appMeta.setRenamePatches(transitionPatch);
                                }
                            }
                        }
                    }
                    // Dependency data is filled before the patch goes to the pre-validator feed
                    // and the selected list.
                    if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
                        PatchOperations patchOperations = (SandboxOperations.getInstance()).getOperation(patch.packageComponentTypes);
                        patchOperations.fillDependency(zcapp.getApplicationId(), patch, new JSONArray(), true);
                    }
                    // Pre-validator input is added for every selected patch, deleted ones
                    // included.
                    appMeta.feed.addPreValidatorInput(patch,zcapp.getApplicationId());

                    appMeta.addSelectedPatches(patch);
                }

                // Unselected patches are the tracked keys minus the selected keys, compared as
                // whole strings, so a key that differs only in status or visibility still counts
                // as unselected.
                List<String> trackedPatchesList = (List) appVersion.get("patchlist");
                List<String> selectedPatchesLists = (List) appVersion.get("selectedpatchlist");
                trackedPatchesList.removeAll(selectedPatchesLists);
                appMeta.unSelectedPatches = trackedPatchesList;
                // The app meta joins the package only after every one of its patches was
                // processed.
                packageMeta.addAppMeta(appMeta);
            } catch (Exception e) {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "EXCEPTION IN PACKAGEMETACONSTRUCTION:::", e);

				// Error details are filled from whatever was known when the failure happened.
				HandledADLMException.ErrorDetails errorDetails1 = HandledADLMException.ErrorDetails.getInstance();
				if(appVersion.get("versionNo") != null){
					errorDetails1.setVersionNo(appVersion.get("versionNo").toString());
				}
				String parentCompName = null;
				// A failure of this lookup, including when no patch was created yet, is only
				// logged, so the original exception is still the one reported.
				try{
					parentCompName = errorPatch.getParentComponentName();
				}catch (Exception ex) {
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Exception in fetching parent details" , ex);
				}
				if(parentCompName != null){
					// When a parent is known, the parent is recorded and the component itself is
					// passed false for its first flag.
					errorDetails1.setParent(new HandledADLMException.ErrorComponent(true,parentCompName,errorPatch.getParentComponentDisplayName(),errorPatch.getParentType()));
				}
				if(errorPatch != null){
					errorDetails1.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null,errorPatch.getLinkName(),errorPatch.getDisplayName(),PackageConstants.PackageComponentTypes.fromValue(errorPatch.getComponentType())));
				}
				// The original exception is wrapped together with the next environment app of the
				// development app.
				throw ADLMEngineException.getInstance(packageLogKey, GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(zcapp.getApplicationId()), ADLMError.GENERATION, errorDetails1));
			}
        }
        // Reached only when every app entry was processed without error.
        mainContext.setPackageMeta(packageMeta);

        return false;
    }
}
