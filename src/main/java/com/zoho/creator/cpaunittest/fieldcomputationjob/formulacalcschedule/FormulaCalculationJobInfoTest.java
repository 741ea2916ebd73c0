/*
 * Creates a formula-calculation split job through SplitJobManager, edits its scheduler row, and
 * reads it back with UtilityManager.getFieldComputationJobInfo. The tests check that form id,
 * field ids, listener class name and additional info come back unchanged. Each test calls the
 * helper, which creates a new job on every call and varies only the listener name and the
 * additional-info bytes.
 */
package com.zoho.creator.cpaunittest.fieldcomputationjob.formulacalcschedule;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaearunittest.app.CPAEARTestApp.FormulaFieldsScheduleTest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

public class FormulaCalculationJobInfoTest {

	private static final String FIELD_JOB_LISTENER_NAME = "com.zoho.creator.cpaunittest.fieldcomputationjob.listener.UTFieldComputationJobListener";
	
	private static final String FORM_ID_MISMATCH_ERROR_MSG = "Form Id Mismatch";
	private static final String FORMULA_FIELD_IDS_MISMATCH_ERROR_MSG = "Formula Field Ids Mismatch";
	private static final String LISTENER_CLASS_NAME_MISMATCH_ERROR_MSG = "Listener class name Mismatch";
	private static final String ADDITIONAL_INFO_MISMATCH_ERROR_MSG = "Additional Info Mismatch";
	
	/**
	 * Filled by the constructor, which JUnit 5 runs once per test method by default, so every test
	 * sees a fresh one-element field-id set.
	 */
	private final ZCForm zcForm;
	private final Set<Long> formulaFieldIds = new HashSet<Long>();

	public FormulaCalculationJobInfoTest() throws Exception {
		FormulaFieldsScheduleTest formulaFieldsScheduleTest = FormulaFieldsScheduleTest.getInstance();
		zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formulaFieldsScheduleTest.form.getId());
		formulaFieldIds.add(formulaFieldsScheduleTest.ffScheduleSingleLineOprFF.getId());
	}
	
	@Test
	public void formIdTest() throws Exception {
		FieldComputationJobInfo fieldComputationJobInfo= getFieldComputationJobInfo(null, null);
		assertEquals(zcForm.getFormId(), fieldComputationJobInfo.getFormId(), FORM_ID_MISMATCH_ERROR_MSG);
	}
	
	@Test
	public void formulaFieldIdsTest() throws Exception {
		FieldComputationJobInfo fieldComputationJobInfo= getFieldComputationJobInfo(null, null);
		assertEquals(formulaFieldIds, fieldComputationJobInfo.getFieldIds(), FORMULA_FIELD_IDS_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * No listener is set, so the stored name must come back as null.
	 */
	@Test
	public void nullJobListenerClassNameTest() throws Exception {
		FieldComputationJobInfo fieldComputationJobInfo= getFieldComputationJobInfo(null, null);
		assertNull(fieldComputationJobInfo.getListenerClassName(), LISTENER_CLASS_NAME_MISMATCH_ERROR_MSG);
	}
	
	@Test
	public void validJobListenerClassNameTest() throws Exception {
		FieldComputationJobInfo fieldComputationJobInfo= getFieldComputationJobInfo(FIELD_JOB_LISTENER_NAME, null);
		assertEquals(FIELD_JOB_LISTENER_NAME, fieldComputationJobInfo.getListenerClassName(), LISTENER_CLASS_NAME_MISMATCH_ERROR_MSG);
	}
	
	@Test
	public void nullAdditionalInfoTest() throws Exception {
		FieldComputationJobInfo fieldComputationJobInfo= getFieldComputationJobInfo(null, null);
		assertNull(fieldComputationJobInfo.getAdditionalInfo(), ADDITIONAL_INFO_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * 250 bytes is the maximum quoted by the size-exceeded error in FormulaCalcExceptionTest. An
	 * array exactly at the limit must be stored and returned byte for byte.
	 */
	@Test
	public void emptyAdditionalInfoTest() throws Exception {
		byte [] additionalInfo = new byte[250];
		FieldComputationJobInfo fieldComputationJobInfo= getFieldComputationJobInfo(null, additionalInfo);
		assertArrayEquals(additionalInfo, fieldComputationJobInfo.getAdditionalInfo(), ADDITIONAL_INFO_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * Distinct non-zero bytes check that content and order are preserved, not just length.
	 */
	@Test
	public void validAdditionalInfoTest() throws Exception {
		byte [] additionalInfo = {1, 2};
		FieldComputationJobInfo fieldComputationJobInfo= getFieldComputationJobInfo(null, additionalInfo);
		assertArrayEquals(additionalInfo, fieldComputationJobInfo.getAdditionalInfo(), ADDITIONAL_INFO_MISMATCH_ERROR_MSG);
	}
	
	/**
	 * Builds, stores and reloads a job. A null argument leaves the listener or the additional info
	 * unset, and any failure in creation, update or lookup propagates to the test.
	 */
	private FieldComputationJobInfo getFieldComputationJobInfo(String listenerClassName, byte[] additionalInfo) throws Exception {
		FieldComputationSplitJob fieldComputationSplitJob = new FieldComputationSplitJob(zcForm.getFormId(), CPAEnums.FieldComputationJobType.FORMULA_CALCULATION);
		fieldComputationSplitJob.addFieldIds(formulaFieldIds);
		fieldComputationSplitJob.setListenerClassName(listenerClassName);
		fieldComputationSplitJob.setAdditionalInfo(additionalInfo);
		// Job type and added time are set before createSplitJob, so they are part of the stored
		// job.
		fieldComputationSplitJob.setJobType(SplitJobEnums.JobType.FIELD_COMPUTATION);
		fieldComputationSplitJob.setAddedTime(System.currentTimeMillis());
		SplitJobManager.createSplitJob(fieldComputationSplitJob);
		
		// Sets a fixed SCHEDULE_TIME on the Scheduler_Task_Input row whose SCHEDULE_ID equals the
		// job's next task id, before the info is read back.
		UpdateQuery updateQuery = new UpdateQueryImpl("Scheduler_Task_Input");
		updateQuery.setUpdateColumn("SCHEDULE_TIME", Timestamp.valueOf("1970-01-01 05:30:00"));
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"), fieldComputationSplitJob.getNextTaskId(), 0));
		DataAccess.update(updateQuery);
		
		// The lookup goes by the stored job's id, so the returned info reflects what was stored,
		// not the local FieldComputationSplitJob object.
		return UtilityManager.getInstance().getFieldComputationJobInfo(fieldComputationSplitJob.getJobId());
	}
}
