/*
 * Tests record deletion through DataManager against the employee and department forms of the
 * unit-test app. The static setup resolves the form and field handles once. Before each test, all
 * employee records are cleared through QueryManager, and ten employees are persisted, each with
 * its own department record; then a test transaction begins, and it is ended after each test.
 * Deletion tests remove rows by a criteria, then read the remaining employee IDs back and compare
 * them as sorted lists. Exception tests check the exception type, error code and message for a
 * null criteria and for criteria built on expression fields.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class DeleteRoutineTest
{
	/**
	 * Static handles filled once in initialize and shared by every test; they hold metadata only,
	 * not data.
	 */
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static DelugeCPATestApp.DepartmentForm departmentForm;
	static ZCForm empForm;
	static FormField employeeRecordLinkIdField;
	static FormField empPhoto;
	static FormField employeeIdField;
	static FormField employeeContactInfoNewMultilineFF;
	static FormField empDeptSSLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	static ZCForm deptForm;
	
	static FormField deptIdField;
	static FormField deptDescriptionField;
	
	/**
	 * Begun at the end of initializeData and ended in endTransaction, so each test's work runs
	 * inside its own transaction.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Seeded employee IDs 1 to 10; initializeData pairs index i of this list with index i of
	 * departmentIdsList and deptDescList.
	 */
	List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L));
	List<Long> departmentIdsList = new ArrayList<>(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L));
	/**
	 * Index-aligned with departmentIdsList: department 1 gets "General Description", department 10
	 * gets "Accounting Description". initializeData reads indexes 0 to 9, so each list needs at
	 * least ten entries.
	 */
	List<String> deptDescList = new ArrayList<>(Arrays.asList("General Description", "Marketing Description","Finance Description",
																"Operations Description", "Sales Description", "HR Description", "Purchase Description",
																"Tech Description", "Production Description", "Accounting Description"));
	
	
	@BeforeAll
	public static void initialize() throws Exception
	{
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// Resolves the metadata form for the form ID; its component IDs become the FormField
		// handles used for criteria and record setters.
		empForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		employeeRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		employeeIdField = FormField.getInstance(employeeForm.empId.getId());
		empPhoto = FormField.getInstance(employeeForm.empProfilePhoto.getId());
		employeeContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
		empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
		
		departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		deptForm = (ZCForm)CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		deptIdField = FormField.getInstance(departmentForm.deptId.getId());
		deptDescriptionField = FormField.getInstance(departmentForm.deptDescription.getId());
		
        // Stored until removeAppLinkName clears it after all tests.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
	}
	@AfterAll
	public static void removeAppLinkName()
	{
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}
	
	@BeforeEach
	public void initializeData() throws Exception
	{
			QueryManager queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
			// A NOT_EQUAL criteria with a null value on the employee ID field removes leftover
			// employees from earlier tests, so each test starts from exactly the ten seeded rows.
			// This runs before the test transaction begins.
			queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(employeeIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
			
			RecordSet wr = RecordSet.getInstance(empForm.getFormId());
			for(int i=0; i<10; i++)
			{
				// Built in memory and attached to the employee through the single-select
				// department lookup below, so no separate persist call is made for it.
				Record deptRelRecord = Record.getInstance(new FormRecordStore(deptForm.getFormId()));
				deptRelRecord.set(deptIdField.getFormCompId(), departmentIdsList.get(i));
				deptRelRecord.set(deptDescriptionField.getFormCompId(), deptDescList.get(i));
				DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);
				
				Record baseEmpRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
				DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
				// Set after fillRecordStatus so the explicit 0 is the Record_Status value that is
				// kept.
				baseEmpRecord.set(empForm.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0l);
				
				baseEmpRecord.set(employeeIdField.getFormCompId(), employeeIdsList.get(i));
				// Photo names follow the loop index, not the ID: employee 1 gets photo0.png and
				// employee 10 gets photo9.png.
				baseEmpRecord.set(empPhoto.getFormCompId(), "photo"+i+".png");
				baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
				wr.addRecord(baseEmpRecord);
			}
			// All ten employees are written in one call on the unit-test data context.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
			
			// Started only after seeding, so the seed data is not part of the transaction a test
			// works in.
			delugeTransactionUtil.beginTransaction();
	}

	@AfterEach
	public void endTransaction() throws Exception
	{
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * Clears list, then adds the formCompId value of every record of formId in recordset, in
	 * iteration order. The cast assumes each value is a Long; callers sort the result before
	 * comparing.
	 */
	private void iterateAndGetRecordValues(RecordSet recordset, Long formId, Long formCompId, List<Long> list) throws Exception
	{
		list.clear();
		Iterator<Record> iter = recordset.getAllRecords(new FormRecordStore(formId));
		while(iter.hasNext())
		{
			Record record = iter.next();
			list.add((Long) record.getValue(formCompId));
		}
	}
	
	//Basic Delete Criteria Test Methods
	@Test
	public void deleteBasicTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			// Deleting IDs 2, 4, 6 and 8 should report 4 rows and leave 1, 3, 5, 7, 9 and 10.
			Long[] deletedEmpIds = new Long[]{2l, 4l, 6l, 8l};
			int deletedRecsCount = dataManager.delete(empForm.getFormId(), new FieldCriteria(employeeIdField, deletedEmpIds, BasicFieldOperator.IN));
			Assertions.assertEquals(deletedEmpIds.length, deletedRecsCount);
			
			List<Long> expectedEntities = new ArrayList<>(employeeIdsList);
			expectedEntities.removeAll(Arrays.asList(deletedEmpIds));
			
			List<Long> actualEntities = new ArrayList<Long>();
			RecordSet rs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{employeeIdField.getFormCompId()})), null, null, null);
			iterateAndGetRecordValues(rs, empForm.getFormId(), employeeIdField.getFormCompId(), actualEntities);
			// Natural-order sort makes the check independent of read order; expectedEntities is
			// already ascending because it is derived from employeeIdsList.
			actualEntities.sort(null);
			Assertions.assertEquals(expectedEntities, actualEntities);
			
			// Set last, so it is reached only when every assertion above has passed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void deleteNoEffectCriteriaTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			// None of IDs 11 to 14 exist, so the count must be 0 and all ten employees must
			// remain; removeAll below changes nothing.
			Long[] deletedEmpIds = new Long[]{11l, 12l, 13l, 14l};
			int deletedRecsCount = dataManager.delete(empForm.getFormId(), new FieldCriteria(employeeIdField, deletedEmpIds, BasicFieldOperator.IN));
			Assertions.assertEquals(0, deletedRecsCount);
			
			List<Long> expectedEntities = new ArrayList<>(employeeIdsList);
			expectedEntities.removeAll(Arrays.asList(deletedEmpIds));
			
			List<Long> actualEntities = new ArrayList<Long>();
			RecordSet rs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{employeeIdField.getFormCompId()})), null, null, null);
			iterateAndGetRecordValues(rs, empForm.getFormId(), employeeIdField.getFormCompId(), actualEntities);
			actualEntities.sort(null);
			Assertions.assertEquals(expectedEntities, actualEntities);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void deleteNullCriteriaExceptionTest() throws Exception
	{
		try(DataManager dataManager = new DataManager())
		{
			// A null criteria must be rejected with DataValidationException rather than treated as
			// a delete of every row.
			Assertions.assertThrows(DataValidationException.class, () -> dataManager.delete(empForm.getFormId(), null));
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldCriteriaExceptionTest() throws DataValidationException
	{
		try(DataManager dataManager = new DataManager())
		{
			// Expression field taking the first 100 characters of the department description, used
			// directly on the department form.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(deptDescriptionField, 100));
			FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> {
				dataManager.delete(deptForm.getFormId(), fieldCriteria);
			});
			
			// Both the generic error code and the message text are checked, because the code alone
			// does not tell which rule was broken.
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code Mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldSSRelFieldCriteriaExceptionTest() throws DataValidationException, LimitationException
	{
		try(DataManager dataManager = new DataManager())
		{
			// Same rejection when the expression's inner field is reached through the
			// single-select department lookup from the employee form.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empDeptSSLookupField.getFormCompId())}), deptDescriptionField.getFormCompId()), 200));
			FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> {
				dataManager.delete(empForm.getFormId(), fieldCriteria);
			});
			
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code Mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void expFieldMSRelFieldCriteriaExceptionTest() throws DataValidationException, LimitationException
	{
		try(DataManager dataManager = new DataManager())
		{
			// Same rejection when the path runs through the multi-select self lookup to the
			// previous managers' photo field.
			ExpressionField expField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(FormField.getInstance(new RelationshipPath(new Relation[] {FormRelation.getInstance(empPrevManagerMSSelfLookupField.getFormCompId())}), empPhoto.getFormCompId()), 200));
			FieldCriteria fieldCriteria = new FieldCriteria(expField, null, BasicFieldOperator.NOT_EQUAL);
			
			DelugeProcessException delugeProcessException = Assertions.assertThrows(DelugeProcessException.class, () -> {
				dataManager.delete(empForm.getFormId(), fieldCriteria);
			});
			
			Assertions.assertEquals(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, delugeProcessException.getErrorCode(), "Error Code Mismatch");
			Assertions.assertTrue(delugeProcessException.getMessage().contains("Expression Field is not supported in any of the Query Clauses in DelugeCPA"),"Error message mismatch");
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
