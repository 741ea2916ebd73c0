/*
 * Reads every record of the department form into DepartmentPojo objects, copying the five selected
 * fields of each present record. It has no related-record step. It runs its query through the
 * query manager for the unit-test data context, while the other readers here use the default
 * instance.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.DepartmentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class DepartmentFormBeanImpl implements DepartmentFormBean {

	@Override
	public List<DepartmentPojo> getDepartmentAllData(C4App.DepartmentForm departmentForm) throws Exception {

		// Created lazily on the first present record, so null is returned when the form has no
		// present records.
		List<DepartmentPojo> departmentRecordPojoList = null;

		RecordQuery rQuery = RecordQuery.getInstance(departmentForm.form.getId());

		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { departmentForm.departmentId.getId(), departmentForm.departmentName.getId(), departmentForm.addressInCampus.getId(), departmentForm.phoneNumber.getId(), departmentForm.email.getId() });
		rQuery.addSelectField(formFieldSet);
		rQuery.setDBSortOrder(true);

		// The field set and the sort flag must be on the query before this call runs it.
		RecordSet departmentRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rQuery);
		Iterator<Optional<Record>> departmentRecordIterator = departmentRecordSet.getRecords();
		while (departmentRecordIterator.hasNext()) {
			Optional<Record> optionalDepartmentRecord = departmentRecordIterator.next();
			// Absent records are skipped without touching the list.
			if (optionalDepartmentRecord.isPresent()) {
				if (departmentRecordPojoList == null) {
					departmentRecordPojoList = new ArrayList<DepartmentPojo>();
				}
				Record currentDepartmentRecord = optionalDepartmentRecord.get();
				DepartmentPojo departmentPojo = new DepartmentPojo();
				// Each value is cast to its field's Java type, and a mismatch throws
				// ClassCastException and ends the read.
				departmentPojo.setDepartmentId((Long) currentDepartmentRecord.getValue(departmentForm.departmentId.getId()));
				departmentPojo.setDepartmantName((String) currentDepartmentRecord.getValue(departmentForm.departmentName.getId()));
				departmentPojo.setAddressInCampus((String) currentDepartmentRecord.getValue(departmentForm.addressInCampus.getId()));
				departmentPojo.setPhoneNumber((String) currentDepartmentRecord.getValue(departmentForm.phoneNumber.getId()));
				departmentPojo.setEmail((String) currentDepartmentRecord.getValue(departmentForm.email.getId()));
				departmentRecordPojoList.add(departmentPojo);
			}
		}

		// Holds one pojo per present record, in the order the record set returns them, or null if
		// there were none.
		return departmentRecordPojoList;
	}
}
