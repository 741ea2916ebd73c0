/*
 * JUnit tests for UtilityManagerImpl.dropIndexConstraintMeta, run against one shared form from
 * KeyConstraintApp. Each positive test first records the table's key count and the form's
 * constraint count. It then creates indexes, unique, master-key and not-null constraints through
 * KeyConstraintTestUtil and drops the metadata for one or more field component ids. It asserts
 * which constraints left the form's key constraint details and which stayed. A finally block
 * removes the table-level keys and leftover constraints, so the next test sees the form as it was.
 * Four negative tests check which exception is thrown for bad form or component ids.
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropFieldMetaTest {
	/**
	 * Loaded once for the whole class and shared by every test, so each test has to undo its own
	 * changes; JUnit does not fix the order in which the tests run.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	@BeforeClass
	public static void initialize() throws Exception{
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	/**
	 * Fetches the form again through CPAImplUtil.MMB by id on each call, so checks made after a
	 * create or drop go through MMB rather than the object held in allFieldsForm.
	 */
	private ZCForm getForm() throws Exception{
		return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	private Long getFormId(){
		return allFieldsForm.form.getId();
	}
	/**
	 * Resolves a field by its label to the form component id that the create helpers and
	 * dropIndexConstraintMeta take.
	 */
	private Long getFormCompId(String labelName) throws Exception{
		return getForm().getFormField(labelName).getFormComponentId();
	}

	/**
	 * Passes 1 as the form id with a real component id; the call must reject it with
	 * DataValidationException.
	 */
	@Test(expected=DataValidationException.class)
	public void invalidFormIdTest() throws Exception {
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(1l, getFormCompId("Email_Field"));
	}

	/**
	 * A null form id must also end in DataValidationException, not a NullPointerException.
	 */
	@Test(expected=DataValidationException.class)
	public void formIdNullTest() throws Exception {
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(null, getFormCompId("Email_Field"));
	}

	/**
	 * Passes the form's own id where a field component id is expected, so the form id is valid but
	 * the component id does not name a field; DataValidationException is expected.
	 */
	@Test(expected=DataValidationException.class)
	public void invalidFormCompIdTest() throws Exception {
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormId());
	}

	/**
	 * dropIndexConstraintMeta takes its component ids as Long varargs, as the one-id, two-id and
	 * array calls here show; an array holding a single null element is expected to surface as
	 * NullPointerException.
	 */
	@Test(expected=NullPointerException.class)
	public void formCompIdNullTest() throws Exception {
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{null});
	}

	@Test
	public void dropFieldIndexMetaTest() throws Exception {
		// Three indexes: myIndex covers Phone_Number and Number, relatedIndex covers Number alone,
		// and emailIndex covers Email only, which is the control that must survive.
		String indexName = "myIndex";
		String relatedIndexName = "relatedIndex";
		String emailIndexName = "emailIndex";
		// Table-level index count taken before anything is created; the finally block requires the
		// table to return to exactly this number.
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
		int mickeyInitIndexCount = tableDefinition.getIndexes().size();
		// Form-level key count before the three creates; the later check works from this base.
		int cpaIndexCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
		KeyConstraintTestUtil.createIndex(getFormId(), indexName, new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), relatedIndexName, new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), emailIndexName, new Long[] {getFormCompId("Email_Field")});

		// Table key names are read before the drop, because afterwards the form no longer has
		// myIndex or relatedIndex to look them up from, while the finally block still needs them.
		String simpleIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		String compositeIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(relatedIndexName).getTableKeyName();
		try {
			// Dropping by Number_Field must remove every index that includes it, whether the field
			// is one of two columns or the only one.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(indexName));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(relatedIndexName));
			Assert.assertTrue("key should not have been removed", getForm().getKeyConstraintDetails().hasKey(emailIndexName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
			// Worked count: base plus 3 created minus 2 removed gives base + 1, the surviving
			// emailIndex.
			Assert.assertEquals("intermediate count is not as expected", cpaIndexCount+1, intermediateCount);
		} finally {

			// Both table indexes are dropped through one AlterTableQuery applied by a single
			// alterTable call, using the names captured earlier.
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(simpleIdxTableKeyName);
			alQuery.dropIndex(compositeIdxTableKeyName);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			// emailIndex still has form metadata, so it is removed by its constraint name through
			// dropIndex instead of by table key name.
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), emailIndexName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
			// Passing here shows all three created indexes are gone from the table definition,
			// which is read again after the alter.
			Assert.assertEquals("index count is not equal", mickeyInitIndexCount, tableDefinition.getIndexes().size());
		}
	}

	@Test
	public void dropMultiFieldIndexMetaTest() throws Exception {
		String indexName = "myIndex";
		String relatedIndexName = "relatedIndex";
		String emailIndexName = "emailIndex";
		String currencyIdxName = "currencyIdxName";
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
		int mickeyInitIndexCount = tableDefinition.getIndexes().size();
		int cpaIndexCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
		// Same setup as the single-field test plus currencyIdxName on Currency_Field, so that a
		// second id in the same call has its own index to remove.
		KeyConstraintTestUtil.createIndex(getFormId(), indexName, new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), relatedIndexName, new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), emailIndexName, new Long[] {getFormCompId("Email_Field")});
		KeyConstraintTestUtil.createIndex(getFormId(), currencyIdxName, new Long[] {getFormCompId("Currency_Field")});

		String simpleIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(indexName).getTableKeyName();
		String compositeIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(relatedIndexName).getTableKeyName();
		// Captured before the drop for the same reason as the other two names: the currency index
		// metadata is gone once the drop runs.
		String currencyIdxTableKeyName = getForm().getKeyConstraintDetails().getKey(currencyIdxName).getTableKeyName();
		try {
			// Two component ids in one call; any index touching either field must go.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"),getFormCompId("Currency_Field"));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(indexName));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(relatedIndexName));
			Assert.assertFalse("key should have been removed", getForm().getKeyConstraintDetails().hasKey(currencyIdxName));
			Assert.assertTrue("key should not have been removed", getForm().getKeyConstraintDetails().hasKey(emailIndexName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getKeys());
			// Worked count: base plus 4 created minus 3 removed leaves base + 1, only emailIndex.
			Assert.assertEquals("intermediate count is not as expected", cpaIndexCount+1, intermediateCount);
		} finally {

			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(simpleIdxTableKeyName);
			alQuery.dropIndex(compositeIdxTableKeyName);
			// The currency table index joins the same alter query, so one alterTable call clears
			// all three.
			alQuery.dropIndex(currencyIdxTableKeyName);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), emailIndexName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
			Assert.assertEquals("index count is not equal", mickeyInitIndexCount, tableDefinition.getIndexes().size());
		}
	}

	@Test
	public void dropFieldUKMetaTest() throws Exception {
		String simpleUKName     = "simpleUK";
		String compositeUKName  = "compositeUK";
		String emailUKName      = "emailUK";
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
		int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		// Same shape as the index test but with unique constraints; simpleUK spans Phone_Number
		// and Number, compositeUK covers Number alone, emailUK is the survivor.
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName,     new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), compositeUKName,  new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), emailUKName,      new Long[] {getFormCompId("Email_Field")});

		// For unique constraints the table key name sits on the constraint's key meta, unlike
		// indexes, where getKey returns it directly.
		String simpleUKTableKeyName    = getForm().getKeyConstraintDetails().getUniqueConstraint(simpleUKName).getKeyMeta().getTableKeyName();
		String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		try {
			// Dropping by Number_Field must remove both unique constraints that include it and
			// keep emailUK.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName));
			Assert.assertTrue("uk should not have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(emailUKName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Checked inside try, as in the index tests, so cleanup below still runs if it
			// fails.
			Assert.assertEquals("intermediate count is not as expected", uniqueKeyCount + 1, intermediateCount);
		} finally {

			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			// Unique keys are removed with removeUniqueKey rather than dropIndex, but still
			// batched into one alter query.
			alQuery.removeUniqueKey(simpleUKTableKeyName);
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			// emailUK keeps its metadata, so it goes through dropConstraint by name.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), emailUKName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
			// The table's unique-key count must match the value recorded before the creates.
			Assert.assertEquals("uk count is not equal", mickeyInitUKCount, tableDefinition.getUniqueKeys().size());
		}
	}

	@Test
	public void dropMultiFieldUKMetaTest() throws Exception {
		String simpleUKName    = "simpleUK";
		String compositeUKName = "compositeUK";
		String currencyUKName  = "currencyUKName";
		String emailUKName     = "emailUK";
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
		int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		// Adds currencyUKName on Currency_Field so the two-id call has a unique constraint to
		// remove for each field.
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName,     new Long[] {getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), compositeUKName,  new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), currencyUKName,   new Long[] {getFormCompId("Currency_Field")});
		KeyConstraintTestUtil.createUKConstraint(getFormId(), emailUKName,      new Long[] {getFormCompId("Email_Field")});

		String simpleUKTableKeyName    = getForm().getKeyConstraintDetails().getUniqueConstraint(simpleUKName).getKeyMeta().getTableKeyName();
		String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		String currencyUKTableKeyName  = getForm().getKeyConstraintDetails().getUniqueConstraint(currencyUKName).getKeyMeta().getTableKeyName();
		try {
			// Both fields in one call; simpleUK, compositeUK and currencyUKName must go, and
			// emailUK must stay.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Number_Field"), getFormCompId("Currency_Field"));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(currencyUKName));
			Assert.assertTrue("uk should not have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(emailUKName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Worked count: base plus 4 created minus 3 removed is base + 1.
			Assert.assertEquals("intermediate count is not as expected", uniqueKeyCount + 1, intermediateCount);
		} finally {

			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(simpleUKTableKeyName);
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			alQuery.removeUniqueKey(currencyUKTableKeyName);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), emailUKName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
			Assert.assertEquals("uk count is not equal", mickeyInitUKCount, tableDefinition.getUniqueKeys().size());
		}
	}

	@Test
	public void dropFieldMkMetaTest() throws Exception {
		String simpleUKName    = "simpleMK";
		String simpleNNName    = "simpleNN";
		String percentNNName   = "percentNN";
		String compositeUKName = "compositeMK";
		// The name of the form's current master key is kept so that it can be restored at the end.
		String mkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// Turns the current master key into a plain unique constraint before compositeMK is
		// created; the baseline counts below are taken after this, so the converted key counts on
		// both sides.
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkName);
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
		int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		// Worked count for the check at the end of the try block: two are created (compositeMK and
		// simpleMK) and compositeMK is removed, so base + 1 is expected. This relies on the master
		// key being listed among the unique constraints and on not-null constraints not being
		// listed.
		int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		Long phFormCompId = getFormCompId("Phone_Number_Field");
		Long[] formCompIds = {phFormCompId};
		// Not-null on Phone_Number is created before the master key on the same field; both depend
		// on that field and are expected to vanish together.
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), simpleNNName, phFormCompId);
		KeyConstraintTestUtil.createMKConstraint(getFormId(), compositeUKName,  formCompIds);
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName,     new Long[] {getFormCompId("Number_Field")});
		// percentNN sits on Percent_Field, which is not passed to the drop, so it must survive.
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), percentNNName, getFormCompId("Percent_Field"));


		// Only compositeMK's table key is needed later; simpleMK keeps its metadata and is removed
		// by name.
		String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		try {
			// Dropping Phone_Number_Field must remove both the not-null and the master-key
			// constraint on it, while simpleMK on Number_Field stays.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"));
			Assert.assertFalse("nn should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(simpleNNName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName));
			Assert.assertTrue("uk should not have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			Assert.assertEquals("intermediate count is not as expected", uniqueKeyCount + 1, intermediateCount);
			Assert.assertTrue("NN was not created with the given name", getForm().getKeyConstraintDetails().hasNotNullConstraint(percentNNName));

		} finally {
			// The surviving not-null constraint is removed through the metadata API, since it
			// still has form metadata.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), percentNNName);
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(phFormCompId);
			// setNullableTrue adds its change to the same alQuery, so the unique-key removal and
			// the Phone_Number column change are applied by one alterTable call.
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());

			AppCreatorUtil.getPersistence().alterTable(alQuery);
			// simpleMK still has metadata, so dropConstraint removes it by name after the table
			// alter.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), simpleUKName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
			// Nested try makes sure the original master key is restored even if the count check
			// fails.
			try {
				Assert.assertEquals("uk count is not equal", mickeyInitUKCount, tableDefinition.getUniqueKeys().size());
			} finally {
				// Converts the saved constraint back into the form's master key, undoing the
				// conversion at the start of the test.
				UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkName);
			}
		}
	}

	@Test
	public void dropMkAndMultipleNNMetaTest() throws Exception {
		String simpleUKName    = "simpleMK";
		String simpleNNName    = "simpleNN";
		String percentNNName   = "percentNN";
		String currencyNNName  = "currencyNN";
		String compositeUKName = "compositeMK";
		String mkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		// As in the previous test, the current master key becomes a unique constraint first, and
		// the baselines count it.
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkName);
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
		int mickeyInitUKCount = tableDefinition.getUniqueKeys().size();
		int uniqueKeyCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
		Long phFormCompId = getFormCompId("Phone_Number_Field");
		Long[] formCompIds = {phFormCompId};
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), simpleNNName, phFormCompId);
		KeyConstraintTestUtil.createMKConstraint(getFormId(), compositeUKName,  formCompIds);
		KeyConstraintTestUtil.createUKConstraint(getFormId(), simpleUKName,     new Long[] {getFormCompId("Number_Field")});
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), percentNNName, getFormCompId("Percent_Field"));
		// currencyNN on Currency_Field gives the second id in the drop call a not-null constraint
		// to remove.
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), currencyNNName, getFormCompId("Currency_Field"));

		String compositeUKTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(compositeUKName).getKeyMeta().getTableKeyName();
		try {
			// Two ids in one call: every constraint on Phone_Number or Currency must go, and
			// simpleMK and percentNN must stay.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"), getFormCompId("Currency_Field"));
			Assert.assertFalse("nn should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(simpleNNName));
			Assert.assertFalse("nn should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(currencyNNName));
			Assert.assertFalse("uk should have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(compositeUKName));
			Assert.assertTrue("uk should not have been removed", getForm().getKeyConstraintDetails().hasUniqueConstraint(simpleUKName));
			int intermediateCount = KeyConstraintTestUtil.getIteratorSize(getForm().getKeyConstraintDetails().getUniqueConstraints());
			// Worked count stays base + 1: compositeMK and simpleMK are created and compositeMK is
			// removed; the three not-null constraints are not part of this count.
			Assert.assertEquals("intermediate count is not as expected", uniqueKeyCount + 1, intermediateCount);
			Assert.assertTrue("NN was not created with the given name", getForm().getKeyConstraintDetails().hasNotNullConstraint(percentNNName));

		} finally {
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), percentNNName);
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.removeUniqueKey(compositeUKTableKeyName);
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(phFormCompId);
			// Both Phone_Number and Currency columns are made nullable again, added to the same
			// alQuery as the unique-key removal.
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());

			ZCFormField currencyFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(getFormCompId("Currency_Field"));
			KeyConstraintTestUtil.setNullableTrue(alQuery, currencyFormField, getForm().getTableName());

			AppCreatorUtil.getPersistence().alterTable(alQuery);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), simpleUKName);
			tableDefinition = MetaDataUtil.getTableDefinitionByName((getForm().getTableName()));
			Assert.assertEquals("uk count is not equal", mickeyInitUKCount, tableDefinition.getUniqueKeys().size());
			// Gives the form back its original master key.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkName);
		}
	}

	@Test
	public void dropAllConstraintTypeMeta() throws Exception {
		// converting old master key to unique key
		String existingMkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), existingMkName);
		String idxName = "idxName";
		// The index spans Number and Phone_Number, so dropping Phone_Number alone must remove it
		// even though Number is not passed.
		KeyConstraintTestUtil.createIndex(getFormId(), idxName, new Long[]{getFormCompId("Number_Field"), getFormCompId("Phone_Number_Field")});
		String idxTableKeyName = getForm().getKeyConstraintDetails().getKey(idxName).getTableKeyName();

		String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName, new Long[]{getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		String ukTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(ukName).getKeyMeta().getTableKeyName();

		String mkName = "mkName";
		String nnName = "nnName";

		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName, getFormCompId("Email_Field"));
		// Not-null and master key both sit on Email_Field, which the second drop call targets.
		KeyConstraintTestUtil.createMKConstraint(getFormId(), mkName, new Long[]{getFormCompId("Email_Field")});
		// Read after createMKConstraint, so this is mkName's table key, which is needed in cleanup
		// after its metadata is gone.
		String mkTableKeyName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getTableKeyName();

		// creating new constraint which should not be deleted
		String otherIdxName = "otherIdxName";
		KeyConstraintTestUtil.createIndex(getFormId(), otherIdxName, new Long[]{getFormCompId("Currency_Field")});

		String otherUkName = "otherUKName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), otherUkName, new Long[]{getFormCompId("Date_Time_Field")});

		String otherNNName = "otherNNName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), otherNNName, getFormCompId("Date_Time_Field"));
		try {
			// Two separate calls, one per field; the multi-field test below makes the same checks
			// with a single call.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"));
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Email_Field"));
			// Checked inside try, so the cleanup in finally still runs if a check fails.
			Assert.assertFalse("index was not deleted", getForm().getKeyConstraintDetails().hasKey(idxName));
			Assert.assertFalse("uk was not deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint(ukName));
			// isMasterKey is used here because, once dropped, mkName no longer exists as a master
			// key.
			Assert.assertFalse("mk was not deleted", getForm().getKeyConstraintDetails().isMasterKey(mkName));
			Assert.assertFalse("nn was not deleted", getForm().getKeyConstraintDetails().hasNotNullConstraint(nnName));

			Assert.assertTrue("index was deleted", getForm().getKeyConstraintDetails().hasKey(otherIdxName));
			Assert.assertTrue("uk was deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint(otherUkName));
			Assert.assertTrue("nn was deleted", getForm().getKeyConstraintDetails().hasNotNullConstraint(otherNNName));
		} finally {

			// clearing index, uk, mk and nullable property meta
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(idxTableKeyName);
			alQuery.removeUniqueKey(ukTableKeyName);
			// Both the unique key and the master key are removed from the table with
			// removeUniqueKey, in the same batch as the index drop.
			alQuery.removeUniqueKey(mkTableKeyName);

			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(getFormCompId("Email_Field"));
			// Only Email_Field needs its nullability restored, since nnName was the only not-null
			// constraint removed by the drop calls.
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			AppCreatorUtil.getPersistence().alterTable(alQuery);

			// The three surviving constraints still have metadata, so they are removed by name
			// through the metadata API after the table alter.
			UtilityManagerImpl.getInstance().dropIndex(getFormId(), otherIdxName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherUkName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherNNName);
			// Restores the form's original master key last, after mkName's table key is gone.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), existingMkName);
		}
	}
	@Test
	public void dropAllConstraintTypeMetaMultiFieldTest() throws Exception {
		// converting old master key to unique key
		String existingMkName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
		UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), existingMkName);
		String idxName = "idxName";
		// Setup mirrors dropAllConstraintTypeMeta, so the two tests differ only in how the ids
		// reach dropIndexConstraintMeta.
		KeyConstraintTestUtil.createIndex(getFormId(), idxName, new Long[]{getFormCompId("Number_Field"), getFormCompId("Phone_Number_Field")});
		String idxTableKeyName = getForm().getKeyConstraintDetails().getKey(idxName).getTableKeyName();

		String ukName = "ukName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), ukName, new Long[]{getFormCompId("Phone_Number_Field"), getFormCompId("Number_Field")});
		String ukTableKeyName = getForm().getKeyConstraintDetails().getUniqueConstraint(ukName).getKeyMeta().getTableKeyName();

		String mkName = "mkName";
		String nnName = "nnName";

		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), nnName, getFormCompId("Email_Field"));
		KeyConstraintTestUtil.createMKConstraint(getFormId(), mkName, new Long[]{getFormCompId("Email_Field")});
		String mkTableKeyName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getTableKeyName();

		// creating new constraint which should not be deleted
		String otherIdxName = "otherIdxName";
		KeyConstraintTestUtil.createIndex(getFormId(), otherIdxName, new Long[]{getFormCompId("Currency_Field")});

		String otherUkName = "otherUKName";
		KeyConstraintTestUtil.createUKConstraint(getFormId(), otherUkName, new Long[]{getFormCompId("Date_Time_Field")});

		String otherNNName = "otherNNName";
		KeyConstraintTestUtil.createNotNullConstraint(getFormId(), otherNNName, getFormCompId("Date_Time_Field"));
		try {
			// One call with both ids must give the same result as the two single-id calls in the
			// previous test.
			UtilityManagerImpl.getInstance().dropIndexConstraintMeta(getFormId(), getFormCompId("Phone_Number_Field"), getFormCompId("Email_Field"));
			Assert.assertFalse("index was not deleted", getForm().getKeyConstraintDetails().hasKey(idxName));
			Assert.assertFalse("uk was not deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint(ukName));
			Assert.assertFalse("mk was not deleted", getForm().getKeyConstraintDetails().isMasterKey(mkName));
			Assert.assertFalse("nn was not deleted", getForm().getKeyConstraintDetails().hasNotNullConstraint(nnName));

			Assert.assertTrue("index was deleted", getForm().getKeyConstraintDetails().hasKey(otherIdxName));
			Assert.assertTrue("uk was deleted", getForm().getKeyConstraintDetails().hasUniqueConstraint(otherUkName));
			Assert.assertTrue("nn was deleted", getForm().getKeyConstraintDetails().hasNotNullConstraint(otherNNName));
		} finally {

			// clearing index, uk, mk and nullable property meta
			AlterTableQuery alQuery = new AlterTableQueryImpl(getForm().getTableName());
			alQuery.dropIndex(idxTableKeyName);
			alQuery.removeUniqueKey(ukTableKeyName);
			// The master key's table key is removed as a unique key, alongside the index and the
			// other unique key.
			alQuery.removeUniqueKey(mkTableKeyName);

			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(getFormCompId("Email_Field"));
			KeyConstraintTestUtil.setNullableTrue(alQuery, zcFormField, getForm().getTableName());
			AppCreatorUtil.getPersistence().alterTable(alQuery);

			UtilityManagerImpl.getInstance().dropIndex(getFormId(), otherIdxName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherUkName);
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), otherNNName);
			// Restores the original master key, after the survivors' metadata has been dropped.
			UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), existingMkName);
		}
	}
}
