/*
 * Checks that employee data read from the source side matches the same data read from the target
 * side. A one-time setup gets the source and target instances of five forms and one bean for each
 * side, and keeps the write helper. Each data test asks both beans for one slice of employee data,
 * passing source forms to the source bean and target forms to the target bean. It then compares
 * the two lists, once as a row check with assertPojoArrays and once as a column check with
 * assertColumns. The last test checks auto numbering on the target form only.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.EmployeeFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class EmployeeFormTest {

	/**
	 * Source-side forms from getInstance(). The dependent and vehicle-pass forms go only to the
	 * subform and all-data reads. The department and club forms go only to the lookup and all-data
	 * reads.
	 */
	private static C5App.EmployeeForm sourceEmployeeForm;
	private static C5App.DependentForm sourceDependentForm;
	private static C5App.VehiclePassForm sourceVehiclePassForm;
	private static C5App.DepartmentForm sourceDepartmentForm;
	private static C5App.ClubForm sourceClubForm;
	
	/**
	 * Target-side forms from getTargetInstance(). Each test passes them to the target bean in the
	 * same argument order as the matching source call, so the two lists it compares are built from
	 * the same kinds of forms.
	 */
	private static C5App.EmployeeForm targetEmployeeForm;
	private static C5App.DependentForm targetDependentForm;
	private static C5App.VehiclePassForm targetVehiclePassForm;
	private static C5App.DepartmentForm targetDepartmentForm;
	private static C5App.ClubForm targetClubForm;
	
	/**
	 * These beans turn form instances into lists of EmployeePojo. The tests never pass a source
	 * form to the target bean, or the reverse.
	 */
	private static EmployeeFormBean employeeFormSourceBean;
	private static EmployeeFormBean employeeFormTargetBean;
	/**
	 * Used only by employeeAutoNumberTest.
	 */
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * JUnit runs this once, before any test in the class, so every handle is static and shared by
	 * all tests. If any getInstance, getTargetInstance or lookup call throws, JUnit reports every
	 * test in the class as failed without running them.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		sourceEmployeeForm = C5App.EmployeeForm.getInstance();
		sourceDependentForm = C5App.DependentForm.getInstance();
		sourceVehiclePassForm = C5App.VehiclePassForm.getInstance();
		sourceDepartmentForm = C5App.DepartmentForm.getInstance();
		sourceClubForm = C5App.ClubForm.getInstance();
		
		targetEmployeeForm = C5App.EmployeeForm.getTargetInstance();
		targetDependentForm = C5App.DependentForm.getTargetInstance();
		targetVehiclePassForm = C5App.VehiclePassForm.getTargetInstance();
		targetDepartmentForm = C5App.DepartmentForm.getTargetInstance();
		targetClubForm = C5App.ClubForm.getTargetInstance();
		
		employeeFormSourceBean = (EmployeeFormBean) BeanUtil.lookup("EmployeeFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		employeeFormTargetBean = (EmployeeFormBean) BeanUtil.lookup("EmployeeFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);	
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@Test
	public void employeeBasicAndCompositeRowTest() throws Exception {
		
		// Each test fetches both lists itself and keeps no state beyond the static handles, so no
		// test depends on another having run first.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeBasicAndCompositeData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeBasicAndCompositeData(targetEmployeeForm);
		
		// toArray gives plain Object arrays for the row comparison. A null list from either bean
		// would throw NullPointerException here, before anything is compared.
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(),targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeBasicAndCompositeColumnTest() throws Exception {
		
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeBasicAndCompositeData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeBasicAndCompositeData(targetEmployeeForm);
		
		// The column check gets the same two lists, not converted, plus EmployeePojo.class.
		AssertUtil.assertColumns(EmployeePojo.class,sourceEmployeeList,targetEmployeeList);	
	}
	
	@Test
	public void employeeSubFormRowTest() throws Exception {
		
		// The subform read takes the employee form followed by that side's dependent and
		// vehicle-pass forms.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeSubFormData(sourceEmployeeForm,sourceDependentForm,sourceVehiclePassForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeSubFormData(targetEmployeeForm,targetDependentForm,targetVehiclePassForm);
		
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(),targetEmployeeList.toArray());
	}
	
	@Test()
	public void employeeSubFormColumnTest() throws Exception {
		
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeSubFormData(sourceEmployeeForm,sourceDependentForm,sourceVehiclePassForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeSubFormData(targetEmployeeForm,targetDependentForm,targetVehiclePassForm);
		
		AssertUtil.assertColumns(EmployeePojo.class,sourceEmployeeList,targetEmployeeList);	
	}
	
	@Test
	public void employeeLookUpRowTest() throws Exception {
		
		// The lookup read takes the employee form followed by that side's department and club
		// forms.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeLookUpData(sourceEmployeeForm,sourceDepartmentForm,sourceClubForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeLookUpData(targetEmployeeForm,targetDepartmentForm,targetClubForm);
		
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(),targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeLookUpColumnTest() throws Exception {
		
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeLookUpData(sourceEmployeeForm,sourceDepartmentForm,sourceClubForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeLookUpData(targetEmployeeForm,targetDepartmentForm,targetClubForm);
		
		AssertUtil.assertColumns(EmployeePojo.class,sourceEmployeeList,targetEmployeeList);	
	}
	
	@Test
	public void employeeUserFieldRowTest() throws Exception {
		
		// User-field data is read from the employee form alone, with no related forms.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeUserFieldData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeUserFieldData(targetEmployeeForm);
		
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(),targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeUserFieldColumnTest() throws Exception {
		
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeUserFieldData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeUserFieldData(targetEmployeeForm);
		
		AssertUtil.assertColumns(EmployeePojo.class,sourceEmployeeList,targetEmployeeList);	
	}
	
	@Test
	public void employeeFilesRowTest() throws Exception {
		
		// File data is read from the employee form alone.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeFilesData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeFilesData(targetEmployeeForm);
		
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(),targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeFilesColumnTest() throws Exception {
		
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeFilesData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeFilesData(targetEmployeeForm);
		
		AssertUtil.assertColumns(EmployeePojo.class,sourceEmployeeList,targetEmployeeList);	
	}
	
	@Test
	public void employeeAllRowTest() throws Exception {
		
		// The all-data read takes all five forms of one side, in the order employee, dependent,
		// vehicle pass, department, club. Both calls must keep that order.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeAllData(sourceEmployeeForm,sourceDependentForm,sourceVehiclePassForm,sourceDepartmentForm,sourceClubForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeAllData(targetEmployeeForm,targetDependentForm,targetVehiclePassForm,targetDepartmentForm,targetClubForm);
		
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(),targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeAllColumnTest() throws Exception {
		
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeAllData(sourceEmployeeForm,sourceDependentForm,sourceVehiclePassForm,sourceDepartmentForm,sourceClubForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeAllData(targetEmployeeForm,targetDependentForm,targetVehiclePassForm,targetDepartmentForm,targetClubForm);
		
		AssertUtil.assertColumns(EmployeePojo.class,sourceEmployeeList,targetEmployeeList);	
	}
	@Test
	public void employeeAutoNumberTest() throws Exception {
		// Only the target side is checked, through the write helper. A false return fails the test
		// with this message, and an exception fails it as an error.
		Assert.assertTrue("Auto Numbering has failed",employeeFormTargetBean.autoNumberTest(targetEmployeeForm,writeHelper));
	}
	
	
}
