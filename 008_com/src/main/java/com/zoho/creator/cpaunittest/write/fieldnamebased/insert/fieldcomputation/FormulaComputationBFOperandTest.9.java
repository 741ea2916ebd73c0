package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.Map;

/**
 * Static fixtures used to check formula field computation with operands, including helpers
 * that clear test data, read the auto number of a record, and record actual formula values
 * for null and non-null operand cases.
 */
public class FormulaComputationBFOperandTest {
	
	/**
	 * Both constants are read once, when the class loads, so FORMULA_FIELD_FORM must already be
	 * set up by then.
	 */
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private static final String AUTO_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.autoNumberField.getLinkName();
	
	// Map to maintain the actual formula value for each formula field when its operand is not null
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	/**
	 * Values taken from a record read back after saving; kept apart from the values on the record
	 * that was saved.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	// Map to maintain the actual formula value for each formula field when its operand is null
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	
	private static void clearFormData() throws Exception 
	{
		// Matches records whose record link id is not null, so the delete below clears every such
		// record in the form.
		FieldCriteria recordLinkIdFieldCriteria = new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, recordLinkIdFieldCriteria);
	}
	
	private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
		ZCFormField zcAutoNumberField = CPAImplUtil.getFormField(FORMULA_FIELD_FORM_ID, AUTO_NUMBER_FIELD_NAME);
		String tableName = zcAutoNumberField.getTableName();
		String autoNumberColumnName = zcAutoNumberField.getColumnName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
        // Filters on the record link id column, so at most the first matching row is read below.
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), recLinkId, 0));
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) { 
        	if(dataSet.next()) {
        		// The cast fails if the column's value does not come back as a Long.
        		return (Long) dataSet.getValue(autoNumberColumnName);
        	}
        	// No row for this link id gives 0, so a missing record cannot be told apart from an
        	// auto number of 0.
        	return 0L;
        }
	}
	
	/**
	 * HashMap keeps null values and replaces earlier entries, so the last call for a field name
	 * wins.
	 */
	private static void putNonNullFetchedFormulaValue(Record record, String formulaFieldName) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldName, record.get(formulaFieldName));
	}

	private static void putNonNullPersistedFormulaValue(Record formulaFieldRecord, String formulaFieldName) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.put(formulaFieldName, formulaFieldRecord.get(formulaFieldName));
	}
	
	private static void putNullFetchedFormulaValue(Record record, String formulaFieldName) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldName, record.get(formulaFieldName));
	}

	private static void putNullPersistedFormulaValue(Record formulaFieldRecord, String formulaFieldName) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(formulaFieldName, formulaFieldRecord.get(formulaFieldName));
	}
	
}
