/*
 * Tests how master key constraints are created on one shared form, which
 * `AllFieldsForm.getInstance()` supplies once before any test runs. Most tests first turn the
 * form's existing master key into a unique key with `convertToUKConstraint`, because
 * `masterKeyExistsTest` shows that a second master key is refused. They then create constraints
 * through `UtilityManager` or `UtilityManagerImpl` and check the returned `IndexConstraintAction`
 * list for key names, action types, count and order. A `finally` block drops whatever was created
 * and converts the original key back. All tests change the same form, so each one must leave the
 * master key as it found it.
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
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexConstraintType;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp.AllFieldsForm;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.zoho.creator.cpa.util.CPAEnums.SystemField.RECORD_LINK_ID;
import static com.zoho.creator.cpaimpl.util.CPAImplUtil.MMB;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.dropMasterKeyWithNotNull;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormIndex;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormIndexField;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormMasterKeyConstraint;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormNotNullConstraint;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormUKConstraint;

public class CreateMasterKeyTest {

	/**
	 * Shared fixture for every test, set once in `initialize`. Its form id is the target of every
	 * create, drop and convert call in this class.
	 */
	static AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception {
		// Runs once before any test in the class. Each test therefore works on the same form
		// instance and its persisted constraints.
		allFieldsForm = AllFieldsForm.getInstance();
	}

	/**
	 * Each call looks up the form again by id through `MMB`. Tests call this after every change so
	 * that `getKeyConstraintDetails()` shows the constraints as they are at that moment.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) MMB.getForm(allFieldsForm.form.getId());
	}

	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	/**
	 * Maps a field label to its form component id by reading the current form.
	 */
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	/**
	 * <p>Passing null for the UtilityManagerImpl.createConstraint method</p>
	 *
	 */
	@Test(expected = NullPointerException.class)
	public void nullCheckTest() throws Exception {
		// The form's own id is passed as a component id. The constraint's content does not matter
		// here, because the test passes only if `createConstraint` throws `NullPointerException`
		// when given a null form id.
		Long[] formCompIds = new Long[]{allFieldsForm.form.getId()};
		FormConstraint formConstraint = getFormMasterKeyConstraint("Number_Field", formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(null, formConstraint);
	}

	/**
	 * Test if MK is created with name  when name is not mentioned
	 *
	 * @throws Exception
	 */
	@Test
	public void constraintNameNullTest() throws Exception {

		List<IndexConstraintAction> indexConstraintActions = null;
		// The current master key's name is saved before demotion, so the `finally` block can
		// convert the same key back.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// The existing master key is demoted first, because the form may hold only one and the new
		// key would otherwise be refused with `MK_CONSTRAINT_EXISTS`.
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {formCompId};
		Long formId = allFieldsForm.form.getId();  
		try {
			// A null name is passed on purpose, and the assertions below expect the create call to
			// return a generated key name.
			FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null, formCompIds);
			indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));
			Assert.assertNotNull("keyName should have been generated", indexConstraintActions.get(0).getKeyName());
			Assert.assertEquals("action performed should be CREATE_MK_CONSTRAINT", IndexConstraintType.CREATE_MK_CONSTRAINT.name(), indexConstraintActions.get(0).getIndexConstraintType().name());
		}
		finally {
			// Cleanup happens only if creation returned actions. It drops the new key by the name
			// in the first action, together with its field ids.
			if (indexConstraintActions != null) dropMasterKeyWithNotNull(allFieldsForm.form.getId(), indexConstraintActions.get(0).getKeyName(), formCompIds);
			// The original key is restored even when an assertion fails, so later tests again find
			// a master key on the form.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * Name more than max length test
	 *
	 * @throws Exception
	 * 
	 * Expected :
	 * 1) KeyConstraintException with INDEX_NAME_EXCEEDS_MAX_LENGTH
	 */
	@Test
	public void nameMoreThanMaxLengthTest() throws Exception {
		// The name is far longer than any key name the create call accepts. The form id fills the
		// component-id slot because only the name check is being tested.
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", new Long[]{getFormId()});
		// The flag lets the `finally` assertion fail the test when no exception occurs, while the
		// `catch` block checks which error code was raised.
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formMasterKeyConstraint);
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH, keyConstraintException.getErrorCode());
		} finally {
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * check that a composite master key on email and number fields cannot be created
	 *
	 * @throws Exception
	 * 
	 * Expected :
	 * 1) DataValidationException should be thrown 
	 */
	@Test
	public void compositeMKConstraintMoreThanAllowedTest() throws Exception {
		// The key is demoted first so that the rejection comes from the two-field composite and
		// not from an existing master key.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		boolean isExceptionThrown = false;
		// Two component ids, email and number, make this a composite master key, which is expected
		// to be rejected with `DataValidationException`.
		Long[] formCompIds = new Long[2];
		formCompIds[0] = getForm().getFormField("Email_Field").getFormComponentId();
		formCompIds[1] = getForm().getFormField("Number_Field").getFormComponentId();
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null, formCompIds);
			UtilityManager.getInstance().createConstraint(allFieldsForm.form.getId(), formMasterKeyConstraint);
		} 
		catch (DataValidationException dataValidationException) {
      		isExceptionThrown = true;
		} finally {
			// The original key is restored before the assertion runs, so a failed assertion still
			// leaves the form with its master key.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
			Assert.assertTrue("IllegalArgumentException should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * <p>Creates a master key on the given field after turning any existing master key into a unique key, then drops it</p>
	 *
	 * @param fieldName
	 */
	private void singleFieldTest(String fieldName) throws Exception {

		// Records whether the form starts with a master key. Demotion, and later restoration,
		// happen only in that case.
		boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
		Long formId = allFieldsForm.form.getId();

		String mkConstraintName = "";
		if(hasMaterKey) {
			mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
			UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		}
		// Precondition: no master key may remain before the new one is created, or the create call
		// would be refused.
		Assert.assertFalse("master key should not be available", getForm().getKeyConstraintDetails().hasMasterKey());

		Long[] formCompIds = new Long[1];
		formCompIds[0] = getForm().getFormField(fieldName).getFormComponentId();
		List<IndexConstraintAction> indexConstraintActions = null;
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null, formCompIds);
			indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));
			// `isMasterKey` is looked up with the returned key name, which confirms that the key
			// just created is the form's master key.
			Assert.assertTrue("master key should be available", getForm().getKeyConstraintDetails().isMasterKey(indexConstraintActions.get(0).getKeyName()));
		} finally {
			if (indexConstraintActions != null) dropMasterKeyWithNotNull(formId, indexConstraintActions.get(0).getKeyName(), formCompIds);
			// Checks that the drop removed the new key and that no master key is left before the
			// original one is restored.
			Assert.assertFalse("Master key was not deleted", getForm().getKeyConstraintDetails().hasMasterKey());
			// Restores the demoted key only when one existed at the start. This step is inside the
			// finally block, so it also runs if the try block throws.
			if(!"".equals(mkConstraintName)) {
				UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
			}
		}
	}

	/**
	 * check that a master key can be created on the phone number field
	 *
	 * @throws Exception
	 */
	@Test
	public void phoneNumberFieldTest() throws Exception {
		// Runs the shared demote, create, drop and restore sequence on the phone number field.
		singleFieldTest("Phone_Number_Field");
	}

	/**
	 * <p>Master key is created on record link</p>
	 *
	 * @throws Exception
	 * Expected :
	 *  1) KeyConstraintException with REDUNDANT_UK_CONSTRAINT
	 */
	@Test
	public void duplicateRecordLinkIdAsMasterKeyTest() throws Exception {
		// The record link id is a system field, so its component is found by the system field's
		// label through `getFormComponentByLabelName`.
		Long recLinkFormCompId = getForm().getFormComponentByLabelName(RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Long[] formCompIds = new Long[1];
		formCompIds[0] = recLinkFormCompId;
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("mk1", formCompIds);
		Long formId = allFieldsForm.form.getId();
		// The existing master key is demoted, so the expected failure is `REDUNDANT_UK_CONSTRAINT`
		// on the record link field and not an existing master key.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		boolean isIndexExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createConstraint(formId, formMasterKeyConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected index exception is not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT, keyConstraintException.getErrorCode());
		} finally {
			// The key is restored before asserting, so it comes back whether or not the expected
			// exception was thrown.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
			Assert.assertTrue("index exception should have been thrown", isIndexExceptionThrown);
		}
	}

	/**
	 * Check that a master key cannot be created when one already exists
	 *
	 * @throws Exception
	 * 
	 * Expected :
	 * 1) KeyConstraintException with MK_CONSTRAINT_EXISTS
	 */
	@Test
	public void masterKeyExistsTest() throws Exception {
		// No demotion is done here, so the form keeps its master key and the create call must fail
		// with `MK_CONSTRAINT_EXISTS`. Since nothing is created, nothing needs cleanup.
		boolean isExceptionThrown = false;
		Long[] formCompIds = new Long[1];
		formCompIds[0] = getForm().getFormField("Email_Field").getFormComponentId();
		Long formId = allFieldsForm.form.getId();
		try {
			FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null, formCompIds);
			UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("expected exception is not thrown", KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS, keyConstraintException.getErrorCode());
		} finally {
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * trying to create a UK key constraint with record link and email fields in it
	 *
	 * @throws Exception
	 * 
	 * Expected :
	 * 1) KeyConstraintException with DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED
	 */
	@Test
	public void recordLinkIdInCompositeUKTest() throws Exception {
		// A unique key that mixes the record link id with the email field is expected to be
		// refused with `DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED`. The master key
		// is never touched, so nothing needs restoring.
		Long recLinkFormCompId = getForm().getFormComponentByLabelName(RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Long[] formCompIds = new Long[2];
		formCompIds[0] = recLinkFormCompId;
		formCompIds[1] =  getForm().getFormField("Email_Field").getFormComponentId();
		FormUKConstraint formUKConstraint = getFormUKConstraint("mk1", formCompIds);
		boolean isIndexExceptionThrown = false;
		
		try {
			UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("expected index exception is not thrown", KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED, keyConstraintException.getErrorCode());
		} finally {
			Assert.assertTrue("index exception should have been thrown", isIndexExceptionThrown);
		}
	}

	/**
	 * check if indexConstraintAction response is correct
	 *
	 * @throws Exception
	 */
	@Test
	public void indexConstraintActionResponseTest() throws Exception {
		List<IndexConstraintAction> indexConstraintActions = null;
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {formCompId};
		Long formId = allFieldsForm.form.getId();  
		try {           
			// The explicit name `mk1` should come back unchanged as the key name of the first
			// action.
			FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("mk1", formCompIds);
			indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));
			Assert.assertEquals("keyName should have been generated", "mk1", indexConstraintActions.get(0).getKeyName());
			Assert.assertEquals("action should be CREATE_MK_CONSTRAINT", IndexConstraintType.CREATE_MK_CONSTRAINT.name(), indexConstraintActions.get(0).getIndexConstraintType().name());
		}
		finally {
			if (indexConstraintActions != null) dropMasterKeyWithNotNull(formId, indexConstraintActions.get(0).getKeyName(), formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * check all actions are performed when creating master key
	 *
	 * @throws Exception
	 */
	@Test
	public void subTreeDropActionResponseTest() throws Exception {
		List<IndexConstraintAction> indexConstraintActions = null;
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		Long formId = allFieldsForm.form.getId(); 
		UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
		Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {emailFormCompId};

		try {
			// A plain index named `index1` is first built on the email field. Creating it alone
			// returns exactly one action.
			FormIndexField[] formIndexFields = new FormIndexField[] {getFormIndexField(emailFormCompId)};
			FormIndex formIndex = getFormIndex("index1", formIndexFields);
			indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createIndex(formId, formIndex));
			Assert.assertEquals("key name should have been generated", "index1", indexConstraintActions.get(0).getKeyName());
			Assert.assertEquals("action length should be 1", 1, indexConstraintActions.size());

			FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("mk1", formCompIds);
			// Creating a master key on the field that `index1` covers returns three actions in
			// this order: create the master key, create a not-null constraint, and drop the
			// existing index.
			indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint));
			Assert.assertEquals("action length should be 3", 3, indexConstraintActions.size());
			Assert.assertEquals("action should be CREATE_MK_CONSTRAINT", IndexConstraintType.CREATE_MK_CONSTRAINT.name(), indexConstraintActions.get(0).getIndexConstraintType().name());
			Assert.assertEquals("action should be CREATE_NOT_NULL_CONSTRAINT", IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), indexConstraintActions.get(1).getIndexConstraintType().name());
			Assert.assertEquals("action should be DROP_INDEX", IndexConstraintType.DROP_INDEX.name(), indexConstraintActions.get(2).getIndexConstraintType().name());
		} finally {
            // If the second create call succeeded, the list holds its actions, so element 0 names
            // `mk1`, the key to drop with its not-null constraint.
            dropMasterKeyWithNotNull(formId, indexConstraintActions.get(0).getKeyName(), formCompIds);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * <p>create master key without not null key constraint</p>
	 *
	 * @throws Exception
	 */
	@Test
	public void createMasterKeyWithoutNotNullTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);

		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {formCompId};
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("mk1", formCompIds);
		List<IndexConstraintAction> actions = null;
		try {
			// With no not-null constraint on the email field, creating the master key returns two
			// actions: the master key first, then a generated not-null constraint.
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formMasterKeyConstraint));
			int size = actions.size();
			Assert.assertEquals("size should be 2 as not null and mk will be created" , 2, size);
			Assert.assertEquals("action should be master key", IndexConstraintType.CREATE_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());
			Assert.assertEquals("action should be not null", IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(1).getIndexConstraintType().name());
		} finally {  
			// The constraints that were created are removed by their key names, the master key before
			// its not-null constraint, before the original master key is restored.
			if (actions != null && actions.size() > 0) UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(0).getKeyName());
			if (actions != null && actions.size() > 1) UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(1).getKeyName());
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * <p>create master key when already not null exists on email field</p>
	 *
	 * @throws Exception
	 */
	@Test
	public void createMasterKeyWithNotNullTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);

		Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
		Long[] formCompIds = new Long[] {formCompId};
		// A not-null constraint `nn1` is made on the email field before the master key. This
		// should stop the master key call from adding its own not-null constraint.
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint("nn1", formCompId);
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("mk1", formCompIds);
		List<IndexConstraintAction> actions = null;
		// This call is made outside the `try` block, so if it fails the `finally` cleanup is
		// skipped. Its first returned action gives the not-null key name to drop later.
		IndexConstraintAction notNullAction = UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formNotNullConstraint).iterator().next();
		try {
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formMasterKeyConstraint));
			int size = actions.size();
			
			// Because `nn1` already covers the field, only the create-master-key action is
			// expected.
			Assert.assertEquals("size should be 1 and nn is already created and only mk will be created", 1, size);
			Assert.assertEquals("action should be master key", IndexConstraintType.CREATE_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());
		} finally {  
			if (actions != null) UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(0).getKeyName());
			// `nn1` is dropped after the master key that depends on the field, and then the
			// original master key is converted back.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), notNullAction.getKeyName());
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
}
