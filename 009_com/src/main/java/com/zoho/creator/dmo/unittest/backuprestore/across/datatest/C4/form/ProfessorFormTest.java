/*
 * Verifies that professor records match between a source app and a target app after migration.
 * Setup skips the class unless the environment is local, gets source and target professor and
 * department forms, and looks up ProfessorFormBean-ST under each scope ID. Each test loads all
 * professor rows from both sides, passing the department form with the professor form. The rows
 * are then checked as whole objects and again column by column.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.ProfessorFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.ProfessorPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProfessorFormTest {
	private static C4App.ProfessorForm professorSourceForm;
	private static C4App.ProfessorForm professorTargetForm;
	
	private static C4App.DepartmentForm departmentSourceForm;
	private static C4App.DepartmentForm departmentTargetForm;
	
	private static ProfessorFormBean professorFormSourceBean;
	private static ProfessorFormBean professorFormTargetBean;
	
	@BeforeClass
	public static void initialize() throws Exception {
		// Because this runs in a @BeforeClass method, a false value skips every test in the class
		// rather than failing it.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		professorSourceForm = C4App.ProfessorForm.getInstance();	
		professorTargetForm = C4App.ProfessorForm.getTargetInstance();
		departmentSourceForm = C4App.DepartmentForm.getInstance();	
		departmentTargetForm = C4App.DepartmentForm.getTargetInstance();
		// Only the scope ID differs between the two lookups, and that difference separates the
		// source bean from the target bean.
		professorFormSourceBean = (ProfessorFormBean) BeanUtil.lookup("ProfessorFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		professorFormTargetBean = (ProfessorFormBean) BeanUtil.lookup("ProfessorFormBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
	}



	//#################################### ALL PROFESSOR ######################################################//
	/**
	 * Test to check if source app and target app professor form equals after migrating
	 * @throws Exception
	 */
	@Test
	public void professorAllRowTest() throws Exception {
		// Source reads use only source forms and target reads only target forms, so each list
		// comes from a single app.
		List<ProfessorPojo> professorSourceList = professorFormSourceBean.getProfessorAllData(professorSourceForm, departmentSourceForm);
		List<ProfessorPojo> professorTargetList = professorFormTargetBean.getProfessorAllData(professorTargetForm, departmentTargetForm);
		AssertUtil.assertPojoArrays(professorSourceList.toArray(), professorTargetList.toArray());
	}
	
	/**
	 * Test to check if column values in source app matches with column values in target app
	 * @throws Exception
	 */
	@Test
	public void professorAllColumnTest() throws Exception {
		// Reloads both lists instead of sharing them with the row test, so each test runs on its
		// own.
		List<ProfessorPojo> professorSourceList = professorFormSourceBean.getProfessorAllData(professorSourceForm, departmentSourceForm);
		List<ProfessorPojo> professorTargetList = professorFormTargetBean.getProfessorAllData(professorTargetForm, departmentTargetForm);
		AssertUtil.assertColumns(ProfessorPojo.class, professorSourceList, professorTargetList);

	}

}
