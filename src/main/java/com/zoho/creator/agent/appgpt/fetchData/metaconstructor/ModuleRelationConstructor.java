/*
 * Builds a JSON description of the forms and fields in an application that the current user can
 * reach, and turns it into a compact text outline. getModules and getModuleRelation apply the same
 * access rule: full access, or only the components listed in the user's profile. getModules
 * returns form names and ids. getModuleRelation passes each accessible view to
 * populateFormFieldsFromView, which fills one shared map keyed by form link name and then by field
 * label name. Each field entry carries metadata from getComponentTypeValue.
 * convertToOptimizedFormat renders such a map as lines of "field(type)".
 * getNormalizedModuleRelation passes the map to FieldNameMapper and bundles the outputs in
 * NormalizedModuleRelation.
 */
package com.zoho.creator.agent.appgpt.fetchData.metaconstructor;

import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleRelationConstructor {

	private static final Logger LOGGER = Logger.getLogger(ModuleRelationConstructor.class.getName());

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private ModuleRelationConstructor(){}

	/**
	 * Returns a JSON array of {"name": form link name, "id": form id} for the forms the current
	 * user may access. It reads the Variables from AuthUtil.variables and calls isSuperAdmin on
	 * them without a null check, so those variables must be present when this is called.
	 */
	public static JSONArray getModules(ZCApplication zcApplication) throws Exception{
		ZCAppResource appResource = zcApplication.getResource();
		Variables variables = AuthUtil.variables.get();
		List<ZCForm> formsList = new ArrayList<ZCForm>();
		JSONArray forms = new JSONArray();
		AppComponentsMeta reportDetails= zcApplication.getAppComponentsDetails();
		Long userId= ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		boolean isAppMaintainer= AppUserHelperImpl.getInstance().isAppMaintainer(zcApplication.getApplicationId(), userId,AppUser.APP_MAINTAINER);
		boolean isSuperAdmin = variables.isSuperAdmin();
		// App maintainers get a null profile id, so their profile permissions are never looked up.
		// For other users the lookup itself may also yield null.
		Long profileId = isAppMaintainer ? null : appResource.getProfileId(ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid()));
		// A null iterator means no profile was found. A non-null iterator with no elements means a
		// profile that lists no components.
		Iterator<Profile_Components> profileComponents = profileId != null ? appResource.getProfilePermissions(profileId).getProfileComponentEntities() : null;
		boolean isEditSupport = variables.getLogin() != null && variables.getLogin().getLoginZuid() != null && variables.getLogin().getLoginZuid().equals(-104L);

		// Full access applies to super admins, app maintainers, a login zuid equal to -104L, or a
		// profile listing zero components. For example, a user whose profile lists no components
		// gets every form, the same as a super admin. The hasNext check here consumes no element,
		// so the else branch still sees the whole iterator.
		if(isSuperAdmin || isAppMaintainer || isEditSupport ||(profileComponents!=null && !profileComponents.hasNext())) {
			Iterator<ZCForm> viewsIterator = zcApplication.getForms();
			while (viewsIterator.hasNext()) {
				formsList.add(viewsIterator.next());
			}
		}
		else if(profileComponents!=null) {
			// Only component ids that the app metadata marks as forms are kept, and other
			// components are skipped. If profileComponents is null and no full-access flag is set,
			// neither branch runs and an empty array is returned.
			while(profileComponents.hasNext()) {
				Long componentId = profileComponents.next().getPageComponentId();
				JSONArray temp=new JSONArray();
				boolean isForm= reportDetails.isForm(componentId);
				if(isForm) {
					ZCForm view = zcApplication.getForm(componentId);
					formsList.add(view);
				}
			}
		}
		// Output order follows formsList: application form order under full access, otherwise
		// profile component order.
		for (ZCForm form : formsList) {
				JSONObject formList=new JSONObject();
				formList.put("name", form.getLinkName());
				formList.put("id", form.getFormId());
				forms.put(formList);
		}
		return forms;
		
	}

	/**
	 * Same access rule as getModules, applied to views instead of forms. The result maps each form
	 * link name to its fields and is built by the two-argument populateFormFieldsFromView, so
	 * related fields and an ID entry are included. Views built on the same form merge into one
	 * entry.
	 */
	public static JSONObject getModuleRelation(ZCApplication zcApplication) throws Exception {
		ZCAppResource appResource = zcApplication.getResource();
		Variables variables = AuthUtil.variables.get();
		boolean isSuperAdmin = variables.isSuperAdmin();
		Long userId= ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		List<ZCView> viewsList= new ArrayList<ZCView>();
		JSONObject formFieldMap = new JSONObject();
		AppComponentsMeta reportDetails= zcApplication.getAppComponentsDetails();
		boolean isAppMaintainer= AppUserHelperImpl.getInstance().isAppMaintainer(zcApplication.getApplicationId(), userId,AppUser.APP_MAINTAINER);
		Long profileId = isAppMaintainer ? null : appResource.getProfileId(ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid()));
		Iterator<Profile_Components> profileComponents = profileId != null ? appResource.getProfilePermissions(profileId).getProfileComponentEntities() : null;
		boolean isEditSupport = variables.getLogin() != null && variables.getLogin().getLoginZuid() != null && variables.getLogin().getLoginZuid().equals(-104L);

		if(isSuperAdmin || isAppMaintainer || isEditSupport || (profileComponents!=null && !profileComponents.hasNext())) {
			Iterator<ZCView> viewsIterator = zcApplication.getViews();
			while (viewsIterator.hasNext()) {
				viewsList.add(viewsIterator.next());
			}
		}
		else if(profileComponents!=null) {
			while(profileComponents.hasNext()) {
				Long componentId = profileComponents.next().getPageComponentId();
				// Profile components that are not views, such as forms, are skipped here. This is
				// the reverse of getModules.
				boolean isView= reportDetails.isView(componentId);
				if(isView) {
					ZCView view = zcApplication.getView(componentId);
					viewsList.add(view);
				}
			}
		}
		// Every view writes into the same formFieldMap. When a field appears in several views, the
		// metadata from the first view processed is kept.
		for (ZCView view : viewsList) {
				populateFormFieldsFromView(view, formFieldMap);
		}
		return formFieldMap;
	}


	/**
	 * Describes one field as {"type": ...}, plus "refers" (the referenced form link name) for
	 * lookups and subforms, or "options" (the option values) for choice fields. Types not matched
	 * below keep the component type's own string value.
	 */
	private static JSONObject getComponentTypeValue(ZCFormField eachField) throws Exception {
		ZCDBFormField.ComponentType componentType = eachField.getComponentType();
		JSONObject response=new JSONObject();
		String componentTypeValue = componentType.getStringValue();
		// Checks run in this order: inline subform (ref link name starting with "ZC_SUBFORM"),
		// then subform, then lookup, then plain multi select. The inline test must come first,
		// because an inline subform also satisfies isSubForm.
		if (componentType == ZCDBFormField.ComponentType.MULTI_SELECT) {
			if(eachField.isSubForm() && eachField.getRefFormLinkName().startsWith("ZC_SUBFORM")){
				componentTypeValue = "inline_sub_form";
				response.put("refers", eachField.getRefFormLinkName());
			} else if(eachField.isSubForm()) {
				componentTypeValue = "subform";
				response.put("refers", eachField.getRefFormLinkName());
			}else if(eachField.isLookupField()) {
				componentTypeValue = "multi_select_lookup";
				response.put("refers", eachField.getRefFormLinkName());
			}
			else{
				componentTypeValue = "multi_select";
				response.put("options", eachField.getOptions().values());
			}

		} else if (componentType == ZCDBFormField.ComponentType.CHECK_BOX) {
			componentTypeValue = "boolean";
		} else if (componentType == ZCDBFormField.ComponentType.SINGLE_SELECT) {
			// Single-select components are reported as lookups with a "refers" target, not as
			// dropdowns with options.
			componentTypeValue = "single_select_lookup";
			response.put("refers", eachField.getRefFormLinkName());
		} else if (componentType == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT || eachField.isLinkField()) {
			componentTypeValue = "single_select";
			response.put("options", eachField.getOptions().values());
		} else if (componentType == ZCDBFormField.ComponentType.NAME || componentType == ZCDBFormField.ComponentType.ADDRESS) {
			componentTypeValue = "text";
		} else if (componentType == ZCDBFormField.ComponentType.MULTI_IMAGE) {
			componentTypeValue = "multi_image";
		} else if (componentType == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD) {
			componentTypeValue = "multi_upload";
		}
		// Example: a CHECK_BOX field yields {"type":"boolean"}, and a SINGLE_SELECT field
		// referring to form Customers yields {"refers":"Customers","type":"single_select_lookup"}.
		response.put("type", componentTypeValue);
		return response;
	}

	/**
	 * Converts the module relation JSON format to an optimized string format.
	 * Optimized format: {"module_structure": "Form_name:\n field_name(type)\n field_name(type)\nOther_form:\n ..."}
	 * 
	 * @param formFieldsMap The original module relation JSON
	 * @return JSONObject with single key "module_structure" containing the formatted string
	 * @throws Exception if conversion fails
	 */
	public static JSONObject convertToOptimizedFormat(JSONObject formFieldsMap) throws Exception {
		// Delegates with the mandatory marker turned off.
		return convertToOptimizedFormat(formFieldsMap, false);
	}

	/**
	 * Converts the module relation JSON format to an optimized string format.
	 * Optimized format: {"module_structure": "Form_name:\n field_name(type)\n field_name(type)\nOther_form:\n ..."}
	 * 
	 * @param formFieldsMap The original module relation JSON
	 * @param includeMandatoryMarker If true, appends * to mandatory field names in the formatted string
	 * @return JSONObject with single key "module_structure" containing the formatted string
	 * @throws Exception if conversion fails
	 */
	public static JSONObject convertToOptimizedFormat(JSONObject formFieldsMap, boolean includeMandatoryMarker) throws Exception {
		JSONObject optimizedResult = new JSONObject();
		StringBuilder result = new StringBuilder();
		
		// Forms and fields are written in the JSONObject's own key iteration order, which org.json
		// does not guarantee to be insertion order.
		Iterator<String> formNames = formFieldsMap.keys();
		while (formNames.hasNext()) {
			String formName = formNames.next();
			JSONObject fields = formFieldsMap.getJSONObject(formName);
			
			// Add separator between forms
			if (result.length() > 0) {
				result.append("\n");
			}
			// A form with no fields prints only "Form:\n". The separator added before the next
			// form then leaves a blank line.
			result.append(formName).append(":\n");
			
			// Format each field
			List<String> fieldDescriptions = new ArrayList<>();
			Iterator<String> fieldNames = fields.keys();
			while (fieldNames.hasNext()) {
				String fieldName = fieldNames.next();
				Object fieldValue = fields.get(fieldName);
				
				// The "_module_display_name" entry written by populateFormFieldsFromView is a
				// plain string. It takes the string branch and prints as "
				// _module_display_name(<display name>)".
				String fieldType;
				if (fieldValue instanceof String) {
					// If the value is a string, use it directly as the type
					fieldType = (String) fieldValue;
				} else if (fieldValue instanceof JSONObject) {
					// If the value is an object with metadata, extract type and other properties
					JSONObject fieldObj = (JSONObject) fieldValue;
					if (fieldObj.has("type")) {
						fieldType = fieldObj.getString("type");
						
						// Handle special cases for field types
						if (fieldObj.has("refers")) {
							// "[]" marks many-valued references. A type with "refers" outside
							// these four, or a missing "refers" on a lookup type, keeps the raw
							// type string.
							if ("subform".equals(fieldType)) {
								fieldType = "subform:->" + fieldObj.getString("refers")+"[]";
							} else if ("inline_sub_form".equals(fieldType)) {
								fieldType = "inline_subform:->" + fieldObj.getString("refers")+"[]";
							}
							else if("multi_select_lookup".equals(fieldType)){
								fieldType = "multi_lookup:->" + fieldObj.getString("refers")+"[]";
							}
							else if("single_select_lookup".equals(fieldType)){
								fieldType = "lookup:->" + fieldObj.getString("refers");
							}
						} else if (fieldObj.has("options")) {
							// getString requires each option to be a string, or org.json throws.
							JSONArray options = fieldObj.getJSONArray("options");
							List<String> optionsList = new ArrayList<>();
							for (int i = 0; i < options.length(); i++) {
								optionsList.add(options.getString(i));
							}
							
							// Example: single_select with options [Red, Blue] prints
							// "dropdown:Red|Blue". A multi_select with the same options prints
							// just "Red|Blue".
							if ("single_select".equals(fieldType)) {
								fieldType = "dropdown:" + String.join("|", optionsList);
							} else {
								fieldType = String.join("|", optionsList);
							}
						}
					} else {
						fieldType = "text"; // Default if type is missing
					}
				} else {
					fieldType = "text"; // Default for other types
				}
				
				// Example with the marker on:
				// {"type":"single_select_lookup","refers":"Customers","mandatory":true} under key
				// Customer prints " Customer*(lookup:->Customers)". The star is added only for
				// object values whose "mandatory" is true.
				fieldDescriptions.add(" " + fieldName + (includeMandatoryMarker && fieldValue instanceof JSONObject && ((JSONObject) fieldValue).optBoolean("mandatory", false) ? "*" : "") + "(" + fieldType + ")");
			}
			
			result.append(String.join("\n", fieldDescriptions));
		}
		// The whole outline goes under the single key "module_structure". An empty input map gives
		// an empty string.
		optimizedResult.put("module_structure", result.toString());
		return optimizedResult;
	}

	/**
	 * Merges the fields shown in a view into formFieldsMap, adding missing form and field entries
	 * without replacing existing ones. It then adds the related fields of the view's base form,
	 * together with an ID entry.
	 */
	public static void populateFormFieldsFromView(ZCView view, JSONObject formFieldsMap) throws Exception{
		for (Map.Entry<Long, ZCViewField> entry : view.getViewFieldsMap().entrySet()) {
			Long id = entry.getKey();
			ZCViewField viewField= entry.getValue();
			ZCFormField formField= viewField.getFormField();
			// Fields with no form field, and link, AR, datasource-options, blueprint,
			// blueprint-stage and barcode components, are left out entirely.
			if(formField==null ||formField.getComponentType()==ZCDBFormField.ComponentType.LINK_FIELD||
				formField.getComponentType()==ZCDBFormField.ComponentType.AR ||
				formField.getComponentType()==ZCDBFormField.ComponentType.DATASOURCE_OPTIONS ||
				formField.getComponentType()== ZCDBFormField.ComponentType.BLUEPRINT ||
				formField.getComponentType()== ZCDBFormField.ComponentType.BLUEPRINT_STAGE ||
				formField.getComponentType()== ZCDBFormField.ComponentType.BARCODE) {
				continue;
			}
			// A field with sequence number -2104 is replaced by its parent group field. The form,
			// label, metadata and lookup check below all use the replacement.
			if(formField.getSequenceNumber()== -2104) {
				formField = formField.getParentGroupField();
			}
			ZCForm parentForm = formField.getForm();
			String formLinkName = parentForm.getLinkName();
			// The first field seen from a form creates that form's entry, seeded with the form's
			// display name.
			if (!formFieldsMap.has(formLinkName)) {
				JSONObject newFormFields = new JSONObject();
				newFormFields.put("_module_display_name", parentForm.getDisplayName());
				formFieldsMap.put(formLinkName, newFormFields);
			}
			JSONObject fieldMap = formFieldsMap.getJSONObject(formLinkName);
			String fieldLinkName = formField.getLabelName();
			// An existing field entry is never overwritten, so the first view that supplies a
			// field decides its metadata. "mandatory" is written only when true.
			if (!fieldMap.has(fieldLinkName)) {
				JSONObject fieldMetadata = getComponentTypeValue(formField);
				fieldMetadata.put("display_name", formField.getDisplayName());
				if (formField.isMandatory()) {
					fieldMetadata.put("mandatory", true);
				}
				fieldMap.put(fieldLinkName, fieldMetadata);
			}
			// For lookup fields, each combined lookup field is recorded under its own form. This
			// adds referenced forms and fields to the map even when no accessible view shows them
			// directly.
			if(formField.isLookupField()){
				Iterator<ZCFormField> groupFields= formField.getCombinedLookupFormFields();
				while(groupFields.hasNext()){
					ZCFormField groupField = groupFields.next();
					if(groupField.getSequenceNumber()== -2104) {
						groupField = groupField.getParentGroupField();
					}
					ZCForm refForm = groupField.getForm();
					String refFormLinkName = refForm.getLinkName();
					if (!formFieldsMap.has(refFormLinkName)) {
						JSONObject newRefFormFields = new JSONObject();
						newRefFormFields.put("_module_display_name", refForm.getDisplayName());
						formFieldsMap.put(refFormLinkName, newRefFormFields);
					}
					JSONObject refFieldMap = formFieldsMap.getJSONObject(refFormLinkName);
					String refFieldLinkName = groupField.getLabelName();
					if (!refFieldMap.has(refFieldLinkName)) {
						JSONObject refFieldMetadata = getComponentTypeValue(groupField);
						refFieldMetadata.put("display_name", groupField.getDisplayName());
						if (groupField.isMandatory()) {
							refFieldMetadata.put("mandatory", true);
						}
						refFieldMap.put(refFieldLinkName, refFieldMetadata);
					}
				}
			}
		}
		ZCForm baseForm= view.getBaseForm();
		// Related fields of the base form are added even when the view does not display them.
		Iterator<ZCFormField> itr= baseForm.getFormFields(FormAndFieldCriteriaUtil.getRelatedFields());
		while(itr.hasNext()) {
			ZCFormField formField= itr.next();
			// Negative sequence numbers are skipped here, which also drops the -2104 fields
			// instead of mapping them to a parent group.
			if(formField.getSequenceNumber()<0) {
				continue;
			}
			String formLinkName = formField.getForm().getLinkName();
			if (!formFieldsMap.has(formLinkName)) {
				JSONObject newFormFields = new JSONObject();
				// The new entry takes the base form's display name, even though it is keyed by the
				// related field's own form link name.
				newFormFields.put("_module_display_name", baseForm.getDisplayName());
				formFieldsMap.put(formLinkName, newFormFields);
			}
			JSONObject fieldMap = formFieldsMap.getJSONObject(formField.getForm().getLinkName());
			String fieldLinkName = formField.getLabelName();
			if (!fieldMap.has(fieldLinkName)) {
				JSONObject fieldMetadata = getComponentTypeValue(formField);
				fieldMetadata.put("display_name", formField.getDisplayName());
				if (formField.isMandatory()) {
					fieldMetadata.put("mandatory", true);
				}
				fieldMap.put(fieldLinkName, fieldMetadata);
				
			}
			// The ID entry is rewritten for every related field that passes the filter. A form
			// with no such fields gets no ID entry from this loop.
			JSONObject idMetadata = new JSONObject();
			idMetadata.put("type", "long");
			idMetadata.put("display_name", "ID");
			fieldMap.put("ID", idMetadata);
		}
	}

	/**
	 * Variant with a different exclusion list and optional related fields. Even with
	 * includeRelatedFields true, it does not match the two-argument version, because it skips
	 * file, audio, video, signature, barcode and image fields but keeps AR, datasource-option and
	 * blueprint fields.
	 */
	public static void populateFormFieldsFromView(ZCView view, JSONObject formFieldsMap, boolean includeRelatedFields) throws Exception{
		for (Map.Entry<Long, ZCViewField> entry : view.getViewFieldsMap().entrySet()) {
			Long id = entry.getKey();
			ZCViewField viewField= entry.getValue();
			ZCFormField formField= viewField.getFormField();
			if(formField==null ||formField.getComponentType()==ZCDBFormField.ComponentType.LINK_FIELD||
				formField.getComponentType()==ZCDBFormField.ComponentType.FILE_UPLOAD ||
				formField.getComponentType()==ZCDBFormField.ComponentType.AUDIO ||
				formField.getComponentType()==ZCDBFormField.ComponentType.VIDEO ||
				formField.getComponentType()==ZCDBFormField.ComponentType.SIGNATURE ||
				formField.getComponentType()==ZCDBFormField.ComponentType.BARCODE ||
				formField.getComponentType()==ZCDBFormField.ComponentType.IMAGE) {
				continue;
			}
			// The same -2104 parent-group replacement as in the two-argument version.
			if(formField.getSequenceNumber()== -2104) {
				formField = formField.getParentGroupField();
			}
			ZCForm parentForm = formField.getForm();
			String formLinkName = parentForm.getLinkName();
			if (!formFieldsMap.has(formLinkName)) {
				JSONObject newFormFields = new JSONObject();
				newFormFields.put("_module_display_name", parentForm.getDisplayName());
				formFieldsMap.put(formLinkName, newFormFields);
			}
			JSONObject fieldMap = formFieldsMap.getJSONObject(formLinkName);
			String fieldLinkName = formField.getLabelName();
			if (!fieldMap.has(fieldLinkName)) {
				JSONObject fieldMetadata = getComponentTypeValue(formField);
				fieldMetadata.put("display_name", formField.getDisplayName());
				if (formField.isMandatory()) {
					fieldMetadata.put("mandatory", true);
				}
				fieldMap.put(fieldLinkName, fieldMetadata);
			}
			// Lookup targets are merged exactly as in the two-argument version, and first-seen
			// metadata wins.
			if(formField.isLookupField()){
				Iterator<ZCFormField> groupFields= formField.getCombinedLookupFormFields();
				while(groupFields.hasNext()){
					ZCFormField groupField = groupFields.next();
					if(groupField.getSequenceNumber()== -2104) {
						groupField = groupField.getParentGroupField();
					}
					ZCForm refForm = groupField.getForm();
					String refFormLinkName = refForm.getLinkName();
					if (!formFieldsMap.has(refFormLinkName)) {
						JSONObject newRefFormFields = new JSONObject();
						newRefFormFields.put("_module_display_name", refForm.getDisplayName());
						formFieldsMap.put(refFormLinkName, newRefFormFields);
					}
					JSONObject refFieldMap = formFieldsMap.getJSONObject(refFormLinkName);
					String refFieldLinkName = groupField.getLabelName();
					if (!refFieldMap.has(refFieldLinkName)) {
						JSONObject refFieldMetadata = getComponentTypeValue(groupField);
						refFieldMetadata.put("display_name", groupField.getDisplayName());
						if (groupField.isMandatory()) {
							refFieldMetadata.put("mandatory", true);
						}
						refFieldMap.put(refFieldLinkName, refFieldMetadata);
					}
				}
			}
		}

		// Check boolean flag to determine whether to include related fields
		if (includeRelatedFields) {
			// This block matches the related-field pass of the two-argument version, including the
			// base form display name and the ID entry.
			ZCForm baseForm= view.getBaseForm();
			Iterator<ZCFormField> itr= baseForm.getFormFields(FormAndFieldCriteriaUtil.getRelatedFields());
			while(itr.hasNext()) {
				ZCFormField formField= itr.next();
				if(formField.getSequenceNumber()<0) {
					continue;
				}
				String formLinkName = formField.getForm().getLinkName();
				if (!formFieldsMap.has(formLinkName)) {
					JSONObject newFormFields = new JSONObject();
					newFormFields.put("_module_display_name", baseForm.getDisplayName());
					formFieldsMap.put(formLinkName, newFormFields);
				}
				JSONObject fieldMap = formFieldsMap.getJSONObject(formField.getForm().getLinkName());
				String fieldLinkName = formField.getLabelName();
				if (!fieldMap.has(fieldLinkName)) {
					JSONObject fieldMetadata = getComponentTypeValue(formField);
					fieldMetadata.put("display_name", formField.getDisplayName());
					if (formField.isMandatory()) {
						fieldMetadata.put("mandatory", true);
					}
					fieldMap.put(fieldLinkName, fieldMetadata);
					
				}
				JSONObject idMetadata = new JSONObject();
				idMetadata.put("type", "long");
				idMetadata.put("display_name", "ID");
				fieldMap.put("ID", idMetadata);
			}
		}
	}

    /**
     * Result of putting module relation through the "name pipeline":
     * 1. Build a FieldNameMapper from the module relation
     * 2. Normalize the module relation structure for LLM consumption
     */
	public static class NormalizedModuleRelation {
		
		/**
		 * The fields are final and store the references passed in. Later changes to
		 * originalModuleRelation by a caller are therefore visible through this object.
		 */
		private final FieldNameMapper fieldNameMapper;
        private final String normalizedModuleStructure;
        private final JSONObject originalModuleRelation;

		public NormalizedModuleRelation(FieldNameMapper fieldNameMapper,
                                       String normalizedModuleStructure,
                                       JSONObject originalModuleRelation) {
			this.fieldNameMapper = fieldNameMapper;
            this.normalizedModuleStructure = normalizedModuleStructure;
            this.originalModuleRelation = originalModuleRelation;
		}

		public FieldNameMapper getFieldNameMapper() {
			return fieldNameMapper;
        }

        /**
         * Returns the normalized, LLM-ready module structure string.
         */
        public String getNormalizedModuleStructure() {
            return normalizedModuleStructure;
        }

        /**
         * Returns the original (non-normalized) module relation JSON with true names.
         */
        public JSONObject getOriginalModuleRelation() {
            return originalModuleRelation;
		}
	}

	/**
     * Puts the module relation through the "name pipeline":
     * 1. Build a FieldNameMapper from the module relation
     * 2. Normalize the module relation structure for LLM consumption
     * 
     * @param zcApp The ZC application to process
     * @return NormalizedModuleRelation containing all normalized components
     * @throws Exception if processing fails
     */
	public static NormalizedModuleRelation getNormalizedModuleRelation(ZCApplication zcApp) throws Exception {
		//Pipeline:
        //- Get original module relation from app (true names)
        //- Build FieldNameMapper from original structure
        //- Convert original structure to normalized, LLM-ready string (optimized format)
		JSONObject moduleRelationJson = getModuleRelation(zcApp);
		// Goes through the JSON overload, so the subform flag ends up false.
		return getNormalizedModuleRelation(moduleRelationJson);
	}


	/*
	* Puts the module relation through the "name pipeline":
	* 1. Build a FieldNameMapper from the module relation
	* 2. Normalize the module relation structure for LLM consumption
	* 
	* @param moduleRelationJson The original module relation JSON
	* @return NormalizedModuleRelation containing all normalized components
	*/
	public static NormalizedModuleRelation getNormalizedModuleRelation(JSONObject moduleRelationJson) {
		// Passes false for treatSubformAsMultiLookup.
		return getNormalizedModuleRelation(moduleRelationJson, false);
	}

	public static NormalizedModuleRelation getNormalizedModuleRelation(JSONObject moduleRelationJson, boolean treatSubformAsMultiLookup) {
		//Pipeline:
        //- Build FieldNameMapper from original structure
		FieldNameMapper fieldNameMapper = FieldNameMapper.buildFromModuleRelation(moduleRelationJson);
        //- Convert original structure to normalized, LLM-ready string (optimized format)
        String normalizedModuleStructure = fieldNameMapper.convertToOptimizedPromptFormat(moduleRelationJson);
		// The original JSON instance itself is kept, not a copy, alongside the mapper and the
		// string.
		return new NormalizedModuleRelation(fieldNameMapper, normalizedModuleStructure, moduleRelationJson);
	}
}
