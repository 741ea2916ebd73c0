/*
 * Tests for dropping not-null constraints from a form fixture that all tests share. Each check
 * re-reads the form through getForm() so that it sees the constraints as they are after the
 * preceding calls. The plain drop should succeed. The two drops expected to be refused first turn
 * the form's master key into a unique key. A finally block then turns it back into the master key
 * and removes anything the test added, so the shared form is left as it was found.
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

public class DropNotNullTest 
{
	/**
	 * Loaded once in initialize() and used by every test, so any constraint a test creates on this
	 * form must be dropped before the test ends.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception
	{
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	private ZCForm getForm() throws Exception
	{
		// The form is fetched by id on every call instead of being held in a field, so constraint
		// checks made after a create or drop see the updated details.
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	private Long getFormId()
	{
		return allFieldsForm.form.getId();
	}

	private Long getFormCompId(String labelName) throws Exception
	{
		// Turns a field label into the form component id that the constraint helpers take.
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	@Test
	public void dropTest() throws Exception
	{
		String nncName = "nn1";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nncName, getFormCompId("Email_Field"));
		
		Assert.assertTrue("Not null constraint was not created", getForm().getKeyConstraintDetails().hasNotNullConstraint(nncName));

		// Dropping nn1 here matters because dropMasterKeyNNConstraintTest creates a constraint
		// with the same name.
		UtilityManagerImpl.getInstance().dropConstraint(getFormId(), nncName);
	}

	@Test
	public void dropRecLinkIdNNConstraintTest() throws Exception
	{
		// The master key's name is saved so the finally block can turn the same constraint back
		// into the master key.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
		Assert.assertFalse("no master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
		String labelName = CPAEnums.SystemField.RECORD_LINK_ID.getLabelName();
		Long recLinkFormCompId = getForm().getFormComponentByLabelName(labelName).getFormComponentId();
		
		// The name is looked up from the form id and the record link id component, because the
		// test does not create this constraint itself.
		String recLinkIdNNCName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId(), recLinkFormCompId);
		// The flag is set only inside the catch, so a drop that succeeds fails the assertion in
		// finally. An exception with any other code fails assertEquals instead.
		boolean isExceptionThrown = false;
		
		try
		{
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), recLinkIdNNCName);
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isExceptionThrown = true;
			
			Assert.assertEquals("expected exception was not thrown", KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY, keyConstraintException.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
			
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
		}
	}
	
	@Test
	public void dropMasterKeyNNConstraintTest() throws Exception
	{
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
		Assert.assertFalse("no master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
		
		// Both nn1 and mk1 cover Email_Field, so nn1 is the not-null constraint that the new
		// master key mk1 depends on.
		Long[] formCompIds = new Long[] {getFormCompId("Email_Field")};
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), "nn1", getFormCompId("Email_Field"));
		KeyConstraintTestUtil.createMKConstraint(getFormId(), "mk1", formCompIds);
		boolean isExceptionThrown = false;
		
		try
		{
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "nn1");
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isExceptionThrown = true;
			
			Assert.assertEquals("expected exception was not thrown", KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY, keyConstraintException.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
			
			// mk1 must be dropped before nn1, since dropping nn1 is refused while mk1 exists. The
			// original master key is restored last.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "mk1");
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "nn1");
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
		}
	}
}
