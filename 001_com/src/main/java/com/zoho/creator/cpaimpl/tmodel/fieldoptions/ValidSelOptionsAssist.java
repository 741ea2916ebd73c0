/*
 * Checks which of the given values are real options of a selection field by querying the database
 * for rows that match them. The constructor loads the field metadata once by id.
 * getValidSelectionFieldOptions then sends inline single-select fields to the picklist table and
 * all other fields to the table of the form they refer to. Both paths build a one-column select
 * query and pass it to a shared reader, which wraps each returned value as an option.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tracking.FieldOptionsUsageCode;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class ValidSelOptionsAssist {
	
	private static final Logger LOGGER = Logger.getLogger(ValidSelOptionsAssist.class.getName());
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

	private final ZCFormField formField;
	/**
	 * Values to check. Every path reads options[0], so at least one value is required; only
	 * multi-select related fields use the rest of the array.
	 */
	private final String[] options;

	public ValidSelOptionsAssist(Long selectionFieldId, String...options) throws Exception {
		this.formField = (ZCFormField) CPAImplUtil.MMB.getFormField(selectionFieldId);
		this.options = options;
	}
	
	public SelectionFieldOptions getValidSelectionFieldOptions() throws Exception {
		// Inline single-select options are stored in the picklist table, keyed by form component.
		// Every other selection field takes its options from the table of the form it refers to.
		if(formField.isInlineSingleSelct()) {
			return getValidISSFieldOptions();
		}
		return getValidRelatedSelFieldOptions();
	}
	
	private SelectionFieldOptions getValidISSFieldOptions() throws Exception {
		// When the other-option setting is on, any typed value is accepted, so the first value
		// comes back as the only option and no query runs.
		if(formField.isAllowOtherOptionEnabled()) {
			return new SelectionFieldOptions(Collections.singletonList(new SelectionOption(options[0])));
		}
		
		Column formCompCol = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
		selQuery.addSelectColumn(optionValueCol);
		// Rows are limited to this field's component, a sequence-number condition and the first
		// given value, so only picklist entries equal to that value are read.
		Criteria formCompCrit = ZCCriteria.get(formCompCol, formField.getFormComponentId(), 0);
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 5);
		Criteria optionValueCrit = ZCCriteria.get(optionValueCol, options[0], 0);
		selQuery.setCriteria(formCompCrit.and(seqNoCrit).and(optionValueCrit));
		return getSelectionFieldOptions(selQuery);
	}
	
	private SelectionFieldOptions getValidRelatedSelFieldOptions() throws Exception {
		boolean isSelectionMSField = CPAImplUtil.isSelectionMSField(formField);
		// More than 5000 values on a multi-select field is only logged for usage tracking. Nothing
		// is rejected, and the query still runs with every value.
		if(isSelectionMSField && options.length > 5000) {
			USAGE_LOGGER.track(FieldOptionsUsageCode.SEL_MS_OPTIONS_LIMIT, options.length);
		}
		
		String tableName = formField.getRefFormTableName();
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(optionValueCol);
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 4);
		// A multi-select field matches the whole array in one criterion, while a single-select
		// field matches only the first value.
		Criteria optionValueCrit = isSelectionMSField ? ZCCriteria.get(optionValueCol, options, 8) : ZCCriteria.get(optionValueCol, options[0], 0);

		selQuery.setCriteria(seqNoCrit.and(optionValueCrit));
		return getSelectionFieldOptions(selQuery);
	}
	
	/**
	 * Reads column 1 of each row, which is the only selected column, and turns it into text; this
	 * local list hides the options field. Try-with-resources closes the dataset even if reading
	 * fails. Each row's value must be non-null, because toString is called on it.
	 */
	private SelectionFieldOptions getSelectionFieldOptions(SelectQuery selQuery) throws Exception {
		List<SelectionOption> options = new ArrayList<>();
		
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while(dataSet.next()) {
				options.add(new SelectionOption(dataSet.getValue(1).toString()));
			}
		}
		return new SelectionFieldOptions(options);
	}
}
