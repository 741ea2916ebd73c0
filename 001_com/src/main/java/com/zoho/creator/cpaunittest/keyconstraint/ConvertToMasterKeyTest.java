/*
 * Checks that converting a unique-key constraint on the shared all-fields form into its master key
 * rejects bad input and reports the right error codes and returned actions. Each test reads the
 * form's current master key name, demotes that key with convertToUKConstraint where needed, works
 * on its own constraint, and in a finally block drops what it added and promotes the original key
 * back. Later tests depend on that cleanup, because they expect the original master key to be
 * present. The form's id comes from the static fields set once in initialize, while getForm
 * fetches the form again so each assertion reads its current constraint details.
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
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ConvertToMasterKeyTest {
	
	/**
	 * Set once by initialize and read by every test, but only for the form id; constraint state is
	 * read through getForm instead.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		// Restores the app's constraints before the form instance is fetched, so the tests start
		// from a set that includes a master key; actionResponseTest asserts that the key is there.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	@Test
	public void nullCheckFormIdTest() {
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(null, "dummy");
        });
	}
	
	@Test
	public void nullCheckConstraintNameTest() {
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), null);
        });
	}
	
	@Test
	public void emptyCheckConstraintNameTest() {
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), "");
        });
	}
	
	/**
	 * Looks the form up again by id on every call, and the tests call it again after each change
	 * so that hasMasterKey and isMasterKey see the new state.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	/**
	 * Here the original master key is left in place, so the test expects MK_CONSTRAINT_EXISTS when
	 * it tries to promote a second key.
	 */
	@Test
	public void mkConstraintExistsTest() throws Exception {
		
		boolean isIndexExceptionThrown = false;
		Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
		Long formId	= allFieldsForm.form.getId();
		Long[] formCompIds = new Long[]{emailFormCompId};
		String emailUK = "emailConstraint";
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailUK, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(formId, formUKConstraint);
		
		try {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, emailUK);
		}
		catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS, keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}
		finally {
			// The assertion runs in finally, after the temporary constraint is dropped, so the
			// test fails if the conversion returns without throwing.
			UtilityManagerImpl.getInstance().dropConstraint(formId, emailUK);
			Assertions.assertTrue(isIndexExceptionThrown, "Index exception should have been thrown");
		}
	}
	
	/**
	 * The email field gets an index named emailIdx rather than a unique-key constraint, and the
	 * master key is demoted first so no master key can get in the way. Promoting the index name is
	 * then expected to fail with UK_CONSTRAINT_DOES_NOT_EXIST.
	 */
	@Test
	public void ukConstraintUnAvailableTest() throws Exception {
		boolean isIndexExceptionThrown = false;
		Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
		FormIndexField formIndexField = new FormIndexField();
		formIndexField.setFormCompId(emailFormCompId);
		FormIndexField[] formIndexFields = new FormIndexField[] {formIndexField};
		String emailIndex = "emailIdx";
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
	    FormIndex formIndex = new FormIndex();
		formIndex.setIndexName(emailIndex);
		formIndex.setFields(formIndexFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		
		try {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), emailIndex);
		}
		catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}
		finally {
			// Drops the index and promotes the original key back before the flag is checked, so
			// the form is restored for the next test.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), formIndex.getIndexName());
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			Assertions.assertTrue(isIndexExceptionThrown, "UK_CONSTRAINT_DOES_NOT_EXIST exception should have been thrown");
		}
	}
	
	/**
	 * A unique-key constraint over two fields, email and number, cannot become the master key once
	 * the original key is demoted. The expected code is MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED.
	 */
	@Test
	public void compositeMasterKeyTest() throws Exception
	{
		boolean isExceptionThrown = false;
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
		Long numberFormCompId = this.getForm().getFormField("Number_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {emailFormCompId, numberFormCompId};
		String emailNumberMKName = "emailNumberMasterKey";
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailNumberMKName, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		// The original master key must be demoted first, or the conversion would fail with
		// MK_CONSTRAINT_EXISTS instead of the composite-key error this test expects.
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
		
		try {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName());
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED, keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}
		finally {
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailNumberMKName);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");
		}
	}
	
	/**
	 * The email field has no not-null constraint here, so promoting its unique key is expected to
	 * return two actions in order: first CREATE_NOT_NULL_CONSTRAINT, then
	 * CONVERT_TO_MK_CONSTRAINT.
	 */
	@Test
	public void convertToMasterKeyWithoutNotNullTest() throws Exception {
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {emailFormCompId};
		String emailMKName = "emailMasterKey";
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
		List<IndexConstraintAction> actions = null;
		
		try {
			// The returned collection is copied into a list so the actions can be checked by
			// position, in the order the collection iterates them.
			actions = new ArrayList<IndexConstraintAction>(UtilityManager.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName()));
			int size = actions.size();
			Assertions.assertEquals(2, size, "size should be 2 as not null and convert_mk is performed");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be not_null");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(1).getIndexConstraintType().name(), "action should be convert_to_mk");
		}
		finally {
			// The email key and its not-null constraint are removed before the original key is
			// promoted back, since a second master key would be refused, as mkConstraintExistsTest
			// shows.
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(), emailMKName, formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
	
	/**
	 * Here the not-null constraint on the email field exists before the conversion, so only the
	 * CONVERT_TO_MK_CONSTRAINT action is expected and no not-null action.
	 */
	@Test
	public void convertToMasterKeyWithNotNullTest() throws Exception {
		
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {emailFormCompId};
		String emailMKName = "emailMasterKey";
		Long formId = allFieldsForm.form.getId();
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		// A null name is passed for the not-null constraint. The first action that
		// createConstraint returns is kept but never read later.
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, emailFormCompId);
		IndexConstraintAction notNullAction = (IndexConstraintAction) UtilityManager.getInstance().createConstraint(formId, formNotNullConstraint).iterator().next();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
		List<IndexConstraintAction> actions = null;
		
		try {
			actions = new ArrayList<IndexConstraintAction>(UtilityManager.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName()));
			int size = actions.size();
			Assertions.assertEquals(1, size, "size should be 1 as not null and convert_mk is performed");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be convert_to_mk");
		}
		finally {
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(), emailMKName, formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
	
	/**
	 * This is the plain success path: the unique key is promoted after the field is set to not
	 * null, and isMasterKey must then report emailMasterKey by name.
	 */
	@Test
	public void simpleMasterKeyConversionTest() throws Exception {
		
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {emailFormCompId};
		String emailMKName = "emailMasterKey";
		Long formId = allFieldsForm.form.getId();
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName, formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(formId, formUKConstraint);
		UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
		
		try {
			KeyConstraintTestUtil.setNotNull(formId, formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, emailMKName);
			Assertions.assertTrue(this.getForm().getKeyConstraintDetails().isMasterKey(emailMKName), "expected master key is not set");
		}
		finally {
			// Cleanup runs in reverse order: drop the email key, drop its not-null setting, then
			// promote the original key back.
			UtilityManagerImpl.getInstance().dropConstraint(formId, emailMKName);
			KeyConstraintTestUtil.dropNotNull(formId, formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
		}
	}
	
	/**
	 * Demotes the original master key and promotes it again, expecting a single
	 * CONVERT_TO_MK_CONSTRAINT action. With no finally block, the key is restored only if this
	 * promotion succeeds.
	 */
	@Test
	public void actionResponseTest() throws Exception {
		
		Assertions.assertTrue(this.getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");
		String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		List<IndexConstraintAction> actions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName));
		Assertions.assertEquals(1, actions.size(), "size should be 1");
		Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be CONVERT_TO_MK_CONSTRAINT");
	}
}
