/*
 * JUnit 5 tests that check how UtilityManagerImpl.createIndexConstraints handles one bulk request
 * of indexes, unique keys, master keys and not-null constraints on a shared all-fields form. Each
 * test looks up field component ids by label, builds constraint objects with the
 * KeyConstraintTestUtil helpers and submits them together. Rejection tests check the error code of
 * the KeyConstraintException. Success tests check the type and order of the returned actions and
 * the form's key-constraint count, then drop what was created so later tests start from the same
 * count. Tests that create a master key first turn the form's existing one into a unique key and
 * restore it in a finally block.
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
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexConstraintType;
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

import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormIndex;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormIndexField;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormMasterKeyConstraint;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormNotNullConstraint;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormTextIndex;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getFormUKConstraint;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getIndexCombinations;
import static com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil.getKeyConstraintCount;

/**
 * Every test works on the one form held in allFieldsForm and changes its live constraints. The
 * count assertions are only correct if each earlier test removed what it created.
 */
public class BulkCreateTest {

	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	/**
	 * Runs once before any test. The form's constraints are restored first, and only then is the
	 * form instance taken, so every test starts from the restored constraint set.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		// Without this, constraints left behind by an earlier run could trigger redundancy errors
		// or push the count limits used by the limit tests.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Looks the form up by id through CPAImplUtil.MMB on each call instead of using
	 * allFieldsForm.form directly. Tests use it to read key-constraint details and fields after
	 * constraints have changed.
	 */
	private ZCForm getForm() throws Exception {
		// The cast is needed because the lookup's declared return type is not ZCForm. A different
		// runtime type would fail here with ClassCastException.
		return (com.zoho.creator.metaobject.instance.ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	/**
	 * The id of the shared form, passed as the first argument of every create, drop and convert
	 * call.
	 */
	private Long getFormId() {
		return allFieldsForm.form.getId();		
	}
	
	/**
	 * Turns a field label such as "Number_Field" into its form component id by going through a
	 * fresh getForm() lookup. Constraint builders take these ids, not labels.
	 */
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();		
	}
	
	/**
	 * A null form id with an otherwise well-formed index must end in NullPointerException, not
	 * KeyConstraintException or a normal return.
	 */
	@Test
	public void nullCheckFormIdTest() throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = getFormIndexField(getFormId());
		// The (Long) cast picks the overload that takes a form id; a bare null would not say which
		// parameter type is meant.
		Assertions.assertThrows(NullPointerException.class,
				() -> UtilityManagerImpl.getInstance().createIndexConstraints(
						(Long) null,
						new FormIndexConstraint[] { getFormIndex("Number_Field", formIndexFields) }));
	}

	/**
	 * An index and a not-null constraint that share the name "idx1" in one request must be
	 * rejected with BULK_API_REDUNDANT_NAME, even though they are different kinds of constraint.
	 */
	@Test
	public void redundantNameIdxAndNNTest() throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = getFormIndex("idx1", formIndexFields);
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint("idx1",
				getFormCompId("Number_Field"));
		// The flag is set only inside the catch. So the finally assertion fails the test when the
		// call returns normally, which covers the case where the expected exception never comes.
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formIndex, formNotNullConstraint });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			// The catch takes only KeyConstraintException. Any other exception leaves the flag
			// false, and the finally assertion then fails the test.
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Same name check with a unique key instead of a not-null constraint. An index and a unique
	 * key both called "idx1" give BULK_API_REDUNDANT_NAME.
	 */
	@Test
	public void redundantNameIdxAndUKTest() throws Exception {

		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = getFormIndex("idx1", formIndexFields);
		FormUKConstraint formUKConstraint = getFormUKConstraint("idx1",
				new Long[] { getFormCompId("Number_Field") });
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formIndex, formUKConstraint });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * A unique key and a master key both named "idx1" over the same single field. The expected
	 * code is the name error, not a redundant-constraint error.
	 */
	@Test
	public void redundantNameUKAndMkTest() throws Exception {
		FormUKConstraint formUKConstraint = getFormUKConstraint("idx1",
				new Long[] { getFormCompId("Number_Field") });
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("idx1",
				new Long[] { getFormCompId("Number_Field") });

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formUKConstraint, formMasterKeyConstraint });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * A unique key and a not-null constraint named "idx1" on Number_Field must give
	 * BULK_API_REDUNDANT_NAME.
	 */
	@Test
	public void redundantNameUKAndNNTest() throws Exception {

		FormUKConstraint formUKConstraint = getFormUKConstraint("idx1",
				new Long[] { getFormCompId("Number_Field") });
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint("idx1",
				getFormCompId("Number_Field"));

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formUKConstraint, formNotNullConstraint });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * The two entries cover different fields, Number_Field for the master key and Email_Field for
	 * the not-null constraint. So the shared name "idx1" alone is enough to get
	 * BULK_API_REDUNDANT_NAME.
	 */
	@Test
	public void redundantNameMkAndNNTest() throws Exception {
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("idx1",
				new Long[] { getFormCompId("Number_Field") });
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint("idx1",
				getFormCompId("Email_Field"));

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formMasterKeyConstraint, formNotNullConstraint });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Two master keys with distinct names, mk1 and mk2, in one request give
	 * BULK_CREATE_REDUNDANT_MASTER_KEY. The form's existing master key is left as it is here.
	 */
	@Test
	public void twoMasterKeyTest() throws Exception {
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint("mk1",
				new Long[] { getFormCompId("Number_Field") });
		FormMasterKeyConstraint formMasterKeyConstraint2 = getFormMasterKeyConstraint("mk2",
				new Long[] { getFormCompId("Number_Field") });

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formMasterKeyConstraint, formMasterKeyConstraint2 });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(
					KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_MASTER_KEY,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * With null names, so no name clash can apply, an index and a unique key over the same single
	 * field Number_Field give BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT.
	 */
	@Test
	public void redundantIndexAndUKTest() throws Exception {

		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = getFormIndex(null, formIndexFields);
		FormUKConstraint formUKConstraint = getFormUKConstraint(null,
				new Long[] { getFormCompId("Number_Field") });

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formIndex, formUKConstraint });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(
					KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * The index covers only Number_Field. The master key covers Number_Field followed by
	 * Email_Field. The test still expects BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, so the field
	 * lists need not be equal for the entries to count as redundant.
	 */
	@Test
	public void redundantIndexAndMKTest() throws Exception {

		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = getFormIndex(null, formIndexFields);
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null,
				new Long[] { getFormCompId("Number_Field"), getFormCompId("Email_Field") });

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formIndex, formMasterKeyConstraint });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(
					KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Like the index-versus-master-key case, but the single-field entry is a unique key on
	 * Number_Field next to a master key on Number_Field and Email_Field.
	 */
	@Test
	public void redundantUKAndMKTest() throws Exception {

		FormUKConstraint formUKConstraint = getFormUKConstraint(null,
				new Long[] { getFormCompId("Number_Field") });
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null,
				new Long[] { getFormCompId("Number_Field"), getFormCompId("Email_Field") });

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formUKConstraint, formMasterKeyConstraint });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(
					KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Two not-null constraints on the same field, one unnamed and one named "nn1", give
	 * BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT. The differing names do not stop the duplicate
	 * check.
	 */
	@Test
	public void redundantNNTest() throws Exception {

		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Number_Field"));
		FormNotNullConstraint formNotNullConstraint2 = getFormNotNullConstraint("nn1",
				getFormCompId("Number_Field"));

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formNotNullConstraint, formNotNullConstraint2 });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(
					KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * A request holding only a master key on Email_Field comes back with two actions: the master
	 * key first, then a not-null constraint for the same field that was never asked for.
	 */
	@Test
	public void createMasterKeyWithoutNotNullTest() throws Exception {
		// The existing master key's name is saved so that the finally block can convert the same
		// constraint back after the temporary unique-key change.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		// Converting to uk constraint
		UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);

		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null,
				new Long[] { getFormCompId("Email_Field") });

		// Declared outside the try, starting as null, so the finally block can tell whether the
		// create call returned anything before dropping actions.
		List<IndexConstraintAction> actions = null;
		try {
			// The returned Collection is copied into an ArrayList because the assertions and the
			// cleanup read actions by position with get.
			actions = new ArrayList<>(UtilityManagerImpl.getInstance()
					.createIndexConstraints(getFormId(), new FormIndexConstraint[] { formMasterKeyConstraint }));
			int size = actions.size();
			Assertions.assertEquals(2, size,
					"size should be 2 as not null and mk will be created");
			Assertions.assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					actions.get(0).getIndexConstraintType().name(), "action should be master key");
			Assertions.assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					actions.get(1).getIndexConstraintType().name(), "action should be not null");
		} finally {
			// Convert back To Master Key
			if (actions != null && actions.size() > 0) {
				// The size guards let cleanup run after a failed size assertion without
				// IndexOutOfBoundsException. The master key at position 0 is dropped before its
				// not-null constraint at position 1.
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(),
						actions.get(0).getKeyName());
			}
			if (actions != null && actions.size() > 1) {
				UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(),
						actions.get(1).getKeyName());
			}
			// Runs even when an assertion above failed, so the form gets its master key back
			// before the next test.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), mkConstraintName);
		}
	}

	/**
	 * A not-null constraint listed before a master key on the same field gives exactly two
	 * actions, in the order sent. Compare the earlier test: because not-null was already in the
	 * request, no third not-null action is added.
	 */
	@Test
	public void notNullAndMKInSameRequestTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		// Converting to uk constraint
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);

		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null,
				new Long[] { getFormCompId("Number_Field") });

		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Number_Field"));

		List<IndexConstraintAction> actions = null;
		try {
			// Input order is not-null then master key, and the assertions expect the actions in
			// that same order, not in a fixed order by type.
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formNotNullConstraint, formMasterKeyConstraint }));
			int size = actions.size();
			Assertions.assertEquals(2, size,
					"size should be 2 as not null and mk will be created");
			Assertions.assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					actions.get(0).getIndexConstraintType().name(), "action should be not null");
			Assertions.assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					actions.get(1).getIndexConstraintType().name(), "action should be master key");
		} finally {
			// Convert back To Master Key
			if (actions != null && actions.size() > 1) {
				// The master key, now at position 1, is dropped before the not-null constraint at
				// position 0. This keeps the same drop order as the earlier test even though the
				// positions are swapped.
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(1).getKeyName());
			}
			if (actions != null && actions.size() > 0) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(0).getKeyName());
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
		}
	}

	/**
	 * The same two-action check as the previous test, run on Formula_New_Varchar_Field instead of
	 * Number_Field.
	 */
	@Test
	public void notNullAndMKForFormulaNewVarcharTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		// Converting to uk constraint
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);

		// The not-null constraint comes first here, so it is expected as action 0 and the master
		// key as action 1.
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Formula_New_Varchar_Field"));
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null,
				new Long[] { getFormCompId("Formula_New_Varchar_Field") });

		List<IndexConstraintAction> actions = null;
		try {
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formNotNullConstraint, formMasterKeyConstraint }));
			int size = actions.size();
			Assertions.assertEquals(2, size,
					"size should be 2 as not null and mk will be created");
			Assertions.assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					actions.get(0).getIndexConstraintType().name(), "action should be not null");
			Assertions.assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					actions.get(1).getIndexConstraintType().name(), "action should be master key");
		} finally {
			// Convert back To Master Key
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
	 * A text index listed before a not-null constraint on Formula_Text_Field gives CREATE_INDEX
	 * then CREATE_NOT_NULL_CONSTRAINT. Here the master key is turned into a unique key and
	 * restored, but no master key is created.
	 */
	@Test
	public void textIndexAndNotNullForFormulaOldMultilineTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		// Converting to uk constraint
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);

		// getFormTextIndex takes one component id, while getFormIndex takes an array or index
		// fields. Either way, the result shows up as CREATE_INDEX.
		FormIndex formTextIndex = getFormTextIndex(null,
				getFormCompId("Formula_Text_Field"));
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Formula_Text_Field"));

		List<IndexConstraintAction> actions = null;
		try {
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formTextIndex, formNotNullConstraint }));
			int size = actions.size();
			Assertions.assertEquals(2, size,
					"size should be 2 as text index and not null will be created");
			Assertions.assertEquals(IndexConstraintType.CREATE_INDEX.name(),
					actions.get(0).getIndexConstraintType().name(), "action should be text index");
			Assertions.assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					actions.get(1).getIndexConstraintType().name(), "action should be not null");
		} finally {
			// Convert back To Master Key
			if (actions != null && actions.size() > 0) {
				// Indexes are removed with dropIndex and constraints with dropConstraint. Each
				// dropped action is matched to the call that fits its type.
				UtilityManagerImpl.getInstance().dropIndex(getFormId(), actions.get(0).getKeyName());
			}
			if (actions != null && actions.size() > 1) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(1).getKeyName());
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
		}
	}

	/**
	 * The reverse of the previous test: with not-null sent first, the action list must begin with
	 * the not-null constraint and end with the text index.
	 */
	@Test
	public void notNullAndTextIndexForFormulaNewMultilineTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		// Converting to uk constraint
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);

		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Formula_Text_Field"));
		FormIndex formTextIndex = getFormTextIndex(null,
				getFormCompId("Formula_Text_Field"));

		List<IndexConstraintAction> actions = null;
		try {
			// Both entries target Formula_Text_Field. The only difference from the previous test
			// is the order of the array, and the expected action order follows it.
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formNotNullConstraint, formTextIndex }));
			int size = actions.size();
			Assertions.assertEquals(2, size,
					"size should be 2 as text index and not null will be created");
			Assertions.assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					actions.get(0).getIndexConstraintType().name(), "action should be not null");
			Assertions.assertEquals(IndexConstraintType.CREATE_INDEX.name(),
					actions.get(1).getIndexConstraintType().name(), "action should be text index");
		} finally {
			// Convert back To Master Key
			if (actions != null && actions.size() > 0) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(0).getKeyName());
			}
			if (actions != null && actions.size() > 1) {
				UtilityManagerImpl.getInstance().dropIndex(getFormId(), actions.get(1).getKeyName());
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
		}
	}

	/**
	 * A master key sent before a not-null constraint on Number_Field gives MK then NN. Together
	 * with the NN-first test, this shows the action order follows the request order.
	 */
	@Test
	public void masterKeyAndNotNullInSameRequestTest() throws Exception {
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		// Converting to uk constraint
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
		
		FormNotNullConstraint formNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Number_Field"));
		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null,
				new Long[] { getFormCompId("Number_Field") });

		List<IndexConstraintAction> actions = null;
		try {
			// The array order is master key first, so action 0 is checked as CREATE_MK_CONSTRAINT.
			actions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formMasterKeyConstraint, formNotNullConstraint }));
			int size = actions.size();
			Assertions.assertEquals(2, size,
					"size should be 2 as not null and mk will be created");
			Assertions.assertEquals(IndexConstraintType.CREATE_MK_CONSTRAINT.name(),
					actions.get(0).getIndexConstraintType().name(), "action should be master key");
			Assertions.assertEquals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
					actions.get(1).getIndexConstraintType().name(), "action should be not null");
		} finally {
			// Convert back To Master Key
			if (actions != null && actions.size() > 0) {
				// Cleanup drops position 0, the master key, before position 1, the not-null
				// constraint, just as the other master-key tests do.
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(0).getKeyName());
			}
			if (actions != null && actions.size() > 1) {
				UtilityManagerImpl.getInstance().dropConstraint(getFormId(), actions.get(1).getKeyName());
			}
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
		}
	}

	/**
	 * Sends nine constraints of every kind in one request and expects ten actions. The extra
	 * action is the not-null constraint added for the master-key field Number_Field, since no
	 * not-null entry for that field is sent, as the master-key-only test shows.
	 */
	@Test
	public void bulkCreateTest() throws Exception {

		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		// Converting to uk constraint
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);

		// The baseline is read after the conversion to a unique key. So both the created-count
		// check and the final check compare against the state with the unique key in place.
		int indexConstraintCount = getKeyConstraintCount(getFormId());

		FormIndex formIndex = getFormIndex(null,
				new Long[] { getFormCompId("Percent_Field"), getFormCompId("Email_Field") });

		FormIndex formulaNewVarcharIndex = getFormIndex(null,
				new Long[] { getFormCompId("Formula_New_Varchar_Field") });

		FormIndex multilineTextIndex = getFormTextIndex(null,
				getFormCompId("Multi_Line_Field"));

		FormIndex formulaOldMultilineTextIndex = getFormTextIndex(null,
				getFormCompId("Formula_Text_Field"));

		FormUKConstraint formUKConstraint = getFormUKConstraint(null,
				new Long[] { getFormCompId("Email_Field"), getFormCompId("Phone_Number_Field") });

		FormMasterKeyConstraint formMasterKeyConstraint = getFormMasterKeyConstraint(null,
				new Long[] { getFormCompId("Number_Field") });

		FormNotNullConstraint phNoNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Phone_Number_Field"));

		FormNotNullConstraint emailNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Email_Field"));

		// Formula_New_Multiline_Field gets a not-null constraint but no index. Phone_Number_Field
		// and Email_Field get not-null constraints that match the fields of the unique key.
		FormNotNullConstraint formulaNewMultilineNotNullConstraint = getFormNotNullConstraint(null,
				getFormCompId("Formula_New_Multiline_Field"));

		try {
			// The nine entries are 4 indexes, 1 unique key, 1 master key and 3 not-null
			// constraints. Adding the one implied not-null for Number_Field gives the 10 checked
			// below.
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					new FormIndexConstraint[] { formIndex, formulaNewVarcharIndex, multilineTextIndex,
					formulaOldMultilineTextIndex, formUKConstraint, formMasterKeyConstraint, phNoNotNullConstraint,
					emailNotNullConstraint, formulaNewMultilineNotNullConstraint });

			// 4 + 1 + 1 + 3 requested, plus 1 implied not-null, makes 10.
			int expectedCount = 10;
			// The count is read right after creation and before the drop loop below. Taking it
			// after the drops would give the baseline again.
			int createdCount = getKeyConstraintCount(getFormId());

			IndexConstraintType actionType;
			// Every created item is dropped before the assertions, so a wrong count still leaves
			// the form clean. Each action is cast to IndexConstraintActionImpl, which only works
			// if the manager returns that type.
			for (IndexConstraintAction indexConstraintAction : actions) {
				IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				actionType = action.getIndexConstraintType();
				switch (actionType) {
					case CREATE_INDEX:
						UtilityManagerImpl.getInstance().dropIndex(getFormId(), action.getKeyName());
						break;

					case CREATE_UK_CONSTRAINT:
					case CREATE_MK_CONSTRAINT:
					case CREATE_NOT_NULL_CONSTRAINT:
						UtilityManagerImpl.getInstance().dropConstraint(getFormId(), action.getKeyName());
						break;
						
					// Action types not listed above are not dropped. Anything created under such a
					// type would stay on the form and make the final count check fail.
					default:
						break;
				}
			}
			Assertions.assertEquals(expectedCount, actions.size(),
					"Size of the response should be" + expectedCount);
			// For example, a baseline of 12 must become 22 right after the bulk create.
			Assertions.assertEquals(indexConstraintCount + expectedCount, createdCount,
					"keyConstrainCount should be as expected");
		} finally {
			// Convert back To Master Key
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
			// Checked after the conversion back to a master key, so it confirms that the drops
			// plus the conversion bring the count back to the baseline read before the create.
			Assertions.assertEquals(indexConstraintCount, getKeyConstraintCount(getFormId()),
					"keyConstrainCount should be as expected");
		}
	}

	/**
	 * Sends one more three-field index than the "until max" test accepts, and expects
	 * MAX_SECONDARY_INDEX_LIMIT_EXCEEDED. Together the two tests show that key length plus new
	 * entries may reach 50 but not 51.
	 */
	@Test
	public void bulkCreateExceedsMaxIndexLimitTest() throws Exception {
		// There are fifteen candidate fields. Each combination's first three values are used as
		// positions in this array, so they must be between 0 and 14.
		String[] ary = new String[] { "Email_Field", "Number_Field", "Phone_Number_Field", "Currency_Field",
				"Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field", "Single_Line_Field",
				"Drop_Down_Field", "Time_Field", "Formula_Number_Field", "Formula_DateTime_Field",
				"Formula_Double_Field", "Formula_Time_Field" };

		// getKeyLength of the form's current key-constraint details is the starting point for the
		// headroom arithmetic. No master-key conversion is done in this test.
		int existingCount = getForm().getKeyConstraintDetails().getKeyLength();
		// With an existing key length of 10, this gives 50 - 10 + 1 = 41 entries, one over what
		// the until-max test shows is accepted.
		int combinationsToGenerate = ((50 - existingCount) + 1);
		// The array is sized by combinationsToGenerate, but the loop fills only as many slots as
		// getIndexCombinations returns.
		List<int[]> combinations = getIndexCombinations(combinationsToGenerate, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];
		int[] combination = null;
		for (int i = 0; i < combinations.size(); i++) {
			combination = combinations.get(i);
			// Each index covers the three fields picked by one combination. For example, a
			// combination starting 0, 1, 2 indexes Email_Field, Number_Field and
			// Phone_Number_Field.
			FormIndex formIndex = getFormIndex(null, new Long[] { getFormCompId(ary[combination[0]]),
					getFormCompId(ary[combination[1]]), getFormCompId(ary[combination[2]]) });
			formIndexConstraints[i] = formIndex;
		}

		boolean isExceptionThrown = false;
		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					formIndexConstraints);
			// A normal return reaches this assertion. Even if it passes, the finally block still
			// fails the test because no exception was caught.
			Assertions.assertEquals(0, actions.size(), "Size of the response should be " + 0);

		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(
					KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED, keyConstraintException.getErrorCode(), "Expected exception was not thrown");

		} finally {
			// The flag is set only by a caught KeyConstraintException, so this passes only if that
			// catch ran.
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");

		}
	}

	/**
	 * The same over-limit check as above, but the last slot holds a unique key instead of an
	 * index. A unique key counts toward the same limit, since it gives the same
	 * MAX_SECONDARY_INDEX_LIMIT_EXCEEDED.
	 */
	@Test
	public void bulkCreateUKExceedsMaxIndexLimitTest() throws Exception {
		String[] ary = new String[] { "Email_Field", "Number_Field", "Phone_Number_Field", "Currency_Field",
				"Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field", "Single_Line_Field",
				"Drop_Down_Field", "Time_Field", "Formula_Number_Field", "Formula_DateTime_Field",
				"Formula_Double_Field", "Formula_Time_Field" };

		int existingCount = getForm().getKeyConstraintDetails().getKeyLength();
		int combinationsToGenerate = ((50 - existingCount) + 1);
		// One fewer combination is made than there are slots, which leaves the last slot for the
		// unique key. With a key length of 10 that is 40 indexes plus 1 unique key, 41 entries in
		// all.
		List<int[]> combinations = getIndexCombinations((combinationsToGenerate - 1), ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];
		int[] combination = null;
		for (int i = 0; i < combinations.size(); i++) {
			combination = combinations.get(i);
			FormIndex formIndex = getFormIndex(null, new Long[] { getFormCompId(ary[combination[0]]),
					getFormCompId(ary[combination[1]]), getFormCompId(ary[combination[2]]) });
			formIndexConstraints[i] = formIndex;
		}
		FormUKConstraint formUKConstraint = getFormUKConstraint(null,
				new Long[] { getFormCompId("Formula_Number_Field"), getFormCompId("Email_Field") });
		// The index combinationsToGenerate - 1 is the last slot of the array, left empty by the
		// loop above.
		formIndexConstraints[(combinationsToGenerate - 1)] = formUKConstraint;

		boolean isExceptionThrown = false;
		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					formIndexConstraints);
			Assertions.assertEquals(0, actions.size(), "Size of the response should be " + 0);
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(
					KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}
	}

	/**
	 * Fills the headroom exactly, 50 minus the current key length, with three-field indexes. It
	 * expects every one to be created, and the count to go back to the baseline once they are
	 * dropped.
	 */
	@Test
	public void bulkCreateUntilMaxIndexLimitTest() throws Exception {
		String[] ary = new String[] { "Email_Field", "Number_Field", "Phone_Number_Field", "Currency_Field",
				"Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field", "Single_Line_Field",
				"Drop_Down_Field", "Time_Field", "Formula_Number_Field", "Formula_DateTime_Field",
				"Formula_Double_Field", "Formula_Time_Field" };

		// This count is taken before anything is created and is compared both after creation and
		// in the finally block.
		int keyConstraintCount = getKeyConstraintCount(getFormId());
		
		int existingCount = getForm().getKeyConstraintDetails().getKeyLength();
		// With a key length of 10, this gives 40 indexes. That is one fewer than the over-limit
		// test sends, so the request is accepted.
		int combinationsToGenerate = (50 - existingCount);
		List<int[]> combinations = getIndexCombinations(combinationsToGenerate, ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];
		for (int i = 0; i < combinations.size(); i++) {
			int[] combination = combinations.get(i);
			FormIndex formIndex = getFormIndex(null, new Long[] { getFormCompId(ary[combination[0]]),
					getFormCompId(ary[combination[1]]), getFormCompId(ary[combination[2]]) });
			formIndexConstraints[i] = formIndex;
		}
		
		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					formIndexConstraints);
			int createdCount = getKeyConstraintCount(getFormId());

			IndexConstraintType actionType;
			for (IndexConstraintAction indexConstraintAction : actions) {
				IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				actionType = action.getIndexConstraintType();
				// Only CREATE_INDEX actions are dropped. The request holds nothing but indexes, so
				// any other action type would stay on the form and show up in the finally count
				// check.
				if (IndexConstraintType.CREATE_INDEX.equals(actionType)) {
					UtilityManagerImpl.getInstance().dropIndex(getFormId(), action.getKeyName());
				}
			}
			// One action is expected for each submitted index, so 40 entries in means 40 actions
			// out.
			Assertions.assertEquals(combinationsToGenerate, actions.size(), "Size of the response is not as expected");
			// formIndexConstraints.length is used as the number created. With a baseline of 12 and
			// 40 entries, the count right after creation must be 52.
			Assertions.assertEquals(keyConstraintCount + formIndexConstraints.length,
					createdCount, "keyConstrainCount should be as expected");
		} finally {
			// This runs even when an assertion above fails, and checks that the drop loop left the
			// form with its starting count.
			Assertions.assertEquals(keyConstraintCount,
					getKeyConstraintCount(getFormId()), "keyConstrainCount should be as expected");
		}
	}

	/**
	 * Fills the headroom exactly, with three-field indexes in every slot but the last two, which
	 * hold two unique keys. It expects all of them to be created and then dropped by type.
	 */
	@Test
	public void bulkCreateUKUntilMaxIndexLimitTest() throws Exception {
		String[] ary = new String[] { "Email_Field", "Number_Field", "Phone_Number_Field", "Currency_Field",
				"Date_Field", "Date_Time_Field", "Decimal_Field", "Percent_Field", "Single_Line_Field",
				"Drop_Down_Field", "Time_Field", "Formula_Number_Field", "Formula_DateTime_Field",
				"Formula_Double_Field", "Formula_Time_Field" };

		int keyConstraintCount = getKeyConstraintCount(getFormId());
		
		int existingCount = getForm().getKeyConstraintDetails().getKeyLength();
		int combinationsToGenerate = (50 - existingCount);
		// Two fewer combinations than slots. With a key length of 10 that is 38 indexes, and the
		// two unique keys fill positions 38 and 39.
		List<int[]> combinations = getIndexCombinations((combinationsToGenerate - 2), ary.length);
		FormIndexConstraint[] formIndexConstraints = new FormIndexConstraint[combinationsToGenerate];
		int[] combination = null;
		for (int i = 0; i < combinations.size(); i++) {
			combination = combinations.get(i);
			FormIndex formIndex = getFormIndex(null, new Long[] { getFormCompId(ary[combination[0]]),
					getFormCompId(ary[combination[1]]), getFormCompId(ary[combination[2]]) });
			formIndexConstraints[i] = formIndex;
		}
		FormUKConstraint formUKConstraint1 = getFormUKConstraint(null,
				new Long[] { getFormCompId("Formula_Number_Field"), getFormCompId("Email_Field") });
		// The first unique key covers Formula_Number_Field and Email_Field. The second one below
		// swaps Email_Field for Number_Field, so the two are not duplicates of each other.
		formIndexConstraints[(combinationsToGenerate - 2)] = formUKConstraint1;

		FormUKConstraint formUKConstraint2 = getFormUKConstraint(null,
				new Long[] { getFormCompId("Formula_Number_Field"), getFormCompId("Number_Field") });
		// This fills the last slot, so the array now has 38 indexes plus 2 unique keys, equal to
		// the headroom.
		formIndexConstraints[(combinationsToGenerate - 1)] = formUKConstraint2;

		try {
			Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
					formIndexConstraints);
			int createdCount = getKeyConstraintCount(getFormId());

			IndexConstraintType actionType;
			for (IndexConstraintAction indexConstraintAction : actions) {
				IndexConstraintActionImpl action = (IndexConstraintActionImpl) indexConstraintAction;
				actionType = action.getIndexConstraintType();
				// Indexes and unique keys need different drop calls. Any other action type is left
				// in place and would show up in the finally count check.
				if (IndexConstraintType.CREATE_INDEX.equals(actionType)) {
					UtilityManagerImpl.getInstance().dropIndex(getFormId(), action.getKeyName());
				} else if (IndexConstraintType.CREATE_UK_CONSTRAINT.equals(actionType)) {
					// drop unique key constraint
					UtilityManagerImpl.getInstance().dropConstraint(getFormId(), action.getKeyName());
				}
			}
			Assertions.assertEquals(combinationsToGenerate, actions.size(), "Size of the response is not as expected");

			// Unique keys and indexes are counted the same way here. With a baseline of 12 and 40
			// entries, the count right after creation must be 52.
			Assertions.assertEquals(keyConstraintCount + formIndexConstraints.length,
					createdCount, "keyConstrainCount should be as expected");
		} finally {
			// Confirms that dropping every CREATE_INDEX and CREATE_UK_CONSTRAINT action brings the
			// count back to the starting value.
			Assertions.assertEquals(keyConstraintCount,
					getKeyConstraintCount(getFormId()), "keyConstrainCount should be as expected");
		}
	}
}
