/*
 * Builds a JSON listing tree of a package's patches, filing each changed component under its form,
 * its parent field or an application-level group. createTree makes three passes: the first links
 * form fields to their parent fields and to system-field groups, the second files form children
 * such as fields, workflows, reports, orders and buttons into the form patch's hierarchicalMap,
 * and the third walks the shared patchesMap to place forms and app-level components in the result.
 * Missing parents are created as dummy patches and stored in patchesMap so that later passes find
 * the same objects. The json, functionJSON, addedList and patchesMap fields are instance state
 * that createTree adds to and never clears.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.FormWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FunctionPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageConstants.ViewerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Viewer that renders patches as nested JSON; use a fresh instance for each tree, because
 * createTree adds into the instance fields rather than into new objects.
 */
public class HierarchicalView extends Viewer {

	private static final Logger LOGGER = Logger.getLogger(HierarchicalView.class.getName());
	public Map<String, Map<String, List<Patch>>> view = new HashMap<String, Map<String, List<Patch>>>();
	/**
	 * Result returned by createTree; top-level keys such as forms, pages, web or functions are
	 * added to it.
	 */
	public JSONObject json = new JSONObject();// Main JSONObject
	/**
	 * Keys are function namespaces and values are arrays of function keys; it is attached to json
	 * as "functions" only when it is non-empty.
	 */
	public JSONObject functionJSON = new JSONObject(); // separate function JSON is created for listing
	// keys of dummy parent fields already listed under a form's fieldset
	public List<String> addedList = new ArrayList<String>();
	/**
	 * Patches keyed as "<component type int>#<component id>"; it also receives the dummy parents
	 * that the passes create.
	 */
	private  Map<String,Patch> patchesMap = new HashMap<String, Patch>();

	protected HierarchicalView(ViewerType viewer) {
		super(viewer);
	}	
	
	public static HierarchicalView getInstance(ViewerType viewer) {
		return new HierarchicalView(viewer);
	}	
	
	@Override
	public JSONObject createTree(Long appID, List<Patch> patchesList) throws Exception {
		long startingMillis = System.currentTimeMillis();
		// When a non-empty map was supplied through setPatchesMap, patchesList is not copied in,
		// so lookups depend on that map holding the same patch objects as the list.
		Map<String,Patch> mapTmp = patchesMap;
		if (mapTmp.isEmpty()) {
			for(Patch current:patchesList) {
				// A FORM patch with component id 42 is stored under "<FORM int value>#42"; the
				// parent lookups below rebuild keys the same way, so both sides must use the int
				// value of the type.
				mapTmp.put(current.creatorComponentType.getIntValue() + "#" + current.getComponentId(), current);
			}
		}
		// Only FORMFIELD patches are handled here, so parent fields and system-field groups
		// already exist when the second pass looks for them.
		for(Patch current:patchesList) {			// For fields listed under parent form
			String type = current.creatorComponentType.getIntValue() + "#" + current.componentId;
			if(current.creatorComponentType.equals(CreatorComponentType.FORMFIELD)) {
				FormFieldPatch fieldPatch = (FormFieldPatch) current;
				Patch formPatch = mapTmp.get(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getparentComponentId());
				boolean isSubFormField = fieldPatch.isSubForm_SubField();
				// Section and system fields are not nested under a parent field or a system-field
				// group.
				if(fieldPatch.isSectionField() || fieldPatch.isSystemField()) {
					continue;
				}
				LOGGER.log(Level.INFO, "Tracking Check PatchID::PatchID:::{0},",new Object[]{current.getComponentId()});	
				
				// Listing system fields are grouped on their form patch rather than on a parent
				// field.
				if(fieldPatch.isListingSystemFields()) {
					JSONObject json = new JSONObject();
					// A missing form is built from the field's parent type and id and given the
					// field's contexts and application; it is stored in the map below so that the
					// other passes reuse this object.
					if(formPatch == null) {
						formPatch = Patch.getInstance(fieldPatch.getParentType().getIntValue(), fieldPatch.getparentComponentId());
						if(current.getPatchContext() != null) {
							formPatch.setPatchContext(current.getPatchContext());
						}
						if(current.getCreateVersionContext() != null) {
							formPatch.setCreateVersionContext(current.getCreateVersionContext());
						}
						formPatch.setZCApplication(current.getZCApplication());
					}
					// Blueprint is checked before IP address; any other listing system field is
					// grouped as geolocation.
					String ipOrBpField = fieldPatch.isBlueprintField() ? "blueprint" : ( fieldPatch.isIPAdressField() ? "ipaddress" : "geolocation");
					// The result is systemfields = {blueprint: [...], ipaddress: [...],
					// geolocation: [...]}, with each field's key appended to its group's array.
					if(formPatch.hierarchicalMap.has("systemfields")) {
						json = formPatch.hierarchicalMap.getJSONObject("systemfields");
						JSONArray array = new JSONArray();
						if(json.has(ipOrBpField)) {
							array = json.getJSONArray(ipOrBpField).put(type);
						}else {
							array.put(type);
						}
						json.put(ipOrBpField,array);
					}else {
						JSONArray array = new JSONArray();
						array.put(type);
						json.put(ipOrBpField,array);
					}
					formPatch.hierarchicalMap.put("systemfields",json);
					mapTmp.put(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getparentComponentId(), formPatch);
				}

				// Subform subfields resolve their parent through a separate lookup, which replaces
				// the general one.
				Long id = fieldPatch.getParentFieldID(fieldPatch.componentId);
				if(isSubFormField) {
					id = fieldPatch.getParentFieldID_For_Subform_SubField();
				}

				// A null id means the field has no parent field and stays unnested. For example,
				// field 42 under parent field 7 appends the key of field 42 to the "fields" array
				// of the patch at "<FORMFIELD int>#7", creating that patch as a dummy if it is
				// absent.
				if(id != null) {
					LOGGER.log(Level.INFO, "ParentFieldID for Tracking Check::ParentID:::{0},CurrentPatchId::: {1} ,Status {2}",new Object[]{id, current.getComponentId(), current.getStatus().getStringValue()});
					String parentType = CreatorComponentType.FORMFIELD.getIntValue() + "#" + id;
					Patch parent = mapTmp.get(parentType);
					JSONArray array = new JSONArray();
					if(parent == null) {
						parent = Patch.getInstance(CreatorComponentType.FORMFIELD.getIntValue(), id);
						parent.isDummy = true;
						mapTmp.put(parentType, parent);
					}
					if (parent.hierarchicalMap.has("fields")) {
						array = (JSONArray)parent.hierarchicalMap.get("fields");
						array.put(type);
					}else {
						array.put(type);
					}
					parent.hierarchicalMap.put("fields",array);
				}
			}
		}

		// Second pass: files each patch that has a FORM parent into that form's hierarchicalMap
		// under a category key.
		for(Patch current:patchesList) {
			String type = current.creatorComponentType.getStringValue();
			//*** Contextual Messages do not belong to any form; they are listed under "contextual_messages"
			//*** FormRecordSummary patches are listed under "templates" by parent name, not under a form
			if(current.creatorComponentType.equals(CreatorComponentType.CONTEXTUALMESSAGES) || current.creatorComponentType.equals(CreatorComponentType.FORMRECORDSUMMARY)) {
				continue;
			}
			// Patches without a parent type are handled only by the third pass.
			CreatorComponentType parentType = current.getParentType();
			if (parentType != null) {
				if(current.creatorComponentType.equals(CreatorComponentType.FORMFIELDORDER)) {
					FormFieldOrderPatch orderPatch = (FormFieldOrderPatch) current;
					// A subform's field order is attached to the subform field (the subform base
					// field) instead of to the form.
					if(orderPatch.isSubformFieldOrder()) {
						String orderKey = CreatorComponentType.FORMFIELDORDER.getIntValue() + "#" + current.getComponentId();
						Long subFormID = orderPatch.getSubFormFormComponenID();
						String parentFieldKey =  CreatorComponentType.FORMFIELD.getIntValue() + "#" + subFormID;
						Patch parent = mapTmp.get(parentFieldKey);
						boolean isParentPresent = true;
						// The order is used when it is MODIFIED, or when it is ADDED and the
						// subform field is already published; an ADDED order on an unpublished
						// subform is skipped.
						if ((orderPatch.status.equals(PatchStatus.ADDED) && orderPatch.getZCPublishedComponentMeta().isComponentPublished(subFormID, CreatorComponentType.FORMFIELD.getIntValue())) || orderPatch.status.equals(PatchStatus.MODIFIED)) {	
							if(parent == null) {
								isParentPresent = false;
								parent = Patch.getInstance(CreatorComponentType.FORMFIELD.getIntValue(), subFormID);
								parent.isDummy = true;
								if(current.getPatchContext() != null) {
									parent.setPatchContext(current.getPatchContext());
								}
								if(current.getCreateVersionContext() != null) {
									parent.setCreateVersionContext(current.getCreateVersionContext()); 
								}  
								parent.setZCApplication(current.getZCApplication());
							}
							// The order key is stored as a single string on the subform field and
							// replaces any earlier one.
							parent.hierarchicalMap.put("order", orderKey);
							// An existing subform field is listed through its own patch, so the
							// order needs no further handling. Only a new dummy continues below,
							// where it takes the place of the order patch as a FORMFIELD.
							if(isParentPresent) {
								continue;
							}
							current = parent;
							type = current.creatorComponentType.getStringValue();
						} else {
							continue;
						}
					}	
				}
				if (parentType.equals(CreatorComponentType.FORM)) {
					Long parentId = current.getparentComponentId();
					String key = parentType.getIntValue() + "#" + parentId;
					Patch parent = mapTmp.get(key);
					// A missing form is marked dummy and stored in the map that the third pass
					// walks, so the form can still be listed when only its children changed.
					if(parent == null) {
						parent = Patch.getInstance(parentType.getIntValue(), current.getparentComponentId());
						if(current.getPatchContext() != null) {
							parent.setPatchContext(current.getPatchContext());
						}
						if(current.getCreateVersionContext() != null) {
							parent.setCreateVersionContext(current.getCreateVersionContext());
						}
						parent.setZCApplication(current.getZCApplication());
						parent.isDummy = true;
						mapTmp.put(key, parent);
					}
					if (parent != null) {
						boolean isSec = false; boolean isSubForm = false;
						String patchKey = current.creatorComponentType.getIntValue() + "#" + current.getComponentId();
						// All form fields fall under the "fieldset" category, but only some of
						// them end up in that array.
						if (type.equals(CreatorComponentType.FORMFIELD.getStringValue())) {
							type = "fieldset";
							if (current.creatorComponentType.equals(CreatorComponentType.FORMFIELD)) {
								FormFieldPatch fieldPatch = (FormFieldPatch) current;
								boolean isSubformField = fieldPatch.isSubForm_SubField();
								Patch formPatch = mapTmp.get(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getparentComponentId());
								if (fieldPatch.isListingSystemFields() || fieldPatch.isSystemField() ) {
									continue;
								}
								//*** Deleted fields that are neither subform fields nor system fields are listed separately under "deletedfields"
								if (fieldPatch.status.equals(PatchStatus.DELETED) && !isSubformField && !fieldPatch.is_SubForm_BaseField() && !fieldPatch.isSystemField()) {
									JSONArray json = new JSONArray();
									if(parent.hierarchicalMap.has("deletedfields")) {
										json = parent.hierarchicalMap.getJSONArray("deletedfields");
									}	
									json.put(patchKey);						
									parent.hierarchicalMap.put("deletedfields", json);
									continue;
								} 
								if(!fieldPatch.isSectionField()) {
									// The parent field id is looked up again so that a field under
									// a dummy parent is listed through that parent and not on its
									// own.
									Long id = fieldPatch.getParentFieldID(fieldPatch.componentId);
									if(isSubformField) {
										id = fieldPatch.getParentFieldID_For_Subform_SubField();
									}

									if(id != null) {
										LOGGER.log(Level.INFO, "ParentFieldID for Tracking::ParentID:::{0},CurrentPatchId::: {1} ,Status {2}",new Object[]{id, current.getComponentId(), current.getStatus().getStringValue()});
										String parentType1 = CreatorComponentType.FORMFIELD.getIntValue() + "#" + id;
										Patch parent1 = mapTmp.get(parentType1);
										//*** A field with a dummy parent field is listed once through that parent
										if(parent1.isDummy) {
											JSONArray json1;
											if(parent.hierarchicalMap.has(type)) {
												json1 = (JSONArray)parent.hierarchicalMap.get(type);
												// addedList stops a dummy parent from being added
												// again for its other child fields; for example,
												// fields 42 and 43 under dummy parent 7 add parent
												// 7's map to the fieldset only once.
												if (addedList.contains(parentType1)) {
													continue;
												}
											}else {
												json1 = new JSONArray();
											}
											addedList.add(parentType1);
											// JSONObject.put returns the same object, so this
											// appends the parent's hierarchicalMap, now tagged
											// with its id, to the fieldset array.
											json1.put(parent1.hierarchicalMap.put("id",parentType1));
											parent.hierarchicalMap.put(type,json1);
											if(!parent1.isCounted) {
												parent1.isCounted = true;
											}
											continue;
										}
									}
								}

								// These flags decide at the fieldset step below whether the field
								// is listed at all.
								if(fieldPatch.isSectionField()) {
									isSec = true;
								}

								if(fieldPatch.is_SubForm_BaseField()) {
									isSubForm = true;
								}
							}
						} else if (type.equals(CreatorComponentType.FORMMOBILECONFIGURATION.getStringValue()) || type.equals(CreatorComponentType.FORMTABLETCONFIGURATION.getStringValue())) {
							// Form mobile and tablet configurations are not listed.
							continue;
						}else if (type.equals(CreatorComponentType.REPORTMOBILECONFIGURATION.getStringValue()) || type.equals(CreatorComponentType.REPORTTABLETCONFIGURATION.getStringValue()) || type.equals(CreatorComponentType.VIEWMOBILECONFIGURATION.getStringValue()) || type.equals(CreatorComponentType.VIEWTABLETCONFIGURATION.getStringValue())) {
							// Report and view device configurations are listed by the report key
							// of their parent id, in an array named after their own type string.
							patchKey = CreatorComponentType.REPORT.getIntValue() + "#" + current.getparentComponentId();
						} else if (type.equals(CreatorComponentType.REPORT_WORKFLOW.getStringValue()) || type.equals(CreatorComponentType.PAYMENT_WORKFLOW.getStringValue()) || type.equals(CreatorComponentType.APPROVAL_WORKFLOW.getStringValue()) || type.equals(CreatorComponentType.FORMWORKFLOW.getStringValue()) || type.equals(CreatorComponentType.SCHEDULE_WORKFLOW.getStringValue())|| type.equals(CreatorComponentType.BLUEPRINT_WORKFLOW.getStringValue()) || type.equals(CreatorComponentType.BLUEPRINT_ORDER.getStringValue())) {
							//*** Pre-action workflows are not listed under the form
							if (type.equals(CreatorComponentType.FORMWORKFLOW.getStringValue())) {
								FormWorkflowPatch wfPatch = (FormWorkflowPatch) current;
								if(wfPatch.isPreActionWF()) {
									continue;
								}
							}
							// A schedule with a form parent is removed from the map, so the third
							// pass does not also list it under "customschedules".
							if (type.equals(CreatorComponentType.SCHEDULE_WORKFLOW.getStringValue())) {
								mapTmp.remove(patchKey);
							}
							if (type.equals(CreatorComponentType.BLUEPRINT_ORDER.getStringValue())) {
								// A blueprint order is dropped when it is deleted, or when it is
								// added under a form that is not yet published.
								if ((current.status.equals(PatchStatus.ADDED) && !current.getZCPublishedComponentMeta().isComponentPublished(parentId, current.getParentType().getIntValue())) || current.status.equals(PatchStatus.DELETED)) {
									continue;
								}
							}
			
							// "workflows" becomes an object that maps each subtype from
							// getWfListingType to an array of workflow keys.
							CreatorComponentType pType = current.creatorComponentType;
							String subType = PackageConstants.getWfListingType(pType);
							JSONArray wfJSON = new JSONArray();
							JSONObject wholeJSON = new JSONObject();
							if (parent.hierarchicalMap.has("workflows")) {
								wholeJSON = parent.hierarchicalMap.getJSONObject("workflows");
							}
							if (wholeJSON.has(subType)) {
									wfJSON =  wholeJSON.getJSONArray(subType);
							}
							wfJSON.put(patchKey);
							wholeJSON.put(subType, wfJSON);
							type = "workflows";
							parent.hierarchicalMap.put(type, wholeJSON);
							continue;
						} else if (type.equals(CreatorComponentType.REPORT.getStringValue()) || type.equals(CreatorComponentType.VIEW.getStringValue())) {
							type = "reports";
						} else if (type.equals(CreatorComponentType.FORMFIELDORDER.getStringValue())) {	
							// Kept when MODIFIED, or when ADDED under a published form; for
							// example, DELETED is skipped, and ADDED under an unpublished form is
							// skipped as well.
							if (!current.status.equals(PatchStatus.MODIFIED) && (!current.getZCPublishedComponentMeta().isComponentPublished(parentId, current.getParentType().getIntValue()) || !current.status.equals(PatchStatus.ADDED))) {	
								continue;
							}
							type = "order";
						} else if (type.equals(CreatorComponentType.FORMBUTTONORDER.getStringValue()) || type.equals(CreatorComponentType.FORMBUTTON.getStringValue())) {
							FormPatch formPatch = (FormPatch) parent;
						
							//*** The buttons are listed only if the form is stateless
							if (parent.status.equals(PatchStatus.DELETED) || !formPatch.isStatelessForm()) {
								continue;
							}
							if (type.equals(CreatorComponentType.FORMBUTTON.getStringValue())) {
								type = "formbutton";
							} else {
								//*** Button order is listed when modified, or when added with the form already published
								if ((type.equals(CreatorComponentType.FORMBUTTONORDER.getStringValue()) && current.status.equals(PatchStatus.MODIFIED)) || (current.getZCPublishedComponentMeta().isComponentPublished(parentId, current.getParentType().getIntValue()) && current.status.equals(PatchStatus.ADDED))) {	
									type = "formbuttonorder";
								} else {
									continue;
								}
							}
						}
						// Categories that reach this point reuse the form's existing array for
						// that key, or start a new one.
						JSONArray json;
						if (parent.hierarchicalMap.has(type)) {
							json = (JSONArray)parent.hierarchicalMap.get(type);
						}else {
							json = new JSONArray();
						}
						
						if (type.equals("fieldset")) {
							// Only section and subform base fields go into the fieldset, each as
							// its own hierarchicalMap tagged with its id; plain fields reaching
							// here are not added.
							if (isSec || isSubForm) {
								json.put(current.hierarchicalMap.put("id",patchKey));
								parent.hierarchicalMap.put(type, json);
							} 
						} else if(type.equals("order") || type.equals("formbuttonorder")){
							// Orders are single values, so a later order of the same kind replaces
							// an earlier one.
							parent.hierarchicalMap.put(type, patchKey);
						}else {
							json.put(patchKey);
							parent.hierarchicalMap.put(type, json);
						}
					}
				}
			}
		}

		// Third pass over the map, which includes the dummies added above; HashMap iteration order
		// is unspecified, so array order in the output need not follow patchesList.
		for(Entry<String, Patch> map : mapTmp.entrySet()) {
			Patch patch = map.getValue();
			switch (patch.creatorComponentType) {
				case FUNCTION : {
					FunctionPatch functionPatch = (FunctionPatch)patch;
					String key = functionPatch.creatorComponentType.getIntValue()+"#"+functionPatch.getComponentId();
					String nameSpace = functionPatch.getNameSpace();
					JSONArray functionArray = new JSONArray();
					if(functionJSON.has(nameSpace)) {
						functionArray = (JSONArray)functionJSON.get(nameSpace);
					}
					functionArray.put(key);
					functionJSON.put(nameSpace, functionArray);
					break;
				}
				case USER_PROFILE :  {
					JSONArray array = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if (json.has("profiles")) {
						array = (JSONArray)json.get("profiles");

					}
					array.put(key);
					json.put("profiles",array);
					break;
				}
				case PORTAL_PROFILE : {
					JSONArray array = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if (json.has("portal_profiles")) {
						array = (JSONArray)json.get("portal_profiles");

					}
					array.put(key);
					json.put("portal_profiles",array);
					break;
				}
				case ROLE:
				case ROLE_STATUS: {
					// Roles and role statuses keep one entry per subtype, keyed by the application
					// id; the first patch of each subtype wins.
					String subType = PackageConstants.getRolesTypes(patch.creatorComponentType);		
					JSONObject rolesandStatus = new JSONObject();
					if (json.has("rolesandstatus")) {
						rolesandStatus = json.getJSONObject("rolesandstatus");
					}
					if(!rolesandStatus.has(subType)) {
						String key = patch.creatorComponentType.getIntValue()+"#"+patch.getZCApplication().getApplicationId();
						rolesandStatus.put(subType, key);
						json.put("rolesandstatus",rolesandStatus);
					}
					break;
				}
				case DATASHARINGRULE: {
					JSONArray array = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if (json.has("data_sharing")) {
						array = (JSONArray)json.get("data_sharing");
					}
					array.put(key);
					json.put("data_sharing",array);
					break;
				}
				case FORM: {
					//*** In-line component forms are not to be displayed
					if (!patch.getDeletedComponentMeta().isComponentDeleted(patch.getComponentId(),patch.getComponentType())) {
						ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(patch.componentId);
						if (zcForm.isInlineSubForm()) {
							continue;
						}
					}
					// The form's hierarchicalMap, filled by the first two passes, is what is
					// placed into "forms", so those passes must run before this one.
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					JSONArray array = new JSONArray();
					
					patch.hierarchicalMap.put("id",key);
					if (json.has("forms")) {
						array = (JSONArray)json.get("forms");
					}
					// isCounted is set on every listed form and on dummy parent fields added to a
					// fieldset.
					if(!patch.isCounted) {
						patch.isCounted = true;
					}
					array.put(patch.hierarchicalMap);
					json.put("forms",array);
					break;
				}
				case  SECTION:
				case SECTIONORDERWEB:
				case THEMEWEB: {
					// Within "web", sections accumulate in an array, while order and theme keep
					// the first value seen.
					JSONObject jsonobj = new JSONObject();
					JSONArray array = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if (json.has("web")) {
						jsonobj = (JSONObject)json.get("web");
						if(patch.creatorComponentType.equals(CreatorComponentType.SECTION)) {
							if (jsonobj.has("sections")) {
								array =  (JSONArray)jsonobj.get("sections");
							}
							array.put(key);
							jsonobj.put("sections",array);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.SECTIONORDERWEB)  && !jsonobj.has("order")) {
							jsonobj.put("order",key);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.THEMEWEB) && !jsonobj.has("theme")) {
							jsonobj.put("theme",key);
						}
					}
					else {
						if(patch.creatorComponentType.equals(CreatorComponentType.SECTION)) {
							array.put(key);
							jsonobj.put("sections",array);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.SECTIONORDERWEB)) {
							jsonobj.put("order",key);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.THEMEWEB)) {
							jsonobj.put("theme",key);
						}
					}
					json.put("web",jsonobj);
					break;
				}
				case MOBILESECTION:
				case SECTIONORDERMOBILE:
				case THEMEMOBILE: {
					// Same layout as the web group, under "mobile".
					JSONObject jsonobj = new JSONObject();
					JSONArray array = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if (json.has("mobile")) {
						jsonobj = (JSONObject)json.get("mobile");
						if(patch.creatorComponentType.equals(CreatorComponentType.MOBILESECTION)) {
							if (jsonobj.has("sections")) {
								array =  (JSONArray)jsonobj.get("sections");
							}
							array.put(key);
							jsonobj.put("sections",array);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.SECTIONORDERMOBILE)  && !jsonobj.has("order")) {
							jsonobj.put("order",key);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.THEMEMOBILE) && !jsonobj.has("theme")) {
							jsonobj.put("theme",key);
						}
					}
					else {
						if(patch.creatorComponentType.equals(CreatorComponentType.MOBILESECTION)) {
							array.put(key);
							jsonobj.put("sections",array);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.SECTIONORDERMOBILE)) {
							jsonobj.put("order",key);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.THEMEMOBILE)) {
							jsonobj.put("theme",key);
						}
					}
					json.put("mobile",jsonobj);
					break;
				}
				case TABLETSECTION:
				case SECTIONORDERTABLET:
				case THEMETABLET: {
					// Same layout as the web group, under "tablet".
					JSONObject jsonobj = new JSONObject();
					JSONArray array = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if (json.has("tablet")) {
						jsonobj = (JSONObject)json.get("tablet");
						if(patch.creatorComponentType.equals(CreatorComponentType.TABLETSECTION)) {
							if (jsonobj.has("sections")) {
								array =  (JSONArray)jsonobj.get("sections");
							}
							array.put(key);
							jsonobj.put("sections",array);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.SECTIONORDERTABLET) && !jsonobj.has("order")) {
							jsonobj.put("order",key);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.THEMETABLET) && !jsonobj.has("theme")) {
							jsonobj.put("theme",key);
						}
					}else {
						if(patch.creatorComponentType.equals(CreatorComponentType.TABLETSECTION)) {
							array.put(key);
							jsonobj.put("sections",array);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.SECTIONORDERTABLET)) {
							jsonobj.put("order",key);
						}
						if(patch.creatorComponentType.equals(CreatorComponentType.THEMETABLET)) {
							jsonobj.put("theme",key);
						}
					}
					json.put("tablet",jsonobj);
					break;
				}
				case PAGE: 
				case PAGEMOBILECONFIGURATION:
				case PAGETABLETCONFIGURATION: {
					
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					// Page device configurations list their parent page's key, and deleted ones
					// are skipped; for example, page 9 and its mobile configuration both yield
					// "<PAGE int>#9", which isHasComponent lets through only once.
					if(patch.creatorComponentType.equals(CreatorComponentType.PAGEMOBILECONFIGURATION) || patch.creatorComponentType.equals(CreatorComponentType.PAGETABLETCONFIGURATION)) {	
						if(patch.status.equals(PatchStatus.DELETED)) {
							continue;
						}
						key = CreatorComponentType.PAGE.getIntValue()+"#"+patch.getparentComponentId();
					}
					
					JSONArray array = new JSONArray();
					if (json.has("pages")) {
						array = (JSONArray)json.get("pages");
						boolean isHasPage = isHasComponent(array,key);
						if(isHasPage) {
							continue;
						}
					}
					array.put(key);
					json.put("pages",array);					
					break;
				}
				case LOCALIZATIONADDITION: {	
					JSONArray language = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if(json.has("localization")) {
						language = (JSONArray)json.get("localization");
					}
					language.put(key);
					json.put("localization",language);
					break;
				}
				case ICON: {
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					// Only one icons key is kept; a later ICON patch replaces it.
					json.put("icons",key);
					break;
				}
				case SCHEDULE_WORKFLOW: { 
					JSONArray schedule = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if(json.has("customschedules")) {
						schedule = (JSONArray)json.get("customschedules");
					}
					schedule.put(key);
					json.put("customschedules",schedule);
					break;
				}
				case DATETIMESETTINGS: {
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					// Date-time settings take the "settings" slot even when a localization
					// selection set it earlier in the loop.
					json.put("settings",key);
					break;
				}		
				case LOCALIZATIONSELECTION:		{			
					// A localization selection fills "settings" only when no date-time settings
					// patch exists with the same component id.
					if(!mapTmp.containsKey(CreatorComponentType.DATETIMESETTINGS.getIntValue()+"#"+patch.getComponentId())) {
						String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
						json.put("settings",key);
					}
					break;	
				}
				case CONNECTION: {
					JSONArray connections = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if(json.has("connections")) {
						connections = (JSONArray)json.get("connections");
					}
					connections.put(key);
					json.put("connections",connections);
					break;	
				}	
				case FORMRECORDSUMMARY: {
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					JSONObject tempJSON = new JSONObject();
					JSONArray array = new JSONArray();
					// Templates are grouped into arrays by the parent component's display name.
					String name = patch.getParentComponentDisplayName();
					if (json.has("templates")) {
						tempJSON = (JSONObject)json.get("templates");
						if(tempJSON.has(name)) {
							array = (JSONArray) tempJSON.get(name);
						}
					}
					array.put(key);
					tempJSON.put(name,array);
					json.put("templates",tempJSON);
					break;
				}	
				case WIDGET: {
					JSONArray widgets = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if(json.has("widgets")) {
						widgets = (JSONArray)json.get("widgets");
					}
					widgets.put(key);
					json.put("widgets",widgets);
					break;	
				}	
				case CONTEXTUALMESSAGES: {
					// Contextual messages are listed once, keyed by the application id, however
					// many patches there are.
					if(!json.has("contextual_messages")) {
						String key = patch.creatorComponentType.getIntValue()+"#"+patch.getZCApplication().getApplicationId();
						json.put("contextual_messages", key);
					}
					break;	
				}		
				case PAGEPANELPRESET: {
					JSONArray preset = new JSONArray();
					String key = patch.creatorComponentType.getIntValue()+"#"+patch.getComponentId();
					if(json.has("pagepanelpreset")) {
						preset = (JSONArray)json.get("pagepanelpreset");
					}
					preset.put(key);
					json.put("pagepanelpreset",preset);
					break;	
				}
				default: {
					break;
				}
			}
			
		}
		// Functions are gathered separately and attached only when at least one namespace was
		// added.
		if (!(functionJSON.length() == 0)) {
			json.put("functions", functionJSON);
		}
		LOGGER.log(Level.SEVERE, "Hierarchial Listing JSON", new Object[]{json.toString()});
		LOGGER.log(Level.INFO, "Hierarchial JSON Construction Time Taken:::{0}", new Object[]{System.currentTimeMillis() - startingMillis});
		return json;
	}
	/**
	 * Linear scan for an exact string match; getString expects every entry to be a string, which
	 * holds for the "pages" array built here.
	 */
	public static	boolean isHasComponent(JSONArray jsonArray, String id) {
		int size = jsonArray.length(); 
		for(int i = 0; i< size; i++) {
		String key = jsonArray.getString(i);
			if(id.equals(key)) {
				return true;
			}
		} 
		return false;	
	}


	/**
	 * Must be called before createTree to take effect; a non-empty map stops createTree from
	 * loading patchesList into it.
	 */
	public void setPatchesMap(Map<String, Patch> patchesMap) {
		this.patchesMap = patchesMap;
	}

	/**
	 * Returns the map that createTree reads and extends with dummy parents.
	 */
	public Map<String, Patch> getPatchesMap(Map<String, Patch> patchesMap) {
		return this.patchesMap;
	}
}
