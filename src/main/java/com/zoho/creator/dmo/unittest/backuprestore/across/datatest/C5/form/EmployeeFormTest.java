/*
 * Checks that employee data read through a source scope matches the same data read through a
 * target scope, across six data views: basic and composite fields, subforms, lookups, user fields,
 * files, and all of them together. A one-time setup fills static handles to the source and target
 * instances of five forms and looks up one bean per scope under the same bean name. Every test
 * then asks both beans for the same view, giving each bean only its own scope's forms, and hands
 * the two lists to an AssertUtil check. Each view is tested twice, once with assertPojoArrays and
 * once with assertColumns.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.EmployeeFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EmployeeFormTest {
	
	private static C5App.EmployeeForm sourceEmployeeForm = null;
	private static C5App.DependentForm sourceDependentForm = null;
	private static C5App.VehiclePassForm sourceVehiclePassForm = null;
	private static C5App.DepartmentForm sourceDepartmentForm = null;
	private static C5App.ClubForm sourceClubForm = null;
	/**
	 * Target-side counterparts obtained through getTargetInstance, passed only to the target bean
	 * so each bean reads the forms of its own side.
	 */
	private static C5App.EmployeeForm targetEmployeeForm = null;
	private static C5App.DependentForm targetDependentForm = null;
	private static C5App.VehiclePassForm targetVehiclePassForm = null;
	private static C5App.DepartmentForm targetDepartmentForm = null;
	private static C5App.ClubForm targetClubForm = null;
	/**
	 * Both beans share the interface and the lookup name and differ only in the scope id used to
	 * look them up, so each test calls the identical method on both.
	 */
	private static EmployeeFormBean employeeFormSourceBean = null;
	private static EmployeeFormBean employeeFormTargetBean = null;
	
	
	/**
	 * JUnit runs this once before any test in the class; if any getInstance, getTargetInstance or
	 * lookup throws, or a looked-up bean is not an EmployeeFormBean, the whole class fails and no
	 * test body runs.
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
		employeeFormTargetBean = (EmployeeFormBean) BeanUtil.lookup("EmployeeFormBean-ST",BRTestConstants.C5_TARGET_SCOPE_ID);
	}
	
	@Test
	public void employeeBasicAndCompositeRowTest() throws Exception {
		// Both lists are fetched fresh in each test rather than cached in setup, so tests share no
		// result state and can run in any order.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeBasicAndCompositeData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeBasicAndCompositeData(targetEmployeeForm);
		// The lists are turned into Object arrays for assertPojoArrays; a null list from either
		// bean throws NullPointerException here before any comparison.
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(), targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeBasicAndCompositeColumnTest() throws Exception {
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeBasicAndCompositeData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeBasicAndCompositeData(targetEmployeeForm);
		// Same fetch as the row test above; assertColumns gets EmployeePojo.class with the lists
		// themselves instead of arrays.
		AssertUtil.assertColumns(EmployeePojo.class, sourceEmployeeList, targetEmployeeList);
	}
	
	@Test
	public void employeeSubFormRowTest() throws Exception {
		// The subform view needs the dependent and vehicle pass forms alongside the employee form,
		// in that order; source forms go only to the source bean and target forms only to the
		// target bean.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeSubFormData(sourceEmployeeForm, sourceDependentForm, sourceVehiclePassForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeSubFormData(targetEmployeeForm,targetDependentForm,targetVehiclePassForm);
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(), targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeSubFormColumnTest() throws Exception {
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeSubFormData(sourceEmployeeForm, sourceDependentForm, sourceVehiclePassForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeSubFormData(targetEmployeeForm,targetDependentForm,targetVehiclePassForm);
		AssertUtil.assertColumns(EmployeePojo.class, sourceEmployeeList, targetEmployeeList);
	}
	
	@Test
	public void employeeLookUpRowTest() throws Exception {
		// The lookup view instead takes the department and club forms, in the order employee,
		// department, club.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeLookUpData(sourceEmployeeForm, sourceDepartmentForm, sourceClubForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeLookUpData(targetEmployeeForm,targetDepartmentForm,targetClubForm);
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(), targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeLookUpColumnTest() throws Exception {
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeLookUpData(sourceEmployeeForm, sourceDepartmentForm, sourceClubForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeLookUpData(targetEmployeeForm,targetDepartmentForm,targetClubForm);
		AssertUtil.assertColumns(EmployeePojo.class, sourceEmployeeList, targetEmployeeList);
	}
	
	@Test
	public void employeeUserFieldRowTest() throws Exception {
		// The user field and files views need only the employee form.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeUserFieldData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeUserFieldData(targetEmployeeForm);
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(), targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeUserFieldColumnTest() throws Exception {
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeUserFieldData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeUserFieldData(targetEmployeeForm);
		AssertUtil.assertColumns(EmployeePojo.class, sourceEmployeeList, targetEmployeeList);
	}
	
	@Test
	public void employeeFilesRowTest() throws Exception {
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeFilesData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeFilesData(targetEmployeeForm);
		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(), targetEmployeeList.toArray());
	}
	
	@Test
	public void employeeFilesColumnTest() throws Exception {
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeFilesData(sourceEmployeeForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeFilesData(targetEmployeeForm);
		AssertUtil.assertColumns(EmployeePojo.class, sourceEmployeeList, targetEmployeeList);
	}
	
	@Test
	public void employeeAllRowTest() throws Exception {
		// The all-data view takes all five forms in the order employee, dependent, vehicle pass,
		// department, club, which covers every form the subform and lookup views use.
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeAllData(sourceEmployeeForm, sourceDependentForm
																					, sourceVehiclePassForm, sourceDepartmentForm, sourceClubForm);
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeAllData(targetEmployeeForm,targetDependentForm,targetVehiclePassForm,
																						 targetDepartmentForm,targetClubForm);

		AssertUtil.assertPojoArrays(sourceEmployeeList.toArray(), targetEmployeeList.toArray());		
	}
	
	@Test
	public void employeeAllColumnTest() throws Exception {
		List<EmployeePojo> sourceEmployeeList = employeeFormSourceBean.getEmployeeAllData(sourceEmployeeForm, sourceDependentForm
																						  , sourceVehiclePassForm, sourceDepartmentForm, sourceClubForm);
		
		List<EmployeePojo> targetEmployeeList = employeeFormTargetBean.getEmployeeAllData(targetEmployeeForm,targetDependentForm,targetVehiclePassForm,
																						 targetDepartmentForm,targetClubForm);
		
		AssertUtil.assertColumns(EmployeePojo.class, sourceEmployeeList, targetEmployeeList);
	}

}
