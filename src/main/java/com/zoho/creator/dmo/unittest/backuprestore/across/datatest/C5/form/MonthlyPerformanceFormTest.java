/*
 * Compares monthly performance data fetched through a source-scope bean with the same data fetched
 * through a target-scope bean. Setup runs once and stores static handles to the source and target
 * instances of the monthly performance and employee forms, plus both beans. Each test passes a
 * scope's own monthly performance and employee forms to that scope's bean. One test compares the
 * two results with assertPojoArrays, the other with assertColumns.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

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
	
	private static C5App.MonthlyPerformanceForm monthlyPerformanceSourceForm = null;
	private static C5App.MonthlyPerformanceForm monthlyPerformanceTargetForm = null;
	private static C5App.EmployeeForm employeeSourceForm = null;
	private static C5App.EmployeeForm employeeTargetForm = null;
	private static MonthlyPerformanceBean monthlyPerformanceSourceBean = null;
	private static MonthlyPerformanceBean monthlyPerformanceTargetBean = null;
	
	/**
	 * Runs once before both tests; a failed getInstance, lookup or cast to MonthlyPerformanceBean
	 * fails the whole class before either comparison runs.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		monthlyPerformanceSourceForm = C5App.MonthlyPerformanceForm.getInstance();
		monthlyPerformanceTargetForm = C5App.MonthlyPerformanceForm.getTargetInstance();
		employeeSourceForm = C5App.EmployeeForm.getInstance();
		employeeTargetForm = C5App.EmployeeForm.getTargetInstance();
		// Both scopes use the same lookup name and differ only in scope id.
		monthlyPerformanceSourceBean = (MonthlyPerformanceBean) BeanUtil.lookup("MonthlyPerformanceFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		monthlyPerformanceTargetBean = (MonthlyPerformanceBean) BeanUtil.lookup("MonthlyPerformanceFormBean-ST",BRTestConstants.C5_TARGET_SCOPE_ID);
	}
	
	@Test
	public void monthlyPeformanceAllRowTest() throws Exception {
		// The employee form goes in with the monthly performance form, so the source side reads
		// only source forms and the target side only target forms.
		List<MonthlyPerformancePojo> monthlyPerformanceSourceList = monthlyPerformanceSourceBean.getMonthlyPerformanceAllData(monthlyPerformanceSourceForm,
																							employeeSourceForm);
		List<MonthlyPerformancePojo> monthlyPerformanceTargetList = monthlyPerformanceTargetBean.getMonthlyPerformanceAllData(monthlyPerformanceTargetForm,
																							employeeTargetForm);
		AssertUtil.assertPojoArrays(monthlyPerformanceSourceList.toArray(), monthlyPerformanceTargetList.toArray());
		
	}
	
	
	@Test
	public void monthlyPeformanceAllColumnTest() throws Exception {
		List<MonthlyPerformancePojo> monthlyPerformanceSourceList = monthlyPerformanceSourceBean.getMonthlyPerformanceAllData(monthlyPerformanceSourceForm,
				employeeSourceForm);
		List<MonthlyPerformancePojo> monthlyPerformanceTargetList = monthlyPerformanceTargetBean.getMonthlyPerformanceAllData(monthlyPerformanceTargetForm,
				employeeTargetForm);
		// Repeats the row test's two fetches independently; assertColumns gets the lists and
		// MonthlyPerformancePojo.class rather than arrays.
		AssertUtil.assertColumns(MonthlyPerformancePojo.class, monthlyPerformanceSourceList, monthlyPerformanceTargetList);
	}

}
