/*
 * Builds an in-memory picture of forms and their fields, keyed by application id and then by a
 * form key, for use when a field, a form or a whole application is deleted. The metadata path
 * (fillFieldDeleteDetails, fillFormDeleteDetails) starts from a bean looked up by scope id. It
 * registers forms through addFormDetails and fields through addFieldDetails, and follows select
 * fields into the forms they reference, including the other side of bidirectional links. The
 * app-deletion path instead reads database rows, builds every form first and then fills fields in
 * batches. Every method mutates the caller's nested map, so entries added by one call are reused
 * by later ones.
 */
package com.zoho.creator.edit.form.detailsholder;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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

public class DetailsHandler
{
	/**
	 * Copies identity from the entity pair: the page component supplies app id, names and the
	 * system flag, and the form entity supplies id, table, type and category.
	 */
	private static void fillFormDetails(FormDetails formDetails,Page_Component pageComponentEntity,Form formEntity)
	{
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
	 * Row-based twin of the entity version, used on the database path; each value is read by
	 * column name and cast, so the casts assume the columns hold Boolean, String and Integer
	 * values.
	 */
	public static void fillFormDetails(FormDetails formDetails,Row pageCompRow,Row formRow) throws Exception
	{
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
	 * Returns the one FormDetails for a form within an app, creating the app's inner map on first
	 * use; forms are keyed by page component id here, so repeated calls for the same form share
	 * one object.
	 */
	private static FormDetails addFormDetails(HashMap<Long,HashMap<Long,FormDetails>> allAppDetails, Long appId, ZCForm form)
	{
		if(!allAppDetails.containsKey(appId))
		{
			allAppDetails.put(appId, new HashMap<Long,FormDetails>());
		}
		HashMap<Long,FormDetails> appFormDetails=allAppDetails.get(appId);
		Page_Component pageComponentEntity=form.getPageComponentEntity();
		if(appFormDetails.containsKey(pageComponentEntity.getPageComponentId()))
		{
			return appFormDetails.get(pageComponentEntity.getPageComponentId());
		}
		FormDetails formDetails=FormDetails.getInstance();
		appFormDetails.put(pageComponentEntity.getPageComponentId(),formDetails);
		fillFormDetails(formDetails,pageComponentEntity,form.getFormEntity());
		return formDetails;
	}
	/**
	 * Returns the existing entry when the form already holds a field with this label name,
	 * otherwise builds, registers and fills a new one; only select fields get reference details,
	 * which may register further forms and fields in allAppDetails.
	 */
	public static FieldDetails addFieldDetails(HashMap<Long,HashMap<Long,FormDetails>> allAppDetails,FormDetails formDetails,ZCFormField field) throws Exception
	{
		Form_Component formComponentEntity= field.getFormComponentEntity();
		if(formDetails.getAllFieldDetails()!=null && formDetails.getAllFieldDetails().containsKey(formComponentEntity.getLabelName()))
		{
			return formDetails.getFieldDetails(formComponentEntity.getLabelName());
		}
		FieldDetails fieldDetails=FieldDetails.getInstance();
		// Registering the field before its reference is followed stops bidirectional recursion:
		// when the other side points back, addFieldDetails finds this label already present and
		// returns it.
		formDetails.addFieldDetails(formComponentEntity.getLabelName(), fieldDetails);
		fieldDetails.setFormDetails(formDetails);
		fieldDetails.setLinkName(formComponentEntity.getLabelName());
		fieldDetails.setColumnName(formComponentEntity.getColumnName());
		fieldDetails.setFormComponentId(formComponentEntity.getFormComponentId());
		fieldDetails.setSequenceNumber(formComponentEntity.getSequenceNumber());
		fieldDetails.setDBFormComponentType(formComponentEntity.getComponentType());
		addFieldDisplayProps(fieldDetails, field);
		if(field.isSelectField())
		{
			addFieldReferenceDetails(allAppDetails, fieldDetails, field);
		}
		return fieldDetails;
	}
	private static void addFieldDisplayProps(FieldDetails fieldDetails, ZCFormField formField) throws Exception
	{
		// The UI-specific type is worked out by FormBuilderUtil from the whole field, separately
		// from the raw DB component type read below.
		int fieldUISpecificComponentType=FormBuilderUtil.getFieldUISpecificComponentType(formField);
		fieldDetails.setFieldUISpecificComponentType(fieldUISpecificComponentType);
		int dbComponentType=formField.getFormComponentEntity().getComponentType();
		fieldDetails.setIsMultiSelection(13 == dbComponentType); //Component type 13 is a multi select field
		// For component type 30 the flag set on the line above is replaced by the field's own
		// system-lookup check, and the relation table name is kept only when that check is true.
		if(dbComponentType == 30)
		{
			fieldDetails.setIsMultiSelection(formField.isMultiSelectSystemLookupField());
			if(fieldDetails.getIsMultiSelection())
			{
				fieldDetails.setSystemLookupRelTableName(formField.getSystemLookupTableName());
			}
		}
	}
	/**
	 * Links a select field to the FormDetails of the form it points to and records the select
	 * type, mapping table and referenced component id.
	 */
	private static void addFieldReferenceDetails(HashMap<Long,HashMap<Long,FormDetails>> allAppDetails, FieldDetails parentFieldDetails, ZCFormField formField) throws Exception
	{
		ZCForm refForm=formField.getRefForm();
		FormDetails refFormDetails;
		// Inline and list-hidden forms are filed under the parent form's app id and remember the
		// field that owns them; any other referenced form is filed under its own application's id,
		// which may be a different app.
		if(FormEnums.FormCategory.isInlineForm(refForm.getFormEntity().getCategory()) || FormEnums.FormCategory.isListHiddenForm(refForm.getFormEntity().getCategory()))
		{
			refFormDetails=addFormDetails(allAppDetails, parentFieldDetails.getFormDetails().getAppId(), refForm);
			refFormDetails.setParentFieldDetails(parentFieldDetails);
		}
		else
		{
			refFormDetails=addFormDetails(allAppDetails, refForm.getApplicationMetaId(), refForm);
		}
		FieldReferenceDetails fieldRefDetails=FieldReferenceDetails.getInstance();
		fieldRefDetails.setRefFormDetails(refFormDetails);
		fieldRefDetails.setFieldDetails(parentFieldDetails);
		fieldRefDetails.setRefFormCompId(formField.getRefFormComponentId());
		fieldRefDetails.setSelectType(formField.getSelectType());
		fieldRefDetails.setRelTableName(formField.getMappingTableName());
		parentFieldDetails.setFieldReferenceDetails(fieldRefDetails);
		ZCFormField otherSideBidirectionalField=formField.getOtherSideComponent();
		if(otherSideBidirectionalField==null)
		{
			fieldRefDetails.setIsBidirectional(false);
		}
		else
		{
			fieldRefDetails.setIsBidirectional(true);
			fieldRefDetails.setOtherSideBidirectionalLabelName(otherSideBidirectionalField.getLabelName());
			// Also registers the paired field in the referenced form; the early return in
			// addFieldDetails is what ends this mutual recursion.
			addFieldDetails(allAppDetails, refFormDetails, otherSideBidirectionalField);
		}
		// Sort type is set only for subform fields and stays null otherwise.
		if(formField.isSubForm())
		{
			fieldRefDetails.setSortType(ZCFormFieldWrapper.getSortType(formField));
		}
	}
	/**
	 * Collects what deleting one field needs: the parent form, the subform field when
	 * subFormLinkName is given, the field itself and, for some fields, every field of the form
	 * they own. A null subFormLinkName means the field sits directly in formLinkName.
	 */
	public static void fillFieldDeleteDetails(HashMap<Long,HashMap<Long,FormDetails>> allAppDetails,String scopeId,Long appId,String formLinkName, String subFormLinkName, String fieldLinkName) throws Exception
	{
		ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",scopeId);
		ZCApplication app=zohoCreatorBean.getApplication(appId);
		ZCForm parentForm=app.getForm(formLinkName);		
		ZCFormField parentSubFormField=subFormLinkName!=null?parentForm.getFormField(subFormLinkName):null;
		// With a subform, the target field is looked up in the subform's own form, not in the
		// parent.
		ZCForm form=subFormLinkName!=null?parentSubFormField.getRefForm():parentForm;
		ZCFormField field=form.getFormField(fieldLinkName);
		FormDetails parentFormDetails=addFormDetails(allAppDetails, app.getApplicationId(), parentForm);
		FormDetails formDetails;
		if(subFormLinkName==null)
		{
			formDetails=parentFormDetails;
		}
		else
		{
			// Adding the subform field builds its reference details, whose referenced FormDetails
			// then holds the target field; this relies on addFieldDetails having treated the
			// subform field as a select field.
			FieldDetails subformParentFieldDetails=addFieldDetails(allAppDetails, parentFormDetails, parentSubFormField);
			formDetails=subformParentFieldDetails.getFieldReferenceDetails().getRefFormDetails();
		}
		// Returning here also skips the child-form and blueprint steps below, so a field already
		// collected is not expanded again.
		if(formDetails.getAllFieldDetails()!=null && formDetails.getAllFieldDetails().containsKey(fieldLinkName))
		{
			return;
		}
		addFieldDetails(allAppDetails, formDetails, field);
		// Inline subforms, blueprint job lookups and integration fields whose referenced form is a
		// system component bring their whole referenced form along, through fillAllFormFields.
		if((field.isSubForm() && field.getRefForm().isInlineSubForm()) || field.isBlueprintJobLookupfield() || (field.isIntegrationField() && field.getRefForm().getPageComponentEntity().getIsSystemComponent()))
		{
			fillAllFormFields(allAppDetails, appId, field.getRefForm());
		}
		// Unless isADLMPublish is set, a blueprint stage field also pulls in its matching
		// blueprint field in the same form: Blueprint_Stage becomes Blueprint, and a label such as
		// Blueprint_Stage_1 becomes Blueprint_1.
		if(field.isBlueprintStageField() && !(Boolean)AppScriptUtil.isADLMPublish.get())
		{
			String delFieldLabel=fieldLinkName.equals("Blueprint_Stage")?"Blueprint":fieldLinkName.replace("Blueprint_Stage", "Blueprint");
			fillFieldDeleteDetails(allAppDetails, scopeId, appId, formLinkName, subFormLinkName, delFieldLabel);
		}
	}
	/**
	 * Registers a form and every field it yields, descending into the same kinds of child forms as
	 * fillFieldDeleteDetails; child forms are filed under the appId passed in, not under their own
	 * application's id.
	 */
	private static void fillAllFormFields(HashMap<Long,HashMap<Long,FormDetails>> allAppDetails,Long appId,ZCForm form) throws Exception
	{
		FormDetails formDetails=addFormDetails(allAppDetails, appId, form);
		Iterator<ZCFormField> fields=form.getFormFields();
		while(fields.hasNext())
		{
			ZCFormField field=fields.next();
			addFieldDetails(allAppDetails, formDetails, field);
			if((field.isSubForm() && field.getRefForm().isInlineSubForm()) || field.isBlueprintJobLookupfield() || (field.isIntegrationField() && field.getRefForm().getPageComponentEntity().getIsSystemComponent()))
			{
				fillAllFormFields(allAppDetails, appId, field.getRefForm());
			}
		}
	}
	/**
	 * Fills details for deleting one whole form by loading the application through the scope's
	 * bean and walking all of its fields.
	 */
	public static void fillFormDeleteDetails(HashMap<Long,HashMap<Long,FormDetails>> allAppDetails,String scopeId,Long appId,String formLinkName) throws Exception
	{
		ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",scopeId);
		ZCApplication app=zohoCreatorBean.getApplication(appId);
		ZCForm form=app.getForm(formLinkName);
		fillAllFormFields(allAppDetails, appId, form);
	}
	//Field details are queried in batches of at most 100 form ids
	public static void fillAllFormDetailsListForAppDeletion(Long appId,HashMap<Long,HashMap<Long,FormDetails>> allAppDetails,List<FormDetails> formDetailsList) throws Exception
	{
		// Replaces any earlier entry for appId with a fresh map keyed by form id, unlike
		// addFormDetails which keys by page component id; formDetailsList receives only forms that
		// are not system components, in row order.
		HashMap<Long,FormDetails> allFormDetails=new HashMap<>();
		allAppDetails.put(appId, allFormDetails);
		List<List<Long>> formIdsList=new ArrayList<>();
		DataObject formsDataObject=FormDBQueryUtil.getAllFormDetailsOfApp(appId);
		Iterator<Row> pageCompRows=formsDataObject.getRows("Page_Component");
		while(pageCompRows.hasNext())
		{
			Row pageCompRow=pageCompRows.next();
			Row formRow=formsDataObject.getRow("Form", pageCompRow);
			// A new batch starts when none exists or the last one is full; with 250 forms the
			// batches hold 100, 100 and 50 ids.
			if(formIdsList.isEmpty() || formIdsList.get((formIdsList.size()-1)).size()>=100)
			{
				formIdsList.add(new ArrayList<Long>());
			}
			List<Long> fillableList=formIdsList.get((formIdsList.size()-1));
			FormDetails formDetails=FormDetails.getInstance();
			DetailsHandler.fillFormDetails(formDetails, pageCompRow, formRow);
			allFormDetails.put(formDetails.getFormId(), formDetails);
			fillableList.add(formDetails.getFormId());
			if(!formDetails.getIsSystemComponent())
			{
				formDetailsList.add(formDetails);
			}
		}
		// Every form is registered before any field query runs, so a reference to any form loaded
		// above resolves from allFormDetails, whichever batch it falls in.
		for(List<Long> fillableFormIds:formIdsList)
		{
			DataObject formCompDo=FormDBQueryUtil.getAllFieldsDetailsOfForms(fillableFormIds);
			Iterator<Row> formCompRows=formCompDo.getRows("Form_Component");
			while(formCompRows.hasNext())
			{
				FieldDetails fieldDetails=FieldDetails.getInstance();
				Row formCompRow=formCompRows.next();
				// Each field row is attached to its form by FORM_ID; fields built here get no DB
				// component type, and their reference details get no back link, bidirectional data
				// or sort type.
				FormDetails curFormDetails=allFormDetails.get(formCompRow.getLong("FORM_ID"));
				curFormDetails.addFieldDetails(formCompRow.get("LABEL_NAME").toString(), fieldDetails);
				fieldDetails.setFormDetails(curFormDetails);
				fieldDetails.setFormComponentId((Long)formCompRow.get("FORM_COMPONENT_ID"));
				fieldDetails.setLinkName((String)formCompRow.get("LABEL_NAME"));
				fieldDetails.setColumnName((String)formCompRow.get("COLUMN_NAME"));
				fieldDetails.setSequenceNumber((Integer)formCompRow.get("SEQUENCE_NUMBER"));
				fieldDetails.setFieldUISpecificComponentType(FormBuilderUtil.getFieldUISpecificComponentType(formCompDo, formCompRow));
				Row formSelectRow=formCompDo.getRow("Form_Select", formCompRow);
				if(formSelectRow!=null)
				{
					FieldReferenceDetails fieldReferenceDetails=FieldReferenceDetails.getInstance();
					fieldDetails.setFieldReferenceDetails(fieldReferenceDetails);
					fieldReferenceDetails.setSelectType((Integer)formSelectRow.get("SELECT_TYPE"));
					Row formSelectOptionRow=formCompDo.getRow("Form_Select_Option", formSelectRow);
					if(formSelectOptionRow!=null)
					{
						fieldReferenceDetails.setRelTableName((String)formSelectOptionRow.get("TABLE_NAME"));
						Row refFormCompRow=formCompDo.getRow("REF_Form_Component", formSelectOptionRow);
						// The referenced component row supplies both the referenced field id and
						// the id of the form that owns it.
						fieldReferenceDetails.setRefFormCompId(refFormCompRow.getLong("FORM_COMPONENT_ID"));
						Long refFormId=refFormCompRow.getLong("FORM_ID");
						if(allFormDetails.containsKey(refFormId))
						{
							fieldReferenceDetails.setRefFormDetails(allFormDetails.get(refFormId));
						}
						else
						{
							// A form outside this app is loaded on its own and filed under its
							// application id; an entry already present for that form is left in
							// place, yet this reference keeps the newly built object.
							DataObject refFormDO=FormDBQueryUtil.getFormDetails(refFormId);
							Row pageCompRow=refFormDO.getRow("Page_Component");
							Row formRow=refFormDO.getRow("Form", pageCompRow);
							FormDetails refFormDetails=FormDetails.getInstance();
							fieldReferenceDetails.setRefFormDetails(refFormDetails);
							Long refAppId=pageCompRow.getLong("APPLICATION_ID");
							DetailsHandler.fillFormDetails(refFormDetails, pageCompRow, formRow);
							if(!allAppDetails.containsKey(refAppId))
							{
								allAppDetails.put(refAppId, new HashMap<Long,FormDetails>());
							}
							if(!allAppDetails.get(refAppId).containsKey(refFormId))
							{
								allAppDetails.get(refAppId).put(refFormId, refFormDetails);
							}
						}
					}
				}
				// System select rows decide the multi-select flag themselves and continue,
				// skipping the component-type check at the end of the loop.
				Row formSystemSelectRow=formCompDo.getRow("Form_System_Select",formCompRow);
				if(formSystemSelectRow!=null)
				{
					//Display type 101 marks a multi select system lookup field
					if((Integer)formSystemSelectRow.get("DISPLAY_TYPE")==101)
					{
						fieldDetails.setIsMultiSelection(true);
						fieldDetails.setSystemLookupRelTableName((String)formSystemSelectRow.get("TABLE_NAME"));
						continue;
					}
					else
					{
						fieldDetails.setIsMultiSelection(false);
						continue;
					}
				}
				// Reached only by fields that have no system select row.
				fieldDetails.setIsMultiSelection(13 == (Integer)formCompRow.get("COMPONENT_TYPE"));
			}
		}
	}
}
