package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.Map;

public class FormulaComputationBFOperandTest {
	/**
	 * These ids are read once, when the class is initialized, so the form and its auto number
	 * field must already exist by then.
	 */
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private static final Long AUTO_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.autoNumberField.getId();
	/**
	 * The static maps are shared by every test in this class, so entries put by one test stay
	 * visible to later tests unless removed.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<Long, Object>();

    // Deletes every record of the form (record link id not equal to null)
    private static void clearFormData() throws Exception {
    	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }
    
    // Reads the stored auto number value of the given record directly from the database, 0 if not found
    private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
    	// Table and column names come from the field's metadata, so the query follows wherever the
    	// field is stored.
    	ZCFormField zcAutoNumberField = (ZCFormField)CPAImplUtil.MMB.getFormField(AUTO_NUMBER_FIELD_ID);
    	String tableName = zcAutoNumberField.getTableName();
    	String autoNumberColumnName = zcAutoNumberField.getColumnName();
    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
    	selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
    	selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), recLinkId, 0));
    	
    	// Try-with-resources closes the data set even when returning from inside the block.
    	try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        	if (dataSet.next()) {
        		return (Long)dataSet.getValue(autoNumberColumnName);
        	}
    	}
    	// A stored 0 and a missing record both give 0, so callers cannot tell them apart.
    	return 0L;
    }
}
