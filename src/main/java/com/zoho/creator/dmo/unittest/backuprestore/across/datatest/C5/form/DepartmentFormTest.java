/*
 * Checks that department data read through a bean in the source scope matches the same data read
 * in the target scope. Setup fills static fields once per class, and both tests reuse them. The
 * first test compares whole records as arrays. The second passes DepartmentPojo.class with both
 * lists to a column check.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.DepartmentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DepartmentFormTest {

	private static C5App.DepartmentForm departmentSourceForm;
	private static C5App.DepartmentForm departmentTargetForm;
	private static DepartmentFormBean departmentFormSourceBean;
	private static DepartmentFormBean departmentFormTargetBean;

	@BeforeClass
	public static void initialize() throws Exception {
		departmentSourceForm = C5App.DepartmentForm.getInstance();
		departmentTargetForm = C5App.DepartmentForm.getTargetInstance();

		// Both handles come from one bean name, and the source or target scope constant is the
		// only difference, fixing which side each handle reads.
		departmentFormSourceBean = (DepartmentFormBean) BeanUtil.lookup("DepartmentFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		departmentFormTargetBean = (DepartmentFormBean) BeanUtil.lookup("DepartmentFormBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
	}

	@Test
	public void departmentAllRowTest() throws Exception {
		List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean.getDepartmentAllData(departmentSourceForm);
		// The target bean is paired with the target form wrapper; giving a target bean the source
		// wrapper would query across sides.
		List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean.getDepartmentAllData(departmentTargetForm);

		AssertUtil.assertPojoArrays(sourceDepartmentList.toArray(), targetDepartmentList.toArray());
	}

	@Test
	public void departmentAllColumnTest() throws Exception {
		List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean.getDepartmentAllData(departmentSourceForm);
		List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean.getDepartmentAllData(departmentTargetForm);

		AssertUtil.assertColumns(DepartmentPojo.class, sourceDepartmentList, targetDepartmentList);
	}
}
