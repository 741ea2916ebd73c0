/*
 * Checks that progressive fetch returns the same records, in the same batches, as reading one
 * record set in a single session. Each test builds the same query twice. The reference pass reads
 * every batch through fillNextBatch. The progressive pass reads the first batch in memory, then
 * reopens each later batch from a record set identifier plus a batch identifier. Both passes
 * collect one list per batch, so the final assertEquals compares values, order and batch
 * boundaries together. The form instances and related field sets are built once in initialize and
 * shared by every test.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.ExcludeRecordsParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ProgFetchApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every test reads from the CPA_UNITTEST data context, uses AccessToken.PUBLIC_ACCESS for each
 * identifier call, and sets DB sort order to true on every query it builds.
 */
public class ProgressiveRecordSetTest 
{
	private static ProgFetchApp.EmployeeForm employeeForm;
	private static ProgFetchApp.CompanyForm companyForm;
	private static ProgFetchApp.JobForm jobForm;
	private static ProgFetchApp.CarForm carForm;
	private static ProgFetchApp.PetForm petForm;
	/**
	 * Field sets that reach a field of another form through one employee relationship field;
	 * records expose their values under the target field's id.
	 */
	private static FormFieldSet empCompanyName;
	private static FormFieldSet empJobRevenue;
	private static FormFieldSet empCarLicencePlate;
	private static FormFieldSet empPetDob;
		
	/**
	 * JUnit runs this once before any test in the class, so an exception here fails every test.
	 */
	@BeforeClass
	public static void initialize() throws Exception
	{
		employeeForm = ProgFetchApp.EmployeeForm.getInstance();
		companyForm = ProgFetchApp.CompanyForm.getInstance();
		jobForm = ProgFetchApp.JobForm.getInstance();
		carForm = ProgFetchApp.CarForm.getInstance();
		petForm = ProgFetchApp.PetForm.getInstance();
		// Each path holds a single employee relationship field id, and the field array holds the
		// id of the target form's field, e.g. empCompany to companyName.
		empCompanyName = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empCompany.getId()}), new Long[] {companyForm.companyName.getId()});
		empJobRevenue = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empJob.getId()}), new Long[] {jobForm.jobRevenue.getId()});
		empCarLicencePlate = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empCars.getId()}), new Long[] {carForm.licensePlate.getId()});
		empPetDob = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empPets.getId()}), new Long[] {petForm.petDob.getId()});
	}
	
	/**
	 * Progressive fetch over up to 1000 employee ids in batches of fifty, compared with
	 * fillNextBatch over the same query.
	 */
	@Test
	public void phase1FetchTest() throws Exception
	{
		// Outer lists hold one inner list per batch, so a record landing in a different batch
		// breaks equality even when all ids match.
		List<List<Object>> actualResult = new ArrayList();
		List<List<Object>> expectedResult = new ArrayList();
		
		// Reused buffer for one batch; it is copied into the result and then cleared.
		List<Object> batchResult = new ArrayList();
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		// With batch size FIFTY and a limit of 1000, a form holding 1000 or more employees yields
		// 20 batches of 50 on each side.
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		
		// do-while because getRecordSet already holds the first batch; a plain while on
		// fillNextBatch would skip it.
		do
		{
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				// Empty Optionals are skipped on both sides alike, so only present records are
				// counted.
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
			}
			
			// A copy is stored because batchResult is cleared next; storing the buffer itself
			// would leave every entry pointing at one emptied list.
			expectedResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		while(recordSet.fillNextBatch());
		
		//actual progfetch
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		// This query must match the reference query's select field, limit and sort order, or the
		// two passes can differ for reasons unrelated to progressive fetch.
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);

		// The first progressive batch is read from this record set directly, not through an
		// identifier.
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
		}
			
		actualResult.add(new ArrayList(batchResult));
		batchResult.clear();
		
		// Generated once from the first record set and passed with every batch identifier below.
		String recordSetIdentifier = recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		
		// Each pass replaces recordSet with the reopened batch, so hasNextBatch and
		// getNextBatchIdentifier are then asked of that batch; the loop ends when the latest batch
		// reports no successor.
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier = recordSet.getNextBatchIdentifier();
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
			}
			
			actualResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		
		// Fails if the progressive pass returns a different number of batches, e.g. 19 instead of
		// 20, even when the flattened ids would agree.
		Assert.assertEquals("Both results should be equal",expectedResult,actualResult);
	}
	
	/**
	 * The reference is a range query; the progressive side must rebuild the same records by
	 * excluding the record set of a first 1000-record query.
	 */
	@Test
	public void phase2FetchTest() throws Exception
	{
		List<List<Object>> actualResult = new ArrayList();
		List<List<Object>> expectedResult = new ArrayList();
		
		List<Object> batchResult = new ArrayList();
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		// The reference pass uses setRange rather than setLimit; the progressive side below must
		// produce exactly these records and batch splits.
		recordQuery.setRange(1001, 4000);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		
		do
		{
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
			}
			
			expectedResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		while(recordSet.fillNextBatch());
		
		//actual progfetch
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		// This record set is built only to obtain its identifier; its records are never iterated.
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		// The identifier goes into ExcludeRecordsParams, so the next query drops the records this
		// 1000-limit query covers.
		String prevRecordSetIdentifier = recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		
		// EXCLUDE_RECORDS is applied to the recLinkId field, with the earlier identifier and
		// access token as its value.
		FieldCriteria excludeRecordsCriteria = new FieldCriteria(FormField.getInstance(employeeForm.recLinkId.getId()), new ExcludeRecordsParams(prevRecordSetIdentifier, AccessToken.PUBLIC_ACCESS), BasicFieldOperator.EXCLUDE_RECORDS);
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		recordQuery.setCriteria(excludeRecordsCriteria);
		// Limit 4000 caps the remaining records; together with the exclusion it has to line up
		// with the range set at the top of this test.
		recordQuery.setLimit(4000);
		recordQuery.setDBSortOrder(true);
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);

		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
		}
			
		actualResult.add(new ArrayList(batchResult));
		batchResult.clear();
		
		// Taken from the exclusion query's record set, so the reopened batches continue that
		// query, not the 1000-limit one.
		String recordSetIdentifier = recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier = recordSet.getNextBatchIdentifier();
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
			}
			
			actualResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		
		Assert.assertEquals("Both results should be equal",expectedResult,actualResult);
	}
	
	/**
	 * Same comparison with six selected values per record: two name subfields and four fields
	 * reached through relationships.
	 */
	@Test
	public void selectFieldsInRecordQueryTest() throws Exception
	{
		List<List<List<Object>>> actualResult = new ArrayList();
		List<List<List<Object>>> expectedResult = new ArrayList();
		
		// Batches are lists of records, and each record is a list of values, giving three levels
		// of nesting in the results.
		List<List<Object>> batchResult = new ArrayList();
		// Per-record buffer, copied into batchResult and then cleared, in the same way as
		// batchResult.
		List<Object> recordResult = new ArrayList();
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{employeeForm.empName.getFirstNameId()}));
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{employeeForm.empName.getLastNameId()}));
		// These shared field sets come from initialize, so both passes select identical related
		// fields.
		recordQuery.addSelectField(empCompanyName);
		recordQuery.addSelectField(empJobRevenue);
		recordQuery.addSelectField(empCarLicencePlate);
		recordQuery.addSelectField(empPetDob);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		
		do
		{
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			
			while (iterator.hasNext()) 
			{
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) 
				{
					Record record = optionalRecord.get();
					// Related values are read by the target form's field id, not by the field set;
					// the fixed order puts each value at the same position on both sides.
					recordResult.add(record.getValue(employeeForm.empName.getFirstNameId()));
					recordResult.add(record.getValue(employeeForm.empName.getLastNameId()));
					recordResult.add(record.getValue(companyForm.companyName.getId()));
					recordResult.add(record.getValue(jobForm.jobRevenue.getId()));
					recordResult.add(record.getValue(carForm.licensePlate.getId()));
					recordResult.add(record.getValue(petForm.petDob.getId()));
					// Copied before clear so each stored record keeps its own six values.
					batchResult.add(new ArrayList(recordResult));
					recordResult.clear();
				}
			}
			
			expectedResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		while(recordSet.fillNextBatch());
		
		//actual progfetch
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{employeeForm.empName.getFirstNameId()}));
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{employeeForm.empName.getLastNameId()}));
		recordQuery.addSelectField(empCompanyName);
		recordQuery.addSelectField(empJobRevenue);
		recordQuery.addSelectField(empCarLicencePlate);
		recordQuery.addSelectField(empPetDob);
		
		// Same six select fields, limit and sort order as the reference query, so the record
		// shapes match.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				recordResult.add(record.getValue(employeeForm.empName.getFirstNameId()));
				recordResult.add(record.getValue(employeeForm.empName.getLastNameId()));
				recordResult.add(record.getValue(companyForm.companyName.getId()));
				recordResult.add(record.getValue(jobForm.jobRevenue.getId()));
				recordResult.add(record.getValue(carForm.licensePlate.getId()));
				recordResult.add(record.getValue(petForm.petDob.getId()));
				batchResult.add(new ArrayList(recordResult));
				recordResult.clear();
			}
		}
			
		actualResult.add(new ArrayList(batchResult));
		batchResult.clear();
		
		// Generated after the first batch is read, then reused for every later batch.
		String recordSetIdentifier = recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier = recordSet.getNextBatchIdentifier();
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					recordResult.add(record.getValue(employeeForm.empName.getFirstNameId()));
					recordResult.add(record.getValue(employeeForm.empName.getLastNameId()));
					recordResult.add(record.getValue(companyForm.companyName.getId()));
					recordResult.add(record.getValue(jobForm.jobRevenue.getId()));
					recordResult.add(record.getValue(carForm.licensePlate.getId()));
					recordResult.add(record.getValue(petForm.petDob.getId()));
					batchResult.add(new ArrayList(recordResult));
					recordResult.clear();
				}
			}
			
			actualResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		
		// A mismatch in any single related value, e.g. a different license plate, fails the whole
		// comparison.
		Assert.assertEquals("Both results should be equal",expectedResult,actualResult);
	}
	
	/**
	 * Same comparison for computed columns, each added as an ExpressionField and read back by its
	 * alias.
	 */
	@Test
	public void expressionFieldInRecordQueryTest() throws Exception
	{
		List<List<List<Object>>> actualResult = new ArrayList();
		List<List<List<Object>>> expectedResult = new ArrayList();
		
		List<List<Object>> batchResult = new ArrayList();
		List<Object> recordResult = new ArrayList();
		
		RecordQuery recordQuery;
				
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		ExpressionField expressionField;
		
		// Day of month of the employee's empDoj.
		expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_MONTH, FormField.getInstance(employeeForm.empDoj.getId()));
		expressionField.setAlias("result1");
		recordQuery.addExpressionField(expressionField);

		// Job revenue, reached through empJob, plus 1000; e.g. a revenue of 2500 reads back as
		// 3500.
		expressionField = ExpressionField.getInstance(ExpressionField.Operation.ADD, FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empJob.getId() }), jobForm.jobRevenue.getId()), Long.valueOf(1000));
		expressionField.setAlias("result2");
		recordQuery.addExpressionField(expressionField);

		// Job id, reached through empJob, modulo 500; e.g. id 1234 reads back as 234.
		expressionField = ExpressionField.getInstance(ExpressionField.Operation.MODULO, FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empJob.getId() }), jobForm.jobId.getId()), Long.valueOf(500));
		expressionField.setAlias("result3");
		recordQuery.addExpressionField(expressionField);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		
		do
		{
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			
			while (iterator.hasNext()) 
			{
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) 
				{
					Record record = optionalRecord.get();
					// Values are read by alias, so these strings must match the aliases set on the
					// expression fields.
					recordResult.add(record.getExpressionValue("result1"));
					recordResult.add(record.getExpressionValue("result2"));
					recordResult.add(record.getExpressionValue("result3"));
					batchResult.add(new ArrayList(recordResult));
					recordResult.clear();
				}
			}
			
			expectedResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		while(recordSet.fillNextBatch());
		
		//actual progfetch
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		// Rebuilt with the same functions, operands and aliases; a changed alias on one side only
		// would change what the reads below return.
		expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_MONTH, FormField.getInstance(employeeForm.empDoj.getId()));
		expressionField.setAlias("result1");
		recordQuery.addExpressionField(expressionField);

		expressionField = ExpressionField.getInstance(ExpressionField.Operation.ADD, FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empJob.getId() }), jobForm.jobRevenue.getId()), Long.valueOf(1000));
		expressionField.setAlias("result2");
		recordQuery.addExpressionField(expressionField);

		expressionField = ExpressionField.getInstance(ExpressionField.Operation.MODULO, FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empJob.getId() }), jobForm.jobId.getId()), Long.valueOf(500));
		expressionField.setAlias("result3");
		recordQuery.addExpressionField(expressionField);
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				recordResult.add(record.getExpressionValue("result1"));
				recordResult.add(record.getExpressionValue("result2"));
				recordResult.add(record.getExpressionValue("result3"));
				batchResult.add(new ArrayList(recordResult));
				recordResult.clear();
			}
		}
			
		actualResult.add(new ArrayList(batchResult));
		batchResult.clear();
		
		String recordSetIdentifier = recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier = recordSet.getNextBatchIdentifier();
			// Reopened batches must still carry the expression values under the same aliases the
			// query defined.
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					recordResult.add(record.getExpressionValue("result1"));
					recordResult.add(record.getExpressionValue("result2"));
					recordResult.add(record.getExpressionValue("result3"));
					batchResult.add(new ArrayList(recordResult));
					recordResult.clear();
				}
			}
			
			actualResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		
		Assert.assertEquals("Both results should be equal",expectedResult,actualResult);
	}
	
	/**
	 * Same comparison, but every identifier comes up front from getProgressiveFetchIdentifiers
	 * instead of from hasNextBatch and getNextBatchIdentifier.
	 */
	@Test
	public void getAllRecordSetIdentifiersTest() throws Exception
	{
		List<List<Object>> actualResult = new ArrayList();
		List<List<Object>> expectedResult = new ArrayList();
		
		List<Object> batchResult = new ArrayList();
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);
		
		do
		{
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
			}
			
			expectedResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		while(recordSet.fillNextBatch());
		
		// actual progfetch
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		// Index 1 of this array is never read here, and the first batch is read from a fresh
		// record set below. For the assertion to hold, the array needs one entry from index 2 per
		// later batch; e.g. 20 batches need entries 2 through 20, length 21.
		String progFetchIdentifiers[] = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getProgressiveFetchIdentifiers(recordQuery, CPAEnums.BatchSize.FIFTY, AccessToken.PUBLIC_ACCESS);
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		// A separate query instance from the one passed to getProgressiveFetchIdentifiers; the
		// test relies on both describing the same records and batches.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.FIFTY);

		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
			}
		}
			
		actualResult.add(new ArrayList(batchResult));
		batchResult.clear();
		
		// The index is advanced inside the body, so each entry from 2 to the end is read once.
		for (int index=2;index<progFetchIdentifiers.length;) 
		{
			//Index 0 is passed as the record set identifier; batch identifiers are read from index 2 on
			String batchIdentifier = progFetchIdentifiers[index++];
			// Index 0 of the array is passed for every batch, playing the role that
			// generateRecordSetIdentifier plays in the other tests.
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(progFetchIdentifiers[0], batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(employeeForm.empId.getId()));
				}
			}
			
			actualResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		
		Assert.assertEquals("Both results should be equal",expectedResult,actualResult);
	}
	
	/**
	 * For this criteria, getProgressiveFetchIdentifiers must return an array of length zero, with
	 * not even an entry at index 0.
	 */
	@Test
	public void getAllRecSetIdsForNoMatchCritTest() throws Exception
	{
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(employeeForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {employeeForm.empId.getId()}));
		
		FieldCriteria critObj;
		// The criteria compares recLinkId with a null value using EQUAL.
		critObj = new FieldCriteria(FormField.getInstance(employeeForm.recLinkId.getId()), null, BasicFieldOperator.EQUAL);
		
		recordQuery.setCriteria(critObj);
		
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		String progFetchIdentifiers[] = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getProgressiveFetchIdentifiers(recordQuery, CPAEnums.BatchSize.FIFTY, AccessToken.PUBLIC_ACCESS);
		
		// Code that reads index 0 without checking the length, as the test above does, would throw
		// on such an array.
		Assert.assertEquals("Both results should be equal",0,progFetchIdentifiers.length);
	}
	
	/**
	 * Same comparison on job ids below 3000 in batches of a hundred; e.g. 250 matching jobs give
	 * batches of 100, 100 and 50, and the progressive side must end with the same 50-id batch.
	 */
	@Test
	public void lastBatchFewRecordsTest() throws Exception
	{
		List<List<Object>> actualResult = new ArrayList();
		List<List<Object>> expectedResult = new ArrayList();
		
		List<Object> batchResult = new ArrayList();
		
		RecordQuery recordQuery;
		
		recordQuery = RecordQuery.getInstance(jobForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {jobForm.jobId.getId()}));
		recordQuery.setLimit(1000);
		// The criteria is set after the limit here and before it in the progressive query; both
		// queries hold the same settings.
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(jobForm.jobId.getId()), 3000, BasicFieldOperator.LESS_THAN));
		recordQuery.setDBSortOrder(true);
		
		// HUNDRED is used on both sides; a batch size that differs between the passes would change
		// the batch boundaries and fail the assertion.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.HUNDRED);
		
		do
		{
			Iterator<Optional<Record>> iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(jobForm.jobId.getId()));
				}
			}
			
			expectedResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		while(recordSet.fillNextBatch());
		
		//actual progfetch
		
		recordQuery = RecordQuery.getInstance(jobForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {jobForm.jobId.getId()}));
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(jobForm.jobId.getId()), 3000, BasicFieldOperator.LESS_THAN));
		recordQuery.setLimit(1000);
		recordQuery.setDBSortOrder(true);
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.HUNDRED);

		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())	
			{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(jobForm.jobId.getId()));
			}
		}
			
		actualResult.add(new ArrayList(batchResult));
		batchResult.clear();
		
		// Generated after the first hundred ids are read, then used for each later batch.
		String recordSetIdentifier = recordSet.generateRecordSetIdentifier(AccessToken.PUBLIC_ACCESS);
		
		// The last, possibly short batch must report no next batch, or the loop would ask for one
		// more batch.
		while(recordSet.hasNextBatch())
		{
			String batchIdentifier = recordSet.getNextBatchIdentifier();
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordSetIdentifier, batchIdentifier, AccessToken.PUBLIC_ACCESS);
			iterator = recordSet.getRecords();
			
			while(iterator.hasNext())
			{
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					batchResult.add(record.getValue(jobForm.jobId.getId()));
				}
			}
			
			actualResult.add(new ArrayList(batchResult));
			batchResult.clear();
		}
		
		// Compares batch by batch, so the short final batch must hold the same ids on both sides.
		Assert.assertEquals("Both results should be equal",expectedResult,actualResult);
	}
}
