package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.Map;

public class InsertFormulaComputationBFOperandTest {
	/**
	 * Both ids are read once at class load, so FORMULA_FIELD_FORM must already be initialised by
	 * then.
	 */
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private static final Long AUTO_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.autoNumberField.getId();

	/**
	 * Keyed by formula field id. A second put for the same field overwrites the earlier value.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<Long, Object>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<Long, Object>();

	private static void clearFormData() throws Exception {
		// Deletes every record of the formula form whose record link id is not null, so each test
		// starts from an empty form.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID,
		        new FieldCriteria((Field) new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null,
		                (FieldOperator) BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Reads the auto-number column straight from the form's table for one record. Returns 0 when
	 * no row has that record link id, and only the first matching row is read.
	 */
	private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
		ZCFormField zcAutoNumberField = (ZCFormField) CPAImplUtil.MMB.getFormField(AUTO_NUMBER_FIELD_ID);
		String tableName = zcAutoNumberField.getTableName();
		String autoNumberColumnName = zcAutoNumberField.getColumnName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), recLinkId, 0));
		// Try-with-resources closes the data set even when the early return fires.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				// Assumes the driver returns this column as a Long; any other type throws
				// ClassCastException.
				return (Long) dataSet.getValue(autoNumberColumnName);
			}
		}
		return 0L;
	}

	private static void putNonNullOperandFetchedFormulaValue(Record record, Long formulaFieldId) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.put(formulaFieldId, record.getValue(formulaFieldId));
	}

	private static void putNonNullOperandPersistedFormulaValue(DelugeEntity delugeEntity, Long formulaFieldId)
	        throws CPAException {
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.put(formulaFieldId,
		        delugeEntity.getValue(formulaFieldId));
	}

	private static void putNullOperandFetchedFormulaValue(Record record, Long formulaFieldId) throws Exception {
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.put(formulaFieldId, record.getValue(formulaFieldId));
	}

	private static void putNullOperandPersistedFormulaValue(DelugeEntity delugeEntity, Long formulaFieldId)
	        throws CPAException {
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.put(formulaFieldId,
		        delugeEntity.getValue(formulaFieldId));
	}
}
