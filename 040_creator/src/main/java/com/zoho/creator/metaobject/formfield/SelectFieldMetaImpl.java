/*
 * Wraps one Form_Select entity and answers lookups for its related select entities. getInstance is
 * the only way to build it: it reads the single-select, multi-select, subform and option children
 * once and stores them in fields, and the getters for these return the stored values. The other
 * getters run a child lookup on each call and return the first match or null, so repeated calls
 * repeat the lookup.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.Entity;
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

public class SelectFieldMetaImpl implements SelectFieldMeta {

	/**
	 * Set once by the constructor; getInstance and the criteria, properties, integ and workflow
	 * lookups all query its children.
	 */
	private Form_Select formSelect;

	/**
	 * These four fields are filled only by getInstance and stay null when the matching child is
	 * absent.
	 */
	private Form_Single_Select formSingleSelect;

	private Form_Multi_Select formMultiSelect;

	private Form_Select_Option formSelectOption;

	private Form_SubForm_Field formSubFormField;

	/**
	 * Private, so instances come only from getInstance, which also sets the child fields.
	 */
	private SelectFieldMetaImpl(Form_Select formSelect) {
		this.formSelect = formSelect;
	}

	private void setFormSingleSelect(Form_Single_Select formSingleSelect) {
		this.formSingleSelect = formSingleSelect;
	}

	private void setFormMultiSelect(Form_Multi_Select formMultiSelect) {
		this.formMultiSelect = formMultiSelect;
	}

	private void setFormSelectOption(Form_Select_Option formSelectOption) {
		this.formSelectOption = formSelectOption;
	}
	
	private void setFormSubFormField(Form_SubForm_Field formSubFormField) {
		this.formSubFormField = formSubFormField;
	}

	/**
	 * Each child lookup keeps only the first result, so a second Form_Single_Select child, for
	 * example, is ignored.
	 */
	static SelectFieldMetaImpl getInstance(Form_Select formSelect) {
		SelectFieldMetaImpl selectFieldMeta = new SelectFieldMetaImpl(formSelect);
		Iterator<Entity> iterator = formSelect.getChildEntities("Form_Single_Select",
				new String[] { "FORM_COMPONENT_ID" });
		if (iterator.hasNext()) {
			selectFieldMeta.setFormSingleSelect((Form_Single_Select) iterator.next());
		}
		// Reuses the iterator variable. The subform field is looked up only under a found
		// multi-select, so a select with no multi-select child never gets a subform field.
		iterator = formSelect.getChildEntities("Form_Multi_Select", new String[] { "FORM_COMPONENT_ID" });
		if (iterator.hasNext()) {
			selectFieldMeta.setFormMultiSelect((Form_Multi_Select) iterator.next());
			Iterator<Entity> formSubFormFieldIterator = selectFieldMeta.formMultiSelect.
					getChildEntities("Form_SubForm_Field", new String[] { "FORM_COMPONENT_ID" });
			if (formSubFormFieldIterator.hasNext()) {
				selectFieldMeta.setFormSubFormField((Form_SubForm_Field) formSubFormFieldIterator.next());
			}
		}
		iterator = formSelect.getChildEntities("Form_Select_Option", new String[] { "FORM_COMPONENT_ID" });
		if (iterator.hasNext()) {
			selectFieldMeta.setFormSelectOption((Form_Select_Option) iterator.next());
		}
		return selectFieldMeta;
	}

	@Override
	public Form_Select getFormSelectEntity() {
		return formSelect;
	}

	@Override
	public Form_Select_Option getFormSelectOptionEntity() {
		return formSelectOption;
	}

	@Override
	public Iterator<Form_Select_Fields> getFormSelectFieldsEntities() {
		// Unlike the stored getters, this queries the option's children on every call, and it
		// returns null rather than an empty iterator when no option was found.
		return formSelectOption != null ? formSelectOption.getChildEntities("Form_Select_Fields",
				new String[] { "FORM_COMPONENT_ID" }) : null;
	}

	@Override
	public Form_Multi_Select getFormMultiSelectEntity() {
		return formMultiSelect;
	}
	
	@Override 
	public Form_SubForm_Field getFormSubFormFieldEntity() {
		return formSubFormField;
	}
	
	@Override
	public SubForm_Sorting_Field getSubFormSortingFieldEntity()	{
		// Keys the lookup on SUB_FORM_COMPONENT_ID rather than FORM_COMPONENT_ID, and reads from
		// the subform field that getInstance stored.
		Iterator<SubForm_Sorting_Field> itr = formSubFormField.getChildEntities("SubForm_Sorting_Field", new String[] { "SUB_FORM_COMPONENT_ID" });
		if(itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override 
	public Form_Integ_Field getFormIntegFieldEntity() {
		// Not cached: each call queries the select's children again and returns the first match,
		// or null if there is none.
		Iterator<Form_Integ_Field> itr = this.formSelect.getChildEntities("Form_Integ_Field", new String[]{"FORM_COMPONENT_ID"});
		if(itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override
	public Form_Select_Criteria getFormSelectCriteriaEntity() {
		Iterator<Form_Select_Criteria> itr = this.formSelect.getChildEntities("Form_Select_Criteria", new String[]{"FORM_COMPONENT_ID"});
		if(itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override
	public Form_Select_Properties getFormSelectProperties() {
		Iterator<Form_Select_Properties> itr = this.formSelect.getChildEntities("Form_Select_Properties", new String[]{"FORM_COMPONENT_ID"});
		if(itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override
	public Form_Single_Select getFormSingleSelectEntity() {
		return this.formSingleSelect;
	}
	
	@Override 
	public Form_Inline_Select_Field getFormInlineSelectFieldEntity () {
		// Returns null without a lookup when getInstance found no single-select child.
		if (this.formSingleSelect != null) {
			Iterator<Form_Inline_Select_Field> itr = this.formSingleSelect.getChildEntities("Form_Inline_Select_Field",new String[]{"FORM_COMPONENT_ID"});
			if(itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Form_Select_Workflow getFormSelectWorkflowEntity() {
		// Uses the same first-or-null pattern as the criteria lookup, and
		// getFormSelectCriteriaWorkflowEntity below follows it too.
		Iterator<Form_Select_Workflow> itr = this.formSelect
				.getChildEntities("Form_Select_Workflow", new String[] { "FORM_COMPONENT_ID" });
		if(itr.hasNext()) {
			return itr.next();
		}
		return null;
	}

	@Override
	public Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity() {
		Iterator<Form_Select_Criteria_Workflow> itr = this.formSelect
				.getChildEntities("Form_Select_Criteria_Workflow", new String[] { "FORM_COMPONENT_ID" });
		if(itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
}
