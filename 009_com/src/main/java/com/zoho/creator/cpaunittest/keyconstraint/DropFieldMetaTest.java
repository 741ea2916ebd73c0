/*
 * Tests UtilityManagerImpl.dropIndexConstraintMeta, which takes a form id and one or more form
 * component ids and removes from the form's key-constraint details every index, unique constraint,
 * master key and not-null constraint that covers any of those fields, while constraints on other
 * fields stay. Every test works on the one form obtained once from KeyConstraintApp.AllFieldsForm:
 * it builds constraints through KeyConstraintTestUtil, records their table key names, calls the
 * drop, then checks the details on a freshly fetched ZCForm. The finally blocks remove the table
 * indexes and unique keys of the dropped entries directly with an AlterTableQuery, which assumes
 * the drop left them in the table. They then drop the surviving entries through UtilityManagerImpl
 * and compare the table definition's count with the count taken at the start. Because the form is
 * shared and constraint names repeat across tests, each test must leave the form as it found it,
 * master key included.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropFieldMetaTest {
	
	/**
	 * Shared by every test and set once in initialize; only its form's id is read here, and the
	 * form itself is always looked up again through getForm.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	/**
	 * Runs once before any test, so all tests in the class act on the same form instance and must
	 * undo their own changes.
	 */
	@BeforeClass
	public static void initialize() throws Exception{
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	
	/**
	 * Fetches the form again by id on each call instead of keeping one ZCForm across a test, so
	 * checks made after a create or drop read the constraint details through a new lookup.
	 */
	private ZCForm getForm() throws Exception{
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormId(){
		return allFieldsForm.form.getId();
	}
	
	/**
	 * Maps a field label to the form component id that dropIndexConstraintMeta and the
	 * KeyConstraintTestUtil helpers take; the label must name a field on the shared form.
	 */
	private Long getFormCompId(String labelName) throws Exception{
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	/**
	 * Form id 1 is used as an id that does not belong to this form; the Email_Field component id
	 * is valid, so the exception can only come from the form id.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidFormIdTest() throws Exception{
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(1L, getFormCompId("Email_Field"));
	}
	
	/**
	 * A null form id with a valid component id must fail with a NullPointerException rather than
	 * the library's IllegalArgumentException.
	 */
	@Test(expected = NullPointerException.class)
	public void formIdNullTest() throws Exception{
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(null, getFormCompId("Email_Field"));
	}
	
	/**
	 * Passes the form's own id where a form component id is expected, i.e. a valid id that is not
	 * a field of this form, which must be rejected with IllegalArgumentException.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidFormCompIdTest() throws Exception{
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormId());
	}
	
	/**
	 * The array form of the varargs call passes a single null component id; passing bare null
	 * would instead make the array itself null.
	 */
	@Test(expected = NullPointerException.class)
	public void formCompIdNullTest() throws Exception{
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{null});
	}
	
	/**
	 * Indexes only: one index covering Phone_Number_Field and Number_Field, one covering
	 * Number_Field alone, and one on Email_Field; dropping Number_Field must remove both indexes
	 * that include it, whatever their other columns.
	 */
	@Test
	public void dropFieldIndexMetaTest() throws Exception{
		String indexName ="myIndex";
		String relatedIndexName ="relatedIndex";
		String emailIndexName ="emailIndex";
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		// Index count of the table definition before anything is created; the finally block
		// expects the table to return to exactly this count.
		int mickeyInitIndexCount = tableDefinition.getIndexes().size();
		// Index count in the form's constraint details, the baseline for the intermediate check.
		int cpaIndexCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
		KeyConstraintTestUtil.createIndex(getFormId(), indexName, new Long[]{getFormCompId("Phone_Number_Field"),getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), relatedIndexName, new Long[]{getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), emailIndexName, new Long[]{getFormCompId("Email_Field")});
		// Table key names are read before the drop because the entries, and with them these names,
		// are gone afterwards, yet the cleanup needs them to drop the table indexes.
		String simpleIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		String compositeIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(relatedIndexName).getTableKeyName();
		try{
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(indexName));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(relatedIndexName));
			// Email_Field is not part of the drop, so its index must survive; this separates "drop
			// what covers the field" from "drop everything".
			Assert.assertTrue("key should not have been removed", getForm().getKeyConstraintDetails().hasKey(emailIndexName));
		}
		finally{
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
			// Three indexes were created and two removed, so one more than the baseline remains:
			// for example a baseline of 2 gives 3.
			Assert.assertEquals("intermediate count is not as expected", cpaIndexCount+1, intermediateCount);
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(simpleIdxTableKeyName);
			alQuery.dropIndex(compositeIdxTableKeyName);
			// Applies both index drops on the table in one alter; this works only if the drop
			// removed the entries but left the indexes in the table.
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			// The surviving email index still has its entry, so it goes through UtilityManagerImpl
			// rather than the alter query.
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), emailIndexName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			// Re-reads the table definition after the alter, since the copy from the start of the
			// test still reflects the earlier state.
			Assert.assertEquals("index count is not equal", mickeyInitIndexCount, tableDefinition.getIndexes().size());
		}
	}
	
	
	/**
	 * Same as dropFieldIndexMetaTest with a fourth index on Currency_Field, and both Number_Field
	 * and Currency_Field passed to one call to check that each id in the varargs is handled.
	 */
	@Test
	public void dropMultiFieldIndexMetaTest() throws Exception{
		String indexName ="myIndex";
		String relatedIndexName ="relatedIndex";
		String emailIndexName ="emailIndex";
		String currencyIdxName="currencyIdxName";
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		int mickeyInitIndexCount = tableDefinition.getIndexes().size();
		int cpaIndexCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
		KeyConstraintTestUtil.createIndex(getFormId(), indexName, new Long[]{getFormCompId("Phone_Number_Field"),getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), relatedIndexName, new Long[]{getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), emailIndexName, new Long[]{getFormCompId("Email_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), currencyIdxName, new Long[]{getFormCompId("Currency_Field")});
		String simpleIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		String compositeIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(relatedIndexName).getTableKeyName();
		String currencyIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(currencyIdxName).getTableKeyName();
		try{
			// Two component ids in one call: myIndex and relatedIndex go because of Number_Field,
			// currencyIdxName because of Currency_Field.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"),getFormCompId("Currency_Field"));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(indexName));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(relatedIndexName));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(currencyIdxName));
			Assert.assertTrue("key should not have been removed", getForm().getKeyConstraintDetails().hasKey(emailIndexName));
		}
		finally{
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
			// Four created and three removed, so again baseline plus one.
			Assert.assertEquals("intermediate count is not as expected", cpaIndexCount+1, intermediateCount);
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(simpleIdxTableKeyName);
			alQuery.dropIndex(compositeIdxTableKeyName);
			// The currency index joins the same alter so all three leftover table indexes go in
			// one statement.
			alQuery.dropIndex(currencyIdxTableKeyName);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), emailIndexName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			Assert.assertEquals("index count is not equal", mickeyInitIndexCount, tableDefinition.getIndexes().size());
		}
	}
	
	
	/**
	 * Unique-constraint version of the index test: the entries are read through
	 * getUniqueConstraint(...).getKeyMeta(), and the table side is cleaned with removeUniqueKey
	 * instead of dropIndex.
	 */
	@Test
	public void dropFieldUKMetaTest() throws Exception{
		String simpleUKName ="simpleUK";
		String compositeUKName ="compositeUK";
		String emailUKName ="emailUK";
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		// Unique key count of the table definition before anything is created, restored by the end
		// of the finally block.
		int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName, new Long[]{getFormCompId("Phone_Number_Field"),getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), compositeUKName, new Long[]{getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), emailUKName, new Long[]{getFormCompId("Email_Field")});
		String simpleUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(simpleUKName).getKeyMeta().getTableKeyName();
		String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		try{
			// The same single Number_Field drop must remove both unique constraints that include
			// it, the two-field one as well as the single-field one.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName));
			Assert.assertTrue("uk should not have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(emailUKName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Three unique constraints created, two removed, so the baseline plus one.
			Assert.assertEquals("intermediate count is not as expected", uniqueKeyCount+1, intermediateCount);
		}
		finally{
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(simpleUKTableKeyName);
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			// The email unique constraint keeps its entry, so dropConstraint removes it as a whole
			// rather than through the alter query.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), emailUKName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			Assert.assertEquals("uk count is not equal", mickeyInitUKCount, tableDefinition.getUniqueKeys().size());
		}
	}
	
	
	/**
	 * Multi-field version for unique constraints: a fourth constraint on Currency_Field, and
	 * Number_Field and Currency_Field dropped in one call.
	 */
	@Test
	public void dropMultiFieldUKMetaTest() throws Exception{
		String simpleUKName ="simpleUK";
		String compositeUKName ="compositeUK";
		String currencyUKName ="currencyUKName";
		String emailUKName ="emailUK";
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName, new Long[]{getFormCompId("Phone_Number_Field"),getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), compositeUKName, new Long[]{getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), currencyUKName, new Long[]{getFormCompId("Currency_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), emailUKName, new Long[]{getFormCompId("Email_Field")});
		String simpleUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(simpleUKName).getKeyMeta().getTableKeyName();
		String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		String currencyUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(currencyUKName).getKeyMeta().getTableKeyName();
		try{
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"),getFormCompId("Currency_Field"));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(currencyUKName));
			Assert.assertTrue("uk should not have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(emailUKName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Four created, three removed, so again the baseline plus one.
			Assert.assertEquals("intermediate count is not as expected", uniqueKeyCount+1, intermediateCount);
		}
		finally{
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(simpleUKTableKeyName);
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			alQuery.removeUniqueKey(currencyUKTableKeyName);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), emailUKName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			Assert.assertEquals("uk count is not equal", mickeyInitUKCount, tableDefinition.getUniqueKeys().size());
		}
	}
	

	/**
	 * Covers the master key and not-null constraints: a not-null and a master key on
	 * Phone_Number_Field, a unique constraint on Number_Field and a not-null on Percent_Field;
	 * dropping Phone_Number_Field must take the not-null and master key but spare the other two.
	 */
	@Test
	public void dropFieldMkMetaTest() throws Exception{
		String simpleUKName ="simpleMK";
		String simpleNNName ="simpleNN";
		String percentNNName ="percentNN";
		String compositeUKName ="compositeMK";
		String mkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// The form's existing master key is turned into a plain unique constraint before a new
		// master key is created here; convertToMasterKeyConstraint at the end of finally turns it
		// back, so a failure between them still restores it.
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkName);
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		// Taken after the conversion, so the count includes the demoted master key and matches the
		// state just before it is turned back.
		int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		Long phFormCompId = getFormCompId("Phone_Number_Field");
		Long[] formCompIds = new Long[]{phFormCompId};
		// The not-null constraint on the phone field is created before the master key on that same
		// field.
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), simpleNNName, phFormCompId);
		KeyConstraintTestUtil.createMKConstraint(getFormId(), compositeUKName, formCompIds);
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName, new Long[]{getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), percentNNName, getFormCompId("Percent_Field"));
		// The master key is looked up through getUniqueConstraint, so master keys are counted
		// among the unique constraints in these checks.
		String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		try{
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"));
			Assert.assertFalse("nn should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(simpleNNName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName));
			Assert.assertTrue("uk should not have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Created unique-style entries are compositeMK and simpleMK; only compositeMK is
			// removed, so the count ends one above the baseline.
			Assert.assertEquals("intermediate count is not as expected", uniqueKeyCount+1, intermediateCount);
			// The not-null on Percent_Field does not cover the dropped field, so it must still
			// exist.
			Assert.assertTrue("NN was not created with the given name",getForm().getKeyConstraintDetails().hasNotNullConstraint(percentNNName));
		}
		finally{
			// Percent's not-null keeps its entry and is dropped through the manager; the phone
			// field's not-null entry is already gone, so its column is handled in the alter below.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), percentNNName);
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(phFormCompId);
			// Adds a change to the same alter that makes the phone field's column nullable again,
			// undoing the not-null whose entry the drop removed.
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			// The Number_Field unique constraint was never dropped, so it goes through the
			// manager; only then does the table's unique key count match the starting count.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), simpleUKName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			Assert.assertEquals("uk count is not equal", mickeyInitUKCount, tableDefinition.getUniqueKeys().size());
			// Runs last so the original master key is restored only after this test's own master
			// key is gone from the table.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkName);
		}
	}
	

	/**
	 * Like dropFieldMkMetaTest with an extra not-null on Currency_Field; dropping
	 * Phone_Number_Field and Currency_Field together must remove both not-null constraints and the
	 * master key.
	 */
	@Test
	public void dropMkAndMultipleNNMetaTest() throws Exception{
		String simpleUKName ="simpleMK";
		String simpleNNName ="simpleNN";
		String percentNNName ="percentNN";
		String currencyNNName ="currencyNN";
		String compositeUKName ="compositeMK";
		String mkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkName);
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
		int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		Long phFormCompId = getFormCompId("Phone_Number_Field");
		Long[] formCompIds = new Long[]{phFormCompId};
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), simpleNNName, phFormCompId);
		KeyConstraintTestUtil.createMKConstraint(getFormId(), compositeUKName, formCompIds);
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName, new Long[]{getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), percentNNName, getFormCompId("Percent_Field"));
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), currencyNNName, getFormCompId("Currency_Field"));
		String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		try{
			// Currency_Field has only a not-null here, so this shows not-null constraints are
			// removed for every id passed, not just the first.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"),getFormCompId("Currency_Field"));
			Assert.assertFalse("nn should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(simpleNNName));
			Assert.assertFalse("nn should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(currencyNNName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName));
			Assert.assertTrue("uk should not have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Unique-style entries are counted as in dropFieldMkMetaTest; the currency not-null
			// does not count, so the result is still the baseline plus one.
			Assert.assertEquals("intermediate count is not as expected", uniqueKeyCount+1, intermediateCount);
			Assert.assertTrue("NN was not created with the given name",getForm().getKeyConstraintDetails().hasNotNullConstraint(percentNNName));
		}
		finally{
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), percentNNName);
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(phFormCompId);
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			ZCFormField currencyFormField = CPAImplUtil.MMB.getFormField(getFormCompId("Currency_Field"));
			// Both columns whose not-null entries were dropped are made nullable in the same alter
			// query before it runs.
			KeyConstraintTestUtil.setNullableTrue(alQuery, currencyFormField, getForm().getTableName());
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), simpleUKName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName(getForm().getTableName());
			Assert.assertEquals("uk count is not equal", mickeyInitUKCount, tableDefinition.getUniqueKeys().size());
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkName);
		}
	}
	
	/**
	 * One form carrying every constraint type, some covering Phone_Number_Field or Email_Field and
	 * some not; two separate single-field drops must clear the first group and leave the second.
	 */
	@Test
	public void dropAllConstraintTypeMeta() throws Exception{
		String existingMkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// As in the master key tests, the existing master key is demoted first and restored as the
		// last step of finally.
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), existingMkName);
		String idxName = "idxName";
		// The index and the unique constraint list the same two fields in opposite order, so the
		// drop must match a field wherever it sits in the key.
		KeyConstraintTestUtil.createIndex(getFormId(), idxName, new Long[]{getFormCompId("Number_Field"), getFormCompId("Phone_Number_Field")});
		String idxTableKeyName = getForm().getKeyConstraintDetails().getKey("idxName").getTableKeyName();
		
		String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName, new Long[]{getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		String ukTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(ukName).getKeyMeta().getTableKeyName();
		
		String mkName = "mkName";
		String nnName = "nnName";
		// The not-null on Email_Field is created before the master key on the same field, the same
		// order as in the master key tests.
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName, getFormCompId("Email_Field"));
		KeyConstraintTestUtil.createMKConstraint(getFormId(), mkName, new Long[]{getFormCompId("Email_Field")});
		// Read through getMasterKey rather than by name, so it gives the key name of the master
		// key just created on Email_Field.
		String mkTableKeyName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getTableKeyName();
		
		
		String otherIdxName = "otherIdxName";
		// The "other" index, unique constraint and not-null cover only Currency_Field and
		// Date_Time_Field, which are never dropped, so they must survive.
		KeyConstraintTestUtil.createIndex(getFormId(), otherIdxName, new Long[]{getFormCompId("Currency_Field")});
		
		String otherUkName = "otherUKName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), otherUkName, new Long[]{getFormCompId("Date_Time_Field")});
		
		String otherNNName = "otherNNName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), otherNNName, getFormCompId("Date_Time_Field"));
		
		try{
			// The first call clears the index and unique constraint through Phone_Number_Field;
			// the second clears the master key and not-null through Email_Field.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"));
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Email_Field"));
		}
		finally{
			// These checks sit in finally, so they also run when a drop call throws and then
			// report which entries are still there.
			Assert.assertFalse("index was not deleted", getForm().getKeyConstraintDetails().hasKey(idxName));
			Assert.assertFalse("uk was not deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint(ukName));
			Assert.assertFalse("mk was not deleted", getForm().getKeyConstraintDetails().isMasterKey(mkName));
			Assert.assertFalse("nn was not deleted", getForm().getKeyConstraintDetails().hasNotNullConstraint(nnName));
			
			Assert.assertTrue("index was deleted", getForm().getKeyConstraintDetails().hasKey(otherIdxName));
			Assert.assertTrue("uk was deleted",getForm().getKeyConstraintDetails().hasUniqueConstraint(otherUkName));
			Assert.assertTrue("nn was deleted", getForm().getKeyConstraintDetails().hasNotNullConstraint(otherNNName));
			
			// One alter removes the table index, both unique keys (the master key's included) and
			// restores the email column's nullability.
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(idxTableKeyName);
			alQuery.removeUniqueKey(ukTableKeyName);
			alQuery.removeUniqueKey(mkTableKeyName);
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(getFormCompId("Email_Field"));
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			// The surviving entries still exist, so each goes through the manager call that
			// matches its type.
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), otherIdxName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherUkName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherNNName);
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), existingMkName);
		}
	}
	
	/**
	 * Same setup as dropAllConstraintTypeMeta, but both fields go in a single call, which must
	 * reach the same end state as two separate calls.
	 */
	@Test
	public void dropAllConstraintTypeMetaMultiFieldTest() throws Exception{
		String existingMkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), existingMkName);
		String idxName = "idxName";
		KeyConstraintTestUtil.createIndex(getFormId(), idxName, new Long[]{getFormCompId("Number_Field"), getFormCompId("Phone_Number_Field")});
		String idxTableKeyName = getForm().getKeyConstraintDetails().getKey("idxName").getTableKeyName();
		
		String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName, new Long[]{getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		String ukTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(ukName).getKeyMeta().getTableKeyName();
		
		String mkName = "mkName";
		String nnName = "nnName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName, getFormCompId("Email_Field"));
		KeyConstraintTestUtil.createMKConstraint(getFormId(), mkName, new Long[]{getFormCompId("Email_Field")});
		String mkTableKeyName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getTableKeyName();
		
		
		String otherIdxName = "otherIdxName";
		KeyConstraintTestUtil.createIndex(getFormId(), otherIdxName, new Long[]{getFormCompId("Currency_Field")});
		
		String otherUkName = "otherUKName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), otherUkName, new Long[]{getFormCompId("Date_Time_Field")});
		
		String otherNNName = "otherNNName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), otherNNName, getFormCompId("Date_Time_Field"));
		
		try{
			// Phone_Number_Field and Email_Field together cover the index, the unique constraint,
			// the master key and the not-null, so all four must go in this one call.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"),getFormCompId("Email_Field"));
		}
		finally{
			Assert.assertFalse("index was not deleted", getForm().getKeyConstraintDetails().hasKey(idxName));
			Assert.assertFalse("uk was not deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint(ukName));
			Assert.assertFalse("mk was not deleted", getForm().getKeyConstraintDetails().isMasterKey(mkName));
			Assert.assertFalse("nn was not deleted", getForm().getKeyConstraintDetails().hasNotNullConstraint(nnName));
			
			Assert.assertTrue("index was deleted", getForm().getKeyConstraintDetails().hasKey(otherIdxName));
			Assert.assertTrue("uk was deleted",getForm().getKeyConstraintDetails().hasUniqueConstraint(otherUkName));
			Assert.assertTrue("nn was deleted", getForm().getKeyConstraintDetails().hasNotNullConstraint(otherNNName));
			
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(idxTableKeyName);
			alQuery.removeUniqueKey(ukTableKeyName);
			alQuery.removeUniqueKey(mkTableKeyName);
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(getFormCompId("Email_Field"));
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), otherIdxName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherUkName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherNNName);
			// Restores the original master key last, after this test's master key and the other
			// constraints have been removed.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), existingMkName);
		}
	}

}
