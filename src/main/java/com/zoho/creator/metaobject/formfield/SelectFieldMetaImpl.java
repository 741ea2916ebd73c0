/*
 * Gives read access to the metadata rows under one select field's Form_Select entity, plus a
 * capped list of its picklist values that is loaded lazily. getInstance builds the object and
 * caches the first matching child of four kinds: single select, multi select with its nested
 * subform field, select option, and select properties. The other getters query child entities anew
 * on every call. Picklist values are read from the Form_Picklist_Value table on the first request
 * and reused after that.
 */
package com.zoho.creator.metaobject.formfield;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.Entity;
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
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectFieldMetaImpl implements SelectFieldMeta {
	
	/**
	 * Most picklist values kept in memory; the query asks for at most one more than this so the
	 * loader can tell whether values were cut off.
	 */
	private static final int LIMITED_OPTIONS_SIZE = 200;
	
	private Form_Select formSelect;
	private Form_Single_Select formSingleSelect;
	private Form_Multi_Select formMultiSelect;
	private Form_Select_Option formSelectOption;
	private Form_SubForm_Field formSubFormField;
	private Form_Select_Properties formSelectProperties;
	/**
	 * Null until getLimitedPicklistValues first succeeds; volatile so a thread that sees it
	 * non-null outside the lock also sees the fully built object it refers to.
	 */
	private volatile LimitedPicklistValues limitedPicklistValues;
	
	/**
	 * Private so instances come only from getInstance, which fills the optional child entities
	 * before returning.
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
	private void setFormSelectProperties(Form_Select_Properties formSelectProperties) {
		this.formSelectProperties = formSelectProperties;
	}
	
	/**
	 * Each child lookup keeps only the first row the iterator yields; a kind with no rows leaves
	 * its field null, so the matching getter returns null. The subform field is looked up only
	 * under a multi select, so it stays null for a field without one.
	 */
	static SelectFieldMetaImpl getInstance(Form_Select formSelect) {
		SelectFieldMetaImpl selectFieldMeta = new SelectFieldMetaImpl(formSelect);
		Iterator<Entity> iterator = formSelect.getChildEntities("Form_Single_Select", new String[]{"FORM_COMPONENT_ID"});
		if (iterator.hasNext()) {
			selectFieldMeta.setFormSingleSelect((Form_Single_Select)iterator.next());
		}
		iterator = formSelect.getChildEntities("Form_Multi_Select", new String[]{"FORM_COMPONENT_ID"});
		if (iterator.hasNext()) {
			selectFieldMeta.setFormMultiSelect((Form_Multi_Select)iterator.next());
			Iterator<Entity> formSubFormFieldIterator = selectFieldMeta.formMultiSelect.getChildEntities("Form_SubForm_Field", new String[]{"FORM_COMPONENT_ID"});
			if (formSubFormFieldIterator.hasNext()) {
				selectFieldMeta.setFormSubFormField((Form_SubForm_Field)formSubFormFieldIterator.next());
			}
		}
		iterator = formSelect.getChildEntities("Form_Select_Option", new String[]{"FORM_COMPONENT_ID"});
		if (iterator.hasNext()) {
			selectFieldMeta.setFormSelectOption((Form_Select_Option)iterator.next());
		}
		iterator = formSelect.getChildEntities("Form_Select_Properties", new String[]{"FORM_COMPONENT_ID"});
		if (iterator.hasNext()) {
			selectFieldMeta.setFormSelectProperties((Form_Select_Properties)iterator.next());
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
		// Returns null, not an empty iterator, when the field has no select option row, so callers
		// must check for null before iterating.
		return formSelectOption != null ? formSelectOption.getChildEntities("Form_Select_Fields", new String[]{"FORM_COMPONENT_ID"}) : null;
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
	public SubForm_Sorting_Field getSubFormSortingFieldEntity() {
		// Reads children of the subform field cached at construction, keyed by
		// SUB_FORM_COMPONENT_ID instead of FORM_COMPONENT_ID.
		Iterator<SubForm_Sorting_Field> itr = formSubFormField.getChildEntities("SubForm_Sorting_Field", new String[]{"SUB_FORM_COMPONENT_ID"});
		if (itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override
	public Form_Integ_Field getFormIntegFieldEntity() {
		// Not cached: each call runs the child lookup again and returns the first match, or null
		// when there is none.
		Iterator<Form_Integ_Field> itr = formSelect.getChildEntities("Form_Integ_Field", new String[]{"FORM_COMPONENT_ID"});
		if (itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override
	public Form_Select_Criteria getFormSelectCriteriaEntity() {
		Iterator<Form_Select_Criteria> itr = formSelect.getChildEntities("Form_Select_Criteria", new String[]{"FORM_COMPONENT_ID"});
		if (itr.hasNext()) {
			return itr.next();
		}
		return null;
	}

	@Override
	public Form_Select_Properties getFormSelectProperties() {
	  return formSelectProperties;
	}
	
	@Override
	public Iterator<Form_Select_Pass_Parameter> getFormSelectPassParameterEntities() {
		// Falls back to an empty iterator when there are no properties, so callers can loop
		// without a null check.
		if (formSelectProperties != null) {
			return formSelectProperties.getChildEntities("Form_Select_Pass_Parameter", new String[]{"FORM_COMPONENT_ID"});
		}
		return Collections.emptyIterator();
	}
	
	@Override
	public Form_Single_Select getFormSingleSelectEntity() {
		return formSingleSelect;
	}
	
	@Override
	public Form_Inline_Select_Field getFormInlineSelectFieldEntity() {
		// Inline select data is looked up only under the single select row; a field without one
		// gets null.
		if (formSingleSelect != null) {
			Iterator<Form_Inline_Select_Field> itr = formSingleSelect.getChildEntities("Form_Inline_Select_Field", new String[]{"FORM_COMPONENT_ID"});
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}
	
	@Override
	public Form_Select_Workflow getFormSelectWorkflowEntity() {
		Iterator<Form_Select_Workflow> itr = formSelect.getChildEntities("Form_Select_Workflow", new String[]{"FORM_COMPONENT_ID"});
		if (itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override
	public Form_Select_Criteria_Workflow getFormSelectCriteriaWorkflowEntity() {
		Iterator<Form_Select_Criteria_Workflow> itr = formSelect.getChildEntities("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID"});
		if (itr.hasNext()) {
			return itr.next();
		}
		return null;
	}
	
	@Override
	public LimitedPicklistValues getLimitedPicklistValues() throws ZCLSQLException {
		// Double-checked locking: the unsynchronized check lets later calls skip the lock, and the
		// second check inside it stops two threads that both saw null from running the query
		// twice. If the query throws, the field stays null and the next call tries again.
		if (limitedPicklistValues == null) {
			synchronized(this) {
				if (limitedPicklistValues == null) {
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Picklist_Value"));
					selectQuery.addSelectColumn(new Column("Form_Picklist_Value", "OPTION_VALUE"));
					selectQuery.addSelectColumn(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"));
					
					Criteria criteria = ZCCriteria.get(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), getFormSelectEntity().getFormComponentId(), 0);
					criteria = criteria.and(ZCCriteria.get(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), 0, 5));
					selectQuery.setCriteria(criteria);
					
					// Ascending sequence order decides which values are kept when more than the
					// limit exist, and the LinkedHashMap below preserves that order.
					selectQuery.addSortColumn(new SortColumn(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), true));
					// One extra row is fetched to detect whether more options exist
					selectQuery.setRange(new Range(1, LIMITED_OPTIONS_SIZE + 1));
					
					// Keyed by option value: a repeated value overwrites the earlier sequence
					// number but keeps its first position, so the map can hold fewer entries than
					// the rows read.
					Map<String, Integer> picklistValuesMap = new LinkedHashMap<>();
					
					boolean hasMoreOptions = false;
					String optionValue = null;
					int rowCount = 0;
					// Try-with-resources closes the data set even when reading a row fails.
					try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
						while (zcDataSet.next()) {
							optionValue = (String) zcDataSet.getValue(1);
							// Example: with 250 matching rows the range yields 201; rows 1 to 200
							// go into the map and row 201 only sets hasMoreOptions. With exactly
							// 200 rows the flag stays false.
							if (++rowCount > LIMITED_OPTIONS_SIZE) {
								hasMoreOptions = true;
							} else {
								picklistValuesMap.put(optionValue, (Integer) zcDataSet.getValue(2));
							}
						}
					}
					
					if (picklistValuesMap.size() == (LIMITED_OPTIONS_SIZE + 1)) {
						picklistValuesMap.remove(optionValue);
						hasMoreOptions = true;
					}
					
					// Assigned only after the map is fully built, so readers never see a partly
					// filled result through the volatile field.
					limitedPicklistValues = new LimitedPicklistValues(picklistValuesMap, hasMoreOptions);
				}
			}
			return limitedPicklistValues;
		}
		return limitedPicklistValues;
	}
}
