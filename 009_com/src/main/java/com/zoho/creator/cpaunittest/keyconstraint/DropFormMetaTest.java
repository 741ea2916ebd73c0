/*
 * Checks that UtilityManagerImpl.dropIndexConstraintMeta rejects an unknown or null form id and,
 * for a real form, removes every key and not-null constraint entry. The shared AllFieldsForm
 * fixture is loaded once before any test, and the helpers re-read the form through CPAImplUtil.MMB
 * so they see the latest constraint metadata. The main test records row counts and the original
 * constraints, adds one index, one unique key and one not-null constraint, and then drops the
 * metadata. In a finally block it removes the physical table keys, recreates the original
 * constraints, and asserts that nothing survived and that the row counts are back to their start
 * values.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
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
import java.util.Objects;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropFormMetaTest {

	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Fetches the form again on every call instead of using the fixture's object, so constraint
	 * changes made earlier in a test are visible.
	 */
	private ZCForm getForm() throws Exception {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	/**
	 * Walks the current form's not-null constraints one by one and compares names with
	 * Objects.equals, so a null name matches only a constraint whose name is also null.
	 */
	private boolean hasNotNullConstraint(String name) throws Exception {
		Iterator<NotNullConstraintMeta> nnConstraints = getForm().getKeyConstraintDetails().getNotNullConstraints();
		while(nnConstraints.hasNext()){
			if(Objects.equals(name, nnConstraints.next().getName())){
				return true;
			}
		}
		return false;
	}
	/**
	 * The test relies on form id 1 not resolving to a real form, so the manager must raise its own
	 * IllegalArgumentException.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidFormIdTest() throws Exception {
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(1L);
	}
	
	/**
	 * A null form id must surface as a NullPointerException rather than the manager's own
	 * exception type.
	 */
	@Test(expected=java.lang.NullPointerException.class)
	public void formIdNullTest() throws Exception{
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(null);
	}
	
	@Test
	public void dropMetaTest() throws Exception{
		// These baseline counts are what the final asserts require the tables to return to
		// exactly.
		int formKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
		int formNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");
		
		KeyConstraintMeta keyConstraintMeta=getForm().getKeyConstraintDetails();
		// Captured before the test adds anything, so only the form's original keys and not-null
		// constraints are rebuilt after the drop.
		Iterator<KeyMeta> initKeys = keyConstraintMeta.getKeys();
		Iterator<NotNullConstraintMeta> initNNConstraints = keyConstraintMeta.getNotNullConstraints();
		getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		String idxName = "idxName";
		KeyConstraintTestUtil.createIndex(getFormId(),idxName, new Long[] {getFormCompId("Number_Field"),getFormCompId("Phone_Number_Field")});
		String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName, new Long[] {getFormCompId("Phone_Number_Field"),getFormCompId("Number_Field")});
		String nnName = "nnName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName, getFormCompId("Email_Field"));
		
		int intermediateFormKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
		int intermediateNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");
		// The index and the unique key each add one Form_Key row (baseline + 2), and the not-null
		// constraint adds one Form_Not_Null_Constraint row (baseline + 1).
		Assert.assertEquals("FORM_KEY table row count not as expected", formKeyRecCount+2, intermediateFormKeyRecCount);
		Assert.assertEquals("FORM_NOT_NULL_CONSTRAINT table row count not as expected", formNNConstraintRecCount+1, intermediateNNConstraintRecCount);
		
		// Taken after the three additions, so these iterators cover the original and new
		// constraints; they are used after the drop both to detect survivors and to find which
		// physical table keys to remove.
		Iterator<KeyMeta> intermediateKeys = getForm().getKeyConstraintDetails().getKeys();
		Iterator<NotNullConstraintMeta> intermediateNNConstraints = getForm().getKeyConstraintDetails().getNotNullConstraints();
		try{
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId());
		}
		finally{
			
			// This block runs even if the drop throws, so the shared form's table is cleaned up
			// and its constraints restored for the other tests.
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			List<String> notDeleted = new ArrayList<>();
			while(intermediateKeys.hasNext()) {
				KeyMeta keyMeta = intermediateKeys.next();
				// Reads the form again after the drop, and any key still listed is recorded; the
				// assertion on this list waits until restoration has finished.
				if(getForm().getKeyConstraintDetails().hasKey(keyMeta.getName())){
					notDeleted.add(keyMeta.getType()+" with the following name was not deleted : "+keyMeta.getName());
				}
				
				// Index keys are removed with dropIndex and every other key type with
				// removeUniqueKey, all collected in one ALTER query that the single alterTable
				// call below applies.
				if(KeyType.INDEX.equals(keyMeta.getType())){
					alQuery.dropIndex(keyMeta.getTableKeyName());
				}
				else{
					alQuery.removeUniqueKey(keyMeta.getTableKeyName());
				}
			}
			
			while(intermediateNNConstraints.hasNext()){
				NotNullConstraintMeta notNullConstraintMeta = intermediateNNConstraints.next();
				if(hasNotNullConstraint(notNullConstraintMeta.getName())){
					notDeleted.add("the following NN Constraint was not deleted: "+notNullConstraintMeta.getName());
				}
				ZCFormField zcFormField = getForm().getFormField(notNullConstraintMeta.getFieldId());
				// Each not-null column is made nullable again within the same ALTER query.
				KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			}
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			// Only the constraints captured at the start are rebuilt, so the three added by the
			// test stay dropped; not-null constraints are added to the list before keys.
			List<FormIndexConstraint> formIndexConstraints = new ArrayList<>();
			while(initNNConstraints.hasNext()){
				NotNullConstraintMeta notNullConstraintMeta = initNNConstraints.next();
				Long nnFormCompId = notNullConstraintMeta.getFieldId();
				formIndexConstraints.add(KeyConstraintTestUtil.getFormNotNullConstraint(notNullConstraintMeta.getName(), nnFormCompId));
			}
			
			while(initKeys.hasNext()){
				KeyMeta keyMeta = initKeys.next();
				if(KeyType.INDEX.equals(keyMeta.getType())){
					formIndexConstraints.add(KeyConstraintTestUtil.getFormIndex(keyMeta.getName(), keyMeta.getFieldIds()));
				}
				else if(KeyType.UNIQUE_KEY.equals(keyMeta.getType())){
					formIndexConstraints.add(KeyConstraintTestUtil.getFormUKConstraint(keyMeta.getName(), keyMeta.getFieldIds()));
				}
				else{
					formIndexConstraints.add(KeyConstraintTestUtil.getFormMasterKeyConstraint(keyMeta.getName(), keyMeta.getFieldIds()));
				}
			}
			UtilityManager.getInstance().createIndexConstraints(getFormId(), formIndexConstraints.toArray(new FormIndexConstraint[0]));
			// Asserted only after recreation, so a failure still leaves the form restored.
			Assert.assertTrue(notDeleted.toString(), notDeleted.isEmpty());
			
			int finalFormKeyRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Key");
			int finalNNConstraintRecCount = KeyConstraintTestUtil.getTableRecordCount("Form_Not_Null_Constraint");
			// With a start of, for example, 5 Form_Key rows, the count went to 7 after the
			// additions and must be 5 again here.
			Assert.assertEquals("FORM_KEY table row count not as expected", formKeyRecCount, finalFormKeyRecCount);
			Assert.assertEquals("FORM_NOT_NULL_CONSTRAINT table row count not as expected", formNNConstraintRecCount, finalNNConstraintRecCount);
		}
	}
}
