package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.CourseFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.CoursePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks that course data read from the source and target C4 apps match.
 */
public class CourseFormTest {
	
	private static C4App.CourseForm courseSourceForm;
	private static C4App.CourseForm courseTargetForm;
	private static C4App.ProfessorForm professorSourceForm;
	private static C4App.ProfessorForm professorTargetForm;
	private static CourseFormBean courseFormSourceBean ;
	private static CourseFormBean courseFormTargetBean ;
	
	/**
	 * If the environment is not local, the assumption aborts this setup and every test in the
	 * class is reported as skipped, not failed. The fields are static because this method runs
	 * once before all tests.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		// * Checking whether the environment is local or not.
		Assumptions.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		// * getting Form instance.
		courseSourceForm = C4App.CourseForm.getInstance();
		// Each side reads only from its own forms, so source and target instances are held apart.
		courseTargetForm = C4App.CourseForm.getTargetInstance();
		professorSourceForm = C4App.ProfessorForm.getInstance();
		// Course data is read together with the professor form of the same side, so both professor
		// forms are needed.
		professorTargetForm = C4App.ProfessorForm.getTargetInstance();
		// * Assigning bean instance.
		courseFormSourceBean = (CourseFormBean) BeanUtil.lookup("CourseFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		courseFormTargetBean = (CourseFormBean) BeanUtil.lookup("CourseFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
	}
	
	// * Testing whether same number of rows in all Course form in both source and target.
	@Test
	public void courseAllRowTest() throws Exception {
		// * getting course all data in source.
		List<CoursePojo> courseSourceList = courseFormSourceBean.getCourseAllData(courseSourceForm, professorSourceForm);
		// * getting course all data in target.
		List<CoursePojo> courseTargetList = courseFormTargetBean.getCourseAllData(courseTargetForm, professorTargetForm);
		// * checking source and target data are equal or not.
		AssertUtil.assertPojoArrays(courseSourceList.toArray(), courseTargetList.toArray());		
	}
	
	
	// * Testing whether same data in all Course form in source and target.
		@Test
		public void courseAllColumnTest() throws Exception {
			// * getting course all data in source.
			List<CoursePojo> courseSourceList = courseFormSourceBean.getCourseAllData(courseSourceForm, professorSourceForm);
			// * getting course all data in target.
			List<CoursePojo> courseTargetList = courseFormTargetBean.getCourseAllData(courseTargetForm, professorTargetForm);
			// * checking source and target data are equal or not with columns.
			AssertUtil.assertColumns(CoursePojo.class, courseSourceList, courseTargetList);
		}

}
