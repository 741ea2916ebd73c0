/*
 * Checks that Professor records read from a source app equal those read from a target app, once as
 * whole objects and once column by column. Setup runs once for the class and is skipped unless
 * BRTestConstants.IS_ENV_LOCAL holds. It takes source and target instances of the Professor and
 * Department forms from C4App and looks up two ProfessorFormBean-ST beans. Each test fetches both
 * sides through getProfessorAllData, giving it the Professor form and the Department form of the
 * same side, then compares the lists with AssertUtil.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.form;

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
		
		// A false value skips every test in this class instead of failing it.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		
		professorSourceForm = C4App.ProfessorForm.getInstance();
		// getTargetInstance supplies the target app's form, while getInstance supplies the source
		// app's.
		professorTargetForm = C4App.ProfessorForm.getTargetInstance();
		departmentSourceForm = C4App.DepartmentForm.getInstance();
		departmentTargetForm = C4App.DepartmentForm.getTargetInstance();
		
		// The bean name is "ProfessorFormBean" plus "-ST", resolved for the scope id passed.
		professorFormSourceBean = (ProfessorFormBean) BeanUtil.lookup("ProfessorFormBean"+"-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		professorFormTargetBean = (ProfessorFormBean) BeanUtil.lookup("ProfessorFormBean"+"-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
	}
	

	@Test
	public void professorAllRowTest() throws Exception {

		List<ProfessorPojo> professorSourceList = professorFormSourceBean.getProfessorAllData(professorSourceForm,departmentSourceForm);

		// Both forms come from the target side, so source and target forms never mix within one
		// call.
		List<ProfessorPojo> professorTargetList = professorFormTargetBean.getProfessorAllData(professorTargetForm,departmentTargetForm);

		// Each test fetches its own lists, so neither test relies on the other having run.
		AssertUtil.assertPojoArrays(professorSourceList.toArray(), professorTargetList.toArray());
	}
	
	@Test
	public void professorAllColumnTest() throws Exception {
		
		List<ProfessorPojo> professorSourceList = professorFormSourceBean.getProfessorAllData(professorSourceForm,departmentSourceForm);

		List<ProfessorPojo> professorTargetList = professorFormTargetBean.getProfessorAllData(professorTargetForm,departmentTargetForm);

		// ProfessorPojo.class tells assertColumns which type's columns to walk.
		AssertUtil.assertColumns(ProfessorPojo.class, professorSourceList, professorTargetList);
	}
}
