/*
 * Runs a record query on the employee form with a criteria that reaches through two lookups, from
 * employee to device and from device to brand, to the brand agent user field. The forms and the
 * path field are rebuilt before each test. The test makes no assertion and passes when the query
 * runs without throwing.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.basicfieldoperator;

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

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RQCriteriaBasicTest {
	
	private static CPACriteriaTestApp.EmployeeForm employeeForm;
	private static CPACriteriaTestApp.DeviceForm deviceForm;
	private static CPACriteriaTestApp.BrandForm brandForm;

	private static FormField empDeviceBrandAgentSSSystemLookup;
	
	@BeforeEach
	public void initialize() throws Exception {
		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
		deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		brandForm = CPACriteriaTestApp.BrandForm.getInstance();
		
		// Path ids are listed from the employee form outward, and the final id names the field on
		// the brand form at the end of the path.
		empDeviceBrandAgentSSSystemLookup = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.employeeDeviceSSLookup.getId(), 
				deviceForm.deviceBrandSSLookup.getId()}), brandForm.brandAgentSSUserField.getId());
	}
	
	@Test
	public void hasLessEqualCriteriaTest() throws Exception {
		RecordQuery rq = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		rq.addSelectField(FormFieldSet.getInstance(new Long[] { employeeForm.employeeId.getId() }));
		// Matches employees whose linked brand has an agent value equal to 1; only the employee id
		// is selected.
		FieldCriteria fc = new FieldCriteria(empDeviceBrandAgentSSSystemLookup, 1, BasicFieldOperator.EQUAL);
		rq.setCriteria(fc);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
	}
}
