/*
 * Measures how long one read of up to 1000 employee records takes and how much heap the resulting
 * record set occupies. The constructor runs CPALoadTestApp.init() and keeps references to the
 * holders. loadTest() then builds a query from their cached ids and runs it against the unit-test
 * data context. It stores the first record, the elapsed time and the measured size in public
 * fields for the caller to read. getFormFieldSet wraps each related field in the set form that
 * addSelectField accepts.
 */
package com.zoho.creator.cpaunittest.loadtest;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.instrumentation.ObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class LoadTestRead {
	CPALoadTestApp.EmployeeForm emp;
	CPALoadTestApp.DeptForm dept;
	CPALoadTestApp.CompanyForm company;
	CPALoadTestApp.DeviceForm device;
	CPALoadTestApp.ChildrenForm children;
	
	/**
	 * These are set by loadTest() and keep their initial values until it completes.
	 */
	public Record record;
	public long timeToLoad = 0;
	public double memoryLoadOnHeapInKB = 0.0;
	public List<Object> list;
	
	/**
	 * Re-runs the shared metadata init on every construction, so creating another instance
	 * refreshes the ids that all instances see.
	 */
	public LoadTestRead() throws Exception {
		super();
		CPALoadTestApp.init();
		emp = CPALoadTestApp.EmployeeForm.INSTANCE;
		dept = CPALoadTestApp.DeptForm.INSTANCE;
		company = CPALoadTestApp.CompanyForm.INSTANCE;
		device = CPALoadTestApp.DeviceForm.INSTANCE;
		children = CPALoadTestApp.ChildrenForm.INSTANCE;
	}

	public void loadTest() throws Exception {
		int startIndex = 0;
		int noOfRecords = 1000;
		// Selects the employee's own fields. The name and address composites are requested through
		// their sub-part ids rather than their own ids.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{
				emp.empIdId,
				emp.empNickNameId,
				emp.empDOBId,
				emp.empSessionId,
				emp.empSalaryId,
				emp.empAssesmentScoreId,
				emp.empCityFieldId,
				emp.empColorId,
				emp.empDepartmentId,
				emp.empCompanyId,
				emp.empHobbiesId,
				emp.empFoodId,
				emp.empDeviceId,
				emp.empChildrenId,
				emp.empPrefixId,
				emp.empSuffixId,
				emp.empFirstNameId,
				emp.empLastNameId,
				emp.empAddressFirstLineId,
				emp.empAddressSecondLineId,
				emp.empStateId,
				emp.empPostalCodeId,
				emp.empCountryId,
				emp.empLatitudeId,
				emp.empLongitudeId,
				emp.empCityId
				});
		
		// Each related field pairs a one-step relationship path (the lookup or subform id on
		// Employee) with the id of a field on the target form. For example, path [empDepartmentId]
		// plus deptNameId reads the department's name.
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{emp.empDepartmentId}), dept.deptNameId);
		FormField deptTypeField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{emp.empDepartmentId}), dept.deptTypeId);
		FormField companyNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{emp.empCompanyId}), company.companyNameId);
		FormField companyRevenueField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{emp.empCompanyId}), company.companyRevenueId);
		FormField deviceNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{emp.empDeviceId}), device.deviceNameId);
		FormField deviceBrandField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{emp.empDeviceId}), device.deviceBrandId);
		FormField childrenNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{emp.empChildrenId}), children.childNameId);
		FormField childrenAgeField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{emp.empChildrenId}), children.childAgeId);
		// This method only resets list and never adds to it.
		list = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(emp.empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.addSelectField(getFormFieldSet(deptNameField));
		recordQuery.addSelectField(getFormFieldSet(deptTypeField));
		recordQuery.addSelectField(getFormFieldSet(companyNameField));
		recordQuery.addSelectField(getFormFieldSet(companyRevenueField));
		recordQuery.addSelectField(getFormFieldSet(deviceNameField));
		recordQuery.addSelectField(getFormFieldSet(deviceBrandField));
		recordQuery.addSelectField(getFormFieldSet(childrenNameField));
		recordQuery.addSelectField(getFormFieldSet(childrenAgeField));
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		// The timer covers running the query and fetching the first record only. It stops before
		// the heap measurement, so that work is not counted in timeToLoad.
		long startTime = System.currentTimeMillis();
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		// Optional.get throws NoSuchElementException if the first element is empty.
		record = iter.next().get();
		timeToLoad = System.currentTimeMillis() - startTime;
		// Measures the whole record set, not only the single record kept in record.
		memoryLoadOnHeapInKB = ObjectInstrumentation.getInstance().measureKBytes(recordSet);
	}

	/**
	 * this method is used to create instances of FormFieldSet objects
	 * 
	 * @param formField the field to wrap
	 * @return FormFieldSet
	 * @throws DataValidationException 
	 */
	private FormFieldSet getFormFieldSet(FormField formField) throws DataValidationException {
		FormFieldSet formFieldSet;
		// Prefers the component id. Fields in loadTest are all created from component ids, so they
		// take this branch when those ids were resolved; the name branch covers fields that carry
		// only a name.
		if(formField.getFormCompId() != null) {
			formFieldSet = FormFieldSet.getInstance(formField.getRelationshipPath(), new Long[]{formField.getFormCompId()});
		} else {
			formFieldSet = new FormFieldSet(formField.getRelationshipPath(), new String[]{formField.getFieldName()});
		}
		return formFieldSet;
	}
}
