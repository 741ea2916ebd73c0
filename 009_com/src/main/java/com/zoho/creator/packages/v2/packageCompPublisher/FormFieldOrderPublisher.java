/*
 * Builds and applies the per-form order of fields for package deployment. generate walks each
 * AppMeta in the PackageMeta. It loads the component-ID-keyed field order saved with the app's
 * last deployed version and, for every form and inline subform in the web device config, derives a
 * link-name-keyed order for the target. It writes the updated ID-keyed order back as the new saved
 * state. Both results go onto the AppMeta. install reads a link-name-keyed order and calls
 * PopulationUtil.reorderFormFields once per form and once per subform of the target app.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.packageOperations.FormFieldOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONObject;

/**
 * Holds no instance state; LOGGER and TAG are its only fields, so one instance can serve several
 * calls.
 */
public class FormFieldOrderPublisher implements PackageComponentPublisher {

	private static final Logger LOGGER = Logger.getLogger(FormFieldOrderPublisher.class.getName());
	/**
	 * Appended to the GEN and INSTALL log prefixes when generation or installation errors are
	 * wrapped.
	 */
	private static final String TAG = "_FORM_FIELD_ORDER_PUB_";
	@Override
	public void generate(JSONObject inputJson) throws Exception 
	{
		// packageMeta is a PackageMeta object stored in the JSONObject, not JSON data; a missing
		// key or another type makes this line throw before any app is processed.
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		Patch errorPatch = null;
        while (appMetaIterator.hasNext())
        {
            AppMeta appMeta = appMetaIterator.next();
            // Reset per app so that error details name only a form of the app that failed; it
            // stays null if the failure happens before any form is reached, such as while reading
            // the saved zip.
            errorPatch = null;
            try
            {
				// Output order for the target, keyed by form link name and then field link name.
				JSONObject formFieldOrderJSON = new JSONObject();
				
				JSONObject mainFormFieldOrderJSON = new JSONObject();
				
				JSONObject subformFieldOrderJSON = new JSONObject();
	
				// The three previous* objects are keyed by component IDs as strings; they start
				// empty so an app with no deployed version still runs with no prior state.
				JSONObject previousVersionJson = new JSONObject();
				JSONObject previousSubformfieldOrder = new JSONObject();
				JSONObject previousFormfieldOrder = new JSONObject();
				Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
				if(appVersionRow != null) {
					// Read the field order saved with the last deployed version
					String filePath = (String)appVersionRow.get("ZFS_FILE_PATH");
					ZipInputStream zis = null;
					InputStream inputStream = null;
					try {
						inputStream = CreatorFileAPI.getInstance().getFile(filePath);
						zis = new ZipInputStream(inputStream);
						// Scans every entry; if more than one is named State_Maintenance_File, the
						// last one read sets previousVersionJson.
						ZipEntry entry = zis.getNextEntry();
						while (entry !=null ) {
							if(!entry.isDirectory()) {
								String name = entry.getName();
								if(name.equals("State_Maintenance_File")) {
									final int buffer = 1024;
									byte data[] = new byte[buffer];
									int size=0;
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									// read returns -1 at the end of the current entry, not the
									// whole zip, so only this entry's bytes are collected.
									while ((size = zis.read(data, 0, data.length)) != -1) {
										bos.write(data, 0, size);
									}
									// Decodes the bytes with the platform default charset before
									// parsing the content as JSON.
									String content = bos.toString();
									previousVersionJson = (new JSONObject(content)).getJSONObject("Form_Field_Order");
								}
							}
							zis.closeEntry();
							entry = zis.getNextEntry();
						}
					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE,  e.getMessage());
						// Logged and rethrown so the outer catch wraps it in a
						// GenerationException; the finally block closes both streams either way.
						throw e;
					}
					finally {
						AppCreatorUtil.closeResource(zis , inputStream);
					}
					// A saved state must carry a "form" object, while "subform" is optional and
					// stays empty when absent.
					previousFormfieldOrder = previousVersionJson.getJSONObject("form");
					if(previousVersionJson.has("subform")) {
						previousSubformfieldOrder = previousVersionJson.getJSONObject("subform");
					}
				}
				// Only the web device config is walked; when it is absent no forms are processed,
				// but the AppMeta still receives an empty target order and the carried-over saved
				// state.
				DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue());
				if (deviceConfigMeta != null) 
				{
					Iterator<SectionPatch> sectionIterator = deviceConfigMeta.getSectionsList().iterator();
					while (sectionIterator.hasNext()) 
					{
						SectionPatch section = sectionIterator.next();
						Iterator<FormPatch> formsIterator = section.getFormsList().iterator();
						while (formsIterator.hasNext()) 
						{
							FormPatch formPatch = formsIterator.next();
							errorPatch = formPatch;
							// Skips deleted forms and forms with neither field patches nor an
							// order patch; a form with only an order patch is still processed.
							if(formPatch.getStatus() != PatchStatus.DELETED && !(formPatch.getFormFields().isEmpty() && formPatch.getFormFieldOrderPatch() == null)) {
								if(formPatch.getFormFieldOrderPatch() != null) {
									mainFormFieldOrderJSON.put(formPatch.getLinkName(), PopulationUtil.generateFieldOrder(formPatch.getComponentId(), false));
									previousFormfieldOrder.put(formPatch.getComponentId().toString(), PopulationUtil.generateFieldOrder(formPatch.getComponentId(), true));
								}
								else {
									// Field patches are split by status string into added and
									// deleted maps of component ID to FieldPosition; patches with
									// any other status are left out of both.
									Map<Long, FieldPosition> addedSelectedPatches = new HashMap<>();
									Map<Long, FieldPosition> deletedSelectedPatches = new HashMap<>();
									FormFieldOrderComputator formFieldOC = new FormFieldOrderComputator(appMeta, formPatch.getComponentId());
									formPatch.getFormFields().stream().forEach(patch1 -> {
										if(patch1.getStatus().getStringValue().equals(PatchStatus.ADDED.getStringValue())) {
											try {
												addedSelectedPatches.put(patch1.getComponentId(), ((FormFieldPatch) patch1).getFieldPosition());
											} catch (Exception e1) {
												LOGGER.log(Level.SEVERE,  e1.getMessage());
												// Lambdas cannot throw checked exceptions, so
												// failures are wrapped; the RuntimeException still
												// reaches the outer catch.
												throw new RuntimeException(e1); 
											}
										}
										else if(patch1.getStatus().getStringValue().equals(PatchStatus.DELETED.getStringValue())) {
											try {
												deletedSelectedPatches.put(patch1.getComponentId(), ((FormFieldPatch) patch1).getFieldPosition());
											} catch (Exception e1) {
												LOGGER.log(Level.SEVERE,  e1.getMessage());
												throw new RuntimeException(e1); 
											}
										}
									});
									// With nothing added or deleted, each patched field's link
									// name is mapped to its saved position. This branch needs the
									// form's entry in the saved order; a missing entry raises a
									// JSONException that is reported as a generation error. The
									// saved state is left unchanged here.
									if(addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty()) {
										JSONObject previousStateOrder = previousFormfieldOrder.getJSONObject(formPatch.getComponentId().toString());
										JSONObject fieldOrderJson = new JSONObject();
										for(Patch patch : formPatch.getFormFields()) {
											fieldOrderJson.put(patch.getLinkName(), previousStateOrder.get(patch.getComponentId().toString()));
										}
										mainFormFieldOrderJSON.put(formPatch.getLinkName(), fieldOrderJson);
									}
									else {
										// Turns an order like {"1234": "<position>"} into a map of
										// 1234 to new FieldPosition("<position>"); a non-numeric
										// key fails in parseLong and is wrapped.
										Function<JSONObject, Map<Long, FieldPosition>> createFieldPositionMap = fieldOrderJson -> {
											Map<Long, FieldPosition> fieldOrderMap = new HashMap<Long, FieldPosition>();
											
											Iterator<String> fieldIDs = fieldOrderJson.keys();
											fieldIDs.forEachRemaining(fieldId -> {
												try {
													fieldOrderMap.put(Long.parseLong(fieldId),
														new FieldPosition(fieldOrderJson.getString(fieldId)));
												} catch (Exception e) {
													LOGGER.log(Level.SEVERE, e.getMessage(), e);
													throw new RuntimeException(e);
												}
											});
										return fieldOrderMap;
										};
										Map<Long, FieldPosition> previousStateOrder = new HashMap<>();
										Map<Long, FieldPosition> deletedUnselectedComps = new HashMap<>();
										// Only a form present in the last deployment has a
										// previous order and deleted-unselected fields; a new form
										// goes to the computator with both maps empty.
										if(previousFormfieldOrder.has(formPatch.getComponentId().toString())) {
											previousStateOrder =createFieldPositionMap.apply(previousFormfieldOrder.getJSONObject(formPatch.getComponentId().toString())); 
											// Keys of unselected deleted field patches: <type>#<componentId>#deleted#<0|1>
											String regex = "^"+PackageComponentTypes.FORMFIELDORDER.getIntValue()+"#"+"[0-9]*"+"#"+"deleted"+"#"+"[01]"+"$";
											Iterator deletedUnselectedIterator = appMeta.unSelectedPatches
													.stream().filter(eachKey -> {
														return eachKey.matches(regex);
													}).collect(Collectors.toList()).iterator();
											while(deletedUnselectedIterator.hasNext()) {
												// The second '#' segment is the component ID; for
												// example, a key of the form "<type>#1234#deleted#0"
												// yields 1234. IDs are not limited to this form, so
												// an ID missing from this form's previous order gets
												// a null position.
												Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
												deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
											}
										}
										// The setters feed executeComputation: the development
										// order from the true call, the selected additions and
										// deletions, the unselected deletions and the previous
										// order. Its two results are read only after it runs.
										formFieldOC.setDevelopmentAppOrder(createFieldPositionMap.apply(
									    		PopulationUtil.generateFieldOrder(formPatch.getComponentId(), true)));
										formFieldOC.setAddedSelectedComps(addedSelectedPatches);
										formFieldOC.setDeletedSelectedComps(deletedSelectedPatches);
										formFieldOC.setDeletedUnSelectedComps(deletedUnselectedComps);
										formFieldOC.setPreviousStateOrder(previousStateOrder);
										formFieldOC.executeComputation();
										mainFormFieldOrderJSON.put(formPatch.getLinkName(), formFieldOC.getFinalLinkNameOrderJSON());
										// The ID-keyed result replaces the form's entry so the
										// saved state reflects this deployment.
										previousFormfieldOrder.put(formPatch.getComponentId().toString(), formFieldOC.getFinalCompIDOrderJSON());
									}
								}
								// Subforms follow the same three cases, one level deeper. The
								// saved order is keyed by form ID and then by the subform field's
								// ID, and each subform's own fields are read through
								// getSubFormIdforInlineSubformField.
								if(formPatch.hasSubformField()) {
									JSONObject preVerFormSubformOrder = new JSONObject();
									if(previousSubformfieldOrder.has(formPatch.getComponentId().toString())){
										preVerFormSubformOrder = previousSubformfieldOrder.getJSONObject(formPatch.getComponentId().toString());
									}
									JSONObject eachFormSubformOrder = new JSONObject();
									for (Iterator<Long> subFormIter = formPatch.getSubformFields().iterator();subFormIter.hasNext();) {
										// getSubformFields yields component IDs, which are
										// resolved through the form's field map and cast to
										// FormFieldPatch.
										FormFieldPatch subform = (FormFieldPatch) formPatch.getFormFieldsMap().get(subFormIter.next());

										if(subform.getSubformFieldOrderPatch() != null) {
											eachFormSubformOrder.put(subform.getLinkName(), PopulationUtil.generateFieldOrder(subform.getSubFormIdforInlineSubformField(), false));
											preVerFormSubformOrder.put(subform.getComponentId().toString(), PopulationUtil.generateFieldOrder(subform.getSubFormIdforInlineSubformField(), true));
										}
										else {
											Map<Long, FieldPosition> addedSelectedPatches = new HashMap<>();
											Map<Long, FieldPosition> deletedSelectedPatches = new HashMap<>();
											FormFieldOrderComputator formFieldOC = new FormFieldOrderComputator(appMeta, subform.getSubFormIdforInlineSubformField());
											subform.getSubformFields().stream().forEach(patch1 -> {
												if(patch1.getStatus().getStringValue().equals(PatchStatus.ADDED.getStringValue())) {
													try {
														addedSelectedPatches.put(patch1.getComponentId(), patch1.getFieldPosition());
													} catch (Exception e1) {
														LOGGER.log(Level.SEVERE,  e1.getMessage());
														throw new RuntimeException(e1); 
													}
												}
												else if(patch1.getStatus().getStringValue().equals(PatchStatus.DELETED.getStringValue())) {
													try {
														deletedSelectedPatches.put(patch1.getComponentId(), patch1.getFieldPosition());
													} catch (Exception e1) {
														LOGGER.log(Level.SEVERE,  e1.getMessage());
														throw new RuntimeException(e1); 
													}
												}
											});
											if(addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty()) {
												// Needs a saved entry for this subform field inside
												// the form's saved subform order; without one,
												// getJSONObject throws and generation fails for the
												// app.
												JSONObject previousStateOrder = preVerFormSubformOrder.getJSONObject(subform.getComponentId().toString());
												JSONObject fieldOrderJson = new JSONObject();
												for(Patch patch : subform.getSubformFields()) {
													fieldOrderJson.put(patch.getLinkName(), previousStateOrder.get(patch.getComponentId().toString()));
												}
												eachFormSubformOrder.put(subform.getLinkName(), fieldOrderJson);
											}
											else {
												Function<JSONObject, Map<Long, FieldPosition>> createFieldPositionMap = fieldOrderJson -> {
													Map<Long, FieldPosition> fieldOrderMap = new HashMap<Long, FieldPosition>();
													
													Iterator<String> fieldIDs = fieldOrderJson.keys();
													fieldIDs.forEachRemaining(formFieldId -> {
														try {
															fieldOrderMap.put(Long.parseLong(formFieldId),
																new FieldPosition(fieldOrderJson.getString(formFieldId)));
														} catch (Exception e) {
															LOGGER.log(Level.SEVERE, e.getMessage(), e);
															throw new RuntimeException(e);
														}
													});
												return fieldOrderMap;
												};
												Map<Long, FieldPosition> previousStateOrder = new HashMap<>();
												Map<Long, FieldPosition> deletedUnselectedComps = new HashMap<>();
												if(preVerFormSubformOrder.has(subform.getComponentId().toString())) {
													previousStateOrder =createFieldPositionMap.apply(preVerFormSubformOrder.getJSONObject(subform.getComponentId().toString())); 
													// Same key pattern as for main forms;
													// deleted-unselected IDs are again drawn from all of
													// the app's unselected patch keys.
													String regex = "^"+PackageComponentTypes.FORMFIELDORDER.getIntValue()+"#"+"[0-9]*"+"#"+"deleted"+"#"+"[01]"+"$";
													Iterator deletedUnselectedIterator = appMeta.unSelectedPatches
															.stream().filter(eachKey -> {
																return eachKey.matches(regex);
															}).collect(Collectors.toList()).iterator();
													while(deletedUnselectedIterator.hasNext()) {
														Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
														deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
													}
												}
												formFieldOC.setDevelopmentAppOrder(createFieldPositionMap.apply(
											    		PopulationUtil.generateFieldOrder(subform.getSubFormIdforInlineSubformField(), true)));
												formFieldOC.setAddedSelectedComps(addedSelectedPatches);
												formFieldOC.setDeletedSelectedComps(deletedSelectedPatches);
												formFieldOC.setDeletedUnSelectedComps(deletedUnselectedComps);
												formFieldOC.setPreviousStateOrder(previousStateOrder);
												formFieldOC.executeComputation();
												eachFormSubformOrder.put(subform.getLinkName(), formFieldOC.getFinalLinkNameOrderJSON());
												preVerFormSubformOrder.put(subform.getComponentId().toString(), formFieldOC.getFinalCompIDOrderJSON());
											}
										}
									}
									// Nested as subform → form link name → subform link name →
									// field order, the shape install walks.
									subformFieldOrderJSON.put(formPatch.getLinkName(), eachFormSubformOrder);
									// Stored back even when unchanged, so forms kept from the
									// saved state retain their subform entries.
									previousSubformfieldOrder.put(formPatch.getComponentId().toString(), preVerFormSubformOrder);
								}
							}
						}
					}
				}
				
				// Empty sections are left out, so install finds "form" or "subform" only when some
				// form produced an order.
				if(mainFormFieldOrderJSON.length() > 0) {
					formFieldOrderJSON.put("form", mainFormFieldOrderJSON);
				}
				if(subformFieldOrderJSON.length() > 0) {
					formFieldOrderJSON.put("subform", subformFieldOrderJSON);
				}
				// "form" is always written, even when empty, while "subform" is written only when
				// non-empty. Any other keys from the loaded Form_Field_Order object are kept as
				// they were.
				previousVersionJson.put("form", previousFormfieldOrder);
				if(previousSubformfieldOrder.length() > 0) {
					previousVersionJson.put("subform", previousSubformfieldOrder);
				}
				appMeta.setFormFieldOrderJSON(formFieldOrderJSON);
				appMeta.setOverallFormFieldOrder(previousVersionJson);
            }
        	
        	catch (Exception e) {
        		// The component is always FORMFIELDORDER, and the parent is the last form reached,
        		// or none. The throw also ends the loop, so later apps are not processed.
        		LOGGER.log(Level.SEVERE, "Error occured in Formfield Order Construction :: {0}", e);
				ErrorDetails errorDetails = ErrorDetails.getInstance()
						.setVersionNo(appMeta.getVersionNo())
						.setComponent(new ErrorComponent(false, null, null,PackageComponentTypes.FORMFIELDORDER))
						.setParent(errorPatch == null ? null
								: new ErrorComponent(true, errorPatch.getLinkName(), errorPatch.getDisplayName(),
								PackageComponentTypes.fromValue(errorPatch.getComponentType())));
				throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN+TAG,
						e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
						ADLMError.ORDER_CONSTRUCTION,errorDetails);
			}
		}
	}



	@Override
	public void install(JSONObject orderJson) throws Exception {
		// orderJson must carry "JsonData", "targetAppID" and "zuid"; a missing "JsonData" throws
		// before the try and is not wrapped.
		JSONObject fieldOrderJson = orderJson.getJSONObject("JsonData");
		// One paramJson is reused for every reorder call, and each iteration overwrites its keys.
		// Forms run first, before "subformLinkName" is ever set, so form calls never carry it,
		// while each subform call overwrites it.
		JSONObject paramJson = new JSONObject();
		// Mutated to name the form, or "form.subform", being processed so the error details point
		// at it. In the form loop it is set only on failure, and in the subform loop it is set
		// before each call.
		ErrorComponent parentComponent = new ErrorComponent(true, null, null,PackageComponentTypes.FORM);
		try {
			paramJson.put("targetAppID", orderJson.getLong("targetAppID"));
			paramJson.put("zuid", orderJson.getString("zuid").toString());
			if(fieldOrderJson.has("form")) {
				JSONObject formFieldOrder = fieldOrderJson.getJSONObject("form");
				formFieldOrder.keySet().forEach(formLinkName -> {
					try {
						JSONObject eachFormsFieldOrder = formFieldOrder.getJSONObject(formLinkName);
						paramJson.put("formLinkName", formLinkName);
						paramJson.put("fieldPositions", eachFormsFieldOrder);
						PopulationUtil.reorderFormFields(paramJson);
					} catch (Exception e) {
						parentComponent.setLinkName(formLinkName);
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						// Escapes forEach and is caught below, so the first failing form stops all
						// remaining forms and every subform.
						throw new RuntimeException(e);
					}
				});
			}
			if(fieldOrderJson.has("subform")) {
				JSONObject subFormFieldOrder = fieldOrderJson.getJSONObject("subform");
				subFormFieldOrder.keySet().forEach(formLinkName -> {
					
					JSONObject eachFormsFieldOrder = subFormFieldOrder.getJSONObject(formLinkName);
					paramJson.put("formLinkName", formLinkName);
					eachFormsFieldOrder.keySet().forEach(subFormName -> {
						try {
							parentComponent.setLinkName(formLinkName + "."+subFormName);
							paramJson.put("subformLinkName", subFormName);
							// The value is that subform's link-name-keyed field order as built by
							// generate.
							paramJson.put("fieldPositions", eachFormsFieldOrder.get(subFormName));
							PopulationUtil.reorderFormFields(paramJson);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
							throw new RuntimeException(e);
						}
					});
				});
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured in Formfield Order Installation :: {0}", ex);
			ErrorDetails errorDetails = ErrorDetails.getInstance()
					.setParent(parentComponent)
					.setComponent(new ErrorComponent(false, null, null, PackageComponentTypes.FORMFIELDORDER));
			// targetAppID is read again here to tie the InstallationException to the target app.
			throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSTALL+TAG,
					ex, orderJson.getLong("targetAppID"), ADLMError.COMPONENT_ORDER_INSTALL,
					errorDetails);
		}
	}

	
	
}
