/*
 * JUnit tests that check DataManager.delete against an employee form. Class setup resolves the
 * form and field handles once, and before each test the form is cleared and reseeded with ten
 * records whose employee ids are 1 to 10. Each test then deletes with a criterion, checks the
 * returned count, reads the remaining ids back through DelugeLayerTestUtil and compares them,
 * sorted, with the expected list.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DeleteRoutineTest 
{
	static DelugeCPATestApp.EmployeeForm employeeForm;
	
	static ZCForm empForm;
	
	static FormField employeeRecordLinkIdField, employeeIdField;

	/**
	 * JUnit builds a new test instance for each test method, so every test starts from this full
	 * list of seeded ids.
	 */
	List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L));
	
	@BeforeClass
	public static void initialize() throws Exception
	{
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		employeeRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		employeeIdField = FormField.getInstance(employeeForm.empId.getId());
		empForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
	}

	@Before
	public void initializeData() throws Exception
	{
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Deletes the records matched by a NOT_EQUAL-null criterion on the employee id before
		// reseeding, so records from earlier tests do not change the counts the tests assert.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(employeeIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
		RecordSet recordSet = RecordSet.getInstance(empForm.getFormId());
		for(int i=0;i<10;i++)
		{
			Record baseEmpRecord = Record.getInstance(empForm.getFormId());
			// Each seeded record gets Record_Status 0, looked up by its label.
			baseEmpRecord.set(empForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
			baseEmpRecord.set(employeeIdField.getFormCompId(), employeeIdsList.get(i));
			recordSet.addRecord(baseEmpRecord);
		}
		// All ten records are persisted together as one record set after the loop.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Replaces the contents of the caller's list with the field's value from each record, cast to
	 * Long.
	 */
	private void iterateAndGetRecordValues(RecordSet recordset, Long formId, Long formCompId, List<Long> list) throws Exception
	{
		list.clear();
		Iterator<Record> iter = recordset.getAllRecords(formId);
		while(iter.hasNext())
		{
			Record record = iter.next();
			list.add((Long)record.getValue(formCompId));
		}
	}
	
	@Test
	public void deleteBasicTest() throws Exception
	{
		DataManager dataManager = new DataManager();
		Long[] deletedEmpIds = new Long[] {2L, 4L, 6L, 8L};
		// The IN criterion matches 2, 4, 6 and 8, so the expected count is 4 and the remaining ids
		// are 1, 3, 5, 7, 9 and 10.
		int deletedRecsCount = dataManager.delete(empForm.getFormId(), new FieldCriteria(employeeIdField, deletedEmpIds, BasicFieldOperator.IN));
		Assert.assertEquals(deletedEmpIds.length, deletedRecsCount);
		List<Long> expectedEntities = new ArrayList<>(employeeIdsList);
		expectedEntities.removeAll(Arrays.asList(deletedEmpIds));
		List<Long> actualEntities = new ArrayList<>();
		RecordSet rs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {employeeIdField.getFormCompId()})), null, null, null);
		iterateAndGetRecordValues(rs, empForm.getFormId(), employeeIdField.getFormCompId(), actualEntities);
		// The read-back order is not assumed, so the list is sorted into natural order to match
		// the ascending expected list.
		actualEntities.sort(null);
		Assert.assertEquals(expectedEntities, actualEntities);
	}
	
	@Test
	public void deleteNoEffectCriteriaTest() throws Exception
	{
		DataManager dataManager = new DataManager();
		// Ids 11 to 14 lie outside the seeded 1 to 10, so nothing matches and all ten records
		// should stay.
		Long[] deletedEmpIds = new Long[] {11L, 12L, 13L, 14L};
		int deletedRecsCount = dataManager.delete(empForm.getFormId(), new FieldCriteria(employeeIdField, deletedEmpIds, BasicFieldOperator.IN));
		// The int count is widened to long to match the 0L argument.
		Assert.assertEquals(0L, deletedRecsCount);
		List<Long> expectedEntities = new ArrayList<>(employeeIdsList);
		expectedEntities.removeAll(Arrays.asList(deletedEmpIds));
		List<Long> actualEntities = new ArrayList<>();
		RecordSet rs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {employeeIdField.getFormCompId()})), null, null, null);
		iterateAndGetRecordValues(rs, empForm.getFormId(), employeeIdField.getFormCompId(), actualEntities);
		actualEntities.sort(null);
		Assert.assertEquals(expectedEntities, actualEntities);
	}
	
	/**
	 * Passes only if delete with a null criterion throws the platform's own
	 * IllegalArgumentException.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void deleteNullCriteriaExceptionTest() throws Exception
	{
		DataManager dataManager = new DataManager();
		dataManager.delete(empForm.getFormId(), null);
	}
}
