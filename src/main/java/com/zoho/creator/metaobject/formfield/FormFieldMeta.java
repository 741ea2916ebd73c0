/*
 * Describes one form component for form field metadata code. On top of the ZCField contract it
 * hands out typed sub-views for text, number, select, rich text, external, link and AR fields. It
 * also gives direct access to the entity rows that hold the component's settings. Picklist options
 * can be walked in sequence, value or id order, or looked up one at a time.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Field_Zia_Model;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Auto_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Check_Box;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.entitymodel.appcreator.Form_Integration_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Section_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Form_Component;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Visual_Form_Component;
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;
import com.zoho.creator.metaobject.IllegalMethodInvocationException;
import com.zoho.creator.metaobject.ZCField;

import java.util.Iterator;

public interface FormFieldMeta extends ZCField {
	TextFieldMeta getTextFieldMeta();
	NumberFieldMeta getNumberFieldMeta();
	SelectFieldMeta getSelectFieldMeta();
	RichTextFieldMeta getRichTextFieldMeta();
	ExternalFieldMeta getExternalFieldMeta();
	LinkFieldMeta getLinkFieldMeta();
	/**
	 * Unlike the other sub-view getters, this one declares IllegalMethodInvocationException, so
	 * callers must catch or rethrow it.
	 */
	ARFieldMeta getARFieldMeta() throws IllegalMethodInvocationException;
	
	Long getFormComponentId();
	Form_Component getFormComponentEntity();
	/**
	 * The iterator form allows more than one group row for the component, while
	 * getFormComponentGroupEntity below returns a single group entity.
	 */
	Iterator<Form_Component_Group> getGroupedFormComponentEntities();
	Form_Component_Group getFormComponentGroupEntity();
	
	Form_User_Input getFormUserInputEntity();
	
	Mc_Camera_Properties getCameraPropertyEntity();
	Form_Address_Field getFormAddressFieldEntity();
	System_Lookup_Template getSysLookupTemplateEntity();
	Form_Integration_Field getFormIntegrationFieldEntity();
	Form_Phone_Field getFormPhoneFieldEntity();
	Zia_Field getZiaFieldEntity();
	Zia_Input_Field getZiaInputFieldEntity();
	Field_Zia_Model getFieldZiaModelEntity();
	Iterator<System_Lookup_Values> getSystemLookupValueEntities();
	
	Form_Section_Field getFormSectionFieldEntity();
	Form_TimeField getFormTimeFieldEntity();
	Form_Auto_Number_Field getFormAutoNumberFieldEntity();
	Form_Check_Box getFormCheckBoxEntity();
	Form_Date_Field getFormDateFieldEntity();
	Form_File_Upload getFormFileUploadEntity();
	
	Form_Script_Workflow getFormScriptWorkflowEntity();
	Form_Script_Field getFormScriptFieldEntity();
	
	Visual_Form_Component getVisualFormComponentEntity();
	
	/**
	 * Both sub-form action lookups take a BeanPredicate and return one entity, so the caller's
	 * predicate decides which action row is returned.
	 */
	SubFormComp_CompAction getSubFormCompCompAction(BeanPredicate beanPredicate);
	SubFormCompFileAction getSubFormCompCompActionFile(BeanPredicate beanPredicate);
	
	Integration_Module_Form_Component getIntegrationModuleFormComponentEntity();
	Integration_Service_Module getIntegrationServiceModuleEntity();
	
	/**
	 * The three deprecated Form_Picklist_Value iterators mirror the Form_Picklist_Option iterators
	 * below, which offer the same orderings: sequence, value with a direction flag, and id.
	 */
	@Deprecated
	Iterator<Form_Picklist_Value> getSequenceSortedPickListValuesIterator();
	@Deprecated
	Iterator<Form_Picklist_Value> getValueSortedPickListValuesIterator(boolean isSortDirectionAsc);
	@Deprecated
	Iterator<Form_Picklist_Value> getIdSortedPickListValuesIterator();
	
	Iterator<Form_Picklist_Option> getSequenceSortedPickListOptionsIterator();
	/**
	 * Passing true for isSortDirectionAsc asks for ascending value order and false for descending.
	 */
	Iterator<Form_Picklist_Option> getValueSortedPickListOptionsIterator(boolean isSortDirectionAsc);
	Iterator<Form_Picklist_Option> getIdSortedPickListOptionsIterator();
	
	/**
	 * An option can be looked up either by its numeric option id or by its string value; the two
	 * overloads differ only in the key type.
	 */
	Form_Picklist_Option getFormPicklistOptionEntity(Long formPickListOptId);
	Form_Picklist_Option getFormPicklistOptionEntity(String value);
}
