/*
 * Reads user-lookup fields from a single-select form and a multi-select form through the query API
 * and checks the display values that come back. JUnit creates a new instance for each test and
 * runs init first, so the fourteen lists start empty and are filled fresh every time. init runs
 * one query per form: each filters on a record-name field, selects seven user fields, sets sorting
 * and a range, and then copies each present record's display values into that form's seven lists.
 * Each test then compares one list with an expected list using order-sensitive List equality.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.form.DeptMSForm;
import com.zoho.creator.cpaunittest.form.DeptSSForm;
import com.zoho.creator.cpaunittest.form.UsersFieldData;
import com.zoho.creator.edit.form.components.LookupComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RQSelectSystemLookupFieldTest
{
	/**
	 * The logger is looked up by the LookupComponent class name, not by this test's name, so setup
	 * failures go to that logger's handlers.
	 */
	private static Logger logger = Logger.getLogger(LookupComponent.class.getName());
	/**
	 * Holds one entry per record returned by the multi-select query, appended in iteration order.
	 * The multiSelect tests expect each entry to be a list, because one record holds several
	 * users.
	 */
	List<Object> multiSelectUserNameField = new ArrayList<Object>();
	List<Object> multiSelectUserEmailField = new ArrayList<Object>();
	List<Object> multiSelectCustomerEmailField = new ArrayList<Object>();
	List<Object> multiSelectSelectedEmailField = new ArrayList<Object>();
	List<Object> multiSelectFirstNameField = new ArrayList<Object>();
	List<Object> multiSelectLastNameField = new ArrayList<Object>();
	List<Object> multiSelectFirstLastNameField = new ArrayList<Object>();
	
	/**
	 * These are the single-select counterparts, with one plain display value per returned record.
	 * All seven lists grow together, so index i in each refers to the same record.
	 */
	List<Object> singleSelectUserNameField = new ArrayList<Object>();
	List<Object> singleSelectUserEmailField = new ArrayList<Object>();
	List<Object> singleSelectCustomerEmailField = new ArrayList<Object>();
	List<Object> singleSelectSelectedEmailField = new ArrayList<Object>();
	List<Object> singleSelectFirstNameField = new ArrayList<Object>();
	List<Object> singleSelectLastNameField = new ArrayList<Object>();
	List<Object> singleSelectFirstLastNameField = new ArrayList<Object>();

	private DeptSSForm deptSSForm;
	private DeptMSForm deptMSForm;
	private UsersFieldData usersFieldData;
	/**
	 * Both queries get the same range, so changing either value changes what every test sees.
	 */
	int startIndex = 1;
	int noOfRecords = 3;
	
	
	@Before
	public void init() throws Exception
	{
		// A failure here is logged and rethrown, so a setup error fails the test with its real
		// cause.
		try
		{	
			deptSSForm = DeptSSForm.getInstance();
			deptMSForm = DeptMSForm.getInstance();
			usersFieldData = UsersFieldData.getInstance();
			
			// The query is scoped to the single-select form and limited to rows whose record-name
			// field equals deptSSRecord1.
			RecordQuery recordQuery = RecordQuery.getInstance(deptSSForm.deptSSApproverUsersFieldFormId);
			// The IDs in this array decide which fields come back. A field left out here would
			// make its getDisplayValue lookup below return nothing useful.
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] {deptSSForm.deptSSApproverUserNameFieldId,deptSSForm.deptSSApproverUserEmailFieldId,deptSSForm.deptSSApproverCustomerEmailFieldId,deptSSForm.deptSSApproverSelectedEmailFieldId,deptSSForm.deptSSApproverUserFirstNameFieldId,deptSSForm.deptSSApproverUserLastNameFieldId,deptSSForm.deptSSApproverUserFirstLastNameFieldId});
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(deptSSForm.deptSSApproverUsersRecordNameFieldId), usersFieldData.deptSSRecord1, BasicFieldOperator.EQUAL);
	
			// Criteria, select fields, sort order and range are all set before getRecordSet runs
			// the query; options added afterwards would not affect this result.
			recordQuery.setCriteria(fieldCriteria);
			recordQuery.addSelectField(formFieldSet);
			recordQuery.setDBSortOrder(true);
			recordQuery.setRange(startIndex, noOfRecords);
			
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			// The iterator yields Optional entries, and empty ones are skipped. A missing record
			// therefore shortens all seven lists equally instead of adding null entries.
			Iterator<Optional<Record>> iter = recordSet.getRecords();
	
			while(iter.hasNext())
			{
				Optional<Record> optionalRecord = iter.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					singleSelectUserNameField.add(record.getDisplayValue(deptSSForm.deptSSApproverUserNameFieldId));
					singleSelectUserEmailField.add(record.getDisplayValue(deptSSForm.deptSSApproverUserEmailFieldId));
					singleSelectCustomerEmailField.add(record.getDisplayValue(deptSSForm.deptSSApproverCustomerEmailFieldId));
					singleSelectSelectedEmailField.add(record.getDisplayValue(deptSSForm.deptSSApproverSelectedEmailFieldId));
					singleSelectFirstNameField.add(record.getDisplayValue(deptSSForm.deptSSApproverUserFirstNameFieldId));
					singleSelectLastNameField.add(record.getDisplayValue(deptSSForm.deptSSApproverUserLastNameFieldId));
					singleSelectFirstLastNameField.add(record.getDisplayValue(deptSSForm.deptSSApproverUserFirstLastNameFieldId));
			    }
			}
			
			// The same steps are repeated for the multi-select form by reassigning the local
			// query, field set and iterator variables.
			recordQuery = RecordQuery.getInstance(deptMSForm.deptMSApproverUsersFieldFormId);
			formFieldSet = FormFieldSet.getInstance(new Long[] {deptMSForm.deptMSApproverUserNameFieldId,deptMSForm.deptMSApproverUserEmailFieldId,deptMSForm.deptMSApproverCustomerEmailFieldId,deptMSForm.deptMSApproverSelectedEmailFieldId,deptMSForm.deptMSApproverUserFirstNameFieldId,deptMSForm.deptMSApproverUserLastNameFieldId,deptMSForm.deptMSApproverUserFirstLastNameFieldId});
			List<Object> values = new ArrayList<Object>();
			values.add(usersFieldData.manager1);
			values.add(usersFieldData.manager2);
			values.add(usersFieldData.manager3);
		    // This criterion limits the multi-select query to the record named deptMSRecord1.
		    fieldCriteria = new FieldCriteria(FormField.getInstance(deptMSForm.deptMSApproverUsersRecordNameFieldId), usersFieldData.deptMSRecord1, BasicFieldOperator.EQUAL);
	
			recordQuery.setCriteria(fieldCriteria);
			recordQuery.addSelectField(formFieldSet);
			recordQuery.setDBSortOrder(true);
			recordQuery.setRange(startIndex, noOfRecords);
			
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			iter = recordSet.getRecords();
	
			while(iter.hasNext())
			{
				Optional<Record> optionalRecord = iter.next();
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					multiSelectUserNameField.add(record.getDisplayValue(deptMSForm.deptMSApproverUserNameFieldId));
					multiSelectUserEmailField.add(record.getDisplayValue(deptMSForm.deptMSApproverUserEmailFieldId));
					multiSelectCustomerEmailField.add(record.getDisplayValue(deptMSForm.deptMSApproverCustomerEmailFieldId));
					multiSelectSelectedEmailField.add(record.getDisplayValue(deptMSForm.deptMSApproverSelectedEmailFieldId));
					multiSelectFirstNameField.add(record.getDisplayValue(deptMSForm.deptMSApproverUserFirstNameFieldId));
					multiSelectLastNameField.add(record.getDisplayValue(deptMSForm.deptMSApproverUserLastNameFieldId));
					multiSelectFirstLastNameField.add(record.getDisplayValue(deptMSForm.deptMSApproverUserFirstLastNameFieldId));
			    }
			}
		}
		catch (Exception e) { logger.log(Level.SEVERE, "Exception in Initializing User Field Data", e); throw e; }
	}
	
	/**
	 * The expected value is one record whose user-name display value is a three-element list. The
	 * outer list has size 1, so a second matching record or an empty result both fail the test.
	 */
	@Test
	public void multiSelectCheckReadNameField()
	{
		List<Object> values = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<Object>();
		values.add("manager1@company.example");
		values.add("manager2@company.example");
		values.add("manager3@company.example");
		
		expectedValues.add(values);
		Assert.assertEquals("Checking",expectedValues ,multiSelectUserNameField);
	}
	
	/**
	 * The emails come from the shared UsersFieldData instance, so these expectations follow
	 * whatever values that class holds.
	 */
	@Test
	public void multiSelectCheckReadEmailField()
	{
		List<Object> values = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<Object>();
		values.add(usersFieldData.manager1Email);
		values.add(usersFieldData.manager2Email);
		values.add(usersFieldData.manager3Email);
		
		expectedValues.add(values);
		Assert.assertEquals("Checking",expectedValues,multiSelectUserEmailField);
	}
	
	/**
	 * The expected order is 4, 6, 5, not ascending. List equality compares position by position,
	 * so this order must match the stored order exactly.
	 */
	@Test
	public void multiSelectCheckReadCustomerEmailField()
	{
		List<Object> values = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<Object>();
		values.add(usersFieldData.customer4Email);
		values.add(usersFieldData.customer6Email);
		values.add(usersFieldData.customer5Email);

		expectedValues.add(values);
		Assert.assertEquals("Checking",expectedValues ,multiSelectCustomerEmailField);
	}
	
	/**
	 * The expected order ceo3, ceo1, ceo2 is checked position by position, just as in the other
	 * list comparisons.
	 */
	@Test
	public void multiSelectCheckReadSelectedEmailField()
	{
		List<Object> values = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<Object>();
		values.add(usersFieldData.ceo3Email);
		values.add(usersFieldData.ceo1Email);
		values.add(usersFieldData.ceo2Email);

		expectedValues.add(values);
		Assert.assertEquals("Checking",expectedValues ,multiSelectSelectedEmailField);
	}
	
	/**
	 * Only two first names are expected, while the user-name and email fields expect three values
	 * for the same record.
	 */
	@Test
	public void multiSelectCheckReadFirstNameField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		List<Object> values = new ArrayList<Object>();
		values.add("ceo");
		values.add("smith");	
		
		expectedValues.add(values);
		Assert.assertEquals("Checking",expectedValues,multiSelectFirstNameField);
	}
	
	/**
	 * Like the first-name test, this expects a two-element inner list, and the order decides the
	 * outcome.
	 */
	@Test
	public void multiSelectCheckReadLastNameField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		List<Object> values = new ArrayList<Object>();
		values.add("mathew");
		values.add("smith");
				
		expectedValues.add(values);
		Assert.assertEquals("Checking",expectedValues,multiSelectLastNameField);
	}
	
	/**
	 * Each expected string is a first and a last name joined by one space. A change in separator
	 * or order fails the comparison.
	 */
	@Test
	public void multiSelectCheckReadFirstLastNameField()
	{
		List<Object> values = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<Object>();
		values.add("john mathew");
		values.add("ceo smith");

		expectedValues.add(values);
		Assert.assertEquals("Checking",expectedValues ,multiSelectFirstLastNameField);
	}
	
	/**
	 * A single-select record yields a plain value, not a list, so the expected list holds the
	 * string directly. Exactly one matching record must be returned.
	 */
	@Test
	public void singleSelectCheckReadNameField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add("employee1@company.example");
		Assert.assertEquals("Checking",expectedValues,singleSelectUserNameField);
	}
	
	/**
	 * A result of zero records gives an empty list and fails here, just as two records would.
	 */
	@Test
	public void singleSelectCheckReadEmailField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.employee1Email);
		Assert.assertEquals("Checking",expectedValues,singleSelectUserEmailField);
	}
	
	@Test
	public void singleSelectCheckReadCustomerEmailField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.customer6Email);
		Assert.assertEquals("Checking",expectedValues,singleSelectCustomerEmailField);
	}
	
	@Test
	public void singleSelectCheckReadSelectedEmailField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add(usersFieldData.employee2Email);
		Assert.assertEquals("Checking",expectedValues,singleSelectSelectedEmailField);
	}
	
	/**
	 * The first-name, last-name and combined tests use literal strings, while the email tests read
	 * from UsersFieldData. Changing the test data therefore means editing both places.
	 */
	@Test
	public void singleSelectCheckReadFirstNameField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add("Tomas");
		Assert.assertEquals("Checking",expectedValues,singleSelectFirstNameField);
	}
	
	@Test
	public void singleSelectCheckReadLastNameField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add("Spencer");
		Assert.assertEquals("Checking",expectedValues,singleSelectLastNameField);
	}
	
	/**
	 * The combined value is expected to be the two parts joined by a space. Both parts differ from
	 * the separate first- and last-name values checked above.
	 */
	@Test
	public void singleSelectCheckReadFirstLastNameField()
	{
		List<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add("Richard Spencer");
		Assert.assertEquals("Checking",expectedValues,singleSelectFirstLastNameField);
	}

}
