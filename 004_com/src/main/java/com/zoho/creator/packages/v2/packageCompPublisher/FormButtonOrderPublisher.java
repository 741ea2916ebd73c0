/*
 * For every app in the package, works out the form button order of each web form and stores it on
 * the AppMeta; on install it applies those orders to a target app. generate takes the previous
 * state from the state maintenance file. It then either copies a form's current development order,
 * when the form has an order patch, or passes the added, deleted and unselected-deleted buttons
 * with the previous order to ButtonOrderComputator. Results go into a link-name map for install, a
 * per-version ID-keyed state and a merged overall order, and forms deleted in this version are
 * removed from the merged order. install calls PopulationUtil.reorderFormButtons once per form
 * link name.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.ButtonOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormButtonPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class FormButtonOrderPublisher implements PackageComponentPublisher{
	private static final Logger LOGGER = Logger.getLogger(FormButtonOrderPublisher.class.getName());
	/**
	 * Appended to the log prefix of every GenerationException and InstallationException thrown
	 * here.
	 */
	private static final String TAG = "_FORM_BUT_ORDER_PUB_";
	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while(appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			// Holds the form currently being processed, so the catch can name it as the parent of
			// the error; it stays null if the failure happens before any form is reached.
			Patch errorPatch = null;
			try {
				JSONObject formButtonOrderJSON = new JSONObject();
				JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
				// Maps form component ID strings to {buttonId: position} objects; it is read as
				// prior state and also updated in place, and becomes the overall order saved at
				// the end.
				JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject() : stateMaintenanceFile.getJSONObject("Form_Button_Order");
				// Collects only the forms handled in this version, keyed by component ID.
				JSONObject formButtonOrderStateJson = new JSONObject();
				
				 // Only the WEB device config is consulted; without one no form is processed, but
				 // the deleted-form pruning and the three setters below still run.
				 DeviceConfigMeta deviceConfigMeta = 
                 (DeviceConfigMeta)appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
				 
				 if(deviceConfigMeta != null) {
					 Iterator sectionIterator = deviceConfigMeta.getSectionsList().iterator();
					 while(sectionIterator.hasNext()) {
						 SectionPatch section = (SectionPatch) sectionIterator.next();
						 Iterator formsIterator = section.getStatelessFormsList().iterator();
						 while(formsIterator.hasNext()) {
							 FormPatch formPatch = (FormPatch) formsIterator.next();
							 errorPatch = formPatch;
							 
							 // Skips deleted forms and forms that have neither button patches nor
							 // a button-order patch.
							 if(formPatch.getStatus() != PackageConstants.PatchStatus.DELETED && (!formPatch.getFormButtons().isEmpty() || formPatch.getFormButtonOrderPatch() != null )) {
							 	 if(formPatch.getFormButtonOrderPatch() != null) {
									 // With an order patch, the development app's current order is
									 // taken as it is. The result of this call is stored under the
									 // component ID, and the one without the flag is stored under
									 // the link name.
									 JSONObject formButtonOrderAsIDs = PopulationUtil.generateButtonOrder(formPatch.getComponentId(), true);
									 // An empty order records nothing for the form, but the
									 // continue still skips the computation.
									 if(formButtonOrderAsIDs.length() > 0) {
										 formButtonOrderJSON.put(formPatch.getLinkName(), PopulationUtil.generateButtonOrder(formPatch.getComponentId()));
										 formButtonOrderStateJson.put(formPatch.getComponentId().toString(), formButtonOrderAsIDs);
										 previousVersionJson.put(formPatch.getComponentId().toString(), formButtonOrderAsIDs);
									 }
									 continue;
							 	 }
								 
								 // Turns e.g. {"123": 2} into 123L→2; a non-numeric key or
								 // non-Integer value is logged and rethrown as RuntimeException,
								 // which ends in the outer catch.
								 Function<JSONObject, Map<Long, Integer>> createButtonPositionMap = (fieldOrderJson) -> {
									 Map<Long, Integer> fieldOrderMap = new HashMap<>(); 
									 Iterator<String> fieldIDs = fieldOrderJson.keys();
									 fieldIDs.forEachRemaining((fieldId) -> {
										try {
											 fieldOrderMap.put(Long.parseLong(fieldId), (Integer)fieldOrderJson.get(fieldId));
										} catch (Exception e) {
											LOGGER.log(Level.SEVERE, e.getMessage(), e);
											throw new RuntimeException(e);
										} 
									 });
									 return fieldOrderMap;
								 };
								 
								 // An empty map when the form has no previous state, e.g. on its
								 // first publish.
								 Map<Long, Integer> previousStateOrder = previousVersionJson.has(formPatch.getComponentId().toString()) ? createButtonPositionMap.apply(previousVersionJson.getJSONObject(formPatch.getComponentId().toString())) : new HashMap<>();
								 Map<Long, Integer> addedSelectedPatches = new HashMap<>();
								 Map<Long, Integer> deletedSelectedPatches = new HashMap<>();
								 
								 ButtonOrderComputator formButtonOC = new ButtonOrderComputator(appMeta, formPatch.getComponentId());
								 formPatch.getFormButtons().stream()
								 .forEach((patch) -> {
									 if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
										 try {
											// An added button is placed at its own sequence
											// number; failures are logged and the patch is skipped
											// so the other buttons are still collected.
											addedSelectedPatches.put(patch.getComponentId(), ((FormButtonPatch)patch).getSequenceNo());
										} catch (Exception e) {
											LOGGER.log(Level.SEVERE, e.getMessage()); 
										}
									 }
									 else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
										 try {
											// A deleted button carries its previous position,
											// which is null if it was absent from the previous
											// state.
											deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId())); 
										} catch (Exception e) {
											LOGGER.log(Level.SEVERE, e.getMessage());
										}
									 }
								 });
								 
								 Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
								 // Unselected deletions only matter when the form already has a
								 // stored order.
								 if(previousVersionJson.has(formPatch.getComponentId().toString())) {
									 // Matches unselected keys like "<FORMBUTTON
									 // type>#<digits>#3#0" or "...#3#1"; the second '#' segment is
									 // parsed as the button ID. Candidates are taken from all of
									 // the app's unselected keys.
									 String regex = "^" + PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue()+"#[0-9]*#3#[01]$";
									 Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter((eachKey) -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
									 while(deletedUnselectedIterator.hasNext()) {
										Long compId =  Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
										deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
									 }
								 }
								 
								 // A form tracked as deleted in the development app contributes an
								 // empty development order instead of one read through
								 // PopulationUtil.
								 if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue()) != null) {
									 formButtonOC.setDevelopmentAppOrder(new HashMap<>());
								 }
								 else {
									 formButtonOC.setDevelopmentAppOrder(createButtonPositionMap.apply(PopulationUtil.generateButtonOrder(formPatch.getComponentId(), true)));
								 }
								 formButtonOC.setAddedSelectedComps(addedSelectedPatches);
								 formButtonOC.setDeletedSelectedComps(deletedSelectedPatches);
								 formButtonOC.setDeletedUnSelectedComps(deletedUnselectedComps);
								 formButtonOC.setPreviousStateOrder(previousStateOrder);
								 
								 // All four inputs and the development order must be set before
								 // this call; the final orders are read only afterwards.
								 formButtonOC.executeComputation();
								 
								 // The link-name order is what install later receives; the ID
								 // order goes into both the version state and the merged overall
								 // order.
								 formButtonOrderJSON.put(formPatch.getLinkName(), formButtonOC.getFinalLinkNameOrderJSON());
								 formButtonOrderStateJson.put(formPatch.getComponentId()+"", formButtonOC.getFinalCompIDOrderJSON());
								 previousVersionJson.put(formPatch.getComponentId()+"", formButtonOC.getFinalCompIDOrderJSON());
							 }
						 }
					 }
				 }
				 
				 // Forms deleted in this version are dropped from the merged order so their old
				 // entries are not carried forward.
				 if(appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.FORM)) {
					 Iterator formItr = ((HashMap) appMeta.getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.FORM)).values().iterator();
					 while(formItr.hasNext()) {
						 FormPatch formPatch = (FormPatch) formItr.next();
						 if (previousVersionJson.has(formPatch.getComponentId().toString())) {
							 previousVersionJson.remove(formPatch.getComponentId().toString());
						 }
					 }
				 }
				 
				 appMeta.setFormButtonOrderJSON(formButtonOrderJSON);
				 appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FORMBUTTONORDER, formButtonOrderStateJson);
				 appMeta.setOverallFormButtonOrder(previousVersionJson);
			} catch (Exception e) {
				// A failure in any app stops generation for the whole package; the error names the
				// failing form when one was reached.
				LOGGER.log(Level.SEVERE, "Error occured in Form Button Order Construction :: {0}", e);//No I18N
				HandledADLMException.ErrorDetails errorDetails = 
						(HandledADLMException.ErrorDetails.getInstance())
						.setVersionNo(appMeta.getVersionNo())
						.setParent(new HandledADLMException.ErrorComponent(true, errorPatch != null ? errorPatch.getLinkName() : null, null, PackageConstants.CreatorComponentType.FORM))
						.setComponent(new HandledADLMException.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMBUTTONORDER));
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, 
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), 
						ADLMError.ORDER_CONSTRUCTION, 
						errorDetails);
			}
		}
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {
		// Maps each form link name to its button positions object.
		JSONObject buttonOrderJson = inputJson.getJSONObject("JsonData");
		Iterator<String> formLinkNamesItr = buttonOrderJson.keys();
		// Declared outside the loop so the catch can report the form being reordered.
		String formLinkName = null;
		try {
			if(buttonOrderJson.length() > 0) {
				while(formLinkNamesItr.hasNext()) {
					formLinkName = formLinkNamesItr.next();
					
					// Each form gets its own parameter object, with targetAppID and zuid copied
					// from the input.
					JSONObject paramJson = (new JSONObject().put("targetAppID", inputJson.get("targetAppID"))
													 .put("zuid", inputJson.get("zuid"))
													 .put("formLinkName", formLinkName)
													 .put("buttonPositions", buttonOrderJson.getJSONObject(formLinkName)));  
					PopulationUtil.reorderFormButtons(paramJson);
				}
			}
		} catch (Exception ex) {
			// The first failing form stops the remaining ones and is wrapped as an
			// InstallationException against the target app ID.
			LOGGER.log(Level.SEVERE, "Error occurred in Form Button Order Installation :: {0}", ex);//No I18N
			HandledADLMException.ErrorDetails errorDetails = 
					(HandledADLMException.ErrorDetails.getInstance())
					.setParent(new HandledADLMException.ErrorComponent(true, formLinkName, null, PackageConstants.CreatorComponentType.FORM))
					.setComponent(new HandledADLMException.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMBUTTONORDER));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex, 
					inputJson.getLong("targetAppID"), 
					ADLMError.COMPONENT_ORDER_INSTALL, 
					errorDetails);
		}
		
	}

}
