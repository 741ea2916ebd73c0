/*
 * Builds a record query over the employee form that selects the employee id and filters on a field
 * reached through two lookup hops, then runs it in the unit-test data context. The setup method
 * builds the shared lookup field before each test, and the test depends on it being set. The test
 * makes no assertion, so it passes whenever the query runs without throwing.
 */
package com.zoho.creator.cpaunittest.read.criteria;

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

public class RQCriteriaBasicTest {

    private static CPACriteriaTestApp.EmployeeForm employeeForm;
    private static CPACriteriaTestApp.DeviceForm deviceForm;
    private static CPACriteriaTestApp.BrandForm brandForm;
    private static FormField empDeviceBrandAgentSSSystemLookup;
    
    @Before
    public void initialize() throws Exception {
	employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
	deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
	brandForm = CPACriteriaTestApp.BrandForm.getInstance();
	// The relationship path lists the employee-to-device lookup first and the device-to-brand
	// lookup second, so the resolved field is the brand form's agent user field as seen from each
	// employee row.
	empDeviceBrandAgentSSSystemLookup = FormField.getInstance(RelationshipPath.getInstance(employeeForm.employeeDeviceSSLookup.getId(), 
		deviceForm.deviceBrandSSLookup.getId()), brandForm.brandAgentSSUserField.getId());
    }

    @Test
    public void hasLessEqualCriteriaTest() throws Exception {
	RecordQuery rq = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
	rq.addSelectField(FormFieldSet.getInstance(employeeForm.employeeId.getId()));
	// Keeps only rows whose resolved brand agent value equals 1, using the EQUAL operator.
	FieldCriteria fc = new FieldCriteria(empDeviceBrandAgentSSSystemLookup, 1, BasicFieldOperator.EQUAL);
	rq.setCriteria(fc);

	// The returned record set is discarded, so only an exception from the query can fail the test.
	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

    }

}
