package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Reads a form batch by batch through fillNextBatch and checks that the values come back complete
 * and in order across batch boundaries.
 */
public class RQBulkLoaderTest extends ReadMeta
{
	private ReadApp.BulkLoaderEmployeeForm bulkLoaderEmployeeForm;
	private Long bulkLoaderemployeeId;
	

	/**
	 * Runs before each test and sets both fields again.
	 */
	@Before
	public void initialize() throws Exception 
	{
		bulkLoaderEmployeeForm=ReadApp.BulkLoaderEmployeeForm.getInstance();
		bulkLoaderemployeeId=bulkLoaderEmployeeForm.employeeId.getId();
		
	}//EOM
	
	/**
	 * This method is used for test the bulkLoader functionality. It will load the records
	 * based on the batchSize given.
	 * For example, we have to fetch 250 records with batchSize 100. So, this method will
	 * load 100,100,50.
	 * @param formId	id for the form
	 * @param formComponentId	id for the field which we want to fetch 
	 * @param numObjects	total no. of objects we want to fetch
	 * @param batchSize	batch size used for each fetch
	 * @return	a List of object containing the value of formComponent field
	 * @throws Exception
	 */
	private List<Object> readRecordSet(Long formId,Long formComponentId,int numObjects,CPAEnums.BatchSize batchSize) throws Exception{
		
		List<Object> empIdList = new ArrayList<Object>();
		RecordQuery recordQuery=RecordQuery.getInstance(formId);
		recordQuery.addSelectField(FormFieldSet.getInstance(formComponentId));
		recordQuery.setDBSortOrder(true);
		
		// The range starts at 1, so the first numObjects records are fetched. For example, 205
		// with FIFTY gives batches of 50, 50, 50, 50 and 5.
		recordQuery.setRange(1, numObjects);
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery,batchSize);

		// do-while because getRecordSet already loads the first batch. fillNextBatch reloads this
		// same RecordSet, and the loop stops once it returns false.
		do {
			Iterator<Optional<Record>> bulkLoaderIterator = recordSet.getRecords();
			while (bulkLoaderIterator.hasNext()) {

				Optional<Record> optionalRecord = bulkLoaderIterator.next();

				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					empIdList.add(record.getValue(formComponentId));
				}

			}
		} while (recordSet.fillNextBatch());

		return empIdList;
	}//EOM
	
	@Test
	public void batchedRecordSetTestLessThanTwoHundred() throws Exception{
		
		// 18 records in batches of FIVE end on a partial batch of 3, so the short last batch must
		// still be read in full.
		List<Object> expectedList = new ArrayList<Object>(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,
				11L,12L,13L,14L,15L,16L,17L,18L));
		
		List<Object> actualList=readRecordSet(empFormId, empNoId, 18, CPAEnums.BatchSize.FIVE);
		
		Assert.assertEquals(expectedList, actualList);
		
	}//EOM
	
	@Test
	public void batchedRecordSetTestMoreThanTwoHundred() throws Exception{
		
		List<Object> expectedList = new ArrayList<Object>();
		// 205 crosses the 200 mark named in the test and spans four full batches of FIFTY plus one
		// batch of 5.
		for(long i=1L;i<=205L;i++){
			expectedList.add(i);
		}
		
		List<Object> actualList=readRecordSet(bulkLoaderEmployeeForm.form.getId(), bulkLoaderemployeeId, 205, CPAEnums.BatchSize.FIFTY);
		
		Assert.assertEquals(expectedList, actualList);
		
	}//EOM
	
	
}
