/*
 * Tests convertToUKConstraint on the all-fields form of the key-constraint test app. Null or empty
 * arguments must raise DataValidationException. A name that is not the master key must raise
 * MK_CONSTRAINT_DOES_NOT_EXIST. A successful conversion must leave the form without a master key
 * and return a single CONVERT_TO_UK_CONSTRAINT action. The tests share one form whose constraints
 * are restored once before all of them, so each test that demotes the master key promotes it again
 * in a finally block for the tests that follow.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ConvertToUkConstraintTest
{
	/**
	 * Set once in initialize; the tests use only its form id and read the current constraints
	 * through getForm.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception
	{
		// Restores the app's constraints before any test runs, so the tests start from a
		// constraint set that they assume includes a master key.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	@Test
	public void nullCheckFormIdTest()
	{
		Assertions.assertThrows(DataValidationException.class, () ->
		{
			UtilityManagerImpl.getInstance().convertToUKConstraint(null, "dummy");
		});
	}
	
	@Test
	public void nullCheckConstraintNameTest()
	{
		
		Assertions.assertThrows(DataValidationException.class, () ->
		{
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), null);
		});
	}
	
	@Test
	public void emptyConstraintNameTest()
	{
		Assertions.assertThrows(DataValidationException.class, () ->
		{
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), "");
		});
	}
	
	/**
	 * Fetches the form again by id, so each check sees the constraint state left by the call just
	 * before it.
	 */
	private ZCForm getForm() throws Exception
	{
	    return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	@Test
	public void mkConstraintUnAvailableTest() throws Exception
	{
		// The email field's column name is not the master key's name, so the conversion is
		// expected to fail with MK_CONSTRAINT_DOES_NOT_EXIST.
		String mkConstraintName = this.getForm().getFormField("Email_Field").getColumnName();
		boolean isIndexExceptionThrown = false;
		
		try
		{
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}
		finally
		{
			// Runs in finally, so the test fails when the call returns normally, because no
			// KeyConstraintException was caught.
			Assertions.assertTrue(isIndexExceptionThrown, "exception should have been thrown");
		}
	}
	
	@Test
	public void convertRecLinkIdToUkTest() throws Exception
	{
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		
		try
		{
			// The form must have a master key before the conversion, or the later hasMasterKey
			// false check would prove nothing.
			Assertions.assertTrue(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");
			UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
			Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
		}
		finally
		{
			// Promotes the same constraint back even when an assertion above fails, so later tests
			// still find a master key.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
		// Confirms that the restored master key carries the original name.
		Assertions.assertEquals(mkConstraintName, this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName(), "mk constraint name is not properly reset");
	}
	
	@Test
	public void convertEmailFieldAsUkTest() throws Exception
	{
		Assertions.assertTrue(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[]{emailFormCompId};
		String emailMKName = "emailMasterKey";
		Long formId = allFieldsForm.form.getId();
		try
		{
			// Demotes the existing master key first, so the form has none when the email master
			// key is created.
			UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
			Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
			// Builds a master key constraint named emailMasterKey over only the email field's
			// component id.
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(emailMKName, formCompIds);
			UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
			Assertions.assertTrue(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");
			Assertions.assertTrue(this.getForm().getKeyConstraintDetails().isMasterKey(emailMKName), "master key should be in the given name");
			// Demotes the newly created key, checking that a master key made in the test also
			// becomes a unique constraint under the same name.
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), emailMKName);
			Assertions.assertTrue(this.getForm().getKeyConstraintDetails().hasUniqueConstraint(emailMKName), "uk constraint on the name is unavailable");
			Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be null");
		}
		finally
		{
			// The original master key can be promoted again only once emailMasterKey is no longer
			// a master key. The email constraint and its not-null constraint are then
			// dropped.
			if (this.getForm().getKeyConstraintDetails().isMasterKey(emailMKName))
			{
				UtilityManagerImpl.getInstance().convertToUKConstraint(formId, emailMKName);
			}
			if (!this.getForm().getKeyConstraintDetails().hasMasterKey())
			{
				UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			}
			if (this.getForm().getKeyConstraintDetails().hasUniqueConstraint(emailMKName))
			{
				KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, emailMKName, formCompIds);
			}
		}
		Assertions.assertEquals(mkConstraintName, this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName(), "mk constraint name is not properly reset");
	}
	
	@Test
	public void actionResponseTest() throws Exception
	{
		Assertions.assertTrue(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		try
		{
			// The result is copied into an ArrayList so that the first action can be read by
			// index.
			List<IndexConstraintAction> actions = new ArrayList<IndexConstraintAction>(UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName));
			Assertions.assertEquals(1, actions.size(), "size should be 1");
			// Compares enum names rather than enum values.
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_UK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be CONVERT_TO_UK_CONSTRAINT");
		}
		finally
		{
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
}
