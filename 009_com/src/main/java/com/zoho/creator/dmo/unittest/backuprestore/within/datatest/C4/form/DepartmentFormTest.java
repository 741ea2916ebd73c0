/*
 * Checks that Department records in a source app match those in a target app, both as whole
 * objects and column by column. Setup runs once and is skipped unless BRTestConstants.IS_ENV_LOCAL
 * holds. It takes source and target Department forms from C4App and looks up two
 * C4DepartmentFormBean-ST beans. Unlike the Course, Professor and Student tests,
 * getDepartmentAllData takes only the one form, so no second form is prepared.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.form;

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
		
		// When this is false, JUnit reports the whole class as skipped, and none of the fields
		// below are set.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		
		departmentSourceForm = C4App.DepartmentForm.getInstance();
		departmentTargetForm = C4App.DepartmentForm.getTargetInstance();
		
		// The lookup key is "C4DepartmentFormBean" joined with "-ST", resolved for the scope id
		// given.
		departmentFormSourceBean = (DepartmentFormBean) BeanUtil.lookup("C4DepartmentFormBean"+"-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		departmentFormTargetBean = (DepartmentFormBean) BeanUtil.lookup("C4DepartmentFormBean"+"-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
	}

	@Test
	public void departmentAllRowTest() throws Exception {

		List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean
				.getDepartmentAllData(departmentSourceForm);
		
		// The target form makes this call read from the target app.
		List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean
				.getDepartmentAllData(departmentTargetForm);
		
		// Lists become Object arrays so that assertPojoArrays can compare them element against
		// element.
		AssertUtil.assertPojoArrays(sourceDepartmentList.toArray(), targetDepartmentList.toArray());
	}
	
	@Test
	public void departmentAllColumnTest() throws Exception {

		List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean
				.getDepartmentAllData(departmentSourceForm);
		
		List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean
				.getDepartmentAllData(departmentTargetForm);
	
		// DepartmentPojo.class names the type whose columns assertColumns checks across the two
		// lists.
		AssertUtil.assertColumns(DepartmentPojo.class, sourceDepartmentList, targetDepartmentList);
	}
}
