/*
 * Reads every record of the professor form into ProfessorPojo objects, each with its related
 * department attached. One query selects the professor's own six fields and, through the
 * department relationship path, the five department fields. After the query runs, each present
 * record's own values are copied, and its related department records are turned into
 * DepartmentPojo objects set on the professor.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.ProfessorFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.ProfessorPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class ProfessorFormBeanImpl implements ProfessorFormBean {

	@Override
	public List<ProfessorPojo> getProfessorAllData(C4App.ProfessorForm professorForm, C4App.DepartmentForm departmentForm) throws Exception {

		// Null until the first present record, so a form with no present records returns null
		// instead of an empty list.
		List<ProfessorPojo> professorRecordPojoList = null;

		RecordQuery rQuery = RecordQuery.getInstance(professorForm.form.getId());

		FormFieldSet formFieldSetBasic = FormFieldSet.getInstance(new Long[] { professorForm.professorId.getId(), professorForm.name.getId(), professorForm.phoneNumber.getId(), professorForm.address.getId(), professorForm.email.getId(), professorForm.highestQualification.getId() });

		// All five department fields are requested through the department relationship, so the
		// related records carry every value read below.
		FormFieldSet formFieldSetLookup = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { professorForm.department.getId() }), new Long[] { departmentForm.departmentId.getId(), departmentForm.departmentName.getId(), departmentForm.addressInCampus.getId(), departmentForm.phoneNumber.getId(), departmentForm.email.getId() });

		rQuery.addSelectField(formFieldSetBasic);
		rQuery.addSelectField(formFieldSetLookup);
		rQuery.setDBSortOrder(true);

		// The query is executed here, so the field sets and the sort flag must be added before
		// this line.
		RecordSet professorRecordSet = QueryManager.getInstance().getRecordSet(rQuery);
		Iterator<Optional<Record>> professorRecordIterator = professorRecordSet.getRecords();
		while (professorRecordIterator.hasNext()) {
			Optional<Record> optionalProfessorRecord = professorRecordIterator.next();
			// Absent records are skipped without adding anything.
			if (optionalProfessorRecord.isPresent()) {
				if (professorRecordPojoList == null) {
					professorRecordPojoList = new ArrayList<ProfessorPojo>();
				}
				Record currentProfessorRecord = optionalProfessorRecord.get();
				ProfessorPojo professorPojo = new ProfessorPojo();
				// The casts must match the stored types, or a ClassCastException aborts the whole
				// read.
				professorPojo.setProfessorId((Long) currentProfessorRecord.getValue(professorForm.professorId.getId()));
				professorPojo.setName((String) currentProfessorRecord.getValue(professorForm.name.getId()));
				professorPojo.setPhoneNumber((String) currentProfessorRecord.getValue(professorForm.phoneNumber.getId()));
				professorPojo.setAddress((String) currentProfessorRecord.getValue(professorForm.address.getId()));
				professorPojo.setEmail((String) currentProfessorRecord.getValue(professorForm.email.getId()));
				professorPojo.setHighestQualification((String) currentProfessorRecord.getValue(professorForm.highestQualification.getId()));

				// Related department records come from the relationship path selected in the
				// lookup field set.
				Iterator<Record> departmentIterator = currentProfessorRecord.getRelatedRecords(professorForm.department.getId());
				while (departmentIterator.hasNext()) {
					Record currentDepartmentRecord = departmentIterator.next();
					DepartmentPojo departmentPojo = new DepartmentPojo();
					// The ids passed to getValue are the department form's field ids, matching the
					// lookup field set.
					departmentPojo.setDepartmentId((Long) currentDepartmentRecord.getValue(departmentForm.departmentId.getId()));
					departmentPojo.setDepartmantName((String) currentDepartmentRecord.getValue(departmentForm.departmentName.getId()));
					departmentPojo.setAddressInCampus((String) currentDepartmentRecord.getValue(departmentForm.addressInCampus.getId()));
					departmentPojo.setPhoneNumber((String) currentDepartmentRecord.getValue(departmentForm.phoneNumber.getId()));
					departmentPojo.setEmail((String) currentDepartmentRecord.getValue(departmentForm.email.getId()));

					// A later related record replaces an earlier one, so with two departments only
					// the last one read is kept.
					professorPojo.setDepartment(departmentPojo);
				}
				professorRecordPojoList.add(professorPojo);
			}
		}

		// One pojo per present record, in the order the record set returns them.
		return professorRecordPojoList;
	}
}
