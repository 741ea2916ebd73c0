/*
 * Checks that the record type set on each record before a write is what ends up stored in the
 * form's record-type column. The static fields are set once in initialize, and clearFormData
 * empties the form before each test, so each test reads back only its own rows. recordTypeTester
 * inserts a given number of records of one type and checks every stored row and the row count. The
 * mixed-source test picks types at random and compares the sorted expected and stored values.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert;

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
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.RecordType;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class RecordTypePersistTest {
	
	/**
	 * Database table behind the state form, used to build the read-back queries.
	 */
	private static String stateFormTableName;
	/**
	 * Record store that each Record and RecordSet in these tests is created against.
	 */
	private static FormRecordStore stateFormRecordStore;
	
	private static WriteTestFormHelper writeHelper;
	private static String stateRecordLinkIdStr;
	private static ZCForm zcStateForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		// Shared helper that fills default values into each record so the insert passes.
		writeHelper = WriteTestFormHelper.INSTANCE;
		CPAWriteApp.StateForm stateForm = CPAWriteApp.StateForm.getInstance();
		
		Long stateFormId = stateForm.form.getId();
		
		// Label name of the record link id system field, used as the field name in the delete
		// criteria.
		stateRecordLinkIdStr = SystemField.RECORD_LINK_ID.getLabelName();
		
		zcStateForm = (ZCForm) CPAImplUtil.MMB.getForm(stateFormId);
		stateFormRecordStore = new FormRecordStore(stateFormId);
		stateFormTableName = zcStateForm.getTableName();
	}
	
	@BeforeEach
	public void clearFormData() throws Exception {
		// Runs before each test because the read-back queries have no criteria and read the whole
		// table, so leftover rows would break the count and type assertions.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(zcStateForm.getFormId(), new FieldCriteria(new FormField(stateRecordLinkIdStr), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	@Test
	public void webRecordTypeTest() throws Exception {
		recordTypeTester(RecordType.WEB_RECORD, 1);
	}
	
	@Test
	public void bulkRecordTypeTest() throws Exception {
		recordTypeTester(RecordType.BULK_RECORD, 1);
	}
	
	@Test
	public void mailRecordTypeTest() throws Exception {
		recordTypeTester(RecordType.MAIL_RECORD, 1);
	}
	
	@Test
	public void apiRecordTypeTest() throws Exception {
		recordTypeTester(RecordType.API_RECORD, 1);
	}
	
	@Test
	public void duplicateRecordTypeTest() throws Exception {
		recordTypeTester(RecordType.DUPLICATE_RECORD, 1);
	}
	
	@Test
	public void importRecordTypeTest() throws Exception {
		recordTypeTester(RecordType.IMPORT_RECORD, 1);
	}
	
	@Test
	public void insertMultipleWebRecordsTest() throws Exception {
		// The bulk tests use counts from 10 to 20, so the same check covers a multi-record write.
		recordTypeTester(RecordType.WEB_RECORD, 15);
	}
	
	@Test
	public void insertMultipleBulkRecordsTest() throws Exception {
		recordTypeTester(RecordType.BULK_RECORD, 10);
	}
	
	@Test
	public void insertMultipleMailRecordsTest() throws Exception {
		recordTypeTester(RecordType.MAIL_RECORD, 20);
	}
	
	@Test
	public void insertMultipleApiRecordsTest() throws Exception {
		recordTypeTester(RecordType.API_RECORD, 15);
	}
	
	@Test
	public void insertMultipleDuplicateRecordsTest() throws Exception {
		recordTypeTester(RecordType.DUPLICATE_RECORD, 20);
	}
	
	@Test
	public void insertMultipleImportRecordsTest() throws Exception {
		recordTypeTester(RecordType.IMPORT_RECORD, 10);
	}
	
	@Test
	public void insertRecordsWithMultipleSourcesTest() throws Exception {
		// Six candidate types that the loop below picks from.
		RecordType[] recordTypes = {RecordType.WEB_RECORD, RecordType.BULK_RECORD, RecordType.MAIL_RECORD, RecordType.API_RECORD, RecordType.DUPLICATE_RECORD, RecordType.IMPORT_RECORD};
		SecureRandom random = new SecureRandom();
		
		List<RecordType> expectedRecTypeList = new ArrayList<RecordType>();
		
		RecordSet recordSet = RecordSet.getInstance(stateFormRecordStore);
		WriteModerator writeModerator = new WriteModerator(new SimpleDataSanitizer());
		
		for (long i=1; i <= 50; i++) {
			// A random pick means any mix of types can occur, so the chosen type is recorded in
			// expectedRecTypeList at the same step.
			RecordType recordTypeToInsert = recordTypes[random.nextInt(recordTypes.length)];
			Record record = Record.getInstance(stateFormRecordStore);

			record.setRecordType(recordTypeToInsert);
			expectedRecTypeList.add(recordTypeToInsert);
			
			writeHelper.fillDefaultValues(record, zcStateForm);
			recordSet.addRecord(record);
			
			recordSet.setWriteModerator(writeModerator);
		}

		// All 50 records are written by one persistRecordSet call.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		int index = 0;
		List<Integer> actualTypeValues = new ArrayList<Integer>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(stateFormTableName));
		// Only the record type column is selected, so getValue(1) below reads that column.
		selectQuery.addSelectColumn(Column.getColumn(stateFormTableName, SystemField.RECORD_TYPE.getColumnName()));
		
		// try-with-resources closes the data set even when reading fails.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {				
				// Rows may come back in any order, as the query adds no sort column, so the values
				// are compared after sorting.
				actualTypeValues.add((int) zcDataSet.getValue(1));
			}
		}
		// For example, picks of WEB, API, WEB give two copies of WEB's int value and one of API's,
		// which after sorting must match the stored values one for one.
		List<Integer> expectedTypeValues = new ArrayList<Integer>();
		for (RecordType expectedRecType : expectedRecTypeList) {
			expectedTypeValues.add(expectedRecType.getIntValue());
		}
		Collections.sort(expectedTypeValues);
		Collections.sort(actualTypeValues);
		// List equality checks size and each element, so the assertion checks both the total
		// number of rows and how many rows carry each type.
		assertEquals(expectedTypeValues, actualTypeValues, "Record type must be same");
	}
	
	/**
	 * Inserts noOfRecordsToInsert records that all carry recType in a single persist call, then
	 * reads back every row of the form table. It asserts that each row stores recType's int value
	 * and that the row count equals the number inserted.
	 */
	private void recordTypeTester(RecordType recType, int noOfRecordsToInsert) throws Exception {
		RecordSet recordSet = RecordSet.getInstance(stateFormRecordStore);
		WriteModerator writeModerator = new WriteModerator(new SimpleDataSanitizer());
		
		for (long i=1; i <= noOfRecordsToInsert; i++) {
			Record record = Record.getInstance(stateFormRecordStore);
			
			record.setRecordType(recType);
			
			writeHelper.fillDefaultValues(record, zcStateForm);
			recordSet.addRecord(record);
			
			recordSet.setWriteModerator(writeModerator);
		}
		recordSet.setWriteModerator(writeModerator);
		int rowCount = 0;
		
		// Writes the whole set in one call, using the write moderator set above.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(stateFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(stateFormTableName, SystemField.RECORD_TYPE.getColumnName()));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {				
				// Every row must carry the one type inserted; this holds only because
				// clearFormData emptied the table first.
				assertEquals(recType.getIntValue(), (int) zcDataSet.getValue(1), "Record type must be same");
				rowCount++;
			}
		}
		// Checks that no rows were dropped or added; a row count of 0 would pass the per-row check
		// above but fail here.
		assertEquals(noOfRecordsToInsert, rowCount, "Row count must be same");
	}
}
