/*
 * Reads every record of the student form into StudentPojo objects, each with the list of courses
 * it relates to. The query selects the student's own six fields and, through the courses
 * relationship, the course id and name. Each present record's values are copied, and every related
 * course record becomes a CoursePojo added to that student's list, so all related courses are
 * kept.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.StudentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.CoursePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.StudentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class StudentFormBeanImpl implements StudentFormBean {

	@Override
	public List<StudentPojo> getStudentAllData(C4App.StudentForm studentForm, C4App.CourseForm courseForm) throws Exception {

		// Left null until a present record is found, so a form with no present records gives null.
		List<StudentPojo> studentRecordPojoList = null;

		RecordQuery rQuery = RecordQuery.getInstance(studentForm.form.getId());

		FormFieldSet formFieldSetBasic = FormFieldSet.getInstance(new Long[] { studentForm.studentId.getId(), studentForm.name.getId(), studentForm.address.getId(), studentForm.phoneNumber.getId(), studentForm.email.getId(), studentForm.year.getId() });

		// Only the course id and name are requested through the courses relationship, so the other
		// course fields stay unset on the course pojos.
		FormFieldSet formFieldSetLookup = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { studentForm.courses.getId() }), new Long[] { courseForm.courseId.getId(), courseForm.courseName.getId() });

		rQuery.addSelectField(formFieldSetBasic);
		rQuery.addSelectField(formFieldSetLookup);
		rQuery.setDBSortOrder(true);

		// The query runs here, after both field sets and the sort flag have been added.
		RecordSet studentRecordSet = QueryManager.getInstance().getRecordSet(rQuery);
		Iterator<Optional<Record>> studentRecordIterator = studentRecordSet.getRecords();
		while (studentRecordIterator.hasNext()) {
			Optional<Record> optionalStudentRecord = studentRecordIterator.next();
			// Absent records are skipped and never reach the list.
			if (optionalStudentRecord.isPresent()) {
				if (studentRecordPojoList == null) {
					studentRecordPojoList = new ArrayList<StudentPojo>();
				}
				Record currentStudentRecord = optionalStudentRecord.get();
				StudentPojo studentPojo = new StudentPojo();
				// Each cast must match the stored value's type, or a ClassCastException ends the
				// read.
				studentPojo.setStudentId((Long) currentStudentRecord.getValue(studentForm.studentId.getId()));
				studentPojo.setName((String) currentStudentRecord.getValue(studentForm.name.getId()));
				studentPojo.setAddress((String) currentStudentRecord.getValue(studentForm.address.getId()));
				studentPojo.setPhoneNumber((String) currentStudentRecord.getValue(studentForm.phoneNumber.getId()));
				studentPojo.setEmail((String) currentStudentRecord.getValue(studentForm.email.getId()));
				studentPojo.setYear((String) currentStudentRecord.getValue(studentForm.year.getId()));

				// A new list is made for each student, so courses are never shared between
				// students.
				List<CoursePojo> courses = null;
				Iterator<Record> courseIterator = currentStudentRecord.getRelatedRecords(studentForm.courses.getId());
				while (courseIterator.hasNext()) {

					// The list is created only for the first related record, so a student with no
					// courses keeps null rather than an empty list.
					if (courses == null) {
						courses = new ArrayList<CoursePojo>();
					}

					Record currentCourseRecord = courseIterator.next();
					CoursePojo coursePojo = new CoursePojo();
					coursePojo.setCourseId((Long) currentCourseRecord.getValue(courseForm.courseId.getId()));
					coursePojo.setCourseName((String) currentCourseRecord.getValue(courseForm.courseName.getId()));
					// Courses are added in the order the related records are returned.
					courses.add(coursePojo);
				}
				// This may set null when the student has no related course records.
				studentPojo.setCourses(courses);
				studentRecordPojoList.add(studentPojo);
			}
		}

		// One pojo per present student record, in record-set order, or null if there were none.
		return studentRecordPojoList;

	}
}
