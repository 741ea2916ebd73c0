/*
 * Checks that employee complaint data read in the source scope matches the data read in the target
 * scope. Loading complaints also needs the employee form, so setup resolves both complaint and
 * employee wrappers for each side, along with the two bean handles. Each test loads both sides
 * with matching wrappers and hands the results to a row-level or a column-level assertion.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.EmployeeComplaintFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeeComplaintPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EmployeeComplaintFormTest {

	private static C5App.EmployeeComplaintForm employeeComplaintSourceForm;
	private static C5App.EmployeeComplaintForm employeeComplaintTargetForm;
	/**
	 * The employee form wrappers are not tested directly; they serve only as the second argument
	 * when complaint data is loaded.
	 */
	private static C5App.EmployeeForm employeeSourceForm;
	private static C5App.EmployeeForm employeeTargetForm;
	private static EmployeeComplaintFormBean employeeComplaintFormSourceBean;
	private static EmployeeComplaintFormBean employeeComplaintFormTargetBean;

	@BeforeClass
	public static void initialize() throws Exception {
		employeeComplaintSourceForm = C5App.EmployeeComplaintForm.getInstance();
		employeeComplaintTargetForm = C5App.EmployeeComplaintForm.getTargetInstance();
		employeeSourceForm = C5App.EmployeeForm.getInstance();
		employeeTargetForm = C5App.EmployeeForm.getTargetInstance();

		employeeComplaintFormSourceBean = (EmployeeComplaintFormBean) BeanUtil.lookup("EmployeeComplaintFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		employeeComplaintFormTargetBean = (EmployeeComplaintFormBean) BeanUtil.lookup("EmployeeComplaintFormBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
	}

	@Test
	public void employeeComplaintAllRowTest() throws Exception {
		// Arguments stay paired by side: the source bean gets the source complaint and source
		// employee wrappers, and the target bean gets both target wrappers.
		List<EmployeeComplaintPojo> sourceEmployeeComplaintList = employeeComplaintFormSourceBean.getEmployeeComplaintAllData(employeeComplaintSourceForm, employeeSourceForm);
		List<EmployeeComplaintPojo> targetEmployeeComplaintList = employeeComplaintFormTargetBean.getEmployeeComplaintAllData(employeeComplaintTargetForm, employeeTargetForm);

		AssertUtil.assertPojoArrays(sourceEmployeeComplaintList.toArray(), targetEmployeeComplaintList.toArray());
	}

	@Test
	public void employeeComplaintAllColumnTest() throws Exception {
		List<EmployeeComplaintPojo> sourceEmployeeComplaintList = employeeComplaintFormSourceBean.getEmployeeComplaintAllData(employeeComplaintSourceForm, employeeSourceForm);
		List<EmployeeComplaintPojo> targetEmployeeComplaintList = employeeComplaintFormTargetBean.getEmployeeComplaintAllData(employeeComplaintTargetForm, employeeTargetForm);

		// The column check takes EmployeeComplaintPojo.class in addition to both lists.
		AssertUtil.assertColumns(EmployeeComplaintPojo.class, sourceEmployeeComplaintList, targetEmployeeComplaintList);
	}

}
