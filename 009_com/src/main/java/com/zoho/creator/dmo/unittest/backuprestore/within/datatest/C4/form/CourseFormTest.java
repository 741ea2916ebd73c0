/*
 * Checks that Course records read from a source app equal those read from a target app, first as
 * whole objects and then column by column. Setup runs once for the class and is skipped unless
 * BRTestConstants.IS_ENV_LOCAL holds. It takes source and target instances of the Course and
 * Professor forms from C4App and looks up CourseFormBean-ST beans. Each test calls
 * getCourseAllData on both sides with that side's Course and Professor forms, then hands the two
 * lists to AssertUtil.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.form;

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
		
		// A false assumption inside @BeforeClass marks every test in the class as skipped rather
		// than failed.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		
		courseSourceForm = C4App.CourseForm.getInstance();
		courseTargetForm = C4App.CourseForm.getTargetInstance();
		professorSourceForm = C4App.ProfessorForm.getInstance();
		professorTargetForm = C4App.ProfessorForm.getTargetInstance();
		
		// The bean name is "CourseFormBean" joined with "-ST", resolved for the given scope id.
		courseFormSourceBean = (CourseFormBean) BeanUtil.lookup("CourseFormBean"+"-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		courseFormTargetBean = (CourseFormBean) BeanUtil.lookup("CourseFormBean"+"-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
	}

	@Test
	public void courseAllRowTest() throws Exception {

		List<CoursePojo> courseSourceList = courseFormSourceBean.getCourseAllData(courseSourceForm,professorSourceForm);

		// The target forms are passed here, so these records come from the target app.
		List<CoursePojo> courseTargetList = courseFormTargetBean.getCourseAllData(courseTargetForm,professorTargetForm);

		// Each test reads both sides afresh, so the two tests don't depend on the order in which
		// they run.
		AssertUtil.assertPojoArrays(courseSourceList.toArray(), courseTargetList.toArray());
	}
	
	@Test
	public void courseAllColumnTest() throws Exception {

		List<CoursePojo> courseSourceList = courseFormSourceBean.getCourseAllData(courseSourceForm,professorSourceForm);

		List<CoursePojo> courseTargetList = courseFormTargetBean.getCourseAllData(courseTargetForm,professorTargetForm);

		// CoursePojo.class tells assertColumns which type's columns to compare.
		AssertUtil.assertColumns(CoursePojo.class, courseSourceList, courseTargetList);

	}
}
