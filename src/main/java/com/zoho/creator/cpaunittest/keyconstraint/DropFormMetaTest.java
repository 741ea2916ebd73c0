/*
 * Tests UtilityManagerImpl.dropIndexConstraintMeta, which removes a form's index, unique-key and
 * not-null constraint metadata. Two tests expect DataValidationException, one for an unknown form
 * id and one for null. The main test records the row counts of the Form_Key and
 * Form_Not_Null_Constraint tables and the form's starting constraints. It then adds one index, one
 * unique key and one not-null constraint, and drops all the metadata. Its finally block removes
 * the physical table keys and nullability, rebuilds the starting constraints, and checks that
 * nothing survived and that the row counts are back where they started.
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.NotNullConstraintMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropFormMetaTest {
	
	/**
	 * Shared form set up once by initialize before any test runs; every helper reads its id from
	 * here.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Fetches the form again through CPAImplUtil.MMB on each call, so constraint details read
	 * after a create or drop show the current state.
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
	
	@Test(expected = DataValidationException.class)
	public void invalidFormIdTest() throws Exception {
		// The id 1L is used as a form id that this test expects to fail validation.
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(1L);
	}
	
	@Test(expected = DataValidationException.class)
	public void formIdNullTest() throws Exception {
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(null);
	}
	
	@Test
	public void dropMetaTest() throws Exception {
		// Baseline counts that the final assertions compare against.
		int formKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
		int formNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");
		// Captured before the new constraints are added, so these iterators hold only the original
		// constraints, which are rebuilt at the end.
		KeyConstraintMeta keyConstraintMeta = getForm().getKeyConstraintDetails();
		Iterator<KeyMeta> initKeys = keyConstraintMeta.getKeys();
		Iterator<NotNullConstraintMeta> initNNConstraints = keyConstraintMeta.getNotNullConstraints();
		getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		String idxName = "idxName";
		KeyConstraintTestUtil.createIndex(getFormId(), idxName, new Long[]{getFormCompId("Number_Field"), getFormCompId("Phone_Number_Field")});
		String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName, new Long[]{getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		String nnName = "nnName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName, getFormCompId("Email_Field"));
		int intermediateFormKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
		int intermediateNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");
		// The index and the unique key each add one Form_Key row, so that count grows by 2, while
		// the not-null constraint adds one row to the other table.
		Assert.assertEquals("FORM_KEY table row count not as expected", formKeyRecCount + 2, intermediateFormKeyRecCount);
		Assert.assertEquals("FORM_NOT_NULL_CONSTRAINT table row count not as expected", formNNConstraintRecCount + 1, intermediateNNConstraintRecCount);
		// Read after creation, so these include both the original and the new constraints; each
		// one is checked for deletion and has its physical key removed.
		Iterator<KeyMeta> intermediateKeys = getForm().getKeyConstraintDetails().getKeys();
		Iterator<NotNullConstraintMeta> intermediateNNConstraints = getForm().getKeyConstraintDetails().getNotNullConstraints();
		// The finally block runs the cleanup even if the drop throws, which leaves the shared form
		// usable by other tests.
		try {
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId());
		} finally {
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			List<String> notDeleted = new ArrayList<>();
			while (intermediateKeys.hasNext()) {
				KeyMeta keyMeta = intermediateKeys.next();
				// A key still found by name after the drop is recorded instead of asserted at
				// once, so the restore below still runs before the test fails.
				if (getForm().getKeyConstraintDetails().hasKey(keyMeta.getName())) {
					notDeleted.add(keyMeta.getType() + " with the following name was not deleted : " + keyMeta.getName());
				}
				// Any key that is not an index, including the master key, is removed as a unique
				// key.
				if (KeyType.INDEX.equals(keyMeta.getType())) {
					alQuery.dropIndex(keyMeta.getTableKeyName());
				} else {
					alQuery.removeUniqueKey(keyMeta.getTableKeyName());
				}
			}
			while (intermediateNNConstraints.hasNext()) {
				NotNullConstraintMeta notNullConstraintMeta = intermediateNNConstraints.next();
				if (getForm().getKeyConstraintDetails().hasNotNullConstraint(notNullConstraintMeta.getName())) {
					notDeleted.add("the following NN Constraint was not deleted: " + notNullConstraintMeta.getName());
				}
				ZCFormField zcFormField = getForm().getFormField(notNullConstraintMeta.getFieldId());
				KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			}
			// A single alter statement applies every queued index drop, unique-key removal and
			// nullability change.
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			List<FormIndexConstraint> formIndexConstraints = new ArrayList<>();
			while (initNNConstraints.hasNext()) {
				NotNullConstraintMeta notNullConstraintMeta = initNNConstraints.next();
				Long nnFormCompId = notNullConstraintMeta.getFieldId();
				formIndexConstraints.add(KeyConstraintTestUtil.getFormNotNullConstraint(notNullConstraintMeta.getName(), nnFormCompId));
			}
			while (initKeys.hasNext()) {
				KeyMeta keyMeta = initKeys.next();
				if (KeyType.INDEX.equals(keyMeta.getType())) {
					formIndexConstraints.add(KeyConstraintTestUtil.getFormIndex(keyMeta.getName(), keyMeta.getFieldIds()));
				} else if (KeyType.UNIQUE_KEY.equals(keyMeta.getType())) {
					formIndexConstraints.add(KeyConstraintTestUtil.getFormUKConstraint(keyMeta.getName(), keyMeta.getFieldIds()));
				} else {
					// Any type other than INDEX or UNIQUE_KEY is rebuilt as a master key
					// constraint.
					formIndexConstraints.add(KeyConstraintTestUtil.getFormMasterKeyConstraint(keyMeta.getName(), keyMeta.getFieldIds()));
				}
			}
			UtilityManager.getInstance().createIndexConstraints(getFormId(), formIndexConstraints.toArray(new FormIndexConstraint[0]));
			// Asserted only after the restore, so a failed deletion does not leave the form
			// stripped of its constraints.
			Assert.assertTrue(notDeleted.toString(), notDeleted.isEmpty());
			int finalFormKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
			int finalNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");
			// Counts must return to the baseline; for example, 5 Form_Key rows become 7 after
			// creation and must be 5 again after the drop and restore.
			Assert.assertEquals("FORM_KEY table row count not as expected", formKeyRecCount, finalFormKeyRecCount);
			Assert.assertEquals("FORM_NOT_NULL_CONSTRAINT table row count not as expected", formNNConstraintRecCount, finalNNConstraintRecCount);
		}
	}
}
