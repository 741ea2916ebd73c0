package com.zoho.creator.cpaunittest.write.bean;

import com.zoho.creator.cpaunittest.app.PostWriteSchedulesApp;

/**
 * Bean (looked up as "CPAUnitTestBean") that runs the data change holder consolidation checks
 * inside the bean's own transaction handling.
 */
public interface CPAUnitTestBean {

	void insertRecordConsolidationTest(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception;

	void deleteRecordConsolidationTest(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception;

	void deleteRecordConsolidationWithCount5Test(PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm) throws Exception;
}
