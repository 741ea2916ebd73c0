/*
 * Works out the field order of each web form and inline subform in a package and applies that
 * order again at install. generate walks every app's web sections and forms. For each form it
 * either copies the order from the development app when an order patch exists, reuses the last
 * recorded positions when no field was added or deleted, or passes added, deleted, previous and
 * development positions to FormFieldOrderComputator. Each app's results go into an order keyed by
 * link name for install, a state keyed by component ID for this version, and a running order
 * carried into later versions. install reads link-name orders and calls
 * PopulationUtil.reorderFormFields per form and per subform, wrapping any failure with the form it
 * was working on.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMCustomError;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.FormFieldOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; everything a call needs lives in locals, so one instance can serve many
 * generate and install calls.
 */
public class FormFieldOrderPublisher implements PackageComponentPublisher {
	
	private static final Logger LOGGER = Logger.getLogger(FormFieldOrderPublisher.class.getName());

	/**
	 * Appended to the GEN and INSTALL log prefixes so exceptions raised here can be traced to this
	 * publisher.
	 */
	private static final String TAG = "_FORM_FIELD_ORDER_PUB_";
	
	/**
	 * inputJson must hold a PackageMeta object, not JSON, under "packageMeta". Apps are handled
	 * one at a time, and the first app that fails throws, so later apps are not processed.
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception {
	
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		
		// Track the form and subform field currently being processed, for the error messages
		// below. errorSubFormPatch is reset for each form, so it only holds a subform field of
		// the current form.
		Patch errorFormPatch = null, errorSubFormPatch = null;
		
		while (appMetaIterator.hasNext()) {
			
			AppMeta appMeta = appMetaIterator.next();
			
			// Cleared per app so an error in this app never names a form from the app before it.
			errorFormPatch = errorSubFormPatch = null;
			
			try {
				
				JSONObject formFieldOrderJSON = new JSONObject();
				
				JSONObject mainFormFieldOrderJSON = new JSONObject();
				
				JSONObject subformFieldOrderJSON = new JSONObject();
				
				JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
				
				// With no state file every form starts from an empty previous order; a state file
				// that lacks "Form_Field_Order" makes getJSONObject throw, which the generic catch
				// reports as an order construction error.
				JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject() : stateMaintenanceFile.getJSONObject("Form_Field_Order");
				
				// Keyed by form component ID; entries are overwritten in place below and the whole
				// object is saved at the end, so forms left alone in this version keep their
				// earlier order.
				JSONObject previousFormfieldOrder = previousVersionJson.has("form") ? previousVersionJson.getJSONObject("form") : new JSONObject();
				
				JSONObject previousSubformfieldOrder = previousVersionJson.has("subform") ? previousVersionJson.getJSONObject("subform") : new JSONObject();
				
				// The three state objects below only get entries for forms whose order was rebuilt
				// in this version.
				JSONObject formFieldOrderStateJson = new JSONObject();
				
				JSONObject subformFieldOrderStateJson = new JSONObject();
				
				JSONObject mainformFieldOrderStateJson = new JSONObject();
				
				// Only the web layout is read; with no web config the app still gets empty order
				// and state JSON set below.
				DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
				
				if(deviceConfigMeta!=null) {
					
					Collection<Patch> sectionsList = deviceConfigMeta.getSectionsList();
					
					for (Patch sectionsListPatch : sectionsList) {
						
						SectionPatch section = (SectionPatch) sectionsListPatch;
						
						List<Patch> formsList = section.getFormsList();
						
						for (Patch formsListPatch : formsList) {
							
							FormPatch formPatch = (FormPatch) formsListPatch;
							
							errorFormPatch = formPatch;
							
							// Cleared per form so an error in a form without subforms does not
							// carry the previous form's subform into the message.
							errorSubFormPatch = null;
							
							// Deleted forms are skipped, as are forms with no fields from
							// getFormFields(true) and no order patch, since there is nothing to
							// order.
							if (formPatch.getStatus() != PackageConstants.PatchStatus.DELETED && (!formPatch.getFormFields(true).isEmpty() || formPatch.getFormFieldOrderPatch() != null)) {
								
								// An order patch means the whole order is taken as it stands in
								// the development app: the ID form (true) for state, the link-name
								// form (false) for install. An empty order records nothing and
								// leaves the previous entry untouched.
								if (formPatch.getFormFieldOrderPatch() != null) {
									
									JSONObject formFieldOrderAsIDs = PopulationUtil.generateFieldOrder(formPatch.getComponentId(), true);
									
									if (formFieldOrderAsIDs.length() > 0) {
										
										mainFormFieldOrderJSON.put(formPatch.getLinkName(), PopulationUtil.generateFieldOrder(formPatch.getComponentId(), false));
										
										mainformFieldOrderStateJson.put(formPatch.getComponentId().toString(), formFieldOrderAsIDs);
										
										previousFormfieldOrder.put(formPatch.getComponentId().toString(), formFieldOrderAsIDs);										
									}
									
								} else {
									
									// Without an order patch the new order is built from what
									// changed since the last recorded order.
									Map<Long, FieldPosition> addedSelectedPatches = new HashMap<>();
									
									Map<Long, FieldPosition> deletedSelectedPatches = new HashMap<Long, FieldPosition>();

									FormFieldOrderComputator formFieldOC = new FormFieldOrderComputator(appMeta, formPatch.getComponentId());
									
									// Added fields bring their own position; deleted fields no
									// longer have one, so theirs is read from the previous order
									// under their immediate parent's ID. Checked exceptions are
									// wrapped because the lambda cannot throw them; the outer
									// catches take them.
									formPatch.getFormFields(true).forEach(formFieldPatch -> {
										
										if (formFieldPatch.getStatus() == PackageConstants.PatchStatus.ADDED) {
											
											try {
												
												addedSelectedPatches.put(formFieldPatch.getComponentId(), ((FormFieldPatch) formFieldPatch).getFieldPosition());
												
											
											} catch (Exception e1) {
												
												LOGGER.log(Level.SEVERE, e1.getMessage());
												
												throw new RuntimeException(e1);
											
											}
											
										} else if (formFieldPatch.getStatus() == PackageConstants.PatchStatus.DELETED) {
											
											Long parentCompId = null;
											
											try {
												
												parentCompId = formFieldPatch.getImmediateParentComponentId();
												
												String positionString = previousFormfieldOrder.getJSONObject(parentCompId.toString()).getString(formFieldPatch.getComponentId().toString());
												
												deletedSelectedPatches.put(formFieldPatch.getComponentId(), new FieldPosition(positionString));
											
											} catch (JSONException e1) {
												
												// A missing parent entry or field key in the
												// previous order means that order does not match the
												// fields, so it is reported as corruption of the
												// main form (subform flag false).
												LOGGER.log(Level.SEVERE, e1.getMessage());
												
												throw new FormFieldOrderComputator.CorruptedPrevFFOrderException(FormFieldOrderComputator.CorruptedPrevFFOrderException.Cause.FF_ORDER_WITHOUT_FIELD, parentCompId, false);
											
											} catch (Exception e1) {
												
												LOGGER.log(Level.SEVERE, e1.getMessage());
												
												throw new RuntimeException(e1);
											
											}
										
										}
									
									});
									
									// Nothing added or deleted: each current field keeps its
									// stored position. Every field from getFormFields() must have
									// a key under this form's previous entry, or get throws and
									// the generic catch reports it. This branch adds no state
									// entry and leaves the previous order as is.
									if (addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty()) {
										
										JSONObject previousStateOrder = previousFormfieldOrder.getJSONObject(formPatch.getComponentId().toString());
										
										JSONObject fieldOrderJson = new JSONObject();
										
										for(Patch patch : formPatch.getFormFields()){
										
											fieldOrderJson.put(patch.getLinkName(), previousStateOrder.get(patch.getComponentId().toString()));
										
										}
										
										mainFormFieldOrderJSON.put(formPatch.getLinkName(), fieldOrderJson);
									
									} else {
										
										// Turns a {fieldId: positionString} object into a map
										// keyed by numeric ID; a key that is not a number fails
										// Long.parseLong and is rethrown wrapped.
										Function<JSONObject, Map<Long, FieldPosition>> createFieldPositionMap = fieldOrderJSON -> {
											
											Map<Long, FieldPosition> fieldOrderMap = new HashMap<>();
										
											Iterator<String> fieldIDs = fieldOrderJSON.keys();
											
											fieldIDs.forEachRemaining(fieldId -> {
												
												try {
													
													fieldOrderMap.put(Long.parseLong(fieldId), new FieldPosition(fieldOrderJSON.getString(fieldId)));
												
												} catch (Exception e1) {
													
													LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
													
													throw new RuntimeException(e1);
												
												}
											
											});
											
											return fieldOrderMap;
										
										};
										
										// Same as above but drops fields that getZcPub() does not
										// report as published; for {"101":"p1","102":"p2"} with
										// only 101 published the map holds 101 alone.
										Function<JSONObject, Map<Long, FieldPosition>> createFieldPositionMapForIntegForm = fieldOrderJSON -> {
											
											Map<Long, FieldPosition> fieldOrderMap = new HashMap<>();
										
											Iterator<String> fieldIDs = fieldOrderJSON.keys();
											
											fieldIDs.forEachRemaining(fieldId -> {
												
												try {
													
													if (appMeta.getZcPub().isComponentPublished(Long.parseLong(fieldId), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue())) {
														
														fieldOrderMap.put(Long.parseLong(fieldId), new FieldPosition(fieldOrderJSON.getString(fieldId)));
													
													}
												
												} catch (Exception e1) {
													
													LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
													
													throw new RuntimeException(e1);
												
												}
											
											});
											
											return fieldOrderMap;
										
										};
										
										Map<Long, FieldPosition> previousStateOrder = new HashMap<>();
										
										Map<Long, FieldPosition> deletedUnselectedComps = new HashMap<>();
										
										Map<Long, Patch> deletedUnselectedCompPatches = new HashMap<>();

										// A form with no previous order keeps all three maps
										// empty, so the computation works only from development
										// positions and added fields.
										if (previousFormfieldOrder.has(formPatch.getComponentId().toString())) {
											
											// Integration forms keep previous positions only for
											// published fields, so unpublished ones are not passed
											// to the computator.
											if (formPatch.isIntegrationForm()) {
												
												previousStateOrder = createFieldPositionMapForIntegForm.apply(previousFormfieldOrder.getJSONObject(formPatch.getComponentId().toString()));
											
											} else {
												
												previousStateOrder = createFieldPositionMap.apply(previousFormfieldOrder.getJSONObject(formPatch.getComponentId().toString()));
											
											}
											
											// Keeps keys with four '#' parts: the form field type
											// value, a numeric ID, 3, then 0 or 1. With type value
											// T, "T#5012#3#1" matches and "T#5012#2#1" does not.
											String regex = "^" + PackageConstants.CreatorComponentType.FORMFIELD.getIntValue() + "#[0-9]*#3#[01]$";

											List<String> deletedUnselectedPatchKeys = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList());

											for (String deletedUnselectedPatchKey : deletedUnselectedPatchKeys) {

												Integer compType = Integer.parseInt(deletedUnselectedPatchKey.split("#")[0]);

												Long compId = Long.parseLong(deletedUnselectedPatchKey.split("#")[1]);
												
												// Only unselected keys whose ID is in this form's
												// previous order are used; the rest belong to other
												// forms or were never placed.
												if (previousStateOrder.containsKey(compId)) {
												
													// Builds a patch for the component and binds it to
													// the app, so the computator gets a patch object as
													// well as the old position.
													Patch patch = Patch.getInstance(compType, compId);
													
													patch.setZCApplication(MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId()));
													
													deletedUnselectedCompPatches.put(compId, patch);
													
													deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
													
												}
											
											}

										}

										// If the form is tracked as deleted, no development
										// positions are supplied; otherwise the development app's
										// current ID order is read and converted.
										if (appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue()) != null) {
											
											formFieldOC.setDevelopmentAppOrder(new HashMap<>());
										
										} else {
											
											formFieldOC.setDevelopmentAppOrder(createFieldPositionMap.apply(PopulationUtil.generateFieldOrder(formPatch.getComponentId(), true)));
										
										}
										
										// All inputs below must be set before executeComputation;
										// it reads them and builds the final orders.
										formFieldOC.zcDeletedComponentTracking = appMeta.getDeletedComponentMeta();

										formFieldOC.parentPatch = formPatch;
										
										formFieldOC.setAddedSelectedComps(addedSelectedPatches);
										
										formFieldOC.deletedUnSelectedPatchMap = deletedUnselectedCompPatches;
										
										formFieldOC.setDeletedSelectedComps(deletedSelectedPatches);

										formFieldOC.setDeletedUnSelectedComps(deletedUnselectedComps);
										
										formFieldOC.setPreviousStateOrder(previousStateOrder);

										// May throw NoParentSectionException or
										// CorruptedPrevFFOrderException, which the catches below
										// turn into user messages naming errorFormPatch.
										formFieldOC.executeComputation();
										
										// The new order goes to three places: link names for
										// install, IDs for this version's state, and IDs into the
										// running previous order.
										mainFormFieldOrderJSON.put(formPatch.getLinkName(), formFieldOC.getFinalLinkNameOrderJSON());
										
										mainformFieldOrderStateJson.put(formPatch.getComponentId().toString(), formFieldOC.getFinalCompIDOrderJSON());
										
										previousFormfieldOrder.put(formPatch.getComponentId().toString(), formFieldOC.getFinalCompIDOrderJSON());
									}
								
								}
								
								// Subforms are handled even if the main form took none of the
								// branches above, since subform changes are recorded apart from
								// form changes.
								if (formPatch.has_Subform_BaseField()) {
									
									// Previous subform order is two levels deep: form component
									// ID, then subform base field component ID, then field
									// positions.
									JSONObject preVerFormSubformOrder = previousSubformfieldOrder.has(formPatch.getComponentId().toString()) ? previousSubformfieldOrder.getJSONObject(formPatch.getComponentId().toString()) : new JSONObject();
									
									JSONObject eachFormSubformOrder = new JSONObject();
									
									JSONObject eachFormSubformStateJson = new JSONObject();
									
									for (Long subFormId : formPatch.get_Subform_BaseFields()) {
										
										// Each subform ID must resolve through getFormFieldsMap to
										// a FormFieldPatch; errorSubFormPatch is set so a failure
										// can name it.
										FormFieldPatch subform_base_field = (FormFieldPatch) formPatch.getFormFieldsMap().get(subFormId);
										
										errorSubFormPatch = subform_base_field;
										
										// Development order and state are keyed by the inline
										// subform's own ID, while the previous order is keyed by
										// the base field's component ID; changing one key without
										// the other breaks later lookups.
										if (subform_base_field.getSubformFieldOrderPatch() != null) {
											
											JSONObject formFieldOrderAsIDs = PopulationUtil.generateFieldOrder(subform_base_field.getSubFormIdforInlineSubformField(), true);
											
											if (formFieldOrderAsIDs.length() > 0) {
												
												eachFormSubformOrder.put(subform_base_field.getLinkName(), PopulationUtil.generateFieldOrder(subform_base_field.getSubFormIdforInlineSubformField(), false));
												
												eachFormSubformStateJson.put(subform_base_field.getSubFormIdforInlineSubformField().toString(), formFieldOrderAsIDs);
												
												preVerFormSubformOrder.put(subform_base_field.getComponentId().toString(), formFieldOrderAsIDs);
											
											}
										
										} else {
										
											Map<Long, FieldPosition> addedSelectedPatches = new HashMap<>();
											
											Map<Long, FieldPosition> deletedSelectedPatches = new HashMap<Long, FieldPosition>();

											FormFieldOrderComputator formFieldOC = new FormFieldOrderComputator(appMeta, subform_base_field.getSubFormIdforInlineSubformField());
											
											// Same classification as for form fields, but deleted
											// subfields are looked up under the base field's ID in
											// this form's previous subform order.
											subform_base_field.get_Subform_Sub_Fields(true).forEach(subFieldPatch -> {
												
												if (subFieldPatch.getStatus() == PackageConstants.PatchStatus.ADDED) {
													
													try {
														addedSelectedPatches.put(subFieldPatch.getComponentId(), subFieldPatch.getFieldPosition());
													
													} catch (Exception e1) {
														
														LOGGER.log(Level.SEVERE, e1.getMessage());
														
														throw new RuntimeException(e1);
													}
												
												} else if (subFieldPatch.getStatus() == PackageConstants.PatchStatus.DELETED) {
													
													try {
														
														String positionString = preVerFormSubformOrder.getJSONObject(subform_base_field.getComponentId().toString()).getString(subFieldPatch.getComponentId().toString());
														
														deletedSelectedPatches.put(subFieldPatch.getComponentId(), new FieldPosition(positionString));
													
													} catch (JSONException e1) {
														
														// Missing previous data is reported with the subform
														// flag true, so the message names both the subform
														// field and its form.
														LOGGER.log(Level.SEVERE, e1.getMessage());
														
														throw new FormFieldOrderComputator.CorruptedPrevFFOrderException(FormFieldOrderComputator.CorruptedPrevFFOrderException.Cause.FF_ORDER_WITHOUT_FIELD,subform_base_field.getComponentId(), true);
													
													} catch (Exception e1) {
														
														LOGGER.log(Level.SEVERE, e1.getMessage());
														
														throw new RuntimeException(e1);
													}
												}
											
											});
											
											// Nothing added or deleted in the subform: positions
											// are copied from the previous entry, which must hold
											// every field from get_Subform_Sub_Fields().
											if (addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty()) {
												
												JSONObject previousStateOrder = preVerFormSubformOrder.getJSONObject(subform_base_field.getComponentId().toString());
												
												JSONObject fieldOrderJson = new JSONObject();
												
												for(Patch patch : subform_base_field.get_Subform_Sub_Fields()) {
												
													fieldOrderJson.put(patch.getLinkName(), previousStateOrder.get(patch.getComponentId().toString()));
												
												}
												
												eachFormSubformOrder.put(subform_base_field.getLinkName(), fieldOrderJson);
											
											} else {
												
												// Subforms have no integration variant, so every
												// stored position is kept whatever its publish
												// state.
												Function<JSONObject, Map<Long, FieldPosition>> createFieldPositionMap = fieldOrderJSON -> {
													
													Map<Long, FieldPosition> fieldOrderMap = new HashMap<Long, FieldPosition>();
												
													Iterator<String> fieldIDs = fieldOrderJSON.keys();
													
													fieldIDs.forEachRemaining(formFieldId -> {
														
														try {
															
															fieldOrderMap.put(Long.parseLong(formFieldId), new FieldPosition(fieldOrderJSON.getString(formFieldId)));
													
														} catch (Exception e1) {
															
															LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
															
															throw new RuntimeException(e1);
														}
													});
													
													return fieldOrderMap;
												
												};
												
												Map<Long, FieldPosition> previousStateOrder = new HashMap<Long, FieldPosition>();
												
												Map<Long, FieldPosition> deletedUnselectedComps = new HashMap<Long, FieldPosition>();
												
												Map<Long, Patch> deletedUnselectedCompPatches = new HashMap<Long, Patch>();

												if (preVerFormSubformOrder.has(subform_base_field.getComponentId().toString())) {
													
													previousStateOrder = createFieldPositionMap.apply(preVerFormSubformOrder.getJSONObject(subform_base_field.getComponentId().toString()));
													
													// Same unselected-key filter as for main forms; only
													// IDs found in this subform's previous order are
													// passed on.
													String regex = "^" + PackageConstants.CreatorComponentType.FORMFIELD.getIntValue() + "#[0-9]*#3#[01]$";

													List<String> deletedUnselectedPatchKeys = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList());

													for (String deletedUnselectedPatchKey : deletedUnselectedPatchKeys) {

														Integer compType = Integer.parseInt(deletedUnselectedPatchKey.split("#")[0]);

														Long compId = Long.parseLong(deletedUnselectedPatchKey.split("#")[1]);
														
														if (previousStateOrder.containsKey(compId)) {
														
															Patch patch = Patch.getInstance(compType, compId);
															
															patch.setZCApplication(MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId()));
															
															deletedUnselectedCompPatches.put(compId, patch);
															
															deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
														
														}
													
													}

												}

												// The deletion check uses the base field's ID with
												// the form field type, not the subform's own ID.
												if (appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(subform_base_field.getComponentId(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null) {
													
													formFieldOC.setDevelopmentAppOrder(new HashMap<Long, FieldPosition>());
												
												} else {
													
													formFieldOC.setDevelopmentAppOrder(createFieldPositionMap.apply(PopulationUtil.generateFieldOrder(subform_base_field.getSubFormIdforInlineSubformField(), true)));
												
												}
												
												formFieldOC.zcDeletedComponentTracking = appMeta.getDeletedComponentMeta();

												// parentPatch is the base field here, not the form,
												// so the computator's parent is the subform field.
												formFieldOC.parentPatch = subform_base_field;
												
												formFieldOC.deletedUnSelectedPatchMap = deletedUnselectedCompPatches;

												formFieldOC.setAddedSelectedComps(addedSelectedPatches);
												
												formFieldOC.setDeletedSelectedComps(deletedSelectedPatches);

												formFieldOC.setDeletedUnSelectedComps(deletedUnselectedComps);
												
												formFieldOC.setPreviousStateOrder(previousStateOrder);

												formFieldOC.executeComputation();
												
												// Results go to the same three places as for forms,
												// with state keyed by the inline subform ID and the
												// running order by the base field ID.
												eachFormSubformOrder.put(subform_base_field.getLinkName(), formFieldOC.getFinalLinkNameOrderJSON());
												
												eachFormSubformStateJson.put(subform_base_field.getSubFormIdforInlineSubformField().toString(), formFieldOC.getFinalCompIDOrderJSON());
												
												preVerFormSubformOrder.put(subform_base_field.getComponentId().toString(), formFieldOC.getFinalCompIDOrderJSON());
											
											}
										
										}
										
									}
									
									// Written for every form that has subform fields, even when no
									// subform order was produced, so such forms get an empty
									// entry.
									subformFieldOrderJSON.put(formPatch.getLinkName(), eachFormSubformOrder);
									
									subformFieldOrderStateJson.put(formPatch.getComponentId().toString(), eachFormSubformStateJson);
									
									previousSubformfieldOrder.put(formPatch.getComponentId().toString(), preVerFormSubformOrder);
								
								}
								
							}
						
						}
					
					}
					
				}

				// "form" and "subform" are only added when non-empty; install checks for each key
				// before reading it.
				if (mainFormFieldOrderJSON.length() > 0) {
					
					formFieldOrderJSON.put("form", mainFormFieldOrderJSON);
					
					formFieldOrderStateJson.put("form", mainformFieldOrderStateJson);
				
				}
				
				if (subformFieldOrderJSON.length() > 0) {
					
					formFieldOrderJSON.put("subform", subformFieldOrderJSON);
					
					formFieldOrderStateJson.put("subform", subformFieldOrderStateJson);
				
				}
				
				// "form" is always written back, even when empty; "subform" only when some form
				// has an entry.
				previousVersionJson.put("form", previousFormfieldOrder);
				
				if (previousSubformfieldOrder.length() > 0) {
					previousVersionJson.put("subform", previousSubformfieldOrder);
				}
		
				// The order for install, this version's state and the running order are set only
				// after the whole app has been built, so a failing app sets none of them.
				appMeta.setFormFieldOrderJSON(formFieldOrderJSON);
				
				appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FORMFIELDORDER, formFieldOrderStateJson);
				
				appMeta.setOverallFormFieldOrder(previousVersionJson);

			} catch (FormFieldOrderComputator.NoParentSectionException noParentSectionException) {
				
				// Only the computator throws this, after errorFormPatch was set for the form being
				// computed.
				LOGGER.log(Level.SEVERE, "ERROR: Parent Section missing Form Field found", noParentSectionException);
				
				String message = "Publish failed as some of the fields in the form '"+errorFormPatch.getLinkName()+"' do not have a parent section. Please try again after creating section fields for all fields in the form. For further assistance, please contact support@appbuilder.example";
				
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, noParentSectionException, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), message);

			} catch (FormFieldOrderComputator.CorruptedPrevFFOrderException corruptedPrevFFOrderException) {
				
				LOGGER.log(Level.SEVERE, "ERROR: Corrupted Prev. state order found", corruptedPrevFFOrderException);
				
				String message;
				
				// The exception's subform flag picks the message: subform corruption names the
				// subform field and its form, otherwise only the form.
				if(corruptedPrevFFOrderException.isSubForm()){
					
					message = ADLMCustomError.SUBFORM_FF_ORDER_CORRUPTION.getErrorMessage(errorSubFormPatch.getLinkName(),errorFormPatch.getLinkName());
				
				}else{
				
					message = ADLMCustomError.FF_ORDER_CORRUPTION.getErrorMessage(errorFormPatch.getLinkName());
				
				}
				
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, corruptedPrevFFOrderException, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), message);

			} catch (Exception e) {
				
				// Other failures go out as an order construction error, with the form and subform
				// added to the details only when one was being processed.
				LOGGER.log(Level.SEVERE, "Error occured in Formfield Order Construction :: {0}", e);
				
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo())
						.setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMFIELDORDER));
				
				if (errorFormPatch != null) {
					errorDetails.setParent(new ErrorDetails.ErrorComponent(true, errorFormPatch.getLinkName(), errorFormPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(errorFormPatch.getComponentType())));
				}
				
				if (errorSubFormPatch != null){
					errorDetails.setSubform(new ErrorDetails.ErrorComponent(false, errorSubFormPatch.getLinkName(), errorSubFormPatch.getDisplayName(), PackageConstants.CreatorComponentType.FORMFIELD));
				
				}
				
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
	}

	/**
	 * orderJson must carry "JsonData" with optional "form" and "subform" orders keyed by link
	 * name, plus "targetAppID" and "zuid".
	 */
	@Override
	public void install(JSONObject orderJson) throws Exception {
		
		JSONObject fieldOrderJson = orderJson.getJSONObject("JsonData");
		
		// One parameter object is reused for every reorder call; each call overwrites formLinkName
		// and fieldPositions.
		JSONObject paramJson = new JSONObject();
		
		// Changed as the loops run so the error details can name the form, or form.subform, that
		// failed.
		ErrorDetails.ErrorComponent parentComponent = new ErrorDetails.ErrorComponent(true, null, null, PackageConstants.CreatorComponentType.FORM);
		
		try {
		
		paramJson.put("targetAppID", orderJson.getLong("targetAppID"));
		
		paramJson.put("zuid", orderJson.getString("zuid").toString());
		
		if (fieldOrderJson.has("form")) {
			
			JSONObject formFieldOrder = fieldOrderJson.getJSONObject("form");
			
			// Each entry maps a form link name to its {fieldLinkName: position} object, applied
			// with one reorder call per form.
			formFieldOrder.keySet().forEach(formLinkName -> {
				
				try {
					
					JSONObject eachFormsFieldOrder = formFieldOrder.getJSONObject(formLinkName);
					
					paramJson.put("formLinkName", formLinkName);
					
					paramJson.put("fieldPositions", eachFormsFieldOrder);
					
					PopulationUtil.reorderFormFields(paramJson);
				
				} catch (Exception e) {
					
					// Main forms set the name only on failure, since the failing form is known
					// only here.
					parentComponent.setLinkName(formLinkName);
					
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					
					throw new RuntimeException(e);
				
				}
				
			});
		
		}
		
		// Forms are reordered before subforms, so form calls never see a subformLinkName; once set
		// here it stays for every later call.
		if (fieldOrderJson.has("subform")) {
			
			JSONObject subFormFieldOrder = fieldOrderJson.getJSONObject("subform");
			
			subFormFieldOrder.keySet().forEach(formLinkName -> {
				
				JSONObject eachFormsFieldOrder = subFormFieldOrder.getJSONObject(formLinkName);
				
				paramJson.put("formLinkName", formLinkName);
				
				// Each subform of a form gets its own reorder call, with formLinkName naming the
				// owning form and subformLinkName the subform.
				eachFormsFieldOrder.keySet().forEach(subFormName -> {
					
					try {
						
						// Set before the call, so if reorderFormFields fails the error names this
						// subform as "form.subform".
						parentComponent.setLinkName(formLinkName + "." + subFormName);
						
						paramJson.put("subformLinkName", subFormName);
						
						paramJson.put("fieldPositions", eachFormsFieldOrder.get(subFormName));
						
						PopulationUtil.reorderFormFields(paramJson);
					
					} catch (Exception e) {
						
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						
						throw new RuntimeException(e);
					}
					
				});
				
			});
		
		}
		
		} catch (Exception ex) {
			
			// Every failure, including the RuntimeExceptions thrown in the loops, is rethrown as a
			// component order install error tied to the target app.
			LOGGER.log(Level.SEVERE, "Error occured in Formfield Order Installation :: {0}", ex);
			
			ErrorDetails errorDetails = ErrorDetails.getInstance().setParent(parentComponent).setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMFIELDORDER));
			
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex, orderJson.getLong("targetAppID"), ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
		}
		
	}
	
}
