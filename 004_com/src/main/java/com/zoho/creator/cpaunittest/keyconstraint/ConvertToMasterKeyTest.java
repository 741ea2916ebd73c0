/*
 * JUnit tests for UtilityManager's convertToMasterKeyConstraint, all run against one shared form
 * that is loaded once before the class runs. Null or empty arguments must raise
 * DataValidationException, and rule violations must raise KeyConstraintException with a specific
 * error code. The success cases check which actions come back. Most tests first demote the form's
 * current master key with convertToUKConstraint so that a different key can be promoted. In
 * finally they convert the saved name back, because every test reads and changes the same form and
 * later tests expect its master key to be in place.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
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

public class ConvertToMasterKeyTest {
	

	/**
	 * Set once in initialize and shared by every test, so changes a test makes to this form's
	 * constraints stay visible to the tests that run after it.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception {
		
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	@Test(expected=DataValidationException.class)
	public void nullCheckFormIdTest() throws Exception {
		
		// A null form id must be rejected as a validation error before any constraint lookup; the
		// expected attribute on @Test makes this the pass condition.
		UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(null,
				"dummy");
	}
	
	@Test(expected=DataValidationException.class)
	public void nullCheckConstraintNameTest() throws Exception {
		
		// Uses a real form id so that the null constraint name is the only invalid argument.
		UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),
				null);
	}
	
	@Test(expected=DataValidationException.class)
	public void emptyCheckConstraintNameTest() throws Exception {
		
		// An empty name must fail the same way as null, with DataValidationException.
		UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),
				"");
	}

	private ZCForm getForm() throws Exception {
		
		// Looks the form up by id on every call rather than reusing allFieldsForm.form, so each
		// assertion reads the key constraint details after the step just performed.
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	@Test
	public void mkConstraintExistsTest() throws Exception {
		// Set only inside the catch; the assertion in finally fails the test if no
		// KeyConstraintException was thrown.
		boolean isIndexExceptionThrown = false;
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long formId = allFieldsForm.form.getId();
		Long [] formCompIds = new Long[] { emailFormCompId };
		String emailUK = "emailConstraint";
		// Builds a one-field unique constraint on Email_Field while the form still has its
		// original master key.
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailUK, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(formId, formUKConstraint);
		try {
			// The form already has a master key, so the only accepted outcome is a
			// KeyConstraintException with code MK_CONSTRAINT_EXISTS.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, emailUK);
		}
		catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode
					.MK_CONSTRAINT_EXISTS, keyConstraintException.getErrorCode());
			
		}
		finally {
			// Drops the new constraint in finally so the form is restored whether or not
			// conversion threw.
			UtilityManagerImpl.getInstance().dropConstraint(formId, emailUK);
			// Because this assertion sits in finally, an AssertionError here would replace any
			// other exception that was still propagating.
			Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test
	public void ukConstraintUnAvailableTest() throws Exception {
	
		boolean isIndexExceptionThrown = false;
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		FormIndexField formIndexField = new FormIndexField();
		formIndexField.setFormCompId(emailFormCompId);
		FormIndexField [] formIndexFields = {formIndexField};
		String emailIndex = "emailIdx";
		// Saves the current master key's name before it is demoted so that finally can promote it
		// again.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		FormIndex formIndex = new FormIndex();
		formIndex.setIndexName(emailIndex);
		formIndex.setFields(formIndexFields);
		// Creates a plain index named emailIdx rather than a unique constraint, so no unique
		// constraint with that name exists.
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		// Demotes the master key first so that an existing master key cannot be the reason
		// conversion fails; only the missing unique constraint is under test.
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		try {
			// emailIdx names only an index, so conversion must fail with
			// UK_CONSTRAINT_DOES_NOT_EXIST.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), emailIndex);
		}
		catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode
					.UK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode());
			
		}
		finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), formIndex.getIndexName());
			// Promotes the saved name back after the index is dropped, restoring the state the
			// other tests rely on.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			Assert.assertTrue("UK_CONSTRAINT_DOES_NOT_EXIST exception should have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test
	public void compositeMasterKeyTest() throws Exception {
		boolean isExceptionThrown = false;
		
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
		// Two components, Email_Field and Number_Field, make this unique constraint composite.
		Long [] formCompIds = {emailFormCompId, numberFormCompId};
		String emailNumberMKName = "emailNumberMasterKey";
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailNumberMKName, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		// Confirms the demotion took effect, so any failure below comes from the composite check
		// and not from MK_CONSTRAINT_EXISTS.
		Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());
		try {
			// Promoting a two-field unique constraint must fail with
			// MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName());
		} 
		catch(KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode
					.MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED, keyConstraintException.getErrorCode());
		}
		
		finally {
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailNumberMKName);
			// Drops the composite constraint first, then promotes the original name again.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}
	
	@Test
	public void convertToMasterKeyWithoutNotNullTest() throws Exception {
		
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long [] formCompIds = {emailFormCompId};
		String emailMKName = "emailMasterKey";
		// Email_Field has no not-null constraint here, which this test needs so that conversion
		// has to add one.
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());
		List<IndexConstraintAction> actions = null;
		try {
			// Copies the returned collection into a list so that the order of actions can be
			// checked by position.
			actions = new ArrayList<>(UtilityManager.getInstance()
					.convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName()));
			int size = actions.size();
			// Expected two actions in this order: index 0 is CREATE_NOT_NULL_CONSTRAINT and index
			// 1 is CONVERT_TO_MK_CONSTRAINT; the enum names are compared as strings.
			Assert.assertEquals("size should be 2 as not null and convert_mk is performed", 2, size);
			Assert.assertEquals("action should be not_null", KeyConstraintEnums.IndexConstraintType
					.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());
			Assert.assertEquals("action should be convert_to_mk", KeyConstraintEnums.IndexConstraintType
					.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(1).getIndexConstraintType().name());
		} 
		finally {
			// Removes both the new master key and the not-null constraint that the conversion
			// added, then restores the original master key. With no catch block, an assertion
			// failure still propagates after this cleanup.
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(), emailMKName, formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), 
					mkConstraintName);
		}
	}
	
	@Test
	public void convertToMasterKeyWithNotNullTest() throws Exception {
		
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long [] formCompIds = {emailFormCompId};
		String emailMKName = "emailMasterKey";
		Long formId = allFieldsForm.form.getId();
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil
				.getFormNotNullConstraint(null, emailFormCompId);
		// Adds the not-null constraint on Email_Field before conversion, so conversion has nothing
		// to add for it.
		IndexConstraintAction notNullAction = (IndexConstraintAction) UtilityManager.getInstance().createConstraint(formId, formNotNullConstraint).iterator().next();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());
		List<IndexConstraintAction> actions = null;
		try {
			actions = new ArrayList<>(UtilityManager.getInstance()
					.convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName()));
			int size = actions.size();
			// With not-null already in place, the only expected action is
			// CONVERT_TO_MK_CONSTRAINT, giving size 1 instead of 2.
			Assert.assertEquals("size should be 1 as not null and convert_mk is performed", 1, size);
			Assert.assertEquals("action should be convert_to_mk", KeyConstraintEnums.IndexConstraintType
					.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());
		} 
		finally {
			// Cleanup matches the previous test: drop the email master key with its not-null, then
			// promote the saved name.
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(), emailMKName, formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), 
					mkConstraintName);
		}
	}
	
	@Test
	public void simpleMasterKeyConversionTest() throws Exception {
		
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long [] formCompIds = {emailFormCompId};
		String emailMKName = "emailMasterKey";
		Long formId = allFieldsForm.form.getId();
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(formId, formUKConstraint);
		UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());
		try {
			// Sets not-null inside try, so dropNotNull in finally always has something to undo.
			KeyConstraintTestUtil.setNotNull(formId, formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, emailMKName);
			// Success is checked on a fresh read of the form through isMasterKey with the new
			// name, not from returned actions.
			Assert.assertTrue("expected master key is not set", 
					getForm().getKeyConstraintDetails().isMasterKey(emailMKName));
		}
		finally {
			// Drops the email constraint and then its not-null, and only then promotes the
			// original key, leaving the form with no master key in between.
			UtilityManagerImpl.getInstance().dropConstraint(formId, emailMKName);
			KeyConstraintTestUtil.dropNotNull(formId, formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
		}
	}
	
	@Test
	public void actionResponseTest() throws Exception{
		
		// Relies on earlier tests having restored the master key; this fails if a cleanup left the
		// form without one.
		Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().hasMasterKey());
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey()
				.getKeyMeta().getName();
		UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		// Promoting the same name just demoted both yields the action list under test and restores
		// the form. There is no finally, so a failure between these two calls leaves the key
		// demoted.
		List<IndexConstraintAction> actions = new ArrayList<>(UtilityManagerImpl.getInstance()
				.convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName));
		// One already-unique, already-not-null key converts with exactly one
		// CONVERT_TO_MK_CONSTRAINT action.
		Assert.assertEquals("size should be 1", 1, actions.size());
		Assert.assertEquals("action should be CONVERT_TO_MK_CONSTRAINT", KeyConstraintEnums.IndexConstraintType
				.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());
	}
}
