/*
 * JUnit tests that check when a not-null constraint on a shared form may be dropped. Every test
 * reads the form afresh through getForm, so its assertions see the constraint state left by the
 * previous call. The two tests that expect a refusal first turn the form's master key into a
 * unique key. They then attempt the drop and check the error code. In finally they restore the
 * master key under its saved name, so later tests find the form as it was.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropNotNullTest {

	/**
	 * Set once before any test runs and shared by every test, so each test must undo the
	 * constraints it adds.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	private ZCForm getForm() throws Exception {
		// Fetched on each call rather than kept, so state after dropConstraint or a key conversion
		// is visible.
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	private Long getFormId(){
		return	allFieldsForm.form.getId();
	}
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	@Test
	public void dropTest() throws Exception {
		String nncName="nn1";
		// The name nn1 is dropped again at the end of this test, which leaves it free for
		// dropMasterKeyNNConstraintTest to reuse.
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(),nncName,getFormCompId("Email_Field"));
		Assert.assertTrue("Not null constraint was not created",getForm().getKeyConstraintDetails().hasNotNullConstraint(nncName));
		// No assertion follows: the test passes if this drop throws nothing.
		UtilityManagerImpl.getInstance().dropConstraint(getFormId(),nncName);
	}

	@Test
	public void dropRecLinkIdNNConstraintTest() throws Exception {
		String mkConstraintName=getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// Turning the master key into a unique key leaves the form with none, which the next
		// assertion checks.
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(),mkConstraintName);
		Assert.assertFalse("no master key should be available",getForm().getKeyConstraintDetails().hasMasterKey());
		String labelName= CPAEnums.SystemField.RECORD_LINK_ID.getLabelName();
		Long recLinkFormCompId = getForm().getFormComponentByLabelName(labelName).getFormComponentId();

		String recLinkIdNNCName=KeyConstraintTestUtil.getNotNullConstraintName(getFormId(),recLinkFormCompId);
		// The flag is asserted only in finally, after the master key is restored, so the form is
		// repaired even when the drop succeeds.
		boolean isExceptionThrown=false;
		try{
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(),recLinkIdNNCName);
		}catch (KeyConstraintException keyConstraintException){
			isExceptionThrown=true;
			Assert.assertEquals("expected exception was not thrown",KeyConstraintException.ErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY.name(),keyConstraintException.getErrorCode().name());
		}finally {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(),mkConstraintName);
			Assert.assertTrue("exception should have been thrown",isExceptionThrown);
		}
	}

	@Test
	public void dropMasterKeyNNConstraintTest() throws Exception {
		String mkConstraintName=getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(),mkConstraintName);
		Assert.assertFalse("no master key should be available",getForm().getKeyConstraintDetails().hasMasterKey());
		Long[] formCompIds={getFormCompId("Email_Field")};

		KeyConstraintTestUtil.createNotNullConstraint(getFormId(),"nn1",getFormCompId("Email_Field"));
		// The new master key covers Email_Field, the field that already carries nn1, so dropping
		// nn1 must be refused.
		KeyConstraintTestUtil.createMKConstraint(getFormId(),"mk1",formCompIds);
		boolean isExceptionThrown=false;
		try{
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(),"nn1");
		}catch (KeyConstraintException keyConstraintException){
			isExceptionThrown=true;
			Assert.assertEquals("expected exception was not thrown",KeyConstraintException.ErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY.name(),keyConstraintException.getErrorCode().name());
		}finally {
			// mk1 is dropped first, and nn1 is dropped only if it is still present, since it
			// survives a refused drop.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(),"mk1");
			if(getForm().getKeyConstraintDetails().hasNotNullConstraint("nn1")){
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(),"nn1");
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(),mkConstraintName);
			Assert.assertTrue("exception should have been thrown",isExceptionThrown);
		}
	}
}
