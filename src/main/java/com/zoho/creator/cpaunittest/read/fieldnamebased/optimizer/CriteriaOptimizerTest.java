/*
 * Checks that CriteriaOptimizer, built over the employee form's record store, reduces a criteria
 * to FieldCriteria.FALSE_CRITERIA when it has an EQUAL condition on the record-link-id field with
 * the value 0, 1 or -1. That condition is tested alone and ANDed with a multi-select condition or
 * a condition reached through a lookup path. With a large id value, the ANDed criteria must come
 * back unchanged. initialise sets the shared fixtures once, and every test reads them without
 * changing them.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.optimizer;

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
	private static FormField recLinkIdField;
	private static FormRecordStore formRecordStore;

	@BeforeAll
	public static void initialise() throws Exception {
		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
		deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		// The record store is keyed by the employee form's id, so each optimizer here resolves
		// field link names against that form.
		formRecordStore = new FormRecordStore(employeeForm.form.getId());
		recLinkIdField = new FormField(employeeForm.employeeRecordLinkId.getLinkName());
	}

	@Test
	public void trivialValueZeroOnRecLinkId() throws Exception {
		FieldCriteria recLinkIdCriteria = new FieldCriteria(recLinkIdField, 0, BasicFieldOperator.EQUAL);
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(formRecordStore, recLinkIdCriteria);
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}

	@Test
	public void trivialValueOneOnRecLinkId() throws Exception {
		// The HAS_ANY condition is ANDed with the value-1 link-id condition below, and the whole
		// conjunction is still expected to become FALSE_CRITERIA, not just its link-id part.
		var empLangMSCriteria = new FieldCriteria(
				new FormField(employeeForm.employeeLanguageCheckbox.getLinkName()),
				Arrays.asList("English", "French"),
				MultiSelectOperator.HAS_ANY
		);
		FieldCriteria recLinkIdCriteria = new FieldCriteria(recLinkIdField, 1, BasicFieldOperator.EQUAL);
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(formRecordStore, empLangMSCriteria.and(recLinkIdCriteria));
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}

	@Test
	public void trivialValueMinusOneOnRecLinkId() throws Exception {
		// This one-step path goes through the employee's device lookup, so deviceName is read from
		// the linked DeviceForm record rather than from the employee form.
		var relationshipPath = new RelationshipPath(new Relation[]{
				new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName())
		});
		var deviceNameCriteria = new FieldCriteria(
				new FormField(relationshipPath, deviceForm.deviceName.getLinkName()),
				"Samsung",
				BasicFieldOperator.NOT_EQUAL
		);
		FieldCriteria recLinkIdCriteria = new FieldCriteria(recLinkIdField, -1, BasicFieldOperator.EQUAL);
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(formRecordStore, deviceNameCriteria.and(recLinkIdCriteria));
		Assertions.assertEquals(FieldCriteria.FALSE_CRITERIA, criteriaOptimizer.getOptimalCriteria());
	}

	@Test
	public void nonTrivialValueOnRecLinkId() throws Exception {
		var empIdCriteria = new FieldCriteria(
				new FormField(employeeForm.employeeId.getLinkName()),
				1L,
				BasicFieldOperator.EQUAL
		);
		// The expected value is a second, separately built conjunction, so assertEquals passes
		// only if FieldCriteria.equals compares two such conjunctions by content.
		FieldCriteria recLinkIdCriteria = new FieldCriteria(recLinkIdField, 45531000003061887L, BasicFieldOperator.EQUAL);
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(formRecordStore, empIdCriteria.and(recLinkIdCriteria));
		Assertions.assertEquals(empIdCriteria.and(recLinkIdCriteria), criteriaOptimizer.getOptimalCriteria());
	}
}
