/*
 * Builds a nested JSON listing of package patches, grouping each changed component under its form,
 * its device section or a top-level category. Callers pass the full patch map to setPatchesMap and
 * the per-type lists to setComponentWisePatches, then call createTree. createTree first runs
 * constructFormFieldJSON, which hangs field keys off placeholder parent-field patches and puts
 * system fields on their form patch. Its first loop attaches form children through each patch's
 * hierarchicalMap, creating placeholder "dummy" patches for parents that are absent. Its second
 * loop walks the patch map and copies forms and app-level components into the json field; json,
 * functionJSON and addedList keep growing across calls on one instance.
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
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageConstants.ViewerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Viewer that renders patches as a tree of string keys of the form "<component type
 * int>#<component id>", the same format this code uses to look patches up in the patch map.
 */
public class HierarchicalView extends Viewer {

	private static final Logger LOGGER = Logger.getLogger(HierarchicalView.class.getName());

	public Map<String, Map<String, List<Patch>>> view = new HashMap<>();

	/**
	 * Result tree returned by createTree. A category such as "forms", "pages" or "web" is added
	 * only when some patch lands in it, so an empty input yields an empty object.
	 */
	public JSONObject json = new JSONObject();
	/**
	 * Function keys grouped by namespace; attached to json as "functions" only when non-empty.
	 */
	public JSONObject functionJSON = new JSONObject();
	
	/**
	 * Keys of dummy parent fields already placed in a form's "fieldset" array, so each such group
	 * is added once even when several of its child fields are seen.
	 */
	public List<String> addedList = new ArrayList<>();

	/**
	 * Patch map read and extended by constructFormFieldJSON, which adds placeholder form and
	 * parent-field patches to it. It stays empty until setPatchesMap is called.
	 */
	private Map<String, Patch> patchesMap = new HashMap<>();
	/**
	 * Patches grouped by component type; only the FORMFIELD list is read here, and if it is unset
	 * no field grouping happens.
	 */
	private Map<CreatorComponentType, List<Patch>> componentWisePatches = new HashMap<>();

	protected HierarchicalView(ViewerType viewer) {
		super(viewer);
	}

	/**
	 * Each call returns a fresh instance, so its accumulated json, functionJSON and addedList
	 * start empty.
	 */
	public static HierarchicalView getInstance(ViewerType viewer) {
		return new HierarchicalView(viewer);
	}

	/**
	 * Returns the tree held in json. The passed map is changed: dummy form patches are put into
	 * it, form-parented schedule workflows are removed from it, and child keys are written into
	 * their parents' hierarchicalMap. patchesList is a snapshot of the values, so these changes do
	 * not disturb the first loop's iteration, and the dummies added here are picked up by the
	 * final loop.
	 */
	@Override
	public JSONObject createTree(Long appID, Map<String, Patch> patchesListMap) throws Exception {
		long startingMillis = System.currentTimeMillis();

		Map<String, Patch> mapTmp = patchesListMap;
		List<Patch> patchesList = patchesListMap.values().stream().collect(Collectors.toList());

		// Must run before the loop, because the field branch below looks for the dummy FORMFIELD
		// parents this call creates. It creates them in patchesMap while the lookups read mapTmp,
		// so they are found only when both refer to the same map.
		constructFormFieldJSON();

		for (Patch current : patchesList) {
			String type = current.getCreatorComponentType().getStringValue();
			// These three types are placed only by the final loop at app level; record summaries
			// are grouped by form name there rather than under the form patch.
			if (current.getCreatorComponentType().equals(CreatorComponentType.CONTEXTUALMESSAGES)
					|| current.getCreatorComponentType().equals(CreatorComponentType.APPVARIABLES) || current.getCreatorComponentType().equals(CreatorComponentType.FORMRECORDSUMMARY)) {
				continue;
			}
			CreatorComponentType parentType = current.getParentType();
			if (parentType != null) {
				// Subform field order is not placed on the form. Its key is stored as "order" on
				// the subform's FORMFIELD patch, looked up under FORMFIELD#<subform id>. It counts
				// only if modified, or if added while that subform field is already published;
				// otherwise it is dropped.
				if (current.getCreatorComponentType().equals(CreatorComponentType.FORMFIELDORDER)) {
					FormFieldOrderPatch orderPatch = (FormFieldOrderPatch) current;
					if (orderPatch.isSubformFieldOrder()) {
						String orderKey = CreatorComponentType.FORMFIELDORDER.getIntValue() + "#" + current.getComponentId();
						Long subFormID = orderPatch.getSubFormFormComponenID();
						String parentFieldKey = CreatorComponentType.FORMFIELD.getIntValue() + "#" + subFormID;

						Patch parent = mapTmp.get(parentFieldKey);
						boolean isParentPresent = true;
						if ((orderPatch.getStatus().equals(PatchStatus.ADDED) && orderPatch.getZCPublishedComponentMeta().isComponentPublished(subFormID, CreatorComponentType.FORMFIELD.getIntValue()))
								|| orderPatch.getStatus().equals(PatchStatus.MODIFIED)) {
							if (parent == null) {
								isParentPresent = false;
								parent = Patch.getInstance(CreatorComponentType.FORMFIELD.getIntValue(), subFormID);
								parent.isDummy = true;
								if (current.getADLMMetaHolder() != null) {
									parent.setADLMMetaHolder(current.getADLMMetaHolder());
								}
								parent.setZCApplication(current.getZCApplication());
							}
							parent.hierarchicalMap.put("order", orderKey);
							// When the subform field patch is already in the map, the order
							// travels in that patch's hierarchicalMap, so nothing more is done
							// here. When it is absent, the new dummy stands in for the order patch
							// for the rest of this pass so it can land in the form's fieldset;
							// parentType is still the value read from the order patch.
							if (isParentPresent) {
								continue;
							}
							current = parent;
							type = current.getCreatorComponentType().getStringValue();
						} else {
							continue;
						}
					}
				}
				// Only form children are placed in this loop. Patches with any other parent type
				// are left to the final loop, which handles only the types named in its switch.
				if (parentType.equals(CreatorComponentType.FORM)) {
					Long parentId = current.getImmediateParentComponentId();
					String key = parentType.getIntValue() + "#" + parentId;
					Patch parent = mapTmp.get(key);
					// A missing form gets a dummy patch that is put into mapTmp, so the final loop
					// emits it under "forms" along with the children collected here.
					if (parent == null) {
						parent = Patch.getInstance(parentType.getIntValue(), current.getImmediateParentComponentId());
						if (current.getADLMMetaHolder() != null) {
							parent.setADLMMetaHolder(current.getADLMMetaHolder());
						}
						parent.setZCApplication(current.getZCApplication());
						parent.isDummy = true;
						mapTmp.put(key, parent);
					}
					if (parent != null) {
						boolean isSec = false,isSubForm = false;
						// Default key of the child; report and view device configurations replace
						// it with their report's key below.
						String patchKey = current.getCreatorComponentType().getIntValue() + "#" + current.getComponentId();
						// All field kinds share the "fieldset" bucket, but only sections, subform
						// base fields and dummy parent-field groups are appended to it. Deleted
						// fields go to "deletedfields", and other fields are reached through their
						// parent group.
						if (type.equals(CreatorComponentType.FORMFIELD.getStringValue())) {
							type = "fieldset";
							if (current.getCreatorComponentType().equals(CreatorComponentType.FORMFIELD)) {
								FormFieldPatch fieldPatch = (FormFieldPatch) current;
								boolean isSubformField = fieldPatch.isSubForm_SubField();
								Patch formPatch = mapTmp.get(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getImmediateParentComponentId());
								// System and listing-system fields are skipped here;
								// constructFormFieldJSON files the listing-system ones under the
								// form's "systemfields".
								if (fieldPatch.isListingSystemFields() || fieldPatch.isSystemField()) {
									continue;
								}
								// Only deleted top-level fields are listed under "deletedfields";
								// deleted subform fields and subform base fields fall through.
								if (fieldPatch.getStatus().equals(PatchStatus.DELETED) && !isSubformField && !fieldPatch.is_SubForm_BaseField() && !fieldPatch.isSystemField()) {
									JSONArray json1 = new JSONArray();
									if (parent.hierarchicalMap.has("deletedfields")) {
										json1 = parent.hierarchicalMap.getJSONArray("deletedfields");
									}
									json1.put(patchKey);
									parent.hierarchicalMap.put("deletedfields", json1);
									continue;
								}
								// For a non-section field, the FORMFIELD entry of its immediate
								// parent is looked up. If that entry is a dummy, its
								// hierarchicalMap, holding the "fields" list built in
								// constructFormFieldJSON, is added to the form's fieldset as one
								// group.
								if (!fieldPatch.isSectionField()) {
									Long id = fieldPatch.getImmediateParentComponentId();
									if (id != null) {
										LOGGER.log(Level.INFO, "ParentFieldID for Tracking::ParentID:::{0},CurrentPatchId::: {1} ,Status {2}", new Object[] { id, current.getComponentId(), current.getStatus().getStringValue() });
										String parentType1 = CreatorComponentType.FORMFIELD.getIntValue() + "#" + id;
										Patch parent1 = mapTmp.get(parentType1);
										if (parent1.isDummy) {
											JSONArray json1;
											if (parent.hierarchicalMap.has(type)) {
												json1 = (JSONArray) parent.hierarchicalMap.get(type);
												// The addedList check runs only when the fieldset
												// already exists, since a fresh array cannot hold
												// the group yet. For example, two fields under
												// parent 7 add one group "<FORMFIELD int>#7", not
												// two.
												if (addedList.contains(parentType1)) {
													continue;
												}
											} else {
												json1 = new JSONArray();
											}
											addedList.add(parentType1);
											// org.json's JSONObject.put returns the same object,
											// so this tags the group with its id and appends the
											// group object itself; later writes to it still show
											// in the tree.
											json1.put(parent1.hierarchicalMap.put("id", parentType1));
											parent.hierarchicalMap.put(type, json1);
											if (!parent1.isCounted) {
												parent1.isCounted = true;
											}
											// The field is represented by its group, so it is not
											// appended on its own.
											continue;
										}
									}
								}
		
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
						} else if (type.equals(CreatorComponentType.REPORTMOBILECONFIGURATION.getStringValue()) || type.equals(CreatorComponentType.REPORTTABLETCONFIGURATION.getStringValue()) || type.equals(CreatorComponentType.VIEWMOBILECONFIGURATION.getStringValue())
								|| type.equals(CreatorComponentType.VIEWTABLETCONFIGURATION.getStringValue())) {
							// Report and view device configurations are listed under their own
							// type name but keyed by the owning report, so the entry points at the
							// report rather than at the configuration.
							patchKey = CreatorComponentType.REPORT.getIntValue() + "#" + current.getImmediateParentComponentId();
						} else if (type.equals(CreatorComponentType.REPORT_WORKFLOW.getStringValue()) || type.equals(CreatorComponentType.PAYMENT_WORKFLOW.getStringValue()) || type.equals(CreatorComponentType.APPROVAL_WORKFLOW.getStringValue())
								|| type.equals(CreatorComponentType.FORMWORKFLOW.getStringValue()) || type.equals(CreatorComponentType.SCHEDULE_WORKFLOW.getStringValue()) || type.equals(CreatorComponentType.BLUEPRINT_WORKFLOW.getStringValue())
								|| type.equals(CreatorComponentType.BLUEPRINT_ORDER.getStringValue())) {
							// Pre-action form workflows are left out of the listing.
							if (type.equals(CreatorComponentType.FORMWORKFLOW.getStringValue())) {
								FormWorkflowPatch wfPatch = (FormWorkflowPatch) current;
								if (wfPatch.isPreActionWF()) {
									continue;
								}
							}
							// A form-linked schedule workflow is dropped from mapTmp so the final
							// loop does not list it again under "customschedules".
							if (type.equals(CreatorComponentType.SCHEDULE_WORKFLOW.getStringValue())) {
								mapTmp.remove(patchKey);
							}

							// A blueprint order is shown only when modified, or when added under a
							// form that is already published; parentId is the form id read above.
							if (type.equals(CreatorComponentType.BLUEPRINT_ORDER.getStringValue())) {
								if ((current.getStatus().equals(PatchStatus.ADDED) && !current.getZCPublishedComponentMeta().isComponentPublished(parentId, current.getParentType().getIntValue())) || current.getStatus().equals(PatchStatus.DELETED)) {
									continue;
								}
							}
							CreatorComponentType pType = current.getCreatorComponentType();
							String subType = ADLMTrackerUtil.getWfListingType(pType);
							JSONArray wfJSON = new JSONArray();

							JSONObject wholeJSON = new JSONObject();
							if (parent.hierarchicalMap.has("workflows")) {
								wholeJSON = parent.hierarchicalMap.getJSONObject("workflows");
							}
							// Workflows are grouped in one "workflows" object by listing subtype.
							// A blueprint order is a single key, so a later one replaces an
							// earlier one, while the other subtypes collect arrays.
							if (pType.equals(CreatorComponentType.BLUEPRINT_ORDER)) {
								wholeJSON.put(subType, patchKey);
							} else {
								if (wholeJSON.has(subType)) {
									wfJSON = wholeJSON.getJSONArray(subType);
								}
								wfJSON.put(patchKey);
								wholeJSON.put(subType, wfJSON);
							}
							type = "workflows";
							parent.hierarchicalMap.put(type, wholeJSON);
							continue;
						} else if (type.equals(CreatorComponentType.REPORT.getStringValue()) || type.equals(CreatorComponentType.VIEW.getStringValue())) {
							type = "reports";
						} else if (type.equals(CreatorComponentType.FORMFIELDORDER.getStringValue())) {
							// The form's field order is a single value, kept only if modified, or
							// if added under an already published form.
							if (current.getStatus().equals(PatchStatus.MODIFIED) || (current.getZCPublishedComponentMeta().isComponentPublished(parentId, current.getParentType().getIntValue()) && current.getStatus().equals(PatchStatus.ADDED))) {
								type = "order";
							} else {
								continue;
							}
						} else if (type.equals(CreatorComponentType.FORMBUTTONORDER.getStringValue()) || type.equals(CreatorComponentType.FORMBUTTON.getStringValue())) {
							// Buttons and button order are listed only for stateless forms that
							// are not deleted.
							FormPatch formPatch = (FormPatch) parent;
							if (parent.getStatus().equals(PatchStatus.DELETED)) {
								continue;
							}
							if (formPatch.isStatelessForm()) {
								if (type.equals(CreatorComponentType.FORMBUTTON.getStringValue())) {
									type = "formbutton";
								} else {
									// Button order, like field order, is a single key kept when
									// modified or when added under a published form.
									if ((type.equals(CreatorComponentType.FORMBUTTONORDER.getStringValue()) && current.getStatus().equals(PatchStatus.MODIFIED)) || (current.getZCPublishedComponentMeta().isComponentPublished(parentId, current.getParentType().getIntValue()) && current.getStatus().equals(PatchStatus.ADDED))) {
										type = "formbuttonorder";
									} else {
										continue;
									}
								}
							} else {
								continue;
							}
						}
						JSONArray json;
						if (parent.hierarchicalMap.has(type)) {
							json = (JSONArray) parent.hierarchicalMap.get(type);
						} else {
							json = new JSONArray();
						}
						// The fieldset receives the child's own hierarchicalMap, an object tagged
						// with "id", so nested data such as a subform's "order" travels with it.
						// Other fields that reach this point add nothing.
						if (type.equals("fieldset")) {
							if(isSec || isSubForm) {
								json.put(current.hierarchicalMap.put("id", patchKey));
								parent.hierarchicalMap.put(type, json);								
							}
						} else if (type.equals("order") || type.equals("formbuttonorder")) {
							// Order entries hold one key, so the last one processed wins.
							parent.hierarchicalMap.put(type, patchKey);
						} else {
							json.put(patchKey);
							parent.hierarchicalMap.put(type, json);
						}
					}
				}
			}
		}

		// Final Construction
		for (Map.Entry<String, Patch> map : mapTmp.entrySet()) {
			// Second pass over the whole map, including the dummy forms added above. The order of
			// arrays, and which entry wins for single-valued keys, follow the map's iteration
			// order.
			Patch patch = map.getValue();
			switch (patch.getCreatorComponentType()) {
				case FUNCTION :
					// Functions are grouped by namespace in functionJSON, which is merged into
					// json after the loop.
					FunctionPatch functionPatch = (FunctionPatch) patch;
					String key = functionPatch.getCreatorComponentType().getIntValue() + "#" + functionPatch.getComponentId();
					String nameSpace = functionPatch.getNameSpace();

					JSONArray functionArray = new JSONArray();
					if (functionJSON.has(nameSpace)) {
						functionArray = (JSONArray) functionJSON.get(nameSpace);
					}
					functionArray.put(key);
					functionJSON.put(nameSpace, functionArray);
					break;
				case FORM :
					// Forms that still exist are loaded so inline subforms can be skipped; a
					// continue inside this switch moves on to the next map entry. Deleted forms
					// skip the lookup and are always listed.
					if (!patch.getDeletedComponentMeta().isComponentDeleted(patch.getComponentId(), patch.getComponentType())) {
						ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(patch.getComponentId());
						if (zcForm.isInlineSubForm()) {
							continue;
						}
					}
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					JSONArray array = new JSONArray();
					// The form's hierarchicalMap, holding the children collected by the first
					// loop, becomes its entry in "forms".
					patch.hierarchicalMap.put("id", key);
					if (this.json.has("forms")) {
						array = (JSONArray) this.json.get("forms");
					}
					if (!patch.isCounted) {
						patch.isCounted = true;
					}
					array.put(patch.hierarchicalMap);
					this.json.put("forms", array);
					break;
				case USER_PROFILE :
					array = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("profiles")) {
						array = (JSONArray) this.json.get("profiles");
					}
					array.put(key);
					this.json.put("profiles", array);
					break;
				case PORTAL_PROFILE :
					array = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("portal_profiles")) {
						array = (JSONArray) this.json.get("portal_profiles");
					}
					array.put(key);
					this.json.put("portal_profiles", array);
					break;
				case DATASHARINGRULE :
					array = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("data_sharing")) {
						array = (JSONArray) this.json.get("data_sharing");
					}
					array.put(key);
					this.json.put("data_sharing", array);
					break;
				case ROLE :
				case ROLE_STATUS :
					// Roles and role statuses hold one key per subtype, built from the application
					// id rather than the component id, so many role patches collapse into a single
					// entry and the first one seen wins.
					String subType = ADLMTrackerUtil.getRolesTypes(patch.getCreatorComponentType());
					JSONObject rolesandStatus = new JSONObject();
					if (this.json.has("rolesandstatus")) {
						rolesandStatus = this.json.getJSONObject("rolesandstatus");
					}
					if (!rolesandStatus.has(subType)) {
						key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getZCApplication().getApplicationId();
						rolesandStatus.put(subType, key);
						this.json.put("rolesandstatus", rolesandStatus);
					}
					break;
				case WIDGET :
					JSONArray widgets = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("widgets")) {
						widgets = (JSONArray) this.json.get("widgets");
					}
					widgets.put(key);
					this.json.put("widgets", widgets);
					break;
				case SECTION :
				case THEMEWEB :
				case SECTIONORDERWEB :
					// The web, mobile and tablet blocks share one layout: "sections" collects an
					// array, while "order" and "theme" are single keys set by the first patch of
					// that kind.
					JSONObject jsonobj = new JSONObject();
					array = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("web")) {
						jsonobj = (JSONObject) this.json.get("web");
						if (patch.getCreatorComponentType().equals(CreatorComponentType.SECTION)) {
							if (jsonobj.has("sections")) {
								array = (JSONArray) jsonobj.get("sections");
							}
							array.put(key);
							jsonobj.put("sections", array);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.SECTIONORDERWEB) && !jsonobj.has("order")) {
							jsonobj.put("order", key);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.THEMEWEB) && !jsonobj.has("theme")) {
							jsonobj.put("theme", key);
						}
					} else {
						if (patch.getCreatorComponentType().equals(CreatorComponentType.SECTION)) {
							array.put(key);
							jsonobj.put("sections", array);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.SECTIONORDERWEB)) {
							jsonobj.put("order", key);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.THEMEWEB)) {
							jsonobj.put("theme", key);
						}
					}
					this.json.put("web", jsonobj);
					break;
				case MOBILESECTION :
				case THEMEMOBILE :
				case SECTIONORDERMOBILE :
					jsonobj = new JSONObject();
					array = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("mobile")) {
						jsonobj = (JSONObject) this.json.get("mobile");
						if (patch.getCreatorComponentType().equals(CreatorComponentType.MOBILESECTION)) {
							if (jsonobj.has("sections")) {
								array = (JSONArray) jsonobj.get("sections");
							}
							array.put(key);
							jsonobj.put("sections", array);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.SECTIONORDERMOBILE) && !jsonobj.has("order")) {
							jsonobj.put("order", key);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.THEMEMOBILE) && !jsonobj.has("theme")) {
							jsonobj.put("theme", key);
						}
					} else {
						if (patch.getCreatorComponentType().equals(CreatorComponentType.MOBILESECTION)) {
							array.put(key);
							jsonobj.put("sections", array);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.SECTIONORDERMOBILE)) {
							jsonobj.put("order", key);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.THEMEMOBILE)) {
							jsonobj.put("theme", key);
						}
					}
					this.json.put("mobile", jsonobj);
					break;
				case TABLETSECTION :
				case THEMETABLET :
				case SECTIONORDERTABLET :
					jsonobj = new JSONObject();
					array = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("tablet")) {
						jsonobj = (JSONObject) this.json.get("tablet");
						if (patch.getCreatorComponentType().equals(CreatorComponentType.TABLETSECTION)) {
							if (jsonobj.has("sections")) {
								array = (JSONArray) jsonobj.get("sections");
							}
							array.put(key);
							jsonobj.put("sections", array);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.SECTIONORDERTABLET) && !jsonobj.has("order")) {
							jsonobj.put("order", key);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.THEMETABLET) && !jsonobj.has("theme")) {
							jsonobj.put("theme", key);
						}
					} else {
						if (patch.getCreatorComponentType().equals(CreatorComponentType.TABLETSECTION)) {
							array.put(key);
							jsonobj.put("sections", array);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.SECTIONORDERTABLET)) {
							jsonobj.put("order", key);
						}
						if (patch.getCreatorComponentType().equals(CreatorComponentType.THEMETABLET)) {
							jsonobj.put("theme", key);
						}
					}
					this.json.put("tablet", jsonobj);
					break;
				case PAGE :
				case PAGEMOBILECONFIGURATION :
				case PAGETABLETCONFIGURATION :
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					// Page device configurations stand for their page. Deleted ones are skipped,
					// the rest map to PAGE#<parent id>, and isHasComponent keeps each page once,
					// so page 5 plus its mobile configuration yield a single "<PAGE int>#5".
					if (patch.getCreatorComponentType().equals(CreatorComponentType.PAGEMOBILECONFIGURATION) || patch.getCreatorComponentType().equals(CreatorComponentType.PAGETABLETCONFIGURATION)) {
						if (patch.getStatus().equals(PatchStatus.DELETED)) {
							continue;
						}
						key = CreatorComponentType.PAGE.getIntValue() + "#" + patch.getImmediateParentComponentId();
					}
					array = new JSONArray();
					if (this.json.has("pages")) {
						array = (JSONArray) this.json.get("pages");
						boolean isHasPage = isHasComponent(array, key);
						if (isHasPage) {
							continue;
						}
					}
					array.put(key);
					this.json.put("pages", array);
					break;
				case LOCALIZATIONADDITION :
					JSONArray language = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("localization")) {
						language = (JSONArray) this.json.get("localization");
					}
					language.put(key);
					this.json.put("localization", language);
					break;
				case LOCALIZATIONSELECTION :
					// A date-time settings patch takes precedence for the settings entry
					if (!mapTmp.containsKey(CreatorComponentType.DATETIMESETTINGS.getIntValue() + "#" + patch.getComponentId())) {
						key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
						this.json.put("settings", key);
					}
					break;
				// Writes "settings" unconditionally, so when both kinds are present for the same
				// component id this value stands whatever the iteration order.
				case DATETIMESETTINGS :
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					this.json.put("settings", key);
					break;
				case FORMRECORDSUMMARY :
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					JSONObject tempJSON = new JSONObject();
					array = new JSONArray();
					// Record summary templates are grouped by the display name of their parent
					// form, so two forms sharing a display name share one array.
					String name = patch.getImmediateParentComponentDisplayName();
					if (this.json.has("templates")) {
						tempJSON = (JSONObject) this.json.get("templates");
						if(tempJSON.has(name)) {
							array = (JSONArray) tempJSON.get(name);
						}
					}
					array.put(key);
					tempJSON.put(name,array);
					this.json.put("templates", tempJSON);
					break;
				case ICON :
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					// Single value; with several icon patches the last one iterated wins.
					this.json.put("icons", key);
					break;
				case APPVARIABLES :
					// App variables, like contextual messages below, collapse to one entry keyed
					// by the application id.
					if (!this.json.has("app_variables")) {
						key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getZCApplication().getApplicationId();
						this.json.put("app_variables", key);
					}
					break;
				case CONTEXTUALMESSAGES :
					if (!this.json.has("contextual_messages")) {
						key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getZCApplication().getApplicationId();
						this.json.put("contextual_messages", key);
					}
					break;
				case PAGEPANELPRESET :
					JSONArray preset = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("pagepanelpreset")) {
						preset = (JSONArray) this.json.get("pagepanelpreset");
					}
					preset.put(key);
					this.json.put("pagepanelpreset", preset);
					break;
				case CONNECTION :
					JSONArray connections = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("connections")) {
						connections = (JSONArray) this.json.get("connections");
					}
					connections.put(key);
					this.json.put("connections", connections);
					break;
				case SCHEDULE_WORKFLOW :
					JSONArray schedule = new JSONArray();
					key = patch.getCreatorComponentType().getIntValue() + "#" + patch.getComponentId();
					// Only schedules not removed in the first loop, meaning those not attached to
					// a form there, reach this list.
					if (this.json.has("customschedules")) {
						schedule = (JSONArray) this.json.get("customschedules");
					}
					schedule.put(key);
					this.json.put("customschedules", schedule);
					break;
				default :
					break;
			}
		}
		// "functions" appears only when at least one function patch exists.
		if (functionJSON.length() != 0) {
			this.json.put("functions", functionJSON);
		}

		LOGGER.log(Level.SEVERE,"Hierarchial Listing JSON",new Object[] {this.json.toString()});
		LOGGER.log(Level.INFO, "Hierarchial JSON Construction Time Taken:::{0}", new Object[] { System.currentTimeMillis() - startingMillis });
		return this.json;
	}

	/**
	 * Prepares field grouping from componentWisePatches and patchesMap before createTree's first
	 * loop. The patch key of each field that is neither a section nor a system field is appended
	 * to the "fields" array of FORMFIELD#<immediate parent id>, and a dummy parent patch is
	 * created when none exists. Listing system fields are also filed under their form's
	 * "systemfields".
	 */
	public void constructFormFieldJSON() throws Exception {
		// getOrDefault gives an empty list when no field patches were supplied, so the method then
		// changes nothing.
		List<Patch> formfields = componentWisePatches.getOrDefault(CreatorComponentType.FORMFIELD, new ArrayList<>());
		for (Patch current : formfields) {
			String type = current.getPatchKey();
			FormFieldPatch fieldPatch = (FormFieldPatch) current;
			Patch formPatch = patchesMap.get(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getImmediateParentComponentId());
			fieldPatch.isSubForm_SubField();
			if (fieldPatch.isSectionField() || fieldPatch.isSystemField()) {
				continue;
			}
			LOGGER.log(Level.INFO,"Tracking Check PatchID::PatchID:::{0},",new Object[] {current.getComponentId()});
			// Listing system fields are sorted into "blueprint", "ipaddress" or otherwise
			// "geolocation"; for example, an IP address field adds its key to
			// systemfields.ipaddress. A missing form patch is created without the dummy mark and
			// stored in patchesMap, so later lookups under the same key find it.
			if (fieldPatch.isListingSystemFields()) {
				JSONObject json = new JSONObject();
				if (formPatch == null) {
					formPatch = Patch.getInstance(fieldPatch.getParentType().getIntValue(), fieldPatch.getImmediateParentComponentId());
					if (current.getADLMMetaHolder() != null) {
						formPatch.setADLMMetaHolder(current.getADLMMetaHolder());
					}
					formPatch.setZCApplication(current.getZCApplication());
				}

				String ipOrBpField = fieldPatch.isBlueprintField() ? "blueprint" : fieldPatch.isIPAdressField() ? "ipaddress" : "geolocation";
				if (formPatch.hierarchicalMap.has("systemfields")) {
					json = formPatch.hierarchicalMap.getJSONObject("systemfields");
					JSONArray array = new JSONArray();
					if (json.has(ipOrBpField)) {
						// JSONArray.put returns the same array, so this appends in place to the
						// stored list.
						array = json.getJSONArray(ipOrBpField).put(type);
					} else {
						array.put(type);
					}
					json.put(ipOrBpField, array);
				} else {
					JSONArray array = new JSONArray();
					array.put(type);
					json.put(ipOrBpField, array);
				}
				formPatch.hierarchicalMap.put("systemfields", json);
				patchesMap.put(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getImmediateParentComponentId(), formPatch);
			}

			// Listing system fields are grouped here too; a field whose immediate parent id is
			// null is not grouped.
			Long id = fieldPatch.getImmediateParentComponentId();
			if (id != null) {

				LOGGER.log(Level.INFO,"ParentFieldID for Tracking Check::ParentID:::{0},CurrentPatchId::: {1} ,Status {2}",new Object[] {id,current.getComponentId(),current.getStatus().getStringValue()});
				String parentType = CreatorComponentType.FORMFIELD.getIntValue() + "#" + id;
				Patch parent = patchesMap.get(parentType);
				JSONArray array = new JSONArray();
				if (parent == null) {
					// Marked as a dummy so createTree treats this entry as a group of fields
					// rather than as a real field change.
					parent = Patch.getInstance(CreatorComponentType.FORMFIELD.getIntValue(), id);
					parent.isDummy = true;
					patchesMap.put(parentType, parent);
				}
				if (parent.hierarchicalMap.has("fields")) {
					array = (JSONArray) parent.hierarchicalMap.get("fields");
					array.put(type);
				} else {
					array.put(type);
				}
				parent.hierarchicalMap.put("fields", array);
			}
		}
	}

	/**
	 * Linear scan comparing id with each element read as a string; an empty array returns false.
	 * Used to keep page keys unique in "pages".
	 */
	public static boolean isHasComponent(JSONArray jsonArray, String id) {
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			String key = jsonArray.getString(i);
			if (id.equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Must be called before createTree for field groups and system fields to be built; the given
	 * map is stored and used directly.
	 */
	public void setPatchesMap(Map<String, Patch> patchesMap) {
		this.patchesMap = patchesMap;
	}

	/**
	 * Returns the stored map; the argument is not read.
	 */
	public Map<String, Patch> getPatchesMap(Map<String, Patch> patchesMap) {
		return this.patchesMap;
	}

	/**
	 * Supplies the FORMFIELD list read by constructFormFieldJSON; without it no field grouping is
	 * done.
	 */
	public void setComponentWisePatches(Map<CreatorComponentType, List<Patch>> componentWisePatches) {
		this.componentWisePatches = componentWisePatches;
	}
}
