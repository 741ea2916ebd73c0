/*
 * Copies a single-value form field into the nested table behind an array field, with one child row
 * per parent row. migrateDataToArrayField resolves the base and nested table and column names from
 * field and form metadata. It then reads the base table in PK-ordered pages and inserts, for each
 * non-blank value, a child row with a fresh unique PK, the parent PK, sequence number 1 and the
 * value. lastProcessedBasePk carries the last PK seen into the next page's criteria, and the loop
 * ends at the first page shorter than the read limit.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCImageField;

import java.util.LinkedHashMap;

public class ArrayFieldMigrationHandler {
		
	private static final ArrayFieldMigrationHandler INSTANCE = new ArrayFieldMigrationHandler();
	
	/**
	 * Number of rows fetched per select page; a page with fewer rows than this is taken as the
	 * last one.
	 */
	private static final int BATCH_READ_LIMIT = 50000;
	
	/**
	 * Passed to the insert statement as its batch limit.
	 */
	private static final int BATCH_WRITE_LIMIT = 10000;
	
	/**
	 * Each migrated value becomes the first and only element of its parent's array, so every child
	 * row gets sequence number 1.
	 */
	private static final int SEQUENCE_NUMBER_INITIAL_VALUE = 1;
	
	/**
	 * Protected so that subclasses can override getBatchReadLimit or getBatchWriteLimit, which the
	 * migration loop reads through the getters.
	 */
	protected ArrayFieldMigrationHandler() {
		
	}



	public static ArrayFieldMigrationHandler getInstance() {
		return INSTANCE;
	}



	public void migrateDataToArrayField(Long sourceFieldId, Long targetArrayFieldId) throws Exception {
		
		ZCFormField sourceFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(sourceFieldId);
		
		ZCFormField targetArrayFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(targetArrayFieldId);
		
		String baseTableName = ZCFormFieldUtil.getTableName(sourceFormField);
		
		String baseTablePKColName = ZCFormUtil.getPKColumnName((ZCForm) CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getFormId(sourceFormField)));
		
		String sourceFieldColumnName = ZCFormFieldUtil.getColumnName(sourceFormField);
		
		String nestedTableName = ZCFormFieldUtil.getTableName((ZCFormField) CPAImplUtil.MMB.getFormField(ZCFormFieldUtil.getValueFormComponentId(targetArrayFormField)));
		
		String nestedTablePkColName = ZCFormUtil.getPKColumnName((ZCForm) CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getNestedFormId(targetArrayFormField)));
		
		String nestedTableSeqNumberColName = CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName();
		
		String nestedTableValueColName = "VALUE";
		
		Column baseTablePKCol = Column.getColumn(baseTableName, baseTablePKColName);
		
		Column sourceFieldCol = Column.getColumn(baseTableName, sourceFieldColumnName);
		
		Column nestedTablePKCol = Column.getColumn(nestedTableName, nestedTablePkColName);
		
		// The child table's link to its parent is looked up under the base table's PK column name,
		// so both tables must use that column name.
		Column nestedTableParentPKCol = Column.getColumn(nestedTableName, baseTablePKColName);
		
		Column nestedTableSeqNumberCol = Column.getColumn(nestedTableName, nestedTableSeqNumberColName);
		
		Column nestedTableValueCol = Column.getColumn(nestedTableName, nestedTableValueColName);
		
		// The LinkedHashMap keeps the columns in the order of parameters 1 to 4 bound below, all
		// as prepared-statement placeholders.
		LinkedHashMap<Column, Object> insertColumns = new LinkedHashMap<Column, Object>();
		
		insertColumns.put(nestedTablePKCol, QueryConstants.PREPARED_STMT_CONST);
		
		insertColumns.put(nestedTableParentPKCol, QueryConstants.PREPARED_STMT_CONST);
		
		insertColumns.put(nestedTableSeqNumberCol, QueryConstants.PREPARED_STMT_CONST);
		
		insertColumns.put(nestedTableValueCol, QueryConstants.PREPARED_STMT_CONST);
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(baseTableName));
		
		selectQuery.addSelectColumn(baseTablePKCol);
		
		selectQuery.addSelectColumn(sourceFieldCol);
		
		// Ascending PK order makes a page's last row carry its largest PK, so lastProcessedBasePk
		// can resume the next page without skipping or repeating rows.
		selectQuery.addSortColumn(new SortColumn(baseTablePKCol, true));
		
		selectQuery.setRange(new Range(1, getBatchReadLimit()));
		
		TableDefinition nestedTableDef = MetaDataUtil.getTableDefinitionByName(nestedTableName);
		
		// Starts at -1 so that, with non-negative PKs, the first page begins at the smallest PK.
		Long lastProcessedBasePk = -1L;
		
		boolean hasNextBatch = true;
		
		while(hasNextBatch) {
			
			// read the next page of rows whose PK follows the last processed one
			selectQuery.setCriteria(ZCCriteria.get(baseTablePKCol, lastProcessedBasePk, 5));
			
			// A new data set and insert statement are opened for each page, and try-with-resources
			// closes both before the next select.
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				
				int currentBatchRecordCount = 0;
				
				// Stays false when every row on the page is null or blank, so an empty batch is
				// never executed.
				boolean executeBatch = false;
				
				try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(nestedTableName, insertColumns, new WriteQueryOptions().setBatchLimit(getBatchWriteLimit()))) {
					
					while(dataSet.next()) {
						
						currentBatchRecordCount++;

						Long baseTablePkValue = (Long) dataSet.getValue(baseTablePKColName);
						
						Object value = dataSet.getValue(sourceFieldColumnName);
						
						// Null values and blank values (including whitespace only) get no child
						// row, but lastProcessedBasePk still moves past them below.
						if(value != null && !((String) value).isBlank()) {
							
							executeBatch = true;
							
							if(targetArrayFormField instanceof ZCImageField) { 
								// For image array fields, the stored value is what
								// getZFSImageFromImgTag returns for the source string.
								value = ImageHandler.getZFSImageFromImgTag((String) value); 
							}
							
							// A new unique PK is generated for each child row from the nested
							// table's definition.
							insertStatement.setValue(1, BasicDataType.BIGINT, CPAUtil.generateUniqueValue(nestedTableDef, nestedTablePkColName));
							
							insertStatement.setValue(2, BasicDataType.BIGINT, baseTablePkValue);
							
							insertStatement.setValue(3, BasicDataType.BIGINT, SEQUENCE_NUMBER_INITIAL_VALUE);
							
							insertStatement.setValue(4, BasicDataType.CHAR, value);

							insertStatement.addBatch();	
						}
						
						lastProcessedBasePk = baseTablePkValue ;
					}
					
					if(executeBatch) {
						insertStatement.executeBatch();
					}
					
					// Example with a read limit of 50000: 120000 rows give pages of 50000, 50000
					// and 20000, and the loop ends after the third; exactly 100000 rows need a
					// third, empty select before it ends.
					if(currentBatchRecordCount < getBatchReadLimit()) {
						
						hasNextBatch = false;
						
					}
					
				}
			
			}
			
		}	
		
	}
	
	public int getBatchReadLimit() {
		return BATCH_READ_LIMIT;
	}
	
	public int getBatchWriteLimit() {
		return BATCH_WRITE_LIMIT;
	}

}
