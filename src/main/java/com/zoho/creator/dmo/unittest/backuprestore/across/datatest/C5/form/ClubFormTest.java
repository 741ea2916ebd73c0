/*
 * Checks that club data loaded in the source scope matches club data loaded in the target scope,
 * using form wrappers and bean handles that the once-per-class setup stores in static fields.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.ClubFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.ClubPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClubFormTest {

	/**
	 * The source wrapper comes from getInstance and the target from getTargetInstance, and both
	 * are set before any test runs.
	 */
	private static C5App.ClubForm clubSourceForm, clubTargetForm;
	private static ClubFormBean clubFormSourceBean;
	private static ClubFormBean clubFormTargetBean;

	@BeforeClass
	public static void initialize() throws Exception {
		clubSourceForm = C5App.ClubForm.getInstance();
		clubTargetForm = C5App.ClubForm.getTargetInstance();

		clubFormSourceBean = (ClubFormBean) BeanUtil.lookup("ClubFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		clubFormTargetBean = (ClubFormBean) BeanUtil.lookup("ClubFormBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
	}

	@Test
	public void clubAllRowTest() throws Exception {
		List<ClubPojo> sourceClubList = clubFormSourceBean.getClubAllData(clubSourceForm);
		List<ClubPojo> targetClubList = clubFormTargetBean.getClubAllData(clubTargetForm);

		// toArray turns each list into an Object array; a null list from the bean would throw
		// NullPointerException here before any comparison.
		AssertUtil.assertPojoArrays(sourceClubList.toArray(), targetClubList.toArray());
	}

	@Test
	public void clubAllColumnTest() throws Exception {
		List<ClubPojo> sourceClubList = clubFormSourceBean.getClubAllData(clubSourceForm);
		List<ClubPojo> targetClubList = clubFormTargetBean.getClubAllData(clubTargetForm);

		// The column check takes ClubPojo.class along with both lists.
		AssertUtil.assertColumns(ClubPojo.class, sourceClubList, targetClubList);
	}
}
