/*
 * Compares sales call data fetched through a source-scope bean with the same data from a
 * target-scope bean. One-time setup stores the source and target instances of the sales call and
 * employee forms and looks up a SalesCallFormBean for each scope under a shared name. Each test
 * hands each bean its own scope's two forms. It then checks the lists with assertPojoArrays in one
 * test and assertColumns in the other.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.SalesCallFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.SalesCallPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SalesCallFormTest {
	
	private static C5App.SalesCallForm salesCallSourceForm  = null;
	private static C5App.SalesCallForm salesCallTargetForm  = null;
	private static C5App.EmployeeForm employeeSourceForm = null;
	private static C5App.EmployeeForm employeeTargetForm = null;
	private static SalesCallFormBean salesCallFormSourceBean = null;
	private static SalesCallFormBean salesCallFormTargetBean = null;
	
	/**
	 * Runs once before both tests, so the static fields are set before use; any exception or
	 * failed cast here fails the class without running either test.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		salesCallSourceForm = C5App.SalesCallForm.getInstance();
		salesCallTargetForm = C5App.SalesCallForm.getTargetInstance();
		employeeSourceForm = C5App.EmployeeForm.getInstance();
		employeeTargetForm = C5App.EmployeeForm.getTargetInstance();
		salesCallFormSourceBean = (SalesCallFormBean) BeanUtil.lookup("SalesCallFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		salesCallFormTargetBean = (SalesCallFormBean) BeanUtil.lookup("SalesCallFormBean-ST",BRTestConstants.C5_TARGET_SCOPE_ID);
	}
	
	@Test
	public void salesCallAllRowTest() throws Exception {
		// Each scope's bean receives that scope's sales call and employee forms; the lists are
		// fetched again in every test, so neither test depends on the other having run.
		List<SalesCallPojo> salesCallSourceList = salesCallFormSourceBean.getSalesCallAllData(salesCallSourceForm, employeeSourceForm);
		List<SalesCallPojo> salesCallTargetList = salesCallFormTargetBean.getSalesCallAllData(salesCallTargetForm, employeeTargetForm);
		
		// A null list from either bean would throw NullPointerException at toArray before the
		// comparison.
		AssertUtil.assertPojoArrays(salesCallSourceList.toArray(), salesCallTargetList.toArray());
		
	}
	
	
	@Test
	public void salesCallAllColumnTest() throws Exception {
		List<SalesCallPojo> salesCallSourceList = salesCallFormSourceBean.getSalesCallAllData(salesCallSourceForm, employeeSourceForm);
		List<SalesCallPojo> salesCallTargetList = salesCallFormTargetBean.getSalesCallAllData(salesCallTargetForm, employeeTargetForm);
		// assertColumns is given SalesCallPojo.class together with the raw lists, not the arrays
		// the row test uses.
		AssertUtil.assertColumns(SalesCallPojo.class, salesCallSourceList, salesCallTargetList);
	} 

}
