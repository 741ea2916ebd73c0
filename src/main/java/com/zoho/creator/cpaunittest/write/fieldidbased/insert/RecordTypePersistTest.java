/*
 * Checks that records persisted through QueryManager.persistRecordSet keep the record type set on
 * each Record, by reading that type's integer value back from the state form's table with a raw
 * select. Each test builds a RecordSet on the shared stateFormRecordStore, fills every Record with
 * default values, persists the set in one call and then compares every row in the table. The
 * @BeforeEach delete must run first, because the checks read the whole table without a filter.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RecordTypePersistTest extends WriteMeta
{
	private final WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
	
	/**
	 * One store bound to stateFormId is shared by every RecordSet and Record built in these tests.
	 */
	private final FormRecordStore stateFormRecordStore = new FormRecordStore(stateFormId);
	
	/**
	 * Rows are read back by table name straight through CreatorDataAccess, not through the record
	 * store that wrote them.
	 */
	private final String stateFormTableName = stateForm.getTableName();

	@BeforeEach
	public void clearFormData() throws Exception {
		// Both checks count or match every row of the table, so rows left by an earlier test would
		// break the count and type assertions.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(stateFormId, new FieldCriteria(FormField.getInstance(stateRecordLinkId), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	@Test
	public void webRecordTypeTest() throws Exception
	{
		// Single-record cases cover each of the six record types; the multiple-record cases below
		// repeat them with 10 to 20 records.
		recordTypeTester(CPAEnums.RecordType.WEB_RECORD, 1);
	}
	
	@Test
	public void bulkRecordTypeTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.BULK_RECORD, 1);
	}
	@Test
	public void mailRecordTypeTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.MAIL_RECORD, 1);
	}
	@Test
	public void apiRecordTypeTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.API_RECORD, 1);
	}
	@Test
	public void duplicateRecordTypeTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.DUPLICATE_RECORD, 1);
	}
	@Test
	public void importRecordTypeTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.IMPORT_RECORD, 1);
	}
	
	// multiple record insertion tests...
	@Test
	public void insertMultipleWebRecordsTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.WEB_RECORD, 15);
	}
	
	@Test
	public void insertMultipleBulkRecordsTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.BULK_RECORD, 10);
	}
	@Test
	public void insertMultipleMailRecordsTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.MAIL_RECORD, 20);
	}
	@Test
	public void insertMultipleApiRecordsTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.API_RECORD, 15);
	}
	@Test
	public void insertMultipleDuplicateRecordsTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.DUPLICATE_RECORD, 20);
	}
	@Test
	public void insertMultipleImportRecordsTest() throws Exception
	{
		recordTypeTester(CPAEnums.RecordType.IMPORT_RECORD, 10);
	}
	

	
	@Test
	public void insertRecordsWithMultipleSourcesTest() throws Exception
	{
		// Every record type used by the single-type tests is included, so a mixed batch can hold
		// any combination of them.
		CPAEnums.RecordType[] recordTypes = new CPAEnums.RecordType[]{
			CPAEnums.RecordType.WEB_RECORD,
			CPAEnums.RecordType.BULK_RECORD,
			CPAEnums.RecordType.MAIL_RECORD,
			CPAEnums.RecordType.API_RECORD,
			CPAEnums.RecordType.DUPLICATE_RECORD,
			CPAEnums.RecordType.IMPORT_RECORD,
				
		};
		
		SecureRandom random = new SecureRandom();
		
		List<CPAEnums.RecordType> expectedRecTypeList = new ArrayList(); 
		
		RecordSet recordSet = RecordSet.getInstance(stateFormRecordStore);
		
		WriteModerator writeModerator = new WriteModerator(new SimpleDataSanitizer());
		
		for(long i = 1; i <= 50; i++)
		{
			// nextInt(6) yields an index from 0 to 5, so any type may be chosen several times or
			// not at all.
			CPAEnums.RecordType recordTypeToInsert = recordTypes[random.nextInt(recordTypes.length)];
			
			Record record = Record.getInstance(stateFormRecordStore);
			record.setRecordType(recordTypeToInsert);
			
			// Expected types are kept so they can be matched, in any order, against the rows
			// read back.
			expectedRecTypeList.add(recordTypeToInsert);
			
			writeHelper.fillDefaultValues(record, stateForm);
			recordSet.addRecord(record);
			recordSet.setWriteModerator(writeModerator);
		}
		
		// All 50 records are written in one persist call, so the mix of types goes through a
		// single batch.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		// Rows are matched to expectedRecTypeList after sorting both. The query sets no sort
		// order, so the row order returned by the table does not matter.
		List<Integer> actualTypes = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(stateFormTableName));
		// Only the record type column is selected, so it is the one column read below as index 1.
		selectQuery.addSelectColumn(Column.getColumn(stateFormTableName, CPAEnums.SystemField.RECORD_TYPE.getColumnName()));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				// Casting the Object value to int needs an Integer at run time; any other type
				// throws ClassCastException.
				actualTypes.add((int)zcDataSet.getValue(1));
			}
		}
		List<Integer> expectedTypes = new ArrayList<>();
		for(CPAEnums.RecordType expectedType : expectedRecTypeList)
		{
			expectedTypes.add(expectedType.getIntValue());
		}
		Collections.sort(expectedTypes);
		Collections.sort(actualTypes);
		// Sorted lists compare as multisets, so a batch of WEB, API, WEB matches the stored rows
		// in any order, and an extra or missing row changes the list and fails.
		Assertions.assertEquals(expectedTypes, actualTypes, "Record type must be same");
		
		
	}
	
	
	
	/**
	 * Persists noOfRecordsToInsert records, all of type recType, and checks that each stored row
	 * has that type's integer value and that the row count matches.
	 */
	private  void recordTypeTester(CPAEnums.RecordType recType, int noOfRecordsToInsert) throws Exception
	{
		
		RecordSet recordSet = RecordSet.getInstance(stateFormRecordStore);
		
		WriteModerator writeModerator = new WriteModerator(new SimpleDataSanitizer());
		
		for(long i = 1; i <= noOfRecordsToInsert; i++)
		{
			Record record = Record.getInstance(stateFormRecordStore);
			record.setRecordType(recType);
			
			writeHelper.fillDefaultValues(record, stateForm);
			
			recordSet.addRecord(record);
			recordSet.setWriteModerator(writeModerator);
		}
		
		// The moderator is set again after the loop, so the set also has one when
		// noOfRecordsToInsert is 0.
		recordSet.setWriteModerator(writeModerator);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(stateFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(stateFormTableName, CPAEnums.SystemField.RECORD_TYPE.getColumnName()));
		
		int rowCount = 0;
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				// Every row is compared with the same type, so row order does not matter here.
				Assertions.assertEquals(recType.getIntValue(), (int)zcDataSet.getValue(1), "Record type must be same");
				rowCount++;
			}
		}
		// The loop checks only rows that exist, so this count check is what catches missing or
		// extra rows; with zero rows the loop would pass on its own.
		Assertions.assertEquals(noOfRecordsToInsert, rowCount, "Record count must be same");
		
		
	}
	
	

}
