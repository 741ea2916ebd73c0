/*
 * Checks that Student records in a source app match those in a target app, both per record and per
 * column. Setup runs once and is skipped unless BRTestConstants.IS_ENV_LOCAL holds. It takes
 * source and target Student and Course forms from C4App and looks up two StudentFormBean-ST beans.
 * Each test calls getStudentAllData on each side, passing the Student form and the Course form of
 * that side, then compares the two lists with AssertUtil.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.StudentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.StudentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class StudentFormTest {

	private static C4App.StudentForm studentSourceForm;
	private static C4App.StudentForm studentTargetForm;
	private static C4App.CourseForm courseSourceForm;
	private static C4App.CourseForm courseTargetForm;
	private static StudentFormBean studentFormSourceBean;
	private static StudentFormBean studentFormTargetBean;

	@BeforeClass
	public static void initialize() throws Exception {
		
		// If false, JUnit skips all tests here and the static fields stay null.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		
		studentSourceForm = C4App.StudentForm.getInstance();
		studentTargetForm = C4App.StudentForm.getTargetInstance();
		// The Course forms are needed only as the second argument to getStudentAllData.
		courseSourceForm = C4App.CourseForm.getInstance();
		courseTargetForm = C4App.CourseForm.getTargetInstance();
		
		// The key is "StudentFormBean" joined with "-ST", resolved for the given scope id.
		studentFormSourceBean = (StudentFormBean) BeanUtil.lookup("StudentFormBean"+"-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		studentFormTargetBean = (StudentFormBean) BeanUtil.lookup("StudentFormBean"+"-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
	}

	@Test
	public void studentAllRowTest() throws Exception {

		List<StudentPojo> studentSourceList = studentFormSourceBean.getStudentAllData(studentSourceForm,courseSourceForm);

		// The target Student and Course forms make this call read from the target app.
		List<StudentPojo> studentTargetList = studentFormTargetBean.getStudentAllData(studentTargetForm,courseTargetForm);

		// The lists are turned into arrays for assertPojoArrays, which compares them element by
		// element.
		AssertUtil.assertPojoArrays(studentSourceList.toArray(), studentTargetList.toArray());
	}
	
	@Test
	public void studentAllColumnTest() throws Exception {
	
		List<StudentPojo> studentSourceList = studentFormSourceBean.getStudentAllData(studentSourceForm,courseSourceForm);

		List<StudentPojo> studentTargetList = studentFormTargetBean.getStudentAllData(studentTargetForm,courseTargetForm);

		// StudentPojo.class tells assertColumns which type's columns to compare.
		AssertUtil.assertColumns(StudentPojo.class, studentSourceList, studentTargetList);
	}
}
