/*
 * Declares read access to the select-related entities of a form field: the base select entity and
 * its single-select, multi-select, option, criteria, properties and workflow entities, plus the
 * subform field reached through a multi-select. SelectFieldMetaImpl implements it by wrapping one
 * Form_Select.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;

import java.util.Iterator;

public interface SelectFieldMeta {

	public Form_Select getFormSelectEntity();

	public Form_Select_Option getFormSelectOptionEntity();

	/**
	 * Returns an iterator of select field entities rather than one entity; in SelectFieldMetaImpl
	 * it is null when no option entity exists.
	 */
	public Iterator<Form_Select_Fields> getFormSelectFieldsEntities();

	public Form_Multi_Select getFormMultiSelectEntity();
	
	public Form_SubForm_Field getFormSubFormFieldEntity();
	
	/**
	 * SelectFieldMetaImpl looks this up under the subform field, so it depends on
	 * getFormSubFormFieldEntity having found one.
	 */
	public SubForm_Sorting_Field getSubFormSortingFieldEntity();
	
	public Form_Integ_Field getFormIntegFieldEntity();
	
	public Form_Select_Criteria getFormSelectCriteriaEntity();
	
	public Form_Select_Properties getFormSelectProperties();
	
	public Form_Single_Select getFormSingleSelectEntity();
	
	public Form_Inline_Select_Field getFormInlineSelectFieldEntity();

	public Form_Select_Workflow getFormSelectWorkflowEntity();

	public Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity();
}
