package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.StudentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.StudentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks that student data read from the source and target C4 apps match.
 */
public class StudentFormTest {

	private static C4App.StudentForm studentSourceForm;
	private static C4App.StudentForm studentTargetForm;
	private static C4App.CourseForm  courseSourceForm;
	private static C4App.CourseForm courseTargetForm;
	private static StudentFormBean studentFormSourceBean ;
	private static StudentFormBean studentFormTargetBean ;

	/**
	 * If the environment is not local, the assumption aborts this setup and all tests here are
	 * reported as skipped, not failed. The fields are static since the setup runs once before all
	 * tests.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		// * Checking whether the environment is local or not.
		Assumptions.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		// * getting Form instance.
		studentSourceForm = C4App.StudentForm.getInstance();
		// Source and target forms are held apart, so each side reads only its own app.
		studentTargetForm = C4App.StudentForm.getTargetInstance();
		// Student data is read together with the course form of the same side, so both course
		// forms are needed.
		courseSourceForm = C4App.CourseForm.getInstance();
		courseTargetForm = C4App.CourseForm.getTargetInstance();
		// * Assigning bean instance.
		studentFormSourceBean = (StudentFormBean) BeanUtil.lookup("StudentFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		studentFormTargetBean = (StudentFormBean) BeanUtil.lookup("StudentFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
	}
	
	// * Testing whether same number of rows in all Student form in both source and target.
	@Test
	public void studentAllRowTest() throws Exception {
		// * getting student all data in source.
		List<StudentPojo> studentSourceList = studentFormSourceBean.getStudentAllData(studentSourceForm,courseSourceForm);
		// * getting student all data in target.
		List<StudentPojo> studentTargetList = studentFormTargetBean.getStudentAllData(studentTargetForm,courseTargetForm);
		// * checking source and target data are equal or not.
		AssertUtil.assertPojoArrays(studentSourceList.toArray(), studentTargetList.toArray());
	}
	
	// * Testing whether same data in all Student form in source and target.
		@Test
		public void studentAllColumnTest() throws Exception {
			// * getting student all data in source.
			List<StudentPojo> studentSourceList = studentFormSourceBean.getStudentAllData(studentSourceForm,courseSourceForm);
			// * getting student all data in target.
			List<StudentPojo> studentTargetList = studentFormTargetBean.getStudentAllData(studentTargetForm,courseTargetForm);
			// * checking source and target data are equal or not with columns.
			AssertUtil.assertColumns(StudentPojo.class, studentSourceList, studentTargetList);
		}

}
