/*
 * Computes the order of form buttons for each app's web layout during generation, and applies
 * received orders form by form during installation. generate visits the stateless forms in each
 * web section. A form with a button order patch takes the development app's current order
 * directly. Other forms with button patches get an order merged by ButtonOrderComputator from the
 * previous state, the development order, and the added and deleted buttons, both selected and
 * unselected. Each result goes to three places: keyed by form link name into the package JSON,
 * keyed by form id into this run's state JSON, and into a running copy of the previous state, from
 * which deleted forms are later removed. install calls reorderFormButtons once for each form link
 * name in "JsonData".
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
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
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Class to facilitate Form Button Order Generation and Installation
 */
public class FormButtonOrderPublisher implements PackageComponentPublisher {

    private static final Logger LOGGER = Logger.getLogger(FormButtonOrderPublisher.class.getName());
    private static final String TAG = "_FORM_BUT_ORDER_PUB_";
    
	/**
	 * Function to publish Form Button Order during Generation
	 * 
	 * @param inputJson Parameter JSON for this function
     * @throws Exception Exception
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception {
		
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");

		for (AppMeta appMeta : pgMeta.getAppMetas()) {
		    // Holds the last form visited, so a failure can name its parent form in the error
		    // details. It stays null if the failure happens before any form is reached.
		    Patch errorPatch = null;
			try {
            
				JSONObject formButtonOrderJSON = new JSONObject();
				JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
				// With no state maintenance file, an empty object is used and every form starts
				// with no previous order. If the file exists but lacks "Form_Button_Order",
				// getJSONObject throws and the catch below reports it.
				JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject() : stateMaintenanceFile.getJSONObject("Form_Button_Order");
				// Holds only the forms handled in this run, whereas previousVersionJson carries
				// every earlier entry forward as well.
				JSONObject formButtonOrderStateJson = new JSONObject();
				
				
				// Only the web device config is read. When it is absent, no form is processed, but
				// the deleted-form cleanup and the three setters below still run.
				DeviceConfigMeta deviceConfigMeta  = appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());

				if(deviceConfigMeta != null) {

					for (SectionPatch section : deviceConfigMeta.getSectionsList()) {
						
						for (FormPatch formPatch : section.getStatelessFormsList()) {
						    errorPatch = formPatch;

							// Deleted forms get no new order. Their old entries are dropped from
							// previousVersionJson after the section loop.
							if (formPatch.getStatus() == PackageConstants.PatchStatus.DELETED) {
								continue;
							}

							// Skips a form only when it has no button patches and no order patch.
							// A form with an order patch but no buttons, or with buttons but no
							// order patch, goes on.
							if (!(formPatch.getFormButtons().isEmpty() && formPatch.getFormButtonOrderPatch() == null)) {

								if (formPatch.getFormButtonOrderPatch() != null) {
									
									// The order is fetched twice: with true, the result is stored
									// in the two id-keyed JSONs; without it, the result is stored
									// under the form's link name. An empty result leaves the form
									// out of all three JSONs, and the continue skips the merge
									// path in either case.
									JSONObject formButtonOrderAsIDs = PopulationUtil.generateButtonOrder(formPatch.getComponentId(), true);
									if(formButtonOrderAsIDs.length() > 0) {
									formButtonOrderJSON.put(formPatch.getLinkName(), PopulationUtil.generateButtonOrder(formPatch.getComponentId()));
									formButtonOrderStateJson.put(formPatch.getComponentId().toString(), formButtonOrderAsIDs);
									previousVersionJson.put(formPatch.getComponentId().toString(), formButtonOrderAsIDs);
									}
									continue;

								}

								//Function to build the button position map from an order json
								Function<JSONObject,Map<Long, Integer>> createButtonPositionMap = fieldOrderJson -> {
                                    // Turns an order JSON of id string to position into a
                                    // Long-to-Integer map, so that {"101":1,"102":2} becomes
                                    // {101=1, 102=2}. A non-numeric key or a non-Integer value is
                                    // logged and rethrown as a RuntimeException, which the outer
                                    // catch reports.
                                    Map<Long,Integer> fieldOrderMap = new HashMap<>();
								    Iterator<String> fieldIDs = fieldOrderJson.keys();
								    fieldIDs.forEachRemaining(fieldId -> {
	                                    try {
	                                        fieldOrderMap.put(Long.parseLong(fieldId), (Integer) fieldOrderJson.get(fieldId));
	                                    } catch (Exception e) {
                                            LOGGER.log(Level.SEVERE, e.getMessage(), e);
                                            throw new RuntimeException(e);
	                                    }
	                                });
								    return fieldOrderMap;
								};

								// A form absent from the previous state gets an empty map, so none
								// of its buttons has a previous position.
								Map<Long, Integer> previousStateOrder = previousVersionJson.has(formPatch.getComponentId().toString()) ? createButtonPositionMap.apply(previousVersionJson.getJSONObject(formPatch.getComponentId().toString())) : new HashMap<>();
								Map<Long, Integer> addedSelectedPatches = new HashMap<>(), deletedSelectedPatches = new HashMap<>();
								ButtonOrderComputator formButtonOC = new ButtonOrderComputator(appMeta, formPatch.getComponentId());

								//Set all added Form Buttons and their order into the map
								formPatch.getFormButtons().stream().forEach(patch -> {
									// Statuses are compared by string value. Added buttons
									// contribute their sequence number. Deleted buttons contribute
									// their previous position, which is null when the button is
									// missing from previousStateOrder. A failure here, such as a
									// patch that is not a FormButtonPatch, is only logged, and
									// that button is left out of both maps.
									if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
										try {
											addedSelectedPatches.put(patch.getComponentId(), ((FormButtonPatch) (patch)).getSequenceNo());
										} catch(Exception e) {
											LOGGER.log(Level.SEVERE, e.getMessage());
										}
									} else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())){
										//Set all deleted Form Buttons and their previous order into the map
										try {
											deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId()));
										} catch (Exception e) {
											LOGGER.log(Level.SEVERE, e.getMessage());
										}
									}
								});


								Map<Long, Integer> deletedUnselectedComps = new HashMap<>();

								if(previousVersionJson.has(formPatch.getComponentId().toString())) {

								    // Matches unselected patch keys whose first segment is the
								    // form button type, second is a run of digits, third is 3, and
								    // fourth is 0 or 1. The second segment is read below as the
								    // component id.
								    String regex = "^" + PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue() + "#[0-9]*#3#[01]$";

								    // Draws on every unselected patch in the app, not only those
								    // of this form. The membership check below narrows them down.
								    List<String> deletedComponents = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList());

								    Iterator deletedUnselectedIterator = deletedComponents.iterator();
								    while(deletedUnselectedIterator.hasNext()) {

		                                // For a matching key whose second segment is 555, compId
		                                // is 555.
		                                Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);

		                                // Buttons with no position in this form's previous order
		                                // are ignored, so the map holds only buttons this form
		                                // used to show.
		                                if(previousStateOrder.containsKey(compId)) {
		                                    deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
		                                }
								    }

								}
								//Set the development app's button order
								if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue()) != null) {
									//Form is deleted in the development app, so it has no button order
									formButtonOC.setDevelopmentAppOrder(new HashMap<>());
								} else {
									// Uses the development app's current order, converted through
									// the same id-to-position map.
									formButtonOC.setDevelopmentAppOrder(createButtonPositionMap.apply(PopulationUtil.generateButtonOrder(formPatch.getComponentId(), true)));
								}

								formButtonOC.setAddedSelectedComps(addedSelectedPatches);
								formButtonOC.setDeletedSelectedComps(deletedSelectedPatches);
								formButtonOC.setDeletedUnSelectedComps(deletedUnselectedComps);
								formButtonOC.setPreviousStateOrder(previousStateOrder);

								// All four inputs and the development order are set above; the
								// final orders are read only after this computation runs.
								formButtonOC.executeComputation();

								// The link-name order goes into the package, and the id order goes
								// into both the state JSON and the running previous state, so
								// later runs can use it as previousStateOrder.
								formButtonOrderJSON.put(formPatch.getLinkName(), formButtonOC.getFinalLinkNameOrderJSON());
								formButtonOrderStateJson.put(formPatch.getComponentId().toString(), formButtonOC.getFinalCompIDOrderJSON());
								previousVersionJson.put(formPatch.getComponentId().toString(),formButtonOC.getFinalCompIDOrderJSON());

							}
						}
					}
				}

				// Removes forms deleted in this package from the running previous state, so the
				// overall order no longer carries them. Forms not present there are passed over.
				if(appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.FORM)) {

					Iterator formItr = appMeta.getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.FORM).values().iterator();
					while(formItr.hasNext()) {

						FormPatch formPatch = (FormPatch) formItr.next();
						
						if(previousVersionJson.has(formPatch.getComponentId().toString())) {
							previousVersionJson.remove(formPatch.getComponentId().toString());
						}

					}

				}

				// The app gets this run's orders by link name, this run's id orders as its form
				// button order state, and the updated overall order.
				appMeta.setFormButtonOrderJSON(formButtonOrderJSON);
				appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FORMBUTTONORDER, formButtonOrderStateJson);
				appMeta.setOverallFormButtonOrder(previousVersionJson);

		    } catch (Exception e) {
                // Any failure stops this method, so later apps are not processed. errorPatch names
                // the form that was being handled.
                LOGGER.log(Level.SEVERE, "Error occured in Form Button Order Construction :: {0}", e);
                ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo())
                .setParent(new ErrorDetails.ErrorComponent(true, errorPatch == null ? null : errorPatch.getLinkName(), null, PackageConstants.CreatorComponentType.FORM))
                .setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMBUTTONORDER));
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
		    }

		}
		

	}
	
	/**
	 * Function to install Form Button Order during Installation
	 * 
	 * @param inputJson Parameter JSON for this function
	 * @throws Exception Exception
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception {

		// Maps each form link name to that form's button positions.
		JSONObject buttonOrderJson = inputJson.getJSONObject("JsonData");
		Iterator<String> formLinkNamesItr = buttonOrderJson.keys();
		// Declared outside the try so the error can name the form whose reorder failed. It is null
		// if the failure happens before the first form.
		String formLinkName = null;
        try {
            if(buttonOrderJson.length() > 0) {
	        	while (formLinkNamesItr.hasNext()) {
	
	        		formLinkName = formLinkNamesItr.next();
	
	        		JSONObject paramJson = new JSONObject()
	        				.put("targetAppID",inputJson.get("targetAppID"))
	        				.put("zuid",inputJson.get("zuid"))
	        				.put("formLinkName",formLinkName)
	        				.put("buttonPositions", buttonOrderJson.getJSONObject(formLinkName));
	
	        		// Each form is reordered in its own call. A failure stops the remaining forms,
	        		// and the calls already made are not undone here.
	        		PopulationUtil.reorderFormButtons(paramJson);
	
	        	}
            }
        } catch (Exception ex) { 
            LOGGER.log(Level.SEVERE, "Error occurred in Form Button Order Installation :: {0}", ex);
            ErrorDetails errorDetails = ErrorDetails.getInstance()
                    .setParent(new ErrorDetails.ErrorComponent(true, formLinkName, null, PackageConstants.CreatorComponentType.FORM))
                    .setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMBUTTONORDER));
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex, inputJson.getLong("targetAppID"),
                    ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
        }
	}
}
