/*
 * Checks that candidate application rows read from the source scope match those read from the
 * target scope. Setup runs once before any test and fills the static form and bean fields that
 * both tests read, so neither test can work if that method fails. One test compares the whole row
 * lists as arrays. The other hands the POJO class and both lists to a column-wise assertion.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.CandidateApplicationFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CandidateApplicationPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class CandidateApplicationFormTest {
	private static C5App.CandidateApplicationForm candidateApplicationSourceForm;
	private static C5App.CandidateApplicationForm candidateApplicationTargetForm;
	private static CandidateApplicationFormBean candidateApplicationFormSourceBean;
	private static CandidateApplicationFormBean candidateApplicationFormTargetBean;

	@BeforeClass
	public static void initialize() throws Exception {
		candidateApplicationSourceForm = C5App.CandidateApplicationForm.getInstance();
		candidateApplicationTargetForm = C5App.CandidateApplicationForm.getTargetInstance();

		// The same bean name is looked up with the source and then the target scope constant, and
		// that constant alone decides which side's data each handle reads.
		candidateApplicationFormSourceBean = (CandidateApplicationFormBean) BeanUtil.lookup("CandidateApplicationFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		candidateApplicationFormTargetBean = (CandidateApplicationFormBean) BeanUtil.lookup("CandidateApplicationFormBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
	}

	@Test
	public void candidateApplicationAllRowTest() throws Exception {
		List<CandidateApplicationPojo> candidateApplicationSourceList = candidateApplicationFormSourceBean.getCandidateApplicationAllData(candidateApplicationSourceForm);
		List<CandidateApplicationPojo> candidateApplicationTargetList = candidateApplicationFormTargetBean.getCandidateApplicationAllData(candidateApplicationTargetForm);

		AssertUtil.assertPojoArrays(candidateApplicationSourceList.toArray(), candidateApplicationTargetList.toArray());
	}

	@Test
	public void candidateApplicationAllColumnsTest() throws Exception {
		// Each test fetches both lists itself instead of sharing them, so neither depends on the
		// other having run first.
		List<CandidateApplicationPojo> candidateApplicationSourceList = candidateApplicationFormSourceBean.getCandidateApplicationAllData(candidateApplicationSourceForm);
		List<CandidateApplicationPojo> candidateApplicationTargetList = candidateApplicationFormTargetBean.getCandidateApplicationAllData(candidateApplicationTargetForm);
		AssertUtil.assertColumns(CandidateApplicationPojo.class, candidateApplicationSourceList, candidateApplicationTargetList);
	}
}
