package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.DepartmentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks that department data read from the source and target C4 apps match.
 */
public class DepartmentFormTest {

	private static C4App.DepartmentForm departmentSourceForm;
	private static C4App.DepartmentForm departmentTargetForm;
	private static DepartmentFormBean departmentFormSourceBean ;
	private static DepartmentFormBean departmentFormTargetBean ;

	/**
	 * When the environment is not local, the assumption aborts this setup and all tests here are
	 * reported as skipped, not failed. The fields are static because the setup runs once before
	 * all tests.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		// * Checking whether the environment is local or not.
		Assumptions.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		// * getting Form instance.
		departmentSourceForm = C4App.DepartmentForm.getInstance();
		// Department data needs no other form, so only the source and target department forms are
		// held.
		departmentTargetForm = C4App.DepartmentForm.getTargetInstance();
		// * Assigning bean instance.
		departmentFormSourceBean = (DepartmentFormBean) BeanUtil.lookup("C4DepartmentFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		departmentFormTargetBean = (DepartmentFormBean) BeanUtil.lookup("C4DepartmentFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
	}
	
	// * Testing whether same number of rows in all Department form in both source and target.
	@Test
	public void departmentAllRowTest() throws Exception {
		// * getting department all data in source.
		List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean.getDepartmentAllData(departmentSourceForm);
		// * getting department all data in target.
		List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean.getDepartmentAllData(departmentTargetForm);
		// * checking source and target data are equal or not.
		AssertUtil.assertPojoArrays(sourceDepartmentList.toArray(), targetDepartmentList.toArray());
	}
	
	// * Testing whether same data in all Department form in source and target.
		@Test
		public void departmentAllColumnTest() throws Exception {
			// * getting department all data in source.
			List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean.getDepartmentAllData(departmentSourceForm);
			// * getting department all data in target.
			List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean.getDepartmentAllData(departmentTargetForm);
			// * checking source and target data are equal or not with columns.
			AssertUtil.assertColumns(DepartmentPojo.class, sourceDepartmentList, targetDepartmentList);
		}

}
