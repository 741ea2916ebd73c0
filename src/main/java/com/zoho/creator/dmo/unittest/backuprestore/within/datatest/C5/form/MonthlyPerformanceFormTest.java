/*
 * Checks that monthly performance records read from the source side match those read from the
 * target side. A one-time setup gets the monthly performance and employee forms for each side and
 * one bean per side. Both tests fetch the full data set from each side, passing that side's
 * monthly performance form and employee form. One test compares the lists row by row, and the
 * other compares them column by column.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.MonthlyPerformanceBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.MonthlyPerformancePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class MonthlyPerformanceFormTest {
	
	private static C5App.MonthlyPerformanceForm monthlyPerformanceSourceForm;
	private static C5App.MonthlyPerformanceForm monthlyPerformanceTargetForm;
	
	/**
	 * The employee forms are only passed as the second argument of getMonthlyPerformanceAllData.
	 * Each side receives its own employee form.
	 */
	private static C5App.EmployeeForm employeeSourceForm;
	private static C5App.EmployeeForm employeeTargetForm;
	
	private static MonthlyPerformanceBean monthlyPerformanceSourceBean;
	private static MonthlyPerformanceBean monthlyPerformanceTargetBean;
	
	/**
	 * Runs once before both tests. The static handles it fills are shared, so a failure here stops
	 * both tests.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		monthlyPerformanceSourceForm = C5App.MonthlyPerformanceForm.getInstance();
		monthlyPerformanceTargetForm = C5App.MonthlyPerformanceForm.getTargetInstance();
		
		employeeSourceForm = C5App.EmployeeForm.getInstance();
		employeeTargetForm = C5App.EmployeeForm.getTargetInstance();
		
		monthlyPerformanceSourceBean = (MonthlyPerformanceBean) BeanUtil.lookup("MonthlyPerformanceFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		monthlyPerformanceTargetBean = (MonthlyPerformanceBean) BeanUtil.lookup("MonthlyPerformanceFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
	}
	
	@Test
	public void monthlyPeformanceAllRowTest() throws Exception {
		// Every test reads both sides again itself, so the two tests can run in either order.
		List<MonthlyPerformancePojo> monthlyPerformanceSourceList = monthlyPerformanceSourceBean.getMonthlyPerformanceAllData(monthlyPerformanceSourceForm, employeeSourceForm);
		List<MonthlyPerformancePojo> monthlyPerformanceTargetList = monthlyPerformanceTargetBean.getMonthlyPerformanceAllData(monthlyPerformanceTargetForm, employeeTargetForm);
		
		// A null list from either bean would throw NullPointerException at toArray, before the
		// comparison runs.
		AssertUtil.assertPojoArrays(monthlyPerformanceSourceList.toArray(), monthlyPerformanceTargetList.toArray());
	}
	
	@Test
	public void monthlyPeformanceAllColumnTest() throws Exception {
		List<MonthlyPerformancePojo> monthlyPerformanceSourceList = monthlyPerformanceSourceBean.getMonthlyPerformanceAllData(monthlyPerformanceSourceForm, employeeSourceForm);
		List<MonthlyPerformancePojo> monthlyPerformanceTargetList = monthlyPerformanceTargetBean.getMonthlyPerformanceAllData(monthlyPerformanceTargetForm, employeeTargetForm);
		
		// Same lists as the row test, compared through assertColumns with
		// MonthlyPerformancePojo.class.
		AssertUtil.assertColumns(MonthlyPerformancePojo.class, monthlyPerformanceSourceList, monthlyPerformanceTargetList);
	}	
}
