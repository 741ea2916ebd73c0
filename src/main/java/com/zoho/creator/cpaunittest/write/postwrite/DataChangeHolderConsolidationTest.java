/*
 * JUnit tests that each fetch the bean registered as CPAUnitTestBean and pass it one shared
 * schedule form instance. Each test passes only if that call throws
 * javax.transaction.SystemException.
 */
package com.zoho.creator.cpaunittest.write.postwrite;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpaunittest.app.PostWriteSchedulesApp;
import com.zoho.creator.cpaunittest.write.bean.CPAUnitTestBean;

import javax.transaction.SystemException;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataChangeHolderConsolidationTest {

	static PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm;

	@BeforeClass
	public static void init() throws Exception {
		scheduleWithoutCriteriaForm = PostWriteSchedulesApp.ScheduleWithoutCriteriaForm.getInstance();
	}

	/**
	 * The expected attribute turns a SystemException into a pass. A normal return, or any other
	 * exception type, fails the test.
	 */
	@Test(expected = SystemException.class)
	public void deleteRecordConsolidationTest() throws Exception {
		// The bean is looked up again in every test and is not kept between tests.
		CPAUnitTestBean cpaUnitTestBean = (CPAUnitTestBean) BeanUtil.lookup("CPAUnitTestBean");
		cpaUnitTestBean.deleteRecordConsolidationTest(scheduleWithoutCriteriaForm);
	}

	@Test(expected = SystemException.class)
	public void deleteRecordConsolidationWithCount5Test() throws Exception {
		CPAUnitTestBean cpaUnitTestBean = (CPAUnitTestBean) BeanUtil.lookup("CPAUnitTestBean");
		cpaUnitTestBean.deleteRecordConsolidationWithCount5Test(scheduleWithoutCriteriaForm);
	}

	@Test(expected = SystemException.class)
	public void insertRecordConsolidationTest() throws Exception {
		CPAUnitTestBean cpaUnitTestBean = (CPAUnitTestBean) BeanUtil.lookup("CPAUnitTestBean");
		cpaUnitTestBean.insertRecordConsolidationTest(scheduleWithoutCriteriaForm);
	}
}
