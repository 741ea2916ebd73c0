/*
 * Tests that dropping the key-constraint metadata of one or more form fields removes every index,
 * unique constraint, master key and not-null constraint that includes any of those fields, and
 * keeps those on other fields. All tests share one form, held in a static field set once before
 * any test runs. Each test reads baseline counts from the table definition and from the form's
 * key-constraint details, creates its constraints, calls dropIndexConstraintMeta and asserts on
 * the result. Its finally block then drops the table-level indexes and unique keys of the removed
 * constraints by their table key names, and drops the surviving constraints through the normal
 * API. It then compares the table's counts with the baseline, so the form is left as it was for
 * the next test.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DropFieldMetaTest {
	
	/**
	 * Shared by every test and assigned once in initialize; only its form id is read here, and
	 * field data is always fetched again through getForm.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		// Runs once before any test in the class, restoring the app's constraints before the form
		// instance is taken.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	private ZCForm getForm() throws Exception {
		// Fetched again on every call rather than cached, so each assertion reads the form's
		// metadata as it stands after the preceding step.
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}
	
	/**
	 * Resolves a field label to its component id through a fresh form fetch; every test relies on
	 * these labels existing on the form.
	 */
	private Long getFormCompId(final String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	@Test
	public void invalidFormIdTest() {
		Assertions.assertThrows(DataValidationException.class, () -> {
			// Form id 1 is not this form's id, so validation of the form id must fail;
			// getFormCompId runs inside the lambda, after the test has started.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(1l, getFormCompId("Email_Field"));
		});
	}
	
	@Test
	public void formIdNullTest() {
		Assertions.assertThrows(DataValidationException.class, () -> {
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(null, getFormCompId("Email_Field"));
		});
	}
	
	@Test
	public void invalidFormCompIdTest() {
		Assertions.assertThrows(DataValidationException.class, () -> {
			// The form's own id is passed where a component id is expected, so the id exists but
			// names no field of the form.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormId());
		});
	}
	
	@Test
	public void formCompIdNullTest() {
		Assertions.assertThrows(NullPointerException.class, () -> {
			// Passing a one-element array holding null, not a null array, reaches the varargs
			// parameter as an array of length 1. This case expects NullPointerException rather
			// than DataValidationException, which fixes the current behaviour for a null element.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), new Long[] {null});
		});
	}
	
	@Test
	public void dropFieldIndexMetaTest() throws Exception {
		final String indexName = "myIndex";
		final String relatedIndexName = "relatedIndex";
		final String emailIndexName = "emailIndex";
		
		// Baseline count of indexes in the physical table definition; cleanup must bring the table
		// back to this number.
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		final int mickeyInitIndexCount = tableDefinition.getIndexes().size();
		
		// Baseline count of index keys in the form's metadata, used to check that exactly one new
		// key survives the drop.
		final int cpaIndexCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
		
		// Two of the three indexes include Number_Field: myIndex spans Phone_Number_Field and
		// Number_Field, and relatedIndex covers Number_Field alone. emailIndex does not include it
		// and must survive.
		KeyConstraintTestUtil.createIndex(getFormId(), indexName, new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), relatedIndexName, new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), emailIndexName, new Long[] {getFormCompId("Email_Field")});
		
		// Read before the drop because hasKey is false afterwards and the key can no longer be
		// found by name, yet finally still needs these names to drop the table indexes. The first
		// holds myIndex's key and the second holds relatedIndex's key.
		final String simpleIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		final String compositeIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(relatedIndexName).getTableKeyName();
		
		try {
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"));
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(indexName), "key should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(relatedIndexName), "key should have been removed");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(emailIndexName), "key should not have been removed");
		}
		finally {
			// Read first in finally, before cleanup changes anything. With a baseline of 2, three
			// keys are created (5) and two are dropped (3), giving 2 + 1.
			final int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
			
			// The metadata is gone but the finally block still drops both table indexes here,
			// batched in one alter query.
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(simpleIdxTableKeyName);
			alQuery.dropIndex(compositeIdxTableKeyName);
			
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			// emailIndex still has metadata, so it is dropped through the regular API rather than
			// by table key name.
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), emailIndexName);
			Assertions.assertEquals(cpaIndexCount + 1, intermediateCount, "intermediate count is not as expected");
			
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			// The definition is read again after cleanup, so this checks that the table indexes
			// were really removed.
			Assertions.assertEquals(mickeyInitIndexCount, tableDefinition.getIndexes().size(), "index count is not equal");
		}
	} 
	
	@Test
	public void dropMultiFieldIndexMetaTest() throws Exception {
		final String indexName = "myIndex";
		final String relatedIndexName = "relatedIndex";
		final String emailIndexName = "emailIndex";
		final String currencyIdxName = "currencyIdxName";
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		final int mickeyInitIndexCount = tableDefinition.getIndexes().size();
		
		final int cpaIndexCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
		
		KeyConstraintTestUtil.createIndex(getFormId(), indexName, new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), relatedIndexName, new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), emailIndexName, new Long[] {getFormCompId("Email_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), currencyIdxName, new Long[] {getFormCompId("Currency_Field")});
		
		final String simpleIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		final String compositeIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(relatedIndexName).getTableKeyName();
		final String currencyIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(currencyIdxName).getTableKeyName();
		
		try {
			// Two component ids in one varargs call. Number_Field takes out myIndex and
			// relatedIndex, Currency_Field takes out currencyIdxName, and emailIndex remains.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"), getFormCompId("Currency_Field"));
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(indexName), "key should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(relatedIndexName), "key should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(currencyIdxName), "key should have been removed");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(emailIndexName), "key should not have been removed");
		}
		finally {
			// With a baseline of N, four keys are created and three are dropped, so only
			// emailIndex adds to N.
			final int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
			
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(simpleIdxTableKeyName);
			alQuery.dropIndex(compositeIdxTableKeyName);
			// The currency index's table key is dropped in the same batch as the other two removed
			// keys.
			alQuery.dropIndex(currencyIdxTableKeyName);
			
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), emailIndexName);
			Assertions.assertEquals(cpaIndexCount + 1, intermediateCount, "intermediate count is not as expected");
			
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			Assertions.assertEquals(mickeyInitIndexCount, tableDefinition.getIndexes().size(), "index count is not equal");
		}
	}
	
	@Test
	public void dropFieldUKMetaTest() throws Exception {
		final String simpleUKName = "simpleUK";
		final String compositeUKName = "compositeUK";
		final String emailUKName = "emailUK";
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		// Baseline count of unique keys on the physical table, which cleanup must restore.
		final int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		
		final int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		
		// Unique constraints mirror the index test: the first two include Number_Field and the
		// email one does not.
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName, new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), compositeUKName, new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), emailUKName, new Long[] {getFormCompId("Email_Field")});
		
		// Unique constraints expose their table key name through getKeyMeta. It is captured before
		// the drop for the same reason as the index names.
		final String simpleUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(simpleUKName).getKeyMeta().getTableKeyName();
		final String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		
		try {
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"));
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName), "uk should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName), "uk should have been removed");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(emailUKName), "uk should not have been removed");
			
			// Checked inside try here, so the count is read only when the presence assertions
			// pass. Baseline U plus three created minus two dropped gives U + 1.
			final int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			Assertions.assertEquals(uniqueKeyCount + 1, intermediateCount, "intermediate count is not as expected");
		}
		finally {
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			// removeUniqueKey is the unique-key counterpart of dropIndex; both removed constraints
			// are cleared in one alter.
			alQuery.removeUniqueKey(simpleUKTableKeyName);
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			// emailUK kept its metadata, so it goes through dropConstraint.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), emailUKName);
			
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			Assertions.assertEquals(mickeyInitUKCount, tableDefinition.getUniqueKeys().size(), "uk count is not equal");
		}
	}
	
	@Test
	public void dropMultiFieldUKMetaTest() throws Exception {
		final String simpleUKName = "simpleUK";
		final String compositeUKName = "compositeUK";
		final String currencyUKName = "currencyUKName";
		final String emailUKName = "emailUK";
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		final int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		
		final int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName, new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), compositeUKName, new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), currencyUKName, new Long[] {getFormCompId("Currency_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), emailUKName, new Long[] {getFormCompId("Email_Field")});
		
		final String simpleUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(simpleUKName).getKeyMeta().getTableKeyName();
		final String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		final String currencyUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(currencyUKName).getKeyMeta().getTableKeyName();
		
		try {
			// Number_Field removes simpleUK and compositeUK, and Currency_Field removes
			// currencyUKName, leaving emailUK as the single addition over the baseline.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"), getFormCompId("Currency_Field"));
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName), "uk should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName), "uk should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(currencyUKName), "uk should have been removed");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(emailUKName), "uk should not have been removed");
			
			final int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Baseline U, four created, three dropped: U + 1.
			Assertions.assertEquals(uniqueKeyCount + 1, intermediateCount, "intermediate count is not as expected");
		}
		finally {
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(simpleUKTableKeyName);
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			alQuery.removeUniqueKey(currencyUKTableKeyName);
			
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), emailUKName);
			
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			Assertions.assertEquals(mickeyInitUKCount, tableDefinition.getUniqueKeys().size(), "uk count is not equal");
		}
	}
	
	@Test
	public void dropFieldMkMetaTest() throws Exception {
		final String simpleUKName = "simpleMK";
		final String simpleNNName = "simpleNN";
		final String percentNNName = "percentNN";
		final String compositeUKName = "compositeMK";
		
		// The form's current master key is turned into a plain unique constraint first and turned
		// back at the end of finally; in between a new master key is created on
		// Phone_Number_Field.
		final String mkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkName);
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		// Baseline taken after the conversion, so the converted key is part of it.
		final int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		
		final int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		
		final Long phFormCompId = getFormCompId("Phone_Number_Field");
		final Long[] formCompIds = {phFormCompId};
		
		// Phone_Number_Field gets both a not-null constraint and a master key, so one drop of that
		// field must clear both. Percent_Field's not-null constraint is the control that must
		// survive.
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), simpleNNName, phFormCompId);
		KeyConstraintTestUtil.createMKConstraint(getFormId(), compositeUKName, formCompIds);
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName, new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), percentNNName, getFormCompId("Percent_Field"));
		
		// A constraint created with createMKConstraint is looked up with getUniqueConstraint, so
		// master keys are listed among the unique constraints.
		final String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		
		try {
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"));
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(simpleNNName), "nn should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName), "uk should have been removed");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName), "uk should not have been removed");
			
			final int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Baseline U, plus compositeMK and simpleMK (U + 2), minus compositeMK after the drop,
			// gives U + 1. Not-null constraints are not in this iterator.
			Assertions.assertEquals(uniqueKeyCount + 1, intermediateCount, "intermediate count is not as expected");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(percentNNName), "NN was not created with the given name");
		}
		finally {
			// percentNN still has metadata, so it is dropped through the API before the table is
			// altered.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), percentNNName);
			
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			// The master key's table unique key is removed by name because its metadata is already
			// gone.
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(phFormCompId);
			// Adds to the same alter query a change that makes the phone column nullable again,
			// since the not-null metadata for it was dropped and cannot be removed through the
			// API.
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			// simpleMK is only a unique constraint on Number_Field and still has metadata.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), simpleUKName);
			
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			final int finalUKCount = tableDefinition.getUniqueKeys().size();
			
			// Runs after the count is read, which is compared against the baseline taken after the
			// master key was converted to a unique constraint.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkName);
			Assertions.assertEquals(mickeyInitUKCount, finalUKCount, "uk count is not equal");
		}
	}
	
	@Test
	public void dropMkAndMultipleNNMetaTest() throws Exception {
		final String simpleUKName = "simpleMK";
		final String simpleNNName = "simpleNN";
		final String percentNNName = "percentNN";
		final String currencyNNName = "currencyNN";
		final String compositeUKName = "compositeMK";
		
		final String mkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkName);
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		final int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		
		final int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		
		final Long phFormCompId = getFormCompId("Phone_Number_Field");
		final Long[] formCompIds = {phFormCompId};
		
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), simpleNNName, phFormCompId);
		KeyConstraintTestUtil.createMKConstraint(getFormId(), compositeUKName, formCompIds);
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName, new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), percentNNName, getFormCompId("Percent_Field"));
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), currencyNNName, getFormCompId("Currency_Field"));
		
		final String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		
		try {
			// Phone_Number_Field removes simpleNN and compositeMK, Currency_Field removes
			// currencyNN, and percentNN on Percent_Field must stay.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"), getFormCompId("Currency_Field"));
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(simpleNNName), "nn should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(currencyNNName), "nn should have been removed");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName), "uk should have been removed");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName), "uk should not have been removed");
			
			final int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Baseline U, plus compositeMK and simpleMK, minus compositeMK: U + 1. Neither removed
			// not-null constraint affects this count.
			Assertions.assertEquals(uniqueKeyCount + 1, intermediateCount, "intermediate count is not as expected");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(percentNNName), "NN was not created with the given name");
		}
		finally {
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), percentNNName);
			
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(phFormCompId);
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			
			// Currency_Field also lost its not-null metadata, so its column is made nullable in
			// the same alter query as the phone column.
			ZCFormField currencyFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(getFormCompId("Currency_Field"));
			KeyConstraintTestUtil.setNullableTrue(alQuery, currencyFormField, getForm().getTableName());
			
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), simpleUKName);
			
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			final int finalUKCount = tableDefinition.getUniqueKeys().size();
			
			// Restores the original master key after the count is read, matching the baseline
			// taken after the earlier conversion.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkName);
			Assertions.assertEquals(mickeyInitUKCount, finalUKCount, "uk count is not equal");
		}
	}
	
	@Test
	public void dropAllConstraintTypeMeta() throws Exception {
		final String existingMkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// The existing master key becomes a unique constraint so that mkName can later become the
		// form's master key; it is converted back at the end of finally.
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), existingMkName);
		
		final String idxName = "idxName";
		// The index and the unique key both span Number_Field and Phone_Number_Field. Dropping
		// only Phone_Number_Field must still remove each of them, because one of their fields
		// goes.
		KeyConstraintTestUtil.createIndex(getFormId(), idxName, new Long[] {getFormCompId("Number_Field"), getFormCompId("Phone_Number_Field")});
		final String idxTableKeyName = getForm().getKeyConstraintDetails().getKey(idxName).getTableKeyName();
		
		final String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName, new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		final String ukTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(ukName).getKeyMeta().getTableKeyName();
		
		final String mkName = "mkName";
		final String nnName = "nnName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName, getFormCompId("Email_Field"));
		KeyConstraintTestUtil.createMKConstraint(getFormId(), mkName, new Long[] {getFormCompId("Email_Field")});
		// Read through getMasterKey right after mkName is created, so this is mkName's table key,
		// not the original master key's.
		final String mkTableKeyName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getTableKeyName();
		
		final String otherIdxName = "otherIdxName";
		// The three other constraints sit on Currency_Field and Date_Time_Field, which are never
		// dropped, and serve as controls.
		KeyConstraintTestUtil.createIndex(getFormId(), otherIdxName, new Long[] {getFormCompId("Currency_Field")});
		
		final String otherUkName = "otherUKName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), otherUkName, new Long[] {getFormCompId("Date_Time_Field")});
		
		final String otherNNName = "otherNNName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), otherNNName, getFormCompId("Date_Time_Field"));
		
		try {
			// Two separate drops: the first removes the index and the unique key, and the second
			// removes the master key and the not-null constraint on Email_Field.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"));
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Email_Field"));
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "index was not deleted");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(ukName), "uk was not deleted");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().isMasterKey(mkName), "mk was not deleted");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(nnName), "nn was not deleted");
			
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(otherIdxName), "index was deleted");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(otherUkName), "uk was deleted");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(otherNNName), "nn was deleted");
		}
		finally {
			
			// A single alter query removes the table index, both unique keys and the Email_Field
			// not-null state, since none of them has metadata left.
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(idxTableKeyName);
			alQuery.removeUniqueKey(ukTableKeyName);
			alQuery.removeUniqueKey(mkTableKeyName);
			
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(getFormCompId("Email_Field"));
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			// The control constraints still have metadata, so they are dropped through the regular
			// API.
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), otherIdxName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherUkName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherNNName);
			
			// Restores the form's original master key. This test does not compare table counts
			// with a baseline.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), existingMkName);
		}
	}
	
	@Test
	public void dropAllConstraintTypeMetaMultiFieldTest() throws Exception {
		final String existingMkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), existingMkName);
		
		final String idxName = "idxName";
		KeyConstraintTestUtil.createIndex(getFormId(), idxName, new Long[] {getFormCompId("Number_Field"), getFormCompId("Phone_Number_Field")});
		final String idxTableKeyName = getForm().getKeyConstraintDetails().getKey(idxName).getTableKeyName();
		
		final String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName, new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		final String ukTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(ukName).getKeyMeta().getTableKeyName();
		
		final String mkName = "mkName";
		final String nnName = "nnName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName, getFormCompId("Email_Field"));
		KeyConstraintTestUtil.createMKConstraint(getFormId(), mkName, new Long[] {getFormCompId("Email_Field")});
		final String mkTableKeyName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getTableKeyName();
		
		final String otherIdxName = "otherIdxName";
		KeyConstraintTestUtil.createIndex(getFormId(), otherIdxName, new Long[] {getFormCompId("Currency_Field")});
		
		final String otherUkName = "otherUKName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), otherUkName, new Long[] {getFormCompId("Date_Time_Field")});
		
		final String otherNNName = "otherNNName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), otherNNName, getFormCompId("Date_Time_Field"));
		
		try {
			// Same setup as the previous test, but both fields are dropped in one varargs call,
			// which must clear the same four constraints.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"), getFormCompId("Email_Field"));
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "index was not deleted");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(ukName), "uk was not deleted");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().isMasterKey(mkName), "mk was not deleted");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(nnName), "nn was not deleted");
			
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(otherIdxName), "index was deleted");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(otherUkName), "uk was deleted");
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(otherNNName), "nn was deleted");
		}
		finally {
			// Cleanup is identical to the single-field variant because the same four constraints
			// lose their metadata.
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(idxTableKeyName);
			alQuery.removeUniqueKey(ukTableKeyName);
			alQuery.removeUniqueKey(mkTableKeyName);
			
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(getFormCompId("Email_Field"));
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), otherIdxName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherUkName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherNNName);
			
			// Turns the original master key back so later tests find the form as initialize left
			// it.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), existingMkName);
		}
	}
}
