/*
 * Runs one record query on the employee form in the unit-test data context, filtering on a field
 * two lookups away: the employee's device, then that device's brand, then the brand's agent user
 * field. Setup fetches the form singletons and builds that path before each test. The test only
 * selects employee ids and fetches the record set, so it fails only if building or running the
 * query throws.
 */
package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPACriteriaTestApp;

import org.junit.Before;
import org.junit.Test;

public class RQCriteriaBasicTest 
{
	private static CPACriteriaTestApp.EmployeeForm employeeForm;
	private static CPACriteriaTestApp.DeviceForm deviceForm;
	private static CPACriteriaTestApp.BrandForm brandForm;
	
	/**
	 * Static, yet reassigned in initialize before every test; the path gives the employee-side
	 * lookup id first, then the device-side lookup id, and the target field sits on the brand
	 * form.
	 */
	private static FormField empDeviceBrandAgentSSSystemLookup;
	
	@Before
	public void initialize() throws Exception
	{
		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
		deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		brandForm = CPACriteriaTestApp.BrandForm.getInstance();
		empDeviceBrandAgentSSSystemLookup = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeDeviceSSLookup.getId(), deviceForm.deviceBrandSSLookup.getId()), brandForm.brandAgentSSUserField.getId());
	}
	
	@Test
	public void hasLessEqualCriteriaTest() throws Exception
	{
		RecordQuery rq = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		rq.addSelectField(FormFieldSet.getInstance(employeeForm.employeeId.getId()));
		// Compares the brand agent user field, reached through both lookups, with the value 1.
		FieldCriteria fc = new FieldCriteria(empDeviceBrandAgentSSSystemLookup, 1, BasicFieldOperator.EQUAL);
		rq.setCriteria(fc);
		// The returned record set is discarded and nothing is asserted.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
	}
}
