/*
 * Builds the package metadata for a version publish from each requested app version. For each
 * entry, the production app is found by link name, and its paired development app supplies the
 * patches and the published and deleted component tracking; that tracking is also stored on the
 * shared context under the app id. Each selected key becomes a patch. The patch is checked for
 * renames and for subform deletion consistency, blueprints are expanded with their transitions,
 * and the patch is then fed to dependency filling and the pre-validator. The per-app metadata is
 * collected into one PackageMeta that is set on the context, and a failure in an app's selection
 * processing is rethrown as an ADLMEngineException with the package log key.
 */
package com.zoho.creator.packages.v2.command;

import static com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix.GEN;

import com.google.gson.Gson;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorComponent;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingMetaObject;
import com.zoho.creator.packages.v2.sandboxoperations.TransitionOperations;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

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
 * Reads all of its input from a CreateVersionContext, so the chain's context must be of that type
 * or the cast in execute fails.
 */
public class PackageMetaConstruction implements Command{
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
		SandboxOperations sandboxOperations = new SandboxOperations();
		for (int i = 0; i < appVersions.length(); i++) {
			// Gson maps a JSON object into a raw HashMap with arrays as ArrayList and booleans as
			// Boolean, which the casts below rely on.
			HashMap appVersion = new Gson().fromJson(appVersions.get(i).toString(), HashMap.class);
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(appVersion.get("applinkname").toString());
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getDevelopmentAppID(productionApp.getApplicationId()));
			AppMeta appMeta = AppMeta.getInstance(zcapp.getApplicationId());
			// Tracks the patch being processed so the catch blocks can name the failed component;
			// it stays null if the failure comes before the first key is parsed.
			Patch errorPatch = null;
			ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(zcapp.getApplicationId());
			ZCDeletedComponentTracking deletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(zcapp.getApplicationId());
			mainContext.setZCPublishedComponentMeta(published_components,zcapp.getApplicationId());
			mainContext.setDeletedComponentMeta(deletedCompTracking,zcapp.getApplicationId());
			// Receives only the selected keys; transition patches added for blueprints are not
			// counted.
			JSONArray compCountIPArray = new JSONArray();
			
			try{
				if (appVersion.containsKey("allselected")) {
					appMeta.setisAllSelected((Boolean) appVersion.get("allselected"));
				}
				appMeta.setVersionNo(appVersion.get("versionNo").toString());
				
				// The list and the iterator share one object, and the list also goes to dependency
				// filling and the pre-validator as the full selection.
				ArrayList<String> selectedArrayList = (ArrayList<String>) appVersion.get("selectedpatchlist");
				Iterator selectedPatchesIterator = ((ArrayList) appVersion.get("selectedpatchlist")).iterator();
				List<String> trackedPatchesList = (List) appVersion.get("patchlist");
				// One input object serves every patch of this app, so the dependent ids it gathers
				// accumulate across the loop and are read once after it.
				FillDependencyInputObject fillDepInput = new FillDependencyInputObject();
				fillDepInput.setAppId(zcapp.getApplicationId());
				fillDepInput.setComponentIDsList(selectedArrayList);
				fillDepInput.setDependencyFillFlow(DependencyFillFlow.PUBLISH_TO_STAGE);
				while(selectedPatchesIterator.hasNext()) {
					String key = (String) selectedPatchesIterator.next();
					// Whatever remains in the tracked list after each selected key is removed
					// becomes the app's unselected patches.
					trackedPatchesList.remove(key);
					// Keys read as type#id#status. For example, "5#1001#2" gives type 5, id 1001
					// and PatchStatus.fromValue(2). A key with fewer than three segments throws
					// and ends in the generic catch.
					Integer componentType = Integer.parseInt(key.split("#")[0]);
					Long componentId = Long.parseLong(key.split("#")[1]);
					PatchStatus status = PatchStatus.fromValue(Integer.parseInt(key.split("#")[2]));
					Patch patch = Patch.getInstance(componentType,componentId);
					errorPatch = patch;
					patch.setStatus(status);
					patch.setZCApplication(zcapp);
					patch.setCreateVersionContext(mainContext);
					// Added components have no old names, so only the other statuses are compared,
					// and a changed link name registers the patch as a rename.
					if(!patch.getStatus().equals(PatchStatus.ADDED)) {
						if(! patch.getLinkName().equals(patch.getOldLinkName())) {
							patch.isLinkNameChangedPatch(true);
							appMeta.setRenamePatches(patch);
						}
						if(!patch.getDisplayName().equals(patch.getOldDisplayName())) {
							patch.setIsDisplayNameChanged(true);
						}
					}
					if(patch.creatorComponentType.equals(CreatorComponentType.FORMFIELD))
					{
						if(patch.status.equals(PatchStatus.DELETED))
						{
							FormFieldPatch fieldPatch = (FormFieldPatch) patch;
							
							if(fieldPatch.isSubForm_SubField())
							{
								Long parentSubformField = fieldPatch.getParentFieldID_For_Subform_SubField();
								if(deletedCompTracking.getDeletedComponentTrackingEntity(parentSubformField,CreatorComponentType.FORMFIELD.getIntValue())!=null)
								{
									// This is the parent's deletion key in the selected-key form
									// with a fourth segment of 1. When it is selected, the subform
									// is deleted as a whole and no order check is needed.
									String parentKey = CreatorComponentType.FORMFIELD.getIntValue()+"#"+parentSubformField+"#"+PatchStatus.DELETED.getIntValue()+"#1";
									if(!selectedArrayList.contains(parentKey))
									{
										// A deleted subform sub-field needs its subform's deleted field order tracked as well
										boolean isFFOrderMappedToSubform = false;
										// Looks among the subform field's parent-tracking rows for
										// one that points to a deleted field-order entry. If there
										// is none, the sub-field deletion cannot go alone and
										// SubformSubFieldCorruption is thrown.
										Iterator<Deleted_Component_Parent_Tracking> parent =deletedCompTracking.getDeletedComponentParentTrackingEntityWithParentID(parentSubformField);
										while (parent.hasNext()) {
										    Deleted_Component_Parent_Tracking parent1 = parent.next();
										    
										    Long deleID = (Long)parent1.get("DELETED_COMPONENT_TRACKING_ID");
										    Deleted_Component_Tracking com1 = deletedCompTracking.getDeletedComponentTrackingEntityWithPK(deleID);
										    
										    if(com1.getComponentType()== CreatorComponentType.FORMFIELDORDER.getIntValue())
										    {
										    	isFFOrderMappedToSubform = true;
										    	break;
										    }
										}
										if(!isFFOrderMappedToSubform)
										{
											throw new AppMeta.SubformSubFieldCorruption(patch.componentId);
										}
									}
								}
							}
						}
					}					
					
					compCountIPArray.put(key);
					appMeta.addSelectedPatches(patch);
					// The transition operation gets this blueprint's id before its metadata is
					// read. Each returned transition becomes a selected patch linked into the
					// workflow patch and gets the same link-name check, but not the display-name
					// check.
					if(componentType.intValue() == CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()) {
						BluePrintWorkflowPatch workFlowPatch = (BluePrintWorkflowPatch) patch;
						CreatorComponentType packageComp = CreatorComponentType.TRANSITION;
						TransitionOperations transitionOperation = (TransitionOperations) sandboxOperations.getOperation(CreatorComponentType.TRANSITION);
						transitionOperation.setBluePrintID(componentId);
						List<TrackingMetaObject> trackingObject = transitionOperation.getMetaData(zcapp).getComponentMetaList();
						for(TrackingMetaObject meta : trackingObject) {
							Patch transitionPatch = Patch.getInstance(packageComp.getIntValue(), meta.getComponentID());
							transitionPatch.setStatus(meta.getPatchStatus());
							transitionPatch.setZCApplication(zcapp);
							appMeta.addSelectedPatches(transitionPatch);
							workFlowPatch.addInTranstionJSON(transitionPatch);
							if(!transitionPatch.getStatus().equals(PatchStatus.ADDED)) {
								if(! transitionPatch.getLinkName().equals(transitionPatch.getOldLinkName()) ) {
									transitionPatch.isLinkNameChangedPatch(true);
									appMeta.setRenamePatches(transitionPatch);
								}
							}
						}
						
					}
					
					// Deleted patches add nothing to the shared dependency input.
					if(!status.equals(PatchStatus.DELETED))
					{
						fillDepInput.setPatch(patch);
						DependencyInjectionUtil.fillDependency(fillDepInput, new JSONArray(), mainContext.getZCPublishedComponentMeta(), sandboxOperations);
					}
					
						
						// These run for every patch with the same objects, and the pre-validator
						// input gets the full selection each time.
						appMeta.setDeletedComponentMeta(deletedCompTracking);
						appMeta.setZcPub(published_components);
						appMeta.feed.addPreValidatorInput(patch,zcapp.getApplicationId(), selectedArrayList);
						
					
				}
				appMeta.latsestDependencyUpdateInputMap.put("latestDependentCompIdsMap", fillDepInput.getDependentCompIds());
				appMeta.latsestDependencyUpdateInputMap.put("dependentCompIdVsCompTypeMap", fillDepInput.getDependentCompIdVsCompTypeMap());
				appMeta.latsestDependencyUpdateInputMap.put("oldDependentIdsMap", fillDepInput.getOldDependentIdsMap());
				// The count comes from the selected keys alone.
				appMeta.setCount(com.zoho.creator.packages.v2.util.PackageUtil.componentCounter(compCountIPArray));
				appMeta.unSelectedPatches = trackedPatchesList;
				appMeta.fillDeviceConfigMetaForDeletedPatches();
				packageMeta.addAppMeta(appMeta);
			}
			
			catch(AppMeta.SubformSubFieldCorruption e)
			{
				// Only the subform check throws this, just after errorPatch was set to the deleted
				// FormFieldPatch, so the cast holds. The exception thrown here escapes, because
				// the generic catch below does not cover a sibling catch.
				FormFieldPatch fieldPatch = (FormFieldPatch) errorPatch;
				String parentSubFormLinkName = fieldPatch.getParentFieldName(fieldPatch.getParentFieldID_For_Subform_SubField());
				logger.log(Level.SEVERE, "ERROR: Subform field order mapping corruption ",e);
				String message = "An error occurred during the publish process. Unable to publish the field '" + errorPatch.getDisplayName() + "' deletion change for the subform '" + parentSubFormLinkName + "' in parent form '" + errorPatch.getParentComponentDisplayName() + "'. Please select subform '" + parentSubFormLinkName + "' deletion change to publish the changes to the stage environment.";
				throw ADLMEngineException.getInstance(packageLogKey, GenerationException.getInstance(GEN + FEATURE_TAG, e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),message));
			}
			
			catch (Exception e) {
				// Other failures are wrapped with the version number and, when readable, the
				// failed component and its parent.
				logger.log(Level.SEVERE, GEN + FEATURE_TAG+"EXCEPTION IN PACKAGEMETACONSTRUCTION:::",e.getMessage());
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
				errorDetails.setVersionNo(appVersion.get("versionNo").toString());
				String parentCompName = null;
				// A null errorPatch or a failed lookup is logged here and leaves parentCompName
				// null, so no parent is set and the component's first ErrorComponent flag is true.
				try {
					parentCompName = errorPatch.getParentComponentName();
				} catch (Exception ex) {
					logger.log(Level.SEVERE, GEN + FEATURE_TAG+"Exception in fetching parent details",ex);
				}
				
				if(parentCompName!=null)
					errorDetails.setParent(new ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
				if(errorPatch!=null)
					errorDetails.setComponent(new ErrorComponent(parentCompName==null?true:false, errorPatch.getLinkName(), errorPatch.getDisplayName(),CreatorComponentType.fromValue(errorPatch.getComponentType().intValue())));
				// The error targets the next environment of the failed patch's app, falling back
				// to this development app when no patch or app is known.
				throw ADLMEngineException.getInstance(packageLogKey, GenerationException.getInstance(GEN + FEATURE_TAG, e,EnvironmentUtil.getNextEnvironmentApp(errorPatch!=null && errorPatch.getZCApplication()!=null ? errorPatch.getZCApplication().getApplicationId() : zcapp.getApplicationId()),ADLMError.GENERATION,errorDetails));
			}
		}
		mainContext.setPackageMeta(packageMeta);
		// Returning false lets the chain continue to its next command.
		return false;
	}
}
