/*
 * Exercises UtilityManagerImpl.createIndexConstraints, which takes a form id and an array of
 * FormIndexConstraint objects (plain and text indexes, unique, master-key and not-null
 * constraints) and returns one IndexConstraintAction per change it makes. Every test works on the
 * single form held by KeyConstraintApp.AllFieldsForm, builds its constraint objects through
 * KeyConstraintTestUtil from form-component ids, and either expects a specific
 * KeyConstraintException error code or checks the returned actions and the form's key-constraint
 * count. Because all tests share that form, each successful test drops what it created and, where
 * it demoted the form's master key, converts it back in a finally block. Later tests rely on the
 * key count and master key being as they were.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class BulkCreateTest {

	/**
	 * Form under test, set once in initialize and read by every helper. Tests change its
	 * constraints but must leave it as they found it.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	/**
	 * Runs once before any test. The app's constraints are restored first, so the master key and
	 * key counts the tests read start from a known set.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();

	}

	/**
	 * Fetches the form by id through CPAImplUtil.MMB on every call and casts it to ZCForm. Field
	 * lookups and key-constraint details come from this object rather than from
	 * allFieldsForm.form.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	/**
	 * Form id that is passed as the first argument of every createIndexConstraints, dropIndex and
	 * dropConstraint call.
	 */
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	/**
	 * Maps a field label such as "Number_Field" to its form-component id. Constraints are built
	 * from these ids, not from labels.
	 */
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	/**
	 * A null form id must make createIndexConstraints throw NullPointerException before any
	 * constraint is checked. The constraint passed is otherwise ordinary.
	 */
	@Test
	public void nullCheckFormIdTest() throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getFormId());
		Assertions.assertThrows(NullPointerException.class, () -> UtilityManagerImpl.getInstance().createIndexConstraints(null, new FormIndexConstraint[] { KeyConstraintTestUtil.getFormIndex("Number_Field", formIndexFields) }));
	}

	/**
	 * A named index and a not-null constraint that share the name "idx1" in one request must be
	 * rejected with BULK_API_REDUNDANT_NAME.
	 */
	@Test
	public void redundantNameIdxAndNNTest() throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("idx1", formIndexFields);
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("idx1", getFormCompId("Number_Field"));
		// Expected-exception pattern used throughout: the catch sets the flag and returns, but
		// finally still runs. If createIndexConstraints returns normally, the flag stays false and
		// the finally assertion fails the test.
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formIndex, formNotNullConstraint });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * An index and a unique constraint named "idx1" on the same field must fail with
	 * BULK_API_REDUNDANT_NAME.
	 */
	@Test
	public void redundantNameIdxAndUKTest() throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("idx1", formIndexFields);
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("idx1", new Long[] { getFormCompId("Number_Field") });
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formIndex, formUKConstraint });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * A unique constraint and a master key both named "idx1" must fail with
	 * BULK_API_REDUNDANT_NAME.
	 */
	@Test
	public void redundantNameUKAndMkTest() throws Exception {
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("idx1", new Long[] { getFormCompId("Number_Field") });
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("idx1", new Long[] { getFormCompId("Number_Field") });
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formUKConstraint, formMasterKeyConstraint });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * A unique constraint and a not-null constraint named "idx1" must fail with
	 * BULK_API_REDUNDANT_NAME.
	 */
	@Test
	public void redundantNameUKAndNNTest() throws Exception {
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("idx1", new Long[] { getFormCompId("Number_Field") });
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("idx1", getFormCompId("Number_Field"));
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formUKConstraint, formNotNullConstraint });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * The master key covers Number_Field while the not-null covers Email_Field. The only thing the
	 * two share is the name "idx1", so the name check alone must raise BULK_API_REDUNDANT_NAME.
	 */
	@Test
	public void redundantNameMkAndNNTest() throws Exception {
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("idx1", new Long[] { getFormCompId("Number_Field") });
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("idx1", getFormCompId("Email_Field"));
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formMasterKeyConstraint, formNotNullConstraint });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Two master keys with different names ("mk1", "mk2") in one request must fail with
	 * BULK_CREATE_REDUNDANT_MASTER_KEY. Distinct names keep the name check from firing first.
	 */
	@Test
	public void twoMasterKeyTest() throws Exception {
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", new Long[] { getFormCompId("Number_Field") });
		FormMasterKeyConstraint formMasterKeyConstraint2 = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk2", new Long[] { getFormCompId("Number_Field") });
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formMasterKeyConstraint, formMasterKeyConstraint2 });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_MASTER_KEY, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Names are null here, so no name clash is possible. An index and a unique constraint on the
	 * same single field must be reported as BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT.
	 */
	@Test
	public void redundantIndexAndUKTest() throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, formIndexFields);
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] { getFormCompId("Number_Field") });
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formIndex, formUKConstraint });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * The index covers Number_Field alone; the master key covers Number_Field then Email_Field.
	 * The test expects this pair to be flagged BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT even though
	 * the column lists differ.
	 */
	@Test
	public void redundantIndexAndMKTest() throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, formIndexFields);
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] { getFormCompId("Number_Field"), getFormCompId("Email_Field") });
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formIndex, formMasterKeyConstraint });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * A unique constraint on Number_Field with a master key on Number_Field and Email_Field must
	 * also be flagged BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT.
	 */
	@Test
	public void redundantUKAndMKTest() throws Exception {
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] { getFormCompId("Number_Field") });
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] { getFormCompId("Number_Field"), getFormCompId("Email_Field") });
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formUKConstraint, formMasterKeyConstraint });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Two not-null constraints on the same field, one unnamed and one named "nn1", must fail with
	 * BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT. Differing names do not hide the duplicate.
	 */
	@Test
	public void redundantNNTest() throws Exception {
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, getFormCompId("Number_Field"));
		FormNotNullConstraint formNotNullConstraint2 = KeyConstraintTestUtil.getFormNotNullConstraint("nn1", getFormCompId("Number_Field"));
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formNotNullConstraint, formNotNullConstraint2 });
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Only a master key is requested, yet two actions are expected. createIndexConstraints adds a
	 * not-null constraint on Email_Field and reports it after the master key.
	 */
	@Test
	public void createMasterKeyWithoutNotNullTest() throws Exception {
		// The name of the form's current master key is saved so the finally block can turn that
		// constraint back into a master key once the test is done.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// Demotes the existing master key to a unique constraint, so the master key requested
		// below is not a second one on the form.
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);

		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] { getFormCompId("Email_Field") });
		// Starts as null so the finally block can tell whether any actions were created. If
		// createIndexConstraints throws, nothing is dropped and only the master-key conversion
		// runs.
		List<IndexConstraintAction> actions = null;
		try {
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formMasterKeyConstraint }));
			int size = actions.size();
			Assertions.assertEquals(2, size, "size should be 2 as not null and mk will be created");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be master key");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(1).getIndexConstraintType().name(), "action should be not null");
		}
		finally {
			if (actions != null && actions.size() > 0) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(0).getKeyName());
			}
			if (actions != null && actions.size() > 1) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), actions.get(1).getKeyName());
			}
			// Restores the original master key in every outcome; the other tests read
			// getMasterKey() and would fail if it stayed a unique constraint.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}
	
	/**
	 * The not-null is listed before the master key here. The expected actions keep that order
	 * (not-null, then master key), and no extra not-null appears because one is already supplied
	 * for Number_Field.
	 */
	@Test
	public void notNullAndMKInSameRequestTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
		
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] { getFormCompId("Number_Field") });
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, getFormCompId("Number_Field"));
		
		List<IndexConstraintAction> actions = null;
		try {
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formNotNullConstraint,  formMasterKeyConstraint }));
			int size = actions.size();
			Assertions.assertEquals(2, size, "size should be 2 as not null and mk will be created");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be not null");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(), actions.get(1).getIndexConstraintType().name(), "action should be master key");
		}
		finally {
			if (actions != null && actions.size() > 1) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(1).getKeyName());
			}
			if (actions != null && actions.size() > 0) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(0).getKeyName());
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
		}
	}

	/**
	 * Same pair as the previous test but with the master key first. The returned actions follow
	 * the request order, so index 0 is the master key and index 1 the not-null.
	 */
	@Test
	public void masterKeyAndNotNullInSameRequestTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);

		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, getFormCompId("Number_Field"));
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] { getFormCompId("Number_Field") });
		List<IndexConstraintAction> actions = null;
		try {
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formMasterKeyConstraint, formNotNullConstraint }));
			int size = actions.size();
			Assertions.assertEquals(2, size, "size should be 2 as not null and mk will be created");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be master key");
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(1).getIndexConstraintType().name(), "action should be not null");
		}
		finally {
			if (actions != null && actions.size() > 0) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(0).getKeyName());
			}
			if (actions != null && actions.size() > 1) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(1).getKeyName());
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
		}
	}

	/**
	 * Creates six constraints of every kind in one request and checks that seven actions result.
	 * The count is two indexes, one unique, one master key and two not-nulls, plus the not-null on
	 * Number_Field that createIndexConstraints adds for the master key, as in
	 * createMasterKeyWithoutNotNullTest.
	 */
	@Test
	public void bulkCreateTest() throws Exception {
        String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);

		// Key-constraint count taken after the master key is demoted. Success is measured as this
		// count plus 7, and cleanup must bring the count back to it.
		int indexConstraintCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
		// This getFormIndex overload takes component ids directly instead of FormIndexField
		// objects. It builds a two-field index on Percent_Field and Email_Field.
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] { getFormCompId("Percent_Field"), getFormCompId("Email_Field") });
		FormIndex formTextIndex = KeyConstraintTestUtil.getFormTextIndex(null, getFormCompId("Multi_Line_Field"));
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] { getFormCompId("Email_Field"), getFormCompId("Phone_Number_Field") });
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null, new Long[] { getFormCompId("Number_Field") });
		FormNotNullConstraint phNoNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, getFormCompId("Phone_Number_Field"));
		FormNotNullConstraint emailNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, getFormCompId("Email_Field"));
		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formIndex, formTextIndex, formUKConstraint, formMasterKeyConstraint, phNoNotNullConstraint, emailNotNullConstraint });
            int expectedCount = 7;
			Assertions.assertEquals(expectedCount, actions.size(), "Size of the response should be" + expectedCount);
			Assertions.assertEquals(indexConstraintCount + expectedCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "keyConstrainCount should be as expected");
			// Undoes each action by its type: created indexes go through dropIndex and created
			// constraints through dropConstraint. Any other action type is left alone by the
			// default branch.
			for (IndexConstraintAction indexConstraintAction : actions) {
                IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				KeyConstraintEnums.IndexConstraintType actionType = action.getIndexConstraintType();
				switch (actionType) {
					case CREATE_INDEX:
						UtilityManagerImpl.getInstance().dropIndex(getFormId(), action.getKeyName());
						break;
					case CREATE_UK_CONSTRAINT:
					case CREATE_MK_CONSTRAINT:
					case CREATE_NOT_NULL_CONSTRAINT:
						UtilityManagerImpl.getInstance().dropConstraint(getFormId(), action.getKeyName());
						break;
					default:
						break;
				}

			}
		}
		finally {
			// Restores the master key before the final count check. The count must match the value
			// read at the start, so every one of the seven actions has to have been dropped.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
			Assertions.assertEquals(indexConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "keyConstrainCount should be as expected");
		}

	}

	/**
	 * Requests one more three-field index than the form has room for under its limit of 50 keys.
	 * The whole request must fail with MAX_SECONDARY_INDEX_LIMIT_EXCEEDED.
	 */
	@Test
	public void bulkCreateExceedsMaxIndexLimitTest() throws Exception {
		// Fifteen candidate fields. The combination helper picks three positions in this array for
		// each index, so each index uses three of these fields.
		String[] ary = new String[] { "Email_Field", "Number_Field", "Phone_Number_Field", "Currency_Field", "Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field", "Single_Line_Field", "Drop_Down_Field", "Time_Field", "Formula_Number_Field", "Formula_DateTime_Field", "Formula_Double_Field", "Formula_Time_Field" };

		// getKeyLength() is the number of keys already counted toward the limit of 50. It is read
		// separately from getKeyConstraintCount, which the other tests use for their
		// before-and-after checks.
		int existingCount = getForm().getKeyConstraintDetails().getKeyLength();
		// One over the free room. For example, with 10 existing keys this is 50 - 10 + 1 = 41
		// indexes against 40 free slots.
		int combinationsToGenerate = 50 - existingCount + 1;

		List<int[]> combinations = KeyConstraintTestUtil.getIndexCombinations(combinationsToGenerate, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];

		int[] combination = null;
		for (int i = 0; i < combinations.size(); i++) {
			combination = combinations.get(i);
			// Each combination supplies three positions into ary, and those fields' component ids
			// become one index.
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] { getFormCompId(ary[combination[0]]), getFormCompId(ary[combination[1]]), getFormCompId(ary[combination[2]]) });
			formIndexConstraints[i] = formIndex;
		}

		boolean isExceptionThrown = false;
		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), formIndexConstraints);
			// Reached only if no exception is thrown. The finally assertion then fails the test
			// whatever this check finds.
			Assertions.assertEquals(0, actions.size(), "Size of the response should be 0");
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Same over-limit request, but the last slot holds a unique constraint instead of an index.
	 * The test expects unique constraints to count toward the same limit of 50.
	 */
	@Test
	public void bulkCreateUKExceedsMaxIndexLimitTest() throws Exception {
		String[] ary = new String[] { "Email_Field", "Number_Field", "Phone_Number_Field", "Currency_Field", "Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field", "Single_Line_Field", "Drop_Down_Field", "Time_Field", "Formula_Number_Field", "Formula_DateTime_Field", "Formula_Double_Field", "Formula_Time_Field" };

		int existingCount = getForm().getKeyConstraintDetails().getKeyLength();
		int combinationsToGenerate = 50 - existingCount + 1;

		// One fewer combination than slots. With 10 existing keys that gives 40 indexes plus the
		// unique constraint, 41 requests for 40 free slots.
		List<int[]> combinations = KeyConstraintTestUtil.getIndexCombinations(combinationsToGenerate - 1, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];

		int[] combination = null;
		for (int i = 0; i < combinations.size(); i++) {
			combination = combinations.get(i);
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] { getFormCompId(ary[combination[0]]), getFormCompId(ary[combination[1]]), getFormCompId(ary[combination[2]]) });
			formIndexConstraints[i] = formIndex;
		}

		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] { getFormCompId("Formula_Number_Field"), getFormCompId("Email_Field") });

		// The last array slot, left empty by the loop, takes the unique constraint.
		formIndexConstraints[combinationsToGenerate - 1] = formUKConstraint;

		boolean isExceptionThrown = false;
		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), formIndexConstraints);
			Assertions.assertEquals(0, actions.size(), "Size of the response should be 0");
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		}
		finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Fills the form exactly to the limit of 50 with three-field indexes. All of them must be
	 * created, and they are then dropped again.
	 */
	@Test
	public void bulkCreateUntilMaxIndexLimitTest() throws Exception {
		String[] ary = new String[] { "Email_Field", "Number_Field", "Phone_Number_Field", "Currency_Field", "Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field", "Single_Line_Field", "Drop_Down_Field", "Time_Field", "Formula_Number_Field", "Formula_DateTime_Field", "Formula_Double_Field", "Formula_Time_Field" };

		int keyConstraintCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
		int existingCount = getForm().getKeyConstraintDetails().getKeyLength();
		// Exactly the free room. For example, 10 existing keys give 50 - 10 = 40 indexes, which
		// must all succeed.
		int combinationsToGenerate = 50 - existingCount;

		List<int[]> combinations = KeyConstraintTestUtil.getIndexCombinations(combinationsToGenerate, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];

		for (int i = 0; i < combinations.size(); i++) {
			int[] combination = combinations.get(i);
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] { getFormCompId(ary[combination[0]]), getFormCompId(ary[combination[1]]), getFormCompId(ary[combination[2]]) });
			formIndexConstraints[i] = formIndex;
		}

		
		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), formIndexConstraints);
			Assertions.assertEquals(combinationsToGenerate, actions.size(), "Size of the response is not as expected");
			// Each requested index is expected to add exactly one key constraint, so the count
			// grows by the array length.
			Assertions.assertEquals(keyConstraintCount + formIndexConstraints.length, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "keyConstrainCount should be as expected");
			for (IndexConstraintAction indexConstraintAction : actions) {
                IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				KeyConstraintEnums.IndexConstraintType actionType = action.getIndexConstraintType();
				// Only index actions are dropped, which is enough because this request contains
				// indexes only. The finally check proves the count went back to its start value.
				if(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX.equals(actionType)) {
					UtilityManagerImpl.getInstance().dropIndex(getFormId(), action.getKeyName());
				}
			}
		}
		finally {
			Assertions.assertEquals(keyConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "keyConstrainCount should be as expected");
		}

	}
	
	/**
	 * Fills the limit exactly with a mix: combinationsToGenerate - 2 indexes plus two unique
	 * constraints in the last two slots. Every one must be created and then removed.
	 */
	@Test
	public void bulkCreateUKUntilMaxIndexLimitTest() throws Exception {
		String[] ary = new String[] { "Email_Field", "Number_Field", "Phone_Number_Field", "Currency_Field", "Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field", "Single_Line_Field", "Drop_Down_Field", "Time_Field", "Formula_Number_Field", "Formula_DateTime_Field", "Formula_Double_Field", "Formula_Time_Field" };

		int keyConstraintCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
		int existingCount = getForm().getKeyConstraintDetails().getKeyLength();
		int combinationsToGenerate = 50 - existingCount;

		// Two fewer combinations than slots, leaving the last two array positions for the unique
		// constraints. With 10 existing keys that is 38 indexes plus 2 unique constraints.
		List<int[]> combinations = KeyConstraintTestUtil.getIndexCombinations(combinationsToGenerate - 2, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];

		int[] combination = null;
		for (int i = 0; i < combinations.size(); i++) {
			combination = combinations.get(i);
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, new Long[] { getFormCompId(ary[combination[0]]), getFormCompId(ary[combination[1]]), getFormCompId(ary[combination[2]]) });
			formIndexConstraints[i] = formIndex;
		}

		// The two unique constraints share Formula_Number_Field but differ in their second field
		// (Email_Field versus Number_Field), so their column sets are not identical.
		FormUKConstraint formUKConstraint1 = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] { getFormCompId("Formula_Number_Field"), getFormCompId("Email_Field") });
		formIndexConstraints[combinationsToGenerate - 2] = formUKConstraint1;
		
		FormUKConstraint formUKConstraint2 = KeyConstraintTestUtil.getFormUKConstraint(null, new Long[] { getFormCompId("Formula_Number_Field"), getFormCompId("Number_Field")});
		formIndexConstraints[combinationsToGenerate - 1] = formUKConstraint2;
		
		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), formIndexConstraints);
			Assertions.assertEquals(combinationsToGenerate, actions.size(), "Size of the response is not as expected");
			Assertions.assertEquals(keyConstraintCount + formIndexConstraints.length, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "keyConstrainCount should be as expected");
			for (IndexConstraintAction indexConstraintAction : actions) {
                IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				KeyConstraintEnums.IndexConstraintType actionType = action.getIndexConstraintType();
				// Indexes are removed with dropIndex and unique constraints with dropConstraint.
				// Both kinds must be dropped for the key count to return to its start value.
				if(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX.equals(actionType)) {
					UtilityManagerImpl.getInstance().dropIndex(getFormId(), action.getKeyName());
				}
				else if (KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT.equals(actionType)) {
					UtilityManagerImpl.getInstance().dropConstraint(getFormId(), action.getKeyName());
				}
			}
		}
		finally {
			// Runs even if creation or cleanup fails. The test fails unless the form's
			// key-constraint count is back to the value read at the start.
			Assertions.assertEquals(keyConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "keyConstrainCount should be as expected");
		}

	}

}
