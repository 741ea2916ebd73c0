/*
 * Checks that CriteriaOptimizer, given the employee form's record store and a criteria, returns
 * the expected simplified criteria when that criteria includes an equality test on the employee
 * record link id field. Fixtures are built once in initialise and shared by every test. Each test
 * builds its criteria, wraps it with the store in a new optimizer and compares getOptimalCriteria
 * with the expected result. The values 0, 1 and -1 are expected to collapse the whole criteria to
 * FALSE_CRITERIA, even inside an and, while a large id leaves the combined criteria unchanged.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.optimizer;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.query.criteria.CriteriaOptimizer;
import com.zoho.creator.cpaunittest.app.CPACriteriaTestApp;

import java.util.Arrays;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CriteriaOptimizerTest {
	
	/**
	 * Static fixtures assigned by initialise before any test runs; tests only read them.
	 */
	private static CPACriteriaTestApp.EmployeeForm employeeForm;
	private static CPACriteriaTestApp.DeviceForm deviceForm;
	private static FormField empRecLinkIdField;
	
	private static FormRecordStore empFormRecordStore;
	
	@BeforeAll
	public static void initialise() throws Exception {
		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
		deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		empFormRecordStore = new FormRecordStore(employeeForm.form.getId());
		// Field handle reused as the left side of each test's link-id equality criteria.
		empRecLinkIdField = FormField.getInstance(employeeForm.employeeRecordLinkId.getId());
	}
	
	@Test
	public void trivialValueZeroOnRecLinkId() throws Exception {
		FieldCriteria recLinkIdCriteria = new FieldCriteria(empRecLinkIdField, 0, BasicFieldOperator.EQUAL);
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(empFormRecordStore, recLinkIdCriteria);
		
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}
	
	@Test
	public void trivialValueOneOnRecLinkId() throws Exception {
		// Multi-select condition on the language checkbox, joined by and with the link-id criteria
		// so that a trivial link-id value is expected to make the whole and false.
		FieldCriteria empLangMSCriteria = new FieldCriteria(FormField.getInstance(employeeForm.employeeLanguageCheckbox.getId()), Arrays.asList(new String[] {"English", "French"}), MultiSelectOperator.HAS_ANY);
		FieldCriteria recLinkIdCriteria = new FieldCriteria(empRecLinkIdField, 1, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(empFormRecordStore, empLangMSCriteria.and(recLinkIdCriteria));
		
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}
	
	@Test
	public void trivialValueMinusOneOnRecLinkId() throws Exception {
		// Path through the employee's device lookup, so deviceName is read from the related device
		// record.
		RelationshipPath relationshipPath = new RelationshipPath(new Relation[] {new FormRelation(employeeForm.employeeDeviceSSLookup.getId())});
		FieldCriteria deviceNameCriteria = new FieldCriteria(FormField.getInstance(relationshipPath, deviceForm.deviceName.getId()), "Samsung", BasicFieldOperator.NOT_EQUAL);
		FieldCriteria recLinkIdCriteria = new FieldCriteria(empRecLinkIdField, -1, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(empFormRecordStore, deviceNameCriteria.and(recLinkIdCriteria));
		
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}
	
	@Test
	public void nonTrivialValueOnRecLinkId() throws Exception {
		FieldCriteria empIdCriteria = new FieldCriteria(FormField.getInstance(employeeForm.employeeId.getId()), Long.valueOf(1), BasicFieldOperator.EQUAL);
		FieldCriteria recLinkIdCriteria = new FieldCriteria(empRecLinkIdField, 45531000003061887L, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(empFormRecordStore, empIdCriteria.and(recLinkIdCriteria));
		
		// The expected value is a freshly built and of the same two criteria, so this passes only
		// if FieldCriteria equals compares content, not identity.
		Assertions.assertEquals(empIdCriteria.and(recLinkIdCriteria), criteriaOptimizer.getOptimalCriteria());
	}

}
