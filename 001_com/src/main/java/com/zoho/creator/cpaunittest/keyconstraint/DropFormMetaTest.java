/*
 * Checks that dropIndexConstraintMeta rejects a bad or null form id, and that on a real form it
 * clears the key and not-null constraint metadata. The test adds an index, a unique key and a
 * not-null constraint, then counts rows in the Form_Key and Form_Not_Null_Constraint tables. After
 * the drop, it undoes the table-level changes by hand and recreates the constraints read at the
 * start. It ends by checking that both row counts are back to their starting values. The shared
 * form handle is set once in initialize, after restoreAppConstraints has reset the app's
 * constraints.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.NotNullConstraintMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DropFormMetaTest {

	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeAll
	public static void initialize() throws Exception {
		// Restores the app's constraints before the form handle is taken, so every test begins
		// from the same key set.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();

		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	private ZCForm getForm() throws Exception {
		// Reads the form again on each call rather than caching it, so later checks see the
		// constraint metadata as it is after each change.
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	@Test
	public void invalidFormIdTest() {
		// 1L is expected to match no form, so the drop must fail validation instead of doing
		// nothing.
		Assertions.assertThrows(DataValidationException.class,
				() -> UtilityManagerImpl.getInstance().dropIndexConstraintMeta(1L));
	}

	@Test
	public void formIdNullTest() {
		Assertions.assertThrows(DataValidationException.class,
				() -> UtilityManagerImpl.getInstance().dropIndexConstraintMeta(null));
	}

	@Test
	public void dropMetaTest() throws Exception {
		int formKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
		int formNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");

		// The iterators taken here, before any constraint is added, are used in the finally block
		// to rebuild the form's starting constraints.
		KeyConstraintMeta keyConstraintMeta = getForm().getKeyConstraintDetails();

		Iterator<KeyMeta> initKeys = keyConstraintMeta.getKeys();
		Iterator<NotNullConstraintMeta> initNNConstraints = keyConstraintMeta.getNotNullConstraints();

		getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();

		String idxName = "idxName";
		KeyConstraintTestUtil.createIndex(getFormId(), idxName,
				new Long[] { getFormCompId("Number_Field"), getFormCompId("Phone_Number_Field") });

		String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName,
				new Long[] { getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field") });

		String nnName = "nnName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName,
				getFormCompId("Email_Field"));

		int intermediateFormKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
		int intermediateNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");

		// The index and the unique key each add one Form_Key row, and the not-null constraint adds
		// one Form_Not_Null_Constraint row. For example, 3 key rows before the change gives 5.
		Assertions.assertEquals(formKeyRecCount + 2, intermediateFormKeyRecCount,
				"FORM_KEY table row count not as expected");
		Assertions.assertEquals(formNNConstraintRecCount + 1, intermediateNNConstraintRecCount,
				"FORM_NOT_NULL_CONSTRAINT table row count not as expected");

		// Captured after the three additions, so the cleanup below covers both the new constraints
		// and the original ones.
		Iterator<KeyMeta> intermediateKeys = getForm().getKeyConstraintDetails().getKeys();
		Iterator<NotNullConstraintMeta> intermediateNNConstraints = getForm().getKeyConstraintDetails()
				.getNotNullConstraints();

		// The cleanup runs in finally, so an assertion failure inside it replaces any exception
		// thrown by the drop.
		try {
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId());
		} finally {

			// All table-level removals go into one AlterTableQuery, which is applied once after
			// both loops.
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			while (intermediateKeys.hasNext()) {
				KeyMeta keyMeta = intermediateKeys.next();
				Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(keyMeta.getName()),
						keyMeta.getType() + " with the following name was not deleted : " + keyMeta.getName());
				// Every type other than INDEX, master keys included, is removed from the table as
				// a unique key.
				if (KeyType.INDEX.equals(keyMeta.getType())) {
					alQuery.dropIndex(keyMeta.getTableKeyName());
				} else {
					alQuery.removeUniqueKey(keyMeta.getTableKeyName());
				}
			}

			while (intermediateNNConstraints.hasNext()) {
				NotNullConstraintMeta notNullConstraintMeta = intermediateNNConstraints.next();
				Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(notNullConstraintMeta.getName()),
						"the following NN Constraint was not deleted: " + notNullConstraintMeta.getName());
				// The column behind each dropped not-null constraint is made nullable again
				// through the same query.
				ZCFormField zcFormField = getForm().getFormField(notNullConstraintMeta.getFieldId());
				KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			}

			AppCreatorUtil.getPersistence().alterTable(alQuery);

			List<FormIndexConstraint> formIndexConstraints = new ArrayList<>();
			// Not-null constraints are queued ahead of the keys, and all of them are recreated in
			// a single createIndexConstraints call.
			while (initNNConstraints.hasNext()) {
				NotNullConstraintMeta notNullConstraintMeta = initNNConstraints.next();
				Long nnFormCompId = notNullConstraintMeta.getFieldId();
				formIndexConstraints
						.add(KeyConstraintTestUtil.getFormNotNullConstraint(notNullConstraintMeta.getName(),
								nnFormCompId));
			}

			while (initKeys.hasNext()) {
				KeyMeta keyMeta = initKeys.next();
				if (KeyType.INDEX.equals(keyMeta.getType())) {
					formIndexConstraints.add(KeyConstraintTestUtil.getFormIndex(keyMeta.getName(), keyMeta.getFieldIds()));
				} else if (KeyType.UNIQUE_KEY.equals(keyMeta.getType())) {
					formIndexConstraints
							.add(KeyConstraintTestUtil.getFormUKConstraint(keyMeta.getName(), keyMeta.getFieldIds()));
				} else {
					// Any key that is neither INDEX nor UNIQUE_KEY is rebuilt as a master key
					// constraint.
					formIndexConstraints
							.add(KeyConstraintTestUtil.getFormMasterKeyConstraint(keyMeta.getName(), keyMeta.getFieldIds()));
				}
			}
			UtilityManager.getInstance().createIndexConstraints(getFormId(), formIndexConstraints.toArray(new FormIndexConstraint[0]));

			int finalFormKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
			int finalNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");

			// Equal counts show that recreating the starting constraints restored exactly the rows
			// that existed before the test.
			Assertions.assertEquals(formKeyRecCount, finalFormKeyRecCount, "FORM_KEY table row count not as expected");
			Assertions.assertEquals(formNNConstraintRecCount, finalNNConstraintRecCount,
					"FORM_NOT_NULL_CONSTRAINT table row count not as expected");
		}
	}
}
