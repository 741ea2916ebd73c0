/*
 * JUnit 5 tests that create master-key and related constraints on one shared form through
 * UtilityManager and UtilityManagerImpl, and check the IndexConstraintAction lists or
 * KeyConstraintException codes they return. Setup runs once and keeps a static handle to the form;
 * each test reads the current form again through getForm so it sees the constraint state left by
 * earlier steps. Most tests first turn the form's existing master key into a unique-key constraint
 * so a new master key can be created. In finally they drop what they made and convert the original
 * back, so later tests find the same starting state. Failure cases use a flag set in the catch
 * block and asserted in finally, so the test fails when no exception is raised.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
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

public class CreateMasterKeyTest {

	/**
	 * Set once in initialize and read by every test; only its form id is used, because constraint
	 * details are always re-read through getForm.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeAll
	public static void initialize() throws Exception {
		// Restores the app's constraints before any test runs, because several tests read
		// getMasterKey() and assume the form starts with a master key in place.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	private ZCForm getForm() throws Exception {
		// Fetches the form again on each call rather than caching it, so constraint changes made
		// earlier in the same test are visible.
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	@Test
	public void nullCheckTest() {
		// Only the null form id is under test; the assertion needs createConstraint to throw
		// NullPointerException for it.
		Long[] formCompIds = { allFieldsForm.form.getId() };
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("Number_Field", formCompIds);
		Assertions.assertThrows(NullPointerException.class,
				() -> UtilityManagerImpl.getInstance().createConstraint(null, formConstraint));
	}

	@Test
	public void constraintNameNullTest() throws Exception {

		List<IndexConstraintAction> indexConstraintActions = null;
		// The current master key name is kept so the finally block can convert that constraint
		// back after the test.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		// Frees the master-key slot first; with a master key still present, creation fails with
		// MK_CONSTRAINT_EXISTS, as masterKeyExistsTest checks.
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);

		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { formCompId };

		Long formId = allFieldsForm.form.getId();

		try {
			// A null constraint name is passed, so the assertions below need createConstraint to
			// fill in a key name on the first returned action.
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil
					.getFormMasterKeyConstraint(null, formCompIds);

			// The returned collection is copied into an ArrayList so actions can be read by index.
			indexConstraintActions = new ArrayList<>(
					UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));

			Assertions.assertNotNull(indexConstraintActions.get(0).getKeyName(),
					"keyName should have been generated");

			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					indexConstraintActions.get(0).getIndexConstraintType().name(),
					"action performed should be CREATE_MK_CONSTRAINT");

		}

		finally {
			// The new master key and its not-null constraint on the same components are dropped
			// first, so the form has no master key when the original is converted back.
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(),
					indexConstraintActions.get(0).getKeyName(), formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	@Test
	public void nameMoreThanMaxLengthTest() throws Exception {

		// The name is deliberately too long. The form's master key is not converted here, yet the
		// expected code is INDEX_NAME_EXCEEDS_MAX_LENGTH, so the name check must come before the
		// existing-master-key check.
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(
				"aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789",
				new Long[] { getFormId() });

		// Stays false unless the expected exception type is caught; an exception of another type
		// propagates and fails the test on its own.
		boolean isExceptionThrown = false;

		try {
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formMasterKeyConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH,
					keyConstraintException.getErrorCode(), "Expected exception not thrown");
		}

		finally {
			// Asserting in finally catches the case where createConstraint returns normally with
			// no exception.
			Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");
		}
	}

	@Test
	public void compositeMKConstraintMoreThanAllowedTest() throws Exception {

		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// The existing master key is converted first, so a rejection can only come from the
		// two-field request and not from MK_CONSTRAINT_EXISTS.
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);

		boolean isExceptionThrown = false;
		// Two component ids make this a composite master key, and the test expects
		// createConstraint to reject it with DataValidationException.
		Long[] formCompIds = { getForm().getFormField("Email_Field").getFormComponentId(),
				getForm().getFormField("Number_Field").getFormComponentId() };

		try {
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil
					.getFormMasterKeyConstraint(null, formCompIds);
			UtilityManager.getInstance().createConstraint(allFieldsForm.form.getId(),
					formMasterKeyConstraint);
		}

		catch (DataValidationException dataValidationException) {
			isExceptionThrown = true;
		}

		finally {
			// The original master key is restored before the assertion, so a failed assertion
			// still leaves the form as other tests expect it.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),
					mkConstraintName);

			Assertions.assertTrue(isExceptionThrown, "IllegalArgumentException should have been thrown");
		}

	}

	/**
	 * Creates and then removes a master key on one named field. It works whether or not the form
	 * has a master key at the start, and restores that key afterwards only when there was one.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
		Long formId = allFieldsForm.form.getId();

		// An empty string marks that there was no master key to restore; the check after the
		// finally block relies on this.
		String mkConstraintName = "";

		if (hasMaterKey) {
			mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
			UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		}

		// Checks the precondition that no master key exists before creation, whichever branch
		// above ran.
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");

		Long[] formCompIds = { getForm().getFormField(fieldName).getFormComponentId() };

		List<IndexConstraintAction> indexConstraintActions = null;

		try {

			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil
					.getFormMasterKeyConstraint(null, formCompIds);

			indexConstraintActions = new ArrayList<>(
					UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));

			// Confirms through fresh form details that the key name returned in the first action
			// now counts as the form's master key.
			Assertions.assertTrue(
					getForm().getKeyConstraintDetails().isMasterKey(indexConstraintActions.get(0).getKeyName()),
					"master key should be available");

		} finally {
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, indexConstraintActions.get(0).getKeyName(),
					formCompIds);
			// After the drop the form must again have no master key; otherwise the original could
			// not be restored cleanly.
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(),
					"Master key was not deleted");
		}

		// Runs after the finally block, so it is reached only when the try block and the cleanup
		// assertion both succeed.
		if(!"".equals(mkConstraintName)) {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
		}

	}

	@Test
	public void phoneNumberFieldTest() throws Exception {
		singleFieldTest("Phone_Number_Field");
	}

	@Test
	public void duplicateRecordLinkIdAsMasterKeyTest() throws Exception {

		// The record link id field is a system field, so it is found through its system label and
		// not through getFormField.
		Long recLinkFormCompId = getForm()
				.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();

		Long[] formCompIds = new Long[1];
		formCompIds[0] = recLinkFormCompId;

		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil
				.getFormMasterKeyConstraint("mk1", formCompIds);

		Long formId = allFieldsForm.form.getId();
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// Conversion happens after the constraint object is built but before createConstraint, so
		// the expected code is not MK_CONSTRAINT_EXISTS but REDUNDANT_UK_CONSTRAINT.
		UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);

		boolean isIndexExceptionThrown = false;

		try {
			UtilityManagerImpl.getInstance().createConstraint(formId, formMasterKeyConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT, 
					keyConstraintException.getErrorCode(), "expected index exception is not thrown");
		}

		finally {
			// Nothing was created on the expected path, so cleanup only converts the original
			// master key back.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
			Assertions.assertTrue(isIndexExceptionThrown, "index exception should have been thrown");
		}
	}

	/**
	 * The form keeps its master key here, so asking for a second one on Email_Field must fail with
	 * MK_CONSTRAINT_EXISTS. Nothing is created, so no cleanup is needed.
	 */
	@Test
	public void masterKeyExistsTest() throws Exception {
		boolean isExceptionThrown = false;

		Long[] formCompIds = new Long[1];
		formCompIds[0] = getForm().getFormField("Email_Field").getFormComponentId();

		Long formId = allFieldsForm.form.getId();

		try {
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil
					.getFormMasterKeyConstraint(null, formCompIds);
			UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS, 
					keyConstraintException.getErrorCode(), "expected exception is not thrown");
		}

		finally {
			Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");
		}
	}

	@Test
	public void recordLinkIdInCompositeUKTest() throws Exception {

		// Combines the record link id field with Email_Field in a two-field unique key; this is
		// expected to fail with DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED.
		Long recLinkFormCompId = getForm()
				.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();

		Long[] formCompIds = new Long[2];
		formCompIds[0] = recLinkFormCompId;
		formCompIds[1] = getForm().getFormField("Email_Field").getFormComponentId();
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("mk1", formCompIds);

		boolean isIndexExceptionThrown = false;

		try {
			// The form's master key stays in place; the expected error comes from how the unique
			// key is composed.
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED, 
					keyConstraintException.getErrorCode(), "expected index exception is not thrown");
		}

		finally {
			Assertions.assertTrue(isIndexExceptionThrown, "index exception should have been thrown");
		}
	}

	@Test
	public void indexConstraintActionResponseTest() throws Exception {

		List<IndexConstraintAction> indexConstraintActions = null;

		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);

		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { formCompId };

		Long formId = allFieldsForm.form.getId();

		// Same flow as constraintNameNullTest, except that an explicit name "mk1" is given and
		// must come back unchanged in the first action.
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil
					.getFormMasterKeyConstraint("mk1", formCompIds);
			indexConstraintActions = new ArrayList<>(
					UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));

			Assertions.assertEquals("mk1", indexConstraintActions.get(0).getKeyName(),
					"keyName should have been generated");

			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					indexConstraintActions.get(0).getIndexConstraintType().name(),
					"action should be CREATE_MK_CONSTRAINT");
		} finally {
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, indexConstraintActions.get(0).getKeyName(), formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	@Test
	public void subTreeDropActionResponseTest() throws Exception {

		List<IndexConstraintAction> indexConstraintActions = null;
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		Long formId = allFieldsForm.form.getId();
		UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);

		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { emailFormCompId };

		try {
			// A plain index "index1" is built first on the same Email_Field column that the master
			// key will use.
			FormIndexField[] formIndexFields = { KeyConstraintTestUtil.getFormIndexField(emailFormCompId) };

			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);

			indexConstraintActions = new ArrayList<>(
					UtilityManagerImpl.getInstance().createIndex(formId, formIndex));

			Assertions.assertEquals("index1", indexConstraintActions.get(0).getKeyName(),
					"key name should have been generated");

			// A plain index yields exactly one action, so the later count of three can only come
			// from the master-key step.
			Assertions.assertEquals(1, indexConstraintActions.size(), "action length should be 1");

			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil
					.getFormMasterKeyConstraint("mk1", formCompIds);

			indexConstraintActions = new ArrayList<>(
					UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));

			// For example, creating the master key on a column that has index "index1" returns
			// three actions in this order: create the master key, add not-null on the column, and
			// drop "index1".
			Assertions.assertEquals(3, indexConstraintActions.size(), "action length should be 3");

			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					indexConstraintActions.get(0).getIndexConstraintType().name(),
					"action should be CREATE_MK_CONSTRAINT");

			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					indexConstraintActions.get(1).getIndexConstraintType().name(),
					"action should be CREATE_NOT_NULL_CONSTRAINT");

			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.DROP_INDEX.name(),
					indexConstraintActions.get(2).getIndexConstraintType().name(), "action should be DROP_INDEX");

		}

		finally {
			// Because "index1" was already dropped by the master-key step, cleanup only needs to
			// remove the master key and its not-null constraint.
			KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, indexConstraintActions.get(0).getKeyName(), formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
	
	@Test
	public void createMasterKeyWithoutNotNullTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		
		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { formCompId };
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", formCompIds);
		List<IndexConstraintAction> actions = null;	
		try {
			// Email_Field has no not-null constraint at this point, so the call must return two
			// actions: the master key first and then the added not-null.
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formMasterKeyConstraint));
			int  size = actions.size();
			Assertions.assertEquals(2, size, "size should be 2 as not null and mk will be created") ;
			
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(),actions.get(0).getIndexConstraintType().name(),
					"action should be master key");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),actions.get(1).getIndexConstraintType().name(),
					"action should be not null");
			
		}
		finally {
			// Each created constraint is dropped by the key name in its action, master key first,
			// before the original master key is converted back.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(0).getKeyName());
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(1).getKeyName());
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
	
	@Test
	public void createMasterKeyWithNotNullTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		
		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { formCompId };
		
		// Builds a not-null constraint on the same field; it is created before the master key so
		// that the master key finds one already there.
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("nn1", formCompId);
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", formCompIds);
		List<IndexConstraintAction> actions = null;
		// iterator().next() takes the single action returned for the not-null creation; its key
		// name is needed for cleanup.
		IndexConstraintAction notNullAction = UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formNotNullConstraint).iterator().next();
			try {
				actions = new ArrayList<>(UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formMasterKeyConstraint));
				int  size = actions.size();
				// With not-null already present, the master-key request must return only its own
				// CREATE_MK_CONSTRAINT action.
				Assertions.assertEquals(1, size, "size should be 1 and nn is already created and only mk will be created") ;
				
				Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(),actions.get(0).getIndexConstraintType().name(),
						"action should be master key");
			}
			finally {
				// The master key is dropped before the separately created not-null constraint, and
				// the original master key is restored last.
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(0).getKeyName());
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), notNullAction.getKeyName());
				UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			}
	}
}
