/*
 * Checks that KeyConstraintMigrationHelper.migrateForm brings three records of one form's keys
 * back in line: the CPA key meta counted by getKeyConstraintCount, the Mickey meta, and the MySQL
 * table itself. Each test notes the three counts, breaks one or two of the records on purpose,
 * migrates, and asserts the counts again. RelationalAPI.alterTable changes MySQL only. Persistence
 * alterTable with setIsExecutable(false) changes Mickey meta only, as the interim asserts show,
 * while the executable persistence call changes both. UtilityManager's dropIndexConstraintMeta
 * clears CPA meta. Every test works on the same form, so tests that add a key expected to survive
 * migration drop it again in a finally block.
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
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration.KeyConstraintMigrationHelper;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tests share one form and run against live metadata and the live table, so each one compares
 * against counts it reads at its own start rather than fixed numbers; a test that stops midway
 * without cleanup can shift the starting state of whichever test runs next.
 */
public class SyncIndexConstraintsTest {

    /**
     * Set once in initialize and read by every helper; it holds the form whose table, CPA meta and
     * Mickey meta the tests change.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    /**
     * Runs once for the whole class, not before each test. restoreAppConstraints is called before
     * the form instance is fetched, and nothing between tests repeats it, so each test relies on
     * the others leaving the counts as they found them.
     */
    @BeforeAll
    public static void initialize () throws Exception {
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Reads the id from the shared instance on every call; every count, drop and migration call
     * below passes it.
     */
    private Long getFormId () {
        return allFieldsForm.form.getId();
    }

    /**
     * Asks MMB for the form on each call rather than keeping one, and finally blocks call it again
     * after migration to read the key names present at that point.
     */
    private ZCForm getForm () throws Exception {
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    /**
     * Resolves a field by its label name on a freshly fetched form and returns its form component
     * id, the id that getDrivingKeyNames and getFormField take.
     */
    private Long getFormCompId (String labelName) throws Exception {
        return getForm().getFormField(labelName).getFormComponentId();
    }

    /**
     * Returns true when MySQL lists an index with exactly this name on the table. SHOW INDEXES
     * yields one row per column of each index, so a three-column index appears three times, and
     * the loop returns on the first row whose Key_name matches. indexName must not be null, since
     * equals is called on it, and the match is case-sensitive.
     */
    private boolean isIndexCreatedInMysql (String tableName, String indexName) throws Exception{
        String query= "show indexes from "+tableName+";";
        // Both the connection and the DataSet are closed by try-with-resources, also on the early
        // return from inside the loop.
        try (Connection conn = RelationalAPI.getInstance().getConnection();) {
            try (DataSet ds= RelationalAPI.getInstance().executeQuery(query, conn)) {
                while (ds.next()) {
                    String keyName = (String) ds.getValue("Key_name");
                    if (indexName.equals(keyName)) {
                        return true;
                    }
                }
            }
        }
        // Reached when no row matched, including a table with no indexes at all.
        return false;
    }

    /**
     * Drops the named indexes from the Mickey meta of the form's table in one alter call, leaving
     * MySQL as it is; the first test uses this to get indexes that exist only in MySQL. With no
     * names the query carries no changes.
     */
    private void dropIndexesFromMickeyMeta (String... indexNames) throws Exception {
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(getForm().getTableName());
        // Marks the query as not to be run against the database, so only the metadata side of
        // alterTable takes the drops; the Mickey count assert in the first test checks exactly
        // that.
        alterTableQuery.setIsExecutable(false);
        for (String indexName : indexNames) {
            alterTableQuery.dropIndex(indexName);
        }
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
    }

    /**
     * Three indexes are taken out of CPA meta and Mickey meta while MySQL keeps them; migration is
     * expected to bring both meta counts back to where they started.
     */
    @Test
    public void indexNotInMickeyButInMysqlTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        // Read before dropIndexConstraintMeta below and used afterwards to look up key names for
        // the three system fields, so the names come from the meta as it was before the drop.
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Long addedUserFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        Long modifiedUserFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        Long addedTimeFormCompId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
        // Clears all CPA key meta for the form, so migration has to rebuild it, and the Mickey
        // drops that follow happen on a form that has no CPA meta.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        Long[] formCompIds = {addedUserFormCompId,modifiedUserFormCompId,addedTimeFormCompId};
        // Takes the first driving key name of each system field; a field with no driving key would
        // throw NoSuchElementException here. getTableKeyName then maps each one to the table-level
        // name that the Mickey drop needs.
        List<String> idxNames = Arrays.stream(formCompIds).map(formCompId -> keyConstraintMeta.getDrivingKeyNames(formCompId).iterator().next()).collect(Collectors.toList());
        // drops from mickey and will retain in Mysql
        dropIndexesFromMickeyMeta(idxNames.stream().map(idxName->keyConstraintMeta.getKey(idxName).getTableKeyName()).toArray(String[]::new));

        int mickeyCountAfterDeletion = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        // Three fields, three indexes: with a starting Mickey count of 20 the count here must be
        // 17.
        Assertions.assertEquals(initMickeyCount, mickeyCountAfterDeletion+3, "mickey keyConstraintCount is not as expected");

        // The checks sit in finally so they run even when migrateForm throws; an assertion failure
        // there replaces that exception.
        try {
            //Migrating the form
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // The CPA count is expected back at its start, not at zero, so migration must rebuild
            // the meta cleared above, and the Mickey count must regain the three dropped indexes.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount should be equal");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount should be equal");
        }
    }

    /**
     * A phone-number index made directly in MySQL, unknown to either meta. After migration the CPA
     * and Mickey counts are each expected one above the start, so migration takes the stray index
     * into both metas, and the finally block drops it to restore every count.
     */
    @Test
    public void indexNotInMickeyButInMysqlType2Test () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // Several tests use this same name, and each relies on the earlier one having removed its
        // index, since MySQL rejects a second index with a name already used on the table.
        String dummyIndexName = "testPhIndex";

        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        // No setIsExecutable(false), and RelationalAPI instead of the persistence layer: the index
        // goes straight to MySQL, which is why only the MySQL count is checked to rise.
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        // For example, a MySQL count of 12 before must read 13 now.
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql count is not as expected");
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        // Migration and its checks are inside try so that the phone key it adds is dropped even
        // when they fail.
        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
            // The extra key counts on top of the start in CPA and Mickey, e.g. a CPA count of 25
            // becomes 26.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId())-1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId())-1, "mickey keyCount is not as expected");
        } finally {
            // Looks up the key now driven by the phone field on a fresh form and drops it through
            // UtilityManager, after which all three counts must equal their starting values. If
            // migration made no key for the field, next() throws here and the remaining asserts do
            // not run.
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), keyName);
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        }
    }

    /**
     * The reverse case: an index present only in Mickey meta. Migration is expected to discard it,
     * since every count must return to its start and no cleanup follows.
     */
    @Test
    public void indexNotInMysqlButInMickeyTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        String dummyIndexName = "testPhIndex";

        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        // Not executed against MySQL, so the interim check looks only at the Mickey count rising
        // by one.
        alterTableQuery.setIsExecutable(false);
        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "mickey count is not as expected");

        // CPA meta is cleared right before migrating, so CPA is rebuilt in the same run that must
        // discard the Mickey-only index.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * MySQL and Mickey both get an index named testPhIndex, but on different columns: phone number
     * in MySQL and number in Mickey. Migration must make the columns agree and leave one extra key
     * in each store.
     */
    @Test
    public void mickeyAndMysqlIndexMisMatchTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        String dummyIndexName = "testPhIndex";

        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");
        Long numberFormCompId = getFormCompId("Number_Field");

        // MySQL side: the index covers the phone column.
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(dummyIndexName);
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        // Mickey side: the same index name, built on the number column and kept out of MySQL by
        // setIsExecutable(false).
        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        IndexDefinition mickeyIndexDefinition = new IndexDefinition();
        mickeyIndexDefinition.setName(dummyIndexName);
        IndexColumnDefinition mickeyIndexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition);
        mickeyAlterTableQuery.addIndex(mickeyIndexDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        KeyConstraintInfo mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
        KeyConstraintInfo mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());
        // Confirms that the setup really produced a mismatch before migration runs.
        // getIndexVsColumnsMap is keyed by index name, and get(0) is the first column of that
        // index.
        Assertions.assertNotEquals((mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0)).getColumnName(),
                                    (mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0)).getColumnName(), "columns should not be equal");

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount-1, "mickey count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount-1, "mysql count is not as expected");

        try {
            // Unlike the Mickey-only case, clearing CPA meta sits inside the try, so the finally
            // cleanup also runs if this call throws.
            UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
            mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());
            // Only agreement is asserted here. The cleanup below finds the key through the phone
            // field, so it expects the surviving index to be the phone one.
            Assertions.assertEquals((mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0)).getColumnName(),
                    (mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0)).getColumnName(), "columns should be equal");

            // Each count is one above its start: the single testPhIndex, now the same across CPA,
            // Mickey and MySQL.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId())-1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId())-1, "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId())-1, "mysql count is not as expected");
        } finally {
            // Reads the form again so the driving key name reflects the state after migration,
            // then drops that key from every store before comparing counts.
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), keyName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * Same name in both stores, but Mickey gives the index two columns while MySQL has one, so the
     * column lists differ in size rather than in their first column.
     */
    @Test
    public void mickeyAndMysqlIndexMisMatchType2Test () throws Exception {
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
        IndexColumnDefinition mickeyIndexColumnDefinition = new IndexColumnDefinition(zcForm.getFormField(phNoFormCompId).getColumnName());
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition);
                            //this line is the reason for sub part mismatch
        IndexColumnDefinition mickeyIndexColumnDefinition2 = new IndexColumnDefinition(zcForm.getFormField(numberFormCompId).getColumnName());
        // This second column goes only to the Mickey side: Mickey lists phone and number, MySQL
        // lists phone alone.
        mickeyIndexDefinition.addIndexColumnDefinition(mickeyIndexColumnDefinition2);
        mickeyAlterTableQuery.addIndex(mickeyIndexDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        KeyConstraintInfo mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
        KeyConstraintInfo mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());
        // Before migration the sizes are 1 for MySQL and 2 for Mickey.
        Assertions.assertNotEquals(mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).size(),
                mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).size(), "subpart size should not be equal");

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount-1, "mickey count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount-1, "mysql count is not as expected");

        try {
            UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            mysqlKeyConstraintInfo = KeyConstraintTestUtil.getMysqlKeyConstraintInfo(getFormId());
            mickeyKeyConstraintInfo = KeyConstraintTestUtil.getMickeyKeyConstraintInfo(getFormId());
            // After migration both lists hold one entry, and the two asserts that follow pin it to
            // the phone column, so the one-column MySQL definition is the one both sides end up
            // sharing.
            Assertions.assertEquals(1, mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).size(), "subpart size should be 1");
            Assertions.assertEquals(1, mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).size(), "subpart size should be 1");
            Assertions.assertEquals(zcForm.getFormField(phNoFormCompId).getColumnName(),
                                        mysqlKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0).getColumnName(), "column should be of PhNoField");
            Assertions.assertEquals(zcForm.getFormField(phNoFormCompId).getColumnName(),
                                        mickeyKeyConstraintInfo.getIndexVsColumnsMap().get(dummyIndexName).get(0).getColumnName(), "column should be of PhNoField");

            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId())-1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId())-1, "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId())-1, "mysql count is not as expected");
        } finally {
            // Same cleanup as the column-mismatch test: the phone-driven key is dropped and every
            // count must be back at its start.
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), keyName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * Unique-key form of the MySQL-only case: testPhUK on the phone column is added straight to
     * MySQL, and migration is expected to take it into CPA and Mickey meta, one key above each
     * start, before the finally block drops it.
     */
    @Test
    public void ukNotInMickeyButInMysqlType2Test () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        String dummyUKName = "testPhUK";

        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        // Goes to MySQL only, as in the index case; the next check confirms one more key there.
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql count is not as expected");
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
            // One above the start in both metas, e.g. a Mickey count of 18 becomes 19.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId())-1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId())-1, "mickey keyCount is not as expected");
        } finally {
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), keyName);
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        }
    }

    /**
     * A unique key present only in Mickey meta; migration is expected to remove it, since all
     * three counts must be back at their start with no cleanup step.
     */
    @Test
    public void ukNotInMysqlButInMickeyTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        String dummyUKName = "testPhUK";

        ZCForm zcForm = getForm();
        Long phNoFormCompId = getFormCompId("Phone_Number_Field");

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        alterTableQuery.setIsExecutable(false);
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(dummyUKName);
        uniqueKeyDefinition.addColumn(zcForm.getFormField(phNoFormCompId).getColumnName());
        alterTableQuery.addUniqueKey(uniqueKeyDefinition);
        // The persistence call with setIsExecutable(false) adds the unique key to Mickey meta
        // only, which the interim check confirms.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "mickey count is not as expected");

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Unique keys named testPhUK on different columns: phone in MySQL, number in Mickey. After
     * migration each count must be one above its start, and cleanup finds the key through the
     * phone field.
     */
    @Test
    public void mickeyAndMysqlUKMisMatchTest () throws Exception {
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
        UniqueKeyDefinition mickeyUkDefinition = new UniqueKeyDefinition();
        mickeyUkDefinition.setName(dummyUKName);
        //this is the reason for uk column difference
        mickeyUkDefinition.addColumn(zcForm.getFormField(numberFormCompId).getColumnName());
        mickeyAlterTableQuery.addUniqueKey(mickeyUkDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount-1, "mickey count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount-1, "mysql count is not as expected");

        // Here clearing CPA meta is outside the try, so if it throws the finally cleanup does not
        // run.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId())-1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId())-1, "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId())-1, "mysql count is not as expected");
        } finally {
            // Cleanup reads the phone-driven key from the migrated form and drops it, so each
            // count must fall by one back to its start.
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), keyName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * Unique key column lists differ in size: MySQL has phone only, Mickey has phone plus number.
     * The asserts check counts only, not which column list survived; cleanup again reaches the key
     * through the phone field.
     */
    @Test
    public void mickeyAndMysqlUKMisMatchType2Test () throws Exception {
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
        //this is the reason for uk size difference
        mickeyUKDefinition.addColumn(zcForm.getFormField(numberFormCompId).getColumnName());
        // Both columns belong to the Mickey definition; MySQL was given the phone column alone.
        mickeyAlterTableQuery.addUniqueKey(mickeyUKDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());
        Assertions.assertEquals(initMickeyCount, interimMickeyCount-1, "mickey count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount-1, "mysql count is not as expected");

        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

            // One extra key per store after migration, whichever definition it took.
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId())-1, "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId())-1, "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId())-1, "mysql count is not as expected");
        } finally {
            String keyName = getForm().getKeyConstraintDetails().getDrivingKeyNames(phNoFormCompId).iterator().next();
            UtilityManager.getInstance().dropIndexConstraints(getFormId(), keyName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * Drops CPA meta for the record link id field only. The CPA count falls by two, matching the
     * unique key and the not-null setting that the later record link id tests remove one at a
     * time; migration is expected to restore the CPA count.
     */
    @Test
    public void recLinkIdNotInCPAMetaTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        Long recLinkIdFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        // The two-argument call limits the drop to meta tied to this one field, unlike the
        // whole-form drop used elsewhere.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), recLinkIdFormCompId);
        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        Assertions.assertEquals(initCount, interimCount+2, "CPA interim count is not as expected");
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
    }

    /**
     * Record link id loses its CPA meta and, in Mickey only, both its unique key and its not-null
     * setting, while MySQL keeps them. Both meta counts fall by two with MySQL unchanged, and
     * migration must bring all three back to their start.
     */
    @Test
    public void recLinkIdNotInCPAAndMickeyMetaTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        // Read before the CPA drop below, so the unique key's table name can still be found from
        // this meta afterwards.
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), recLinkIdFormCompId);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.setIsExecutable(false);
        // The column definition comes from the table definition in MetaDataUtil and is changed in
        // place to nullable before being passed to modifyColumn.
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);

        // Removing the unique key and making the column nullable go into one non-executed query,
        // so Mickey loses both constraints in a single alter.
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Two fewer in CPA and Mickey, e.g. 25 to 23 and 18 to 16, with MySQL left at its start.
        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount, "mysql interim count is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * The same two changes as the previous test but with an executable query, so the unique key
     * and the not-null setting disappear from Mickey and MySQL alike; all three counts fall by two
     * and migration must recreate both constraints.
     */
    @Test
    public void recLinkIdNotCreatedTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), recLinkIdFormCompId);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);
        // Executed against the database this time, so the interim asserts expect MySQL to lose two
        // as well.
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 2, "mysql interim count is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Only the not-null setting is removed, in both Mickey and MySQL, while the unique key stays.
     * CPA still loses both of the field's entries, so CPA falls by two but Mickey and MySQL by one
     * each.
     */
    @Test
    public void recLinkIdSetAsUKNotAsNNTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), recLinkIdFormCompId);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mickeyAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 1, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 1, "mysql interim count is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * The unique key is removed from Mickey and MySQL while the column stays not null, so again
     * Mickey and MySQL fall by one and CPA by two.
     */
    @Test
    public void recLinkIdSetAsNNButNotAsUKTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), recLinkIdFormCompId);

        AlterTableQuery mickeyAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        mickeyAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        AppCreatorUtil.getPersistence().alterTable(mickeyAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 1, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 1, "mysql interim count is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Both record link id constraints are removed from MySQL only, through RelationalAPI. Mickey
     * is not checked in between, and migration must bring all three counts back to their start.
     */
    @Test
    public void recLinkIdNotInMysqlButInMickeyTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Form_Component formComponent = getForm().getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        Long recLinkIdFormCompId = formComponent.getFormComponentId();

        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        String recLinkIdKeyName = keyConstraintMeta.getDrivingKeyNames(recLinkIdFormCompId).iterator().next();
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId(), recLinkIdFormCompId);

        AlterTableQuery mysqlAlterTableQuery = new AlterTableQueryImpl(zcForm.getTableName());
        ColumnDefinition recLinkIdColumnDefinition = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName()).getColumnDefinitionByName(formComponent.getColumnName());
        recLinkIdColumnDefinition.setNullable(true);
        mysqlAlterTableQuery.modifyColumn(formComponent.getColumnName(), recLinkIdColumnDefinition);

        mysqlAlterTableQuery.removeUniqueKey(keyConstraintMeta.getUniqueConstraint(recLinkIdKeyName).getKeyMeta().getTableKeyName());
        RelationalAPI.getInstance().alterTable(mysqlAlterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assertions.assertEquals(initCount, interimCount + 2, "CPA interim count is not as expected");
        // MySQL is down by two after dropping one unique key and one not-null setting.
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 2, "mysql interim count is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Drops from CPA meta every not-null constraint except those on fields of the master key,
     * leaves Mickey as it is, and expects migration to recreate them.
     */
    @Test
    public void simpleNotNullTest () throws Exception {
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();

        List<String> notNullConstraintNames = new ArrayList<>();
        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            // Keeps a constraint only when its field id is not among the master key's field ids.
            // With five not-null constraints, one of them on a master key field, four names are
            // collected.
            if (Arrays.stream(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds()).noneMatch(formCompId -> notNullConstraintMeta.getFieldId().equals(formCompId))) {
                notNullConstraintNames.add(notNullConstraintMeta.getName());
            }
        }

        // With false as the second argument, the assertion below shows the Mickey count unchanged,
        // so only CPA loses these constraints.
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), false, notNullConstraintNames.toArray(new String[0]));

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        // CPA falls by exactly the number of names collected; with four names, 30 becomes 26.
        Assertions.assertEquals(initCount, interimCount + notNullConstraintNames.size(), "CPA Key count is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "CPA KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
    }

    /**
     * The same selection of not-null constraints, this time removed from both CPA and Mickey with
     * MySQL untouched; migration must restore both meta counts.
     */
    @Test
    public void nnNotInMickeyAndCPATest () throws Exception {
        ZCForm zcForm = getForm();
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());

        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();

        List<String> notNullConstraintNames = new ArrayList<>();
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        alterTableQuery.setIsExecutable(false);
        // One pass fills both the name list and the alter query, so the CPA drop and the Mickey
        // nullable changes cover exactly the same fields.
        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            if (Arrays.stream(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds()).noneMatch(formCompId -> notNullConstraintMeta.getFieldId().equals(formCompId))) {
                notNullConstraintNames.add(notNullConstraintMeta.getName());

                // The constraint's field id gives the form field, whose column name is then used
                // to fetch and change that column's definition.
                String columnName = zcForm.getFormField(notNullConstraintMeta.getFieldId()).getColumnName();
                ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
                columnDefinition.setNullable(true);
                alterTableQuery.modifyColumn(columnName, columnDefinition);
            }
        }
        // Not executed, so the columns turn nullable in Mickey meta only.
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        UtilityManager.getInstance().dropIndexConstraints(getFormId(), false, notNullConstraintNames.toArray(new String[0]));

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        Assertions.assertEquals(initCount, interimCount + notNullConstraintNames.size(), "CPA Key count is not as expected");
        // Mickey, like CPA, is down by the number of names collected.
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) + notNullConstraintNames.size(), "mickey keyCount is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "CPA KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
    }

    /**
     * Makes the phone column not null in Mickey only. Mickey gains one entry, MySQL stays the
     * same, and migration must take Mickey back to its start.
     */
    @Test
    public void nnNotInMysqlButInMickeyTest () throws Exception {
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
        columnDefinition.setNullable(false);
        alterTableQuery.modifyColumn(columnName, columnDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        // Note the sign: Mickey is one above its start here, not below.
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()) - 1, "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql keyCount is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "CPA KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql keyCount is not as expected");
    }

    /**
     * Drops four keys from all three stores at once: those driven by added user, modified user,
     * added time and SS_Users_Field. Migration must recreate all four.
     */
    @Test
    public void defaultIndexConstraintsTest () throws Exception {
        ZCForm zcForm = getForm();
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();

        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Long adderUserFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        Long modifiedUserFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        Long addedTimeFormCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
        Long ssUsersFormCompId = getFormCompId("SS_Users_Field");

        // As in the first test, the names come from meta read before the drop, one first driving
        // key per field.
        Long[] formCompIds = {adderUserFormCompId,modifiedUserFormCompId,addedTimeFormCompId,ssUsersFormCompId};
        List<String> idxNames = Arrays.stream(formCompIds).map(formCompId -> keyConstraintMeta.getDrivingKeyNames(formCompId).iterator().next()).collect(Collectors.toList());

        // The two-argument form of dropIndexConstraints; the interim asserts show each key leaving
        // CPA, Mickey and MySQL, four from each, e.g. 30, 20 and 20 become 26, 16 and 16.
        UtilityManager.getInstance().dropIndexConstraints(getFormId(), idxNames.toArray(new String[0]));
        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        Assertions.assertEquals(initCount, interimCount + 4, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount + 4, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount + 4, "mysql interim count is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * The CPA-only baseline: all CPA key meta is cleared, the count reads zero, and migration must
     * rebuild it to the starting count.
     */
    @Test
    public void testSyncDropCPAMetaTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());
        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
    }

    /**
     * Clears both metas entirely, keeps MySQL intact, and expects migration to refill CPA and
     * Mickey from that state.
     */
    @Test
    public void syncDropCPAAndMickeyMetaTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        String tableName = zcForm.getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        KeyConstraintMeta keyConstraintMeta = zcForm.getKeyConstraintDetails();

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        alterTableQuery.setIsExecutable(false);

        // Every key in CPA meta is queued for removal from Mickey: KeyType.INDEX goes through
        // dropIndex and any other type through removeUniqueKey.
        Iterator<KeyMeta> keyMetaIterator = keyConstraintMeta.getKeys();
        while (keyMetaIterator.hasNext()) {
            KeyMeta keyMeta = keyMetaIterator.next();
            final String tableKeyName = keyMeta.getTableKeyName();
            if (keyMeta.getType().equals(KeyType.INDEX)) {
                alterTableQuery.dropIndex(tableKeyName);
            } else {
                alterTableQuery.removeUniqueKey(tableKeyName);
            }
        }

        // Each not-null constraint becomes a nullable column in the same query.
        Iterator<NotNullConstraintMeta> notNullConstraintMetaIterator = keyConstraintMeta.getNotNullConstraints();
        while (notNullConstraintMetaIterator.hasNext()) {
            NotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
            String columnName = zcForm.getFormField(notNullConstraintMeta.getFieldId()).getColumnName();
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
            columnDefinition.setNullable(true);
            alterTableQuery.modifyColumn(columnName, columnDefinition);
        }
        // CPA meta is cleared before the Mickey query runs; the query was built completely from
        // meta read earlier, before this drop.
        UtilityManager.getInstance().dropIndexConstraintMeta(getFormId());

        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // Both metas read zero, so Mickey held nothing beyond the keys and not-null settings just
        // removed, while MySQL still has everything.
        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(0, interimMickeyCount, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount, "mysql interim count is not as expected");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * On the lookup field's option entity table, adds in MySQL an index whose only column is the
     * first primary key column, then expects migrating the form to remove it.
     */
    @Test
    public void ssLookupDuplicateIndexRemovalTest () throws Exception {
        Long formCompId = getFormCompId("AllFields_Currency_SS_Lookup");
        String dummyIndexName = "my_test_FK_idx";

        ZCForm zcForm = getForm();
        ZCFormField zcFormField = zcForm.getFormField(formCompId);

        // The index goes on the lookup's option table, not on the form's own table.
        String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        IndexDefinition indexDefinition = new IndexDefinition();
        // get(0) takes the first primary key column only, so with a composite primary key the
        // index covers its leading column.
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(tableDefinition.getPrimaryKey().getColumnList().get(0));
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        RelationalAPI.getInstance().alterTable(alterTableQuery);

        // Checked straight against MySQL by name, before and after migration, because the index
        // lives on a table other than the form's.
        Assertions.assertTrue(isIndexCreatedInMysql(tableName, dummyIndexName), "index should have been created");
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        Assertions.assertFalse(isIndexCreatedInMysql(tableName, dummyIndexName), "index should have been removed");
    }

    /**
     * Drops every index containing USER_ID from the MS_Users_Field system select table, in Mickey
     * and MySQL, and expects migration to recreate it under the same name.
     */
    @Test
    public void multiSelectUsersFieldTest () throws Exception {
        Long formCompId = getFormCompId("MS_Users_Field");
        String userIdColumnName = "USER_ID";

        ZCForm zcForm = getForm();
        ZCFormField msUsersField = zcForm.getFormField(formCompId);

        String tableName = msUsersField.getFormSystemSelectEntity().getTableName();
        AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();

        boolean isIndexDropped = false;
        String indexName = null;
        // If several indexes contain USER_ID, each is dropped, but indexName ends up holding the
        // last one, so only that one is checked afterwards.
        for (IndexDefinition indexDefinition : indexDefinitions) {
            if (indexDefinition.getColumns().contains(userIdColumnName)) {
                indexName = indexDefinition.getName();
                alterTableQuery.dropIndex(indexName);
                isIndexDropped = true;
            }
        }
        // Fails before the alter runs if no index had the column, which also keeps indexName
        // non-null for isIndexCreatedInMysql.
        Assertions.assertTrue(isIndexDropped, "index should have been dropped");
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        Assertions.assertFalse(isIndexCreatedInMysql(tableName, indexName), "index should have been removed");

        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        Assertions.assertTrue(isIndexCreatedInMysql(tableName, indexName), "index should have been created");
    }

    /**
     * An index on the multi-line column is added through the executable persistence path, so
     * Mickey and MySQL gain one while CPA does not; migration runs, then the index is dropped by
     * name.
     */
    @Test
    public void textIndexTest () throws Exception {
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
        // The three-argument constructor passes the column's data type and 255 along with the
        // column name.
        IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(multiLineField.getColumnName(),
                tableDefinition.getColumnDefinitionByName(multiLineField.getColumnName()).getDataType(), 255);
        indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        indexDefinition.setName(dummyIndexName);
        alterTableQuery.addIndex(indexDefinition);
        AppCreatorUtil.getPersistence().alterTable(alterTableQuery);

        int interimCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int interimMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int interimMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        // CPA stays equal, since only Mickey and MySQL see the new index.
        Assertions.assertEquals(initCount, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql interim count is not as expected");

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // Runs even when migrateForm throws; after dropIndex all three counts must be back at
            // their start. compositeTextIndexTest reuses the name multi_line_idx, so it depends on
            // this drop.
            UtilityManager.getInstance().dropIndex(getFormId(), dummyIndexName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * Like textIndexTest but with three columns: multi-line and formula text with the 255
     * argument, and number without it.
     */
    @Test
    public void compositeTextIndexTest () throws Exception {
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
        // The number column uses the one-argument constructor, with no data type and no 255.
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

        Assertions.assertEquals(initCount, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql interim count is not as expected");

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            UtilityManager.getInstance().dropIndex(getFormId(), dummyIndexName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * An index named name_idx on the Name_Composite_Field column is added to Mickey and MySQL, CPA
     * meta is cleared, and migration is expected to remove name_idx from MySQL.
     */
    @Test
    public void duplicateIndexTest () throws Exception {
        int initCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
        int initMickeyCount = KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId());
        int initMysqlCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId());

        ZCForm zcForm = getForm();
        // Looked up by label name directly, not through getFormCompId.
        ZCFormField nameField = zcForm.getFormField("Name_Composite_Field");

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

        // CPA is zero after the clear, while Mickey and MySQL each hold one extra.
        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 1, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 1, "mysql interim count is not as expected");

        Assertions.assertTrue(isIndexCreatedInMysql(tableName, dummyIndexName), "index should have been created");
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        Assertions.assertFalse(isIndexCreatedInMysql(tableName, dummyIndexName), "index should have been removed");
        // A second migration runs before the final counts are compared, so the test expects two
        // runs in a row to end at the starting counts.
        KeyConstraintMigrationHelper.migrateForm(getFormId(), true);

        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * Two unique keys, ph_uk and ph_uk2, both on the phone column only, go into Mickey and MySQL
     * together; after CPA is cleared and migration runs, only ph_uk is dropped by name.
     */
    @Test
    public void duplicateUKTest () throws Exception {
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

        // Mickey and MySQL are each two above their start. If migration keeps one of the two keys,
        // a count goes 20, 22, 21 and back to 20 once ph_uk is dropped.
        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 2, "mysql interim count is not as expected");

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            UtilityManager.getInstance().dropConstraint(getFormId(), dummyUKName);
        }

        // These asserts are outside the finally block, so they are skipped when migrateForm
        // throws.
        Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
        Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
        Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
    }

    /**
     * subIndex on phone and superIndex on phone plus number, so the first is a leading prefix of
     * the second. Only superIndex is dropped afterwards and the counts must then equal their
     * start, so the test expects subIndex to be gone after migration.
     */
    @Test
    public void redundantIndexTest () throws Exception {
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

        // Clearing CPA leaves zero there, while Mickey and MySQL are two above their start.
        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 2, "mysql interim count is not as expected");

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // Only the superset index is dropped before the counts are compared.
            UtilityManager.getInstance().dropIndex(getFormId(), superIndexName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * The same pattern with unique keys: subUK on phone, superUK on phone plus number, and only
     * superUK dropped afterwards.
     */
    @Test
    public void redundantUKTest () throws Exception {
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

        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 2, "mysql interim count is not as expected");

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            UtilityManager.getInstance().dropConstraint(getFormId(), superUKName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * An index and a unique key on the same two columns in the same order; only the unique key is
     * dropped afterwards, so the index is expected to be gone after migration.
     */
    @Test
    public void redundantIndexAndUKTest () throws Exception {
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

        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 2, "mysql interim count is not as expected");

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            UtilityManager.getInstance().dropConstraint(getFormId(), equalUKName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * An index on phone and a unique key on phone plus number, so the index is a leading prefix of
     * the unique key; cleanup drops only the unique key.
     */
    @Test
    public void redundantIndexAndUKType2Test () throws Exception {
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

        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 2, "mysql interim count is not as expected");

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            UtilityManager.getInstance().dropConstraint(getFormId(), ukName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }

    /**
     * The index spans phone plus number while the unique key is on phone alone. Here cleanup drops
     * both the index and the unique key, so both are expected to survive migration.
     */
    @Test
    public void redundantIndexAndUKType3Test () throws Exception {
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

        Assertions.assertEquals(0, interimCount, "CPA interim count is not as expected");
        Assertions.assertEquals(initMickeyCount, interimMickeyCount - 2, "Mickey interim count is not as expected");
        Assertions.assertEquals(initMysqlCount, interimMysqlCount - 2, "mysql interim count is not as expected");

        try {
            KeyConstraintMigrationHelper.migrateForm(getFormId(), true);
        } finally {
            // Two drops, the index first and then the unique key, before the counts are compared.
            UtilityManager.getInstance().dropIndex(getFormId(), indexName);
            UtilityManager.getInstance().dropConstraint(getFormId(), ukName);
            Assertions.assertEquals(initCount, KeyConstraintTestUtil.getKeyConstraintCount(getFormId()), "KeyCount is not as expected");
            Assertions.assertEquals(initMickeyCount, KeyConstraintTestUtil.getMickeyKeyConstraintCount(getFormId()), "mickey keyCount is not as expected");
            Assertions.assertEquals(initMysqlCount, KeyConstraintTestUtil.getMysqlKeyConstraintCount(getFormId()), "mysql count is not as expected");
        }
    }
}
