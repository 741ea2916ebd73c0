package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.ProfessorFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.ProfessorPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks that professor data read from the source and target C4 apps match.
 */
public class ProfessorFormTest {

	private static C4App.ProfessorForm professorSourceForm;
	private static C4App.ProfessorForm professorTargetForm;
	private static C4App.DepartmentForm departmentSourceForm;
	private static C4App.DepartmentForm departmentTargetForm;
	private static ProfessorFormBean professorFormSourceBean ;
	private static ProfessorFormBean professorFormTargetBean ;

	/**
	 * Outside a local environment, the assumption aborts this setup, so every test in the class is
	 * reported as skipped rather than failed. The fields are static because this runs once before
	 * all tests.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		// * Checking whether the environment is local or not.
		Assumptions.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		// * getting Form instance.
		professorSourceForm = C4App.ProfessorForm.getInstance();
		// Source and target forms are kept apart, so each side is read only from its own app.
		professorTargetForm = C4App.ProfessorForm.getTargetInstance();
		// Professor data is read together with the department form of the same side, so both
		// department forms are needed.
		departmentSourceForm = C4App.DepartmentForm.getInstance();
		departmentTargetForm = C4App.DepartmentForm.getTargetInstance();
		// * Assigning bean instance.
		professorFormSourceBean = (ProfessorFormBean) BeanUtil.lookup("ProfessorFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		professorFormTargetBean = (ProfessorFormBean) BeanUtil.lookup("ProfessorFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
	}
	
	// * Testing whether same number of rows in all Professor form in both source and target.
	@Test
	public void professorAllRowTest() throws Exception {
		// * getting professor all data in source.
		List<ProfessorPojo> professorSourceList = professorFormSourceBean.getProfessorAllData(professorSourceForm,departmentSourceForm);
		// * getting professor all data in target.
		List<ProfessorPojo> professorTargetList = professorFormTargetBean.getProfessorAllData(professorTargetForm,departmentTargetForm);
		// * checking source and target data are equal or not.
		AssertUtil.assertPojoArrays(professorSourceList.toArray(), professorTargetList.toArray());
	}
	
	
	// * Testing whether same data in all Professor form in source and target.
		@Test
		public void professorAllColumnTest() throws Exception {
			// * getting professor all data in source.
			List<ProfessorPojo> professorSourceList = professorFormSourceBean.getProfessorAllData(professorSourceForm,departmentSourceForm);
			// * getting professor all data in target.
			List<ProfessorPojo> professorTargetList = professorFormTargetBean.getProfessorAllData(professorTargetForm,departmentTargetForm);
			// * checking source and target data are equal or not with columns.
			AssertUtil.assertColumns(ProfessorPojo.class, professorSourceList, professorTargetList);
		}

}
