/*
 * Compares department records in a source app and a target app after migration. Setup skips the
 * class outside a local environment, then fetches source and target department form instances and
 * looks up C4DepartmentFormBean-ST under each scope ID. Unlike the course and professor tests,
 * reading departments needs only the department form. Both tests read all rows from each side; one
 * compares the lists as arrays of objects, the other column by column for DepartmentPojo.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.DepartmentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class DepartmentFormTest {
	private static C4App.DepartmentForm departmentSourceForm;
	private static C4App.DepartmentForm departmentTargetForm;
	
	private static DepartmentFormBean departmentFormSourceBean;
	private static DepartmentFormBean departmentFormTargetBean;
	
	@BeforeClass
	public static void initialize() throws Exception {
		// A false assumption here skips the whole class rather than failing it.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		departmentSourceForm = C4App.DepartmentForm.getInstance();	
		departmentTargetForm = C4App.DepartmentForm.getTargetInstance();
		departmentFormSourceBean = (DepartmentFormBean) BeanUtil.lookup("C4DepartmentFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		departmentFormTargetBean = (DepartmentFormBean) BeanUtil.lookup("C4DepartmentFormBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
	}



	//#################################### ALL DEPARTMENT #####################################################//
	/**
	 * Test to check if source app and target app department form equals after migrating
	 * @throws Exception
	 */
	@Test
	public void departmentAllRowTest() throws Exception {
		List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean.getDepartmentAllData(departmentSourceForm);
		List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean.getDepartmentAllData(departmentTargetForm);
		// toArray keeps list order, so both arrays reach assertPojoArrays in the order the beans
		// returned the rows.
		AssertUtil.assertPojoArrays(sourceDepartmentList.toArray(), targetDepartmentList.toArray());
	}
	
	/**
	 * Test to check if column values in source app matches with column values in target app
	 * @throws Exception
	 */
	@Test
	public void departmentAllColumnTest() throws Exception {
		List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean.getDepartmentAllData(departmentSourceForm);
		List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean.getDepartmentAllData(departmentTargetForm);
		AssertUtil.assertColumns(DepartmentPojo.class, sourceDepartmentList, targetDepartmentList);
	}

}
