/*
 * Checks that case study data read from the source scope matches what is read from the target
 * scope. The class setup stores each side's form wrapper and bean handle in static fields. Each
 * test then loads all data for both sides and passes it to either a row-level or a column-level
 * assertion in the shared util.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.CaseStudyFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CaseStudyPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class CaseStudyFormTest {

	private static C5App.CaseStudyForm caseStudySourceForm;
	private static C5App.CaseStudyForm caseStudyTargetForm;
	private static CaseStudyFormBean caseStudyFormSourceBean;
	private static CaseStudyFormBean caseStudyFormTargetBean;

	@BeforeClass
	public static void initialize() throws Exception {
		caseStudySourceForm = C5App.CaseStudyForm.getInstance();
		caseStudyTargetForm = C5App.CaseStudyForm.getTargetInstance();

		// Only the scope constant differs between these two lookups, so each bean handle is bound
		// to one side and is paired below with the form wrapper from that same side.
		caseStudyFormSourceBean = (CaseStudyFormBean) BeanUtil.lookup("CaseStudyFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		caseStudyFormTargetBean = (CaseStudyFormBean) BeanUtil.lookup("CaseStudyFormBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
	}

	@Test
	public void caseStudyAllRowTest() throws Exception {
		List<CaseStudyPojo> sourceCaseStudyList = caseStudyFormSourceBean.getCaseStudyAllData(caseStudySourceForm);
		List<CaseStudyPojo> targetCaseStudyList = caseStudyFormTargetBean.getCaseStudyAllData(caseStudyTargetForm);

		AssertUtil.assertPojoArrays(sourceCaseStudyList.toArray(), targetCaseStudyList.toArray());
	}

	@Test
	public void caseStudyAllColumnTest() throws Exception {
		List<CaseStudyPojo> sourceCaseStudyList = caseStudyFormSourceBean.getCaseStudyAllData(caseStudySourceForm);
		List<CaseStudyPojo> targetCaseStudyList = caseStudyFormTargetBean.getCaseStudyAllData(caseStudyTargetForm);

		// Unlike the row test, this assertion gets the POJO class plus the lists themselves rather
		// than Object arrays.
		AssertUtil.assertColumns(CaseStudyPojo.class, sourceCaseStudyList, targetCaseStudyList);
	}
}
