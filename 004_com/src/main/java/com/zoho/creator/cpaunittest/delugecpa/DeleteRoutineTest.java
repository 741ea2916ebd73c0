/*
 * Tests the delete routine of the Deluge DataManager against an employee form. Class setup
 * resolves the form and its employee id field and sets the current app link name, which
 * removeAppLinkName clears after all tests. Before each test, every employee record with a
 * non-null id is deleted, ten records with ids 1 to 10 are persisted, and then a test transaction
 * begins. Each test deletes by criteria inside a try-with-resources DataManager, checks the ids
 * that remain against the seeded list, and sets IS_COMMITTABLE last, so the flag is only set once
 * the asserts have passed.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

@SuppressWarnings("unused")
public class DeleteRoutineTest {
	
	static DelugeCPATestApp.EmployeeForm employeeForm;
	static ZCForm empForm;
	static FormField employeeRecordLinkIdField, employeeIdField;
	/**
	 * Seed ids, read by index 0 to 9 in initializeData. The loop bound there must match this
	 * list's size.
	 */
	List<Long> employeeIdsList = new ArrayList<>(Arrays.asList(1L, 2L, 3L,4L,5L,6L,7L,8L,9L,10L));
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	@BeforeClass
	public static void initialize() throws Exception {
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		employeeRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
		employeeIdField = FormField.getInstance(employeeForm.empId.getId());
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
	}

	@Before
	public void initializeData() throws Exception {
				
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// The criteria "employee id NOT_EQUAL null" clears every record that has an id, so each
		// test starts from exactly the ten seeded records.
		queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(employeeIdField.getFormCompId()), (Object)null, BasicFieldOperator.NOT_EQUAL));
		
		RecordSet wr = RecordSet.getInstance(empForm.getFormId());
		
		for(int i = 0; i < 10; i++) {
			Record baseEmpRecord = Record.getInstance(empForm.getFormId());
			baseEmpRecord.set(empForm.getFormComponentByLabelName("Record_Status").getFormComponentId(),0L);
			baseEmpRecord.set(employeeIdField.getFormCompId(), employeeIdsList.get(i));
			wr.addRecord(baseEmpRecord);
		}
				
		// The seed is persisted before beginTransaction, so it is written outside the transaction
		// that each test runs in.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
		delugeTransactionUtil.beginTransaction();
	}
	
	@After
	public void endTransaction() throws Exception {
		delugeTransactionUtil.endTransaction();
	}
	
	@AfterClass
	public static void removeAppLinkName() {
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}
	
	/**
	 * Clears the target list first, so it holds only this record set's values. Each value is cast
	 * to Long, so the field must hold Long values.
	 */
	private void iterateAndGetRecordValues(RecordSet recordset, Long formId, Long formCompId, List<Long> list) throws Exception {
		list.clear();
		Iterator<Record> iter = recordset.getAllRecords(new FormRecordStore(formId));
		while(iter.hasNext()) {
			Record record = iter.next();
			list.add((Long) record.getValue(formCompId));
		}
	}
	
	@Test
	public void deleteBasicTest() throws Exception {
			try(DataManager dataManager = new DataManager()) {
				Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
				// The IN criteria matches ids 2, 4, 6 and 8. The returned count of deleted records
				// is expected to be 4.
				int deletedRecsCount = dataManager.delete(empForm.getFormId(), new FieldCriteria(employeeIdField, deletedEmpIds, BasicFieldOperator.IN));
	
				Assert.assertEquals(deletedEmpIds.length, deletedRecsCount);
				
				List<Long> expectedEntities = new ArrayList<>(employeeIdsList);
				// With the seed 1 to 10, this leaves [1, 3, 5, 7, 9, 10] as the expected remaining
				// ids.
				expectedEntities.removeAll(Arrays.asList(deletedEmpIds));
				
				List<Long> actualEntities = new ArrayList<>();
				RecordSet rs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
												Collections.singletonList(FormFieldSet.getInstance(employeeIdField.getFormCompId())),
												null,
												null,
												null);
				iterateAndGetRecordValues(rs, empForm.getFormId(), employeeIdField.getFormCompId(), actualEntities);
				// The fetch passes no order, so the ids are sorted into natural order before being
				// compared with the ascending expected list.
				actualEntities.sort(null);
				Assert.assertEquals(expectedEntities, actualEntities);
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
			
	}
	
	@Test
	public void deleteNoEffectCriteriaTest() throws Exception {
			try(DataManager dataManager = new DataManager()) {
				// None of these ids were seeded. The count should be 0, and removeAll leaves all
				// ten ids as expected.
				Long[] deletedEmpIds = {11L, 12L, 13L, 14L};
				int deletedRecsCount = dataManager.delete(empForm.getFormId(), new FieldCriteria(employeeIdField, deletedEmpIds, BasicFieldOperator.IN));
	
				Assert.assertEquals(0, deletedRecsCount);
				
				List<Long> expectedEntities = new ArrayList<>(employeeIdsList);
				expectedEntities.removeAll(Arrays.asList(deletedEmpIds));
				
				List<Long> actualEntities = new ArrayList<>();
				RecordSet rs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),
												Collections.singletonList(FormFieldSet.getInstance(employeeIdField.getFormCompId())),
												null,
												null,
												null);
				iterateAndGetRecordValues(rs, empForm.getFormId(), employeeIdField.getFormCompId(), actualEntities);
				actualEntities.sort(null);
				Assert.assertEquals(expectedEntities, actualEntities);
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
			
	}
	
	@Test(expected = DataValidationException.class)
	public void deleteNullCriteriaExceptionTest() throws Exception {
			try(DataManager dataManager = new DataManager()) {
				
				// Null criteria is expected to raise DataValidationException, so the line that
				// sets IS_COMMITTABLE is never reached.
				dataManager.delete(empForm.getFormId(), null);
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}
}
