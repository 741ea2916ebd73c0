/*
 * Tests of UtilityManagerImpl.dropIndexConstraints against one form whose constraints are restored
 * once before all tests. Null arguments are expected to throw NullPointerException, while empty,
 * unknown or duplicated names are expected to throw KeyConstraintException, with error codes
 * checked for unknown and duplicated names. A bulk case creates six constraints in one call and
 * drops them all by the names the create call returns. Tests that create constraints undo them in
 * finally blocks, so the form's constraint set matches the restored state for the other tests.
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

public class BulkDropTest {

	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeAll
	public static void initialize() throws Exception {
		// Restoring before the instance is fetched gives every test the same starting set of
		// constraints.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	private ZCForm getForm() throws Exception {
		// Looked up through CPAImplUtil.MMB on every call rather than kept, so each lookup reads
		// the bean's current form after earlier steps changed its constraints.
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	@Test
	public void nullCheckFormIdTest() {
		Assertions.assertThrows(NullPointerException.class, () -> {
			UtilityManagerImpl.getInstance().dropIndexConstraints(null, new String[] { "test" });
		});
	}

	@Test
	public void nullCheckNameTest() {
		Assertions.assertThrows(NullPointerException.class, () -> {
			UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), null);
		});
	}

	@Test
	public void nullAsSecondNameTest() {
		// Both names are invalid, so the test passes whichever element the call rejects first,
		// provided it throws KeyConstraintException.
		Assertions.assertThrows(KeyConstraintException.class, () -> {
			UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(),
					new String[] { "unavailable_index", null });
		});
	}

	@Test
	public void emptyNameTest() {
		Assertions.assertThrows(KeyConstraintException.class, () -> {
			UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[] { "" });
		});
	}

	@Test
	public void unAvailableIndexConstraintTest() throws Exception {

		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[] { "dummyTest" });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		} finally {
			// This runs after the return in the catch as well; if the drop succeeds, the flag is
			// still false and the test fails here.
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
		}

	}

	@Test
	public void redundantDeletionTest() throws Exception {

		String indexName = "idx1";

		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getFormCompId("Number_Field"));
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, formIndexFields);
		boolean isExceptionThrown = false;
		// The index must exist so that the duplicate name, not a missing index, is what the drop
		// below rejects.
		UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(), new FormIndexConstraint[] { formIndex });
		try {
			UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[] { indexName, indexName });
		} catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME,
					keyConstraintException.getErrorCode(), "Expected exception was not thrown");
			return;
		} finally {
			// The single drop runs before the assertion, so idx1 is removed even when the
			// assertion fails.
			UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[] { indexName });
			Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");

		}

	}

	@Test
	public void bulkDropTest() throws Exception {
		// The current master key becomes a unique-key constraint for the duration of the test,
		// since the batch below creates a master key constraint of its own; the finally block
		// converts it back under the same name.
		String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);

		// This baseline is taken after the conversion and before creation, so it equals the final
		// count only if all six new constraints are gone.
		int indexConstraintCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
		// Names are passed as null here; the names actually assigned are read back from the
		// returned actions.
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null,
				new Long[] { getFormCompId("Percent_Field"), getFormCompId("Email_Field") });
		FormIndex formTextIndex = KeyConstraintTestUtil.getFormTextIndex(null,
				getFormCompId("Multi_Line_Field"));
		FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null,
				new Long[] { getFormCompId("Email_Field"), getFormCompId("Phone_Number_Field") });
		FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,
				new Long[] { getFormCompId("Number_Field") });
		FormNotNullConstraint phNoNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,
				(getFormCompId("Phone_Number_Field")));
		FormNotNullConstraint emailNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,
				getFormCompId("Email_Field"));

		Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(getFormId(),
				new FormIndexConstraint[] { formIndex, formTextIndex, formUKConstraint, formMasterKeyConstraint,
						phNoNotNullConstraint, emailNotNullConstraint });
		try {
			List<String> indexConstraintNames = new ArrayList<String>();
			// Each action carries the key name of one created constraint, so all six go to a
			// single bulk drop.
			for (IndexConstraintAction action : actions) {
				indexConstraintNames.add(action.getKeyName());
			}
			UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(),
					indexConstraintNames.toArray(new String[0]));
		} catch (Exception e) {
			// Wrapping keeps any failure visible while the finally block still restores the master
			// key and checks the count.
			throw new Exception(e);
		} finally {
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
			Assertions.assertEquals(indexConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()),
					"keyConstraintCount should be as expected");

		}

	}
}
