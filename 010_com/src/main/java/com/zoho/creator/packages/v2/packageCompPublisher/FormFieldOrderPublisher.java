/*
 * Builds and applies the field order of forms and inline subforms for packaged apps. For each app,
 * generate walks the web device config's sections and forms and picks one of three routes per form
 * or subform: copy the development app's current order, reuse the previously stored order, or
 * merge the changes with FormFieldOrderComputator. The link-name order is stored on the AppMeta
 * and the ID-keyed order goes into the overall state JSON. The two previous-order JSON objects are
 * updated after each form, so later lookups in the same app read the newest order. install replays
 * the link-name order on a target app by calling PopulationUtil.reorderFormFields once per form
 * and once per subform.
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
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class FormFieldOrderPublisher implements PackageComponentPublisher
{
	private static final Logger LOGGER = Logger.getLogger(FormFieldOrderPublisher.class.getName());
	/**
	 * Appended to the GEN and INSTALL logger error prefixes when exceptions are wrapped below.
	 */
	private static final String TAG = "_FORM_FIELD_ORDER_PUB_";

	/**
	 * Expects a PackageMeta under "packageMeta". The first failing app throws, so the apps after
	 * it are not processed.
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception
	{
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");

		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();

		// These hold the form and subform base field most recently assigned in the loop, so the
		// catch blocks below can name them in error messages. They are declared outside the app
		// loop and are cleared for each app and each form.
		Patch errorFormPatch = null;
		Patch errorSubFormPatch = null;
		while (appMetaIterator.hasNext())
		{
			AppMeta appMeta = appMetaIterator.next();
			// Reset per app so that an error raised before any form is reached names no form from
			// the previous app.
			errorFormPatch = null;
			errorSubFormPatch = null;
			try
			{
				// Variables used for building the form field order
				JSONObject formFieldOrderJSON = new JSONObject();
				// Output shape: the order JSON gets optional "form" and "subform" keys holding
				// link-name orders. The state JSON uses the same keys but is keyed by component id
				// strings.
				JSONObject mainFormFieldOrderJSON = new JSONObject();
				JSONObject subformFieldOrderJSON = new JSONObject();
				JSONObject preFormfieldOrderStateJson = new JSONObject();
				JSONObject formFieldOrderStateJson = new JSONObject();
				JSONObject subformFieldOrderStateJson = new JSONObject();
				JSONObject mainformFieldOrderStateJson = new JSONObject();

				// The returned map holds two sets of Long ids under "form" and "subform". These
				// select which stored previous orders are loaded.
				Map formIdMap = PackageUtil.getPublishedFormAndSubformIds(appMeta.getApplicationId(), PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue());
				Set<Long> formIds = (Set<Long>) formIdMap.get("form");
				Set<Long> subformIds = (Set<Long>) formIdMap.get("subform");

				// Each entry maps a form id string to an object from field id string to a position
				// string, which FieldPosition parses. Both objects are written to further down.
				JSONObject previousFormfieldOrder = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), formIds, PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue());
				JSONObject preVerFormSubformOrder = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(),subformIds, PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue());

				// Only the web device config is read. With no web config, no form is visited and
				// the app is given empty order and state JSON.
				DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
				if (deviceConfigMeta != null)
				{
					// Go through the forms of every section
					Collection<Patch> sectionsList = deviceConfigMeta.getSectionsList();
					for (Patch sectionsListPatch : sectionsList)
					{
						SectionPatch section = (SectionPatch) sectionsListPatch;
						List<Patch> formsList = section.getFormsList();
						for (Patch formsListPatch : formsList)
						{
							FormPatch formPatch = (FormPatch) formsListPatch;
							// Set before the skip checks, and the subform tracker is cleared, so
							// an error in this form is never reported against the previous form's
							// subform.
							errorFormPatch = formPatch;
							errorSubFormPatch = null;
							// A deleted form is skipped along with its subforms, because the
							// continue also bypasses the subform block.
							if (formPatch.getStatus() == PackageConstants.PatchStatus.DELETED)
							{
								continue;
							}
							// A form with no fields from getFormFields(true) and no order patch
							// produces nothing, not even subform orders.
							if (formPatch.getFormFields(true).isEmpty() && formPatch.getFormFieldOrderPatch() == null)
							{
								continue;
							}
							// Without an order patch the order is always computed. With one, it is
							// copied as-is only under the condition below and otherwise computed.
							boolean isComputationNeededForForm = formPatch.getFormFieldOrderPatch() == null;

							if (!isComputationNeededForForm)
							{
								// With true, generateFieldOrder returns the order keyed by field
								// id, which is used for state. With false it is keyed by link
								// name, which is used for output.
								JSONObject formFieldOrderAsIDs = PopulationUtil.generateFieldOrder(formPatch.getComponentId(), true);

								// Copy directly when the order patch is modified, or when it is
								// added and every field in the development order is selected. An
								// added patch that has an unselected field falls through to
								// computation.
								if (formPatch.getFormFieldOrderPatch().isModifiedPatch() || (formPatch.getFormFieldOrderPatch().isAddedPatch() && isAllFieldSelected(formFieldOrderAsIDs, appMeta, PackageConstants.CreatorComponentType.FORMFIELD)))
								{
									// An empty development order adds nothing, so the form is then
									// absent from the "form" output.
									if (!formFieldOrderAsIDs.isEmpty())
									{
										mainFormFieldOrderJSON.put(formPatch.getLinkName(), PopulationUtil.generateFieldOrder(formPatch.getComponentId(), false));
										mainformFieldOrderStateJson.put(formPatch.getComponentId().toString(), formFieldOrderAsIDs);
										// Keeps the previous-order object in step with what was
										// just published for this form.
										previousFormfieldOrder.put(formPatch.getComponentId().toString(), formFieldOrderAsIDs);
									}
								}
								else
								{
									isComputationNeededForForm = true;
								}
							}
							if (isComputationNeededForForm)
							{
								// Both maps are keyed by field component id. Added positions come
								// from the patch itself, and deleted positions come from the
								// previous state.
								Map<Long, FieldPosition> addedSelectedPatches = new HashMap<>();
								Map<Long, FieldPosition> deletedSelectedPatches = new HashMap<>();

								FormFieldOrderComputator formFieldOC = new FormFieldOrderComputator(appMeta, formPatch.getComponentId());

								// The lambda cannot throw checked exceptions, so failures are
								// rethrown as RuntimeException and end up in the generic catch
								// with ORDER_CONSTRUCTION. CorruptedPrevFFOrderException is thrown
								// directly and reaches its own catch.
								formPatch.getFormFields(true).forEach(formFieldPatch -> {

									if (formFieldPatch.getStatus() == PackageConstants.PatchStatus.ADDED)
									{
										try
										{
											// The cast assumes every entry of getFormFields(true)
											// is a FormFieldPatch.
											addedSelectedPatches.put(formFieldPatch.getComponentId(), ((FormFieldPatch) formFieldPatch).getFieldPosition());
										}
										catch (Exception e)
										{
											LOGGER.log(Level.SEVERE, e.getMessage());
											throw new RuntimeException(e);
										}
									}
									else if (formFieldPatch.getStatus() == PackageConstants.PatchStatus.DELETED)
									{
										Long parentCompId = null;
										try
										{
											// A deleted field's old position is looked up in the
											// previous order of its immediate parent component. If
											// either key is missing, getJSONObject or getString
											// throws JSONException, which is reported as a
											// non-subform corruption naming parentCompId.
											parentCompId = formFieldPatch.getImmediateParentComponentId();
											String positionString = previousFormfieldOrder.getJSONObject(parentCompId.toString()).getString(formFieldPatch.getComponentId().toString());
											deletedSelectedPatches.put(formFieldPatch.getComponentId(), new FieldPosition(positionString));
										}
										catch (JSONException e)
										{
											LOGGER.log(Level.SEVERE, e.getMessage());
											throw new FormFieldOrderComputator.CorruptedPrevFFOrderException(FormFieldOrderComputator.CorruptedPrevFFOrderException.Cause.FF_ORDER_WITHOUT_FIELD,parentCompId,false);
										}
										catch (Exception e)
										{
											LOGGER.log(Level.SEVERE, e.getMessage());
											throw new RuntimeException(e);
										}
									}
								});

								// No selected field changes: reuse the previous state order
								if (!formPatch.isAddedPatch() && addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty())
								{
									// This route is only for forms that already existed and whose
									// selected fields were neither added nor deleted.
									// getJSONObject throws if the form has no previous order, and
									// the generic catch then reports it.
									JSONObject previousStateOrder = previousFormfieldOrder.getJSONObject(formPatch.getComponentId().toString());
									JSONObject fieldOrderJson = new JSONObject();
									// Iterates getFormFields() without an argument, and gives each
									// field its stored position under its link name.
									for (Patch patch : formPatch.getFormFields())
									{
										fieldOrderJson.put(patch.getLinkName(), previousStateOrder.get(patch.getComponentId().toString()));
									}
									mainFormFieldOrderJSON.put(formPatch.getLinkName(), fieldOrderJson);
								}
								else
								{
									// Turns {"101":"<pos>"} into a map from 101L to a
									// FieldPosition. A non-numeric key or a bad position aborts
									// the whole form through RuntimeException.
									Function<JSONObject, Map<Long, FieldPosition>> createFieldPositionMap = (JSONObject fieldOrderJson) -> {
										Map<Long, FieldPosition> fieldOrderMap = new HashMap<>();
										Iterator<String> fieldIDs = fieldOrderJson.keys();
										fieldIDs.forEachRemaining(fieldId -> {
											try
											{
												fieldOrderMap.put(Long.parseLong(fieldId), new FieldPosition(fieldOrderJson.getString(fieldId)));
											}
											catch (Exception e)
											{
												LOGGER.log(Level.SEVERE, e.getMessage(), e);
												throw new RuntimeException(e);
											}
										});
										return fieldOrderMap;
									};

									// Same conversion, except it keeps only the fields that
									// appMeta.getZcPub() reports as published. It is used for the
									// previous order of integration forms.
									Function<JSONObject, Map<Long, FieldPosition>> createFieldPositionMapForIntegForm = (JSONObject fieldOrderJson) -> {
										Map<Long, FieldPosition> fieldOrderMap = new HashMap<>();
										Iterator<String> fieldIDs = fieldOrderJson.keys();
										fieldIDs.forEachRemaining(fieldId -> {
											try
											{
												if(appMeta.getZcPub().isComponentPublished(Long.parseLong(fieldId), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()))
												{
													fieldOrderMap.put(Long.parseLong(fieldId), new FieldPosition(fieldOrderJson.getString(fieldId)));
												}
											}
											catch (Exception e)
											{
												LOGGER.log(Level.SEVERE, e.getMessage(), e);
												throw new RuntimeException(e);
											}
										});
										return fieldOrderMap;
									};

									// These stay empty when the form has no previous order, so the
									// computation then works from the development order and the
									// added fields alone.
									Map<Long, FieldPosition> previousStateOrder = new HashMap<>();
									Map<Long, FieldPosition> deletedUnselectedComps = new HashMap<>();
									Map<Long, Patch> deletedUnselectedCompPatches = new HashMap<>();

									if(previousFormfieldOrder.has(formPatch.getComponentId().toString()))
									{
										if(formPatch.isIntegrationForm())
										{
											previousStateOrder = createFieldPositionMapForIntegForm.apply(previousFormfieldOrder.getJSONObject(formPatch.getComponentId().toString()));
										}
										else
										{
											previousStateOrder = createFieldPositionMap.apply(previousFormfieldOrder.getJSONObject(formPatch.getComponentId().toString()));
										}
										// Keys of deleted form field patches that were not selected
										String regex="^" + PackageConstants.CreatorComponentType.FORMFIELD.getIntValue() + "#[0-9]*#3#[01]$";
										List<String> deletedUnselectedPatchKeys = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList());
										for (String deletedUnselectedPatchKey : deletedUnselectedPatchKeys)
										{
											// For a key such as "T#42#3#0", split gives the
											// component type T and the id 42. Only ids that appear
											// in this form's previous order are kept, each with
											// its old position and a Patch bound to the
											// application.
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

									// If the form itself is tracked as deleted, the development
									// order is an empty map, and the live form is not read.
									if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue()) != null)
									{
										formFieldOC.setDevelopmentAppOrder(new HashMap<>());
									}
									else
									{
										formFieldOC.setDevelopmentAppOrder(createFieldPositionMap.apply(PopulationUtil.generateFieldOrder(formPatch.getComponentId(), true)));
									}
									// Every input is assigned before executeComputation. The two
									// final JSON getters are read only after it has run.
									formFieldOC.zcDeletedComponentTracking = appMeta.getDeletedComponentMeta();
									formFieldOC.parentPatch = formPatch;
									formFieldOC.setAddedSelectedComps(addedSelectedPatches);
									formFieldOC.deletedUnSelectedPatchMap = deletedUnselectedCompPatches;
									formFieldOC.setDeletedSelectedComps(deletedSelectedPatches);
									formFieldOC.setDeletedUnSelectedComps(deletedUnselectedComps);
									formFieldOC.setPreviousStateOrder(previousStateOrder);
									formFieldOC.executeComputation();

									// The link-name result goes to the output, and the ID result
									// goes to both the state JSON and the previous-order object.
									mainFormFieldOrderJSON.put(formPatch.getLinkName(), formFieldOC.getFinalLinkNameOrderJSON());
									mainformFieldOrderStateJson.put(formPatch.getComponentId().toString(), formFieldOC.getFinalCompIDOrderJSON());
									previousFormfieldOrder.put(formPatch.getComponentId().toString(), formFieldOC.getFinalCompIDOrderJSON());
								}
							}
							// Runs for every form that passed the skip checks, whichever route its
							// main order took.
							if (formPatch.has_Subform_BaseField())
							{
								JSONObject eachFormSubformOrder = new JSONObject();
								JSONObject eachFormSubformStateJson = new JSONObject();
								for (Long subFormId : formPatch.get_Subform_BaseFields())
								{
									// The base field is found in the form's field map by the id
									// from get_Subform_BaseFields and is assumed to be a
									// FormFieldPatch. A missing entry fails in the generic catch.
									FormFieldPatch subform_base_field = (FormFieldPatch) formPatch.getFormFieldsMap().get(subFormId);
									// Recorded so that a corruption or generic error inside this
									// subform names both the subform and its form.
									errorSubFormPatch = subform_base_field;
									boolean isComputationNeededForSubForm = subform_base_field.getSubformFieldOrderPatch() == null;
									if (!isComputationNeededForSubForm)
									{
										// Orders are read from the subform's own form id, not from
										// the base field's id.
										JSONObject formFieldOrderAsIDsForSubform = PopulationUtil.generateFieldOrder(subform_base_field.getSubFormIdforInlineSubformField(), true);

										if (subform_base_field.getSubformFieldOrderPatch().isModifiedPatch() || (subform_base_field.getSubformFieldOrderPatch().isAddedPatch() && isAllFieldSelected(formFieldOrderAsIDsForSubform, appMeta, PackageConstants.CreatorComponentType.FORMFIELD)))
										{
											if (!formFieldOrderAsIDsForSubform.isEmpty())
											{
												eachFormSubformOrder.put(subform_base_field.getLinkName(), PopulationUtil.generateFieldOrder(subform_base_field.getSubFormIdforInlineSubformField(), false));
												// State and previous-order entries for subforms are
												// keyed by the subform's form id.
												eachFormSubformStateJson.put(subform_base_field.getSubFormIdforInlineSubformField().toString(), formFieldOrderAsIDsForSubform);
												preVerFormSubformOrder.put(subform_base_field.getSubFormIdforInlineSubformField().toString(), formFieldOrderAsIDsForSubform);
											}
										}
										else
										{
											isComputationNeededForSubForm = true;
										}
									}
									if (isComputationNeededForSubForm)
									{
										Map<Long, FieldPosition> addedSelectedPatches = new HashMap<>();
										Map<Long, FieldPosition> deletedSelectedPatches = new HashMap<>();
										FormFieldOrderComputator formFieldOC = new FormFieldOrderComputator(appMeta, subform_base_field.getSubFormIdforInlineSubformField());

										// Deleted sub fields look up their old position under the
										// subform's form id. Corruption is flagged as a subform
										// case and carries the base field's component id.
										subform_base_field.get_Subform_Sub_Fields(true).forEach(subFieldPatch -> {

											if (subFieldPatch.getStatus() == PackageConstants.PatchStatus.ADDED)
											{
												try
												{
													addedSelectedPatches.put(subFieldPatch.getComponentId(), subFieldPatch.getFieldPosition());
												}
												catch (Exception e)
												{
													LOGGER.log(Level.SEVERE, e.getMessage());
													throw new RuntimeException(e);
												}
											}
											else if (subFieldPatch.getStatus() == PackageConstants.PatchStatus.DELETED)
											{
												try
												{
													String positionString = preVerFormSubformOrder.getJSONObject(subform_base_field.getSubFormIdforInlineSubformField().toString()).getString(subFieldPatch.getComponentId().toString());
													deletedSelectedPatches.put(subFieldPatch.getComponentId(), new FieldPosition(positionString));
												}
												catch (JSONException e)
												{
													LOGGER.log(Level.SEVERE, e.getMessage());
													throw new FormFieldOrderComputator.CorruptedPrevFFOrderException(FormFieldOrderComputator.CorruptedPrevFFOrderException.Cause.FF_ORDER_WITHOUT_FIELD, subform_base_field.getComponentId(), true);
												}
												catch (Exception e)
												{
													LOGGER.log(Level.SEVERE, e.getMessage());
													throw new RuntimeException(e);
												}
											}
										});
										// No selected sub field changes: reuse the previous state order
										if (!subform_base_field.isAddedPatch() && addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty())
										{
											// The continue skips the computation for this base
											// field only and moves on to the next subform of the
											// same form.
											JSONObject previousStateOrder = preVerFormSubformOrder.getJSONObject(subform_base_field.getSubFormIdforInlineSubformField().toString());
											JSONObject fieldOrderJson = new JSONObject();
											for (Patch patch : subform_base_field.get_Subform_Sub_Fields())
											{
												fieldOrderJson.put(patch.getLinkName(), previousStateOrder.get(patch.getComponentId().toString()));
											}
											eachFormSubformOrder.put(subform_base_field.getLinkName(), fieldOrderJson);
											continue;
										}


										// Subforms have no integration-form variant, so every
										// previous entry is parsed without a published check.
										Function<JSONObject, Map<Long, FieldPosition>> createFieldPositionMap = (JSONObject fieldOrderJson) -> {
											Map<Long, FieldPosition> fieldOrderMap = new HashMap<>();
											Iterator<String> fieldIDs = fieldOrderJson.keys();
											fieldIDs.forEachRemaining(formFieldId -> {
												try
												{
													fieldOrderMap.put(Long.parseLong(formFieldId), new FieldPosition(fieldOrderJson.getString(formFieldId)));
												}
												catch (Exception e)
												{
													LOGGER.log(Level.SEVERE, e.getMessage(), e);
													throw new RuntimeException(e);
												}
											});
											return fieldOrderMap;
										};

										Map<Long, FieldPosition> previousStateOrder = new HashMap<>();
										Map<Long, FieldPosition> deletedUnselectedComps = new HashMap<>();
										Map<Long, Patch> deletedUnselectedCompPatches = new HashMap<>();

										if(preVerFormSubformOrder.has(subform_base_field.getSubFormIdforInlineSubformField().toString()))
										{
											previousStateOrder = createFieldPositionMap.apply(preVerFormSubformOrder.getJSONObject(subform_base_field.getSubFormIdforInlineSubformField().toString()));
											// Keys of deleted form field patches that were not selected
											String regex="^" + PackageConstants.CreatorComponentType.FORMFIELD.getIntValue() + "#[0-9]*#3#[01]$";
											List<String> deletedUnselectedPatchKeys = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList());
											for (String deletedUnselectedPatchKey : deletedUnselectedPatchKeys)
											{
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

										// The deletion check here uses the base field's id with
										// the FORMFIELD type, not the subform's form id.
										if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(subform_base_field.getComponentId(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null)
										{
											formFieldOC.setDevelopmentAppOrder(new HashMap<>());
										}
										else
										{
											formFieldOC.setDevelopmentAppOrder(createFieldPositionMap.apply(PopulationUtil.generateFieldOrder(subform_base_field.getSubFormIdforInlineSubformField(), true)));
										}
										formFieldOC.zcDeletedComponentTracking = appMeta.getDeletedComponentMeta();
										// The base field, not the subform's form, is passed as the
										// parent patch.
										formFieldOC.parentPatch = subform_base_field;
										formFieldOC.deletedUnSelectedPatchMap = deletedUnselectedCompPatches;
										formFieldOC.setAddedSelectedComps(addedSelectedPatches);
										formFieldOC.setDeletedSelectedComps(deletedSelectedPatches);
										formFieldOC.setDeletedUnSelectedComps(deletedUnselectedComps);
										formFieldOC.setPreviousStateOrder(previousStateOrder);
										formFieldOC.executeComputation();
										eachFormSubformOrder.put(subform_base_field.getLinkName(), formFieldOC.getFinalLinkNameOrderJSON());
										eachFormSubformStateJson.put(subform_base_field.getSubFormIdforInlineSubformField().toString(),formFieldOC.getFinalCompIDOrderJSON());
										preVerFormSubformOrder.put(subform_base_field.getSubFormIdforInlineSubformField().toString(), formFieldOC.getFinalCompIDOrderJSON());
									}
								}
								// Written even when no subform produced an entry, so a form with
								// subform base fields always has an entry, possibly empty, under
								// "subform".
								subformFieldOrderJSON.put(formPatch.getLinkName(), eachFormSubformOrder);
								subformFieldOrderStateJson.put(formPatch.getComponentId().toString(), eachFormSubformStateJson);
							}
						}
					}
				}
				// The "form" and "subform" keys are added only when non-empty. An app with no
				// orders therefore gets {} for both JSONs.
				if (mainFormFieldOrderJSON.length() > 0)
				{
					formFieldOrderJSON.put("form", mainFormFieldOrderJSON);
					formFieldOrderStateJson.put("form", mainformFieldOrderStateJson);
				}
				if (subformFieldOrderJSON.length() > 0)
				{
					formFieldOrderJSON.put("subform", subformFieldOrderJSON);
					formFieldOrderStateJson.put("subform", subformFieldOrderStateJson);
				}
				// Always set, even when empty, so later steps never see a value left from an
				// earlier run on this AppMeta.
				appMeta.setFormFieldOrderJSON(formFieldOrderJSON);
				appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FORMFIELDORDER, formFieldOrderStateJson);
			}
			catch (FormFieldOrderComputator.NoParentSectionException noParentSectionException)
			{
				LOGGER.log(Level.SEVERE, "ERROR: Parent Section missing Form Field found", noParentSectionException);
				String message = "Publish failed as some of the fields in the form '" + errorFormPatch.getLinkName() + "' do not have a parent section. Please try again after creating section fields for all fields in the form. For further assistance, please contact support@helpdesk.example";
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, noParentSectionException, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), message);
			}
			catch (FormFieldOrderComputator.CorruptedPrevFFOrderException corruptedPrevFFOrderException)
			{
				LOGGER.log(Level.SEVERE, "ERROR: Corrupted Prev. state order found", corruptedPrevFFOrderException);
				String message;
				// isSubForm picks the message that names both the subform base field and its form.
				// Otherwise only the form is named.
				if (corruptedPrevFFOrderException.isSubForm())
				{
					message = ADLMCustomError.SUBFORM_FF_ORDER_CORRUPTION.getErrorMessage(errorSubFormPatch.getLinkName(), errorFormPatch.getLinkName());
				}
				else
				{
					message = ADLMCustomError.FF_ORDER_CORRUPTION.getErrorMessage(errorFormPatch.getLinkName());
				}
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, corruptedPrevFFOrderException, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), message);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Error occured in Formfield Order Construction :: {0}", e);
				ErrorDetails errorDetails = ErrorDetails.getInstance()
						.setVersionNo(appMeta.getVersionNo())
						.setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMFIELDORDER));
				if(errorFormPatch != null)
				{
					errorDetails.setParent(new ErrorDetails.ErrorComponent(true, errorFormPatch.getLinkName(), errorFormPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(errorFormPatch.getComponentType())));
				}
				if(errorSubFormPatch != null)
				{
					errorDetails.setSubform(
							new ErrorDetails.ErrorComponent(false, errorSubFormPatch.getLinkName(), errorSubFormPatch.getDisplayName(), PackageConstants.CreatorComponentType.FORMFIELD)
					);
				}
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
	}

	/**
	 * Expects "JsonData" in the shape written by generate, together with "targetAppID" and "zuid".
	 * A single paramJson is reused and overwritten for each reorder call.
	 */
	@Override
	public void install(JSONObject orderJson) throws Exception
	{
		JSONObject fieldOrderJson = orderJson.getJSONObject("JsonData");

		JSONObject paramJson = new JSONObject();

		// Updated as work proceeds so that the error details name the form, or the form and
		// subform, in progress.
		ErrorDetails.ErrorComponent parentComponent = new ErrorDetails.ErrorComponent(true, null, null, PackageConstants.CreatorComponentType.FORM);

		try
		{
			paramJson.put("targetAppID", orderJson.getLong("targetAppID"));
			paramJson.put("zuid", orderJson.getString("zuid").toString());

			// Main forms run before subforms, so their reorder calls never carry a
			// "subformLinkName" left over from the subform loop.
			if (fieldOrderJson.has("form"))
			{
				JSONObject formFieldOrder = fieldOrderJson.getJSONObject("form");
				formFieldOrder.keySet().forEach(formLinkName -> {

					try
					{
						JSONObject eachFormsFieldOrder = formFieldOrder.getJSONObject(formLinkName);
						paramJson.put("formLinkName", formLinkName);
						paramJson.put("fieldPositions", eachFormsFieldOrder);
						PopulationUtil.reorderFormFields(paramJson);
					}
					catch (Exception e)
					{
						// Here the link name is recorded only on failure. The RuntimeException
						// leaves forEach, stops the remaining forms and reaches the outer catch.
						parentComponent.setLinkName(formLinkName);
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						throw new RuntimeException(e);
					}
				});
			}

			if (fieldOrderJson.has("subform"))
			{
				JSONObject subFormFieldOrder = fieldOrderJson.getJSONObject("subform");
				// Outer keys are parent form link names and inner keys are subform base field link
				// names, as built by generate.
				subFormFieldOrder.keySet().forEach(formLinkName -> {
					JSONObject eachFormsFieldOrder = subFormFieldOrder.getJSONObject(formLinkName);
					paramJson.put("formLinkName", formLinkName);
					eachFormsFieldOrder.keySet().forEach(subFormName -> {
						try
						{
							// Set before the call as "form.subform", for example "orders.items",
							// so a failure reports exactly which subform failed.
							parentComponent.setLinkName(formLinkName + "." + subFormName);
							paramJson.put("subformLinkName", subFormName);
							paramJson.put("fieldPositions", eachFormsFieldOrder.get(subFormName));
							PopulationUtil.reorderFormFields(paramJson);
						}
						catch (Exception e)
						{
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
							throw new RuntimeException(e);
						}
					});
				});

			}
		}
		catch(Exception ex)
		{
			// Every installation failure is wrapped with the target app id, the recorded parent
			// component and ORDER_COMPONENT context.
			LOGGER.log(Level.SEVERE, "Error occured in Formfield Order Installation :: {0}", ex);

			ErrorDetails errorDetails = ErrorDetails.getInstance()
					.setParent(parentComponent)
					.setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMFIELDORDER));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex, orderJson.getLong("targetAppID"), ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
		}
	}

	/**
	 * Returns true when the app is marked all-selected, or when no unselected patch key starts
	 * with "<type>#<fieldId>#" for any field id in the order. For example, with field id "101", an
	 * unselected key starting "T#101#", where T is the type's int value, makes the result false. An
	 * empty order returns true.
	 */
	public static boolean isAllFieldSelected(JSONObject fieldOrderJson ,AppMeta appMeta, PackageConstants.CreatorComponentType creatorComponentType)
	{
		// When the whole app is selected, no unselected-key scan is needed.
		if(appMeta.getisAllSelected())
		{
			return true;
		}

		Set<String> componentKeys = fieldOrderJson.keySet();
		boolean isAllFieldSelected = true;
		for (String componentKey : componentKeys)
		{
			// Matches on the prefix "<type>#<id>#", so id 10 does not match a key for id 101. The
			// loop stops at the first unselected field.
			if (appMeta.unSelectedPatches.stream()
					.anyMatch(patch -> patch.startsWith(creatorComponentType.getIntValue() + "#" + componentKey + "#")))
			{
				isAllFieldSelected = false;
				LOGGER.log(Level.INFO, "Field with ID {0} is not selected in the patch list.", componentKey);
				break;
			}
		}
		return isAllFieldSelected;
	}
}
