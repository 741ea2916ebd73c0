/*
 * Defines the select-field view of a form field. It has getters for the select entity and its
 * related single-select, multi-select, sub-form, criteria, workflow and option rows.
 * getLimitedPicklistValues returns a capped, ordered set of picklist values, wrapped in
 * LimitedPicklistValues with a flag that says whether more values exist.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public interface SelectFieldMeta {
	Form_Select getFormSelectEntity();
	Form_Select_Option getFormSelectOptionEntity();
	Iterator<Form_Select_Fields> getFormSelectFieldsEntities();
	Form_Multi_Select getFormMultiSelectEntity();
	Form_SubForm_Field getFormSubFormFieldEntity();
	SubForm_Sorting_Field getSubFormSortingFieldEntity();
	Form_Integ_Field getFormIntegFieldEntity();
	Form_Select_Criteria getFormSelectCriteriaEntity();
  Form_Select_Properties getFormSelectProperties();
	Iterator<Form_Select_Pass_Parameter> getFormSelectPassParameterEntities();
	Form_Single_Select getFormSingleSelectEntity();
	Form_Inline_Select_Field getFormInlineSelectFieldEntity();
	Form_Select_Workflow getFormSelectWorkflowEntity();
	Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity();
	/**
	 * Reads from the database and so may throw ZCLSQLException; in SelectFieldMetaImpl the result
	 * is cached after the first successful call.
	 */
	LimitedPicklistValues getLimitedPicklistValues() throws ZCLSQLException;
	
	/**
	 * Holds picklist values keyed by option value, each with its sequence number, in the iteration
	 * order of the map it was given, plus the truncation flag. Its constructor is package-private,
	 * so only code in this package can build one.
	 */
	class LimitedPicklistValues {
		
		private final Map<String, Integer> picklistValuesMap;
		private final boolean hasMoreOptions;
		
		LimitedPicklistValues(Map<String, Integer> picklistValuesMap, boolean hasMoreOptions) {
			this.picklistValuesMap = picklistValuesMap;
			this.hasMoreOptions = hasMoreOptions;
		}
		
		public Iterator<String> getValuesIterator() {
			return picklistValuesMap.keySet().iterator();
		}
		
		/**
		 * Despite the name, this returns a set view rather than an iterator; the wrapper blocks
		 * adding or removing entries through that set.
		 */
		public Set<Map.Entry<String, Integer>> getValuesWithSeqNoIterator() {
			return Collections.unmodifiableSet(picklistValuesMap.entrySet());
		}
		
		/**
		 * True when the source had more values than the map holds, so callers can tell that the
		 * list is cut short.
		 */
		public boolean hasMoreOptions() {
			return hasMoreOptions;
		}

	}
}
