/*
 * Tests that each post-write consolidation method, looked up through the CPAUnitTestBean bean and
 * run against one shared schedule-without-criteria form, fails with a SystemException. The form
 * instance is fetched once in the BeforeAll hook and is read-only for all three tests afterwards.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.postwrite;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpaunittest.app.PostWriteSchedulesApp;
import com.zoho.creator.cpaunittest.write.bean.CPAUnitTestBean;

import javax.transaction.SystemException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DataChangeHolderConsolidationTest {

	/**
	 * Set once by init before any test runs, then passed unchanged to every bean call.
	 */
	static PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm;
	@BeforeAll
	public static void init() throws Exception {
		scheduleWithoutCriteriaForm = PostWriteSchedulesApp.ScheduleWithoutCriteriaForm.getInstance();
	}
	@Test
	public void deleteRecordConsolidationTest() throws Exception {
		CPAUnitTestBean cpaUnitTestBean = (CPAUnitTestBean) BeanUtil.lookup("CPAUnitTestBean");
		// Passes only if the call throws SystemException or a subclass; a normal return or any
		// other exception type fails the test.
		Assertions.assertThrows(SystemException.class, () -> cpaUnitTestBean.deleteRecordConsolidationTest(scheduleWithoutCriteriaForm));
	}

	@Test
	public void deleteRecordConsolidationWithCount5Test() throws Exception {
		CPAUnitTestBean cpaUnitTestBean = (CPAUnitTestBean) BeanUtil.lookup("CPAUnitTestBean");
		Assertions.assertThrows(SystemException.class, () -> cpaUnitTestBean.deleteRecordConsolidationWithCount5Test(scheduleWithoutCriteriaForm));
	}

	@Test
	public void insertRecordConsolidationTest() throws Exception {
		CPAUnitTestBean cpaUnitTestBean = (CPAUnitTestBean) BeanUtil.lookup("CPAUnitTestBean");
		Assertions.assertThrows(SystemException.class, () -> cpaUnitTestBean.insertRecordConsolidationTest(scheduleWithoutCriteriaForm));
	}
}
