/*
 * Checks that student records in a source app equal those in a target app after migration. Setup
 * runs once: it skips the class outside a local environment, gets source and target student and
 * course forms, and looks up StudentFormBean-ST under the source and target scope IDs. Each test
 * reads all student rows from both sides, passing the course form with the student form. The rows
 * are compared as whole objects or through the columns of StudentPojo.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.form;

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
		// When false, JUnit marks the class's tests as skipped rather than failed.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		studentSourceForm = C4App.StudentForm.getInstance();	
		studentTargetForm = C4App.StudentForm.getTargetInstance();
		courseSourceForm = C4App.CourseForm.getInstance();	
		courseTargetForm = C4App.CourseForm.getTargetInstance();
		studentFormSourceBean = (StudentFormBean) BeanUtil.lookup("StudentFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		studentFormTargetBean = (StudentFormBean) BeanUtil.lookup("StudentFormBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
	}



	//#################################### ALL STUDENT #####################################################//
	/**
	 * Test to check if source app and target app student form equals after migrating
	 * @throws Exception
	 */
	@Test
	public void studentAllRowTest() throws Exception {
		// Each bean is paired with forms from its own side, so the two lists describe one app
		// each.
		List<StudentPojo> studentSourceList = studentFormSourceBean.getStudentAllData(studentSourceForm, courseSourceForm);
		List<StudentPojo> studentTargetList = studentFormTargetBean.getStudentAllData(studentTargetForm, courseTargetForm);
		// toArray keeps list order, so row order from both beans carries into the comparison.
		AssertUtil.assertPojoArrays(studentSourceList.toArray(), studentTargetList.toArray());
	}
	
	/**
	 * Test to check if column values in source app matches with column values in target app
	 * @throws Exception
	 */
	@Test
	public void studentAllColumnTest() throws Exception {
		List<StudentPojo> studentSourceList = studentFormSourceBean.getStudentAllData(studentSourceForm, courseSourceForm);
		List<StudentPojo> studentTargetList = studentFormTargetBean.getStudentAllData(studentTargetForm, courseTargetForm);
		AssertUtil.assertColumns(StudentPojo.class, studentSourceList, studentTargetList);

	}

}
