/*
 * Checks that sales call records read from the source side match those read from the target side.
 * A one-time setup gets the sales call and employee forms for each side and one bean per side.
 * Both tests read the full data set from each side, one comparing by rows and one by columns.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.form;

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
	
	private static C5App.SalesCallForm salesCallSourceForm;
	private static C5App.SalesCallForm salesCallTargetForm;
	
	/**
	 * Each side's employee form is passed next to that side's sales call form. The two are never
	 * mixed across sides.
	 */
	private static C5App.EmployeeForm employeeSourceForm;
	private static C5App.EmployeeForm employeeTargetForm;
	
	private static SalesCallFormBean salesCallFormSourceBean;
	private static SalesCallFormBean salesCallFormTargetBean;
	
	/**
	 * Runs once before the tests, so every handle is static. Any exception here fails both tests
	 * without running them.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		salesCallSourceForm = C5App.SalesCallForm.getInstance();
		salesCallTargetForm = C5App.SalesCallForm.getTargetInstance();
		
		employeeSourceForm = C5App.EmployeeForm.getInstance();
		employeeTargetForm = C5App.EmployeeForm.getTargetInstance();
		
		salesCallFormSourceBean = (SalesCallFormBean) BeanUtil.lookup("SalesCallFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		salesCallFormTargetBean = (SalesCallFormBean) BeanUtil.lookup("SalesCallFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);	
	}
	
	@Test
	public void salesCallAllRowTest() throws Exception {
		// Each test fetches both lists afresh and does not depend on the other test.
		List<SalesCallPojo> salesCallSourceList = salesCallFormSourceBean.getSalesCallAllData(salesCallSourceForm, employeeSourceForm);
		List<SalesCallPojo> salesCallTargetList = salesCallFormTargetBean.getSalesCallAllData(salesCallTargetForm, employeeTargetForm);
		
		// toArray turns each list into an Object array for the row comparison. A null list would
		// throw NullPointerException here.
		AssertUtil.assertPojoArrays(salesCallSourceList.toArray(), salesCallTargetList.toArray());
	}
	
	@Test
	public void salesCallAllColumnTest() throws Exception {
		List<SalesCallPojo> salesCallSourceList = salesCallFormSourceBean.getSalesCallAllData(salesCallSourceForm, employeeSourceForm);
		List<SalesCallPojo> salesCallTargetList = salesCallFormTargetBean.getSalesCallAllData(salesCallTargetForm, employeeTargetForm);
		
		// The column comparison receives the lists unchanged, plus SalesCallPojo.class.
		AssertUtil.assertColumns(SalesCallPojo.class, salesCallSourceList, salesCallTargetList);
	}
	
}
