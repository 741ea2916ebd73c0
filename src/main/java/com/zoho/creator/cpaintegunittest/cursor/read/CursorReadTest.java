/*
 * Integration tests that read form records from a third-party data origin through cursor-based
 * record sets, checking record counts, field values and how batches continue. The constructor
 * resolves each form's record store, field ids and view once per test instance. Each test builds a
 * RecordQuery with selected fields and view context, then opens the first batch through
 * QueryManager with CURSOR_PARAMS. Later batches come either from reopening the next record cursor
 * or from fillNextBatch on the same set. Expected values are fetched from IntegrationReadTestUtil
 * by batch number, starting at 1, so batch counters must stay aligned with the order batches are
 * read.
 */
package com.zoho.creator.cpaintegunittest.cursor.read;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaintegunittest.app.CPAIntegrationReadTestApp;
import com.zoho.creator.cpaintegunittest.util.IntegrationReadTestUtil;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.metaobject.ZCView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Without a lifecycle annotation, JUnit Jupiter creates a new instance for each test method, so
 * the constructor's metadata lookups run again before every test.
 */
public class CursorReadTest {
	
	/**
	 * Store and field ids of the contact form, used only by the contact test; the product and task
	 * groups below follow the same pattern.
	 */
	private final FormRecordStore contactFormRecordStore;
	private final Long contactFirstNameFieldId;
	private final Long contactLastNameFieldId;
	private final Long contactEmailFieldId;
	
	private final FormRecordStore productFormRecordStore;
	private final Long productNameFieldId;
	private final Long productDescriptionFieldId;
	
	private final FormRecordStore taskFormRecordStore;
	private final Long taskNameFieldId;
	private final Long taskDescriptionFieldId;
	private final Long taskPriorityFieldId;
	
	/**
	 * Each view is taken from its form's first sub-view and passed to queries as VIEW_META_OBJECT
	 * context.
	 */
	private final ZCView crmContactView;
	private final ZCView crmProductView;
	private final ZCView zohoProjectsView;
	
	private static final IntegrationReadTestUtil READ_TEST_UTIL = IntegrationReadTestUtil.getInstance();
	/**
	 * Only the first batch of a query is opened with these params; later batches are reopened from
	 * a cursor string with just the access token.
	 */
	private static final 
	CursorParams CURSOR_PARAMS = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS);
	
	/**
	 * Any failure while resolving forms, fields or views propagates, so the test instance is never
	 * built.
	 */
	public CursorReadTest() throws Exception {
		
		CPAIntegrationReadTestApp.CRMContactForm crmContactForm = CPAIntegrationReadTestApp.CRMContactForm.getInstance();
		contactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());
		contactFirstNameFieldId = crmContactForm.contactFirstName.getId();
		contactLastNameFieldId = crmContactForm.contactLastName.getId();
		contactEmailFieldId = crmContactForm.contactEmail.getId();
		
		CPAIntegrationReadTestApp.CRMProductForm crmProductForm = CPAIntegrationReadTestApp.CRMProductForm.getInstance();
		productFormRecordStore = new FormRecordStore(crmProductForm.form.getId());
		productNameFieldId = crmProductForm.productName.getId();
		productDescriptionFieldId = crmProductForm.productDescription.getId();
		
		CPAIntegrationReadTestApp.ZohoProjectsTaskForm taskForm = CPAIntegrationReadTestApp.ZohoProjectsTaskForm.getInstance();
		taskFormRecordStore = new FormRecordStore(taskForm.form.getId());
		taskNameFieldId = taskForm.taskName.getId();
		taskDescriptionFieldId = taskForm.taskDescription.getId();
		taskPriorityFieldId = taskForm.taskPriority.getId();
		
		// Only the first sub-view entity is used; under the Iterator contract, next() throws
		// NoSuchElementException if the form has none.
		crmContactView = CPAImplUtil.MMB.getView(
    			((Sub_View) CPAImplUtil.MMB.getForm(crmContactForm.form.getId()).getSubViewEntities().next()).getViewId());
		
		crmProductView = CPAImplUtil.MMB.getView(
    			((Sub_View) CPAImplUtil.MMB.getForm(crmProductForm.form.getId()).getSubViewEntities().next()).getViewId());
		
		zohoProjectsView = CPAImplUtil.MMB.getView(
    			((Sub_View) CPAImplUtil.MMB.getForm(taskForm.form.getId()).getSubViewEntities().next()).getViewId());
	}
	
	/**
	 * Product data is expected to fit in one batch, so after batch 1 there must be no next batch
	 * and no cursor.
	 */
	@Test
	public void recCountLTPhaseOneTest() throws Exception {
		
		List<IntegrationReadTestUtil.CRMProduct> expectedProducts = READ_TEST_UTIL.getCrmProductsForBatch(1);
		
		RecordQuery recordQuery = new RecordQuery(productFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{productNameFieldId, productDescriptionFieldId}));
		// Every query in this class carries the same operation type and the view of its own form.
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, crmProductView);
		
		RecordSet recordSet = 
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		
		// Record counts are compared first because the loop below indexes expectedProducts by
		// position.
		Assertions.assertEquals(expectedProducts.size(), recordSet.size(), "Expected and Actual Record count must be same");
		
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		int count = 0;
		
		while (itr.hasNext()) {
			
			Optional<Record> optionalRecord = itr.next();
			
			// Empty Optionals are skipped without advancing count, so the index tracks present
			// records only; for present, empty, present the indices used are 0 and 1.
			if (optionalRecord.isPresent()) {
				
				Record record = optionalRecord.get();
				IntegrationReadTestUtil.CRMProduct expectedProduct = expectedProducts.get(count++);
				
				Assertions.assertEquals(expectedProduct.getProductName(), record.getValue(productNameFieldId), "product name mismatch");
				Assertions.assertEquals(expectedProduct.getDescription(), record.getValue(productDescriptionFieldId),
						"product description mismatch");
			}
		}
		
		// A single-batch result must report both no further batch and a null cursor.
		Assertions.assertFalse(recordSet.hasNextBatch(), "Next batch should not be exist");
		Assertions.assertNull(recordSet.getNextRecordCursor(), "Record cursor should be null");
	}
	
	/**
	 * The contact data fills the first batch, yet the batch reopened from its cursor holds no
	 * records.
	 */
	@Test
	public void recCountETPhaseOneTest() throws Exception {
		
		List<IntegrationReadTestUtil.CRMContact> expectedContacts = READ_TEST_UTIL.getCrmContactsForBatch(1);
		
		RecordQuery recordQuery = new RecordQuery(contactFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{contactFirstNameFieldId, contactLastNameFieldId, contactEmailFieldId}));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, crmContactView);
		
		RecordSet recordSet = 
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		
		Assertions.assertEquals(expectedContacts.size(), recordSet.size(), "Expected and Actual Record count must be same");
		
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		int count = 0;
		
		while (itr.hasNext()) {
			
			Optional<Record> optionalRecord = itr.next();
			
			if (optionalRecord.isPresent()) {
				
				Record record = optionalRecord.get();
				IntegrationReadTestUtil.CRMContact expectedContact = expectedContacts.get(count++);
				
				Assertions.assertEquals(expectedContact.getFirstName(), record.getValue(contactFirstNameFieldId), "first name mismatch");
				Assertions.assertEquals(expectedContact.getLastName(), record.getValue(contactLastNameFieldId), "last name mismatch");
				Assertions.assertEquals(expectedContact.getEmail(), record.getValue(contactEmailFieldId), "email mismatch");
			}
		}
		
		// The set still reports a next batch even though that batch turns out to be empty.
		Assertions.assertTrue(recordSet.hasNextBatch(), "Next batch should be there");
		Assertions.assertNotNull(recordSet.getNextRecordCursor(), "Record cursor should be not null");
		
		// Reopening from a cursor needs only the cursor string and the access token, since the
		// query was captured when the first batch was opened.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).
				getCursorRecordSet(recordSet.getNextRecordCursor(), AccessToken.PUBLIC_ACCESS);
		
		Assertions.assertEquals(0, recordSet.size(), "Record set should be empty");
	}

	/**
	 * Walks every task batch by reopening a new record set from the previous set's cursor.
	 */
	@Test
	public void recCountGTPhaseOneWithRecordCursorTest() throws Exception {
		
		int currentBatchNo = 1;
		RecordQuery recordQuery = new RecordQuery(taskFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{taskNameFieldId, taskDescriptionFieldId, taskPriorityFieldId}));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, zohoProjectsView);
		
		RecordSet recordSet = 
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		
		do {
			
			// The first pass reads the set opened above; each later pass replaces recordSet, so
			// the loop condition checks the newest set.
			if (currentBatchNo > 1) {
				
				recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).
						getCursorRecordSet(recordSet.getNextRecordCursor(), AccessToken.PUBLIC_ACCESS);
			}
			
			Iterator<Optional<Record>> itr = recordSet.getRecords();
			
			// The post-increment leaves currentBatchNo one past the batch just read.
			compareRecords(READ_TEST_UTIL.getProjectsTaskForBatch(currentBatchNo++), itr);
		}
		while (recordSet.hasNextBatch());
		
		// After reading batches 1 to 3, currentBatchNo is 4, so the helper is asked about batch 3,
		// the last one read, which the loop exit shows has no successor.
		Assertions.assertEquals(READ_TEST_UTIL.hasNextBatch(IntegrationReadTestUtil.ZohoProjectsTask.class, currentBatchNo - 1), 
				recordSet.hasNextBatch());
	}
	
	/**
	 * Walks every task batch by loading each next batch into the same record set; fillNextBatch
	 * returning false ends the loop.
	 */
	@Test
	public void recCountGTPhaseOneUsingFillNextBatchTest() throws Exception {
		
		int currentBatchNo = 1;
		RecordQuery recordQuery = new RecordQuery(taskFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{taskNameFieldId, taskDescriptionFieldId, taskPriorityFieldId}));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, zohoProjectsView);
		
		RecordSet recordSet = 
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		
		do {
			
			Iterator<Optional<Record>> itr = recordSet.getRecords();
			
			// getRecords is called again on each pass so the iterator covers the batch just
			// filled.
			compareRecords(READ_TEST_UTIL.getProjectsTaskForBatch(currentBatchNo++), itr);
		}
		while (recordSet.fillNextBatch());
		
		// After reading batches 1 to 3, currentBatchNo is 4, so here the helper is asked about
		// batch 4.
		Assertions.assertEquals(READ_TEST_UTIL.hasNextBatch(IntegrationReadTestUtil.ZohoProjectsTask.class, currentBatchNo), 
				recordSet.hasNextBatch());
	}
	
	@Test
	public void moveToNextBatchUsingRecordCursorAndFillNextBatchTest() throws Exception {
		
		int currentBatchNo = 1;
		RecordQuery recordQuery = new RecordQuery(taskFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{taskNameFieldId, taskDescriptionFieldId, taskPriorityFieldId}));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, zohoProjectsView);
		
		RecordSet recordSet = 
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		
		do {
			
			if (currentBatchNo > 1) {
				
				// Alternate between filling the same record set and opening a new one from the cursor
				if (currentBatchNo % 2 == 0) {
					
					// The return value is ignored; whether the loop goes on depends on
					// hasNextBatch of the refilled set.
					recordSet.fillNextBatch();
				}
				else {
					
					// This uses the cursor of a set that may have just been filled in place, so
					// the cursor must follow in-place fills. For example, batch 2 is filled, batch
					// 3 is reopened from that set's cursor and batch 4 is filled again.
					recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY)
							.getCursorRecordSet(recordSet.getNextRecordCursor(), AccessToken.PUBLIC_ACCESS);
				}
			}
			
			Iterator<Optional<Record>> itr = recordSet.getRecords();
			
			compareRecords(READ_TEST_UTIL.getProjectsTaskForBatch(currentBatchNo++), itr);
		}
		while (recordSet.hasNextBatch());
		
		// As in the fill-only test, the helper is asked about the number after the last batch
		// read.
		Assertions.assertEquals(READ_TEST_UTIL.hasNextBatch(IntegrationReadTestUtil.ZohoProjectsTask.class, currentBatchNo), 
				recordSet.hasNextBatch());
	}
	
	/**
	 * Reads up to five batches while saving the cursor that opens batch 3, then reopens that
	 * earlier cursor and reads to the end, checking that a cursor already used can be reused.
	 */
	@Test
	public void oldRecordCursorTest() throws Exception {
		
		int currentBatchNo = 1;
		String thirdBatchRecordCursor = null;
		RecordQuery recordQuery = new RecordQuery(taskFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{taskNameFieldId, taskDescriptionFieldId, taskPriorityFieldId}));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, zohoProjectsView);
		
		RecordSet recordSet = 
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, CURSOR_PARAMS);
		
		do {
			
			if (currentBatchNo > 1) {
				
				String recordCursor = recordSet.getNextRecordCursor();
				
				// When currentBatchNo is 3, the previous set's cursor is the one that opens batch
				// 3, so it is saved before being used.
				if (currentBatchNo == 3) {
					
					thirdBatchRecordCursor = recordCursor;
				}
				
				// Each batch after the first is reopened from the cursor taken from the set just
				// read.
				recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).
						getCursorRecordSet(recordCursor, AccessToken.PUBLIC_ACCESS);
			}
			
			Iterator<Optional<Record>> itr = recordSet.getRecords();
			
			compareRecords(READ_TEST_UTIL.getProjectsTaskForBatch(currentBatchNo++), itr);
		}
		while (recordSet.hasNextBatch() && currentBatchNo != 6);
		
		// The minus one names the last batch read, which is batch 5 when the loop stops at 6.
		Assertions.assertEquals(READ_TEST_UTIL.hasNextBatch(IntegrationReadTestUtil.ZohoProjectsTask.class, currentBatchNo - 1), 
				recordSet.hasNextBatch());
		
		// Resume from the saved third-batch cursor and read through to the end
		do {
			
			// Only the first pass takes the saved cursor. It resets the counter to 3 and clears
			// the cursor so later passes follow the normal chain; if batch 3 was never reached,
			// the chain simply continues from the last set.
			if (Objects.nonNull(thirdBatchRecordCursor)) {
				
				recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY)
						.getCursorRecordSet(thirdBatchRecordCursor, AccessToken.PUBLIC_ACCESS);
				
				// The expected data must restart at batch 3 to match the records that the reused
				// cursor returns.
				currentBatchNo = 3;
				thirdBatchRecordCursor = null;
			}
			else {
				
				recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY)
						.getCursorRecordSet(recordSet.getNextRecordCursor(), AccessToken.PUBLIC_ACCESS);
			}
			
			Iterator<Optional<Record>> itr = recordSet.getRecords();
			
			compareRecords(READ_TEST_UTIL.getProjectsTaskForBatch(currentBatchNo++), itr);
		}
		while (recordSet.hasNextBatch());
		
		// The final check is again made against the number after the last batch read.
		Assertions.assertEquals(READ_TEST_UTIL.hasNextBatch(IntegrationReadTestUtil.ZohoProjectsTask.class, currentBatchNo), 
				recordSet.hasNextBatch());
	}
	
	/**
	 * Request bytes given when a cursor is opened must come back in the CursorInfo for that
	 * cursor, together with the query's select and expression fields.
	 */
	@Test
	public void cursorInfoTest() throws Exception {
		
		RecordQuery recordQuery = new RecordQuery(taskFormRecordStore);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{taskNameFieldId, taskDescriptionFieldId, taskPriorityFieldId}));
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
		recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, zohoProjectsView);
		
		// The two bytes are arbitrary; the test only checks that they round-trip unchanged.
		byte[] requestData = new byte[] {1,2};
		
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.LIVE_REPORT, AccessToken.PUBLIC_ACCESS, requestData);
		RecordSet recordSet = 
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getCursorRecordSet(recordQuery, cursorParams);
		
		// The cursor is read straight from the first batch, so this needs the first batch to
		// report a next cursor.
		String recordCursor = recordSet.getNextRecordCursor();
		
		// This QueryManager is obtained with only the data context, with no data origin given.
		CursorInfo actualCursorInfo = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getCursorInfo(recordCursor, AccessToken.PUBLIC_ACCESS);
		
		CursorInfo expectedCursorInfo = 
				new CursorInfo(recordQuery.getSelectFields(), recordQuery.getExpressionFields(), requestData);
		
		// The comparison relies on CursorInfo's equals covering fields and request data.
		Assertions.assertEquals(expectedCursorInfo, actualCursorInfo);		
	}	

	/**
	 * Matches task records against expected tasks by position, skipping empty Optionals without
	 * consuming an expected entry. A present record beyond the end of the expected list makes get
	 * throw IndexOutOfBoundsException and fails the test.
	 */
	private void compareRecords(List<IntegrationReadTestUtil.ZohoProjectsTask> expectedProjects, Iterator<Optional<Record>> itr) throws Exception {
		
		int count = 0;
		
		while (itr.hasNext()) {
			
			Optional<Record> optionalRecord = itr.next();
			
			if (optionalRecord.isPresent()) {
				
				IntegrationReadTestUtil.ZohoProjectsTask expectedProject = expectedProjects.get(count++);
				Record record = optionalRecord.get();
				
				Assertions.assertEquals(expectedProject.getTaskName(), record.getValue(taskNameFieldId),
						"task name mismatch");
				Assertions.assertEquals(expectedProject.getDescription(), record.getValue(taskDescriptionFieldId),
						"task description mismatch");
				// Priority is compared with assertEquals, so the expected value and the record
				// value must be of equal types as well as equal values.
				Assertions.assertEquals(expectedProject.getPriority(), record.getValue(taskPriorityFieldId),
						"priority mismatch");
			}
		}
	}
}
