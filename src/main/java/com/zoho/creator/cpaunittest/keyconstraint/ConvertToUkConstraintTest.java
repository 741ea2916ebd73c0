/*
 * Tests the conversion of a form's master-key constraint into a unique-key constraint through
 * UtilityManager. Constraints are restored once before all tests, and every test works on the same
 * all-fields form. The tests check that a null or empty argument raises DataValidationException
 * and that a name which is not a master key raises MK_CONSTRAINT_DOES_NOT_EXIST. They also check
 * that a conversion removes the master key and returns one CONVERT_TO_UK_CONSTRAINT action. Tests
 * that change the form turn the constraint back into a master key in finally, so later tests still
 * start with one.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.exception.KeyConstraintException.InternalErrorCode;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexConstraintType;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ConvertToUkConstraintTest {

	/**
	 * Set once in initialize and shared by every test; tests take the form id from it, while
	 * constraint state is read through getForm.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeAll
	public static void initialize() throws Exception {
		// Runs once before any test so the key constraints start from a known state, including the
		// master key the conversion tests assert is present.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	@Test
	public void nullCheckFormIdTest() {
		assertThrows(DataValidationException.class, () -> {
			UtilityManagerImpl.getInstance().convertToUKConstraint(null, "dummy");
		});
	}

	@Test
	public void nullCheckConstraintNameTest() {
		assertThrows(DataValidationException.class, () -> {
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), null);
		});
	}

	@Test
	public void emptyConstraintNameTest() {
		assertThrows(DataValidationException.class, () -> {
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), "");
		});
	}

	/**
	 * Looks the form up by id on each call, and every check of constraint state after a change
	 * goes through it.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	@Test
	public void mkConstraintUnAvailableTest() throws Exception {
		// The email field's column name is passed as the constraint name; the test expects it not
		// to name a master key, so the call must fail with MK_CONSTRAINT_DOES_NOT_EXIST.
		final String mkConstraintName = getForm().getFormField("Email_Field").getColumnName();
		boolean isIndexExceptionThrown = false;
		try{
			UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			assertEquals(InternalErrorCode.MK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}finally{
			// Because this is in finally, a call that throws nothing leaves the flag false and
			// fails here, and an exception of another type is replaced by this same failure.
			assertTrue(isIndexExceptionThrown, "exception should have been thrown");
		}

	}


	@Test
	public void convertRecLinkIdToUkTest() throws Exception {
		final String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		try{
			assertTrue(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");
			// Converting the current master key must leave the form without one, which the next
			// line checks.
			UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
			assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
		}finally{
			// Restores the same-named constraint as master key even when an assertion above fails,
			// so later tests still find one; the check after the block confirms the name came
			// back.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
		assertEquals(mkConstraintName, getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName(), "mk constraint name is not properly reset");
	}

	@Test
	public void convertEmailFieldAsUkTest() throws Exception {
		singleFieldTest("Email_Field");
	}

	@Test
	public void convertFormulaNewVarcharFieldAsUkTest() throws Exception {
		singleFieldTest("Formula_New_Varchar_Field");
	}

	@Test
	public void actionResponseTest() throws Exception {

		assertTrue(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");
		final String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		try{
			// The returned collection is copied into a list so its single action can be read by
			// index.
			List<IndexConstraintAction> actions =  new ArrayList<IndexConstraintAction>(UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName));
			assertEquals(1,actions.size(),"size should be 1");
			assertEquals(IndexConstraintType.CONVERT_TO_UK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(),"action should be CONVERT_TO_UK_CONSTRAINT");
		}finally{
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * Swaps the form's master key for a temporary one on fieldName, converts that one to a unique
	 * key and checks the result; the form must have a master key on entry.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		assertTrue(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");

		final String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		Long formCompId = getForm().getFormField(fieldName).getFormComponentId();
		Long[] formCompIds = new Long[]{formCompId};

		String newMKConstraintName = "masterKey1";
		Long formId = allFieldsForm.form.getId();
		try{
			// Converts the original master key first, so the form has none when the temporary
			// master key is created below.
			UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
			assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(newMKConstraintName, formCompIds);
			UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
			assertTrue(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be available");
			assertTrue(getForm().getKeyConstraintDetails().isMasterKey(newMKConstraintName), "master key should be in the given name");

			// The same conversion applied to the temporary key must leave a unique constraint
			// under its name, no master key and exactly one action.
			List<IndexConstraintAction> actions =new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), newMKConstraintName));
			assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(newMKConstraintName), "uk constraint on the name is unavailable");
			assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should be null");
			assertEquals(1,actions.size(),"size should be 1");
			assertEquals(IndexConstraintType.CONVERT_TO_UK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(),"action should be CONVERT_TO_UK_CONSTRAINT");
		}finally{
			// Puts the original master key back, then removes the temporary key, so the form ends
			// as it was before this test. Each step runs only if the test got that far.
			if(getForm().getKeyConstraintDetails().isMasterKey(newMKConstraintName)){
				UtilityManagerImpl.getInstance().convertToUKConstraint(formId, newMKConstraintName);
			}
			if(!getForm().getKeyConstraintDetails().hasMasterKey()){
				UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			}
			if(getForm().getKeyConstraintDetails().hasUniqueConstraint(newMKConstraintName)){
				// Removes the temporary constraint, passing the field ids it was built on.
				KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, newMKConstraintName, formCompIds);
			}
		}
		// Checked after cleanup: the original name must be the form's master key again.
		assertEquals(mkConstraintName, getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName(),"mk constraint name is not properly reset");


	}

}
