/*
 * Reads every record of the course form into CoursePojo objects. It selects the course's own
 * fields plus the professor id and name reached through the taughtBy relationship. One query is
 * built, and its field sets and sort flag are set before it runs. The records are then walked
 * once, and each present record's values and its related professor are copied into a new pojo.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.CourseFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.CoursePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.ProfessorPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class CourseFormBeanImpl implements CourseFormBean {

	@Override
	public List<CoursePojo> getCourseAllData(C4App.CourseForm courseForm, C4App.ProfessorForm professorForm) throws Exception {

		// Stays null until the first present record, so a form with no present records yields
		// null, not an empty list.
		List<CoursePojo> courseRecordPojoList = null;

		RecordQuery rQuery = RecordQuery.getInstance(courseForm.form.getId());

		FormFieldSet formFieldSetBasic = FormFieldSet.getInstance(new Long[] { courseForm.courseId.getId(), courseForm.courseName.getId(), courseForm.courseDescription.getId(), courseForm.courseSyllabus.getId(), courseForm.compulsory.getId(), courseForm.offeredOn.getId(),
				courseForm.credit.getId(), courseForm.durationInMonths.getId() });
		// The professor id and name are read through the taughtBy relationship path, so they come
		// from the related professor records, not from the course record itself.
		FormFieldSet formFieldSetLookup = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { courseForm.taughtBy.getId() }), new Long[] { professorForm.professorId.getId(), professorForm.name.getId() });

		rQuery.addSelectField(formFieldSetBasic);
		rQuery.addSelectField(formFieldSetLookup);
		rQuery.setDBSortOrder(true);

		// The query runs here, so both field sets and the sort flag must already be on it.
		RecordSet courseRecordSet = QueryManager.getInstance().getRecordSet(rQuery);
		Iterator<Optional<Record>> courseRecordIterator = courseRecordSet.getRecords();
		while (courseRecordIterator.hasNext()) {
			Optional<Record> optionalCourseRecord = courseRecordIterator.next();
			// Absent records are skipped and add nothing to the list.
			if (optionalCourseRecord.isPresent()) {
				if (courseRecordPojoList == null) {
					courseRecordPojoList = new ArrayList<CoursePojo>();
				}
				Record currentCourseRecord = optionalCourseRecord.get();
				CoursePojo coursePojo = new CoursePojo();
				// Each cast must match the stored value's type, or a ClassCastException stops the
				// whole read.
				coursePojo.setCourseId((Long) currentCourseRecord.getValue(courseForm.courseId.getId()));
				coursePojo.setCourseName((String) currentCourseRecord.getValue(courseForm.courseName.getId()));
				coursePojo.setCourseDescription((String) currentCourseRecord.getValue(courseForm.courseDescription.getId()));
				coursePojo.setCourseSyllabus((String) currentCourseRecord.getValue(courseForm.courseSyllabus.getId()));
				coursePojo.setCompulsory((String) currentCourseRecord.getValue(courseForm.compulsory.getId()));
				// This is an unchecked cast: a wrong element type only fails later, when an
				// element is used as a String.
				coursePojo.setOfferedOn((List<String>) currentCourseRecord.getValue(courseForm.offeredOn.getId()));
				coursePojo.setCredit((Double) currentCourseRecord.getValue(courseForm.credit.getId()));
				coursePojo.setDurationInMonths((Long) currentCourseRecord.getValue(courseForm.durationInMonths.getId()));

				// Only the professor fields chosen in the lookup set are filled, and the
				// professor's other fields stay unset.
				Iterator<Record> professorIterator = currentCourseRecord.getRelatedRecords(courseForm.taughtBy.getId());
				while (professorIterator.hasNext()) {
					Record currentProfessorRecord = professorIterator.next();
					ProfessorPojo professorPojo = new ProfessorPojo();
					professorPojo.setProfessorId((Long) currentProfessorRecord.getValue(professorForm.professorId.getId()));
					professorPojo.setName((String) currentProfessorRecord.getValue(professorForm.name.getId()));

					// Each related record replaces the previous one, so with two professors only
					// the last one read is kept.
					coursePojo.setTaughtBy(professorPojo);
				}
				courseRecordPojoList.add(coursePojo);
			}
		}

		return courseRecordPojoList;
	}
}
