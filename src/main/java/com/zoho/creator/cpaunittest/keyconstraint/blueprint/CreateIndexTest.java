/*
 * Checks that an existing single-column index on a blueprint-related form can be dropped and then
 * recreated under its original name. Each test names a field on either the job form or the
 * transition form, finds the key whose only column is that field, and drops it. It then asserts
 * the key is gone, rebuilds it through KeyConstraintTestUtil.getFormIndex and asserts it is back.
 * Form metadata is looked up again on every access instead of being held between steps.
 */
package com.zoho.creator.cpaunittest.keyconstraint.blueprint;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.KeyConstraintTestUtil;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;

import java.util.Iterator;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CreateIndexTest {

	/**
	 * Set once before any test runs; the form getters read it to resolve the all-fields form id.
	 */
	private static KeyConstraintApp.AllFieldsForm allFieldsForm;

	/**
	 * Restores the app's default key constraints first, so the tests in this class start from a
	 * known constraint layout.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	@Test
	public void enterStageFieldTest() throws Exception {
		existingIndexFieldHelperForJobForm("Entered_Stage");
	}

	@Test
	public void exitStageFieldTest() throws Exception {
		existingIndexFieldHelperForJobForm("Exit_Stage");
	}

	@Test
	public void transitionFieldTest() throws Exception {
		existingIndexFieldHelperForTransitionForm("Transition");
	}

	@Test
	public void groupTransitionFieldTest() throws Exception {
		existingIndexFieldHelperForTransitionForm("Group_Transition");
	}

	private void existingIndexFieldHelperForJobForm(String labelName) throws Exception {
		Long formCompId = getJobForm().getFormField(labelName).getFormComponentId();
		Iterator<KeyMeta> keyMetaIterator = getJobForm().getKeyConstraintDetails().getKeys();
		String keyName = null;
		// There is no break, so if several single-column keys cover the field, the last one the
		// iterator returns is the one used.
		while (keyMetaIterator.hasNext()) {
			KeyMeta keyMeta = keyMetaIterator.next();
			if (keyMeta.getFieldIds()[0].equals(formCompId) && keyMeta.getFieldIds().length == 1) {
				keyName = keyMeta.getName();
			}
		}
		// A null name means no key covers exactly this one field, and the test fails before
		// anything is dropped.
		Assertions.assertNotNull(keyName, "Index is not found for the specified component");
		UtilityManager.getInstance().dropIndex(getJobForm().getFormId(), keyName);
		Assertions.assertFalse(getJobForm().getKeyConstraintDetails().hasKey(keyName), "index was not deleted");

		// Rebuilding with the same name and the same single column leaves the form as it was, so
		// later tests can look the key up again.
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(keyName, new Long[] { formCompId });

		UtilityManager.getInstance().createIndex(getJobForm().getFormId(), formIndex);
		Assertions.assertTrue(getJobForm().getKeyConstraintDetails().hasKey(keyName), "index was not created: ");
	}

	private void existingIndexFieldHelperForTransitionForm(String labelName) throws Exception {
		Long formCompId = getTransitionForm().getFormField(labelName).getFormComponentId();
		Iterator<KeyMeta> keyMetaIterator = getTransitionForm().getKeyConstraintDetails().getKeys();
		String keyName = null;
		while (keyMetaIterator.hasNext()) {
			KeyMeta keyMeta = keyMetaIterator.next();
			if (keyMeta.getFieldIds()[0].equals(formCompId) && keyMeta.getFieldIds().length == 1) {
				keyName = keyMeta.getName();
			}
		}
		Assertions.assertNotNull(keyName, "Index is not found for the specified component");

		UtilityManager.getInstance().dropIndex(getTransitionForm().getFormId(), keyName);
		Assertions.assertFalse(getTransitionForm().getKeyConstraintDetails().hasKey(keyName), "index was not deleted");

		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(keyName, new Long[] { formCompId });

		UtilityManager.getInstance().createIndex(getTransitionForm().getFormId(), formIndex);
		Assertions.assertTrue(getTransitionForm().getKeyConstraintDetails().hasKey(keyName), "index was not created: ");
	}

	/**
	 * Fetched on every call so each assertion sees the key constraint details after the preceding
	 * drop or create.
	 */
	private ZCForm getJobForm() throws MissingMetaObjectException, DataAccessException {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId())
								.getFormField("Blueprint")
								.getRefForm();
	}

	/**
	 * Follows two reference fields: Blueprint on the all-fields form, then Executed_Transitions on
	 * the form it points to.
	 */
	private ZCForm getTransitionForm() throws MissingMetaObjectException, DataAccessException {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId())
								.getFormField("Blueprint")
								.getRefForm()
								.getFormField("Executed_Transitions")
								.getRefForm();
	}
}
