/*
 * Builds an in-memory map of form and field metadata, keyed by application id and then by a
 * per-form key, describing what a field, form or whole-application deletion touches. The object
 * path (addFormDetails, addFieldDetails, addFieldReferenceDetails) walks loaded form and field
 * objects and follows lookup, subform and array fields to the forms they point at. It reuses
 * entries already in the shared map, so each form and field is built once. The row path for
 * application deletion reads forms and fields straight from database rows, batching the field
 * queries. Callers pass one allAppDetails map through every call and read the collected graph from
 * it afterwards.
 */
package com.zoho.creator.edit.form.detailsholder;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DetailsHandler {
	
	/**
	 * Splits the source of each value: the page component gives application id, system flag,
	 * display name and link name, while the form entity gives form id, table name, form type and
	 * category.
	 */
	private static void fillFormDetails(FormDetails formDetails, Page_Component pageComponentEntity, Form formEntity) {
		formDetails.setAppId(pageComponentEntity.getApplicationId());
		formDetails.setIsSystemComponent(pageComponentEntity.getIsSystemComponent());
		formDetails.setFormDisplayName(pageComponentEntity.getDisplayName());
		formDetails.setFormLinkName(pageComponentEntity.getComponentName());
		
		formDetails.setFormId(formEntity.getFormId());
		formDetails.setTableName(formEntity.getTableName());
		formDetails.setFormType(formEntity.getFormType());
		formDetails.setFormCategory(formEntity.getCategory());
	}
	
	/**
	 * Row-based twin of the entity overload, reading the same eight values by column name for
	 * forms that come from a query rather than from loaded objects.
	 */
	public static void fillFormDetails(FormDetails formDetails, Row pageCompRow, Row formRow) throws Exception {
		formDetails.setAppId(pageCompRow.getLong("APPLICATION_ID"));
		formDetails.setIsSystemComponent((Boolean)pageCompRow.get("IS_SYSTEM_COMPONENT"));
		formDetails.setFormDisplayName((String)pageCompRow.get("DISPLAY_NAME"));
		formDetails.setFormLinkName((String)pageCompRow.get("COMPONENT_NAME"));
		
		formDetails.setFormId(formRow.getLong("FORM_ID"));
		formDetails.setTableName((String)formRow.get("TABLE_NAME"));
		formDetails.setFormType((Integer)formRow.get("FORM_TYPE"));
		formDetails.setFormCategory((Integer)formRow.get("CATEGORY"));
	}
	
	/**
	 * Returns the FormDetails already stored for this form under appId, or creates, registers and
	 * fills a new one. The inner map is created on first use of appId and is keyed by page
	 * component id, so repeated calls for one form return the same object.
	 */
	private static FormDetails addFormDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, Long appId,
			ZCForm form) {
		if (!allAppDetails.containsKey(appId)) {
			allAppDetails.put(appId, new HashMap<Long, FormDetails>());
		}

		HashMap<Long, FormDetails> appFormDetails = allAppDetails.get(appId);

		Page_Component pageComponentEntity = form.getPageComponentEntity();

		if (appFormDetails.containsKey(pageComponentEntity.getPageComponentId())) {
			return appFormDetails.get(pageComponentEntity.getPageComponentId());
		}

		FormDetails formDetails = FormDetails.getInstance();
		appFormDetails.put(pageComponentEntity.getPageComponentId(), formDetails);

		fillFormDetails(formDetails, pageComponentEntity, form.getFormEntity());

		return formDetails;
	}

	/**
	 * Returns the existing FieldDetails for the field's form component id if the form already
	 * holds it, otherwise builds one from the form component entity and, for lookup and array
	 * fields, its reference details.
	 */
	public static FieldDetails addFieldDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, FormDetails formDetails,
			ZCFormField field) throws Exception {
		Form_Component formComponentEntity = field.getFormComponentEntity();

		if (formDetails.getAllFieldDetails() != null
				&& formDetails.getAllFieldDetails().containsKey(formComponentEntity.getFormComponentId())) {
			return formDetails.getFieldDetails(formComponentEntity.getFormComponentId());
		}

		

		FieldDetails fieldDetails = FieldDetails.getInstance();
		// The field is registered before its reference details are built, so when a bidirectional
		// relation leads back here for this same field, the containsKey check above returns it and
		// the recursion stops.
		formDetails.addFieldDetails(formComponentEntity.getFormComponentId(), fieldDetails);
		
		fieldDetails.setFormDetails(formDetails);
		
		fieldDetails.setLinkName(formComponentEntity.getLabelName());
		fieldDetails.setColumnName(formComponentEntity.getColumnName());
		fieldDetails.setFormComponentId(formComponentEntity.getFormComponentId());
		fieldDetails.setSequenceNumber(formComponentEntity.getSequenceNumber());
		fieldDetails.setDBFormComponentType(formComponentEntity.getComponentType());
		
		addFieldDisplayProps(fieldDetails,field);

		// Only select fields and array fields get reference details; any other field returns with
		// just its basic and display properties.
		if (field.isSelectField() || ZCFormFieldUtil.isArrayField(field)) {

			addFieldReferenceDetails(allAppDetails, fieldDetails, field);
		}
		return fieldDetails;
	}
	/**
	 * Stores the UI-specific component type derived from the field; only the multi-select system
	 * lookup type also records the system lookup table name.
	 */
	private static void addFieldDisplayProps(FieldDetails fieldDetails, ZCFormField formField) throws Exception {
		int fieldUISpecificComponentType = FormBuilderUtil.getFieldUISpecificComponentType(formField);
		fieldDetails.setFieldUISpecificComponentType(fieldUISpecificComponentType);
		
		if(fieldUISpecificComponentType == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_SYSTEM_LOOKUP.getFieldUISpecificComponentType()) {
			fieldDetails.setSystemLookupRelTableName(formField.getSystemLookupTableName());
		}
	}

	/**
	 * Builds the FieldReferenceDetails that links a lookup, subform or array field to the form it
	 * refers to, files that form in the shared map, and attaches the result to the parent field.
	 * For an array field the target is the form of its nested field, not getRefForm.
	 */
	private static void addFieldReferenceDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, FieldDetails parentFieldDetails,
			ZCFormField formField) throws Exception {

		FieldReferenceDetails fieldRefDetails = FieldReferenceDetails.getInstance();

		ZCForm refForm = formField.getRefForm();
		if (ZCFormFieldUtil.isArrayField(formField)) {
			refForm = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(formField).getForm();
			fieldRefDetails.setArrayField(true);
		} else {
			fieldRefDetails.setArrayField(false);
		}

		FormDetails refFormDetails;
		if (FormEnums.FormCategory.isInlineForm(refForm.getFormEntity().getCategory()) || FormEnums.FormCategory.isListHiddenForm(refForm.getFormEntity().getCategory())) {
			// Inline and list-hidden forms are kept under the parent field's application
			refFormDetails = addFormDetails(allAppDetails, parentFieldDetails.getFormDetails().getAppId(), refForm);
			// Gives the inline or list-hidden form a back link to the field that owns it.
			refFormDetails.setParentFieldDetails(parentFieldDetails);
			
		} else {
			// Other forms are filed under their own application meta id, so a form from another
			// application lands in that application's inner map.
			refFormDetails = addFormDetails(allAppDetails, refForm.getApplicationMetaId(), refForm);
		}
		fieldRefDetails.setRefFormDetails(refFormDetails);
		fieldRefDetails.setFieldDetails(parentFieldDetails);
		fieldRefDetails.setRefFormCompId(formField.getRefFormComponentId());
		fieldRefDetails.setSelectType(formField.getSelectType());
		fieldRefDetails.setRelTableName(formField.getMappingTableName());

		

		parentFieldDetails.setFieldReferenceDetails(fieldRefDetails);

		// For a bidirectional relation the other side's field is added to the referenced form as
		// well; this recurses through addFieldDetails and can reach back to this field, which is
		// already registered.
		ZCFormField otherSideBidirectionalField = formField.getOtherSideComponent();

		if (otherSideBidirectionalField == null) {

			fieldRefDetails.setIsBidirectional(Boolean.FALSE);
		} else {

			fieldRefDetails.setIsBidirectional(Boolean.TRUE);

			fieldRefDetails.setOtherSideBidirectionalFormCompId(otherSideBidirectionalField.getFormComponentId());

			addFieldDetails(allAppDetails, refFormDetails, otherSideBidirectionalField);

		}
		// Sort type is recorded only for subform fields.
		if (formField.isSubForm()) {
			fieldRefDetails.setSortType(ZCFormFieldWrapper.getSortType(formField));
		}
	}
	
	/**
	 * Collects the details needed to delete one field named by link names. When subFormLinkName is
	 * non-null the field lives in the form referenced by that subform field on the parent form;
	 * otherwise it lives in the parent form itself.
	 */
	public static void fillFieldDeleteDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId,
			Long appId, String formLinkName, String subFormLinkName, String fieldLinkName) throws Exception {

		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
		ZCApplication app = zohoCreatorBean.getApplication(appId);
		ZCForm parentForm = app.getForm(formLinkName);
		ZCFormField parentSubFormField = (subFormLinkName != null) ? parentForm.getFormField(subFormLinkName) : null;
		ZCForm form = subFormLinkName != null ? parentSubFormField.getRefForm() : parentForm;
		ZCFormField field = form.getFormField(fieldLinkName);

		FormDetails parentFormDetails = addFormDetails(allAppDetails, app.getApplicationId(), parentForm);
		FormDetails formDetails;
		if(subFormLinkName==null) {
			formDetails = parentFormDetails;
		}else {
			// Adding the subform field builds its reference details, whose refFormDetails is the
			// subform's form, and that form becomes the container for the target field.
			FieldDetails subformParentFieldDetails = addFieldDetails(allAppDetails, parentFormDetails, parentSubFormField);
			formDetails = subformParentFieldDetails.getFieldReferenceDetails().getRefFormDetails();
		}
		
		// Only a field not yet collected is processed, so a second call for the same field,
		// including the blueprint call below, adds nothing.
		if (formDetails.getAllFieldDetails() == null
				|| !formDetails.getAllFieldDetails().containsKey(field.getFormComponentId())) {
			addFieldDetails(allAppDetails, formDetails, field);
			
			// Because && binds tighter than ||, the first case is a subform whose form is inline;
			// these cases, blueprint job lookups and integration fields pointing at system forms,
			// pull in every field of the referenced form.
			if(field.isSubForm() && field.getRefForm().isInlineSubForm() || field.isBlueprintJobLookupfield() || (field.isIntegrationField() && field.getRefForm().getPageComponentEntity().getIsSystemComponent())) {
				fillAllFormFields(allAppDetails, appId, field.getRefForm());
			}
			
			// A blueprint stage field also brings in its paired blueprint field unless
			// isADLMPublish is set. Example: "Blueprint_Stage" gives "Blueprint", and
			// "Blueprint_Stage_1" gives "Blueprint_1" through replace.
			if(field.isBlueprintStageField() && !(Boolean) AppScriptUtil.isADLMPublish.get()) {
				String delFieldLabel = fieldLinkName.equals("Blueprint_Stage") ? "Blueprint" : fieldLinkName.replace("Blueprint_Stage", "Blueprint");
				fillFieldDeleteDetails(allAppDetails, scopeId, appId, formLinkName, subFormLinkName, delFieldLabel);
			}
		}
	}

	/**
	 * Adds the form and each of its fields, then descends into referenced forms under the same
	 * three conditions used in fillFieldDeleteDetails; every form reached this way is filed under
	 * the given appId.
	 */
	private static void fillAllFormFields(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, Long appId, ZCForm form) throws Exception {
		FormDetails formDetails = addFormDetails(allAppDetails, appId, form);
		
		Iterator<ZCFormField> fields = form.getFormFields();
		while(fields.hasNext()) {
			ZCFormField field = fields.next();
			
			addFieldDetails(allAppDetails, formDetails, field);
			if(field.isSubForm() && field.getRefForm().isInlineSubForm() || field.isBlueprintJobLookupfield() || (field.isIntegrationField() && field.getRefForm().getPageComponentEntity().getIsSystemComponent())) {
				fillAllFormFields(allAppDetails, appId, field.getRefForm());
			}
		}
	}

	/**
	 * A form deletion collects the form and all of its fields, plus the nested forms
	 * fillAllFormFields descends into.
	 */
	public static void fillFormDeleteDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId,
			Long appId, String formLinkName) throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
		ZCApplication app = zohoCreatorBean.getApplication(appId);

		ZCForm form = app.getForm(formLinkName);

		fillAllFormFields(allAppDetails, appId, form);

	}
	
	

	/**
	 * Loads every form of the application and then all their fields from database rows, without
	 * loading form objects. It puts a fresh inner map for appId into allAppDetails, replacing any
	 * earlier one, and keys it by form id rather than page component id. Non-system forms are
	 * appended to formDetailsList in row order.
	 */
	public static void fillAllFormDetailsListForAppDeletion(Long appId,
			HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, List<FormDetails> formDetailsList) throws Exception {

		HashMap<Long, FormDetails> allFormDetails = new HashMap<>();
		allAppDetails.put(appId, allFormDetails);

		List<List<Long>> formIdsList = new ArrayList<>();
		
		
		DataObject formsDataObject = FormDBQueryUtil.getAllFormDetailsOfApp(appId);
		
		Iterator<Row> pageCompRows = formsDataObject.getRows("Page_Component");

		while (pageCompRows.hasNext()) {
			Row pageCompRow = pageCompRows.next();

			Row formRow = formsDataObject.getRow("Form", pageCompRow);

			// Form ids are grouped in batches of 100 for the field queries
			if (formIdsList.isEmpty() || formIdsList.get(formIdsList.size() - 1).size() >= 100) {
				// With 250 forms this gives three lists of 100, 100 and 50 ids, so three field
				// queries run below.
				formIdsList.add(new ArrayList<>());
			}
			List<Long> fillableList = formIdsList.get(formIdsList.size() - 1);

			FormDetails formDetails = FormDetails.getInstance();
			fillFormDetails(formDetails, pageCompRow, formRow);

			allFormDetails.put(formDetails.getFormId(), formDetails);
			fillableList.add(formDetails.getFormId());
			// System forms stay in the map and have their fields read, but are left out of the
			// returned list.
			if(!formDetails.getIsSystemComponent()) {
				formDetailsList.add(formDetails);
			}
			
		}

		// One field query per batch; each Form_Component row's FORM_ID is looked up in
		// allFormDetails to find the form the new FieldDetails belongs to.
		for (List<Long> fillableFormIds : formIdsList) {

			DataObject formCompDo = FormDBQueryUtil.getAllFieldsDetailsOfForms(fillableFormIds);
			Iterator<Row> formCompRows = formCompDo.getRows("Form_Component");
			while (formCompRows.hasNext()) {
				FieldDetails fieldDetails = FieldDetails.getInstance();
				Row formCompRow = formCompRows.next();
				
				FormDetails curFormDetails = allFormDetails.get(formCompRow.getLong("FORM_ID"));
				curFormDetails.addFieldDetails((Long)formCompRow.get("FORM_COMPONENT_ID"), fieldDetails);
				fieldDetails.setFormDetails(curFormDetails);
				
				fieldDetails.setFormComponentId((Long)formCompRow.get("FORM_COMPONENT_ID"));
				fieldDetails.setLinkName((String)formCompRow.get("LABEL_NAME"));
				fieldDetails.setColumnName((String)formCompRow.get("COLUMN_NAME"));
				fieldDetails.setSequenceNumber((Integer)formCompRow.get("SEQUENCE_NUMBER"));
				
				fieldDetails.setFieldUISpecificComponentType(FormBuilderUtil.getFieldUISpecificComponentType(formCompDo, formCompRow));
				
				// A Form_Select row marks a lookup-type field; its option row gives the relation
				// table and the referenced field, whose FORM_ID locates the referenced form.
				Row formSelectRow = formCompDo.getRow("Form_Select", formCompRow);
				if (formSelectRow != null) {
					FieldReferenceDetails fieldReferenceDetails = FieldReferenceDetails.getInstance();
					fieldDetails.setFieldReferenceDetails(fieldReferenceDetails);
					
					fieldReferenceDetails.setSelectType((Integer)formSelectRow.get("SELECT_TYPE"));
					Row formSelectOptionRow = formCompDo.getRow("Form_Select_Option", formSelectRow);
					if (formSelectOptionRow != null) {
						fieldReferenceDetails.setRelTableName((String)formSelectOptionRow.get("TABLE_NAME"));
						Row refFormCompRow = formCompDo.getRow("REF_Form_Component", formSelectOptionRow);
						fieldReferenceDetails.setRefFormCompId(refFormCompRow.getLong("FORM_COMPONENT_ID"));
						Long refFormId = refFormCompRow.getLong("FORM_ID");
						// A referenced form of this application is reused from allFormDetails;
						// otherwise only that form's rows are loaded and a new FormDetails is
						// filed under its own application id, unless that form id is already
						// present there.
						if(allFormDetails.containsKey(refFormId)) {
							fieldReferenceDetails.setRefFormDetails(allFormDetails.get(refFormId));
						}else {
							DataObject refFormDO = FormDBQueryUtil.getFormDetails(refFormId);
							
							Row pageCompRow = refFormDO.getRow("Page_Component");

							Row formRow = refFormDO.getRow("Form", pageCompRow);

							FormDetails refFormDetails = FormDetails.getInstance();
							fieldReferenceDetails.setRefFormDetails(refFormDetails);
							
							Long refAppId = pageCompRow.getLong("APPLICATION_ID");
							fillFormDetails(refFormDetails, pageCompRow, formRow);
							if(!allAppDetails.containsKey(refAppId)) {
								allAppDetails.put(refAppId,new HashMap<>());
							}
							if(!allAppDetails.get(refAppId).containsKey(refFormId)) {
								allAppDetails.get(refAppId).put(refFormId, refFormDetails);
							}
						}
					}
				}
				
				// An array field takes the referenced field id from VALUE_FORM_COMPONENT_ID and
				// finds the referenced form through the nested component row, then reuses or loads
				// it as for lookups above.
				Row formArrayRow = formCompDo.getRow("Form_Array_Field", formCompRow);
				if (formArrayRow != null) {
					FieldReferenceDetails fieldReferenceDetails = FieldReferenceDetails.getInstance();
					fieldDetails.setFieldReferenceDetails(fieldReferenceDetails);
					
					fieldReferenceDetails.setRefFormCompId(formArrayRow.getLong("VALUE_FORM_COMPONENT_ID"));
					Row refFormCompRow = formCompDo.getRow("NESTED_Form_Component", formArrayRow);
					Long refFormId = refFormCompRow.getLong("FORM_ID");
					
					fieldReferenceDetails.setArrayField(true);
					
					if(allFormDetails.containsKey(refFormId)) {
						fieldReferenceDetails.setRefFormDetails(allFormDetails.get(refFormId));
					}else {
						DataObject refFormDO = FormDBQueryUtil.getFormDetails(refFormId);
						
						Row pageCompRow = refFormDO.getRow("Page_Component");

						Row formRow = refFormDO.getRow("Form", pageCompRow);

						FormDetails refFormDetails = FormDetails.getInstance();
						fieldReferenceDetails.setRefFormDetails(refFormDetails);
						
						Long refAppId = pageCompRow.getLong("APPLICATION_ID");
						fillFormDetails(refFormDetails, pageCompRow, formRow);
						if(!allAppDetails.containsKey(refAppId)) {
							allAppDetails.put(refAppId,new HashMap<>());
						}
						if(!allAppDetails.get(refAppId).containsKey(refFormId)) {
							allAppDetails.get(refAppId).put(refFormId, refFormDetails);
						}
					}
				}
				// Only a system select row whose DISPLAY_TYPE is 101 sets the system lookup table
				// name.
				Row formSystemSelectRow = formCompDo.getRow("Form_System_Select", formCompRow);
				if(formSystemSelectRow != null && ((Integer)formSystemSelectRow.get("DISPLAY_TYPE")) == 101) {
					fieldDetails.setSystemLookupRelTableName((String)formSystemSelectRow.get("TABLE_NAME"));
				}
			}
		}
	}
}
