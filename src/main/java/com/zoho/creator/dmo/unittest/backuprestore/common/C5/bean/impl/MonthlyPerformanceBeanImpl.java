/*
 * Reads every record of the monthly performance form into MonthlyPerformancePojo objects, each
 * carrying its date, its report text and the linked employee's ID and nickname. One RecordQuery
 * selects the form's two own fields plus two employee-form fields reached through the employee
 * lookup, and it runs in the CPA_UNITTEST data context. When no present record comes back, the
 * method returns null rather than an empty list.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.MonthlyPerformanceBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.MonthlyPerformancePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class MonthlyPerformanceBeanImpl implements MonthlyPerformanceBean{

	@Override
	public List<MonthlyPerformancePojo> getMonthlyPerformanceAllData(C5App.MonthlyPerformanceForm monthlyPerformanceForm, C5App.EmployeeForm employeeForm) throws Exception {
		List<MonthlyPerformancePojo> result = null;
		RecordQuery query = RecordQuery.getInstance(monthlyPerformanceForm.form.getId());
		FormFieldSet formFieldSetBasic = FormFieldSet.getInstance(new Long[]{monthlyPerformanceForm.date.getId(), monthlyPerformanceForm.performanceReport.getId()});
		// The path starts at the employee lookup field, and the listed IDs are employee-form
		// fields, which are read from each related record below.
		FormFieldSet formFieldSetLookup = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{monthlyPerformanceForm.employee.getId()}), new Long[]{employeeForm.empId.getId(), employeeForm.employeeNickName.getId()});
		query.addSelectField(formFieldSetBasic);
		query.addSelectField(formFieldSetLookup);
		query.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while(records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				// The list is created only on the first present record, which is why a query with
				// no present records returns null.
				if(result == null) {
					result = new ArrayList<>();
				}
				Record currentMonthlyPerformanceRecord = optionalRecord.get();
				MonthlyPerformancePojo monthlyPerformancePojo = new MonthlyPerformancePojo();
				monthlyPerformancePojo.setDate((Date) currentMonthlyPerformanceRecord.getValue(monthlyPerformanceForm.date.getId()));
				monthlyPerformancePojo.setPerformanceReport((String) currentMonthlyPerformanceRecord.getValue(monthlyPerformanceForm.performanceReport.getId()));
				// Each related record overwrites the pojo's employee, so only the last one read
				// survives; with no related records the employee stays unset.
				Iterator<Record> employee = currentMonthlyPerformanceRecord.getRelatedRecords(monthlyPerformanceForm.employee.getId());
				while (employee.hasNext()) {
					Record emp = employee.next();
					EmployeePojo employeePojo = new EmployeePojo();
					employeePojo.setEmpId((Long) emp.getValue(employeeForm.empId.getId()));
					employeePojo.setEmployeeNickName((String) emp.getValue(employeeForm.employeeNickName.getId()));
					monthlyPerformancePojo.setEmployee(employeePojo);
				}
				result.add(monthlyPerformancePojo);
			}
		}
		return result;

	}

}
