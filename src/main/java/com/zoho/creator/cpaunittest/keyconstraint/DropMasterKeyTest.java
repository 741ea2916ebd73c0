/*
 * Tests dropping master-key constraints on the shared all-fields form. Dropping a name the form
 * does not have, or the default master key built on the record link id field, must fail with a
 * specific error code. A master key created on an ordinary field must be created and then dropped
 * cleanly. singleFieldTest first turns any existing master key into a unique constraint and turns
 * it back in a finally block, so later tests see the form's original constraints.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DropMasterKeyTest {

	/**
	 * Shared by every test in the class and set once in initialize.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	@BeforeAll
	public static void initialize() throws Exception {
		// Constraints are restored before the form is fetched, so every test starts from a known
		// constraint set.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Re-reads the form on each call, so assertions see constraint changes made by earlier calls
	 * rather than an older copy.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	@Test
	public void unAvailableMasterKeyTest() throws Exception {
		// The flag and the finally assertion together make the test fail when dropConstraint
		// returns normally, not only when it throws the wrong code.
		boolean isIndexExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		}
		catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode(), "UK_CONSTRAINT_DOES_NOT_EXIST exception is not thrown");
		}
		finally {
			Assertions.assertTrue(isIndexExceptionThrown, "UK_CONSTRAINT_DOES_NOT_EXIST must have been thrown");	
		}
	}
	@Test
	public void dropMasterKeyTest() throws Exception {
		singleFieldTest("Phone_Number_Field");
	}
	
	@Test
	public void dropFormulaNewVarcharMasterKeyTest() throws Exception {
		singleFieldTest("Formula_New_Varchar_Field");
	}
	
	@Test
	public void dropRecordLinkIdAsMasterKeyTest() throws Exception {
		Long formComponentId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		// The name is the column name, an underscore, the form component id, an underscore, then
		// "UK"; for example, column COL with id 42 gives "COL_42_UK".
		String defaultMasterKeyName = recLinkIdColumnName.concat("_").concat(formComponentId.toString()).concat("_").concat("UK");
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().dropConstraint(getForm().getFormId(), defaultMasterKeyName);
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED, keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "expected exception should have been thrown");	
		}
	}
	
	
	
	
	
	
	private void singleFieldTest(String fieldName) throws Exception {
		// An existing master key is converted to a unique constraint first, because the assertion
		// below requires the form to have no master key before mk1 is created.
		boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
		Long formId = allFieldsForm.form.getId();
		// An empty name means no master key existed, so the final restore step is skipped.
		String mkConstraintName = "";
		if (hasMaterKey) {
			mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
			UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		}
		Long[] formCompIds = new Long[] {getForm().getFormField(fieldName).getFormComponentId()};
		try {
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", formCompIds);
			UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
			Assertions.assertTrue(getForm().getKeyConstraintDetails().isMasterKey("mk1"), "master key name should be mk1");
		}
		finally {
			try {
				// The nested finally converts the original master key back even when dropping mk1
				// or the assertion after it fails.
				KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, "mk1", formCompIds);
				Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "Master key was not deleted");	
			}
			finally {
				if (mkConstraintName.equals("") == false) {
					UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
				}
			}
		}
	}

}
