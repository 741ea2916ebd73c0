/*
 * Builds the package metadata for a version-creation chain step. For each app version in the
 * context, it resolves the development copy of the named production app and turns each selected
 * "type#id#status" key into a Patch. Each patch is recorded in an AppMeta along with its blueprint
 * transitions, dependencies and pre-validation input. Every AppMeta goes into one PackageMeta,
 * which is stored on the context only after every app succeeds. A failure for any app stops the
 * whole run with an ADLMEngineException describing the patch being processed.
 */
package com.zoho.creator.packages.v2.command;

import com.google.gson.Gson;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingMetaObject;
import com.zoho.creator.packages.v2.sandboxoperations.TransitionOperations;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONArray;

/**
 * Commons Chain command; the Context passed in must be a CreateVersionContext or the cast in
 * execute fails.
 */
public class PackageMetaConstruction implements Command {

	private static Logger logger = Logger.getLogger(PackageMetaConstruction.class.getName());
	/**
	 * Appended to the GEN error prefix in log lines and in the GenerationException raised on
	 * failure.
	 */
	private static final String FEATURE_TAG = "_PKGMETA_CONSTRUCTION_";

	/**
	 * Processes the apps in array order; AppMeta instances come from AppMeta.getInstance by
	 * development app ID, so their state is filled here in place.
	 */
	public boolean execute(Context context) throws Exception {
		CreateVersionContext mainContext = (CreateVersionContext)context;
		String packageLogKey = (String)mainContext.getPackageLogKey();
		JSONArray appVersions = mainContext.getAppVersions();
		PackageMeta packageMeta = new PackageMeta();
		packageMeta.setPackageLogKey(packageLogKey);
		packageMeta.setPackageName(mainContext.getVersionTitle());
		packageMeta.setPackageDescription(mainContext.getVersionDescription());
		packageMeta.setPackageType(mainContext.getVersionType());
		SandboxOperations sandboxOperations = new SandboxOperations();
		// During development-app creation, patches of these component types still count as
		// selected but are kept out of the tracked patches.
		Set<CreatorComponentType> compTypesToSkipForDevCreation = NewPackageModelConstants.defaultComponentTypes;

		for(int i=0;i<appVersions.length();i++){
			// Gson maps a JSON object into a raw HashMap, giving Boolean for booleans and
			// ArrayList for arrays, which the casts below rely on.
			HashMap appVersion = new Gson().fromJson(appVersions.get(i).toString(), HashMap.class);
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(appVersion.get("applinkname").toString());
			// All patches are built against the development app of the production app named by
			// "applinkname", not against the production app itself.
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getDevelopmentAppID(productionApp.getApplicationId()));
			AppMeta appMeta = (AppMeta) AppMeta.getInstance(zcapp.getApplicationId());
			// Holds the patch currently being processed so the catch blocks can name it in the
			// error; it is reset for each key.
			Patch errorPatch = null;

			PatchObjectContext patchContext = new PatchObjectContext(zcapp);
			ZCDeletedComponentTracking deletedCompTracking = mainContext.getADLMMetaHolder().getDeletedComponentMeta(zcapp.getApplicationId());
			JSONArray compCountIPArray = new JSONArray();
			try {
				if((appVersion.containsKey("allselected"))) {
					appMeta.setisAllSelected((Boolean)appVersion.get("allselected"));
				} 
				appMeta.setVersionNo(appVersion.get("versionNo").toString());
				ArrayList<String> selectedArrayList = (ArrayList<String>) appVersion.get("selectedpatchlist");
				// Each selected key splits on "#" into component type, component ID and status;
				// for example "4#900#2" gives type 4, ID 900 and the status whose value is 2.
				Iterator itr = ((ArrayList) appVersion.get("selectedpatchlist")).iterator();
				// Each selected key is removed from this list by exact string match, so whatever
				// is left becomes the unselected patches of the AppMeta.
				List<String> trackedPatchesList = (List<String>)appVersion.get("patchlist");
	            FillDependencyInputObject fillDepInput = new FillDependencyInputObject();
	            fillDepInput.setAppId(zcapp.getApplicationId());
	            fillDepInput.setComponentIDsList(selectedArrayList);
	            fillDepInput.setDependencyFillFlow(PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE);
	            fillDepInput.setDeviceTypeVsAppMenuVisibleComponentsMap();
	            appMeta.setADLMMetaHolder(mainContext.getADLMMetaHolder());
				while(itr.hasNext()) {
					String key = (String)itr.next();
					errorPatch = null;
					trackedPatchesList.remove(key);
					Integer componentType = Integer.parseInt(key.split("#")[0]);
					Long componentId = Long.parseLong(key.split("#")[1]);
					PackageConstants.PatchStatus status = PatchStatus.fromValue(Integer.parseInt(key.split("#")[2]));
					// Reuses a patch already in the context's duplicate map under "type#id" (the
					// status is not part of the lookup); otherwise a new Patch instance is
					// created.
					Patch patch = (patchContext.getPatchesMapDuplicate().containsKey(componentType+"#"+componentId))?(Patch) (patchContext.getPatchesMapDuplicate().get(componentType+"#"+componentId)):(Patch) Patch.getInstance(componentType, componentId);
					errorPatch = patch;
					// A NONE status in the key keeps the status the patch already has.
					if(!status.equals(PackageConstants.PatchStatus.NONE)) {
						patch.setStatus(status);
					}
					patch.setZCApplication(zcapp);
					patchContext.setMetaHolder(mainContext.getADLMMetaHolder());
					patch.setADLMMetaHolder(mainContext.getADLMMetaHolder());
					patch.getTimeAndDeveloper();
					// Non-added patches whose link name changed are recorded as rename patches.
					if(!patch.getStatus().equals(PatchStatus.ADDED) && patch.isLinkNameChangedPatch()) {
						appMeta.setRenamePatches(patch);
					}
					
					// A deleted subform subfield is allowed only if its parent subform's deletion
					// is not tracked, the parent deletion is also selected, or a form-field-order
					// deletion is tracked under that parent; otherwise SubformSubFieldCorruption
					// is thrown.
					if(patch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELD) && patch.getStatus().equals(PatchStatus.DELETED)) {
						FormFieldPatch fieldPatch = (FormFieldPatch) patch;
						if(fieldPatch.isSubForm_SubField()) {
							Long parentSubformField = fieldPatch.getImmediateParentComponentId();
							if(deletedCompTracking.getDeletedComponentTrackingEntity(parentSubformField, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue())!=null) {
								// The parent key has a fourth "#1" segment and must match a
								// selected key exactly, including that segment.
								String parentKey = CreatorComponentType.FORMFIELD.getIntValue()+"#"+parentSubformField+"#"+PatchStatus.DELETED.getIntValue()+"#1";
								if(!selectedArrayList.contains(parentKey)) {
									boolean isFFOrderMappedToSubform = false;
									Iterator<Deleted_Component_Parent_Tracking> parent = deletedCompTracking.getDeletedComponentParentTrackingEntityWithParentID(parentSubformField);
									while(parent.hasNext()) {
										Deleted_Component_Parent_Tracking parentTracking = parent.next();
										Long deletedComponentId = (Long)parentTracking.get("DELETED_COMPONENT_TRACKING_ID");
										Deleted_Component_Tracking componentTracking = deletedCompTracking.getDeletedComponentTrackingEntityWithPK(deletedComponentId);
										// Scans the deletion rows tracked under the parent subform
										// and stops at the first one whose type is FORMFIELDORDER.
										if(componentTracking.getComponentType()==CreatorComponentType.FORMFIELDORDER.getIntValue()) {
											isFFOrderMappedToSubform=true;
											break;
										}
									}
									if(!isFFOrderMappedToSubform) {
										throw new AppMeta.SubformSubFieldCorruption(patch.getComponentId());
									}
								}
							}
						}
					}
					// Only the selected keys feed the component count; transition patches added
					// for blueprints below are not counted.
					compCountIPArray.put(key);
					appMeta.addSelectedPatches(patch);
					// A selected blueprint workflow pulls in its transitions from the shared
					// TransitionOperations, whose blueprint ID and tracking meta are reset for
					// each blueprint. Every transition becomes a selected patch and is attached to
					// the workflow, and renamed non-added transitions are recorded as renames.
					if(componentType.intValue()==CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()) {
						BluePrintWorkflowPatch workFlowPatch = (BluePrintWorkflowPatch) patch;
						CreatorComponentType packageComp = CreatorComponentType.TRANSITION;
						TransitionOperations transitionOperation = (TransitionOperations)sandboxOperations.getOperation(CreatorComponentType.TRANSITION);
						transitionOperation.setBluePrintID(componentId);
						transitionOperation.setDeletedComponentTrackingMeta(deletedCompTracking);
						List<TrackingMetaObject> trackingObject = transitionOperation.getMetaData(zcapp).getComponentMetaList();
						for(TrackingMetaObject meta: trackingObject) {
							Patch transitionPatch = Patch.getInstance(packageComp.getIntValue(), meta.getComponentID());
							transitionPatch.setStatus(meta.getPatchStatus());
							transitionPatch.setZCApplication(zcapp);
							appMeta.addSelectedPatches(transitionPatch);
							workFlowPatch.addInTranstionJSON(transitionPatch);
							if(!transitionPatch.getStatus().equals(PatchStatus.ADDED) && !transitionPatch.getLinkName().equals(transitionPatch.getOldLinkName())) {
								appMeta.setRenamePatches(transitionPatch);
							}
						}
					}
					// Uses the status parsed from the key, not the patch's own status, so a key
					// with status NONE still gets dependencies filled. All keys share one
					// fillDepInput, so its dependency maps accumulate across the loop.
					if(!status.equals(PatchStatus.DELETED)) {
						fillDepInput.setPatch(patch);
						DependencyInjectionUtil.fillDependency(fillDepInput,new JSONArray(),mainContext.getADLMMetaHolder(),sandboxOperations);
					}
					// Pre-validation input is added for every selected patch, including deleted
					// ones and ones skipped just below.
					appMeta.feed.addPreValidatorInput(patch, zcapp.getApplicationId(),selectedArrayList, PreValidatorInputFeed.PreValidationContext.PUBLISH_TO_STAGE);
					// The continue only keeps the patch out of the tracked patches; it was already
					// selected, counted and given dependencies above.
					if(mainContext.isDevCreation && compTypesToSkipForDevCreation.contains(patch.getCreatorComponentType())) {
						continue;
					}
					patchContext.addToTrackedPatch(patch);
				}
				// The dependency maps gathered over all keys are stored once the loop has
				// finished.
				appMeta.latsestDependencyUpdateInputMap.put("latestDependentCompIdsMap", fillDepInput.getDependentCompIds());
				appMeta.latsestDependencyUpdateInputMap.put("dependentCompIdVsCompTypeMap", fillDepInput.getDependentCompIdVsCompTypeMap());
				appMeta.latsestDependencyUpdateInputMap.put("oldDependentIdsMap", fillDepInput.getOldDependentIdsMap());
				appMeta.setPatchContext(patchContext);
				appMeta.setCount(ADLMTrackerUtil.componentCounter(compCountIPArray));
				appMeta.unSelectedPatches = trackedPatchesList;
				appMeta.fillDeviceConfigMetaForDeletedPatches();
				//Sort Form Fields by sequence number for the correct form field order generation for web devices
				if(appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue())!=null) {
					// Only the web device config is sorted; sections and forms are cast to
					// SectionPatch and FormPatch as they are iterated.
					Iterator<Patch> sectionsIterator = ((DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue())).getSectionsList().iterator();
					while(sectionsIterator.hasNext()) {
						SectionPatch sectionPatch = (SectionPatch) sectionsIterator.next();
						Iterator<Patch> formsIterator = sectionPatch.getFormsList().iterator();
						while(formsIterator.hasNext()) {
							FormPatch formPatch = (FormPatch) formsIterator.next();
							formPatch.sortFormFieldsBySeqNum();
						}
					}
				}
				// An AppMeta is added only if its whole app was processed without an exception.
				packageMeta.addAppMeta(appMeta);
			} 
			catch (AppMeta.SubformSubFieldCorruption subformException) {
				// This exception is thrown only from the FORMFIELD branch, after errorPatch was
				// set to the FormFieldPatch being checked, so the cast holds.
				FormFieldPatch fieldPatch = (FormFieldPatch) errorPatch;
				String parentSubFormLinkName = fieldPatch.getImmediateParentComponentLinkName();
				logger.log(Level.SEVERE,"ERROR: Subform field order mapping corruption ",subformException);
				String message = "An error occurred during the publish process. Unable to publish the field '"+errorPatch.getDisplayName()+"' deletion change for the subform '"+parentSubFormLinkName+"' in parent form '"+errorPatch.getImmediateParentComponentDisplayName()+"'. Please select subform '"+parentSubFormLinkName+"' deletion change to publish the changes to the stage environment.";
				// The error targets the next environment's app and asks the user to also select
				// the parent subform's deletion.
				throw ADLMEngineException.getInstance(packageLogKey, GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG,subformException,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),message));
			}
			catch (Exception e) {
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"EXCEPTION IN PACKAGEMETACONSTRUCTION:::",e);
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				if(appVersion.get("versionNo")!=null) {
					errorDetails.setVersionNo(appVersion.get("versionNo").toString());
				}
				String parentCompName = null;
				// errorPatch is still null when the failure happens before a patch is built, for
				// example when a key does not parse; then only the version number is reported.
				if(errorPatch!=null) {
				// The parent lookup is guarded so that a second failure here does not replace the
				// original exception.
				try {
					parentCompName = errorPatch.getImmediateParentComponentLinkName();
				} catch (Exception ex) {
					logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Exception in fetching parent details",ex);
				}
				if(parentCompName!=null) {
					errorDetails.setParent(new ErrorComponent(true,parentCompName,errorPatch.getImmediateParentComponentDisplayName(),errorPatch.getParentType()));
				}
				// The component is flagged as top level (first argument true) only when no parent
				// name was found.
				errorDetails.setComponent(new ErrorComponent(parentCompName==null,errorPatch.getLinkName(),errorPatch.getDisplayName(),CreatorComponentType.fromValue(errorPatch.getComponentType())));
				}
				throw ADLMEngineException.getInstance(packageLogKey, GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG,e,EnvironmentUtil.getNextEnvironmentApp(zcapp.getApplicationId()),ADLMError.GENERATION,errorDetails));
			} 
		}
		// Reached only when every app succeeded, because any per-app exception propagates out of
		// execute.
		mainContext.setPackageMeta(packageMeta);
		// Returning false tells the chain to continue with the next command.
		return false;
	}

}
