/*
 * Checks that a unique constraint can be placed on a blueprint-form field that already carries a
 * single-column index. Each helper finds the key whose only column is the given field, drops it,
 * creates a unique constraint named uk1 on that field and asserts it exists. A finally block then
 * drops uk1, asserts it is gone and recreates the original index under its old name. This puts the
 * form back in its starting layout whether or not the creation step succeeded. The job and
 * transition forms are reached through the same reference-field chain in both helpers.
 */
package com.zoho.creator.cpaunittest.keyconstraint.blueprint;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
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

public class CreateUKConstraintTest {

	private static KeyConstraintApp.AllFieldsForm allFieldsForm;

	/**
	 * Restores default constraints on the all-fields form once, before any test in this class
	 * runs.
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
		// Fixed name shared by the create step and by the cleanup drop in the finally block.
		String tempUKName = "uk1";
		while (keyMetaIterator.hasNext()) {
			KeyMeta keyMeta = keyMetaIterator.next();
			// There is no break, so if more than one single-column key sits on this field, the
			// last one the iterator yields is kept.
			if (keyMeta.getFieldIds()[0].equals(formCompId) && keyMeta.getFieldIds().length == 1) {
				keyName = keyMeta.getName();
			}
		}
		Assertions.assertNotNull(keyName, "Index is not found for the specified component");
		try {
			// The existing index on the field is dropped first, and the unique constraint is then
			// built on that same single column.
			UtilityManager.getInstance().dropIndex(getJobForm().getFormId(), keyName);
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(tempUKName, new Long[] { formCompId });
			UtilityManager.getInstance().createConstraint(getJobForm().getFormId(), formUKConstraint);
			Assertions.assertTrue(getJobForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName), "uk was not created: ");
		} finally {
			UtilityManager.getInstance().dropConstraint(getJobForm().getFormId(), tempUKName);
			Assertions.assertFalse(getJobForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName), "uk was not dropped");

			// Recreated with the name captured before the drop, so later tests still find a key on
			// this field.
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(keyName, new Long[] { formCompId });
			UtilityManager.getInstance().createIndex(getJobForm().getFormId(), formIndex);
		}
	}

	private void existingIndexFieldHelperForTransitionForm(String labelName) throws Exception {
		Long formCompId = getTransitionForm().getFormField(labelName).getFormComponentId();
		Iterator<KeyMeta> keyMetaIterator = getTransitionForm().getKeyConstraintDetails().getKeys();
		String keyName = null;
		String tempUKName = "uk1";
		while (keyMetaIterator.hasNext()) {
			KeyMeta keyMeta = keyMetaIterator.next();
			if (keyMeta.getFieldIds()[0].equals(formCompId) && keyMeta.getFieldIds().length == 1) {
				keyName = keyMeta.getName();
			}
		}
		Assertions.assertNotNull(keyName, "Index is not found for the specified component");

		// Same drop, create and clean-up sequence as the job-form helper, applied to the
		// transition form.
		try {
			UtilityManager.getInstance().dropIndex(getTransitionForm().getFormId(), keyName);
			FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(tempUKName, new Long[] { formCompId });
			UtilityManager.getInstance().createConstraint(getTransitionForm().getFormId(), formUKConstraint);
			Assertions.assertTrue(getTransitionForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName), "uk was not created: ");
		} finally {
			UtilityManager.getInstance().dropConstraint(getTransitionForm().getFormId(), tempUKName);
			Assertions.assertFalse(getTransitionForm().getKeyConstraintDetails().hasUniqueConstraint(tempUKName), "uk was not dropped");

			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(keyName, new Long[] { formCompId });
			UtilityManager.getInstance().createIndex(getTransitionForm().getFormId(), formIndex);
		}
	}

	/**
	 * Job form: the form referenced by the Blueprint field of the all-fields form, fetched again
	 * on each call.
	 */
	private ZCForm getJobForm() throws MissingMetaObjectException, DataAccessException {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId())
								.getFormField("Blueprint")
								.getRefForm();
	}

	/**
	 * Transition form: reached from the job form through its Executed_Transitions reference field.
	 */
	private ZCForm getTransitionForm() throws MissingMetaObjectException, DataAccessException {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId())
								.getFormField("Blueprint")
								.getRefForm()
								.getFormField("Executed_Transitions")
								.getRefForm();
	}
}
