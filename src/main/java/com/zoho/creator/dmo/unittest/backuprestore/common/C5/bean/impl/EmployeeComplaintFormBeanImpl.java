/*
 * Reads every record of the employee complaint form into EmployeeComplaintPojo objects. One
 * RecordQuery selects four of the form's own fields, two fields of the linked employee record
 * reached through the employee lookup, and the _OptionValue of the blueprint stage module. Each
 * returned record is then copied field by field. The returned list is null, not empty, when the
 * query yields no present record.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.EmployeeComplaintFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeeComplaintPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class EmployeeComplaintFormBeanImpl implements EmployeeComplaintFormBean{

	@Override
	public List<EmployeeComplaintPojo> getEmployeeComplaintAllData(C5App.EmployeeComplaintForm employeeComplaintForm, C5App.EmployeeForm employeeForm) throws Exception {
		List<EmployeeComplaintPojo> result = null;
		RecordQuery query = RecordQuery.getInstance(employeeComplaintForm.form.getId());
		FormFieldSet formFieldSetBasic = FormFieldSet.getInstance(new Long[]{employeeComplaintForm.specialCharsSingleLine.getId(), employeeComplaintForm.complaint.getId(), employeeComplaintForm.dateTime.getId(), employeeComplaintForm.complaintRegistrar.getId()});
		// The relationship path starts at the employee lookup field, and the listed IDs are
		// employee-form fields, which emp.getValue reads back below.
		FormFieldSet formFieldSetLookup = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{employeeComplaintForm.employee.getId()}), new Long[]{employeeForm.empId.getId(), employeeForm.employeeNickName.getId()});
		// Selects the _OptionValue column through the blueprint stage relation, and the same key
		// is used below to read it from getRelatedRecord.
		ModuleFieldSet moduleFieldSet=new ModuleFieldSet(new RelationshipPath(new Relation[] {new ModuleRelation(employeeComplaintForm.blueprintStage.getLinkName())}),new String[] { "_OptionValue" });
		query.addSelectField(formFieldSetBasic);
		query.addSelectField(formFieldSetLookup);
		query.addSelectField(moduleFieldSet);
		query.setDBSortOrder(true);
		// The query runs in the CPA_UNITTEST data context.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			// Empty Optionals are skipped, so they add nothing and do not create the list.
			if(optionalRecord.isPresent()) {
				Record currentEmployeeComplaintRecord = optionalRecord.get();
				if(result == null) {
					result = new ArrayList<>();
				}
				EmployeeComplaintPojo employeeComplaintPojo = new EmployeeComplaintPojo();
				employeeComplaintPojo.setSpecialChars((String) currentEmployeeComplaintRecord.getValue(employeeComplaintForm.specialCharsSingleLine.getId()));
				employeeComplaintPojo.setComplaint((String) currentEmployeeComplaintRecord.getValue(employeeComplaintForm.complaint.getId()));
				employeeComplaintPojo.setDateTime((Date) currentEmployeeComplaintRecord.getValue(employeeComplaintForm.dateTime.getId()));
				// complaintRegistrar is read with getDisplayValue, unlike the other fields, so the
				// pojo holds its display text.
				employeeComplaintPojo.setComplaintRegistrar((String) currentEmployeeComplaintRecord.getDisplayValue(employeeComplaintForm.complaintRegistrar.getId()));
				// This if has no braces, so it guards only the next line. The stage value is set
				// only when a related blueprint stage record exists; otherwise it stays unset.
				if(Objects.nonNull(currentEmployeeComplaintRecord.getRelatedRecord(employeeComplaintForm.blueprintStage.getLinkName())))
				employeeComplaintPojo.setBpStageOptionValue((String) currentEmployeeComplaintRecord.getRelatedRecord(employeeComplaintForm.blueprintStage.getLinkName()).get("_OptionValue"));
				// setEmployee runs once per related employee, so when several are linked the last
				// one read is kept, and when none are linked the employee stays unset.
				Iterator<Record> employee = currentEmployeeComplaintRecord.getRelatedRecords(employeeComplaintForm.employee.getId());
				while (employee.hasNext()) {
					Record emp = employee.next();
					EmployeePojo employeePojo = new EmployeePojo();
					employeePojo.setEmpId((Long) emp.getValue(employeeForm.empId.getId()));
					employeePojo.setEmployeeNickName((String) emp.getValue(employeeForm.employeeNickName.getId()));
					employeeComplaintPojo.setEmployee(employeePojo);
				}
				result.add(employeeComplaintPojo);
			}
		}
		return result;

	}

}
