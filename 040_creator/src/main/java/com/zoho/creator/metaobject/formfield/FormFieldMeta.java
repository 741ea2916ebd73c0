/*
 * Defines the full metadata view of one form field, adding to ZCField the field's component id,
 * its stored entities and typed sub-views. Callers reach type-specific data in two ways: through
 * the sub-view getters, whose implementations in this package each wrap one entity and read its
 * child entities, or through the direct entity getters. Picklist values and options come back as
 * iterators that take a SortColumn. Subform component actions are picked by a BeanPredicate.
 */
package com.zoho.creator.metaobject.formfield;

import com.adventnet.ds.query.SortColumn;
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
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;
import com.zoho.creator.metaobject.ZCField;

import java.util.Iterator;

public interface FormFieldMeta extends ZCField {

	/**
	 * The five sub-view getters and getLinkFieldMeta return interfaces from this package. The
	 * select, number, rich-text, external and link implementations here are built by
	 * package-private factories, each from a single wrapped entity.
	 */
	public TextFieldMeta getTextFieldMeta();

	public NumberFieldMeta getNumberFieldMeta();

	public SelectFieldMeta getSelectFieldMeta();
	
	public RichTextFieldMeta getRichTextFieldMeta();
	
	public ExternalFieldMeta getExternalFieldMeta();
	
	public Long getFormComponentId();

	public Form_Component getFormComponentEntity();

	/**
	 * Unlike getFormComponentGroupEntity below, this returns an iterator of group entities, which
	 * callers must step through.
	 */
	public Iterator<Form_Component_Group> getGroupedFormComponentEntities();

	public Form_Component_Group getFormComponentGroupEntity();

	public Form_User_Input getFormUserInputEntity();

	public Mc_Camera_Properties getCameraPropertyEntity();

	public Form_Address_Field getFormAddressFieldEntity();

	public System_Lookup_Template getSysLookupTemplateEntity();

	public Form_Integration_Field getFormIntegrationFieldEntity();

	public Form_Phone_Field getFormPhoneFieldEntity();
	
	public Zia_Field getZiaFieldEntity();
	
	public Zia_Input_Field getZiaInputFieldEntity();
	
	public Field_Zia_Model getFieldZiaModelEntity();

	public Iterator<System_Lookup_Values> getSystemLookupValueEntities();

	/**
	 * The picklist value methods come in three forms: one that also takes a BeanPredicate, a
	 * NonNegative one with only a SortColumn, and a plain iterator. The option methods below
	 * follow the same pattern.
	 */
	public Iterator<Form_Picklist_Value> getNonNegativePickListValuesWithChoices(
			BeanPredicate predicate, SortColumn sortColumn);

	public Iterator<Form_Picklist_Value> getNonNegativePickListValues(SortColumn sortColumn);

	public Iterator<Form_Picklist_Value> getPickListValuesIterator(SortColumn sortColumn); 

	public Iterator<Form_Picklist_Option> getNonNegativePickListOptionsWithChoices(BeanPredicate predicate, SortColumn sortColumn);

	public Iterator<Form_Picklist_Option> getNonNegativePickListOptions(SortColumn sortColumn);
	
	public Iterator<Form_Picklist_Option> getPickListOptionsIterator(SortColumn sortColumn);
	public Form_Section_Field getFormSectionFieldEntity(); 

	public Form_TimeField getFormTimeFieldEntity();
	
	public Form_Auto_Number_Field getFormAutoNumberFieldEntity();
	
	public Form_Check_Box getFormCheckBoxEntity();

	public Form_Date_Field getFormDateFieldEntity();

	public Form_File_Upload getFormFileUploadEntity();
	
	public Form_Script_Workflow getFormScriptWorkflowEntity();

	public Form_Script_Field getFormScriptFieldEntity();

	/**
	 * Both subform action getters take a BeanPredicate and return a single entity rather than an
	 * iterator.
	 */
	public SubFormComp_CompAction getSubFormCompCompAction(BeanPredicate predicate);
	
	public SubFormCompFileAction getSubFormCompCompActionFile(BeanPredicate predicate);
	
	public Integration_Module_Form_Component getIntegrationModuleFormComponentEntity();

	/**
	 * Link data comes as a sub-view rather than a raw entity; LinkFieldMetaImpl converts stored
	 * join constant values into typed Java objects.
	 */
	public LinkFieldMeta getLinkFieldMeta();
	
	public Integration_Service_Module getIntegrationServiceModuleEntity();
}
