/*
 * Checks that a formula calculation job's stored details, read back through
 * UtilityManager.getFormulaCalculationJobInfo, match the values it was created with: form id,
 * formula field ids, listener class name and additional info. Each test calls one helper. The
 * helper builds a FormulaCalcSplitJob directly, registers it with SplitJobManager, rewrites the
 * schedule time of its scheduler task row and then fetches the info by job id. The constructor
 * resolves the form and a single formula field id into instance fields.
 */
package com.zoho.creator.cpaunittest.calcjob.formulacalcschedule;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcJobInfo;
import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcSplitJob;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaearunittest.app.CPAEARTestApp;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class FormulaCalcJobInfoTest {
	private static final String CALC_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.calcjob.listener.UnitTestCalcJobListener";

	/**
	 * Instance fields filled by the constructor, which JUnit runs again for each test under its
	 * default per-method lifecycle.
	 */
	private final ZCForm zcForm;
	private final Set<Long> formulaFieldIds = new HashSet<>();

	private static final String FORM_ID_MISMATCH_ERROR_MSG = "Form Id Mismatch";
	private static final String FORMULA_FIELD_IDS_MISMATCH_ERROR_MSG = "Formula Field Ids Mismatch";
	private static final String LISTENER_CLASS_NAME_MISMATCH_ERROR_MSG = "Listener class name Mismatch";
	private static final String ADDITIONAL_INFO_MISMATCH_ERROR_MSG = "Additional Info Mismatch";

	public FormulaCalcJobInfoTest() throws Exception {
		CPAEARTestApp.FormulaFieldsScheduleTest formulaFieldsScheduleTest = CPAEARTestApp.FormulaFieldsScheduleTest.getInstance();
		zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formulaFieldsScheduleTest.form.getId());
		formulaFieldIds.add(formulaFieldsScheduleTest.ffScheduleSingleLineOprFF.getId());
	}

	@Test
	public void formIdTest() throws Exception {
		FormulaCalcJobInfo formulaCalcJobInfo = getFormulaCalcJobInfo(null, null);
		Assertions.assertEquals(zcForm.getFormId(), formulaCalcJobInfo.getFormId(), FORM_ID_MISMATCH_ERROR_MSG);
	}

	@Test
	public void formulaFieldIdsTest() throws Exception {
		FormulaCalcJobInfo formulaCalcJobInfo = getFormulaCalcJobInfo(null, null);
		Assertions.assertEquals(formulaFieldIds, formulaCalcJobInfo.getFormulaFieldIds(), FORMULA_FIELD_IDS_MISMATCH_ERROR_MSG);
	}

	@Test
	public void nullCalcJobListenerClassNameTest() throws Exception {
		FormulaCalcJobInfo formulaCalcJobInfo = getFormulaCalcJobInfo(null, null);
		Assertions.assertNull(formulaCalcJobInfo.getCalcJobListenerClassName(), LISTENER_CLASS_NAME_MISMATCH_ERROR_MSG);
	}

	@Test
	public void validCalcJobListenerClassNameTest() throws Exception {
		FormulaCalcJobInfo formulaCalcJobInfo = getFormulaCalcJobInfo(CALC_JOB_LISTENER_NAME, null);
		Assertions.assertEquals(CALC_JOB_LISTENER_NAME, formulaCalcJobInfo.getCalcJobListenerClassName(), LISTENER_CLASS_NAME_MISMATCH_ERROR_MSG);
	}

	@Test
	public void nullAdditionalInfoTest() throws Exception {
		FormulaCalcJobInfo formulaCalcJobInfo = getFormulaCalcJobInfo(null, null);
		Assertions.assertNull(formulaCalcJobInfo.getAdditionalInfo(), ADDITIONAL_INFO_MISMATCH_ERROR_MSG);
	}

	@Test
	public void emptyAdditionalInfoTest() throws Exception {
		// 250 bytes equals the maximum reported by the size-exceeded message in the exception
		// tests, so this boundary size must be stored and returned intact; assertArrayEquals
		// compares contents.
		byte[] additionalInfo = new byte[250];
		FormulaCalcJobInfo formulaCalcJobInfo = getFormulaCalcJobInfo(null, additionalInfo);
		Assertions.assertArrayEquals(additionalInfo, formulaCalcJobInfo.getAdditionalInfo(), ADDITIONAL_INFO_MISMATCH_ERROR_MSG);
	}

	@Test
	public void validAdditionalInfoTest() throws Exception {
		byte[] additionalInfo = new byte[] { 1, 2};
		FormulaCalcJobInfo formulaCalcJobInfo = getFormulaCalcJobInfo(null, additionalInfo);
		Assertions.assertArrayEquals(additionalInfo, formulaCalcJobInfo.getAdditionalInfo(), ADDITIONAL_INFO_MISMATCH_ERROR_MSG);
	}

	/**
	 * Creates and stores a job for the test form and its formula field ids, then returns the info
	 * loaded back by job id. Listener name and additional info pass straight through, and null is
	 * allowed for both.
	 */
	private FormulaCalcJobInfo getFormulaCalcJobInfo(String calcJobListenerClassName, byte[] additionalInfo) throws Exception {
		// The job is built directly instead of through createFormulaCalculationJob, so none of the
		// argument checks from that call are involved here.
		FormulaCalcSplitJob formulaCalcSplitJob = new FormulaCalcSplitJob(zcForm.getFormId(), calcJobListenerClassName, additionalInfo);
		formulaCalcSplitJob.addFormulaFieldIds(formulaFieldIds);
		// Job type, repetition flag and added time are set before createSplitJob, which stores the
		// job.
		formulaCalcSplitJob.setJobType(SplitJobEnums.JobType.FORMULA_CALCULATION);
		formulaCalcSplitJob.setRepetitiveJob(false);
		formulaCalcSplitJob.setAddedTime(System.currentTimeMillis());
		SplitJobManager.createSplitJob(formulaCalcSplitJob);
		// After createSplitJob, the Scheduler_Task_Input row whose SCHEDULE_ID equals the job's
		// next task id gets a fixed SCHEDULE_TIME.
		UpdateQuery updateQuery = new UpdateQueryImpl("Scheduler_Task_Input");
		updateQuery.setUpdateColumn("SCHEDULE_TIME", Timestamp.valueOf("1970-01-01 05:30:00"));
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"), formulaCalcSplitJob.getNextTaskId(), 0));
		DataAccess.update(updateQuery);
		// Reads the stored job back by its id, so the assertions compare persisted values rather
		// than the in-memory object.
		return UtilityManager.getInstance().getFormulaCalculationJobInfo(formulaCalcSplitJob.getJobId());
	}
}
