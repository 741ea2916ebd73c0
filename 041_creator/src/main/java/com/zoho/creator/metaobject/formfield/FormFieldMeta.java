/*
 * Declares the read-only metadata view of one form field as a set of entity-model objects. It
 * covers the component id and entity, per-type detail entities (address, date, time, phone, file
 * upload, script, Zia and more), grouped components, system lookup values, integration links and
 * picklist data. Callers fetch the typed record they need through the matching getter. Because it
 * extends ZCField, anything handled as a generic field can be narrowed to this view.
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
import com.zoho.creator.metaobject.ZCField;

import java.util.Iterator;

public interface FormFieldMeta extends ZCField
{
	public Long getFormComponentId();
	
	public Form_Component getFormComponentEntity();
	
	/**
	 * Plural form: iterates over Form_Component_Group entities, while getFormComponentGroupEntity
	 * below returns a single one.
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
	
	public Form_Section_Field getFormSectionFieldEntity();
	
	public Form_TimeField getFormTimeFieldEntity();
	
	public Form_Auto_Number_Field getFormAutoNumberFieldEntity();
	
	public Form_Check_Box getFormCheckBoxEntity();
	
	public Form_Date_Field getFormDateFieldEntity();
	
	public Form_File_Upload getFormFileUploadEntity();
	
	public Form_Script_Workflow getFormScriptWorkflowEntity();
	
	public Form_Script_Field getFormScriptFieldEntity();
	
	public Visual_Form_Component getVisualFormComponentEntity(); 
	
	/**
	 * The BeanPredicate argument is the caller's match condition for choosing which
	 * SubFormComp_CompAction to return; the file-action getter below takes a predicate the same
	 * way.
	 */
	public SubFormComp_CompAction getSubFormCompCompAction(BeanPredicate subFormCompCompActionPredicate); 
	
	public SubFormCompFileAction getSubFormCompCompActionFile(BeanPredicate subFormCompCompActionFilePredicate); 
	
	public Integration_Module_Form_Component getIntegrationModuleFormComponentEntity();
	
	public Integration_Service_Module getIntegrationServiceModuleEntity();
	
	/**
	 * Picklist access is offered twice. These three deprecated methods yield Form_Picklist_Value
	 * entities, while the trio below yields Form_Picklist_Option in the same three orders
	 * (sequence, value, id). New code should prefer the option forms.
	 */
	@Deprecated
	public Iterator<Form_Picklist_Value> getSequenceSortedPickListValuesIterator();

	@Deprecated
	public Iterator<Form_Picklist_Value> getValueSortedPickListValuesIterator(boolean isAlphaNumeric);

	@Deprecated
	public Iterator<Form_Picklist_Value> getIdSortedPickListValuesIterator();
	
	public Iterator<Form_Picklist_Option> getSequenceSortedPickListOptionsIterator();

	/**
	 * The isAlphaNumeric flag is handed to the value ordering, just as on the deprecated
	 * getValueSortedPickListValuesIterator above.
	 */
	public Iterator<Form_Picklist_Option> getValueSortedPickListOptionsIterator(boolean isAlphaNumeric);

	public Iterator<Form_Picklist_Option> getIdSortedPickListOptionsIterator();
	
	/**
	 * Fetches one picklist option by its value, given either as a Long or, in the overload below,
	 * as a String; callers pick the overload matching the form in which they hold the value.
	 */
	public Form_Picklist_Option getFormPicklistOptionEntity(Long optionValue);
	
	public Form_Picklist_Option getFormPicklistOptionEntity(String optionValue);

}
