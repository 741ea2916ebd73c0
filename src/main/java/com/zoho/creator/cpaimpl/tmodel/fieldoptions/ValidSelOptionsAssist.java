/*
 * Checks given option values against a selection field's stored options and returns the matches as
 * SelectionFieldOptions. Inline single-select fields are checked against the picklist value table,
 * or the first value is accepted as given when other options are allowed. Other selection fields
 * are checked against the referenced form's table, matching every given value for multi-select
 * fields and only the first otherwise. Each query selects one value column, and
 * getSelectionFieldOptions turns each result row into one option.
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
	private final String[] options;
	
	/**
	 * Loads the field's metadata once and keeps the caller's array; each path reads options[0], so
	 * at least one value is expected.
	 */
	public ValidSelOptionsAssist(Long selectionFieldId, String ... options) throws Exception {
		formField = (ZCFormField) CPAImplUtil.MMB.getFormField(selectionFieldId);
		this.options = options;
	}

	public SelectionFieldOptions getValidSelectionFieldOptions() throws Exception {
		if(formField.isInlineSingleSelct()) {
			return getValidISSFieldOptions();
		}
		return getValidRelatedSelFieldOptions();
	}

	private SelectionFieldOptions getValidISSFieldOptions() throws Exception {
		if(formField.isAllowOtherOptionEnabled()) {
			//when other option is allowed, the given value is accepted as a valid option
			return new SelectionFieldOptions(Collections.singletonList(new SelectionOption(options[0])));
		}
		// Looks up the first given value among this field's picklist rows, further limited by
		// sequence number.
		Column formCompCol = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");

		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
		selQuery.addSelectColumn(optionValueCol);
		
		Criteria formCompCrit = ZCCriteria.get(formCompCol, formField.getFormComponentId(), 0);
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 5);
		Criteria optionValueCrit = new Criteria(optionValueCol, options[0], 0, true);
		selQuery.setCriteria(formCompCrit.and(seqNoCrit).and(optionValueCrit));
		
		return getSelectionFieldOptions(selQuery);
	}
	
	private SelectionFieldOptions getValidRelatedSelFieldOptions() throws Exception {
		boolean isSelectionMSField = CPAImplUtil.isSelectionMSField(formField);
		// More than 5000 values for a multi-select field is only tracked as usage; all values are
		// still queried.
		if(isSelectionMSField && options.length > 5000) {
			USAGE_LOGGER.trackWithoutQueryParams(FieldOptionsUsageCode.SEL_MS_OPTIONS_LIMIT, options.length);
		}
		String tableName = formField.getRefFormTableName();
		Column optionValueCol = Column.getColumn(tableName,  formField.getRefFieldColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());

		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(optionValueCol);
		
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 4);
		Criteria optionValueCrit = isSelectionMSField ? 
				new Criteria(optionValueCol, options, 8, true) : 
					new Criteria(optionValueCol, options[0], 0, true);
		selQuery.setCriteria(seqNoCrit.and(optionValueCrit));
		
		return getSelectionFieldOptions(selQuery);
	}

	/**
	 * Returns one option per result row, taken from the first selected column through toString, in
	 * the order the data set yields them; no match gives an empty collection.
	 */
	private SelectionFieldOptions getSelectionFieldOptions(SelectQuery selQuery) throws Exception {
		List<SelectionOption> options = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while(dataSet.next()) {
				options.add(new SelectionOption(dataSet.getValue(1).toString()));
			}
		}
		return new SelectionFieldOptions(options);
	}
	
}
