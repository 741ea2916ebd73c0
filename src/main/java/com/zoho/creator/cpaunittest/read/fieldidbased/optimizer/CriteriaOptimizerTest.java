/*
 * Tests that CriteriaOptimizer, given the employee form's record store and a criteria, turns an
 * equality on the record-link-id field with 0, 1 or -1 into FieldCriteria.FALSE_CRITERIA, even
 * when it is ANDed with another condition. It also checks that the optimizer returns a criteria
 * with a different value unchanged. Setup builds the form handles, the employee FormRecordStore
 * and the record-link-id FormField, and every test reuses them.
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

	private static CPACriteriaTestApp.EmployeeForm employeeForm;
	private static CPACriteriaTestApp.DeviceForm deviceForm;
	private static FormField empRecLinkIdField;
	private static FormRecordStore empFormRecordStore;
	
	@BeforeAll
	public static void initialise() throws Exception {
		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
		deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		empFormRecordStore = new FormRecordStore(employeeForm.form.getId());
		empRecLinkIdField = FormField.getInstance(employeeForm.employeeRecordLinkId.getId());
	}

	@Test
	public void trivialValueZeroOnRecLinkId() throws Exception {
		// The value 0 on its own is expected to make the whole criteria false.
		FieldCriteria recLinkIdCriteria = new FieldCriteria(empRecLinkIdField, 0, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(empFormRecordStore, recLinkIdCriteria);
		
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}

	@Test
	public void trivialValueOneOnRecLinkId() throws Exception {
		FieldCriteria empLangMSCriteria = new FieldCriteria(FormField.getInstance(employeeForm.employeeLanguageCheckbox.getId()), Arrays.asList(new String[]{"English", "French"}), MultiSelectOperator.HAS_ANY);
		FieldCriteria recLinkIdCriteria = new FieldCriteria(empRecLinkIdField, 1, BasicFieldOperator.EQUAL);
		
		// Because an AND with one always-false term is false, the multi-select condition is
		// dropped and only FALSE_CRITERIA is expected.
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(empFormRecordStore, empLangMSCriteria.and(recLinkIdCriteria));
		
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}
	
	@Test
	public void trivialValueMinusOneOnRecLinkId() throws Exception {
		// The lookup relation here is built from the lookup's link name, not its id, to reach the
		// device form's name field.
		RelationshipPath relationshipPath = new RelationshipPath(new Relation[] {new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName())});
		FieldCriteria deviceNameCriteria = new FieldCriteria(FormField.getInstance(relationshipPath, deviceForm.deviceName.getId()), "Samsung", BasicFieldOperator.NOT_EQUAL);
		FieldCriteria recLinkIdCriteria = new FieldCriteria(empRecLinkIdField, -1, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(empFormRecordStore, deviceNameCriteria.and(recLinkIdCriteria));
		
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}
	
	@Test
	public void nonTrivialValueOnRecLinkId() throws Exception {
		FieldCriteria empIdCriteria = new FieldCriteria(FormField.getInstance(employeeForm.employeeId.getId()), 1L, BasicFieldOperator.EQUAL);
		// A value other than 0, 1 or -1 is not treated as trivial, so the optimizer must keep this
		// criteria.
		FieldCriteria recLinkIdCriteria = new FieldCriteria(empRecLinkIdField, 45531000003061887L, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(empFormRecordStore, empIdCriteria.and(recLinkIdCriteria));
		
		// The expected value comes from a second and() call, so the check passes only if it equals
		// the optimizer's result under assertEquals.
		Assertions.assertEquals(empIdCriteria.and(recLinkIdCriteria), criteriaOptimizer.getOptimalCriteria());
	}
}
