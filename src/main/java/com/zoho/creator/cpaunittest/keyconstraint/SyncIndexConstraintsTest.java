/*
 * Drives KeyConstraintMigrationHelper.migrateForm(formId, true) against broken key-constraint
 * state on one shared test form and checks that the run brings three views back into line: the CPA
 * key-constraint meta, the Mickey metadata changed through AppCreatorUtil.getPersistence(), and
 * the live MySQL table changed through RelationalAPI. Most tests record the three counts from
 * KeyConstraintTestUtil, open a gap in one or two views, often wipe the CPA meta with
 * UtilityManager, run the migration, and compare counts or index columns with the starting values.
 * Every test works on the same form, so each must leave the counts where it found them, which the
 * finally-block cleanups and closing assertions check.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.cpa.keyconstraint.migration.IndexSubPart;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration.KeyConstraintMigrationHelper;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.NotNullConstraintMeta;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Holds no per-test state besides the shared form. JUnit 4 gives no guaranteed method order, so a
 * test that leaves an extra index, unique key or not-null constraint behind shifts the starting
 * counts of whichever tests run after it.
 */
public class SyncIndexConstraintsTest {

    /**
     * Set once in initialize and read by every helper and test. Only its form, reached through its
     * id, is used, so all tests act on the same form table and its related tables.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeClass
    public static void initialize() throws Exception {
        // Runs once before any test. Every helper below dereferences this field, so nothing in the
        // class can run if getInstance throws here.
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Supplies the id passed to every KeyConstraintTestUtil, UtilityManager and migrateForm call
     * in the class.
     */
    private Long getFormId() {
        return allFieldsForm.form.getId();
    }

    /**
     * Looks the form up again by id on every call instead of caching it. Callers that run after a
     * drop or a migration therefore work from a new lookup rather than from an object captured
     * earlier in the test.
     */
    private ZCForm getForm() throws Exception {
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    /**
     * Resolves a field's form component id from its label through a new getForm lookup. The tests
     * pass labels such as Phone_Number_Field, Number_Field and Multi_Line_Field, which the shared
     * form is expected to have.
     */
    private Long getFormCompId(String labelName) throws Exception {
        return getForm().getFormField(labelName).getFormComponentId();
    }

    /**
     * Answers from the live database, not from either layer of metadata. It runs SHOW INDEXES on
     * the table and scans the Key_name column for an exact, case-sensitive match. MySQL returns
     * one row per indexed column, so a composite index name appears once per column, and the loop
     * returns at the first match. A table with no such index falls through to false.
     */
    private boolean isIndexCreatedInMysql(String tableName, String indexName) throws Exception {
        // Both the connection and the DataSet are closed by try-with-resources, including on the
        // early return from inside the loop.
        try (Connection conn = RelationalAPI.getInstance().getConnection()) {
            try (DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from " + tableName + ";", conn)) {
                while (ds.next()) {
                    String keyName = (String) ds.getValue("Key_name");
                    if (indexName.equals(keyName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops the named indexes from the Mickey metadata only. All names go into one
     * AlterTableQuery, and setIsExecutable(false) keeps the change out of MySQL, as the count
     * checks in the tests bear out. The names must be table key names; the only caller passes
     * getTableKeyName values.
     */
    private void dropIndexesFromMickeyMeta(String... indexNames) throws Exception {
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(getForm().getTableName());
        alterTableQuery.setIsExecutable(false);
        for (String indexName : indexNames) {
            alterTableQuery.dropIndex(indexName);
        }
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
    }

    /**
     * Wipes the CPA meta for the whole form and also removes from the Mickey metadata the indexes
     * driven by the added-user, modified-user and added-time system fields, leaving MySQL
     * untouched. Migration must rebuild the CPA entries and the three Mickey indexes, so both the
     * CPA and Mickey counts return to their starting values.
     */
    @Test
    public void indexNotInMickeyButInMysqlTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();

        // Read before dropIndexConstraintMeta runs, so the key names and table key names looked up
        // below come from the meta as it stood at the start of the test.
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Long addedUserFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        Long modifiedUserFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        Long addedTimeFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();

        // The one-argument call removes every CPA key-constraint entry for the form, unlike the
        // Long[] overload used in the record link id tests, which removes only the entries of the
        // given fields.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        // dropping these indexes from mickey
        Long[] formCompIds = {addedUserFormCompId, modifiedUserFormCompId, addedTimeFormCompId};
        // Takes the first key each system field drives. Each field must drive at least one key,
        // otherwise iterator().next() throws NoSuchElementException before anything is dropped
        // from Mickey.
        List<String> idxNames = Arrays.stream(formCompIds)
                .map(formCompId -> keyConstraintMeta.getDrivingKeyNames(formCompId).iterator().next())
                .collect(Collectors.toList());
        // Each key name is turned into its table key name, since the Mickey drop works on
        // table-level names.
        dropIndexesFromMickeyMeta(idxNames.stream().map(idxName -> keyConstraintMeta.getKey(idxName).getTableKeyName()).toArray(String[]::new));

        int mickeyCountAfterDeletion = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        // Three indexes were dropped, so with a starting Mickey count of 20 the count must now be
        // 17, and 20 == 17 + 3 holds.
        Assert.assertEquals("mickey keyConstraintCount is not as expected", initMickeyCount, mickeyCountAfterDeletion + 3);

        try {
            // The comparisons sit in finally, so they also run when migrateForm throws, and an
            // assertion failure there is what JUnit reports in place of the migration exception.
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // MySQL was never changed here, so only the CPA and Mickey counts are compared with
            // their starting values.
            Assert.assertEquals("KeyCount should be equal", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount should be equal", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Creates an index named testPhIndex on the phone number column directly in MySQL, so only the
     * live table has it, then wipes the CPA meta. Migration is expected to adopt the extra index:
     * afterwards the CPA and Mickey counts are both one above their starting values.
     */
    @Test
    public void indexNotInMickeyButInMysqlType2Test() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        // No setIsExecutable(false), and the query goes to RelationalAPI rather than the
        // persistence layer, so the DDL runs against MySQL and only the MySQL count is checked to
        // have grown.
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // Expresses one more index in MySQL as init == interim - 1; a start of 15 must read 16.
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, interimMysqlCount - 1);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            // The adopted index raises both counts by one, so each current count minus one must
            // equal its start.
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1);
        } finally {
            // Cleanup finds the adopted key as the first key the phone field drives, on a new form
            // lookup, and drops it through UtilityManager. The following assertions require every
            // one of the three counts back at its start.
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Mirror image of the previous test: testPhIndex is written only to the Mickey metadata, then
     * the CPA meta is wiped. After migration all three counts equal their starting values, so the
     * Mickey-only index must be gone and nothing new may appear in MySQL or CPA.
     */
    @Test
    public void indexNotInMysqlButInMickeyTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // Non-executable persistence alter, so the index lands in the Mickey metadata only and
        // only the Mickey count is checked to have grown.
        alterTableQuery.setIsExecutable(false);
        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        // One more Mickey entry confirms the non-executable alter reached the metadata.
        Assert.assertEquals("mickey count is not as expected", initMickeyCount, interimMickeyCount - 1);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        // No cleanup follows, so the assertions below pass only if migration itself removed the
        // Mickey-only index.
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        // All three counts back at their starts: the Mickey-only index is gone, nothing was added
        // to MySQL, and the rebuilt CPA meta holds no entry for it.
        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Gives one index name two different definitions: in MySQL testPhIndex covers the phone number
     * column, in Mickey it covers the number column. After the CPA meta is wiped and migration
     * runs, both views must report the same first column for testPhIndex, with one extra key in
     * each of the three counts.
     */
    @Test
    public void mickeyAndMysqlIndexMisMatchTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        // This first alter runs against MySQL only; the second one below is non-executable and
        // changes only the Mickey metadata, so the two views disagree under one name.
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        IndexDefinition mickeyIndexDefinition = new IndexDefinition();
        mickeyIndexDefinition.setName(dummyIndexName);
        IndexColumnDefinition mickeyIndexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition);
        mickeyAlterTableQuery.addIndex(mickeyIndexDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        // Each info maps an index name to its column sub-parts, read here by position. testPhIndex
        // must be present in both maps, otherwise get(0) is called on a null result and throws
        // before any comparison.
        KeyConstraintInfo mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
        KeyConstraintInfo mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());

        // Confirms the setup produced a real mismatch before migrating. Comparing only the first
        // sub-part is enough because each definition has one column.
        Assert.assertNotEquals("columns should not be equal", mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0).getColumnName(),
                mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0).getColumnName());

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Each alter adds one key under the same name, so each view gains exactly one: starts of
        // 12 in Mickey and 9 in MySQL must read 13 and 10.
        Assert.assertEquals("mickey count is not as expected", initMickeyCount, interimMickeyCount - 1);
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, interimMysqlCount - 1);

        try {
            // The CPA wipe sits inside try, so it shares the finally cleanup with the migration.
            UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
            mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());

            // After migration the first columns must agree. Which column survives is not asserted
            // here, but the cleanup below reaches the key through the phone field.
            Assert.assertEquals("columns should be equal", mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0).getColumnName(),
                    mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0).getColumnName());

            // With the CPA meta rebuilt, the surviving testPhIndex counts once in each view, so
            // every count sits one above its start.
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1);
        } finally {
            // Removes the reconciled key through UtilityManager; the closing assertions require
            // every count back at its starting value.
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }
    /**
     * Here the names match but the column lists differ in length: MySQL's testPhIndex covers only
     * the phone number column, while Mickey's covers phone number followed by number. After
     * migration both views must hold a single sub-part on the phone number column, so the MySQL
     * definition is the one kept.
     */
    @Test
    public void mickeyAndMysqlIndexMisMatchType2Test() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyIndexName = "testPhIndex";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        IndexDefinition mickeyIndexDefinition = new IndexDefinition();
        mickeyIndexDefinition.setName(dummyIndexName);
        // The Mickey definition starts with the same phone number column as MySQL and adds the
        // number column second, so only the number of sub-parts differs.
        IndexColumnDefinition mickeyIndexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition);
        IndexColumnDefinition mickeyIndexColumnDefinition2 = new IndexColumnDefinition(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition2);
        mickeyAlterTableQuery.addIndex(mickeyIndexDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        KeyConstraintInfo mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
        KeyConstraintInfo mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());

        // Sizes of 1 and 2 show the mismatch exists before migration.
        Assert.assertNotEquals("subpart size should not be equal", mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).size(),
                mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).size());

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("mickey count is not as expected", initMickeyCount, interimMickeyCount - 1);
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, interimMysqlCount - 1);

        try {
            UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
            mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());

            // 1L makes Java pick assertEquals(String, long, long); the int size is widened to
            // long.
            Assert.assertEquals("subpart size should be 1", 1L, mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).size());
            Assert.assertEquals("subpart size should be 1", 1L, mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).size());

            // zcForm was fetched before the migration and is reused to name the expected phone
            // number column.
            Assert.assertEquals("column should be of PhNoField", zcForm.getFormField(phNoFormCompId).getColumnName(),
                    mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0).getColumnName());
            Assert.assertEquals("column should be of PhNoField", zcForm.getFormField(phNoFormCompId).getColumnName(),
                    mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0).getColumnName());

            // The phone number index survives once in each view, so each count is one above its
            // start.
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1);
        } finally {
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Unique-key counterpart of indexNotInMickeyButInMysqlType2Test: unique key testPhUK on the
     * phone number column is added directly in MySQL, the CPA meta is wiped, and migration must
     * adopt it so the CPA and Mickey counts each end one above their start.
     */
    @Test
    public void ukNotInMickeyButInMysqlType2Test() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        // Runs through RelationalAPI without setIsExecutable(false), so the unique key exists only
        // in MySQL, and the interim check below covers only the MySQL count.
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // The new unique key counts as one constraint in MySQL, the same as an index does in the
        // index tests.
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, interimMysqlCount - 1);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1);
        } finally {
            // Same cleanup pattern as the index tests: the adopted unique key is found as the
            // phone field's first driving key and dropped, after which all three counts must equal
            // their starting values.
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Unique key testPhUK is recorded only in the Mickey metadata. After the CPA meta is wiped and
     * migration runs, all three counts must match their starting values, so the Mickey-only unique
     * key has to be removed rather than adopted.
     */
    @Test
    public void ukNotInMysqlButInMickeyTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // Keeps the unique key out of MySQL; only the Mickey count is checked to have risen.
        alterTableQuery.setIsExecutable(false);
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        Assert.assertEquals("mickey count is not as expected", initMickeyCount, interimMickeyCount - 1);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Unique key testPhUK exists in both views under one name but on different columns: phone
     * number in MySQL, number in Mickey. After migration a single key remains in each view, so
     * every count ends one above its start until the cleanup, which finds the key through the
     * phone field, removes it.
     */
    @Test
    public void mickeyAndMysqlUKMisMatchTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // Non-executable, so this definition leaves MySQL alone and only puts the conflicting
        // column into the Mickey metadata.
        mickeyAlterTableQuery.setIsExecutable(false);
        UniqueKeyDefinition mickeyUkDefinition = new UniqueKeyDefinition();
        mickeyUkDefinition.setName(dummyUKName);
        mickeyUkDefinition.addColumn(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyAlterTableQuery.addUniqueKey(mickeyUkDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("mickey count is not as expected", initMickeyCount, interimMickeyCount - 1);
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, interimMysqlCount - 1);

        // Wiped before migration so the CPA meta has to be rebuilt from the two disagreeing views.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            // One extra unique key per view after reconciliation: a CPA start of 30 must read 31.
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1);
        } finally {
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }
    /**
     * Same as the previous test, but Mickey's testPhUK spans phone number then number while
     * MySQL's spans phone number alone, so the definitions differ in column count rather than
     * column choice. Only counts are checked afterwards, not which column list survived.
     */
    @Test
    public void mickeyAndMysqlUKMisMatchType2Test() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        String dummyUKName = "testPhUK";
        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        UniqueKeyDefinition mickeyUKDefinition = new UniqueKeyDefinition();
        mickeyUKDefinition.setName(dummyUKName);
        mickeyUKDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        mickeyUKDefinition.addColumn(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyAlterTableQuery.addUniqueKey(mickeyUKDefinition);
        // Applied to the Mickey metadata only; MySQL keeps its one-column unique key.
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("mickey count is not as expected", initMickeyCount, interimMickeyCount - 1);
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, interimMysqlCount - 1);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1);
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()) - 1);
        } finally {
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), new String[]{keyName});

            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Removes only the CPA entries driven by the record link id system field, using the Long[]
     * overload of dropIndexConstraintMeta. That field drives two entries, so the CPA count falls
     * by exactly two, and migration must restore both from the Mickey and MySQL state, which this
     * test leaves as it was.
     */
    @Test
    public void recLinkIdNotInCPAMetaTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        Long recLinkIdFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        // A starting CPA count of 25 must read 23 here.
        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount + 2);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
    }

    /**
     * Removes the record link id's CPA entries and, in Mickey only, its not-null constraint and
     * unique key, while MySQL keeps both. CPA and Mickey each drop by two with MySQL unchanged,
     * and migration must restore all three counts.
     */
    @Test
    public void recLinkIdNotInCPAAndMickeyMetaTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        // The key name is read before the CPA drop, so its unique constraint and table key name
        // can still be resolved from keyConstraintMeta after the drop.
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        // dropping NN and unique constraints from mickey
        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        // Starts from the column's current definition in the table metadata and changes only
        // nullability, so modifyColumn keeps the other column properties; setNullable(true) is how
        // the not-null constraint is removed.
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);
        // removeUniqueKey needs the table-level key name, reached through the unique constraint's
        // KeyMeta.
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount + 2);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount + 2);
        // Non-executable alter, so MySQL still holds both constraints and its count is unchanged.
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Same drops as the previous test, but the alter is executable, so the record link id's unique
     * key and not-null constraint disappear from Mickey and MySQL alike. All three counts fall by
     * two and migration must recreate the constraints in every view.
     */
    @Test
    public void recLinkIdNotCreatedTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();
        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();

        // dropping RecLinkId keys from CPA meta
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        // No setIsExecutable(false): the persistence layer applies the change to MySQL as well, as
        // the MySQL count falling by two confirms.
        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        // Here the unique key is removed before the column is modified, the reverse of the
        // previous test's order; both orders are expected to give the same interim counts.
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount + 2);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount + 2);
        // The executable alter took both constraints out of MySQL, so its count is two lower as
        // well.
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount + 2);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * The record link id loses its CPA entries and, through an executable alter, only its not-null
     * constraint, so its unique key stays. CPA falls by two, Mickey and MySQL by one each, and
     * migration must bring back the missing not-null constraint and the CPA entries.
     */
    @Test
    public void recLinkIdSetAsUKNotAsNNTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();
        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();

        // dropping RecLinkId keys from CPA meta
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        // dropping NN constraint for RecLinkId
        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Two CPA entries gone against one constraint in each of Mickey and MySQL: starting counts
        // of 25, 20 and 18 must now read 23, 19 and 17.
        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount + 2);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount + 1);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount + 1);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Opposite split to the previous test: the executable alter removes only the record link id's
     * unique key and leaves the column non-nullable. Counts fall by two in CPA and by one in
     * Mickey and MySQL, and migration must recreate the unique key in both Mickey and MySQL.
     */
    @Test
    public void recLinkIdSetAsNNButNotAsUKTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();
        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();

        // dropping RecLinkId keys from CPA meta
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        // dropping unique key for RecLinkId
        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // The alter has no modifyColumn, so nullability is left as it was.
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount + 2);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount + 1);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount + 1);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * The record link id loses its CPA entries, and its not-null constraint and unique key are
     * removed in MySQL only, through RelationalAPI, so Mickey still describes them. Migration must
     * restore the CPA entries and recreate both constraints in MySQL; the Mickey count is checked
     * only at the end.
     */
    @Test
    public void recLinkIdNotInMysqlButInMickeyTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();
        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();

        // dropping RecLinkId keys from CPA meta
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), new Long[]{recLinkIdFormCompId});

        // dropping NN constraint and unique key for RecLinkId in mysql
        AlterTableQuery mysqlAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // Uses the column definition from MetaDataUtil even though the alter goes straight to
        // MySQL, so the new definition matches the recorded one except for nullability.
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mysqlAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);
        mysqlAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        RelationalAPI.getInstance().alterTable(mysqlAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // The Mickey count is not checked here because the alter bypassed the persistence layer.
        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount + 2);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount + 2);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Drops from the CPA meta the not-null constraints on every field outside the master key,
     * leaving Mickey and MySQL as they were. Migration must rebuild those CPA entries, bringing
     * the CPA count back while Mickey never moves.
     */
    @Test
    public void simpleNotNullTest() throws Exception {
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        // getNotNullConstraints hands back an Iterator, so it is drained once; names are gathered
        // first and dropped in one call afterwards.
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();
        List<String> notNullConstraintNames = new ArrayList<>();

        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            // A not-null constraint is kept when its field id equals any field id of the master
            // key's KeyMeta; only the others are collected. getFieldIds is streamed with
            // Arrays.stream, so it is an array, and equals compares the boxed ids by value.
            if (Arrays.stream(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds()).noneMatch(formCompId -> notNullConstraintMeta.getFieldId().equals(formCompId))) {
                //drop not null constraints
                notNullConstraintNames.add(notNullConstraintMeta.getName());
            }
        }

        // With the false argument, as the unchanged Mickey count below shows, the named
        // constraints are dropped from the CPA meta only. With five names dropped from a CPA count
        // of 40, the interim count must be 35.
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), false, notNullConstraintNames.toArray(new String[0]));

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA Key count is not as expected", initCount, interimCount + notNullConstraintNames.size());
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("CPA KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
    }

    /**
     * Like simpleNotNullTest, but the same non-master-key not-null constraints are also removed
     * from the Mickey metadata by making their columns nullable in a non-executable alter. CPA and
     * Mickey both fall by the number of constraints, and migration must restore both; MySQL is not
     * checked.
     */
    @Test
    public void nnNotInMickeyAndCPATest() throws Exception {
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();
        List<String> notNullConstraintNames = new ArrayList<>();
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        // Non-executable, so every modifyColumn queued in the loop changes only the Mickey
        // metadata.
        alterTableQuery.setIsExecutable(false);

        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            if (Arrays.stream(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds()).noneMatch(formCompId -> notNullConstraintMeta.getFieldId().equals(formCompId))) {
                notNullConstraintNames.add(notNullConstraintMeta.getName());
                //dropping NN constraint for field in mickey table
                String columnName = zcForm.getFormField(notNullConstraintMeta.getFieldId()).getColumnName();
                // Taken from the one TableDefinition fetched above the loop, so every queued
                // change starts from that same metadata.
                ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
                columnDefinition.setNullable(true);
                alterTableQuery.modifyColumn(columnName, columnDefinition);
            }
        }

        // Applied once after the loop, and before the CPA drop, the reverse of the order in
        // syncDropCPAAndMickeyMetaTest.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        //dropping NN constraints from cpa meta
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), false, notNullConstraintNames.toArray(new String[0]));

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA Key count is not as expected", initCount, interimCount + notNullConstraintNames.size());
        // Each not-null constraint counts once in Mickey, so the Mickey count falls by the same
        // amount as the CPA count.
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) + notNullConstraintNames.size());

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("CPA KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
    }

    /**
     * Adds a not-null constraint on the phone number column in Mickey only, without any CPA entry
     * for it, and without wiping the CPA meta. After migration the CPA, Mickey and MySQL counts
     * must all equal their starting values, so the extra Mickey constraint has to be dropped
     * rather than adopted.
     */
    @Test
    public void nnNotInMysqlButInMickeyTest() throws Exception {
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        alterTableQuery.setIsExecutable(false);

        String columnName = zcForm.getFormField(getFormCompId("Phone_Number_Field")).getColumnName();
        ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
        // setNullable(false) is what adds the constraint, the reverse of the other not-null tests.
        columnDefinition.setNullable(false);
        alterTableQuery.modifyColumn(columnName, columnDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        // Mickey one up and MySQL unchanged confirm the alter stayed in the metadata.
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1);
        Assert.assertEquals("mysql keyCount is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("CPA KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql keyCount is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Drops the keys driven by the added-user, modified-user and added-time system fields and by
     * SS_Users_Field from all three views at once, so each count falls by four. Migration must
     * recreate them so every count returns to its start.
     */
    @Test
    public void defaultIndexConstraintsTest() throws Exception {
        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Long adderUserFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        Long modifiedUserFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        Long addedTimeFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
        Long ssUsersFormCompId = getFormCompId("SS_Users_Field");
        Long[] formCompIds = {adderUserFormCompId, modifiedUserFormCompId, addedTimeFormCompId, ssUsersFormCompId};
        // One key name per field, taken as the first name each field drives: four fields give four
        // names, which is the 4 in the interim assertions.
        List<String> idxNames = Arrays.stream(formCompIds)
                                      .map(formCompId -> keyConstraintMeta.getDrivingKeyNames(formCompId).iterator().next())
                                      .collect(Collectors.toList());

        // This overload has no boolean flag, and the MySQL count falling by four shows it removes
        // the keys from the table as well as from CPA and Mickey.
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), idxNames.toArray(new String[0]));

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount + 4);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount + 4);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount + 4);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Wipes the entire CPA key-constraint meta for the form and checks it reads zero, then expects
     * migration to rebuild it to the starting count from the untouched Mickey and MySQL state.
     */
    @Test
    public void testSyncDropCPAMetaTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());

        // Zero confirms the whole-form drop leaves no CPA entries of any kind, not-null
        // constraints included.
        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
    }

    /**
     * Strips every key and every not-null constraint from both CPA and Mickey while MySQL keeps
     * them all, so CPA and Mickey read zero. Migration must rebuild both from MySQL alone,
     * restoring all three starting counts.
     */
    @Test
    public void syncDropCPAAndMickeyMetaTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();

        // dropping all keys from mickey table
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        alterTableQuery.setIsExecutable(false);
        // Every key is dropped one of two ways: KeyType.INDEX through dropIndex and every other
        // type through removeUniqueKey, both by table key name.
        Iterator<KeyMeta> keyMetaIterator = keyConstraintMeta.getKeys();
        while (keyMetaIterator.hasNext()) {
            KeyMeta keyMeta = keyMetaIterator.next();
            String tableKeyName = keyMeta.getTableKeyName();
            if (keyMeta.getType().equals(KeyType.INDEX)) {
                alterTableQuery.dropIndex(tableKeyName);
            } else alterTableQuery.removeUniqueKey(tableKeyName);
        }

        // dropping not null constraints from mickey table
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();
        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            String columnName = zcForm.getFormField(notNullConstraintMeta.getFieldId()).getColumnName();
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            columnDefinition.setNullable(true);
            alterTableQuery.modifyColumn(columnName, columnDefinition);
        }

        // The CPA drop runs before the queued alter is applied; keyConstraintMeta was read
        // earlier, so the key and constraint lists used above reflect the full starting meta.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        // Non-executable, so all drops and column changes land in the Mickey metadata only, and
        // the MySQL count below is unchanged.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // With CPA and Mickey both at zero, the return to every starting count after migration
        // shows they were rebuilt with MySQL as the only remaining source.
        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", 0, interimMickeyCount);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount);

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Adds an index named my_test_FK_idx directly in MySQL on the table behind the currency lookup
     * field's select option entity, covering the first primary-key column. Migrating the form must
     * remove it, so the test checks the live table before and after instead of counts.
     */
    @Test
    public void ssLookupDuplicateIndexRemovalTest() throws Exception {
        Long formCompId = getFormCompId("AllFields_Currency_SS_Lookup");
        String dummyIndexName = "my_test_FK_idx";
        ZCForm zcForm = getForm();
        ZCFormField zcFormField = zcForm.getFormField(formCompId);
        // The lookup's index lives in its select option entity table, not in the form's own table.
        String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        // Uses the first primary-key column; for a single-column key this duplicates the index
        // MySQL already keeps for the primary key.
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(tableDefinition.getPrimaryKey().getColumnList().get(0));
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        // Confirms the DDL ran before migration is asked to remove the index.
        Assert.assertTrue("index should have been created", isIndexCreatedInMysql(tableName, dummyIndexName));

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        // The extra index is gone from the lookup table after migrating the form that uses it.
        Assert.assertFalse("index should have been removed", isIndexCreatedInMysql(tableName, dummyIndexName));
    }

    /**
     * Drops every index containing USER_ID on the table behind the multi-select users field,
     * through an executable alter so MySQL loses it too, then expects migration to create an index
     * with the same name again.
     */
    @Test
    public void multiSelectUsersFieldTest() throws Exception {
        Long formCompId = getFormCompId("MS_Users_Field");
        String userIdColumnName = "USER_ID";
        ZCForm zcForm = getForm();
        ZCFormField msUsersField = zcForm.getFormField(formCompId);
        String tableName = msUsersField.getFormSystemSelectEntity().getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        // Read from the table metadata before the drop, so the name found here is the one
        // migration must bring back.
        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();
        boolean isIndexDropped = false;
        String indexName = null;

        // Each matching index is queued for dropping; if more than one matches, indexName ends up
        // as the last one and only that name is checked afterwards.
        for (IndexDefinition indexDefinition : indexDefinitions) {
            if (indexDefinition.getColumns().contains(userIdColumnName)) {
                indexName = indexDefinition.getName();
                alterTableQuery.dropIndex(indexName);
                isIndexDropped = true;
            }
        }

        // Fails early when no index contains USER_ID, before indexName, still null, reaches
        // isIndexCreatedInMysql.
        Assert.assertTrue("index should have been dropped", isIndexDropped);

        // Executable, so the drop applies to Mickey and MySQL together.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        Assert.assertFalse("index should have been removed", isIndexCreatedInMysql(tableName, indexName));

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        // Checks MySQL only; whether the Mickey entry came back is not asserted.
        Assert.assertTrue("index should have been created", isIndexCreatedInMysql(tableName, indexName));
    }

    /**
     * Adds multi_line_idx on the multi-line field's column to Mickey and MySQL through an
     * executable persistence alter, leaving CPA alone. Migration runs, then the cleanup drops the
     * index through UtilityManager, after which all three counts must equal their starting values.
     */
    @Test
    public void textIndexTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField multiLineField = zcForm.getFormField(getFormCompId("Multi_Line_Field"));
        String dummyIndexName = "multi_line_idx";
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        // This constructor takes the column's data type from the table metadata and 255 alongside
        // the column name, unlike the one-argument form used elsewhere in the class.
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(multiLineField.getColumnName(),
                tableDefinition.getColumnDefinitionByName(multiLineField.getColumnName()).getDataType(), 255);
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA unchanged while Mickey and MySQL are each one up: the index exists in the table and
        // its metadata but has no CPA entry yet.
        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 1);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 1);

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // Runs even if migration throws; dropIndex by name must remove the index from every
            // view for the counts below to match.
            UtilityManager.getInstance().dropIndex(getFormId(), dummyIndexName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Composite version of textIndexTest: multi_line_idx spans the multi-line column and the
     * formula text column, each built with its data type and 255, followed by the plain number
     * column. It is created in Mickey and MySQL, migration runs, and the cleanup must bring every
     * count back.
     */
    @Test
    public void compositeTextIndexTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField multiLineField = zcForm.getFormField(getFormCompId("Multi_Line_Field"));
        ZCFormField formulaTextField = zcForm.getFormField(getFormCompId("Formula_Text_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String dummyIndexName = "multi_line_idx";
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(multiLineField.getColumnName(),
                tableDefinition.getColumnDefinitionByName(multiLineField.getColumnName()).getDataType(), 255);
        IndexColumnDefinition formulaTextFieldIndexColumnDefinition = new IndexColumnDefinition(formulaTextField.getColumnName(),
                tableDefinition.getColumnDefinitionByName(formulaTextField.getColumnName()).getDataType(), 255);
        // The number column uses the one-argument constructor, so only the two text columns carry
        // the extra arguments.
        IndexColumnDefinition numberFieldIndexColumnDefinition = new IndexColumnDefinition(numberField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.addIndexColumnDefinition(formulaTextFieldIndexColumnDefinition);
        indexDefinition.addIndexColumnDefinition(numberFieldIndexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", initCount, interimCount);
        // One composite index counts once, whatever its number of columns, so Mickey and MySQL are
        // each one up.
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 1);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 1);

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            UtilityManager.getInstance().dropIndex(getFormId(), dummyIndexName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Adds name_idx on the name composite field's column to Mickey and MySQL, then wipes the CPA
     * meta. The first migration must drop name_idx from MySQL; after a second migration all three
     * counts must equal their starting values.
     */
    @Test
    public void duplicateIndexTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField nameField = zcForm.getFormField(getFormCompId("Name_Composite_Field"));
        String dummyIndexName = "name_idx";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(nameField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA is empty while the new index puts Mickey and MySQL one above their start.
        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 1);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 1);

        Assert.assertTrue("index should have been created", isIndexCreatedInMysql(tableName, dummyIndexName));

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        // name_idx is gone after one migration even though both Mickey and MySQL held it.
        Assert.assertFalse("index should have been removed", isIndexCreatedInMysql(tableName, dummyIndexName));

        // Runs a second time, and the count checks are made only after this run.
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Adds two unique keys, ph_uk and ph_uk2, on the same phone number column to Mickey and MySQL,
     * then wipes the CPA meta. After migration only ph_uk is dropped and every count must then
     * match its start, so the test expects migration to leave only one of the pair.
     */
    @Test
    public void duplicateUKTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        String dummyUKName = "ph_uk";
        String dummyUKName2 = "ph_uk2";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.setName(dummyUKName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        UniqueKeyDefinition uniqueKeyDefinition2 = new UniqueKeyDefinition();
        uniqueKeyDefinition2.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition2.setName(dummyUKName2);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition2);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        // Two keys added, so Mickey and MySQL are each two above their start.
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 2);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 2);

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // The finally drops only ph_uk; the count assertions sit after the try, so they run
            // only when migration completed.
            UtilityManager.getInstance().dropConstraint(getFormId(), dummyUKName);
        }

        Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
        Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
        Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
    }

    /**
     * Adds subIndex on phone number and superIndex on phone number then number, so the first is a
     * leftmost prefix of the second. After migration the cleanup drops only superIndex and every
     * count must be back at its start, so the test expects subIndex not to survive migration.
     */
    @Test
    public void redundantIndexTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String subIndexName = "subIndex";
        String superIndexName = "superIndex";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(subIndexName);
        alterTableQuery.addIndex(indexDefinition);

        indexDefinition = new IndexDefinition();
        indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexColumnDefinition = new IndexColumnDefinition(numberField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(superIndexName);
        alterTableQuery.addIndex(indexDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA wiped to zero while each of Mickey and MySQL holds the two extra indexes.
        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 2);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 2);

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // Dropping superIndex alone restores the counts only when migration has already
            // removed subIndex: a start of 20 reads 22, then 21 after migration, then 20 after
            // this drop.
            UtilityManager.getInstance().dropIndex(getFormId(), superIndexName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Unique-key analogue: subUK on phone number and superUK on phone number then number. The
     * cleanup drops only superUK, so for every count to return to its start, migration must keep
     * superUK and remove subUK.
     */
    @Test
    public void redundantUKTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String subUKName = "subUK";
        String superUKName = "superUK";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.setName(subUKName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.addColumn(numberField.getColumnName());
        uniqueKeyDefinition.setName(superUKName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 2);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 2);

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // Same arithmetic as redundantIndexTest: two extra keys, one removed by migration and
            // one by this drop.
            UtilityManager.getInstance().dropConstraint(getFormId(), superUKName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * An index and a unique key, equalIndex and equalUK, cover exactly the same columns, phone
     * number then number. The cleanup drops only equalUK, so migration is expected to remove
     * equalIndex and keep the unique key.
     */
    @Test
    public void redundantIndexAndUKTest() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String equalIndexName = "equalIndex";
        String equalUKName = "equalUK";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexColumnDefinition = new IndexColumnDefinition(numberField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(equalIndexName);
        alterTableQuery.addIndex(indexDefinition);

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.addColumn(numberField.getColumnName());
        uniqueKeyDefinition.setName(equalUKName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 2);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 2);

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // With equalIndex already gone, dropping equalUK takes each count from one above its
            // start back to the start.
            UtilityManager.getInstance().dropConstraint(getFormId(), equalUKName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * The index covers phone number alone while the unique key covers phone number then number, so
     * the index is a leftmost prefix of the unique key. The cleanup drops only ukName, so
     * migration is expected to remove the index.
     */
    @Test
    public void redundantIndexAndUKType2Test() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String indexName = "indexName";
        String ukName = "ukName";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(indexName);
        alterTableQuery.addIndex(indexDefinition);

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.addColumn(numberField.getColumnName());
        uniqueKeyDefinition.setName(ukName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // The index and the unique key count as two keys in each of Mickey and MySQL.
        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 2);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 2);

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            UtilityManager.getInstance().dropConstraint(getFormId(), ukName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }

    /**
     * Reverse of the previous test: the index covers phone number then number and the unique key
     * covers phone number alone. The cleanup drops both indexName and ukName, so this test does
     * not itself pin down which of them migration keeps, only that every count returns to its
     * start afterwards.
     */
    @Test
    public void redundantIndexAndUKType3Test() throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        ZCForm zcForm = getForm();
        ZCFormField phNoField = zcForm.getFormField(getFormCompId("Phone_Number_Field"));
        ZCFormField numberField = zcForm.getFormField(getFormCompId("Number_Field"));
        String indexName = "indexName";
        String ukName = "ukName";
        String tableName = zcForm.getTableName();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(phNoField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexColumnDefinition = new IndexColumnDefinition(numberField.getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(indexName);
        alterTableQuery.addIndex(indexDefinition);

        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.addColumn(phNoField.getColumnName());
        uniqueKeyDefinition.setName(ukName);
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assert.assertEquals("CPA interim count is not as expected", 0, interimCount);
        Assert.assertEquals("Mickey interim count is not as expected", initMickeyCount, interimMickeyCount - 2);
        Assert.assertEquals("mysql interim count is not as expected", initMysqlCount, interimMysqlCount - 2);

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            UtilityManager.getInstance().dropIndex(getFormId(), indexName);
            UtilityManager.getInstance().dropConstraint(getFormId(), ukName);
            Assert.assertEquals("KeyCount is not as expected", initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
            Assert.assertEquals("mickey keyCount is not as expected", initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()));
            Assert.assertEquals("mysql count is not as expected", initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()));
        }
    }
}
