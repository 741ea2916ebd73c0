/*
 * Tests dropping not-null constraints on the shared all-fields form. singleFieldTest creates nn1
 * on one field, checks that it exists, drops it and checks that it is gone. Two tests expect the
 * drop to be refused with a specific error code. One targets the record link id field's not-null
 * constraint; the other targets a not-null constraint on a field that also carries master key mk1.
 * Each of these two tests first converts the form's existing master key to a unique constraint.
 * Its finally block converts that key back, so later tests see the original constraints.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DropNotNullTest {
	
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	@Test
	public void dropNNConstraintTest() throws Exception {
		singleFieldTest("Email_Field");
	}

	
	@Test
	public void dropFormulaOldMultilineNNConstraint() throws Exception {
		singleFieldTest("Formula_Text_Field");
	}
	
	@Test
	public void dropFormulaNewVarcharNNConstraint() throws Exception {
		singleFieldTest("Formula_New_Varchar_Field");	
	}
	
	@Test
	public void dropFormulaNewMultilineNNConstraint() throws Exception {
		singleFieldTest("Formula_New_Multiline_Field");
	}
	
	@Test
	public void dropRecLinkIdNNConstraintTest() throws Exception {
		// This assumes the form starts with a master key; its name is kept so the same constraint
		// can be converted back in the finally block.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "no master key should be available");
		String labelName = CPAEnums.SystemField.RECORD_LINK_ID.getLabelName();
		Long recLinkFormCompId = getForm().getFormComponentByLabelName(labelName).getFormComponentId();
		// The not-null constraint name is looked up from the form and the component id rather than
		// built by hand.
		String recLinkIdNNCName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId(), recLinkFormCompId);
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), recLinkIdNNCName);
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY, keyConstraintException.getErrorCode(), "expected exception was not thrown");
		}
		finally {
			// The master key is restored before the flag is asserted, so the form's master key
			// comes back even if no exception was thrown.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
			Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");	
		}
	}
	
	@Test
	public void dropMasterKeyNNConstraintTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "no master key should be available");
		// nn1 and mk1 both cover Email_Field, so the master key sits on the field that nn1 guards.
		Long[] formCompIds = new Long[] {getFormCompId("Email_Field")};
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), "nn1", getFormCompId("Email_Field"));
		KeyConstraintTestUtil.createMKConstraint(getFormId(), "mk1", formCompIds);
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "nn1");
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY, keyConstraintException.getErrorCode(), "expected exception was not thrown");
		}
		finally {
			// mk1 is dropped first, because the test expects nn1 to be undroppable while a master
			// key covers its field.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "mk1");
			// nn1 is dropped only if it is still present, since the refused drop above should have
			// left it in place.
			if (getForm().getKeyConstraintDetails().hasNotNullConstraint("nn1")) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), "nn1");
			}
			// The original master key is converted back only after mk1 is removed.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
			Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");	
		}
	}
	
	/**
	 * Re-reads the form on each call, so checks after create or drop see the current constraint
	 * set.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());	
	}
	
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	private void singleFieldTest(String fieldName) throws Exception {
		// Every test reuses the name nn1; it is dropped at the end, so the next test can create it
		// again.
		String nncName = "nn1";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nncName, getFormCompId(fieldName));
		Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(nncName), "Not null constraint was not created");
		UtilityManagerImpl.getInstance().dropConstraint(getFormId(), nncName);
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(nncName), "Not null constraint was not deleted");

	}

}
