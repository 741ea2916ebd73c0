/*
 * Exercises master-key creation through the constraint manager against one shared form whose
 * constraints are restored once before all tests. Most tests first demote the form's current
 * master key to a unique key with convertToUKConstraint, because masterKeyExistsTest expects
 * createConstraint to refuse a second master key. They then call createConstraint and check either
 * the returned IndexConstraintAction list, by position and type, or the error code of a thrown
 * KeyConstraintException. Each test that changes the form undoes it in a finally block: it drops
 * what it created, then converts the original key back, so later tests start from the same layout.
 * Field component ids are looked up by label through a freshly loaded form each time.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.exception.KeyConstraintException.InternalErrorCode;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexConstraintType;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * KeyConstraint create master key test
 */
public class CreateMasterKeyTest {

	/**
	 * Shared handle to the test form, set once in initialize; every test uses its id, so all tests
	 * act on the same stored form and rely on each other's cleanup.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	/**
	 * Runs once before any test in the class, so the form's constraints start from a known layout
	 * that includes the master key most tests temporarily demote.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		// can be used to reset constraint values
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	/**
	 * Reloads the form through CPAImplUtil.MMB on every call instead of reusing
	 * allFieldsForm.form, so key-constraint details reflect changes made earlier in the same test.
	 */
	private ZCForm getForm() throws Exception {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	/**
	 * Reads the id from the cached form object without reloading, unlike getForm.
	 */
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	/**
	 * Resolves a field label to its form component id; these ids are what the constraint builders
	 * take as the key's column list.
	 */
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	/**
	 * Check whether the null check is working and throwing exception NPE.
	 * 
	 */
	@Test
	public void nullCheckTest() {
		// Only the null first argument to createConstraint is under test here; the constraint just
		// has to be built so that argument is the one that triggers the NullPointerException.
		Long[] formCompIds = new Long[] { allFieldsForm.form.getId() };
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("Number_Field", formCompIds);
		assertThrows(NullPointerException.class,
				() -> UtilityManagerImpl.getInstance().createConstraint(null, formConstraint));
	}

	/**
	 * If no keyname has been set for a constraint, then constraint name will also
	 * be generated.
	 * 
	 * @throws Exception
	 */
	@Test
	public void constraintNameNullTest() throws Exception {
		// Stays null until createConstraint returns, so the finally block can tell whether
		// anything was created and needs dropping.
		List<IndexConstraintAction> indexConstraintActions = null;
		// The current master key's name is kept so the finally block can convert it back after it
		// is demoted on the next line.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { formCompId };
		Long formId = allFieldsForm.form.getId();
		try {
			// A null key name leaves naming to createConstraint; the generated name is read back
			// from the first returned action.
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,
					formCompIds);
			indexConstraintActions = new ArrayList<>(
					UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));
			assertNotNull(indexConstraintActions.get(0).getKeyName(), "keyName should have been generated");
			// Enum constants are compared by name; index 0 is where the master-key action is
			// expected.
			assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					indexConstraintActions.get(0).getIndexConstraintType().name(),
					"action performed should be CREATE_MK_CONSTRAINT");
		} finally {
			// If createConstraint threw, nothing was created and only the conversion back is
			// needed.
			if (indexConstraintActions != null) {
				// Drops the new master key and the not-null constraint created alongside it, using
				// the generated name from the first action.
				KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(),
						indexConstraintActions.get(0).getKeyName(), formCompIds);
			}
			// Runs even when an assertion above fails, so the original master key is always
			// restored.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),
					mkConstraintName);
		}
	}

	/**
	 * This method is used to test that the exception is thrown if the index name
	 * length is more than the max allowed limit.
	 * 
	 * @throws Exception
	 */
	@Test
	public void nameMoreThanMaxLengthTest() throws Exception {
		// Only the key name's length matters here; the name is long enough that the test expects
		// rejection with INDEX_NAME_EXCEEDS_MAX_LENGTH.
		final FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(
				"aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789",
				new Long[] { getFormId() });
		// Set only inside the catch and checked in finally, so a createConstraint call that
		// returns normally makes the test fail.
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formMasterKeyConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			assertEquals(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH,
					keyConstraintException.getErrorCode(), "Expected exception not thrown");
		} finally {
			assertTrue(isExceptionThrown, "exception should have been thrown");
		}
	}

	/**
	 * Test is to check DataValidationException is thrown when mk constraint is
	 * composite.
	 * 
	 * @throws Exception
	 */
	@Test
	public void compositeMKConstraintMoreThanAllowedTest() throws Exception {
		// The existing master key is demoted first so the composite key is checked on its own
		// merits rather than refused for already existing.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		boolean isExceptionThrown = false;
		// Two component ids make the requested master key composite, which the test expects
		// createConstraint to reject with DataValidationException.
		Long[] formCompIds = new Long[] { getForm().getFormField("Email_Field").getFormComponentId(),
				getForm().getFormField("Number_Field").getFormComponentId() };
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,
					formCompIds);
			UtilityManager.getInstance().createConstraint(allFieldsForm.form.getId(), formMasterKeyConstraint);
		} catch (DataValidationException dataValidationException) {
			isExceptionThrown = true;
		} finally {
			// The key is converted back before the assertion, so the form is restored even when
			// the assertion fails.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			assertTrue(isExceptionThrown, "IllegalArgumentException should have been thrown");
		}
	}

	/**
	 * Test to check create master key for a single field. Also check whether the
	 * actions performed are master key creation and not null creation.
	 * 
	 * @param fieldName label name of the field for which the mk will be created.
	 * @throws Exception
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		// Unlike the other tests, demotion here is conditional, so this shared body also works
		// when the form starts without a master key.
		boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
		Long formId = allFieldsForm.form.getId();
		// An empty string marks that no key was demoted; the finally block compares against it to
		// decide whether to convert anything back.
		String mkConstraintName = "";
		if (hasMaterKey) {
			mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
			UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		}
		// Precondition: with no master key present, the create call below should succeed instead
		// of hitting MK_CONSTRAINT_EXISTS.
		assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
		Long[] formCompIds = new Long[] { getFormCompId(fieldName) };
		List<IndexConstraintAction> indexConstraintActions = null;
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,
					formCompIds);
			indexConstraintActions = new ArrayList<>(
					UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));
			// isMasterKey looks up the name returned in the first action, confirming the created
			// key is now the form's master key.
			assertTrue(getForm().getKeyConstraintDetails().isMasterKey(indexConstraintActions.get(0).getKeyName()),
					"master key should be available");
			// For a field without a not-null constraint, two actions are expected in a fixed
			// order: the master key at index 0, then the not-null constraint at index 1.
			assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT,
					indexConstraintActions.get(0).getIndexConstraintType(), "Index Constraint Type mismatch");
			assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT,
					indexConstraintActions.get(1).getIndexConstraintType(), "Index Constraint Type mismatch");
		} finally {
			if (indexConstraintActions != null) {
				KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, indexConstraintActions.get(0).getKeyName(),
						formCompIds);
			}
			// Confirms the drop removed the new master key before the original is converted back,
			// so the form never ends up with two.
			assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "Master key was not deleted");
			if (!"".equals(mkConstraintName)) {
				UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
			}
		}
	}

	/**
	 * Runs the shared single-field flow on Phone_Number_Field.
	 */
	@Test
	public void phoneNumberFieldTest() throws Exception {
		singleFieldTest("Phone_Number_Field");
	}

	/**
	 * Runs the shared single-field flow on Formula_New_Varchar_Field.
	 */
	@Test
	public void formulaNewVarcharFieldTest() throws Exception {
		singleFieldTest("Formula_New_Varchar_Field");
	}

	/**
	 * Creating convert to master key for formula old multiline field will throw
	 * exception.
	 * 
	 * @throws Exception
	 */
	@Test
	public void formulaOldMultilineExceptionTest() throws Exception {
		// Same conditional demotion as singleFieldTest, with the empty-string marker deciding the
		// restore.
		boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
		Long formId = allFieldsForm.form.getId();
		String mkConstraintName = "";
		if (hasMaterKey) {
			mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
			UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		}
		// The precondition assertion sits inside the try, so the demoted key is still restored if
		// it fails.
		try {
			assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
			// The test expects Formula_Text_Field to be refused as a key column with
			// COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX.
			Long[] formCompIds = new Long[] { getFormCompId("Formula_Text_Field") };
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,
					formCompIds);
			// assertThrows returns the thrown exception, so its error code can be checked next.
			KeyConstraintException keyConstraintException = assertThrows(KeyConstraintException.class,
					() -> UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint),
					"Exception mismatch");
			assertEquals(InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,
					keyConstraintException.getErrorCode(), "Error code mismatch");
		} finally {
			// Restores the original master key only if one was demoted above.
			if (!"".equals(mkConstraintName)) {
				UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
			}
		}
	}

	/**
	 * Creating convert to master key for formula new multiline field will throw
	 * exception.
	 * 
	 * @throws Exception
	 */
	@Test
	public void formulaNewMultilineExceptionTest() throws Exception {
		// Same demote, attempt and restore flow as formulaOldMultilineExceptionTest, applied to a
		// different field.
		boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
		Long formId = allFieldsForm.form.getId();
		String mkConstraintName = "";
		if (hasMaterKey) {
			mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
			UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		}
		try {
			assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
			// The test expects Formula_New_Multiline_Field to be refused with the same
			// COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX code.
			Long[] formCompIds = new Long[] { getFormCompId("Formula_New_Multiline_Field") };
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,
					formCompIds);
			KeyConstraintException keyConstraintException = assertThrows(KeyConstraintException.class,
					() -> UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint),
					"Exception mismatch");
			assertEquals(InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,
					keyConstraintException.getErrorCode(), "Error code mismatch");
		} finally {
			if (!"".equals(mkConstraintName)) {
				UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
			}
		}
	}

	/**
	 * Creating a master key on the record link id is rejected as a redundant
	 * unique key constraint.
	 * 
	 * @throws Exception
	 */
	@Test
	public void duplicateRecordLinkIdAsMasterKeyTest() throws Exception {
		// The record-link-id component is found through getFormComponentByLabelName, using the
		// label held by CPAEnums.SystemField.RECORD_LINK_ID.
		Long recLinkFormCompId = getForm()
				.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Long[] formCompIds = new Long[] { recLinkFormCompId };
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1",
				formCompIds);
		Long formId = allFieldsForm.form.getId();
		// Demoting first means the expected rejection is REDUNDANT_UK_CONSTRAINT for this column,
		// not MK_CONSTRAINT_EXISTS.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		boolean isIndexExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createConstraint(formId, formMasterKeyConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			assertEquals(InternalErrorCode.REDUNDANT_UK_CONSTRAINT, keyConstraintException.getErrorCode(),
					"expected index exception is not thrown");
		} finally {
			// The original master key is restored before the assertion, so cleanup happens whether
			// or not the exception came.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
			assertTrue(isIndexExceptionThrown, "index exception should have been thrown");
		}
	}

	/**
	 * Creating a master key while one already exists will throw exception.
	 * 
	 * @throws Exception
	 * 
	 */
	@Test
	public void masterKeyExistsTest() throws Exception {
		// There is no demotion here: the existing master key stays in place so that creating
		// another is refused with MK_CONSTRAINT_EXISTS.
		boolean isExceptionThrown = false;
		Long[] formCompIds = new Long[] { getForm().getFormField("Email_Field").getFormComponentId() };
		Long formId = allFieldsForm.form.getId();
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,
					formCompIds);
			UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			assertEquals(InternalErrorCode.MK_CONSTRAINT_EXISTS, keyConstraintException.getErrorCode(),
					"expected exception is not thrown");
		} finally {
			// Checked in finally, so a call that returns normally fails the test.
			assertTrue(isExceptionThrown, "exception should have been thrown");
		}
	}

	/**
	 * A composite unique key where the record link id is one of the elements is
	 * not allowed.
	 * 
	 * @throws Exception
	 */
	@Test
	public void recordLinkIdInCompositeUKTest() throws Exception {
		Long recLinkFormCompId = getForm()
				.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		// Pairing the record link id with Email_Field makes a two-column unique key, expected to
		// fail with DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED; nothing is created,
		// so there is nothing to drop.
		Long[] formCompIds = new Long[] { recLinkFormCompId, getForm().getFormField("Email_Field").getFormComponentId() };
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("mk1", formCompIds);
		boolean isIndexExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			assertEquals(InternalErrorCode.DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED,
					keyConstraintException.getErrorCode(), "expected index exception is not thrown");
		} finally {
			assertTrue(isIndexExceptionThrown, "index exception should have been thrown");
		}
	}

	/**
	 * Same flow as constraintNameNullTest, but with an explicit name "mk1" that the first action
	 * must carry back unchanged.
	 */
	@Test
	public void indexConstraintActionResponseTest() throws Exception {
		List<IndexConstraintAction> indexConstraintActions = null;
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { formCompId };
		Long formId = allFieldsForm.form.getId();
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1",
					formCompIds);
			indexConstraintActions = new ArrayList<>(
					UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));
			assertEquals("mk1", indexConstraintActions.get(0).getKeyName(), "keyName should have been generated");
			assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					indexConstraintActions.get(0).getIndexConstraintType().name(),
					"action should be CREATE_MK_CONSTRAINT");
		} finally {
			if (indexConstraintActions != null) {
				KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, indexConstraintActions.get(0).getKeyName(),
						formCompIds);
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * Check whether the sub tree drop create regular index and drop and create
	 * master key will be performed in allFieldForm.
	 * 
	 * @throws Exception
	 */
	@Test
	public void subTreeDropActionResponseTest() throws Exception {
		// Holds the index-creation result first, then the master-key result; the finally block
		// does not rely on it for that reason.
		List<IndexConstraintAction> indexConstraintActions = null;
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long formId = allFieldsForm.form.getId();
		UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { emailFormCompId };
		try {
			// A plain index "index1" on Email_Field is created first, and exactly one action is
			// expected for it.
			FormIndexField[] formIndexFields = new FormIndexField[] {
					KeyConstraintTestUtil.getFormIndexField(emailFormCompId) };
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
			indexConstraintActions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndex(formId, formIndex));
			assertEquals("index1", indexConstraintActions.get(0).getKeyName(), "key name should have been generated");
			assertEquals(1, indexConstraintActions.size(), "action length should be 1");
			// A master key on the same field makes index1 redundant: three actions are expected in
			// order, master key, not-null constraint, then DROP_INDEX.
			FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1",
					formCompIds);
			indexConstraintActions = new ArrayList<>(
					UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));
			assertEquals(3, indexConstraintActions.size(), "action length should be 3");
			assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					indexConstraintActions.get(0).getIndexConstraintType().name(),
					"action should be CREATE_MK_CONSTRAINT");
			assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					indexConstraintActions.get(1).getIndexConstraintType().name(),
					"action should be CREATE_NOT_NULL_CONSTRAINT");
			assertEquals(IndexConstraintType.DROP_INDEX.name(),
					indexConstraintActions.get(2).getIndexConstraintType().name(), "action should be DROP_INDEX");
		} finally {
			// Checks by the fixed name "mk1" instead of the action list, because that list may
			// still hold the index result if the master-key call threw.
			if (getForm().getKeyConstraintDetails().isMasterKey("mk1")) {
				KeyConstraintTestUtil.dropMasterKeyWithNotNull(formId, "mk1", formCompIds);
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * Check when master key is created for a field without a not null constraint
	 * then both master key and not null constraints will be created, tested on
	 * Email_Field.
	 * 
	 * @throws Exception
	 */
	@Test
	public void createMasterKeyWithoutNotNullTest() throws Exception {
		// The original master key is demoted and its name kept for the restore in finally.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { formCompId };
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1",
				formCompIds);
		List<IndexConstraintAction> actions = null;
		try {
			// Email_Field starts without a not-null constraint here, so two actions are expected.
			actions = new ArrayList<>(
					UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formMasterKeyConstraint));
			int size = actions.size();
			assertEquals(2, size, "size should be 2 as not null and mk will be created");
			assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(),
					"action should be master key");
			assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					actions.get(1).getIndexConstraintType().name(), "action should be not null");
		} finally {
			if (actions != null) {
				// Drops each created constraint by the name in its action, master key first; the
				// size check avoids reading a second action that was not returned.
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(0).getKeyName());
				if (actions.size() > 1) {
					UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(1).getKeyName());
				}
			}
			// Restores the original master key after the created constraints are gone.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * Check when master key is created for field which is already not null and
	 * create master key then there will be only mk constraint create action
	 * tested on Email_Field.
	 * 
	 * @throws Exception
	 */
	@Test
	public void createMasterKeyWithNotNullTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = { formCompId };
		// A standalone not-null constraint "nn1" is prepared so Email_Field is already not null
		// before the master key is created.
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("nn1", formCompId);
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1",
				formCompIds);
		List<IndexConstraintAction> actions = null;
		// The not-null constraint is created before the master key; its single returned action
		// supplies the name used to drop it later.
		IndexConstraintAction notNullAction = UtilityManagerImpl.getInstance()
				.createConstraint(allFieldsForm.form.getId(), formNotNullConstraint).iterator().next();
		try {
			actions = new ArrayList<>(
					UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formMasterKeyConstraint));
			int size = actions.size();
			// Because the field is already not null, only the master-key action is expected.
			assertEquals(1, size, "size should be 1 and nn is already created and only mk will be created");
			assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(),
					"action should be master key");
		} finally {
			if (actions != null) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(0).getKeyName());
			}
			// The not-null constraint is dropped separately, because the master-key action list
			// does not include it.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), notNullAction.getKeyName());
			// Restores the original master key last, after both created constraints are dropped.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

}
