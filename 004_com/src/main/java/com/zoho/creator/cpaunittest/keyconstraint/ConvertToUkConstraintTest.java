/*
 * JUnit tests for convertToUKConstraint, the reverse of master key promotion, run on the same
 * shared form. They cover rejected null or empty arguments, a name that is not the master key,
 * demoting the original key, demoting a newly created master key, and the returned action list.
 * Each test that demotes a key promotes the saved original name again in finally, so the form
 * keeps its master key for the tests that follow.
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
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConvertToUkConstraintTest {
	
	/**
	 * Loaded once before the class runs; every test reads and changes this form's constraints.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception {
		
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	@Test(expected=DataValidationException.class)
	public void nullCheckFormIdTest() throws Exception {
		
		// A null form id must be rejected with DataValidationException before any lookup.
		UtilityManagerImpl.getInstance().convertToUKConstraint(null,
				"dummy");
	}
	
	@Test(expected=DataValidationException.class)
	public void nullCheckConstraintNameTest() throws Exception {
		
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(),
				null);
	}
	
	@Test(expected=DataValidationException.class)
	public void emptyConstraintNameTest() throws Exception {
		
		// An empty name is rejected like null.
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(),
				"");
	}
	
	private ZCForm getForm() throws Exception {
		
		// Looks the form up by id on each call so that assertions see its constraints as they are
		// after each step.
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	@Test
	public void mkConstraintUnAvailableTest() throws Exception {
		
		// Uses the Email_Field column name, which is not the master key's name, so conversion must
		// report MK_CONSTRAINT_DOES_NOT_EXIST.
		String mkConstraintName = getForm().getFormField("Email_Field").
				getColumnName();
		boolean isIndexExceptionThrown = false;
		try {	
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
		catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode
					.MK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode());
			
		}
		finally {
			// Fails the test when no KeyConstraintException was caught.
			Assert.assertTrue("exception should have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test
	public void convertRecLinkIdToUkTest() throws Exception {
		
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		try {
			Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
			UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
			// Demoting the master key must leave the form with no master key at all.
			Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());
		}
		finally {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
		// Outside finally, so it runs only when the try block succeeded; it checks that the
		// restored master key kept its original name.
		Assert.assertEquals("mk constraint name is not properly reset", mkConstraintName, 
				getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName());
	}
	
	@Test
	public void convertEmailFieldAsUkTest() throws Exception {
		
		Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// The original master key is demoted first so that a new master key can be created on
		// Email_Field.
		UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long [] formCompIds = {emailFormCompId};
		String emailMKName = "emailMasterKey";
		Long formId = allFieldsForm.form.getId();
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil
				.getFormMasterKeyConstraint(emailMKName, formCompIds);
		// Creates the master key directly from a FormMasterKeyConstraint instead of promoting a
		// unique constraint.
		UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
		Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
		// Confirms the form's master key is now the one named emailMasterKey.
		Assert.assertTrue("master key should be in the given name", getForm().getKeyConstraintDetails().isMasterKey(emailMKName));
		try {
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), emailMKName);
			// After demotion the same name must exist as a unique constraint, and no master key
			// may remain.
			Assert.assertTrue("uk constraint on the name is unavailable",
					getForm().getKeyConstraintDetails().hasUniqueConstraint(emailMKName));
			Assert.assertFalse("master key should be null", getForm().getKeyConstraintDetails().hasMasterKey());
		}
		finally {
			// Promotes the original key first, while emailMasterKey is a unique constraint, then
			// drops the email constraint together with its not-null.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, emailMKName, formCompIds);
		}
		Assert.assertEquals("mk constraint name is not properly reset", mkConstraintName, 
				getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName());
	}
	
	@Test
	public void actionResponseTest() throws Exception{
		
		Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey()
				.getKeyMeta().getName();
		try {
			List<IndexConstraintAction> actions = new ArrayList<>(UtilityManager.getInstance()
					.convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName));
			// Demoting a master key yields exactly one action, CONVERT_TO_UK_CONSTRAINT.
			Assert.assertEquals("size should be 1", 1, actions.size());
			Assert.assertEquals("action should be CONVERT_TO_UK_CONSTRAINT", KeyConstraintEnums.IndexConstraintType
					.CONVERT_TO_UK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());
		}
		finally {
			// Promotes the key again whether or not the assertions passed.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
}
