/*
 * Checks that record comments on the employee form, read through a bean in the source scope, match
 * those read in the target scope. A once-per-class setup resolves both form wrappers and both bean
 * handles into static fields. The single test fetches each side's comments by form id and passes
 * the pair to the shared array assertion.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.comment;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.RecordCommentsBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CommentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class RecordCommentsTest {

	private static C5App.EmployeeForm sourceForm;
	private static C5App.EmployeeForm targetForm;
	private static RecordCommentsBean commentsSourceBean;
	private static RecordCommentsBean commentsTargetBean;

	@BeforeClass
	public static void initialize() throws Exception {
		sourceForm = C5App.EmployeeForm.getInstance();
		targetForm = C5App.EmployeeForm.getTargetInstance();
		// Both lookups use the same bean name and differ only in the scope constant, which decides
		// whether a handle reads source or target data.
		commentsSourceBean = (RecordCommentsBean) BeanUtil.lookup("RecordCommentsTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		commentsTargetBean = (RecordCommentsBean) BeanUtil.lookup("RecordCommentsTestBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
	}

	@Ignore("Annotations will be changed to superadmin username")
	@Test
	public void allCommentsTest() throws Exception {
		List<CommentPojo> sourceCommentList = commentsSourceBean
				.getAllComments(sourceForm.form.getId());
		List<CommentPojo> targetCommentList = commentsTargetBean
				.getAllComments(targetForm.form.getId());

		AssertUtil.assertPojoArrays(sourceCommentList.toArray(),
				targetCommentList.toArray());
	}

}
