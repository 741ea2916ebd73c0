/*
 * Checks that the course data read from a source app and from a target app match after migration.
 * Setup runs once: it skips the class unless the environment is local, then gets source and target
 * instances of the course and professor forms and looks up the same bean name under the source and
 * target scope IDs. Each test reads all course rows from both sides, passing the professor form
 * along with the course form. The rows are compared two ways: as whole objects and column by
 * column.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.CourseFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.CoursePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class CourseFormTest {
	private static C4App.CourseForm courseSourceForm;
	private static C4App.CourseForm courseTargetForm;
	
	private static C4App.ProfessorForm professorSourceForm; 
	private static C4App.ProfessorForm professorTargetForm;
	
	
	private static CourseFormBean courseFormSourceBean;
	private static CourseFormBean courseFormTargetBean;
	
	@BeforeClass
	public static void initialize() throws Exception {
		// In a @BeforeClass method, a false assumption makes JUnit skip every test in the class
		// instead of failing it.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		courseSourceForm = C4App.CourseForm.getInstance();	
		courseTargetForm = C4App.CourseForm.getTargetInstance();
		professorSourceForm = C4App.ProfessorForm.getInstance();	
		professorTargetForm = C4App.ProfessorForm.getTargetInstance();
		courseFormSourceBean = (CourseFormBean) BeanUtil.lookup("CourseFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		courseFormTargetBean = (CourseFormBean) BeanUtil.lookup("CourseFormBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
	}



	//#################################### ALL COURSE #####################################################//
	/**
	 * Test to check if source app and target app course form equals after migrating
	 * @throws Exception
	 */
	@Test
	public void courseAllRowTest() throws Exception {
		// The source bean gets only source forms and the target bean only target forms, so each
		// list reflects one app.
		List<CoursePojo> courseSourceList = courseFormSourceBean.getCourseAllData(courseSourceForm, professorSourceForm);
		List<CoursePojo> courseTargetList = courseFormTargetBean.getCourseAllData(courseTargetForm, professorTargetForm);
		AssertUtil.assertPojoArrays(courseSourceList.toArray(), courseTargetList.toArray());
	}
	
	/**
	 * Test to check if column values in source app matches with column values in target app
	 * @throws Exception
	 */
	@Test
	public void courseAllColumnTest() throws Exception {
		List<CoursePojo> courseSourceList = courseFormSourceBean.getCourseAllData(courseSourceForm, professorSourceForm);
		List<CoursePojo> courseTargetList = courseFormTargetBean.getCourseAllData(courseTargetForm, professorTargetForm);
		AssertUtil.assertColumns(CoursePojo.class, courseSourceList, courseTargetList);
	}

}
